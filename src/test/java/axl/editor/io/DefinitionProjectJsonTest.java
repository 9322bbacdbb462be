package axl.editor.io;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.ArrayList;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import app.core.ClippedApplication;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.graphics.GL20;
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
		application = new HeadlessApplication(new ApplicationAdapter() {
		});
		Gdx.gl = Gdx.gl20 = (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[] { GL20.class }, (proxy, method, args) -> {
			switch (method.getName()) {
			case "glCreateShader":
			case "glCreateProgram":
				return 1;
			case "glGetShaderiv":
			case "glGetProgramiv":
				((IntBuffer) args[2]).put(0, 1);
				return null;
			}
			Class<?> type = method.getReturnType();
			if (type == int.class) return 0;
			if (type == boolean.class) return false;
			if (type == String.class) return "";
			return null;
		});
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

		assertEquals(json, gson.toJson(back));
		assertEquals(project.getUUID(), back.getUUID());
		assertEquals(world.getUUID(), back.mWorlds.get(0).getUUID());
		assertEquals("hello", ((DefinitionString) back.mWorlds.get(0).getDefinition("greeting")).getInitValue());
		assertEquals("stone", back.mMaterialsTyped.get(0).getAlias());
		assertEquals("hit", back.mMaterialsSfx.get(0).getAlias());
	}
}
