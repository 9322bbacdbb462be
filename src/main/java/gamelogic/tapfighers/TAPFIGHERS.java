/*
 * A ZaltaRo subclass that gives the base class its own tag and event enums in the constructor and
 * otherwise leaves hooks empty or defers. The contact, back-press, reward, component-registration
 * and serializer hooks do nothing. Particle spawning is delegated to the base class, and the
 * purchase config is a fresh PurchaseManagerConfig with nothing added.
 */
package gamelogic.tapfighers;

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

public class TAPFIGHERS extends ZaltaRo {
	
	public TAPFIGHERS () {
		super();
		// Set in the constructor, so both enum classes are in place before any later call on the
		// instance.
		tagClass = TAGS.class;
		eventClass = EVENTS.class;
	}
	
	enum EVENTS {
		undefinedEvent,
	}
	
	/**
	 * Declaration order fixes each constant's ordinal, with undefinedTag first at ordinal 0.
	 */
	public enum TAGS {
		undefinedTag,
		player_nogi, 
		player_brzuch,
		player_glowa,
		player_rekaLewa,
		player_rekaPrawa,
		player_receChwytak
	}
	
	/**
	 * Nothing is added, so the map is left exactly as the caller passed it.
	 */
	@Override
	protected void configureStageClasses(ObjectMap<Integer, Class<?>> map) {
	}
	
	@Override
	public void onRewarded(String id, int amount) {}
	@Override
	public void onRegisterUserComponents(Array<Class<? extends DefinitionComponent>> array) {}
	@Override
	public void onLoadProjectKryo(SerializerRegistry kryo) {}
	@Override
	public void dispose() {
		super.dispose();
	}
	@Override
	public void onStartContactGenerator(GeneratorComponent component, ContactSensor a, BrushStage context, Contact contact, ContactSensor b) {
	}
	@Override
	public void onBackPressed(BrushStage context) {
	}
	
	@Override
	public Body spawnAdvancedParticle(ComponentSpawn spawn, ComponentActor parent, BrushStage context, float x, float y) {
		return super.spawnAdvancedParticle(spawn, parent, context, x, y);
	}
	
	@Override
	public PurchaseManagerConfig getPurchaseConfig() {
		// A new, empty config is built on each call, so callers never share one instance.
		PurchaseManagerConfig purchaseSystemConfig = new PurchaseManagerConfig();
		return purchaseSystemConfig;
	}
}
