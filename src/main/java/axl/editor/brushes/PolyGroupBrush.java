/*
 * Scalable brush that places an ActorGroup at the given point; computeVertices yields null, so the
 * brush has no outline to rotate, scale or reset.
 */
package axl.editor.brushes;

import axl.actors.ActorGroup;
import axl.actors.SceneActor;
import axl.editor.io.ExplosionSaveable;
import game.stages.BrushStage;

import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

public final class PolyGroupBrush extends _BrushItem {

	public PolyGroupBrush() {
		super(true);
		initVertices();
	}

	@Override
	public final SceneActor createActor(float x, float y,
			BrushStage editor, ExplosionSaveable exp, boolean loading) {
		return new ActorGroup( exp,x, y);
	}

	/**
	 * Left empty so that no outline preview is drawn for this brush.
	 */
	@Override
	public final void draw(float x, float y, ShapeRenderer shapes,
			BrushStage editor) {
	}

	@Override
	public final float[] computeVertices() {
		return null;
	}

	@Override
	public final void reset() {
		super.reset();
	}

	@Override
	public final String toString() {
		return "Group Actor (PolyGroup)";
	}



}
