/*
 * Game logic for a ball game on the ZaltaRo engine. It registers its tag and event enums, its
 * stage classes and its serializable actions and components, and it builds actors and stages when
 * the engine asks. requestStageSimulation picks a stage type from the save file's name and its
 * actor tags, and keeps the gameplay stage in playingScene. Static fields hold score, time and
 * level state shared with other classes: getLevel sets currentLevel from a file name, and
 * BOUNCEActionLeaderBoard reads it to pick a board. On the main menu, onBackPressed may show an
 * interstitial ad on the first press and exit the app on a later one.
 */
package gamelogic.bounce;

import axl.actors.ComponentActor;
import axl.actors.generators.sensors.ContactSensor;
import axl.components.GeneratorComponent;
import app.core.ClippedApplication;
import app.core.GameApplication;
import app.core.ProjectManager;
import app.core.SerializerRegistry;
import app.editor.EDIT_MODE;
import app.editor.EditorState;
import axl.editor.io.DefinitionComponent;
import axl.editor.io.DefinitionProjectLevel;
import axl.editor.io.DefinitionProjectWorldItem;
import axl.editor.io.DefinitionScenarioStageOptions;
import axl.editor.io.ExplosionSaveable;
import axl.editor.io.Savefile;
import axl.enums.IAP_CONSTANTS;
import app.render.ClippedBatchStatus;
import axl.scenarios.ScenarioType;
import game.stages.BrushStage;
import game.stages.ScenarioStage;
import game.stages.StageManager;
import zaltaro.ZaltaRo;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.pay.PurchaseManagerConfig;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;

public class BOUNCE extends ZaltaRo {


    /**
     * These fields are static, so one value is shared by every class that reads or writes them.
     */
    public static int currentScore = 0;
    public static int currentScoreMax = 0;
    public static float currentTime = 0;
    /**
     * getLevel sets this to 1 for a file containing "tutorial" and to 2 through 19 for the
     * numbered fragments. It keeps its previous value when no fragment matches.
     * BOUNCEActionLeaderBoard maps it to a leaderboard id.
     */
    public static int currentLevel = 0;

    public static float tutorialTime=0;
    public static float tutorialTime1=0;
    public static float tutorialTime2=0;
    /**
     * Holds the latest BOUNCEStageSimulation built by requestStageSimulation. Only that branch
     * assigns it, so loading a HUD stage or a plain stage leaves the old value in place. dispose
     * sets it to null.
     */
    public transient BOUNCEStageSimulation playingScene;
    /**
     * Becomes true after the first main-menu back press that is not skipped by remove-ads. Nothing
     * here sets it back to false, so every later main-menu back press exits the app.
     */
    private boolean interestialOnExitDisplayed=false;





    /**
     * Defines custom binary tag ids, handled independently for each logic.
     **/
    public enum TAGS {
        undefined,
        /**
         * Tags are matched by name against an actor's actorTAG, ignoring case. requestActor and
         * requestStageSimulation check RED_BALL, and requestStageSimulation also checks
         * PREFABBED_BALL.
         */
        RED_BALL,
        WALL_UP,
        HUD_GO_LEFT,
        HUD_GO_RIGHT,
        HUD_JUMP,
        PREFABBED_BALL,
        PREFAB_TIMER,
        PREFAB_COUNTER,
        BEST_TIME,
        BEST_TIME_TEXT,
        MONETA,
        EXIT,
        CURRENT_TIME,
        CURRENT_POINT,
        CURRENT_POINT_MAX,
        LEVEL_LISTER_EPISODE_NAME,
        LEVEL_LISTER_EPISODE_PATH,
        NEXT_BUTTON,
        SCORE,
        PLAY_BUTTON,
        RANK_SCORE,
        LEADERBOARD_BUTTON,

    }

    /**
     * Defines custom binary event ids, handled independently for each logic.
     **/
    enum EVENTS {undefined, }


    public BOUNCE() {
        /** Tell the engine what enums should it use as tags/events ids. **/
        this.tagClass = TAGS.class;
        this.eventClass = EVENTS.class;

    }

    /** Returns a key which contains the given pair (world, level). */
    public static String getKey(DefinitionProjectWorldItem w, DefinitionProjectLevel l){
        // If either part is null, the same fixed key comes back, so every incomplete pair shares
        // one entry. Otherwise the key joins the world UUID and the level UUID with a dot.
        return (w == null || l == null ) ? "nullset_world_level" : "worldlevel=" + w.getUUID() + "." +l.getUUID();
    }
    /**
     * Checks every fragment in order and does not stop at a match, so a later fragment that
     * contains an earlier one overrides it. For example, "jedenascie" first matches "jeden" (2)
     * and then "jedenascie" (12), ending at 12. The same holds for "dwa", "trzy", "siedem" and
     * "osiem" and their longer forms, so the longer fragments must stay below the shorter ones.
     * Matching is case-sensitive.
     */
    public static void getLevel(String filename) {


        if(filename.indexOf("tutorial")>=0){
            currentLevel=1;
        }
        if(filename.indexOf("jeden")>=0){
            currentLevel=2;
        }
        if(filename.indexOf("dwa")>=0){
            currentLevel=3;

        }
        if(filename.indexOf("trzy")>=0){
            currentLevel=4;

        }
        if(filename.indexOf("cztery")>=0){
            currentLevel=5;

        }
        if(filename.indexOf("piec")>=0){
            currentLevel=6;

        }
        if(filename.indexOf("szesc")>=0){
            currentLevel=7;

        }
        if(filename.indexOf("siedem")>=0){
            currentLevel=8;

        }
        if(filename.indexOf("osiem")>=0){
            currentLevel=9;

        }
        if(filename.indexOf("dziewiec")>=0){
            currentLevel=10;

        }
        if(filename.indexOf("dziesiec")>=0){
            currentLevel=11;

        }
        if(filename.indexOf("jedenascie")>=0){
            currentLevel=12;

        }
        if(filename.indexOf("dwanascie")>=0){
            currentLevel=13;

        }
        if(filename.indexOf("trzynascie")>=0){
            currentLevel=14;

        }
        if(filename.indexOf("czternascie")>=0){
            currentLevel=15;

        }
        if(filename.indexOf("pietnascie")>=0){
            currentLevel=16;

        }
        if(filename.indexOf("szesnascie")>=0){
            currentLevel=17;

        }
        if(filename.indexOf("siedemnascie")>=0){
            currentLevel=18;

        }
        if(filename.indexOf("osiemnascie")>=0){
            currentLevel=19;

        }

    }
    @Override
    protected void configureStageClasses(ObjectMap<Integer, Class<?>> stagesClasses) {
        // Binds stage ids 2, 3 and 4 to the three BOUNCE stage classes that requestStageSimulation
        // also builds.
        stagesClasses.put(2, BOUNCEStageSimulation.class);
        stagesClasses.put(3, BOUNCEStageSimulationHud.class);
        stagesClasses.put(4, BOUNCEStageSimulationPreload.class);
    }

    @Override
    public void dispose() {
        // playingScene is cleared only after the engine's own disposal has run.
        super.dispose();
        playingScene = null;
    }

    @Override
    public PurchaseManagerConfig getPurchaseConfig() {
        // Builds a new BOUNCE_IAP config object on each call.
        return new BOUNCE_IAP();
    }

    @Override
    public void onBackPressed(BrushStage from) {
        if (StageManager.getScenario().tp == ScenarioType.MAINMENU) {
            // Reads the remove-ads flag from the logic config; the flag counts as false when it is
            // unset.
            boolean removeads = ProjectManager.currentProject.getLogic().getConfig().getBool(IAP_CONSTANTS.removeads.toString(), false);
            // If ads are removed or the interstitial was already shown, the app exits at once. If
            // no interstitial service exists, this press shows nothing and the next one exits.
            if (!interestialOnExitDisplayed && !removeads) {
                if (GameApplication.instance.getScreen().getSettings() != null) {
                    GameApplication.instance.getScreen().getSettings().showInterstitial("onExit",false);
                }
                interestialOnExitDisplayed = true;
            } else {
                // Shutdown order: all stages are disposed, GameApplication.started is set and the
                // batch is ended, and only then is the libGDX exit requested.
                ClippedApplication.instance.stageManager.disposeAllStages();
                GameApplication.started=true;
                ClippedBatchStatus.endBatch();
                Gdx.app.exit();
            }
        } else {
            // A back press on any scenario other than the main menu reloads the project's
            // autostart scenario instead of exiting.
            StageManager.loadScenario(ProjectManager.getCurrentProject().mScenarios.list.get(ProjectManager.currentProject.getAutostartScenarioIndex()), true);
        }
    }

    @Override
    public void onLoadEndStage(ScenarioStage stage) {

    }

    @Override
    public void onLoadProjectKryo(SerializerRegistry serializerRegistry) {
        // Each class is tied to a fixed numeric id instead of to its registration order, so
        // reordering these lines keeps the ids. Serialized data refers to classes by these ids, so
        // an id must keep pointing at the same class.
        serializerRegistry.registerAtIndex(BOUNCEComponentTestText.class, 9505);
        serializerRegistry.registerAtIndex(BOUNCEActionScale.class,8005);
        serializerRegistry.registerAtIndex(BOUNCEActionSpine.class,8018);
        serializerRegistry.registerAtIndex(BOUNCEDefinition.class,9530);
        serializerRegistry.registerAtIndex(BOUNCEComponentLevelLister.class,9531);
        serializerRegistry.registerAtIndex(BOUNCEActionLeaderBoard.class,8032);

    }

    @Override
    public void onRegisterClippedActions_custom() {
        super.onRegisterClippedActions_custom();
        // The base registration runs first, and then the three custom actions are appended to the
        // list.
        registeredUserActions.add( BOUNCEActionScale.class);
        registeredUserActions.add( BOUNCEActionSpine.class);
        registeredUserActions.add( BOUNCEActionLeaderBoard.class);

    }

    @Override
    public void onRegisterUserComponents(Array<Class<? extends DefinitionComponent>> registeredUserComponents) {
        ZaltaRo.registeredUserComponents.add(BOUNCEComponentTestText.class);
        ZaltaRo.registeredUserComponents.add(BOUNCEComponentLevelLister.class);
    }

    @Override
    public void onRewarded(String reward, int rewardAmount) {

    }

    @Override
    public void onStartContactGenerator(GeneratorComponent modElement, ContactSensor my, BrushStage stage, Contact contact, ContactSensor collided) {
    }

    @Override
    public ComponentActor requestActor(float x, float y, ExplosionSaveable explosion, BrushStage stage) {
        // A RED_BALL tag, in any case, gets an ActorRedBall; every other tag falls through to the
        // engine's default actor.
        if (explosion.actorTAG.equalsIgnoreCase(TAGS.RED_BALL.toString())) {
            return new ActorRedBall(x,y,explosion,stage);
        }
        return super.requestActor(x, y, explosion, stage);
    }

    @Override
    public ScenarioStage requestStageSimulation(Savefile sourceSavefile, DefinitionScenarioStageOptions options) {
        BrushStage stage;
        // The "prelaunch-hud" test must come before the "hud" test. A file named
        // "menu-prelaunch-hud" contains both, and checking "hud" first would build a HUD stage
        // instead of the preload stage.
        if (sourceSavefile.filename.contains("prelaunch-hud")) {
            stage = new BOUNCEStageSimulationPreload(sourceSavefile, options) {

                @Override
                public boolean touchDown(int screenX, int screenY, int pointer, int button) {
                    boolean processed = false;
                    boolean pr = super.touchDown(screenX, screenY, pointer, button);
                    if (!pr) {
                        if (!GameApplication.instance.playerBuild && GameApplication.warnIfNotLoaded && button == Input.Buttons.LEFT && EditorState.getEditMode() == EDIT_MODE.BRUSH) {//on EDITOR : editor (only full game version)
                            playerBrushAt(screenX, screenY, true, false, false, true);
                            processed = true;
                        }

                    } else {
                        processed = true;
                    }
                    return processed;
                }

            };

        }
        else if (sourceSavefile.filename.contains("hud")) {
            stage = new BOUNCEStageSimulationHud(sourceSavefile, options) {

                @Override
                public boolean touchDown(int screenX, int screenY, int pointer, int button) {
                    boolean processed = false;
                    boolean pr = super.touchDown(screenX, screenY, pointer, button);
                    if (!pr) {
                        if (!GameApplication.instance.playerBuild && GameApplication.warnIfNotLoaded && button == Input.Buttons.LEFT && EditorState.getEditMode() == EDIT_MODE.BRUSH) {//on EDITOR : editor (only full game version)
                            playerBrushAt(screenX, screenY, true, false, false, true);
                            processed = true;
                        }

                    } else {
                        processed = true;
                    }
                    return processed;
                }
            };
        }
        else{
            // Any other file becomes a gameplay stage if at least one saved explosion carries a
            // PREFABBED_BALL or RED_BALL tag. The loop scans every explosion without stopping
            // early. With no match, or no explosions, a plain BrushStage is built.
            boolean isSimulation = false;
            for (ExplosionSaveable explosion : sourceSavefile.mExplosions) {
                if (explosion.actorTAG.equalsIgnoreCase(TAGS.PREFABBED_BALL.toString())) {
                    isSimulation = true;
                }
                if (explosion.actorTAG.equalsIgnoreCase(TAGS.RED_BALL.toString())) {
                    isSimulation = true;
                }

            }
            if (isSimulation) {
                // The stage is stored in the public playingScene field as well as returned, so it
                // stays reachable after this call.
                this.playingScene = new BOUNCEStageSimulation(sourceSavefile, options) {
                    @Override
                    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
                        boolean processed = false;
                        boolean pr = super.touchDown(screenX, screenY, pointer, button);
                        if (!pr) {
                            if (!GameApplication.instance.playerBuild && GameApplication.warnIfNotLoaded && button == Input.Buttons.LEFT && EditorState.getEditMode() == EDIT_MODE.BRUSH) {//on EDITOR : editor (only full game version)
                                playerBrushAt(screenX, screenY, true, false, false, true);
                                processed = true;
                            }

                        } else {
                            processed = true;
                        }
                        return processed;
                    }
                };
                stage = playingScene;
            } else {

                stage = new BrushStage(sourceSavefile, options) {
                    @Override
                    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
                        boolean processed = false;
                        boolean pr = super.touchDown(screenX, screenY, pointer, button);
                        if (!pr) {
                            if (!GameApplication.instance.playerBuild && GameApplication.warnIfNotLoaded && button == Input.Buttons.LEFT && EditorState.getEditMode() == EDIT_MODE.BRUSH) {//on EDITOR : editor (only full game version)
                                playerBrushAt(screenX, screenY, true, false, false, true);
                                processed = true;
                            }

                        } else {
                            processed = true;
                        }
                        return processed;
                    }
                };
            }
        }
        return stage;
    }
}
