/*
 * Orders FileHandle objects by modification time, size or name, in either direction, according to
 * the CLIPSORT value given at construction. Modification times come from a static cache shared by
 * all instances.
 */
package app.editor;

import axl.enums.CLIPSORT;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.ObjectMap;

import java.util.Comparator;

final class FileComparator implements Comparator {
	public CLIPSORT sortOrder;

	// cache files last modified
	public static ObjectMap<String, Long> fileTimes;

	public FileComparator(CLIPSORT theSortOrder) {
		sortOrder = theSortOrder;
		if (fileTimes == null)
			fileTimes = new ObjectMap<String, Long>();
	}

	private static long lastModifiedOf(FileHandle f) {
		if (!fileTimes.containsKey(f.path())) {
			fileTimes.put(f.path(), f.lastModified());
		}
		return fileTimes.get(f.path());
	}

	@Override
	public int compare(Object o1, Object o2) {
		FileHandle f1 = (FileHandle) o1;
		FileHandle f2 = (FileHandle) o2;
		int val = -1;
		switch (sortOrder) {
		case LAST_MODIFIED_A_Z:
			// The arguments are swapped, so files with a later time sort first.
			val = Long.valueOf(lastModifiedOf(f2)).compareTo(lastModifiedOf(f1));
			break;
		case LAST_MODIFIED_Z_A:
			val = Long.valueOf(lastModifiedOf(f1)).compareTo(lastModifiedOf(f2));
			break;
		case FILESIZE_A_Z:
			val = Long.valueOf(f1.length()).compareTo(f2.length());
			break;
		case FILESIZE_Z_A:
			val = Long.valueOf(f2.length()).compareTo(f1.length());
			break;
		case FILENAME_A_Z:
			val = f1.name().compareToIgnoreCase(f2.name());
			break;
		case FILENAME_Z_A:
			val = f2.name().compareToIgnoreCase(f1.name());
			break;

		// Any other order sorts newest first.
		default:
			// last modified
			val =Long.valueOf(lastModifiedOf(f2)).compareTo(lastModifiedOf(f1));
		}

		return val;
	}
}
