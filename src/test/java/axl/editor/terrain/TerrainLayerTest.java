package axl.editor.terrain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import app.core.ClippedApplication;
import app.core.Headless;
import app.core.ProjectManager;
import app.editor.EditorState;
import axl.actors.SceneActor;
import axl.components.ComponentDestructible;
import axl.components.ComponentPhysics;
import axl.editor.io.DefinitionFileSourceTexture;
import axl.editor.io.DefinitionMaterial;
import axl.editor.io.DefinitionProject;
import axl.editor.io.ExplosionSaveable;
import axl.enums.CUT_MODE;
import axl.physics.box2d.PhysicsWorld;
import game.stages.BrushStage;

import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.physics.box2d.Box2D;

/**
 * A destructible layer loaded by its component, then cut by a circle through the layer's own cut:
 * the circle's area leaves the terrain and no terrain corner is left inside it.
 */
public class TerrainLayerTest {

	private static HeadlessApplication application;

	/** A GL that does nothing but report shaders as compiled and linked. */
	@BeforeClass
	public static void startHeadless() {
		application = Headless.start();
		// Box2D's native library must be loaded before a PhysicsWorld is made.
		Box2D.init();
	}

	@AfterClass
	public static void stopHeadless() {
		application.exit();
	}

	/**
	 * Shoelace formula over flat x,y vertex arrays. abs makes the winding irrelevant. Example: a
	 * 25 x 16 tile gives twice = 800 and area 400.
	 */
	private static float terrainArea(TerrainLayer layer) {
		float area = 0;
		for (TerrainCell cell : layer.tiles) {
			for (TerrainPolygon polygon : cell.polygons) {
				float[] v = polygon.vertices;
				float twice = 0;
				for (int i = 0; i < v.length; i += 2) {
					// The index wraps, so the last corner pairs with the first.
					int j = (i + 2) % v.length;
					twice += v[i] * v[j + 1] - v[j] * v[i + 1];
				}
				area += Math.abs(twice) / 2;
			}
		}
		return area;
	}

	@Test
	public void circleCutRemovesItsAreaFromTheLayer() {
		// The application object: the terrain's meshes take their triangulator from it.
		new ClippedApplication();
		ProjectManager.currentProject = new DefinitionProject();
		// One collision layer, the one the layer's fixtures use.
		ProjectManager.currentProject.mCollisionSourceTable.add((short) 0x01);
		// DIFFERENCE makes the cut subtract the circle from the terrain.
		EditorState.cutMode = CUT_MODE.DIFFERENCE;

		// The layer's material: a plain 4x4 texture.
		Pixmap pixmap = new Pixmap(4, 4, Pixmap.Format.RGBA8888);
		final Texture texture = new Texture(pixmap);
		pixmap.dispose();
		// The override hands back the texture directly, so no terrain.png is read.
		DefinitionFileSourceTexture textureFile = new DefinitionFileSourceTexture("terrain.png") {
			@Override
			public Texture getTextureInstance() {
				return texture;
			}
		};
		DefinitionMaterial material = new DefinitionMaterial("terrain");
		material.setMaterialTexture(textureFile);
		// It is registered under the same key that the layer's material UUID names.
		DefinitionProject.mMaterialInstances.put("terrain", material);

		BrushStage stage = new BrushStage();
		// The stage's physics world is set before the component loads.
		stage.box2dworld = new PhysicsWorld(stage);

		// A 200 x 160 layer centred on the origin: 8 x 10 tiles of 25 x 16.
		ExplosionSaveable saveable = new ExplosionSaveable();
		ComponentDestructible destructible = new ComponentDestructible();
		destructible.layerWidth = 200;
		destructible.layerHeight = 160;
		destructible.mDefinitionRenderOptionsLayer.setMaterialUUID("terrain");
		saveable.addComponent(new ComponentPhysics());
		saveable.addComponent(destructible);
		// The load must succeed, and the layer it makes is the stage's first destructible layer.
		assertTrue(destructible.onLoadComponent(new SceneActor(saveable), stage, true, saveable, null, null));
		TerrainLayer layer = stage.mDestructibleLayers.get(0);
		// The uncut layer covers 200 * 160 = 32000, within 1 for float rounding.
		assertEquals(200 * 160, terrainArea(layer), 1f);

		// A 16-sided circle of radius 30 at the origin.
		float[] circle = layer.computeClipVertices(16, 30, 0, 0, stage, false);

		// 16 corners of x and y each.
		assertEquals(32, circle.length);
		float removed = 200 * 160 - terrainArea(layer);
		// The 16-gon covers 2755; the rebuilt pieces drop corners closer than 15 to each other, so
		// the hole's outline loses some of its corners (about 2640 is removed).
		assertTrue("removed " + removed, removed > 2400 && removed < 2760);
		for (TerrainCell cell : layer.tiles) {
			for (TerrainPolygon polygon : cell.polygons) {
				for (int i = 0; i < polygon.vertices.length; i += 2) {
					float distance = (float) Math.hypot(polygon.vertices[i], polygon.vertices[i + 1]);
					// 29 leaves a margin of 1 under the radius of 30 for float error.
					assertTrue("corner inside the cut at " + distance, distance > 29f);
				}
			}
		}
	}
}
