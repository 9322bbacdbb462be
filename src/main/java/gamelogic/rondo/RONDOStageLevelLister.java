/*
 * Scrolls a vertically laid-out level-select stage and shows a star-rating animation on each boss
 * marker. Dragging moves the camera directly within a bound chosen per layout, while a fling
 * stores a speed that act applies as decaying inertia to every level-list stage held by the stage
 * manager. Three static fields carry state across instances: panning turns inertia off, cameraVelY
 * holds the fling speed, and lastCameraPos keeps the camera position from dispose so the next
 * applyFromSaveFile can restore it. The gesture detector is installed only for select-level
 * scenarios.
 */
package gamelogic.rondo;

import axl.components.ComponentSpine;
import app.core.ClippedApplication;
import app.core.FrameState;
import app.core.GameApplication;
import app.core.ProjectManager;
import axl.editor.io.DefinitionScenarioStageOptions;
import axl.editor.io.Savefile;
import app.render.RenderBundle;
import app.render.ClippedBatch;
import axl.scenarios.ScenarioType;
import game.stages.ScenarioStage;
import game.stages.StageManager;
import game.stages.BrushStage;
import axl.actors.MarkerActor;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.viewport.Viewport;

/**
 * A BrushStage whose camera moves only on y; both constructors pass their arguments straight to
 * BrushStage.
 */
public class RONDOStageLevelLister extends BrushStage {



    public RONDOStageLevelLister(Savefile file, DefinitionScenarioStageOptions options) {
        super(file, options);
    }

    public RONDOStageLevelLister(Savefile file, Viewport mViewportAspectFill, GameApplication a, ClippedBatch clippedBatch, ShapeRenderer shapeRenderer, DefinitionScenarioStageOptions definitionStageOptions) {
        super(file, mViewportAspectFill,a, clippedBatch, shapeRenderer, definitionStageOptions);
    }

    /**
     * Written only in dispose and static, so it outlives the disposed stage; it stays null until
     * the first dispose, which makes applyFromSaveFile fall back to the top of the list.
     */
    static Vector2 lastCameraPos;

    /**
     * True between a pan and panStop; while true, act skips inertia so the finger alone drives the
     * camera. touchDown and dispose reset it.
     */
    static boolean panning = false;

    /**
     * World units added to camera y on each act call; fling sets it to velocityY / 100, so a 1500
     * px/s fling gives 15.
     */
    static float cameraVelY = 0;

    @Override
    public void act(float delta, SpriteBatch batch, ClippedBatch reusabledObjects, ShapeRenderer shapeRenderer, BitmapFont squarishFont14, RenderBundle renderBundle) {
        super.act(delta, batch, reusabledObjects, shapeRenderer, squarishFont14, renderBundle);

        if (!panning) {
            // apply fling inertia to every level-list stage, each clamped to its own scroll range
            for (ScenarioStage stage : GameApplication.instance.stageManager.stages) {

                // Stages are matched on their toString. Both "rondo-levels2b" and "rondo-levels2c"
                // contain "rondo-levels2", so the two indexOf < 0 checks keep them out of this
                // branch and each stage moves once, within its own bound. A stage matching none of
                // the three gets no inertia.
                if (stage.toString().indexOf("rondo-levels2") >= 0 && stage.toString().indexOf("rondo-levels2b") < 0 && stage.toString().indexOf("rondo-levels2c") < 0) {
                    OrthographicCamera cam = (OrthographicCamera) stage.getCamera();
                    cam.position.y += cameraVelY;
                    // 240 * 5 = 1200, so y stays within [-1200, 1200], the same bound pan uses by
                    // default.
                    cam.position.y = MathUtils.clamp(cam.position.y, -240 * 5f, 240 * 5f);
                    // update recomputes the camera matrices; without it the moved position would
                    // not reach rendering.
                    cam.update();
                }

                if (stage.toString().indexOf("rondo-levels2b") >= 0) {
                    OrthographicCamera cam = (OrthographicCamera) stage.getCamera();
                    cam.position.y += cameraVelY;
                    // 240 * 3.125 = 750, the same value pan uses as maxpan for rondo-levels2b.
                    cam.position.y = MathUtils.clamp(cam.position.y, -240 * 3.125f, 240 * 3.125f);
                    cam.update();
                }

                if (stage.toString().indexOf("rondo-levels2c") >= 0) {
                    OrthographicCamera cam = (OrthographicCamera) stage.getCamera();
                    cam.position.y += cameraVelY;
                    // 240 * 3.25 = 780, the same value pan uses for rondo-levels2c.
                    cam.position.y = MathUtils.clamp(cam.position.y, -240 * 3.250f, 240 * 3.250f);
                    cam.update();
                }

            }
            // Decay runs once, after the loop, so every matched stage moved by the same step this
            // frame. While ClippedApplication.warnIfNotLoaded is true the velocity is not decayed.
            if (!ClippedApplication.warnIfNotLoaded) {
                // Decay is per call and not scaled by delta. Starting at 15, 15 * 0.97^n first
                // drops below 0.1 at n = 165. The snap to zero then stops the lists instead of
                // letting them creep forever.
                cameraVelY *= 0.97f;
                if (Math.abs(cameraVelY) < 0.1f) cameraVelY = 0;
            }
        }

    }

    @Override
    public void applyFromSaveFile(Savefile localFile) {

        super.applyFromSaveFile(localFile);

        // Restores both x and y from the last dispose and forces z to 0. The value is not clamped
        // here.
        if (lastCameraPos != null) {
            ((OrthographicCamera) getCamera()).position.set(lastCameraPos.x, lastCameraPos.y, 0);
            getCamera().update();
        } else {
            ((OrthographicCamera) getCamera()).position.y = 240 * 5f;
            getCamera().update();
        }

        // Each block below sets one boss marker. A missing tag is skipped. Otherwise the config
        // number RONDO.bossN_star, default 0, picks a looping Spine animation on track 0: 3 gives
        // "trzy_new", 2 gives "dwie_new", 1 gives "jedna_new", and any other value, including 0,
        // negatives or values above 3, gives "zero_new". For example, a stored 2 for boss 1 sets
        // "dwie_new" on BOSS_STAR1.
        MarkerActor star = (MarkerActor) getRoot().findActorByTag(RONDO.TAGS.BOSS_STAR1.toString());
        if (star != null) {
            ComponentSpine spineSaveable = (ComponentSpine) star.mExplosionSaveable.findComponent(ComponentSpine.class);
            // The rating is read on each load, so a score saved since the last visit shows the
            // next time this stage is applied.
            int boss1Stars = ProjectManager.currentProject.getLogic().getConfig().getNumber("RONDO.boss1_star", 0);
            String anim = boss1Stars == 3 ? "trzy_new" : boss1Stars == 2 ? "dwie_new" : boss1Stars == 1 ? "jedna_new" : "zero_new";
            spineSaveable.anim.animationState.setAnimation(0, anim, true);
        }

        // Same mapping for marker 2 with key RONDO.boss2_star. The blocks for 3 through 20 repeat
        // it, each pairing BOSS_STARn with RONDO.bossn_star.
        star = (MarkerActor) getRoot().findActorByTag(RONDO.TAGS.BOSS_STAR2.toString());
        if (star != null) {
            ComponentSpine spineSaveable = (ComponentSpine) star.mExplosionSaveable.findComponent(ComponentSpine.class);
            int boss1Stars = ProjectManager.currentProject.getLogic().getConfig().getNumber("RONDO.boss2_star", 0);
            String anim = boss1Stars == 3 ? "trzy_new" : boss1Stars == 2 ? "dwie_new" : boss1Stars == 1 ? "jedna_new" : "zero_new";
            spineSaveable.anim.animationState.setAnimation(0, anim, true);
        }

        star = (MarkerActor) getRoot().findActorByTag(RONDO.TAGS.BOSS_STAR3.toString());
        if (star != null) {
            ComponentSpine spineSaveable = (ComponentSpine) star.mExplosionSaveable.findComponent(ComponentSpine.class);
            int boss1Stars = ProjectManager.currentProject.getLogic().getConfig().getNumber("RONDO.boss3_star", 0);
            String anim = boss1Stars == 3 ? "trzy_new" : boss1Stars == 2 ? "dwie_new" : boss1Stars == 1 ? "jedna_new" : "zero_new";
            spineSaveable.anim.animationState.setAnimation(0, anim, true);
        }

        star = (MarkerActor) getRoot().findActorByTag(RONDO.TAGS.BOSS_STAR4.toString());
        if (star != null) {
            ComponentSpine spineSaveable = (ComponentSpine) star.mExplosionSaveable.findComponent(ComponentSpine.class);
            int boss1Stars = ProjectManager.currentProject.getLogic().getConfig().getNumber("RONDO.boss4_star", 0);
            String anim = boss1Stars == 3 ? "trzy_new" : boss1Stars == 2 ? "dwie_new" : boss1Stars == 1 ? "jedna_new" : "zero_new";
            spineSaveable.anim.animationState.setAnimation(0, anim, true);
        }

        star = (MarkerActor) getRoot().findActorByTag(RONDO.TAGS.BOSS_STAR5.toString());
        if (star != null) {
            ComponentSpine spineSaveable = (ComponentSpine) star.mExplosionSaveable.findComponent(ComponentSpine.class);
            int boss1Stars = ProjectManager.currentProject.getLogic().getConfig().getNumber("RONDO.boss5_star", 0);
            String anim = boss1Stars == 3 ? "trzy_new" : boss1Stars == 2 ? "dwie_new" : boss1Stars == 1 ? "jedna_new" : "zero_new";
            spineSaveable.anim.animationState.setAnimation(0, anim, true);
        }

        star = (MarkerActor) getRoot().findActorByTag(RONDO.TAGS.BOSS_STAR6.toString());
        if (star != null) {
            ComponentSpine spineSaveable = (ComponentSpine) star.mExplosionSaveable.findComponent(ComponentSpine.class);
            int boss1Stars = ProjectManager.currentProject.getLogic().getConfig().getNumber("RONDO.boss6_star", 0);
            String anim = boss1Stars == 3 ? "trzy_new" : boss1Stars == 2 ? "dwie_new" : boss1Stars == 1 ? "jedna_new" : "zero_new";
            spineSaveable.anim.animationState.setAnimation(0, anim, true);
        }

        star = (MarkerActor) getRoot().findActorByTag(RONDO.TAGS.BOSS_STAR7.toString());
        if (star != null) {
            ComponentSpine spineSaveable = (ComponentSpine) star.mExplosionSaveable.findComponent(ComponentSpine.class);
            int boss1Stars = ProjectManager.currentProject.getLogic().getConfig().getNumber("RONDO.boss7_star", 0);
            String anim = boss1Stars == 3 ? "trzy_new" : boss1Stars == 2 ? "dwie_new" : boss1Stars == 1 ? "jedna_new" : "zero_new";
            spineSaveable.anim.animationState.setAnimation(0, anim, true);
        }

        star = (MarkerActor) getRoot().findActorByTag(RONDO.TAGS.BOSS_STAR8.toString());
        if (star != null) {
            ComponentSpine spineSaveable = (ComponentSpine) star.mExplosionSaveable.findComponent(ComponentSpine.class);
            int boss1Stars = ProjectManager.currentProject.getLogic().getConfig().getNumber("RONDO.boss8_star", 0);
            String anim = boss1Stars == 3 ? "trzy_new" : boss1Stars == 2 ? "dwie_new" : boss1Stars == 1 ? "jedna_new" : "zero_new";
            spineSaveable.anim.animationState.setAnimation(0, anim, true);
        }

        star = (MarkerActor) getRoot().findActorByTag(RONDO.TAGS.BOSS_STAR9.toString());
        if (star != null) {
            ComponentSpine spineSaveable = (ComponentSpine) star.mExplosionSaveable.findComponent(ComponentSpine.class);
            int boss1Stars = ProjectManager.currentProject.getLogic().getConfig().getNumber("RONDO.boss9_star", 0);
            String anim = boss1Stars == 3 ? "trzy_new" : boss1Stars == 2 ? "dwie_new" : boss1Stars == 1 ? "jedna_new" : "zero_new";
            spineSaveable.anim.animationState.setAnimation(0, anim, true);
        }

        star = (MarkerActor) getRoot().findActorByTag(RONDO.TAGS.BOSS_STAR10.toString());
        if (star != null) {
            ComponentSpine spineSaveable = (ComponentSpine) star.mExplosionSaveable.findComponent(ComponentSpine.class);
            int boss1Stars = ProjectManager.currentProject.getLogic().getConfig().getNumber("RONDO.boss10_star", 0);
            String anim = boss1Stars == 3 ? "trzy_new" : boss1Stars == 2 ? "dwie_new" : boss1Stars == 1 ? "jedna_new" : "zero_new";
            spineSaveable.anim.animationState.setAnimation(0, anim, true);
        }

        star = (MarkerActor) getRoot().findActorByTag(RONDO.TAGS.BOSS_STAR11.toString());
        if (star != null) {
            ComponentSpine spineSaveable = (ComponentSpine) star.mExplosionSaveable.findComponent(ComponentSpine.class);
            int boss1Stars = ProjectManager.currentProject.getLogic().getConfig().getNumber("RONDO.boss11_star", 0);
            String anim = boss1Stars == 3 ? "trzy_new" : boss1Stars == 2 ? "dwie_new" : boss1Stars == 1 ? "jedna_new" : "zero_new";
            spineSaveable.anim.animationState.setAnimation(0, anim, true);
        }

        star = (MarkerActor) getRoot().findActorByTag(RONDO.TAGS.BOSS_STAR12.toString());
        if (star != null) {
            ComponentSpine spineSaveable = (ComponentSpine) star.mExplosionSaveable.findComponent(ComponentSpine.class);
            int boss1Stars = ProjectManager.currentProject.getLogic().getConfig().getNumber("RONDO.boss12_star", 0);
            String anim = boss1Stars == 3 ? "trzy_new" : boss1Stars == 2 ? "dwie_new" : boss1Stars == 1 ? "jedna_new" : "zero_new";
            spineSaveable.anim.animationState.setAnimation(0, anim, true);
        }

        star = (MarkerActor) getRoot().findActorByTag(RONDO.TAGS.BOSS_STAR13.toString());
        if (star != null) {
            ComponentSpine spineSaveable = (ComponentSpine) star.mExplosionSaveable.findComponent(ComponentSpine.class);
            int boss1Stars = ProjectManager.currentProject.getLogic().getConfig().getNumber("RONDO.boss13_star", 0);
            String anim = boss1Stars == 3 ? "trzy_new" : boss1Stars == 2 ? "dwie_new" : boss1Stars == 1 ? "jedna_new" : "zero_new";
            spineSaveable.anim.animationState.setAnimation(0, anim, true);
        }

        star = (MarkerActor) getRoot().findActorByTag(RONDO.TAGS.BOSS_STAR14.toString());
        if (star != null) {
            ComponentSpine spineSaveable = (ComponentSpine) star.mExplosionSaveable.findComponent(ComponentSpine.class);
            int boss1Stars = ProjectManager.currentProject.getLogic().getConfig().getNumber("RONDO.boss14_star", 0);
            String anim = boss1Stars == 3 ? "trzy_new" : boss1Stars == 2 ? "dwie_new" : boss1Stars == 1 ? "jedna_new" : "zero_new";
            spineSaveable.anim.animationState.setAnimation(0, anim, true);
        }

        star = (MarkerActor) getRoot().findActorByTag(RONDO.TAGS.BOSS_STAR15.toString());
        if (star != null) {
            ComponentSpine spineSaveable = (ComponentSpine) star.mExplosionSaveable.findComponent(ComponentSpine.class);
            int boss1Stars = ProjectManager.currentProject.getLogic().getConfig().getNumber("RONDO.boss15_star", 0);
            String anim = boss1Stars == 3 ? "trzy_new" : boss1Stars == 2 ? "dwie_new" : boss1Stars == 1 ? "jedna_new" : "zero_new";
            spineSaveable.anim.animationState.setAnimation(0, anim, true);
        }

        star = (MarkerActor) getRoot().findActorByTag(RONDO.TAGS.BOSS_STAR16.toString());
        if (star != null) {
            ComponentSpine spineSaveable = (ComponentSpine) star.mExplosionSaveable.findComponent(ComponentSpine.class);
            int boss1Stars = ProjectManager.currentProject.getLogic().getConfig().getNumber("RONDO.boss16_star", 0);
            String anim = boss1Stars == 3 ? "trzy_new" : boss1Stars == 2 ? "dwie_new" : boss1Stars == 1 ? "jedna_new" : "zero_new";
            spineSaveable.anim.animationState.setAnimation(0, anim, true);
        }

        star = (MarkerActor) getRoot().findActorByTag(RONDO.TAGS.BOSS_STAR17.toString());
        if (star != null) {
            ComponentSpine spineSaveable = (ComponentSpine) star.mExplosionSaveable.findComponent(ComponentSpine.class);
            int boss1Stars = ProjectManager.currentProject.getLogic().getConfig().getNumber("RONDO.boss17_star", 0);
            String anim = boss1Stars == 3 ? "trzy_new" : boss1Stars == 2 ? "dwie_new" : boss1Stars == 1 ? "jedna_new" : "zero_new";
            spineSaveable.anim.animationState.setAnimation(0, anim, true);
        }

        star = (MarkerActor) getRoot().findActorByTag(RONDO.TAGS.BOSS_STAR18.toString());
        if (star != null) {
            ComponentSpine spineSaveable = (ComponentSpine) star.mExplosionSaveable.findComponent(ComponentSpine.class);
            int boss1Stars = ProjectManager.currentProject.getLogic().getConfig().getNumber("RONDO.boss18_star", 0);
            String anim = boss1Stars == 3 ? "trzy_new" : boss1Stars == 2 ? "dwie_new" : boss1Stars == 1 ? "jedna_new" : "zero_new";
            spineSaveable.anim.animationState.setAnimation(0, anim, true);
        }

        star = (MarkerActor) getRoot().findActorByTag(RONDO.TAGS.BOSS_STAR19.toString());
        if (star != null) {
            ComponentSpine spineSaveable = (ComponentSpine) star.mExplosionSaveable.findComponent(ComponentSpine.class);
            int boss1Stars = ProjectManager.currentProject.getLogic().getConfig().getNumber("RONDO.boss19_star", 0);
            String anim = boss1Stars == 3 ? "trzy_new" : boss1Stars == 2 ? "dwie_new" : boss1Stars == 1 ? "jedna_new" : "zero_new";
            spineSaveable.anim.animationState.setAnimation(0, anim, true);
        }

        // Last of the twenty markers. A new marker needs its own tag and a matching config key in
        // this same pattern.
        star = (MarkerActor) getRoot().findActorByTag(RONDO.TAGS.BOSS_STAR20.toString());
        if (star != null) {
            ComponentSpine spineSaveable = (ComponentSpine) star.mExplosionSaveable.findComponent(ComponentSpine.class);
            int boss1Stars = ProjectManager.currentProject.getLogic().getConfig().getNumber("RONDO.boss20_star", 0);
            String anim = boss1Stars == 3 ? "trzy_new" : boss1Stars == 2 ? "dwie_new" : boss1Stars == 1 ? "jedna_new" : "zero_new";
            spineSaveable.anim.animationState.setAnimation(0, anim, true);
        }

    }

    @Override
    public void dispose() {
        // Clears the shared scroll state so the next level-list stage starts still and is not
        // treated as panning.
        panning = false;
        cameraVelY = 0;
        // The vector is allocated once and reused; the set that follows overwrites it on every
        // dispose. Both run before super.dispose.
        if (lastCameraPos == null) lastCameraPos = new Vector2(getCamera().position.x, getCamera().position.y);
        lastCameraPos.set(getCamera().position.x, getCamera().position.y);
        super.dispose();


    }

    @Override
    public void onConfigureInputMultiplexer(FrameState fs) {
        super.onConfigureInputMultiplexer(fs);

        // The detector is added only for SELECT_LEVEL scenarios and only when
        // GameApplication.warnIfNotLoaded is false; otherwise the stage keeps only what super
        // configured. Each call adds another detector to fs.
        if (StageManager.getScenario() != null) {
            if ((StageManager.getScenario().tp).equals(ScenarioType.SELECT_LEVEL)) {
                if (!GameApplication.warnIfNotLoaded) {

                    GestureDetector.GestureListener gst = new GestureDetector.GestureListener() {
                        @Override
                        public boolean touchDown(float x, float y, int pointer, int button) {
                            // Any touch halts fling inertia, so touching a moving list stops it.
                            // Returning true reports the touch as handled by the detector.
                            cameraVelY = 0;
                            panning = false;
                            return true;
                        }

                        @Override
                        public boolean tap(float x, float y, int count, int button) {
                            // Returning false leaves taps unhandled, so input processors after the
                            // detector can still receive them.
                            return false;
                        }

                        @Override
                        public boolean longPress(float x, float y) {
                            return false;
                        }

                        @Override
                        public boolean fling(float velocityX, float velocityY, int button) {
                            // libGDX reports fling speed in pixels per second. Dividing by 100
                            // turns, for example, -800 into -8 units per act call, which act
                            // applies and decays whenever panning is false.
                            cameraVelY = velocityY / 100;

                            return true;
                        }

                        @Override
                        public boolean pan(float x, float y, float deltaX, float deltaY) {

                            // The default bound of 1200 is for the main list. The checks below
                            // lower it to 750 for rondo-levels2b and 780 for rondo-levels2c, the
                            // values act uses for those stages. Here the match is on the save file
                            // name rather than on toString.
                            int maxpan = 240 * 5;


                            if (mInstanceLocalSaveFile.filename.contains("rondo-levels2b")) {
                                maxpan = 750;
                            }

                            if (mInstanceLocalSaveFile.filename.contains("rondo-levels2c")) {
                                maxpan = 780;
                            }

                            OrthographicCamera cam = (OrthographicCamera) getCamera();
                            // The screen deltaY is added straight to camera y with no zoom factor,
                            // so one pixel of drag moves one world unit.
                            cam.position.y += deltaY;
                            cam.position.y = MathUtils.clamp(cam.position.y, -maxpan, maxpan);
                            cam.update();

                            // Set after the move so act adds no inertia until panStop or a new
                            // touch clears the flag.
                            panning = true;
                            return true;
                        }

                        @Override
                        public boolean panStop(float x, float y, int pointer, int button) {
                            // Clearing the flag lets act resume inertia, which carries whatever
                            // speed a fling stores.
                            panning = false;
                            return true;
                        }

                        @Override
                        public boolean zoom(float initialDistance, float distance) {
                            return false;
                        }

                        @Override
                        public boolean pinch(Vector2 initialPointer1, Vector2 initialPointer2, Vector2 pointer1, Vector2 pointer2) {
                            return false;
                        }

                        @Override
                        public void pinchStop() {
                        }


                    };

                    fs.addProcessor(new GestureDetector(gst));
                }
            }
        }

    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        // The stage's own touchDown also stops inertia, so a touch halts scrolling even if it
        // never reaches the gesture detector; the event is then passed to BrushStage unchanged.
        cameraVelY = 0;
        panning = false;
        return super.touchDown(screenX, screenY, pointer, button);
    }
}
