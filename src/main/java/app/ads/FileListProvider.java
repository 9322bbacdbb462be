/*
 * Declares a file-chooser callback that can also list file handles.
 */
package app.ads;

import ui.filechooser.FileChooserTable;

import com.badlogic.gdx.files.FileHandle;

public interface FileListProvider extends FileChooserTable.FileCallback
{
    FileHandle[] listFiles();
}
