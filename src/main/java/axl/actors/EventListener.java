/*
 * Editable definition that can also receive actor events through handle.
 */
package axl.actors;

import axl.editor.io.EditableDefinition;

public interface EventListener extends EditableDefinition {
	boolean handle(Event event);
}
