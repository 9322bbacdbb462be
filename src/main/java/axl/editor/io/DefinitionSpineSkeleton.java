/*
 * Declares a definition type that adds nothing to _SharedDefinition.
 */
package axl.editor.io;

public class DefinitionSpineSkeleton extends _SharedDefinition{		
}
