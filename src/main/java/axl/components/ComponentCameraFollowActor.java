/*
 * Stores two per-axis follow times for an actor, both starting at 1, and shows them as editor
 * sliders. No other component is required, and act only passes straight through to the base
 * component.
 */
package axl.components;

import app.editor.FormTable;
import app.editor.SliderField;
import axl.actors.ComponentActor;
import axl.actors.SceneActor;
import axl.editor.io.DefinitionComponent;
import game.stages.BrushStage;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Array;

/**
 * Holds the time the camera takes to reach the actor on each axis.
 * */
public class ComponentCameraFollowActor extends DefinitionComponent
{
    /**
     * Set by the Time to target X slider, which keeps values between 0.01 and 2 in steps of 0.1.
     * timeToTargetY follows the same rule through its own slider.
     */
    public float timeToTargetX = 1;
    public float timeToTargetY = 1;

    public ComponentCameraFollowActor()
    {

    }
    @Override
    public void act(float delta, ComponentActor parent, BrushStage currentStage)
    {
        super.act(delta, parent, currentStage);
    }

    @Override
    public Array<Class<? extends DefinitionComponent>> checkRequirements()
    {
        // Returns an empty array, so no other component has to be attached.
        return new Array<Class<? extends DefinitionComponent>>();
    }
    @Override
    public void onCreateComponentUI(FormTable ui, final Skin skin, SceneActor selectedGameActor)
    {
        new SliderField(ui, skin, "Time to target X", 0.01f,2f,0.1f)
        {
            @Override public float getValue() { return timeToTargetX; }
            @Override public void onSetValue(float value)
            {
                super.onSetValue(value);
                timeToTargetX = value;
            }
        };
        new SliderField(ui, skin, "Time to target Y", 0.01f,2f,0.1f)
        {
            @Override public float getValue() { return timeToTargetY; }
            @Override public void onSetValue(float value)
            {
                super.onSetValue(value);
                timeToTargetY = value;
            }
        };
    }

}
