/*
 * Declares a type that extends SettingsDialog without adding members.
 */
package axl.editor.io;

public class DefinitionUUIDList extends SettingsDialog {
	
}
