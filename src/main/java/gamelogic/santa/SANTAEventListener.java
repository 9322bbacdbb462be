/*
 * Routes SANTAActorEvent events to action lists and builds the editor UI for those lists. handle
 * looks up a list by event type name in gameEventMap and by an "event.tag" key in gameEventMapTag,
 * and adds each non-empty match to the event's target. onCreateUI makes sure every SANTA.EVENTS
 * value has a list, lets the user register tag-specific keys through two enum selectors, and
 * offers a delete button per key. Both edits set SettingsPanel.needsRebuild.
 */
package gamelogic.santa;

import axl.actors.Event;
import axl.actors.EventListener;
import axl.actors.SceneActor;
import axl.actors.definition.MorphableActor;
import app.core.GameApplication;
import app.core.ProjectManager;
import app.editor.DividerRow;
import app.editor.EnumSelectBox;
import app.editor.SettingsPanel;
import axl.editor.io.DefinitionActionsList;
import axl.editor.io.DefinitionGameEventActionListMap;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;

public class SANTAEventListener implements EventListener
{
	/**
	 * Static, so every instance shares the last selection; if no tag has been chosen yet, string
	 * concatenation builds a key ending in ".null".
	 */
	public static transient Object selectedEvent;
	public static transient Object selectedTag;
	public transient DefinitionGameEventActionListMap gameEventMap;
	public transient DefinitionGameEventActionListMap gameEventMapTag;
	
	public SANTAEventListener(DefinitionGameEventActionListMap mGameMap, DefinitionGameEventActionListMap mGameMapTag)
	{
		gameEventMap = mGameMap;
		gameEventMapTag = mGameMapTag;
	}

	@Override
	public void createUI(Table m, Skin skin, SceneActor mSelectedActor, MorphableActor mActor)
	{

	}

	@Override
	public boolean handle(Event event)
	{
		if(event instanceof SANTAActorEvent)
		{
			SANTAActorEvent m = (SANTAActorEvent) event;
			String tag = m.getTarget().getTAG();
			
			Object bodyUserData = m.getUserData();
			// When the event carries a Box2D body whose user data is a SceneActor, that actor's
			// tag replaces the target's tag.
			if(bodyUserData != null && bodyUserData instanceof Body)
			{
				 Body b = (Body) bodyUserData;
				 if(b.getUserData() instanceof SceneActor)
				 {
					 SceneActor other = (SceneActor) b.getUserData();	
					 tag = other.getTAG();
				 }
			}	
			
			// Type-only lookup, keyed by the enum's name.
			if(gameEventMap != null && gameEventMap.eventDataMap != null && gameEventMap.eventDataMap.containsKey(m.getEventType().name()))
			{
				DefinitionActionsList list = gameEventMap.eventDataMap.get(m.getEventType().name());
				
				if(list.getActions().size() > 0)
					list.addToActor(event.getTarget());		
			}
			
			// Built by concatenation in the same way onCreateUI registers keys, so event E with
			// tag T gives the key "E.T".
			String key = m.getEventType() + "." + tag;
			if(gameEventMapTag != null && gameEventMapTag.eventDataMap != null && gameEventMapTag.eventDataMap.containsKey(key))
			{
				DefinitionActionsList list = gameEventMapTag.eventDataMap.get(key);
				
				if(list.getActions().size() > 0)
					list.addToActor(event.getTarget());		
			}
		}
		// Always returns false, whether or not any list matched.
		return false;
	}
	
	@Override
	public void onCreateUI(Table m, Skin skin, boolean activeSelection)
	{
		m.row();
		new DividerRow(this.getClass().getSimpleName(), m, skin);
		m.row();
		
		Array<Enum> v = new Array<Enum>(SANTA.EVENTS.values());
		// Membership is checked against a copy while missing lists are added to the live map.
		ObjectMap<String, DefinitionActionsList> copyMap = GameApplication.instance.initializer.copy(gameEventMap.eventDataMap);
		for(Enum p : v)
		{
			if(!copyMap.containsKey(p.name()))
			{
				gameEventMap.eventDataMap.put("" + p.name(), new DefinitionActionsList());
			}
			gameEventMap.eventDataMap.get("" + p.name()).onCreateUI(" [event] " + p.name(), m, skin, activeSelection);
			m.row();
		}
		
		new DividerRow("Registered game events", m, skin);
		
		Table tt = new Table(skin);
		
		Class s = ProjectManager.currentProject.getLogic().getTAG();
		new EnumSelectBox(tt, skin, s, "TAG Match") {
			@Override
			public void onSetValue(Object v)
			{
				super.onSetValue(v);
				selectedTag = v;
			}
		};
		
		Class s2 = ProjectManager.currentProject.getLogic().getEVENTS();
		new EnumSelectBox(tt, skin, s2, "Register event Match") {
			@Override
			public void onSetValue(Object v)
			{
				super.onSetValue(v);
				selectedEvent = v;
				// Choosing an event registers a new empty list for the current tag, replacing any
				// list already under that key.
				gameEventMapTag.eventDataMap.put(selectedEvent + "." + selectedTag, new DefinitionActionsList());
				SettingsPanel.needsRebuild = true;
			}
		};
		
		Table table = new Table(skin);
		table.defaults().pad(4);
		table.add("Key");
		table.add("ActionList");
		table.add("");
		table.row().expand().fillX().left();
		
		// Keys come from a copy, so a delete button removing a key cannot disturb this loop.
		Array<String> vv = GameApplication.instance.initializer.copy(gameEventMapTag).eventDataMap.keys().toArray();
		
		for(final String eventsTagKey : vv)
		{
			table.add(eventsTagKey);
			
			final TextButton b = new TextButton("D", skin);
			table.add(b);
			
			gameEventMapTag.eventDataMap.get(eventsTagKey).onCreateUI(table, skin, false);
			
			b.addListener(new ChangeListener() {
				@Override
				public void changed(ChangeEvent m, Actor arg1)
				{
					// Removes the key; the panel is rebuilt to drop its row.
					gameEventMapTag.eventDataMap.remove(eventsTagKey);
					//rebuild it
					SettingsPanel.needsRebuild = true;
				}
			});
		}
		
		tt.row().left();
		tt.add(table).fillX().colspan(3).left();
		
		m.add(tt).colspan(3).left();
	}

}
