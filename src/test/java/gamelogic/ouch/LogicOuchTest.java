package gamelogic.ouch;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import app.core.Headless;
import axl.effects2.SoundManager;

import com.badlogic.gdx.backends.headless.HeadlessApplication;

/**
 * Ouch keeps its own config (the local user.cfg) apart from the other logics' save.
 */
public class LogicOuchTest {

	@Rule
	public TemporaryFolder temporary = new TemporaryFolder();

	private HeadlessApplication application;

	@Before
	public void startHeadless() {
		application = Headless.start();
		Headless.filesIn(temporary.getRoot());
	}

	@After
	public void stopHeadless() {
		SoundManager.muted = false;
		Headless.filesRestore();
		application.exit();
	}

	/**
	 * The best score of one run (a lower one does not replace it) and its mute switch are saved and
	 * are what the next run's logic reads when it starts.
	 */
	@Test
	public void highScoreOfOneRunIsReadByTheNext() {
		LogicOuch first = new LogicOuch();
		first.updateHighScore(900, false);
		first.updateHighScore(500, false);
		assertEquals("900", first.highscoreTextVal);
		SoundManager.muted = true;
		first.dispose();

		new LogicOuch();

		assertEquals(900, LogicOuch.cfg.highScore);
		assertEquals(1, LogicOuch.cfg.audioMute);
	}
}
