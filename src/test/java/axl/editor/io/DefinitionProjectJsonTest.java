package axl.editor.io;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import app.core.ClippedApplication;
import app.core.Headless;

import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.physics.box2d.Box2D;
import com.badlogic.gdx.physics.box2d.ChainShape;
import com.badlogic.gdx.physics.box2d.Shape;
import com.google.gson.Gson;

public class DefinitionProjectJsonTest {

	private static HeadlessApplication application;
	private static Gson gson;

	/**
	 * The application is only constructed, which builds its Gson; its stages get a GL that reports
	 * shaders as compiled.
	 */
	@BeforeClass
	public static void buildApplication() {
		application = Headless.start();
		// The Gson comes from a freshly built ClippedApplication, so these tests go through the
		// same serializers the application uses.
		gson = new ClippedApplication().gson;
	}

	@AfterClass
	public static void stopHeadless() {
		application.exit();
	}

	@Test
	public void projectWithNestedDefinitionsReadsBackEqual() {
		DefinitionProject project = new DefinitionProject("workspace", "sample");
		project.projectName = "Sample";
		project.mMaterialsPhysics.add(new DefinitionMaterialPhysics(1f, 0.5f, 0.25f));
		// The material lists are declared with interface element types.
		project.mMaterialsTyped.add(new DefinitionMaterial("stone"));
		project.mMaterialsSfx.add(new DefinitionMaterialSound("hit"));
		DefinitionProjectWorldItem world = new DefinitionProjectWorldItem("forest");
		world.levels = new ArrayList<DefinitionProjectLevel>();
		world.levels.add(new DefinitionProjectLevel("level1", "level1.json"));
		// Held as a _SharedDefinition, so it is written with its class.
		world.setDefinition("greeting", new DefinitionString("hello"));
		project.mWorlds.add(world);
		project.mScenarios.list.add(new DefinitionScenario("intro"));

		String json = gson.toJson(project);
		DefinitionProject back = gson.fromJson(json, DefinitionProject.class);

		// Writing the loaded project out again and comparing the strings checks every serialized
		// field at once, not only the few asserted below.
		assertEquals(json, gson.toJson(back));
		// The loaded project must keep the saved UUID rather than get a new one.
		assertEquals(project.getUUID(), back.getUUID());
		assertEquals(world.getUUID(), back.mWorlds.get(0).getUUID());
		assertEquals("hello", ((DefinitionString) back.mWorlds.get(0).getDefinition("greeting")).getInitValue());
		assertEquals("stone", back.mMaterialsTyped.get(0).getAlias());
		assertEquals("hit", back.mMaterialsSfx.get(0).getAlias());
	}

	/** A looped chain shape keeps its corners through a save and a load; no corner is added. */
	@Test
	public void loopedChainShapeReadsBackWithItsCorners() {
		// Box2D's native library must be loaded before a ChainShape can be constructed.
		Box2D.init();
		ChainShape chain = new ChainShape();
		chain.createLoop(new float[] { 0, 0, 1, 0, 1, 1 });

		// The chain is written and read through the Shape type, so the JSON itself must carry
		// which shape it is.
		String json = gson.toJson(chain, Shape.class);
		ChainShape back = (ChainShape) gson.fromJson(json, Shape.class);

		// Three corners go in, and the loaded chain must report the same count.
		assertEquals(chain.getVertexCount(), back.getVertexCount());
		assertEquals(json, gson.toJson(back, Shape.class));
	}
}
