/*
 * An action whose act does nothing and returns false on every call.
 */
package app.editor;

import axl.actors.actions.ClippedAction;

public class NoOpAction extends ClippedAction {

	@Override
	public boolean act(float delta) {
		return false ;
	} 

}
