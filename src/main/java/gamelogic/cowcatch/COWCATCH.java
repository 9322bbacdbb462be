/*
 * Game-specific logic plugged into the ZaltaRo base. It names the tag and event enums, maps stage
 * ids to stage classes, and registers the shop actions for Kryo and the editor. It also handles
 * purchases, rewarded ads, notifications and the back button. Player cosmetics are stored as small
 * integers in the project config, and the static get/set pairs translate between those integers
 * and animation or skin names. Coins live under the "cowcatch_coins" key: purchases and rewards
 * raise them, and the shop actions spend them. Public static fields hold game state that any code
 * can read or change without an instance.
 */
package gamelogic.cowcatch;

import axl.actors.ComponentActor;
import axl.components.ComponentSpawn;
import axl.components.ComponentSpine;
import app.core.ClippedApplication;
import app.core.GameApplication;
import app.core.ProjectManager;
import app.core.SerializerRegistry;
import app.editor.ClippedFileType;
import axl.editor.io.AdUnit;
import axl.editor.io.DefinitionComponent;
import axl.enums.IAP_CONSTANTS;
import axl.spine.SpineAnimation;
import axl.spine.SpineEventListener;
import app.render.ClippedBatchStatus;
import axl.scenarios.ScenarioType;
import game.stages.BrushStage;
import game.stages.ScenarioStage;
import game.stages.StageManager;

import app.ads.api.NotificationAdapter;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.pay.PurchaseManagerConfig;
import com.badlogic.gdx.pay.PurchaseSystem;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;

import axl.components.GeneratorComponent;
import axl.actors.generators.sensors.ContactSensor;

import zaltaro.GameConfigBase;
import zaltaro.ZaltaRo;

import java.util.ArrayList;

public class COWCATCH extends ZaltaRo {

	/**
	 * CUSTOM ENUMS
	 */
	enum EVENTS {
		undefinedEvent
	}

	/**
	 * TAGS
	 */
	public enum TAGS {
		undefinedTag , player , player_wlocznia , enemy_normal , enemy_gold , enemy_doubleshoot , enemy_boss ,score_num ,
		score_num_best , coins_num , coins_sum , player_bottom , aktor_moneta , aktor_serduszko , hud_button_home ,
		hud_button_leaderboard , hud_button_share , hud_button_like , hud_button_disable_ads , hud_button_mute ,
		hud_button_rate , hud_button_pause , hud_button_resume, hud_button_tutorial  , 
		hud_button_rainbow , hud_power , hud_life , hud_rainbow , 
		player_sensor_ziemia , bohater , bohater_a ,bohater_b ,bohater_c ,bohater_d ,bohater_e ,
		player_rog , player_ozdobnik , life , power , rainbow , doublecoins , 
		player_life , player_power , player_rainbow , player_doublecoins,
		noads, restore, rog1, rog2, rog3, rog4, rog5, rog6, rog7, rog8, rog9, ozdobnik1, ozdobnik2, ozdobnik3, ozdobnik4, ozdobnik5, ozdobnik6, ozdobnik7, ozdobnik8, ozdobnik9,
		YES_QUESTION_ON_EXIT ,YES_QUESTION_ON_EXIT_DISABLED ,YES_QUESTION_ON_EXIT_TEXT, player_wlosy, player_ogien, player_ogien2, enemy_discomode , enemy_judemode ,enemy_judemode1,
		tlo_disco,kula_disco , mode_timer , angel_star, special_music
	}

	// ACHIEVEMENTY
	public static int zabiciWrogowie0 = 0;
	public static int zabiciWrogowie1 = 0;
	public static int zabiciWrogowie2 = 0;
	public static int zabiciWrogowie3 = 0;
	public static int zabiciWrogowie4 = 0;
	public static int zabiciWrogowie5 = 0;
	public static int zabiciSzefowie1 = 0;
	public static int zabiciSzefowie2 = 0;
	public static int zabiciSzefowie3 = 0;
	public static int zabiciSzefowie4 = 0;
	public static int zabiciSzefowie5 = 0;
	public static int zabiciSzefowie6 = 0;
	public static int zabiciSzefowie7 = 0;
	public static int zabiciSzefowie8 = 0;
	public static int zabiciSzefowie9 = 0;
	public static int zebraneGwiazdy = 0;
	public static int otwarcieSklepu = 0;

	/**
	 * Local notifications
	 */
	static final Array<NotificationAdapter.NotificationContent> notifications = new Array<>();

	/**
	 * The constructor hands the enum types to the inherited tagClass and eventClass fields and
	 * rebuilds the message pool. It then cancels pending notifications and schedules four new
	 * ones, each with a message drawn at random from the pool.
	 */
	public COWCATCH() {
		super();

		this.tagClass = TAGS.class;
		this.eventClass = EVENTS.class;

		// Without this clear, each construction would append another ten entries to the static
		// pool.
		notifications.clear();
		notifications.add( new NotificationAdapter.NotificationContent( "Kapow!" , "Embrace the madness!" ) );
		notifications.add( new NotificationAdapter.NotificationContent( "Kapow!" , "Embrace the madness... Again!" ) );
		notifications.add( new NotificationAdapter.NotificationContent( "Kapow!" , "Hey! You! There are still Space Sheep to get!" ) );
		notifications.add( new NotificationAdapter.NotificationContent( "Kapow!" , "Heil the Unicorn and sheep 'em all!" ) );
		notifications.add( new NotificationAdapter.NotificationContent( "Kapow!" , "Sheep to tough for you, aye?" ) );
		notifications.add( new NotificationAdapter.NotificationContent( "Kapow!" , "C'mon! The Unicorn is awaiting your orders!" ) );
		notifications.add( new NotificationAdapter.NotificationContent( "Kapow!" , "The madness is sad and alone and sad..." ) );
		notifications.add( new NotificationAdapter.NotificationContent( "Kapow!" , "Become the Unicorn again!" ) );
		notifications.add(
				new NotificationAdapter.NotificationContent( "Kapow!" , "Bring the wrath of the Horn upon your enemies!" ) );
		notifications.add( new NotificationAdapter.NotificationContent( "Kapow!" , "The Unicorn has a horn! Use it!" ) );

		// Pending notifications are cancelled before the four below are scheduled.
		ClippedApplication.instance.getScreen().getState().cancelAllNotifications();
		// triggers after 7 days
		NotificationAdapter.NotificationContent notification = notifications.get( MathUtils.random( 0 , notifications.size - 1 ) );
		ClippedApplication.instance.getScreen().getState().scheduleNotification( 3 ,
				604800000L , notification.body , notification.title );

		// triggers after 3 days
		notification = notifications.get( MathUtils.random( 0 , notifications.size - 1 ) );
		ClippedApplication.instance.getScreen().getState().scheduleNotification( 2 ,
				259200000L , notification.body , notification.title );

		// triggers after 30 days
		notification = notifications.get( MathUtils.random( 0 , notifications.size - 1 ) );
		ClippedApplication.instance.getScreen().getState().scheduleNotification( 4 ,
				2592000000L , notification.body , notification.title );

		// triggers after 1 day
		notification = notifications.get( MathUtils.random( 0 , notifications.size - 1 ) );
		ClippedApplication.instance.getScreen().getState().scheduleNotification( 1 ,
				86400000L , notification.body , notification.title );

	}



	/** Unlocks an achievement and saves the config. */
	public static void addAchievement(String play_id) {
		// Despite the name, this only forwards the id to the screen loader's onLevelStart and then
		// saves the config.
		ClippedApplication.instance.getScreen().getLoader().onLevelStart( play_id );
		ProjectManager.currentProject.getLogic().getConfig().save();
	}

	/**
	 * Returns "ruch" only while spacialMode is exactly 1 and specialTime is still positive; in
	 * every other state it returns "off".
	 */
	static String getPlayerHair() {
		if ( spacialMode == 1 && specialTime > 0 ) {
			return "ruch";
		}
		return "off";
	}

	/** @see #setPlayerHorn(String) */
	static String getPlayerHorn() {
		// Stored values 1..8 map to "rog2".."rog9"; 0, a missing key or any out-of-range number
		// falls to "rog1".
		switch ( ProjectManager.currentProject.getLogic().getConfig().getNumber( "cowcatch_player_horn" ) ) {
		case 1:
			return "rog2";
		case 2:
			return "rog3";
		case 3:
			return "rog4";
		case 4:
			return "rog5";
		case 5:
			return "rog6";
		case 6:
			return "rog7";
		case 7:
			return "rog8";
		case 8:
			return "rog9";
		default:
			return "rog1";
		}
	}

	/** @see #setPlayerSkin(String) */
	static String getPlayerSkin() {
		// Stored values 1..5 map to the lettered skins; any other value gives the base
		// "bondi-bohater".
		switch ( ProjectManager.currentProject.getLogic().getConfig().getNumber( "cowcatch_player_skin" ) ) {
		case 1:
			return "bondi-bohater_a";
		case 2:
			return "bondi-bohater_b";
		case 3:
			return "bondi-bohater_c";
		case 4:
			return "bondi-bohater_d";
		case 5:
			return "bondi-bohater_e";
		default:
			return "bondi-bohater";
		}
	}

	/** @see #setPlayerTail(String) */
	static String getPlayerTail() {
		// Same scheme as the horn: 1..8 give "ozdobnik2".."ozdobnik9", anything else gives
		// "ozdobnik1".
		switch ( ProjectManager.currentProject.getLogic().getConfig().getNumber( "cowcatch_player_tail" ) ) {
		case 1:
			return "ozdobnik2";
		case 2:
			return "ozdobnik3";
		case 3:
			return "ozdobnik4";
		case 4:
			return "ozdobnik5";
		case 5:
			return "ozdobnik6";
		case 6:
			return "ozdobnik7";
		case 7:
			return "ozdobnik8";
		case 8:
			return "ozdobnik9";
		default:
			return "ozdobnik1";
		}
	}

	/**
	 * Inverse of getPlayerHorn. For example, "rog4" stores 3, which getPlayerHorn reads back as
	 * "rog4". An unknown name leaves set at 0, which reads back as "rog1".
	 */
	static void setPlayerHorn(String string) {
		int set = 0;
		switch ( string ) {
		case "rog1":
			set = 0;
			break;
		case "rog2":
			set = 1;
			break;
		case "rog3":
			set = 2;
			break;
		case "rog4":
			set = 3;
			break;
		case "rog5":
			set = 4;
			break;
		case "rog6":
			set = 5;
			break;
		case "rog7":
			set = 6;
			break;
		case "rog8":
			set = 7;
			break;
		case "rog9":
			set = 8;
			break;
		}
		// The false flag is passed to setNumber, and persistence comes from the explicit save on
		// the next line.
		ProjectManager.currentProject.getLogic().getConfig().setNumber( "cowcatch_player_horn" , set , false );
		ProjectManager.currentProject.getLogic().getConfig().save();
	}

	/**
	 * Inverse of getPlayerSkin; the argument must carry the "bondi-" prefix, so a bare "bohater_a"
	 * matches no case and stores 0.
	 */
	static void setPlayerSkin(String string) {
		int set = 0;
		switch ( string ) {
		case "bondi-bohater":
			set = 0;
			break;
		case "bondi-bohater_a":
			set = 1;
			break;
		case "bondi-bohater_b":
			set = 2;
			break;
		case "bondi-bohater_c":
			set = 3;
			break;
		case "bondi-bohater_d":
			set = 4;
			break;
		case "bondi-bohater_e":
			set = 5;
			break;
		}
		ProjectManager.currentProject.getLogic().getConfig().setNumber( "cowcatch_player_skin" , set , false );
		ProjectManager.currentProject.getLogic().getConfig().save();
	}

	/**
	 * Inverse of getPlayerTail; unknown names store 0, which reads back as "ozdobnik1".
	 */
	static void setPlayerTail(String string) {
		int set = 0;
		switch ( string ) {
		case "ozdobnik1":
			set = 0;
			break;
		case "ozdobnik2":
			set = 1;
			break;
		case "ozdobnik3":
			set = 2;
			break;
		case "ozdobnik4":
			set = 3;
			break;
		case "ozdobnik5":
			set = 4;
			break;
		case "ozdobnik6":
			set = 5;
			break;
		case "ozdobnik7":
			set = 6;
			break;
		case "ozdobnik8":
			set = 7;
			break;
		case "ozdobnik9":
			set = 8;
			break;
		}
		ProjectManager.currentProject.getLogic().getConfig().setNumber( "cowcatch_player_tail" , set , false );
		ProjectManager.currentProject.getLogic().getConfig().save();
	}

	public static int player_hit;
	/**
	 * Both tracks stay null until onFinishedLoadingAssets fills them.
	 */
	public static Music soundDiscoMode;
	public static Music  soundJudeMode;

	@Override
	protected void configureStageClasses(ObjectMap<Integer,Class<?>> list) {
		list.put( 2 , COWCATCHStageSimulation.class );
		list.put( 3 , COWCATCHStageSimulationHud.class );
		list.put( 4 , COWCATCHStageBezFizyki.class );
		list.put( 5 , COWCATCHStagePlay.class );
		list.put( 6 , COWCATCHStagePopupQuestion.class );
	}

	@Override
	public boolean checkTransaction(String productId) {
		boolean productActivated = false;
		if ( PurchaseSystem.hasManager() || ProjectManager.isDevelopmentMode() ) {
			if ( productId != null ) {
				
				if ( PurchaseSystem.hasManager() ) {
					PurchaseSystem.getInformation( productId );
				}
			} else {
				productActivated = false;
			}
			if ( productId == null ) { return false; }
			// jest nabite
			String animacjaDostepnosci = "";
			if ( productId.equalsIgnoreCase( COWCATCH_IAP.iap_coins_pack1 ) ) {
				int aktualny = ProjectManager.currentProject.getLogic().getConfig().getNumber( "cowcatch_coins" , 0 );
				int przyrost = 400;
				int estymowany = aktualny + przyrost;
				ProjectManager.currentProject.getLogic().getConfig().setNumber( "cowcatch_coins" , estymowany , false );
				productActivated = true;
				animacjaDostepnosci = "jeden";
			} else {
				// This else only resets the flag for non-pack1 ids; the checks below can still set
				// it back to true.
				productActivated = false;
			}
			if ( productId.equalsIgnoreCase( COWCATCH_IAP.iap_coins_pack2 ) ) {
				int aktualny = ProjectManager.currentProject.getLogic().getConfig().getNumber( "cowcatch_coins" , 0 );
				int przyrost = 1000;
				int estymowany = aktualny + przyrost;
				ProjectManager.currentProject.getLogic().getConfig().setNumber( "cowcatch_coins" , estymowany , false );
				productActivated = true;
				animacjaDostepnosci = "dwa";
			}
			if ( productId.equalsIgnoreCase( COWCATCH_IAP.iap_coins_pack3 ) ) {
				int aktualny = ProjectManager.currentProject.getLogic().getConfig().getNumber( "cowcatch_coins" , 0 );
				int przyrost = 3000;
				int estymowany = aktualny + przyrost;
				ProjectManager.currentProject.getLogic().getConfig().setNumber( "cowcatch_coins" , estymowany , false );
				productActivated = true;
				animacjaDostepnosci = "trzy";
			}
			if ( productId.equalsIgnoreCase( COWCATCH_IAP.iap_coins_pack4 ) ) {
				int aktualny = ProjectManager.currentProject.getLogic().getConfig().getNumber( "cowcatch_coins" , 0 );
				int przyrost = 7000;
				int estymowany = aktualny + przyrost;
				ProjectManager.currentProject.getLogic().getConfig().setNumber( "cowcatch_coins" , estymowany , false );
				productActivated = true;
				animacjaDostepnosci = "cztery";
			}

			// Every non-null id reaches the save below, including ids that matched no product.
			GameConfigBase config = ProjectManager.currentProject.getLogic().getConfig();

			// Remove-ads sets its flag in the config's boolMap and calls addAchievement, which
			// also saves. It then tries to switch the shop's "noads" actor to the looping "owned"
			// animation.
			if ( productId.toString().equalsIgnoreCase( IAP_CONSTANTS.removeads.toString() ) ) {
				config.boolMap.put( IAP_CONSTANTS.removeads.toString() , true );
				addAchievement("ACHIEVEMENT_ID_PLACEHOLDER");
				// Any exception is swallowed, for example when the "uni-shop-hud" stage or its
				// tagged actor is not present. The purchase still counts as activated.
				try {
					ComponentSpine spineComponent = (ComponentSpine) ClippedApplication.instance.stageManager
							.findStage( "uni-shop-hud" ).getRoot().findActorByTag( TAGS.noads.toString() ).mExplosionSaveable
									.findComponent( ComponentSpine.class );
					spineComponent.anim.animationState.setAnimation( 0 , "owned" , true );
				} catch (Exception e) {

				}
				productActivated = true;
				animacjaDostepnosci = "noads";
			}

			config.save();

			// The chest effect plays only for recognised products. It is obtained with the "jeden"
			// animation, set at the origin at 0.3 scale, and then switched to the product's
			// animation, played once.
			if ( productActivated && animacjaDostepnosci.length() > 0 ) {
				SpineAnimation kufer = ClippedApplication.instance.resources.obtainAnimation( "bondi-skrzynia" , "jeden" ,
						true );
				kufer.setPosition( 0f , 0f );
				kufer.alpha = 1f;
				kufer.rootBone.setScale( 0.3f );
				kufer.animationState.addListener( new SpineEventListener() );
				kufer.animationState.setAnimation( 0 , animacjaDostepnosci , false );
			}

		}
		return productActivated;
	}

	/**
	 * Kept only in memory, so it resets on each launch; it limits the exit question to one back
	 * press per run.
	 */
	boolean displayed_questionPopup = false;

	@Override
	public void dispose() {
		super.dispose();
	}

	@Override
	public ObjectMap<String,String> getAdjustEvents() {
		ObjectMap<String,String> list = super.getAdjustEvents();
		if ( Gdx.app.getType() == Application.ApplicationType.Android ) {
			list.put( "ad_click" , "ADJUST_AD_CLICK_TOKEN" );
			list.put( "iap_purchase" , "ADJUST_IAP_PURCHASE_TOKEN" ); // iap
			list.put( "social_facebook" , "ADJUST_SOCIAL_FACEBOOK_TOKEN" ); // fb
		}
		return list;
	}

	@Override
	public void getDeclaredAdUnits(ObjectMap<String,AdUnit> list) {
		super.getDeclaredAdUnits( list );
	}

	@Override
	public PurchaseManagerConfig getPurchaseConfig() {
		return new COWCATCH_IAP();
	}

	@Override
	public void onBackPressed(BrushStage stage) {
		if ( StageManager.getScenario().tp == ScenarioType.MAINMENU ) {
			// first time
			if ( displayed_questionPopup == false
					// and is not after x days
					&& COWCATCHStagePopupQuestion.isAfterXdays( 4 ) == false
					// and is android
					&& Gdx.app.getType() == Application.ApplicationType.Android

			) {
				// Set before loading, so a second back press on the main menu falls through to the
				// exit branch.
				displayed_questionPopup = true;
				StageManager.loadScenario( ProjectManager.getCurrentProject().mScenarios.list.get( 9 ) , true );
			} else {
				// Stages are disposed and the batch is ended before Gdx.app.exit(), so nothing is
				// left open when the application closes.
				ClippedApplication.instance.stageManager.disposeAllStages();
				GameApplication.started = true;
				ClippedBatchStatus.endBatch();
				Gdx.app.exit();
			}
		} else if ( StageManager.getScenario().tp == ScenarioType.DEFAULT ) {
			ClippedApplication.instance.stageManager.disposeAllStages();
			GameApplication.started = true;
			ClippedBatchStatus.endBatch();
			Gdx.app.exit();
		} else {
			StageManager.loadScenario( ProjectManager.getCurrentProject().mScenarios.list.get( ProjectManager.currentProject.getAutostartScenarioIndex() ) ,
					true );
		}
	}

	@Override
	public void onFinishedLoadingAssets() {
		super.onFinishedLoadingAssets();
		// Runs after the base class finishes loading, so both mp3 files from the mfx data folder
		// should already be in the asset store when they are fetched here.
		soundDiscoMode = GameApplication.instance.assets.get( ProjectManager.getDataFile( ClippedFileType.mfx )
				.child( "funky.mp3" ).path() , com.badlogic.gdx.audio.Music.class );
		soundJudeMode = GameApplication.instance.assets.get( ProjectManager.getDataFile( ClippedFileType.mfx )
				.child( "jude_mode.mp3" ).path() , com.badlogic.gdx.audio.Music.class );
	}

	@Override
	public void onLoadEndStage(ScenarioStage stage) {
		// Only stages whose save file name contains "pepe-jumping" are checked. This method never
		// sets "cowcatch_firstplay", so the tutorial loads on every such stage while that value
		// stays at or below zero.
		if ( stage.getSaveFile().filename.contains( "pepe-jumping" ) ) {
			if ( ProjectManager.currentProject.getLogic().getConfig().getNumber( "cowcatch_firstplay" )
					// never played yet
					<= 0 ) {
				StageManager.loadScene( "uni-tutorial" , GameApplication.instance.playerBuild , null , -1 );
			}
		}
	}

	@Override
	public void onLoadProjectKryo(SerializerRegistry registerCustomKryoSerializables) {
		// Kryo ids must stay the same between writing and reading serialized data; changing one
		// breaks saved projects that contain these actions.
		registerCustomKryoSerializables.register( COWCATCHActionSkinPlayer.class , 8007 );
		registerCustomKryoSerializables.register( COWCATCHActionHornPlayer.class , 8008 );
		registerCustomKryoSerializables.register( COWCATCHActionTailPlayer.class , 8009 );
		registerCustomKryoSerializables.register( COWCATCHActionUpgradePlayer.class , 8010 );
	}

	@Override
	public void onRegisterClippedActions_custom() {
		// The same four action classes registered for Kryo above are offered as user actions after
		// the base ones.
		super.onRegisterClippedActions_custom();
		registeredUserActions.add( COWCATCHActionSkinPlayer.class );
		registeredUserActions.add( COWCATCHActionHornPlayer.class );
		registeredUserActions.add( COWCATCHActionTailPlayer.class );
		registeredUserActions.add( COWCATCHActionUpgradePlayer.class );
	}

	@Override
	public void onRegisterUserComponents(
			Array<Class<? extends DefinitionComponent>> componentsDefinitionList) {
	}

	@Override
	public void onRewarded(String rtype , int ramount) {
		int aktualny = ProjectManager.currentProject.getLogic().getConfig().getNumber( "cowcatch_coins" , 0 );
		int przyrost = ramount;
		int estymowany = aktualny + przyrost;
		ProjectManager.currentProject.getLogic().getConfig().setNumber( "cowcatch_coins" , estymowany , false );
		ProjectManager.currentProject.getLogic().getConfig().save();
		// efekt wizualny
		SpineAnimation moneta = ClippedApplication.instance.resources.obtainAnimation( "karol-moneta" ,
				"karol-moneta" , true );
		moneta.animationState.addListener( new SpineEventListener() );
		moneta.setPosition( 0f , 0f );
		moneta.setLifetime( 2f );
		moneta.animationState.setAnimation( 0 , "animation" , false );
	}

	@Override
	public void onStartContactGenerator(GeneratorComponent generatorComponent ,
			ContactSensor sensorA , BrushStage sensorASourceStage , Contact sensorAcontact , ContactSensor sensorB) {
	}

	@Override
	public Body spawnAdvancedParticle(ComponentSpawn spawnComponent ,
			ComponentActor actorComponent , BrushStage stage , float worldX , float worldY) {
		return super.spawnAdvancedParticle( spawnComponent , actorComponent , stage , worldX , worldY );
	}

	/**
	 * Public mutable lists shared across the game; only their declarations appear here.
	 */
	public static ArrayList<Integer> enemiesList = new ArrayList<Integer>();
	public static ArrayList<Integer> enemiesListCount = new ArrayList<Integer>();

	public static int enemiesCount = 0;
	public static int playTime = 0;
	// DOUBLE POINTS
	public static float doublePoint = 0;
	public static int unicornFire = 0;
	public static float specialTime = 0;

	/**
	 * Read by getPlayerHair together with specialTime: the hair shows "ruch" only while this is 1
	 * and specialTime is above zero.
	 */
	public static int spacialMode = 0;

	private boolean interestialOnExitDisplayed = false;

}
