package app.multiplayer;

import static org.junit.Assert.assertEquals;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;

import app.core.ClippedApplication;
import app.core.GameApplication;
import app.core.Headless;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

public class MultiplayerStageTest {

	@Rule
	public Headless.Folder temporary = new Headless.Folder();

	/**
	 * The stage's windows take the player's skin (createSkin) with the shipped autoskins; its labels
	 * read the colour markup the stage writes into the server's address label.
	 */
	@Test
	public void serverAddressLabelShowsItsColour() throws Exception {
		ClippedApplication game = Headless.player(3);
		game.defaultFont = new BitmapFont();
		// The folder lands as data/clipped-data/autoskins under the test's root, where internal
		// files are read.
		new FileHandle("assets/data/clipped-data/autoskins").copyTo(new FileHandle(new File(temporary.getRoot(), "data/clipped-data")));

		Label label = new Label("Server IP is[YELLOW] 127.0.0.1", GameApplication.createSkin());
		label.layout();

		// The markup adds no glyphs: 22 characters of text, 22 glyphs.
		assertEquals("Server IP is 127.0.0.1".length(), label.getGlyphLayout().glyphCount);
		// The last colour entry is the yellow the markup switched to for the address.
		assertEquals(Color.YELLOW.toIntBits(), label.getGlyphLayout().colors.peek());
	}
}
