/*
 * Non-scalable brush without outline that places a DelegatingActor at the given position; the
 * stage and loading flag are unused, so placing and loading behave alike.
 */
package axl.editor.brushes;

import axl.actors.DelegatingActor;
import axl.actors.SceneActor;
import axl.editor.io.ExplosionSaveable;
import game.stages.BrushStage;

public final class GroupActorComponentableBrush extends _BrushItem {

	public GroupActorComponentableBrush() {
		super(false);
	}

	@Override
	public final SceneActor createActor(float x, float y,
			BrushStage editor, ExplosionSaveable exp, boolean loading) {
		return new DelegatingActor(exp, x, y);
	}

	@Override
	public final float[] computeVertices() {
		return null;
	}

	@Override
	public final String toString() {
		return "Group Actor Componentable";
	}

}
