/*
 * Plugs the santa game into the engine. It hands its tag and event enums to the base class and
 * turns actor tags into santa actor classes, publishing some of them through static fields of
 * SANTAStageSimulationGameplay0 so that actions and other santa classes can reach them. It picks
 * the stage class for each loaded scene file and registers the santa components, actions, physics
 * contact actions and serializer indices. Once assets are loaded it starts a looping menu track.
 * On the main menu, back presses go through a two-step sequence: the first shows an interstitial
 * and the second exits.
 */
package gamelogic.santa;

import axl.actors.ComponentActor;
import axl.actors.MarkerActor;
import axl.actors.generators.actionsPhysics.PhysicsContactAction;
import axl.actors.generators.sensors.ContactSensor;
import axl.effects2.SoundManager;
import axl.components.ComponentGeometry;
import axl.components.ComponentSpawn;
import axl.components.GeneratorComponent;
import app.core.GameApplication;
import app.core.ProjectManager;
import app.core.SerializerRegistry;
import app.editor.ClippedFileType;
import axl.editor.io.DefinitionComponent;
import axl.editor.io.DefinitionProjectLevel;
import axl.editor.io.DefinitionProjectWorldItem;
import axl.editor.io.DefinitionScenarioStageOptions;
import axl.editor.io.ExplosionSaveable;
import axl.editor.io.Savefile;
import axl.scenarios.ScenarioType;
import axl.spawn.SensorBallActor;
import game.stages.BrushStage;
import game.stages.ScenarioStage;
import game.stages.StageEditor;
import game.stages.StageManager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.pay.PurchaseManagerConfig;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;

import zaltaro.ZaltaRo;

import java.lang.reflect.InvocationTargetException;

public class SANTA extends ZaltaRo{

	/**
	 * Event names, handed to the base class as eventClass by the constructor.
	 */
	enum EVENTS{
		undefined, santa_on_jump, santa_die, santa_start_falldown,santa_start_slide, santa_onJustTouchedGround, santa_stop_alive, santa_run_leftOrRight,santa_fly_leftOrRight,
		santa_onCollectCoin, santa_gameover_success, santa_onBeginContactGround,  santa_gameover_tutorial
	}
	

	/**
	 * Actor tags. The constructor hands this enum to the base class as tagClass, and requestActor
	 * compares each saveable's actorTAG against these names, ignoring case.
	 */
	public static enum TAGS{
		undefined, SANTA_MODULE_MAIN, SANTA_MODULE_ROTATION, SANTA_BONE0, SANTA_BONE1,  SANTA_BONE2,  SANTA_CAMERA_HOLDER,  SANTA_CAMERA_POINTER,  SANTA_FIREWORKS, SANTA_HUD_SCORETEXT, SANTA_GAMEOVER_STARS, SANTA_HUD_SPAWNER,
		GROUND_SAND, GROUND_ROCKS, GROUND_SNOW, GROUND_ICE, ROOF_SNOW, ROOF_ICE,			
		OBSTACLE_NORMAL_CAR, OBSTACLE_DIE_CAR, OBSTACLE_DIE_BUILDING, OBSTACLE_DIE, FLYING_ZONE_WIND_DEFAULT, SWIMMING_ZONE_WATER_BLUE,
		SWIMMING_ZONE_WATER_SLIME_GREEN, SWIMMING_ZONE_WATER_SLIME_BLACK, COINS, ATTACHABLE, GEOMETRY_ZOOMER, GROUND_CLOUD, ACTOR_WC,
		ACTOR_BALWAN, ACTOR_TEST
	}
	
	
	/**
	 * Passed as the location argument to showInterstitial in onBackPressed.
	 */
	private String locationChartBoostStatic;

	@Override
	protected void configureStageClasses(ObjectMap<Integer, Class<?>> mStaticStageClassesSaveGUID) {
	
	}
	
	
	
	/**
	 * Starts with the exit interstitial not yet shown, so the first back press on the main menu
	 * shows it instead of exiting.
	 */
	public SANTA() {
		super();
		super.tagClass=TAGS.class;
		super.eventClass=EVENTS.class;
		this.interestialOnExitDisplayed=false;
	}

	/**
	 * Joins both UUIDs into one key, e.g. "worldlevel=<worldUUID>.<levelUUID>". If either argument
	 * is null, every such pair shares the single fallback key.
	 */
	public static String getKey(DefinitionProjectWorldItem item, DefinitionProjectLevel level) {
		return item!=null&&level!=null ? "worldlevel="+item.getUUID()+"."+level.getUUID()
				: "nullset_world_level";
	}


	/**
	 * ATTACHABLE, SANTA_MODULE_MAIN, COINS and GEOMETRY_ZOOMER become santa actors only inside a
	 * SANTAStageSimulationGameplay0. In any other stage they fall back to the base factory, and
	 * the first three also show an editor error naming the required and actual stage class when
	 * warnIfNotLoaded is set. SANTA_FIREWORKS is built in any stage, and unknown tags go to the
	 * base factory.
	 */
	@Override
	public ComponentActor requestActor(float x, float y,
			ExplosionSaveable explosionSaveable, BrushStage stage) {
		ComponentActor a =null;
		if(explosionSaveable.actorTAG.equalsIgnoreCase(TAGS.ATTACHABLE.toString())){
			if((stage instanceof SANTAStageSimulationGameplay0)){
				a = new SANTAActorAttachable(x, y, explosionSaveable, stage);
			}else{
				if(GameApplication.warnIfNotLoaded) 
				StageEditor.instance.showError("requestActor.\nWymagana symulacja typu\n:"+SANTAStageSimulationGameplay0.class.getSimpleName()
				+"\naktualnie:"+stage.getClass().getSimpleName());
				a = super.requestActor(x, y, explosionSaveable, stage);
			}
		}else if(explosionSaveable.actorTAG.equalsIgnoreCase(TAGS.SANTA_MODULE_MAIN.toString())){
			if((stage instanceof SANTAStageSimulationGameplay0)){			
				// Published statically so actions can reach the current santa. Each new
				// SANTA_MODULE_MAIN actor replaces the previous reference.
				SANTAStageSimulationGameplay0.mActorSanta = new SANTAActor(x, y, explosionSaveable, stage);
				a=SANTAStageSimulationGameplay0.mActorSanta;
				System.out.println("NEW SANTA ACTOR");
			}else{
				if(GameApplication.warnIfNotLoaded) 
				StageEditor.instance.showError("requestActor.\nWymagana symulacja typu\n:"+SANTAStageSimulationGameplay0.class.getSimpleName()
				+"\naktualnie:"+stage.getClass().getSimpleName());
				a = super.requestActor(x, y, explosionSaveable, stage);
			}
		}else if(explosionSaveable.actorTAG.equalsIgnoreCase(TAGS.SANTA_FIREWORKS.toString())){						
				a = new SANTAActorLightChain(x, y, explosionSaveable, stage);
		}else if(explosionSaveable.actorTAG.equalsIgnoreCase(TAGS.COINS.toString())){								
			if(stage instanceof SANTAStageSimulationGameplay0){	
				SANTAStageSimulationGameplay0.mActorSantaCoins = new SANTACoins(x, y, explosionSaveable, stage);
				a = SANTAStageSimulationGameplay0.mActorSantaCoins;
			}else{
				if(GameApplication.warnIfNotLoaded) 
				StageEditor.instance.showError("requestActor.\nWymagana symulacja typu\n:"+SANTAStageSimulationGameplay0.class.getSimpleName()
				+"\naktualnie:"+stage.getClass().getSimpleName());
				a = super.requestActor(x, y, explosionSaveable, stage);
			}
	} else if(explosionSaveable.actorTAG.equalsIgnoreCase(TAGS.GEOMETRY_ZOOMER.toString())){								
			if(stage instanceof SANTAStageSimulationGameplay0){	
				// The geometry component is looked up only in onLoadCompleteSceneFile, after the
				// scene file has finished loading, and is then stored statically for the stage.
				a  = new MarkerActor(x, y, explosionSaveable, stage){
					@Override
					public void onLoadCompleteSceneFile(BrushStage stage) {
						super.onLoadCompleteSceneFile(stage);
						SANTAStageSimulationGameplay0.mActorSantaGroundGeometryComponent = (ComponentGeometry) mExplosionSaveable.findComponent(ComponentGeometry.class);
						System.out.println(SANTAStageSimulationGameplay0.mActorSantaGroundGeometry);
					}
				};
				// The marker itself is published at construction, before its geometry component is
				// set.
				SANTAStageSimulationGameplay0.mActorSantaGroundGeometry=(MarkerActor) a;							
			}else{							
				a = super.requestActor(x, y, explosionSaveable, stage);
			}
		}else{
			a = super.requestActor(x, y, explosionSaveable, stage);
		}
		return a;
	}



	@Override
	public void actStep(float delta, float castTimeSeconds, BrushStage stage) {

	}

	@Override
	public PurchaseManagerConfig getPurchaseConfig(){
		return new PurchaseManagerConfig();
	}
	
	@Override
	public void onBackPressed(BrushStage stage) {
		// On the main menu the first back press shows an interstitial (none without an ads
		// adapter) and the second exits. Elsewhere back loads the project's autostart scenario.
		if(StageManager.getScenario().tp==ScenarioType.MAINMENU){
			System.out.println("onBackPressed in MAINMENU");
			if(!interestialOnExitDisplayed){
				System.out.println("Clipped.handle.getResolver().getAdsAdapter()="+GameApplication.instance.getScreen().getSettings());
				// Without screen settings no interstitial is shown, but the flag below is still
				// set, so the next back press exits.
				if(GameApplication.instance.getScreen().getSettings()!=null)
				{
						GameApplication.instance.getScreen().getSettings().showInterstitial((Object) locationChartBoostStatic,  false);
				}
				interestialOnExitDisplayed=true;
			}else{
				Gdx.app.exit();
			}
		}else{			
			StageManager.loadScenario(ProjectManager.getCurrentProject().mScenarios.list.get(ProjectManager.currentProject.getAutostartScenarioIndex()), true);
		}
		
	}

	
	
	
	/**
	 * Rebuilds the contact action list. User registrations are cleared first, then the two santa
	 * physics actions are appended after those the base defines.
	 */
	@Override
	public Array<PhysicsContactAction> definePhysicsActionsSystem() {
		registeredUserPhysicsContactActions.clear();
		Array<PhysicsContactAction> arr=super.definePhysicsActionsSystem();
		arr.add(new SANTA_PhysicsActionSpeedLimiter());
		arr.add(new SANTA_PhysicsActionStateSwitcher());
		return arr;
	}

	@Override
	public void onStartContactGenerator(GeneratorComponent gc, ContactSensor mGeneratorSensor, BrushStage stage,
			Contact contact, ContactSensor otherFootSensor) {		
	}

	/**
	 * Adds the three santa component classes to the inherited registeredUserComponents list.
	 */
	@Override
	public void onRegisterUserComponents(
			Array<Class<? extends DefinitionComponent>> mRegisteredUserComponents) {
		registeredUserComponents.add(SANTAComponentPhysicsDestroyable.class);
		registeredUserComponents.add(SANTAComponentMiniLamps.class);
		registeredUserComponents.add(SANTAComponentLevelLister3Stars.class);
		
	}

	/**
	 * Binds each santa serializable class to its own fixed index, in two blocks from 9530 and from
	 * 8530; no two classes share an index, and a new class needs one not already taken here.
	 */
	@Override
	public void onLoadProjectKryo(SerializerRegistry serializerRegistry) {
		serializerRegistry.registerAtIndex(SANTADefinition.class,9530);
		serializerRegistry.registerAtIndex(SANTAMoveState.class,9531);
		serializerRegistry.registerAtIndex(SANTAComponentPhysicsDestroyable.class,9532);
		serializerRegistry.registerAtIndex(SANTAComponentPhysicsDestroyable.SANTAEXplosionMode.class,9533);
		serializerRegistry.registerAtIndex(SANTADefinitionAttachable.class,9534);		
		serializerRegistry.registerAtIndex(SANTAComponentMiniLamps.class,9535);
		serializerRegistry.registerAtIndex(SANTAEventListener.class,9536);	
		serializerRegistry.registerAtIndex(SANTAActionAnimationChange.class,9538);
		serializerRegistry.registerAtIndex(SANTAActionAnimationChangePlaylist.class,9539);
		serializerRegistry.registerAtIndex(SANTAComponentLevelLister3Stars.class,9540);
		serializerRegistry.registerAtIndex(SANTA_PhysicsActionSpeedLimiter.class, 8530);		
		serializerRegistry.registerAtIndex(SANTA_PhysicsActionStateSwitcher.class,8531);
		serializerRegistry.registerAtIndex(SANTAActionJumpRatiosChange.class,8532);
		serializerRegistry.registerAtIndex(SANTAActionVelocityChange.class,8533);
		serializerRegistry.registerAtIndex(SANTAActionGravityChangeAction.class,8534);
		serializerRegistry.registerAtIndex(SANTAActionStateChange.class,8535);
	
	
	}

	@Override
	public void onRegisterUserAdvancedParticles_custom() {
		super.onRegisterUserAdvancedParticles_custom();
	
	}
	
	/**
	 * Makes the six santa actions available on top of those the base registers.
	 */
	@Override
	public void onRegisterClippedActions_custom() {
		super.onRegisterClippedActions_custom();
		registeredUserActions.add(SANTAActionVelocityChange.class);
		registeredUserActions.add(SANTAActionJumpRatiosChange.class);
		registeredUserActions.add(SANTAActionGravityChangeAction.class);
		registeredUserActions.add(SANTAActionStateChange.class);
		registeredUserActions.add(SANTAActionAnimationChange.class);			
		registeredUserActions.add(SANTAActionAnimationChangePlaylist.class);
	}

	@Override
	public void dispose(){
		super.dispose();
		// Releases the menu track obtained in onFinishedLoadingAssets; it is still null if assets
		// never finished loading.
		if(musicMenu!=null)musicMenu.dispose();
	}

	@Override
	public void onFinishedLoadingAssets() {
		super.onFinishedLoadingAssets();
		// MathUtils.random(int, int) includes both ends, so one of track0.mp3 to track4.mp3 is
		// taken from the mfx data folder. The asset must already be loaded, which is why this runs
		// after loading finishes.
		int x = MathUtils.random(0,4);
		musicMenu = GameApplication.instance.assets.get(ProjectManager.getDataFile(ClippedFileType.mfx).child("track"+x+".mp3").path(), Music.class);
		musicMenu.setLooping(true);
		SoundManager.playMusic(musicMenu,0.5f);
	}
	private Music musicMenu;

	@Override
	public void onRewarded(String event, int amount) {
		
	}

	/**
	 * Set by the first back press on the main menu, after which the next one exits; nothing here
	 * resets it.
	 */
	private boolean interestialOnExitDisplayed;

	// Instantiates the particle class registered for the spawn's ball type via reflection.
	public static SensorBallActor particleFactory(ComponentSpawn mComponentSpawn,Fixture f,
			Body groundPlane, BrushStage nstage, ComponentActor part) {
		// mBallType both selects the registered class and is passed as its Integer argument. The
		// class needs a public constructor taking (Fixture, Body, ComponentActor, Integer,
		// BrushStage) in that order. Any reflection failure is printed and null is returned.
		try {
			return ProjectManager.currentProject.mGameListener.getRegisteredParticleClasses_custom().get(mComponentSpawn.mBallType).
							getConstructor(Fixture.class,Body.class,ComponentActor.class,Integer.class, BrushStage.class).
							newInstance(f,groundPlane,part, mComponentSpawn.mBallType, nstage);					
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	// True when either fixture belongs to category 2, 4 or 8.
	public static boolean contactGroundTest(Contact contact) {
		Fixture fA = contact.getFixtureA();
		Fixture fB = contact.getFixtureB();		
		
		// Compares exact category values, so a fixture whose categoryBits is 6 (bits 2 and 4
		// together) does not count.
		boolean a = fA.getFilterData().categoryBits==(short)2 ||
				fA.getFilterData().categoryBits==(short)4 || 
				fA.getFilterData().categoryBits==(short)8;
		
		boolean b =fB.getFilterData().categoryBits==(short)2 ||
				fB.getFilterData().categoryBits==(short)4 || 
				fB.getFilterData().categoryBits==(short)8;;
		return a||b;
	}

	@Override
	public Body spawnAdvancedParticle(ComponentSpawn mComponentSpawn,ComponentActor owner, BrushStage nstage, float x, float y) {
		return super.spawnAdvancedParticle(mComponentSpawn, owner, nstage, x, y);
	}

	/**
	 * With no scenario loaded the base class decides. Otherwise any file whose name contains "hud"
	 * gets the HUD stage whatever the scenario type, e.g. "level1_hud" in a MAINMENU scenario.
	 * Other files get SANTAStageSimulationGameplay0 only in a GAMEPLAY0 scenario and the base
	 * stage otherwise.
	 */
	@Override
	public ScenarioStage requestStageSimulation(Savefile file,
			DefinitionScenarioStageOptions options) {
		ScenarioStage selectedStage=null;
		if(StageManager.getScenario()==null){
			selectedStage = super.requestStageSimulation(file, options);
		}else{
			if(file.filename.contains("hud")){
				selectedStage = new SANTAStageSimulationGameplayHud0(file, options);
			}else{
				switch(StageManager.getScenario().tp){
				case GAMEPLAY0:
					selectedStage = new SANTAStageSimulationGameplay0(file, options);
					break;
				default:
					selectedStage = super.requestStageSimulation(file, options);
					break;
				}
			}
		}
		return selectedStage;
	}
	

	
	
	
}
