/*
 * An abstract shared definition that holds a public DefinitionAttachment and exposes it through
 * DefinitionAttachmentHolder.
 */
package axl.actors.definition;

import axl.editor.io.DefinitionAttachment;
import axl.editor.io._SharedDefinition;

public abstract class DefinitionActor extends _SharedDefinition implements DefinitionAttachmentHolder
{
	public DefinitionAttachment attachment;

	public DefinitionActor()
	{
		super();
	}

	@Override
	public final DefinitionAttachment getAttachment()
	{
		return attachment;
	}

	@Override
	public String toString()
	{
		// Assumes both attachment and its render options attachment are set; a null in either
		// throws a NullPointerException.
		return getClass().getSimpleName() + ".." + attachment.ID + " | " + (attachment.mDefinitionRenderOptionsAttachment.mRenderEnabled ? "on" : "off");
	}
}
