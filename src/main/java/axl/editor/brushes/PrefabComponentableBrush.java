/*
 * Variant of the prefab brush whose owner is a StageSizedActor built with the stage. Selecting the
 * prefab source, the shared instance counter, instantiation through PrefabBrush.instantiatePrefab
 * and the refusal inside prefab scenes all follow the same flow as PrefabBrush.
 */
package axl.editor.brushes;

import axl.actors.SceneActor;
import axl.actors.StageSizedActor;
import axl.editor.io.DefinitionPrefabSource;
import axl.editor.io.ExplosionSaveable;
import game.stages.BrushStage;

import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

final public class PrefabComponentableBrush extends _BrushItem {

	public PrefabComponentableBrush() {
		super(true);
		initVertices();
	}

	@Override
	public final SceneActor createActor(float x, float y,
			BrushStage editor, ExplosionSaveable exp, boolean loading) {
		// Uses PrefabBrush's counter, so both brushes number instances in one sequence, and
		// entering either brush resets it to 0.
		PrefabBrush.instanceCount++;

		StageSizedActor actorPrefabOwner = null;

		// Returns null in a prefab scene, where canEnter also refuses the brush.
		if (editor.mInstanceLocalSaveFile.isPrefab()) {
			// prefabs are not placed inside a prefab scene
		} else {
			
			// Only a missing prefab source is taken from the brush window's selected scene and
			// actor.
			if (exp.mDefinitionPrefabSource == null) {
				exp.mDefinitionPrefabSource = new DefinitionPrefabSource();
				exp.mDefinitionPrefabSource.prefabSceneFileName = editor
						.getEditor().brushWindow.prefabLevelBox
						.getSelected();
				exp.mDefinitionPrefabSource.prefabActorName = editor
						.getEditor().brushWindow.prefabBox.getSelected();
			}
			actorPrefabOwner = new StageSizedActor( exp,
					editor);
			
			PrefabBrush
					.instantiatePrefab(actorPrefabOwner, exp,
							editor);
		}

		return actorPrefabOwner;
	}

	@Override
	public final void draw(float x, float y, ShapeRenderer shapes,
			BrushStage editor) {
		super.draw(x, y, shapes, editor);
	}

	@Override
	public final void onEnter(BrushStage editor) {
		super.onEnter(editor);
		PrefabBrush.instanceCount = 0;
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
	public final boolean canEnter(BrushStage editor) {
		if (editor.mInstanceLocalSaveFile.isPrefab()) {
			return false;
		} else {
			return super.canEnter(editor);
		}
	}

	@Override
	public final String toString() {
		return "Actor Prefab Componentable";
	}

}
