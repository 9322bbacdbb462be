/*
 * A confirmed integer becomes the target vertex count for a Polygon built from the geometry's
 * current vertices. Consecutive duplicate points and a final point equal to the first are then
 * removed before the vertices are written back. Text that does not parse as an integer, such as
 * the "(int)" hint, returns early and leaves the geometry unchanged.
 */
package app.editor;

import app.utils.Polygon;
import axl.editor.terrain.TerrainCell;
import toxi.geom.PolygonPath;
import toxi.geom.Vec2D;
import toxi.geom.Vec2Ref;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;

import java.util.Iterator;

final class VertexCountDialog extends TextInputDialog {
	final VertexCountListener listener;

	VertexCountDialog(VertexCountListener listener, String string, Skin skin, String string2) {
		super(string, skin, string2);
		this.listener=listener;
	}

	@Override
	public void onConfirm() {
		super.onConfirm();
		int newCount;
		try {
			newCount = Integer.parseInt(nameField.getText());
		} catch (NumberFormatException e) {
			return;
		}
		final float[] vertices = listener.geometry.getVertices();
		Polygon p = new Polygon(vertices);
		
		p.increaseVertexCount(newCount);
		
		// remove consecutive duplicate points and a closing point equal to the first one
		PolygonPath path =p;
		// Tracks the last point kept, so only runs of equal neighbours are removed, not equal
		// points further apart.
		Vec2Ref last=null;
		// For the points A, A, B, A the loop leaves A, B, A; the closing check below then drops
		// the final A, leaving two points.
		for(Iterator<Vec2D> it = path.vertices.iterator();it.hasNext();) {
		Vec2D current=it.next();
			if(current.isEqualTo(last)){
				it.remove();
				
			}else {
				last=current;
			}
		}
		int size =path.vertices.size();
		if(size>0){
			Vec2D lastPoint=path.vertices.get(size-1);
			if(lastPoint.isEqualTo( path.vertices.get(0))){
				path.vertices.remove(lastPoint);
			}
			
		}
		
		// The cleaned polygon is converted back to a flat float array and replaces the geometry's
		// vertices.
		listener.geometry.updateVertices(TerrainCell.shapeToFloats(p));
	}
}
