/*
 * Contract for resolving a collision between an actor and a sensor.
 */
package axl.actors.generators.sensors;

import axl.actors.SceneActor;

import com.badlogic.gdx.math.Vector2;

public interface ICollisionSensor
{
	public Vector2 collide(SceneActor actorA, ContactSensor sensorB, float deltaTime);
}
