/*
 * Change listener for the vertex-count button of GeometryEditor. Each change event opens a new
 * VertexCountDialog on the editor window's stage, and the dialog reaches the geometry to update
 * through this listener's fields.
 */
package app.editor;

import axl.components.ComponentGeometry;

import app.utils.Polygon;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

final class VertexCountListener extends ChangeListener {
	final GeometryEditor outerClass;
	final Skin skin;
	final ComponentGeometry geometry;
	final Polygon polygon;
	
	VertexCountListener(GeometryEditor outerClass, Skin skin,final ComponentGeometry geometry, Polygon polygon) {
		this.outerClass=outerClass;
		this.skin=skin;
		this.geometry=geometry;
		this.polygon=polygon;
	}

	@Override
	public void changed(ChangeEvent event, Actor actor) {
		
		
		final VertexCountDialog vertexCountDialog = new VertexCountDialog(this, "New number of vertices", skin, "(int)");
		
		// Shown on the stage holding the GeometryEditor window, so the window has to be on a stage
		// when the button fires.
		vertexCountDialog.show(outerClass.getStage());
	}
}
