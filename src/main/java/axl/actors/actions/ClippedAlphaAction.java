package axl.actors.actions;

import axl.actors.SceneActor;
import axl.actors.definition.MorphableActor;
import app.editor.SliderField;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

/**
 * Fades alpha from the color's value at begin to the target end; with no color set, the actor's
 * own color is modified in place.
 */
public class ClippedAlphaAction extends TimedAction {
	private float end;
	private transient float start;
	private transient Color color;

	@Override
	protected void begin () {
		if (color == null) color = actor.getColor();
		// Start is captured at begin, so a fade to 0.5 from alpha 1 gives 0.75 at percent 0.5.
		start = color.a;
	}

	protected void update (float percent) {
		color.a = start + (end - start) * percent;
	}

	@Override
	public void createUI(Table root, Skin skin, final SceneActor scene, final MorphableActor c) {
		super.createUI(root,skin, scene, c);
		SliderField sld = new SliderField(root, skin, "Target alpha", 0, 1.0f, 0.01f) {
			@Override
			public final float getValue() { return end; }

			@Override
			public final void onSetValue(float value) {
			   	super.onSetValue(value); 
			   	end = value;
			};
		};
		
	}

	/** Gets the color whose alpha will be modified by the action.
	 * @return May be null. */
	public Color getColor () {
		return color;
	}

	/** Sets the color whose alpha will be modified by the action.
	 * @param color May be null to use the alpha of the actor's color. */
	public void setColor (Color color) {
		this.color = color;
	}

	/** Gets the target alpha. */
	public float getAlpha () {
		return end;
	}

	/** Sets the target alpha. */
	public void setAlpha (float alpha) {
		this.end = alpha;
	}

	@Override
	public void reset () {
		super.reset();
		// Clearing the color makes the next begin pick up the current actor's color again when the
		// action is pooled and reused.
		color = null;
	}
	
	@Override
	public String getGroupName() {
		return "Actor"; 
	}
	
	
}
