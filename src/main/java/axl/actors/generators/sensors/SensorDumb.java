/*
 * Collision sensor whose collide returns null; its display name comes from the base class as its
 * simple class name.
 */
package axl.actors.generators.sensors;

import axl.actors.SceneActor;

import com.badlogic.gdx.math.Vector2;

public class SensorDumb extends _CollisionSensorCommon
{
	private static final long serialVersionUID = 2551785050684704876L;
	@Override
	public Vector2 collide(SceneActor actorA, ContactSensor sensorB, float deltaTime)
	{
		return null; // Do not collide
	}
}
