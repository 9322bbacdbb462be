/*
 * A MarkerActor with no behavior of its own; construction goes straight to the base.
 */
package gamelogic.ouch;

import axl.actors.MarkerActor;
import axl.editor.io.ExplosionSaveable;
import game.stages.BrushStage;

public class ActorBee extends MarkerActor {

	public ActorBee(float x, float y, ExplosionSaveable ee, BrushStage pSimulation) {
		super(x, y, ee, pSimulation);
	}
	
}
