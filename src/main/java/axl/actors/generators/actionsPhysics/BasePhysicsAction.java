/*
 * Base for physics contact actions that limits how often an action may run. allowedToBeginContact
 * and allowedToEndContact compare the limits in mLocalActionSettings with transient counters.
 * Those counters grow only through increaseLaunchedCount and increaseContactEndCount. createUI
 * binds the same settings to editor sliders and checkboxes.
 */
package axl.actors.generators.actionsPhysics;

import axl.actors.SceneActor;
import axl.components.GeneratorComponent;
import app.editor.CheckBoxRow;
import app.editor.DividerRow;
import app.editor.SliderField;
import axl.editor.io.DefinitionPhysicsActionCommon;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public abstract class BasePhysicsAction implements PhysicsContactAction
{
	/**
	 * Transient, so Java serialization leaves these run counters out and only the settings in
	 * mLocalActionSettings are saved.
	 */
	public transient int executedOnEndContacts = 0;
	public transient int executedOnStartContacts = 0;
	public DefinitionPhysicsActionCommon mLocalActionSettings = new DefinitionPhysicsActionCommon();

	@Override
	public boolean allowedToBeginContact()
	{
		// The flag must be on, and then a negative limit means unlimited. Otherwise the count must
		// still be below the limit: a limit of 2 allows runs at 0 and 1 executed but not at 2, and
		// a limit of 0 never allows.
		return mLocalActionSettings.executeOnStartContact && (mLocalActionSettings.executeOnStartContactCount < 0 ||  mLocalActionSettings.executeOnStartContactCount > executedOnStartContacts);
	}

	@Override
	public boolean allowedToEndContact()
	{
		return mLocalActionSettings.executeOnEndContact && (mLocalActionSettings.executeOnEndContactCount < 0 ||  mLocalActionSettings.executeOnEndContactCount > executedOnEndContacts);
	}

	@Override
	public void createUI(Table table, Skin skin, final GeneratorComponent component, final SceneActor spawnedActor)
	{
		new DividerRow("Local settings", table, skin);
		// The slider runs from -1 to 20 in steps of 1, so -1 picks the unlimited case, and the
		// float is cast to int when stored.
		new SliderField(table, skin, "[local]maxStartContacts", -1f, 20f, 1f) {@Override public float getValue() {return mLocalActionSettings.executeOnStartContactCount;} @Override public void onSetValue(float value) {super.onSetValue(value);mLocalActionSettings.executeOnStartContactCount = (int) value;}};
		new SliderField(table, skin, "[local]maxEndContacts", -1f, 20f, 1f) {@Override public float getValue() {return mLocalActionSettings.executeOnEndContactCount;} @Override public void onSetValue(float value) {super.onSetValue(value);mLocalActionSettings.executeOnEndContactCount = (int) value;}};
		new CheckBoxRow(table, skin, "[local]onStart Contact") {@Override public boolean getValue() {return mLocalActionSettings.executeOnStartContact;} @Override public void onSetValue(boolean value) {super.onSetValue(value);mLocalActionSettings.executeOnStartContact = value;}};
		new CheckBoxRow(table, skin, "[local]onEnd Contact") {@Override public boolean getValue() {return mLocalActionSettings.executeOnEndContact;} @Override public void onSetValue(boolean value) {super.onSetValue(value);mLocalActionSettings.executeOnEndContact = value;}};
	}

	@Override
	public void increaseContactEndCount(int amount)
	{
		// The end counter is kept apart from the start counter, so each limit is checked against
		// its own count.
		executedOnEndContacts+=amount;
	}

	@Override
	public void increaseLaunchedCount(int amount)
	{
		executedOnStartContacts+=amount;
	}

}
