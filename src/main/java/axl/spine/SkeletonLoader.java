/*
 * Loads Spine skeleton data through libGDX's AssetManager, from a binary file when the extension
 * is skel and from JSON otherwise. getDependencies asks the manager to load the texture atlas
 * named in the parameters first. loadAsync then reads the skeleton with that atlas and keeps the
 * result in a field, which loadSync returns. Because the result sits in one field between the two
 * calls, a loader instance carries one skeleton load at a time.
 */
package axl.spine;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.AsynchronousAssetLoader;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;

public final class SkeletonLoader extends AsynchronousAssetLoader<SkeletonData, SkeletonLoader.SkeletonLoaderParameters> {

	SkeletonData skeletonData;

	public SkeletonLoader(FileHandleResolver resolver) {
		super(resolver);
	}

	@Override
	public final Array<AssetDescriptor> getDependencies(String fileName, FileHandle file, SkeletonLoaderParameters parameter) {
		// Parameters are required: they supply the atlas path, and a null parameter object makes
		// the dereference below throw a NullPointerException.
		SkeletonLoaderParameters params = parameter;

		// the skeleton needs its texture atlas loaded first
		Array<AssetDescriptor> deps = new Array<>();
		deps.add(new AssetDescriptor<>(params.atlasPath, TextureAtlas.class));

		return deps;
	}

	@Override
	public final void loadAsync(AssetManager manager, String fileName, FileHandle file, SkeletonLoaderParameters params) {
		// Cleared first so no result from an earlier load can be returned by loadSync.
		skeletonData = null;

		// The atlas is already loaded here because getDependencies listed it, so get does not
		// wait.
		TextureAtlas atlas = manager.get(params.atlasPath, TextureAtlas.class);

		// The check ignores case: hero.SKEL and hero.skel both take the binary reader, while
		// hero.json takes the JSON one.
		if(file.extension().toLowerCase().equals("skel")) {
			SpineBinaryReader binary = new SpineBinaryReader (atlas);
			binary.setScale(params.scale);
			skeletonData = binary.readSkeletonData(file);
		} else {
			// This branch uses the library's own attachment loader, so the lowercase region
			// fallback of SpineAttachmentLoader applies only to binary files.
			SkeletonJson json = new SkeletonJson(atlas);
			json.setScale(params.scale);
			skeletonData = json.readSkeletonData(file);		
		}
	}

	@Override
	public final SkeletonData loadSync(AssetManager manager, String fileName, FileHandle file, SkeletonLoaderParameters params) {
		return skeletonData;
	}

	public final static class SkeletonLoaderParameters extends AssetLoaderParameters<SkeletonData> {
		public String atlasPath = "";
		public float scale = 1f;
	}
}
