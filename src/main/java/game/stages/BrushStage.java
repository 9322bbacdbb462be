/*
 * Runs one scene loaded from a save file: its actors, a physics world, destructible terrain
 * layers, named brushes, tweens and pooled particle effects. Input flows from touchDown or an
 * external caller into playerBrushAt, then executeBrush, which either creates an actor through the
 * brush and records its definition in the save file, or, for the brush stored under "player0",
 * cuts the selected terrain layer. Each frame the long act overload advances tweens, the physics
 * step and the actors, and draw renders actors and effects plus editor previews, debug outlines
 * and the culling rectangle. The full constructor must configure brushes, register tween accessors
 * and create the physics world before applyFromSaveFile runs, because loading relies on all three.
 * dispose nulls most fields, so the stage cannot be used afterwards.
 */
package game.stages;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;

import axl.components.ComponentGeneratorWind;
import axl.components.ComponentRenderableMeshOutline;
import axl.components.ComponentRenderableMeshPath;
import axl.components.ComponentRenderablePolygon;
import axl.components.RenderableDefinitionComponent;
import app.editor.EDIT_MODE;
import app.editor.EditorState;
import app.editor.StageTreePanel;
import app.editor.ToolState;
import axl.actors.ActorGroup;
import axl.actors.ActorStage;
import axl.actors.MarkerActor;
import axl.actors.SceneActor;
import axl.actors.ComponentActor;
import axl.actors.definition.DefaultDefinitionActor;
import axl.actors.definition.DefinitionMeshRenderer;
import axl.editor.brushes._BrushItem;
import axl.editor.brushes.CircleBrush;
import axl.editor.brushes.GameObjectActorBrush;
import axl.editor.brushes.GroupActorBrush;
import axl.editor.brushes.GroupActorComponentableBrush;
import axl.editor.brushes.GroupActorFxBrush;
import axl.editor.brushes.PolyGroupBrush;
import axl.editor.brushes.PolygonSpriteOldBrush;
import axl.editor.brushes.PrefabBrush;
import axl.editor.brushes.PrefabComponentableBrush;
import axl.editor.brushes.RayHandlerBrush;
import axl.editor.brushes.RectangleGeometryBrush;
import axl.editor.brushes.SpritePshBrush;
import axl.editor.brushes.TargetedActorBrush;
import axl.editor.io.DefinitionJoint;
import axl.editor.io.DefinitionScenario;
import axl.editor.io.DefinitionScenarioStageOptions;
import axl.editor.io.DefinitionValue;
import axl.editor.io.ExplosionSaveable;
import axl.editor.io.Savefile;
import axl.editor.terrain.TerrainCell;
import axl.editor.terrain.TerrainLayer;
import axl.editor.terrain.TerrainPolygon;
import axl.editor.terrain.TerrainPolygonPool;
import axl.enums.CUT_MODE;
import app.render.ClippedBatch;
import app.render.ClippedBatchStatus;
import app.render.MorphMesh;
import app.render.RenderBundle;
import axl.tweens.ActorTween;
import axl.tweens.EditorValueTween;
import axl.tweens.JointTween;
import axl.tweens.WindTween;
import axl.tweens.Tween_Morphable;
import app.core.ClippedApplication;
import app.core.FrameState;
import app.core.GameApplication;
import app.core.ProjectManager;
import app.core.SceneLoader;
import axl.physics.box2d.PhysicsWorld;
import axl.effects2.ParticleCache;
import app.utils.Polygon;
import app.utils.PolygonUtils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Buttons;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool.PooledEffect;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer.ShapeType;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.OrderedMap;
import com.badlogic.gdx.utils.Pools;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.geom.shape.ShapeBounds;
import com.geom.clip.ClipShape;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import toxi.geom.Line2D;
import toxi.geom.Vec2D;

public class BrushStage extends ActorStage implements ScenarioStage{
	
	/**
	 * Reset to zero at the start of every executeBrush call.
	 */
	public int sRealCutsDone;
	
	/**
	 * Pixels per physics meter, copied from the project's physicsPixelMeter; WORLD_TO_BOX is its
	 * reciprocal, so 32 gives 0.03125. Both stay 0 when the stage is built without a save file.
	 */
	public float BOX_TO_WORLD;
	public float WORLD_TO_BOX;
	
	/**seconds elapsed time since the stage started**/
	public float sceneTimeElapsed=0f;

	/**
	 * Save file the stage was built from; executeBrush appends new brush definitions to it. It is
	 * null for the no-argument constructor, which then skips all setup.
	 */
	public transient Savefile mInstanceLocalSaveFile;

	public PhysicsWorld box2dworld;

	/**
	 * Layers that terrain cuts target; brush cuts use the layer at index mBrushPlayerCutLayerID
	 * from the save file settings.
	 */
	public Array<TerrainLayer> mDestructibleLayers= new Array<TerrainLayer>();

	ArrayList<_BrushItem> mPolygonsSolid= new ArrayList<_BrushItem>();
	
	// Debug polygons
	Array<Polygon> mDebugPolygons= new Array<Polygon>();

	// used to free and allocate destructible polygons
	public TerrainPolygonPool mPoolDestructiblePolygon= new TerrainPolygonPool();

	/**
	 * Brushes by key. The put override throws on null values, so every stored brush is non-null.
	 * Loading looks brushes up by ExplosionSaveable.mBrushKey, and executeBrush maps a brush back
	 * to its key with findKey.
	 */
	private transient OrderedMap<String, _BrushItem> mBrushes= new OrderedMap<String, _BrushItem>(){
				@Override
				public final _BrushItem put(String key,
						_BrushItem value) {
					if(value==null)throw new GdxRuntimeException("brush cant be null ");
					return super.put(key, value);
				}
	
	};
	/**
	 * Brush applied by playerBrushAt and previewed in BRUSH edit mode; it starts as the circle
	 * brush that is also stored under "player0".
	 */
	public _BrushItem mCurrentBrush;
	/**
	 * Zeroed on every simulated frame in act and shown by getSummary.
	 */
	public int mCounterTotalGeneratorTests=0;
	/**
	 * Stage position of the last brush application. A zero x means "no previous point":
	 * playerBrushAt then will not bridge a gap, and touchDown and reload reset it to zero.
	 */
	public Vector2 mLastBrushExecutionVector= new Vector2(0,0);
	

	public BrushListener brushListener;
	private Vector2 mTmpStageCon= new Vector2();
	public boolean touchCutting=false;
	public Array<Runnable> mOnLoadRunnables= new Array<Runnable>();
	
	public Vector2 mMouseVectorStageCoords= new Vector2();

	/**
	 * Every actor created by executeBrush is appended here, whether or not it was attached to the
	 * scene graph.
	 */
	public Array<SceneActor> backStage= new Array<SceneActor>();
	public Array<DefinitionJoint> backStageJointsCopies =new Array<DefinitionJoint>();
	transient Rectangle scissors = new Rectangle();

	/**
	 * Recomputed in place by draw from the camera position and zoom; the root holds this same
	 * object as its culling area when culling is on.
	 */
	private Rectangle localCullingStage= new Rectangle();

    /**
     * Stays -1 until setScenarioLoadIndex is called.
     */
    public  int loadedByScenario=-1;
    
    /**
     * Effects handed out by obtainEffect; draw renders them and frees each one once it completes.
     */
    public Array<PooledEffect> runningEffects = new Array<PooledEffect>();

	/**
	 * When false, the frame act returns before tweens, physics or actors advance.
	 */
	private transient boolean actEnabled = true;

	public DefinitionScenarioStageOptions loadedByScenarioSceneDef;	
	
	/**
	 * Passes a null save file, so no brushes, tween accessors or physics world are set up.
	 */
	public BrushStage(){
		this(null, new ExtendViewport(0, 0), ClippedApplication.instance, null, null, null);
	}
	
	/**
	 * The viewport takes the project's base minimum world size, and rendering uses the
	 * application's quad and shape renderers.
	 */
	public BrushStage  (Savefile mInstancelocalsavefile, DefinitionScenarioStageOptions loadOptions){
		this(mInstancelocalsavefile, new ExtendViewport(ProjectManager.getCurrentProject().getBaseMinWorldWidth(), ProjectManager.getCurrentProject().getbaseMinWorldHeight()), GameApplication.instance,GameApplication.instance.quadRenderer, GameApplication.instance.shapeRenderer,loadOptions);
	}
	
	public BrushStage(Savefile mInstancelocalsavefile, Viewport viewport,
			GameApplication game, ClippedBatch spriteBatch,
			ShapeRenderer shapeRenderer, DefinitionScenarioStageOptions loadOptions) {
		super(viewport, spriteBatch, shapeRenderer);

		this.loadedByScenarioSceneDef= loadOptions;				
		this.localCullingStage= new Rectangle();
		
		this.mInstanceLocalSaveFile= mInstancelocalsavefile ;


		// The culling area is installed only when the save file settings ask for it; draw later
		// updates the rectangle's values.
		if(mInstanceLocalSaveFile!=null){
		if(mInstanceLocalSaveFile.mSettings.stageGroupSettings.is_culling){
			this.getRoot().setCullingArea(localCullingStage);
		}
		}

		if(mInstanceLocalSaveFile!=null){
			if(ProjectManager.isDevelopmentMode()) Gdx.app.log("STAGE", "Creating new Stage Simulation for "+mInstanceLocalSaveFile.filename+" ");
			// For example, 32 pixels per meter gives WORLD_TO_BOX = 1/32 = 0.03125.
			BOX_TO_WORLD= ProjectManager.currentProject.physicsPixelMeter;
			WORLD_TO_BOX= 1/BOX_TO_WORLD;

			// Brushes must exist before applyFromSaveFile, which calls onEnter on each of them,
			// and before the loader looks brushes up by key.
			onConfigureBrushes();

			// Tween engine limits and accessors are static and global; each accessor lets tweens
			// animate instances of that class, and every joint class the application lists gets
			// JointTween.
			Tween.setWaypointsLimit(12);
			Tween.setCombinedAttributesLimit(6);
			Tween.registerAccessor(DefinitionValue.class, new EditorValueTween());
			Tween.registerAccessor(MorphMesh.class, new Tween_Morphable());
			Tween.registerAccessor(ComponentRenderableMeshPath.class, new Tween_Morphable());
			Tween.registerAccessor(ComponentRenderableMeshOutline.class, new Tween_Morphable());
			Tween.registerAccessor(DefaultDefinitionActor.class, new Tween_Morphable());
			Tween.registerAccessor(ComponentRenderablePolygon.class, new Tween_Morphable());
			Tween.registerAccessor(SceneActor.class, new ActorTween());
			for (Class jointClass : GameApplication.instance.jointClasses) {
				Tween.registerAccessor(jointClass, new JointTween());
			}

			Tween.registerAccessor(ComponentGeneratorWind.class, new WindTween());
			Tween.registerAccessor(DefinitionMeshRenderer.class, new Tween_Morphable());
			
			// Created before applyFromSaveFile, which clears this world and resets its jointStore.
			this.box2dworld = new PhysicsWorld(this);

			// Protected hook with an empty body here.
			init ();

			applyFromSaveFile(mInstancelocalsavefile);
		}
	}
	

	
	/**
	 * Fills the gap between two brush positions when the pointer moves fast. The brush is applied
	 * at both ends, then a quad is built around the segment using its normal scaled to brushSize.
	 * For a segment from (0,0) to (10,0) with size 5, the normal has length 5 along y, so the
	 * corners are (0,±5) and (10,±5). That quad is then clipped from every tile of the cut layer,
	 * and `to` becomes the last execution point.
	 */
	private void brushFixBetween(Vector2 from, Vector2 to) {

		Polygon polygonExecuted= new Polygon();
		float bsize = mInstanceLocalSaveFile.mSettings.brushSize;
		
		linePoint.a.x=from.x;
		linePoint.a.y=from.y;
		linePoint.b.x=to.x;
		linePoint.b.y=to.y;
		
		// linePoint and normal are shared scratch fields that are overwritten on every call.
		normal.set( linePoint.getNormal().getNormalizedTo( bsize ) );

		executeBrush(from.x,from.y,mCurrentBrush,false,null,null);
		executeBrush(to.x,to.y,mCurrentBrush,false,null,null);

		polygonExecuted.add(from.x+normal.x, from.y+normal.y);
		polygonExecuted.add(to.x+normal.x, to.y+normal.y);
		polygonExecuted.add(to.x-normal.x, to.y-normal.y);
		polygonExecuted.add(from.x-normal.x, from.y-normal.y);

		if(ClippedApplication.editorLogEnabled){
			this.mDebugPolygons.add(polygonExecuted);
		}

		if(this.mDestructibleLayers.size>0){
			
			TerrainLayer layer=this.mDestructibleLayers.get(this.mInstanceLocalSaveFile.mSettings.mBrushPlayerCutLayerID);
			
			float[] shapeToFloats = TerrainCell.shapeToFloats(polygonExecuted);
			
			// Both counters are zeroed so they count only the work of this cut.
			TerrainLayer.clipCount=0;
			layer.polygonCount=0;
			ClipShape poly = TerrainCell.polygonFromFloats(this, shapeToFloats);
			ShapeBounds bounds = poly.getBounds();
			// The pooled rectangle is set again from the clip bounds before each tile, so every
			// applyCut call starts from the same bounds; it goes back to the pool after the loop.
			Rectangle boundsCheck = Pools.obtain(Rectangle.class);

			for (TerrainCell tile : layer.tiles) {
				boundsCheck.set((float)bounds.getX(), (float)bounds.getY(), (float)bounds.getWidth(), (float)bounds.getHeight());
				tile.applyCut(poly, this, false,tile,boundsCheck);
			}
			
			Pools.free(boundsCheck);
		}
		
		mLastBrushExecutionVector.set(to.x, to.y);
	}

	
	
	public SceneActor LoadAndExecuteDefinition(ExplosionSaveable explosionSaveable, boolean playerBuild){
		// Convenience overload with no extra save file.
		return this.LoadAndExecuteDefinition(explosionSaveable, playerBuild, null);
	}
	
	/**
	 * Looks the brush up by the saved key and applies it at the saved transform position; the
	 * second argument is passed on as executeBrush's fromLoading flag. onEnter and the
	 * definition's onLoad run after the brush has executed.
	 */
	public SceneActor LoadAndExecuteDefinition(ExplosionSaveable explosionSaveable, boolean playerBuild, Savefile optionalSaveFile){
		
		SceneActor created=null;
		
		_BrushItem brushRef = this.getBrushes().get(explosionSaveable.mBrushKey);
		
		created= executeBrush(explosionSaveable.mComponentMain.transform.x, explosionSaveable.mComponentMain.transform.y, brushRef, playerBuild, explosionSaveable,optionalSaveFile);

		brushRef.onEnter(this);
		explosionSaveable.onLoad(this);
		
		return created;

	}

	@Override
	public void act(float delta) {
		// Advances the actors only; the frame act calls this after the physics step.
		super.act(delta);
	}
	
	/**
	 * Manager with its own paused flag, needed because update drives the base class's pause state
	 * itself.
	 */
	public TweenManager mTweenManager = new TweenManager() {
		
		boolean isPaused;

		@Override
		public void pause() {
			isPaused = true;
			super.pause();
		}

		@Override
		public void resume() {
			isPaused = false;
			super.resume();
		}

		// First pauses the base manager and calls its update, which frees finished auto-remove
		// tweens without updating any; then restores the real pause state and updates each tween
		// itself.
		@Override
		public final void update(float delta) {
			// Cleanup dead objects: the engine's own update, paused, frees finished auto-remove
			// tweens and updates none
			super.pause();
			super.update(delta);
			if (!isPaused) super.resume();
			List<BaseTween<?>> objects = getObjects();
			
			// A paused manager still removes finished tweens but advances none.
			if(isPaused) return;
			
			// Update objects
			if (delta >= 0) {
				int size = objects.size();
				for (int i = 0; i < size; i++) {
					BaseTween<?> tween = objects.get(i);
					// Publishes the tween being updated through Tween_Morphable's static field
					// before each update.
					Tween_Morphable.tween = tween;
					tween.update(delta);
				}
			} else {
				for (int i = objects.size() - 1; i >= 0; i--) {
					BaseTween<?> tween = objects.get(i);
					Tween_Morphable.tween = tween;
					tween.update(delta);
				}
			}
		}
	};
	
	@Override
	public void act(float delta, SpriteBatch spriteBatch,
			ClippedBatch renderQuad, ShapeRenderer sceneRenderer,
			BitmapFont font, RenderBundle bundle) {
		
		Iterator<ScenarioStage> iterator = GameApplication.instance.stageManager.stages.iterator();
		while (iterator.hasNext()) {
			ScenarioStage stage = iterator.next();
			for (Object ac : stage.getActorsCompat()) {
			}
		}
		
		// A disabled stage, or an existing physics world that is not simulating, freezes
		// everything, including tweens and sceneTimeElapsed. When there is no world, the second
		// check passes.
		if(!this.actEnabled) return;
		if(box2dworld!=null && !this.box2dworld.simulating) return;
		
		// Tweens advance before the physics step and the actor act.
		mTweenManager.update(delta);
		
	// Measures time since the last brush application; playerBrushAt throttles on it with a 0.02
	// second threshold.
	lastExplosionTime+=delta;
	this.sceneTimeElapsed+=delta;
	this.mCounterTotalGeneratorTests=0;
	
	
	// Physics and actors advance only while a project is loaded.
	if(GameApplication.isProjectLoaded() == true){

		if(box2dworld!=null)	this.box2dworld.step(this, delta);

		act(delta);
				
		if(ClippedApplication.editorLogEnabled){
			// The batch is ended before the shape renderer begins; debug polygons whose float
			// arrays have six entries or fewer are not drawn.
			ClippedBatchStatus.endBatch();
			sceneRenderer.begin(ShapeType.Line);

			if(this.mDebugPolygons!=null){
				for (Polygon debugPolygon : this.mDebugPolygons) {
					float explosionPolys[] = TerrainCell.polygonToFloats((toxi.geom.PolygonPath)debugPolygon);
					if(explosionPolys.length>6){
						sceneRenderer.polygon(explosionPolys);
					}
				}
			}
			
			// draw y limit rays
			float maxYLine = this.maxYDynamicBody* BOX_TO_WORLD;
			// maxYDynamicBody is in physics units, so scaling by BOX_TO_WORLD gives world Y; for
			// example, 1 × 32 = 32. Red marks the upper limit and green the lower one.
			sceneRenderer.setColor(1, 0, 0, 1f);
			sceneRenderer.line(-10000, maxYLine, 100000, maxYLine);

			float minYLine = this.minYDynamicBody* BOX_TO_WORLD;
			sceneRenderer.setColor(0, 1, 0, 1f);
			sceneRenderer.line(Float.MIN_VALUE, minYLine, 100000, minYLine);
			sceneRenderer.end();
		}
	}
}
	/**
	 * Empty in this class.
	 */
	public void actStep(float delta, float subStep){
		
	}

	

	private float lastExplosionTime;

	/**
	 * Dynamic body limits in physics units, defaulting to 0..1; only the Y limits are drawn, as
	 * debug lines in act.
	 */
	public float minYDynamicBody=0;
	public float maxYDynamicBody=1;
	public float minXDynamicBody=0;
	public float maxXDynamicBody=1;

	
	@Override
	public void addActor(SceneActor actor) {
		// When an editor exists, its actor tree is marked for refresh.
		super.addActor(actor);
		
		if(this.getEditor()!=null)	StageEditor.markPathWindowDirty();

	}
	

	/**
	 * Resets the stage for a reload. Effects, tap state, resources, tweens, terrain polygons,
	 * debug shapes and the physics world are all cleared before the file is loaded. Brushes get
	 * onEnter before loading so they start clean.
	 */
	@Override
	public void applyFromSaveFile(Savefile saveFile){
		sceneTimeElapsed=0;

		// Root and camera rotation both return to 0.
		getRoot().setRotation(0);
		setCameraRotation(0);	
		this.clearAllEffects();

		// Clear tap before removing old actors...
		ToolState toolState = EditorState.toolState;
		toolState.tapCount = 0;
		toolState.pointer = 0;
		toolState.firstTapTime = 0;
		toolState.lastReleaseTime = 0;		
		toolState.lastTapTime = 0;
		backStage.clear();
		// Frees the stage's resources and kills its tweens before the actors are cleared, so
		// nothing from the previous load keeps running.
		GameApplication.instance.resources.releaseAllFor(this);
		mTweenManager.killAll();
		//free destructible stuffs
		for(TerrainLayer layer : mDestructibleLayers){
			
			// Each terrain polygon is disposed through this stage before the tile, layer and
			// visible-tile lists are emptied.
			for(TerrainCell tile : layer.tiles){
				for(TerrainPolygon p : tile.polygons){
					p.dispose(this);
				}
				tile.polygons.clear();
							
			}
			
			layer.tiles.clear();
			layer.visibleTiles.clear();
		}
		
		mDestructibleLayers.clear();
	
		this.mDebugPolygons.clear();
	
		// Zero marks "no previous brush point" for playerBrushAt.
		mLastBrushExecutionVector.set(Vector2.Zero);
		
		if(ClippedApplication.editorLogEnabled){
			Gdx.app.log("Editor", "---Restart Simulation");
		}
		
		// Physics is cleared and the slow-motion value that touchDown and touchUp tween is reset
		// to 0, both before the actors are removed.
		box2dworld.clearWorld(this);
		box2dworld.jointStore.setValue(0f);
		this.clear();
		for(_BrushItem brush : getBrushes().values()){
			brush.onEnter(this);
		}
		SceneLoader.applyFromFile2(saveFile, this);
		// The editor resets only when warnIfNotLoaded is set.
		if(GameApplication.warnIfNotLoaded){
			this.getEditor().resetEditor(false);
		}
		
		// In player builds, or when warnIfNotLoaded is false, the camera ends at the save file's
		// position and default zoom.
		if(GameApplication.instance.playerBuild || !GameApplication.warnIfNotLoaded){
		this.getViewport().getCamera().position.set(
				(getViewport().getCamera().viewportWidth/2) ,
				(getViewport().getCamera().viewportHeight/2) ,0);
		
		this.getViewport().getCamera().position.set(saveFile.mSettings.cameraX,saveFile.mSettings.cameraY,0);
		((OrthographicCamera)this.getViewport().getCamera()).zoom = saveFile.mSettings.zoomDefault;
		this.getViewport().getCamera().update();
		}
		
	}
	
	/**
	 * Returns every pooled effect, last to first, then empties the list.
	 */
	public void clearAllEffects(){
		for(int i=runningEffects.size-1;i>=0;i--){
			runningEffects.get(i).free();
		}
		runningEffects.clear();
	}

	/**
	 * Converts world units to physics units; 64 with 32 pixels per meter gives 2.
	 */
	public float convertToBox(float obj) {
		return WORLD_TO_BOX * obj;
	}
	
	@Override
	public void dispose(){
		if(ProjectManager.isDevelopmentMode()) Gdx.app.log("STAGE", "Disposing stage "+this);
		
		clearAllEffects();
		this.backStageJointsCopies.clear();
		
		if(box2dworld!=null){
			this.box2dworld.clearWorld(this);
		}
		
		for(SceneActor ac : this.getActors()){
			ac.remove();
			ac.dispose();
		}
		
		this.backStage.clear();
		
		
		// Exceptions from clear are swallowed; the stack trace is printed only in development
		// mode.
		try{
		clear();
		}catch(Exception e){
			if(ProjectManager.isDevelopmentMode()) e.printStackTrace();
		}
		
		if(box2dworld!=null){
		box2dworld.dispose2();
		box2dworld=null;
		}
			
		this. mDebugPolygons=null;
		
		this.mPolygonsSolid.clear();
		this.mPolygonsSolid=null;

		for (TerrainLayer tLayer : mDestructibleLayers) {
			tLayer.dispose();
		}
		
		mDestructibleLayers= null;
		this.mPoolDestructiblePolygon=null;	
		
		mCurrentBrush=null;
		setBrushes(null);
		
		this.mLastBrushExecutionVector= new Vector2(0,0);
		this.mTmpStageCon=null;
		
		this. mOnLoadRunnables.clear();
		this. mOnLoadRunnables=null;
		this. mMouseVectorStageCoords = null;

		this.mInstanceLocalSaveFile=null;
		
	}

	@Override
	public void draw(SpriteBatch spriteBatch, PolygonSpriteBatch meshBatch) {
		
		// Effects are walked from last to first so that removeIndex does not skip the next entry.
		// Each advances by the frame delta, and finished ones are freed and removed.
		if(EditorState.renderEnabled){
			super.draw(spriteBatch, meshBatch);

			if(runningEffects.size>0){
				ClippedBatchStatus.getSpriteBatch();
				for(int i = runningEffects.size - 1; i >= 0; --i) {
				    PooledEffect effect = runningEffects.get(i);
				    effect.draw(spriteBatch, Gdx.graphics.getDeltaTime());
				    if (effect.isComplete()) {
				    	effect.free();
				        runningEffects.removeIndex(i);
				    }
				}
			}
			
		}
		


		// Brush cursor preview: the mouse position is unprojected into stage coordinates, and the
		// current brush draws itself there in BRUSH mode.
		if(this.getEditor()!=null && GameApplication.warnIfNotLoaded){

			GameApplication.instance.shapeRenderer.setProjectionMatrix(this.getViewport().getCamera().combined);
			if(EditorState.getEditMode() == EDIT_MODE.BRUSH){
			
				Vector3 curTouch = new Vector3();
				curTouch.set(Gdx.input.getX(), Gdx.input.getY(), 0);
				this.getViewport().getCamera().update();
				getViewport().unproject(curTouch);	
	
				this.mShapeRenderer.setProjectionMatrix(this.getViewport().getCamera().combined);		
				mCurrentBrush.draw(curTouch.x, curTouch.y, this.mShapeRenderer, this);
			}
		}

		if(ClippedApplication.editorLogEnabled){
			
			// Tile outlines join corners 0-1-2-3 and close 0-3. Dirty cells are opaque and clean
			// ones have 0.2 alpha. Cells of inverted layers are yellow and shifted by 3 units so
			// they stay visible over the others.
			if(EditorState.debugDrawTiles){
				for (TerrainLayer layer : mDestructibleLayers) {
					for (TerrainCell cell : layer.tiles){
		
					this.mShapeRenderer.setColor(1, 1, 1, cell.dirty ? 1:0.2f);
					float off=0;
					if(cell.layer.inverted){
						this.mShapeRenderer.setColor(1, 1, 0, cell.dirty? 1:0.2f);	
						off=3;
					}
					
						mShapeRenderer.begin(ShapeType.Line);
						this.mShapeRenderer.line(cell.corners.get(0).x+off, cell.corners.get(0).y+off, cell.corners.get(1).x+off, cell.corners.get(1).y+off); 
						this.mShapeRenderer.line(cell.corners.get(1).x+off, cell.corners.get(1).y+off, cell.corners.get(2).x+off, cell.corners.get(2).y+off); 
						this.mShapeRenderer.line(cell.corners.get(2).x+off, cell.corners.get(2).y+off, cell.corners.get(3).x+off, cell.corners.get(3).y+off); 
						this.mShapeRenderer.line(cell.corners.get(0).x+off, cell.corners.get(0).y+off, cell.corners.get(3).x+off, cell.corners.get(3).y+off); 
						mShapeRenderer.end();
					
					}
				}
			}
			
			// Draws each terrain polygon as consecutive vertex pairs plus a closing edge. For
			// vertices [x0,y0,x1,y1,x2,y2], the loop draws 0→1 and 1→2, then the closing line
			// draws 0→2.
			if(EditorState.debugDrawTerrainPolygons){
				
				for (TerrainLayer layer : mDestructibleLayers) {
					
					for (TerrainCell tile : layer.tiles) {
							
						for (TerrainPolygon pol : tile.polygons) {
								
								ShapeRenderer sr = this.mShapeRenderer;
							
							float[] vertices = pol.vertices;
						      float offset = 0;
							sr.begin(ShapeType.Line);
								sr.setColor(1, 1, 1, 1);
						      for (int i = 2; i < vertices.length - 1; i += 2) {					    	  
						    	  sr.line(vertices[i - 2] + offset, vertices[i - 1] + offset, vertices[i] + offset, vertices[i + 1] + offset);
						      }
						      
					      sr.line(vertices[0] + offset, vertices[1] + offset, vertices[vertices.length - 2] + offset, vertices[vertices.length - 1] + offset);
						      
								sr.setColor(0, 1, 0, 0.4f);
							sr.end();

						}
						

						// draw inner vertices
						ClippedBatchStatus.endBatch();
						this.mShapeRenderer.begin(ShapeType.Filled);
		
						for (Vector2 v : tile.innerVertices) {
							this.mShapeRenderer.setColor(0, 1, 0, 1);
							this.mShapeRenderer.circle(v.x, v.y, 2);
						}
						this.mShapeRenderer.setColor(1, 1, 1, 1f);
						this.mShapeRenderer.end();
					}
				}
			}
		}
		
		// && binds tighter than ||, so the physics debug view shows either when logging and
		// debugDrawPhysics are both on, or in JOINTS mode on its own. A copy of the camera matrix
		// is scaled by BOX_TO_WORLD so that physics-unit shapes land on world pixels.
		if(ClippedApplication.editorLogEnabled && EditorState.debugDrawPhysics || EditorState.getEditMode() == EDIT_MODE.JOINTS ){
				Matrix4 debugMatrix = this.getViewport().getCamera().combined.cpy();
				
				GameApplication.instance.sceneRenderer.enableVelocities();
				GameApplication.instance.sceneRenderer.enableJoints();
				
				GameApplication.instance.sceneRenderer.disableAabbs();
				GameApplication.instance.sceneRenderer.enableContacts();
				
				GameApplication.instance.sceneRenderer.render(box2dworld.world, debugMatrix.scl(this.BOX_TO_WORLD));
		}

		// In the editor, the culling rectangle is the base minimum world size times zoom, centred
		// on the camera; zoom 2 with an 800×480 base gives 1600×960.
		if(!GameApplication.instance.playerBuild){

			if(EditorState.cullingEnabled){
				
				ClippedBatchStatus.endBatch();
				float scl = ((OrthographicCamera) this.getCamera()).zoom;
					
				float width = ProjectManager.currentProject.getBaseMinWorldWidth()*scl;
				float height= scl*ProjectManager.currentProject.getbaseMinWorldHeight();
				this.localCullingStage.set(
					(this.getCamera().position.x  -(width/2)), 
					(this.getCamera().position.y  -(height/2)), 
					width, height);	
				
				if(this.mInstanceLocalSaveFile.mSettings.stageGroupSettings.is_culling
						&& this.mInstanceLocalSaveFile.mSettings.stageGroupSettings.is_culling){
					this.getRoot().setCullingArea(this.localCullingStage);
				}
				
				if(ClippedApplication.showCullingArea){
					GameApplication.instance.shapeRenderer.begin(ShapeType.Line);
						GameApplication.instance.shapeRenderer.setColor(1, 1, 0, 0.2f);
						GameApplication.instance.shapeRenderer.rect(localCullingStage.x, localCullingStage.y, localCullingStage.width, localCullingStage.height);
					GameApplication.instance.shapeRenderer.end();					
				}
	
			}else{
				
				// With culling switched off in the editor, the root stops culling.
				this.getRoot().setCullingArea(null);
			}
			
		}else{
			
			// Player builds size the rectangle from the base maximum world size. The root already
			// holds this object when culling is on, so updating it in place moves the culling
			// area.
			float scl = ((OrthographicCamera) this.getCamera()).zoom;			
			float width = ProjectManager.currentProject.getBaseMaxWorldWidth()*scl;
			float height= scl*ProjectManager.currentProject.getbaseMaxWorldHeight();
			this.localCullingStage.set(
				(this.getCamera().position.x  -(width/2)), 
				(this.getCamera().position.y  -(height/2)), 
				width, height);	
			
		}
			
		if(!ClippedApplication.instance.playerBuild){
			StageEditor.instance.drawSelectionOverlays(GameApplication.instance.spriteBatch, GameApplication.instance.shapeRenderer);
		}
	
	}
	
	/**
	 * Applies a brush at (x, y) and returns the created actor, or null. It returns null at once
	 * unless loading or a project is loaded. EditorState.cutMode is cached and restored at the
	 * end, so brushes cannot leave it changed. When fromLoading is true, the given save is used as
	 * is, and the actor is only named and put on backStage, not attached or loaded here.
	 */
	public SceneActor executeBrush( float x, float y,
			_BrushItem brush, boolean fromLoading,
			ExplosionSaveable save, Savefile optionalSaveFile) {
		
		if(!(fromLoading==true || GameApplication.isProjectLoaded() ))
			return null;
		
		// Avoiding cutmode overwrite
		CUT_MODE cacheRestoreCutMode= EditorState.cutMode;
		
		sRealCutsDone=0;
		if(ClippedApplication.editorLogEnabled){
			Gdx.app.log("BRUSH", "executing global player brush at:"+x+","+y);
		}

		ExplosionSaveable definition;
		if(!fromLoading){
			
			float[] poly;
			if(brush.getVertices()!=null){
				 // The vertices are cloned, so later changes to the brush do not alter the stored
				 // definition.
				 poly = brush.getVertices().clone();
			}else{
				poly =null;
			}

			// Reverse lookup by identity, giving the key the definition is saved under.
			String brushName = getBrushes().findKey(brush, true);
			
			definition= new ExplosionSaveable(EditorState.stateIndex,x,y,brush, brushName,poly,this);
			
			
			if(!GameApplication.instance.playerBuild && GameApplication.warnIfNotLoaded){
				
				StageTreePanel actorTree = StageEditor.instance.pathWindow;
				
			  SceneActor selectedActor = ((StageTreePanel.getSelectedActor()));
				// When the selected actor is an ActorGroup with a definition, the point becomes
				// group-local and the group's UUID becomes the parent.
				if( selectedActor!=null ){
					
					if( selectedActor.mExplosionSaveable!=null && selectedActor instanceof ActorGroup){
						
						Vector2 stage = new Vector2(x,y);
						Vector2 stageToLocalCoordinates = ((ActorGroup)selectedActor).stageToLocalCoordinates(stage);
						x=stageToLocalCoordinates.x;
						y=stageToLocalCoordinates.y;
						
						definition.mComponentMain.transform.set(x, y, 0);
						definition.actorParentUUID_tmp= selectedActor.mExplosionSaveable.actorUUID;
						definition.mComponentMain.actorParentUUID= selectedActor.mExplosionSaveable.actorUUID;
							}
				}
				
			}

			mInstanceLocalSaveFile.addBrushDef(definition);
		}else{
			definition= save;
		}


		// findKey with identity false compares by equals; the "player0" brush, matched ignoring
		// case, cuts terrain instead of creating an actor.
		boolean playerGlobalBrush = getBrushes().findKey(brush, false).equalsIgnoreCase("player0");
		
		// The listener hears about every execution before any actor is created or any cut is made.
		if(brushListener!=null){
			brushListener.onExecute(x, y, brush, fromLoading, playerGlobalBrush);
		}
			
		SceneActor actor=null;
			if(playerGlobalBrush == false){
				

				actor = brush.createActor(x, y, this,definition, fromLoading);
				
				if(actor!=null){
					
					backStage.add(actor);
					actor.setName(definition.name);
					if(fromLoading == false){
						
						// add to parent is possible or add to stage if not
						boolean addedToParent=false;
						
						
						 // The parent is looked up by UUID; if it is missing or not an ActorGroup,
						 // the actor goes onto the stage root instead.
						 if(	definition.mComponentMain.actorParentUUID!=null  ){
							 
							 SceneActor findActor = this.getRoot().findActorByUUID(  definition.mComponentMain.actorParentUUID);
							 if(findActor!=null){
								if(findActor instanceof ActorGroup){
									((ActorGroup)findActor).addActor(actor);
									addedToParent=true;
								}
							}
						}
						
						if(addedToParent== false){
							this.addActor(actor);
						}
						
						
						// Only new actors get their definition's onLoad, loadComponents and
						// onLoadCompleteSceneFile, in that order.
						actor.mExplosionSaveable.onLoad(this);
						
						actor.mExplosionSaveable.loadComponents(actor,this, fromLoading,brush, optionalSaveFile);
						actor.onLoadCompleteSceneFile(this);
					}
					
					
				}
				
				
			}else{

				if(this.mDestructibleLayers.size>0){
					
					TerrainLayer terrainLayer = this.mDestructibleLayers.get(this.mInstanceLocalSaveFile.mSettings.mBrushPlayerCutLayerID);
					
					World b2World = getWorld();
					
					// Cuts the configured layer at (x, y) with scale 1, 1.
					terrainLayer.clipBrush( x, y, 1,1 , brush, save, false, this,null,playerGlobalBrush);
				}
				
			}



		EditorState.cutMode = cacheRestoreCutMode;
		return actor;

	}
	
	public void freeEffect(PooledEffect ef){
		// Removed by identity before being freed, so draw will not draw or free it again.
		this.runningEffects.removeValue(ef,true);
		ef.free();
	}

	@Override
	public <T> Array<T> getActorsCompat(){
		// Unchecked cast; the caller chooses T.
		return (Array<T>) getActors();
	}

	public OrderedMap<String, _BrushItem> getBrushes() {
		return mBrushes;
	}

	public float getCameraRotation(Camera cameraParam) {

		OrthographicCamera camera = (OrthographicCamera)cameraParam;
		// Negates the rotation that PolygonUtils reports for the camera; setCameraRotation works
		// from this value.
		return -PolygonUtils.getCameraRotation(camera);		
	}

	public StageEditor getEditor() {
		return StageEditor.instance;
	}

	protected void init (){		
	}

	public boolean isEnabled() {
		return actEnabled;
	}

	@Override
	public boolean keyDown(int keyCode) {


		// Only keys the stage does not capture are handled here. Editor builds give keyboard focus
		// to the selected actor, and BACK goes to the project logic and counts as handled.
		boolean captureInputStage = super.keyDown(keyCode);
		
		if(!captureInputStage){

			if(!GameApplication.instance.playerBuild){
			 SceneActor actor = StageEditor.getSelectedActor();
			this.setKeyboardFocus(actor);
			}

			
			if(keyCode == Keys.BACK){
				
				ProjectManager.getCurrentProject().getLogic().onBackPressed(this);
				return true;
			}
			
		}
		
		return captureInputStage;
	}
	
	@Override
	public boolean mouseMoved(int screenX, int screenY) {
		// screenToStageCoordinates converts the vector in place and returns it.
		this.mMouseVectorStageCoords= this.screenToStageCoordinates(mMouseVectorStageCoords.set(screenX, screenY));
		return super.mouseMoved(screenX, screenY);

	}
	
	
	/**
	 * Returns null when the name is null or has no pool; editor builds also show an error.
	 * Obtained effects are positioned and tracked so that draw renders and frees them.
	 */
	public PooledEffect obtainEffect(String name,float x, float y){
		
		PooledEffect ef=null;
		if(name!=null && ParticleCache.effectPools.containsKey(name)){
			 ef = ParticleCache.effectPools.get(name).obtain();
			ef.setPosition(x,y);
			this.runningEffects.add(ef);
		}else{
			if(!GameApplication.instance.playerBuild){
				StageEditor.instance.showFatalError("Cant find particle effect from pools:"+name);
			}
		}
		
		return ef;
	}
	
  public void onActorsDirty(ActorGroup group) {
	
  }



	/**
	 * Returns the stage coordinates of the screen point whether or not a brush was applied. A
	 * brush is applied only in BRUSH mode or with ignoreMode, and only when immediatly is set or
	 * more than 0.02 s have passed. The point must also be more than 5 units from the last one.
	 * For example, last (100,100) and now (130,100) give a distance of 30; that is more than 20,
	 * so with fixQuickClickHoles and a non-zero last x the gap is bridged.
	 */
	public  Vector2 playerBrushAt(final int screenX, final int screenY, final boolean touching,
			final boolean fixQuickClickHoles, boolean immediatly, boolean ignoreMode){
		final Vector2 tmpStCoo;
		
		// Recreated here because dispose sets it to null.
		if (mTmpStageCon == null) {
			mTmpStageCon = new Vector2();
		}
		mTmpStageCon.set(screenX, screenY);
		tmpStCoo = this
				.screenToStageCoordinates(mTmpStageCon);

		if (EditorState.getEditMode() == EDIT_MODE.BRUSH || ignoreMode) {
			if((immediatly || lastExplosionTime >( 0.02f))){
				lastExplosionTime += Gdx.graphics.getDeltaTime();

				float dist = tmpStCoo.dst(this.mLastBrushExecutionVector);
				if (dist > 5f) {

					executeBrush(tmpStCoo.x, tmpStCoo.y,
							mCurrentBrush, false, null,null);

					// Single-shot brushes never update the last execution point.
					if(!mCurrentBrush.isSingleShot){
						if (dist > 20f && fixQuickClickHoles && mLastBrushExecutionVector.x != 0) {
							brushFixBetween(mLastBrushExecutionVector.cpy(),
									tmpStCoo);
						}else{
							isContinousBrush=0;
							mLastBrushExecutionVector.set(tmpStCoo.x,tmpStCoo.y);
						}
					}
					
					isContinousBrush++;
					lastExplosionTime = 0;

				}else{
					if(ClippedApplication.editorLogEnabled)System.out.println("skipping because of distance too small : "+dist);
				}
			}
		}
		
		return tmpStCoo;
	}

	public void onAfterSaveEditor(Savefile saveFile) {
		System.out.println("onAfterSaveEditor");
	}

	/**
	 * Releases the handles of every descendant actor before the save.
	 */
	public void onBeforeSaveEditor(Savefile f) {
		
		for(SceneActor ac : this.getRoot().getAllDescendants()){
				ac.releaseHandlesActor();
		}
		
	}

	public void onConfigureBrushes() {
		// The current brush is the same instance stored under "player0", the key executeBrush
		// treats as a terrain cut; OrderedMap keeps keys in insertion order.
		mCurrentBrush= new CircleBrush(32,12,false);
		mCurrentBrush.initVertices();
		getBrushes().put("gameobject", new GameObjectActorBrush());
		getBrushes().put("cut_rectangle", new RectangleGeometryBrush());
		getBrushes().put("cut_circle_32", new CircleBrush(50,32,true));
		getBrushes().put("cut_circle_36", new CircleBrush(50,36,true));
		getBrushes().put("cut_circle_16", new CircleBrush(50,16,true));
		getBrushes().put("group", new PolyGroupBrush());
		getBrushes().put("group_batched", new GroupActorBrush());
		getBrushes().put("groupComponentable", new GroupActorComponentableBrush());
		

		getBrushes().put("group_extras",new GroupActorFxBrush());
		getBrushes().put("player0",mCurrentBrush);
		
		getBrushes().put("prefab_loader",new PrefabBrush());
		getBrushes().put("brushactorspritepsh",new SpritePshBrush());
		getBrushes().put("brushactorpolygonspriteold",new PolygonSpriteOldBrush());
		getBrushes().put("brushprefabcomp",new PrefabComponentableBrush());
		getBrushes().put("brush_rhandler",new RayHandlerBrush());
		getBrushes().put("brush_atarget",new TargetedActorBrush());
	}
	
	public void onConfigureInputMultiplexer(FrameState frameState) {
	}

	@Override
	public void onLoadEndScenario(DefinitionScenario scenario) {
	
	}
	
	@Override
	public void onBeforeUnloadScenario(DefinitionScenario scenario){
		
	}


	@Override
	public void physicsSwitchOnOff() {
		// act advances tweens, physics and actors only while the world is simulating.
		this.box2dworld.toggleSimulation();
		
	}


	/**
	 * Sets EditorState.cutMode to DIFFERENCE, which stays in place afterwards, and punches every
	 * layer. It returns the last layer's result, or null when there are no layers.
	 */
	public float[] radialCutAllLayers(int nrPunches, float punchWidth, float punchHeight, float worldSize, boolean renewLightImmediate, boolean forceHoles){
			float shapeRflatten[]=null;
			EditorState.cutMode= CUT_MODE.DIFFERENCE;
			
			for (TerrainLayer layer : mDestructibleLayers) {
				shapeRflatten= layer.radialCut(nrPunches,punchWidth, punchHeight, worldSize,this, renewLightImmediate);
			}
			
			return shapeRflatten;
	}
	
	@Override
	public void removeActorSafely(SceneActor actor) {
		actor.remove();
		if(actor.getBody()!=null) box2dworld.destroyBodyInternal(this, actor.getBody(),false,false);
		if(this.getEditor()!=null){
			
			StageEditor.markPathWindowDirty();
			this.getEditor().selectActor((SceneActor) null);
		}
	}


	public ComponentActor requestActor(float scaleY, float scaleX, ExplosionSaveable explosionSave) {
		// Arguments go through in the same order: scaleY, then scaleX.
		return new MarkerActor(scaleY, scaleX, explosionSave, this);
	}
	
	@Override
	public void resize(int width,int height) {
		getViewport().update(width, height);
	}
	
	/**
	 * A map passed here replaces the default one, including its put override that rejects null
	 * brushes.
	 */
	public void setBrushes(OrderedMap<String, _BrushItem> brushes) {
		this.mBrushes = brushes;
	}
	
	/**
	 * Rotates by the difference between the current and target angles; if the current reading is
	 * 30 and angle is 0, the camera rotates by 30.
	 */
	public void setCameraRotation(float angle){
		float currentRotAngle;
		OrthographicCamera camera = ((OrthographicCamera)this.getCamera());
		currentRotAngle = getCameraRotation(camera) ;
		camera.rotate(currentRotAngle- angle);
		camera.update();
	}
	
	public void setCurrentBrush(_BrushItem currentBrush) {
		// Locked brushes (canEnter false) reopen the brush window with an error. Otherwise the
		// brush becomes current, the editor enters BRUSH mode, and the brush's onEnter runs.
		if(currentBrush.canEnter(this)){
			this.mCurrentBrush = currentBrush;
			EditorState.setEditMode(EDIT_MODE.BRUSH);
			this.mCurrentBrush.onEnter(this);
			
			StageEditor.resetStatics();
		}else{
			this.getEditor().createBrushWindow();
			this.getEditor().showError( "Brush is locked." );
		}
	}
	
	@Override
	public void setEnabledAct(boolean actEnabled) {
		this.actEnabled =actEnabled ;
	}	
	
	

	@Override
	public String toString(){
		
		String superString =  super.toString();
			
		if(this.mInstanceLocalSaveFile!=null){
			superString = this.mInstanceLocalSaveFile.filename +":"+superString;
		}
	
		return superString;
	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		
		// In slow motion, when jointStore is 0, it is tweened to 800 over one second with ease-in.
		if(EditorState.slowMotionOnTouch){
			if(box2dworld.jointStore.getValue()==0){
				this.currentTweenSlowDown=Tween.to(box2dworld.jointStore,1, 1).target(800).start(mTweenManager).ease(aurelienribon.tweenengine.TweenEquations.easeInQuad);
			}
		}
		
		isContinousBrush=0;
		
		this.mMouseVectorStageCoords= this.screenToStageCoordinates(mMouseVectorStageCoords.set(screenX, screenY));
		
		// A new touch must not bridge back to the previous stroke's end point.
		this.mLastBrushExecutionVector.set(Vector2.Zero);
		
		boolean captured = super.touchDown(screenX, screenY, pointer, button);
		
		if(!captured && !GameApplication.instance.playerBuild){
			// An uncaptured left click in an editor build in BRUSH mode applies the brush once,
			// without gap filling, and counts as captured.
			if (GameApplication.warnIfNotLoaded && button == Buttons.LEFT) {
				if (EditorState.getEditMode() == EDIT_MODE.BRUSH) {
					this.playerBrushAt(screenX, screenY, true, false, false, true); // drawToBatch brush
					captured = true;
				}
			}
		}
		return captured;
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer ) {
				
		return super.touchDragged(screenX, screenY, pointer);
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		
		if(EditorState.slowMotionOnTouch){
			// The old tween is killed before the return tween starts, so the two never run at once.
			if(currentTweenSlowDown!=null){
				mTweenManager.killTarget(box2dworld.jointStore, 1);
				currentTweenSlowDown=null;
				currentTweenSlowDown = Tween.to(box2dworld.jointStore,1, 1).target(0).start(mTweenManager).ease(aurelienribon.tweenengine.TweenEquations.easeOutQuad);
			}
		}
		
		// The stroke counter and mouse position are updated before the event reaches the actors.
		isContinousBrush=0;
		
		this.mMouseVectorStageCoords= this.screenToStageCoordinates(mMouseVectorStageCoords.set(screenX, screenY));
						
			boolean captured = super.touchUp(screenX, screenY, pointer, button);
			
			// Touch cutting stops only when no actor captured the release.
			if(!captured){
				this.touchCutting=false;
			}
			
			return captured;
		}

	/**
	 * Counts consecutive brush executions; reset on touch down, touch up, and whenever a move is
	 * not bridged.
	 */
	private int isContinousBrush = 0;

	/**
	 * Slow-motion tween that touchDown starts and touchUp replaces.
	 */
	public Tween currentTweenSlowDown;

	
	private transient Vec2D previousPoint1 = new Vec2D();

	
    private transient Vec2D previousPoint2= new Vec2D();

	Polygon polygonCut= new Polygon();
	/**
	 * Scratch segment and normal reused by brushFixBetween.
	 */
	Line2D linePoint= new Line2D(0, 0, 0, 0);
	Vec2D normal= new Vec2D(0, 0);
	
	@Override
	public Savefile getSaveFile(){
		return this.mInstanceLocalSaveFile;
	}
	
	
	@Override
	public void setScenarioLoadIndex(int runIndex) {
		this.loadedByScenario=runIndex;
	}

	@Override
	public int getScenarioLoadIndex() {
		return this.loadedByScenario;
	}


	
	/**
	 * cull is descendants minus draw calls, so 120 actors with 90 draws reports 30; fixtures are
	 * summed over every body in the physics world.
	 */
	@Override
	public String getSummary(){
		int grdsCount= this.getRoot().getAllDescendants().size;
		int drwCalls= GameApplication.drawCalls;

		int fixtures = 0;
		for(Body body : box2dworld.bodies ){
			fixtures += body.getFixtureList().size;
		}
		String str = 
					"FPS: "+Gdx.graphics.getFramesPerSecond()+" gtest:"+this.mCounterTotalGeneratorTests+" ,"
				+"(Act "+grdsCount+" (draw="+drwCalls 
				+",cull="+((grdsCount-drwCalls))+"),backStg:"+backStage.size+"),"
				+"PH [ b="+this.box2dworld.bodies.size
				+ ",bns="+this.box2dworld.dynamicBodies.size
				+ ",c:"+this.box2dworld.world.getContactCount()
				+ ",f:"+fixtures
				+ ",j:"+this.box2dworld.world.getJointCount()+ ", cacheBase:"+this.box2dworld.joints.size
				+ ",rendercalls:"+this.getSpriteBatch().renderCalls
				+ ", compRC:"+ RenderableDefinitionComponent.renderCalls
				+ ",blendRC:"+this.getSpriteBatch().blendCalls
				+ ",textswRC:"+this.getSpriteBatch().textureSwitchCalls;
		
		return str;
	}
	
	/**
	 * The Box2D world inside the physics wrapper; it cannot be reached after dispose.
	 */
	public World getWorld() {
		return box2dworld.world;
	}
}
