/*
 * Dialog for choosing a scene file from the project's scenes data directory, either loading it
 * through StageManager or saving the editor's current scene stage under the typed name.
 * refreshFiles fills the files array and the list; the click, select and save listeners and
 * FileSelectListener all read that array or selectedFile, so refreshFiles has to run before they
 * fire. showSaveMode is the entry shown here: it hides the load button, clears the name field,
 * refreshes the files and shows the dialog. Saving asks for confirmation when an existing file has
 * the same name, compared without regard to case.
 */
package app.editor;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.List;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import app.core.ProjectManager;
import game.stages.StageEditor;
import game.stages.StageManager;
import app.utils.PolygonUtils;

public final class FileDialog extends Dialog {

	private boolean loadMode = true;
	List<String> fileList;
	private TextButton loadButton;
	private TextButton saveButton;
	TextField fileNameField;
	public ScrollPane scrollPane;
	private FileHandle[] files;
	String[] defaultItems = new String[] { "This is a list entry" };

	/**
	 * Uses the list's selected index as an index into files, copies that file into selectedFile
	 * and its name into the text field, then loads the scene when the index equals the one from
	 * the previous click.
	 */
	ClickListener listClickListener = new ClickListener() {

		// Index from the previous click; it persists between clicks so a repeat can be detected.
		private int selectedIndex;

		public void clicked(InputEvent event, float x, float y) {
			System.out.println("scrollpane");
			FileHandle temp = selectedFile;
			// The old index is saved before the loop overwrites selectedIndex, so the comparison
			// below sees the previous click.
			int r = selectedIndex;
			for (int i = 0; i < files.length; i++) {
				if (i == fileList.getSelectedIndex()) {
					selectedFile = files[i];
					fileNameField.setText(files[i].name());
					selectedIndex = i;
					
					// a second click on the same entry loads the scene
					if(r == selectedIndex){
						StageManager.loadScene(files[i].name(), true, null, -1);
						hide();
					}
					
				}
			}

			super.clicked(event, x, y);
		}

	};

	/**
	 * Loads the scene of selectedFile and hides the dialog; with no file selected it does nothing.
	 */
	ChangeListener selectListener = new ChangeListener() {

		@Override
		public void changed(ChangeEvent event, Actor selectmode_loadActor) {
			if (selectedFile == null) {
				return;
			}
			StageManager.loadScene(selectedFile.name(), true, null, -1);
			hide();
		}
	};

	public FileDialog(String title, final Skin skin) {
		super(title, skin.get("dialog", WindowStyle.class));

		fileList = new List<String>(skin);
		fileList.setItems(defaultItems);
		scrollPane = new ScrollPane(fileList, skin);
		// Scroll bars stay visible instead of fading out when idle.
		scrollPane.setFadeScrollBars(false);
		loadButton = new TextButton("Load", skin);
		saveButton = new TextButton("Save", skin);

		fileNameField = new TextField("Filename", skin);

		row();
		add(scrollPane).minHeight(300).maxHeight(300).minWidth(400).colspan(3);

		row();
		add(fileNameField).colspan(3).fillX().fillY();
		row();

		add(saveButton);
		row().fillX();
		add(loadButton);
		row().fillX();

		pack();
		debugCell();

		// An empty name does nothing. Otherwise the name is compared with every listed file; on a
		// match a Yes/No dialog decides, else the current scene is saved at once and this dialog
		// hides.
		saveClickListener = new ChangeListener() {

			@Override
			public void changed(ChangeEvent event, final Actor actor) {

				if (fileNameField.getText().length() > 0) {
					boolean okToSave = true;
					// loop through files of data directory
					for (FileHandle fileAlready : files) {
						// if this file already exists
						System.out.println("fileAlready.name():" + fileAlready.name()+" vs "+fileNameField.getText());
						if (fileAlready.name().equalsIgnoreCase(fileNameField.getText())) {
							System.out.println("EXISTS fileAlready.name():" + fileAlready.name()+" vs "+fileNameField.getText());
							// The loop does not stop at a match; okToSave stays false once any
							// file matches.
							okToSave = false;
						}
					}
					if (!okToSave) {

						new Dialog("Overwrite Dialog  ---------", skin, "dialog") {
							protected void result(Object object) {
								if ((Boolean) object) {
									StageEditor.instance.getSceneStage().mInstanceLocalSaveFile
											.saveToFile(fileNameField.getText());
									// Yes hides both dialogs, No hides only the confirmation,
									// leaving the file dialog open to choose another name.
									FileDialog.this.hide();
								}
								this.hide();

							}
						}.text("Overwrite file " + fileNameField.getText() + " ?").button("Yes", true)
								.button("No", false).key(Keys.ENTER, true).key(Keys.ESCAPE, false).
								show(StageEditor.instance);

					} else {
						StageEditor.instance
								.getSceneStage().mInstanceLocalSaveFile.saveToFile(fileNameField.getText());
						hide();
					}

				}
			}
		};
		
		
		
		// event.stop() keeps every key except Escape from propagating to the dialog's parents;
		// Escape's return value comes from the default InputListener, which returns false.
		fileNameField.addListener(new InputListener() {

			@Override
			public boolean keyDown(InputEvent event, int keycode) {
				boolean result = true;
				if (keycode == Keys.ESCAPE) {
					result=super.keyDown(event, keycode);
				} else {
					event.stop();
				}
				return result; // Pass ESCAPE to the text field.
			}
		});

		saveButton.addListener(saveClickListener);

	}

	private ChangeListener saveClickListener;

	/**
	 * Removing listeners that were never added is harmless, so this can run regardless of how the
	 * dialog was set up before.
	 */
	public Dialog showSaveMode(Stage s) {
		loadMode = false;

		loadButton.removeListener(selectListener);
		scrollPane.removeListener(selectListener);
		loadButton.removeListener(listClickListener);
		scrollPane.removeListener(listClickListener);
		getTitleLabel().setText("Save file");
		loadButton.setVisible(false);
		saveButton.setVisible(true);
		fileList.addListener(new FileSelectListener(this));
		// The title ends up as "Save file mode_load:false".
		getTitleLabel().setText(getTitleLabel().getText() + " mode_load:" + loadMode);
		fileNameField.setText("");
		refreshFiles();
		return show(s);
	}

	private FileHandle selectedFile;

	/**
	 * Lists the scenes directory, shows the names sorted, defaults selectedFile to the first
	 * listed file, and then selects the list entry whose name equals the current scene's save
	 * filename, if one exists.
	 */
	private void refreshFiles() {
		files = ProjectManager.getDataFile(ClippedFileType.scenes).list();

		String[] items = new String[files.length];
		int i = 0;
		for(FileHandle f: files){
			items[i] = f.name();
			i=i+1;
		}
		
		fileList.setItems(PolygonUtils.sortNames(items));
		if (files.length > 0) {
			// With an empty directory selectedFile keeps its previous value.
			selectedFile = files[0];
		}
		if (StageEditor.instance.getSceneStage() != null) {
			int selectedScene = fileList.getItems().indexOf(
					StageEditor.instance.getSceneStage().mInstanceLocalSaveFile.filename, false);
			if (items.length > 0 && selectedScene >= 0) {
				fileList.setSelectedIndex(selectedScene);
			}
		}
	}

	public void hide() {
		super.hide();
	}

	public Dialog show(Stage stage) {
		return super.show(stage);
	}

}
