/*
 * Acts as the libGDX Screen that owns the ordered list of scenario stages and the static current
 * world, level and scenario. loadScene reads a Savefile, trying the binary ("kryo") format first
 * when final and falling back to JSON, then reuses the stage with the same filename or has the
 * project logic create one and registers it. startScenario switches scenarios: it drops re-entrant
 * calls, may cover the switch with the PAUSED_LOADER scenario's stage and its spine animation,
 * unloads per ScenarioLoadMode, and schedules a ScenarioLoadTask on the libGDX Timer. render acts
 * and draws each stage in list order with optional scissor clipping, while unloadScenario and
 * registerStage keep loadingStage at the end of that list.
 */
package game.stages;

import axl.actors.actions.ActionSequence;
import axl.actors.actions.ClippedAction;
import axl.actors.actions.ClippedDelayAction;
import axl.actors.actions.ClippedDelayDelegateAction;
import axl.actors.actions.ClippedStepAction;
import axl.actors.actions.ClippedWaitAction;
import axl.actors.actions.TimedAction;
import app.core.ClippedApplication;
import app.core.GameApplication;
import app.core.ProjectManager;
import app.core.SceneLoader;
import app.editor.EditorState;
import app.editor.ProjectStructureWindow;
import axl.editor.io.DefinitionProjectLevel;
import axl.editor.io.DefinitionProjectWorldItem;
import axl.editor.io.DefinitionScenario;
import axl.editor.io.DefinitionScenarioList;
import axl.editor.io.DefinitionScenarioStageOptions;
import axl.editor.io.Savefile;
import axl.enums.STAGESTATE;
import axl.scenarios.ScenarioLoadMode;
import axl.scenarios.ScenarioType;
import axl.spine.SpineAnimation;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.utils.ScissorStack;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.Pools;
import com.badlogic.gdx.utils.SnapshotArray;
import com.badlogic.gdx.utils.Timer;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.Event;

public final class StageManager implements Screen {

    /**
     * Created in the constructor, acted at the start of each rendered frame, and disposed in
     * dispose; it is never placed in stages.
     */
    public static transient BrushStage loaderStage;

    /**
     * Set to the paused-loader stage during a covered switch; while it is set, render acts every
     * listed stage with dt scaled by 1e-6 and then acts this stage once more with the full dt.
     */
    private static transient ScenarioStage loadingStage;

    // rendering params
    public static int frameCountdown = 0;
    public static transient boolean renderPaused = false;
    /**
     * While positive, render only counts it down and calls each stage's act overload with zero
     * delta, with no draw call and no scissor setup.
     */
    public static transient float fadeTimer = 1f;
    /**
     * Reset at the start of every rendered frame, then summed over all stages, so they hold the
     * latest frame's totals.
     */
    public static long actNanos = 0;
    public static long drawNanos = 0;

    // Scenario state
    private static transient DefinitionProjectLevel currentLevel = null;
    private static transient DefinitionProjectWorldItem currentWorld = null;
    static transient DefinitionScenario currentScenario = null;
    /**
     * Re-entry guard for startScenario; see the rules at its first check.
     */
    public static boolean scenarioSwitching = false;

    public static ScenarioStage loadStageWithState(String sceneName, STAGESTATE stageState) {
        return loadStage(sceneName, stageState);
    }

    /**
     * Returns null only in non-player builds when neither format loads; player builds throw
     * instead.
     */
    public static ScenarioStage loadScene(String file, boolean isFinal, DefinitionScenarioStageOptions runtimeStageConfig, int atIndex) {
        ScenarioStage instance = null;
        FileHandle mapfile = new FileHandle(file);
        // From here on, file is the bare name: "maps/level1.json" becomes "level1", which is what
        // is matched against stage filenames.
        file = mapfile.nameWithoutExtension();
        Gdx.app.log("Loader", "ScreenScenarioManager.loadScene(" + file + "), params=[kryo=" + isFinal + "] at index:" + atIndex);

        if (ClippedApplication.instance.playerBuild) {
            isFinal = true;
        }

        Savefile newSave = null;
        // Any exception from the first attempt is printed and handled like a null result, so the
        // fallback below still runs.
        try {
            newSave = SceneLoader.loadScene(file, isFinal);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (newSave == null) {

            if (ProjectManager.isDevelopmentMode())
                Gdx.app.log("Loader", "failed from kryo");

            // Only a failed final (kryo) load is retried as JSON; a failed JSON load goes straight
            // to the failure handling.
            if (isFinal) {

                if (ProjectManager.isDevelopmentMode())
                    Gdx.app.log("Loader", "trying json, kryo failed");

                if (!GameApplication.instance.playerBuild && GameApplication.warnIfNotLoaded && StageEditor.instance != null) {
                    StageEditor.instance.showError("kryo failed, falling back to JSON");
                }
                newSave = SceneLoader.loadScene(file, false);
            }

            if (newSave == null) {
                if (ProjectManager.isDevelopmentMode())
                    Gdx.app.log("Loader", "failed to load file");
                if (GameApplication.instance.playerBuild) {
                    throw new NullPointerException("save intance is null");
                }
                StageEditor.instance.showSystemMessage("cannot load file:" + file);
                return instance;
            }

            if (ProjectManager.isDevelopmentMode())
                Gdx.app.log("Loader", "success - saveInstanceLoaded");
        } else {
            if (ProjectManager.isDevelopmentMode())
                Gdx.app.log("Loader", "...success from kryo with 0 retries");
        }

        // Case-insensitive filename match; when several stages match, the last one in list order
        // wins.
        for (ScenarioStage stage1 : GameApplication.instance.stageManager.stages) {
            instance = stage1.getSaveFile().filename.equalsIgnoreCase(file) ? stage1 : instance;
        }

        if (instance == null) {

            // A new stage is built by the project logic and registered at atIndex (-1 appends).
            instance = ProjectManager.getCurrentProject()
                    .getLogic()
                    .requestStageSimulation(newSave, runtimeStageConfig);

            if (!GameApplication.instance.playerBuild) {
                StageEditor.instance.setCurrentStage(instance);
            }
            GameApplication.instance.stageManager.registerStage(instance, atIndex);
        } else {
            instance.applyFromSaveFile(newSave);
            // reused stages are expected to be brush stages
            instance = (BrushStage) instance;
        }

        return instance;
    }

    public static void setLevel(DefinitionProjectLevel level) {
        currentLevel = level;
    }

    public static void setWorld(DefinitionProjectWorldItem world) {
        currentWorld = world;
    }

    public static void setWorldAndLevel(DefinitionProjectWorldItem world, DefinitionProjectLevel level) {
        Gdx.app.log("SCENARIO", "set world=" + world);
        Gdx.app.log("SCENARIO", "set level=" + level);

        currentWorld = world;
        currentLevel = level;

    }

    /**
     * Switches to the given scenario, covering the switch with the paused loader scenario when one exists.
     *
     * @param scenario - next scenario
     */
    public static void startScenario(final DefinitionProjectWorldItem world, final DefinitionProjectLevel level, final DefinitionScenario scenario,
                                     final boolean forceReload) {
        // This re-entry guard is cleared at the end of the covered path's action sequence, or
        // when the loader scene cannot cover the switch.
        // Calls made while a switch is in flight are dropped, not queued.
        if (scenarioSwitching) {
            return;
        }

        scenarioSwitching = true;

        final DefinitionScenario prev = currentScenario;
        // Menu and world-select scenarios clear the current level; all other types keep the given
        // one.
        final DefinitionProjectLevel covered = (scenario.tp == ScenarioType.MAINMENU || scenario.tp == ScenarioType.SELECT_WORLD) ? null
                : level;

        // Acting is re-enabled on every stage first, so only a GAMEPLAY0_PAUSE switch leaves
        // stages frozen.
        for (ScenarioStage stage1 : GameApplication.instance.stageManager.stages) {
            stage1.setEnabledAct(true);
        }
        setWorldAndLevel(world, covered);

        DefinitionScenarioList mscenarios = ProjectManager.currentProject.mScenarios;


        // manual covering
        if (scenario.tp.equals(ScenarioType.GAMEPLAY0_PAUSE)) {

            for (ScenarioStage stage1 : GameApplication.instance.stageManager.stages) {
                stage1.setEnabledAct(false);
            }

        }

        DefinitionScenario paused = null;

        // auto covering
        // now search paused screen and load it
        if (scenario.tp.equals(ScenarioType.GAMEPLAY0) || scenario.tp.equals(ScenarioType.MAINMENU)
                || scenario.tp.equals(ScenarioType.SELECT_WORLD) || scenario.tp.equals(ScenarioType.SELECT_LEVEL)
                || scenario.tp.equals(ScenarioType.SELECT_WORLD)) {

            for (DefinitionScenario scnrio : mscenarios.list) {
                if (scnrio.tp.equals(ScenarioType.PAUSED_LOADER)) {
                    paused = scnrio;
                    break;
                }
            }

        }

        // The animation is requested only when a loader scenario exists; a null animation sends
        // the switch down the uncovered path at the end.
        final SpineAnimation animation = paused == null ? null : GameApplication.instance.resources.obtainAnimation("pepe-stageloader", "loader", true);
        if (paused != null && animation != null) {

            if (ProjectManager.isDevelopmentMode())
                System.out.println("OBTAINING ANIMATION:" + animation.key + ", total size managed:" + GameApplication.instance.resources.activeCount());
            // Plays "enter" once and queues "loop" behind it, so the wait below is released only
            // after "enter" has finished.
            animation.animationState.setAnimation(0, "enter", false);
            animation.animationState.addAnimation(0, "loop", true, 0f);

            // Loaded with atIndex -1, and the returned stage becomes loadingStage only after
            // loadScene returns.
            loadingStage = loadScene(paused.stagesInScenario.get(0).stageFilename, forceReload, null, -1);

            ActionSequence actionSequence = new ActionSequence();

            actionSequence.addChildAction(new ClippedAction() {

                @Override
                public final boolean act(float arg0) {
                    Gdx.app.debug("SCENARIO", "Locking until loader spine finishes animation");
                    return true;
                }
            });

            // Holds the sequence until the listener below sees the "loop" animation start.
            final ClippedWaitAction wait = new ClippedWaitAction();
            ClippedWaitAction.attach(animation, new AnimationState.AnimationStateAdapter() {

                @Override
                public final void event(AnimationState.TrackEntry entry, Event arg1) {
                    if (ProjectManager.isDevelopmentMode()) {
                        System.out.println("event.clipped wait action=>" + entry);
                    }

                }

                @Override
                public final void start(AnimationState.TrackEntry entry) {
                    if (entry.getAnimation().getName().equalsIgnoreCase("loop")) {
                        wait.release();
                    }
                    if (ProjectManager.isDevelopmentMode()) {
                        System.out.println("start.clipped wait action=>" + entry);
                    }

                }

                @Override
                public final void complete(AnimationState.TrackEntry entry) {
                    if (ProjectManager.isDevelopmentMode()) {
                        System.out.println("complete.clipped wait action=>" + entry);
                    }

                }

                @Override
                public final void end(AnimationState.TrackEntry entry) {
                    if (ProjectManager.isDevelopmentMode()) {
                        System.out.println("end.clipped wait action=>" + entry);
                    }
                    // The loader stage is removed and loadingStage cleared only when the "exit"
                    // animation ends, after the new scenario has been scheduled.
                    if (entry.getAnimation().getName().equalsIgnoreCase("exit")) {
                        GameApplication.instance.stageManager.removeStage(loadingStage);
                        loadingStage = null;
                    }

                }
            });

            actionSequence.addChildAction(wait);
            actionSequence.addChildAction(new ClippedDelayDelegateAction(0.01f));
            actionSequence.addChildAction(new ClippedAction() {

                @Override
                public final boolean act(float arg0) {
                    if (ProjectManager.isDevelopmentMode()) {
                        System.out.println("covered, starting loading scenario keeping pause onscreen");
                    }
                    // The previous scenario is read when this step runs, not at call time, then
                    // the stages are unloaded and the load task is scheduled with no delay.
                    DefinitionScenario pauseAsPrevious = getScenario();
                    GameApplication.instance.stageManager.unloadScenario(scenario.loadMode);
                    Timer.schedule(new ScenarioLoadTask(pauseAsPrevious, scenario, world, covered, forceReload), 0);
                    return true;
                }
            });
            actionSequence.addChildAction(new ClippedDelayAction(0.01f));
            actionSequence.addChildAction(new ClippedStepAction());
            actionSequence.addChildAction(new TimedAction(0.05f) {

                @Override
                protected final void update(float arg0) {

                }
            });
            // Last step: clears the tracks, plays "exit" and releases the re-entry guard, which
            // lets the next startScenario through while the exit animation is still running.
            actionSequence.addChildAction(new ClippedAction() {

                @Override
                public final boolean act(float arg0) {
                    animation.animationState.clearTracks();
                    animation.animationState.setAnimation(0, "exit", false);
                    scenarioSwitching = false;
                    return true;
                }
            });
            // The sequence is attached only when the loader scene loaded as a BrushStage.
            // Otherwise the switch runs uncovered and scenarioSwitching is cleared here.
            if (loadingStage instanceof BrushStage) {
                ((BrushStage) loadingStage).getRoot().clearActions();
                ((BrushStage) loadingStage).getRoot().addAction(actionSequence);
            } else {
                // Uncovered fallback when the loader scene did not load as a BrushStage: its stage
                // is removed and the switch proceeds immediately.
                if (loadingStage != null) {
                    GameApplication.instance.stageManager.removeStage(loadingStage);
                    loadingStage = null;
                }
                scenarioSwitching = false;
                GameApplication.instance.stageManager.unloadScenario(scenario.loadMode);
                Timer.schedule(new ScenarioLoadTask(prev, scenario, world, covered, forceReload), 0.001f);
            }
        } else {
            DefinitionScenario finalPrevious = prev;
            GameApplication.instance.stageManager.unloadScenario(scenario.loadMode);
            Timer.schedule(new ScenarioLoadTask(finalPrevious, scenario, world, covered, forceReload), 0.001f);
        }

    }

    public static void setScenario(DefinitionScenario def) {
        System.out.println("setScenario:" + def);
        Gdx.app.log("SCENARIO", "setting scenario to :" + def);
        currentScenario = def;
    }

    /**
     * Keeps the current world and level; only the scenario changes.
     */
    public static void loadScenario(DefinitionScenario scenario, boolean forceReload) {
        startScenario(currentWorld, currentLevel, scenario, forceReload);
    }

    /**
     * The reload runs from a timer task 0.01 s later, not inside the caller.
     */
    public static void scheduleScenarioLoad(ScenarioLoadMode clearMode) {

        Timer.schedule(new RestartScenarioTask(clearMode), 0.01f);

    }

    /**
     * An index of -1 appends; any other index is clamped to 0..size, so 7 with 3 stages inserts at
     * 3 and -5 inserts at 0.
     */
    private void registerStage(ScenarioStage instance, int atIndex) {
        if (atIndex == -1) {
            stages.add(instance);
        } else {
            stages.insert(MathUtils.clamp(atIndex, 0, stages.size), instance);
        }

        ProjectStructureWindow.needsRebuild = true;
        // The editor UI is refreshed only when this is the first stage in the list.
        if (stages.size == 1) {
            if (!GameApplication.instance.playerBuild) {
                StageEditor.instance.refreshUi(true);
            }
        }
        // A new stage gets its viewport sized to the current window before it is first drawn.
        instance.getViewport().update(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());

        // Moves the loader stage to the end so it acts and draws after, and so on top of, the
        // stage just added.
        if (loadingStage != null) {
            stages.removeValue(loadingStage, true);
            stages.add(loadingStage);
        }
        Gdx.app.debug("SCENARIO", "Instanced stages");
        for (ScenarioStage ins : stages) {
            Gdx.app.debug("SCENARIO", "Stage registered at index " + stages.indexOf(ins, true) + " " + ins.getSaveFile().filename);
        }
        ProjectManager.currentProject.getLogic().onLoadEndStage(instance);
        GameApplication.instance.initGame();
    }

    public static DefinitionScenario getScenario() {
        return currentScenario;
    }

    /**
     * An ordered SnapshotArray, so render can iterate it between begin() and end() while stages
     * are added or removed during act.
     */
    public final SnapshotArray<ScenarioStage> stages = new SnapshotArray<>(true, 1, ScenarioStage.class);

    /**
     * DISABLE_ACT or ENABLE_ACT is applied to every existing stage before loading; any other state
     * leaves them as they are.
     */
    public static ScenarioStage loadStage(final String sceneName, final STAGESTATE stageState) {
        for (ScenarioStage stage1 : GameApplication.instance.stageManager.stages) {

            if (stageState == STAGESTATE.DISABLE_ACT) {
                stage1.setEnabledAct(false);
            }
            if (stageState == STAGESTATE.ENABLE_ACT) {
                stage1.setEnabledAct(true);
            }
        }
        return loadScene(sceneName, GameApplication.instance.playerBuild, null, -1);
    }

    public static DefinitionProjectWorldItem getWorld() {
        return currentWorld;
    }

    public static DefinitionProjectLevel getLevel() {
        return currentLevel;
    }

    ObjectMap<String, Savefile> savefilesByName = new ObjectMap<>();
    Rectangle scissorArea;

    public StageManager() {
        super();
        scissorArea = new Rectangle(0, 0, 400, 400);

        loaderStage = new BrushStage();
    }

    /**
     * Scans a copy of the list and returns the first case-insensitive filename match; any
     * exception, including a failed BrushStage cast, is printed and returns null.
     */
    public final BrushStage findStage(String sceneFilename) {

        try {

            for (ScenarioStage stage : new SnapshotArray<ScenarioStage>(stages)) {
                BrushStage brushStage = (BrushStage) stage;
                if (brushStage.mInstanceLocalSaveFile.filename.equalsIgnoreCase(sceneFilename)) {
                    return brushStage;
                }
            }
            return null;

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * kill and clear all stages instances.
     */
    public final void disposeAllStages() {
        // CLEAR_ALL keeps the loader stage, so the loop below removes and disposes it along with
        // anything left.
        this.unloadScenario(ScenarioLoadMode.CLEAR_ALL);
        Array<ScenarioStage> array = new SnapshotArray<ScenarioStage>(this.stages);
        for (ScenarioStage ins : array) {
            this.removeStage((BrushStage) ins);
        }
        stages.clear();
        loadingStage = null;
        array.clear();
        setScenario(null);
    }

    /**
     * remove stage from scene and kill it.
     */
    public final void removeStage(ScenarioStage instance) {
        // Removal is by identity; the stage is removed before the editor looks for a new current
        // stage.
        stages.removeValue(instance, true);

        if (!GameApplication.instance.playerBuild) {
            if (StageEditor.instance.getSceneStage() == instance) {
                if (stages.size > 0) {
                    // The editor falls back to the last remaining stage, or to null when the list
                    // is empty.
                    StageEditor.instance.setCurrentStage(stages.get(stages.size - 1));
                } else {
                    StageEditor.instance.setCurrentStage(null);
                }
            }
        }
        instance.dispose();
        ProjectStructureWindow.needsRebuild = true;
        if (stages.size == 1) {
            if (!GameApplication.instance.playerBuild) {
                StageEditor.instance.refreshUi(true);
            }
        }
        GameApplication.instance.initGame();
    }

    public final void unloadScenario(final ScenarioLoadMode mode) {
        DefinitionScenario old = currentScenario;

        // Every stage is notified with the outgoing scenario before its state changes or any stage
        // is disposed.
        for (ScenarioStage stage : new Array<>(stages)) {
            stage.onBeforeUnloadScenario(old);
        }

        if (ProjectManager.isDevelopmentMode())
            Gdx.app.log("SCENARIO", "Unloading scenario :" + old + ", context loadMode=" + mode);

        if (currentScenario != null) {
            currentScenario.setState(ClippedStates.SCENARIO_UNLOADING);
        }
        // currentScenario stays null afterwards; a caller such as ScenarioLoadTask is expected to
        // set the next one.
        currentScenario = null;


        Array<ScenarioStage> arr = new Array<>(stages);
        switch (mode) {

            case CLEAR_ALL:
                // Disposes every stage except the loader; one stage's exception is logged and does
                // not stop the rest.
                for (ScenarioStage ins : arr) {
                    try {
                        if (ins == StageManager.loadingStage) {
                            continue;
                        }

                        ins.dispose();
                    } catch (Exception e) {
                        Gdx.app.error("error", e.toString());
                    }
                }
                // The list is rebuilt with the loader stage as its only member, if one exists.
                stages.clear();
                if (loadingStage != null) {
                    stages.add(loadingStage);
                }
                break;


            case CLEAR_STAGES_HUD:
                for (ScenarioStage ins : arr) {
                    // Only stages whose filename contains "hud" (case-sensitive) are disposed and
                    // removed; all others stay.
                    if (ins.getSaveFile().filename.contains("hud")) {
                        ins.dispose();
                        stages.removeValue(ins, true);
                    }
                }
                break;

            // NO_CLEAR and CLEAR_PAUSES keep every stage.
            case NO_CLEAR:
                break;


            case CLEAR_PAUSES:
                break;

            default:
                // Same as CLEAR_ALL, but an exception from dispose is not caught.
                for (ScenarioStage ins : arr) {
                    if (ins == StageManager.loadingStage) {
                        continue;
                    }
                    ins.dispose();

                }
                stages.clear();
                if (loadingStage != null) {
                    stages.add(loadingStage);
                }
                break;
        }
        // Whatever the mode, the loader stage ends up last in the list.
        if (loadingStage != null) {
            stages.removeValue(loadingStage, true);
            stages.add(loadingStage);
        }
        if (old != null) {
            old.setState(ClippedStates.SCENARIO_UNLOADED);
        }

        if (!GameApplication.instance.playerBuild) {
            ProjectStructureWindow.needsRebuild = true;
            StageEditor.instance.setCurrentStage(null);
        }
        GameApplication.instance.initGame();
        if (ProjectManager.isDevelopmentMode())
            Gdx.app.log("SCENARIO", "Unloaded scenario :" + old + ", current scenario is:" + currentScenario + " => context loadMode="
                + mode);
    }

    @Override
    public final void dispose() {
        // Only the loaderStage is disposed here; stages in the list are left to disposeAllStages
        // or removeStage.
        if (loaderStage != null) {
            loaderStage.dispose();
            loaderStage = null;
        }
    }

    @Override
    public final void hide() {

    }

    @Override
    public final void pause() {

    }

    @Override
    public final void render(float dt) {
        Gdx.graphics.getDeltaTime();

        if (StageManager.fadeTimer > 0f) {
            StageManager.fadeTimer -= dt;
            Array<ScenarioStage> list = new Array<ScenarioStage>();
            list.addAll(this.stages);
            for (ScenarioStage mStage3 : list) {
                mStage3.act(0,
                            GameApplication.instance.spriteBatch, GameApplication.instance.quadRenderer, GameApplication.instance.shapeRenderer,
                            GameApplication.instance.smallFont,
                            GameApplication.instance.sceneRenderer);
            }

        } else {

            if (!StageManager.renderPaused) {
                if (--StageManager.frameCountdown <= 0) {
                    StageManager.actNanos = 0;
                    StageManager.drawNanos = 0;

                    // Clipping defaults to on unless warnIfNotLoaded is set; editor builds use
                    // EditorState.clipToWorld instead.
                    boolean scissorsEnabled = !GameApplication.warnIfNotLoaded;
                    if (!GameApplication.instance.playerBuild) {
                        scissorsEnabled = EditorState.clipToWorld;
                    }

                    if (StageManager.loaderStage != null) {
                        StageManager.loaderStage.act(dt);
                    }

                    // begin() returns a snapshot, so stages added or removed during act take
                    // effect only after end().
                    for (ScenarioStage mStage : this.stages.begin()) {

                        if (mStage != null) {

                            // Each stage draws with its own camera, so all three batches get that
                            // camera's projection before it acts and draws.
                            GameApplication.instance.spriteBatch.setProjectionMatrix(mStage.getCamera().combined);
                            GameApplication.instance.quadRenderer.setProjectionMatrix(mStage.getCamera().combined);
                            GameApplication.instance.polygonBatch.setProjectionMatrix(mStage.getCamera().combined);

                            boolean pushed = false;

                            if (scissorsEnabled) {

                                Rectangle scissorsReqt = Pools.obtain(Rectangle.class);
                                OrthographicCamera camera = (OrthographicCamera) mStage.getCamera();

                                // The clip rectangle is the world size times the camera zoom,
                                // centred on the camera: a 1920x1080 world at zoom 0.5 gives
                                // 960x540 with x = camera.x - 480.
                                scissorArea.setSize(ProjectManager.currentProject.getBaseMaxWorldWidth() * camera.zoom,
                                                    ProjectManager.currentProject.getbaseMaxWorldHeight() * camera.zoom);
                                scissorArea.setX(-(scissorArea.getWidth() / 2) + mStage.getCamera().position.x);
                                scissorArea.setY(-(scissorArea.getHeight() / 2) + mStage.getCamera().position.y);

                                // Editor builds clip to the minimum world size instead of the
                                // maximum.
                                if (!GameApplication.instance.playerBuild) {
                                    scissorArea.setSize(ProjectManager.currentProject.getBaseMinWorldWidth() * camera.zoom, ProjectManager.currentProject.getbaseMinWorldHeight() * camera.zoom);
                                    scissorArea.setX(-(scissorArea.getWidth() / 2) + mStage.getCamera().position.x);
                                    scissorArea.setY(-(scissorArea.getHeight() / 2) + mStage.getCamera().position.y);
                                }
                                ScissorStack.calculateScissors(mStage.getCamera(), GameApplication.instance.quadRenderer.getTransformMatrix(), scissorArea, scissorsReqt);
                                // pushScissors returns false for an empty area, and the pop below
                                // is done only when a push succeeded.
                                pushed = ScissorStack.pushScissors(scissorsReqt);

                                Pools.free(scissorsReqt);

                            }
                            long start = System.nanoTime();

                            // While a loader covers a switch, listed stages advance by only a
                            // millionth of dt.
                            if (loadingStage != null) {
                                mStage.act(1e-06f * dt, GameApplication.instance.spriteBatch, GameApplication.instance.quadRenderer,
                                           GameApplication.instance.shapeRenderer,
                                           GameApplication.instance.smallFont, GameApplication.instance.sceneRenderer);
                            } else {
                                mStage.act(dt, GameApplication.instance.spriteBatch, GameApplication.instance.quadRenderer, GameApplication.instance.shapeRenderer,
                                           GameApplication.instance.smallFont, GameApplication.instance.sceneRenderer);
                            }

                            StageManager.actNanos += (System.nanoTime() - start);

                            start = System.nanoTime();

                            // Stages without a save file are acted but not drawn.
                            if (mStage != null && mStage.getSaveFile() != null) {
                                mStage.draw(GameApplication.instance.spriteBatch, GameApplication.instance.polygonBatch);
                            }

                            if (scissorsEnabled) {

                                if (pushed) {
                                    ScissorStack.popScissors();
                                }

                            }

                            StageManager.drawNanos += (System.nanoTime() - start);

                        }

                    }
                    // The loader stage runs at full speed here, after all listed stages.
                    if (StageManager.loadingStage != null) {
                        StageManager.loadingStage.act(dt,
                                                      GameApplication.instance.spriteBatch,
                                                      GameApplication.instance.quadRenderer,
                                                      GameApplication.instance.shapeRenderer,
                                                      GameApplication.instance.smallFont,
                                                      GameApplication.instance.sceneRenderer);
                    }
                    this.stages.end();
                }

            }
        }
    }

    @Override
    public final void resize(int width, int height) {
        // Each stage is resized, and the editor's structure window is flagged for a rebuild.
        for (ScenarioStage ins : this.stages) {
            ins.resize(width, height);
            System.out.println("resize:" + ins);
        }
        ProjectStructureWindow.needsRebuild = true;
    }

    @Override
    public final void resume() {

    }

    @Override
    public final void show() {

    }
}
