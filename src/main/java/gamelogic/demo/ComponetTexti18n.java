/*
 * Text component whose displayed string follows a localisation key. Each draw looks the key up in
 * the project's editor bundle properties and replaces the text when the result differs.
 */
package gamelogic.demo;

import axl.actors.SceneActor;
import axl.components.Component_Text;
import app.editor.FormTable;
import axl.editor.io.DefinitionComponent;
import axl.editor.io.DefinitionProject;
import axl.editor.io.ExplosionSaveable;
import axl.editor.io.I18nBundleLink;
import game.stages.BrushStage;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Array;

public class ComponetTexti18n extends Component_Text {

 /**
  * Supplies the key k for the lookup and is edited through the "Text" row that onCreateComponentUI
  * adds.
  */
 public I18nBundleLink nameKey= new I18nBundleLink();

    @Override
    public Array<Class<? extends DefinitionComponent>> checkRequirements() {
        return null;
    }



    @Override
    public void draw(float delta, ShapeRenderer shapeRenderer, Camera camera) {
        super.draw(delta, shapeRenderer, camera);

        String nameRemapped  = DefinitionProject.i18nBundlePropertiesEditor.get(this.nameKey.k);

        // The comparison is by reference, so setText runs whenever the lookup returns a different
        // String object.
        if (!(text.getCurrentValue() == nameRemapped)) {
            setText(  nameRemapped  , true);
        }

    }

    @Override
    public void onCreateComponentUI(FormTable UI, Skin skin, SceneActor parent) {
        super.onCreateComponentUI(UI, skin, parent);

        nameKey.onCreateUI("Text", UI, skin, false);

    }

    @Override
    public void onPostLoadAllComponents(ExplosionSaveable template, BrushStage copyToStage) {
        super.onPostLoadAllComponents(template, copyToStage);

    }
}
