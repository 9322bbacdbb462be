package game.stages;

import static app.core.Headless.onAppThread;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;

import app.core.ClippedApplication;
import app.core.GameApplication;
import app.core.Headless;
import app.core.ProjectManager;
import app.editor.EditorState;
import axl.editor.io.DefinitionProject;
import axl.editor.io.DefinitionProjectLevel;
import axl.editor.io.DefinitionProjectWorldItem;
import axl.editor.io.DefinitionScenario;
import axl.editor.io.DefinitionScenarioStageOptions;
import axl.scenarios.ScenarioType;
import clipped.desktop.DesktopServices;

import com.badlogic.gdx.Input.Keys;

/**
 * Scenario switching of a player build on a project of a main menu, one world of two levels and a
 * gameplay scenario that shows the current level ("<automatic>") under a hud scene.
 */
public class StageManagerTest {

	@Rule
	public Headless.Folder temporary = new Headless.Folder();

	private DefinitionProject project;
	private DefinitionScenario menu, gameplay;
	private DefinitionProjectWorldItem world;

	@Before
	public void startPlayer() throws Exception {
		// LogicCatchTheDragon.
		Headless.player(6);
		project = ProjectManager.currentProject;

		for (String scene : new String[] { "menu", "level1", "level2", "hud", "empty" }) {
			// The stage class id that ZaltaRo maps to NullStage.
			Headless.scene(temporary.getRoot(), scene, scene.equals("empty") ? 101 : 0);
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
		StageManager.setScenario(null);
		StageManager.setWorldAndLevel(null, null);
		StageManager.scenarioSwitching = false;
		GameApplication.started = false;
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

	/** Without an ads adapter the first back on the main menu shows no interstitial, and the second leaves the game. */
	@Test
	public void backOnTheMainMenuWithoutAnAdsAdapterLeavesOnTheSecondPress() throws Exception {
		DesktopServices services = new DesktopServices();
		services.setAdNetwork(null);
		ClippedApplication.instance.setScreen(services);
		onAppThread(() -> StageManager.startScenario(world, null, menu, true));
		shownAfterSwitch();
		final BrushStage shown = (BrushStage) ClippedApplication.instance.stageManager.stages.first();

		onAppThread(() -> shown.keyDown(Keys.BACK));
		assertFalse(GameApplication.started);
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
