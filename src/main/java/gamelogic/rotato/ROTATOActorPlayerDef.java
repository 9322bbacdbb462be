/*
 * Adds a speed setting to the shared definition's editor form: after the inherited UI it appends a
 * row holding a 0 to 100 slider that reads and writes the public speedActor field directly.
 */
package gamelogic.rotato;

import axl.actors.SceneActor;
import axl.actors.definition.MorphableActor;
import app.editor.SliderField;
import axl.editor.io._SharedDefinition;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public class ROTATOActorPlayerDef extends _SharedDefinition {

    /**
     * Read and written only by the Speed slider built in createUI.
     */
    public float speedActor = 10f;

    public ROTATOActorPlayerDef() {
    }

    @Override
    public void createUI(Table table, Skin skin, SceneActor actorRef, MorphableActor parent) {

        super.createUI(table, skin, actorRef, parent);


        table.row();


        Table mSlidesForms = new Table(skin);

        SliderField mSpeedActor = new SliderField(mSlidesForms, skin, "Speed", 0, 100, 10, true) {
            @Override
            public float getValue() {
                return speedActor;
            }

            @Override
            public void onSetValue(float newValue) {
                super.onSetValue(newValue);
                speedActor = newValue;

            }

        };

        table.add(mSlidesForms).colspan(3);
        table.row();
    }
}
