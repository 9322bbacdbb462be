package axl.actors.actions;

import axl.actors.SceneActor;
import axl.actors.definition.MorphableActor;
import app.editor.SliderField;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

/**
 * Same waiting rule as the delay action: counts delta until duration, then passes the overshoot to
 * the wrapped action on every later act.
 */
public class ClippedDelayDelegateAction extends ClippedDelegateAction {
	private float duration;
	private float time;

	public ClippedDelayDelegateAction () {
	}
	
	public ClippedDelayDelegateAction (float duration) {
		this.duration = duration;
	}

	@Override
	protected boolean delegate (float delta) {
		if (time < duration) {
			time += delta;
			if (time < duration) return false;
			// Only the leftover past duration reaches the wrapped action on the step the delay
			// ends; after that delta passes through unchanged.
			delta = time - duration;
		}
		// A null wrapped action means the delay alone decides completion.
		return action == null ? true : action.act(delta);
	}
	
	@Override
	public void createUI(Table root, Skin skin, final SceneActor scene, final MorphableActor c) {
		super.createUI(root,skin, scene, c);
		
		new SliderField(root, skin, "Duration", 0, 5, 0.1f) {
			@Override
			public final float getValue() { return getDuration(); }
			
			@Override
			public final void onSetValue(float value) {
			   	super.onSetValue(value); 
			   	setDuration(value); 
			};
		    
		};
		
	}
	
	
	@Override
	public String toString() {		
		// Tagged as delegate so it can be told apart from the plain delay action in lists.
		return "[GREEN]"+getDuration()+"ms |[WHITE]  "+super.toString()+ " (delegate)";
	}

	/** Finishes this action, causing it to immediately run to completion the next time it acts. */
	public void finish () {
		// Makes the next act bypass the wait entirely.
		time = duration;
	}

	/** Restarts this action, causing it to fire again. */
	public void restart () {
		super.restart();
		// Resets after the base restart so both the wrapped action and the delay start over.
		time = 0;
	}

	public float getDuration () {
		return duration;
	}

	public void setDuration (float duration) {
		this.duration = duration;
	}

	/** Gets the current time on this action, between 0 and {@link #getDuration()}. */
	public float getTime () {
		return time;
	}

	/** Sets the current time on this action, between 0 and {@link #getDuration()}. */
	public void setTime (float time) {
		this.time = time;
	}
	@Override
	public String getGroupName() {
		return "Actor"; 
	}
}
