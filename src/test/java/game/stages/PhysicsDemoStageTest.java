package game.stages;

import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.nio.IntBuffer;

import org.junit.Rule;
import org.junit.Test;

import app.core.Headless;

import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.bullet.dynamics.btDynamicsWorld;
import com.badlogic.gdx.utils.Array;

public class PhysicsDemoStageTest {

	// The demo's model batches ask for texture units, and its shadow light renders into a frame
	// buffer, which this GL reports as complete.
	@Rule
	public Headless.Folder temporary = new Headless.Folder((proxy, method, args) -> {
		// Every glGetIntegerv query, whatever it asks for, gets 16 written at index 0 of its
		// buffer.
		if (method.getName().equals("glGetIntegerv")) ((IntBuffer) args[1]).put(0, 16);
		return method.getName().equals("glCheckFramebufferStatus") ? GL20.GL_FRAMEBUFFER_COMPLETE : null;
	});

	/**
	 * A scene saved with stage class id 1000 is loaded by a player build as the Bullet demo, its
	 * scene (Bullet with its natives, models, lights) built by init().
	 */
	@Test
	public void aSceneOfStageClass1000IsTheBulletDemo() throws Exception {
		// LogicDemo.
		Headless.player(3);
		Headless.scene(temporary.getRoot(), "bullet", 1000);

		ScenarioStage stage = StageManager.loadScene("bullet.kryo", true, null, -1);

		assertTrue(String.valueOf(stage), stage instanceof PhysicsDemoStage);

		// Half a second of the world's steps drops a box from height 1 onto the ground.
		PhysicsStage physics = (PhysicsStage) field(stage, "physics");
		// The test relies on the box being instance 1 in the stage's list.
		ModelInstance box = ((Array<ModelInstance>) field(stage, "instances")).get(1);
		((btDynamicsWorld) physics.world).stepSimulation(0.5f, 60, physics.timeStep);
		float y = box.transform.getTranslation(new Vector3()).y;
		// Below 0.9 shows the box fell from height 1; above 0.3 shows something stopped it.
		assertTrue("box at " + y, y < 0.9f && y > 0.3f);
		// Releases the Bullet world and the models that init() built.
		stage.dispose();
	}

	private static Object field(Object owner, String name) throws Exception {
		Field field = PhysicsDemoStage.class.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}
}
