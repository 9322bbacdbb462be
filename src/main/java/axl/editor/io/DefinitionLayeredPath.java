/*
 * Plain data for a layered path: layer height (default 128), offset, and inner/outer transparency
 * flags.
 */
package axl.editor.io;

public class DefinitionLayeredPath extends _SharedDefinition
{
	public float mLayerHeight = 128;
	public float mLayerOffset = 0;
	public boolean transparent_inner = false;
	public boolean transparent_outer = false;
}
