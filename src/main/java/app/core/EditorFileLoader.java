/*
 * Loads a ColorPalette through the asset manager in two phases: loadAsync reads the file with
 * ColorPaletteReader off the render thread into pendingData, and loadSync hands that result over
 * and clears the field. Because the result sits in one instance field, a loader instance carries
 * one load at a time, and loadSync must follow its own loadAsync.
 */
package app.core;

import axl.editor.io.ColorPalette;
import axl.editor.io.ColorPaletteReader;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.AsynchronousAssetLoader;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.GdxRuntimeException;

import java.io.IOException;

public final class EditorFileLoader extends AsynchronousAssetLoader<ColorPalette, AssetLoaderParameters<ColorPalette>> {
	
	
	ColorPalette pendingData;

	public EditorFileLoader (FileHandleResolver resolver) {
		super(resolver);
	}

	@Override
	public Array<AssetDescriptor> getDependencies (String fileName, FileHandle file, AssetLoaderParameters<ColorPalette> parameter) {
		// A palette is a single file, so it has no dependencies.
		return null;
	}

	@Override
	public void loadAsync (AssetManager manager, String fileName, FileHandle file, AssetLoaderParameters<ColorPalette> parameter) {
		// Cleared first so a read failure never leaves the previous file's result behind.
		pendingData=null;
		try {
			pendingData = ColorPaletteReader.read(file);
		} catch (IOException e) {
			throw new GdxRuntimeException("Couldn't load palette: " + fileName, e);
		}
	}

	@Override
	public ColorPalette loadSync (AssetManager manager, String fileName, FileHandle file, AssetLoaderParameters<ColorPalette> parameter) {
		ColorPalette bytes = pendingData;
		pendingData = null;
		return bytes;
	}

	
}
