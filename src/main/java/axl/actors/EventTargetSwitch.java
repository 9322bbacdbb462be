/*
 * Carries a target actor UUID and two times, and builds editor controls to set them. createUI
 * lists every stage descendant that has a saveable in a select box, and the selection is kept as
 * tgUUID. Two sliders, each from 0 to 10 in steps of 0.1, write timex and timey. setEventData sets
 * all three values in one call.
 */
package axl.actors;

import axl.actors.definition.MorphableActor;
import app.editor.SliderField;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Array;

public class EventTargetSwitch extends baseClippedGameEvent {
    /**
     * UUID of the destination actor's saveable; it stays null until chosen in the editor or set
     * through setEventData.
     */
    public String tgUUID;
    public float timex = 0;
    public float timey = 0;

    @Override
    public void createUI(Table table, Skin skin, SceneActor sceneActor, MorphableActor actorHost) {
        super.createUI(table, skin, sceneActor, actorHost);
        final SelectBox targetBox = new SelectBox(skin);
        Array<String> items = new Array<>();
        final Array<String> uuids = new Array<>();
        final Array<SceneActor> actors = sceneActor.getStage().getRoot().getAllDescendants();
        for (SceneActor d : actors) {
            // Only actors with a saveable appear in the list, and only they add a UUID.
            if (d.mExplosionSaveable != null) {
                items.add("stage." + "[YELLOW]" + d.getName() + ".[WHITE]" + d.mExplosionSaveable.getUUID());
                uuids.add(d.mExplosionSaveable.getUUID());
            }
        }
        targetBox.setItems(items);
        // The index is looked up in uuids, which is filled for the same actors the select box
        // lists, so the positions line up.
        int index = uuids.indexOf(tgUUID, false);
        // The null check stops an unset target from picking a listed entry whose UUID is null;
        // when no match is found, tgUUID is left unchanged until the user picks an entry.
        if (index >= 0 && tgUUID != null) {
            targetBox.setSelectedIndex(index);
        }
        targetBox.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // The selected index is mapped back through the uuids list, which follows the
                // same ordering as the select box items.
                tgUUID = uuids.get(targetBox.getSelectedIndex());
            }
        });
        table.add("new target").colspan(2);
        table.add(targetBox);
        table.row();

        new SliderField(table, skin, "time to x", 0, 10, 0.1f) {
            @Override
            public float getValue() {
                return timex;
            }

            @Override
            public void onSetValue(final float time) {
                super.onSetValue(time);
                timex = time;
            }
        };
        new SliderField(table, skin, "time to y", 0, 10, 0.1f) {
            @Override
            public float getValue() {
                return timey;
            }

            @Override
            public void onSetValue(final float time) {
                super.onSetValue(time);
                timey = time;
            }
        };
    }

    @Override
    public String toString() {
        // Shows the class name with the destination UUID, for example "EventTargetSwitch.dest="
        // followed by the UUID.
        return this.getClass().getSimpleName() + ".dest=" + tgUUID;
    }

    public void setEventData(String tg, float timex, float timey) {
        tgUUID = tg;
        this.timex = timex;
        this.timey = timey;
    }

    @Override
    public void reset() {
        super.reset();
    }

    @Override
    public void handle() {
        super.handle();
    }
}
