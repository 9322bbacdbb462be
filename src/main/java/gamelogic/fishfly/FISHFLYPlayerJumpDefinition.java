/*
 * Holds the jump velocity for FISHFLYActorJump and adds one editor slider that reads and writes
 * actorJump.
 */
package gamelogic.fishfly;

import axl.actors.definition.MorphableActor;
import axl.actors.SceneActor;
import app.editor.SliderField;
import axl.editor.io._SharedDefinition;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public class FISHFLYPlayerJumpDefinition extends _SharedDefinition  {

    @Override
    public void createUI(final Table rows, final Skin skin, final SceneActor theActor, MorphableActor morphActor) {
        super.createUI(rows, skin, theActor, morphActor);

        rows.row();
        Table inputRow = new Table(skin);

        SliderField sliderField = new SliderField(inputRow, skin, "Jump actor", 0, 100, 5, true) {
            @Override
            public float getValue() {

                return actorJump;
            }
            @Override
            public void onSetValue(float value) {
                super.onSetValue(value);
                actorJump = value;
            }

        };

        rows.add(inputRow).colspan(3);
        rows.row();

    }

    /**
     * FISHFLYActorJump copies this on scene load under the same "PlayerDef" key and sets it as the
     * vertical velocity of each jump.
     */
    public float  actorJump=5f;


}
