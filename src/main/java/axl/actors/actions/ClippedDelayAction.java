package axl.actors.actions;

import axl.actors.SceneActor;
import axl.actors.definition.MorphableActor;
import app.editor.SliderField;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public class ClippedDelayAction extends ClippedDelegateAction {
	private float duration;
	private float time;

	public ClippedDelayAction () {
	}
	
	public ClippedDelayAction (float duration) {
		this.duration = duration;
	}

	@Override
	protected boolean delegate (float delta) {
		// Time is accumulated until duration is reached; the overshoot is then handed to the
		// wrapped action so no frame time is lost, e.g. duration 1, time 0.9, delta 0.3 passes
		// 0.2.
		if (time < duration) {
			time += delta;
			if (time < duration) return false;
			delta = time - duration;
		}
		// With no wrapped action the delay alone completes the action.
		return action == null ? true : action.act(delta);
	}
	
	@Override
	public void createUI(Table root, Skin skin, final SceneActor scene, final MorphableActor c) {
		super.createUI(root,skin, scene, c);
		new SliderField(root, skin, "Delay duration", 0, 5, 0.1f) {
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
		// Duration is shown with an ms suffix, though it is compared against the summed delta
		// values.
		return "[GREEN]"+getDuration()+"ms |[WHITE]  "+super.toString();
	}

	/** Finishes this action, causing it to immediately run to completion the next time it acts. */
	public void finish () {
		// Setting time to duration makes the next act skip the wait and pass the full delta on.
		time = duration;
	}

	/** Restarts this action, causing it to fire again. */
	public void restart () {
		super.restart();
		// Time is cleared after the base restart so the delay runs again in full.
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
