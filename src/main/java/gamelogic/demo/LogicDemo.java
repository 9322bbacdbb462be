/*
 * Project hooks for the demo game. The constructor names the tag and event enum types,
 * onLoadProjectKryo registers the two demo components with the serializer at fixed indices, and
 * onRegisterUserComponents adds them to the shared user component list. The other overrides are
 * empty, delegate to the superclass, or return a fresh empty purchase configuration.
 */
package gamelogic.demo;

import axl.actors.ComponentActor;
import axl.actors.generators.sensors.ContactSensor;
import axl.components.ComponentSpawn;
import axl.components.GeneratorComponent;
import app.core.SerializerRegistry;
import axl.editor.io.DefinitionComponent;
import game.stages.BrushStage;

import com.badlogic.gdx.pay.PurchaseManagerConfig;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;

import zaltaro.ZaltaRo;

public class LogicDemo extends ZaltaRo {

    @Override
    protected void configureStageClasses(ObjectMap<Integer, Class<?>> mObjectMap) {
    }

    public enum TAGS {
        undefinedTag
    }

    enum EVENTS {
        undefinedEvent
    }

    public LogicDemo() {
        super();
        // Each enum holds only one placeholder constant.
        tagClass = TAGS.class;
        eventClass = EVENTS.class;
    }

    @Override
    public void dispose() {
        super.dispose();
    }

    @Override
    public PurchaseManagerConfig getPurchaseConfig() {
        PurchaseManagerConfig mInstance = new PurchaseManagerConfig();

        return mInstance;
    }

    @Override
    public void onBackPressed(BrushStage instance) {

    }

    @Override
    public void onLoadProjectKryo(SerializerRegistry mSerialization) {
        // These fixed indices bind each class in the serializer, so data written with them needs
        // the same numbers when it is read back.
        mSerialization.registerAtIndex(ComponetTexti18n.class, 9506);


        mSerialization.registerAtIndex(ComponentMeshOutlineCartoon.class, 9510);
    }

    @Override
    public void onRegisterUserComponents(Array<Class<? extends DefinitionComponent>> mArray) {

        // Adds to the static ZaltaRo.registeredUserComponents rather than mArray, appending again
        // on every call.
        ZaltaRo.registeredUserComponents.add(ComponetTexti18n.class);

        ZaltaRo.registeredUserComponents.add(ComponentMeshOutlineCartoon.class);


    }

    @Override
    public void onRewarded(String mString, int mInt) {

    }

    @Override
    public void onStartContactGenerator(GeneratorComponent mParent, ContactSensor mSensor, BrushStage mEngine, Contact mUserData, ContactSensor myOther) {
    }

    @Override
    public Body spawnAdvancedParticle(ComponentSpawn mColComponent, ComponentActor mBrushItem, BrushStage mEngineInstance, float directionDegs, float speed) {
        return super.spawnAdvancedParticle(mColComponent, mBrushItem, mEngineInstance, directionDegs, speed);
    }
}
