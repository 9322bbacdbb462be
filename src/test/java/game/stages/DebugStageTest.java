package game.stages;

import static app.core.Headless.onAppThread;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;

import java.io.File;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;

import app.core.ClippedApplication;
import app.core.Headless;
import app.core.ProjectManager;
import axl.editor.io.DefinitionProject;
import axl.editor.io.DefinitionScenario;
import axl.editor.io.DefinitionScenarioStageOptions;
import axl.editor.io.ProjectBuildMode;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.viewport.ScreenViewport;

public class DebugStageTest {

	@Rule
	public Headless.Folder temporary = new Headless.Folder();

	@After
	public void stopPlayer() {
		// Scenario state is static, so it is cleared for the next test.
		StageManager.setScenario(null);
		StageManager.scenarioSwitching = false;
	}

	/** Waits up to five seconds for the switch the timer has scheduled to show one stage. */
	private static void waitForOneStage(final ClippedApplication game, final ScenarioStage replaced) throws InterruptedException {
		// 500 polls of 10 ms make five seconds. On timeout it returns silently, and the assertions
		// that follow report the failure.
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
		// The autoskins are copied into the temporary root so the debug stage finds its skin
		// there.
		new FileHandle("assets/data/clipped-data/autoskins").copyTo(new FileHandle(new File(root, "data/clipped-data")));
		// LogicDemo.
		ClippedApplication game = Headless.player(3);
		game.defaultFont = game.assets.loadFont("arial");
		DefinitionProject project = ProjectManager.currentProject;
		project.mProjectBuildMode = ProjectBuildMode.DEVELOPMENT;
		Headless.scene(root, "level1", -1);
		DefinitionScenario scenario = new DefinitionScenario("start");
		DefinitionScenarioStageOptions options = new DefinitionScenarioStageOptions();
		options.stageFilename = "level1";
		scenario.stagesInScenario.add(options);
		project.mScenarios.list.add(scenario);
		// Runs on the application thread; the test thread only polls for the result.
		onAppThread(() -> StageManager.loadScenario(scenario, true));
		waitForOneStage(game, null);
		// Lambdas capture only effectively final locals, so these one-element arrays carry the
		// values out.
		final ScenarioStage[] before = { game.stageManager.stages.first() };
		final TextButton[] restart = new TextButton[1];
		onAppThread(() -> {
			// The button is found by its label, so renaming "RESTART" breaks this lookup.
			for (Actor button : new DebugStage(new ScreenViewport()).buttonTable.getChildren()) {
				if (button instanceof TextButton && ((TextButton) button).getText().toString().equals("RESTART")) restart[0] = (TextButton) button;
			}
		});

		// A click on the button toggles it, which is the change its listener waits for.
		onAppThread(() -> restart[0].toggle());
		// Waits until the single stage shown is a different object from the one before.
		waitForOneStage(game, before[0]);

		assertFalse("the restart has ended", StageManager.scenarioSwitching);
		assertEquals(1, game.stageManager.stages.size);
		// A different object shows that the stage was built again, not reused.
		assertNotSame(before[0], game.stageManager.stages.first());
		assertEquals("level1", game.stageManager.stages.first().getSaveFile().filename);
	}
}
