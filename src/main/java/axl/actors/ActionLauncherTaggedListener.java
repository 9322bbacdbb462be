/*
 * Edits two maps from game-event keys to action lists; handle ignores every event and returns
 * false. onCreateUI creates the maps if null and gives each constant of the project's EVENTS enum
 * its own entry and row. It then builds a TAG picker and an event picker that together add an
 * "event.tag" entry, plus a table of tag entries, each with a delete button. Adding or deleting
 * sets SettingsPanel.needsRebuild instead of changing the table in place.
 */
package axl.actors;

import axl.actors.definition.MorphableActor;
import app.core.GameApplication;
import app.core.ProjectManager;
import app.editor.DividerRow;
import app.editor.EnumSelectBox;
import app.editor.SettingsPanel;
import axl.editor.io.DefinitionActionsList;
import axl.editor.io.DefinitionGameEventActionListMap;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;

public class ActionLauncherTaggedListener implements EventListener {

	public DefinitionGameEventActionListMap gameEventMap; // event name -> DefinitionActionsList
	public DefinitionGameEventActionListMap gameEventMapTag; // "event.tag" -> DefinitionActionsList

	@Override
	public boolean handle(Event event) {
		return false;
	}

	@Override
	public void onCreateUI(final Table bindToTable, Skin skin, boolean isEdit) {
		if (gameEventMap == null) gameEventMap = new DefinitionGameEventActionListMap();
		if (gameEventMapTag == null) gameEventMapTag = new DefinitionGameEventActionListMap();

		bindToTable.row();
		final DividerRow dr = new DividerRow(getClass().getSimpleName(), bindToTable, skin);
		bindToTable.row();
		Object[] events = ProjectManager.currentProject.getLogic().getEVENTS().getEnumConstants();
		Array<Object> list = new Array<Object>(events);

		// Only event names missing from the map get a new empty list, so actions already stored
		// survive each rebuild.
		ObjectMap<String, DefinitionActionsList> eventMapCopy = GameApplication.instance.initializer.copy(gameEventMap.eventDataMap);

		for (Object a : list) {
			if (!eventMapCopy.containsKey(a.toString())) {
				gameEventMap.eventDataMap.put("" + a.toString(), new DefinitionActionsList());
			}
			gameEventMap.eventDataMap.get("" + a.toString()).onCreateUI(" [event] " + a.toString(), bindToTable, skin, isEdit);
			bindToTable.row();
		}

		DividerRow dra = new DividerRow("Registered game events", bindToTable, skin);

		Table tt = new Table(skin);
		Class<?> t = ProjectManager.currentProject.getLogic().getTAG();
		final EnumSelectBox e1 = new EnumSelectBox(tt, skin, t, "TAG Match") {
			@Override
			public void onSetValue(Object r) {
				super.onSetValue(r);
				// selectedTag and selectedEvent are static, so every instance shares the last
				// picks and they persist across UI rebuilds.
				selectedTag = r;
			}
		};
		Class<?> s = ProjectManager.currentProject.getLogic().getEVENTS();
		final EnumSelectBox e2 = new EnumSelectBox(tt, skin, s, "Register event Match") {
			@Override
			public void onSetValue(Object r) {
				super.onSetValue(r);
				selectedEvent = r;
				// The key uses whatever tag was picked last; with no tag picked it ends in
				// ".null". put replaces any list already stored under that key with an empty one.
				gameEventMapTag.eventDataMap.put("" + selectedEvent + "." + selectedTag, new DefinitionActionsList());
				SettingsPanel.needsRebuild = true;

			}
		};

		Table tagTable = new Table(skin);
		tagTable.defaults().pad(4);
		tagTable.add("Key");
		tagTable.add("ActionList");
		tagTable.add("");
		tagTable.row().expand().fillX().left();

		DefinitionGameEventActionListMap tagMapCopy = GameApplication.instance.initializer.copy(gameEventMapTag);
		// Keys come from a copy, so the rows show the map as it was when the UI was built, while
		// each row edits and deletes the entry in the live map.
		for (final String key : tagMapCopy.eventDataMap.keys().toArray()) {
			tagTable.add(key);
			TextButton del = new TextButton("D", skin);
			tagTable.add(del);
			gameEventMapTag.eventDataMap.get(key).onCreateUI(tagTable, skin, false);

			del.addListener(new ChangeListener() {
				@Override
				public void changed(ChangeEvent event, Actor actor) {
					gameEventMapTag.eventDataMap.remove(key);
					SettingsPanel.needsRebuild = true;
				}
			});
		}

		tt.row().left();
		tt.add(tagTable).fillX().colspan(3).left();

		bindToTable.add(tt).colspan(3).left();
	}

	public static transient Object selectedTag;
	public static transient Object selectedEvent;

	@Override
	public void createUI(Table bindToTable, Skin skin, SceneActor pActor, MorphableActor pMorphable) {
	}


}
