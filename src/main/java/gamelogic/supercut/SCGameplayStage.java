/*
 * A brush stage that turns touch input into player brush strokes. touchDown starts a stroke,
 * touchDragged continues it while the left button is held, and touchUp makes a closing call when
 * the last brush execution vector is set, then clears that vector. The first three boolean
 * arguments to playerBrushAt are set one at a time across down, drag and up. Which branch runs
 * depends on GameApplication.instance.playerBuild, GameApplication.warnIfNotLoaded and the
 * editor's BRUSH edit mode. The lifecycle, stepping and drawing overrides only defer to
 * BrushStage.
 */
package gamelogic.supercut;

import axl.actors.PhysicsMachineActor;
import axl.components.ComponentSpine;
import app.core.GameApplication;
import app.editor.EDIT_MODE;
import app.editor.EditorState;
import axl.editor.io.DefinitionScenario;
import axl.editor.io.DefinitionScenarioStageOptions;
import axl.editor.io.Savefile;
import app.render.ClippedBatch;
import app.render.RenderBundle;
import axl.scenarios.ScenarioType;
import game.stages.BrushStage;
import game.stages.StageManager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;

public class SCGameplayStage extends BrushStage {
	
	/**
	 * Static, so every instance of the stage shares this field and it outlives any one of them.
	 */
	public static PhysicsMachineActor player;
	
	@Override
	public void onLoadEndScenario(DefinitionScenario scenario) {
		super.onLoadEndScenario(scenario);
	}
	
	@Override
	public boolean touchDown(final int screenX, final int screenY, final int pointer, final int button) {
		boolean ret = super.touchDown(screenX, screenY, pointer, button);
		// In a player build, touches are brushed only when the current scenario type is GAMEPLAY0.
		// Otherwise the base stage's result is returned unchanged.
		if (GameApplication.instance.playerBuild && !StageManager.getScenario().tp.equals(ScenarioType.GAMEPLAY0)) {
			return ret;
		}
		// The brush runs only when the base stage did not consume the touch and the stage is
		// enabled.
		if (!ret && isEnabled()) {
			if (GameApplication.instance.playerBuild) {
				// touchCutting becomes true only when playerBrushAt returns a non-null result.
				this.touchCutting = playerBrushAt(screenX, screenY, true, false, false, true) != null;
			} else if (GameApplication.warnIfNotLoaded) {
				// With warnIfNotLoaded set, only left clicks in BRUSH edit mode brush. They always
				// report the touch as consumed and set touchCutting.
				if (button == Input.Buttons.LEFT && EditorState.getEditMode() == EDIT_MODE.BRUSH) {
					playerBrushAt(screenX, screenY, true, false, false, true);
					ret = true;
					this.touchCutting = ret;
				}
			} else {
				// In this branch any left click brushes, but ret stays false and touchCutting is
				// left as it was.
				if (button == Input.Buttons.LEFT) playerBrushAt(screenX, screenY, true, false, false, true);
			}
		}
		return ret;
	}
	
	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		// Drag brushing runs only when the base stage did not handle the drag.
		if (!super.touchDragged(screenX, screenY, pointer)) {
			if (isEnabled()) {
				if (GameApplication.instance.playerBuild) {
					if (Gdx.input.isButtonPressed(Input.Buttons.LEFT)) {
						playerBrushAt(screenX, screenY, false, true, false, true);
						// A brush drag returns false, while every other path, including a
						// player-build drag with no left button held, returns true.
						return false;
					}
				} else {
					if (!GameApplication.warnIfNotLoaded) {
						if (Gdx.input.isButtonPressed(Input.Buttons.LEFT)) {
							playerBrushAt(screenX, screenY, false, true, false, true);
							return false;
						}
					} else {
						if (Gdx.input.isButtonPressed(Input.Buttons.LEFT)) {
							// In BRUSH edit mode the last flag is false, unlike the other drag
							// calls.
							if (EditorState.getEditMode().equals(EDIT_MODE.BRUSH)) playerBrushAt(screenX, screenY, false, true, false, false);
						}
					}
				}
			}
		}
		return true;
	}
	
	@Override
	public boolean touchUp(final int screenX, final int screenY, final int pointer, final int button) {
		boolean ret = super.touchUp(screenX, screenY, pointer, button);
		// Both components must be nonzero. A vector such as (5, 0) skips the closing brush call.
		if (mLastBrushExecutionVector.x != 0 && mLastBrushExecutionVector.y != 0) {
			playerBrushAt(screenX, screenY, false, false, true, false);
			ret = true;
		}
		// Cleared on every release, whether or not the closing call ran.
		mLastBrushExecutionVector.set(Vector2.Zero);
		return ret;
	}
	
	public SCGameplayStage(Savefile file, DefinitionScenarioStageOptions scenarioStage) {
		super(file, scenarioStage);
	}
	
	private static ComponentSpine spinePlayer = null;
	private static String postac = "";

	@Override
	public void applyFromSaveFile(Savefile file) {
		super.applyFromSaveFile(file);
	}
	
	transient PhysicsMachineActor exit;
	
	@Override
	public void actStep(float delta, float stepDelta) {
		super.actStep(delta, stepDelta);
	}
	
	@Override
	public void act(float delta, SpriteBatch batch, ClippedBatch clippedBatch, ShapeRenderer shapeRenderer, BitmapFont font, RenderBundle renderBundle) {
		super.act(delta, batch, clippedBatch, shapeRenderer, font, renderBundle);
	}
	
	@Override
	public void draw(SpriteBatch batch, PolygonSpriteBatch bt) {
		super.draw(batch, bt);
	}
}
