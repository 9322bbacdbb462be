/*
 * Declares the hooks a game supplies to the core. These cover configuration and lookup tables,
 * purchase and ad setup, and registration of custom actions, particle classes, components and
 * serializers. They also cover notices when scenarios, stages and assets finish loading, plus
 * per-frame, physics-step, contact and back-press handling. Only signatures are given, so the
 * interface fixes no order in which the core calls them.
 */
package app.core;

import axl.components.ComponentSpawn;
import axl.components.GeneratorComponent;
import axl.actors.ComponentActor;
import axl.actors.actions.ClippedAction;
import axl.actors.generators.actionsPhysics.PhysicsContactAction;
import axl.actors.generators.sensors.ContactSensor;
import axl.editor.io.AdUnit;
import axl.editor.io.DefinitionComponent;
import axl.editor.io.DefinitionScenario;
import axl.editor.io.DefinitionScenarioStageOptions;
import axl.editor.io.ExplosionSaveable;
import axl.editor.io.Savefile;
import axl.spawn.SensorBallActor;
import game.stages.BrushStage;
import game.stages.ScenarioStage;

import com.badlogic.gdx.pay.PurchaseManagerConfig;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;

import zaltaro.GameConfigBase;

public interface GameCallbacks {
    public void act(float delta);
    public GameConfigBase getConfig();
    public ObjectMap<String,String> getAdjustEvents();
    public Class<?> getEVENTS();
    public Class<?> getTAG();
    public boolean checkTransaction(String transactionID);
    public PurchaseManagerConfig getPurchaseConfig();
    public Array<PhysicsContactAction> definePhysicsActionsSystem();
    public ComponentActor requestActor(float x , float y, ExplosionSaveable savedActor, BrushStage stage);
    public ScenarioStage requestStageSimulation(Savefile savefile, DefinitionScenarioStageOptions options);
    /**
     * Returns nothing, so ad units reach the caller only as entries the implementation puts into
     * the passed map, keyed by String.
     */
    public void getDeclaredAdUnits(ObjectMap<String, AdUnit> adUnitArrayList);
    public ObjectMap<Integer,Class<?>> getDeclaredStageClasses();
    public Array<Class<? extends ClippedAction>> getRegisteredActions_custom();
    public Array<Class<? extends SensorBallActor>> getRegisteredParticleClasses_custom();
    public void onRegisterUserAdvancedParticles_custom();
    public void onRegisterClippedActions_custom();
    public void onLoadProjectKryo(SerializerRegistry serializerRegistry);
    /**
     * Same pattern: user component definition classes are handed back by adding them to the given
     * array.
     */
    public void onRegisterUserComponents(Array<Class<? extends DefinitionComponent>> array);
    /**
     * Receives both the newly loaded and the previous scenario definition along with the stages,
     * so an implementation can compare them or carry state across.
     */
    public void onLoadEndScenario(DefinitionScenario newScenario, DefinitionScenario oldScenario, Array<ScenarioStage> stages);
    public void onLoadEndStage(ScenarioStage newStage);
    public void onFinishedLoadingAssets();
    public void onStartContactGenerator(GeneratorComponent generator, ContactSensor sensor, BrushStage stage, Contact contact, ContactSensor thisSensor);
    public void onBackPressed(BrushStage stage);
    public void dispose();
    /**
     * Gets the fixed time step as well as the frame delta, plus the stage being stepped.
     */
    public void actStep (float delta, float fixedTimeStep, BrushStage stage);
    public Body spawnAdvancedParticle (ComponentSpawn component, ComponentActor emigatorActor, BrushStage stage, float delay, float angle);


}
