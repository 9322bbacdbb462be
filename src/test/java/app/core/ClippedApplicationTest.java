package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import app.editor.ClippedAssetBuilderDialog;
import app.editor.ClippedFileType;
import app.editor.EditorState;
import axl.editor.io.DefinitionProject;
import axl.editor.io.DefinitionProjectPlatform;
import axl.editor.io.DefinitionScenario;
import axl.editor.io.DefinitionScenarioStageOptions;
import axl.editor.io.ExplosionSaveable;
import axl.editor.io.Savefile;
import axl.enums.Platforms;
import clipped.desktop.DesktopServices;
import game.stages.ScenarioStage;
import gamelogic.demo.LogicDemo;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.PixmapIO;

/**
 * The player's start on a project made in the editor and built by its Build: the application is
 * built and given its services before create(), as the desktop start does, and runs frames.
 */
public class ClippedApplicationTest {

	@Rule
	public TemporaryFolder temporary = new TemporaryFolder();

	private HeadlessApplication application;

	@After
	public void stop() {
		application.exit();
		Headless.filesRestore();
		ProjectManager.currentProject = null;
	}

	/** A project of the Demo logic whose scenario starts a scene of two actors, built into player. */
	private void buildProject(File player) throws Exception {
		new FileHandle("assets/data").copyTo(new FileHandle(player));
		ClippedApplication.editorEnabled = true;
		ClippedApplication editor = new ClippedApplication();
		ClippedApplication.editorEnabled = false;
		editor.assets = new AssetRegistry();
		EditorState.setWorkspace("LOCAL_DIRS|" + temporary.newFolder("workspace").getAbsolutePath());
		ProjectManager.createProject("demo");
		DefinitionProject project = editor.gson.fromJson(EditorState.getWorkspaceHandle().child("demo/demo.clippedProject").reader(), DefinitionProject.class);
		ProjectManager.currentProject = project;
		project.projectLogicIndex = 3;
		for (Platforms platform : Platforms.values()) {
			project.platformProject.put(platform.name(), new DefinitionProjectPlatform());
		}
		PixmapIO.writePNG(ProjectManager.getDataFile(ClippedFileType.textures).child(EditorState.defaultMaterial + ".png"), editor.assets.whitePixel);
		Savefile scene = new Savefile();
		scene.filename = "level1";
		for (int i = 0; i < 2; i++) {
			ExplosionSaveable actor = new ExplosionSaveable();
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
		ProjectManager.currentProject = null;
	}

	@Test
	public void playerStartsTheProjectsLogicAndFirstScenario() throws Exception {
		final File player = temporary.newFolder("player");
		Headless.start().exit();
		buildProject(player);

		final ClippedApplication game = new ClippedApplication();
		game.setScreen(new DesktopServices());
		final CountDownLatch started = new CountDownLatch(1);
		final Throwable[] failure = new Throwable[1];
		final ScenarioStage[] stage = new ScenarioStage[1];
		// Frames run on the application's thread, which also runs the scenario's loading task.
		application = new HeadlessApplication(new ApplicationAdapter() {
			@Override
			public void create() {
				Headless.filesIn(player);
				try {
					game.create();
				} catch (Throwable t) {
					failure[0] = t;
					started.countDown();
				}
			}

			@Override
			public void render() {
				if (started.getCount() == 0) return;
				try {
					game.render();
					if (game.stageManager.stages.size > 0) {
						stage[0] = game.stageManager.stages.first();
						started.countDown();
					}
				} catch (Throwable t) {
					failure[0] = t;
					started.countDown();
				}
			}
		});
		assertTrue(started.await(60, TimeUnit.SECONDS));
		assertNull(failure[0]);
		assertTrue(ProjectManager.currentProject.getLogic() instanceof LogicDemo);
		assertEquals("level1", stage[0].getSaveFile().filename);
		assertEquals(2, stage[0].getSaveFile().mExplosions.size());
	}
}
