/*
 * Looks up a translated string in the "bundle.commons" bundle of the project's i18n folder. That
 * bundle must already be loaded in the application's asset manager under that path.
 */
package axl.locale;

import app.core.ClippedApplication;
import app.core.ProjectManager;
import app.editor.ClippedFileType;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.I18NBundle;

public final class LocaleStrings {

	public static String translate(String key) {
		FileHandle defaults = ProjectManager.getDataFile(ClippedFileType.i18n);
		FileHandle defaultsPack = defaults.child("bundle.commons");
		I18NBundle myBundle = ClippedApplication.instance.assets.get(defaultsPack.path(), I18NBundle.class);
		// The flag is static and set before every lookup, so a missing key yields a marker string
		// instead of an exception for every bundle.
		I18NBundle.setExceptionOnMissingKey(false);
		return myBundle.get(key);
	}
}
