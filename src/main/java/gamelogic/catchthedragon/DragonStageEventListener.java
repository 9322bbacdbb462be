/*
 * Event listener that does nothing: handle returns false for every event, leaving it unhandled,
 * and both UI builders add nothing to the given table.
 */
package gamelogic.catchthedragon;

import axl.actors.Event;
import axl.actors.EventListener;
import axl.actors.SceneActor;
import axl.actors.definition.MorphableActor;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public class DragonStageEventListener implements EventListener
{
    @Override
    public boolean handle(Event event)
    {
        return false;
    }

    @Override
    public void createUI(Table parent, Skin skin, SceneActor sceneActor, MorphableActor attachedActor)
    {
        
    }

    @Override
    public void onCreateUI(Table table, Skin skin, boolean finishedSignal)
    {
        
    }
}
