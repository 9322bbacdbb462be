/*
 * Lets the tween engine animate Box2D joint settings. Under the single type JOINT_REVOLUTE,
 * getValues checks the joint's concrete class, packs that class's motor, limit, spring or length
 * settings into the array, and returns how many slots it filled. setValues unpacks the same slots
 * per class. Booleans travel as 1 or 0, so both methods must keep an identical slot layout for
 * each joint class.
 */
package axl.tweens;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenAccessor;

import com.badlogic.gdx.physics.box2d.Joint;
import com.badlogic.gdx.physics.box2d.joints.DistanceJoint;
import com.badlogic.gdx.physics.box2d.joints.PrismaticJoint;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJoint;
import com.badlogic.gdx.physics.box2d.joints.RopeJoint;
import com.badlogic.gdx.physics.box2d.joints.WheelJoint;

public class JointTween implements TweenAccessor
{
	public static final int	JOINT_REVOLUTE		= 1;

	
	@Override
	public int getValues(Object target, int tweenType, float[] returnValues)
	{
		// Starting at 1 lets the rope branch, which fills one slot, skip setting the count.
		int returnValue = 1;
		Joint joint = (Joint) target;
		switch (tweenType)
		{
			case JOINT_REVOLUTE:
				if (joint instanceof RevoluteJoint)
				{
					RevoluteJoint joy = (RevoluteJoint) joint;
					// Revolute layout: 0 motor speed, 1 lower limit, 2 upper limit, 3 max torque,
					// 4 motor flag, 5 limit flag.
					returnValues[0] = joy.getMotorSpeed();
					returnValues[1] = joy.getLowerLimit();
					returnValues[2] = joy.getUpperLimit();
					returnValues[3] = joy.getMaxMotorTorque();
					returnValues[4] = joy.isMotorEnabled() ? 1 : 0;
					returnValues[5] = joy.isLimitEnabled() ? 1 : 0;
					returnValue = 6;
				}

				else if (joint instanceof PrismaticJoint)
				{
					PrismaticJoint joy = (PrismaticJoint) joint;

					// Prismatic puts the limits first (slots 0 and 1), then speed and max force,
					// which differs from revolute; the prismatic branch of setValues uses this
					// same order.
					returnValues[0] = joy.getLowerLimit();
					returnValues[1] = joy.getUpperLimit();
					returnValues[2] = joy.getMotorSpeed();
					returnValues[3] = joy.getMaxMotorForce();
					returnValues[4] = joy.isMotorEnabled() ? 1 : 0;
					returnValues[5] = joy.isLimitEnabled() ? 1 : 0;

					returnValue = 6;
				} else if (joint instanceof RopeJoint)
				{
					RopeJoint joy = (RopeJoint) joint;
					returnValues[0] = joy.getMaxLength();
				} else if (joint instanceof WheelJoint)
				{
					WheelJoint joy = (WheelJoint) joint;
					returnValues[0] = joy.getMotorSpeed();
					returnValues[1] = joy.getSpringDampingRatio();
					returnValues[2] = joy.getSpringFrequencyHz();
					returnValues[3] = joy.getMaxMotorTorque();
					returnValue = 4;
				} else if (joint instanceof DistanceJoint)
				{
					DistanceJoint joy = (DistanceJoint) joint;
					returnValues[0] = joy.getDampingRatio();
					returnValues[1] = joy.getFrequency();
					returnValues[2] = joy.getLength();
					returnValue = 3;
				} else
					returnValue = 0;

				break;
			default:
				// Unknown tween types also report zero values, with no assertion.
				returnValue = 0;
				break;
		}
		return returnValue;
	}

	@Override
	public void setValues(Object target, int tweenType, float[] newValues)
	{
		Joint joint = (Joint) target;
		switch (tweenType)
		{
			case JOINT_REVOLUTE:
				if (joint instanceof RevoluteJoint)
				{
					RevoluteJoint joy = (RevoluteJoint) joint;
					joy.setMotorSpeed(newValues[0]);
					joy.setLimits(newValues[1], newValues[2]);
					joy.setMaxMotorTorque(newValues[3]);
					// Only exactly 1 enables the motor. An interpolated 0.5, midway between 0 and
					// 1, leaves it disabled, so the flag flips only when the tween reaches 1.
					boolean motor_enabled = (newValues[4] == 1) ? true : false;
					boolean limit_enabled = (newValues[5] == 1) ? true : false;

					joy.enableMotor(motor_enabled);
					joy.enableLimit(limit_enabled);
				} else if (joint instanceof WheelJoint)
				{

					WheelJoint joy = (WheelJoint) joint;
					joy.setMotorSpeed(newValues[0]);
					joy.setSpringDampingRatio(newValues[1]);
					joy.setSpringFrequencyHz(newValues[2]);
					joy.setMaxMotorTorque(newValues[3]);

				} else if (joint instanceof DistanceJoint)
				{
					DistanceJoint joy = (DistanceJoint) joint;
					joy.setDampingRatio(newValues[0]);
					joy.setFrequency(newValues[1]);
					joy.setLength(newValues[2]);
				} else if (joint instanceof PrismaticJoint)
				{
					PrismaticJoint joy = (PrismaticJoint) joint;

					joy.setLimits(newValues[0], newValues[1]);
					joy.setMotorSpeed(newValues[2]);
					joy.setMaxMotorForce(newValues[3]);
					boolean motor_enabled = (newValues[4] == 1) ? true : false;
					boolean limit_enabled = (newValues[5] == 1) ? true : false;

					joy.enableMotor(motor_enabled);
					joy.enableLimit(limit_enabled);

				} else if (joint instanceof RopeJoint)
				{
					RopeJoint joy = (RopeJoint) joint;
					joy.setMaxLength(newValues[0]);
				}
				break;
			default:
				assert false;
				break;
		}
	}

}
