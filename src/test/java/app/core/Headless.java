package app.core;

import java.io.File;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.rules.TemporaryFolder;

import app.editor.ClippedFileType;
import app.editor.EditorState;
import axl.editor.io.DefinitionProject;
import axl.editor.io.DefinitionProjectPlatform;
import axl.editor.io.DefinitionScenario;
import axl.editor.io.DefinitionScenarioStageOptions;
import axl.editor.io.ExplosionSaveable;
import axl.editor.io.Savefile;
import axl.effects2.SoundManager;
import axl.enums.Platforms;
import axl.spine.SpineManager;
import clipped.desktop.DesktopServices;
import game.stages.StageManager;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Files.FileType;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessFiles;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.PixmapIO;

/**
 * What the tests that run libGDX code share: a headless application whose GL does nothing but
 * answer shaders as compiled and linked, and the program's internal and local files kept in a
 * folder of the test instead of the working directory.
 */
public final class Headless {

	private Headless() {
	}

	/** A headless application with the GL described above. */
	public static HeadlessApplication start() {
		return start(null);
	}

	/**
	 * As {@link #start()}; every GL call is shown to calls first, and its answer is used when it is
	 * not null.
	 */
	public static HeadlessApplication start(final InvocationHandler calls) {
		HeadlessApplication application = new HeadlessApplication(new ApplicationAdapter() {
		});
		// Both Gdx.gl and Gdx.gl20 get the proxy, so code reading either one sees the same GL.
		Gdx.gl = Gdx.gl20 = (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[] { GL20.class }, (proxy, method, args) -> {
			// An answer of null from calls falls through to the defaults below.
			Object answer = calls == null ? null : calls.invoke(proxy, method, args);
			if (answer != null) return answer;
			switch (method.getName()) {
			case "glCreateShader":
			case "glCreateProgram":
				// Any nonzero handle will do: 0 is what GL answers when it fails to create a
				// shader or program.
				return 1;
			case "glGetShaderiv":
			case "glGetProgramiv":
				int pname = (Integer) args[1];
				((IntBuffer) args[2]).put(0, pname == GL20.GL_COMPILE_STATUS || pname == GL20.GL_LINK_STATUS ? 1 : 0);
				return null;
			}
			Class<?> type = method.getReturnType();
			// A proxy must not answer null where the method returns a primitive, so int, float and
			// boolean each get their zero.
			if (type == int.class) return 0;
			if (type == float.class) return 0f;
			if (type == boolean.class) return false;
			if (type == String.class) return "";
			return null;
		});
		return application;
	}

	/** Internal and local files of the program are read from and written to root. */
	public static void filesIn(final File root) {
		final Files files = new HeadlessFiles();
		Gdx.files = (Files) Proxy.newProxyInstance(Files.class.getClassLoader(), new Class<?>[] { Files.class }, (proxy, method, args) -> {
			switch (method.getName()) {
			case "internal":
				return new RootedFileHandle(new File((String) args[0]), FileType.Internal, root);
			case "local":
				return new RootedFileHandle(new File((String) args[0]), FileType.Local, root);
			}
			// Every other method reaches a plain HeadlessFiles, so only internal(...) and
			// local(...) land under root.
			return method.invoke(files, args);
		});
	}

	/** Files from the working directory again. */
	public static void filesRestore() {
		Gdx.files = new HeadlessFiles();
	}

	/**
	 * A temporary folder that holds the program's internal and local files while a headless
	 * application (GL as in {@link #start(InvocationHandler)}) runs, from before each test to after it;
	 * after it there is no current project again, a missing one is warned of and sound is on.
	 */
	public static final class Folder extends TemporaryFolder {
		private final InvocationHandler calls;
		private HeadlessApplication application;

		public Folder() {
			this(null);
		}

		public Folder(InvocationHandler calls) {
			this.calls = calls;
		}

		@Override
		protected void before() throws Throwable {
			// Creates the folder first; getRoot() below fails until it exists.
			super.before();
			application = start(calls);
			filesIn(getRoot());
		}

		@Override
		protected void after() {
			// Resets the statics that player() and the tests change, so the next test starts from
			// the program's defaults.
			ProjectManager.currentProject = null;
			ClippedApplication.warnIfNotLoaded = true;
			SoundManager.muted = false;
			// Files point back to the working directory and the application exits before
			// super.after() deletes the folder.
			filesRestore();
			application.exit();
			super.after();
		}
	}

	/**
	 * A player build's application as create() makes it before it loads its project (there is no
	 * editor to warn in), and its current project: a platform of 800 by 480 and the logic of
	 * logicIndex, created as the project creates its logic.
	 */
	public static ClippedApplication player(int logicIndex) throws Exception {
		ClippedApplication.editorEnabled = false;
		ClippedApplication game = new ClippedApplication();
		game.setScreen(new DesktopServices());
		game.stageManager = new StageManager();
		game.assets = new AssetRegistry();
		game.resources = new SpineManager();
		// Folder.after sets this back to true.
		ClippedApplication.warnIfNotLoaded = false;
		DefinitionProject project = new DefinitionProject();
		DefinitionProjectPlatform platform = new DefinitionProjectPlatform();
		platform.baseMinWorldWidth = 800;
		platform.baseMinWorldHeight = 480;
		// Keyed by the name of EditorState.platform, the platform whose settings are looked up.
		project.platformProject.put(EditorState.platform.name(), platform);
		project.projectLogicIndex = logicIndex;
		// The logic is made with its no-argument constructor; a logicIndex outside logicClasses
		// throws here.
		project.mGameListener = (GameCallbacks) game.logicClasses.get(logicIndex).getConstructor().newInstance();
		ProjectManager.currentProject = project;
		return game;
	}

	/** Saves an empty scene of the stage class id as data/clipped-data/scenes/name.kryo under root. */
	public static void scene(File root, String name, int stageClassID) {
		Savefile savefile = new Savefile();
		savefile.filename = name;
		savefile.mSettings.stageClassID = stageClassID;
		// Written as a plain File under root, the place filesIn sends internal and local paths.
		savefile.toFileKryo(savefile, new FileHandle(new File(root, "data/clipped-data/scenes/" + name + ".kryo")));
	}

	/** Runs task on the application's thread, as input and timer tasks run, and waits for it. */
	public static void onAppThread(final Runnable task) throws InterruptedException {
		final CountDownLatch done = new CountDownLatch(1);
		Gdx.app.postRunnable(() -> {
			task.run();
			done.countDown();
		});
		// Waits at most 5 seconds; a task that throws never counts down, so the wait then lasts
		// the full 5 seconds.
		done.await(5, TimeUnit.SECONDS);
	}

	/**
	 * The current project, of the Demo logic, made in the editor with the workspace folder: every
	 * platform, the default material, a scene level1 of actors actors and a scenario that starts it.
	 * The editor is built with editorEnabled, which is false again after it.
	 */
	public static DefinitionProject demoProject(File workspace, int actors) throws Exception {
		ClippedApplication.editorEnabled = true;
		ClippedApplication editor = new ClippedApplication();
		// The flag is true only while the editor is constructed; everything after runs as in a
		// player.
		ClippedApplication.editorEnabled = false;
		editor.assets = new AssetRegistry();
		EditorState.setWorkspace("LOCAL_DIRS|" + workspace.getAbsolutePath());
		ProjectManager.createProject("demo");
		// Reads back the project file createProject wrote, with the editor's gson.
		DefinitionProject project = editor.gson.fromJson(EditorState.getWorkspaceHandle().child("demo/demo.clippedProject").reader(), DefinitionProject.class);
		ProjectManager.currentProject = project;
		// Index 3 is the Demo logic, which ClippedApplicationTest checks as LogicDemo.
		project.projectLogicIndex = 3;
		for (Platforms platform : Platforms.values()) {
			project.platformProject.put(platform.name(), new DefinitionProjectPlatform());
		}
		// The default material gets an image file, made from the white pixel, for the build to
		// pack.
		PixmapIO.writePNG(ProjectManager.getDataFile(ClippedFileType.textures).child(EditorState.defaultMaterial + ".png"), editor.assets.whitePixel);
		Savefile scene = new Savefile();
		scene.filename = "level1";
		for (int i = 0; i < actors; i++) {
			ExplosionSaveable actor = new ExplosionSaveable();
			actor.name = "actor" + i;
			actor.mBrushKey = "gameobject";
			scene.mExplosions.add(actor);
		}
		scene.toFileKryo(scene, ProjectManager.getDataFile(ClippedFileType.scenes).child("level1.kryo"));
		DefinitionScenario scenario = new DefinitionScenario("start");
		// Named by file name only, relative to no folder.
		scenario.stagesInScenario.add(new DefinitionScenarioStageOptions(new FileHandle("level1.kryo")));
		project.mScenarios.list.add(scenario);
		return project;
	}

	/** A file of the program, kept under root instead of the working directory. */
	private static final class RootedFileHandle extends FileHandle {
		private final File root;

		RootedFileHandle(File file, FileType type, File root) {
			super(file, type);
			this.root = root;
		}

		@Override
		public File file() {
			// An absolute path stays as it is, as in the desktop backends (the editor's workspace).
			return file.isAbsolute() ? file : new File(root, file.getPath());
		}

		@Override
		public FileHandle child(String name) {
			// new File(new File(""), name) resolves against the filesystem root and comes out
			// absolute, which file() would leave outside root; an empty path therefore yields just
			// name.
			return new RootedFileHandle(file.getPath().length() == 0 ? new File(name) : new File(file, name), type, root);
		}

		@Override
		public FileHandle sibling(String name) {
			// A file without a parent gives a null parent here, and File(null, name) is just name,
			// still under root.
			return new RootedFileHandle(new File(file.getParent(), name), type, root);
		}

		@Override
		public FileHandle parent() {
			// The parent of a top-level file is the empty path, which file() maps to root itself.
			return new RootedFileHandle(file.getParentFile() == null ? new File("") : file.getParentFile(), type, root);
		}
	}
}
