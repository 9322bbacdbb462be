package app.editor;

import app.core.FileTypeRegistry;
import app.core.LaunchSettings;
import app.core.ProjectManager;
import axl.editor.io.DefinitionProject;
import axl.editor.io.ProjectBuildMode;
import game.stages.StageEditor;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;

/**
 * Edits a LaunchSettings instance through labelled rows; each row reads and writes a settings
 * field straight away.
 */
public final class ClippedAssetBuilderDialog extends Dialog {
	public ClippedAssetBuilderDialog(Skin skin) {
		super("Clipped Asset Builder", skin, "dialog");
		key(Input.Keys.ESCAPE, false);
		setModal(true);
		// The source path starts at the configured clipped asset directory and is replaced
		// whenever the path field changes.
		sourceFile = new FileHandle(EditorState.settings.clippedAssetDirectory);
		new EnumSelectBox2(this, skin, ProjectBuildMode.class, "Build mode") {
			@Override
			public Object getValue() {
				return settings.buildMode;
			}

			@Override
			public void onSetValue(Object v) {
				ProjectBuildMode s = (ProjectBuildMode) v;
				super.onSetValue(s);
				ClippedAssetBuilderDialog.this.settings.buildMode = s;
			}
		};

		new LabeledCheckBoxRow(this, skin, "Inject from Asset Manager Web Service") {
			@Override
			public boolean getValue() {
				return settings.debugEnabled;
			}

			@Override
			public void onSetValue(boolean v) {
				super.onSetValue(v);
				settings.debugEnabled = v;
			}
		};

		new LabeledCheckBoxRow(this, skin, "Export summary") {
			@Override
			public boolean getValue() {
				return settings.mipmapsEnabled;
			}

			@Override
			public void onSetValue(boolean v) {
				super.onSetValue(v);
				settings.mipmapsEnabled = v;
			}
		};
		new LabeledTextField("Atlas width", this, skin) {
			@Override
			protected String getValue() {
				return "" + settings.textureWidth;
			}

			@Override
			protected void onSetValue(String v) {
				super.onSetValue(v);
				try {
					// Input that is not a number is ignored, so the width keeps its last valid
					// value while the text field still shows what was typed.
					settings.textureWidth = Integer.parseInt(v);
				} catch (Exception e) {

				}

			}
		};
		new LabeledTextField("Atlas height", this, skin) {

			@Override
			protected String getValue() {
				return "" + settings.textureHeight;
			}

			@Override
			protected void onSetValue(String v) {
				super.onSetValue(v);
				try {
					settings.textureHeight = Integer.parseInt(v);
				} catch (Exception e) {

				}
			}
		};
		new LabeledTextField("Source path", this, skin) {
			@Override
			protected String getValue() {
				return sourceFile.path();
			}

			@Override
			protected void onSetValue(String v) {
				super.onSetValue(v);
				sourceFile = new FileHandle(v);
			}
		};

		new EnumSelectBox2(this, skin, Application.ApplicationType.class, "Target platform") {
			@Override
			public Object getValue() {
				return settings.applicationType;
			}

			@Override
			public void onSetValue(Object v) {
				Application.ApplicationType s = (Application.ApplicationType) v;
				super.onSetValue(s);
				ClippedAssetBuilderDialog.this.settings.applicationType = s;
			}
		};

		TextButton createButton = new TextButton("Build assets", skin);
		createButton.addListener(new ChangeListener() {

			@Override
			public void changed(ChangeEvent event, Actor actor) {
				// project, source and buildSettings are read but not used here; this handler only
				// opens a summary of the registered clipped file types.
				DefinitionProject project = ProjectManager.currentProject;
				FileHandle source = sourceFile;
				LaunchSettings buildSettings = settings;

				Dialog sumary = new Dialog("Build summary", skin, "dialog") {
					@Override
					protected void result(Object object) {
						super.result(object);
					}
				};
				sumary.show(StageEditor.instance);
				sumary.key(Input.Keys.ENTER, true);
				sumary.key(Input.Keys.ESCAPE, false);
				sumary.setModal(true);

				Table t = new Table(skin);
				t.defaults().left().pad(2);
				for (ObjectMap.Entry<ClippedFileType, Array<String>> n : FileTypeRegistry.getClippedFileTypes()) {
					t.row();
					for (String r : n.value) {
						t.add("[GREEN]" + n.key.toString());
						t.add("|");
						// Each entry is expected as "name####detail"; an entry without "####"
						// throws ArrayIndexOutOfBoundsException at index 1.
						t.add("[ORANGE]" + r.split("####")[0]).minWidth(100);
						t.add("|");
						t.add("[WHITE]" + r.split("####")[1]).minWidth(300);
						t.row();
					}
				}
				sumary.add(t);
				sumary.pack();
			}
		});
		add(createButton).width(100).colspan(5).fillX().center();
		row();
	}

	public LaunchSettings settings = new LaunchSettings();
	FileHandle sourceFile;

	@Override
	protected void result(Object object) {
		super.result(object);
	}
}
