/*
 * Holds one static map from each ClippedFileType to an array of strings. The getter returns that
 * same map object, so every caller shares its changes.
 */
package app.core;

import app.editor.ClippedFileType;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;

public final class FileTypeRegistry
{
	private static ObjectMap<ClippedFileType, Array<String>> clippedFileTypes = new ObjectMap<ClippedFileType, Array<String>>();

	public static ObjectMap<ClippedFileType, Array<String>> getClippedFileTypes()
	{
		return clippedFileTypes;
	}
}
