/*
 * Event listener that does nothing: handle returns false without acting, and both editor UI hooks
 * leave the table untouched.
 */
package axl.actors;

import axl.actors.definition.MorphableActor;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public class ActorNullListener implements EventListener{
    @Override
    public boolean handle(Event event) {
        return false;
    }

    @Override
    public void onCreateUI(Table bindToTable, Skin skin, boolean isEdit) {

    }

    @Override
    public void createUI(Table bindToTable, Skin skin, SceneActor pActor, MorphableActor pMorphable) {

    }


}
