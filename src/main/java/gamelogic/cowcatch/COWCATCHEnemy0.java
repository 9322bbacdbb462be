/*
 * Enemy actor for the simulation stage whose die method plays a burst effect and a random floating
 * score animation. When the enemy was scored and is still on a stage, die also switches its Spine
 * animation to "zabity", raises the stage's score, bumps the kill counter for its enemy type on
 * COWCATCH, writes that counter to the project config and saves. The died flag makes die a
 * one-shot, so later calls do nothing.
 */
package gamelogic.cowcatch;

import axl.actors.ActorType;
import axl.actors.MarkerActor;
import axl.components.ComponentSpine;
import app.core.ClippedApplication;
import app.core.ProjectManager;
import axl.editor.io.ExplosionSaveable;
import axl.effects2.SoundManager;
import axl.spine.SpineAnimation;
import game.stages.BrushStage;

import com.badlogic.gdx.math.MathUtils;

public class COWCATCHEnemy0 extends MarkerActor 
{
	public float dir;
	public boolean scored = false;
	public boolean died = false;
	transient float velocitytmp = 0;
	
	public COWCATCHEnemy0(float x, float y, ExplosionSaveable saveable, BrushStage stage) 
	{
		super(x, y, saveable, stage);
		this.type = ActorType.VIRTUAL;
	}
	
	@Override
	public void act(float delta) 
	{
		super.act(delta);
	}
	
	public void die(BrushStage stage)
	{
		// The effect and score animation run even when scored is false; only the block below needs
		// scored.
		if(!died)
		{
			stage.obtainEffect("nadia-wybuch_cukierki.par", getX(), getY());
			// MathUtils.random with ints includes both ends, so this picks one of animacja_0 to
			// animacja_4.
			int i =  MathUtils.random(0, 4);
			SpineAnimation effect = ClippedApplication.instance.resources.obtainAnimationFor("olek-plus_jeden", true, stage);
			effect.animationState.setAnimation(0, "animacja_"+i, false);
			effect.setPosition(getX(), getY());
			
			if(scored && this.getStage()!=null)
			{
				SoundManager.playByName("c484a814-1893-438a-a11c-e80a18a2e07a", 1, 1, 0);
				
				ComponentSpine spine = (ComponentSpine) mExplosionSaveable.findComponent(ComponentSpine.class);
				// A default mix of 1 makes Spine blend into "zabity" over a second instead of
				// cutting.
				spine.anim.animationState.getData().setDefaultMix(1);
				spine.anim.animationState.setAnimation(0, "zabity", true);
				
				// The stage must be a COWCATCHStageSimulation, or this cast throws.
				COWCATCHStageSimulation st = (COWCATCHStageSimulation) this.getStage();
				st.localScore++;
				// The name is lowercased and searched by substring, and these tests are separate
				// ifs, so a name holding two type tags raises both counters.
				if(mExplosionSaveable.name.toLowerCase().indexOf("enemy0")>=0)
				{			
					COWCATCH.zabiciWrogowie0++;
					ProjectManager.currentProject.getLogic().getConfig().setNumber("cowcatch_dead_enemy0", COWCATCH.zabiciWrogowie0, false);
				}
				if(mExplosionSaveable.name.toLowerCase().indexOf("enemy1")>=0)
				{			
					COWCATCH.zabiciWrogowie1++;
					ProjectManager.currentProject.getLogic().getConfig().setNumber("cowcatch_dead_enemy1", COWCATCH.zabiciWrogowie1, false);
				}
				if(mExplosionSaveable.name.toLowerCase().indexOf("enemy2")>=0)
				{			
					COWCATCH.zabiciWrogowie2++;
					// Only enemy2 also adds a coin to the stage's localCoin.
					st.localCoin++;
					ProjectManager.currentProject.getLogic().getConfig().setNumber("cowcatch_dead_enemy2", COWCATCH.zabiciWrogowie2, false);
				}
				if(mExplosionSaveable.name.toLowerCase().indexOf("enemy3")>=0)
				{			
					COWCATCH.zabiciWrogowie3++;
					ProjectManager.currentProject.getLogic().getConfig().setNumber("cowcatch_dead_enemy3", COWCATCH.zabiciWrogowie3, false);
				}
				if(mExplosionSaveable.name.toLowerCase().indexOf("enemy4")>=0)
				{			
					COWCATCH.zabiciWrogowie4++;
					ProjectManager.currentProject.getLogic().getConfig().setNumber("cowcatch_dead_enemy4", COWCATCH.zabiciWrogowie4, false);
				}
				if(mExplosionSaveable.name.toLowerCase().indexOf("enemy5")>=0)
				{			
					COWCATCH.zabiciWrogowie5++;
					ProjectManager.currentProject.getLogic().getConfig().setNumber("cowcatch_dead_enemy5", COWCATCH.zabiciWrogowie5, false);
				}
				// One save follows all the counter writes rather than one per type.
				ProjectManager.currentProject.getLogic().getConfig().save();
			}
		}
		// Set outside the check, so the actor counts as dead even when die did nothing beyond the
		// effect.
		died = true;
	}
	
	@Override
	public void onDestroyBody(BrushStage stage, boolean resetOriginX) 
	{
		super.onDestroyBody(stage, resetOriginX);
	}
	
	@Override
	public void onLoadCompleteSceneFile(BrushStage stage) 
	{
		super.onLoadCompleteSceneFile(stage);
	}
	
	
}
