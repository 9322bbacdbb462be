package axl.actors.actions;

/**
 * Timed action that hands its subclass only the progress made since the previous update, so
 * changes add onto whatever else moves the actor meanwhile.
 */
public abstract class ClippedRelativeAction extends TimedAction {
	private transient float lastPercent;

	@Override
	protected void begin() {
		// Reset on every begin so a restarted action applies the whole change again, not only the
		// remainder.
		lastPercent = 0;
	}

	@Override
	protected void update(float percent) {
		updateRelative(percent - lastPercent);
		lastPercent = percent;
	}

	/** Called with the share of the whole change to apply now, e.g. 0.25 then 0.75. */
	protected abstract void updateRelative(float percentDelta);
}
