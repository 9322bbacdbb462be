/*
 * Holds the settings of one game project and loads its assets for either the editor or the runtime
 * player. The settings cover identity, the physics scale, collision layers, worlds, scenarios,
 * materials, the export_* lists written for a published build, and per-platform overrides.
 * onFinishedLoadingProjectFile is the entry point once the object has been deserialized. It fills
 * the per-platform map (editor) or the platform cache (player), creates the logic object by
 * reflection and fills default collision layers. It then takes either the editor path, which scans
 * project folders, or the game path, which follows the export_* lists. The static material maps
 * are shared lookups refilled on each load, and the platform getters read mPlatformCache when it
 * is set, otherwise the entry for EditorState.platform.
 */
package axl.editor.io;

import app.ads.InterstitialService;
import app.core.AssetRegistry;
import app.core.ClippedApplication;
import app.core.EditorFileLoader;
import app.core.GameApplication;
import app.core.GameCallbacks;
import app.core.ProjectManager;
import app.editor.ClassSelector;
import app.editor.ClippedFileType;
import app.editor.DividerRow;
import app.editor.EditorState;
import app.editor.LabeledTextField;
import app.editor.SliderField;
import axl.effects2.ParticleCache;
import axl.effects2.SoundManager;
import axl.enums.Platforms;
import axl.locale.LocaleStrings;
import app.render.PolygonRegionBuilder;
import axl.spine.SkeletonLoader;
import axl.spine.SkeletonLoader.SkeletonLoaderParameters;
import axl.spine.SpineBinaryReader;
import game.stages.StageEditor;
import app.utils.PolygonUtils;
import zaltaro.ZaltaRo;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Orientation;
import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.BitmapFontLoader;
import com.badlogic.gdx.assets.loaders.BitmapFontLoader.BitmapFontParameter;
import com.badlogic.gdx.assets.loaders.I18NBundleLoader;
import com.badlogic.gdx.assets.loaders.I18NBundleLoader.I18NBundleParameter;
import com.badlogic.gdx.assets.loaders.ParticleEffectLoader;
import com.badlogic.gdx.assets.loaders.ParticleEffectLoader.ParticleEffectParameter;
import com.badlogic.gdx.assets.loaders.SoundLoader.SoundParameter;
import com.badlogic.gdx.assets.loaders.TextureLoader;
import com.badlogic.gdx.assets.loaders.TextureLoader.TextureParameter;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.TextureData;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.I18NBundle;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.ObjectMap.Entry;
import com.badlogic.gdx.utils.PropertiesUtils;
import com.esotericsoftware.spine.SkeletonData;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

/**
 * As a Disposable, dispose releases the logic callbacks and empties the static i18n property map,
 * which every project instance shares.
 */
public class DefinitionProject extends _SharedDefinition implements Disposable {
	/**
	 * Passed to ProjectManager.getProjectDataFile when locating the ad-unit file, and shown
	 * read-only in the editor panel.
	 */
	public String projectID = ".initial";
	public String projectName = "Untitled Project";
	public String projectPath = "/";
	public String projectSourceKey = "projectSourceKey";
	/**
	 * Index into GameApplication.instance.logicClasses. It is set by the Logic selector and used
	 * in onFinishedLoadingProjectFile to build the logic object, so it must be a valid index of
	 * that list.
	 */
	public int projectLogicIndex = 0;

	/**
	 * Filled by generateCollisionTable with sixteen one-bit masks, so index s holds bit s. Slot 15
	 * holds 0x8000, which the short cast turns into -32768.
	 */
	public ArrayList<Short> mCollisionSourceTable = new ArrayList<Short>(16);
	/**
	 * Kept parallel to mCollisionSourceTable: the alias at index s names the mask at the same
	 * index.
	 */
	public ArrayList<String> mCollisionSourceAliases = new ArrayList<String>(16);
	/**
	 * Sixteen by sixteen flags, one row and one column per collision layer slot;
	 * clearCollisionTable replaces it with an all-false array.
	 */
	public boolean mCollisionMatrix[][] = new boolean[16][16];

	/**
	 * Efemeryczne, tymczasowe obiekty zserializowane z plikow roznych schematow
	 */
	public transient ObjectMap<String, _SharedDefinition> datafile_serializedObject = new ObjectMap<String, _SharedDefinition>();

	/**
	 * Editor instance, not serialized
	 */
	public transient Table layout;

	/**
	 * Names without extension of prefab scenes found by editor_loadPrefabInstances; new names are
	 * appended without duplicates and the list is never cleared there.
	 */
	public transient ArrayList<String> listOfPrefabLevels = new ArrayList<String>();
	/**
	 * Null until editor_loadPrefabInstances replaces it with the file names found in the scenes
	 * folder.
	 */
	public transient ArrayList<String> listOfLevels;
	/**
	 * Keyed by scene name without extension; both prefab loaders clear it before refilling.
	 */
	public transient ObjectMap<String, Savefile> prefabs = new ObjectMap<String, Savefile>();

	public int export_texture0 = 0;
	/**
	 * Przelicznik pikseli na metry dla fizyki
	 */
	public float physicsPixelMeter = 50f;
	/**
	 * Linki do atlas
	 */
	public ObjectMap<String, String> export_textures_atlas;
	/**
	 * Mapowanie textur do pojedynczych plikow
	 */
	public ArrayList<MaterialDefinition> export_textures_isolated;
	/**
	 * Mapowanie textur do pojedynczych plikow - nazwy .pshs
	 */
	public ArrayList<pshInfo> export_pshArray;
	public HashMap<String, String> export_psh_texture_atlas;
	public HashMap<String, String> export_publish_constants;
	/**
	 * lista obslugiwanych czcionek
	 */
	public ArrayList<String> export_fonts;
	/**
	 * lista obslugiwanych szkieletow spine
	 */
	public ArrayList<String> export_spines;
	/**
	 * mapa lacznikow entry:klucz_szekletonu ==> klucz tekstury
	 */
	public ObjectMap<String, String> export_skeleton_texture_atlas;
	/**
	 * lista kluczy particle effectsow bez rozszerzenia pliku .par
	 */
	public ArrayList<String> export_particles;
	/**
	 * powiazanie miedzy kluczem particle efektu, a atlasem zawierajacym tekstury
	 */
	public HashMap<String, String> export_particles_texture_atlas;

	/**
	 * mapa datafiles: nazwa pliku ==> klasa
	 */
	public ObjectMap<String, Class<? extends _SharedDefinition>> export_datafilesClasses;
	/**
	 * lista obslugiwanych sfx
	 */
	@Deprecated
	public ArrayList<String> export_sfx;
	/**
	 * Lista obslugiwanych mfx
	 */
	public ArrayList<String> export_mfx;
	/**
	 * Lista prefabow
	 */
	public ArrayList<String> export_prefabScenes;
	/**
	 * bundle z text resources object
	 */
	public static transient ObjectMap<String, String> i18nBundlePropertiesEditor = new ObjectMap<String, String>();
	/**
	 * Platform specific settings for the project, keyed by platform name
	 *
	 * <b>ALWAYS USE ACCESSOR METHODS !!!</b>
	 */
	public HashMap<String, DefinitionProjectPlatform> platformProject = new HashMap<String, DefinitionProjectPlatform>();
	/**
	 * not serialized
	 */
	public transient InterstitialService bridge;
	/**
	 * Cache object for {@link #platformProject}
	 */
	transient DefinitionProjectPlatform mPlatformCache = null;
	/**
	 * Serializowana, mapa platformProject ze specyficznymi konfiguracjami platform
	 */
	public ObjectMap<String, DefinitionProjectPlatform> export_platformProject;
	/**
	 * informacje o wersji projektu
	 */
	public DefinitionProjectVersionInfo versionInfo = new DefinitionProjectVersionInfo();

	public ProjectBuildMode mProjectBuildMode = ProjectBuildMode.RELEASE;
	/**
	 * The six private values below are project-wide defaults that are copied only into a newly
	 * created Global platform entry. The platform getters never read them.
	 */
	private int autostartScenarioIndex = 0;
	private Orientation project_orientation = Orientation.Landscape;
	/**
	 * Cast to int when copied into the Global entry, so 1280f becomes 1280.
	 */
	private float baseMinWorldWidth = 1280f;
	private float baseMinWorldHeight = 800f;
	private float baseMaxWorldWidth = 1400f;
	private float baseMaxWorldHeight = 900f;
	public ArrayList<DefinitionProjectWorldItem> mWorlds = new ArrayList<DefinitionProjectWorldItem>();
	public DefinitionScenarioList mScenarios = new DefinitionScenarioList();
	/**
	 * Source of mMaterialInstances, keyed by material UUID. The editor reload lowercases every
	 * texture filename in this list.
	 */
	public ArrayList<MaterialDefinition> mMaterialsTyped = new ArrayList<MaterialDefinition>();
	public ArrayList<DefinitionMaterialPhysics> mMaterialsPhysics = new ArrayList<DefinitionMaterialPhysics>();
	public ArrayList<SoundMaterial> mMaterialsSfx = new ArrayList<SoundMaterial>();
	public ArrayList<DefinitionFileSourceBase> mAssetMap = new ArrayList<DefinitionFileSourceBase>();

	/**
	 * Static, so it is shared by all instances; reloadMaterialInstances and the player branch of
	 * onFinishedLoadingProjectFile clear and refill it. findMaterialByTextureName and
	 * onFileSystemChange search it.
	 */
	public static transient ObjectMap<String, MaterialDefinition> mMaterialInstances = new ObjectMap<String, MaterialDefinition>();
	public static transient ObjectMap<String, SoundMaterial> mMaterialInstancesSound = new ObjectMap<String, SoundMaterial>();

	/**
	 * Created by reflection in onFinishedLoadingProjectFile; dispose disposes it and sets it to
	 * null.
	 */
	public transient GameCallbacks mGameListener;

	public DefinitionProject() {
		super();
		if (mCollisionMatrix == null) {
			mCollisionMatrix = new boolean[16][16];
		}
		if (mCollisionSourceTable == null) {
			mCollisionSourceTable = new ArrayList<Short>();
		}
	}

	/**
	 * Sets path and ID and gives the material and collision lists fresh empty instances; every
	 * other field keeps its initializer value, and the collision defaults are added later by
	 * generateCollisionTable.
	 */
	public DefinitionProject(String createPackage, String createName) {
		super();
		projectPath = createPackage;
		projectID = createName;
		mMaterialsTyped = new ArrayList<MaterialDefinition>();
		mMaterialsPhysics = new ArrayList<>();
		mCollisionSourceTable = new ArrayList<Short>(16);
		mCollisionSourceAliases = new ArrayList<String>(16);
	}

	/**
	 * Rebuilds the editor translations. It unloads every loaded I18NBundle, then queues
	 * bundle.commons with an English locale, and separately parses bundle.commons.properties into
	 * the static map that the editor reads. Called at project load and whenever the i18n folder
	 * changes.
	 */
	private void editor_reloadI18BundleAssets(AssetRegistry assetManager) {
		// already loaded?
		assetManager.getAll(I18NBundle.class, new Array<I18NBundle>());
		for (String s : assetManager.getAssetNames()) {
			if (assetManager.getAssetType(s).equals(I18NBundle.class)) {
				assetManager.unload(s);
			}
		}

		for (String s : assetManager.getAssetNames()) { // unload again
			if (assetManager.getAssetType(s).equals(I18NBundle.class)) {
				assetManager.unload(s);
			}
		}

		// Completes the unloads before the loader is replaced and the new bundle is queued.
		assetManager.finishLoading();
		assetManager.setLoader(I18NBundle.class, new I18NBundleLoader(new InternalFileHandleResolver()));
		I18NBundleParameter parameter = new I18NBundleLoader.I18NBundleParameter(Locale.ENGLISH);
		FileHandle directory = ProjectManager.getDataFile(ClippedFileType.i18n);
		assetManager.load(directory.child("bundle.commons").path(), I18NBundle.class, parameter);

		i18nBundlePropertiesEditor.clear();
		try {
			// The map was cleared just above, so an IOException leaves it empty while the bundle
			// asset itself still loads.
			PropertiesUtils.load(i18nBundlePropertiesEditor, directory.child("bundle.commons.properties").reader());
		} catch (IOException e) {
			e.printStackTrace();
		}
		Gdx.app.debug("I18n", "[ *** Refreshing properties");
		for (Entry<String, String> i18nLiteral : i18nBundlePropertiesEditor.entries()) {
			Gdx.app.debug("I18n", "set property " + i18nLiteral.key + " => " + i18nLiteral.value);
		}

		// Blocks until the bundle is loaded, so the translations below and the assetManager.get in
		// editor_loadProjectAssets find it.
		assetManager.finishLoading();

		Gdx.app.debug("I18n", "[ *** TEST ]");
		Gdx.app.debug("I18n", "takiego brak test" + " => " + LocaleStrings.translate("takiego brak test"));
		Gdx.app.debug("I18n", "project.name" + " => " + LocaleStrings.translate("project.name"));
		Gdx.app.debug("I18n", "project.to_cos_mozna_usunac" + " => "+ LocaleStrings.translate("project.to_cos_mozna_usunac"));

	}

	/**
	 * Scans the static material map and compares each texture filename with child.name(), ignoring
	 * case and any directory part. For example, a child named Wall.PNG matches a material whose
	 * file is wall.png. Only a material with a live texture instance is returned. The first match
	 * in map iteration order wins, and null comes back when nothing qualifies.
	 */
	public static MaterialDefinition findMaterialByTextureName(FileHandle child) {
		// search for material
		for (MaterialDefinition mat : mMaterialInstances.values()) {
			String filename = mat.getTexture().getFilename();
			if (filename != null) {
				if (filename.equalsIgnoreCase(child.name())) {
					if (mat.getTexture().getTextureInstance() != null) {
						return mat;
					}
				}
			}
		}
		return null;
	}

	/**
	 * w przypadku braku rozpisanych warstw kolizji uzupelnia wartoscia
	 * domyslna..
	 */
	private void generateCollisionTable() {
		// Fills the table only when it is empty, so saved layers survive. For example, index 4
		// gets 0x10 (16) and index 8 gets 0x100 (256).
		if (mCollisionSourceTable.size() == 0) {
			mCollisionSourceTable.add((short) 0x01);
			mCollisionSourceTable.add((short) 0x02);
			mCollisionSourceTable.add((short) 0x04);
			mCollisionSourceTable.add((short) 0x08);
			mCollisionSourceTable.add((short) 0x10);
			mCollisionSourceTable.add((short) 0x20);
			mCollisionSourceTable.add((short) 0x40);
			mCollisionSourceTable.add((short) 0x80);
			mCollisionSourceTable.add((short) 0x100);
			mCollisionSourceTable.add((short) 0x200);
			mCollisionSourceTable.add((short) 0x400);
			mCollisionSourceTable.add((short) 0x800);
			mCollisionSourceTable.add((short) 0x1000);
			mCollisionSourceTable.add((short) 0x2000);
			mCollisionSourceTable.add((short) 0x4000);
			mCollisionSourceTable.add((short) 0x8000);

			// Aliases read undefined(0) through undefined(15), matching the mask indices.
			for (int s = 0; s < 16; s++) {
				mCollisionSourceAliases.add("undefined(" + s + ")");
			}
		}
	}

	/**
	 * Czysci tabelke kolizji, ktore nazwy i nr
	 */
	public void clearCollisionTable() {
		// After this call the next generateCollisionTable call, run in
		// onFinishedLoadingProjectFile, restores the sixteen default layers.
		mCollisionSourceTable.clear();
		mCollisionSourceAliases.clear();
		mCollisionMatrix = new boolean[16][16];
	}

	/**
	 * Builds a new settings table on each call and replaces layout with it. The version-info
	 * controls go into rootTable, not into the returned table. Each anonymous field binds its
	 * getter and setter straight to a field of this project, so edits change the project
	 * immediately.
	 */
	public Table createLayout(Table rootTable, final Skin skin) {
		layout = new Table(skin);
		versionInfo.onCreateUI(rootTable, skin, true);

		// onSetValue writes projectID back into the text box, so typed edits are thrown away and
		// the field stays read-only.
		new LabeledTextField("Project ID ( read only )", layout, skin) {
			@Override
			public void format(Cell cell) {
				super.format(cell);
				cell.width(400);
			}

			@Override
			protected String getValue() {
				return projectID;
			}

			@Override
			protected void onSetValue(String initial) {
				super.onSetValue(initial);
				value.setText(projectID);
			}
		};

		new LabeledTextField("Project name", layout, skin) {
			@Override
			public void format(Cell cell) {
				super.format(cell);
				cell.width(400);
			}

			@Override
			protected String getValue() {
				return projectName;
			}

			@Override
			protected void onSetValue(String initial) {
				super.onSetValue(initial);
				projectName = initial;
			}
		};

		// The chosen index is only stored here; the logic class is instantiated from it at the
		// next onFinishedLoadingProjectFile.
		new ClassSelector(layout, skin, "Logic", GameApplication.instance.logicClasses) {

			@Override
			public Class<? extends ZaltaRo> getSelectedClass() {
				return GameApplication.instance.logicClasses.get(projectLogicIndex);
			}

			@Override
			public void onIndexSelected(int index) {
				super.onIndexSelected(index);
				projectLogicIndex = index;
			}
		};

		new LabeledTextField("Project SourceKey", layout, skin) {
			@Override
			public void format(Cell cell) {
				super.format(cell);
				cell.width(400);
			}

			@Override
			protected String getValue() {
				return projectSourceKey;
			}

			@Override
			protected void onSetValue(String initial) {
				super.onSetValue(initial);
				projectSourceKey = initial;
			}
		};

		new LabeledTextField("Project path", layout, skin) {
			@Override
			public void format(Cell cell) {
				super.format(cell);
				cell.width(400);
			}

			@Override
			protected String getValue() {
				return projectPath;
			}

			@Override
			protected void onSetValue(String initial) {
				super.onSetValue(initial);
				projectPath = initial;
			}
		};

		new DividerRow("Physics settings ( global )", layout, skin);

		// Range 20 to 90 in steps of 2; the default of 50 lies inside it.
		new SliderField(layout, skin, "Pixel/meter ratio", 20f, 90f, 2f) {
			@Override
			public float getValue() {
				return physicsPixelMeter;
			}

			@Override
			public void onSetValue(float value) {
				super.onSetValue(value);
				physicsPixelMeter = value;
			}
		};

		layout.row();

		new DividerRow("Build settings", layout, skin);

		// Queues a save of the whole project through the task queue instead of writing the file
		// here.
		TextButton obfuscate = new TextButton("Save", skin);
		obfuscate.addListener(new ChangeListener() {

			@Override
			public void changed(ChangeEvent event, Actor actor) {
				GameApplication.instance.taskQueue.saveProject();
			}
		});
		layout.add(obfuscate);

		// Sizes the table to its preferred size before the caller places it.
		layout.pack();

		return layout;
	}

	@Override
	public void dispose() {
		// The static i18n map is cleared for every instance, not only this one.
		super.dispose();
		if (mGameListener != null) {
			Gdx.app.debug("PROJECT", "disposing IGameListener:" + mGameListener);
			mGameListener.dispose();
			mGameListener = null;
		}
		if (i18nBundlePropertiesEditor != null) {
			i18nBundlePropertiesEditor.clear();
		}
	}

	/**
	 * Rebuilds the editor prefab cache from the scenes folder. Every file name containing prefab,
	 * matched case-sensitively anywhere in the name, is stripped of its extension and decoded from
	 * that name plus .kryo. For example, level_prefab.kryo and level_prefab.kr_cache both yield
	 * level_prefab, which is decoded once. A decode failure is printed and skipped, so
	 * listOfPrefabLevels can hold names that prefabs lacks.
	 */
	public void editor_loadPrefabInstances() {
		/*
		 * look for prefabs, and prepare it for immediate use
		 */
		Gdx.app.debug("PROJECT", "Loading Prefabs instances");
		ArrayList<String> lvls = new ArrayList<String>();
		// scan scenes folder
		FileHandle[] scene_list = ProjectManager.getDataFile(ClippedFileType.scenes).list();
		for (int i = 0; i < scene_list.length; i++) {
			lvls.add(scene_list[i].name());
		}

		listOfLevels = lvls;

		Array<String> prefab_files = new Array<String>();
		prefabs.clear();

		for (String lvl : listOfLevels) {
			if (lvl.contains("prefab")) {
				// The FileHandle only serves to strip the extension from the bare name.
				FileHandle fileHandle = new FileHandle(lvl);
				String file = fileHandle.nameWithoutExtension();
				if (!prefab_files.contains(file, false)) {
					Gdx.app.debug("PROJECT", "Found prefab scene, deserializing.... , prefab file: " + file);
					if (!listOfPrefabLevels.contains(file)) {
						listOfPrefabLevels.add(file);
					}

					try {
						// The path is the stripped name plus .kryo, not joined with the scenes
						// folder; Savefile.decodeFromFileKryo decides how it resolves.
						Savefile readFile = Savefile.decodeFromFileKryo(file + ".kryo");
						prefabs.put(file, readFile);
						// Only successful decodes are recorded, so a name whose decode failed is
						// tried again for another file with the same base name.
						prefab_files.add(file);
					} catch (Exception gdx_e) {// likely missing file, no special treatment
						gdx_e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * Loads everything the editor needs by scanning project folders, in this order: JSON
	 * datafiles, default texture, materials, fonts, i18n, palettes, sounds, music, spine, psh
	 * shapes, particles. Most groups end with finishLoading so the next group can rely on them.
	 * Spine data is read directly from disk. The particle effects are left queued, and this method
	 * does not wait for them.
	 */
	public void editor_loadProjectAssets(AssetRegistry assetManager) {
		FileHandle[] files = GameApplication.instance.taskQueue.listProjectFiles(ClippedFileType.datafiles);
		Gdx.app.log("PROJECT", "-----reading datafiles found = " + files + "," + files.length);
		for (FileHandle f : files) {
			// Only .json datafiles are read. A name containing a space throws only after parsing,
			// so files handled earlier stay in the map; entries are keyed by name without
			// extension, and a repeated key overwrites.
			if (f.extension().equalsIgnoreCase("json")) {
				_SharedDefinition jsondata = GameApplication.instance.gson.fromJson(f.readString(), _SharedDefinition.class);
				if (f.nameWithoutExtension().contains(" ")) {
					throw new GdxRuntimeException("\nINVALID FILENAME:\n" + f.nameWithoutExtension());
				}
				datafile_serializedObject.put(f.nameWithoutExtension(), jsondata);
				Gdx.app.log("PROJECT", "-----datafile=" + f.name() + ",class=" + jsondata.getClass().getSimpleName());
			}
		}

		// Writes the white pixel as the default material PNG when it is missing, so the default
		// material always has a file to load.
		FileHandle defaultTextureFile = ProjectManager.getDataFile(ClippedFileType.textures).child(EditorState.defaultMaterial + ".png");
		if (defaultTextureFile.exists() == false) {
			System.out.println("creating default material texture:" + defaultTextureFile);
			PixmapIO.writePNG(defaultTextureFile, GameApplication.instance.assets.whitePixel);
		}

		// Must run before the sound loop below, because its final reloadMaterialInstances call
		// fills mMaterialInstancesSound, which that loop walks.
		editor_reloadMaterialAssets(assetManager);

		files = GameApplication.instance.taskQueue.listProjectFiles(ClippedFileType.fonts);
		Gdx.app.debug("PROJECT", "-----fonts found = " + files + "," + files.length);
		for (FileHandle f : files) {
			BitmapFontParameter param = new BitmapFontLoader.BitmapFontParameter();
			param.genMipMaps = true;
			param.minFilter = TextureFilter.MipMapLinearLinear;
			param.magFilter = TextureFilter.Linear;
			// When GameApplication.initialized is true the parameters are built but nothing is
			// queued.
			if (!GameApplication.initialized) {
				assetManager.load(f.path(), BitmapFont.class, param);
			}
		}

		assetManager.finishLoading();

		editor_reloadI18BundleAssets(assetManager);

		// Relies on editor_reloadI18BundleAssets having finished loading this bundle;
		// AssetManager.get throws for an asset that is not loaded.
		I18NBundle prop = assetManager.get(ProjectManager.getDataFile(ClippedFileType.i18n).child("bundle.commons").path(), I18NBundle.class);
		prop.getLocale();
		Locale l2 = Locale.getDefault();

		Gdx.app.debug("I18n", "Default locale for " + prop + " is " + l2);

		// The palette loader has to be registered before any ColorPalette load is queued.
		assetManager.setLoader(ColorPalette.class, new EditorFileLoader(new InternalFileHandleResolver()));
		files = GameApplication.instance.taskQueue.listProjectFiles(ClippedFileType.color_palettes);
		for (FileHandle f : files) {
			assetManager.load(f.path(), ColorPalette.class);
		}
		assetManager.finishLoading();

		// Each sound material with a filename is resolved under the sfx folder. Its loadedCallback
		// stores the loaded Sound back into the material. A null filename is logged, and an
		// exception for one sound is printed without stopping the loop.
		for (SoundMaterial sound : mMaterialInstancesSound.values()) {
			try {
				if (sound.getSoundFile().getFilename() != null) {
					FileHandle file = ProjectManager.getDataFile(ClippedFileType.sfx).child(sound.getSoundFile().getFilename());
					SoundParameter parameter = new SoundParameter();
					parameter.loadedCallback = new AssetLoaderParameters.LoadedCallback() {
						@Override
						public void finishedLoading(AssetManager assetManager, String fileName, Class type) {
							sound.setSoundInst(assetManager.get(fileName, Sound.class));
						}
					};

					if (!GameApplication.initialized) {
						assetManager.load(file.path(), Sound.class, parameter);
					}
				} else {
					ClippedApplication.logMessage("materialSound filename is null");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Completes the sound loads, which runs the callbacks above, before music is queued.
		assetManager.finishLoading();

		/*
		 * Load music
		 */
		files = GameApplication.instance.taskQueue.listProjectFiles(ClippedFileType.mfx);
		Gdx.app.debug("PROJECT", "-----mfx found = " + files + "," + files.length);
		for (FileHandle f : files) {
			if (!GameApplication.initialized) {
				assetManager.load(f.path(), Music.class);
			}
		}
		assetManager.finishLoading();

		// ////////////////////////////////////////////////////////////////////////////////
		// SPINE
		files = GameApplication.instance.taskQueue.listProjectFiles(ClippedFileType.spine);
		// Editor skeletons are read synchronously with the app.core attachment loader and
		// registered in resources under the file name without extension. They do not go through
		// the asset manager.
		SpineBinaryReader loadSpine2 = new SpineBinaryReader(new app.core.SpineAttachmentLoader());
		int index = 0;
		Gdx.app.debug("SPINE", "-----SPINE Skeletons found = " + files.length);
		// This pass only logs names; index serves this loop alone.
		for (FileHandle file : files) {
			Gdx.app.debug("SPINE", files[index++].name());
		}
		for (int i = 0; i < files.length; i++) {
			Gdx.app.debug("SPINE", "registering spine for :" + files[i].nameWithoutExtension() + " -> " + files[i].path());
			try {
				SkeletonData data = loadSpine2.readSkeletonData(files[i]);
				GameApplication.instance.resources.addSkeletonData(files[i].nameWithoutExtension(), data);
				Gdx.app.debug("SPINE", "SUCCESS -> spine loaded :" + files[i].nameWithoutExtension() + " -> " + files[i].path());
			} catch (Exception e) {
				Gdx.app.debug("SPINE", "error creating spine :" + files[i].nameWithoutExtension() + " -> " + files[i].path());
				// A failing skeleton is reported in the editor and the loop goes on with the next
				// file.
				StageEditor.instance.showError("ERROR_CREATING SPINE\n" + e + ":\n" + files[i]);
			}
		}

		// //////////////////////////////////////////////////////////////
		// PSHS LOADING
		FileHandle list = ProjectManager.getDataFile(ClippedFileType.textures_psh).child("texture0.psh");
		if (list.exists()) {
			PolygonRegionBuilder loader = new PolygonRegionBuilder();
			assetManager.shapeInfos.addAll(loader.loadPshInfos(list));
		}

		// //////////////////////////////////////////////////////////////
		// PARTICLES EFFECTS
		files = GameApplication.instance.taskQueue.listProjectFiles(ClippedFileType.particles);
		Gdx.app.debug("PROJECT", "-----Particle projects found = " + files.length);
		for (int i = 0; i < files.length; i++) {
			Gdx.app.debug("PROJECT", "registering particle project: " + files[i].nameWithoutExtension());
			ParticleEffectParameter param = new ParticleEffectLoader.ParticleEffectParameter();
			param.imagesDir = ProjectManager.getDataFile(ClippedFileType.textures);
			assetManager.load(files[i].path(), ParticleEffect.class, param);

			// Editor cache keys keep the file extension, e.g. fire.par, whereas the game path uses
			// keys without it, e.g. fire.
			ParticleCache.getEffects().put(files[i].name(), null);
		}
		Gdx.app.debug("PROJECT", "editor_loadProjectAssets - DONE");
		Gdx.app.debug("PROJECT", "ready.");
	}

	/**
	 * Reloads material textures in three passes: it lowercases filenames, unloads textures that
	 * have a live instance and clears that instance, then queues every texture that is not loaded.
	 * After waiting, it rebuilds the static lookups and fills base sizes that are still zero.
	 */
	public void editor_reloadMaterialAssets(AssetRegistry assetManager) {
		Gdx.app.log("Loader", "editor_reloadMaterialAssets, loaded materials:" + mMaterialsTyped.size());
		/*
		 * force convert all to lowercase
		 */
		for (MaterialDefinition mat : mMaterialsTyped) {
			if (mat.getTexture() != null) {
				if (mat.getTexture().getFilename() != null) {
					// Every later path is built from the lowercased name, so lookups use that form
					// of the file name.
					mat.getTexture().setFilename(mat.getTexture().getFilename().toLowerCase());
				}
			}
		}

		/*
		 * Must unload before loading to force use latest version of textures, prevent
		 * duplication of same texture
		 */
		for (MaterialDefinition mat : mMaterialsTyped) {
			if (mat.getTexture() != null) {
				if (mat.getTexture().getFilename() != null) {
					// Only materials holding a live instance trigger an unload; a second material
					// sharing the same file finds it already unloaded and just has its instance
					// cleared.
					if (mat.getTexture().getTextureInstanceNoCheck() != null) {
						String filename = ProjectManager.getDataFile(ClippedFileType.textures).child(mat.getTexture().getFilename()).path();
						Gdx.app.log("Loader", "UNLOADING MATERIAL:" + mat.toString());
						if (assetManager.isLoaded(filename)) {
							assetManager.unload(filename);
						}
						mat.getTexture().setTextureInstance(null);
					}
				}
			}
		}

		// Unloads must finish before the same paths are queued again, or the old texture would
		// still count as loaded.
		assetManager.finishLoading();

		for (MaterialDefinition mat : mMaterialsTyped) {
			if (mat.getTexture() != null) {
				if (mat.getTexture().getFilename() != null) {
					String filename = ProjectManager.getDataFile(ClippedFileType.textures).child(mat.getTexture().getFilename()).path();
					// Textures still loaded are skipped. The Linear filters are defaults handed to
					// createParameter, which builds the final parameter for each material.
					if (!assetManager.isLoaded(filename)) {
						TextureParameter param = new TextureLoader.TextureParameter();
						param.loadedCallback = new AssetLoaderParameters.LoadedCallback() {
							@Override
							public void finishedLoading(AssetManager assetManager, String fileName, Class type) {
							}
						};
						param.magFilter = TextureFilter.Linear;
						param.minFilter = TextureFilter.Linear;

						if (!GameApplication.initialized) {
							assetManager.load(filename, Texture.class, mat.getTexture().createParameter(param));
						}
					}
				}
			}
		}
		assetManager.finishLoading();
		Gdx.app.log("Loader", "finished - queued into asset manager, editor_reloadMaterialAssets, loaded materials:" + mMaterialsTyped.size());

		// Rebuilds the static maps now that the textures are loaded.
		reloadMaterialInstances();

		if (!GameApplication.initialized) {
			// fill in missing base texture sizes from the loaded textures
			for (MaterialDefinition mat : mMaterialsTyped) {
				if (mat.getTexture() != null) {
					DefinitionFileSourceTexture mat1 = mat.getTexture();
					// A zero base size counts as unset and is taken from the loaded texture. For
					// example, a 512 by 256 texture with base width 0 sets the width to 512, and
					// non-zero values are kept.
					if (mat1.getBaseTextureWidth() == 0) {
						if (mat1.getTextureInstance() != null) {
							mat1.setBaseTextureWidth(mat1.getTextureInstance().getWidth());
						}
					}
					if (mat1.getBaseTextureHeight() == 0) {
						if (mat1.getTextureInstance() != null) {
							mat1.setBaseTextureHeight(mat1.getTextureInstance().getHeight());
						}
					}
				}
			}
		}
	}

	/**
	 * Szuka wszystkich wystapien pliku, by moc ustawic we wstecz atlasowanie
	 *
	 * @param src
	 * @param atlasLevel
	 */
	public void findAndReplace(MaterialDefinition src, boolean atlasLevel) {
		for (MaterialDefinition dep2 : mMaterialsTyped) {
			if (src.getTexture().getFilename().equalsIgnoreCase(dep2.getTexture().getFilename())) {
				dep2.getTexture().inAtlas = atlasLevel;
			}
		}
	}

	/**
	 * Walks the tree depth-first and recurses into every subdirectory. A directory is kept when
	 * its full path contains find, and plain files are ignored. For example, searching for atlas
	 * under textures returns both textures/atlas and textures/atlas/ui.
	 */
	public Array<FileHandle> findDirectories(FileHandle path, String find) {
		Array<FileHandle> result = new Array<FileHandle>();
		for (FileHandle file : path.list()) {
			if (file.isDirectory()) {
				if (file.path().contains(find)) {
					result.add(file);
				}
				result.addAll(findDirectories(file, find));
			}
		}
		return result;
	}

	/**
	 * Rebuilds the player prefab cache from export_prefabScenes, which must not be null. Each
	 * scene is read from scenes/<name>.kryo. When a .kr_cache file exists beside it, its
	 * SavefileCacheData is read with the initializer and handed to ClippedApplication.loadGeometry
	 * before the prefab is stored under the scene name.
	 */
	public void game_loadPrefabInstances() {
		/**
		 * look for prefabs, and prepare it for immediate use
		 */
		Gdx.app.log("PROJECT", "Loading Prefabs instances,found:" + export_prefabScenes.size());

		prefabs.clear();
		for (String scene : export_prefabScenes) {
			String scene_filename = scene + ".kryo";
			System.out.println("processing prefab..." + scene);
			Savefile prefabKryo = Savefile.fromKryo(ProjectManager.getDataFile(ClippedFileType.scenes).child(scene_filename));

			FileHandle cached = ProjectManager.getDataFile(ClippedFileType.scenes).child(scene + ".kr_cache");
			if (cached.exists()) {
				com.esotericsoftware.kryo.io.Input kryoinput = new com.esotericsoftware.kryo.io.Input(cached.read());
				SavefileCacheData readObject = GameApplication.instance.initializer.readObject(kryoinput, SavefileCacheData.class);
				ClippedApplication.loadGeometry(readObject);
				kryoinput.close();
				if (ProjectManager.isDevelopmentMode()) {
					System.out.println("CACHE PREFAB LOADED:" + cached + " /" + readObject);
				}
			} else {
				if (ProjectManager.isDevelopmentMode()) {
					System.out.println("CACHE PREFAB NOT FOUND:" + cached);
				}
			}

			prefabs.put(scene, prefabKryo);

			Gdx.app.log("PROJECT", "Found prefab scene, deserializing.... , prefab file: " + scene);

		}
	}

	/**
	 * Runtime loading driven by the export_* lists. The loader atlas and skeleton are loaded and
	 * read at once, blocking, and the app is paused. Every other asset group is only queued, and
	 * the datafiles are read synchronously at the end. Atlas flags are set before isolated
	 * textures so that the isolated list wins.
	 */
	public void game_loadProjectAssets(AssetRegistry assetManager) {

		System.out.println("export_texture0=" + export_texture0);

		ProjectManager.getDataFile(ClippedFileType.loaders).child("loader0.atlas");
		String atlas_path = "data/clipped-data/loaders/loader0.atlas";

		FileHandle skel_path = ProjectManager.getDataFile(ClippedFileType.loaders).child("loader0.skel");

		// //////////////////////////////////////////
		SkeletonLoaderParameters param = new SkeletonLoader.SkeletonLoaderParameters();
		param.atlasPath = atlas_path;

		assetManager.load(atlas_path, TextureAtlas.class);
		// Blocks so the atlas can be fetched right away and used to resolve the loader skeleton's
		// attachments.
		assetManager.finishLoading();

		TextureAtlas textures = assetManager.get(atlas_path, TextureAtlas.class);

		SpineBinaryReader skeletonBinary = new SpineBinaryReader(new axl.spine.SpineAttachmentLoader(textures));
		System.out.println("processing:" + skel_path);
		GameApplication.instance.skeletonData = skeletonBinary.readSkeletonData(skel_path);
		GameApplication.instance.paused = true;
		// Every material is first assumed to be in an atlas; the isolated loop below flips the
		// ones drawn from single files, so this must come first.
		for (MaterialDefinition mat : mMaterialsTyped) {
			mat.getTexture().inAtlas = true;
		}

		FileHandle textureAtlasDir = ProjectManager.getDataFile(ClippedFileType.textures);
		ClippedApplication.logMessage("loader_queue:directory textures is:" + textureAtlasDir);

		ClippedApplication.logMessage("loader_queue:atlas");
		if (export_textures_atlas != null) {
			ClippedApplication.logMessage("loader_queue:textures/atlasses size is " + export_textures_atlas.size);

			for (Entry<String, String> atlassesLevel2 : export_textures_atlas.entries()) {
				// Entry key is a texture key and value an atlas file name under textures/atlas;
				// the spine and particle sections look atlas files up through the same map.
				FileHandle childTextureLoc = textureAtlasDir.child("/atlas/" + atlassesLevel2.value);
				assetManager.load(childTextureLoc.path(), TextureAtlas.class);
				String fullAtlasPath = childTextureLoc.path();
				ClippedApplication.logMessage("loader_queue:atlas:" + atlassesLevel2 + " (" + fullAtlasPath + ")");
			}

		}

		ClippedApplication.logMessage("loader_queue:textures/isolated");

		// Loading - assets not assigned to atlasses - direct drawing
		if (export_textures_isolated != null) {
			ClippedApplication.logMessage("loader_queue:textures/isolated size is " + export_textures_isolated.size());

			for (MaterialDefinition t : export_textures_isolated) {
				// Isolated textures live at textures/isolated/<textureKey>/<filename>.
				assetManager.load(textureAtlasDir.child("/isolated/" + t.getTexture().getTextureKey() + "/" + t.getTexture().getFilename()).path(), Texture.class, t.getTexture().createParameter());
				
				t.getTexture().inAtlas = false;
				// update all materials to point to isolated
				findAndReplace(t, false);
			}
		}

		ClippedApplication.logMessage("loader_queue:sfx");
		for (SoundMaterial sfx : mMaterialsSfx) {
			// The stored extension is replaced by the one SoundManager picks for this application
			// type; for example, hit.wav becomes hit.ogg when that type maps to ogg.
			String soundFormatExtension = SoundManager.getSoundExtension(Gdx.app.getType());
			String fileName = sfx.getSoundFile().getFilename();
			String nameWithoutExt = new FileHandle(fileName).nameWithoutExtension();
			String newFileName = nameWithoutExt + "." + soundFormatExtension;
			FileHandle file = ProjectManager.getDataFile(ClippedFileType.sfx).child(newFileName);
			SoundParameter parameter = new SoundParameter();
			parameter.loadedCallback = new AssetLoaderParameters.LoadedCallback() {
				@Override
				public void finishedLoading(AssetManager assetManager, String fileName, Class type) {
					sfx.setSoundInst(assetManager.get(fileName, Sound.class));
				}
			};
			assetManager.load(file.path(), Sound.class, parameter);
		}

		ClippedApplication.logMessage("loader_queue:mfx");
		if (export_mfx != null) {
			for (String mfxname : export_mfx) {
				FileHandle decorene_mp3 = ProjectManager.getDataFile(ClippedFileType.mfx).child(mfxname);
				assetManager.load(decorene_mp3.path(), Music.class);
			}
		}


		ClippedApplication.logMessage("loader_queue:i18n");
		// Same bundle and English locale as in the editor path, but only queued here.
		assetManager.setLoader(I18NBundle.class, new I18NBundleLoader(new InternalFileHandleResolver()));
		I18NBundleParameter i18nParam = new I18NBundleLoader.I18NBundleParameter(Locale.ENGLISH);
		assetManager.load(ProjectManager.getDataFile(ClippedFileType.i18n).child("bundle.commons").path(), I18NBundle.class, i18nParam);

		ClippedApplication.logMessage("loader_queue:spines");
		if (export_spines != null) {
			// Each skeleton's base name must have a texture key in export_skeleton_texture_atlas,
			// or loading stops with an exception. Skeletons queued before the failing one stay
			// queued. For example, hero.skel looks up hero, and that texture key selects the atlas
			// file.
			assetManager.setLoader(SkeletonData.class, new SkeletonLoader(new InternalFileHandleResolver()));
			for (String spinePath : export_spines) {
				SkeletonLoaderParameters paramsp = new SkeletonLoader.SkeletonLoaderParameters();
				FileHandle fileHandle = new FileHandle(spinePath);
				String skeletonKey = fileHandle.nameWithoutExtension();
				if (export_skeleton_texture_atlas.containsKey(skeletonKey)) {
					String textureKey = export_skeleton_texture_atlas.get(skeletonKey);
					paramsp.atlasPath = "data/clipped-data/textures/atlas/" + export_textures_atlas.get(textureKey);
					ClippedApplication.logMessage("loader_queue:spine:skeleton:" + skeletonKey + ", (key=:" + textureKey + ")" + " " + " ==> looking in atlas: "
							+ new FileHandle(paramsp.atlasPath).name());
					assetManager.load(ProjectManager.getDataFile(ClippedFileType.spine).child(spinePath).path(), SkeletonData.class, paramsp);
				} else {
					throw new GdxRuntimeException("nie mozna odnalezc klucza textury dla szkieletu spine " + spinePath);
				}
			}
		}
		System.out.println(assetManager.getDiagnostics());

		ClippedApplication.logMessage("loader_queue:fonts");
		if (export_fonts != null) {
			for (String font : export_fonts) {
				FileHandle fontFile = ProjectManager.getDataFile(ClippedFileType.fonts).child(font);
				BitmapFontParameter param2 = new BitmapFontLoader.BitmapFontParameter();
				param2.genMipMaps = true;
				param2.minFilter = TextureFilter.MipMapLinearLinear;
				param2.magFilter = TextureFilter.Linear;
				assetManager.load(fontFile.path(), BitmapFont.class, param2);
			}
		}

		ClippedApplication.logMessage("loader_queue:particles");
		if (export_particles != null) {
			for (String particleEntryKey : export_particles) {

				// A new loader instance replaces the previous one on each iteration; its
				// getDependencies only delegates to the base loader.
				assetManager.setLoader(ParticleEffect.class, new ParticleEffectLoader(new InternalFileHandleResolver()) {
					@Override
					public Array<AssetDescriptor> getDependencies(String fileName, FileHandle particleEffectFile, ParticleEffectLoader.ParticleEffectParameter parameter) {
						return super.getDependencies(fileName, particleEffectFile, parameter);
					}
				});

				ParticleEffectParameter particleParam = new ParticleEffectLoader.ParticleEffectParameter();
				// Each effect needs an atlas key, or loading stops with an exception; the effect
				// is read from particles/<key>.par and cached under the key without extension.
				if (export_particles_texture_atlas.containsKey(particleEntryKey)) {
					String atlasKey = export_particles_texture_atlas.get(particleEntryKey);
					particleParam.atlasFile = "data/clipped-data/textures/atlas/" + export_textures_atlas.get(atlasKey);

					FileHandle child = ProjectManager.getDataFile(ClippedFileType.particles).child("/" + particleEntryKey + ".par");
					assetManager.load(child.path(), ParticleEffect.class, particleParam);
					ParticleCache.getEffects().put(particleEntryKey, null);
					ClippedApplication.logMessage("loader_queue:particles:" + child.path() + ":key:" + atlasKey + ":(" + particleEntryKey + ")");
				} else {
					throw new GdxRuntimeException(" export_particles_texture_atlas nie ma wskazania na klucz tekstury:" + particleEntryKey);
				}
			}
		}


		ClippedApplication.logMessage("directLoad:datafiles");

		// Datafiles are read synchronously from datafiles/<key>.kryo with the class stored for
		// that key; Class.cast throws ClassCastException if the object read is not of that class.
		if (export_datafilesClasses != null) {
			for (Entry<String, Class<? extends _SharedDefinition>> datafile : export_datafilesClasses.entries()) {
				FileHandle df = ProjectManager.getDataFile(ClippedFileType.datafiles).child("/" + datafile.key + ".kryo");
				com.esotericsoftware.kryo.io.Input inp = new com.esotericsoftware.kryo.io.Input(df.read());
				Object object = GameApplication.instance.initializer.readObject(inp, datafile.value);
				inp.close();
				datafile_serializedObject.put(datafile.key, (_SharedDefinition) datafile.value.cast(object));
			}
		}

		ClippedApplication.logMessage("loader_queue:DONE");
	}

	/**
	 * Every platform getter resolves the same way. It uses mPlatformCache when set (player builds
	 * after onFinishedLoadingProjectFile), otherwise the platformProject entry named by
	 * EditorState.platform. A missing entry throws NullPointerException.
	 */
	public int getAutostartScenarioIndex() {
		return (mPlatformCache != null) ? mPlatformCache.autostartScenarioIndex : platformProject.get(EditorState.platform.name()).autostartScenarioIndex;
	}

	/**
	 * @return int - maksymalna szerokosc swiata gry
	 */
	public int getBaseMaxWorldWidth() {
		return (mPlatformCache != null) ? mPlatformCache.baseMaxWorldWidth : platformProject.get(EditorState.platform.name()).baseMaxWorldWidth;
	}

	/**
	 * @return int - minimalna szerokosc swiata gry
	 */
	public int getBaseMinWorldWidth() {
		return (mPlatformCache != null) ? mPlatformCache.baseMinWorldWidth : platformProject.get(EditorState.platform.name()).baseMinWorldWidth;
	}

	public GameCallbacks getLogic() {
		return mGameListener;
	}

	public Orientation getProject_orientation() {
		return (mPlatformCache != null) ? mPlatformCache.project_orientation : platformProject.get(EditorState.platform.name()).project_orientation;
	}

	public float getbaseMaxWorldHeight() {
		return (mPlatformCache != null) ? mPlatformCache.baseMaxWorldHeight : platformProject.get(EditorState.platform.name()).baseMaxWorldHeight;
	}

	public float getbaseMinWorldHeight() {
		return (mPlatformCache != null) ? mPlatformCache.baseMinWorldHeight : platformProject.get(EditorState.platform.name()).baseMinWorldHeight;
	}

	/**
	 * lock and unlock below toggle this flag; unlock bumps the version only when it was set.
	 */
	public boolean isLocked() {
		return versionInfo.lockedAwaitNewVersion;
	}

	/**
	 * Project will await for tag-version increment
	 */
	public void lock(FileHandle file) {
		versionInfo.lockedAwaitNewVersion = true;
	}

	/**
	 * Reacts to watched files. For a texture change, each material whose filename matches,
	 * ignoring case, and that has a live instance reloads its texture data. The reload is posted
	 * to the render thread, where libGDX allows GL calls. For an i18n change, the bundles are
	 * reloaded once per changed file. Other file types are ignored.
	 */
	public void onFileSystemChange(ClippedFileType fileType, Array<FileHandle> changes) {
		for (FileHandle fileHandle : changes) {
			System.out.println("WatchDog.onFileSystemChange type is " + fileType + " filename is" + fileHandle.name());
			if (fileHandle == null) {
				continue;
			} else if (fileHandle.path() == null) {
				continue;
			}

			switch (fileType) {
			case textures:
				for (MaterialDefinition mat : mMaterialInstances.values()) {
					String filename = mat.getTexture().getFilename();
					if (filename != null) {
						if (filename.equalsIgnoreCase(fileHandle.name())) {
							if (mat.getTexture().getTextureInstance() != null) {
								final MaterialDefinition finalMaterial = mat;
								Gdx.app.postRunnable(new Runnable() {
									@Override
									public void run() {
										TextureData textureData = finalMaterial.getTexture().getTextureInstance().getTextureData();
										finalMaterial.getTexture().getTextureInstance().load(textureData);
									}
								});
							}
							System.out.println("Material:" + mat);
							System.out.println(filename + " : " + fileHandle.path());
						}
					}
				}
				break;
			case i18n:
				editor_reloadI18BundleAssets(ClippedApplication.instance.assets);
				break;
			}
		}
	}

	/**
	 * Hook for initialize accessor to the initialized project Initialize
	 * secondary game objects having access to fully initialized project object
	 */
	public void onFinishedLoadingProjectFile() {
		// Player builds read ad units from the config file, the editor from the _assetInjector
		// file, both under this projectID.
		FileHandle adUnitFileKey = ClippedApplication.instance.playerBuild ? ProjectManager.getProjectDataFile(ClippedFileType.config, projectID) : ProjectManager.getProjectDataFile(ClippedFileType._assetInjector, projectID);

		/**
		 * ensure the needed Platform settings cache are created
		 */
		if (!GameApplication.instance.playerBuild) {
			// The editor gives every Platforms value an entry and leaves existing entries
			// untouched. A new Global entry copies the project-wide defaults, with floats cast to
			// int, and every other new entry starts with overrideSettings false.
			for (Platforms platformStr : Platforms.values()) {// populate project
																// with all platforms
																// definitions
				if (!platformProject.containsKey(platformStr.name())) { // first time creating platform definition ->
																												// platform-override properties has to have default values applied
					platformProject.put(platformStr.name(), new DefinitionProjectPlatform());
					if (platformStr == Platforms.Global) {// global platform takes the project-wide values
						platformProject.get(platformStr.name()).project_orientation = project_orientation;
						platformProject.get(platformStr.name()).baseMinWorldHeight = (int) baseMinWorldHeight;
						platformProject.get(platformStr.name()).baseMaxWorldHeight = (int) baseMaxWorldHeight;
						platformProject.get(platformStr.name()).baseMinWorldWidth = (int) baseMinWorldWidth;
						platformProject.get(platformStr.name()).baseMaxWorldWidth = (int) baseMaxWorldWidth;
						platformProject.get(platformStr.name()).autostartScenarioIndex = getAutostartScenarioIndex();
					} else {
						platformProject.get(platformStr.name()).overrideSettings = false;
					}
				}
			}

		} else {
			// The cache is the Global entry object itself. setFrom below therefore overwrites that
			// entry with the current platform's values. This requires export_platformProject to
			// hold an entry for Gdx.app.getType().name(), e.g. Android.
			mPlatformCache = this.export_platformProject.get(Platforms.Global.name());
			System.out.println("platformCache = " + mPlatformCache);

			for (Entry<String, DefinitionProjectPlatform> es : export_platformProject) {
				DefinitionProjectPlatform value = es.value;
				System.out.println("Platform Options = " + es.key + " = " + "override=" + value.overrideSettings + ",autostart=" + value.autostartScenarioIndex + "," + value.project_orientation);
			}

			// override options for current platform only
			String platform = Gdx.app.getType().name();
			if (this.export_platformProject.get(platform).overrideSettings) {
				System.out.println("using cached override " + Gdx.app.getType().name());
				mPlatformCache.setFrom(this.export_platformProject.get(Gdx.app.getType().name()));
			} else {
				System.out.println(" deinition project per platform not override " + Gdx.app.getType().name());
			}
		}

		ProjectManager.loadAdUnits(adUnitFileKey);

		// Marks the application as created before the logic object exists.
		GameApplication.instance.created = true;

		// Uses the no-arg constructor. Any reflection failure is only printed, leaving
		// mGameListener null, and the check below then throws.
		Class<? extends ZaltaRo> logicClazz = GameApplication.instance.logicClasses.get(projectLogicIndex);
		try {
			mGameListener = (GameCallbacks) logicClazz.getConstructor().newInstance();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		if (mGameListener == null) {
			throw new NullPointerException("gameListener cannot be null");
		}

		// Default collision layers are in place before the logic receives the initializer.
		generateCollisionTable();
		mGameListener.onLoadProjectKryo(GameApplication.instance.initializer);

		// In the editor, prefabs are loaded only when initialized is false.
		// reloadMaterialInstances runs again after loading in both branches.
		if (!GameApplication.instance.playerBuild) {// Game Editor application
			if (GameApplication.initialized) {
				System.out.println("skipping project assets loading, cannot use in command line");
				editor_loadProjectAssets(GameApplication.instance.assets);
				reloadMaterialInstances();// update sprite textures
			} else {
				Gdx.app.debug("PROJECT", "DefinitionProject.editor_loadProjectAssets");
				editor_loadProjectAssets(GameApplication.instance.assets);
				editor_loadPrefabInstances();
				reloadMaterialInstances();
			}

		} else {// Runtime application
			Gdx.app.debug("PROJECT", "DefinitionProject.game_loadProjectAssets");
			game_loadProjectAssets(GameApplication.instance.assets);
			game_loadPrefabInstances();

			// Player builds take shape data from export_pshArray and fill the static maps
			// directly, without the editor default material.
			GameApplication.instance.assets.shapeInfos = PolygonUtils.toGdxArray(export_pshArray);

			mMaterialInstances.clear();
			for (MaterialDefinition mat : mMaterialsTyped) {
				mMaterialInstances.put(mat.getUUID(), mat);
			}

			mMaterialInstancesSound.clear();
			for (SoundMaterial mat : mMaterialsSfx) {
				mMaterialInstancesSound.put(mat.getUUID(), mat);
			}

		}
		if (!GameApplication.instance.playerBuild) {
			try {
				// A particle failure becomes an editor system message instead of stopping the
				// load.
				ParticleCache.loadEffects(GameApplication.instance.assets);
			} catch (Exception e) {
				StageEditor.instance.showSystemMessage("Problem onCreateInitializeAdapters particle manager:" + e.getMessage());
			}
		}

		// Registers a texture region named pixmap_psh_<filename> for each psh info with more than
		// six floats, i.e. more than three x,y pairs. The array is cloned before region creation,
		// so the stored vertices are passed as a copy. Afterwards the project dialog opens.
		if (!GameApplication.instance.playerBuild && !GameApplication.initialized) {
			for (pshInfo info : GameApplication.instance.assets.shapeInfos) {// iterate over all PshInfos and
																									// register their texture
																									// regions
				if (info.texture_triangulated.length > 6) {
					float[] vertices = info.texture_triangulated.clone();
					TextureRegion region = AssetRegistry.createRegionFromVertices(vertices);
					GameApplication.instance.assets.sideloadAsset("pixmap_psh_" + info.filename, TextureRegion.class, region);
				} else {
					Gdx.app.log("Loader", "missing vertices in psh:" + info.filename);
				}
			}
			StageEditor.instance.openProjectDialog(this);
		}

		// Listeners are registered only after all loading above has finished.
		GameApplication.registerProjectListeners(this);
	}

	/**
	 * Clears and refills both static maps. The editor first adds a default material keyed by
	 * EditorState.defaultMaterial, with its texture set only when initialized is false. Typed
	 * materials then go in by UUID, so one whose UUID equals that key replaces the default.
	 */
	public void reloadMaterialInstances() {
		mMaterialInstances.clear();
		mMaterialInstancesSound.clear();

		if (!GameApplication.instance.playerBuild) {
			/* Add default editor materials */

			DefinitionMaterial editorMat1 = new DefinitionMaterial();
			if (!GameApplication.initialized) {
				editorMat1.getTexture().setTextureInstance(GameApplication.instance.assets.get(EditorState.defaultMaterial, AtlasRegion.class).getTexture());

			}
			editorMat1.setUUID(EditorState.defaultMaterial);

			mMaterialInstances.put(EditorState.defaultMaterial, editorMat1);
		}

		for (MaterialDefinition dep : mMaterialsTyped) {
			mMaterialInstances.put(dep.getUUID(), dep);
		}

		for (SoundMaterial dep : mMaterialsSfx) {
			mMaterialInstancesSound.put(dep.getUUID(), dep);
		}
	}

	/**
	 * Setters always write the EditorState platform entry and never mPlatformCache, so while the
	 * cache is set the getters do not see these writes.
	 */
	public void setAutostartScenarioIndex(int s1) {
		platformProject.get(EditorState.platform.name()).autostartScenarioIndex = s1;
	}

	public void setBaseMaxWorldHeight(int value) {
		platformProject.get(EditorState.platform.name()).baseMaxWorldHeight = value;
	}

	public void setBaseMaxWorldWidth(int v1) {
		platformProject.get(EditorState.platform.name()).baseMaxWorldWidth = v1;
	}

	public void setBaseMinWorldHeight(int value) {
		platformProject.get(EditorState.platform.name()).baseMinWorldHeight = value;
	}

	public void setBaseMinWorldWidth(int v1) {
		platformProject.get(EditorState.platform.name()).baseMinWorldWidth = v1;
	}

	public void setProjectOrientation(Orientation orientation) {
		platformProject.get(EditorState.platform.name()).project_orientation = orientation;
	}

	@Override
	public String toString() {
		// Autostart and orientation come through the platform getters, so they report the cache or
		// the current editor platform.
		return super.toString() + ", title:" + projectID + "/" + projectName + " Autostart=" + getAutostartScenarioIndex() + ", orientation=" + getProject_orientation();
	}

	/**
	 * If the project is locked, unlocks it and increments the project version.
	 */
	public void unlock(FileHandle json) {
		if (versionInfo.lockedAwaitNewVersion) {
			versionInfo.lockedAwaitNewVersion = false;
			versionInfo.currentProjectVersion += 1;
		}
	}

}
