package game.stages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import app.core.AssetRegistry;
import app.core.ClippedApplication;
import app.core.GameCallbacks;
import app.core.Headless;
import app.core.ProjectManager;
import app.editor.EditorState;
import axl.editor.io.DefinitionProject;
import axl.editor.io.DefinitionProjectPlatform;
import axl.editor.io.DefinitionScenario;
import axl.editor.io.DefinitionScenarioStageOptions;
import axl.editor.io.ProjectBuildMode;
import axl.editor.io.Savefile;
import axl.spine.SpineManager;
import clipped.desktop.DesktopServices;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.viewport.ScreenViewport;

public class DebugStageTest {

	@Rule
	public TemporaryFolder temporary = new TemporaryFolder();

	private HeadlessApplication application;

	@Before
	public void startPlayer() {
		application = Headless.start();
		Headless.filesIn(temporary.getRoot());
	}

	@After
	public void stopPlayer() {
		ProjectManager.currentProject = null;
		ClippedApplication.warnIfNotLoaded = true;
		StageManager.setScenario(null);
		StageManager.scenarioSwitching = false;
		Headless.filesRestore();
		application.exit();
	}

	/** Runs task on the application's thread, as input and timer tasks run, and waits for it. */
	private static void onAppThread(final Runnable task) throws InterruptedException {
		final CountDownLatch done = new CountDownLatch(1);
		Gdx.app.postRunnable(() -> {
			task.run();
			done.countDown();
		});
		done.await(5, TimeUnit.SECONDS);
	}

	/** Waits up to five seconds for the switch the timer has scheduled to show one stage. */
	private static void waitForOneStage(final ClippedApplication game, final ScenarioStage replaced) throws InterruptedException {
		for (int i = 0; i < 500 && (StageManager.scenarioSwitching || game.stageManager.stages.size != 1 || game.stageManager.stages.first() == replaced); i++) {
			Thread.sleep(10);
		}
	}

	/**
	 * The debug stage of a DEVELOPMENT build, dressed in the skin a project ships in its
	 * autoskins, restarts the scenario shown: its stage is built again from the scene file.
	 */
	@Test
	public void restartReloadsTheScenario() throws Exception {
		File root = temporary.getRoot();
		new FileHandle("assets/data/clipped-data/autoskins").copyTo(new FileHandle(new File(root, "data/clipped-data")));
		ClippedApplication.editorEnabled = false;
		ClippedApplication game = new ClippedApplication();
		game.setScreen(new DesktopServices());
		// What create() makes before a player build loads its project; there is no editor to warn in.
		game.stageManager = new StageManager();
		game.assets = new AssetRegistry();
		game.resources = new SpineManager();
		game.defaultFont = game.assets.loadFont("arial");
		ClippedApplication.warnIfNotLoaded = false;
		DefinitionProject project = new DefinitionProject();
		project.mProjectBuildMode = ProjectBuildMode.DEVELOPMENT;
		DefinitionProjectPlatform platform = new DefinitionProjectPlatform();
		platform.baseMinWorldWidth = 800;
		platform.baseMinWorldHeight = 480;
		project.platformProject.put(EditorState.platform.name(), platform);
		// LogicDemo, created as the project creates its logic.
		project.projectLogicIndex = 3;
		project.mGameListener = (GameCallbacks) game.logicClasses.get(project.projectLogicIndex).getConstructor().newInstance();
		ProjectManager.currentProject = project;
		Savefile savefile = new Savefile();
		savefile.filename = "level1";
		savefile.toFileKryo(savefile, new FileHandle(new File(root, "data/clipped-data/scenes/level1.kryo")));
		DefinitionScenario scenario = new DefinitionScenario("start");
		DefinitionScenarioStageOptions options = new DefinitionScenarioStageOptions();
		options.stageFilename = "level1";
		scenario.stagesInScenario.add(options);
		project.mScenarios.list.add(scenario);
		onAppThread(() -> StageManager.loadScenario(scenario, true));
		waitForOneStage(game, null);
		final ScenarioStage[] before = { game.stageManager.stages.first() };
		final TextButton[] restart = new TextButton[1];
		onAppThread(() -> {
			for (Actor button : new DebugStage(new ScreenViewport()).buttonTable.getChildren()) {
				if (button instanceof TextButton && ((TextButton) button).getText().toString().equals("RESTART")) restart[0] = (TextButton) button;
			}
		});

		// A click on the button toggles it, which is the change its listener waits for.
		onAppThread(() -> restart[0].toggle());
		waitForOneStage(game, before[0]);

		assertFalse("the restart has ended", StageManager.scenarioSwitching);
		assertEquals(1, game.stageManager.stages.size);
		assertNotSame(before[0], game.stageManager.stages.first());
		assertEquals("level1", game.stageManager.stages.first().getSaveFile().filename);
	}
}
