/*
 * Routes every ActorActionHandler call to a ComponentActionDispatcher created in the constructor,
 * so the components registered on the actor's saveable act, draw and react to events. Actor
 * lifecycle hooks (drawing, contact begin and end, scene load and selection) first run the
 * superclass behaviour, then forward to the matching delegate method.
 */
package axl.actors;

import axl.actors.actions.ActorActionHandler;
import axl.actors.generators.sensors.ContactSensor;
import axl.editor.io.DefinitionComponent;
import axl.editor.io.ExplosionSaveable;
import game.stages.BrushStage;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;

public final class DelegatingActor extends ActorGroup implements ActorActionHandler {
    /**
     * Set only by the constructor; every handler method below depends on it being non-null.
     */
    ActorActionHandler delegate;

    public DelegatingActor(ExplosionSaveable se, float width, float height) {
        super(se, width, height);
        delegate = new ComponentActionDispatcher();
    }

    @Override
    protected final void drawChildren(float parentAlpha, ShapeRenderer shapeBatch) {
        // Component drawing runs before the children, so it appears beneath them; getStage() must
        // not be null at this point.
        doDraw(parentAlpha, shapeBatch, getStage().getCamera(), mExplosionSaveable);
        super.drawChildren(parentAlpha, shapeBatch);
    }

    @Override
    public final void act(final float delta) {
        super.act(delta);
    }

    @Override
    public final void doAct(float delta, ExplosionSaveable mActorDefinition, BrushStage stage, ComponentActor actor) {
        delegate.doAct(delta, mActorDefinition, stage, actor);
    }

    @Override
    public final void doDraw(float parentAlpha, ShapeRenderer shapeBatch, final Camera camera, final ExplosionSaveable se) {
        delegate.doDraw(parentAlpha, shapeBatch, camera, se);
    }

    @Override
    public final void doNotifyComponentsOnLoadCompleteSceneFile(ExplosionSaveable se, BrushStage stage) {
        delegate.doNotifyComponentsOnLoadCompleteSceneFile(se, stage);
    }

    @Override
    public final void doOnBeginContact(ExplosionSaveable mActorDefinition, BrushStage stage, ContactSensor sensor, Contact contact, Fixture otherFixture) {
        delegate.doOnBeginContact(mActorDefinition, stage, sensor, contact, otherFixture);
    }

    @Override
    public final void doOnDragFromEditor(ExplosionSaveable se, float dragX, float dragY) {
        delegate.doOnDragFromEditor(se, dragX, dragY);
    }

    @Override
    public final void doOnEndContact(ExplosionSaveable mActorDefinition, BrushStage stage, Contact contact, Fixture otherFixture, ContactSensor sensor) {
        delegate.doOnEndContact(mActorDefinition, stage, contact, otherFixture, sensor);
    }

    @Override
    public final void onBeginContactSensorable(ContactSensor sensor,
                                               Contact contact, final BrushStage stage, Fixture otherFixture) {
        super.onBeginContactSensorable(sensor, contact, stage, otherFixture);
        // Passes this actor's own stage to the delegate, not the stage argument.
        doOnBeginContact(mExplosionSaveable, getStage(), sensor, contact, otherFixture);
    }

    @Override
    public final void onEndContactSensorable(ContactSensor sensor,
                                             Contact contact, final BrushStage stage, Fixture otherFixture) {
        super.onEndContactSensorable(sensor, contact, stage, otherFixture);
        doOnEndContact(mExplosionSaveable, getStage(), contact, otherFixture, sensor);
    }

    @Override
    public final void onLoadCompleteSceneFile(final BrushStage stage) {
        super.onLoadCompleteSceneFile(stage);
        // Components hear about the load only after the superclass has finished its own loading.
        doNotifyComponentsOnLoadCompleteSceneFile(mExplosionSaveable, stage);
    }

    @Override
    public final void onSelect() {
        super.onSelect();
        // Each registered component also receives the selection; an actor with no saveable skips
        // this step.
        if (mExplosionSaveable != null) {
            for (DefinitionComponent b : mExplosionSaveable.getAllComponentsRegistered()) {
                b.onSelect();
            }
        }
    }
}
