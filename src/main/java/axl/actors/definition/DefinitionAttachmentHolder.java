/*
 * Declares a single accessor for an object's DefinitionAttachment.
 */
package axl.actors.definition;

import axl.editor.io.DefinitionAttachment;

public interface DefinitionAttachmentHolder
{
	public abstract DefinitionAttachment getAttachment();
}
