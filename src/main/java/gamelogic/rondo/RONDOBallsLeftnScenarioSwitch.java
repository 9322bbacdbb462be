/*
 * Scenario switch action with editor fields for a minimum ball count and a target scenario. Both
 * createUI and onCreateUI add the same two fields, bound to minBalls and scenarioUUID_target.
 * createUI also inserts a divider and relabels the scenario box. When the action ends, it resets
 * the collected-star counter on RONDOStageHud0 to zero before the base class finishes the switch.
 */
package gamelogic.rondo;

import axl.actors.SceneActor;
import axl.actors.actions.ActionScenarioSwitch;
import axl.actors.definition.MorphableActor;
import app.core.ProjectManager;
import app.editor.DividerRow;
import app.editor.LabeledIntField;
import app.editor.ScenarioSelectBox;
import axl.editor.io.DefinitionScenario;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public class RONDOBallsLeftnScenarioSwitch extends ActionScenarioSwitch {

    private String scenarioUUID_target;
    /**
     * Defaults to 1 and is read and written through the "min balls" field.
     */
    int minBalls = 1;

    // editor
    @Override
    public void createUI(Table table, Skin skin, SceneActor editedActor, MorphableActor act) {
        super.createUI(table, skin, editedActor, act);

        new DividerRow(table, skin);
        new LabeledIntField("min balls", table, skin) {
            @Override
            protected Integer getValue() {
                return minBalls;
            }

            @Override
            protected void onSetValue(int number) {
                super.onSetValue(number);
                minBalls = number;
            }
        };
        new ScenarioSelectBox(table, skin) {
            @Override
            public DefinitionScenario getValue() {

                // The selection is looked up from the stored UUID on every read, so the box shows
                // whichever project scenario currently carries that UUID.
                return ProjectManager.getCurrentProject().mScenarios.find(scenarioUUID_target);
            }

            @Override
            public void setValue(DefinitionScenario value) {
                super.setValue(value);
                // Only the UUID is stored, not the scenario object; getValue resolves it again
                // each time.
                scenarioUUID_target = value.getUUID();
            }
        }.pLabel.setText("no more lives target:");

    }

    @Override
    protected void end() {
        // The star count is cleared before super.end() runs, so the switch proceeds with zero
        // collected stars.
        RONDOStageHud0.starsCollected = 0;
        ProjectManager.getCurrentProject().mScenarios.find(scenarioUUID_target);
        super.end();
    }

    @Override
    public void onCreateUI(Table table, Skin skin, boolean nowedit) {
        super.onCreateUI(table, skin, nowedit);

        // Same binding as in createUI, so editing from either UI writes to the same minBalls
        // field.
        new LabeledIntField("min balls", table, skin) {
            @Override
            protected Integer getValue() {
                return minBalls;
            }

            @Override
            protected void onSetValue(int number) {
                super.onSetValue(number);
                minBalls = number;
            }
        };

        new ScenarioSelectBox(table, skin) {
            @Override
            public DefinitionScenario getValue() {

                return ProjectManager.getCurrentProject().mScenarios.find(scenarioUUID_target);
            }

            @Override
            public void setValue(DefinitionScenario value) {
                super.setValue(value);
                scenarioUUID_target = value.getUUID();
            }
        };


    }
}
