/*
 * Turns touches on three tagged on-screen controls into boolean flags on the current project's
 * logic, which is cast to CARTOON_A. After the base stage applies a save, each HUD actor found by
 * its jump, left or right tag has its listeners cleared and gets one new listener: touch down sets
 * the matching flag, and touch up clears it. While the stage is disabled both handlers do nothing,
 * and a control that is not found is skipped. The three raw touch overrides at the end only pass
 * through to BasicStage.
 */
package gamelogic.cartoon.v1;

import axl.actors.ActorInputListener;
import axl.actors.InputEvent;
import axl.actors.SceneActor;
import app.core.GameApplication;
import app.core.ProjectManager;
import axl.editor.io.DefinitionScenarioStageOptions;
import axl.editor.io.Savefile;
import app.render.ClippedBatch;
import game.stages.BasicStage;

import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.utils.viewport.Viewport;

public class CARTOONStageSimulationHud extends BasicStage {

    public CARTOONStageSimulationHud(Savefile save, DefinitionScenarioStageOptions options) {
        super(save, options);
    }

    public CARTOONStageSimulationHud(Savefile save, Viewport viewport, GameApplication app, ClippedBatch batch, ShapeRenderer renderer, DefinitionScenarioStageOptions options) {
        super(save, viewport, app, batch, renderer, options);
    }

    @Override
    public void applyFromSaveFile(Savefile save) {
        // The base load runs first so the tag lookups below see the actors from this save.
        super.applyFromSaveFile(save);

        // Tags are matched by the enum constant's name, for example "HUD_JUMP"; a null result
        // means this save has no jump control, and the block is skipped.
        SceneActor hud = this.getRoot().findActorByTag(CARTOON_A.TAGS.HUD_JUMP.toString());
        if (hud != null) {
            // Removing the existing listeners first leaves the actor with only this listener, even
            // if a later call configures the same actor again.
            hud.clearListeners();
            hud.addListener(new ActorInputListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    // A disabled stage returns false without changing the flag, so the touch is
                    // not claimed.
                    if (!CARTOONStageSimulationHud.this.isEnabled()) return false;
                    // The base listener sees the event first; the flag is set only when it does
                    // not claim the touch, and the touch is then reported as handled.
                    boolean hit = super.touchDown(event, x, y, pointer, button);
                    if (!hit) {
                        ((CARTOON_A) ProjectManager.currentProject.getLogic()).touchingUp = true;
                        hit = true;
                    }
                    return hit;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    // A release while disabled returns early, so a flag set before disabling stays
                    // true until a release arrives while the stage is enabled.
                    if (!CARTOONStageSimulationHud.this.isEnabled()) return;
                    ((CARTOON_A) ProjectManager.currentProject.getLogic()).touchingUp = false;
                }
            });
        }

        // Same wiring as the jump control, driving touchingLeft.
        hud = this.getRoot().findActorByTag(CARTOON_A.TAGS.HUD_LEFT.toString());
        if (hud != null) {
            hud.clearListeners();
            hud.addListener(new ActorInputListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    if (!CARTOONStageSimulationHud.this.isEnabled()) return false;
                    boolean hit = super.touchDown(event, x, y, pointer, button);
                    if (!hit) {
                        ((CARTOON_A) ProjectManager.currentProject.getLogic()).touchingLeft = true;
                        hit = true;
                    }
                    return hit;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    if (!CARTOONStageSimulationHud.this.isEnabled()) return;
                    ((CARTOON_A) ProjectManager.currentProject.getLogic()).touchingLeft = false;
                }
            });
        }

        // Same wiring again, driving touchingRight.
        hud = this.getRoot().findActorByTag(CARTOON_A.TAGS.HUD_RIGHT.toString());
        if (hud != null) {
            hud.clearListeners();
            hud.addListener(new ActorInputListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    if (!CARTOONStageSimulationHud.this.isEnabled()) return false;
                    boolean hit = super.touchDown(event, x, y, pointer, button);
                    if (!hit) {
                        ((CARTOON_A) ProjectManager.currentProject.getLogic()).touchingRight = true;
                        hit = true;
                    }
                    return hit;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    if (!CARTOONStageSimulationHud.this.isEnabled()) return;
                    ((CARTOON_A) ProjectManager.currentProject.getLogic()).touchingRight = false;
                }
            });
        }
    }

    /* touch event handlers */

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        // Each of these three overrides only delegates to BasicStage, so BasicStage's behaviour is
        // unchanged.
        return super.touchDown(screenX, screenY, pointer, button);
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        return super.touchDragged(screenX, screenY, pointer);
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        return super.touchUp(screenX, screenY, pointer, button);
    }
}
