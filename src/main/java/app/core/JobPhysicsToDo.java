/*
 * Describes one queued Box2D job: its kind, the executor that owns it, and an optional joint
 * definition, user data and two bodies.
 */
package app.core;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.JointDef;

public final class JobPhysicsToDo
{
	public enum TYPES
	{
		JOINT_CREATE, MODIFY_BODY, PURE_LAUNCH, baseComponentGeneratorAction, BODY_CLEAR_JOINTS
	}

	public JobExecutor owner;
	public TYPES type;
	public JointDef jointDef;
	public Object userData;
	public Body bodyA;
	public Body bodyB;

	/**
	 * Only the owner is set here; callers fill in the type and payload fields afterwards.
	 */
	public JobPhysicsToDo(final JobExecutor owner)
	{
		this.owner = owner;
	}

}
