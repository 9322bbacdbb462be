/*
 * Level button for the Bis lister component, drawing a stars skeleton and a lock skeleton. Their
 * names, offsets, animations and scales come from that component. The constructor obtains both
 * skeletons for the stage and starts them at random times. init reads the level's saved stars and
 * lock state and picks the animations. act keeps both skeletons at the button's position plus the
 * parent's x offset, and draw paints them. init needs StageManager to hold a scenario and a world.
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

public class RONDOActorButtonLevelListerBis extends  LevelActor{

	//whether this level button is locked
	public boolean lock=false;
	
	private RONDOComponentLevelLister3StarsBis loc;
	private SpineAnimation starsAnimation;
	private SpineAnimation lockAnimation;
	
	public RONDOActorButtonLevelListerBis(RONDOComponentLevelLister3StarsBis loc,DefinitionProjectLevel lev,BrushStage st){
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
			// Example: getX 100, starsOffsetX 10 and parent x −40 give 70. The y position also
			// adds 5 on top of the stars offset.
			starsAnimation.setPosition(getX()+loc.starsOffsetX+this.getParent().getX(), getY()+loc.starsOffsetY+5);
			lockAnimation.update(delta);
			//take parent scroller offset too!!
			lockAnimation.setPosition(getX()+loc.lockOffsetX+this.getParent().getX(), getY()+loc.lockOffsetY);
		}
		
	}
	
	@Override
	public void draw(float delta,ShapeRenderer sr) {
		super.draw(delta,sr);
		lockAnimation.setScale(0.7f);
		// The lock is drawn first, so the stars, when shown, sit on top. A negative index also
		// hides the stars.
		lockAnimation.drawClipped(GameApplication.instance.skeletonRenderer);	
		
		if(lock==false && index>=0)
			starsAnimation.drawClipped(GameApplication.instance.skeletonRenderer);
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
		
		// A stars value outside 0–3 keeps the current animation and scale.
		if(stars==3){
			starsAnimation.animationState.setAnimation(0, loc.animationStar3.animationName, true);
			starsAnimation.setScaledXY(loc.animationStar3.sX,loc.animationStar3.sY);

		}
		if(stars==2){
			starsAnimation.animationState.setAnimation(0, loc.animationStar2.animationName, true);
			starsAnimation.setScaledXY(loc.animationStar2.sX,loc.animationStar2.sY);
		}
		if(stars==1){
			starsAnimation.animationState.setAnimation(0, loc.animationStar1.animationName, true);
			starsAnimation.setScaledXY(loc.animationStar1.sX,loc.animationStar1.sY);
		}
		if(stars==0){
			starsAnimation.animationState.setAnimation(0, loc.animationStar0.animationName, true);
			starsAnimation.setScaledXY(loc.animationStar0.sX,loc.animationStar0.sY);
		}
		
			// The argument is one past the last level with stars. For example,
			// last_with_stars_index 4 passes 5.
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
		// Releases by stage, the same stage the skeletons were obtained for, then drops the
		// references so act stops updating them.
		GameApplication.instance.resources.releaseAllFor(getStage());
		lockAnimation = null;
		starsAnimation = null;
		super.releaseHandlesActor();
	}
	
}
