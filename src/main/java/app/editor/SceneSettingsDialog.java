/*
 * Modal dialog that lets the current scene's save-file settings build their own controls into it;
 * Enter and Escape close it.
 */
package app.editor;

import game.stages.StageEditor;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

public final class SceneSettingsDialog extends Dialog {


    public SceneSettingsDialog(Skin skin)
    {
        super("Scene Settings", skin, "dialog");

        row();

        key(Input.Keys.ENTER, true).key(Input.Keys.ESCAPE, false);
        this.setModal(true);

        StageEditor.instance.getSceneStage().mInstanceLocalSaveFile.mSettings.onCreateUI(this, skin,true);


        pack();
    }

}
