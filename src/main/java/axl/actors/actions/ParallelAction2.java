package axl.actors.actions;

import axl.actors.SceneActor;

import com.badlogic.gdx.utils.Array;

/**
 * Runs all its child actions side by side and finishes when every one of them has finished. A
 * child that has finished is not acted again until restart.
 */
public class ParallelAction2 extends ClippedAction {
	protected Array<ClippedAction> actions = new Array<ClippedAction>();
	private transient Array<ClippedAction> finished = new Array<ClippedAction>();

	public ParallelAction2() {
	}

	public void addChildAction(ClippedAction action) {
		actions.add(action);
		// Children added after the actor is set get it here; earlier ones get it through setActor.
		if (actor != null) action.setActor(actor);
	}

	@Override
	public boolean act(float delta) {
		for (int i = 0; i < actions.size; i++) {
			ClippedAction child = actions.get(i);
			if (finished.contains(child, true)) continue;
			if (child.act(delta)) finished.add(child);
			// A child may have taken this action off its actor (for example by clearing the
			// actor's actions); then it stops here.
			if (actor == null) return true;
		}
		// With no children this finishes on the first act.
		return finished.size >= actions.size;
	}

	@Override
	public void restart() {
		// Cleared so that every child is acted again after restart.
		finished.clear();
		for (ClippedAction child : actions)
			child.restart();
	}

	@Override
	public void setActor(SceneActor actor) {
		for (ClippedAction child : actions)
			child.setActor(actor);
		super.setActor(actor);
	}
}
