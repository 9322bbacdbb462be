/*
 * Plays a tutorial hint by tracing the actor's geometry outline with particle bursts.
 * executeTutorial reads the vertex array from the saveable's ComponentGeometry and converts the
 * actor's local origin to stage coordinates once. It then queues an ActionSequence in which each
 * vertex gets a short delay followed by a one-shot particle effect placed at that vertex plus the
 * origin.
 */
package gamelogic.rondo;

import axl.actors.MarkerActor;
import axl.actors.actions.ClippedAction;
import axl.actors.actions.ClippedDelayAction;
import axl.actors.actions.ActionSequence;
import axl.components.ComponentGeometry;
import axl.editor.io.ExplosionSaveable;
import game.stages.BrushStage;

import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.GdxRuntimeException;

public class RONDOActorTutorialWand extends MarkerActor {

    public RONDOActorTutorialWand(float x, float y, ExplosionSaveable saveable, BrushStage brushStage) {
        super(x, y, saveable, brushStage);
    }

    @Override
    public void doNotifyComponentsOnLoadCompleteSceneFile(ExplosionSaveable saveable, BrushStage brushStage) {

    }

    public void executeTutorial() {
        // Fails at once, because without a geometry component there is no outline to trace.
        ComponentGeometry geometry = (ComponentGeometry) mExplosionSaveable.findComponent(ComponentGeometry.class);
        if (geometry == null) {
            throw new GdxRuntimeException("HINT WAND PROBLEM ");
        }
        // Vertices are packed flat as x, y pairs, so the loop steps by two; for example six floats
        // yield three bursts at (v0,v1), (v2,v3) and (v4,v5).
        final float[] vertsSpine = geometry.getVerticesSplineOrPure();

        // The origin is computed once, before any action runs, so moving the actor after this call
        // does not shift the bursts.
        final Vector2 stage = localToStageCoordinates(new Vector2(0, 0));

        ActionSequence actionSequence = new ActionSequence();
        for (int i = 0; i < vertsSpine.length; i += 2) {
            // Each burst waits 0.01 after the previous one, so N vertices take about N × 0.01 to
            // trace.
            actionSequence.addChildAction(new ClippedDelayAction(0.01f));
            // Copied into a final local so each anonymous action captures its own vertex index
            // rather than the changing loop variable.
            final int index = i;
            actionSequence.addChildAction(new ClippedAction() {
                @Override
                public boolean act(float delta) {
                    ParticleEffect particleEffect = RONDOActorTutorialWand.this.getStage().obtainEffect("bondi-gwiazdki_bardziej_przezroczyste.par", vertsSpine[index] + stage.x, vertsSpine[index + 1] + stage.y);
                    ParticleEmitter particleEmitter = particleEffect.getEmitters().get(0);
                    // Turning off continuous emission makes the obtained effect play once instead
                    // of looping.
                    particleEmitter.setContinuous(false);
                    return true;
                }
            });

        }
        actionSequence.addChildAction(new ClippedAction() {
            @Override
            public boolean act(float delta) {
                return true;
            }
        });
        addAction(actionSequence);
    }
}
