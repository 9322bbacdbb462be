/*
 * Tweens an existing joint's tuning between two stored definitions when contacts start and end.
 * The source definition is the joint found at the generator's destination point and holds the live
 * joint and its definition. The destination is a copy of it, made in onRestartAction and handed to
 * TweenManagerDialog. A contact start tweens the live joint toward the destination's values, and a
 * contact end tweens it back toward the source definition's values, each over
 * mTweenOptions.duration on the stage's tween manager. Before the first start tween,
 * onRestartAction creates the destination copy; both createUI and onStartContactAction call it.
 */
package axl.actors.generators.actionsPhysics;

import aurelienribon.tweenengine.Tween;

import axl.actors.ComponentActor;
import axl.actors.SceneActor;
import axl.actors.generators.sensors.ContactSensor;
import axl.components.ComponentGeneratorPhysicsAction;
import axl.components.GeneratorComponent;
import app.core.GameApplication;
import app.core.JobPhysicsToDo;
import axl.editor.io.BasicTween;
import axl.editor.io.DefinitionJoint;
import axl.editor.io.DefinitionTween;
import app.editor.TweenManagerDialog;
import game.stages.StageEditor;
import game.stages.BrushStage;
import app.utils.PointDef;

import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.joints.DistanceJoint;
import com.badlogic.gdx.physics.box2d.joints.DistanceJointDef;
import com.badlogic.gdx.physics.box2d.joints.PrismaticJoint;
import com.badlogic.gdx.physics.box2d.joints.PrismaticJointDef;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJoint;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJointDef;
import com.badlogic.gdx.physics.box2d.joints.RopeJoint;
import com.badlogic.gdx.physics.box2d.joints.RopeJointDef;
import com.badlogic.gdx.physics.box2d.joints.WheelJoint;
import com.badlogic.gdx.physics.box2d.joints.WheelJointDef;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.kryo.serializers.FieldSerializer;
import com.gdx.extension.ui.list.ListRow;

public class PhysicsAction_JointModifier extends BasePhysicsAction implements PhysicsContactAction
{
	DefinitionTween			mDestination			= new DefinitionTween();
	BasicTween				mTweenOptions			= new BasicTween();
	/**
	 * This is resolved lazily from the destination point and again on every restart. Its mJoint is
	 * the live joint being changed, and its mJointDef supplies the values restored on contact end.
	 */
	DefinitionJoint			mSrcJointDef;
	/**
	 * This copy of the source has an mJointDef that holds the target values for contact start. It
	 * is kept across restarts unless the source's definition class changes.
	 */
	DefinitionJoint			mDstJointDef;
	Array<DefinitionJoint>	mTweenList_onStartContact		= new Array<DefinitionJoint>();
	Array<DefinitionJoint>	mTweenList_onEndContact			= new Array<DefinitionJoint>();

	public void act( GeneratorComponent p_GeneratorTo, float p_Delta, BrushStage p_Stage, ContactSensor p_ContactProperties,
					ComponentActor p_DestinationActor )
	{
		
	}

	@Override
	public void createUI( Table p_Table, final com.badlogic.gdx.scenes.scene2d.ui.Skin p_Skin, final GeneratorComponent p_Generator,
					final SceneActor p_SceneActor )
	{
		// The restart runs first so the destination copy exists before the dialog below receives
		// it.
		onRestartAction(StageEditor.instance.getSceneStage(), p_SceneActor, p_Generator);
		TextButton tweens = new TextButton( "Tweens onStart", p_Skin );
		ListRow table = new ListRow(p_Skin);
		tweens.addListener( new ChangeListener()
		{
			@Override
			public void changed( ChangeEvent p_Event, Actor p_Actor )
			{
				// The dialog receives the shared tween options, whose duration every tween here
				// uses, and the destination definition.
				new TweenManagerDialog(p_Skin, mTweenOptions, p_SceneActor, mDstJointDef).show(StageEditor.instance);
			}
		} );
		table.add(tweens);

		super.createUI( p_Table, p_Skin, p_Generator, p_SceneActor );	
		// The label, an empty spacer label and the button row fill one table row, which row() then
		// closes.
		p_Table.add( new Label("Morpher", p_Skin)).align(Align.left);
		p_Table.add( new Label("", p_Skin)).align(Align.left);
		p_Table.add( table).align(Align.left);	
		p_Table.row();
	}

	@Override
	public void drawDebug( SceneActor p_Actor, ShapeRenderer p_Renderer, BrushStage p_Stage, ComponentGeneratorPhysicsAction p_Component )
	{

	}

	@Override
	public void onFinishContactAction( ContactSensor p_ContactProperties, BrushStage p_Stage, GeneratorComponent p_Generator, ComponentActor p_ComponentActor )
	{
		// The source is resolved here too, because an end contact can arrive before any start
		// contact or restart has set it.
		if (mSrcJointDef == null) mSrcJointDef = p_Generator.mDestinationPoint.findJointInstance(p_Stage);
		
		if ( mLocalActionSettings.executeOnEndContact == true )
		{
			// Each check returns quietly, since without a resolved joint and both its bodies there
			// is nothing to tween.
			if (mSrcJointDef == null) return;
			if (mSrcJointDef.mJoint == null) return;
			if (mSrcJointDef.mJoint.getBodyA() == null) return;
			if (mSrcJointDef.mJoint.getBodyB() == null) return;
			// Both bodies are woken because Box2D does not simulate sleeping bodies, so a joint
			// change on them would not show until something else woke them.
			mSrcJointDef.mJoint.getBodyA().setAwake(true);
			mSrcJointDef.mJoint.getBodyB().setAwake(true);
			
			if (mSrcJointDef.mJoint instanceof RevoluteJoint)
			{
				RevoluteJoint lJointSrc		= (RevoluteJoint)mSrcJointDef.mJoint;
				// The end target is the source's own stored definition, not the destination, so
				// the joint returns to its original tuning.
				RevoluteJointDef	lJointDst	= (RevoluteJointDef)mSrcJointDef.mJointDef;
				// Any running tween on the joint is killed first so a half-finished start tween
				// cannot fight this one. A contact that ends halfway through a start tween
				// switches straight to tweening back.
				p_Stage.mTweenManager.killTarget(lJointSrc);
				// Tween targets are floats, so the flags go in as 1 or 0. The values are applied
				// in the order the tween accessor for this joint class reads them.
				Tween.to( lJointSrc, 1, mTweenOptions.duration )
				.target(	lJointDst.motorSpeed, lJointDst.lowerAngle, lJointDst.upperAngle , 
							lJointDst.maxMotorTorque, lJointDst.enableMotor?(1):(0), lJointDst.enableLimit?(1):(0) ).start(p_Stage.mTweenManager);
			}
			else if (mSrcJointDef.mJoint instanceof WheelJoint)
			{
				WheelJoint lJointSrc			= (WheelJoint)mSrcJointDef.mJoint;
				WheelJointDef	lJointDst	= (WheelJointDef)mSrcJointDef.mJointDef;
				p_Stage.mTweenManager.killTarget(lJointSrc);
				Tween.to( lJointSrc, 1, mTweenOptions.duration )
				.target(	lJointDst.motorSpeed, lJointDst.dampingRatio, lJointDst.frequencyHz, lJointDst.maxMotorTorque  ).start(p_Stage.mTweenManager);
			}
			else if (mSrcJointDef.mJoint instanceof RopeJoint)
			{
				RopeJoint lJointSrc		= (RopeJoint)mSrcJointDef.mJoint;
				RopeJointDef	lJointDst	= (RopeJointDef)mSrcJointDef.mJointDef;
				p_Stage.mTweenManager.killTarget(lJointSrc);
				Tween.to( lJointSrc, 1, mTweenOptions.duration )
				.target(	lJointDst.maxLength  ).start(p_Stage.mTweenManager);
			}
			else if (mSrcJointDef.mJoint instanceof DistanceJoint)
			{
				DistanceJoint		lJointSrc		= (DistanceJoint)mSrcJointDef.mJoint;
				DistanceJointDef	lJointDst	= (DistanceJointDef)mSrcJointDef.mJointDef;
				p_Stage.mTweenManager.killTarget(lJointSrc);
				Tween.to( lJointSrc, 1, mTweenOptions.duration )
				.target(	lJointDst.dampingRatio, lJointDst.frequencyHz, lJointDst.length  ).start(p_Stage.mTweenManager);
			}
			else if (mSrcJointDef.mJoint instanceof PrismaticJoint)
			{
				PrismaticJoint		lJointSrc		= (PrismaticJoint)mSrcJointDef.mJoint;
				PrismaticJointDef	lJointDst	= (PrismaticJointDef)mSrcJointDef.mJointDef;
				p_Stage.mTweenManager.killTarget(lJointSrc);
				Tween.to( lJointSrc, 1, mTweenOptions.duration )
				.target(	lJointDst.lowerTranslation, lJointDst.upperTranslation, 
							lJointDst.motorSpeed, lJointDst.maxMotorForce, 
							lJointDst.enableMotor?(1):(0), lJointDst.enableLimit?(1):(0)  ).start(p_Stage.mTweenManager);
			}
		}
	}

	@Override
	public void onStartContactAction( Body p_Origin, BrushStage p_Stage, Contact p_Contact, ComponentActor p_ComponentActor, GeneratorComponent p_Generator )
	{
		// The source is resolved first so the next line can create the destination copy on the
		// first contact, even when the editor UI was never opened.
		if (mSrcJointDef == null) mSrcJointDef = p_Generator.mDestinationPoint.findJointInstance(p_Stage);
		
		if (mDstJointDef == null && mSrcJointDef != null) onRestartAction(p_Stage, null, p_Generator);
		
		if ( mLocalActionSettings.executeOnStartContact == true )
		{
			if (mSrcJointDef == null) return;
			if (mSrcJointDef.mJoint == null) return;
			if (mSrcJointDef.mJoint.getBodyA() == null) return;
			if (mSrcJointDef.mJoint.getBodyB() == null) return;
			mSrcJointDef.mJoint.getBodyA().setAwake(true);
			mSrcJointDef.mJoint.getBodyB().setAwake(true);
			
			if (mSrcJointDef.mJoint instanceof RevoluteJoint)
			{
				RevoluteJoint lJointSrc		= (RevoluteJoint)mSrcJointDef.mJoint;
				// Start tweens read from the destination copy. The cast assumes the copy has the
				// same definition class as the live joint, which onRestartAction keeps true by
				// recopying when the classes differ.
				RevoluteJointDef	lJointDst	= (RevoluteJointDef)mDstJointDef.mJointDef;
				p_Stage.mTweenManager.killTarget(lJointSrc);
				Tween.to( lJointSrc, 1, mTweenOptions.duration )
				.target(	lJointDst.motorSpeed, lJointDst.lowerAngle, lJointDst.upperAngle , 
							lJointDst.maxMotorTorque, lJointDst.enableMotor?(1):(0), lJointDst.enableLimit?(1):(0) ).start(p_Stage.mTweenManager);
			}
			else if (mSrcJointDef.mJoint instanceof WheelJoint)
			{
				WheelJoint lJointSrc			= (WheelJoint)mSrcJointDef.mJoint;
				WheelJointDef	lJointDst	= (WheelJointDef)mDstJointDef.mJointDef;
				p_Stage.mTweenManager.killTarget(lJointSrc);
				Tween.to( lJointSrc, 1, mTweenOptions.duration )
				.target(	lJointDst.motorSpeed, lJointDst.dampingRatio, lJointDst.frequencyHz, lJointDst.maxMotorTorque  ).start(p_Stage.mTweenManager);
			}
			else if (mSrcJointDef.mJoint instanceof DistanceJoint)
			{
				DistanceJoint		lJointSrc		= (DistanceJoint)mSrcJointDef.mJoint;
				DistanceJointDef	lJointDst	= (DistanceJointDef)mDstJointDef.mJointDef;
				p_Stage.mTweenManager.killTarget(lJointSrc);
				Tween.to( lJointSrc, 1, mTweenOptions.duration )
				.target(	lJointDst.dampingRatio, lJointDst.frequencyHz, lJointDst.length  ).start(p_Stage.mTweenManager);
			}
			else if (mSrcJointDef.mJoint instanceof PrismaticJoint)
			{
				PrismaticJoint		lJointSrc		= (PrismaticJoint)mSrcJointDef.mJoint;
				PrismaticJointDef	lJointDst	= (PrismaticJointDef)mDstJointDef.mJointDef;
				p_Stage.mTweenManager.killTarget(lJointSrc);
				Tween.to( lJointSrc, 1, mTweenOptions.duration )
				.target(	lJointDst.lowerTranslation, lJointDst.upperTranslation, 
							lJointDst.motorSpeed, lJointDst.maxMotorForce, 
							lJointDst.enableMotor?(1):(0), lJointDst.enableLimit?(1):(0)  ).start(p_Stage.mTweenManager);
			}
			else if (mSrcJointDef.mJoint instanceof RopeJoint)
			{
				RopeJoint lJointSrc		= (RopeJoint)mSrcJointDef.mJoint;
				RopeJointDef	lJointDst	= (RopeJointDef)mDstJointDef.mJointDef;
				p_Stage.mTweenManager.killTarget(lJointSrc);
				Tween.to( lJointSrc, 1, mTweenOptions.duration )
				.target(	lJointDst.maxLength  ).start(p_Stage.mTweenManager);
			}
		}
	}

	@Override
	public boolean onJobExecute( JobPhysicsToDo p_Job, BrushStage p_Stage )
	{
		return false;
	}

	@Override
	public void onKeyDownEditor( int p_Keycode, BrushStage p_Stage, ComponentGeneratorPhysicsAction p_Component )
	{

	}

	@Override
	public void onRestartAction(BrushStage p_Stage, SceneActor p_SceneActor, GeneratorComponent p_Generator)
	{
		p_Generator.mDestinationPoint.releaseHandles();
		
		// The source is looked up afresh on every restart, so the action follows whatever joint
		// the destination point resolves to now.
		mSrcJointDef = p_Generator.mDestinationPoint.findJointInstance(p_Stage);
		
		if (mDstJointDef == null)
		{
			// Copy the source joint definition to destination
			// We'll modify the destination node in order to know the destination of animation 
			FieldSerializer<PointDef>	lSerPoint	= (FieldSerializer<PointDef>)GameApplication.instance.initializer.getSerializer(PointDef.class);			
			FieldSerializer<DefinitionJoint>	lSerJoint	= (FieldSerializer<DefinitionJoint>)GameApplication.instance.initializer.getSerializer(DefinitionJoint.class);			
			
			lSerJoint.setCopyTransient(false);
			lSerPoint.setCopyTransient(false);
			// The copy is made only when no destination exists yet, so values edited in the dialog
			// survive later restarts.
			mDstJointDef = GameApplication.instance.initializer.copy(mSrcJointDef);			
		}
		else if ( mSrcJointDef != null )
		{
			if ( mSrcJointDef.mJointDef != null )
			{
				// A changed definition class forces a fresh copy and drops the old edits, for
				// example when the point now resolves to a rope joint but a revolute one was
				// copied. This matters because the start tween casts the destination to the live
				// joint's type.
				if (mSrcJointDef.mJointDef.getClass().equals(mDstJointDef.mJointDef.getClass()) == false)
				{
					mDstJointDef = GameApplication.instance.initializer.copy(mSrcJointDef);	
				}
			}
		}
	}

	@Override
	public void onTimeUpInGenerator(ComponentGeneratorPhysicsAction p_ActionList, ContactSensor p_ContactProperties, BrushStage p_Stage,
			ComponentActor p_DestinationActor)
	{
		
	}
	
	@Override
	public String toString()
	{
		return "Morphable Joint";
	}
}
