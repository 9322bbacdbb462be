/*
 * Turns text files into String assets for the AssetManager, reading them as UTF-8 off the render
 * thread. One field carries the text between the two steps, so each file's loadSync must follow
 * its own loadAsync before another file begins.
 */
package assets.text;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.AsynchronousAssetLoader;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;

/**
 * Loads a text file as a String asset: read in loadAsync, handed over in loadSync.
 */
public class TextFileAssetLoader extends AsynchronousAssetLoader<String, AssetLoaderParameters<String>> {

	String text;

	public TextFileAssetLoader(FileHandleResolver resolver) {
		super(resolver);
	}

	@Override
	public Array<AssetDescriptor> getDependencies(String fileName, FileHandle file, AssetLoaderParameters<String> parameter) {
		// Null means no other assets must be loaded first.
		return null;
	}

	@Override
	public void loadAsync(AssetManager manager, String fileName, FileHandle file, AssetLoaderParameters<String> parameter) {
		text = file.readString("UTF-8");
	}

	@Override
	public String loadSync(AssetManager manager, String fileName, FileHandle file, AssetLoaderParameters<String> parameter) {
		String result = text;
		// Cleared so the loader keeps no reference once the string is handed over.
		text = null;
		return result;
	}
}
