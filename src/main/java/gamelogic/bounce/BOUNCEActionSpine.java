/*
 * Action that plays a death animation for its actor. On the first act call where the actor is on a
 * stage and the animation can be obtained, it plays "bondi-kulka_smierc" once at the body's
 * position, then hides the actor and makes its body static.
 */
package gamelogic.bounce;

import axl.actors.actions.ClippedAction;
import app.core.ClippedApplication;
import axl.spine.SpineAnimation;
import game.stages.BrushStage;

import com.badlogic.gdx.physics.box2d.BodyDef;

public class BOUNCEActionSpine extends ClippedAction {
    private boolean show = true;

    @Override
    public boolean act(float delta) {
        BrushStage st = actor.getStage();
        if (st != null) {
            if (show) {
                SpineAnimation sa = ClippedApplication.instance.resources.obtainAnimationFor("bondi-kulka_smierc", true, st);
                if (sa != null) {
                    sa.animationState.setAnimation(0, "animation", false);
                    sa.setScaleXY(0.3f, 0.3f);
                    sa.timeScale = 4;
                    sa.setPosition(actor.getBody().getPosition().x, actor.getBody().getPosition().y);
                    actor.setVisible(false);
                    actor.getBody().setType(BodyDef.BodyType.StaticBody);


                    // This is cleared only after a successful start, so a missing stage or
                    // animation is retried on the next act call. act always returns false, so the
                    // action never reports itself complete.
                    show=false;
                }
            }

        }
        return false;
    }
}
