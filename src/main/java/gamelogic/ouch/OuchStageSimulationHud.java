/*
 * Game stage that adds an end-game Spine animation and looping background music on top of
 * BasicStage. applyFromSaveFile builds the animation and queues its tracks, and onLoadEndScenario
 * starts the music. act keeps the animation placed and the music volume tied to the sound manager,
 * and draw renders the animation after the base stage. dispose stops the music and drops both
 * references.
 */
package gamelogic.ouch;

import app.core.GameApplication;
import app.core.ProjectManager;
import app.editor.ClippedFileType;
import axl.editor.io.DefinitionScenario;
import axl.editor.io.DefinitionScenarioStageOptions;
import axl.editor.io.Savefile;
import axl.effects2.SoundManager;
import app.render.ClippedBatch;
import app.render.ClippedBatchStatus;
import app.render.RenderBundle;
import axl.spine.SpineAnimation;
import game.stages.BasicStage;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.MathUtils;

public class OuchStageSimulationHud extends BasicStage {

	/**
	 * These are animation names inside the Spine data: the first plays once and the second then
	 * loops.
	 */
	protected static final String PALEC_GAMEOVER_A = "end1";
	protected static final String PALEC_GAMEOVER_B_LOOP = "end2";
	public SpineAnimation gameOverAnim;

	private Music mfx2;

	public OuchStageSimulationHud(Savefile saveFile, DefinitionScenarioStageOptions nfo) {
		super(saveFile, nfo);

	}

	@Override
	public void act(float delta, SpriteBatch spriteBatch, ClippedBatch shapeBatch, ShapeRenderer shapeRenderer, BitmapFont debugFont,
			RenderBundle mRenderBundle) {
		super.act(delta, spriteBatch, shapeBatch, shapeRenderer, debugFont, mRenderBundle);

		if (gameOverAnim != null) {
			// The animation is centred horizontally on the project's base world width and placed
			// 70 units below the origin.
			gameOverAnim.setPosition(ProjectManager.currentProject.getBaseMaxWorldWidth() / 2, -70);
			gameOverAnim.update(delta);
		}

		if (mfx2 != null) {
			// The music follows the global volume minus 0.3, clamped to 0..1. For example, a
			// global volume of 0.2 gives 0, so the music is silent at low settings.
			mfx2.setVolume(MathUtils.clamp(SoundManager.getVolume() - 0.3f, 0, 1));
		}
	}

	@Override
	public void applyFromSaveFile(Savefile newInstance) {
		super.applyFromSaveFile(newInstance);
		gameOverAnim = GameApplication.instance.resources.obtainAnimationFor("bondi.pszczola.end", false, this);
		// Together with the next line, this sets a one-second crossfade in both directions between
		// the two tracks.
		gameOverAnim.animationState.getData().setMix(PALEC_GAMEOVER_A, PALEC_GAMEOVER_B_LOOP, 1f);
		gameOverAnim.animationState.getData().setMix(PALEC_GAMEOVER_B_LOOP, PALEC_GAMEOVER_A, 1f);
		gameOverAnim.setScale(0.8f);
		// Clearing first stops a repeat call from stacking new entries on tracks queued earlier.
		gameOverAnim.animationState.clearTracks();
		gameOverAnim.animationState.addAnimation(0, PALEC_GAMEOVER_A, false, 0);
		// The looping track is queued on track 0 behind the one-shot end animation, so it takes
		// over once that animation finishes.
		gameOverAnim.animationState.addAnimation(0, PALEC_GAMEOVER_B_LOOP, true, 0);

	}

	@Override
	public void dispose() {
		super.dispose();
		gameOverAnim = null;
		// mfx2 is only set once onLoadEndScenario has run.
		if (mfx2 != null) {
			mfx2.stop();
		}
		mfx2 = null;
	}

	@Override
	public void draw(SpriteBatch spriteBatch, PolygonSpriteBatch polySpriteBatch) {
		super.draw(spriteBatch, polySpriteBatch);
		ClippedBatchStatus.getPolygonSpriteBatchOld();
		gameOverAnim.draw(polySpriteBatch, GameApplication.instance.skeletonRenderer);
	}

	@Override
	public void onLoadEndScenario(DefinitionScenario ds) {
		super.onLoadEndScenario(ds);
		mfx2 = GameApplication.instance.assets.get(ProjectManager.getDataFile(ClippedFileType.mfx).child("screamer1e.mp3").path(), Music.class);
		// act replaces this value on the next frame with the lowered, clamped volume.
		mfx2.setVolume(SoundManager.getVolume() + 0.0001f);
		// Exceptions from starting playback are swallowed, so the scenario still loads, and
		// looping is only set after play returns.
		try {
			mfx2.play();
			mfx2.setLooping(true);
		} catch (Exception e) {
		}

	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {

		return super.touchUp(screenX, screenY, pointer, button);
	}

}
