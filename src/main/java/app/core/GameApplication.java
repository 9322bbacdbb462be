/*
 * Sets up and runs the application shell shared by the editor and the player build. The
 * constructor fixes the build mode, builds one Gson with adapters for the serialized interface
 * types and fills the list of game logic classes. create() builds the renderers, fonts and asset
 * stores, plus the registries of joints, contact actions, actions, components and events. render()
 * ages pooled timed entries before advancing the loaded project's logic. The single instance is
 * published in the static field instance and read by static helpers such as createSkin(), and
 * create() must have run before dispose() or createSkin() are used.
 */
package app.core;

import axl.actors.ClippedMultiplayerEvent;
import axl.actors.Event;
import axl.actors.EventListener;
import axl.actors.EventSensorable;
import axl.actors.EventSignalInt;
import axl.actors.EventTargetSwitch;
import axl.actors.actions.ActionAdsBanner;
import axl.actors.actions.ActionAdsDisplay;
import axl.actors.actions.ActionAdsRewarded;
import axl.actors.actions.ActionCameraZoom;
import axl.actors.actions.ActionFacebookInvite;
import axl.actors.actions.ActionFacebookLogin;
import axl.actors.actions.ActionFacebookLoginChecker;
import axl.actors.actions.ActionFacebookNativeOpen;
import axl.actors.actions.ActionFacebookShare;
import axl.actors.actions.ActionGPGS_SignInOut;
import axl.actors.actions.ActionGPGS_showLeaderBoard;
import axl.actors.actions.ActionGameServicesLogin;
import axl.actors.actions.ActionGameServicesLogout;
import axl.actors.actions.ActionGameServicesShowAchievementsNative;
import axl.actors.actions.ActionGameServicesShowLeaderboardNative;
import axl.actors.actions.ActionGameServicesShowLeaderboardsNative;
import axl.actors.actions.ActionMuteSwitch;
import axl.actors.actions.ActionNetworkQuery;
import axl.actors.actions.ActionRateAppPrompt;
import axl.actors.actions.ActionScenarioSwitch;
import axl.actors.actions.ActionShowShareResult;
import axl.actors.actions.ActionStageChangeState;
import axl.actors.actions.ActionStageRegister;
import axl.actors.actions.ActionStageUnregister;
import axl.actors.actions.ActionStagesReload;
import axl.actors.actions.ActorFollowCameraAction;
import axl.actors.actions.CameraFollowActorAction;
import axl.actors.actions.ClippedAction;
import axl.actors.actions.ClippedActionAnalyticsTrackerEvent;
import axl.actors.actions.ClippedActionAnalyticsTrackerEventGA;
import axl.actors.actions.ClippedActionAnalyticsTrackerSendViewGA;
import axl.actors.actions.ClippedActionBodyChange;
import axl.actors.actions.ClippedActionCleanListeners;
import axl.actors.actions.ClippedActionClearActions;
import axl.actors.actions.ClippedActionComponentRenderSet;
import axl.actors.actions.ClippedActionFollowActor;
import axl.actors.actions.ClippedActionListAction;
import axl.actors.actions.ClippedActionOpenURI;
import axl.actors.actions.ClippedActionOpenURIConstants;
import axl.actors.actions.ClippedActionRegisterGestureListener;
import axl.actors.actions.ClippedActionRestorePurchases;
import axl.actors.actions.ClippedActionSpineConfigureTracks;
import axl.actors.actions.ClippedActionSpineSetAnimation;
import axl.actors.actions.ClippedActionTimeModifierTween;
import axl.actors.actions.ClippedAlphaAction;
import axl.actors.actions.ClippedCameraRotateByAction;
import axl.actors.actions.ClippedCameraRotateToAction;
import axl.actors.actions.ClippedColorAction;
import axl.actors.actions.ClippedConditionGenerator;
import axl.actors.actions.ClippedDelayAction;
import axl.actors.actions.ClippedDelayDelegateAction;
import axl.actors.actions.ClippedFXRequestGlobalParticleEffect;
import axl.actors.actions.ClippedFireEventAction;
import axl.actors.actions.ClippedFireEventSignalMultiplayer;
import axl.actors.actions.ClippedMoveByAction;
import axl.actors.actions.ClippedMoveToAction;
import axl.actors.actions.ClippedMusicVolumeChanger;
import axl.actors.actions.ClippedPlayMusicAction;
import axl.actors.actions.ClippedPlaySoundAction;
import axl.actors.actions.ClippedPlaySoundActionTemporal;
import axl.actors.actions.ClippedPlaySoundPlaylistAction;
import axl.actors.actions.ClippedRemoveActorOwner;
import axl.actors.actions.ClippedRemoveJointsLocal;
import axl.actors.actions.ClippedRotateByAction;
import axl.actors.actions.ClippedRotateToAction;
import axl.actors.actions.ClippedScaleByAction;
import axl.actors.actions.ClippedScaleToAction;
import axl.actors.actions.ClippedTouchableAction;
import axl.actors.actions.ClippedTweenComponentExecuteAction;
import axl.actors.actions.ClippedTweenMoveOnPath;
import axl.actors.actions.ClippedVisibleAction;
import axl.actors.baseClippedGameEvent;
import axl.actors.generators.actionsPhysics.GeneratorAction_Exit;
import axl.actors.generators.actionsPhysics.GeneratorAction_Tween;
import axl.actors.generators.actionsPhysics.GeneratorAction_WindModifier;
import axl.actors.generators.actionsPhysics.PhysicsAction_BodyTypeChanger;
import axl.actors.generators.actionsPhysics.PhysicsAction_DestroyBody;
import axl.actors.generators.actionsPhysics.PhysicsAction_ForceApplier;
import axl.actors.generators.actionsPhysics.PhysicsAction_GravityScaleChanger;
import axl.actors.generators.actionsPhysics.PhysicsAction_JointDistance;
import axl.actors.generators.actionsPhysics.PhysicsAction_JointModifier;
import axl.actors.generators.actionsPhysics.PhysicsAction_JointRevolute;
import axl.actors.generators.actionsPhysics.PhysicsAction_JointRope;
import axl.actors.generators.actionsPhysics.PhysicsAction_LayerBuild;
import axl.actors.generators.actionsPhysics.PhysicsAction_LayerBuildConstantRate;
import axl.actors.generators.actionsPhysics.PhysicsAction_LinearImpulse;
import axl.actors.generators.actionsPhysics.PhysicsAction_RemoveJoints;
import axl.actors.generators.actionsPhysics.PhysicsAction_changeComponentGeneratorState;
import axl.actors.generators.actionsPhysics.PhysicsContactAction;
import axl.actors.generators.sensors.ICollisionSensor;
import axl.components.ComponentCameraFollowActor;
import axl.components.ComponentCut;
import axl.components.ComponentDestructible;
import axl.components.ComponentDestructiblePolygon;
import axl.components.ComponentGeneratorActionClipped;
import axl.components.ComponentGeneratorAction_Collect;
import axl.components.ComponentGeneratorBouyancy;
import axl.components.ComponentGeneratorGravity;
import axl.components.ComponentGeneratorPhysicsAction;
import axl.components.ComponentGeneratorWind;
import axl.components.ComponentGeometry;
import axl.components.ComponentGravityAccelerometer;
import axl.components.ComponentImportPrefabComponents;
import axl.components.ComponentInput;
import axl.components.ComponentInputAction;
import axl.components.ComponentLevelLister;
import axl.components.ComponentLightChain;
import axl.components.ComponentLightCone;
import axl.components.ComponentLightDirectional;
import axl.components.ComponentLightPoint;
import axl.components.ComponentPhysics;
import axl.components.ComponentPhysicsBridge;
import axl.components.ComponentPhysicsSoftBody;
import axl.components.ComponentPurchaseItem;
import axl.components.ComponentRenderBase;
import axl.components.ComponentRenderableAnimation;
import axl.components.ComponentRenderableJoint;
import axl.components.ComponentRenderableMeshOutline;
import axl.components.ComponentRenderableMeshPath;
import axl.components.ComponentRenderableParticle;
import axl.components.ComponentRenderablePolygon;
import axl.components.ComponentRenderablePolygonMin;
import axl.components.ComponentRenderablePolygonOutline;
import axl.components.ComponentRenderablePolygonRepeat;
import axl.components.ComponentRenderableSoftBody;
import axl.components.ComponentRenderableSprite;
import axl.components.ComponentSpawn;
import axl.components.ComponentSpine;
import axl.components.ComponentSwitcher;
import axl.components.ComponentWorldListerText;
import axl.components.Component_Text;
import axl.components.GeneratorComponent;
import app.editor.ClippedFileType;
import axl.editor.io.DefinitionComponent;
import axl.editor.io.DefinitionNull;
import axl.editor.io.DefinitionProject;
import axl.editor.io.GeneratorComponentAdapter;
import axl.editor.io.InterfaceAdapter;
import axl.editor.io.MaterialDefinition;
import axl.editor.io.SerializedDefinition;
import axl.editor.io.SerializedElement;
import axl.editor.io.SerializedEntry;
import axl.editor.io.SerializedItem;
import axl.editor.io.SerializedProperty;
import axl.editor.io.ShapeAdapter;
import axl.editor.io.SoundMaterial;
import axl.editor.io._SharedDefinition;
import axl.effects2.ShaderCache;
import axl.effects2.SoundManager;
import axl.pool.PointPool;
import axl.pool.Polyline;
import axl.pool.PolylinePool;
import axl.pool.SegmentPool;
import axl.spine.SpineManager;
import app.ads.AdService;
import app.render.ClippedBatch;
import app.render.RenderBundle;
import app.utils.Marker;
import app.utils.PoolRegistry;
import game.stages.StageEditor;
import game.stages.StageManager;
import com.geom.shape.Path.Segment;
import triangulation.Triangulator;
import box2d.serialization.PhysicsShapeExclusion;
import zaltaro.ZaltaRo;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.loaders.TextureLoader;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.physics.box2d.JointDef;
import com.badlogic.gdx.physics.box2d.Shape;
import com.badlogic.gdx.physics.box2d.joints.DistanceJoint;
import com.badlogic.gdx.physics.box2d.joints.FrictionJoint;
import com.badlogic.gdx.physics.box2d.joints.GearJoint;
import com.badlogic.gdx.physics.box2d.joints.MotorJoint;
import com.badlogic.gdx.physics.box2d.joints.PrismaticJoint;
import com.badlogic.gdx.physics.box2d.joints.PulleyJoint;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJoint;
import com.badlogic.gdx.physics.box2d.joints.RopeJoint;
import com.badlogic.gdx.physics.box2d.joints.WeldJoint;
import com.badlogic.gdx.physics.box2d.joints.WheelJoint;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.TimeUtils;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonRenderer;
import com.esotericsoftware.spine.SkeletonRendererDebug;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import gamelogic.bounce.BOUNCE;
import gamelogic.cartoon.v1.CARTOON_A;
import gamelogic.catchthedragon.LogicCatchTheDragon;
import gamelogic.chickenjump.CHICKENJUMP;
import gamelogic.cowcatch.COWCATCH;
import gamelogic.demo.LogicDemo;
import gamelogic.fishfly.FISHFLY;
import gamelogic.knights.LogicKnights;
import gamelogic.ouch.LogicOuch;
import gamelogic.paytowin.PTW;
import gamelogic.rondo.RONDO;
import gamelogic.rondomultiplayer.RMP;
import gamelogic.rotato.ROTATO;
import gamelogic.santa.SANTA;
import gamelogic.supercut.SC;
import gamelogic.tapfighers.TAPFIGHERS;

import java.lang.reflect.Modifier;

public abstract class GameApplication extends ScreenApplication {
	
	/**
	 * Set by the constructor to the newest GameApplication, so static helpers such as createSkin()
	 * and the pool lookup in render() reach the object built last.
	 */
	public static GameApplication instance;

	/**
	 * Gates the one-time setup in create(): while false, create() builds the batches, shape
	 * renderer, shader cache, default font, skeleton renderers and editor assets; when true it
	 * skips all of them and keeps the existing ones.
	 */
	public static boolean initialized = false;
	/**
	 * When true, ensureProjectLoaded() shows a system message on the editor stage each time it
	 * finds no project loaded.
	 */
	public static boolean warnIfNotLoaded = true;
	/**
	 * Seconds summed from each frame's delta; render() only adds to it.
	 */
	public static float elapsedTime = 0f;
	/**
	 * Reset to zero at the start of every render(), before the superclass draws.
	 */
	public static int drawCalls = 0;
	public static boolean started = false;
	public static boolean inputBlocked = false;

	
	/**
	 * smallFont and largeFont are generated only when playerBuild is false, and dispose() disposes
	 * them only in that case.
	 */
	public BitmapFont smallFont;
	public BitmapFont largeFont;
	public Texture editorBackground;
	public Texture editorLogo;
	
	public TextureRegion defaultRegion;
	
	//Services
	public AssetRegistry assets;
	/**
	 * Replaced by a new SpineManager on every create() call; disposed in dispose() only if
	 * present.
	 */
	public SpineManager resources;
	public RenderBundle sceneRenderer;
	public SkeletonRenderer skeletonRenderer;
	public SkeletonRendererDebug skeletonDebugRenderer;
	public FrameState frameState;
	/**
	 * Marked transient, so the Gson built in the constructor skips it; create() rebuilds the list
	 * on each call.
	 */
	public transient Array<Class<? extends ClippedAction>> actionClasses;
	public SkeletonData skeletonData;
	private ShaderCache shaderCache;

	/**
	 * Loaded as arial through the asset registry during the first-time setup in create(). It
	 * becomes the default-font of the player skin and is disposed on its own in dispose().
	 */
	public BitmapFont defaultFont;

	/**
	 * Set only through setScreen() and disposed without a null check, so dispose() needs
	 * setScreen() to have run first.
	 */
	AdService screen2;
	public boolean created;
	protected float accumulator;
	/**
	 * Nanosecond stamp taken in create() and used to report how long the editor asset load took.
	 */
	protected Long startNanos;
	
	public Viewport viewport;
	public ShapeRenderer shapeRenderer;
	public ClippedBatch quadRenderer;
	public PolygonSpriteBatch polygonBatch;
	public SpriteBatch spriteBatch;

	public Array<Class<? extends DefinitionComponent>> componentClasses;
	public Array<Class<? extends Event>> eventClasses;
	/**
	 * Sprite capacity handed to the ClippedBatch built in create().
	 */
	int maxSprites = 9000;

	public ProjectManager taskQueue = new ProjectManager();

	String label = "";
	/**
	 * Each render() frees every point still active in this pool, after super.render() has run.
	 */
	public PointPool actionPool = new PointPool();

	public PoolRegistry utilities = new PoolRegistry();
	/**
	 * Each active Segment's t is a countdown in seconds: render() lowers it by the frame delta and
	 * frees the entry once it reaches zero or below.
	 */
	public SegmentPool timedEffects = new SegmentPool();
	/**
	 * Each active Polyline's tension is used as a countdown in seconds, lowered by the frame delta
	 * in render() and freed at zero or below.
	 */
	public PolylinePool delayedActions = new PolylinePool();
	/**
	 * Filled by the constructor; the generic bound types every entry as a subclass of ZaltaRo.
	 */
	public Array<Class<? extends ZaltaRo>> logicClasses = new Array<Class<? extends ZaltaRo>>();
	/**
	 * Raw Class list. create() appends Marker and the Box2D joint classes to this
	 * field-initialized list instead of replacing it, unlike the other registry lists it rebuilds.
	 */
	public Array<Class> jointClasses  = new Array<Class>();
	/**
	 * Holds instances, not classes, one per contact action. create() recreates it on each call,
	 * and being transient it is skipped by the Gson built in the constructor.
	 */
	public transient Array<PhysicsContactAction> physicsActions = new Array<PhysicsContactAction>();
	
	
	/**
	 * Releases resources roughly in reverse of creation: fonts, then the loaded project, the asset
	 * and Spine stores, sounds, stages and finally the ad screen. assets and screen2 are used
	 * without null checks, so create() and setScreen() must both have run before this.
	 */
	@Override
	public void dispose() {
		super.dispose();
		if(defaultFont!=null){
			defaultFont.dispose();
		}
		
		// Mirrors the branch in create() that generates these two fonts only for editor builds.
		if(!playerBuild){
			smallFont.dispose();
			largeFont.dispose();
		}

		// The project's logic is disposed before the project that owns it.
		if(isProjectLoaded()){
			ProjectManager.getCurrentProject().getLogic().dispose();
			ProjectManager.getCurrentProject().dispose();
		}
		assets.dispose();
		if(resources!=null){
			resources.dispose();
		}
		
		if(resourceCache!=null){
			resourceCache.dispose();
		}
		
		if(stageManager!=null){
			stageManager.dispose();
		}
		screen2.dispose();
		
	}
	
	public boolean paused = false;


	/**
	 * Resets the draw counter, lets the superclass render, then ages the timed entries, returns
	 * all action points and advances elapsedTime. Last, it steps the loaded project's logic with
	 * the frame delta.
	 */
	@Override
	public void render() {
		drawCalls = 0;
		super.render();

		//Clear effect results
		float delta = Gdx.graphics.getDeltaTime();
		
		// Walks backwards so that removing the entry at index i leaves the indices still to visit
		// unchanged. Example: with t = 0.04 and a delta of 0.016 per frame, t goes 0.024, 0.008,
		// then -0.008, so the entry is freed and removed on the third frame.
		if(timedEffects.active.size>0){
			for (int index = timedEffects.active.size - 1; index >= 0; index--) {

				//Now update the time and free if expired
				Segment w = timedEffects.active.get(index);
				w.t -= delta;
				if (w.t <= 0f) {
					
					timedEffects.free(w);
					// removeValue with true compares by identity, so only this exact Segment
					// leaves the active list.
					timedEffects.active.removeValue(w, true);
				}
			}
		}
		
		// Reads the pool through the static instance rather than this object; the two are the same
		// only when this is the latest GameApplication built.
		PointPool pool = instance.actionPool;
		// Frees every active point regardless of when it was taken, again walking from the end.
		for (int index = pool.active.size - 1; index >= 0; index--) {
			pool.freePoint(pool.active.get(index));
		}
		
		for (int index = delayedActions.active.size - 1; index >= 0; index--) {
			Polyline w = delayedActions.active.get(index);
			// tension is decremented like a timer; at zero or below the entry goes back through
			// freeItem.
			w.tension-=delta;
			if(w.tension<=0){
				delayedActions.freeItem(w);
			}
		}
		
		
		//Instance level elapsed time
		elapsedTime += Gdx.graphics.getDeltaTime();
		
		//Updates the currently running game
		if(GameApplication.isProjectLoaded()){
			// Logic advances once per render() by the frame delta, after the pools are aged, and
			// only while a project is loaded.
			ProjectManager.currentProject.getLogic().act(Gdx.graphics.getDeltaTime());
		}
	}


		
	public com.badlogic.gdx.utils.StringBuilder builder = new com.badlogic.gdx.utils.StringBuilder();
	
	/**
	 * True for the player build and false when the editor is enabled. create(), dispose() and
	 * createSkin() branch on it.
	 */
	public final boolean playerBuild;

	public Triangulator triangulator;


	
	/**
	 * Builds the state that needs no graphics objects: the serializer registry, the Gson instance,
	 * the pools, the sound manager and the logic class list. Batches, fonts and assets are left to
	 * create().
	 */
	public GameApplication() {
		super();
		started = false;
		// Publishing the instance here makes it visible to static helpers from construction on,
		// before create() runs.
		instance = this;
		// playerBuild is final and follows ClippedApplication.editorEnabled as it is when the
		// application is built: the editor start sets that flag first.
		playerBuild = !ClippedApplication.editorEnabled;
		triangulator = new Triangulator();
		
		// initializer is created here, but its initRegistrations() runs only at the end of
		// create(). The Gson below skips static, transient and volatile fields and writes NaN and
		// infinities instead of rejecting them. It writes null fields explicitly and applies
		// PhysicsShapeExclusion in both directions. registerTypeAdapter binds each adapter to that
		// exact declared type, so fields typed as one of these interfaces or bases go through it.
		// The DefinitionComponent adapter is an anonymous subclass, which keeps its type argument
		// readable at runtime through its generic superclass.
		initializer = new SerializerRegistry();
		//Skip static, transient and volatile fields
		gson = new GsonBuilder().excludeFieldsWithModifiers(Modifier.STATIC, Modifier.TRANSIENT, Modifier.VOLATILE).serializeSpecialFloatingPointValues().registerTypeAdapter(Shape.class, new ShapeAdapter())
				.addSerializationExclusionStrategy(new PhysicsShapeExclusion()).addDeserializationExclusionStrategy(new PhysicsShapeExclusion())
				.registerTypeAdapter(SerializedDefinition.class, new InterfaceAdapter()).registerTypeAdapter(SerializedItem.class, new InterfaceAdapter())
				.registerTypeAdapter(ICollisionSensor.class, new InterfaceAdapter())
				.registerTypeAdapter(SerializedProperty.class, new InterfaceAdapter()).registerTypeAdapter(DefinitionNull.class, new InterfaceAdapter())
				.registerTypeAdapter(_SharedDefinition.class, new InterfaceAdapter()).registerTypeAdapter(JointDef.class, new InterfaceAdapter())
				.registerTypeAdapter(EventListener.class, new InterfaceAdapter())
				.registerTypeAdapter(GeneratorComponent.class, new GeneratorComponentAdapter())
				.registerTypeAdapter(PhysicsContactAction.class, new InterfaceAdapter())
				.registerTypeAdapter(SerializedElement.class, new InterfaceAdapter())
				.registerTypeAdapter(ClippedAction.class, new InterfaceAdapter())
				.registerTypeAdapter(DefinitionComponent.class, new InterfaceAdapter<DefinitionComponent>() {})
				.registerTypeAdapter(SerializedEntry.class, new InterfaceAdapter()).registerTypeAdapter(Event.class, new InterfaceAdapter())
				// The project's material lists hold these interfaces.
				.registerTypeAdapter(MaterialDefinition.class, new InterfaceAdapter()).registerTypeAdapter(SoundMaterial.class, new InterfaceAdapter())
				.serializeNulls().create();

		utilities = new PoolRegistry();
		actionPool = new PointPool();
		// The sound manager exists from construction on; the stage manager from create() on, as
		// its loader stage needs the graphics. dispose() null-checks both.
		resourceCache = new SoundManager();

		// Sixteen logic classes, kept in the order added here.
		logicClasses.add(RONDO.class);
		logicClasses.add(LogicKnights.class);
		logicClasses.add(LogicOuch.class);
		logicClasses.add(LogicDemo.class);
		logicClasses.add(SANTA.class);
		logicClasses.add(BOUNCE.class);
		logicClasses.add(LogicCatchTheDragon.class);
		logicClasses.add(ROTATO.class);
		logicClasses.add(CARTOON_A.class);
		logicClasses.add(FISHFLY.class);
		logicClasses.add(COWCATCH.class);
		logicClasses.add(CHICKENJUMP.class);
		logicClasses.add(TAPFIGHERS.class);
		logicClasses.add(SC.class);
		logicClasses.add(RMP.class);
		logicClasses.add(PTW.class);
	}
	
	public SoundManager resourceCache;
	public StageManager stageManager;
	public SerializerRegistry initializer;
	public Gson gson;
	
	/**
	 * Left to each concrete subclass to implement.
	 */
	public abstract void initGame();
	
	/**
	 * Calls three hooks on the project's listener in a fixed order: particles first, then
	 * components (passed null), then actions.
	 */
	public static void registerProjectListeners(DefinitionProject project) {
		//Register user defined advanced particles
		project.mGameListener.onRegisterUserAdvancedParticles_custom();
		//Register user defined components
		project.mGameListener.onRegisterUserComponents(null);
		//Register user defined actions
		project.mGameListener.onRegisterClippedActions_custom();
	}
	
	/**
	 * final, so subclasses cannot change how the AdService is stored; dispose() later disposes
	 * whatever was set here.
	 */
	public final void setScreen(AdService game) {
		this.screen2 = game;
	}

	/**
	 * True exactly when ProjectManager.currentProject is non-null; no other state is checked.
	 */
	public static boolean isProjectLoaded(){
		return ProjectManager.currentProject!=null;
	}
	
	/**
	 * Returns true only when a project is loaded. With no project and warnIfNotLoaded true, it
	 * shows a message on StageEditor.instance and returns false; with warnings off it returns
	 * false without a message. For a loaded project the first test fails because
	 * !isProjectLoaded() is false, so the else-if sets the result to true.
	 */
	public static boolean ensureProjectLoaded(){
		boolean result = false;
		if(!isProjectLoaded() && warnIfNotLoaded){
			StageEditor.instance.showSystemMessage("Project not loaded.");
		}
		else if(ProjectManager.currentProject!=null){
			result = true;
		}
		return result;
	}
	
	/**
	 * Builds a new TextureAtlas and Skin on each call and hands the Skin to the caller. The editor
	 * build reads the bundled editor skin files, while the player build reads the autoskins data
	 * folder. In the editor it needs smallFont, and in the player defaultFont, both of which
	 * create() provides.
	 */
	public static Skin createSkin() {
		Skin skin = null;

		//Quick check to see if we are in the editor or not
		if (instance.playerBuild == false) {
			TextureAtlas atlas = new TextureAtlas(("editor/skin/uiskin.atlas"));
			 skin = new Skin(Gdx.files.internal("editor/skin/uiskin.json"), atlas) {
				@Override
				public void load(FileHandle skinFile) {
					// Added before super.load() because the JSON is parsed inside that call;
					// adding it afterwards would be too late for styles that name default-font.
					add ("default-font", instance.smallFont, BitmapFont.class);
					super.load(skinFile);
				}
			};

		} else{ 
			//Player build uses the autoskins from the project data
			ProjectManager.getDataFile(ClippedFileType.autoskins);
			TextureAtlas atlas = new TextureAtlas(ProjectManager.getDataFile(ClippedFileType.autoskins).child("uiskin.atlas"));			 
			 skin = new Skin(ProjectManager.getDataFile(ClippedFileType.autoskins).child("uiskin.json"),atlas) {
				@Override
				public void load(FileHandle skinFile) {
					// Same ordering as the editor skin, but with the project's default font, since
					// the editor fonts do not exist in a player build.
					add ("default-font", instance.defaultFont, BitmapFont.class);
					super.load(skinFile);
				}
			};
		} 


		return skin;
	}
	
	public final AdService getScreen() {
		return screen2;
	}

	/**
	 * Every call makes a new StageManager, AssetRegistry and SpineManager, and rebuilds the
	 * action, component, event and contact action lists. The batches, shape renderer, shader
	 * cache, default font and skeleton renderers are built only while initialized is false.
	 */
	@Override
	public void create() {
		ClippedApplication.logMessage(this.getClass().getSimpleName() + ".create()");

		created = true;
		stageManager = new StageManager();
		if (!GameApplication.initialized) {
			// Sized by maxSprites, 9000.
			this.quadRenderer = new ClippedBatch(maxSprites);
			this.polygonBatch = new PolygonSpriteBatch();
			// SpriteBatch with room for 100 sprites; the overridden begin() and end() only
			// delegate to the superclass.
			this.spriteBatch = new SpriteBatch(100) {
				@Override
				public void begin() {
					super.begin();
				}

				@Override
				public void end() {
					super.end();
				}
			};
			
			// Blending is switched on with source alpha and one minus source alpha before each
			// begin(), and off after each end(). Shape colours with alpha below one therefore draw
			// translucent, and the GL blend state is left disabled for whatever draws next.
			this.shapeRenderer = new ShapeRenderer() {
				public void begin(ShapeType type) {
					Gdx.gl.glEnable(GL20.GL_BLEND);
					Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
					super.begin(type);
				}

				public void end() {
					super.end();
					Gdx.gl.glDisable(GL20.GL_BLEND);
				}
			};

		}

		startNanos = TimeUtils.nanoTime();

		Texture.setAssetManager(assets);

		//Reset assets completely so we are definitely empty
		assets = new AssetRegistry();
		// Like assets, replaced on every call rather than only in the first-time setup.
		resources = new SpineManager();

		if (GameApplication.initialized == false) {
			shaderCache = new ShaderCache();
			
			// Depends on the new AssetRegistry assigned just above, so it must stay after that
			// reassignment.
			defaultFont = assets.loadFont("arial");

			skeletonRenderer = new SkeletonRenderer();
			// Shares the shapeRenderer built in the first setup block, so that block must run
			// before this one.
			skeletonDebugRenderer = new SkeletonRendererDebug(shapeRenderer);
			sceneRenderer = new RenderBundle();

			//Load Editor resources here if needed
			if (playerBuild == false) {
				Gdx.app.debug("CLIP.2D", "Loading assets for Editor");

				// One generator yields both editor fonts, at 11 and 19 pixels. It is disposed once
				// both exist; the generated fonts stay usable after that.
				FreeTypeFontGenerator generator = new FreeTypeFontGenerator(Gdx.files.internal("editor/arial.ttf"));
				FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
				parameter.size = 11;
				smallFont = generator.generateFont(parameter);
			
				// Markup lets colour tags inside strings drawn with this font switch colour
				// inline.
				smallFont.getData().markupEnabled = true;

				parameter.size = 19;
				largeFont = generator.generateFont(parameter);
			
				largeFont.getData().markupEnabled = true;

				generator.dispose();

				//Load and wait
				TextureLoader.TextureParameter param = new TextureLoader.TextureParameter();
				// Repeat wrap on both axes lets these textures tile when drawn with texture
				// coordinates beyond the 0 to 1 range.
				param.wrapU = Texture.TextureWrap.Repeat;
				param.wrapV = Texture.TextureWrap.Repeat;

				assets.load("editor/editor_bg.png", Texture.class, param);
				assets.load("editor/editor_logo.png", Texture.class, param);

				// Blocks until both textures are loaded, so the get() calls below find them.
				assets.finishLoading();

				editorBackground = assets.get("editor/editor_bg.png");
				editorLogo = assets.get("editor/editor_logo.png");

				// Elapsed nanoseconds over 1e9 gives seconds, e.g. 250,000,000 ns logs 0.25. The
				// span starts at startNanos, so it also covers the font generation above.
				Gdx.app.debug("CLIP.2D", "- Finished - Loading Editor assets took: " + (TimeUtils.nanoTime() - startNanos) / 1000000000f);
			}


		}

		// Marker is listed first, ahead of the ten Box2D joint classes.
		jointClasses.add(Marker.class);
		jointClasses.add(DistanceJoint.class);
		jointClasses.add(FrictionJoint.class);
		jointClasses.add(GearJoint.class);
		jointClasses.add(MotorJoint.class);
		jointClasses.add(PrismaticJoint.class);
		jointClasses.add(PulleyJoint.class);
		jointClasses.add(RevoluteJoint.class);
		jointClasses.add(RopeJoint.class);
		jointClasses.add(WeldJoint.class);
		jointClasses.add(WheelJoint.class);
	
		// The previous list is dropped and seventeen new action instances are added in this order.
		physicsActions = new Array<PhysicsContactAction>();
		physicsActions.add(new ComponentGeneratorAction_Collect());
		physicsActions.add(new PhysicsAction_DestroyBody());
		physicsActions.add(new GeneratorAction_Exit());
		physicsActions.add(new PhysicsAction_LinearImpulse());
		physicsActions.add(new PhysicsAction_changeComponentGeneratorState());
		physicsActions.add(new PhysicsAction_JointModifier());
		physicsActions.add(new GeneratorAction_WindModifier());
		physicsActions.add(new GeneratorAction_Tween());
		physicsActions.add(new PhysicsAction_JointRevolute());
		physicsActions.add(new PhysicsAction_JointRope());
		physicsActions.add(new PhysicsAction_JointDistance());
		physicsActions.add(new PhysicsAction_RemoveJoints());
		physicsActions.add(new PhysicsAction_BodyTypeChanger());
		physicsActions.add(new PhysicsAction_GravityScaleChanger());
		physicsActions.add(new PhysicsAction_LayerBuild());
		physicsActions.add(new PhysicsAction_LayerBuildConstantRate());
		physicsActions.add(new PhysicsAction_ForceApplier());
		
		// Raw new Array() assigned to the typed field; entries keep the order in which they are
		// added below.
		actionClasses = new Array();
		actionClasses.add(ActionStagesReload.class);
		actionClasses.add(ActionScenarioSwitch.class);
		actionClasses.add(ActionMuteSwitch.class);
		actionClasses.add(ActionGPGS_SignInOut.class);
		actionClasses.add(ActionGPGS_showLeaderBoard.class);
		actionClasses.add(ActionShowShareResult.class);
		
		actionClasses.add(ClippedMoveByAction.class);
		actionClasses.add(ClippedMoveToAction.class);
		actionClasses.add(ClippedScaleToAction.class);
		actionClasses.add(ClippedScaleByAction.class);
		actionClasses.add(ClippedRotateByAction.class);
		actionClasses.add(ClippedRotateToAction.class);
		actionClasses.add(ClippedTweenComponentExecuteAction.class);
		actionClasses.add(ClippedDelayDelegateAction.class);
		actionClasses.add(CameraFollowActorAction.class);
		actionClasses.add(ClippedActionRegisterGestureListener.class);		
		actionClasses.add(ClippedPlaySoundActionTemporal.class);
		
		actionClasses.add(ClippedFireEventAction.class);
		actionClasses.add(ClippedVisibleAction.class);
		actionClasses.add(ClippedRemoveActorOwner.class);
		actionClasses.add(ClippedRemoveJointsLocal.class);
		actionClasses.add(ActorFollowCameraAction.class);
		actionClasses.add(ClippedPlaySoundAction.class);
		actionClasses.add(ClippedPlaySoundPlaylistAction.class);
		actionClasses.add(ClippedDelayAction.class);
		actionClasses.add(ClippedFXRequestGlobalParticleEffect.class);
		actionClasses.add(ClippedConditionGenerator.class);
		actionClasses.add(ClippedTouchableAction.class);
		actionClasses.add(ActionStageRegister.class);
		actionClasses.add(ActionStageUnregister.class);
		actionClasses.add(ActionAdsDisplay.class);
		
		actionClasses.add(ClippedActionAnalyticsTrackerEvent.class);
		actionClasses.add(ClippedActionOpenURIConstants.class);
		actionClasses.add(ClippedActionOpenURI.class);
		actionClasses.add(ClippedActionTimeModifierTween.class);
		actionClasses.add(ClippedTweenMoveOnPath.class);
		actionClasses.add(ClippedActionListAction.class);
		actionClasses.add(ActionNetworkQuery.class);
		actionClasses.add(ClippedAlphaAction.class);
		actionClasses.add(ClippedColorAction.class);
		actionClasses.add(ActionCameraZoom.class);
		actionClasses.add(ClippedActionBodyChange.class);
		actionClasses.add(ActionFacebookShare.class);
		actionClasses.add(ClippedActionFollowActor.class);
		actionClasses.add(ClippedActionAnalyticsTrackerEventGA.class);
		actionClasses.add(ClippedActionAnalyticsTrackerSendViewGA.class);
		actionClasses.add(ClippedPlayMusicAction.class);
		actionClasses.add(ClippedMusicVolumeChanger.class);
		actionClasses.add(ActionGameServicesLogin.class);
		actionClasses.add(ActionGameServicesLogout.class);
		actionClasses.add(ActionGameServicesShowAchievementsNative.class);
		actionClasses.add(ActionGameServicesShowLeaderboardNative.class);
		actionClasses.add(ActionRateAppPrompt.class);
		actionClasses.add(ActionGameServicesShowLeaderboardsNative.class);
		actionClasses.add(ClippedCameraRotateToAction.class);
		actionClasses.add(ClippedCameraRotateByAction.class);
		actionClasses.add(ClippedActionSpineConfigureTracks.class);
		actionClasses.add(ActionFacebookInvite.class);
		actionClasses.add(ActionFacebookNativeOpen.class);
		actionClasses.add(ActionAdsRewarded.class);
		actionClasses.add(ClippedActionRestorePurchases.class);
		actionClasses.add(ClippedActionSpineSetAnimation.class);
		actionClasses.add(ClippedActionComponentRenderSet.class);
		actionClasses.add(ClippedActionClearActions.class);
		actionClasses.add(ClippedActionCleanListeners.class);
		actionClasses.add(ActionStageChangeState.class);
		actionClasses.add(ActionFacebookLogin.class);
		actionClasses.add(ActionFacebookLoginChecker.class);
		actionClasses.add(ActionAdsBanner.class);
		actionClasses.add(ClippedFireEventSignalMultiplayer.class);
	
		// Forty component classes, rebuilt on each call.
		componentClasses = new Array<Class<? extends DefinitionComponent>>();
		componentClasses.add(ComponentGeometry.class);
		componentClasses.add(ComponentCut.class);
		componentClasses.add(ComponentSpawn.class);
		componentClasses.add(ComponentPhysics.class);
		componentClasses.add(ComponentPhysicsSoftBody.class);
		componentClasses.add(ComponentRenderablePolygonRepeat.class);
		componentClasses.add(ComponentRenderableAnimation.class);
		componentClasses.add(ComponentRenderablePolygon.class);
		componentClasses.add(ComponentRenderableMeshPath.class);
		componentClasses.add(ComponentRenderableMeshOutline.class);
		componentClasses.add(ComponentRenderableSoftBody.class);
		componentClasses.add(ComponentGeneratorBouyancy.class);
		componentClasses.add(ComponentGeneratorWind.class);
		componentClasses.add(ComponentGeneratorGravity.class);
		componentClasses.add(ComponentGeneratorPhysicsAction.class);
		componentClasses.add(ComponentGeneratorActionClipped.class);
		componentClasses.add(ComponentRenderableParticle.class);
		componentClasses.add(ComponentInput.class);
		componentClasses.add(ComponentDestructible.class);
		componentClasses.add(Component_Text.class);
		componentClasses.add(ComponentInputAction.class);
		componentClasses.add(ComponentLevelLister.class);
		componentClasses.add(ComponentWorldListerText.class);
		componentClasses.add(ComponentSpine.class);
		componentClasses.add(ComponentRenderBase.class);
		componentClasses.add(ComponentPhysicsBridge.class);
		componentClasses.add(ComponentRenderableJoint.class);
		componentClasses.add(ComponentCameraFollowActor.class);
		componentClasses.add(ComponentRenderableSprite.class);
		componentClasses.add(ComponentImportPrefabComponents.class);
		componentClasses.add(ComponentRenderablePolygonMin.class);
		componentClasses.add(ComponentRenderablePolygonOutline.class);
		componentClasses.add(ComponentGravityAccelerometer.class);
		componentClasses.add(ComponentSwitcher.class);
		componentClasses.add(ComponentDestructiblePolygon.class);
		componentClasses.add(ComponentLightPoint.class);
		componentClasses.add(ComponentLightDirectional.class);
		componentClasses.add(ComponentLightChain.class);
		componentClasses.add(ComponentLightCone.class);
		componentClasses.add(ComponentPurchaseItem.class);

		eventClasses = new Array<Class<? extends Event>>();
		// The base Event class is listed itself, followed by five types bounded by it.
		eventClasses.add(Event.class);
		eventClasses.add(EventSensorable.class);
		eventClasses.add(baseClippedGameEvent.class);
		eventClasses.add(EventSignalInt.class);
		eventClasses.add(EventTargetSwitch.class);
		eventClasses.add(ClippedMultiplayerEvent.class);
		
		// Runs last, after every registry list above has been filled.
		initializer.initRegistrations();

	}

}
