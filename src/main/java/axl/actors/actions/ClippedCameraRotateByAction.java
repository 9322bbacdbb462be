/*
 * Turns the stage camera by amount in steps, with each update applying the share of amount given
 * by the progress delta it receives.
 */
package axl.actors.actions;

import axl.actors.SceneActor;
import axl.actors.definition.MorphableActor;
import app.editor.SliderField;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

/** Rotates the stage camera by a relative amount over a specified duration. */
public class ClippedCameraRotateByAction extends ClippedRelativeAction {
	private float amount;

	float ang = 0;
	@Override
	protected void begin() {
	    super.begin();
	}
	
	@Override
	protected void updateRelative (float percentDelta) {
		// Each step rotates by amount times the progress delta passed in. For example, amount 90
		// and a delta of 0.1 turn the camera 9 degrees.
		float amt = amount * percentDelta;
		// The cast throws if the stage camera is not an OrthographicCamera.
		OrthographicCamera camera = (OrthographicCamera)getActor().getStage().getCamera();
		camera.rotate(amt);
		// Recomputes the camera matrices so the rotation shows in the next render.
		camera.update();
	}

	@Override
	public void createUI(Table root, Skin skin, final SceneActor scene, final MorphableActor c) {
		super.createUI(root,skin, scene, c);
		SliderField sld = new SliderField(root, skin, "amount ", -100.0f, 100.0f, 0.1f) {
			@Override
			public final float getValue() { return amount; }

			@Override
			public final void onSetValue(float value) {
			   	super.onSetValue(value); 
			   	amount = value;
			};
		};
		
	}
	
	@Override
	public String getGroupName() {
		return "Camera"; 
	}

	/** The amount to rotate the camera by. */
	public float getAmount () {
		return amount;
	}

	public void setAmount (float amount) {
		this.amount = amount;
	}

}
