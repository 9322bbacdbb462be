/*
 * A modal asset browser. A selector picks a ClippedFileType, and each change re-lists the project
 * data folder for that type, showing the names of matching files in the left list of a split pane.
 * Enter maps to a true result and Escape to false, and a false result hides the dialog.
 */
package app.editor;

import app.core.ProjectManager;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.List;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.SplitPane;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.utils.Array;
import com.gdx.extension.ui.list.ListRow;

import java.io.File;
import java.io.FileFilter;

public final class AssetsDialog extends Dialog{

	final EnumSelectBox2<ClippedFileType> fileTypeSelector;

	@Override
	protected final void result(Object object) {
		super.result(object);
		 // This explicitly hides only on a Boolean false; any other result is left to the
		 // superclass handling.
		 if (object instanceof Boolean && (Boolean) object == false) {
	            this.hide();
	        }
	}
	@Override
	public final Dialog show(Stage stage) {
		 return super.show(stage);
	}
	@Override
	public final void hide() {
		super.hide();
	}

	private List<String> fileList;

	private List<String> detailList;

	
	@SuppressWarnings("unchecked")
	public AssetsDialog(Skin skin) {
		super("Asset manager",skin.get("dialog", Window.WindowStyle.class));
		this.key(Keys.ENTER, true);
		this.key(Keys.ESCAPE, false);
		setModal(true);
		ListRow s = new ListRow(skin);
	// The anonymous subclass hooks onSetValue so that every value the selector sets reloads the
	// file list.
	fileTypeSelector = new EnumSelectBox2<ClippedFileType>(s,skin ,ClippedFileType.class,"Asset type")
		{
		@Override
			public void onSetValue(ClippedFileType object) {
				super.onSetValue(object);
				onFileTypeChanged();
			}
		};

		// If this selection reaches onSetValue, refreshFileList runs while fileList is still null;
		// the null check at the end of refreshFileList covers that.
		fileTypeSelector.pSelectBox.setSelected(ClippedFileType.sfx);
		add(s).colspan(3);
		this.row().colspan(3);
	
		
        fileList = new List<String>(skin);
       fileList.setWidth(200);
		this.detailList = new List<String>(skin);
       
        detailList.setWidth(200);
        ScrollPane pane = new ScrollPane(this.fileList);
        ScrollPane pane2 = new ScrollPane(this.detailList);
        add(new SplitPane(pane, pane2, false, skin)).width(600).height(500).colspan(3);
        refreshFileList();
		
        
	}

	private void refreshFileList() {
		Array<String> files = new Array<String>();
		FileFilter filter = new FileFilter() {
			
			@Override
			public boolean accept(File file) {
				// Accepts a file only when its extension (the text after the last dot, without the
				// dot) is in the extension list for the selected type. contains with false
				// compares with equals, so the match is case-sensitive.
				return ClippedFileType.getFilesExtensionsByType(fileTypeSelector.pSelectBox.getSelected()).contains(new FileHandle(file).extension(), false);
			}
		};

		// The data folder is looked up with the first entry of the selector's selection.
		FileHandle file = ProjectManager.getDataFile(fileTypeSelector.getSelected().first());
		// Only the folder's direct children are tested against the filter; subfolders are not
		// entered. Only names, not paths, go into the list.
		FileHandle[] list = file.list(filter);
		for(FileHandle item : list)
			files.add(item.name());

		if (fileList != null) 
	        fileList.setItems(files);
	}

	final void onFileTypeChanged() {
		this.refreshFileList();
	}

	
	
	
}
