/*
 * Pushes bodies inside a generator's sensor with a wind force and can turn a kinematic body to
 * face the wind. pDefinitionWindInitial is the saved setting. onLoadComponent copies its x and y
 * into the transient pDefinitionWindTransient, which getWindForce, texture alignment, debug
 * drawing and getStrengthPercentage all read. Each act frame sends every body in contact to
 * applyGeneratorToWater, which applies the force from getWindForce. releaseHandles nulls the
 * transient state, so onLoadComponent has to run again before the component acts or draws.
 */
package axl.components;

import axl.actors.ComponentActor;
import axl.actors.SceneActor;
import axl.actors.generators.actionsPhysics.GeneratorState;
import axl.actors.generators.sensors.ICollisionSensor;
import axl.actors.generators.sensors.SensorBody;
import app.editor.FormTable;
import axl.editor.brushes._BrushItem;
import axl.editor.io.DefinitionWind;
import axl.editor.io.ExplosionSaveable;
import axl.editor.io.Savefile;
import app.editor.CheckBoxRow;
import game.stages.BrushStage;
import app.utils.HudRenderer;

import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import java.util.ArrayList;

import axl.actors.generators.sensors.ContactSensor;

public class ComponentGeneratorWind extends GeneratorComponent
{
    private static final long serialVersionUID = 7817876538753323961L;
//wind
    transient private Vector2 windForceTmp = new Vector2();
    /**
     * Scratch vectors reused for every force computation; being transient they are not saved, and
     * getWindForce rebuilds them when they are null.
     */
    transient private Vector2 gravityForceTmp = new Vector2();

    /**
     * The configured wind, saved with the component; the running transient copy is reset from its
     * x and y on each load.
     */
    public DefinitionWind pDefinitionWindInitial = new DefinitionWind();
    transient public DefinitionWind pDefinitionWindTransient = new DefinitionWind();

    /**
     * When set, act turns a kinematic owner body to point along the wind every frame.
     */
    public boolean mAlignTexture = false;

    /**
     * Returns the shared windForceTmp vector, so a caller must use it before the next call
     * overwrites it. The wind is scaled by BOX_TO_WORLD * 0.2, then by mass divided by the first
     * fixture's density. For a body whose only fixture has that density, this factor is the
     * fixture's area, so the push follows size rather than weight. Example: mass 4 and density 2
     * double the scaled wind.
     */
    private Vector2 getWindForce(Body bodyTargeted, BrushStage parentStage)
    {
        if (windForceTmp == null)
        {
            windForceTmp = new Vector2();
            gravityForceTmp = new Vector2();
        }

        gravityForceTmp.set(bodyTargeted.getWorld().getGravity());

        //calcular fuerza del viento:
        float windMultiplierEffects = parentStage.BOX_TO_WORLD * 0.2f;
        windForceTmp.set(pDefinitionWindTransient.x * windMultiplierEffects, pDefinitionWindTransient.y * windMultiplierEffects);

        float mDensity = 1;
        if (bodyTargeted.getFixtureList().size > 0 && bodyTargeted.getFixtureList().get(0).getDensity() > 0)
        {
            mDensity = bodyTargeted.getFixtureList().get(0).getDensity();
        }

        // A fixture density of zero keeps the default of one, so this division stays finite.
        windForceTmp.scl(bodyTargeted.getMass() / mDensity);

        //se cancela la fuerza de la gravedad
        if (pDefinitionWindInitial.addInvertedGravity)
        {
            // gravityForceTmp is scaled in place to minus mass times gravity, the body's weight
            // reversed, so the returned force also holds the body up against gravity.
            windForceTmp.add(gravityForceTmp.scl(-bodyTargeted.getMass()));
        }

        return windForceTmp;
    }

    @Override
    public void act(float delta, ComponentActor actor, BrushStage stage)
    {
        super.act(delta, actor, stage);

        //if we are in a sensor
        if (mCurrentSensor != null && (current_state != GeneratorState.STOPPED || activeOnStopped))
        {
            // exec for all
            for (ContactSensor contactSensor : getOwner().mSensorableBodiesInContact)
            {

                applyGeneratorToWater(actor, contactSensor, true);
            }
        }

        // Example: wind (1, 0) has angle 0, so the body is set to -PI/2, which turns its local up
        // axis to point along +x.
        if (mAlignTexture)
        {
            if (tmpVecRotation == null)
            {
                tmpVecRotation = new Vector2();
            }
            tmpVecRotation.set(pDefinitionWindTransient.x, pDefinitionWindTransient.y);
            tmpVecRotation.scl(1, 1);

            //only kinematic bodies are rotated to face the wind
            if (actor.getBody().getType() == BodyDef.BodyType.KinematicBody)
            {
                // Only the angle changes; the current position is passed back unchanged.
                actor.getBody()
                    .setTransform(actor.getBody().getPosition(), tmpVecRotation
                        .angleRad() - MathUtils.PI / 2f);
            }
        }
    }

    @Override
    public boolean applyGeneratorToWater(ComponentActor actor, ContactSensor contactSensor, boolean added)
    {
        // With added true, the force goes through the body's world center, so it pushes without
        // turning the body. Otherwise the force is applied only if the sensor still reports a
        // collision, and at the generator body's position, which can add torque. Returns true only
        // when a force was applied.
        if (mCurrentSensor != null && (current_state != GeneratorState.STOPPED || activeOnStopped))
        {
            if (added)
            {
                Vector2 forces = getWindForce(contactSensor.getBody(), actor.getStage());
                contactSensor.getBody()
                    .applyForce(forces, contactSensor.getBody().getWorldCenter(), true);
                return true;
            }
            else
            {
                if (mCurrentSensor.collide(actor, contactSensor, 0) != null)
                {
                    contactSensor.getBody()
                        .applyForce(getWindForce(contactSensor.getBody(), actor.getStage()),
                            actor.getBody().getPosition(), true);
                    return true;
                }
            }
        }

        return false;
    }
    private Vector2 tmpVecRotation = new Vector2();

    public ComponentGeneratorWind()
    {
        super();

        if (pDefinitionWindInitial == null)
        {
            pDefinitionWindInitial = new DefinitionWind();
        }
    }



    @Override
    public void drawDebug(SceneActor act, ShapeRenderer shapes, BrushStage parentStage)
    {
        super.drawDebug(act, shapes, parentStage);
        HudRenderer.drawWind(parentStage, pDefinitionWindTransient, act);
    }

    @Override
    public void onCreateComponentUI(FormTable table, final Skin skin, SceneActor actor)
    {
        super.onCreateComponentUI(table, skin, actor);

        pDefinitionWindInitial.onCreateUI(table, skin, false);
        //the transient wind is the real speed of the generator
        //while our initial only defines the setup original
        pDefinitionWindInitial.pDefinitionWindTransient = pDefinitionWindTransient;

        // Toggles mAlignTexture, which act checks every frame.
        new CheckBoxRow(table, skin, "Rotate Texture")
        {

            @Override
            public void onSetValue(boolean isvalid)
            {
                super.onSetValue(isvalid);
                mAlignTexture = isvalid;
            }

            @Override
            public boolean getValue()
            {
                return mAlignTexture;
            }
        };

        TextButton align = new TextButton("Align texture in attachment", skin);
        table.add(align).colspan(3);
        table.row().fillX();

        align.addListener(new ClickListener()
        {

            @Override
            public void clicked(InputEvent event, float x, float y)
            {
                super.clicked(event, x, y);

            }
        });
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
        // A failed base load returns at once and leaves the transient wind untouched.
        boolean validLoad = super
            .onLoadComponent(actor, parentStage, restartingGame, baseEntity, _item, sceneSave);

        if (!validLoad)
        {
            return false;
        }
        //inicializa los transient.
        if (pDefinitionWindTransient == null)
        {
            pDefinitionWindTransient = new DefinitionWind();
        }
        pDefinitionWindTransient.set(pDefinitionWindInitial.x, pDefinitionWindInitial.y);

        return true;
    }

    @Override
    public String toString()
    {
        return getClass().getSimpleName();
    }

    /**
     * Reports the running wind's strength, not the configured one.
     */
    @Override
    public float getStrengthPercentage()
    {
        return pDefinitionWindTransient.getStrengthPercentage();
    }

    @Override
    public void onCreateCollisionSensors(ArrayList<ICollisionSensor> list)
    {
        list.add(new SensorBody());
    }

    @Override
    public void releaseHandles()
    {
        super.releaseHandles();

        // getWindForce recreates the scratch vectors by itself, but the transient wind comes back
        // only through onLoadComponent.
        pDefinitionWindTransient = null;
        windForceTmp = null;
        gravityForceTmp = null;
    }

}
