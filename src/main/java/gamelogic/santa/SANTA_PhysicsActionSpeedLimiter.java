/*
 * Holds editable settings for a Santa velocity controller packaged as a contact physics action: a
 * maximum X speed and jump and fall-down ratios. Every callback has an empty body and onJobExecute
 * returns false, so attaching this action changes nothing in the simulation.
 */
package gamelogic.santa;

import axl.actors.ComponentActor;
import axl.actors.SceneActor;
import axl.actors.generators.actionsPhysics.BasePhysicsAction;
import axl.actors.generators.actionsPhysics.PhysicsContactAction;
import axl.actors.generators.sensors.ContactSensor;
import axl.components.ComponentGeneratorPhysicsAction;
import axl.components.GeneratorComponent;
import app.core.JobPhysicsToDo;
import game.stages.BrushStage;

import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

@Deprecated
public class SANTA_PhysicsActionSpeedLimiter extends BasePhysicsAction implements PhysicsContactAction
{
    /**
     * Transient fields are skipped when the action is serialized and start at their defaults on
     * each load; the non-transient fields below are the ones that persist.
     */
    public transient float previousX;
    public transient boolean previousVelocityUpdate;
    transient float previousJumpRatio0;
    transient float previousFalldownRatio;


    /**
     * Defaults: maxSpeedX is 10, both ratios are 1, and switchImpulseMove is false.
     */
    public float maxSpeedX = 10f;
    public float jumpRatio = 1f;
    public float falldownRatio  =1f;

    public boolean switchImpulseMove = false;

    /**
     * Returned as the action's display name in place of the default class-and-hash text.
     */
    @Override public String toString() { return "--nie uzywac-SANTA.VelocityController"; }


    public void act(GeneratorComponent behavior, float delta, BrushStage stage, ContactSensor sensor, ComponentActor component)
    {



    }

    @Override
    public void onTimeUpInGenerator(ComponentGeneratorPhysicsAction owner, ContactSensor sensor, BrushStage stage, ComponentActor par) {

    }

    @Override
    public void onKeyDownEditor(int keyCode, BrushStage stage, ComponentGeneratorPhysicsAction owner) {

    }




    @Override
    public void onRestartAction(BrushStage stage, SceneActor sceneActor, GeneratorComponent behavior)
    {

    }

    @Override
    public void onStartContactAction(final Body pWorldSource, final BrushStage stage, Contact mInfo,  final ComponentActor component, final GeneratorComponent owner)
    {

    }


    @Override
    public void onFinishContactAction(final ContactSensor sensor, BrushStage stage, GeneratorComponent behavior, ComponentActor component) {

    }

    @Override
    public boolean onJobExecute(JobPhysicsToDo todo, BrushStage stage)
    {
        return false;
    }

    @Override
    public void drawDebug(SceneActor host, ShapeRenderer shape, BrushStage stage, ComponentGeneratorPhysicsAction owner) {

    }


    /**
     * Adds no editor rows, so none of these settings can be changed from this action's panel.
     */
    @Override
    public void createUI(Table table, Skin skin, GeneratorComponent behavior, SceneActor other)
    {

    }





}
