/*
 * Adds a build rate and a time-up counter to the layer build. On restart a zero build_rate becomes
 * 0.1 and toExplode is cleared before the parent restart sets up the cell and the first strip. A
 * time-up here only increments toExplode and does not call doBoom, so no strip is added on
 * time-up. act adds each frame's delta to elapsedTime.
 */
package axl.actors.generators.actionsPhysics;

import axl.actors.SceneActor;
import axl.actors.ComponentActor;
import axl.actors.generators.sensors.ContactSensor;
import axl.components.ComponentGeneratorPhysicsAction;
import axl.components.GeneratorComponent;
import app.editor.SliderField;
import game.stages.BrushStage;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public class PhysicsAction_LayerBuildConstantRate extends
		PhysicsAction_LayerBuild {
	/**
	 * Set by a slider from 0.1 to 1 in steps of 0.1; 0 is replaced by 0.1 on restart.
	 */
	public float build_rate;

	private float elapsedTime;
	/**
	 * Time-ups received since the last restart.
	 */
	private int toExplode;

	@Override
	public void onRestartAction(BrushStage mStage, SceneActor va,
			GeneratorComponent generatorComponent) {
		if (this.build_rate == 0)
			this.build_rate = 0.1f;
		toExplode = 0;
		// The parent restart runs after the fields above are set; it resets moffset and merges the
		// first strip.
		super.onRestartAction(mStage, va, generatorComponent);
	}
	
	@Override
	public void act(GeneratorComponent generatorComponent, float delta,
			BrushStage mStage, ContactSensor va, ComponentActor mExecuteAtBody) {
		// The parent act is empty, so only the time accumulation below has an effect.
		super.act(generatorComponent, delta, mStage, va,
				mExecuteAtBody);

		elapsedTime += delta;

		isCompleted();
	}

	@Override
	public void onTimeUpInGenerator(ComponentGeneratorPhysicsAction action,
			ContactSensor va, BrushStage mStage,
			ComponentActor mExecuteAtBody) {
		toExplode++;		
	}
	
	@Override
	public void onStartContactAction(Body contactBody, BrushStage mStage,
			Contact contact, ComponentActor va,
			GeneratorComponent generatorComponent) {
	}

	@Override
	public void onFinishContactAction(ContactSensor va, BrushStage mStage,
			GeneratorComponent generatorComponent, ComponentActor mExecuteAtBody) {
	}

	@Override
	public String toString() {
		return "BuildConstantRate";
	}

	@Override
	public void createUI(Table root, Skin skin, GeneratorComponent co,
			SceneActor ba) {
		// The parent's layer, initial-height and build-height sliders come first, then the
		// build-rate slider.
		super.createUI(root, skin, co, ba);

		new SliderField(root, skin, "Build rate", 0.1f, 1f, 0.1f) {
			@Override
			public float getValue() {
				return build_rate;
			}

			@Override
			public void onSetValue(float value) {
				super.onSetValue(value);
				build_rate = value;
			}
		};

		root.row();
	}
}
