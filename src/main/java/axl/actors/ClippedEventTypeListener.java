/*
 * Shared-definition event listener whose handle ignores every event, returning false.
 */
package axl.actors;

import axl.editor.io._SharedDefinition;

public class ClippedEventTypeListener extends _SharedDefinition implements EventListener {

	@Override
	public boolean handle(Event event) {
		return false;
	}
}
