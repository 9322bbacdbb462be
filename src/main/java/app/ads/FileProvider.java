/*
 * Declares an adapter listener that also supplies one libGDX file handle.
 */
package app.ads;

import app.ads.api.AdapterListener;

import com.badlogic.gdx.files.FileHandle;

public interface FileProvider extends AdapterListener
{
    FileHandle getFile();

}
