/*
 * Queues a rope joint that caps the distance between the contacting body and the actor's body when
 * a contact starts. Its maximum length is drawn at random between two editor-set bounds. Changing
 * either bound re-rolls the length of every joint already held in mJoints.
 */
package axl.actors.generators.actionsPhysics;

import axl.actors.ComponentActor;
import axl.actors.SceneActor;
import axl.actors.generators.sensors.ContactSensor;
import axl.components.GeneratorComponent;
import app.core.JobPhysicsToDo;
import app.editor.SliderField;
import game.stages.BrushStage;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Joint;
import com.badlogic.gdx.physics.box2d.joints.RopeJoint;
import com.badlogic.gdx.physics.box2d.joints.RopeJointDef;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import java.util.Map;

public class PhysicsAction_JointRope extends _BasePhysicsContactActionJoint
{	
	/**
	 * These bounds are in world units and are equal by default, so the default length is fixed at
	 * 25. MathUtils.random interpolates between them, so a min above max still gives a value
	 * between the two.
	 */
	protected float mJointLengthMin = 25;
	protected float mJointLengthMax = 25;
	
	@Override
	public void createUI(Table p_Table, final com.badlogic.gdx.scenes.scene2d.ui.Skin p_Skin, final GeneratorComponent p_Generator, final SceneActor p_SceneActor)
	{
		super.createUI(p_Table, p_Skin, p_Generator, p_SceneActor);
		
		new SliderField(p_Table, p_Skin, "Joint length min", 0.1f, 200, 1)
		{
			@Override
			public float getValue()
			{
				return mJointLengthMin;
			}
			
			@Override
			public void onSetValue(float p_Value) 
			{
				super.onSetValue(p_Value);
				mJointLengthMin = p_Value;
				updateBody(p_SceneActor.getStage());
			}
		};
		new SliderField(p_Table, p_Skin, "Joint length max", 0.1f, 200, 1)
		{
			@Override
			public float getValue()
			{
				return mJointLengthMax;
			}
			
			@Override
			public void onSetValue(float p_Value) 
			{
				super.onSetValue(p_Value);
				mJointLengthMax = p_Value;
				updateBody(p_SceneActor.getStage());
			}
		};
	}	
	
	@Override
	public void onStartContactAction( Body p_Origin, BrushStage p_Stage, Contact p_Contact, ComponentActor p_ComponentActor , GeneratorComponent p_Generator)
	{
		if ( mLocalActionSettings.executeOnStartContact == true )
		{		
			super.onStartContactAction(p_Origin, p_Stage, p_Contact, p_ComponentActor, p_Generator);		
			RopeJointDef lJointdef = new RopeJointDef();
			
			lJointdef.bodyA = p_Origin;
			lJointdef.bodyB = p_ComponentActor.getBody();
			// With bounds 20 and 30, for example, the length is some value from 20 to 30, which is
			// then scaled by WORLD_TO_BOX.
			lJointdef.maxLength  = MathUtils.random(mJointLengthMin,mJointLengthMax)*p_Stage.WORLD_TO_BOX;
			// A non-positive result falls back to the current distance between the body positions,
			// so the rope starts at its limit.
			if (lJointdef.maxLength <= 0) lJointdef.maxLength = lJointdef.bodyA.getPosition().dst( lJointdef.bodyB.getPosition() );
			lJointdef.localAnchorA.set(0, 0);
			lJointdef.localAnchorB.set(0, 0);
					
			JobPhysicsToDo lPhysicsJob = new JobPhysicsToDo(this);
			lPhysicsJob.type = JobPhysicsToDo.TYPES.JOINT_CREATE;
			lPhysicsJob.jointDef = lJointdef;
			lPhysicsJob.bodyA = p_Origin;
			lPhysicsJob.bodyB = p_ComponentActor.getBody();
			
			p_Stage.box2dworld.addJob(lPhysicsJob);		
		}
	}
	

	@Override
	public String toString()
	{
		return "RopeJoint";
	}
	
	
	protected void updateBody(BrushStage p_Stage)
	{
		for (Map.Entry<ContactSensor, Joint> obj : mJoints.entrySet())
		{
			RopeJoint joint = (RopeJoint)obj.getValue(); 
			// Each joint draws its own random length, so joints sharing these bounds end up with
			// different lengths.
			float lLength = MathUtils.random(mJointLengthMin,mJointLengthMax)*p_Stage.WORLD_TO_BOX;
			joint.setMaxLength(lLength);
			
			// The zero force only wakes body A, so the new limit acts at once. The cast above
			// assumes every joint here is a RopeJoint.
			joint.getBodyA().applyForce(0, 0, 0, 0, true);
		}
	}	
}
