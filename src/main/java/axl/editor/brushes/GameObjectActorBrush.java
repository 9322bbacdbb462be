/*
 * Non-scalable brush without outline that places the current project's default actor; it adds no
 * component, whether loading or placing a new actor.
 */
package axl.editor.brushes;

import app.core.ProjectManager;
import axl.actors.SceneActor;
import axl.editor.io.ExplosionSaveable;
import game.stages.BrushStage;

final public class GameObjectActorBrush extends _BrushItem {

	public GameObjectActorBrush() {
		super(false);
	}

	@Override
	public final SceneActor createActor(float x, float y, BrushStage editor,
			ExplosionSaveable exp, boolean loading) {

		// The loading flag is ignored, so placement and loading take the same path.
		return ProjectManager.getCurrentProject().getLogic().requestActor(x,y,  exp, editor);
	}

	@Override
	public final float[] computeVertices() {
		return null;
	}

	@Override
	public final String toString() {
		return "Actor game Object";
	}

}
