/*
 * Sets the actor's visibility to the stored flag and finishes on that same act. It keeps no
 * per-run state, so it needs no restart override and applies the flag again each time it runs.
 */
package axl.actors.actions;

import axl.actors.SceneActor;
import axl.actors.definition.MorphableActor;
import app.editor.CheckBoxRow;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

/**
 * Instant action that shows or hides the actor.
 */
public class ClippedVisibleAction extends ClippedAction {
	private boolean visible;

	public ClippedVisibleAction() {
	}

	@Override
	public boolean act(float delta) {
		// Sets the flag every time it is called, not only on changes, so a repeat restores the
		// chosen state.
		actor.setVisible(visible);
		return true;
	}

	@Override
	public void createUI(Table root, Skin skin, final SceneActor scene, final MorphableActor c) {
		super.createUI(root, skin, scene, c);
		// The checkbox writes into visible, which act reads on its next call.
		new CheckBoxRow(root, skin, "Visible") {
			@Override
			public boolean getValue() {
				return visible;
			}

			@Override
			public void onSetValue(boolean value) {
				super.onSetValue(value);
				visible = value;
			}
		};
	}

	@Override
	public String getGroupName() {
		return "Actor";
	}
}
