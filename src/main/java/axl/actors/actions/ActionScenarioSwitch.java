/*
 * A timed action that switches scenario when it ends; update does nothing, so the switch waits for
 * end. end resolves scenarioUUID in the current project and, if found, takes the first path that
 * applies: going back from a pause scenario to gameplay, starting in the current world and level
 * when useCurrentStateContext is set, starting in the world named by worldContextUUID, or loading
 * the scenario with no world. createUI edits the four public fields through a scenario box, a
 * world field, a check box and an integer field.
 */
package axl.actors.actions;

import axl.actors.SceneActor;
import axl.actors.definition.MorphableActor;
import app.core.GameApplication;
import app.core.ProjectManager;
import app.editor.CheckBoxRow;
import app.editor.LabeledIntField;
import app.editor.ScenarioSelectBox;
import app.editor.WorldContextField;
import axl.editor.io.DefinitionProjectLevel;
import axl.editor.io.DefinitionProjectWorldItem;
import axl.editor.io.DefinitionScenario;
import axl.scenarios.ScenarioLoadMode;
import axl.scenarios.ScenarioType;
import game.stages.ScenarioStage;
import game.stages.StageManager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public class ActionScenarioSwitch extends TimedAction {

    /**
     * Looked up through mScenarios.find when end runs.
     */
    public String scenarioUUID = "";
    /**
     * Matched case-insensitively against world UUIDs; null matches no world, because
     * equalsIgnoreCase returns false for null.
     */
    public String worldContextUUID = null;
    /**
     * When true and a current world exists, this takes precedence over worldContextUUID.
     */
    public boolean useCurrentStateContext = false;

    /**
     * Index into the chosen world's levels; -1 or any other negative value picks no level.
     */
    public int levelID = -1;


    public ActionScenarioSwitch() {
        super();
    }

    public ActionScenarioSwitch(float duration) {
        super(duration);
    }

    @Override
    protected void update(float v) {


    }

    @Override
    public void createUI(Table t, Skin s, SceneActor p, MorphableActor md) {
        super.createUI(t, s, p, md);

        final ActionScenarioSwitch action = this;

        // Only the UUID is stored; the scenario is looked up in the current project whenever the
        // box reads its value.
        new ScenarioSelectBox(t, s) {
            @Override
            public DefinitionScenario getValue() {
                return ProjectManager.getCurrentProject().mScenarios.find(action.scenarioUUID);
            }

            @Override
            public void setValue(DefinitionScenario value) {
                super.setValue(value);
                action.scenarioUUID = value.getUUID();
            }
        };

        new WorldContextField(t, s) {

            @Override
            public DefinitionProjectWorldItem getValue() {

                // The world is found by a case-insensitive scan of mWorlds for the stored UUID.
                for (DefinitionProjectWorldItem w : ProjectManager.getCurrentProject().mWorlds) {
                    if (w.getUUID().equalsIgnoreCase(action.worldContextUUID)) {
                        return w;
                    }
                }

                // When no world matches, for instance while the UUID is null, the field's own
                // default is shown.
                return super.getValue();

            }

            @Override
            public void setValue(DefinitionProjectWorldItem value) {
                super.setValue(value);
                action.worldContextUUID = value.getUUID();
            }
        };



        new CheckBoxRow(t,s,"useCurrentStateContext\nOverrides world context setting") {
            @Override
            public boolean getValue() {
                return action.useCurrentStateContext;
            }

            @Override
            public void onSetValue(boolean value) {
                super.onSetValue(value);
                action.useCurrentStateContext = value;

            }
        };

        // The level index used by both world paths in end; it is not checked against any world's
        // level count here.
        new LabeledIntField("Level ID in world context", t, s) {
            @Override
            protected Integer getValue() {
                return action.levelID;
            }

            @Override
            protected void onSetValue(int value) {
                super.onSetValue(value);
                action.levelID = value;
            }
        };


    }


    @Override
    protected void end() {
        super.end();

        // If the lookup yields null, end switches nothing.
        final DefinitionScenario scenario = ProjectManager.getCurrentProject().mScenarios.find(scenarioUUID);
        final boolean forcewc = useCurrentStateContext;

        if (scenario != null) {


            if (ProjectManager.isDevelopmentMode())
                Gdx.app.log("SCENARIO", "ActionScenarioSwitch.execute, target scenario is:" + scenario);

            // Only the pause-to-gameplay case uses the current scenario; the other paths ignore
            // it.
            if (StageManager.getScenario() != null) {

                /*
                    Leaving the pause scenario back to gameplay:
                    drop the pause stage and re-enable the remaining stages.
                 */
                if(scenario.tp == ScenarioType.GAMEPLAY0 && StageManager.getScenario().tp==ScenarioType.GAMEPLAY0_PAUSE){
                    // Finds the stage whose load index points at a pause scenario, removes it from
                    // the stage list and disposes it. The break right after removeValue stops
                    // iterating over the list it just changed, so this loop drops at most one
                    // stage.
                    for(ScenarioStage ss : GameApplication.instance.stageManager.stages){
                        if(ss.getScenarioLoadIndex()>=0){
                            DefinitionScenario sc=ProjectManager.currentProject.mScenarios.list.get(ss.getScenarioLoadIndex());
                            if(sc.tp==ScenarioType.GAMEPLAY0_PAUSE){
                                GameApplication.instance.stageManager.stages.removeValue(ss,true);
                                ss.dispose();
                                break;
                            }
                        }
                    }
                    // Runs after the manual removal and before the target scenario is set as
                    // current.
                    GameApplication.instance.stageManager.unloadScenario(ScenarioLoadMode.CLEAR_PAUSES);
                    StageManager.setScenario(scenario);
                    // Stages are re-enabled only once the pause is gone.
                    for(ScenarioStage st : GameApplication.instance.stageManager.stages){
                        st.setEnabledAct(true);
                    }



                    return;
                }


            }


            // Reuses the current world; without one, control falls through to the worldContextUUID
            // lookup.
            if (forcewc && StageManager.getWorld() != null) {

                // An out-of-range index throws, the exception is ignored and the level set before
                // stays: for example, levelID 5 on a world with 3 levels keeps the current level.
                if (levelID >= 0) {
                    try {

                        StageManager.setLevel(StageManager.getWorld().levels.get(levelID));
                    } catch (Exception ignored) {
                    }
                }
                StageManager.startScenario(StageManager.getWorld(), StageManager.getLevel(), scenario, GameApplication.instance.playerBuild);
                return;
            }

            // Stays null unless levelID is a valid index into the matched world's levels.
            DefinitionProjectLevel level = null;

            // The first world whose UUID matches is used, and the scenario starts with that world
            // even when level is null.
            for (DefinitionProjectWorldItem w : ProjectManager.getCurrentProject().mWorlds) {
                if (w.getUUID().equalsIgnoreCase(worldContextUUID)) {

                    if (levelID >= 0) {
                        try {
                            // The level is taken from w; if the index is out of range, the
                            // exception is swallowed and level stays null.
                            level = w.levels.get(levelID);
                        } catch (Exception ignored) {
                        }
                    }

                    // Returning here skips the world-less load below.
                    StageManager.startScenario(w, level, scenario, GameApplication.instance.playerBuild);
                    return;
                }
            }


            //no world context
            StageManager.loadScenario(scenario, GameApplication.instance.playerBuild);




        }


    }


    @Override
    public String getGroupName() {
        return "Scenarios";
    }


}
