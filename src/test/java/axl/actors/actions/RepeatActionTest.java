/*
 * Drives RepeatAction on an ActorGroup, one second per act, with a one-second move of 10 as its
 * action.
 */
package axl.actors.actions;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import axl.actors.ActorGroup;

/**
 * A repeat runs its action again each time it finishes, as many times as its count.
 */
public class RepeatActionTest {

	@Test
	public void repeatsItsCount() {
		ActorGroup actor = new ActorGroup();
		RepeatAction repeat = new RepeatAction();
		repeat.setCount(3);
		repeat.setAction(new ClippedMoveByAction(10, 0, 1f));
		actor.addAction(repeat);

		// Five frames but a count of 3, so x is 3 × 10 = 30 and the repeat has left the actor.
		for (int frame = 0; frame < 5; frame++)
			actor.act(1f);

		assertEquals(30, actor.getX(), 0.0001f);
		assertEquals(0, actor.getActions().size);
	}

	@Test
	public void foreverKeepsRepeating() {
		ActorGroup actor = new ActorGroup();
		RepeatAction repeat = new RepeatAction();
		repeat.setForever();
		repeat.setAction(new ClippedMoveByAction(10, 0, 1f));
		actor.addAction(repeat);

		// Each frame finishes one move: 50 × 10 = 500, and the repeat stays.
		for (int frame = 0; frame < 50; frame++)
			actor.act(1f);

		assertEquals(500, actor.getX(), 0.0001f);
		assertEquals(1, actor.getActions().size);
	}
}
