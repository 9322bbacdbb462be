package game.stages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Field;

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
import axl.editor.io.Savefile;
import axl.spine.SpineManager;
import clipped.desktop.DesktopServices;

import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

public class FacebookLeaderboardStageTest {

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
		Headless.filesRestore();
		application.exit();
	}

	/**
	 * A scene saved with stage class id 100 opens as the leaderboard dialog with the shipped skin;
	 * Facebook, never logged in, leaves Connect as the button to press.
	 */
	@Test
	public void aSceneOfStageClass100OpensTheLeaderboard() throws Exception {
		ClippedApplication.editorEnabled = false;
		ClippedApplication game = new ClippedApplication();
		game.setScreen(new DesktopServices());
		game.stageManager = new StageManager();
		game.assets = new AssetRegistry();
		game.resources = new SpineManager();
		ClippedApplication.warnIfNotLoaded = false;
		DefinitionProject project = new DefinitionProject();
		DefinitionProjectPlatform platform = new DefinitionProjectPlatform();
		platform.baseMinWorldWidth = 800;
		platform.baseMinWorldHeight = 480;
		project.platformProject.put(EditorState.platform.name(), platform);
		project.projectLogicIndex = 3;
		project.mGameListener = (GameCallbacks) game.logicClasses.get(project.projectLogicIndex).getConstructor().newInstance();
		ProjectManager.currentProject = project;
		new FileHandle("assets/data/clipped-data/skin").copyTo(new FileHandle(new File(temporary.getRoot(), "data/clipped-data")));
		Savefile savefile = new Savefile();
		savefile.filename = "leaderboard";
		savefile.mSettings.stageClassID = 100;
		savefile.toFileKryo(savefile, new FileHandle(new File(temporary.getRoot(), "data/clipped-data/scenes/leaderboard.kryo")));

		ScenarioStage loaded = StageManager.loadScene("leaderboard.kryo", true, null, -1);

		assertTrue(String.valueOf(loaded), loaded instanceof FacebookLeaderboardStage);
		FacebookLeaderboardStage stage = (FacebookLeaderboardStage) loaded;
		assertTrue(stage.stage.getActors().first() instanceof Dialog);
		assertEquals("You must login to Facebook.", stage.statusLabel.getText().toString());
		assertTrue(button(stage, "connectButton").isVisible());
		assertFalse(button(stage, "refreshButton").isVisible());
		stage.act(0.5f);
		stage.stage.draw();
		stage.dispose();
	}

	private static TextButton button(FacebookLeaderboardStage stage, String name) throws Exception {
		Field field = FacebookLeaderboardStage.class.getDeclaredField(name);
		field.setAccessible(true);
		return (TextButton) field.get(stage);
	}
}
