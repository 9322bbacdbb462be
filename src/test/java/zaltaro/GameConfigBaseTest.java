package zaltaro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;

import app.core.ClippedApplication;
import app.core.Headless;
import app.core.ProjectManager;
import axl.editor.io.DefinitionProject;
import axl.editor.io.ProjectBuildMode;
import axl.effects2.SoundManager;
import gamelogic.demo.LogicDemo;

/**
 * Progress saves: the logic's config, kept in the local data.bin, across two runs of a game.
 */
public class GameConfigBaseTest {

	@Rule
	public Headless.Folder temporary = new Headless.Folder();

	/**
	 * What a run leaves in its config is saved when the logic is disposed and is what the next
	 * run's logic reads; a best score only ever rises.
	 */
	@Test
	public void progressOfOneRunIsReadByTheNext() {
		ZaltaRo first = new LogicDemo();
		GameConfigBase config = first.getConfig();
		config.setNumber("best", 5, true);
		// 3 after 5 leaves 5, the value the next run reads.
		config.setNumber("best", 3, true);
		config.setBool("level2", true);
		config.setLong("lastPlayed", 1234567890123L);
		config.setString("name", "player");
		// Muted before dispose and unmuted before the next run, so the check below proves the
		// switch came from the save.
		SoundManager.muted = true;
		first.dispose();

		SoundManager.muted = false;
		GameConfigBase next = new LogicDemo().getConfig();

		assertEquals(5, next.getNumber("best"));
		assertTrue(next.getBool("level2", false));
		assertEquals(1234567890123L, next.getLong("lastPlayed", 0));
		assertEquals("player", next.getString("name", ""));
		assertTrue("the mute switch comes back with the save", SoundManager.muted);
	}

	/** A damaged save gives a fresh config instead of stopping the game. */
	@Test
	public void aDamagedSaveGivesDefaultSettings() throws Exception {
		// Three bytes are not a readable save.
		Files.write(new File(temporary.getRoot(), "data.bin").toPath(), new byte[] { 1, 2, 3 });

		GameConfigBase config = new LogicDemo().getConfig();

		assertEquals(0, config.getNumber("best"));
		// 1 is the sfx volume of a fresh config.
		assertEquals(1f, config.audioVolumeSfx, 0f);
	}

	/** A DEVELOPMENT project also leaves a readable JSON copy of the save beside it. */
	@Test
	public void aDevelopmentProjectLeavesAReadableCopy() throws Exception {
		ClippedApplication.editorEnabled = false;
		new ClippedApplication();
		ProjectManager.currentProject = new DefinitionProject();
		ProjectManager.currentProject.mProjectBuildMode = ProjectBuildMode.DEVELOPMENT;
		GameConfigBase config = new GameConfigBase();
		config.setNumber("best", 7, false);

		// The JSON copy is written beside data.bin only while the current project is in
		// DEVELOPMENT mode.
		config.save();

		String copy = new String(Files.readAllBytes(new File(temporary.getRoot(), "data.bin.debug.ini").toPath()), "UTF-8");
		assertTrue(copy, copy.contains("\"best\":7"));
		ProjectManager.currentProject.mProjectBuildMode = ProjectBuildMode.RELEASE;
		// The old copy is deleted first, so the check below shows that a RELEASE save writes none.
		new File(temporary.getRoot(), "data.bin.debug.ini").delete();
		config.save();
		assertFalse(new File(temporary.getRoot(), "data.bin.debug.ini").exists());
	}
}
