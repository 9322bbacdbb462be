/*
 * Holds a tile index, attached as user data to terrain polygon bodies.
 */
package axl.editor.terrain;

public final class PolygonIndex {
	
	public int index;
	
	public PolygonIndex(int index) {
		this.index = index;
	}

}
