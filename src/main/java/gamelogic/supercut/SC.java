/*
 * Game logic for this project, built on ZaltaRo. It registers its tag and event enums, puts
 * SCGameplayStage in stage slot 2, and registers SCComponentLevelLister both as an editor
 * component and for Kryo. It also handles back navigation, purchase queries and shutdown.
 * Per-level progress lives in the project logic config, under keys built by getKey, and the level
 * lister reads those keys to decide which buttons are unlocked.
 */
package gamelogic.supercut;

import axl.actors.generators.sensors.ContactSensor;
import axl.components.GeneratorComponent;
import app.core.ClippedApplication;
import app.core.GameApplication;
import app.core.ProjectManager;
import app.core.SerializerRegistry;
import axl.editor.io.DefinitionComponent;
import axl.editor.io.DefinitionProjectLevel;
import axl.editor.io.DefinitionProjectWorldItem;
import axl.editor.io.DefinitionScenario;
import app.render.ClippedBatchStatus;
import axl.scenarios.ScenarioType;
import game.stages.ScenarioStage;
import game.stages.StageManager;
import game.stages.BrushStage;

import app.ads.api.NotificationAdapter;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.pay.PurchaseManagerConfig;
import com.badlogic.gdx.pay.PurchaseSystem;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;

import zaltaro.ZaltaRo;

public class SC extends ZaltaRo{

	public static final boolean tracenie_kulek = false;

	/**
	 * The list is static, so every SC instance shares it. Because the constructor clears it,
	 * creating a new logic discards anything queued by an earlier one.
	 */
	static final Array<NotificationAdapter.NotificationContent> notifications = new Array<NotificationAdapter.NotificationContent>();

	public SC() {
		tagClass = SC.TAGS.class;
		eventClass = SC.EVENTS.class;
		
		// when i create a logic, i reset notification list
		notifications.clear();		
	}
	private float timeNotificationHandler;

	/**
	 * Example: a world and a level give "worldlevel=", then the world UUID, a dot and the level
	 * UUID. If either argument is null, every such call returns the same shared key
	 * "nullset_world_level".
	 */
	public static String getKey(DefinitionProjectWorldItem towrld, DefinitionProjectLevel tolevel) {
		String key;
		if (towrld!=null && tolevel!=null) {
			key = "worldlevel=" + towrld.getUUID() + "." + tolevel.getUUID();
		} else {
			key = "nullset_world_level";
		}
		return key;
	}

	// Events
	enum EVENTS {
		onCreateBall,
		onDestroyBall,
		undefined,
	};
	

	/**
	 * The lister finds actors by the constant's name through toString(), so renaming a constant
	 * changes which tagged actor is found.
	 */
	public enum TAGS {
		undefined,
		LEVEL_LISTER_EPISODE_NAME,
		LEVEL_LISTER_EPISODE_PATH,
	};	

	@Override
	public void act(float delta) {
		super.act(delta);
		

	}
	
	@Override
	public void actStep(float delta, float stepDelta, BrushStage brushTable) {

	}

	@Override
	public boolean checkTransaction(final String transactionIdentifier) {
		// Information is requested only when a purchase manager is installed. In development mode
		// without a manager nothing happens. The method returns false in every case.
		if (PurchaseSystem.hasManager()||ProjectManager.isDevelopmentMode()) {
			if (transactionIdentifier!=null && PurchaseSystem.hasManager()) {
				PurchaseSystem.getInformation(transactionIdentifier);
			}
		}
		return false;
	}
	@Override
	protected void configureStageClasses(ObjectMap<Integer, Class<?>> stagestoswap) {
		// Only slot 2 is replaced; other slots keep what the superclass set up.
		stagestoswap.put(2, SCGameplayStage.class);
	}


	@Override
	public void dispose() {
		// The config is saved before the superclass disposes, so per-level counts written during
		// play persist.
		ProjectManager.currentProject.getLogic().getConfig().save();
		super.dispose();
	}


	@Override
	public PurchaseManagerConfig getPurchaseConfig() {	
		return new PurchaseManagerConfig();
	}


	public boolean isPurchasedCache(String kEY) {
		return ProjectManager.currentProject.getLogic().getConfig().getBool(kEY, false);

	}

	
	@Override
	public void onBackPressed(BrushStage brushStage) {

		// dal main menu si chiude l'applicazione, altrimenti si torna allo scenario iniziale
		if (StageManager.getScenario().tp == ScenarioType.MAINMENU) {
			ClippedApplication.instance.stageManager.disposeAllStages();
			// Exit order: stages disposed, flag, active batch ended, then application
			// exit.
			GameApplication.started = true;
			ClippedBatchStatus.endBatch();
			Gdx.app.exit();
		} else {
		
			StageManager.loadScenario(
					ProjectManager.getCurrentProject().mScenarios.list.get(
							ProjectManager.currentProject.getAutostartScenarioIndex()
							)
					,true
					)
					;
		}
	}

	
	@Override
	public void onFinishedLoadingAssets() {
		super.onFinishedLoadingAssets();
	}
	@Override
	public void onLoadEndScenario(DefinitionScenario sfrom, DefinitionScenario sToLoad, Array<ScenarioStage> screens) {
		super.onLoadEndScenario(sfrom, sToLoad, screens);
		
	}

	@Override
	public void onLoadEndStage(ScenarioStage scenario) {
		super.onLoadEndStage(scenario);

	}

	@Override
	public void onLoadProjectKryo(SerializerRegistry registerClass) {
		// registra l'indice di classe da usare per questo
		registerClass.registerAtIndex(SCComponentLevelLister.class, 9501);
	}


	@Override
	public void onRegisterUserComponents(Array<Class<? extends DefinitionComponent>> registeredComponent) {
		// specific for this gamelogic
		registeredUserComponents.add(SCComponentLevelLister.class);
	}

	@Override
	public void onRewarded(String item, int amount) {
	}

	@Override
	public void onStartContactGenerator(GeneratorComponent cpt, ContactSensor sensor, BrushStage brushTable, Contact contact, ContactSensor ot) {
	}

}
