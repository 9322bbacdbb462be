package app.editor;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Window;

/**
 * Base window for the editor panels. The column count is given by the
 * subclass; the keyboard focus is kept unchanged while drawing.
 */
public class PanelWindow extends Window{
	
	/**
	 * Column count chosen by each subclass, for example 1 for the geometry editor and 15 for the
	 * tween editor.
	 */
	public int columns;

	public PanelWindow(String title, Skin skin,int columns) {
		super(title, skin);
		this.columns=columns;
	}
	
	@Override
	public void act(float delta) {
		super.act(delta);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		// Focus is read before drawing and put back after it, so a focus change made during draw
		// does not last.
		Actor keyboardFocus = getStage().getKeyboardFocus();
		super.draw(batch, parentAlpha);
		// restore the focus held before drawing
		getStage().setKeyboardFocus(keyboardFocus);
	}
	
	@Override
	public Actor hit(float x, float y, boolean touchable) {
		return super.hit(x, y, touchable);
	}

	@Override
	public void setLayoutEnabled(boolean enabled) {
		super.setLayoutEnabled(enabled);
	}
	
	
}
