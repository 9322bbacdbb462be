package app.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Proxy;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import app.editor.ClippedFileType;
import app.editor.EditorState;
import app.editor.TextInputDialog;
import axl.actors.SceneActor;
import axl.components.ComponentGeometry;
import axl.editor.brushes._BrushItem;
import axl.editor.io.DefinitionMaterial;
import axl.editor.io.Savefile;
import clipped.desktop.DesktopServices;
import gamelogic.demo.ComponetTexti18n;
import game.stages.BrushStage;
import game.stages.StageEditor;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Application.ApplicationType;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.io.Input;
import com.esotericsoftware.kryo.io.Output;

/**
 * The editor build, started as the editor start does, with a workspace in a temporary folder.
 */
public class ProjectManagerTest {

	@ClassRule
	public static TemporaryFolder temporary = new TemporaryFolder();

	private static HeadlessApplication application;
	private static ClippedApplication editor;
	private static String home;
	/**
	 * The GL names textures 1, 2, ... (a texture named 0 is never freed); the textures it has
	 * freed so far.
	 */
	private static int texturesMade, texturesFreed;

	@BeforeClass
	public static void startEditor() throws Exception {
		application = Headless.start((proxy, method, args) -> {
			if (method.getName().equals("glGenTexture")) return ++texturesMade;
			if (method.getName().equals("glDeleteTexture")) texturesFreed++;
			return null;
		});
		// The editor keeps its settings under the home folder of a desktop.
		home = System.getProperty("user.home");
		System.setProperty("user.home", temporary.newFolder("home").getAbsolutePath());
		final Application headless = Gdx.app;
		Gdx.app = (Application) Proxy.newProxyInstance(Application.class.getClassLoader(), new Class<?>[] { Application.class },
				(proxy, method, args) -> method.getName().equals("getType") ? ApplicationType.Desktop : method.invoke(headless, args));
		Headless.filesIn(new File("assets"));
		EditorState.setWorkspace("LOCAL_DIRS|" + temporary.newFolder("workspace").getAbsolutePath());
		ClippedApplication.editorEnabled = true;
		// As at program start: a player started before in this JVM clears it.
		GameApplication.warnIfNotLoaded = true;
		editor = new ClippedApplication();
		editor.setScreen(new DesktopServices());
		editor.create();
		assertTrue(new File(System.getProperty("user.home"), "_Clipped/editor.ini").exists());
	}

	@AfterClass
	public static void stopEditor() {
		ClippedApplication.editorEnabled = false;
		ProjectManager.currentProject = null;
		StageEditor.instance = null;
		System.setProperty("user.home", home);
		Headless.filesRestore();
		application.exit();
		Gdx.app = application;
	}

	/** Creates the project as Project → New_Project does and opens it as Project → Load does. */
	private static FileHandle createAndOpen(String name) {
		if (ProjectManager.currentProject != null) {
			ProjectManager.unloadProject();
		}
		assertTrue(ProjectManager.createProject(name));
		FileHandle folder = EditorState.getWorkspaceHandle().child(name);
		editor.taskQueue.loadProject(folder);
		return folder;
	}

	/** Picks an entry of the editor's Project menu, as a click on it does. */
	@SuppressWarnings("unchecked")
	private static void selectInProjectMenu(String entry) {
		for (Actor actor : StageEditor.instance.mainMenu.getChildren()) {
			if (actor instanceof SelectBox && ((SelectBox<String>) actor).getItems().contains(entry, false)) {
				((SelectBox<String>) actor).setSelected(entry);
				return;
			}
		}
		throw new AssertionError(entry);
	}

	/** Clicks the text button of that label under root, as a click on it does. */
	private static void click(Group root, String label) {
		TextButton button = findButton(root, label);
		assertNotNull(label, button);
		button.fire(new ChangeListener.ChangeEvent());
	}

	private static TextButton findButton(Actor actor, String label) {
		if (actor instanceof TextButton && ((TextButton) actor).getText().toString().equals(label)) return (TextButton) actor;
		if (actor instanceof Group) {
			for (Actor child : ((Group) actor).getChildren()) {
				TextButton button = findButton(child, label);
				if (button != null) return button;
			}
		}
		return null;
	}

	/**
	 * A scene with an 80 by 80 rectangle of the "Actor + Geometry Rectangle" brush, selected and
	 * shown in VERTICES mode; its geometry.
	 */
	private static ComponentGeometry rectangleInVerticesMode(String project) {
		createAndOpen(project);
		SceneLoader.createScene("level1");
		BrushStage stage = StageEditor.instance.getSceneStage();
		SceneActor actor = stage.executeBrush(0, 0, stage.getBrushes().get("cut_rectangle"), false, null, null);
		StageEditor.instance.selectActor(actor);
		click(StageEditor.instance.mainMenu, "VERTICES");
		return (ComponentGeometry) actor.mExplosionSaveable.findComponent(ComponentGeometry.class);
	}

	private static int dialogsShown() {
		int dialogs = 0;
		for (Actor actor : StageEditor.instance.getActors()) {
			if (actor instanceof Dialog) dialogs++;
		}
		return dialogs;
	}

	/** Project → Load opens the project dialog; Escape closes it again. */
	@Test
	public void escapeClosesTheProjectLoadDialog() throws InterruptedException {
		int before = dialogsShown();
		selectInProjectMenu("Load");
		assertEquals(before + 1, dialogsShown());

		// A dialog answers its keys on the application's thread, then fades out over frames.
		Headless.onAppThread(() -> StageEditor.instance.keyDown(Keys.ESCAPE));
		Headless.onAppThread(() -> {
			for (int frame = 0; frame < 3; frame++) StageEditor.instance.act(1);
		});

		assertEquals(before, dialogsShown());
	}

	/**
	 * Project → UnloadProject with a scene open leaves no scene of the project to draw, so the
	 * editor's next frame runs, and the project opens again.
	 */
	@Test
	public void unloadWithASceneOpenLeavesTheEditorRunning() {
		FileHandle folder = createAndOpen("unload");
		SceneLoader.createScene("level1");

		selectInProjectMenu("UnloadProject");

		assertEquals(null, ProjectManager.currentProject);
		assertEquals(0, editor.stageManager.stages.size);
		editor.render();
		editor.taskQueue.loadProject(folder);
		assertEquals("unload", ProjectManager.currentProject.projectID);
	}

	/** A scene stored only as json, with no kryo file beside it, opens from its json. */
	@Test
	public void aSceneWithoutItsKryoFileOpensFromJson() {
		createAndOpen("json");
		ProjectManager.getDataFile(ClippedFileType.scenes).child("solo.json").writeString(GameApplication.instance.gson.toJson(new Savefile()), false);

		assertNotNull(SceneLoader.loadScene("solo", true));
	}

	/**
	 * The scenes' and the exported project's serializers: an empty array whose elements need no
	 * class ids, then an array whose elements do, both read back.
	 */
	@Test
	public void anArrayAfterAnEmptyOneReadsBack() {
		for (Kryo kryo : new Kryo[] { GameApplication.instance.initializer, new ProjectKryo() }) {
			Output output = new Output(64);
			kryo.getSerializer(Array.class).setGenerics(kryo, new Class[] { String.class });
			kryo.writeObject(output, new Array<String>());
			kryo.writeObject(output, Array.with("a"));

			Input input = new Input(output.toBytes());
			kryo.getSerializer(Array.class).setGenerics(kryo, new Class[] { String.class });
			kryo.readObject(input, Array.class);
			assertEquals(Array.with("a"), kryo.readObject(input, Array.class));
		}
	}

	/** A palette that is no swatch file is reported, and the project opens all the same. */
	@Test(timeout = 30000)
	public void aBrokenPaletteDoesNotStopTheProjectFromOpening() {
		FileHandle folder = createAndOpen("palette");
		ProjectManager.getDataFile(ClippedFileType.color_palettes).child("notes.ase").writeString("just some text", false);
		ProjectManager.unloadProject();

		editor.taskQueue.loadProject(folder);

		assertEquals("palette", ProjectManager.currentProject.projectID);
	}

	/**
	 * Project → Textures shows a cell for each PNG of the project and one for the automatic entry,
	 * its select button red where no material uses the texture.
	 */
	@Test
	public void texturesDialogShowsACellForEachTexture() {
		createAndOpen("textures");
		PixmapIO.writePNG(ProjectManager.getDataFile(ClippedFileType.textures).child("red.png"), editor.assets.whitePixel);

		selectInProjectMenu("Textures");

		Array<Color> selectColors = new Array<Color>();
		for (Actor actor : ((Group) StageEditor.instance.getActors().peek()).getChildren()) {
			findSelectButtons(actor, selectColors);
		}
		// material_default.png, red.png and <automatic>; a new project has no material yet.
		assertEquals(3, selectColors.size);
		assertEquals(Color.RED, selectColors.peek());
	}

	private static void findSelectButtons(Actor actor, Array<Color> colors) {
		if (actor instanceof TextButton && ((TextButton) actor).getText().toString().equals("select")) {
			colors.add(actor.getColor());
		} else if (actor instanceof Group) {
			for (Actor child : ((Group) actor).getChildren()) findSelectButtons(child, colors);
		}
	}

	@Test
	public void createdProjectOpensAgainWithWhatWasSaved() {
		FileHandle folder = createAndOpen("demo");
		assertTrue(folder.child("demo.clippedProject").exists());
		assertTrue(folder.child("scenes").isDirectory());
		assertEquals("demo", ProjectManager.currentProject.projectID);
		// A second project of the same name is refused.
		assertFalse(ProjectManager.createProject("demo"));

		ProjectManager.currentProject.projectName = "Renamed";
		editor.taskQueue.saveProject();
		ProjectManager.unloadProject();
		editor.taskQueue.loadProject(folder);

		assertEquals("Renamed", ProjectManager.currentProject.projectName);
	}

	@Test
	public void savedSceneLoadsBackWithItsActors() {
		createAndOpen("scenes");
		SceneLoader.createScene("level1");
		BrushStage stage = StageEditor.instance.getSceneStage();
		_BrushItem brush = (_BrushItem) stage.getBrushes().get("gameobject");
		for (int i = 0; i < 3; i++) {
			stage.executeBrush(100 * i, 50, brush, false, null, null);
		}
		stage.mInstanceLocalSaveFile.saveToFile(null);

		Savefile loaded = SceneLoader.loadScene("level1", false);
		assertEquals(3, loaded.mExplosions.size());
		assertEquals(200, loaded.mExplosions.get(2).mComponentMain.transform.x, 0);
		BrushStage replayed = new BrushStage(loaded, null);
		int actors = 0;
		for (SceneActor actor : replayed.getRoot().getAllDescendants()) {
			if (actor.mExplosionSaveable != null) {
				actors++;
			}
		}
		assertEquals(3, actors);
	}

	@Test
	public void projectWithAnotherLogicOpensAfterOneWhoseIdsCollide() {
		// A new project has RONDO's logic; LogicDemo registers another class at RONDO's 9506.
		FileHandle folder = createAndOpen("otherLogic");
		ProjectManager.currentProject.projectLogicIndex = 3;
		editor.taskQueue.saveProject();
		ProjectManager.unloadProject();
		editor.taskQueue.loadProject(folder);

		assertEquals(ComponetTexti18n.class, GameApplication.instance.initializer.getRegistration(9506).getType());
		SceneLoader.createScene("level1");
		BrushStage stage = StageEditor.instance.getSceneStage();
		stage.executeBrush(100, 50, (_BrushItem) stage.getBrushes().get("gameobject"), false, null, null);
		stage.mInstanceLocalSaveFile.saveToFile(null);
		assertEquals(stage.mInstanceLocalSaveFile.mExplosions.size(), SceneLoader.loadScene("level1", true).mExplosions.size());
	}

	/** In VERTICES mode, Flip Order and then Remove collinear leave the rectangle in flipped order. */
	@Test
	public void removeCollinearKeepsAFlipDoneBefore() {
		ComponentGeometry geometry = rectangleInVerticesMode("collinear");

		click(StageEditor.instance.vertexEditor, "Flip Order");
		float[] flipped = geometry.getVertices().clone();
		click(StageEditor.instance.vertexEditor, "Remove collinear");

		assertArrayEquals(flipped, geometry.getVertices(), 0);
	}

	/**
	 * In VERTICES mode, a closed outline whose last point repeats the first, set to 8 vertices
	 * (btnSetVerticesNum, 8, Enter): the repeated point is dropped from the outline written back.
	 */
	@Test
	public void newVertexCountDropsTheRepeatedClosingPoint() throws InterruptedException {
		ComponentGeometry geometry = rectangleInVerticesMode("vertexCount");
		geometry.updateVertices(new float[] { 40, -40, -40, -40, -40, 40, 40, 40, 40, -40 });

		click(StageEditor.instance.vertexEditor, "btnSetVerticesNum");
		((TextInputDialog) StageEditor.instance.getActors().peek()).nameField.setText("8");
		Headless.onAppThread(() -> StageEditor.instance.keyDown(Keys.ENTER));
		Headless.onAppThread(() -> {
			for (int frame = 0; frame < 3; frame++) StageEditor.instance.act(1);
		});

		// Three sides split at their middles, the closing repeat of the first point dropped.
		assertEquals(7 * 2, geometry.getVertices().length);
	}

	/**
	 * Project → Materials previews the texture of the first material; Escape closes the dialog and
	 * frees that texture.
	 */
	@Test
	public void closingTheMaterialsDialogFreesItsPreviewTexture() throws InterruptedException {
		createAndOpen("materials");
		PixmapIO.writePNG(ProjectManager.getDataFile(ClippedFileType.textures).child("red.png"), editor.assets.whitePixel);
		DefinitionMaterial material = new DefinitionMaterial("red");
		material.getTexture().setFilename("red.png");
		ProjectManager.currentProject.mMaterialsTyped.add(material);
		selectInProjectMenu("Materials");
		int freed = texturesFreed;

		Headless.onAppThread(() -> StageEditor.instance.keyDown(Keys.ESCAPE));
		Headless.onAppThread(() -> {
			for (int frame = 0; frame < 3; frame++) StageEditor.instance.act(1);
		});

		assertEquals(freed + 1, texturesFreed);
	}
}
