/*
 * Game logic built on ZaltaRo. The constructor registers its tag and event enums, and most other
 * hooks are empty or simply delegate to the base class. It builds world/level keys from UUIDs,
 * reads cached purchase flags from the project config, and saves that config on dispose. The back
 * button exits from the main menu and reloads the autostart scenario anywhere else.
 */
package gamelogic.paytowin;

import app.ads.api.NotificationAdapter;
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
import game.stages.BrushStage;
import game.stages.ScenarioStage;
import game.stages.StageManager;
import zaltaro.ZaltaRo;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.pay.PurchaseManagerConfig;
import com.badlogic.gdx.pay.PurchaseSystem;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;

public class PTW extends ZaltaRo {

	public static final boolean tracenie_kulek = false;

	static final Array<NotificationAdapter.NotificationContent> notifications = new Array<>();
	private float timeNotificationHandler;

	/** TAGS and EVENTS below **/
	public static enum TAGS {

		undefined;
	}

	/** Events receivers **/
	static enum EVENTS {

		onCreateBall,
		onDestroyBall,
		undefined;
	}

	public PTW() {

		// Hands the base class the enum types used for tags and events.
		tagClass = TAGS.class;
		eventClass = EVENTS.class;

	}

	/**
	 * Returns the fixed fallback key when either argument is null. Otherwise, world UUID w1 and
	 * level UUID l3 give "worldlevel=w1.l3".
	 */
	public static String getKey(DefinitionProjectWorldItem worldRow, DefinitionProjectLevel decodedLevel) {

		if (worldRow != null) {
			if (decodedLevel != null) {
				return "worldlevel=" + worldRow.getUUID() + "." + decodedLevel.getUUID();

			} else {
				return "nullset_world_level";
			}
		}
		return "nullset_world_level";
	}

	@Override
	public void act(float delta) {

		super.act(delta);

	}

	@Override
	public void actStep(float delta, float mTimeSlice, BrushStage sim) {

	}

	@Override
	public boolean checkTransaction(String productID) {

		// The method returns false straight away without a purchase manager outside development
		// mode, and also for a null product ID. In the remaining cases it queries getInformation
		// when a manager exists, then returns false as well.
		if (PurchaseSystem.hasManager() || ProjectManager.isDevelopmentMode()) {
			if (productID == null) {

				return false;
			}

			if (PurchaseSystem.hasManager()) {

				PurchaseSystem.getInformation(productID);

			}

		} else {

			return false;
		}
		return false;
	}

	@Override
	protected void configureStageClasses(ObjectMap<Integer, Class<?>> mStageClasses) {

	}

	@Override
	public void dispose() {

		// Saves the current project's config before the base class disposes.
		ProjectManager.currentProject.getLogic().getConfig().save();

		super.dispose();

	}

	@Override
	public PurchaseManagerConfig getPurchaseConfig() {

		// Builds a default config with no offers added.
		PurchaseManagerConfig pmc = new PurchaseManagerConfig();

		return pmc;

	}

	public boolean isPurchasedCache(String skuProduct) {

		// Reads the flag stored under the SKU itself as its key, and returns false when the flag
		// is absent.
		return ProjectManager.currentProject.getLogic().getConfig().getBool(skuProduct, false);
	}

	@Override
	public void onBackPressed(BrushStage attached) {

		// Back on the main menu disposes the stages and exits; anywhere else reloads the autostart
		// scenario.
		if (StageManager.getScenario().tp == ScenarioType.MAINMENU) {

			// All stages are disposed, the started flag is set and the batch is ended before the
			// application is asked to exit.
			ClippedApplication.instance.stageManager.disposeAllStages();
			GameApplication.started = true;
			ClippedBatchStatus.endBatch();
			Gdx.app.exit();
		} else {
			// Reloads the scenario at the project's autostart index, passing true as the second
			// argument.
			StageManager.loadScenario(ProjectManager.getCurrentProject().mScenarios.list.get(ProjectManager.currentProject.getAutostartScenarioIndex()), true);
		}

	}

	@Override
	public void onFinishedLoadingAssets() {
		super.onFinishedLoadingAssets();

	}

	@Override
	public void onLoadEndScenario(DefinitionScenario newScenario, DefinitionScenario oldScenario, Array<ScenarioStage> loadedStages) {
		super.onLoadEndScenario(newScenario, oldScenario, loadedStages);

	}

	@Override
	public void onLoadEndStage(ScenarioStage stage) {
		super.onLoadEndStage(stage);

	}

	@Override
	public void onLoadProjectKryo(SerializerRegistry kryo) {
	}

	@Override
	public void onRegisterUserComponents(Array<Class<? extends DefinitionComponent>> components) {

	}

	@Override
	public void onRewarded(String itemID, int amount) {

	}

	@Override
	public void onStartContactGenerator(GeneratorComponent newGenerator, ContactSensor sensorA, BrushStage stage, Contact contact, ContactSensor sensorB) {

	}

}
