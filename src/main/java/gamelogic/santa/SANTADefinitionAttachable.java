/*
 * Adds a single makeChain flag to the shared definition and shows it as a check box after the
 * parent's UI.
 */
package gamelogic.santa;

import axl.actors.SceneActor;
import axl.actors.definition.MorphableActor;
import app.editor.CheckBoxRow;
import axl.editor.io._SharedDefinition;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public class SANTADefinitionAttachable extends _SharedDefinition {

    /**
     * Off by default; only the check box below sets it.
     */
    public boolean makeChain = false;

    @Override
    public void createUI(Table m, Skin skin, SceneActor mSelectedActor, MorphableActor mActor) {
        super.createUI(m, skin, mSelectedActor, mActor);

        new CheckBoxRow(m, skin, "Make chain") {
            @Override
            public boolean getValue() {
                return makeChain;
            }

            @Override
            public void onSetValue(boolean b) {
                super.onSetValue(b);
                makeChain = b;
            }

        };

    }
}
