/*
 * Non-scalable brush without outline that places a FollowActor at the given point, handing it the
 * stage; placing and loading take the same path.
 */
package axl.editor.brushes;

import axl.actors.FollowActor;
import axl.actors.SceneActor;
import axl.editor.io.ExplosionSaveable;
import game.stages.BrushStage;

public final class TargetedActorBrush extends _BrushItem {

	public TargetedActorBrush() {
		super(false);
	}

	@Override
	public final SceneActor createActor(float x, float y,
			BrushStage editor, ExplosionSaveable exp, boolean loading) {
		return new FollowActor(
				x, y, exp,editor);
	}

	@Override
	public final float[] computeVertices() {
		
		return null;
	}

	@Override
	public final String toString() {
		return "Actor Targeted";
	}

}
