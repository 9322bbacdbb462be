/*
 * Scales an actor gradually rather than to a fixed target. TimedAction feeds eased progress to
 * ClippedRelativeAction, which passes only the new share to updateRelative. That share is added to
 * whatever scale the actor has at that moment, so other changes made meanwhile are kept.
 */
package axl.actors.actions;

import axl.actors.SceneActor;
import axl.actors.definition.MorphableActor;
import app.editor.SliderField;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

/** Scales the actor by the given amounts over the duration, on top of its current scale. */
public class ClippedScaleByAction extends ClippedRelativeAction {
	/**
	 * Total change in scale over the whole run. Set from the editor sliders.
	 */
	private float amountX, amountY;

	public ClippedScaleByAction() {
	}

	@Override
	protected void updateRelative(float percentDelta) {
		// With amountX = 1 and shares of 0.25 then 0.75, scale X goes from 1 to 1.25 to 2, and the
		// two shares add up to the full amount.
		actor.setScale(actor.getScaleX() + amountX * percentDelta, actor.getScaleY() + amountY * percentDelta);
	}

	@Override
	public void createUI(Table root, Skin skin, final SceneActor scene, final MorphableActor c) {
		super.createUI(root, skin, scene, c);
		// Each slider stores its value straight into its field, in the range -2 to 2 with steps of
		// 0.01.
		new SliderField(root, skin, "amount X", -2, 2, 0.01f) {
			@Override
			public final float getValue() { return amountX; }

			@Override
			public final void onSetValue(float value) {
				super.onSetValue(value);
				amountX = value;
			}
		};
		new SliderField(root, skin, "amount Y", -2, 2, 0.01f) {
			@Override
			public final float getValue() { return amountY; }

			@Override
			public final void onSetValue(float value) {
				super.onSetValue(value);
				amountY = value;
			}
		};
	}

	@Override
	public String getGroupName() {
		return "Actor";
	}
}
