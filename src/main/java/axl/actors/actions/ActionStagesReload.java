/*
 * Requests a reload of the scenario stages through the stage manager, using a load mode chosen in
 * the editor. Each of the three UI hooks adds a select box bound to the same mode field. Whichever
 * hook the editor calls, the choice ends up in mode, which run() passes on.
 */
package axl.actors.actions;

import app.editor.EnumSelectBox2;
import axl.actors.SceneActor;
import axl.actors.definition.MorphableActor;
import axl.scenarios.ScenarioLoadMode;
import game.stages.StageManager;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public class ActionStagesReload extends RunnableAction {


    /**
     * Defaults to CLEAR_ALL until the editor sets another ScenarioLoadMode.
     */
    private ScenarioLoadMode mode = ScenarioLoadMode.CLEAR_ALL;

    @Override
    public void createUI(Table mTable, Skin skin, SceneActor actor, MorphableActor morphableActor) {
        super.createUI(mTable, skin, actor,morphableActor);
        new EnumSelectBox2(mTable,skin, ScenarioLoadMode.class,"ScenarioLoadMode"){
            @Override
            public Object getValue() {
                return mode;
            }

            @Override
            public void onSetValue(Object value) {
                // The select box yields a plain Object. The cast holds because the box is built
                // from ScenarioLoadMode values.
                ScenarioLoadMode type=(ScenarioLoadMode)value;
                super.onSetValue(type);
                mode=type;
            }
        };
    }

    @Override
    public String getGroupName() {
        return "Stages";
    }

    @Override
    public void onCreateUI(Table mTable, Skin skin) {
        super.onCreateUI(mTable, skin);
        new EnumSelectBox2(mTable,skin, ScenarioLoadMode.class,"ScenarioLoadMode"){
            @Override
            public Object getValue() {
                return mode;
            }

            @Override
            public void onSetValue(Object value) {
                ScenarioLoadMode type=(ScenarioLoadMode)value;
                super.onSetValue(type);
                mode=type;
            }
        };
    }

    @Override
    public void onCreateUI(Table mTable, Skin skin, boolean forceWithoutHeader) {
        super.onCreateUI(mTable, skin, forceWithoutHeader);
        new EnumSelectBox2(mTable,skin, ScenarioLoadMode.class,"ScenarioLoadMode"){
            @Override
            public Object getValue() {
                return mode;
            }

            @Override
            public void onSetValue(Object value) {
                ScenarioLoadMode type=(ScenarioLoadMode)value;
                super.onSetValue(type);
                mode=type;
            }
        };
    }

    @Override
    public void run() {
        // Only hands the mode to StageManager.scheduleScenarioLoad; the loading itself is done
        // there.
        StageManager.scheduleScenarioLoad(mode);
    }
}
