package axl.editor.io;

import app.ads.FileListProvider;
import app.editor.ClippedFileType;
import ui.filechooser.FileChooserTable;

import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

/**
 * Dialog listing the provider's files of one type; picking one calls the provider, which hides the
 * dialog. A Cancel button closes it without a choice.
 */
public class FileChooserDialog extends Dialog {

	public FileChooserDialog(Skin skin, FileListProvider provider, ClippedFileType type) {
		// "dialog" names the window style looked up in the skin.
		super("Select " + type.name(), skin, "dialog");
		getContentTable().add(new FileChooserTable(skin, provider, type));
		// Dialog hides itself on any of its buttons; no result is handled here.
		button("Cancel");
	}
}
