/*
 * Each act step casts a Box2D ray straight down from the body's position and keeps the hit in a
 * reused FISHFLYRaycastCallback. When a sensor contact begins and that ray found a fixture, the
 * body's vertical velocity is set to jump while its horizontal velocity is kept. jump is copied
 * from the jump definition once the scene has loaded.
 */
package gamelogic.fishfly;

import axl.actors.MarkerActor;
import axl.actors.generators.sensors.ContactSensor;
import axl.editor.io.ExplosionSaveable;
import game.stages.BrushStage;

import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;

public class FISHFLYActorJump extends MarkerActor {

    /**
     * Stays 5 until onLoadCompleteSceneFile copies actorJump.
     */
    float jump=5f;

    transient Vector2 pos=new Vector2();
    transient Vector2 dst=new Vector2();

    public transient FISHFLYPlayerJumpDefinition requiredDefinition;

    transient  FISHFLYRaycastCallback callback;


    public FISHFLYActorJump(final float x, final float y, ExplosionSaveable explosionSaveable, BrushStage stage) {
        super(x, y, explosionSaveable,stage);
        callback =new FISHFLYRaycastCallback();

    }
    @Override
    public void act(float delta) {
        super.act(delta);

        BrushStage stage= getStage();

        // Reset each step so that found reflects only this frame's ray.
        callback.reset();
        pos.set(getBody().getTransform().getPosition());
        Vector2 dst=new Vector2();
        dst.set(getBody().getTransform().getPosition());
        // The ray reaches 0.55 of the actor height below the body position, converted to Box2D
        // units; a 100-unit-tall actor casts 55 units down before scaling.
        dst.add(0,-0.55f*getHeight()*stage.WORLD_TO_BOX);
        stage.box2dworld.world.rayCast(callback,pos,dst);





    }



    @Override
    public void draw(final float delta, final ShapeRenderer renderer) {
        super.draw(delta, renderer);

    }

    @Override
    public void onBeginContactSensorable(ContactSensor contactSensor, Contact contact, BrushStage stage, Fixture colFixture) {
        super.onBeginContactSensorable(contactSensor, contact, stage, colFixture);
        // Uses the ray from the latest act step; a contact that begins while the ray hit nothing
        // changes no velocity.
        if(callback.found){
            getBody().setLinearVelocity(getBody().getLinearVelocity().x,jump);
        }

    }
    @Override
    public void onLoadCompleteSceneFile(BrushStage theStage) {
        super.onLoadCompleteSceneFile(theStage);

        requiredDefinition = mExplosionSaveable.initializeProperty("PlayerDef", FISHFLYPlayerJumpDefinition.class);
        jump=requiredDefinition.actorJump;
    }
}
