/*
 * Drives ActionSequence on an ActorGroup with fixed time steps and checks the actor's position and
 * the delay's elapsed time after each act.
 */
package axl.actors.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import axl.actors.ActorGroup;

/**
 * A sequence on an actor runs its children one after another: the delay starts only once the move
 * has finished, and the sequence leaves the actor when the delay is over.
 */
public class ActionSequenceTest {

	@Test
	public void moveThenDelayRunInOrderToTheEnd() {
		ActorGroup actor = new ActorGroup();
		ClippedDelayAction delay = new ClippedDelayAction(0.5f);
		ActionSequence sequence = new ActionSequence(new ClippedMoveByAction(40, 0, 1f), delay);
		actor.addAction(sequence);

		// Half of the one-second move: 40 × 0.5 = 20.
		actor.act(0.5f);
		assertEquals(20, actor.getX(), 0.0001f);
		assertEquals(0, delay.getTime(), 0);

		// The move finishes exactly on this step; the delay does not start in the same act.
		actor.act(0.5f);
		assertEquals(40, actor.getX(), 0.0001f);
		assertEquals("the delay waits for the move", 0, delay.getTime(), 0);
		assertTrue(actor.getActions().contains(sequence, true));

		actor.act(0.25f);
		assertEquals(0.25f, delay.getTime(), 0.0001f);
		assertTrue(actor.getActions().contains(sequence, true));

		// 0.25 + 0.25 reaches the delay's 0.5, ending the sequence.
		actor.act(0.25f);
		assertFalse("finished sequences leave the actor", actor.getActions().contains(sequence, true));
		assertEquals(40, actor.getX(), 0.0001f);
	}

	@Test
	public void restartRunsTheChildrenAgainFromTheFirst() {
		ActorGroup actor = new ActorGroup();
		ActionSequence sequence = new ActionSequence(new ClippedMoveByAction(10, 0, 1f), new ClippedMoveByAction(0, 10, 1f));
		actor.addAction(sequence);
		actor.act(1f);
		actor.act(1f);
		assertEquals(0, actor.getActions().size);

		// The first run left x = 10, y = 10. After restart one second runs only the first child
		// again, so x becomes 20 and y stays 10.
		sequence.restart();
		actor.addAction(sequence);
		actor.act(1f);
		assertEquals(20, actor.getX(), 0.0001f);
		assertEquals(10, actor.getY(), 0.0001f);
	}
}
