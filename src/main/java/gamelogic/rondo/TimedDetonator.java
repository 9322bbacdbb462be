/*
 * Ball type derived from _RondoBall that ignores sleep-state changes and otherwise passes frame
 * updates and sensor contacts unchanged to the base class.
 */
package gamelogic.rondo;

import axl.actors.ComponentActor;
import axl.actors.generators.sensors.ContactSensor;
import game.stages.BrushStage;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;

public class TimedDetonator extends _RondoBall {

	public TimedDetonator() {
		super();
	}

	public TimedDetonator(Fixture fixture, Body body, ComponentActor owner, Integer index, BrushStage s) {
		super(fixture, body, owner, index, s);

	}

	/**
	 * The body is empty, so whatever the base class does on sleep changes does not happen for this
	 * type.
	 */
	@Override
	protected void onSleepChange(boolean sleeps) {
	}

	@Override
	public void actSensorable(float deltaTime, BrushStage s) {
		super.actSensorable(deltaTime, s);

	}

	@Override
	public void onBeginContactSensorable(ContactSensor contactOwner, Contact c, BrushStage s, Fixture owner) {
		super.onBeginContactSensorable(contactOwner, c, s, owner);

	}

}
