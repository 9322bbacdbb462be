/*
 * A MultiplayerStage subclass whose two constructors pass their arguments straight to the matching
 * super constructors. Its act override only delegates, so it behaves exactly like
 * MultiplayerStage.
 */
package gamelogic.tapfighers;

import app.core.GameApplication;
import axl.editor.io.DefinitionScenarioStageOptions;
import axl.editor.io.Savefile;
import app.multiplayer.MultiplayerStage;
import app.render.ClippedBatch;
import app.render.RenderBundle;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.utils.viewport.Viewport;

public class TAPFIGHERSStageSimulationGameplay extends MultiplayerStage {
	public TAPFIGHERSStageSimulationGameplay(Savefile file, DefinitionScenarioStageOptions options) {
		super(file, options);
	}
	/**
	 * This form is for callers that already hold the viewport, application, clipped batch and
	 * shape renderer, and it forwards them unchanged.
	 */
	public TAPFIGHERSStageSimulationGameplay (Savefile file, Viewport vp, GameApplication app, ClippedBatch clippedBatch, ShapeRenderer sr, DefinitionScenarioStageOptions options  ) {
		super (file,vp,app, clippedBatch, sr, options);
	}
	@Override
	public void act(float roundedDelta, SpriteBatch batch, ClippedBatch clippedBatch, ShapeRenderer shapeRenderer, BitmapFont font,
			RenderBundle renderBundle) {
		super.act(roundedDelta, batch, clippedBatch, shapeRenderer, font, renderBundle);
	}
}
