package axl.actors.actions;

import axl.actors.SceneActor;
import axl.actors.definition.MorphableActor;
import axl.enums.Interpolations;
import app.editor.CheckBoxRow;
import app.editor.EnumSelectBox2;
import app.editor.SliderField;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

/**
 * Runs over a duration: begin on the first act, update with the eased fraction of the duration on
 * every act, end on the last. The easing is saved as its name in {@link #in}; an Interpolation
 * given in code takes its place.
 */
public abstract class TimedAction extends ClippedAction {
	private float duration;
	private boolean reverse;
	public Interpolations in = Interpolations.linear;
	private transient Interpolation interpolation;
	private transient float time;
	private transient boolean began, complete;

	public TimedAction() {
	}

	public TimedAction(float duration) {
		this.duration = duration;
	}

	public TimedAction(float duration, Interpolation interpolation) {
		this.duration = duration;
		this.interpolation = interpolation;
	}

	@Override
	public boolean act(float delta) {
		if (complete) return true;
		if (!began) {
			// Resolved on the first act, not on load, so the saved name becomes an Interpolation;
			// one given in code is kept.
			if (interpolation == null && in != null) interpolation = Interpolations.parse(in);
			begin();
			began = true;
		}
		time += delta;
		// Overshoot is clamped. With duration 1 and times 0.6 then 1.2, percent is 0.6 then
		// exactly 1. A duration of 0 completes on the first act with 1, with no division.
		complete = time >= duration;
		float percent = complete ? 1 : time / duration;
		if (interpolation != null) percent = interpolation.apply(percent);
		// Reversal comes after easing, so the eased curve runs backwards.
		update(reverse ? 1 - percent : percent);
		if (complete) end();
		return complete;
	}

	/** Called once, on the first act. */
	protected void begin() {
	}

	/** Called on every act with the eased progress, 0 to 1 (1 to 0 when reversed). */
	protected abstract void update(float percent);

	/** Called once, on the act that reaches the duration. */
	protected void end() {
	}

	/** Makes the next act the last one. */
	public void finish() {
		// Only moves time forward. If the action has not begun, begin still runs first, and update
		// then gets the full progress.
		time = duration;
	}

	@Override
	public void restart() {
		// The interpolation is kept across restarts.
		time = 0;
		began = false;
		complete = false;
	}

	public float getDuration() {
		return duration;
	}

	public void setDuration(float duration) {
		this.duration = duration;
	}

	public void setInterpolation(Interpolation interpolation) {
		this.interpolation = interpolation;
	}

	@Override
	public void createUI(Table root, Skin skin, final SceneActor scene, final MorphableActor c) {
		super.createUI(root, skin, scene, c);
		new SliderField(root, skin, "Duration", 0, 10, 0.05f) {
			@Override
			public final float getValue() { return duration; }

			@Override
			public final void onSetValue(float value) {
				super.onSetValue(value);
				duration = value;
			}
		};
		new EnumSelectBox2(root, skin, Interpolations.class, "Interpolation") {
			@Override
			public Object getValue() {
				return in;
			}

			@Override
			public void onSetValue(Object value) {
				super.onSetValue(value);
				in = (Interpolations) value;
				// Parsed at once, so the new easing applies even to an action that has already
				// begun.
				interpolation = Interpolations.parse(in);
			}
		};
		new CheckBoxRow(root, skin, "Reverse") {
			@Override
			public boolean getValue() {
				return reverse;
			}

			@Override
			public void onSetValue(boolean value) {
				super.onSetValue(value);
				reverse = value;
			}
		};
	}
}
