/*
 * Pulls or pushes bodies touching the owner's sensor toward the owner's position. The strength
 * falls linearly from mValue at the centre to zero at the edge of a circle. The circle's radius is
 * mRadius times mClosestVerticeLen, which onLoadComponent sets to 1 for circle bodies and
 * otherwise to the distance from the owner to the nearest geometry vertex. Loading also stores the
 * physics component, which the editor UI reads to cap the radius slider. Load must therefore come
 * before act, the debug drawing and the UI.
 */
package axl.components;

import axl.actors.generators.actionsPhysics.GeneratorState;
import axl.actors.generators.sensors.ContactSensor;
import axl.actors.generators.sensors.ICollisionSensor;
import axl.actors.generators.sensors.SensorBody;
import axl.actors.SceneActor;
import axl.actors.ComponentActor;
import app.editor.ShapeTypeClipped;
import app.editor.SliderField;
import app.editor.FormTable;
import axl.editor.brushes._BrushItem;
import axl.editor.io.ExplosionSaveable;
import axl.editor.io.Savefile;
import game.stages.BrushStage;
import app.utils.Polygon;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

import java.util.ArrayList;

public class ComponentGeneratorGravity extends GeneratorComponent
{
	/**
	 * mValue is signed: positive pulls bodies toward the owner and negative pushes them away.
	 */
	private float mValue, mRadius = 1;
	/**
	 * Zero until loading sets it, which makes the range zero and turns the force off.
	 */
	private float mClosestVerticeLen;
	private static final long serialVersionUID = 1205615296399146610L;
	
	private transient Vector2 tmpPos = new Vector2(), tmpPosSub = new Vector2();
	private transient ComponentPhysics physics;
	
	@Override
	public void act(float delta, ComponentActor owner, BrushStage stage) 
	{
		super.act(delta, owner, stage);
	
		if(mCurrentSensor == null || (current_state == GeneratorState.STOPPED && !activeOnStopped))
			return;

		for(ContactSensor sC : owner.mSensorableBodiesInContact)
		{
			applyGeneratorToWater(owner, sC, true);
		}
		
		
	}
	
	@Override
	public boolean applyGeneratorToWater(ComponentActor actOwner, ContactSensor sensor, boolean rem) 
	{
		tmpPos.set(getOwner().getX(), getOwner().getY());
		// The body position is in Box2D units and is scaled to world units so its distance can be
		// compared with the owner's world position.
		tmpPosSub.set(sensor.getBody().getPosition()).scl(actOwner.getStage().BOX_TO_WORLD);
		
		float d = tmpPos.dst(tmpPosSub);
		// Example: mRadius 0.5 and a nearest vertex 40 away give a range of 20; a body 10 away
		// gets (1 - 10/20) × mValue, half the force.
		float range = mRadius * mClosestVerticeLen;
		if(d < range)
		{
			tmpPos.sub(tmpPosSub);
			// After the subtraction the vector points from the body to the owner; it is normalised
			// and then scaled by the falloff.
			tmpPos.nor().scl((1f - d/range) * mValue);
			
			if(actOwner.getStage().box2dworld.simulating)
			{
				// No force is applied while physics is disabled or the slow-motion value
				// (jointStore) is above zero.
				if(!(actOwner.getStage().box2dworld.jointStore.getValue() > 0))
				{
					sensor.getBody().applyForce(tmpPos, actOwner.getBody().getPosition(), true);
				}
			}	
		}
		
		// Always returns false.
		return false;
	}
	
	@Override
	public void drawComponentDebug(BrushStage stg, ShapeRenderer shapeRenderer, Color color,
			float colorTime) 
	{
		super.drawComponentDebug(stg, shapeRenderer, color, colorTime);	
	
		shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
		shapeRenderer.setColor(.5f, .7f, 1f, 1f);
		// The solid circle marks the effect range in world units; two faint circles 2 units inside
		// and outside frame it.
		shapeRenderer.circle(getOwner().getX(), getOwner().getY(), mClosestVerticeLen * mRadius);
		shapeRenderer.setColor(.5f, .7f, 1f, .2f);
		shapeRenderer.circle(getOwner().getX(), getOwner().getY(), (mClosestVerticeLen * mRadius)-2);
		shapeRenderer.circle(getOwner().getX(), getOwner().getY(), (mClosestVerticeLen * mRadius)+2);
		shapeRenderer.end();
	}
	
	@Override
	public void onCreateCollisionSensors(ArrayList<ICollisionSensor> sensorList) {
		sensorList.add(new SensorBody());	
	}
	
	@Override
	public void onCreateComponentUI(FormTable formTable, Skin skin,
			SceneActor editTo) {
		super.onCreateComponentUI(formTable, skin, editTo);
		
		new SliderField(formTable, skin, "Force", -1, 1, .001f) {
			
			@Override
			public final float getValue() {
				return mValue;
			}
			
			@Override
			public final void onSetValue(float value) {
				super.onSetValue(value);
				mValue = value;
			}
		};
		
		// physics is set only in onLoadComponent; the radius slider tops out at 1 for circle
		// bodies and 5 otherwise.
		float maxR = physics.mDefinitionBodyPhysics.mBodyDef.mShapeType == ShapeTypeClipped.circle ? 1 : 5;
		new SliderField(formTable, skin, "Effect radius", 0, maxR, .001f) {
			
			@Override
			public final float getValue() {
				return mRadius;
			}
			
			@Override
			public final void onSetValue(float value) {
				super.onSetValue(value);
				mRadius = value;
			}
		};
	}
	
	@Override
	public boolean onLoadComponent(SceneActor owner, BrushStage stg,
			boolean isEditor, ExplosionSaveable expl, _BrushItem custom,
			Savefile loadFile) {
		super.onLoadComponent(owner, stg, isEditor, expl, custom, loadFile);
	
		ComponentGeometry g = (ComponentGeometry)expl.findComponent(ComponentGeometry.class);
		physics = (ComponentPhysics)expl.findComponent(ComponentPhysics.class);
				
		switch(physics.mDefinitionBodyPhysics.mBodyDef.mShapeType)
		{
		case circle: 
			mClosestVerticeLen = 1f;
			break;
		default: 
			// distance from the owner's position to the nearest polygon vertex
			Polygon pol = new Polygon(g.getVertices(), getOwner().getX(), getOwner().getY());
			toxi.geom.Vec2D vSame = new toxi.geom.Vec2D(getOwner().getX(), getOwner().getY()); 
			// Starts at Float.MAX_VALUE, so the first vertex always replaces it; if there are no
			// vertices it stays at that maximum.
			float len = Float.MAX_VALUE;
			
			for(toxi.geom.Vec2D vv : pol)
				len = vv.distanceTo((toxi.geom.Vec2Ref)vSame) < len ? vv.distanceTo((toxi.geom.Vec2Ref)vSame) : len;
			
			mClosestVerticeLen = len;
			break;
		}
		
		// Returns true whatever the superclass load returned.
		return true;
	}

	@Override
	public String toString() {
		return getClass().getSimpleName();
	}
}
