package axl.actors.actions;

/**
 * Runs its child actions one after another, each from the frame after the previous one finished,
 * and finishes with the last.
 */
public class ActionSequence extends ParallelAction2 {
	/**
	 * Transient position in the list. It is not saved, and restart sets it back to 0.
	 */
	private transient int index;

	public ActionSequence() {
	}

	public ActionSequence(ClippedAction... actions) {
		for (ClippedAction action : actions)
			addChildAction(action);
	}

	@Override
	public boolean act(float delta) {
		// An empty sequence, or one already past its end, finishes at once.
		if (index >= actions.size) return true;
		if (actions.get(index).act(delta)) {
			// Taken off its actor by the child that just ran: stop here.
			if (actor == null) return true;
			index++;
			// The sequence finishes in the same frame as its last child.
			return index >= actions.size;
		}
		return false;
	}

	@Override
	public void restart() {
		super.restart();
		index = 0;
	}
}
