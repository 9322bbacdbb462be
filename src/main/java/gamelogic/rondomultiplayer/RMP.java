/*
 * Application class for this game. It registers RMPStageGameplay as stage 20 and leaves the
 * component, generator contact, reward and back-button hooks empty.
 */
package gamelogic.rondomultiplayer;

import axl.actors.generators.sensors.ContactSensor;
import axl.components.GeneratorComponent;
import axl.editor.io.DefinitionComponent;
import game.stages.BrushStage;

import com.badlogic.gdx.pay.PurchaseManagerConfig;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;

import zaltaro.ZaltaRo;

public class RMP extends ZaltaRo {

	@Override
	protected void configureStageClasses(ObjectMap<Integer, Class<?>> mStageClassMap) {

		// Stage id 20 resolves to the multiplayer gameplay stage.
		mStageClassMap.put(20, RMPStageGameplay.class);
	}

	@Override
	public void onRegisterUserComponents(Array<Class<? extends DefinitionComponent>> mAttachableComponents) {
		
	}
	
	@Override
	public void onStartContactGenerator(GeneratorComponent mCollideWithGenerator, ContactSensor startGeneratorFixture, BrushStage abstractBrushStage, Contact contact, ContactSensor endGeneratorFixture) {
		
	}


	

	@Override
	public void onRewarded(String pRewardIdentifier, int pAmount) {
		


	}

	@Override
	public void onBackPressed(BrushStage mBrushStage) {
		


	}

	@Override
	public PurchaseManagerConfig getPurchaseConfig() {
		// Returns a new purchase configuration with nothing set on it.
		PurchaseManagerConfig pm = new PurchaseManagerConfig();
		return pm;
	}

}
