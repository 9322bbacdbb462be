/*
 * Level button for the lister component, drawing a stars skeleton and a lock skeleton. Their
 * names, offsets, animations and scales come from that component. The constructor obtains both
 * skeletons for the stage and starts them at random times. init reads the level's saved stars and
 * lock state and picks the animations. act keeps both skeletons at the button's position plus the
 * parent's x offset, and draw paints the lock over the stars. init needs StageManager to hold a
 * scenario and a world.
 */
package gamelogic.rondo;

import app.core.GameApplication;
import app.core.ProjectManager;
import axl.actors.LevelActor;
import axl.editor.io.DefinitionProjectLevel;
import axl.spine.SpineAnimation;
import game.stages.BrushStage;
import game.stages.StageManager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.MathUtils;

public class RONDOActorButtonlevelLister extends  LevelActor{

	//whether this level button is locked
	public boolean lock=false;
	
	private RONDOComponentlevelLister3Stars loc;
	private SpineAnimation starsAnimation;
	private SpineAnimation lockAnimation;
	
	public RONDOActorButtonlevelLister(RONDOComponentlevelLister3Stars loc,DefinitionProjectLevel lev,BrushStage st){
		super(lev, st);
		
		this.loc = loc;
		
		starsAnimation = GameApplication.instance.resources.obtainAnimationFor(this.loc.threeStarsSkeletonName, false, st);
		
		starsAnimation.setScaledXY(this.loc.animationStar0.sX,this.loc.animationStar0.sY);
		
		lockAnimation = GameApplication.instance.resources.obtainAnimationFor(this.loc.skeletonLocked, false, st);
		lockAnimation.setScaledXY(this.loc.lockedAnimation.sX,this.loc.lockedAnimation.sY);

		// Advancing each skeleton by a random 0–5 s starts each button at a different pose.
		starsAnimation.update(MathUtils.random(0.0f,5.0f));
		lockAnimation.update(MathUtils.random(0.0f,5.0f));

	}
	
	@Override
	public void act(float delta) {
		super.act(delta);
		
		//just update the skeleton pose
		if(starsAnimation!=null){
			
			starsAnimation.update(delta);
			// Example: getX 100, starsOffsetX 10 and parent x −40 give 70.
			starsAnimation.setPosition(getX()+loc.starsOffsetX+this.getParent().getX(), getY()+loc.starsOffsetY);
			lockAnimation.update(delta);
			lockAnimation.setPosition(getX()+loc.lockOffsetX+this.getParent().getX(), getY()+loc.lockOffsetY);
		}
		
	}
	
	@Override
	public void draw(float delta,ShapeRenderer sr) {
		super.draw(delta,sr);
		
		if(lock==false && index >=0)
			starsAnimation.drawClipped(GameApplication.instance.skeletonRenderer);
			
		// Drawn after the stars, so the lock skeleton sits on top.
		lockAnimation.drawClipped(GameApplication.instance.skeletonRenderer);
	}

	public void init(){
		// An early return leaves the constructor's animations and lock false.
		if(StageManager.getScenario()==null || StageManager.getWorld()==null){
			Gdx.app.log("", "level or world is null");
			return;
		}
		
		//calc key
		String keyS = RONDO.getKey(StageManager.getWorld(),getLevel());
		//solve the level stars
		stars = ProjectManager.currentProject.getLogic().getConfig().getNumber(keyS);
		
		// Only the animation name changes here. The star scale stays at animationStar0's from the
		// constructor, and values outside 0–3 keep the current animation.
		if(stars==3)
			starsAnimation.animationState.setAnimation(0, loc.animationStar3.animationName, true);
		if(stars==2)
			starsAnimation.animationState.setAnimation(0, loc.animationStar2.animationName, true);
		if(stars==1)
			starsAnimation.animationState.setAnimation(0, loc.animationStar1.animationName, true);
		if(stars==0)
			starsAnimation.animationState.setAnimation(0, loc.animationStar0.animationName, true);
		
		// The argument is one past the last level with stars. For example, last_with_stars_index 4
		// passes 5.
		lock = isLocked(loc.last_with_stars_index+1);
		
		if(lock){
			lockAnimation.animationState.setAnimation(0, loc.lockedAnimation.animationName, true);
			lockAnimation.setScaledXY(loc.lockedAnimation.sX, loc.lockedAnimation.sY);
		}
		else {
			lockAnimation.animationState.setAnimation(0, loc.unlockAnimation.animationName, true);
			lockAnimation.setScaledXY(loc.unlockAnimation.sX, loc.unlockAnimation.sY);

		}
		
		//special scenario
		if(index<0){
			lockAnimation.animationState.setAnimation(0, "play", true);
			lockAnimation.setScaledXY(loc.unlockAnimation.sX, loc.unlockAnimation.sY);
		}
		
		// Each button gets a random lock speed between 0.9 and 3.2.
		lockAnimation.timeScale = MathUtils.random(0.9f, 3.2f);
	}
	
	
	@Override
	public void releaseHandlesActor() {
		GameApplication.instance.resources.releaseAllFor(getStage());
		lockAnimation = null;
		starsAnimation = null;
		super.releaseHandlesActor();
	}
	
}
