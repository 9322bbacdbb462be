package axl.actors.actions;

/**
 * Runs its wrapped action again each time it finishes, count times in all or, with FOREVER,
 * without end.
 */
public class RepeatAction extends ClippedDelegateAction {
	public static final int FOREVER = -1;

	private int repeatCount;
	private transient int executedCount;

	public RepeatAction() {
	}

	@Override
	protected boolean delegate(float delta) {
		// With a count of 0 this finishes at once without acting the wrapped action.
		if (executedCount == repeatCount) return true;
		if (action.act(delta)) {
			// FOREVER is never counted up to, so the action then never finishes.
			if (repeatCount > 0) executedCount++;
			if (executedCount == repeatCount) return true;
			// Restarted only when another run follows: count 3 restarts it twice.
			action.restart();
		}
		return false;
	}

	@Override
	public void restart() {
		super.restart();
		executedCount = 0;
	}

	public void setCount(int count) {
		this.repeatCount = count;
	}

	public void setForever() {
		this.repeatCount = FOREVER;
	}
}
