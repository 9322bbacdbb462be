/*
 * Creates a Box2D distance joint between the contacting body and the actor's body when a contact
 * starts, and lets the editor tune damping ratio, frequency and length. Each slider writes its
 * field and, when a scene actor is given, pushes the new values into every joint already held in
 * mJoints through updateBody. Creation itself is requested as a job on the stage's physics world
 * rather than done inside the contact handler.
 */
package axl.actors.generators.actionsPhysics;

import axl.actors.ComponentActor;
import axl.actors.SceneActor;
import axl.actors.generators.sensors.ContactSensor;
import axl.components.GeneratorComponent;
import app.core.JobPhysicsToDo;
import app.editor.LabeledCheckBoxRow;
import app.editor.SliderField;
import game.stages.BrushStage;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Joint;
import com.badlogic.gdx.physics.box2d.joints.DistanceJoint;
import com.badlogic.gdx.physics.box2d.joints.DistanceJointDef;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import java.util.Map;

public class PhysicsAction_JointDistance extends _BasePhysicsContactActionJoint
{	
	/**
	 * These defaults feed both new joints and updateBody. mLength is in world units and is scaled
	 * by WORLD_TO_BOX each time it reaches Box2D, so a length of 32 becomes 32 times that factor.
	 */
	private float								mDampingRatio				= 2;
	private float								mFrequencyHz				= 1.2f;
	private float								mLength						= 32;
	private boolean								mCollideConnected			= false;

	@Override
	public void createUI(Table p_Table, final com.badlogic.gdx.scenes.scene2d.ui.Skin p_Skin, final GeneratorComponent p_Generator, final SceneActor p_SceneActor)
	{
		super.createUI(p_Table, p_Skin, p_Generator, p_SceneActor);
		
		new SliderField(p_Table, p_Skin, "Damping ratio", 0, 5, 0.01f)
		{
			@Override
			public float getValue()
			{
				return mDampingRatio;
			}
			
			@Override
			public void onSetValue(float p_Value) 
			{
				super.onSetValue(p_Value);
				mDampingRatio = p_Value;
				if (p_SceneActor != null) updateBody(p_SceneActor.getStage());
			}
		};
		
		new SliderField(p_Table, p_Skin, "FrequencyHz", 0, 50, 0.01f)
		{
			@Override
			public float getValue()
			{
				return mFrequencyHz;
			}
			
			@Override
			public void onSetValue(float p_Value) 
			{
				super.onSetValue(p_Value);
				mFrequencyHz = p_Value;
				if (p_SceneActor != null) updateBody(p_SceneActor.getStage());
			}
		};
						
		
		new SliderField(p_Table, p_Skin, "Length", 0, 250, 0.01f)
		{
			@Override
			public float getValue()
			{
				return mLength;
			}
			
			@Override
			public void onSetValue(float p_Value) 
			{
				super.onSetValue(p_Value);
				mLength = p_Value;
				if (p_SceneActor != null) updateBody(p_SceneActor.getStage());
			}
		};
		
		new LabeledCheckBoxRow(p_Table, p_Skin, "Collide connected")
		{
			@Override
			public boolean getValue()
			{
				return mCollideConnected;
			}
			
			@Override
			public void onSetValue(boolean p_Checked) 
			{
				super.onSetValue(p_Checked);
				// The value is only stored: collideConnected is read when a joint is created, so
				// joints that already exist keep their old setting.
				mCollideConnected = p_Checked;
			}
		};
		
		super.createUI(p_Table, p_Skin, p_Generator, p_SceneActor);
	}	
	
	@Override
	public void onStartContactAction( Body p_Origin, BrushStage p_Stage, Contact p_Contact, ComponentActor p_ComponentActor , GeneratorComponent p_Generator)
	{
		// Nothing happens unless the action is set to run on contact start.
		if ( mLocalActionSettings.executeOnStartContact == true )
		{		
			super.onStartContactAction(p_Origin, p_Stage, p_Contact, p_ComponentActor, p_Generator);	
			
			// Local anchors of (0,0) tie the joint to each body's origin, so the length is
			// measured between the two body origins.
			DistanceJointDef lJointdef = new DistanceJointDef();
			
			lJointdef.bodyA = p_Origin;
			lJointdef.bodyB = p_ComponentActor.getBody();
			lJointdef.collideConnected = mCollideConnected;
			lJointdef.length = mLength * p_Stage.WORLD_TO_BOX;
			lJointdef.localAnchorA.set(0, 0);
			lJointdef.localAnchorB.set(0, 0);
			lJointdef.dampingRatio = mDampingRatio;
			lJointdef.frequencyHz = mFrequencyHz;
			
			// The job carries both bodies and the definition. Box2D refuses to create joints while
			// the world is stepping, which is when contacts are reported, so the joint is only
			// requested here.
			JobPhysicsToDo lPhysicsJob = new JobPhysicsToDo(this);
			lPhysicsJob.bodyA = p_Origin;
			lPhysicsJob.bodyB = p_ComponentActor.getBody();
			lPhysicsJob.type = JobPhysicsToDo.TYPES.JOINT_CREATE;
			lPhysicsJob.jointDef = lJointdef;			
			
			p_Stage.box2dworld.addJob(lPhysicsJob);		
		}
	}
	

	@Override
	public String toString()
	{
		return "DistanceJoint";
	}
	
	
	protected void updateBody( BrushStage p_Stage)
	{
		float w_length = mLength;
		// A zero length leaves every existing joint untouched, so dragging the slider to 0 has no
		// live effect.
		if (w_length == 0) return;
		
		for (Map.Entry<ContactSensor, Joint> obj : mJoints.entrySet())
		{
			// Every joint in mJoints must be a DistanceJoint here, or the cast throws.
			DistanceJoint joint = (DistanceJoint)obj.getValue(); 
			joint.setLength(w_length*p_Stage.WORLD_TO_BOX);
			joint.setDampingRatio(mDampingRatio);
			joint.setFrequency(mFrequencyHz);
			
			// A zero force with wake set to true only wakes the body, so a sleeping body reacts to
			// the new joint settings at once.
			if (joint.getBodyA() != null) joint.getBodyA().applyForce(0, 0, 0, 0, true);
			if (joint.getBodyB() != null) joint.getBodyB().applyForce(0, 0, 0, 0, true);
		}
	}
}
