/*
 * Instant action that sets the current santa's move state to the chosen SANTAMoveState and
 * completes on its first act call. With no santa present it completes without effect. Its editor
 * UI edits targetState through an enum select box.
 */
package gamelogic.santa;

import axl.actors.SceneActor;
import axl.actors.actions.ClippedAction;
import axl.actors.definition.MorphableActor;
import app.editor.EnumSelectBox2;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public class SANTAActionStateChange extends ClippedAction{
	
	/**
	 * Null until chosen in the editor; act passes it to setState as it is.
	 */
	private SANTAMoveState targetState;

	@Override
	public boolean act(float delta) {		
		if(SANTAStageSimulationGameplay0.mActorSanta!=null)
			SANTAStageSimulationGameplay0.mActorSanta.setState(targetState);						
		return true; //complete...
	}
	
	
		@Override
		public void createUI(Table table, Skin skin, SceneActor sceneActor, MorphableActor morphable) {
			super.createUI(table, skin, sceneActor, morphable);			
			
			
			EnumSelectBox2<SANTAMoveState> s = new EnumSelectBox2<SANTAMoveState>(table,skin,SANTAMoveState.class,SANTAMoveState.class.getSimpleName()) {
				@Override
				public SANTAMoveState getValue() {
					return targetState;
				}


			@Override
			public void onSetValue(SANTAMoveState newX) {
				super.onSetValue(newX);	
				targetState=newX;						
			}
		};

		
	}	
}
