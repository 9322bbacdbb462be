/*
 * Loads a scene saved with stage class id 100 in a player build and checks that it opens as the
 * Facebook leaderboard stage. The stage should show a dialog with a logged-out status, Connect
 * visible and Refresh hidden, and a title-bar close button that removes the stage from the stage
 * manager.
 */
package game.stages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Field;

import org.junit.Rule;
import org.junit.Test;

import app.core.ClippedApplication;
import app.core.Headless;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

public class FacebookLeaderboardStageTest {

	@Rule
	public Headless.Folder temporary = new Headless.Folder();

	/**
	 * A scene saved with stage class id 100 opens as the leaderboard dialog with the shipped skin;
	 * Facebook, never logged in, leaves Connect as the button to press, and the close button in the
	 * title bar closes the stage.
	 */
	@Test
	public void aSceneOfStageClass100OpensTheLeaderboard() throws Exception {
		ClippedApplication game = Headless.player(3);
		new FileHandle("assets/data/clipped-data/skin").copyTo(new FileHandle(new File(temporary.getRoot(), "data/clipped-data")));
		Headless.scene(temporary.getRoot(), "leaderboard", 100);

		ScenarioStage loaded = StageManager.loadScene("leaderboard.kryo", true, null, -1);

		assertTrue(String.valueOf(loaded), loaded instanceof FacebookLeaderboardStage);
		FacebookLeaderboardStage stage = (FacebookLeaderboardStage) loaded;
		assertTrue(stage.stage.getActors().first() instanceof Dialog);
		assertEquals("You must login to Facebook.", stage.statusLabel.getText().toString());
		assertTrue(button(stage, "connectButton").isVisible());
		assertFalse(button(stage, "refreshButton").isVisible());
		// One act and one draw lay out the dialog, so the close button has a nonzero height before
		// it is toggled.
		stage.act(0.5f);
		stage.stage.draw();
		Dialog dialog = (Dialog) stage.stage.getActors().first();
		// peek() takes the title table's last child, which is where the close button sits.
		Button close = (Button) dialog.getTitleTable().getChildren().peek();
		assertTrue(close.getHeight() > 0);
		// Toggling fires the button's change listener, as a click would.
		close.toggle();
		assertFalse(game.stageManager.stages.contains(stage, true));
	}

	/**
	 * Reads a private button field by reflection; a wrong name makes getDeclaredField throw
	 * NoSuchFieldException.
	 */
	private static TextButton button(FacebookLeaderboardStage stage, String name) throws Exception {
		Field field = FacebookLeaderboardStage.class.getDeclaredField(name);
		field.setAccessible(true);
		return (TextButton) field.get(stage);
	}
}
