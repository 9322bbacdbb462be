/*
 * Runs the in-game HUD stage of the bounce game. It fills text actors found by tag with the time,
 * points, best time and score, and wires the on-screen buttons to the player's control flags.
 * applyFromSaveFile must run first: it looks up the actors and text components that act later
 * writes to, and it settles the static BOUNCE.tutorialTime that both of them read. act then polls
 * the shared BOUNCE logic and redraws the timer and point counter. onLoadEndScenario adds the
 * next-level action on the success scenario, and toTime and toTime2 turn seconds into "mm:ss:ms"
 * strings.
 */
package gamelogic.bounce;

import axl.actors.ActorInputListener;
import axl.actors.InputEvent;
import axl.actors.SceneActor;
import axl.components.Component_Text;
import app.core.GameApplication;
import app.core.ProjectManager;
import axl.editor.io.DefinitionProjectLevel;
import axl.editor.io.DefinitionProjectWorldItem;
import axl.editor.io.DefinitionScenario;
import axl.editor.io.DefinitionScenarioStageOptions;
import axl.editor.io.Savefile;
import app.render.ClippedBatch;
import axl.scenarios.ScenarioType;
import game.stages.BasicStage;
import game.stages.StageManager;

import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.utils.StringBuilder;
import com.badlogic.gdx.utils.viewport.Viewport;

public class BOUNCEStageSimulationHud extends BasicStage {
    /**
     * Actors and their text components are looked up by tag in applyFromSaveFile; each stays null
     * when the loaded scene has no actor with that tag.
     */
    transient SceneActor best_time;
    transient Component_Text btime;
    transient SceneActor counter;
    transient Component_Text cpoint;
    transient Component_Text ctime;
    transient SceneActor current_point_max;
    transient SceneActor current_time;
    transient Component_Text licznik;
    transient SceneActor score;
    transient Component_Text stime;
    transient Component_Text tekst;
    transient SceneActor timer;
    /**
     * Last play time shown on the timer, kept between frames so the display stays frozen while the
     * player's minusTime flag is set and minusTimeSum is non-zero.
     */
    transient float czasGry = 0f;
    /**
     * Reused builders, cleared with setLength(0) before each use, so the per-frame text is built
     * without a new builder each time.
     */
    protected final StringBuilder liczbaPunktow = new StringBuilder();
    protected final StringBuilder czasRozgrywki = new StringBuilder();
    /**
     * Seconds accumulated since the last HUD refresh.
     */
    float pc = 0f;

    public BOUNCEStageSimulationHud(Savefile savefile, DefinitionScenarioStageOptions definitionScenarioStageOptions) {
        super(savefile, definitionScenarioStageOptions);
    }

    public BOUNCEStageSimulationHud(Savefile savefile, Viewport viewport, GameApplication gameApplication, ClippedBatch clippedBatch, ShapeRenderer shapeRenderer, DefinitionScenarioStageOptions definitionScenarioStageOptions) {
        super(savefile, viewport, gameApplication, clippedBatch, shapeRenderer, definitionScenarioStageOptions);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        this.pc += delta;
        // refresh the HUD texts at most every 0.01 s
        if (this.pc > 0.01f) {
            BOUNCE bounce = (BOUNCE) ProjectManager.currentProject.getLogic();
            // With no scene, player or timer actor the texts are skipped, but pc is still reset
            // below, so the next try waits for another full interval.
            if (!(bounce.playingScene == null || bounce.playingScene.player == null || this.timer == null)) {
                // While stopTime is set, the timer shows the stored BOUNCE.currentTime plus
                // tutorial time instead of the live scene clock.
                if (bounce.playingScene.player.stopTime) {
                    tekst.setText(toTime2(BOUNCE.currentTime + BOUNCE.tutorialTime), false);
                } else if (bounce.playingScene.player.minusTime) {
                    // While minusTime is set, the timer shows only the tutorial time if nothing
                    // has been subtracted yet, and otherwise keeps the last czasGry.
                    if (bounce.playingScene.player.minusTimeSum == 0.0f) {
                        tekst.setText(toTime2(BOUNCE.tutorialTime), false);
                    } else {
                        tekst.setText(toTime2(this.czasGry), false);
                    }
                } else {
                    // Live time is the scene clock minus the time spent in minusTime, plus the
                    // carried tutorial time; elapsed 12.5, minusTimeSum 2 and tutorialTime 3 give
                    // 13.5, shown as "00:13:500".
                    this.czasGry = (bounce.playingScene.sceneTimeElapsed - bounce.playingScene.player.minusTimeSum) + BOUNCE.tutorialTime;
                    tekst.setText(toTime2(this.czasGry), false);
                }
                this.liczbaPunktow.setLength(0);
                // Counter text is "collected/max" with no spaces, e.g. "3/10", unlike the "0 /
                // max" written at load.
                this.liczbaPunktow.append(bounce.playingScene.player.punkty).append("/").append(bounce.playingScene.maxPoint);
                this.licznik.setText(this.liczbaPunktow.toString(), false);
            }
            this.pc = 0.0f;
        }
    }

    @Override
    public void applyFromSaveFile(Savefile savefile) {
        super.applyFromSaveFile(savefile);
        // Order matters here: the tutorial times are settled before any time text is written, and
        // the timer and counter lookups feed the check near the end.
        this.timer = getRoot().findActorByTag(BOUNCE.TAGS.PREFAB_TIMER.toString());
        this.counter = getRoot().findActorByTag(BOUNCE.TAGS.PREFAB_COUNTER.toString());
        // Tutorial time is dropped from level 2 on, or when the scenario name contains "RESTART"
        // in any letter case; the sum below then comes out as 0.
        if (BOUNCE.currentLevel >= 2 || (StageManager.getScenario() != null && StageManager.getScenario().name.toUpperCase().indexOf("RESTART") >= 0)) {
            BOUNCE.tutorialTime = 0.0f;
            BOUNCE.tutorialTime1 = 0.0f;
            BOUNCE.tutorialTime2 = 0.0f;
        }
        // tutorialTime is always rebuilt from its two parts, so any value left from an earlier
        // stage is replaced.
        BOUNCE.tutorialTime = BOUNCE.tutorialTime1 + BOUNCE.tutorialTime2;
        this.current_time = getRoot().findActorByTag(BOUNCE.TAGS.CURRENT_TIME.toString());
        if (this.current_time != null) {
            // When a current-time actor exists, tutorial time is also zeroed unless a level is set
            // and its ID contains "bondi-tutorial". This changes the static value that the timer
            // text and act read later.
            if (!(StageManager.getLevel() == null || StageManager.getLevel().levelID.toLowerCase().indexOf("bondi-tutorial") >= 0)) {
                BOUNCE.tutorialTime = 0.0f;
            }
            this.ctime = (Component_Text) this.current_time.mExplosionSaveable.findComponent(Component_Text.class);
            this.ctime.setText("" + toTime(BOUNCE.currentTime + BOUNCE.tutorialTime, false), true);
        }
        this.current_point_max = getRoot().findActorByTag(BOUNCE.TAGS.CURRENT_POINT_MAX.toString());
        if (this.current_point_max != null) {
            this.cpoint = (Component_Text) this.current_point_max.mExplosionSaveable.findComponent(Component_Text.class);
            this.cpoint.setText(BOUNCE.currentScore + " / " + BOUNCE.currentScoreMax, true);
        }
        this.best_time = getRoot().findActorByTag(BOUNCE.TAGS.BEST_TIME.toString());
        if (this.best_time != null) {
            this.btime = (Component_Text) this.best_time.mExplosionSaveable.findComponent(Component_Text.class);
            if (!(StageManager.getScenario() == null || StageManager.getWorld() == null)) {
                String bst_key = BOUNCE.getKey(StageManager.getWorld(), StageManager.getLevel());
                // Best time is stored in the logic config as milliseconds, under a key built from
                // the world and level; the value is 0 when absent.
                long bat = ProjectManager.currentProject.getLogic().getConfig().getLong(bst_key, 0);
                // Values of 1000 ms or less count as no record and show "- - -"; for example,
                // 65432 becomes 65.432 s and "01:05:432".
                String aux = bat > 1000 ? toTime(((float) bat) / 1000.0f, true) : "- - -";
                this.btime.setText(aux, true);
                // On a tutorial level without a next button, both the best time and its label are
                // hidden.
                if (StageManager.getLevel().levelID.toLowerCase().indexOf("tutorial") >= 0 && getRoot().findActorByTag(BOUNCE.TAGS.NEXT_BUTTON.toString()) == null) {
                    this.best_time.setVisible(false);
                    SceneActor best_time_text = getRoot().findActorByTag(BOUNCE.TAGS.BEST_TIME_TEXT.toString());
                    if (best_time_text != null) {
                        best_time_text.setVisible(false);
                    }
                }
            }
        }
        this.score = getRoot().findActorByTag(BOUNCE.TAGS.SCORE.toString());
        if (this.score != null) {
            this.stime = (Component_Text) this.score.mExplosionSaveable.findComponent(Component_Text.class);
            // Score counts down from 300000 by the elapsed milliseconds and stops at 0:
            // currentTime 42.5 gives 257500, and anything from 300 s on shows "0".
            long st = 300000 - ((long) (BOUNCE.currentTime * 1000.0f));
            String aux2 = st > 0 ? st + "" : "0";
            this.stime.setText(aux2, true);
        }
        // Timer and counter components are only taken when a scene is playing and both actors
        // exist; act writes to them later.
        if (!(((BOUNCE) ProjectManager.currentProject.getLogic()).playingScene == null || this.timer == null || this.counter == null)) {
            this.tekst = (Component_Text) this.timer.mExplosionSaveable.findComponent(Component_Text.class);
            this.tekst.setText(toTime(BOUNCE.currentTime + BOUNCE.tutorialTime, false), true);
            this.licznik = (Component_Text) this.counter.mExplosionSaveable.findComponent(Component_Text.class);
            this.licznik.setText("0 / " + BOUNCE.currentScoreMax, true);
        }
        SceneActor restart = getRoot().findActorByName("restart");
        if (restart != null) {
            // Restart pauses the player, deactivates its physics body and clears the three touch
            // flags, so no direction stays held while paused.
            restart.addListener(new ActorInputListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    // Each button listener ignores touches while the stage is disabled and lets
                    // the base listener claim the touch first; otherwise it applies its effect and
                    // returns true.
                    if (!BOUNCEStageSimulationHud.this.isEnabled()) {
                        return false;
                    }
                    if (super.touchDown(event, x, y, pointer, button)) {
                        return true;
                    }
                    BOUNCE bounce = (BOUNCE) ProjectManager.currentProject.getLogic();
                    if (bounce.playingScene != null && bounce.playingScene.player != null) {
                        bounce.playingScene.player.pauseActive = true;
                        bounce.playingScene.player.getBody().setActive(false);
                        bounce.playingScene.player.touchingUp = false;
                        bounce.playingScene.player.touchingLeft = false;
                        bounce.playingScene.player.touchingRight = false;
                    }
                    return true;
                }
            });
        }
        SceneActor backbutton = getRoot().findActorByName("backbutton");
        if (backbutton != null) {
            // Back resumes play: it clears the pause, resets licznik and kierunek, zeroes linear
            // and angular velocity and reactivates the body.
            backbutton.addListener(new ActorInputListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    if (!BOUNCEStageSimulationHud.this.isEnabled()) {
                        return false;
                    }
                    if (super.touchDown(event, x, y, pointer, button)) {
                        return true;
                    }
                    BOUNCE bounce = (BOUNCE) ProjectManager.currentProject.getLogic();
                    if (bounce.playingScene != null && bounce.playingScene.player != null) {
                        bounce.playingScene.player.pauseActive = false;
                        bounce.playingScene.player.licznik = 0;
                        bounce.playingScene.player.kierunek = 0;
                        bounce.playingScene.player.getBody().setLinearVelocity(0.0f, 0.0f);
                        bounce.playingScene.player.getBody().setAngularVelocity(0.0f);
                        bounce.playingScene.player.getBody().setActive(true);
                    }
                    return true;
                }
            });
        }
        SceneActor sa = getRoot().findActorByTag(BOUNCE.TAGS.HUD_JUMP.toString());
        if (sa != null) {
            // Existing listeners are removed so this one alone drives touchingUp, setting it on
            // press and clearing it on release.
            sa.clearListeners();
            sa.addListener(new ActorInputListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    if (!BOUNCEStageSimulationHud.this.isEnabled()) {
                        return false;
                    }
                    if (super.touchDown(event, x, y, pointer, button)) {
                        return true;
                    }
                    BOUNCE gameLogic = (BOUNCE) ProjectManager.currentProject.getLogic();
                    if (gameLogic.playingScene != null && gameLogic.playingScene.player != null) {
                        gameLogic.playingScene.player.touchingUp = true;
                    }
                    return true;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    // Release clears the flag only while the stage is enabled.
                    if (BOUNCEStageSimulationHud.this.isEnabled()) {
                        BOUNCE gameLogic = (BOUNCE) ProjectManager.currentProject.getLogic();
                        if (gameLogic.playingScene != null && gameLogic.playingScene.player != null) {
                            gameLogic.playingScene.player.touchingUp = false;
                        }
                    }
                }
            });
        }
        SceneActor sa2 = getRoot().findActorByTag(BOUNCE.TAGS.HUD_GO_LEFT.toString());
        if (sa2 != null) {
            // Same pattern as the jump button, for touchingLeft.
            sa2.clearListeners();
            sa2.addListener(new ActorInputListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    if (!BOUNCEStageSimulationHud.this.isEnabled()) {
                        return false;
                    }
                    if (super.touchDown(event, x, y, pointer, button)) {
                        return true;
                    }
                    BOUNCE gameLogic = (BOUNCE) ProjectManager.currentProject.getLogic();
                    if (gameLogic.playingScene != null && gameLogic.playingScene.player != null) {
                        gameLogic.playingScene.player.touchingLeft = true;
                    }
                    return true;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    if (BOUNCEStageSimulationHud.this.isEnabled()) {
                        BOUNCE gameLogic = (BOUNCE) ProjectManager.currentProject.getLogic();
                        if (gameLogic.playingScene != null && gameLogic.playingScene.player != null) {
                            gameLogic.playingScene.player.touchingLeft = false;
                        }
                    }
                }
            });
        }
        SceneActor sa3 = getRoot().findActorByTag(BOUNCE.TAGS.HUD_GO_RIGHT.toString());
        if (sa3 != null) {
            // Same pattern as the jump button, for touchingRight.
            sa3.clearListeners();
            sa3.addListener(new ActorInputListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    if (!BOUNCEStageSimulationHud.this.isEnabled()) {
                        return false;
                    }
                    if (super.touchDown(event, x, y, pointer, button)) {
                        return true;
                    }
                    BOUNCE gameLogic = (BOUNCE) ProjectManager.currentProject.getLogic();
                    if (gameLogic.playingScene != null && gameLogic.playingScene.player != null) {
                        gameLogic.playingScene.player.touchingRight = true;
                    }
                    return true;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    if (BOUNCEStageSimulationHud.this.isEnabled()) {
                        BOUNCE gameLogic = (BOUNCE) ProjectManager.currentProject.getLogic();
                        if (gameLogic.playingScene != null && gameLogic.playingScene.player != null) {
                            gameLogic.playingScene.player.touchingRight = false;
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onLoadEndScenario(DefinitionScenario loadedScenario) {
        super.onLoadEndScenario(loadedScenario);
        // Only the GAMEPLAY0_SUCCESS scenario gets a next-level action; the world and level are
        // captured when the scenario loads, not when the button is pressed.
        if (StageManager.getScenario().tp.equals(ScenarioType.GAMEPLAY0_SUCCESS)) {
            final DefinitionProjectWorldItem world = StageManager.getWorld();
            final DefinitionProjectLevel currentLevel = StageManager.getLevel();
            SceneActor nextButton = getRoot().findActorByTag(BOUNCE.TAGS.NEXT_BUTTON.toString());
            if (nextButton != null) {
                nextButton.addListener(new ActorInputListener() {
                    @Override
                    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                        boolean handled;
                        // The next level is the one after the current level in the world's list.
                        // On the last level, e.g. index 4 of 5, 5 is not below 5 and the touch
                        // goes to the base listener; a level missing from the list gives -1, so
                        // the first level starts.
                        int idx = world.levels.indexOf(currentLevel);
                        if (idx + 1 < world.levels.size()) {
                            // Starts the next level with a scenario looked up by a fixed ID in the
                            // current project.
                            StageManager.startScenario(world, world.levels.get(idx + 1), ProjectManager.getCurrentProject().mScenarios.find("4aa4048d-c0c1-40a8-a38f-15a28786f8d6"), true);
                            handled = true;
                        } else {
                            handled = super.touchDown(event, x, y, pointer, button);
                        }
                        return handled;
                    }
                });
            }
        }
    }

    /**
     * Formats seconds as "mm:ss:" plus milliseconds; minutes wrap at 60, so hours are dropped
     * (3700 s gives "01:40:..."). With czy0 false the milliseconds come from the fraction, padded
     * to three digits, so 75.25 gives "01:15:250".
     */
    public String toTime(float czas, boolean czy0) {
        long miliseconds = 0;
        String sMiliseconds = "000";
        if (!czy0) {
            miliseconds = (long) (1000.0f * (czas % 1.0f));
        } else {
            // With czy0 true the digits after the point in Float.toString are used as text and
            // padded on the right to three: 65.4 gives "400". Longer fractions are kept whole, and
            // a string without a point gives "000".
            String temp = Float.toString(czas);
            int i = temp.indexOf(".") + 1;
            if (i > 1) {
                sMiliseconds = temp.substring(i);
                if (sMiliseconds.length() == 1) {
                    sMiliseconds = sMiliseconds + "00";
                }
                if (sMiliseconds.length() == 2) {
                    sMiliseconds = sMiliseconds + "0";
                }
            } else {
                sMiliseconds = "000";
            }
        }
        long seconds = ((long) czas) % 60;
        long minutes = (((long) czas) / 60) % 60;
        if (!czy0) {
            return String.format("%02d:%02d:%03d", new Object[]{Long.valueOf(minutes), Long.valueOf(seconds), Long.valueOf(miliseconds)});
        }
        return String.format("%02d:%02d:", new Object[]{Long.valueOf(minutes), Long.valueOf(seconds)}) + sMiliseconds;
    }

    /**
     * Same layout as toTime without the czy0 mode, built by hand in the shared czasRozgrywki
     * instead of String.format: 125.25 gives minutes 2, seconds 5, milliseconds 250 and
     * "02:05:250".
     */
    public String toTime2(float czas) {
        long miliseconds = (long) (1000.0f * (czas % 1.0f));
        long seconds = ((long) czas) % 60;
        long minutes = (((long) czas) / 60) % 60;
        this.czasRozgrywki.setLength(0);
        // A zero field gets one extra zero before it (two for milliseconds), so 0 minutes prints
        // "00" and 0 milliseconds prints "000".
        if (minutes == 0) {
            this.czasRozgrywki.append("0");
        }
        if (minutes < 10 && minutes > 0) {
            this.czasRozgrywki.append("0");
        }
        this.czasRozgrywki.append(minutes).append(":");
        if (seconds == 0) {
            this.czasRozgrywki.append("0");
        }
        if (seconds < 10 && seconds > 0) {
            this.czasRozgrywki.append("0");
        }
        this.czasRozgrywki.append(seconds).append(":");
        if (miliseconds == 0) {
            this.czasRozgrywki.append("00");
        }
        if (miliseconds < 10 && miliseconds > 0) {
            this.czasRozgrywki.append("00");
        }
        if (miliseconds < 100 && miliseconds >= 10) {
            this.czasRozgrywki.append("0");
        }
        this.czasRozgrywki.append(miliseconds);
        return this.czasRozgrywki.toString();
    }

    /**
     * The touch overrides only delegate to the base stage.
     */
    @Override
    public boolean touchDown(int x, int y, int pointer, int button) {
        return super.touchDown(x, y, pointer, button);
    }

    @Override
    public boolean touchDragged(int x, int y, int t) {
        return super.touchDragged(x, y, t);
    }

    @Override
    public boolean touchUp(int x, int y, int pointer, int button) {
        return super.touchUp(x, y, pointer, button);
    }
}
