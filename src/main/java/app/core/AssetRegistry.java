/*
 * Extends the libGDX asset manager with a text-file loader, an error listener that logs failed
 * loads, a list of built-in shape mappings, and lookups that turn a texture name or material into
 * an AtlasRegion. Behaviour splits on GameApplication.instance.playerBuild. In the editor,
 * textures are side-loaded from disk one file at a time and cached under their short file name,
 * with the default material as a fallback. In a player build, regions come from texture atlases
 * listed in the current project's export map, and those atlases must already be loaded. The
 * constructor uses playerBuild and GameApplication.initialized to decide whether the default white
 * texture and the shape list get registered.
 */
package app.core;

import app.editor.ClippedFileType;
import app.editor.EditorState;
import axl.editor.io.DefinitionMaterial;
import axl.editor.io.MaterialDefinition;
import axl.editor.io.pshInfo;
import assets.text.TextFileAssetLoader;
import app.render.MorphMesh;
import app.utils.Polygon;
import axl.spine.SkeletonLoader.SkeletonLoaderParameters;
import toxi.geom.Vec2D;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetErrorListener;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Pixmap.Filter;
import com.badlogic.gdx.graphics.Pixmap.Format;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.Logger;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.ObjectMap.Entry;
import com.badlogic.gdx.utils.OrderedMap;

import java.util.Iterator;

public final class AssetRegistry extends AssetManager {
	
	/**
	 * Built-in shape mappings filled by addDefaultShapes and searched in order by findShapeInfo;
	 * the transient modifier makes serializers that honour it skip the field.
	 */
	public transient Array<pshInfo> shapeInfos= new Array<pshInfo>(); 
	public ObjectMap<String,MorphMesh> textureByKey = new OrderedMap<String, MorphMesh>();
	/**
	 * A 1x1 opaque white pixmap, created only in an editor build before initialization; it stays
	 * null in every other case.
	 */
	public Pixmap whitePixel;
	public AssetRegistry() {
		
		//register own loader for String assets
		setLoader(String.class, new TextFileAssetLoader(new InternalFileHandleResolver()));

		// Failures are only logged; for skeleton loads the atlas path is logged too and the stack
		// trace printed, so a missing atlas shows up in the output.
		setErrorListener(new AssetErrorListener() {
			
			@Override
			public void error(AssetDescriptor asset, Throwable throwable) {
				ClippedApplication.logMessage("AssetErrorListener.error with asset:"+asset+", "+asset.fileName);
				if(asset.params instanceof SkeletonLoaderParameters) {
					ClippedApplication.logMessage ( "AssetErrorListener.params: atlas="+((SkeletonLoaderParameters)asset.params).atlasPath  );
					throwable.printStackTrace();
					
				}
			}
		});
		// At debug level the manager logs each load and unload it performs.
		getLogger().setLevel(Logger.DEBUG);
		// Three cases: an editor build before initialization registers the white defaults and the
		// shapes, an editor build after initialization adds only the shapes, and a player build
		// adds the shapes only once initialized.
		if(!GameApplication.instance.playerBuild) {
			if(!GameApplication.initialized) {
				whitePixel = new Pixmap(1, 1, Format.RGBA8888);
				whitePixel.setColor(1f, 1f, 1f, 1f);
				whitePixel.drawPixel(0, 0);

				// Each asset type gets its own texture built from the same pixel, so the two
				// assets under one name never share a GL texture.
				Texture texture = new Texture(whitePixel);
				texture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
				Texture texture2 = new Texture(whitePixel);
				texture2.setFilter(TextureFilter.Linear,TextureFilter.Linear);
				Gdx.app.log("Loader","AssetManager - registering defaults");
				
				// Both entries use the key EditorState.defaultMaterial and differ only by type;
				// getTextureRegion falls back to the AtlasRegion entry when a file is missing.
				addAsset(EditorState.defaultMaterial, Texture.class, texture);
				addAsset(EditorState.defaultMaterial, AtlasRegion.class, new AtlasRegion(texture2, 0, 0, 1, 1));
				
				
				
				addDefaultShapes();
			} else {
				addDefaultShapes();
				
			}
		} else {
			
			if(GameApplication.initialized) addDefaultShapes();
		}

	}


	//find on atlases from current export list
	public static AtlasRegion findRegionInAtlases(String textureName, String materialKey) {
		AtlasRegion ret=null;
		// This lookup is valid only in a player build; the editor throws here.
		if(!GameApplication.instance.playerBuild) throw new GdxRuntimeException("in editor mode atlases doesnt exists");
		// A null or whitespace-only key is rejected before any lookup.
		if(materialKey==null || materialKey.trim().length()==0) throw new GdxRuntimeException("textureKey cannot be null or \"\" to find texture");
		for (Entry<String, String> entry : ProjectManager.currentProject.export_textures_atlas.entries()) {
			String atlasName = ProjectManager.currentProject.export_textures_atlas.get(materialKey);			
			// The atlas path is textures/atlas/<atlasName> under the project's data directory, and
			// the atlas must already be loaded; this method never starts a load.
			String atlasFile = ProjectManager.getDataFile(ClippedFileType.textures).child("atlas/"+atlasName).path();
			if(ProjectManager.isDevelopmentMode())System.out.println("Required atlas check:"+atlasFile+" | LOADED = "+GameApplication.instance.assets.isLoaded(atlasFile)+" ( texture key = "+materialKey+")");
			if(GameApplication.instance.assets.isLoaded(atlasFile, TextureAtlas.class)) {
				TextureAtlas atlas = GameApplication.instance.assets.get(atlasFile);
				// Regions are matched by file name without extension, so "wood.png" and
				// "dir/wood.png" both look for a region named "wood".
				AtlasRegion tex = atlas.findRegion(new FileHandle(textureName).nameWithoutExtension());
				if (tex != null) return tex;
			}
		}
		// Null comes back when no loaded atlas holds the region, or when the export map is empty.
		return ret;

	}

	public static TextureRegion createRegionFromVertices(float verticesFlat[]) {
		// Editor only; a player build throws.
		if(GameApplication.instance.playerBuild) throw new GdxRuntimeException("createRegionFromVertices -> editor only ");
		int PIXEL_SIZE=256;
		TextureRegion ret;
		// Coordinates are multiplied by 256, so a vertex at (0.5, 1) becomes (128, 256).
		Polygon vertices =new Polygon(verticesFlat);
		for (Vec2D v : vertices.vertices) {
			v.x*=PIXEL_SIZE;
			v.y*=PIXEL_SIZE;
		}
		
		//polygon editor only
		int borderSize=30;
		
		// The filter belongs to each pixmap; BiLinear is also its default.
		Pixmap p2 = new Pixmap(PIXEL_SIZE+borderSize*2,PIXEL_SIZE+borderSize*2, Format.RGBA8888);
		p2.setFilter(Filter.BiLinear);
		// The canvas is 256 pixels plus a 30-pixel border on each side, 316 pixels square, filled
		// with translucent black.
		p2.setColor(0,0,0,0.3f);
		p2.fill();
		
		p2.setColor(0,0,0,0.1f);
		for (Vec2D v1 : vertices) {
			// These are 8x8 markers centred on each vertex and shifted by the border.
			p2.fillRectangle((int)v1.x+borderSize-4, (int)v1.y+borderSize-4, 8, 8);
		}
		
		int i=0;
		for (Vec2D v1 : vertices) {
			// Each vertex is joined to the one before it; the first has no predecessor, so n
			// vertices give n-1 segments and the outline is left open.
			if(i>0) {
				p2.setColor(1, 1 , 0, .8f);
				p2.drawLine((int)v1.x, (int)v1.y, (int)vertices.get(i-1).x, (int)vertices.get(i-1).y);
			}
			i++;
		}
		
		p2.setColor(1, 1, 1, .3f);
		for (Vec2D v1 : vertices) {			
			// Smaller 4x4 white dots are drawn over the markers.
			p2.fillRectangle((int)v1.x+borderSize-2, (int)v1.y+borderSize-2, 4, 4);
		}
		
		Texture t = new Texture(p2);
		
		

		ret=new TextureRegion(t);
		// The pixmap can be disposed once the Texture has uploaded it; the texture stays alive
		// inside the returned region.
		p2.dispose();
		return ret;
	}


	private void addDefaultShapes() {				
		pshInfo rect4 = new pshInfo();
		rect4.filename="sampler.square.4";
		// Each string starts with a one-letter tag that parseFloatList drops; the rest are
		// comma-separated numbers, here six u,v pairs for two triangles.
		rect4.texture_triangulated=parseFloatList("u 1.0,0,1,1,0,1,0,1,0,0,1.0,0");
		rect4.texture_main=parseFloatList("z 1,1,0,1,0,0,1.0,0");
		rect4.vertices_triangulated=parseFloatList("v 100.0,100,100,0,0,0,0,0,0,100,100.0,100");
		rect4.vertices_main=parseFloatList("s 100,0,0,0,0,100,100,100");
		
		
		// Four circle mappings are built from pshInfo.createCircleMapping with arguments 20, 10, 5
		// and 2.
		pshInfo ibCircleHuge = pshInfo.createCircleMapping(20f);
		pshInfo ibCircleNormal = pshInfo.createCircleMapping(10f);
		pshInfo ibCircleSmall = pshInfo.createCircleMapping(5f);
		pshInfo ibCircleTiny = pshInfo.createCircleMapping(2f);		
		
	
		// rect4b starts as a copy of rect4 and differs only in its name and texture coordinates;
		// its vertex data is set again with the same values.
		pshInfo rect4b = GameApplication.instance.initializer.copy(rect4);
		rect4b.filename="sampler.square.4b";
		rect4b.texture_triangulated=parseFloatList("u 1,0, 1,1, 0,1, 0,1, 0,0, 1,0");
		rect4b.texture_main=parseFloatList("z 0,0, 1,0, 1,1, 0,1");
		rect4b.vertices_triangulated=parseFloatList("v 100.0,100,100,0,0,0,0,0,0,100,100.0,100");
		rect4b.vertices_main=parseFloatList("s 100,0,0,0,0,100,100,100");		
		
		
		
		
		shapeInfos.add(ibCircleTiny);
		shapeInfos.add(ibCircleSmall);
		shapeInfos.add(ibCircleNormal);
		shapeInfos.add(ibCircleHuge);
		
		shapeInfos.add(rect4);
		shapeInfos.add(rect4b);
		
		// After reversing, the list runs square.4b, square.4, then the circles from argument 20
		// down to 2, and findShapeInfo returns the first name match in that order.
		shapeInfos.reverse();
		
	}
	
	/**
	 * Drops the first character, trims, then splits on commas, so "z 1,0" yields [1.0, 0.0];
	 * spaces after commas are accepted because Float.parseFloat trims its argument, and an empty
	 * item throws NumberFormatException.
	 */
	static private float[] parseFloatList(String data) {
		String list[] = data.substring(1).trim().split(",");
		float floats[] = new float[list.length];
		for (int i = 0, n = floats.length; i < n; i++)
			floats[i] = Float.parseFloat(list[i]);
		return floats;
	}
	
	/**
	 * A case-insensitive linear search that returns null when nothing matches.
	 */
	public final pshInfo findShapeInfo(String filename) {
		Iterator<pshInfo> iterator = shapeInfos.iterator();
		while(iterator.hasNext()) {
			pshInfo next = iterator.next();
			if(next.filename.equalsIgnoreCase(filename)) {
				return next;
			}
		}
		return null;
	}


	public final AtlasRegion findRegionForTexture(MaterialDefinition m) {
		AtlasRegion atlas_region=null;		
		// Walks the project's export map in map order and returns the first region, from any
		// loaded atlas, named after the material texture's file name without extension; atlases
		// not yet loaded are skipped, and null comes back if none match.
		for (Entry<String, String> entry : ProjectManager.currentProject.export_textures_atlas.entries()) {
			String atlasFile = ProjectManager.getDataFile(ClippedFileType.textures).child("atlas/"+entry.value).path();

		
			 if(!GameApplication.instance.assets.isLoaded(atlasFile, TextureAtlas.class) ) continue;
			 
			 TextureAtlas atlas = get(atlasFile, TextureAtlas.class);
			 String texturePath = m.getTexture().getFilename();
			 // A texture without a file name skips this atlas rather than failing.
			 if(texturePath==null) continue;
			atlas_region = atlas.findRegion( new FileHandle(texturePath).nameWithoutExtension() );
			 if(atlas_region!=null) return atlas_region;
		}
		return atlas_region;
	}
	
	//editor mode:: sideload singular texture	
	public final AtlasRegion getTextureRegion(String filename, MaterialDefinition m) {	
		AtlasRegion ret;
		if(!GameApplication.instance.playerBuild) {
			//Editor mode
			
			if(filename==null) {
				// A null name falls back to the default material key registered by the
				// constructor.
				filename = EditorState.defaultMaterial;
			}
			
			
			final String filenameShort = new FileHandle(filename).nameWithoutExtension();
			final Array<String> assetNames = getAssetNames();
			final Iterator<String> assets = assetNames.iterator();
			//Search for named texture file for sideloadin
			
			while (assets.hasNext()) {
				final String texture = assets.next();
				String atexture = new FileHandle(texture).nameWithoutExtension();
				
				// Matching ignores case on the short name; atexture already lacks one extension,
				// so the second test only matches a double extension, for example "a.png.png"
				// against the request "a".
				if(  atexture.equalsIgnoreCase(filenameShort) ||  atexture.equalsIgnoreCase(filenameShort+".png")   ) {
					// A name registered only as an AtlasRegion, such as a default or an earlier
					// side-load, is returned as it is; otherwise the Texture asset is wrapped in a
					// new full-size region.
					if(!isLoaded(texture, Texture.class) && isLoaded(texture, AtlasRegion.class)) return get(texture, AtlasRegion.class);
					Texture texture2 = get(texture,Texture.class);
					ret= new AtlasRegion(texture2, 0, 0, texture2.getWidth(),texture2.getHeight());
					
					ret.name=filenameShort;
					return ret;
				}
			}
	
			
			//AtlasRegion NOT in asset manager		
			Gdx.app.log("ATLASREGION", "ASSET NOT EXISTS :"+filenameShort+"  assetmanager as texture");
			
			
			// The code from here only logs what is loaded, to show why the name was not found.
			Gdx.app.log("ATLASREGION", "Loaded Texture.class:");
			
			for (final String texture : assetNames) {
				Class assetType = getAssetType(texture);
				if((assetType==Texture.class)) {
					Gdx.app.log("ATLASREGION", "- "+texture);
				}
			}
			
			Gdx.app.log("ATLASREGION", "Loaded AtlasRegion.class:");
			
			for (final String texture : assetNames) {
				Class assetType = getAssetType(texture);
				
				if((assetType==AtlasRegion.class)) {
					Gdx.app.log("ATLASREGION", "- "+texture);
				}
			}
			// The path is the requested filename, extension included.
			FileHandle fileHandle = new FileHandle(filename);
			// A file on disk is loaded synchronously; finishLoading blocks until the manager's
			// whole queue is done, not only this texture.
			if(fileHandle.exists()) {
				// side load the texture region (non-atlas texture, for editor mode)
				String filename2 = fileHandle.path();
				load(filename2,Texture.class);
				finishLoading();
				Texture regionTex = get(filename2, Texture.class);
				regionTex.setFilter(TextureFilter.Linear,TextureFilter.Linear);

				ret= new AtlasRegion(regionTex, 0, 0, regionTex.getWidth(),regionTex.getHeight());
				ret.name=filenameShort;
				// Caching the region under the short name lets the search above find it on the
				// next call through the AtlasRegion check.
				addAsset(filenameShort,AtlasRegion.class, ret);
				return ret;			
			} else {
				//atlas region NOT FOUND in disk files
				System.out.println("not found on disk:"+fileHandle);
				// A missing file maps the short name to the default region, so later lookups reuse
				// the fallback without touching the disk.
				addAsset(filenameShort,AtlasRegion.class, get(EditorState.defaultMaterial,AtlasRegion.class));
				return get(EditorState.defaultMaterial,AtlasRegion.class);
			}
				
		} else {
			//Player mode			
			if(filename==null) filename = EditorState.defaultMaterial;
			// With no material, the texture key of a new DefinitionMaterial is used, and
			// findRegionInAtlases throws if that key is empty.
			AtlasRegion findRegionInAtlases = findRegionInAtlases(filename,m!=null? m.getTexture().getTextureKey() : new DefinitionMaterial().getTexture().getTextureKey());
			// When no atlas holds the region and the material's texture is marked as outside
			// atlases, the texture's own instance is wrapped in a full-size region and registered
			// under the filename.
			if(findRegionInAtlases == null && m!=null && !m.getTexture().inAtlas) {
				
				addAsset(filename , AtlasRegion.class,  new AtlasRegion( m.getTexture().getTextureInstance() , 0,0, m.getTexture().getTextureInstance().getWidth(), m.getTexture().getTextureInstance().getHeight()));
				finishLoading();
				return get(filename,AtlasRegion.class);
				
			}
			// This may be null when no atlas holds the region and no non-atlas texture applies.
			return findRegionInAtlases;
		}
	}
	
	//sideload asset directly into the manager
	public final <T> void sideloadAsset(String asset, Class<T> type, T object){
		// Registers an object that is already built, bypassing loaders; from then on the manager
		// counts and unloads it like a loaded asset.
		super.addAsset(asset,type, object);
		FileHandle asset1 = new FileHandle(asset);
		// name() returns the last path segment with its extension; it is used only in the log
		// line.
		String nameWithoutExtension = asset1.name();
		System.out.println(nameWithoutExtension+" | sideloading asset: "+object);
	}
	
	public final BitmapFont loadFont(String filename) {
		// With a project open, fonts are keyed by their path under the project's fonts folder;
		// without one, by the bare filename.
		if(ProjectManager.currentProject !=null) {
			String fontFile = ProjectManager.getDataFile(ClippedFileType.fonts).child(filename).path();
			if(isLoaded(fontFile,BitmapFont.class)) {
				return get(fontFile,BitmapFont.class);
			} else {				
				// The file is not read: libGDX's built-in default BitmapFont is registered under
				// the path, and later calls return that same instance.
				sideloadAsset(fontFile,BitmapFont.class, new BitmapFont());
				return get(fontFile,BitmapFont.class);
			}
		} else {			
			sideloadAsset(filename,BitmapFont.class, new BitmapFont());
			return get(filename,BitmapFont.class);
		}
	
		
	}

	/**
	 * Synchronized like the superclass method and delegates to it unchanged.
	 */
	@Override
	public synchronized void dispose() {
		super.dispose();	
	}

	@Override
	public synchronized void unload(String fileName) {
		super.unload(fileName);
	
	}

}
