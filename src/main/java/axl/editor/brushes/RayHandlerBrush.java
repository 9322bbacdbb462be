/*
 * Non-scalable brush without outline that places a RayHandlerActor at the given point, handing it
 * the stage; the loading flag is not used.
 */
package axl.editor.brushes;

import axl.actors.RayHandlerActor;
import axl.actors.SceneActor;
import axl.editor.io.ExplosionSaveable;
import game.stages.BrushStage;

public final class RayHandlerBrush extends _BrushItem {

	public RayHandlerBrush() {
		super(false);
	}

	@Override
	public final SceneActor createActor(float x, float y,
			BrushStage editor, ExplosionSaveable exp, boolean loading) {
		return new RayHandlerActor(x, y, exp,editor);
	}

	@Override
	public final float[] computeVertices() {
		return null;
	}



	@Override
	public final String toString() {
		return "Actor Ray Handler";
	}

}
