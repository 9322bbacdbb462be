/*
 * Handles editor keyboard shortcuts: keyDown toggles debug flags, restarts the game or reloads the
 * scene, moves the selected actor in draw order, resets the scene camera, toggles physics
 * simulation and opens material dialogs. It returns true for every key it acts on except those
 * that reach the last else, which returns false so later input processors still see the event.
 */
package app.core;

import app.editor.EditorState;
import app.editor.MaterialManagerDialog;
import app.editor.PhysicsMaterialManagerDialog;
import game.stages.BrushStage;
import game.stages.StageEditor;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.graphics.OrthographicCamera;

public final class ShortcutInputHandler extends InputAdapter {

	@Override
	public boolean keyDown(int keycode) {
		// The superclass is InputAdapter, whose keyDown returns false.
		if (super.keyDown(keycode))
			return true;
		// Shift+E flips warnIfNotLoaded and then reinitialises the game.
		if (keycode == Keys.E && Gdx.input.isKeyPressed(Keys.SHIFT_LEFT)) {
			GameApplication.warnIfNotLoaded = (!GameApplication.warnIfNotLoaded);
			GameApplication.instance.initGame();
		} else
			if (keycode == Keys.R && Gdx.input.isKeyPressed(Keys.SHIFT_LEFT)) {
				StageEditor.instance.reloadScene();
			} else
				if (keycode == Keys.D) {
					ClippedApplication.editorLogEnabled = !ClippedApplication.editorLogEnabled;
				} else {
					// F1 to F4 flip their flags and then continue into the chain below; none of
					// those keys match there, so they end at return false after the flag is
					// flipped.
					if (keycode == Keys.F1)
						EditorState.debugDrawPhysics = !EditorState.debugDrawPhysics;
					if (keycode == Keys.F2)
						EditorState.debugDrawTiles = !EditorState.debugDrawTiles;
					if (keycode == Keys.F3)
						EditorState.debugDrawTerrainPolygons = !EditorState.debugDrawTerrainPolygons;
					if (keycode == Keys.F4)
						EditorState.f4Flag = !EditorState.f4Flag;
					// stage may be null; the Space branch checks it before use.
					final BrushStage stage = StageEditor.instance.getSceneStage();
					// C without Shift changes nothing but still counts as handled.
					if (keycode == Keys.C) {
						if (Gdx.app.getInput().isKeyPressed(Keys.SHIFT_LEFT)) {
							//reset the scene camera
							((OrthographicCamera) StageEditor.instance.getSceneStage().getCamera()).zoom = 1f;
							((OrthographicCamera) StageEditor.instance.getSceneStage().getCamera()).position.set(0f, 0f, 0f);
							((OrthographicCamera) StageEditor.instance.getSceneStage().getCamera()).update();
						}	
					} else
						if (keycode == Keys.SPACE && (stage != null) && (stage.box2dworld != null)) {
							stage.box2dworld.toggleSimulation();
						} else
							if (keycode == Keys.LEFT_BRACKET) {
								// With no actor selected, the bracket keys do nothing but are
								// still consumed.
								if (StageEditor.instance.getSelectedActor() != null)
									StageEditor.instance.getSelectedActor().zUp(stage);
							} else
								if (keycode == Keys.RIGHT_BRACKET) {
									if (StageEditor.instance.getSelectedActor() != null)
										StageEditor.instance.getSelectedActor().zDown(stage);
								} else
									if (keycode == Keys.B) {
										Gdx.app.log("INPUT", "key from main");
									} else
										if (keycode == Keys.M && Gdx.input.isKeyPressed(Keys.SHIFT_LEFT) && Gdx.input.isKeyPressed(Keys.CONTROL_LEFT)) {
											//key shortcut to open material manager
											new MaterialManagerDialog(StageEditor.instance.skin, ProjectManager.currentProject.mMaterialsTyped).show(StageEditor.instance);
										} else
											if (keycode == Keys.P && Gdx.input.isKeyPressed(Keys.SHIFT_LEFT) && Gdx.input.isKeyPressed(Keys.CONTROL_LEFT)) {
												//key shortcut to open physics materil manager
												new PhysicsMaterialManagerDialog(StageEditor.instance.skin, ProjectManager.currentProject.mMaterialsPhysics).show(StageEditor.instance);
											} else
												return false;
				}
		// Reached by every branch except the final else.
		return true;
	}

}
