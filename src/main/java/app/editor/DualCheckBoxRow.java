/*
 * Builds a table row with a "set" checkbox on the left and a labelled primary checkbox on the
 * right; the primary box can be edited only while isSecondary reports true. On each act the
 * primary box recolours its text with colour markup and enables or disables itself. Each box
 * forwards its toggles to setPrimary or setSecondary. The four accessors are hooks that store
 * nothing here: isPrimary returns true and isSecondary false, so unless a subclass overrides
 * isSecondary the primary box stays gray and disabled.
 */
package app.editor;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;

public class DualCheckBoxRow extends Actor {
    String labelText;
    CheckBox primaryBox;

    public void setPrimary(final boolean value) {
    }

    public boolean isPrimary() {
        return true;
    }

    @Override
    public void act(final float delta) {
        super.act(delta);
    }

    public void setSecondary(final boolean value) {
    }

    public boolean isSecondary() {
        return false;
    }

    @Override
    public void draw(final Batch batch, final float parentAlpha) {
        super.draw(batch, parentAlpha);
    }

    public DualCheckBoxRow(Table table, Skin skin, String label) {
        super();
        table.row().left();
        table.defaults().align(Align.left);
        this.labelText = label;
        // The text and disabled state are recomputed on every act rather than by a listener, so
        // they follow isSecondary without extra wiring, but only while the box sits in a stage
        // that is acting.
        this.primaryBox = new CheckBox(" " + label, skin) {
            @Override
            public final void act(final float delta) {
                super.act(delta);
                // the primary box is only editable while the secondary ("set") box is checked
                if (DualCheckBoxRow.this.isSecondary()) {
                    DualCheckBoxRow.this.primaryBox.setText("[WHITE]" + DualCheckBoxRow.this.labelText);
                    DualCheckBoxRow.this.primaryBox.setDisabled(false);
                }
                else {
                    DualCheckBoxRow.this.primaryBox.setText("[GRAY]" + DualCheckBoxRow.this.labelText);
                    DualCheckBoxRow.this.primaryBox.setDisabled(true);
                }
            }
        };
        final CheckBox secondaryBox = new CheckBox(" [GRAY]set", skin);
        table.add(secondaryBox).colspan(1).align(Align.left);
        table.add(this.primaryBox).colspan(2).align(Align.right);
        table.row().left();
        // Both initial states are applied before their listeners are attached, so neither
        // setChecked here calls setPrimary or setSecondary.
        this.primaryBox.setChecked(this.isPrimary());
        this.primaryBox.addListener(new ChangeListener() {
            @Override
            public final void changed(final ChangeListener.ChangeEvent event, final Actor actor) {
                DualCheckBoxRow.this.setPrimary(DualCheckBoxRow.this.primaryBox.isChecked());
            }
        });
        secondaryBox.setChecked(this.isSecondary());
        secondaryBox.addListener(new ChangeListener() {
            @Override
            public final void changed(final ChangeListener.ChangeEvent event, final Actor actor) {
                DualCheckBoxRow.this.setSecondary(secondaryBox.isChecked());
            }
        });
    }
}
