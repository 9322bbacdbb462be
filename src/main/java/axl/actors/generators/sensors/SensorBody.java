/*
 * Collision sensor that shows as "Body collider" in its string form and whose collide always
 * returns null.
 */
package axl.actors.generators.sensors;

import axl.actors.SceneActor;

import com.badlogic.gdx.math.Vector2;

public class SensorBody extends _CollisionSensorCommon
{
	private static final long serialVersionUID = 3053214412855209012L;
	@Override
	public Vector2 collide(SceneActor actorA, ContactSensor sensorB, float deltaTime)
	{
		return null;
	}

	public String toString(){
		return "Body collider";
	}
}
