/*
 * Holds the settings of an analytics event, edited through the editor rows: its type, a name, and
 * whether world, level and scenario context are tracked. act() returns true on its first call, so
 * the action finishes in the frame it starts without reading these values itself.
 */
package axl.actors.actions;

import app.editor.CheckBoxRow;
import app.editor.EnumSelectBox2;
import app.editor.LabeledTextField;
import axl.actors.SceneActor;
import axl.actors.definition.MorphableActor;
import axl.enums.ANALYTICS_EVENT_TYPE;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public class ClippedActionAnalyticsTrackerEvent extends ClippedAction {

    /**
     * Defaults to SIMPLE_EVENT until it is changed in the editor.
     */
    private ANALYTICS_EVENT_TYPE eventType= ANALYTICS_EVENT_TYPE.SIMPLE_EVENT;

    /**
     * The editor setter keeps this trimmed and in lower case.
     */
    private String eventName="";

    /**
     * Set by the world and level context check box; false by default.
     */
    private boolean trackContext=false;
    private boolean trackScenario=false;

    @Override
    public boolean act(float delta) {

        return true;
    }

    @Override
    public void createUI(Table mTable, Skin skin, SceneActor actor, MorphableActor morphableActor) {
        super.createUI(mTable, skin, actor,morphableActor);

        new CheckBoxRow(mTable,skin,"track world & level context"){
            @Override
            public boolean getValue() {
                return trackContext;
            }

            @Override
            public void onSetValue(boolean value) {
                super.onSetValue(value);
                trackContext=value;
            }
        };

        new CheckBoxRow(mTable,skin,"track scenario"){
            @Override
            public boolean getValue() {
                return trackScenario;
            }

            @Override
            public void onSetValue(boolean value) {
                super.onSetValue(value);
                trackScenario=value;
            }
        };

        new EnumSelectBox2(mTable,skin,ANALYTICS_EVENT_TYPE.class,"event Type"){
            @Override
            public Object getValue() {
                return eventType;
            }

            @Override
            public void onSetValue(Object value) {
                // The cast holds because the select box is built from ANALYTICS_EVENT_TYPE values.
                ANALYTICS_EVENT_TYPE type = (ANALYTICS_EVENT_TYPE) value;
                super.onSetValue(type);
                eventType=type;
            }
        };

        new LabeledTextField("event Name",mTable,skin){
            @Override
            protected String getValue() {
                return eventName;
            }

            @Override
            protected void onSetValue(String value) {
                super.onSetValue(value);
                // Normalises the input, so "  Level_Start " is stored as level_start. Capitals and
                // surrounding spaces are never kept as typed.
                eventName=value.trim().toLowerCase();
            }
        };


    }

    @Override
    public String getGroupName() {
        return "Analytics";
    }
}
