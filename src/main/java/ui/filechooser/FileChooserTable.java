package ui.filechooser;

import app.ads.FileListProvider;
import app.editor.ClippedFileType;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

/**
 * Lists the provider's files, one button each, and hands the clicked one to the provider. Only
 * folders and files with an extension of the given type are shown; a type without extensions
 * shows everything.
 */
public class FileChooserTable extends Table {

	/**
	 * Receives the file the user picked.
	 */
	public interface FileCallback {
		void onFileChosen(FileHandle file);
	}

	public FileChooserTable(Skin skin, final FileListProvider provider, ClippedFileType type) {
		super(skin);
		Array<String> extensions = ClippedFileType.getFilesExtensionsByType(type);
		Table list = new Table(skin);
		// Buttons follow the provider's listing order.
		for (final FileHandle file : provider.listFiles()) {
			// Folders always pass, so the user can still move between them; an empty extension
			// list turns the filter off.
			if (extensions.size != 0 && !file.isDirectory() && !hasExtension(file, extensions)) {
				continue;
			}
			TextButton button = new TextButton(file.name(), skin);
			button.getLabel().setAlignment(Align.left);
			button.addListener(new ChangeListener() {
				@Override
				public void changed(ChangeEvent event, Actor actor) {
					provider.onFileChosen(file);
				}
			});
			list.add(button).fillX().expandX();
			list.row();
		}
		// The list scrolls once it is taller than 400 and is never narrower than 300.
		add(new ScrollPane(list, skin)).minWidth(300).maxHeight(400).fill().expand();
	}

	private static boolean hasExtension(FileHandle file, Array<String> extensions) {
		for (String extension : extensions) {
			// Case is ignored, so "PNG" matches "png"; a file without an extension has the
			// extension "" and matches only an empty entry.
			if (extension.equalsIgnoreCase(file.extension())) {
				return true;
			}
		}
		return false;
	}
}
