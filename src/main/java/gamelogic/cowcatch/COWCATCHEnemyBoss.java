/*
 * Handles the death of a boss actor on a COWCATCHStageSimulation. The first die call scatters five
 * particle effects around the actor and queues its removal 1.5 s later. If counter has reached hit
 * and the actor is still on a stage, it also plays a sound and switches the spine animation to a
 * looping "umiera". It then credits gold to the stage's localCoin, raises the matching static
 * COWCATCH counter chosen by name, writes that counter into the project config and saves it. The
 * died flag turns later calls into no-ops.
 */
package gamelogic.cowcatch;

import axl.actors.ActorType;
import axl.actors.MarkerActor;
import axl.actors.actions.ActionSequence;
import axl.actors.actions.ClippedDelayAction;
import axl.actors.actions.ClippedRemoveActorOwner;
import axl.effects2.SoundManager;
import axl.components.ComponentSpine;
import app.core.ProjectManager;
import axl.editor.io.ExplosionSaveable;
import game.stages.BrushStage;

import com.badlogic.gdx.math.MathUtils;

public class COWCATCHEnemyBoss extends MarkerActor {
	public boolean scored = false;
	
	/**
	 * die grants its rewards only when counter >= hit; with both left at 0, the first die call
	 * already qualifies.
	 */
	public int hit = 0; 
	 
	public int counter = 0; 
	
	/**
	 * Set by die so that effects, rewards and the removal sequence run at most once per actor.
	 */
	public boolean died = false;
	public float bossTimer = 0;
	public int gold = 0;

	public COWCATCHEnemyBoss(float x, float y, ExplosionSaveable e,
			BrushStage stage) {
		super(x, y, e, stage);	
		// Assigned after the super constructor, so it replaces any type that constructor set.
		this.type = ActorType.VIRTUAL;
	}

	
	
	public void die(BrushStage stage) {
		if (!died) { 
			// MathUtils.random(int, int) is inclusive and returns integers, so each of the five
			// effects lands at a whole-number offset from -20 to 20 on each axis.
			for (int i = 0; i < 5; i++) {
				float xp = MathUtils.random(-20, 20);
				float yp = MathUtils.random(-20, 20);

				stage.obtainEffect("mira-wybuch_cukierki.par", xp
						+ this.getX(), yp + this.getY());
				
		
			}
			// The null check also protects the cast of getStage() below.
			if (counter >= hit && getStage() != null) {

				SoundManager
						.playByName("c484a814-1893-438a-a11c-e80a18a2e07a", 1f, 1f, 0f);
				ComponentSpine sp = (ComponentSpine) this.mExplosionSaveable
						.findComponent(ComponentSpine.class);
				// Sets a one-second crossfade into the death animation instead of a hard switch.
				sp.anim.animationState.getData().setDefaultMix(1f);
				sp.anim.animationState.setAnimation(0, "umiera", true);

			    
				
				COWCATCHStageSimulation stage2 = (COWCATCHStageSimulation) getStage();
				stage2.localCoin += gold;

				// The name is lowercased before the substring test, so "Boss3" matches boss3; a
				// name containing several tags bumps every matching counter.
				if (this.mExplosionSaveable.name.toLowerCase().indexOf("boss1") >= 0) {
					COWCATCH.zabiciSzefowie1++;
					ProjectManager.currentProject
							.getLogic()
							.getConfig()
							.setNumber("cowcatch_dead_boss1",
									COWCATCH.zabiciSzefowie1, false);
				}

				if (this.mExplosionSaveable.name.toLowerCase().indexOf("boss2") >= 0) {
					COWCATCH.zabiciSzefowie2++;
					ProjectManager.currentProject
							.getLogic()
							.getConfig()
							.setNumber("cowcatch_dead_boss2",
									COWCATCH.zabiciSzefowie2, false);

				}

				if (this.mExplosionSaveable.name.toLowerCase().indexOf("boss3") >= 0) {
					COWCATCH.zabiciSzefowie3++;
					ProjectManager.currentProject
							.getLogic()
							.getConfig()
							.setNumber("cowcatch_dead_boss3",
									COWCATCH.zabiciSzefowie3, false);

				}

				if (this.mExplosionSaveable.name.toLowerCase().indexOf("boss4") >= 0) {
					COWCATCH.zabiciSzefowie4++;
					ProjectManager.currentProject
							.getLogic()
							.getConfig()
							.setNumber("cowcatch_dead_boss4",
									COWCATCH.zabiciSzefowie4, false);

				}

				if (this.mExplosionSaveable.name.toLowerCase().indexOf("boss5") >= 0) {
					COWCATCH.zabiciSzefowie5++;
					ProjectManager.currentProject
							.getLogic()
							.getConfig()
							.setNumber("cowcatch_dead_boss5",
									COWCATCH.zabiciSzefowie5, false);

				}

				if (this.mExplosionSaveable.name.toLowerCase().indexOf("boss6") >= 0) {
					COWCATCH.zabiciSzefowie6++;
					ProjectManager.currentProject
							.getLogic()
							.getConfig()
							.setNumber("cowcatch_dead_boss6",
									COWCATCH.zabiciSzefowie6, false);

				}

				if (this.mExplosionSaveable.name.toLowerCase().indexOf("boss7") >= 0) {
					COWCATCH.zabiciSzefowie7++;
					ProjectManager.currentProject
							.getLogic()
							.getConfig()
							.setNumber("cowcatch_dead_boss7",
									COWCATCH.zabiciSzefowie7, false);

				}

				if (this.mExplosionSaveable.name.toLowerCase().indexOf("boss8") >= 0) {
					COWCATCH.zabiciSzefowie8++;
					ProjectManager.currentProject
							.getLogic()
							.getConfig()
							.setNumber("cowcatch_dead_boss8",
									COWCATCH.zabiciSzefowie8, false);

				}

				if (this.mExplosionSaveable.name.toLowerCase().indexOf("boss9") >= 0) {
					// Only the boss9 case also adds 100 to localScore.
					stage2.localScore+=100;
					COWCATCH.zabiciSzefowie9++;
					ProjectManager.currentProject
							.getLogic()
							.getConfig()
							.setNumber("cowcatch_dead_boss9",
									COWCATCH.zabiciSzefowie9, false);

				}

				// Saved once, after all setNumber calls, so the updated counters persist.
				ProjectManager.currentProject.getLogic().getConfig().save();
			}

			// Queued on the first call whether or not rewards were granted.
			ActionSequence seq = new ActionSequence();
			seq.addChildAction(new ClippedDelayAction(1.5f));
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
