/*
 * Lights progress lamps on a RONDOStageSimulation when a success sensor fires, once per action
 * instance. It loops the actor's ring_active animation and turns on each lamp whose success tag
 * appears in the actor's tag, counting it in zapalone. When the count equals lampki, it plays the
 * final lamp and the boss door-and-escape animation.
 */
package gamelogic.rondo;

import axl.actors.actions.ClippedAction;
import axl.components.ComponentSpine;

public class RONDOActionSensorSuccess extends ClippedAction {

	private boolean show = true;
	
	@Override
	public boolean act(float delta) {
		
		// Without a stage nothing happens, and the action still finishes.
		RONDOStageSimulation s = (RONDOStageSimulation) actor.getStage();
		
		if(s==null){
			return true;
		} else if(show){
			
			ComponentSpine cs = (ComponentSpine) this.getActor().mExplosionSaveable.findComponent(ComponentSpine.class);
			
			if(cs!=null){
				cs.anim.animationState
				.setAnimation(0, "ring_active", true);
				
				//check the tags of this!
				if(actor.getTAG().indexOf(RONDO.TAGS.SUCCESS1.toString())>=0){
					if(s.lampkaL1!=null){
						s.lampkaL1.anim.animationState
						.setAnimation(0, "on", false);
						s.zapalone++;
					}
				}
				if(actor.getTAG().indexOf(RONDO.TAGS.SUCCESS2.toString())>=0){
					if(s.lampkaL2!=null){
						s.lampkaL2.anim.animationState
						.setAnimation(0, "on", false);
						s.zapalone++;
					}
				}
				if(actor.getTAG().indexOf(RONDO.TAGS.SUCCESS3.toString())>=0){
					if(s.lampkaL3!=null){
						s.lampkaL3.anim.animationState
						.setAnimation(0, "on", false);
						s.zapalone++;
					}
				}
				
				// With lampki at zero, the final lamp and boss animation never run.
				if(s.lampki>0)
					if(s.lampki==s.zapalone){
						//launch last lampka
						s.lampkaLn.anim.animationState.setAnimation(0, "on", false);
						//launch boss escape
						s.actorBossSpine.anim.animationState.setAnimation(0, "otwieranie_drzwi_i_ucieczka", false);
					}

				// Cleared only when a ComponentSpine was found, so without one the flag stays set.
				show = false;
			}
		}
			
		return true;
	}

}
