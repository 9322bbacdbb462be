/*
 * Plays a Spine skeleton animation on the owning actor. onLoadComponent gets an animation instance
 * from the shared resources by skeleton name, checks that the named animation exists, and clears
 * its tracks. act counts the time since load and, with autostart on, puts the animation on track 0
 * once the start delay has passed. With autostart off it only marks the component as started. draw
 * moves, scales, advances and renders the skeleton once started is set. releaseHandles hands the
 * instance back and resets the timing fields, so the next load restarts the delay from zero.
 */
package axl.components;

import axl.actors.SceneActor;
import axl.actors.ComponentActor;
import app.core.ClippedApplication;
import app.core.GameApplication;
import app.editor.SliderField;
import app.editor.RangeSliderPair;
import app.editor.FormTable;
import axl.editor.brushes._BrushItem;
import axl.editor.io.DefinitionComponent;
import axl.editor.io.ExplosionSaveable;
import axl.editor.io.Savefile;
import app.editor.EditorState;
import app.editor.CheckBoxRow;
import axl.spine.SpineEventListener;
import axl.spine.SpineAnimation;
import app.render.ClippedBatchStatus;
import game.stages.StageEditor;
import game.stages.TextPlacement;
import game.stages.BrushStage;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pools;
import com.esotericsoftware.spine.Animation;
import com.esotericsoftware.spine.Bone;
import com.esotericsoftware.spine.SkeletonData;

public class ComponentSpine extends DefinitionComponent {
	/**
	 * Comes from the shared resources in onLoadComponent and goes back to them in releaseHandles;
	 * while it is null, act and draw do nothing.
	 */
	public transient SpineAnimation anim;

	public String skeletonName;
	public String animationName;
	/**
	 * Multipliers applied on top of the owner's own scale, both at load and on each simulated
	 * draw.
	 */
	public float sX = 1, sY = 1;
	/**
	 * Time scale copied onto the animation each time draw advances it; the editor slider allows -3
	 * to 3.
	 */
	public float tS = 1.0f;


	/**
	 * Delta of the last act call, or -1 after load or release; draw advances the skeleton only
	 * when this is positive, so the pose stays fixed until act has run.
	 */
	transient float lastAct = -1;

	public boolean loop =true;
	/** autostart */
	public boolean a = true;
	/** start delay */
	public float d = 0;
	/**
	 * Seconds since load, compared against the start delay d.
	 */
	transient float elapsed = 0;
	/**
	 * Set once the start decision is made; draw renders nothing until then.
	 */
	transient boolean started = false;
	@Deprecated
	transient float offsetX = 0;
	@Deprecated
	transient float offsetY = 0;
	@Override
	public void act(float delta, ComponentActor actor, BrushStage stage) {
		super.act(delta, actor, stage);
		// Nothing advances until the component has loaded, so the delay is counted from a
		// completed load.
		if(!mLoaded)return;
		elapsed+=delta;
		lastAct = delta;

		if (anim != null) {
			if(a && !started){

				// Example: with d = 0.5 and frames of 0.016 s, elapsed is 0.496 after 31 frames
				// and 0.512 after 32, so the animation starts on the 32nd act call.
				if(elapsed>=d) {
					// Track 0 gets the base animation with the loop flag; this runs only once
					// because started is set right after.
					anim.animationState.setAnimation(0, animationName, loop);
					started = true;
				}
			}else if(!a){
				// With autostart off, no animation is set, but the skeleton is still drawn in
				// whatever pose it has.
				started = true;
			}


		}
	}
	@Override
	public Array<Class<? extends DefinitionComponent>> checkRequirements() {
	
		return null; //no dependency
	}

	@Override
	public void draw(float delta, ShapeRenderer shapes, Camera cam) {
		



	if(anim!=null && started) {
			// The pooled vector is returned at the end of this block.
			Vector2 o = Pools.obtain(Vector2.class);
			o.set(0, 0);

			o = getOwner().localToStageCoordinates(o);

			// Position, rotation and scale are synced and the animation advanced only while the
			// physics world is simulating and act has run; otherwise the last pose is redrawn
			// unchanged.
			if (getOwner().getStage().box2dworld.simulating && lastAct > 0) { //update Physics
				o.add(offsetX, offsetY);
				anim.setPosition(o.x, o.y);
				anim.setRotation(getOwner().getRotation());

				anim.setScaleXY(getOwner().getScaleX()*sX, getOwner().getScaleY()*sY);
				anim.timeScale=tS;
				// Advances by the frame's graphics delta rather than the stored act delta.
				anim.update(Gdx.graphics.getDeltaTime());
				// Bone world positions must be recomputed after the pose update, or the drawn
				// skeleton and the debug bone labels would lag a frame.
				anim.skeleton.updateWorldTransform();



			}
			PolygonSpriteBatch b = ClippedBatchStatus.getPolygonSpriteBatch();


			anim.draw(b,GameApplication.instance.skeletonRenderer);



			Pools.free(o);
		}

	}

	@Override
	public void drawComponentDebug(BrushStage worldStage, ShapeRenderer shapes, Color overlayColor, float parentAlpha) {
		// Debug drawing happens only when editor logging is enabled and an animation is loaded.
		if(anim==null||!ClippedApplication.editorLogEnabled)return;
		super.drawComponentDebug(worldStage, shapes, overlayColor, parentAlpha);

		// The shared clipped batch is ended before the debug renderer draws with its own shape
		// renderer.
		ClippedBatchStatus.endBatch();
		// The camera matrix is copied so that the debug renderer does not hold the camera's own
		// matrix.
		GameApplication.instance.skeletonDebugRenderer.getShapeRenderer().setProjectionMatrix(worldStage.getViewport().getCamera().combined.cpy());
		GameApplication.instance.skeletonDebugRenderer.setRegionAttachments(false);
		GameApplication.instance.skeletonDebugRenderer.setBones(true);
		GameApplication.instance.skeletonDebugRenderer.setBoundingBoxes(true);
		GameApplication.instance.skeletonDebugRenderer.setMeshTriangles(true);

		GameApplication.instance.skeletonDebugRenderer.draw(anim.skeleton);

		Array<Bone> bones = anim.skeleton.getBones();
		if(EditorState.showDebugLabels) {
			for (Bone bone : bones) {
				float x = bone.getWorldX();
				float y = bone.getWorldY();
				shapes.setColor(Color.WHITE);

				// Each bone's world position is projected to screen space and queued as a floating
				// label, e.g. "bone", the bone name, then "[120,45]" as truncated coordinates.
				Vector2 posProjected = worldStage.stageToScreenCoordinates(new Vector2(x,y));
				StageEditor.floatingLabels.add(new TextPlacement("[GRAY]bone\n[CYAN]"+bone.getData().getName()+"\n[GRAY]["+(int)x+","+(int)y+"]",posProjected.x,posProjected.y));
			}
		}



	}

	@Override
	public void onCreateComponentUI(final FormTable table, Skin skin, final SceneActor targetActor) {

		table.add(new Label("Spine skeleton", skin)).left();
		table.add(new Label("", skin));
		final SelectBox<SkeletonData> skeletonSelect = new SelectBox<SkeletonData>( skin);
		skeletonSelect.setItems(GameApplication.instance.resources.getSkeletonDatas());
		table.add(skeletonSelect).fillX().left();

		// The stored name is matched ignoring case; if nothing matches, the select box keeps its
		// current selection.
		for (final SkeletonData s: skeletonSelect.getItems()) {
			if (s.getName().equalsIgnoreCase(skeletonName)){
				skeletonSelect.setSelected(s);
			}
		}
		// The animation list is filled once from this skeleton; later skeleton changes refill it
		// through the listener below.
		final SkeletonData selectedSkeleton=skeletonSelect.getSelected();
		final SelectBox<Animation> animationSelect = new SelectBox<Animation>( skin);
		if(selectedSkeleton!=null)animationSelect.setItems(selectedSkeleton.getAnimations());


		if(selectedSkeleton!=null)for (Animation s: selectedSkeleton.getAnimations()) {
			if (s.getName().equalsIgnoreCase(animationName)){

				animationSelect.setSelected(s);


			}
		}


		// Picking another skeleton replaces the animation choices and stores the new skeleton
		// name.
		skeletonSelect.addListener(new ChangeListener() {
											   @Override
											   public void changed(ChangeEvent event, Actor actor) {
												   animationSelect.setItems(skeletonSelect.getSelected().getAnimations());
												   skeletonName =skeletonSelect.getSelected().getName();
											   }
										   }
		);
		animationSelect.addListener(new ChangeListener() {
				@Override
				public void changed(ChangeEvent event, Actor actor) {
					animationName = animationSelect.getSelected().getName();
				}
			}
		);

		// On a first edit, the first skeleton and that skeleton's first animation become the
		// defaults, so a load has names to look up.
		if(skeletonName ==null){
			if(skeletonSelect.getItems().size>0){
				skeletonName=skeletonSelect.getItems().get(0).getName();

				if(animationName==null){
					if(animationSelect.getItems().size>0){
						animationName=animationSelect.getItems().get(0).getName();


					}
				}

			}
		}

		table.row();
	
	
		table.add(new Label("Base animation", skin)).left();
		table.add(new Label("", skin));
		table.add(animationSelect).fillX().expandX().left();
		table.row();
		// Negative values are allowed, and the value reaches the animation in draw through tS.
		new SliderField(table,skin,"timescale",-3,3,0.01f){

			@Override
			public float getValue() {
				return tS;
			}

			@Override
			public void onSetValue(float val) {
				super.onSetValue(val);
				tS =val;
			}
		};
		new RangeSliderPair(table, skin, "Scale", "x", "y", -3, 3, 0.01f) {

			@Override
			public float getFirstValue() {
				return sX;
			}

			@Override
			public void setFirstValue(float val) {
				super.setFirstValue(val);
				sX= val;
			}

			@Override
			public float getSecondValue() {
				return sY;
			}

			@Override
			public void setSecondValue(float val) {
				super.setSecondValue(val);
				sY= val;

			}
		};
		  new CheckBoxRow(table,skin,"loop"){

			@Override
			public boolean getValue() {
				return loop;
			}

			@Override
			public void onSetValue(boolean val) {
				super.onSetValue(val);
				loop=val;
			}
		};
		new CheckBoxRow(table,skin,"autostart"){

			@Override
			public boolean getValue() {
				return ComponentSpine.this.a;
			}

			@Override
			public void onSetValue(boolean val) {
				super.onSetValue(val);
				ComponentSpine.this.a=val;
			}
		};
		 // Start delay in seconds, from 0 to 5, that act compares against elapsed.
		 new SliderField(table,skin,"delay",0,5,0.01f){

			@Override
			public float getValue() {
				return ComponentSpine.this.d;
			}

			@Override
			public void onSetValue(float val) {
				super.onSetValue(val);
				ComponentSpine.this.d = val;
			}
		};





	}

	@Override
	public boolean onLoadComponent(SceneActor actor, BrushStage stage, boolean isEditorMode, ExplosionSaveable parentEffect, _BrushItem brush, Savefile savefile) {
		boolean ok = super.onLoadComponent(actor, stage, isEditorMode, parentEffect, brush, savefile);
		// Timing resets here so each load measures the start delay afresh.
		lastAct=-1;
		elapsed=0;
		started=false;
		if(ok && skeletonName !=null){
				// loading only succeeds once the skeleton and its animation are found
				ok = false;
				// Loading fails if no skeleton name is set, the instance is not found, the
				// animation name is null, or the animation is missing from the skeleton.
				anim = GameApplication.instance.resources.obtainAnimationFor(skeletonName, false, stage);

				if(anim!=null && animationName!=null){
					Animation anima =anim.skeleton.getData().findAnimation(animationName);
					if(anima==null){
						// The missing-animation message appears only when warnIfNotLoaded is on;
						// the load fails either way.
						if(
								ClippedApplication.warnIfNotLoaded
								)StageEditor.instance.showSystemMessage("Cant find animation :"+animationName+" in skeleton:"+skeletonName);
					}else{
						// Tracks are cleared so nothing plays until act sets the base animation.
						anim.animationState.clearTracks();
						anim.setScaleXY(sX * getOwner().getScaleX(), sY * getOwner().getScaleY());
						// A new event listener is added to the animation state on each successful
						// load.
						anim.animationState.addListener(new SpineEventListener());
						ok = true;
					}
				}
		}



		return ok;
	}



	@Override
	public void onPostLoadActor(BrushStage stage, boolean isEditorMode, ExplosionSaveable parentEffect, _BrushItem brush, Savefile savefile) {
		super.onPostLoadActor(stage, isEditorMode, parentEffect, brush, savefile);

	}

	@Override
	public void releaseHandles() {
		if(anim!=null){
			// The instance is handed back to the shared resources before the reference is dropped,
			// so it is not held twice.
			GameApplication.instance.resources.releaseAnimation(anim);
			anim=null;
		}
		lastAct=-1;
		started=false;
		elapsed=0;
		super.releaseHandles();
	}
}
