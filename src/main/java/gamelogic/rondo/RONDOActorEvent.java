/*
 * Poolable event carrying a RONDO.EVENTS type and arbitrary user data. reset clears both so a
 * libGDX Pool can reuse the object.
 */
package gamelogic.rondo;

import axl.actors.baseClippedGameEvent;

import com.badlogic.gdx.utils.Pool;

public class RONDOActorEvent extends baseClippedGameEvent implements Pool.Poolable {

	private RONDO.EVENTS ev;
	private Object userdata;
 
	public RONDOActorEvent(){
	}
	
	public RONDO.EVENTS getEventType(){
		return ev;
	}
	
	public Object getUserData(){
		return userdata;
	}

	@Override
	public void handle() {
		super.handle();
	}

	@Override
	public void reset() { 
		super.reset();
		
		ev=null;
		userdata=null;
	}

	public void setEventType(RONDO.EVENTS ev) {
		this.ev = ev;
	}

	public void setUserData(Object userdata) {
		this.userdata = userdata;
	}
	
	@Override
	public String toString() {
		// Needs the event type set: with ev null, ev.name() throws NullPointerException.
		return getClass().getSimpleName()+"."+ev.name()+"."+userdata;
	}
	
}
