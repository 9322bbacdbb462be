/*
 * Level button that draws a Spine lock or unlock animation beside itself. The constructor loads
 * and scales the animation and advances it by a random 0 to 5 seconds so buttons do not play in
 * step. act keeps it moving and positioned, and draw paints it after the button. init picks the
 * locked or unlocked clip once a scenario and world exist.
 */
package gamelogic.rotato;

import axl.actors.LevelActor;
import app.core.GameApplication;
import axl.editor.io.DefinitionProjectLevel;
import axl.spine.SpineAnimation;
import game.stages.StageManager;
import game.stages.BrushStage;

import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.MathUtils;

public class ROTATOActorButtonLevelLister extends LevelActor
{
    public boolean lock = false;
    private ROTATOComponentLevelLister loc;
    private SpineAnimation lockAnimation;


    public ROTATOActorButtonLevelLister(ROTATOComponentLevelLister loc, DefinitionProjectLevel refLevel, BrushStage targetStage)
    {
        super(refLevel, targetStage);
        this.loc = loc;

        lockAnimation =  GameApplication.instance.resources.obtainAnimationFor(this.loc.skeletonLocked,false,targetStage);
        lockAnimation.setScaleXY(this.loc.lockedAnimation.sX, this.loc.lockedAnimation.sY);
        lockAnimation.update(MathUtils.random(0f, 5f));

    }

    @Override
    public void act(float delta) {

        super.act(delta);

        if (lockAnimation!=null)
        {
            lockAnimation.update(delta);
            // X adds the parent's X plus the component's offset, while Y uses only the offset, so
            // the lock follows the parent's horizontal position but not its vertical one.
            lockAnimation.setPosition(getX() + loc.lockOffsetX + getParent().getX(), getY() + loc.lockOffsetY);
        }

    }

    @Override
    public void draw(float delta, ShapeRenderer shapeRenderer)
    {
        super.draw(delta, shapeRenderer);
        lockAnimation.drawClipped(GameApplication.instance.skeletonRenderer);

    }


    public void init()
    {

              // Without an active scenario and world, lock keeps its previous value and the
              // animation keeps its constructor settings.
              if (StageManager.getScenario() != null && StageManager.getWorld()!=null)
              {
                  lock = isLocked(loc.last_with_stars_index + 1);
                  if (lock)
                  {
                     lockAnimation.animationState.setAnimation(0,loc.lockedAnimation.animationName,true);
                      lockAnimation.setScaleXY(loc.lockedAnimation.sX,loc.lockedAnimation.sY);
                  }
                  else{
                      lockAnimation.animationState.setAnimation(0,loc.unlockAnimation.animationName,true);
                      lockAnimation.setScaleXY(loc.unlockAnimation.sX,loc.unlockAnimation.sY);
                  }
                  // A random speed between 0.9 and 1.2 keeps the buttons' animations out of sync.
                  lockAnimation.timeScale = MathUtils.random(0.9f,1.2f);
              }


    }

    @Override
    public void releaseHandlesActor() {
        lockAnimation  = null;
        super.releaseHandlesActor();
    }
}
