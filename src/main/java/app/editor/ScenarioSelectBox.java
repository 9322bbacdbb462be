/*
 * Offers the current project's scenarios as a Target drop-down, preselecting the scenario from
 * getValue when it is not null and passing each new choice to setValue. Subclasses override both
 * hooks.
 */
package app.editor;

import axl.editor.io.DefinitionScenario;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

import app.core.ProjectManager;

public class ScenarioSelectBox
{
    public Label pLabel;
    public ScenarioSelectBox( Table table, Skin skin)
    {
        pLabel = new Label("Target", skin);

        Array<DefinitionScenario> scenarios = new Array<>();
        // Copied into a gdx Array for setItems; item order follows mScenarios.list.
        for(DefinitionScenario scn : ProjectManager.getCurrentProject().mScenarios.list)
            scenarios.add(scn);



        final SelectBox<DefinitionScenario> pSelectBox = new SelectBox<>(skin);
        pSelectBox.setItems(scenarios);
        // A null value keeps the box's default selection, and the listener is added afterward, so
        // restoring does not call setValue.
        if (getValue() != null)
            pSelectBox.setSelected(getValue());


        pSelectBox.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                setValue(pSelectBox.getSelected());
            }
        });

        table.add(pLabel).align(Align.left);
        table.add(new Label("", skin));
        // A fixed 150 width is used here instead of filling the column.
        table.add(pSelectBox).width(150).align(Align.left);


        table.row().fillX();

    }

    public DefinitionScenario getValue()
    {
        return null;
    }

    public void setValue(DefinitionScenario value)
    {

    }
}
