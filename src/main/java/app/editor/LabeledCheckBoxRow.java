/*
 * Appends a label and a checkbox to the current row of a caller's Table, ends the row, and reports
 * each toggle to onSetValue; getValue supplies the starting state. Here getValue returns false and
 * onSetValue does nothing, so a subclass gives the row its meaning by overriding them.
 */
package app.editor;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;

public class LabeledCheckBoxRow extends Actor {
    Label pLabel;
    CheckBox pCheckBox;

    public boolean getValue() {
        return false;
    }

    public void onSetValue(final boolean value) {
    }

    public LabeledCheckBoxRow(Table table, Skin skin, String label) {
        super();
        this.pLabel = new Label(label,skin);
        this.pCheckBox = new CheckBox("", skin);
        // The state is set before the listener exists, so the initial value never reaches
        // onSetValue.
        this.pCheckBox.setChecked(this.getValue());
        table.add(this.pLabel).align(Align.left);
        table.add(this.pCheckBox).fillX().align(Align.left);
        table.row().fillX();
        this.pCheckBox.addListener(new ChangeListener() {
            @Override
            public final void changed(final ChangeListener.ChangeEvent event, final Actor actor) {
                LabeledCheckBoxRow.this.onSetValue(LabeledCheckBoxRow.this.pCheckBox.isChecked());
            }
        });
    }
}
