package app.editor;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

/**
 * Copies the selected file name of the list into the file name field.
 */
 final class FileSelectListener extends ChangeListener {
	final FileDialog outerClass;
	
	FileSelectListener(FileDialog outerClass) {
		this.outerClass=outerClass;
	}

	@Override
	public void changed(ChangeEvent event, Actor selectmode_loadActor) {
		// Runs on every selection change, replacing whatever name the user had typed.
		outerClass.fileNameField.setText(outerClass.fileList.getSelected().toString());
	}
}
