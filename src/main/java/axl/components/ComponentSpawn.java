/*
 * Spawns SensorBallActor particles around its owner at a fixed delay while the stage's Box2D world
 * is active, steps every live particle each frame, and can grow a clipping rectangle to cover
 * them. Body creation is delegated to the current project's game listener; spawn records the
 * returned actor and notifies the optional listener. draw renders the particles through the shared
 * polygon batch, optionally with the spawn options' blend function. onLoadComponent resets the
 * counters and requires a spawn material before reporting success. The editor UI edits the config
 * fields and picks the particle class, whose combo index is stored in mBallType. Extra float and
 * boolean settings live in two maps keyed by an integer index, then a name.
 */
package axl.components;

import aurelienribon.tweenengine.Tween;

import axl.actors.SceneActor;
import axl.actors.ComponentActor;
import app.core.GameApplication;
import app.core.ProjectManager;
import app.editor.DividerRow;
import app.editor.SliderField;
import app.editor.FormTable;
import app.editor.PhysicsMaterialTable;
import axl.editor.brushes._BrushItem;
import axl.editor.io.DefinitionActionsList;
import axl.editor.io.DefinitionBodyPhysics;
import axl.editor.io.DefinitionComponent;
import axl.editor.io.DefinitionMaterialPhysics;
import axl.editor.io.DefinitionRender;
import axl.editor.io.DefinitionSoftBody;
import axl.editor.io.ExplosionSaveable;
import axl.editor.io.Savefile;
import axl.editor.io.SavefileCacheData;
import app.editor.CheckBoxRow;
import app.editor.LabeledCheckBoxRow;
import app.render.ClippedBatchStatus;
import app.render.Morphable;
import axl.spawn.SensorBallActor;
import game.stages.StageEditor;
import game.stages.BrushStage;
import app.utils.PolygonUtils;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.Pools;

import toxi.geom.Rect;

import java.lang.reflect.InvocationTargetException;

public class ComponentSpawn extends DefinitionComponent {
	/** Notified when a particle is spawned or destroyed by this spawner. */
	public interface componentSpawnListener{
		void onSpawn(SensorBallActor spawnedObject);
		void onDestroy(SensorBallActor spawnedObject);
	}

	/**
	 * Field initializers run before this body, so each construction sets it to 0+1.
	 */
	private static int STATIC_COUNTER = 0;
	/**
	 * Its tweens are killed when the spawner turns off; the reference is cleared in
	 * releaseHandles.
	 */
	private transient Tween currentTweenA;
	private transient Morphable im;
	/**
	 * Optional; while null, spawn and onDestroyParticle skip the callbacks.
	 */
	private componentSpawnListener listener;

	/**
	 * Spawning continues while spawned_number is below this cap, or, in infinite mode, while alive
	 * is below it.
	 */
	public int config_max_alive = 10;
	/**
	 * Seconds between spawns; act spawns only once local_timer strictly exceeds this value.
	 */
	public float config_spawn_delay = 0.05f;
	public boolean config_infinite = false;
	/**
	 * Particle radius, also used by act as the half-width of the minimum clipping box around the
	 * owner.
	 */
	public int config_waterRadius = 32;
	/**
	 * Index into the attachment combo; set to -1 when the stored index is out of range for that
	 * combo.
	 */
	public int config_attachmentMorphableINDEX = 0;
	/**
	 * Half-range of the random offset applied on each axis at spawn; 0 disables it.
	 */
	public float spawnRandomize = 0;
	public transient int spawned_number = 0;
	private transient float local_timer = 0;
	public transient int alive = 0;
	/**
	 * Built in onCreateComponentUI; setInitialValues and updateActorFromEditor read it, so they
	 * need that UI to exist.
	 */
	private transient SelectBox<String> pSelectBallType;

	/**
	 * Edited through the PhysicsMaterialTable, next to the body settings UI.
	 */
	public DefinitionMaterialPhysics mFixtureSpawner = new DefinitionMaterialPhysics(0.1f, 0.001f, 0.1f);
	public DefinitionBodyPhysics mBodyPhysics = new DefinitionBodyPhysics(BodyDef.BodyType.DynamicBody);
	public DefinitionSoftBody mSoftBody = new DefinitionSoftBody();
	public DefinitionRender mDefinitionRenderOptionsSpawn = new DefinitionRender();
	/**
	 * Null unless "Enable backlight" is checked; that checkbox creates or clears it.
	 */
	public DefinitionRender mDefinitionRenderOptionsBack;
	
	/**
	 * Outer key is an integer index and inner key a value name; getCustomValue fills in defaults
	 * on first read.
	 */
	protected ObjectMap<Integer,ObjectMap<String,Float>> customValues = new ObjectMap<Integer,ObjectMap<String, Float>>(5);
	protected ObjectMap<Integer, ObjectMap<String, Boolean>> customValuesBools = new ObjectMap<Integer,ObjectMap<String, Boolean>>(5);

	private boolean scheduledToTurnOff = false;
	/**
	 * Index into the project's registered custom particle classes, copied from pSelectBallType.
	 */
	public Integer mBallType = 0;
	/**
	 * Each actor returned by spawn is added here; act steps and draw renders every entry.
	 */
	public transient Array<SensorBallActor> particles = new Array<SensorBallActor>();

	/** clipping bounds around the spawned particles, updated in act when updateBounds is set */
	transient protected float boundsClippedLocalSpawnX = -5,boundsClippedLocalSpawnY = -5,boundsClippedLocalSpawnW = 10,boundsClippedLocalSpawnH = 10;
	/**
	 * onDestroyBody is added to the owner whenever a particle is destroyed.
	 */
	DefinitionActionsList onSpawn = new DefinitionActionsList();
	DefinitionActionsList onDestroyBody = new DefinitionActionsList();

	/**
	 * Seconds; the editor treats -1 as off and allows up to 300.
	 */
	public float maximumLifeTime = 5;
	public float lifetimeRandomize = 0;
	/**
	 * When set, act recomputes the owner's clipping rectangle every frame.
	 */
	public boolean updateBounds = false;

	public ComponentSpawn() {
		super();
		STATIC_COUNTER = config_attachmentMorphableINDEX+1;

	}


	/**
	 * Restores the ball-type combo to mBallType, but only when the combo has entries.
	 */
	private void setInitialValues()
	{
		
		if (pSelectBallType.getItems().size > 0)
		{
			pSelectBallType.setSelectedIndex(mBallType);
		}
	
	}

	@Override
	public void act(float delta, ComponentActor mComponentActor, BrushStage mStage) {

		// Without a stage or with physics inactive nothing runs, so the spawn timer does not
		// advance either.
		if (mStage != null && mStage.box2dworld.active)
		{

			// The box starts as plus or minus the radius around the owner and grows to cover every
			// particle.
			float maxX = getOwner().getX() + config_waterRadius;
			float fMaxX = getOwner().getX() - config_waterRadius;
			float maxY = getOwner().getY() + config_waterRadius;
			float fMaxY = getOwner().getY() - config_waterRadius;


			for (SensorBallActor i : particles)
			{
				if (i != null)
				{
					// Particles are stepped every frame whether or not bounds are tracked.
					i.actSensorable(delta, mStage);

					if (updateBounds)
					{
						fMaxX = Math.min(fMaxX, i.mX); //left x
						fMaxY = Math.min(fMaxY, i.mY); //bottom y

						// The right and top edges add the full diameter. With the owner at (0,0),
						// r=32 and one particle at (100,10), the box spans x from -32 to 164 and y
						// from -32 to 74, giving w=196 and h=106.
						maxX = Math.max(maxX, i.mX+config_waterRadius*2);
						maxY = Math.max(maxY, i.mY+config_waterRadius*2);
					}

				}


			}

			if (updateBounds)
			{
				boundsClippedLocalSpawnX = fMaxX;
				boundsClippedLocalSpawnY = fMaxY;

				boundsClippedLocalSpawnW = maxX-fMaxX;
				boundsClippedLocalSpawnH = maxY-fMaxY;

				// Subtracting the component actor's position converts the stage-space box into the
				// actor's local space.
				getOwner().setBoundsClippedLocal(new Rect(boundsClippedLocalSpawnX -mComponentActor.getX(), boundsClippedLocalSpawnY-mComponentActor.getY(), boundsClippedLocalSpawnW, boundsClippedLocalSpawnH),true,false);
			}



			// spawn new object

			local_timer = local_timer + delta;

			// The strict comparison with delay 0.05 and a delta of 0.02 gives a spawn on the third
			// frame (0.06); since the timer resets only on spawn, there is at most one spawn per
			// frame.
			if (local_timer > config_spawn_delay )
			{



				// Turning off kills tweens on im and on the tween itself, but only when both
				// references are set; the flag is cleared either way.
				if (scheduledToTurnOff)
				{
					if (im != null)
					{
						if (currentTweenA != null)
						{
							mStage.mTweenManager.killTarget(im, currentTweenA.getType());
							mStage.mTweenManager.killTarget(currentTweenA, currentTweenA.getType());
						}
					}
					scheduledToTurnOff = false;


				}



				// With a cap of 10 in finite mode, spawning stops once spawned_number reaches 10;
				// in infinite mode, spawned_number 12 with alive 7 still spawns.
				if ( (config_infinite && alive < config_max_alive) || (spawned_number < config_max_alive) )
				{

					// A pooled (0,0) vector converted to stage coordinates gives the component
					// actor's origin in stage space; it goes back to the pool after the spawn.
					Vector2 mSimpleVector = Pools.obtain(Vector2.class).set(0f, 0f);
					Vector2 mTrasform = mComponentActor.localToStageCoordinates(mSimpleVector);


					float offsetX = 0;
					float offsetY = 0;
					if (spawnRandomize != 0){
						offsetX = MathUtils.random(-spawnRandomize, spawnRandomize);
						offsetY = MathUtils.random(-spawnRandomize, spawnRandomize);
					}
					
					
					
					spawn(mComponentActor, mStage,mTrasform.x + offsetX,  mTrasform.y + offsetY);
					Pools.free(mSimpleVector);
					local_timer = 0;
					spawned_number++;
					alive++;
					if (alive >= spawned_number)
					{
						scheduledToTurnOff = true;
					}

				}else
				{
					// The timer is not reset here, so this branch runs again on every following
					// frame while the cap holds.
					scheduledToTurnOff = true;
				}

			}// timer

		}
		
	

	}


	@Override
	public Array<Class<? extends DefinitionComponent>> checkRequirements() {
		return null;
	}

	@Override
	public void draw(float parentAlpha, float x, float y, float originX, float originY, float width, float height, ShapeRenderer renderer, Camera parentCamera) {
		super.draw(parentAlpha, x, y, originX, originY, width, height, renderer, parentCamera);
	}

    @Override
    public void draw(float parentAlpha, ShapeRenderer renderer, Camera parentCamera) {
        super.draw(parentAlpha, renderer, parentCamera);

		if (particles.size > 0) {
			// The return value is ignored; only the call is needed.
			ClippedBatchStatus.getPolygonSpriteBatch();
			// The batch's current blend functions are saved so they can be put back after the
			// particles are drawn.
			int mlastBlendSRC = GameApplication.instance.polygonBatch.getBlendSrcFunc();
			int mlastBlendDST = GameApplication.instance.polygonBatch.getBlendDstFunc();

			if (mDefinitionRenderOptionsSpawn.blendingEnabled){
				GameApplication.instance.polygonBatch.setBlendFunction(mDefinitionRenderOptionsSpawn.mBlendSrcFunc, mDefinitionRenderOptionsSpawn.mBlendDstFunc);
			}

			for (SensorBallActor mSpawn : particles) {
				mSpawn.drawInPolyBatch(GameApplication.instance.skeletonRenderer, this.getOwner().getStage());
			}

			if (mDefinitionRenderOptionsSpawn.blendingEnabled){
				// The saved functions are restored only when bER is set; otherwise the spawn blend
				// function stays on the batch.
				if (mDefinitionRenderOptionsSpawn.bER) GameApplication.instance.polygonBatch.setBlendFunction(mlastBlendSRC, mlastBlendDST);
			}


		}



    }

	@Override
	public void drawComponentDebug(BrushStage mStage, ShapeRenderer mShaper, Color mActorColor, float mScale){
		super.drawComponentDebug(mStage, mShaper, mActorColor, mScale);
	}

	/**
	 * Creates the map if needed and stores defval on the first read of an index or name, then
	 * always returns the stored value. For example, ("speed",2,1.5) on an empty map stores and
	 * returns 1.5, and a later call with a default of 3 still returns 1.5.
	 */
	public float getCustomValue(String a, Integer b, float defval)
	{
		if (customValues == null)
		{
			customValues = new ObjectMap<Integer,ObjectMap<String,Float>>();
		}
		if (!customValues.containsKey(b))
		{
			customValues.put(b, new ObjectMap<String, Float>());
			customValues.get(b).put(a, defval);
		}else

		if (!customValues.get(b).containsKey(a))
		{
			setCustomValue(a, b, defval);
		}



		return  customValues.get(b).get(a);

	}

	/**
	 * Same lazy default-filling as the float overload, but using the boolean map.
	 */
	public boolean getCustomValue(String a, Integer b, boolean defval)
	{
		if (customValuesBools == null)
		{
			customValuesBools = new ObjectMap<Integer,ObjectMap<String,Boolean>>();
		}
		if (!customValuesBools.containsKey(b))
		{
			customValuesBools.put(b, new ObjectMap<String, Boolean>());
			customValuesBools.get(b).put(a, defval);
		}else

		if (!customValuesBools.get(b).containsKey(a))
		{
			setCustomValue(a, b, defval);
		}



		return customValuesBools.get(b).get(a);
		
	}

	/**
	 * Fraction of the delay elapsed since the last spawn: timer 0.03 with delay 0.05 gives 0.6.
	 * Only finite mode clamps the result to 0..1.
	 */
	public float getPercentageProgressDelay()
	{
		if (this.config_infinite)
		{
			return (local_timer / config_spawn_delay);
		}else
		{
			return MathUtils.clamp(local_timer / config_spawn_delay, 0, 1);
		}
	}

	@Override
	public int onCollectCache(Savefile gameSave, SavefileCacheData cache){
		int a = super.onCollectCache(gameSave, cache);

		return a;
	}

	
	
	/**
	 * Rows are added in display order. pSelectBallType must be created and filled before
	 * setInitialValues and the change listeners near the end use it.
	 */
	@Override
	public void onCreateComponentUI(final FormTable mEditorForm, Skin skin, final SceneActor mActor) {

		final Integer[] preset = {1,2,3,5,10,15,20,30,40,50,80,100};
		
		final SelectBox<Integer> mDefaultComboPresets = new SelectBox<Integer>(skin);
		final Array<Integer> ballChooser = PolygonUtils.toGdxArray(preset);
		mDefaultComboPresets.setItems(ballChooser);
		pSelectBallType = new SelectBox<String>(skin);
		
		final Array<String> ballChooser_2 = new Array<String>();
		// Entries are simple class names in registration order, so the selected index matches the
		// class list index stored in mBallType.
		for (Class<? extends SensorBallActor> actorClass : ProjectManager.getCurrentProject().mGameListener.getRegisteredParticleClasses_custom()) {
			ballChooser_2.add(actorClass.getSimpleName());
		}
		pSelectBallType.setItems(ballChooser_2);
		mEditorForm.add(new Label("Behavior",skin)).align(Align.left);
		mEditorForm.add(new Label("",skin));
		mEditorForm.add(pSelectBallType).maxWidth(150f);
		mEditorForm.row().fillX();

		
		new DividerRow("onSpawn",mEditorForm, skin );
		onSpawn.onCreateUI(mEditorForm, skin, false);
		new DividerRow("onDestroyBody",mEditorForm, skin );
		onDestroyBody.onCreateUI(mEditorForm, skin, false);

		new CheckBoxRow(mEditorForm, skin, "update Bounds,off faster") {
			@Override
			public final boolean getValue() {
				return updateBounds;
			}
			@Override
			public final void onSetValue(boolean a) {
				super.onSetValue(a);
				updateBounds = a;

			}
		};
		new SliderField(mEditorForm, skin, "Randomize offset XY (0=off)", 0f, 5f, 0.1f) {
			
			@Override
			public final float getValue() {
				return spawnRandomize;
			}
			@Override
			public final void onSetValue(float a) {
				super.onSetValue(a);
				spawnRandomize = a;

			}
		};
		new SliderField(mEditorForm, skin, "Max lifetime [sec] (-1 to off)", -1f, 300, 0.1f) {

			@Override
			public final float getValue() {
				return maximumLifeTime;
			}
			@Override
			public final void onSetValue(float a) {
				super.onSetValue(a);
				maximumLifeTime = a;

			}
		};
		new SliderField(mEditorForm, skin, "lifetimeRandomize(plus modifier)", 0f, 3f, 0.1f) {
			@Override
			public final float getValue() {
				return lifetimeRandomize;
			}
			@Override
			public final void onSetValue(float a) {
				super.onSetValue(a);
				lifetimeRandomize = a;

			}
		};
		new SliderField(mEditorForm, skin, "Delay", 0, 5f, 0.01f) {
			@Override
			public final float getValue() {
				return config_spawn_delay;
			}
			@Override
			public final void onSetValue(float a) {
				super.onSetValue(a);
				config_spawn_delay = a;
			}
		};
		new LabeledCheckBoxRow(mEditorForm, skin, "Infinite") {
			@Override
			public final boolean getValue() {
				return config_infinite;
			}
			@Override
			public final void onSetValue(boolean a) {
				super.onSetValue(a);
				config_infinite = a;

			}
		};
		new SliderField(mEditorForm, skin, "Max size", 0f, 300f, 1f) {
			
			@Override
			public final float getValue() {
				return config_max_alive;
			}
			@Override
			public final void onSetValue(float a) {
				super.onSetValue(a);
				// The slider value is truncated to an int: 12.9 becomes 12.
				config_max_alive = (int) a;

			}
		};

		// When classes are registered, the class at mBallType is built through its no-argument
		// constructor so it can add its own editor rows; reflection failures are printed and the
		// form continues.
		if (ProjectManager.getCurrentProject().mGameListener.getRegisteredParticleClasses_custom().size > 0) {
			// custom particle start
			Class<? extends SensorBallActor> actorClass = ProjectManager.getCurrentProject().mGameListener.getRegisteredParticleClasses_custom().get(mBallType);
			try {
				Object inst = actorClass.getConstructor().newInstance();
				((SensorBallActor)inst).onCreateEditorProperties(mEditorForm, StageEditor.instance.getSelectedActor(), skin);
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}


			// custom particle end
			mEditorForm.row().fillX();

		}

		new DividerRow("Physics Particle", mEditorForm, skin);

		new SliderField(mEditorForm, skin, "Radius", 1f, 60f, 1f) {
			
			@Override
			public final float getValue() {
				return config_waterRadius;
			}
			@Override
			public final void onSetValue(float a) {
				super.onSetValue(a);
				// The radius is truncated to an int, then the current combo selection is copied
				// into mBallType.
				config_waterRadius = (int) a;
				updateActorFromEditor();

			}
		};
		setInitialValues();
		mEditorForm.row();
		
		
		Array<String> morphable_option = new Array<String>();
		morphable_option.add("null");
		if (getOwner() != null){
			getOwner();
		}
		final SelectBox<String> pComboAttachment = new SelectBox<String>(skin);
		pComboAttachment.setItems(morphable_option);
		mEditorForm.add(new Label("IMorphAtt.",skin)).align(Align.left);
		int defVal = config_attachmentMorphableINDEX;
		mEditorForm.add(new Label(String.valueOf(defVal), skin));
		// This combo holds only the "null" entry, so a stored index of 0 stays 0 and any other
		// value selects entry 0 and becomes -1.
		if (defVal >= 0 && defVal < pComboAttachment.getItems().size)
		{
			pComboAttachment.setSelectedIndex(defVal);
		}else
		{
			pComboAttachment.setSelectedIndex(0);
			config_attachmentMorphableINDEX = -1;
		}
		
		pComboAttachment.addListener(new ChangeListener() {

			@Override
			public void changed(ChangeEvent event, Actor actor) {
				config_attachmentMorphableINDEX = pComboAttachment.getSelectedIndex();
			}
		});
		mEditorForm.add(pComboAttachment).maxWidth(150).minWidth(150);
		
		// Shared listener that copies the ball-type selection into mBallType whenever either combo
		// changes.
		ChangeListener mUpdateChanges = new ChangeListener() {
			
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				updateActorFromEditor();
			}
		};
		
		mDefaultComboPresets.addListener(mUpdateChanges);
		
		pSelectBallType.addListener(mUpdateChanges);
		pSelectBallType.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {


			}
		});




		mEditorForm.row();
		mBodyPhysics.onCreateUI(mEditorForm, skin, true);
		mEditorForm.add(new PhysicsMaterialTable(null,skin,  mFixtureSpawner)).colspan(3);

		mEditorForm.row();
		// Null-guard so createUI below always has options to edit.
		if (mDefinitionRenderOptionsSpawn == null){
			mDefinitionRenderOptionsSpawn = new DefinitionRender();
		}
		mDefinitionRenderOptionsSpawn.createUI(mEditorForm,skin, mActor, null);

		new DividerRow(mEditorForm, skin);
		new CheckBoxRow(mEditorForm, skin, "Enable backlight") {
			@Override
			public final boolean getValue() {
				return mDefinitionRenderOptionsBack != null;
			}
			@Override
			public final void onSetValue(boolean a) {
				// A new DefinitionRender is created on enable; its rows are added only when this
				// form is built, after the check below.
				super.onSetValue(a);
				if (!a){
					mDefinitionRenderOptionsBack = null;
				}else{
					mDefinitionRenderOptionsBack = new DefinitionRender();
				}
				// Marks the component as changed after the backlight options are added or removed.
				setComponentIsDirty();

			}
		};
		if (mDefinitionRenderOptionsBack != null) {
			mDefinitionRenderOptionsBack.createUI(mEditorForm,skin, mActor, null);
		}

	
	}

	/**
	 * Notifies the listener, then adds the destroy actions to the owner and clears its clipping
	 * bounds when bounds tracking is on; both steps need an owner.
	 */
	public void onDestroyParticle(SensorBallActor spawnedObject, BrushStage stage, boolean isFromOutside){

		if (listener != null) listener.onDestroy(spawnedObject);
		if (onDestroyBody != null && getOwner() != null) {
			onDestroyBody.addToActor(getOwner());
			if (updateBounds) getOwner().clearBoundsClippedLocal();
		}
	}

	
	@Override
	public boolean onLoadComponent(SceneActor mOwner, BrushStage mStage, boolean mState,
			ExplosionSaveable mExplosionGrab, _BrushItem mBrushItem, Savefile savefile) {

		boolean v = false;
		// Counters are reset before loading, so a reload restarts spawning from zero.
		reset();
		if (super.onLoadComponent(mOwner, mStage, mState, mExplosionGrab, mBrushItem, savefile))
		{
			// Loading succeeds only when super succeeds and the spawn options have a material; the
			// particle list is recreated if releaseHandles cleared it.
			if (mDefinitionRenderOptionsSpawn.getMaterial() != null) {
				if (particles == null) particles = new Array<SensorBallActor>();

				v = true;
				mLoaded = true;
			}

		}



		return v;

	}

	@Override
	public void releaseHandles(){
		super.releaseHandles();
		this.pSelectBallType = null;
		this.currentTweenA = null;
		this.im = null;
		// Cleared here; onLoadComponent recreates the list.
		this.particles = null;
	}

	public void reset()
	{
		// Only counters and the turn-off flag are reset; existing particles stay in the list.
		this.spawned_number = 0;
		this.local_timer = 0;
		this.alive = 0;
		this.scheduledToTurnOff = false;
	}

	/**
	 * Ensures an inner map exists for the index, then stores val under the name, overwriting any
	 * earlier value.
	 */
	public void setCustomValue(String a, Integer b, float val)
	{
		if (customValues.containsKey(b))
		{
			
		}else
		{
			customValues.put(b, new ObjectMap<String, Float>());
			customValues.get(b).put(a, val);
		}

		if (customValues.get(b).containsKey(a))
		{
			customValues.get(b).put(a, val);
		}else
		{
			customValues.get(b).put(a, val);
		}


	}

	/**
	 * Boolean counterpart: same steps on customValuesBools.
	 */
	public void setCustomValue(String a, Integer b, boolean val)
	{
		if (customValuesBools.containsKey(b))
		{

		}else
		{
			customValuesBools.put(b, new ObjectMap<String, Boolean>());
			customValuesBools.get(b).put(a, val);
		}

		if (customValuesBools.get(b).containsKey(a))
		{
			customValuesBools.get(b).put(a, val);
		}else
		{
			customValuesBools.get(b).put(a, val);
		}

	}
	

	public Body spawn(ComponentActor mComponentActor, BrushStage mStage, float mX, float mY){
		// The game listener builds the body; its user data is cast to SensorBallActor.
		Body b = ProjectManager.getCurrentProject().mGameListener.spawnAdvancedParticle(this, mComponentActor,mStage, mX, mY);
		if (b != null){
			SensorBallActor mLastSpawn = (SensorBallActor) b.getUserData();
			if (mLastSpawn != null) particles.add(mLastSpawn);
			// The listener is called even when the body carries no actor, so it may receive null.
			if (listener != null) listener.onSpawn(mLastSpawn);
		}else{

		}

		return b;
	}
	protected void updateActorFromEditor(){
		// Needs pSelectBallType, so it only works after onCreateComponentUI has built it.
		this.mBallType = pSelectBallType.getSelectedIndex();
	}
}
