/*
 * Queues configured action lists on the touched actor: touchDown queues a touch-down list and
 * touchUp the touch-up list paired with it. Both are skipped while GameApplication.warnIfNotLoaded
 * is set. With swap on, each touch-down toggles swapped, so successive touches alternate between
 * the primary lists and the swap lists. onCreateUI builds editor rows for the lists and a checkbox
 * bound to swap.
 */
package axl.actors;

import app.core.GameApplication;
import app.core.ProjectManager;
import app.editor.CheckBoxRow;
import axl.editor.io.DefinitionActionsList;
import axl.editor.io.ProjectBuildMode;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public class ActionLauncherInputListener extends ActorInputListener {

	transient SceneActor pActor;

	public DefinitionActionsList mTouchDownActionsGroup = new DefinitionActionsList();
	public DefinitionActionsList mTouchUpActionsGroup = new DefinitionActionsList();

	DefinitionActionsList mTDSwap = new DefinitionActionsList();
	DefinitionActionsList mTUSwap = new DefinitionActionsList();
	/**
	 * swap is the saved editor setting; swapped is transient runtime state choosing the pair for
	 * the next touch-down.
	 */
	boolean swap = false;
	transient boolean swapped = false;

	@Override
	public void onCreateUI(final Table bindToTable, Skin skin, boolean isEdit) {
		super.onCreateUI(bindToTable, skin, isEdit);
		mTouchDownActionsGroup.onCreateUI("-- [WHITE]onTouchDown", bindToTable, skin, isEdit);
		mTouchUpActionsGroup.onCreateUI("-- [WHITE]onTouchUp", bindToTable, skin, isEdit);
		final CheckBoxRow cb = new CheckBoxRow(bindToTable, skin, "Swap AB->BA->AB") {
			@Override
			public boolean getValue() {
				return swap;
			}

			@Override
			public void onSetValue(boolean b) {
				super.onSetValue(b);
				swap = b;
			}
		};

		// The swap-list rows appear only if swap was already on when the UI was built; ticking the
		// checkbox only changes the field.
		if (swap) {
			mTDSwap.onCreateUI("--AB.BA onTouchDown", bindToTable, skin, isEdit);
			mTUSwap.onCreateUI("--AB.BA onTouchUp", bindToTable, skin, isEdit);
		}
	}

	@Override
	public boolean touchDown(InputEvent event, float x, float y, final int pointer, int button) {
		if (ProjectManager.currentProject.mProjectBuildMode == ProjectBuildMode.DEVELOPMENT)
			System.out.println("ActionLauncherInputListener.touchDown");
		if (!GameApplication.warnIfNotLoaded) {
			if (!swapped) mTouchDownActionsGroup.addToActor(event.getListenerActor());
			else mTDSwap.addToActor(event.getListenerActor());
			// The toggle happens after the list is chosen. With swap on, the first touch uses the
			// primary list and leaves swapped true, which touchUp reads as swap==swapped, picking
			// the primary touch-up list too.
			if (swap) swapped = !swapped;
		}
		return true;
	}

	@Override
	public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
		if (!GameApplication.warnIfNotLoaded) {
			// Use the touch-up list that pairs with the touch-down list used for this touch.
			if (swap == swapped) mTouchUpActionsGroup.addToActor(event.getListenerActor());
			else mTUSwap.addToActor(event.getListenerActor());
		}
		super.touchUp(event, x, y, pointer, button);
	}
}
