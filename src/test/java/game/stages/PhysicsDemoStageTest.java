package game.stages;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.IntBuffer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import app.core.AssetRegistry;
import app.core.ClippedApplication;
import app.core.GameCallbacks;
import app.core.Headless;
import app.core.ProjectManager;
import app.editor.EditorState;
import axl.editor.io.DefinitionProject;
import axl.editor.io.DefinitionProjectPlatform;
import axl.editor.io.Savefile;
import axl.spine.SpineManager;
import clipped.desktop.DesktopServices;

import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.bullet.dynamics.btDynamicsWorld;
import com.badlogic.gdx.utils.Array;

public class PhysicsDemoStageTest {

	@Rule
	public TemporaryFolder temporary = new TemporaryFolder();

	private HeadlessApplication application;

	@Before
	public void startPlayer() {
		// The demo's model batches ask for texture units, and its shadow light renders into a frame
		// buffer, which this GL reports as complete.
		application = Headless.start((proxy, method, args) -> {
			if (method.getName().equals("glGetIntegerv")) ((IntBuffer) args[1]).put(0, 16);
			return method.getName().equals("glCheckFramebufferStatus") ? GL20.GL_FRAMEBUFFER_COMPLETE : null;
		});
		Headless.filesIn(temporary.getRoot());
	}

	@After
	public void stopPlayer() {
		ProjectManager.currentProject = null;
		ClippedApplication.warnIfNotLoaded = true;
		Headless.filesRestore();
		application.exit();
	}

	/**
	 * A scene saved with stage class id 1000 is loaded by a player build as the Bullet demo, its
	 * scene (Bullet with its natives, models, lights) built by init().
	 */
	@Test
	public void aSceneOfStageClass1000IsTheBulletDemo() throws Exception {
		ClippedApplication.editorEnabled = false;
		ClippedApplication game = new ClippedApplication();
		game.setScreen(new DesktopServices());
		game.stageManager = new StageManager();
		game.assets = new AssetRegistry();
		game.resources = new SpineManager();
		ClippedApplication.warnIfNotLoaded = false;
		DefinitionProject project = new DefinitionProject();
		DefinitionProjectPlatform platform = new DefinitionProjectPlatform();
		platform.baseMinWorldWidth = 800;
		platform.baseMinWorldHeight = 480;
		project.platformProject.put(EditorState.platform.name(), platform);
		// LogicDemo, created as the project creates its logic.
		project.projectLogicIndex = 3;
		project.mGameListener = (GameCallbacks) game.logicClasses.get(project.projectLogicIndex).getConstructor().newInstance();
		ProjectManager.currentProject = project;
		Savefile savefile = new Savefile();
		savefile.filename = "bullet";
		savefile.mSettings.stageClassID = 1000;
		savefile.toFileKryo(savefile, new FileHandle(new File(temporary.getRoot(), "data/clipped-data/scenes/bullet.kryo")));

		ScenarioStage stage = StageManager.loadScene("bullet.kryo", true, null, -1);

		assertTrue(String.valueOf(stage), stage instanceof PhysicsDemoStage);

		// Half a second of the world's steps drops a box from height 1 onto the ground.
		PhysicsStage physics = (PhysicsStage) field(stage, "physics");
		ModelInstance box = ((Array<ModelInstance>) field(stage, "instances")).get(1);
		((btDynamicsWorld) physics.world).stepSimulation(0.5f, 60, physics.timeStep);
		float y = box.transform.getTranslation(new Vector3()).y;
		assertTrue("box at " + y, y < 0.9f && y > 0.3f);
		stage.dispose();
	}

	private static Object field(Object owner, String name) throws Exception {
		Field field = PhysicsDemoStage.class.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}
}
