/*
 * Grows a terrain shape upward in steps inside a destructible layer. onRestartAction places the
 * actor's geometry at its transform, records the polygon's lowest and highest y, adds a new
 * TerrainCell to the chosen layer and merges in a first strip of initial_height. Each later
 * sensor-ball time-up calls doBoom with build_block_height until isCompleted. doBoom raises a band
 * by moffset, intersects it with the actor's polygon and merges the result into that cell.
 * moffset, minY, maxY and mTileInverted are shared by these methods and set on restart, so restart
 * must run before any doBoom.
 */
package axl.actors.generators.actionsPhysics;

import axl.actors.SceneActor;
import axl.actors.ComponentActor;
import axl.actors.generators.sensors.ContactSensor;
import axl.components.ComponentGeneratorPhysicsAction;
import axl.components.ComponentGeometry;
import axl.components.GeneratorComponent;
import app.core.JobPhysicsToDo;
import app.editor.SliderField;
import axl.editor.io.MaterialDefinition;
import axl.editor.terrain.TerrainCell;
import axl.editor.terrain.TerrainLayer;
import axl.spawn.SensorBallActor;
import game.stages.BrushStage;
import app.utils.Polygon;
import com.geom.clip.ClipPolygon;
import com.geom.clip.ClipShape;
import com.geom.clip.ClipOps;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Array;

import toxi.geom.Rect;

public class PhysicsAction_LayerBuild extends BasePhysicsAction implements
		PhysicsContactAction {
	/**
	 * Strip height for the first build in onRestartAction; repairZeros turns a 0 into 5.
	 */
	public float initial_height = 5;
	/**
	 * Height added by each later build on a sensor-ball time-up; repairZeros turns a 0 into 3.
	 */
	public float build_block_height = 3;
	/**
	 * Index into mStage.mDestructibleLayers, set by a slider from 0 to 10.
	 */
	public int layerIndex = 0;
	/**
	 * Build progress in world units above minY, reset to 0 on restart. It is an int, so adding a
	 * float step truncates: moffset 10 plus strength 3.5 becomes 13.
	 */
	private transient int moffset;

	private transient float minY;
	private transient float maxY;

	/**
	 * Cell created on each restart and added to the layer; every doBoom merges its cut into this
	 * cell.
	 */
	public transient TerrainCell mTileInverted;
	
	/**
	 * Runs before the heights are used, so a zero setting can never give a build step of zero.
	 */
	private void repairZeros() {
		if (initial_height == 0)
			initial_height = 5;
		if (build_block_height == 0)
			build_block_height = 3;
	}
	
	@Override
	public void onRestartAction(BrushStage mStage, SceneActor va,
			GeneratorComponent generatorComponent) {
		moffset = 0;
		repairZeros();
		
		// Here the polygon is placed at the main component's transform, whereas doBoom places it
		// at the physics body's position scaled by BOX_TO_WORLD.
		float centX = va.mExplosionSaveable.mComponentMain.transform.x;
		float centY = va.mExplosionSaveable.mComponentMain.transform.y;
		
		
		
		ComponentGeometry  cg = (ComponentGeometry) va.mExplosionSaveable.findComponent(ComponentGeometry.class);
		
		Array<Vector2> pointsArray = TerrainCell.offsetVertices(cg.getVertices(), centX, centY);
		
		// minY and maxY hold the polygon's vertical extent. Growth finishes once moffset reaches
		// the polygon height, maxY - minY.
		minY = pointsArray.get(0).y;
		maxY = pointsArray.get(0).y;
		
		for (Vector2 vec : pointsArray) {
			if (vec.y > maxY)
				maxY = vec.y;
			if (vec.y < minY)
				minY = vec.y;
		}
		
		// libGDX Array.get throws when the index is out of range, so layerIndex must be below the
		// stage's layer count.
		TerrainLayer ll = mStage.mDestructibleLayers.get(layerIndex);

		mStage.getWorld();
		MaterialDefinition material = ll.destructible.mDefinitionRenderOptionsLayer
				.getMaterial();

		mTileInverted = new TerrainCell(mStage, -1,
				pointsArray, material, -1, -1, ll
						, true);
		
		// The cell goes into both the full and the visible tile lists and is flagged dirty before
		// the first strip is merged into it.
		ll.tiles.add(mTileInverted);
		ll.visibleTiles.add(mTileInverted);
		mTileInverted.dirty = true;
		
		// The first band starts initial_height above minY.
		doBoom(generatorComponent, va, mStage, null, initial_height);
	}
	
	@Override
	public void onTimeUpInGenerator(ComponentGeneratorPhysicsAction action,
			ContactSensor va, BrushStage mStage,
			ComponentActor mExecuteAtBody) {
		// Only sensor balls trigger a build, and only until the build is complete; the ball's body
		// is scheduled for removal after doBoom returns.
		if (!isCompleted() && va instanceof SensorBallActor) {
			doBoom(action, mExecuteAtBody, mStage, (SensorBallActor) va, build_block_height);
			mStage.box2dworld.scheduleBodyRemoval(va.getBody());
		}
	}
	
	@Override
	public boolean onJobExecute(JobPhysicsToDo jptd, BrushStage mStage) {
		return false;
	}

	/**
	 * Clamps each x,y pair of verts in place into brect, x between x and getRight() and y between
	 * y and getBottom(); the length - 1 bound skips a trailing unpaired value.
	 */
	private void verticesToBounds(float[] verts, Rect brect) {
		for (int i = 0; i < verts.length - 1; i += 2) {
			float x = verts[i + 0];
			float y = verts[i + 1];

			if (x < brect.x) x = brect.x;
			if (x > brect.getRight()) x = brect.getRight();
			
			if (y < brect.y) y = brect.y;
			if (y > brect.getBottom()) y = brect.getBottom();
			
			verts[i + 0] = x;
			verts[i + 1] = y;
		}
	}
	
	/**
	 * Advances moffset, then intersects the actor's polygon at its body position with a band and
	 * merges the result into mTileInverted.
	 */
	public void doBoom(GeneratorComponent p_co, SceneActor actor,
			BrushStage mStage, SensorBallActor va, float strength) {
		
		// The step grows fivefold near the end. With height 60 and moffset 58, percentComplete is
		// about 0.97, so a strength of 3 adds 15 and the build completes.
		if (this.percentComplete() > 0.95f)
			moffset += strength * 5;
		else
			moffset += strength;
		
		repairZeros();
		
		Vector2 v2 = actor.getBody().getPosition().cpy();
		v2.scl(mStage.BOX_TO_WORLD);
		
		ComponentGeometry  cg = (ComponentGeometry) actor.mExplosionSaveable.findComponent(ComponentGeometry.class);
		
		// The vertex array is cloned first, so the Polygon is built from a copy and the geometry
		// component's array is left untouched.
		float[] verts = cg.getVertices().clone();
		Polygon poly00 = new Polygon(verts, v2.x, v2.y);
		float[] verts0 = poly00.toArray();
		
		ClipShape cs = TerrainCell.polygonFromFloats(mStage, verts0);
		
		// Half-width of the band: it spans 300 units around the body's x, so polygon parts more
		// than 150 away are cut off.
		float size = 150f;
		
		// Simplifies to minY + moffset, and the band runs up one full polygon height from there.
		// With minY 100, maxY 160 and moffset 5 the band covers y 105 to 165, so only the polygon
		// above y 105 is kept.
		float yOffset = (maxY + moffset) - (maxY - minY);
		
		ClipShape cs_2 = new ClipShape();
		cs_2.addPoint(v2.x - size, yOffset , mStage);
		cs_2.addPoint(v2.x + size, yOffset , mStage);
		cs_2.addPoint(v2.x + size, yOffset + (maxY - minY), mStage);
		cs_2.addPoint(v2.x - size, yOffset + (maxY - minY), mStage); 
		
		// The result is cast to ClipShape for mergeCut, so the intersection must return that type
		// or the cast throws.
		ClipPolygon c0 = ClipOps.intersection(cs, cs_2, mStage);
		
		mTileInverted.mergeCut(mStage, false, (ClipShape) c0);

	}

	@Override
	public void onStartContactAction(Body contactBody, BrushStage mStage,
			Contact contact, ComponentActor va,
			GeneratorComponent generatorComponent) {
	}

	@Override
	public void onFinishContactAction(ContactSensor va, BrushStage mStage,
			GeneratorComponent generatorComponent, ComponentActor mExecuteAtBody) {
	}

	public void act(GeneratorComponent generatorComponent, float delta,
			BrushStage mStage, ContactSensor va, ComponentActor mExecuteAtBody) {
	}

	/**
	 * Progress as the ratio of moffset to the polygon height, maxY - minY.
	 */
	public float percentComplete() {
		// A flat polygon gives a height of zero. This float division then yields infinity, or NaN
		// when moffset is also 0.
		return (float)moffset / (maxY - minY);
	}

	/**
	 * Compares against the polygon height, maxY - minY.
	 */
	public boolean isCompleted() {
		// With a zero height this is true once moffset is 0 or more, so time-ups build nothing.
		return this.moffset >= (maxY - minY);
	}

	@Override
	public void createUI(Table root, Skin skin, GeneratorComponent co,
			SceneActor ba) {

		// Slider values arrive as floats and are truncated to int for the layer index.
		new SliderField(root, skin, "Layer index", 0, 10, 1) {
			@Override
			public float getValue() {
				return layerIndex;
			}

			@Override
			public void onSetValue(float value) {
				super.onSetValue(value);
				layerIndex = (int) value;
			}
		};

		new SliderField(root, skin, "Initial height", 5f, 150f, 5f) {
			@Override
			public float getValue() {
				return initial_height;
			}

			@Override
			public void onSetValue(float value) {
				super.onSetValue(value);
				initial_height = value;
			}
		};

		root.row();

		new SliderField(root, skin, "Build height", 1f, 50f, 1f) {
			@Override
			public float getValue() {
				return build_block_height;
			}

			@Override
			public void onSetValue(float value) {
				super.onSetValue(value);
				build_block_height = value;
			}
		};

		root.row();
	}

	@Override
	public void drawDebug(SceneActor actor, ShapeRenderer renderer,
			BrushStage mStage, ComponentGeneratorPhysicsAction co) {
	}

	@Override
	public void onKeyDownEditor(int keycode, BrushStage mStage,
			ComponentGeneratorPhysicsAction co) {

	}

	@Override
	public String toString() {
		return "Build";
	}
}
