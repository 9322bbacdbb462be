package app.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.io.File;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import app.core.AssetRegistry;
import app.core.ClippedApplication;
import app.core.Headless;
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
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.PixmapIO;

public class ClippedAssetBuilderDialogTest {

	private static HeadlessApplication application;

	@Rule
	public TemporaryFolder temporary = new TemporaryFolder();

	@BeforeClass
	public static void startHeadless() {
		application = Headless.start();
	}

	@AfterClass
	public static void stopHeadless() {
		ClippedApplication.editorEnabled = false;
		ProjectManager.currentProject = null;
		Headless.filesRestore();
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
		Headless.filesIn(player);
		game.taskQueue.loadKryoProject("app.bin");
		game.assets.finishLoading();

		DefinitionProject loaded = ProjectManager.currentProject;
		assertEquals(ProjectBuildMode.RELEASE, loaded.mProjectBuildMode);
		assertNotNull(AssetRegistry.findRegionInAtlases(EditorState.defaultMaterial, new DefinitionMaterial().getTexture().getTextureKey()));
		String autostart = loaded.mScenarios.list.get(loaded.getAutostartScenarioIndex()).stagesInScenario.get(0).stageFilename;
		assertEquals(3, SceneLoader.loadScene(autostart, true).mExplosions.size());
	}
}
