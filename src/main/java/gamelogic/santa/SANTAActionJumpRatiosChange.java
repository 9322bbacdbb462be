/*
 * Timed action that interpolates the santa's max jump ratio and max falldown ratio toward two
 * slider-chosen targets, each from 0 to 2 in steps of 0.2. setActor binds the current santa, begin
 * reads both start ratios, and update writes start + (end − start) × percent for each. For
 * example, a jump ratio moving from 1 to 2 reads 1.5 at percent 0.5.
 */
package gamelogic.santa;

import axl.actors.SceneActor;
import axl.actors.actions.TimedAction;
import axl.actors.definition.MorphableActor;
import app.editor.SliderField;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public class SANTAActionJumpRatiosChange extends TimedAction{
		
	/**
	 * Each pair defaults to 1, which stays both start and target until begin or the sliders change
	 * it.
	 */
	private float jumpStartValue = 1;
	private float jumpEndValue= 1;
	private float falldownStartValue = 1;
	private float falldownEndValue = 1;

	public SANTAActionJumpRatiosChange () {
		
	}
	
	public SANTAActionJumpRatiosChange(float duration, Interpolation interpolable) {
		super(duration, interpolable);
	}

	transient SANTAActor pSantaActor;
	@Override
	protected void begin () {		
		// If setActor found no santa, begin and update leave the ratios untouched.
		if (pSantaActor == null) return;
		jumpStartValue = pSantaActor.getMaxJumpRatio();
		falldownStartValue = pSantaActor.getMaxFalldownRatio();
	}
	
	@Override
	public void createUI(Table table, Skin skin, SceneActor sceneActor, MorphableActor morphable) {
		super.createUI(table, skin, sceneActor, morphable);
		new SliderField(table,skin,"Max Jump Ratio",0,2,0.2f) {
			
			@Override
			public float getValue() {
				return getX();
			}
			
			
			@Override
			public void onSetValue(float newX) {
				super.onSetValue(newX);
				setX(newX);
			}
		};
		// The second slider edits the falldown target through getY and setY; the x and y accessors
		// stand for the jump and falldown targets.
		new SliderField(table,skin,"Falldown Ratio",0,2,0.2f) {
			
			@Override
			public float getValue() {
				return getY();
			}
			
			
			@Override
			public void onSetValue(float newX) {
				super.onSetValue(newX);
				setY(newX);
			}
		};
		
	}
	
	public float getX () {
		return jumpEndValue;
	}

	public float getY () {
		return falldownEndValue;
	}
	
	// Always binds to the current santa actor, whatever actor is passed in.
	@Override
	public void setActor(SceneActor actor) {
		pSantaActor= SANTAStageSimulationGameplay0.mActorSanta;
		super.setActor(pSantaActor);	
	}
	
	public void setX (float x) {
		this.jumpEndValue = x;
	}

	public void setY (float y) {
		this.falldownEndValue = y;
	}
	
	@Override
	protected void update (float percent) {
		if (pSantaActor == null) return;
		// Both ratios share the same percent, so they reach their targets together.
		pSantaActor.setMaxJumpRatio(jumpStartValue+(
				(-jumpStartValue + jumpEndValue)*percent));
		pSantaActor.setMaxFalldownRatio(falldownStartValue+(
				(-falldownStartValue + falldownEndValue)*percent));
		
	}
}
