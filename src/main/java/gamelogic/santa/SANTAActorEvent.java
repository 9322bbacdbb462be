/*
 * A poolable game event that carries a Santa event type and an arbitrary payload; reset clears
 * both, so a pooled instance starts empty.
 */
package gamelogic.santa;

import axl.actors.baseClippedGameEvent;

import com.badlogic.gdx.utils.Pool;

public class SANTAActorEvent extends baseClippedGameEvent implements Pool.Poolable {

	private SANTA.EVENTS ev;
	private Object userdata;

	public SANTA.EVENTS getEventType() {
		return ev;
	}

	public Object getUserData() {
		return userdata;
	}

	@Override
	public void handle() {
		super.handle();
	}

	@Override
	public void reset() {
		super.reset();
		ev = null;
		userdata = null;
	}

	public void setEventType(SANTA.EVENTS ev) {
		this.ev = ev;
	}

	public void setUserData(Object userdata) {
		this.userdata = userdata;
	}

	@Override
	public String toString() {
		// Needs an event type to be set; after reset, ev is null and this call throws
		// NullPointerException.
		return this.getClass().getSimpleName() + "." + this.ev.name() + "." + this.userdata;
	}
}
