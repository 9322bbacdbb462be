package app.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import app.core.AssetRegistry;
import app.core.ClippedApplication;
import app.core.LaunchSettings;
import app.core.ProjectManager;
import app.core.SceneLoader;
import axl.editor.io.DefinitionMaterial;
import axl.editor.io.DefinitionProject;
import axl.editor.io.DefinitionProjectPlatform;
import axl.editor.io.DefinitionScenario;
import axl.editor.io.DefinitionScenarioStageOptions;
import axl.editor.io.ExplosionSaveable;
import axl.editor.io.ProjectBuildMode;
import axl.editor.io.Savefile;
import axl.enums.Platforms;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Files.FileType;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessFiles;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.PixmapIO;

public class ClippedAssetBuilderDialogTest {

	private static HeadlessApplication application;

	@Rule
	public TemporaryFolder temporary = new TemporaryFolder();

	@BeforeClass
	public static void startHeadless() {
		application = new HeadlessApplication(new ApplicationAdapter() {
		});
		Gdx.gl = Gdx.gl20 = (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[] { GL20.class }, (proxy, method, args) -> {
			switch (method.getName()) {
			case "glCreateShader":
			case "glCreateProgram":
				return 1;
			case "glGetShaderiv":
			case "glGetProgramiv":
				((IntBuffer) args[2]).put(0, 1);
				return null;
			}
			Class<?> type = method.getReturnType();
			if (type == int.class) return 0;
			if (type == boolean.class) return false;
			if (type == String.class) return "";
			return null;
		});
	}

	@AfterClass
	public static void stopHeadless() {
		ClippedApplication.editorEnabled = false;
		ProjectManager.currentProject = null;
		Gdx.files = new HeadlessFiles();
		application.exit();
	}

	/**
	 * A project made in the editor (a scene of three actors, a scenario that starts it) is built
	 * twice into a player folder, which holds the loader placeholders, and loaded back as the
	 * player does.
	 */
	@Test
	public void builtProjectLoadsBackInThePlayer() throws Exception {
		File player = temporary.newFolder("player");
		new FileHandle("assets/data/clipped-data/loaders").copyTo(new FileHandle(player).child("data/clipped-data"));

		ClippedApplication.editorEnabled = true;
		ClippedApplication editor = new ClippedApplication();
		editor.assets = new AssetRegistry();
		EditorState.setWorkspace("LOCAL_DIRS|" + temporary.newFolder("workspace").getAbsolutePath());
		ProjectManager.createProject("demo");
		FileHandle projectDir = EditorState.getWorkspaceHandle().child("demo");
		DefinitionProject project = editor.gson.fromJson(projectDir.child("demo.clippedProject").reader(), DefinitionProject.class);
		ProjectManager.currentProject = project;
		project.projectLogicIndex = 3;
		for (Platforms platform : Platforms.values()) {
			project.platformProject.put(platform.name(), new DefinitionProjectPlatform());
		}
		PixmapIO.writePNG(ProjectManager.getDataFile(ClippedFileType.textures).child(EditorState.defaultMaterial + ".png"), editor.assets.whitePixel);

		Savefile scene = new Savefile();
		scene.filename = "level1";
		for (int i = 0; i < 3; i++) {
			ExplosionSaveable actor = new ExplosionSaveable();
			actor.name = "actor" + i;
			actor.mBrushKey = "gameobject";
			scene.mExplosions.add(actor);
		}
		scene.toFileKryo(scene, ProjectManager.getDataFile(ClippedFileType.scenes).child("level1.kryo"));
		DefinitionScenario scenario = new DefinitionScenario("start");
		scenario.stagesInScenario.add(new DefinitionScenarioStageOptions(new FileHandle("level1.kryo")));
		project.mScenarios.list.add(scenario);

		LaunchSettings settings = new LaunchSettings();
		settings.applicationType = Application.ApplicationType.HeadlessDesktop;
		ClippedAssetBuilderDialog.build(project, new FileHandle(player), settings);
		// A second build replaces what the first wrote.
		ClippedAssetBuilderDialog.build(project, new FileHandle(player), settings);

		ClippedApplication.editorEnabled = false;
		ClippedApplication game = new ClippedApplication();
		game.assets = new AssetRegistry();
		Files files = new HeadlessFiles();
		Gdx.files = (Files) Proxy.newProxyInstance(Files.class.getClassLoader(), new Class<?>[] { Files.class }, (proxy, method, args) ->
			method.getName().equals("internal") ? new PlayerFileHandle(new File((String) args[0]), player) : method.invoke(files, args));
		game.taskQueue.loadKryoProject("app.bin");
		game.assets.finishLoading();

		DefinitionProject loaded = ProjectManager.currentProject;
		assertEquals(ProjectBuildMode.RELEASE, loaded.mProjectBuildMode);
		assertNotNull(AssetRegistry.findRegionInAtlases(EditorState.defaultMaterial, new DefinitionMaterial().getTexture().getTextureKey()));
		String autostart = loaded.mScenarios.list.get(loaded.getAutostartScenarioIndex()).stagesInScenario.get(0).stageFilename;
		assertEquals(3, SceneLoader.loadScene(autostart, true).mExplosions.size());
	}

	/** An internal file of the player, kept under root instead of the working directory. */
	private static final class PlayerFileHandle extends FileHandle {
		private final File root;

		PlayerFileHandle(File file, File root) {
			super(file, FileType.Internal);
			this.root = root;
		}

		@Override
		public File file() {
			return new File(root, file.getPath());
		}

		@Override
		public FileHandle child(String name) {
			return new PlayerFileHandle(file.getPath().length() == 0 ? new File(name) : new File(file, name), root);
		}

		@Override
		public FileHandle sibling(String name) {
			return new PlayerFileHandle(new File(file.getParent(), name), root);
		}

		@Override
		public FileHandle parent() {
			return new PlayerFileHandle(file.getParentFile() == null ? new File("") : file.getParentFile(), root);
		}
	}
}
