/*
 * Window that saves the stage's keyboard focus before drawing and sets it back afterwards, so
 * whatever the draw pass does to focus, the focused actor after drawing is the same as before.
 */
package app.editor;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Window;

public class FocusKeepingWindow extends Window {
	public int zOrder = 1;

	public FocusKeepingWindow(String title, Skin skin) {
		super(title, skin);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		Actor keyboardFocus = getStage().getKeyboardFocus();
		super.draw(batch, parentAlpha);
		// restore the focus held before drawing
		getStage().setKeyboardFocus(keyboardFocus);
	}
}
