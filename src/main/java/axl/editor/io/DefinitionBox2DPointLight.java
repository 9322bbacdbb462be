/*
 * Point light settings that add nothing to the base light definition.
 */
package axl.editor.io;

public class DefinitionBox2DPointLight extends DefinitionBox2DLight {
	
}
