/*
 * Runs a brush-driven gameplay level, sharing its state with the rest of the game through static
 * fields on ROTATO and the static player reference. Loading a save resets score, pause, time and
 * the koniecPlanszy flag, counts star-tagged markers into ROTATO.currentScoreMax, and starts the
 * player's looping Spine animation. Each act call recounts stars while that maximum is still zero,
 * and each step copies sceneTimeElapsed into ROTATO.czasGry. Touch handlers give the superclass
 * first claim on input and send only unclaimed input to playerBrushAt, and touchUp finishes a
 * stroke.
 */
package gamelogic.rotato;

import axl.actors.MarkerActor;
import axl.actors.SceneActor;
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

public class ROTATOGameplayStage extends BrushStage{
	/**
	 * Static, so other code can reach the player marker of the last loaded stage; it is null when
	 * no actor carries the PLAYER tag.
	 */
	static public MarkerActor player;
	private static ComponentSpine spinePlayer = null;
	private static String postac="";
	transient MarkerActor exit;
	
	public ROTATOGameplayStage(Savefile savefile, DefinitionScenarioStageOptions opts) {
		super(savefile, opts);
	}

	@Override
	public void act(float deltaTime, SpriteBatch sb,ClippedBatch cb, ShapeRenderer sh, BitmapFont bm, RenderBundle renderbundle) {
		super.act(deltaTime, sb,cb, sh, bm, renderbundle);

		// A zero maximum triggers a fresh scan of all descendants, so a level without star markers
		// repeats this scan on every act call.
		if (ROTATO.currentScoreMax==0) {
			for(SceneActor tmp:getRoot().getAllDescendants()) {
				if (tmp instanceof MarkerActor) {
					// Any marker whose upper-cased tag contains the STAR tag text counts, so
					// differently suffixed star tags share one total.
					if (tmp.getTAG().toUpperCase().indexOf(ROTATO.TAGS.STAR.toString())>=0) {
						ROTATO.currentScoreMax+=1;
					}
				}
			}
		}
	}
	
	@Override
	public void actStep(float scrap, float deltaStep) {
		super.actStep(scrap, deltaStep);
		// Only disables acting; nothing in this method turns it back on when the pause flag
		// clears.
		if (ROTATO.pauseActive){
			setEnabledAct(false);
		}
		
		// Once koniecPlanszy is set, czasGry keeps the last copied time.
		if (!ROTATO.koniecPlanszy)
			ROTATO.czasGry=sceneTimeElapsed;
	}
	
	@Override
	public void applyFromSaveFile(Savefile savefile) {
		super.applyFromSaveFile(savefile);
		
		if (StageManager.getLevel()!=null) {
			ROTATO.getLevel(StageManager.getLevel().levelID);
		}
		
		exit = (MarkerActor) getRoot().findActorByTag(ROTATO.TAGS.EXIT.toString());
		// Reset before counting so that reloading does not add to the previous level's totals.
		ROTATO.currentScoreMax=0;
		ROTATO.currentScore=0;
		for(SceneActor tmp:getRoot().getAllDescendants()) {
			if (tmp instanceof MarkerActor) {
				if (tmp.getTAG().toUpperCase().indexOf(ROTATO.TAGS.STAR.toString())>=0) {
					ROTATO.currentScoreMax+=1;
				}
			}
		}
		player = (MarkerActor) getRoot().findActorByTag(ROTATO.TAGS.PLAYER.toString());
		if (player!=null) {
			postac=ROTATO.getBohaterAnimacja();
			// Assumes the player marker carries a ComponentSpine with a live animation state,
			// because the next line dereferences it.
			spinePlayer = (ComponentSpine) player.mExplosionSaveable.findComponent(ComponentSpine.class);
			// Track 0, looping, using the animation name taken from ROTATO.
			spinePlayer.anim.animationState.setAnimation(0,postac, true);	
		}
	
		// Cleared after loading so the new level starts unpaused with the timer at zero.
		ROTATO.pauseActive=false;
		ROTATO.czasGry=0f;
		ROTATO.koniecPlanszy=false;
	}

	@Override
	public void draw(SpriteBatch sb, PolygonSpriteBatch polybatch){
		super.draw(sb, polybatch);
	}

	@Override
	public void onLoadEndScenario(DefinitionScenario scenario) {
		super.onLoadEndScenario(scenario);
	}

	@Override
	public boolean touchDown(final int x, final int y, final int pointer, final int button) {
		boolean result=false;
		boolean wynik = super.touchDown(x, y, pointer, button);
		
		// In a player build outside the GAMEPLAY0 scenario no brushing happens and the superclass
		// answer is returned unchanged.
		if (GameApplication.instance.playerBuild && ! StageManager.getScenario().tp.equals(ScenarioType.GAMEPLAY0)) {
			result=wynik;
		}
		
		else
		if (wynik==false && !ROTATO.pauseActive)
		{
			if (GameApplication.instance.playerBuild) {		// app in play mode				
				// touchCutting is true only when playerBrushAt returns an object, and the method
				// still reports false here.
				touchCutting = playerBrushAt(x, y, true, false, false,true)!=null;
			}
			else if (GameApplication.warnIfNotLoaded) {	 // app in edit mode
				if (button == Input.Buttons.LEFT && ((EditorState.getEditMode()) == EDIT_MODE.BRUSH))
				{
					playerBrushAt(x, y, true, false, false,true);
					touchCutting=true;
					result=true;
				}
			}else {
				// With neither flag set, a left press brushes but the result stays false.
				if (button == Input.Buttons.LEFT)
					playerBrushAt(x, y, true, false, false,true);
			}
		}
		else {
			result=wynik;
		}

		return result;
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		boolean result=false;
		// When the superclass consumes the drag, control falls through to the final return of
		// true.
		if (!super.touchDragged(screenX, screenY, pointer))
		{
			if (!ROTATO.pauseActive){
				if (GameApplication.instance.playerBuild)  {	// app is in play mode
					if (Gdx.input.isButtonPressed(Input.Buttons.LEFT)) {
						playerBrushAt(screenX, screenY, false, true, false,true);
						return result;
					}
				}
	
				else if (GameApplication.warnIfNotLoaded) {	// app is in edit mode
					if (Gdx.input.isButtonPressed(Input.Buttons.LEFT) && EditorState.getEditMode().equals(EDIT_MODE.BRUSH)) {
						// This edit-mode call is the only drag call that passes false as the last
						// flag.
						playerBrushAt(screenX, screenY, false, true, false,false);
						return true;
					}
				}
				else {
					if (Gdx.input.isButtonPressed(Input.Buttons.LEFT)) {
						playerBrushAt(screenX, screenY, false, true, false,true);
						return result;
					}						
				}
			}
		}
		// Reached when paused, when the left button is not held, or when the superclass consumed
		// the drag.
		return true;
	}

	@Override
	public boolean touchUp(final int x, final int y, final int pointer, final int button) {
		boolean result=true;
		boolean wynik = super.touchUp(x, y, pointer, button);

		// Both components must be nonzero, so a vector such as (5, 0) takes the else branch and
		// playerBrushAt is not called.
		if (mLastBrushExecutionVector.x!= 0 && mLastBrushExecutionVector.y!= 0){
			playerBrushAt(x, y, false, false, true, false);
			// Cleared so the next press starts without a leftover direction.
			mLastBrushExecutionVector.set(Vector2.Zero);
		}
		else
		{
			mLastBrushExecutionVector.set(Vector2.Zero);
			result=wynik;
		}
		
		return result;
	}
	
}
