package axl.actors.actions;

/**
 * Runs its wrapped action again each time it finishes, count times in all or, with FOREVER,
 * without end.
 */
public class RepeatAction extends ClippedDelegateAction {
	public static final int FOREVER = -1;

	private int repeatCount;
	private transient int executedCount;
	private transient boolean finished;

	public RepeatAction() {
	}

	@Override
	protected boolean delegate(float delta) {
		if (executedCount == repeatCount) return true;
		if (action.act(delta)) {
			if (finished) return true;
			if (repeatCount > 0) executedCount++;
			if (executedCount == repeatCount) return true;
			action.restart();
		}
		return false;
	}

	/** Lets the current run of the wrapped action be the last. */
	public void finish() {
		finished = true;
	}

	@Override
	public void restart() {
		super.restart();
		executedCount = 0;
		finished = false;
	}

	public void setCount(int count) {
		this.repeatCount = count;
	}

	public int getCount() {
		return repeatCount;
	}

	public void setForever() {
		this.repeatCount = FOREVER;
	}
}
