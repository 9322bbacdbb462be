/*
 * Consumes EventTargetSwitch events: it logs them and passes them to the listener actor when that
 * actor is a FollowActor. It returns true even when the actor is not one, and returns false for
 * any other event.
 */
package axl.actors;

import axl.editor.io._SharedDefinition;

public class EventActorTargetedListener extends _SharedDefinition implements EventListener {

	@Override
	public boolean handle(Event event) {
		if (event instanceof EventTargetSwitch) {
			System.out.println("EventTargetSwitch:" + event + ", handled:" + event.getListenerActor());
			if (event.getListenerActor() instanceof FollowActor) {
				((FollowActor) event.getListenerActor()).applyTargetSwitch((EventTargetSwitch) event);
			}

			return true;
		}

		return false;
	}

	@Override
	public void dispose() {
		super.dispose();
	}
}
