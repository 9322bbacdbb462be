/*
 * Scalable brush that adds a centered 80 by 80 rectangle geometry to a newly requested project
 * actor.
 */
package axl.editor.brushes;

import app.core.ProjectManager;
import axl.actors.SceneActor;
import axl.components.ComponentGeometry;
import axl.editor.io.ExplosionSaveable;
import game.stages.BrushStage;

public final class RectangleGeometryBrush extends _BrushItem {
	protected transient float width=80f;
	protected transient float height=80f;

	public RectangleGeometryBrush(){
		super(true);
		initVertices();
	}
	
	@Override
	public final SceneActor createActor(float x, float y, BrushStage editor,
			ExplosionSaveable exp, boolean loading) {
		// Geometry and onLoad come first, so exp already holds the loaded geometry when the actor
		// is requested.
		if (!loading) {
			// create the geometry from the brush vertices
			ComponentGeometry geometry = new ComponentGeometry(getVertices());
			exp.addComponent(geometry);
			
			exp.onLoad(editor);
		}

		return ProjectManager.getCurrentProject().getLogic().requestActor(x,y,  exp, editor);
	}

	@Override
	public final float[] computeVertices() {
		// Corners centered on the origin; with 80 by 80 they are (40,-40), (-40,-40), (-40,40) and
		// (40,40).
		return new float[] { width / 2, -height / 2, -width / 2, -height / 2,
				-width / 2, height / 2, width / 2, height / 2 };
	}

	@Override
	public final String toString() {
		return "Actor + Geometry Rectangle";
	}


}
