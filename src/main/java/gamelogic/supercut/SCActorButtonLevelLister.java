/*
 * One level button in the lister. It wraps a single project level and carries a looping spine
 * animation that is drawn over it to show the level's locked state. The owning
 * SCComponentLevelLister supplies the skeleton, both animations and the offsets. It calls init
 * only after every button has been laid out.
 */
package gamelogic.supercut;

import axl.actors.LevelActor;
import app.core.GameApplication;
import axl.editor.io.DefinitionProjectLevel;
import axl.spine.SpineAnimation;
import game.stages.StageManager;
import game.stages.BrushStage;

import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.MathUtils;

public class SCActorButtonLevelLister extends LevelActor {

	private SCComponentLevelLister loc;
	public boolean lock = false;

	private SpineAnimation lockAnimation;

	public SCActorButtonLevelLister(SCComponentLevelLister loc, DefinitionProjectLevel item, BrushStage brushstage) {
		super(item, brushstage);
		// owner component
		this.loc = loc;

		// creo la skeleton di lock
		lockAnimation =GameApplication.instance.resources.obtainAnimationFor(
				this.loc.skeletonLocked, false, brushstage
				);
		lockAnimation.setScaleXY(this.loc.lockedAnimation.sX, this.loc.lockedAnimation.sY);
		// Starting at a random time between 0 and 5 seconds keeps the buttons from animating in
		// step.
		lockAnimation.update(MathUtils.random(0f,5f));
	}
	
	@Override
	public void act(float delta) {
		super.act(delta);
		
		if (lockAnimation!=null) {
			// The animation follows the button each frame. Its x adds the lock offset and the
			// parent group's x, but its y adds only the lock offset.
			lockAnimation.update(delta);
			// copio la posizione dal game object
			lockAnimation.setPosition(
					getX() + loc.lockOffsetX + getParent().getX(),
					getY() + loc.lockOffsetY
					);
		}

	}
	
	@Override
	public void draw(float delta, ShapeRenderer sr) {
		super.draw(delta, sr);
		if (lockAnimation!=null) {
			lockAnimation.drawClipped(GameApplication.instance.skeletonRenderer);
		}
	}
	/**
	 * chiamato quando il level loader si prepara
	 */
	public void init() {
		
			// With no scenario or world, init changes nothing and the constructor's locked-scale
			// setup stays.
			if (StageManager.getScenario()==null||StageManager.getWorld()==null) {
				return;
			}

			// The lock state comes from isLocked, given one past the owner's highest index with a
			// positive saved count.
			lock = isLocked((loc.last_with_stars_index+1));
			
			if (lock) {
				
				lockAnimation.animationState.setAnimation(0, loc.lockedAnimation.animationName, true);
				lockAnimation.setScaleXY(loc.lockedAnimation.sX, loc.lockedAnimation.sY);
			} else {
				lockAnimation.animationState.setAnimation(0, loc.unlockAnimation.animationName, true);
				lockAnimation.setScaleXY(loc.unlockAnimation.sX, loc.unlockAnimation.sY);
		}
		
		// A random speed between 0.9 and 1.2 lets the looping animations drift apart.
		lockAnimation.timeScale = MathUtils.random(0.9f, 1.2f);
		
	}

	@Override
	public void releaseHandlesActor() {
		// Once this is null, act and draw skip the animation.
		lockAnimation = null;		
		
		super.releaseHandlesActor();
	}



}
