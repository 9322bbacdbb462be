package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import app.editor.ClippedAssetBuilderDialog;
import axl.editor.io.DefinitionProject;
import clipped.desktop.DesktopServices;
import game.stages.ScenarioStage;
import gamelogic.demo.LogicDemo;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.mock.input.MockInput;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.profiling.GLProfiler;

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
		// filesIn replaced the global Gdx.files; without this, later tests would read and write in
		// this test's deleted player folder.
		Headless.filesRestore();
		// currentProject is static; a project left here would be the current one in the next test.
		ProjectManager.currentProject = null;
	}

	/** A project of the Demo logic whose scenario starts a scene of two actors, built into player. */
	private void buildProject(File player) throws Exception {
		// The player folder exists already, so the folder lands as player/data.
		new FileHandle("assets/data").copyTo(new FileHandle(player));
		DefinitionProject project = Headless.demoProject(temporary.newFolder("workspace"), 2);
		LaunchSettings settings = new LaunchSettings();
		settings.applicationType = Application.ApplicationType.HeadlessDesktop;
		ClippedAssetBuilderDialog.build(project, new FileHandle(player), settings);
		// The build leaves the editor's project current; clearing it makes the player load the
		// project from the built files.
		ProjectManager.currentProject = null;
	}

	/**
	 * Builds the project into player and starts the player on it, running frames until its first
	 * stage is up, then one frame more in which keys are pressed.
	 */
	private ClippedApplication startPlayer(final File player, final int... keys) throws Exception {
		// Installs the GL proxy of Headless for the build below; the application it creates is not
		// needed and is exited at once.
		Headless.start().exit();
		buildProject(player);

		// Built and given its services before create(), in the order the desktop start uses.
		final ClippedApplication game = new ClippedApplication();
		game.setScreen(new DesktopServices());
		final CountDownLatch started = new CountDownLatch(1);
		// An array, so the anonymous class can hand a failure from the application's thread back
		// to the test thread.
		final Throwable[] failure = new Throwable[1];
		// Frames run on the application's thread, which also runs the scenario's loading task.
		application = new HeadlessApplication(new ApplicationAdapter() {
			@Override
			public void create() {
				Headless.filesIn(player);
				try {
					game.create();
				} catch (Throwable t) {
					failure[0] = t;
					// Counts down on failure too, so the wait ends at once instead of after 60
					// seconds.
					started.countDown();
				}
			}

			@Override
			public void render() {
				// Once started or failed, frames do nothing, so the state asserted on the test
				// thread no longer changes.
				if (started.getCount() == 0) return;
				try {
					// Read before render(): keys are pressed only in a frame that begins with a
					// stage already up, one frame after the stage appears.
					boolean up = game.stageManager.stages.size > 0;
					if (up) Gdx.input = new MockInput() {
						@Override
						public boolean isKeyJustPressed(int key) {
							// binarySearch needs the keys in ascending order of their codes.
							return Arrays.binarySearch(keys, key) >= 0;
						}
					};
					game.render();
					if (up) started.countDown();
				} catch (Throwable t) {
					failure[0] = t;
					started.countDown();
				}
			}
		});
		// 60 seconds covers the scenario's loading task, which runs between frames on the same
		// thread.
		assertTrue(started.await(60, TimeUnit.SECONDS));
		assertNull(failure[0]);
		return game;
	}

	@Test
	public void playerStartsTheProjectsLogicAndFirstScenario() throws Exception {
		ClippedApplication game = startPlayer(temporary.newFolder("player"));
		ScenarioStage stage = game.stageManager.stages.first();
		assertTrue(ProjectManager.currentProject.getLogic() instanceof LogicDemo);
		assertEquals("level1", stage.getSaveFile().filename);
		// The 2 actors passed to demoProject in buildProject.
		assertEquals(2, stage.getSaveFile().mExplosions.size());
	}

	/** F10 saves a screenshot into the program's folder; F12 turns the GL profiler on. */
	@Test
	public void keysSaveAScreenshotAndTurnOnTheProfiler() throws Exception {
		File player = temporary.newFolder("player");
		ClippedApplication game = startPlayer(player, Input.Keys.F10, Input.Keys.F12);
		// Exactly one file named screenshot, then digits, then .png, so a single F10 press wrote
		// one screenshot.
		assertEquals(1, player.listFiles((folder, name) -> name.matches("screenshot\\d+\\.png")).length);
		Field profiler = ClippedApplication.class.getDeclaredField("glProfiler");
		profiler.setAccessible(true);
		assertTrue(((GLProfiler) profiler.get(game)).isEnabled());
	}
}
