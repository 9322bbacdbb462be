package game.stages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import app.core.AssetRegistry;
import app.core.ClippedApplication;
import app.core.GameApplication;
import app.core.GameCallbacks;
import app.core.Headless;
import app.core.ProjectManager;
import app.editor.EditorState;
import axl.editor.io.DefinitionProject;
import axl.editor.io.DefinitionProjectLevel;
import axl.editor.io.DefinitionProjectPlatform;
import axl.editor.io.DefinitionProjectWorldItem;
import axl.editor.io.DefinitionScenario;
import axl.editor.io.DefinitionScenarioStageOptions;
import axl.editor.io.Savefile;
import axl.scenarios.ScenarioType;
import axl.spine.SpineManager;
import clipped.desktop.DesktopServices;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.files.FileHandle;

/**
 * Scenario switching of a player build on a project of a main menu, one world of two levels and a
 * gameplay scenario that shows the current level ("<automatic>") under a hud scene.
 */
public class StageManagerTest {

	@Rule
	public TemporaryFolder temporary = new TemporaryFolder();

	private HeadlessApplication application;
	private DefinitionProject project;
	private DefinitionScenario menu, gameplay;
	private DefinitionProjectWorldItem world;

	@Before
	public void startPlayer() throws Exception {
		application = Headless.start();
		File root = temporary.getRoot();
		Headless.filesIn(root);
		ClippedApplication.editorEnabled = false;
		ClippedApplication game = new ClippedApplication();
		game.setScreen(new DesktopServices());
		// What create() makes before a player build loads its project; there is no editor to warn in.
		game.stageManager = new StageManager();
		game.assets = new AssetRegistry();
		game.resources = new SpineManager();
		ClippedApplication.warnIfNotLoaded = false;

		project = new DefinitionProject();
		DefinitionProjectPlatform platform = new DefinitionProjectPlatform();
		platform.baseMinWorldWidth = 800;
		platform.baseMinWorldHeight = 480;
		project.platformProject.put(EditorState.platform.name(), platform);
		// LogicCatchTheDragon, created as the project creates its logic.
		project.projectLogicIndex = 6;
		project.mGameListener = (GameCallbacks) game.logicClasses.get(project.projectLogicIndex).getConstructor().newInstance();
		ProjectManager.currentProject = project;

		for (String scene : new String[] { "menu", "level1", "level2", "hud", "empty" }) {
			Savefile savefile = new Savefile();
			savefile.filename = scene;
			// The stage class id that ZaltaRo maps to NullStage.
			savefile.mSettings.stageClassID = scene.equals("empty") ? 101 : 0;
			savefile.toFileKryo(savefile, new FileHandle(new File(root, "data/clipped-data/scenes/" + scene + ".kryo")));
		}
		// The first scenario is the autostart one.
		menu = scenario("menu", ScenarioType.MAINMENU, "menu");
		gameplay = scenario("gameplay", ScenarioType.GAMEPLAY0, EditorState.automaticFile.name(), "hud");
		world = new DefinitionProjectWorldItem("world1");
		world.levels = new ArrayList<DefinitionProjectLevel>();
		world.levels.add(new DefinitionProjectLevel("a1", "level1.kryo"));
		world.levels.add(new DefinitionProjectLevel("a2", "level2.kryo"));
		project.mWorlds.add(world);
	}

	private DefinitionScenario scenario(String name, ScenarioType type, String... scenes) {
		DefinitionScenario scenario = new DefinitionScenario(name);
		scenario.tp = type;
		for (String scene : scenes) {
			DefinitionScenarioStageOptions options = new DefinitionScenarioStageOptions();
			options.stageFilename = scene;
			scenario.stagesInScenario.add(options);
		}
		project.mScenarios.list.add(scenario);
		return scenario;
	}

	@After
	public void stopPlayer() {
		ProjectManager.currentProject = null;
		ClippedApplication.warnIfNotLoaded = true;
		StageManager.setScenario(null);
		StageManager.setWorldAndLevel(null, null);
		StageManager.scenarioSwitching = false;
		GameApplication.started = false;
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

	/** Waits for the switch the timer has scheduled and returns the scene names of the stages then shown. */
	private static List<String> shownAfterSwitch() throws InterruptedException {
		for (int i = 0; i < 500 && StageManager.scenarioSwitching; i++) {
			Thread.sleep(10);
		}
		final List<String> shown = new ArrayList<String>();
		onAppThread(() -> {
			for (ScenarioStage stage : ClippedApplication.instance.stageManager.stages) {
				shown.add(stage.getSaveFile().filename);
			}
		});
		assertFalse("the switch has ended", StageManager.scenarioSwitching);
		return shown;
	}

	/** A level lister starts the chosen level: the "<automatic>" entry shows that level's scene. */
	@Test
	public void startingALevelShowsItsSceneForTheAutomaticEntry() throws Exception {
		DefinitionProjectLevel level = world.levels.get(1);

		onAppThread(() -> StageManager.startScenario(world, level, gameplay, true));

		assertEquals("[level2, hud]", shownAfterSwitch().toString());
		assertSame(gameplay, StageManager.getScenario());
		assertSame(level, StageManager.getLevel());
	}

	/** A main menu keeps no level, so its "<automatic>" entry shows nothing. */
	@Test
	public void aMainMenuKeepsNoLevelAndSkipsTheAutomaticEntry() throws Exception {
		menu.stagesInScenario.add(0, gameplay.stagesInScenario.get(0));

		onAppThread(() -> StageManager.startScenario(world, world.levels.get(0), menu, true));

		assertEquals("[menu]", shownAfterSwitch().toString());
		assertNull(StageManager.getLevel());
	}

	/** Back in a level reaches the logic, which goes back to the autostart scenario (the menu). */
	@Test
	public void backInALevelReturnsToTheAutostartScenario() throws Exception {
		onAppThread(() -> StageManager.startScenario(world, world.levels.get(0), gameplay, true));
		shownAfterSwitch();
		final BrushStage level = (BrushStage) ClippedApplication.instance.stageManager.stages.first();
		final boolean[] handled = new boolean[1];

		onAppThread(() -> handled[0] = level.keyDown(Keys.BACK));

		assertTrue(handled[0]);
		assertEquals("[menu]", shownAfterSwitch().toString());
		assertSame(menu, StageManager.getScenario());
	}

	/** Back on the main menu first shows the exit interstitial; only the second press leaves the game. */
	@Test
	public void backOnTheMainMenuLeavesAfterOneInterstitial() throws Exception {
		onAppThread(() -> StageManager.startScenario(world, null, menu, true));
		shownAfterSwitch();
		final BrushStage shown = (BrushStage) ClippedApplication.instance.stageManager.stages.first();

		onAppThread(() -> shown.keyDown(Keys.BACK));
		assertFalse(GameApplication.started);
		assertEquals(1, ClippedApplication.instance.stageManager.stages.size);

		onAppThread(() -> shown.keyDown(Keys.BACK));
		assertTrue("the game has stopped", GameApplication.started);
		assertEquals(0, ClippedApplication.instance.stageManager.stages.size);
	}

	/** A scene of the null stage's id joins a scenario beside the other stages. */
	@Test
	public void aSceneOfTheNullStageIdIsShownAsAStage() throws Exception {
		DefinitionScenario pause = scenario("pause", ScenarioType.DEFAULT, "hud", "empty");

		onAppThread(() -> StageManager.startScenario(world, null, pause, true));

		assertEquals("[hud, empty]", shownAfterSwitch().toString());
	}
}
