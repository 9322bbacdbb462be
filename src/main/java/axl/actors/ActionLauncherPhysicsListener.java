/*
 * Queues action lists in response to physics sensor events between two chosen collision
 * categories. handle compares the first-fixture category bits of the source and destination bodies
 * with the bits of the two configured collider indices, in either order. A match queues the
 * start-contact or end-contact list. Body destruction queues its list without any category check.
 * onCreateUI binds two select boxes to the collider indices and shows the three lists.
 */
package axl.actors;

import app.editor.CollisionAliasSelectBox;
import app.editor.DividerRow;
import axl.editor.io.DefinitionActionsList;
import axl.editor.io.DefinitionMaterialPhysics;
import axl.editor.io._SharedDefinition;
import axl.enums.PHYSICS_EVENT_TYPE;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public class ActionLauncherPhysicsListener extends _SharedDefinition implements EventListener {

	transient SceneActor pActor;

	public int mColliderIndexA = 0, mColliderIndexB = 0;
	DefinitionActionsList mOnStartContact = new DefinitionActionsList();
	DefinitionActionsList mOnEndContact = new DefinitionActionsList();
	DefinitionActionsList mOnDestroyBody = new DefinitionActionsList();

	@Override
	public boolean handle(Event event) {
		if (event instanceof EventSensorable) {
			EventSensorable e = (EventSensorable) event;
			// Only the first fixture's filter is read, so the source body needs at least one
			// fixture and its other fixtures' categories are ignored.
			short s = e.mSensorable_source.getBody().getFixtureList().get(0).getFilterData().categoryBits;

			// After queuing the destroy actions this branch falls through and handle returns
			// false.
			if (e.getEventType() == PHYSICS_EVENT_TYPE.onDestroyBody) {
				mOnDestroyBody.addToActor(e.getListenerActor());
			} else if (e.mSensorable_dest != null) {
				short d = e.mSensorable_dest.getBody().getFixtureList().get(0).getFilterData().categoryBits;

				short cA = DefinitionMaterialPhysics.getCategoryBit(mColliderIndexA);
				short cB = DefinitionMaterialPhysics.getCategoryBit(mColliderIndexB);
				switch (e.getEventType()) {
					case onStartContact:
						// Matching is order-free: with A's bits equal to the destination's and B's
						// equal to the source's, the second clause holds.
						if (cA == s && cB == d || cA == d && cB == s) {
							mOnStartContact.addToActor(e.getListenerActor());
							return true;
						}
						return false;
					case onEndContact:
						if (cA == s && cB == d || cA == d && cB == s) {
							mOnEndContact.addToActor(e.getListenerActor());
							return true;
						}
						return false;
				}
			}
		}
		return false;
	}

	@Override
	public void onCreateUI(final Table bindToTable, Skin skin, boolean isEdit) {
		super.onCreateUI(bindToTable, skin, isEdit);
		final DividerRow dr = new DividerRow(getClass().getSimpleName(), bindToTable, skin);
		final CollisionAliasSelectBox cA = new CollisionAliasSelectBox(bindToTable, skin, "Collider A[start,end]") {
			@Override
			public int getValue() {
				return mColliderIndexA;
			}

			@Override
			public void onSetValue(int newVal) {
				super.onSetValue(newVal);
				mColliderIndexA = newVal;
			}
		};
		final CollisionAliasSelectBox cB = new CollisionAliasSelectBox(bindToTable, skin, "Collider B[start,end]") {
			@Override
			public int getValue() {
				return mColliderIndexB;
			}

			@Override
			public void onSetValue(int newVal) {
				super.onSetValue(newVal);
				mColliderIndexB = newVal;
			}
		};
		mOnStartContact.onCreateUI("-- onStartContact", bindToTable, skin, isEdit);
		mOnEndContact.onCreateUI("-- onEndContact", bindToTable, skin, isEdit);
		mOnDestroyBody.onCreateUI("-- onDestroyBody", bindToTable, skin, isEdit);
	}
}
