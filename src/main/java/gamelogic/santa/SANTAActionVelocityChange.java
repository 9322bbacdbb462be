/*
 * Ramps the Santa actor's maximum horizontal velocity from its value when the action begins to a
 * target set in the editor. begin captures the start value, and update blends linearly using the
 * percent that the base timed action supplies.
 */
package gamelogic.santa;

import axl.actors.SceneActor;
import axl.actors.actions.TimedAction;
import axl.actors.definition.MorphableActor;
import app.editor.SliderField;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public class SANTAActionVelocityChange extends TimedAction {
	private float startX;
	private float endX;

	transient SANTAActor pSantaActor;

	public SANTAActionVelocityChange() {
	}

	public SANTAActionVelocityChange(float duration, Interpolation interpolation) {
		super(duration, interpolation);
	}

	@Override
	protected void begin() {
		// The Santa is read from the gameplay stage's static field, not from the actor this action
		// is attached to; if that field is null, update does nothing.
		this.pSantaActor = SANTAStageSimulationGameplay0.mActorSanta;
		if (this.pSantaActor != null) {
			this.startX = this.pSantaActor.getMaxVelocityX();
		}

	}

	@Override
	public void createUI(Table content, Skin skin, final SceneActor brushActor, MorphableActor target) {

		super.createUI(content, skin, brushActor, target);

		@SuppressWarnings("unused")
		SliderField f2 = new SliderField(content, skin, "Target Velocity", -20, 20, 0.5f) {

			@Override
			public float getValue() {
				return (SANTAActionVelocityChange.this.getX());
			}

			@Override
			public void onSetValue(float value) {
				super.onSetValue(value);
				SANTAActionVelocityChange.this.setX(value);
			}
		};
	}

	public float getX() {
		return endX;
	}

	@Override
	public void setActor(SceneActor actor) {
		super.setActor(actor);

	}

	/**
	 * Writes the same target field as setX.
	 */
	public void setScale(float x) {
		this.endX = x;

	}

	public void setX(float x) {
		this.endX = x;

	}

	@Override
	protected void update(float percent) {
		if (this.pSantaActor != null) {
			// Linear blend: with a start of 5, a target of 10 and a percent of 0.4, the max
			// velocity becomes 5 + 5 * 0.4 = 7.
			this.pSantaActor.setMaxVelocityX(this.startX + (this.endX - this.startX) * percent);
		}

	}

}
