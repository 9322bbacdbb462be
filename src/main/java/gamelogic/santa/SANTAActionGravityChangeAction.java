/*
 * Timed action that moves the gravity scale of the santa body, and of every body in
 * SANTAStageSimulationGameplay0.santaParts, from its value at begin to the slider-chosen endX.
 * Each update sets start + (end − start) × percent, so going from 1 to 3 gives 2 at percent 0.5.
 * The editor slider runs from 0 to 3 in steps of 0.1.
 */
package gamelogic.santa;

import axl.actors.SceneActor;
import axl.actors.actions.TimedAction;
import axl.actors.definition.MorphableActor;
import app.editor.SliderField;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public class SANTAActionGravityChangeAction extends TimedAction{
		
	private float startX;
	private float endX;

	public SANTAActionGravityChangeAction () {
		
	}
	
	public SANTAActionGravityChangeAction(float duration, Interpolation interpolable) {
		super(duration, interpolable);
	}

	transient SANTAActor pSantaActor;
	@Override
	protected void begin () {
		// The santa is looked up when the action begins, not when it is created, so it targets
		// whichever santa exists at that moment.
		pSantaActor= SANTAStageSimulationGameplay0.mActorSanta;
		if(pSantaActor==null||pSantaActor.getBody()==null){
			return;
		}
		startX = pSantaActor.getBody().getGravityScale();
	}
	
	@Override
	public void createUI(Table table, Skin skin, SceneActor sceneActor, MorphableActor morphable) {
		super.createUI(table, skin, sceneActor, morphable);
		new SliderField(table,skin,"Gravity scale",0,3,0.1f) {
			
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
		
	}
	
	public float getX () {
		return endX;
	}

	@Override
	public void setActor(SceneActor actor) {
		super.setActor(actor);	
	}

	public void setScale (float x) {
		this.endX = x;
	}
	
	public void setX (float x) {
		this.endX = x;
	}
	
	@Override
	protected void update (float percent) {
		if((pSantaActor==null||pSantaActor.getBody()==null))return;
		pSantaActor.getBody().setGravityScale(startX+(
				(-startX + endX)*percent));
		// Every part gets the santa's interpolated scale, interpolated from the santa's start
		// value rather than from the part's own value.
		for(SceneActor actor :  SANTAStageSimulationGameplay0.santaParts){
			actor.getBody().setGravityScale(startX+(
					(-startX + endX)*percent));
		}
	}
}
