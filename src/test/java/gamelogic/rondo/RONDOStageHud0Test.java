package gamelogic.rondo;

import static org.junit.Assert.assertEquals;

import org.junit.Rule;
import org.junit.Test;

import app.core.Headless;
import app.core.ProjectManager;
import axl.editor.io.Savefile;
import zaltaro.GameConfigBase;

/**
 * A boss level's end, as the success screen grades it: stars and best time are saved.
 */
public class RONDOStageHud0Test {

	@Rule
	public Headless.Folder temporary = new Headless.Folder();

	/** The first clear's time is kept even after the leaderboard read it as none, and a faster clear replaces it. */
	@Test
	public void aBossLevelsBestTimeIsSaved() throws Exception {
		Headless.player(0);
		RONDOStageHud0 hud = new RONDOStageHud0(new Savefile(), null);
		GameConfigBase config = ProjectManager.currentProject.getLogic().getConfig();
		RONDO.czasBoss(2);

		RONDO.czasGry = 30f;
		hud.planszeBonusowe("boss-f11");
		// Times are saved in milliseconds: 30 seconds of play is stored as 30000.
		assertEquals(30000, config.getNumber("RONDO.boss11_time", 0));
		RONDO.czasGry = 26f;
		// A second, faster clear of 26 seconds must replace the saved 30000 with 26000.
		hud.planszeBonusowe("boss-f11");
		assertEquals(26000, config.getNumber("RONDO.boss11_time", 0));
	}
}
