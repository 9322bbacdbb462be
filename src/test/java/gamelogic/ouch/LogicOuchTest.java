package gamelogic.ouch;

import static org.junit.Assert.assertEquals;

import org.junit.Rule;
import org.junit.Test;

import app.core.Headless;
import axl.effects2.SoundManager;

/**
 * Ouch keeps its own config (the local user.cfg) apart from the other logics' save.
 */
public class LogicOuchTest {

	@Rule
	public Headless.Folder temporary = new Headless.Folder();

	/**
	 * The best score of one run (a lower one does not replace it) and its mute switch are saved and
	 * are what the next run's logic reads when it starts.
	 */
	@Test
	public void highScoreOfOneRunIsReadByTheNext() {
		LogicOuch first = new LogicOuch();
		first.updateHighScore(900, false);
		// A lower score leaves the saved best at 900.
		first.updateHighScore(500, false);
		assertEquals("900", first.highscoreTextVal);
		SoundManager.muted = true;
		first.dispose();

		// Only the constructor is needed: it loads the save into the static cfg that is read
		// below.
		new LogicOuch();

		assertEquals(900, LogicOuch.cfg.highScore);
		// The mute switch is saved as 1 for muted.
		assertEquals(1, LogicOuch.cfg.audioMute);
	}
}
