/*
 * Serves as an abstract base for game callbacks: it keeps static registries of physics contact
 * actions, action classes, particle classes and component classes. The registries are shared by
 * every instance. Stage classes are mapped to integer IDs; `requestStageSimulation` looks up an ID
 * and builds the stage by reflection. `spawnAdvancedParticle` likewise creates a circular Box2D
 * body whose user data comes from a reflectively built particle actor. The game config is read
 * lazily and saved on dispose. After assets load, the reward listener is registered and the
 * purchase system is set up when a config and a manager exist.
 */
package zaltaro;

import axl.actors.ComponentActor;
import axl.actors.actions.ClippedAction;
import axl.actors.generators.actionsPhysics.PhysicsContactAction;
import axl.physics.box2d.FixtureDefClipped;
import axl.components.ComponentSpawn;
import app.core.ClippedApplication;
import app.core.GameApplication;
import app.core.GameCallbacks;
import app.core.ProjectManager;
import app.core.SerializerRegistry;
import axl.editor.io.AdUnit;
import axl.editor.io.DefinitionComponent;
import axl.editor.io.DefinitionScenario;
import axl.editor.io.DefinitionScenarioStageOptions;
import axl.editor.io.ExplosionSaveable;
import axl.editor.io.Savefile;
import app.multiplayer.MultiplayerStage;
import axl.spawn.SensorBallActor;
import game.stages.BasicStage;
import game.stages.BrushStage;
import game.stages.FacebookLeaderboardStage;
import game.stages.NullStage;
import game.stages.PhysicsDemoStage;
import game.stages.ScenarioStage;
import app.ads.RewardListener;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.pay.OfferType;
import com.badlogic.gdx.pay.PurchaseManagerConfig;
import com.badlogic.gdx.pay.PurchaseObserver;
import com.badlogic.gdx.pay.PurchaseSystem;
import com.badlogic.gdx.pay.Transaction;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.ObjectMap;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public abstract class ZaltaRo implements GameCallbacks, RewardListener {

	/**
	 * Keyed by simple class name and rebuilt from scratch by each call to
	 * `definePhysicsActionsSystem`.
	 */
	protected static transient ObjectMap<String, PhysicsContactAction> registeredUserPhysicsContactActions = new ObjectMap<String, PhysicsContactAction>();
	protected static transient Array<Class<? extends ClippedAction>> registeredUserActions = new Array<Class<? extends ClippedAction>>();
	/**
	 * A particle's ball type is its index in this list. `onRegisterUserAdvancedParticles_custom`
	 * appends without clearing, so starting empty gives 0 for `DefaultBall` and 1 for
	 * `RenderBallStretchable`.
	 */
	protected static transient Array<Class<? extends SensorBallActor>> registeredUserParticleClasses = new Array<Class<? extends SensorBallActor>>();
	public static transient Array<Class<? extends DefinitionComponent>> registeredUserComponents = new Array<Class<? extends DefinitionComponent>>();

	/**
	 * Returned by `getEVENTS` and `getTAG`. Both stay null unless assigned from outside this
	 * class.
	 */
	public static transient Class<?> eventClass;
	public static transient Class<?> tagClass;

	private static transient GameCallbacks instance;
	/**
	 * Created and read lazily by `getConfig`. `dispose` saves it and clears it.
	 */
	GameConfigBase dataCfg;

	public ZaltaRo() {
	}

	/**
	 * Uses `mBallType` as an index into the current project's particle list. The class needs a
	 * public constructor taking (Fixture, Body, ComponentActor, Integer, BrushStage). Reflection
	 * failures are printed and give null. An index past the list end throws from `Array.get`,
	 * which this catch does not cover.
	 */
	public static SensorBallActor particleFactory(ComponentSpawn pGenerator, Fixture pFl, Body pB, BrushStage pStage, ComponentActor pActor) {
		try {
			Constructor con = ProjectManager.currentProject.mGameListener.getRegisteredParticleClasses_custom().get(pGenerator.mBallType)
					.getConstructor(Fixture.class, Body.class, ComponentActor.class, Integer.class, BrushStage.class);

			Object obj = con.newInstance(pFl, pB, pActor, pGenerator.mBallType, pStage);

			return (SensorBallActor) obj;
		} catch (IllegalArgumentException | SecurityException | InstantiationException | IllegalAccessException | InvocationTargetException | NoSuchMethodException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public void act(float delta) {
	}

	@Override
	public void actStep(float deltaTime, float passedTime, BrushStage currentStage) {
	}

	/**
	 * Runs after the built-in IDs are put, so a subclass can add IDs or replace a built-in one by
	 * reusing its key.
	 */
	protected abstract void configureStageClasses(ObjectMap<Integer, Class<?>> pMap);

	@Override
	public boolean checkTransaction(String identifier) {
		// Default says no transaction is valid. The purchase observer calls it and ignores the
		// result.
		return false;
	}

	@Override
	public Array<PhysicsContactAction> definePhysicsActionsSystem() {
		// Clearing first keeps exactly one fresh `CutRadialAction` however often this runs.
		registeredUserPhysicsContactActions.clear();
		registeredUserPhysicsContactActions.put(CutRadialAction.class.getSimpleName(), new CutRadialAction());
		return registeredUserPhysicsContactActions.values().toArray();
	}

	@Override
	public void dispose() {
		// The null check stops a second dispose from saving again. A later `getConfig` will read
		// the config anew.
		if (dataCfg != null) {
			dataCfg.save();
			dataCfg = null;
		}
	}

	@Override
	public ObjectMap<String, String> getAdjustEvents() {
		return new ObjectMap<String, String>();
	}

	@Override
	public GameConfigBase getConfig() {
		if (dataCfg == null) {
			dataCfg = new GameConfigBase();
			// The result of `read()` replaces the placeholder. If `read()` gives null, the next
			// call builds and reads again.
			dataCfg = dataCfg.read();
		}
		return dataCfg;
	}

	@Override
	public void getDeclaredAdUnits(ObjectMap<String, AdUnit> pUnits) {
		// A later unit with the same key overwrites an earlier one.
		for (AdUnit u : ProjectManager.adUnits) {
			pUnits.put(u.getKey(), u);
		}
	}

	@Override
	public ObjectMap<Integer, Class<?>> getDeclaredStageClasses() {
		ObjectMap<Integer, Class<?>> stageClasses = new ObjectMap<Integer, Class<?>>();

		stageClasses.put(0, BrushStage.class);
		stageClasses.put(1, BasicStage.class);

		stageClasses.put(100, FacebookLeaderboardStage.class);
		stageClasses.put(101, NullStage.class);

		stageClasses.put(1000, PhysicsDemoStage.class);
		stageClasses.put(2000, MultiplayerStage.class);

		// Because the built-ins are already in the map, the subclass's entries win on any shared
		// key.
		configureStageClasses(stageClasses);

		return stageClasses;
	}

	@Override
	public Class<?> getEVENTS() {
		return ZaltaRo.eventClass;
	}

	@Override
	public Array<Class<? extends ClippedAction>> getRegisteredActions_custom() {
		return registeredUserActions;
	}

	@Override
	public Array<Class<? extends SensorBallActor>> getRegisteredParticleClasses_custom() {
		return registeredUserParticleClasses;
	}

	@Override
	public Class<?> getTAG() {
		return ZaltaRo.tagClass;
	}

	@Override
	public void onFinishedLoadingAssets() {
		/**
		 * now get purchases configuration . override getPurchaseConfig() and return null to avoid setup PurchaseSystem
		 */
		dataCfg = getConfig();
		// The logic registers with the services as their reward listener before the purchase
		// setup.
		ClippedApplication.instance.getScreen().setRewardListener(this);
		/**
		 * the PurchaseSystem is only set up when PurchaseSystem.hasManager() reports a manager
		 */
		final PurchaseManagerConfig pPurchaseConfig = getPurchaseConfig();

		if (pPurchaseConfig == null) {
			// A null config is only logged; the block below then skips purchase setup.
			Gdx.app.log("shop", "offer list not configured , PurchaseManagerConfig is null ");
		}

		if (pPurchaseConfig != null) {
			if (PurchaseSystem.hasManager()) {

				PurchaseObserver observer = new PurchaseObserver() {

					@Override
					public final void handleInstall() {
						Gdx.app.debug("handleInstall: ", "successfully..");
					}

					@Override
					public final void handleInstallError(Throwable e) {
						Gdx.app.debug("ERROR", "PurchaseObserver: handleInstallError!: " + e.getMessage());
					}

					@Override
					public final void handlePurchase(Transaction transaction) {
						// The observer forwards the transaction to the screen's request whatever
						// `checkTransaction` returns.
						checkTransaction(transaction.getIdentifier());
						Gdx.app.debug("handlePurchase: ", "transaction..." + transaction);
						ClippedApplication.instance.getScreen().getRequest().onPurchase(transaction);

					}

					@Override
					public final void handlePurchaseCanceled() {
						// Cancelling restarts the request session before telling the user.
						ClippedApplication.instance.getScreen().getRequest().onSessionStart();
						ClippedApplication.instance.getScreen().getDialogs().showMessage("Transaction cancelled");
					}

					@Override
					public final void handlePurchaseError(Throwable t) {
						Gdx.app.debug("ERROR", "PurchaseObserver: handlePurchaseError!: " + t.getMessage());
						// Both branches show the message. The branches differ only in the user ID
						// set: the exact connection message gets a prefix, any other message is
						// stored as is.
						if ("There has been a Problem with your Internet connection. Please try again later".equals(t.getMessage())) {
							ClippedApplication.instance.getScreen().getRequest().setUserId("There has been a Problem with your Internet connection. - " + t.getMessage());
							ClippedApplication.instance.getScreen().getDialogs().showMessage(t.getMessage());
						} else {
							ClippedApplication.instance.getScreen().getDialogs().showMessage(t.getMessage());
							ClippedApplication.instance.getScreen().getRequest().setUserId(t.getMessage());
						}
					}

					@Override
					public final void handleRestore(Transaction[] transactions) {
						// `checkTransaction` runs once per ENTITLEMENT offer for each restored
						// transaction, whatever offer the transaction is for. For example, 3
						// transactions and 2 entitlement offers give 6 calls.
						for (int i = 0; i < transactions.length; i++) {
							for (int o = 0; o < pPurchaseConfig.getOfferCount(); o++) {
								if (pPurchaseConfig.getOffer(o).getType() == OfferType.ENTITLEMENT) {
									checkTransaction(transactions[i].getIdentifier());
								}
							}
						}
					}

					@Override
					public final void handleRestoreError(Throwable e) {
						Gdx.app.debug("ERROR", "PurchaseObserver: handleRestoreError!: " + e.getMessage());
					}

				};

				/**
				 * run install with overrided PurchaseObserver interface 
				 */
				PurchaseSystem.install(observer, pPurchaseConfig);

			}
		}
	}

	@Override
	public void onLoadEndScenario(DefinitionScenario scenarioLoad, DefinitionScenario scenarioOriginal, Array<ScenarioStage> result) {

	}

	@Override
	public void onLoadEndStage(ScenarioStage pStage) {
	}

	@Override
	public void onLoadProjectKryo(SerializerRegistry pKryoRegister) {
	}

	@Override
	public void onRegisterClippedActions_custom() {
		// Only clears the list; no action classes are registered here.
		registeredUserActions.clear();
	}

	@Override
	public void onRegisterUserAdvancedParticles_custom() {
		// Appends, so each call adds both classes again and shifts the ball types of later
		// entries.
		registeredUserParticleClasses.add(DefaultBall.class);
		registeredUserParticleClasses.add(RenderBallStretchable.class);
	}

	@Override
	public ComponentActor requestActor(float wx, float wy, ExplosionSaveable pData, BrushStage pStage) {
		// Actor creation is left entirely to the stage.
		return pStage.requestActor(wx, wy, pData);
	}

	/**
	 * instantiates the stage class registered for the savefile's stage class ID (0 when none is set)
	 */
	@Override
	public ScenarioStage requestStageSimulation(Savefile pFile, DefinitionScenarioStageOptions pDefinitions) {

		if (pFile == null) {
			throw new GdxRuntimeException("pFile cant be null");
		} else {
			// Zero or negative IDs fall back to 0. For example, 1000 gives `PhysicsDemoStage`,
			// while -5 gives 0 (`BrushStage` unless a subclass replaced key 0).
			int loadID = pFile.mSettings.stageClassID > 0 ? pFile.mSettings.stageClassID : 0;
			ObjectMap<Integer, Class<?>> classMap = getDeclaredStageClasses();
			ScenarioStage rStage = null;

			try {
				// Side effect: raises the global log level to debug on every request.
				Gdx.app.setLogLevel(Application.LOG_DEBUG);
				System.out.println("requestStageSimulation -> available classes " + classMap.values().toArray());
				System.out.println("requestStageSimulation -> factory target class is ID " + loadID);
				Class target = classMap.get(loadID);
				System.out.println("requestStageSimulation -> factory target class object is  " + target + "...");

				// The target class needs a public (Savefile, DefinitionScenarioStageOptions)
				// constructor. Reflective failures are printed and null is returned.
				Constructor con = target.getConstructor(Savefile.class, DefinitionScenarioStageOptions.class);
				System.out.print("is " + con);
				Object obj = con.newInstance(pFile, pDefinitions);
				System.out.print(" instance is " + obj);
				rStage = (ScenarioStage) obj;
			} catch (InstantiationException | IllegalAccessException | IllegalArgumentException | InvocationTargetException | NoSuchMethodException | SecurityException e) {
				e.printStackTrace();
			}
			return rStage;
		}
	}

	@Override
	public Body spawnAdvancedParticle(ComponentSpawn pSpawn, ComponentActor pi, BrushStage pStage, float pX, float pY) {
		// The spawn's stored body definition is copied, so the type and position set below leave
		// it unchanged.
		BodyDef def = GameApplication.instance.initializer.copy(pSpawn.mBodyPhysics.mBodyDef);

		def.type = BodyDef.BodyType.DynamicBody;
		// Pixel coordinates are converted to Box2D units.
		def.position.set(pStage.convertToBox(pX), pStage.convertToBox(pY));

		final Body b = pStage.box2dworld.createBody(def);

		final CircleShape shape = new CircleShape();
		// The configured value is halved before scaling. For example, 20 gives a radius of 10 ×
		// `WORLD_TO_BOX`.
		shape.setRadius((pSpawn.config_waterRadius / 2) * pStage.WORLD_TO_BOX);
		final FixtureDefClipped fl = pSpawn.mFixtureSpawner.createFixtureDef(pSpawn.mBodyPhysics, pStage);
		fl.shape = shape;

		// The fixture is created before the factory runs because the particle constructor takes
		// it. If the factory fails, the user data is null.
		b.setUserData(particleFactory(pSpawn, b.createFixture(fl), b, pStage, pi));

		// Box2D copies the shape into the fixture, so the shape can be disposed once the fixture
		// exists.
		shape.dispose();
		return b;
	}

}
