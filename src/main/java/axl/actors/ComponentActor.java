/*
 * Scene actor that hands its lifecycle to components. Act, draw, load completion, contact begin
 * and end, and editor drag each run the base actor behaviour and then go through one dispatcher
 * object to the registered components. Positions passed to setX, setY and setPosition are shifted
 * by an anchor that applyAnchors derives from the project's minimum world size. executeTween
 * builds a tween on a component's morphable element and starts it with the stage's tween manager,
 * and tweenAllComponents repeats that for every renderable component.
 */
package axl.actors;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenUtils;

import axl.actors.actions.ActorActionHandler;
import axl.actors.generators.sensors.ContactSensor;
import axl.components.RenderableDefinitionComponent;
import app.core.ProjectManager;
import axl.editor.io.DefinitionComponent;
import axl.editor.io.DefinitionTween;
import axl.editor.io.ExplosionSaveable;
import app.render.Morphable;
import game.stages.BrushStage;
import game.stages.TweenBinding;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;

import java.io.UnsupportedEncodingException;

/**
 *
 * Actor whose behaviour is delegated to its registered components.
 * Positions are offset by an anchor taken from the main component's settings,
 * and tweens can be started on the morphable elements of its components.
 *
 * @see TweenBinding
 */
public class ComponentActor extends SceneActor implements ActorActionHandler
{

	/**
	 * Offset added to every position that is set. It stays 0 until applyAnchors runs, as happens
	 * with the no-argument constructor.
	 */
	public  transient float anchorX;
	public  transient float anchorY;


	public ComponentActor()	{

	}
	public ComponentActor (ExplosionSaveable eSaveable,  BrushStage stage) {
	super(eSaveable);

	applyAnchors(eSaveable, stage);

	}




	/**
	 * Anchors sit at the half-extents of the project's base minimum world size. Example: an 800 by
	 * 480 world with bottomLeft gives (-400,-240), so setPosition(10,10) stores (-390,-230). An
	 * anchor value not listed in the switch leaves the previous anchors unchanged.
	 */
	public void applyAnchors(ExplosionSaveable eSaveable, BrushStage stage)	{

		float w = ProjectManager.currentProject.getBaseMinWorldWidth();
		float h = ProjectManager.currentProject.getbaseMinWorldHeight();

		switch (eSaveable.mComponentMain.anchor)
		{
		case base:
			anchorX=0;
			anchorY=0;
			break;

		case bottomLeft:
			anchorX = -(w/2f);
			anchorY = -(h/2f);
			break;

		case bottomRight:
			anchorX = (w/2f);
			anchorY = -(h/2f);
			break;

		case topLeft:
			anchorX = -(w/2f);
			anchorY = (h/2f);
			break;

		case topRight:
			anchorX = (w/2f);
			anchorY = (h/2f);
			break;

		}

	}

	@Override
	public void dispose()	{
		super.dispose();

	}




	@Override
	public void act(float delta)
	{
		super.act(delta);
		doAct(delta, mExplosionSaveable, getStage(),this );
	}

	@Override
	public void draw(float delta, ShapeRenderer shapeBatch)	{
		super.draw(delta, shapeBatch);
		// Needs a stage, since the camera comes from it; components draw after the base actor.
		doDraw(delta, shapeBatch, getStage().getCamera(), mExplosionSaveable);
	}

	@Override
	public void setX (float x)
	{
		// The anchor is added to the argument, not to the current x, so repeated calls with the
		// same value give the same result.
		super.setX( anchorX + x );
	}

	@Override
	public void setY (float y)
	{
	 super.setY( anchorY + y );
	}

	@Override
	public void setPosition (float x, float y)
	{
	 super.setPosition( anchorX + x , anchorY + y);
	}

	@Override
	public void setRotation(float degrees)
	{
		super.setRotation(degrees);
	}



	// --------------------------------------------------------------------------------------------------------
	// Component hooks are forwarded to the component dispatcher.

	ActorActionHandler componentUpdateHandler = new ComponentActionDispatcher();

	@Override
	public void doAct(float delta, ExplosionSaveable explosionSavable, BrushStage mStage, ComponentActor mActor)
	{
		// Every component hook goes through this one dispatcher instance, which is created per
		// actor.
		componentUpdateHandler.doAct(delta, explosionSavable, mStage, mActor);
	}

	@Override
	public void doDraw(float delta, ShapeRenderer shapeBatch, Camera camera, ExplosionSaveable mExplosionSaveable)
	{
		componentUpdateHandler.doDraw(delta, shapeBatch, camera, mExplosionSaveable);
	}

	@Override
	public void doNotifyComponentsOnLoadCompleteSceneFile( ExplosionSaveable mExplosionSaveable, BrushStage mStage)
	{
		componentUpdateHandler.doNotifyComponentsOnLoadCompleteSceneFile(mExplosionSaveable, mStage);
	}

	@Override
	public void doOnBeginContact( ExplosionSaveable mExplosionSaveable, BrushStage mStage, ContactSensor sensor, Contact contact, Fixture fixture)
	{
		componentUpdateHandler.doOnBeginContact( mExplosionSaveable, mStage,sensor, contact, fixture);
	}

	@Override
	public void doOnDragFromEditor(ExplosionSaveable mExplosionSaveable, float stageX, float stageY)
	{
		componentUpdateHandler.doOnDragFromEditor(mExplosionSaveable, stageX, stageY);
	}

	@Override
	public void doOnEndContact(ExplosionSaveable mExplosionSaveable, BrushStage mStage, Contact contact, Fixture otherFixture, ContactSensor cSensor)
	{
		componentUpdateHandler.doOnEndContact(mExplosionSaveable, mStage, contact, otherFixture, cSensor);
	}

    //-------------------------------------------------------------------------------------------
	// Utilities.


    public void loadTweens(BrushStage mStage)
    {
    }


	 /**
	  * Returns null without starting anything when there is no morphable element. Types 1 to 3
	  * tween toward 1, types 4 to 12 toward 0.01, type 16 toward the four colour channels, and all
	  * others toward eTween.target. The tween replaces any earlier one in eTween.mHolder and
	  * carries a TweenBinding back to this actor.
	  */
	 public Tween executeTween (DefinitionTween eTween, BrushStage mStage,  Morphable morhableElement)
		{
		 if (morhableElement==null)return null;

			try
			{

				switch (eTween.mTweenType)
				{



				case 1:
				case 2:
				case 3:
					eTween.mHolder =  aurelienribon.tweenengine.Tween.to(morhableElement, eTween.mTweenType,eTween.duration)
							.setUserData(new TweenBinding(eTween, this))
							.target(1f)
							.ease(  TweenUtils.parseEasing(eTween.mEquation) );
					break;


				case 4:
				case 5:
				case 6:
					eTween.mHolder =  aurelienribon.tweenengine.Tween.to(morhableElement, eTween.mTweenType,eTween.duration)
							.setUserData(new TweenBinding(eTween, this))
							.target( .01f)
							.ease(  TweenUtils.parseEasing(eTween.mEquation) );
					break;





				case 7:
				case 8:
				case 9:
					eTween.mHolder =  aurelienribon.tweenengine.Tween.to(morhableElement, eTween.mTweenType,eTween.duration)
							.setUserData(new TweenBinding(eTween, this))
							.target( .01f)
							.ease(  TweenUtils.parseEasing(eTween.mEquation) );
					break;




				case 10:
				case 11:
				case 12:
					eTween.mHolder =  aurelienribon.tweenengine.Tween.to(morhableElement, eTween.mTweenType,eTween.duration)
							.setUserData(new TweenBinding(eTween, this))
							.target( 0.01f)
							.ease(  TweenUtils.parseEasing(eTween.mEquation) );
					break;




				case 13:
				case 14:
				case 15:
							eTween.mHolder =  aurelienribon.tweenengine.Tween.to(morhableElement, eTween.mTweenType,eTween.duration)
									.setUserData(new TweenBinding(eTween, this))
									.target( eTween.target )
									.ease(  TweenUtils.parseEasing(eTween.mEquation) );
					break;

				case 16:
					eTween.mHolder =  aurelienribon.tweenengine.Tween.to(morhableElement, eTween.mTweenType,eTween.duration)
					.setUserData(new TweenBinding(eTween, this))
					.target(eTween.targetColor.r, eTween.targetColor.g, eTween.targetColor.b, eTween.targetColor.a)
					.ease(  TweenUtils.parseEasing(eTween.mEquation) );
					break;

				default:
							eTween.mHolder =  aurelienribon.tweenengine.Tween.to(morhableElement, eTween.mTweenType,eTween.duration)
									.setUserData(new TweenBinding(eTween, this))
									.target( eTween.target  )
									.ease( TweenUtils.parseEasing(eTween.mEquation) );

							break;
				}




				// The checked exception only routes a missing tween to the catch, which logs in
				// development mode and returns null.
				if (eTween.mHolder ==null)	throw new UnsupportedEncodingException();



				// Any other repeat mode runs the tween once.
				switch (eTween.mRepeatMode)
						{
							case repeat:
								eTween.mHolder.repeat( eTween.mRepeat,eTween.mDelay);
								break;

							case repeatYoyo:
								eTween.mHolder.repeatYoyo( eTween.mRepeat,eTween.mDelay);
								break;

						}

				// mStage must be non-null, because the stage's tween manager drives the tween from
				// here on.
				eTween.mHolder.start(mStage.mTweenManager);
				return eTween.mHolder;
			}
			catch (UnsupportedEncodingException e)
			{
				if (ProjectManager.isDevelopmentMode())	e.printStackTrace();
			}
			 return null;
		}

	/**
	 * apply tween to all components that have a morphable element
	 */
		public void tweenAllComponents (DefinitionTween eTween, BrushStage stage)
		{
				// Each component runs in its own try, so a failure on one does not stop the rest.
				// All components share eTween, so mHolder ends up holding the last tween started.
				// Tweens start on the actor's current stage.
				for (DefinitionComponent t : mExplosionSaveable.getAllComponentsRegistered()) {
					try {
						if (t instanceof RenderableDefinitionComponent) {
							Morphable morphable = ((RenderableDefinitionComponent) t).getMorhableElement();
							executeTween(eTween, getStage(), morphable);
						}
					} catch (Exception e)
					{ if (ProjectManager.isDevelopmentMode())  e.printStackTrace(); }
				}
		}


		@Override
	public  void onSelect ()
	{
		super .onSelect();

		// Base selection runs first, then every registered component is selected.
		for ( DefinitionComponent c: mExplosionSaveable.getAllComponentsRegistered() )
		{
			c.onSelect ();
		}


	}

		@Override
	public void onBeginContactSensorable(ContactSensor sensor, Contact contact, BrushStage mStage, Fixture otherFixture)
	{

		// On end contact, sensor is passed to the components as the last argument, not the first.
		super.onBeginContactSensorable(sensor, contact, mStage, otherFixture);

		// sensor onBeginContact callbacks are forwarded to the components here

		doOnBeginContact( mExplosionSaveable, getStage(), sensor, contact, otherFixture);
	}

	@Override
	public void onEndContactSensorable(ContactSensor sensor, Contact contact, BrushStage mStage, Fixture otherFixture)
	{
		super.onEndContactSensorable(sensor, contact, mStage, otherFixture);

		doOnEndContact( mExplosionSaveable, mStage, contact, otherFixture, sensor);
	}

	@Override
	public void onLoadCompleteSceneFile(BrushStage mStage){

		// Base load work runs before the components are notified.
		super.onLoadCompleteSceneFile(mStage);
		doNotifyComponentsOnLoadCompleteSceneFile(mExplosionSaveable, mStage);
	}










}
