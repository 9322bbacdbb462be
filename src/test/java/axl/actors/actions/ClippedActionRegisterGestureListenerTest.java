package axl.actors.actions;

import static org.junit.Assert.assertEquals;

import org.junit.Rule;
import org.junit.Test;

import app.core.ClippedApplication;
import app.core.Headless;
import axl.actors.ActorGroup;

/**
 * The gesture action puts a detector into the player's input, through which pans move the camera.
 */
public class ClippedActionRegisterGestureListenerTest {

	@Rule
	public Headless.Folder temporary = new Headless.Folder();

	/** A repeat runs the action three times; the player's input keeps one detector of it, not three. */
	@Test
	public void restartedActionKeepsOneDetectorInTheInput() throws Exception {
		ClippedApplication game = Headless.player(3);
		game.initGame();
		ActorGroup actor = new ActorGroup();
		RepeatAction repeat = new RepeatAction();
		repeat.setCount(3);
		repeat.setAction(new ClippedActionRegisterGestureListener());
		actor.addAction(repeat);

		for (int frame = 0; frame < 3; frame++)
			actor.act(1f);

		assertEquals(0, actor.getActions().size);
		assertEquals(1, game.frameState.size());
	}
}
