/*
 * Serializable default ICollisionSensor in which collide returns null and toString gives the
 * runtime class's simple name, so subclasses without their own toString show their class name.
 */
package axl.actors.generators.sensors;

import axl.actors.SceneActor;

import com.badlogic.gdx.math.Vector2;

import java.io.Serializable;

public class _CollisionSensorCommon implements ICollisionSensor, Serializable
{
	private static final long serialVersionUID = -4046272594898755479L;

	@Override
	public Vector2 collide(SceneActor actorA, ContactSensor sensorB, float deltaTime) {return null;}

	public String toString(){
		return getClass().getSimpleName();
	}
}
