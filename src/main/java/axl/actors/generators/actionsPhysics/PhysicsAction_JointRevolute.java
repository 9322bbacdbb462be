/*
 * Queues a revolute joint between the contacting body and the actor's body when a contact starts,
 * if the action is set to run then.
 */
package axl.actors.generators.actionsPhysics;

import axl.actors.ComponentActor;
import axl.components.GeneratorComponent;
import app.core.JobPhysicsToDo;
import game.stages.BrushStage;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.JointDef;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJointDef;

public class PhysicsAction_JointRevolute extends _BasePhysicsContactActionJoint
{	
	@Override
	public void onStartContactAction( Body p_Origin, BrushStage p_Stage, Contact p_Contact, ComponentActor p_ComponentActor, GeneratorComponent p_Generator)
	{
		if ( mLocalActionSettings.executeOnStartContact == true )
		{		
			super.onStartContactAction(p_Origin, p_Stage, p_Contact, p_ComponentActor, p_Generator);		
			// No anchors are set, so both stay at the definition's default of (0,0) and the pivot
			// sits at each body's origin.
			RevoluteJointDef lJointdef = new RevoluteJointDef();
			
			lJointdef.bodyA = p_Origin;
			lJointdef.bodyB = p_ComponentActor.getBody();
			lJointdef.type = JointDef.JointType.RevoluteJoint;
			
			// Creation goes through a world job, as in the other joint actions, instead of
			// happening during the contact.
			JobPhysicsToDo lPhysicsJob = new JobPhysicsToDo(this);
			lPhysicsJob.bodyA = p_Origin;
			lPhysicsJob.bodyB = p_ComponentActor.getBody();
			lPhysicsJob.jointDef = lJointdef;
			lPhysicsJob.type = JobPhysicsToDo.TYPES.JOINT_CREATE;
			
			p_Stage.box2dworld.addJob(lPhysicsJob);		
		}
	}
	

	@Override
	public String toString()
	{
		return "Joint Revolute";
	}
}
