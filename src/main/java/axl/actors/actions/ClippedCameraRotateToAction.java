/*
 * Moves the stage camera's rotation linearly from its value at begin to the end angle over the
 * action's duration.
 */
package axl.actors.actions;

import axl.actors.SceneActor;
import axl.actors.definition.MorphableActor;
import app.editor.SliderField;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public class ClippedCameraRotateToAction extends TimedAction {
	private float end;
	private transient float start;
	private transient Camera cam;

	@Override
	protected void begin () {
		// The camera is cached once and is only used to read the starting rotation, because update
		// writes through the stage. reset clears it so a reused action fetches it again.
		if (cam == null) cam = actor.getStage().getCamera();
		start = actor.getStage().getCameraRotation(cam);
	}

	protected void update (float percent) {
		// This is a linear blend: start 30, end 90 and percent 0.5 give 60.
		float a = start + (end - start) * percent;
		getActor().getStage().setCameraRotation(a);
	}

	@Override
	public void createUI(Table root, Skin skin, final SceneActor scene, final MorphableActor c) {
		super.createUI(root,skin, scene, c);
		SliderField sld = new SliderField(root, skin, "Target camera", 0, 360.0f, 1.0f) {
			@Override
			public final float getValue() { return end; }

			@Override
			public final void onSetValue(float value) {
			   	super.onSetValue(value); 
			   	end = value;
			};
		};
	}

	@Override
	public void reset () {
		super.reset();
		cam = null;
	}
	
	@Override
	public String getGroupName() {
		return "Camera"; 
	}
}
