/*
 * Adds 1000 through RONDO.plusRondoBall with the flag set and finishes in one call.
 */
package gamelogic.rondo;

import axl.actors.actions.ClippedAction;

public class RONDOActionFillTankWithRons extends ClippedAction {

	@Override
	public boolean act(float delta) {
		RONDO.plusRondoBall(1000,true);
		return true;
	}

}
