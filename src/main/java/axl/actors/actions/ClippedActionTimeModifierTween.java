/*
 * Eases the physics world's step density toward a target over the action's duration by starting a
 * tween on the stage's tween manager. begin hands all the work to that tween, so update adds
 * nothing, and the action does not touch the tween again after starting it.
 */
package axl.actors.actions;

import aurelienribon.tweenengine.Tween;

import axl.actors.SceneActor;
import axl.actors.definition.MorphableActor;
import app.editor.CheckBoxRow;
import app.editor.SliderField;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public class ClippedActionTimeModifierTween extends TimedAction{
	
	public float targetStepDensity = 800.0f;
	

	
	@Override
	protected void update(float percent) {	
	}
	

	@Override
	protected void begin() {
		super.begin();
		// Only one slowdown tween is kept per stage; the previous one is stopped first so two tweens
		// never drive the step rate at once.
		if (getActor().getStage().currentTweenSlowDown != null){
			// Removes tweens of type 1 on the joint store, which are the same target and type that
			// the new tween below uses.
			getActor().getStage().mTweenManager.killTarget(getActor().getStage().box2dworld.jointStore, 1);
		}
		getActor().getStage().currentTweenSlowDown = null;
		
		// The ease starts slow and speeds up, so most of the change comes near the end of the
		// duration. The tween is kept in currentTweenSlowDown so the next begin can find it.
		getActor().getStage().currentTweenSlowDown = Tween.to(getActor().getStage().box2dworld.jointStore, 1, getDuration())
				.target(targetStepDensity)
				.start(getActor().getStage().mTweenManager)
				.ease(aurelienribon.tweenengine.TweenEquations.easeInQuad);
	}
	
	@Override
	protected void end() {
		super.end();
	}
	
	
	@Override
	public void setActor(SceneActor actor) {
		super.setActor(actor);
	}


	@Override
	public void createUI(Table root, Skin skin, final SceneActor scene, final MorphableActor c) {
		super.createUI(root,skin, scene, c);
		SliderField sld = new SliderField(root, skin, "Target speed (step density)", 0, 800, 0.1f) {
			@Override
			public final float getValue() { return targetStepDensity; }

			@Override
			public final void onSetValue(float value) {
				   	super.onSetValue(value); 
				   	targetStepDensity = value;
				};
		};
		
		CheckBoxRow chx = new CheckBoxRow(root, skin, "Wait for complete") {
			@Override
			public final boolean getValue() { return super.getValue();	 }
			
			@Override
			public final void onSetValue(boolean value) {
			   	super.onSetValue(value); 
			};
		};
	}
	
	@Override
	public String getGroupName() {
		return "Time & Engine"; 
	}
}
