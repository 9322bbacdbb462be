/*
 * Moves a marker actor toward another actor found by UUID. applyTargetSwitch picks the target and
 * sets a smoothing time for each axis. act then either snaps each axis to the target or closes
 * part of the remaining gap.
 */
package axl.actors;

import axl.editor.io.ExplosionSaveable;
import game.stages.BrushStage;

/**
 * Allows an actor to follow another.
 */
public final class FollowActor extends MarkerActor {
	/**
	 * Null until applyTargetSwitch finds a match; act does no following while it is null.
	 */
	private transient SceneActor targetActor;

	protected transient float smoothTimeX = 0f;
	protected transient float smoothTimeY = 0f;

	public FollowActor(float worldx, float worldy, ExplosionSaveable save, BrushStage stage) {
		super(worldx, worldy, save, stage);
	}

	/**
	 * Set the new target to follow.
	 *
	 * @param evt target UUID and smoothing times
	 */
	public final void applyTargetSwitch(EventTargetSwitch evt) {
		targetActor = getStage().getRoot().findActorByUUID(evt.tgUUID);
		smoothTimeX = evt.timex;
		smoothTimeY = evt.timey;
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		if (targetActor != null) {
			float dstx = targetActor.getX();
			float dsty = targetActor.getY();
			float currentX = getX();
			float currentY = getY();
			if (smoothTimeX > 0f) {
				// Covers gap divided by smoothing time per second: a gap of 10, smoothTimeX 0.5
				// and delta 0.016 move the actor 0.32.
				currentX = (dstx - currentX) / smoothTimeX * delta + currentX;
				setX(currentX);
			} else {
				setX((dstx));
			}
			if (smoothTimeY > 0f) {
				currentY = (dsty - currentY) / smoothTimeY * delta + currentY;
				setY(currentY);
			} else {
				setY((dsty));
			}
		}
	}

	@Override
	public void dispose() {
		super.dispose();
		targetActor = null;
		smoothTimeX = 0;
		smoothTimeY = 0;
	}

}
