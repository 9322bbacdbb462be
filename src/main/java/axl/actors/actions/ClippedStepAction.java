package axl.actors.actions;

/**
 * Holds its sequence for one frame: the first act returns false, the next one finishes.
 */
public class ClippedStepAction extends ClippedAction {
	private transient boolean stepped;

	public ClippedStepAction() {
	}

	@Override
	public boolean act(float delta) {
		// Stays finished on every later act until restart clears the flag.
		if (stepped) return true;
		stepped = true;
		return false;
	}

	@Override
	public void restart() {
		stepped = false;
	}
}
