/*
 * Enemy actor for the play stage. die acts only once, and only if scored is already true and the
 * actor is on a stage. It shows a burst and a random score animation, starts either the fall
 * (upadek) or the pickup (pobranie) sequence, adds score and coins to the COWCATCHStagePlay stage,
 * and records the enemy type in COWCATCH's kill counters and enemiesList. Both sequences move the
 * actor down by twice the base max world width and then remove it. No config is written here.
 */
package gamelogic.cowcatch;

import axl.actors.ActorType;
import axl.actors.MarkerActor;
import axl.actors.actions.ActionSequence;
import axl.actors.actions.ClippedMoveByAction;
import axl.actors.actions.ClippedRemoveActorOwner;
import axl.components.ComponentSpine;
import app.core.ClippedApplication;
import app.core.ProjectManager;
import axl.editor.io.ExplosionSaveable;
import axl.effects2.SoundManager;
import axl.enums.Interpolations;
import axl.spine.SpineAnimation;
import game.stages.BrushStage;

import com.badlogic.gdx.math.MathUtils;

public class COWCATCHEnemy1 extends MarkerActor 
{
	public float dir;
	public boolean scored = false;
	public boolean died = false;
	/**
	 * Starts at -1; only a value above zero lowers the enemy4 coin reward in die.
	 */
	public int counter = -1;
	public boolean enemyHit = false;
	
	public COWCATCHEnemy1(float x, float y, ExplosionSaveable saveable, BrushStage stage) 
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
		// die does nothing unless scored is already true when it is called, though died is still
		// set at the end.
		if(!died && scored && this.getStage()!=null)
		{
			stage.obtainEffect("nadia-wybuch_cukierki.par", getX(), getY());
			int i =  MathUtils.random(0, 4);
			// double points use the "_v2" variant of the score animation
			String suffix = "";
			if(COWCATCH.doublePoint > 0) suffix = "_v2";
			
			SpineAnimation effect = ClippedApplication.instance.resources.obtainAnimationFor("olek-plus_jeden", true, stage);
			effect.animationState.setAnimation(0, "animacja_"+i+suffix, false);
			effect.setPosition(getX(), getY());
			
			// Names holding "enemy" but not "mode" fall. All others, including any "coinmode"
			// name, take the pickup path.
			if(mExplosionSaveable.name.toLowerCase().indexOf("enemy")>=0 && mExplosionSaveable.name.toLowerCase().indexOf("mode")==-1)
				upadek();
			else
				pobranie();
							
			COWCATCHStagePlay st = (COWCATCHStagePlay) this.getStage();
			st.localScore++;
			// With double points, each kill adds 2 to localScore instead of 1.
			if(COWCATCH.doublePoint > 0) st.localScore++;				
			if(mExplosionSaveable.name.toLowerCase().indexOf("enemy0")>=0)
			{			
				COWCATCH.zabiciWrogowie0++;
				COWCATCH.enemiesList.add(0);
			}
			if(mExplosionSaveable.name.toLowerCase().indexOf("enemy1")>=0)
			{			
				COWCATCH.zabiciWrogowie1++;
				COWCATCH.enemiesList.add(1);
			}
			if(mExplosionSaveable.name.toLowerCase().indexOf("enemy2")>=0)
			{			
				COWCATCH.zabiciWrogowie2++;
				COWCATCH.enemiesList.add(2);
				// upgradedoublecoins must equal exactly 1 to double the reward; any other value
				// gives one coin.
				if(st.upgradedoublecoins ==1)st.localCoin += 2;
				else st.localCoin ++;
			}
			if(mExplosionSaveable.name.toLowerCase().indexOf("enemy3")>=0)
			{			
				COWCATCH.zabiciWrogowie3++;
				COWCATCH.enemiesList.add(3);
			}
			if(mExplosionSaveable.name.toLowerCase().indexOf("enemy4")>=0)
			{			
				COWCATCH.zabiciWrogowie4++;
				COWCATCH.enemiesList.add(4);
				// Example: counter 3 gives 1 coin, or 2 with double coins. The starting counter of
				// -1, or a counter of 0, gives 5, or 10 with double coins.
				if(counter > 0)
				{
					if(st.upgradedoublecoins == 1) st.localCoin += 2;
					else st.localCoin ++;
				}
				else 
				{
					if(st.upgradedoublecoins == 1) st.localCoin += 10;
					else st.localCoin += 5;
				}
			}
			if(mExplosionSaveable.name.toLowerCase().indexOf("enemy5")>=0)
			{			
				COWCATCH.zabiciWrogowie5++;
				COWCATCH.enemiesList.add(5);
			}
			
			// Checked separately from the enemy tags, so a name with both a tag and "coinmode"
			// earns both rewards.
			if(mExplosionSaveable.name.toLowerCase().indexOf("coinmode")>=0)
			{			
				if(st.upgradedoublecoins == 1) st.localCoin += 2;
				else st.localCoin ++;
			}
		}
		// Set even when the guard failed, so an enemy that was unscored at its first die call
		// never scores later.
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
	
	public void pobranie()
	{
		scored = true;
		ComponentSpine spine = (ComponentSpine) mExplosionSaveable.findComponent(ComponentSpine.class);
		// A default mix of 1 makes the switch to "zebranie" blend rather than cut.
		spine.anim.animationState.getData().setDefaultMix(1);
		
		spine.anim.animationState.setAnimation(0, "zebranie", true);
		// Moves by 0 on x and by minus twice the base max world width on y over 2, eased with
		// pow2In. The sequence removes the actor only after the move ends.
		ClippedMoveByAction move = new ClippedMoveByAction(0, ProjectManager.currentProject.getBaseMaxWorldWidth()*-2, 2);
		move.in = Interpolations.pow2In;
		ActionSequence as = new ActionSequence();
		as.addChildAction(move);
		as.addChildAction(new ClippedRemoveActorOwner());
		this.addAction(as); 
	}
	
	public void upadek()
	{
		scored = true;
		// The third argument is random per call, between 0.95 and 1.1.
		SoundManager.playByName("c484a814-1893-438a-a11c-e80a18a2e07a", 1, MathUtils.random(0.95f, 1.1f), 0);
		
		ComponentSpine spine = (ComponentSpine) mExplosionSaveable.findComponent(ComponentSpine.class);
		spine.anim.animationState.getData().setDefaultMix(1);
		spine.anim.animationState.setAnimation(0, "zabity", true);
		ClippedMoveByAction move = new ClippedMoveByAction(0, ProjectManager.currentProject.getBaseMaxWorldWidth()*-2, 2);
		move.in = Interpolations.pow2In;
		ActionSequence as = new ActionSequence();
		as.addChildAction(move);
		as.addChildAction(new ClippedRemoveActorOwner());
		this.addAction(as); 
	}
}
