package axl.editor.io;

public class DefinitionPhysicsActionCommon extends _SharedDefinition{
	
	/** if component should execute upon collision start */
	public boolean executeOnStartContact = true;
	
	/** if component should execute upon collision end */
	public boolean executeOnEndContact = true;
	/**
	 * Defaults: execute on both contact start and end, with counts of -1.
	 */
	public boolean sharedContacts  = false;
	
	public int executeOnStartContactCount = -1;
	public int executeOnEndContactCount = -1;
}
