/*
 * Turns two tagged HUD actors into hold-to-steer buttons for the FISHFLY player. After the base
 * class has built the stage from the save file, each button gets a listener. On touch down, if the
 * stage is enabled and the inherited handling has not consumed the touch, the button plays a short
 * scale pulse and the matching touching flag on the current project's player is set. Touch up
 * clears that flag. The only state shared with the game is those two player flags, reached through
 * ProjectManager.currentProject's FISHFLY logic.
 */
package gamelogic.fishfly;

import axl.actors.ActorInputListener;
import axl.actors.InputEvent;
import axl.actors.SceneActor;
import axl.actors.actions.ActionSequence;
import axl.actors.actions.ClippedScaleToAction;
import axl.actors.actions.ClippedTouchableAction;
import app.core.GameApplication;
import app.core.ProjectManager;
import axl.editor.io.DefinitionScenarioStageOptions;
import axl.editor.io.Savefile;
import app.render.ClippedBatch;
import game.stages.BasicStage;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.viewport.Viewport;

public class FISHFLYStageSimulationHud extends BasicStage {

	public FISHFLYStageSimulationHud(Savefile save, DefinitionScenarioStageOptions stage){
		super(save, stage);
	}

	/**
	 * Variant for callers that supply their own viewport, application, batch and shape renderer;
	 * both constructors hand everything to BasicStage.
	 */
	public FISHFLYStageSimulationHud(Savefile save, Viewport viewport, GameApplication game_instance, ClippedBatch batch_game, ShapeRenderer shapeRenderer, DefinitionScenarioStageOptions sd) {
		super(save, viewport, game_instance, batch_game, shapeRenderer,sd);
	}

	@Override
	public void applyFromSaveFile(Savefile _file) {
		// The base call must come first: it builds the actors from the save file, and the tag
		// lookups below search the tree it creates.
		super.applyFromSaveFile(_file);

		// A missing tag leaves that button without a listener; findActorByTag returns null, so the cast
		// does not throw.
		SceneActor goLeft = getRoot().findActorByTag(FISHFLY.TAGS.HUD_LEFT.toString());
		if(goLeft != null){
			goLeft.addListener(new ActorInputListener(){
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					// A disabled stage declines the touch by returning false, so no pulse is
					// played and the player flag is not set.
					if(!FISHFLYStageSimulationHud.this.isEnabled()) return false;

					// When the inherited handling reports the touch as consumed, the method
					// returns true at once, with no pulse and no flag.
					boolean prio = super.touchDown(event, x, y, pointer, button);
					if(prio) return true;
					
					FISHFLY logic = ((FISHFLY)ProjectManager.currentProject.getLogic());
					// Clearing first drops a pulse still running from an earlier tap, so two
					// pulses never act on the button together.
					goLeft.clearActions();
					{
						// Touch is switched off, the button scales to 1.1 and back to 1.0 with
						// 0.1f given to each scale step, then touch is switched on again.
						ActionSequence sequence = new ActionSequence();
						sequence.addChildAction(new ClippedTouchableAction(Touchable.disabled));
						sequence.addChildAction(new ClippedScaleToAction(0.1f, Interpolation.linear, 1.1f, 1.1f));
						sequence.addChildAction(new ClippedScaleToAction(0.1f, Interpolation.linear, 1.0f, 1.0f));
						sequence.addChildAction(new ClippedTouchableAction(Touchable.enabled));
						goLeft.addAction(sequence);
					}
					
					// playingScene can be null outside play; then only the pulse happens.
					if(logic.playingScene != null)logic.playingScene.player.touchingLeft = true;
					return true;
				}
				
				@Override
				public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
					// Touch up does not check isEnabled, so a flag set before the stage was
					// disabled is still cleared.
					FISHFLY logic = ((FISHFLY)ProjectManager.currentProject.getLogic());
					if(logic.playingScene != null)logic.playingScene.player.touchingLeft = false;
				}

			});
		}

		// Mirrors the left button but drives touchingRight.
		SceneActor goRight = getRoot().findActorByTag(FISHFLY.TAGS.HUD_RIGHT.toString());
		if(goRight != null){
			goRight.addListener(new ActorInputListener(){
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					if(!FISHFLYStageSimulationHud.this.isEnabled()) return false;
					
					boolean prio = super.touchDown(event, x, y, pointer, button);
					if(prio) return true;

					FISHFLY logic = ((FISHFLY)ProjectManager.currentProject.getLogic());
					goRight.clearActions();
					{
						ActionSequence sequence = new ActionSequence();
						sequence.addChildAction(new ClippedTouchableAction(Touchable.disabled));
						sequence.addChildAction(new ClippedScaleToAction(0.1f, Interpolation.linear, 1.1f, 1.1f));
						sequence.addChildAction(new ClippedScaleToAction(0.1f, Interpolation.linear, 1.0f, 1.0f));
						sequence.addChildAction(new ClippedTouchableAction(Touchable.enabled));
						goRight.addAction(sequence);
					}
					
					if(logic.playingScene != null)logic.playingScene.player.touchingRight = true;
					return true;
				}

				@Override
				public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
					FISHFLY logic = ((FISHFLY)ProjectManager.currentProject.getLogic());
					if(logic.playingScene != null)logic.playingScene.player.touchingRight = false;
				}
			});
		}
	}

	@Override
	public void draw (SpriteBatch spriteBatch,PolygonSpriteBatch polygonSpriteBatch) {
		super.draw(spriteBatch,polygonSpriteBatch);		
	}
	
	
	
}
