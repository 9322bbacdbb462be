/*
 * Builds the form for a sound material: a UUID field, an alias row, a source file field with a
 * picker, then the material's own rows. The picker lists the project's sfx files through the task
 * queue. Choosing a file creates or renames the material's sound source, then refreshes the field
 * and closes the dialog.
 */
package app.editor;

import app.core.GameApplication;
import axl.editor.io.DefinitionFileSourceSound;
import axl.editor.io.FileChooserDialog;
import axl.editor.io.SoundMaterial;
import game.stages.StageEditor;
import app.ads.FileListProvider;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;

public final class SoundMaterialTable extends FormTable {

	transient SoundMaterial material;
	private TextField fileField;

	public SoundMaterialTable(final Skin skin, final SoundMaterial material) {
		super(skin);
		this.material = material;

		defaults().align(Align.left).pad(1);

		new DividerRow("Material@"+material.getUUID(),this, skin);

		
		// The UUID field has no listener, so edits to its text never reach the material.
		add(new TextField(material.getUUID(), skin) ).colspan(3);
		row();

		new LabeledTextField("Alias", this, skin) {

			@Override
			protected final String getValue() {
				// Concatenating with an empty string turns a null alias into the text "null"
				// rather than failing.
				return material.getAlias() + "";
			}

			@Override
			protected final void onSetValue(final String newValue) {
				super.onSetValue(newValue);
				material.setAlias((newValue));
			}

		};

		row();
		add(new Label("Source file", skin)).colspan(2);

		fileField = new TextField("", skin);
		// The sound file may still be null here, as the picker below also allows for.
		if (material.getSoundFile() != null) {
			fileField.setText( "" + material.getSoundFile().getFilename());
		}

		add(fileField);

		final TextButton buttonSelectFile = new TextButton("...", skin);

		buttonSelectFile.addListener(new ChangeListener() {

			// Kept in a field so the file-chosen callback can hide the dialog; each click replaces
			// it with a new one.
			private FileChooserDialog dialog;

			@Override
			public final void changed(final ChangeEvent arg0, final Actor arg1) {

				final FileListProvider fileListProvider = new FileListProvider() {

					@Override
					public final FileHandle[] listFiles() {
						
						return GameApplication.instance.taskQueue.listProjectFiles(ClippedFileType.sfx);
					}

					@Override
					public final void onFileChosen(FileHandle fileChosen) {

						// The first choice creates a sound source from the file name; later
						// choices only rename the existing source.
						if (material.getSoundFile() == null) {
							material.setSoundFile(new DefinitionFileSourceSound(fileChosen.name()));
						} else {
							material.getSoundFile().setFilename(fileChosen.name());
						}
						// The field is refreshed from the material, so it always shows the name
						// that was actually stored.
						fileField.setText( "" + material.getSoundFile().getFilename());
						dialog.hide();
					}
				};
				dialog = new FileChooserDialog(skin, fileListProvider,ClippedFileType.sfx);

				dialog.show(StageEditor.instance);

			}

		});

		add(buttonSelectFile);

		row();


		material.onCreateUI(this, skin, true);

		pack();
	}

}
