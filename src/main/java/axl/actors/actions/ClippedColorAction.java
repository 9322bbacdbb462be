package axl.actors.actions;

import axl.actors.SceneActor;
import axl.actors.definition.MorphableActor;
import app.editor.ColorPickerWidget;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

/**
 * Blends every channel linearly from the color at begin to end; end must be set before the action
 * runs, or update fails on null.
 */
public class ClippedColorAction extends TimedAction {
	private Color end;
	private transient float startR, startG, startB, startA;
	private transient Color color;

	@Override
	protected void begin () {
		if (color == null) color = actor.getColor();
		startR = color.r;
		startG = color.g;
		startB = color.b;
		startA = color.a;
	}

	protected void update (float percent) {
		float r = startR + (end.r - startR) * percent;
		float g = startG + (end.g - startG) * percent;
		float b = startB + (end.b - startB) * percent;
		float a = startA + (end.a - startA) * percent;
		this.color.set(r, g, b, a);
	}

	@Override
	public void createUI(Table root, Skin skin, final SceneActor scene, final MorphableActor c) {
		super.createUI(root,skin, scene, c);
		root.add("TODO kontrolka");
		// The end color defaults to a copy of the actor's current color the first time the editor
		// is built.
		if (end == null) end = new Color(this.actor.getColor());
		ColorPickerWidget cpw = new ColorPickerWidget(32,32, root, skin, "Color") {
			@Override
			public final Color getValue() { return end; }

			@Override
			public final void onSetValue(Color color) {
			   	super.onSetValue(color); 
			   	// The picked color is copied into end, so the widget's instance is not kept.
			   	end.set(color);
			};
		};
	}

	/** Gets the color which will be modified by the action.
	 * @return May be null. */
	public Color getColor () {
		return color;
	}

	/** Sets the color which will be modified by the action.
	 * @param color May be null to use the color of the actor. */
	public void setColor (Color color) {
		this.color = color;
	}

	/** Gets the end of tween color value. */
	public Color getEndColor () {
		return end;
	}

	/** Sets the end of tween color value. */
	public void setEndColor (Color color) {
		// The end color is always copied, never shared with the caller.
		if (this.end == null) this.end = new Color();
		this.end.set(color);
	}

	@Override
	public void reset () {
		super.reset();
		color = null;
	}
	
	@Override
	public String getGroupName() {
		return "Actor"; 
	}
}
