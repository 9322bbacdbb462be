/*
 * Game event for a physics occurrence, carrying the source and destination contact sensors, the
 * event type, and the Box2D contact and fixture. setEventData fills all five fields in one call.
 * reset clears each of them after the base reset, so a reused instance keeps no stale bodies.
 */
package axl.actors;

import axl.actors.generators.sensors.ContactSensor;
import axl.enums.PHYSICS_EVENT_TYPE;

import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;

public class EventSensorable extends baseClippedGameEvent {

	/**
	 * mSensorable_dest can be null after reset or when set so, and readers check it before use.
	 */
	public transient ContactSensor mSensorable_source, mSensorable_dest;
	transient PHYSICS_EVENT_TYPE evType;
	transient Contact contact;
	transient Fixture fixture;

	public PHYSICS_EVENT_TYPE getEventType() {
		return evType;
	}

	@Override
	public void handle() {
		super.handle();
	}

	@Override
	public void reset() {
		super.reset();
		mSensorable_source = null;
		mSensorable_dest = null;
		evType = null;
		contact = null;
		fixture = null;
	}

	@Override
	public String toString() {
		// The bracketed colour names are markup tags that colour the text when it is rendered with
		// markup enabled.
		return super.toString()+"([YELLOW]" + evType + " [ [WHITE] - bodyA [YELLOW] " + mSensorable_source + " [WHITE] - bodyB [YELLOW] " + mSensorable_dest + " ])";
	}

	public void setEventData(PHYSICS_EVENT_TYPE type, ContactSensor a, ContactSensor b, Contact contact, Fixture f) {
		mSensorable_source = a;
		mSensorable_dest = b;
		evType = type;
		this.contact = contact;
		fixture = f;
	}
}
