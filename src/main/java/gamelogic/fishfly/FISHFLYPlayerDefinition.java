/*
 * Holds the FISHFLYActor tuning values (speed, sideways offset, move duration) and adds one editor
 * slider for each in createUI. Each slider reads its field through getValue and writes it back in
 * onSetValue after the base handling. All three sliders are built into the same inputRow table,
 * which is added to rows after each one.
 */
package gamelogic.fishfly;

import axl.actors.definition.MorphableActor;
import axl.actors.SceneActor;
import app.editor.SliderField;
import axl.editor.io._SharedDefinition;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public class FISHFLYPlayerDefinition extends _SharedDefinition  {

    @Override
    public void createUI(final Table rows, final Skin skin, final SceneActor theActor, MorphableActor morphActor) {
        super.createUI(rows, skin, theActor, morphActor);

        rows.row();
        Table inputRow = new Table(skin);

        // actorSpeed is copied into FISHFLYActor.speed on scene load and scales each step along
        // the path.
        SliderField sliderField = new SliderField(inputRow, skin, "Speed actor", 0, 100, 5, true) {
            @Override
            public float getValue() {

                return actorSpeed;
            }
            @Override
            public void onSetValue(float value) {
                super.onSetValue(value);
                actorSpeed = value;
            }

        };

        rows.add(inputRow).colspan(3);

            rows.row();
        rows.row();


            // actorOffset becomes offsetmax, the sideways shift applied to either side of the
            // path.
            sliderField = new SliderField(inputRow, skin, "Offset actor", 0, 10, 100, true) {
            @Override
            public float getValue() {

                return actorOffset;
            }
            @Override
            public void onSetValue(float value) {
                super.onSetValue(value);
                actorOffset = value;
            }

        };

        rows.add(inputRow).colspan(3);
        rows.row();
        rows.row();

        // actorReturn becomes returntime, the duration of each move action added per frame.
        sliderField = new SliderField(inputRow, skin, "Return time actor", 0.0f, 0.3f, 3f, true) {
            @Override
            public float getValue() {

                return actorReturn;
            }
            @Override
            public void onSetValue(float value) {
                super.onSetValue(value);
                actorReturn = value;
            }

        };

        rows.add(inputRow).colspan(3);
        rows.row();


    }





    /**
     * FISHFLYActor reads these public fields directly after fetching the definition under the
     * "PlayerDef" key.
     */
    public float  actorSpeed=5f,actorOffset=10f,actorReturn=0.3f;

}
