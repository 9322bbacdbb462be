/*
 * Modal dialog that edits LaunchSettings and a source folder, then exports the current project
 * with the static build. build clears FileTypeRegistry's map of clipped file types, and every file
 * it writes is recorded there through written(). It sets the project's export_* fields, packs
 * texture atlases and copies workspace files into data/clipped-data under the source folder. It
 * then writes datafiles and finally app.bin. When the build succeeds, the button shows a summary
 * table read back from that map.
 */
package app.editor;

import app.core.FileTypeRegistry;
import app.core.GameApplication;
import app.core.LaunchSettings;
import app.core.ProjectKryo;
import app.core.ProjectManager;
import axl.editor.io.DefinitionFileSourceTexture;
import axl.editor.io.DefinitionMaterial;
import axl.editor.io.DefinitionProject;
import axl.editor.io.DefinitionProjectPlatform;
import axl.editor.io.MaterialDefinition;
import axl.editor.io.ProjectBuildMode;
import axl.editor.io.SoundMaterial;
import axl.editor.io._SharedDefinition;
import axl.editor.io.pshInfo;
import axl.effects2.SoundManager;
import axl.enums.Platforms;
import game.stages.StageEditor;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.ObjectSet;
import com.badlogic.gdx.tools.texturepacker.TexturePacker;
import com.esotericsoftware.kryo.io.Output;

import java.util.ArrayList;
import java.util.HashMap;

public final class ClippedAssetBuilderDialog extends Dialog {
	public ClippedAssetBuilderDialog(Skin skin) {
		super("Clipped Asset Builder", skin, "dialog");
		key(Input.Keys.ESCAPE, false);
		setModal(true);
		// Starts at the editor's clipped asset directory, and every edit of the Source path field
		// replaces it.
		sourceFile = new FileHandle(EditorState.settings.clippedAssetDirectory);
		// Each row reads its value through getValue and writes edits into settings through
		// onSetValue.
		new EnumSelectBox2(this, skin, ProjectBuildMode.class, "Build mode") {
			@Override
			public Object getValue() {
				return settings.buildMode;
			}

			@Override
			public void onSetValue(Object v) {
				ProjectBuildMode s = (ProjectBuildMode) v;
				super.onSetValue(s);
				ClippedAssetBuilderDialog.this.settings.buildMode = s;
			}
		};

		new LabeledCheckBoxRow(this, skin, "Inject from Asset Manager Web Service") {
			@Override
			public boolean getValue() {
				return settings.debugEnabled;
			}

			@Override
			public void onSetValue(boolean v) {
				super.onSetValue(v);
				settings.debugEnabled = v;
			}
		};

		new LabeledCheckBoxRow(this, skin, "Export summary") {
			@Override
			public boolean getValue() {
				return settings.mipmapsEnabled;
			}

			@Override
			public void onSetValue(boolean v) {
				super.onSetValue(v);
				settings.mipmapsEnabled = v;
			}
		};
		new LabeledTextField("Atlas width", this, skin) {
			@Override
			protected String getValue() {
				return "" + settings.textureWidth;
			}

			@Override
			protected void onSetValue(String v) {
				super.onSetValue(v);
				// Text that is not an integer leaves the previous width; for example "20a" keeps
				// the old value.
				try {
					settings.textureWidth = Integer.parseInt(v);
				} catch (Exception e) {

				}

			}
		};
		new LabeledTextField("Atlas height", this, skin) {

			@Override
			protected String getValue() {
				return "" + settings.textureHeight;
			}

			@Override
			protected void onSetValue(String v) {
				super.onSetValue(v);
				try {
					settings.textureHeight = Integer.parseInt(v);
				} catch (Exception e) {

				}
			}
		};
		new LabeledTextField("Source path", this, skin) {
			@Override
			protected String getValue() {
				return sourceFile.path();
			}

			@Override
			protected void onSetValue(String v) {
				super.onSetValue(v);
				sourceFile = new FileHandle(v);
			}
		};

		new EnumSelectBox2(this, skin, Application.ApplicationType.class, "Target platform") {
			@Override
			public Object getValue() {
				return settings.applicationType;
			}

			@Override
			public void onSetValue(Object v) {
				Application.ApplicationType s = (Application.ApplicationType) v;
				super.onSetValue(s);
				ClippedAssetBuilderDialog.this.settings.applicationType = s;
			}
		};

		TextButton createButton = new TextButton("Build assets", skin);
		createButton.addListener(new ChangeListener() {

			@Override
			public void changed(ChangeEvent event, Actor actor) {
				// The project is built into data/clipped-data under the source path; the summary
				// then lists the files written, by clipped file type.
				DefinitionProject project = ProjectManager.currentProject;
				// The fields are read once here, so edits made while a build runs don't affect it.
				FileHandle source = sourceFile;
				LaunchSettings buildSettings = settings;
				try {
					build(project, source, buildSettings);
				} catch (RuntimeException e) {
					StageEditor.instance.showError("Build failed\n" + e.getMessage());
					return;
				}

				Dialog sumary = new Dialog("Build summary", skin, "dialog") {
					@Override
					protected void result(Object object) {
						super.result(object);
					}
				};
				sumary.show(StageEditor.instance);
				sumary.key(Input.Keys.ENTER, true);
				sumary.key(Input.Keys.ESCAPE, false);
				sumary.setModal(true);

				Table t = new Table(skin);
				t.defaults().left().pad(2);
				// One row per written file: type, name and path, split from the "name####path"
				// form that written() stores. For example "app.bin####<out>/app.bin" gives app.bin
				// and its path.
				for (ObjectMap.Entry<ClippedFileType, Array<String>> n : FileTypeRegistry.getClippedFileTypes()) {
					t.row();
					for (String r : n.value) {
						t.add("[GREEN]" + n.key.toString());
						t.add("|");
						t.add("[ORANGE]" + r.split("####")[0]).minWidth(100);
						t.add("|");
						t.add("[WHITE]" + r.split("####")[1]).minWidth(300);
						t.row();
					}
				}
				sumary.add(t);
				sumary.pack();
			}
		});
		add(createButton).width(100).colspan(5).fillX().center();
		row();
	}

	public LaunchSettings settings = new LaunchSettings();
	FileHandle sourceFile;

	@Override
	protected void result(Object object) {
		super.result(object);
	}

	/**
	 * Fills the export_* fields of project from its workspace, packs its atlases, writes app.bin
	 * and copies the files the player reads into data/clipped-data under source. The loader and
	 * skin files already there stay. Every file written is listed in FileTypeRegistry.
	 */
	public static void build(DefinitionProject project, FileHandle source, LaunchSettings settings) {
		FileHandle out = source.child("data/clipped-data");
		// Cleared so the summary lists only this build's files.
		FileTypeRegistry.getClippedFileTypes().clear();
		// A fresh material's texture provides the key of the default atlas, used for images that
		// no material names.
		DefinitionFileSourceTexture defaultTexture = new DefinitionMaterial().getTexture();
		String defaultKey = defaultTexture.getTextureKey();
		project.mProjectBuildMode = settings.buildMode;
		project.export_platformProject = new ObjectMap<String, DefinitionProjectPlatform>();
		// Only two platform entries are exported, Global and the target; with target Android the
		// keys are "Global" and "Android".
		for (String platform : new String[] { Platforms.Global.name(), settings.applicationType.name() }) {
			project.export_platformProject.put(platform, project.platformProject.get(platform));
		}

		// Repeat-wrapped textures are loaded whole from textures/isolated/<key>/, the others from
		// the atlas of their texture key; files no material names (material_default, spine and
		// particle images) go into the atlas of the default key, where the player looks for them.
		FileHandle textures = ProjectManager.getProjectDataFile(ClippedFileType.textures, project.projectID);
		ObjectMap<String, TexturePacker> packers = new ObjectMap<String, TexturePacker>();
		ObjectSet<String> placed = new ObjectSet<String>();
		project.export_textures_isolated = new ArrayList<MaterialDefinition>();
		for (MaterialDefinition mat : project.mMaterialsTyped) {
			DefinitionFileSourceTexture texture = mat.getTexture();
			// placed removes duplicates by file name. The first material using a file decides
			// whether it goes into an atlas or is isolated, and later materials sharing that file
			// are skipped.
			if (texture == null || texture.getFilename() == null || !placed.add(texture.getFilename())) {
				continue;
			}
			if (texture.isRepeat()) {
				project.export_textures_isolated.add(mat);
				copy(textures.child(texture.getFilename()), out.child("textures/isolated/" + texture.getTextureKey() + "/" + texture.getFilename()), ClippedFileType.textures);
			} else {
				addToAtlas(packers, texture, textures.child(texture.getFilename()), textures, settings);
			}
		}
		// Any .png not claimed by a material goes into the default key's atlas.
		for (FileHandle image : textures.list(".png")) {
			if (placed.add(image.name())) {
				addToAtlas(packers, defaultTexture, image, textures, settings);
			}
		}
		FileHandle atlasDir = out.child("textures/atlas");
		// Deleted first so atlases from earlier builds with keys no longer in use don't remain.
		atlasDir.deleteDirectory();
		project.export_textures_atlas = new ObjectMap<String, String>();
		for (ObjectMap.Entry<String, TexturePacker> atlas : packers) {
			// One atlas per texture key, written as <key>.atlas plus the page images the packer
			// creates.
			atlas.value.pack(atlasDir.file(), atlas.key + ".atlas");
			project.export_textures_atlas.put(atlas.key, atlas.key + ".atlas");
		}
		// Files are listed after packing, since the packer chooses the page image names.
		for (FileHandle file : atlasDir.list()) {
			written(ClippedFileType.textures, file);
		}

		project.export_pshArray = new ArrayList<pshInfo>();
		project.export_psh_texture_atlas = new HashMap<String, String>();
		for (pshInfo info : GameApplication.instance.assets.shapeInfos) {
			project.export_pshArray.add(info);
			MaterialDefinition mat = DefinitionProject.findMaterialByTextureName(new FileHandle(info.filename + ".png"));
			// A shape uses the atlas key of the material whose texture is <filename>.png, or the
			// default key when none matches.
			project.export_psh_texture_atlas.put(info.filename, mat != null ? mat.getTexture().getTextureKey() : defaultKey);
		}

		// Sounds are read under the target platform's extension.
		FileHandle sfx = ProjectManager.getProjectDataFile(ClippedFileType.sfx, project.projectID);
		for (SoundMaterial sound : project.mMaterialsSfx) {
			if (sound.getSoundFile() == null || sound.getSoundFile().getFilename() == null) {
				continue;
			}
			// The name is rebuilt with the platform extension. If that extension were ogg,
			// "hit.wav" becomes "hit.ogg", and that file must already exist in the sfx folder.
			String name = new FileHandle(sound.getSoundFile().getFilename()).nameWithoutExtension() + "." + SoundManager.getSoundExtension(settings.applicationType);
			copy(sfx.child(name), out.child("sfx/" + name), ClippedFileType.sfx);
		}
		// An empty suffix matches every file in the mfx folder.
		project.export_mfx = copyFiles(project, ClippedFileType.mfx, out, "");
		// These copies are only listed in the summary; their names are not kept in the project.
		copyFiles(project, ClippedFileType.i18n, out, ".properties");
		project.export_fonts = copyFiles(project, ClippedFileType.fonts, out, ".fnt");
		copyFiles(project, ClippedFileType.fonts, out, ".png");
		project.export_spines = copyFiles(project, ClippedFileType.spine, out, ".skel");
		project.export_skeleton_texture_atlas = new ObjectMap<String, String>();
		// Skeletons always map to the default atlas key.
		for (String spine : project.export_spines) {
			project.export_skeleton_texture_atlas.put(new FileHandle(spine).nameWithoutExtension(), defaultKey);
		}
		project.export_particles = new ArrayList<String>();
		project.export_particles_texture_atlas = new HashMap<String, String>();
		for (String particle : copyFiles(project, ClippedFileType.particles, out, ".par")) {
			project.export_particles.add(new FileHandle(particle).nameWithoutExtension());
			project.export_particles_texture_atlas.put(new FileHandle(particle).nameWithoutExtension(), defaultKey);
		}
		copyFiles(project, ClippedFileType.scenes, out, ".kr_cache");
		project.export_prefabScenes = new ArrayList<String>();
		// Only .kryo scenes whose file names contain "prefab" are recorded as prefab scenes; all
		// of them are copied.
		for (String scene : copyFiles(project, ClippedFileType.scenes, out, ".kryo")) {
			if (scene.contains("prefab")) {
				project.export_prefabScenes.add(new FileHandle(scene).nameWithoutExtension());
			}
		}
		FileHandle adUnits = ProjectManager.getProjectDataFile(ClippedFileType._assetInjector, project.projectID).child("adunits.config.json");
		// The ad unit config is optional and is copied only if present.
		if (adUnits.exists()) {
			copy(adUnits, out.child("config/adunits.config.json"), ClippedFileType.config);
		}

		// Data files are written with the scene serializers, which the player reads them with.
		project.export_datafilesClasses = new ObjectMap<String, Class<? extends _SharedDefinition>>();
		for (ObjectMap.Entry<String, _SharedDefinition> datafile : project.datafile_serializedObject) {
			FileHandle file = out.child("datafiles/" + datafile.key + ".kryo");
			// write(false) replaces any earlier file with the same key.
			Output output = new Output(file.write(false));
			GameApplication.instance.initializer.writeObject(output, datafile.value);
			output.close();
			// The concrete class is stored under the same key as the file.
			project.export_datafilesClasses.put(datafile.key, datafile.value.getClass());
			written(ClippedFileType.datafiles, file);
		}

		FileHandle appBin = out.child("app.bin");
		Output output = new Output(appBin.write(false));
		// Written last, so the serialized project carries every export field set above.
		new ProjectKryo().writeClassAndObject(output, project);
		output.close();
		written(ClippedFileType.bin, appBin);
	}

	/**
	 * Queues image into the atlas of texture's key, packed with that texture's format, filters and
	 * wraps at the dialog's atlas size. Region names are the file names without extension.
	 */
	private static void addToAtlas(ObjectMap<String, TexturePacker> packers, DefinitionFileSourceTexture texture, FileHandle image, FileHandle textures, LaunchSettings settings) {
		// The first texture met for a key sets its packer's format, filters and wraps; later
		// textures with the same key reuse that packer.
		if (!packers.containsKey(texture.getTextureKey())) {
			TexturePacker.Settings pack = new TexturePacker.Settings();
			pack.maxWidth = settings.textureWidth;
			pack.maxHeight = settings.textureHeight;
			pack.format = texture.format;
			pack.filterMin = texture.minFilter;
			pack.filterMag = texture.magFilter;
			pack.wrapX = texture.wrapU;
			pack.wrapY = texture.wrapV;
			pack.useIndexes = false;
			pack.ignoreBlankImages = false;
			// The packer's root is the workspace textures folder.
			packers.put(texture.getTextureKey(), new TexturePacker(textures.file(), pack));
		}
		packers.get(texture.getTextureKey()).addImage(image.file());
	}

	/**
	 * Copies the files of the workspace folder of type whose names end with suffix into the same
	 * folder under out, and returns their names.
	 */
	private static ArrayList<String> copyFiles(DefinitionProject project, ClippedFileType type, FileHandle out, String suffix) {
		ArrayList<String> names = new ArrayList<String>();
		for (FileHandle file : ProjectManager.getProjectDataFile(type, project.projectID).list(suffix)) {
			copy(file, out.child(type.toString() + "/" + file.name()), type);
			names.add(file.name());
		}
		return names;
	}

	private static void copy(FileHandle file, FileHandle target, ClippedFileType type) {
		file.copyTo(target);
		written(type, target);
	}

	/**
	 * Lists a written file for the summary as "name####path".
	 */
	private static void written(ClippedFileType type, FileHandle file) {
		// The array for a type is created the first time a file of that type is written.
		if (!FileTypeRegistry.getClippedFileTypes().containsKey(type)) {
			FileTypeRegistry.getClippedFileTypes().put(type, new Array<String>());
		}
		FileTypeRegistry.getClippedFileTypes().get(type).add(file.name() + "####" + file.path());
	}
}
