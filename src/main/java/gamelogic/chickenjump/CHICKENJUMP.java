/*
 * Hooks the chicken jump game into the ZaltaRo base. The constructor hands the base the tag and
 * event enums, stage id 2 is mapped to the play simulation class, and the sheep particle class is
 * added to the registered particle classes. Back presses are the only real decision here. On the
 * main menu scenario, the first press shows an interstitial unless the removeads config flag is
 * set, and a later press tears everything down and exits. On any other scenario, a back press
 * loads the autostart scenario. The other overrides are empty, return null or only delegate to
 * super.
 */
package gamelogic.chickenjump;

import app.core.ClippedApplication;
import app.core.GameApplication;
import app.core.ProjectManager;
import app.render.ClippedBatchStatus;
import axl.components.GeneratorComponent;
import axl.actors.generators.sensors.ContactSensor;
import axl.editor.io.DefinitionComponent;
import axl.editor.io.DefinitionScenarioStageOptions;
import axl.editor.io.Savefile;
import axl.enums.IAP_CONSTANTS;
import axl.scenarios.ScenarioType;
import game.stages.BrushStage;
import game.stages.ScenarioStage;
import game.stages.StageManager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.pay.PurchaseManagerConfig;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;

import zaltaro.ZaltaRo;

/**
 * Game logic of the chicken jump game: registers its stage, particle class, tags and events.
 */
public class CHICKENJUMP extends ZaltaRo {
	/**
	 * Set once the exit interstitial has been tried, so the next back press on the main menu
	 * exits; nothing in this class resets it.
	 */
	private boolean interestialOnExitDisplayed=false;
	/**
	 * User tags used to identify widgets and actors
	 */
	public static enum TAGS {undefinedTag,chicken,  enemy, spawner,  score, lifesLeft, dragon}
			
	/**
	 * Event definitions
	 */
	enum EVENTS {undefinedEvent};



	@Override
	protected void configureStageClasses(ObjectMap<Integer, Class<?>> stageClasses) {
		// stage class with id=2 is the play simulation
		stageClasses.put(2, CHICKENJUMPStageSimulationPlay0.class);
	}

	public CHICKENJUMP(){
		super();
		// The play stage finds its actors with findActorByTag(TAGS.x.toString()), and an enum's
		// toString gives its name, so TAGS.score is looked up as "score".
		tagClass=TAGS.class;
		eventClass=EVENTS.class;
	}

	@Override
	public void onFinishedLoadingAssets() {
		super.onFinishedLoadingAssets();
	}

	@Override
	public ScenarioStage requestStageSimulation(Savefile savefile, DefinitionScenarioStageOptions options) {
		return super.requestStageSimulation(savefile,options);
	}

	@Override
	public void onRegisterUserComponents(Array<Class<? extends DefinitionComponent>> list) {

	}

	@Override
	public void onRegisterUserAdvancedParticles_custom() {
		super.onRegisterUserAdvancedParticles_custom();
		// Appended after the super call, so the classes the base registers stay in the list.
		registeredUserParticleClasses.add(CHICKENJUMPPlayer0.class);
	}

	@Override
	public void onStartContactGenerator(GeneratorComponent generatorComponent, ContactSensor contactSensor, BrushStage brushStage, Contact contact,  ContactSensor contactSensor1) {
	}

	@Override
	public PurchaseManagerConfig getPurchaseConfig() {
		// No purchase configuration is supplied; the removeads flag checked in onBackPressed is
		// read from the project config instead.
		return null;
	}

	
	@Override
	public void onRewarded(String s, int i) {

	}




	@Override
	public void onBackPressed(BrushStage brushStage) {
		// Only the main menu scenario can lead to an exit; from any other scenario, back returns
		// to the autostart scenario.
		if(StageManager.getScenario().tp == ScenarioType.MAINMENU){

			// When the removeads key is absent, it defaults to false, so the interstitial is shown
			// unless the flag is stored as true.
			boolean removeAds = ProjectManager.currentProject.getLogic().getConfig().getBool(IAP_CONSTANTS.removeads.toString(),false);
			if(!interestialOnExitDisplayed && !removeAds) {
				// show an interstitial once before exiting
				System.out.println("Clipped.handle.getResolver().getAdsAdapter()=" + GameApplication.instance.getScreen().getSettings());
				// The flag is set with or without an ads adapter, so the next press exits.
				if(GameApplication.instance.getScreen().getSettings()!=null) {
					GameApplication.instance.getScreen().getSettings().showInterstitial((Object) "onExit", false);
				}
				interestialOnExitDisplayed = true;
			}else{
				// Teardown runs in this order: dispose every stage, set the started flag, end the
				// batch, then ask Gdx to exit the application.
				ClippedApplication.instance.stageManager.disposeAllStages();
				GameApplication.started=true;
				ClippedBatchStatus.endBatch();
				Gdx.app.exit();
			}
		}else {
			// The scenario is picked by getAutostartScenarioIndex from the current project's
			// scenario list.
			StageManager.loadScenario(ProjectManager.getCurrentProject().mScenarios.list.get(ProjectManager.currentProject.getAutostartScenarioIndex()), true);
		}

	}

}
