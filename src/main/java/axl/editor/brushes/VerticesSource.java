package axl.editor.brushes;

/**
 * Source of a brush outline as a flat x,y array; null means the brush has no outline.
 */
public interface VerticesSource {

	/**
	 * Called when a brush item initializes its vertices through
	 * {@link _BrushItem#initVertices()}.
	 * */
	public float[] computeVertices();
}
