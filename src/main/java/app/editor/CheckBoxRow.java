/*
 * Adds a label and a checkbox as one row of a caller's Table and links the checkbox to two hooks:
 * getValue gives the starting state and onSetValue receives each later toggle. Here getValue
 * returns true and onSetValue does nothing, so a subclass that overrides them ties the row to a
 * setting.
 */
package app.editor;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;

public class CheckBoxRow extends Actor {
    Label pLabel;
    CheckBox pSlider;

    public boolean getValue() {
        return true;
    }

    public void onSetValue(final boolean value) {
    }

    public CheckBoxRow(Table table, Skin skin, String label) {
        super();
        table.row().left();
        this.pLabel = new Label(label, skin);
        this.pSlider = new CheckBox("", skin);
        table.add(this.pLabel).colspan(2).align(Align.left);
        table.add(this.pSlider).colspan(1).left();
        table.row().left();
        // The initial state is applied before the listener is attached, so this setChecked does
        // not reach onSetValue.
        this.pSlider.setChecked(this.getValue());
        this.pSlider.addListener(new ChangeListener() {
            @Override
            public final void changed(final ChangeListener.ChangeEvent event, final Actor actor) {
                CheckBoxRow.this.onSetValue(CheckBoxRow.this.pSlider.isChecked());
            }
        });
    }
}
