package axl.actors.actions;

import axl.actors.SceneActor;

/**
 * Wraps one other action; the subclass decides in delegate when and how the wrapped action runs.
 */
public abstract class ClippedDelegateAction extends ClippedAction {
	protected ClippedAction action;

	public void setAction(ClippedAction action) {
		this.action = action;
	}

	protected abstract boolean delegate(float delta);

	/**
	 * Acting is left wholly to delegate; the wrapped action is never acted from here directly.
	 */
	@Override
	public boolean act(float delta) {
		return delegate(delta);
	}

	@Override
	public void restart() {
		if (action != null) action.restart();
	}

	@Override
	public void setActor(SceneActor actor) {
		// The wrapped action gets the actor first, then this action takes it; a null action is
		// skipped.
		if (action != null) action.setActor(actor);
		super.setActor(actor);
	}
}
