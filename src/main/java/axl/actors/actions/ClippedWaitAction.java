package axl.actors.actions;

import axl.spine.SpineAnimation;

import com.esotericsoftware.spine.AnimationState;

/**
 * Holds its sequence until release is called, for example from a spine animation listener
 * registered with attach.
 */
public class ClippedWaitAction extends ClippedAction {
	private transient boolean released;

	public ClippedWaitAction() {
	}

	/** Registers the listener on the animation's state. */
	public static void attach(SpineAnimation animation, AnimationState.AnimationStateListener listener) {
		// This only adds the listener; nothing here removes it.
		animation.animationState.addListener(listener);
	}

	public void release() {
		released = true;
	}

	@Override
	public boolean act(float delta) {
		// False on every act until release. Restart re-arms it, so each run needs its own release
		// call.
		return released;
	}

	@Override
	public void restart() {
		released = false;
	}
}
