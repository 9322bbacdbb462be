package axl.actors.actions;

/**
 * Calls run once and finishes at once. The runnable is set in code and is not saved; subclasses
 * may override run instead.
 */
public class RunnableAction extends ClippedAction {
	private transient Runnable runnable;
	private transient boolean ran;

	public RunnableAction() {
	}

	public RunnableAction(Runnable runnable) {
		this.runnable = runnable;
	}

	@Override
	public boolean act(float delta) {
		// The guard makes run happen once per restart, even if acted again after finishing.
		if (!ran) {
			ran = true;
			run();
		}
		return true;
	}

	public void run() {
		// Needs the runnable constructor, or a subclass that overrides run.
		runnable.run();
	}

	@Override
	public void restart() {
		ran = false;
	}
}
