/*
 * Turns the device accelerometer into the Box2D world gravity each frame. Three slider fields edit
 * a multiplier and a lower and an upper dead zone. act reads the X and Y readings, negates and
 * scales them, and keeps the world's current gravity on any axis whose reading is below deadZone
 * or above deadZoneHigh. That current value is what this component set on an earlier frame, so an
 * out-of-range reading freezes that axis at its last value.
 */
package axl.components;

import axl.actors.ComponentActor;
import axl.actors.SceneActor;
import app.editor.SliderField;
import app.editor.FormTable;
import axl.editor.brushes._BrushItem;
import axl.editor.io.DefinitionComponent;
import axl.editor.io.ExplosionSaveable;
import axl.editor.io.Savefile;
import game.stages.BrushStage;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Array;

public class ComponentGravityAccelerometer extends DefinitionComponent
{

    /**
     * Scales the gravity from the readings; the slider allows 0.1 to 5.
     */
    public float gravityMul = 1f;
    /**
     * A reading whose magnitude is below this leaves that gravity axis unchanged; the slider
     * allows 0 to 5.
     */
    public float deadZone = 0f;
    /**
     * A reading above this also leaves the axis unchanged, and a reading of exactly this value
     * maps to a gravity of 10; the slider allows 0 to 10.
     */
    public float deadZoneHigh = 10f;

    @Override
    public Array<Class<? extends DefinitionComponent>> checkRequirements()
    {
        // Declares no component classes that this one needs.
        return new Array();
    }

    @Override
    public void onCreateComponentUI(FormTable table, final Skin skin, SceneActor sceneActor)
    {

        new SliderField(table, skin, "Gravity multiplier", 0.1f, 5f, 0.1f)
        {
            @Override
            public void onSetValue(float value)
            {
                super.onSetValue(value);
                gravityMul = value;
            }

            @Override
            public float getValue()
            {
                return gravityMul;
            }
        };

        new SliderField(table, skin, "deadZone", 0f, 5f, 0.1f)
        {
            @Override
            public void onSetValue(float value)
            {
                super.onSetValue(value);
                deadZone = value;
            }

            @Override
            public float getValue()
            {
                return deadZone;
            }
        };

        new SliderField(table, skin, "deadZoneHigh", 0f, 10f, 0.1f)
        {
            @Override
            public void onSetValue(float value)
            {
                super.onSetValue(value);
                deadZoneHigh = value;
            }

            @Override
            public float getValue()
            {
                return deadZoneHigh;
            }
        };
    }

    @Override
    public boolean onLoadComponent(
        SceneActor actor,
        BrushStage parentStage,
        boolean restartingGame,
        ExplosionSaveable baseEntity,
        _BrushItem _item,
        Savefile sceneSave)
    {
        // Only passes the base result through.
        boolean validLoad = super
            .onLoadComponent(actor, parentStage, restartingGame, baseEntity, _item, sceneSave);

        if (!validLoad)
        {
            return false;
        }

        return true;
    }

    @Override
    public void act(float delta, ComponentActor actor, BrushStage parentStage)
    {
        super.act(delta, actor, parentStage);

        //get the accelerometer values
        float accelX = Gdx.input.getAccelerometerX();
        float accelY = Gdx.input.getAccelerometerY();
        Gdx.input.getAccelerometerZ();

        //scale so that a reading of deadZoneHigh maps to a gravity of 10
        float measureMul = deadZoneHigh > 0f ? 10f / deadZoneHigh : 0f;
        // Example: deadZoneHigh 10 and gravityMul 1 give measureMul 1, so accelX 3 becomes gravity
        // x -3; with deadZoneHigh 5 the same reading becomes -6.
        Vector2 gravityPhone = new Vector2(
            -accelX * gravityMul * measureMul,
            -accelY * gravityMul * measureMul);

        // With deadZone 0.5, a reading of 0.3 keeps the world's current x gravity.
        if (Math.abs(accelX) < deadZone)
        {
            gravityPhone.x = parentStage.box2dworld.world.getGravity().x;
        }

        if (Math.abs(accelY) < deadZone)
        {
            gravityPhone.y = parentStage.box2dworld.world.getGravity().y;
        }

        // With deadZoneHigh 0, measureMul is 0 and every nonzero reading exceeds the limit, so
        // gravity keeps its current value.
        if (Math.abs(accelX) > deadZoneHigh)
        {
            gravityPhone.x = parentStage.box2dworld.world.getGravity().x;
        }

        if (Math.abs(accelY) > deadZoneHigh)
        {
            gravityPhone.y = parentStage.box2dworld.world.getGravity().y;
        }

        //apply gravity
        parentStage.box2dworld.world.setGravity(gravityPhone);
    }
}
