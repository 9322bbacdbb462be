/*
 * Describes one texture source file along with the sampling settings used to load it: format,
 * mipmaps, filters and wrap modes. It turns that file into a live libGDX Texture on demand.
 * getTextureInstance caches the texture in a transient field. In player builds it only looks the
 * texture up among assets that are already loaded: an isolated file for repeating wraps, otherwise
 * a region of any loaded atlas. In the editor it loads the file synchronously from the project's
 * texture folder. getTextureKey and isRepeat derive the folder key and the branch choice from the
 * settings, and createParameter passes the same settings to a TextureLoader.
 */
package axl.editor.io;

import app.core.AssetRegistry;
import app.core.GameApplication;
import app.core.ProjectManager;
import app.editor.ClippedFileType;

import com.badlogic.gdx.assets.loaders.TextureLoader;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Array;

public class DefinitionFileSourceTexture extends DefinitionFileSourceBase
{
	public enum TextureFileFormat
	{
		png,
		etc1
	}

	/** the format of the final Texture **/
	public Pixmap.Format format = Pixmap.Format.RGBA8888;

	/** whether to generate mipmaps **/
	public boolean genMipMaps = false;

	/** The texture minification filter **/
	public Texture.TextureFilter minFilter = Texture.TextureFilter.Linear;

	/** the texture magnification filter **/
	public Texture.TextureFilter magFilter = Texture.TextureFilter.Linear;

	/** Texture wrapping for u and v **/
	public Texture.TextureWrap wrapU = Texture.TextureWrap.ClampToEdge, wrapV = Texture.TextureWrap.ClampToEdge;

	public transient boolean inAtlas;

	/**
	 * Appended with no separator to the end of getTextureKey, so it changes the isolated folder a
	 * repeating texture is looked up in; defaults to empty.
	 */
	public String suffix = "";

	/**
	 * Base dimensions are only set from outside through setBaseTextureHeight/Width; both the base
	 * and the platform getters return these same stored values.
	 */
	private int mTextureHeight;

	private int mTextureWidth;

	/**
	 * Cached result of getTextureInstance; a non-null value short-circuits every later lookup
	 * until setTextureInstance(null) clears it.
	 */
	private transient Texture textureInstance;

	public DefinitionFileSourceTexture()
	{
	}

	public DefinitionFileSourceTexture(String id)
	{
		setFilename(id);
	}

	/**
	 * Builds a fresh loader parameter carrying this definition's format, mipmap, filter and wrap
	 * settings.
	 */
	public TextureLoader.TextureParameter createParameter()
	{
		TextureLoader.TextureParameter parameter = new TextureLoader.TextureParameter();
		parameter.format = format;
		parameter.genMipMaps = genMipMaps;
		parameter.magFilter = magFilter;
		parameter.minFilter = minFilter;
		parameter.wrapU = wrapU;
		parameter.wrapV = wrapV;
		return parameter;
	}

	/**
	 * Writes the same six settings into a caller-supplied parameter, overwriting them, and returns
	 * that same object.
	 */
	public TextureLoader.TextureParameter createParameter(TextureLoader.TextureParameter parameter)
	{
		parameter.format = format;
		parameter.genMipMaps = genMipMaps;
		parameter.magFilter = magFilter;
		parameter.minFilter = minFilter;
		parameter.wrapU = wrapU;
		parameter.wrapV = wrapV;
		return parameter;
	}

	public String getAtlasSuffix()
	{
		return suffix;
	}

	public int getBaseTextureHeight()
	{
		return mTextureHeight;
	}

	public int getBaseTextureWidth()
	{
		return mTextureWidth;
	}

	public int getPlatformTextureHeight()
	{
		return mTextureHeight;
	}

	public int getPlatformTextureWidth()
	{
		return mTextureWidth;
	}

	public Texture getTextureInstance()
	{
		if (textureInstance != null)
			return textureInstance;
		// Returns null without touching the asset registry when no filename is set.
		if (getFilename() == null)
			return null;

		String filename = getFilename();
		AssetRegistry assets = GameApplication.instance.assets;

		// Player builds never load anything here; the texture must already be in the asset
		// registry, otherwise a NullPointerException naming the lookup target is thrown.
		if (GameApplication.instance.playerBuild)
		{
			// check if a texture for file filename is loaded...

			if (isRepeat())
			{
				// name() drops directories but keeps the extension, e.g. "walls/brick.png" becomes
				// "brick.png", which is then looked up under the isolated folder for
				// getTextureKey().
				String filenameClean = new FileHandle(filename).name();
				String targetToLoad = "data/clipped-data/textures/isolated/" + getTextureKey() + "/" + filenameClean;
				if (assets.isLoaded(targetToLoad))
				{
					textureInstance = assets.get(targetToLoad, Texture.class);
				}
				else
					throw new NullPointerException("tekstura  :" + targetToLoad + "  jest repeat i wymaga obslugi ( deftext:" + this + ")");
			}
			else
			{

				// to jest nieefektywne...
				String filenameClean = new FileHandle(filename).nameWithoutExtension();
				TextureAtlas.AtlasRegion t = null;

				// find if a texture is already loaded
				for (TextureAtlas a : assets.getAll(TextureAtlas.class, new Array<TextureAtlas>()))
				{
					TextureAtlas.AtlasRegion r = a.findRegion(filenameClean);
					// Every loaded atlas is searched; a later atlas with a matching region
					// replaces an earlier match, and a miss keeps the previous one, so the last
					// match wins.
					t = r != null ? r : t;

					if (ProjectManager.isDevelopmentMode())
					{
						System.out.println("searching region:" + filenameClean + " in atlas:" + a + ", result=" + t);
					}
				}
				if (ProjectManager.isDevelopmentMode())
					System.out.println("final=" + t);

				if (t == null || t.getTexture() == null)
					throw new NullPointerException("tekstura  :" + filenameClean + "  jest w atlasie i wymaga obslugi kodu ( deftext:" + this + ")");

				// Only the region's atlas page texture is cached, not the region itself.
				textureInstance = t.getTexture();
			}
		}
		else
		{

			// Editor path: the filename is resolved relative to the project's textures data
			// folder.
			FileHandle asset = ProjectManager.getDataFile(ClippedFileType.textures).child(getFilename());
			String assetPath = asset.path();

			assets.load(assetPath, Texture.class);
			// Called right after load and before get, so the texture queued just above can be
			// fetched in the same call.
			assets.finishLoading();

			textureInstance = assets.get(assetPath, Texture.class);
		}

		return textureInstance;
	}

	public Texture getTextureInstanceNoCheck()
	{
		return textureInstance;
	}

	/**
	 * Example with default settings and an empty suffix:
	 * "RGBA8888.0.Linear.Linear.ClampToEdge.ClampToEdge"; with genMipMaps true the 0 becomes 1.
	 */
	public String getTextureKey()
	{
		return format.name() + "." + (genMipMaps ? "1" : "0") + "." + minFilter.name() + "." + magFilter.name() + "." + wrapU.name() + "." + wrapV.name() + suffix;
	}

	/**
	 * True when either axis uses Repeat or MirroredRepeat, so a texture that wraps only on U still
	 * counts as repeating.
	 */
	public boolean isRepeat()
	{
		return (wrapU == Texture.TextureWrap.Repeat
			|| wrapU == Texture.TextureWrap.MirroredRepeat
			|| wrapV == Texture.TextureWrap.Repeat
			|| wrapV == Texture.TextureWrap.MirroredRepeat);
	}

	public void setAtlasSuffix(String suffix)
	{
		this.suffix = suffix;
	}

	public void setBaseTextureHeight(int textureHeight)
	{
		mTextureHeight = textureHeight;
	}

	public void setBaseTextureWidth(int textureWidth)
	{
		mTextureWidth = textureWidth;
	}

	public void setTextureInstance(Texture textureInstance)
	{
		this.textureInstance = textureInstance;
	}

	@Override
	public String toString()
	{
		return getFilename() + ", " + format + ", TextureInstance: " + textureInstance;
	}
}
