package axl.actors;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import app.core.ClippedApplication;
import app.core.Headless;
import app.core.ProjectManager;
import axl.editor.io.DefinitionProject;
import axl.editor.io.DefinitionProjectLevel;
import axl.editor.io.ProjectBuildMode;
import axl.editor.io.Savefile;
import game.stages.BrushStage;

import com.badlogic.gdx.backends.headless.HeadlessApplication;

/**
 * The progression lock of a level lister's entries: the level at index i opens once the progress
 * the lister passes in reaches i, except in a DEVELOPMENT player, where every level is open.
 */
public class LevelActorTest {

	private HeadlessApplication application;
	private DefinitionProject project;

	@Before
	public void startHeadless() {
		application = Headless.start();
		project = new DefinitionProject();
		project.mProjectBuildMode = ProjectBuildMode.RELEASE;
		// The lock reads the build mode of ProjectManager.currentProject, so each test installs
		// its own project.
		ProjectManager.currentProject = project;
	}

	@After
	public void stopHeadless() {
		// These are statics, so they are reset here to keep editor mode and the project from
		// leaking into the next test.
		ClippedApplication.editorEnabled = false;
		ProjectManager.currentProject = null;
		application.exit();
	}

	/** The entry a lister on a level-select scene makes for the level at index. */
	private static LevelActor level(int index) {
		BrushStage lister = new BrushStage();
		lister.mInstanceLocalSaveFile = new Savefile();
		LevelActor actor = new LevelActor(new DefinitionProjectLevel("a" + index, "a" + index + ".kryo"), lister);
		actor.index = index;
		return actor;
	}

	@Test
	public void aReleasePlayerLocksALevelUntilTheProgressReachesIt() {
		ClippedApplication.editorEnabled = false;
		// The application is built after the flag is set, and built again after every change of
		// flag or mode.
		new ClippedApplication();

		assertFalse("the first level is open", level(0).isLocked(-1));
		assertTrue("nothing completed yet", level(1).isLocked(-1));
		// A progress of 1 is below index 2, so the level is locked; a progress of 2 opens it.
		assertTrue(level(2).isLocked(1));
		assertFalse(level(2).isLocked(2));
	}

	@Test
	public void onlyADevelopmentPlayerOpensEveryLevel() {
		project.mProjectBuildMode = ProjectBuildMode.DEVELOPMENT;
		ClippedApplication.editorEnabled = false;
		new ClippedApplication();
		assertFalse(level(5).isLocked(-1));

		// Playing in the editor counts as development, yet keeps the lock.
		project.mProjectBuildMode = ProjectBuildMode.RELEASE;
		ClippedApplication.editorEnabled = true;
		new ClippedApplication();
		assertTrue(level(5).isLocked(-1));
	}
}
