/*
 * Definition that adds nothing to the shared base, carrying no data or UI of its own.
 */
package axl.editor.io;

public class DefinitionNull extends _SharedDefinition
{
}
