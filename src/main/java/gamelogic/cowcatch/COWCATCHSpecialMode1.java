/*
 * A virtual marker actor that plays its actions 1.4 times faster than the stage clock. On its
 * first die call it slides down 3000 units and removes itself, and died makes later calls no-ops.
 */
package gamelogic.cowcatch;

import axl.actors.ActorType;
import axl.actors.MarkerActor;
import axl.actors.actions.ActionSequence;
import axl.actors.actions.ClippedDelayAction;
import axl.actors.actions.ClippedMoveByAction;
import axl.actors.actions.ClippedRemoveActorOwner;
import axl.editor.io.ExplosionSaveable;
import game.stages.BrushStage;

public class COWCATCHSpecialMode1 extends MarkerActor {
	public float dir;
	public float tryb;
	public boolean died = false;

	public COWCATCHSpecialMode1(float x, float y, ExplosionSaveable e,
			BrushStage stage) {
		super(x, y, e, stage);	
		this.type = ActorType.VIRTUAL;
	}

	@Override
	public void act(float delta) {
		// Every action sees the scaled delta, so the 3 s drop plus 0.5 s pause in die takes about
		// 2.5 s of real time (3.5 / 1.4).
		super.act(delta*1.4f);
	}

	public void die(BrushStage stage) {
		if (!died) {
			ActionSequence seq = new ActionSequence();
			seq.addChildAction(new ClippedMoveByAction(0f, -3000f, 3f));
			seq.addChildAction(new ClippedDelayAction(0.5f));
			seq.addChildAction(new ClippedRemoveActorOwner());
			addAction(seq);
		}
		died = true;
	}

	@Override
	public void onDestroyBody(BrushStage arg1, boolean arg2) {
		super.onDestroyBody(arg1, arg2);
	}

	@Override
	public void onLoadCompleteSceneFile(BrushStage arg0) {
		super.onLoadCompleteSceneFile(arg0);
	}

}
