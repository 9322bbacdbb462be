/*
 * Level-select button that draws a lock animation over a level actor. The constructor gets the
 * animation from the lister component's skeletonLocked and advances it to a random point. init
 * then picks the locked or unlocked animation and scale from the component. act moves the
 * animation along with the button every frame.
 */
package gamelogic.bounce;

import axl.actors.LevelActor;
import app.core.GameApplication;
import axl.editor.io.DefinitionProjectLevel;
import axl.spine.SpineAnimation;
import game.stages.BrushStage;
import game.stages.StageManager;

import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.MathUtils;

public class BOUNCEActorButtonlevelLister extends LevelActor {

  public boolean lock=false;
    private BOUNCEComponentLevelLister loc;
    private SpineAnimation lockAnimation;

    public BOUNCEActorButtonlevelLister(BOUNCEComponentLevelLister loc, DefinitionProjectLevel forWorldLevel, BrushStage brushStage) {
        super(forWorldLevel, brushStage);
        this.loc = loc;
        lockAnimation = GameApplication.instance.resources.obtainAnimationFor(this.loc.skeletonLocked, false, brushStage);
        lockAnimation.setScaleXY(this.loc.lockedAnimation.sX , this.loc.lockedAnimation.sY);
        // Advancing each button by a random 0 to 5 seconds puts the buttons' lock animations out
        // of step with one another.
        lockAnimation.update(MathUtils.random(0f, 5f));

    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if(lockAnimation!=null){
            lockAnimation.update(delta);
            // X adds the parent's X, so the lock follows a moved container horizontally; Y uses
            // only the button's own Y plus the offset.
            lockAnimation.setPosition( getX() + loc.lockOffsetX+getParent().getX(), getY() + loc.lockOffsetY);
        }
    }

    @Override
    public void draw(float deltaTime, ShapeRenderer renderer) {
        super.draw(deltaTime, renderer);
        // This needs lockAnimation to be non-null, so the actor must not be drawn after
        // releaseHandlesActor.
        lockAnimation.drawClipped(GameApplication.instance.skeletonRenderer);
    }

    public void init() {
        /** Actor works within any level, not necesserly defined in game logic. Let's skip initialization in this case.**/
        if (StageManager.getScenario() == null || StageManager.getWorld() == null) return;

        // The level at last_with_stars_index + 1 is checked. If init returned early above, lock
        // keeps its previous value and the animation is left as the constructor set it.
        lock = isLocked(loc.last_with_stars_index+1);

        if (lock) {
            lockAnimation.animationState.setAnimation(0, loc.lockedAnimation.animationName, true);
            lockAnimation.setScaleXY(loc.lockedAnimation.sX, loc.lockedAnimation.sY);
        } else {
            lockAnimation.animationState.setAnimation(0, loc.unlockAnimation.animationName, true);
            lockAnimation.setScaleXY(loc.unlockAnimation.sX, loc.unlockAnimation.sY);

        }

        // Each button gets its own speed between 0.9 and 1.2 times normal.
        lockAnimation.timeScale = MathUtils.random(0.9f, 1.2f);// randomize lock animation speed
    }


    @Override
    public void releaseHandlesActor() {
        lockAnimation = null;
        super.releaseHandlesActor();
    }
}
