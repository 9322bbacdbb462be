/*
 * Game logic for the cartoon project: it hands its tag and event enums to ZaltaRo, maps stage keys
 * to stage classes, registers its definition classes for serialization, and sends the editor's
 * automatic file to its own simulation stage. The touching flags are written by the listeners of
 * the HUD stage. The remaining callbacks are empty or delegate to ZaltaRo.
 */
package gamelogic.cartoon.v1;

import axl.actors.ComponentActor;
import axl.actors.generators.sensors.ContactSensor;
import axl.components.ComponentSpawn;
import axl.components.GeneratorComponent;
import app.core.SerializerRegistry;
import app.editor.EditorState;
import axl.editor.io.DefinitionComponent;
import axl.editor.io.DefinitionScenarioStageOptions;
import axl.editor.io.ExplosionSaveable;
import axl.editor.io.Savefile;
import game.stages.BrushStage;
import game.stages.ScenarioStage;

import com.badlogic.gdx.pay.PurchaseManagerConfig;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;

import zaltaro.ZaltaRo;

public class CARTOON_A extends ZaltaRo {
	/**
	 * Actors are found by the names of these constants, so each name must equal the tag string set
	 * on the actor.
	 */
	public enum TAGS {
		undefinedTag, PLAYER, PLAYER_JUMP, HUD_JUMP, HUD_LEFT, HUD_RIGHT
	}

	enum EVENTS {
		undefinedEvent, event0, event1, event2
	}

	// custom ---
	public transient boolean touchingUp = false;
	/**
	 * Set true on touch down and false on touch up by CARTOONStageSimulationHud; they are
	 * transient, so serializers skip them and a new instance starts at false.
	 */
	public transient boolean touchingRight = false;
	public transient boolean touchingLeft = false;

	public CARTOON_A() {
		super();
		tagClass = TAGS.class;
		eventClass = EVENTS.class;
	}

	@Override
	protected void configureStageClasses(ObjectMap<Integer, Class<?>> classes) {
		// Key 2 maps to CARTOONStageSim and key 3 to the HUD stage.
		classes.put(2, CARTOONStageSim.class);
		classes.put(3, CARTOONStageSimulationHud.class);
	}

	@Override
	public void dispose() {
		super.dispose();
	}

	@Override
	public PurchaseManagerConfig getPurchaseConfig() {
		return new PurchaseManagerConfig();
	}

	@Override
	public void onLoadProjectKryo(SerializerRegistry serializerRegistry) {
		// Registration indices must be the same when data is written and when it is read, so
		// changing 9530 or 9531 stops data written earlier from being read.
		serializerRegistry.registerAtIndex(CARTOONDefinition.class, 9530);
		serializerRegistry.registerAtIndex(CARTOONPlayerJumpDefinition.class, 9531);
	}

	@Override
	public void onBackPressed(BrushStage stage) {
	}

	@Override
	public void onStartContactGenerator(GeneratorComponent generator, ContactSensor componentGenerator,
			BrushStage stage, Contact contact, ContactSensor sensorGenerator2) {
	}

	@Override
	public void onRegisterUserComponents(Array<Class<? extends DefinitionComponent>> componentDefinitions) {
	}

	@Override
	public void onRewarded(String key, int amount) {
	}

	@Override
	public Body spawnAdvancedParticle(ComponentSpawn definition, ComponentActor componentActor, BrushStage stage,
			float epicenterX, float epicenterY) {
		return super.spawnAdvancedParticle(definition, componentActor, stage, epicenterX, epicenterY);
	}

	@Override
	public ComponentActor requestActor(float intitialX, float initialY, ExplosionSaveable actorObject, BrushStage stage) {
		ComponentActor actor = super.requestActor(intitialX, initialY, actorObject, stage);
		return actor;
	}

	@Override
	public ScenarioStage requestStageSimulation(Savefile save, DefinitionScenarioStageOptions options) {
		// Only a stage whose filename matches the name of the automatic editor file, ignoring
		// case, gets CARTOONStageSim; null options and all other files go to ZaltaRo.
		if (options != null && options.stageFilename.equalsIgnoreCase(EditorState.automaticFile.name())) {
			return new CARTOONStageSim(save, options);
		}
		return super.requestStageSimulation(save, options);
	}
}
