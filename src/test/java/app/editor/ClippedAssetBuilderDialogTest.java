package app.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.io.File;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import app.core.AssetRegistry;
import app.core.ClippedApplication;
import app.core.GameApplication;
import app.core.Headless;
import app.core.LaunchSettings;
import app.core.ProjectManager;
import app.core.SceneLoader;
import axl.editor.io.DefinitionMaterial;
import axl.editor.io.DefinitionProject;
import axl.editor.io.ProjectBuildMode;
import axl.editor.io.pshInfo;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.graphics.Texture.TextureFilter;

public class ClippedAssetBuilderDialogTest {

	/**
	 * One headless application for the whole class; each test gets a fresh temporary folder.
	 */
	private static HeadlessApplication application;

	@Rule
	public TemporaryFolder temporary = new TemporaryFolder();

	@BeforeClass
	public static void startHeadless() {
		application = Headless.start();
	}

	@AfterClass
	public static void stopHeadless() {
		// Statics the builds and loads set; reset so later test classes start as a player with no
		// project.
		ClippedApplication.editorEnabled = false;
		ProjectManager.currentProject = null;
		Headless.filesRestore();
		application.exit();
	}

	/**
	 * A project made in the editor (a scene of three actors, a scenario that starts it) is built
	 * twice into a player folder, which holds the loader placeholders, and loaded back as the
	 * player does.
	 */
	@Test
	public void builtProjectLoadsBackInThePlayer() throws Exception {
		File player = temporary.newFolder("player");
		// The folder lands as player/data/clipped-data/loaders.
		new FileHandle("assets/data/clipped-data/loaders").copyTo(new FileHandle(player).child("data/clipped-data"));

		DefinitionProject project = Headless.demoProject(temporary.newFolder("workspace"), 3);

		LaunchSettings settings = new LaunchSettings();
		settings.applicationType = Application.ApplicationType.HeadlessDesktop;
		ClippedAssetBuilderDialog.build(project, new FileHandle(player), settings);
		// A second build replaces what the first wrote.
		DefinitionProject loaded = buildAndLoad(project, player);

		assertEquals(ProjectBuildMode.RELEASE, loaded.mProjectBuildMode);
		// A new DefinitionMaterial's texture key is the one the default material's region is
		// packed under.
		assertNotNull(AssetRegistry.findRegionInAtlases(EditorState.defaultMaterial, new DefinitionMaterial().getTexture().getTextureKey()));
		// The autostart scenario's first stage is the level1 scene demoProject wrote.
		String autostart = loaded.mScenarios.list.get(loaded.getAutostartScenarioIndex()).stagesInScenario.get(0).stageFilename;
		// The 3 actors passed to demoProject.
		assertEquals(3, SceneLoader.loadScene(autostart, true).mExplosions.size());
	}

	/**
	 * The image of a polygon sprite (psh) whose material has a filter of its own is packed into that
	 * material's atlas, and the player finds the sprite's region under the texture key the build
	 * gives the sprite.
	 */
	@Test
	public void polygonSpriteOfAMaterialWithItsOwnFilterFindsItsRegion() throws Exception {
		File player = temporary.newFolder("player");
		new FileHandle("assets/data/clipped-data/loaders").copyTo(new FileHandle(player).child("data/clipped-data"));
		DefinitionProject project = Headless.demoProject(temporary.newFolder("workspace"), 0);
		PixmapIO.writePNG(ProjectManager.getDataFile(ClippedFileType.textures).child("rock.png"), GameApplication.instance.assets.whitePixel);
		DefinitionMaterial rock = new DefinitionMaterial("rock");
		rock.getTexture().setFilename("rock.png");
		// Nearest differs from the filters of the default material, so rock's texture needs an
		// atlas of its own.
		rock.getTexture().minFilter = rock.getTexture().magFilter = TextureFilter.Nearest;
		project.mMaterialsTyped.add(rock);
		DefinitionProject.mMaterialInstances.put(rock.getUUID(), rock);
		pshInfo sprite = new pshInfo();
		// Named like the material and its rock.png; the assertions below expect the build to map
		// this sprite to rock's texture key.
		sprite.filename = "rock";
		GameApplication.instance.assets.shapeInfos.add(sprite);

		DefinitionProject loaded = buildAndLoad(project, player);

		assertEquals(rock.getTexture().getTextureKey(), loaded.export_psh_texture_atlas.get("rock"));
		assertNotNull(AssetRegistry.findRegionInAtlases("rock", loaded.export_psh_texture_atlas.get("rock")));
	}

	/** Builds project for the desktop into the player folder and loads it back as the player does. */
	private static DefinitionProject buildAndLoad(DefinitionProject project, File player) {
		LaunchSettings settings = new LaunchSettings();
		settings.applicationType = Application.ApplicationType.HeadlessDesktop;
		ClippedAssetBuilderDialog.build(project, new FileHandle(player), settings);

		ClippedApplication game = new ClippedApplication();
		game.assets = new AssetRegistry();
		// Files stay under player until stopHeadless restores them; app.bin is read from there.
		Headless.filesIn(player);
		game.taskQueue.loadKryoProject("app.bin");
		// Loads everything queued before regions are looked up in the atlases.
		game.assets.finishLoading();
		return ProjectManager.currentProject;
	}
}
