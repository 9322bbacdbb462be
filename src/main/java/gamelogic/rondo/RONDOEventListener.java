/*
 * Routes RONDOActorEvent instances to action lists defined in the editor, and builds the editor UI
 * for those lists. handle takes a tag from the event target, or from the SceneActor stored on a
 * Body passed as user data. It then adds the actions mapped under the bare event name and under
 * the "EVENT.TAG" key to the target actor. onCreateUI makes sure every RONDO.EVENTS value has an
 * entry in gameEventMap and shows each list. It also offers two enum boxes whose selections, kept
 * in static fields, register a new tagged key, plus a delete button for each tagged key; changes
 * set SettingsPanel.needsRebuild so the panel is rebuilt.
 */
package gamelogic.rondo;

import axl.actors.Event;
import axl.actors.EventListener;
import axl.actors.definition.MorphableActor;
import axl.actors.SceneActor;
import app.core.GameApplication;
import app.core.ProjectManager;
import app.editor.EnumSelectBox;
import app.editor.DividerRow;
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

public class RONDOEventListener implements EventListener {

    public transient DefinitionGameEventActionListMap gameEventMap;
    public transient DefinitionGameEventActionListMap gameEventMapTag;

    /**
     * Static, so the picked tag and event are shared by all listeners and survive panel rebuilds;
     * the event box combines them into a key.
     */
    transient public static Object selectedTag;
    transient public static Object selectedEvent;

    public RONDOEventListener(DefinitionGameEventActionListMap gameEventMap, DefinitionGameEventActionListMap gameEventMapTag) {
        this.gameEventMap = gameEventMap;
        this.gameEventMapTag = gameEventMapTag;
    }

    @Override
    public void createUI(Table table, Skin skin, SceneActor editedActor, MorphableActor act) {

    }

    @Override
    public boolean handle(Event event) {
        if (event instanceof RONDOActorEvent) {
            RONDOActorEvent dwarfActorEvent = (RONDOActorEvent) event;
            String tag = dwarfActorEvent.getTarget().getTAG();
            Object dataJuggle = dwarfActorEvent.getUserData();
            System.out.println("Event:" + dwarfActorEvent.getEventType().name() + ":" + dwarfActorEvent.getEventType());
            // When a physics body arrives as user data, the tag of the SceneActor on that body
            // replaces the target's tag for the tagged lookup.
            if (dataJuggle != null && dataJuggle instanceof Body) {
                Body b2 = (Body) dataJuggle;
                if (b2.getUserData() instanceof SceneActor) {
                    // specify tag
                    tag = ((SceneActor) b2.getUserData()).getTAG();
                }

            }

            // events without a tag
            if (gameEventMap != null && gameEventMap.eventDataMap != null) {
                if (gameEventMap.eventDataMap.containsKey(dwarfActorEvent.getEventType().name())) {
                    DefinitionActionsList actionDataAny = gameEventMap.eventDataMap.get(dwarfActorEvent.getEventType().name());
                    // Empty lists are skipped, so nothing is added for events with no configured
                    // actions.
                    if (actionDataAny.getActions().size() > 0) {
                        actionDataAny.addToActor(event.getTarget());
                    }
                }
            }

            // events keyed as "EVENT.TAG"
            String tagged_event = dwarfActorEvent.getEventType() + "." + tag;
            if (gameEventMap != null && gameEventMapTag.eventDataMap != null) {
                if (gameEventMapTag.eventDataMap.containsKey(tagged_event)) {
                    DefinitionActionsList actionDataAny = gameEventMapTag.eventDataMap.get(tagged_event);
                    if (actionDataAny.getActions().size() > 0) {
                        actionDataAny.addToActor(event.getTarget());
                    }
                }
            }
        }
        // Always returns false, so the event counts as not handled whether or not actions were
        // added.
        return false;
    }

    @Override
    public void onCreateUI(Table properties, Skin skin, boolean isEditor) {


        properties.row();

        new DividerRow(getClass().getSimpleName(), properties, skin);
        properties.row();

        Array<RONDO.EVENTS> compatibleEvents = new Array<RONDO.EVENTS>(RONDO.EVENTS.values());
        // Membership is tested against a copy, while missing entries are put into the live map.
        ObjectMap<String, DefinitionActionsList> copy = GameApplication.instance.initializer.copy(gameEventMap.eventDataMap);

        for (RONDO.EVENTS eVENT : compatibleEvents) {
            if (!copy.containsKey(eVENT.name())) {
                DefinitionActionsList newActionsList = new DefinitionActionsList();
                // A missing event gets an empty list, so every enum value has an editable row.
                gameEventMap.eventDataMap.put(eVENT.name() + "", newActionsList);
            }
            DefinitionActionsList get = gameEventMap.eventDataMap.get(eVENT.name() + "");
            get.onCreateUI(" [event] " + eVENT.name(), properties, skin, isEditor);
            properties.row();
        }



        new DividerRow("Registered game events", properties, skin);

        Table tagEventTable = new Table(skin);

        Class tagsXEnum = ProjectManager.currentProject.getLogic().getTAG();
        new EnumSelectBox(tagEventTable, skin, tagsXEnum, "TAG Match") {
            @Override
            public void onSetValue(Object value) {
                super.onSetValue(value);
                // Only stores the tag; nothing is registered until an event is picked.
                selectedTag = value;

            }
        };
        final Class eventsXEnum = ProjectManager.currentProject.getLogic().getEVENTS();
        new EnumSelectBox(tagEventTable, skin, eventsXEnum, "Register event Match") {
            @Override
            public void onSetValue(Object value) {
                super.onSetValue(value);
                selectedEvent = value;
                DefinitionActionsList newActionsList = new DefinitionActionsList();
                // Picking an event for a key that already exists replaces that key's list with an
                // empty one.
                gameEventMapTag.eventDataMap.put(selectedEvent + "." + selectedTag, newActionsList);
                SettingsPanel.needsRebuild = true;
            }
        };
        Table eventList = new Table(skin);
        eventList.defaults().pad(4);
        eventList.add("Key");
        eventList.add("ActionList");
        eventList.add("");
        eventList.row().expand().fillX().left();

        // Iterates over keys taken from a copy of the map, one row per tagged key with its delete
        // button and action list.
        Array<String> tagged_event_list = GameApplication.instance.initializer.copy(gameEventMapTag).eventDataMap.keys().toArray();
        for (final String eventsTagKey : tagged_event_list) {
            eventList.add(eventsTagKey);
            final TextButton textButton = new TextButton("D", skin);
            eventList.add(textButton);
            DefinitionActionsList get = gameEventMapTag.eventDataMap.get(eventsTagKey);
            get.onCreateUI(eventList, skin, false);

            textButton.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent event, Actor actor) {
                    // The removal only shows in the panel after the rebuild that needsRebuild
                    // requests.
                    gameEventMapTag.eventDataMap.remove(eventsTagKey);
                    SettingsPanel.needsRebuild = true;
                }
            });


        }


        tagEventTable.row().left();
        tagEventTable.add(eventList).fillX().colspan(3).left();

        properties.add(tagEventTable).colspan(3).left();


    }


}
