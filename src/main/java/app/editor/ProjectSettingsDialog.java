/*
 * Builds a modal form for the current project's settings. It has an override switch for the
 * platform chosen in the editor, the screen orientation, the autostart scenario index, and the
 * minimum and maximum base world sizes, followed by a layout that the project object supplies
 * itself. Each field is an anonymous helper built with this dialog as its parent and never kept in
 * a variable. Its getValue reads from the project, and its onSetValue writes to the project, so
 * edits take effect at once with no separate apply step.
 */
package app.editor;

import app.core.ProjectManager;
import axl.editor.io.DefinitionProject;
import axl.enums.Platforms;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Window;

public final class ProjectSettingsDialog extends Dialog {
    public ProjectSettingsDialog(final Skin skin) {
        super("Project settings", skin.get("dialog", Window.WindowStyle.class));
        // Read once at construction. Every field below reads and writes this one project object,
        // even if the current project changes while the dialog is open.
        final DefinitionProject project = ProjectManager.getCurrentProject();
        row().colspan(3);
        // The heading shows the chosen platform's name after a color tag in the label text.
        new DividerRow("Platform specific settings [YELLOW]" + EditorState.platform, this, skin);
        // The override checkbox appears only for a specific platform. Its value sits in the
        // platformProject map under the platform's enum name, so that entry must exist when the
        // box is read or toggled.
        if (EditorState.platform != Platforms.Global) {
            new CheckBoxRow(this, skin, "Override platform settings") {
                @Override
                public final boolean getValue() {
                    return project.platformProject.get(EditorState.platform.name()).overrideSettings;
                }

                @Override
                public final void onSetValue(boolean value) {
                    super.onSetValue(value);
                    project.platformProject.get(EditorState.platform.name()).overrideSettings = value;
                }
            };
        }
        // Offers the Input.Orientation constants and writes the chosen one back through
        // setProjectOrientation.
        new EnumSelectBox2(this, skin, Input.Orientation.class, Input.Orientation.class.getSimpleName()) {
            @Override
            public final Object getValue() {
                return project.getProject_orientation();
            }

            @Override
            public final void onSetValue(Object value) {
                Input.Orientation orientation = (Input.Orientation) value;
                super.onSetValue(orientation);
                project.setProjectOrientation(orientation);
            }
        };
        row();
        // Reads and writes the project's autostart scenario index. Nothing here checks it against
        // how many scenarios exist.
        new LabeledIntField("Autostart scenario index", this, skin) {
            @Override
            protected final Integer getValue() {
                return project.getAutostartScenarioIndex();
            }

            @Override
            protected final void onSetValue(int value) {
                super.onSetValue(value);
                project.setAutostartScenarioIndex(value);
            }
        };
        // The four sliders run from 0 to 4096 in steps of 1. Each writes through an int cast, so a
        // value of 800.7 would be stored as 800; with step 1 the value is normally already whole.
        new SliderField(this, skin, "Base min world width", 0.0F, 4096.0F, 1.0F) {
            @Override
            public final float getValue() {
                return project.getBaseMinWorldWidth();
            }

            @Override
            public final void onSetValue(float value) {
                super.onSetValue(value);
                project.setBaseMinWorldWidth((int) value);
            }
        };
        new SliderField(this, skin, "Base min world height", 0.0F, 4096.0F, 1.0F) {
            @Override
            public final float getValue() {
                return project.getbaseMinWorldHeight();
            }

            @Override
            public final void onSetValue(float value) {
                super.onSetValue(value);
                project.setBaseMinWorldHeight((int) value);
            }
        };
        new SliderField(this, skin, "Base max world width", 0.0F, 4096.0F, 1.0F) {
            @Override
            public final float getValue() {
                return project.getBaseMaxWorldWidth();
            }

            @Override
            public final void onSetValue(float value) {
                super.onSetValue(value);
                project.setBaseMaxWorldWidth((int) value);
            }
        };
        new SliderField(this, skin, "Base max world height", 0.0F, 4096.0F, 1.0F) {
            @Override
            public final float getValue() {
                return project.getbaseMaxWorldHeight();
            }

            @Override
            public final void onSetValue(float value) {
                super.onSetValue(value);
                project.setBaseMaxWorldHeight((int) value);
            }
        };
        row();
        // The project builds the rest of the form itself and gets this dialog as its parent.
        add(project.createLayout(this, skin));
        row();
        // Key code 66 reports true and Escape reports false to result.
        this.key(66, true);
        this.key(Input.Keys.ESCAPE, false);
        this.setModal(true);
        this.pack();
    }

    @Override
    protected final void result(Object object) {
        super.result(object);
        if (object instanceof Boolean && !(Boolean) object) {
            hide();
        }
    }

    @Override
    public final Dialog show(Stage stage) {
        return super.show(stage);
    }
}
