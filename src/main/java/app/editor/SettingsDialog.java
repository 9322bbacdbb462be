/*
 * Modal dialog that edits a ProjectConfig in place through one checkbox and two text rows. Each
 * row is bound to a config field by its getValue and onSetValue overrides. Enter passes true and
 * Escape passes false to the dialog's result.
 */
package app.editor;

import app.core.ProjectConfig;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

public final class SettingsDialog extends Dialog {

    {
        key(Input.Keys.ENTER, true);
        key(Input.Keys.ESCAPE, false);

    }

    public SettingsDialog(Skin skin, ProjectConfig config) {
        super("Editor settings", skin, "dialog");
        setModal(true);

        float leftWidth = 150;

        {
            add().width(leftWidth);
            add().width(leftWidth);
            add();
            row();
        }

        //add autoload checkbox
        {
            // The row is built against this dialog and not kept. Its edits go straight to
            // config.enabled.
            new CheckBoxRow(this, skin, "Autoload last project") {

                @Override
                public boolean getValue() {
                    return config.enabled;
                }

                @Override
                public void onSetValue(boolean newValue) {
                    super.onSetValue(newValue);
                    config.enabled = newValue;
                }
            };
        }

        {
            // Labelled "last_workspace"; the field reads and writes config.projectName.
            new LabeledTextField("last_workspace", this, skin) {

                @Override
                protected String getValue() {
                    return config.projectName;
                }

                @Override
                protected void onSetValue(String newValue) {
                    super.onSetValue(newValue);
                    config.projectName = newValue;
                }
            };
        }

        {
            // Labelled "last_projectname"; the field reads and writes config.version.
            new LabeledTextField("last_projectname", this, skin) {

                @Override
                protected String getValue() {
                    return config.version;
                }

                @Override
                protected void onSetValue(String newValue) {
                    super.onSetValue(newValue);
                    config.version = newValue;
                }
            };
        }
        pack();
    }
}
