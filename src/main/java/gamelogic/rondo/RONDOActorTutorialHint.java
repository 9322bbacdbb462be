/*
 * Traces a hint path with sparkle effects along the vertices of the actor's ComponentGeometry.
 * executeTutorial queues one sequence on the actor. It waits delay seconds and emits a one-shot
 * effect at each vertex, 0.05 s apart. It then waits 1 s and walks the same vertices again with a
 * continuous effect.
 */
package gamelogic.rondo;

import axl.actors.MarkerActor;
import axl.actors.actions.ActionSequence;
import axl.actors.actions.ClippedAction;
import axl.actors.actions.ClippedDelayAction;
import axl.components.ComponentGeometry;
import axl.editor.io.ExplosionSaveable;
import game.stages.BrushStage;

import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.GdxRuntimeException;

public class RONDOActorTutorialHint extends MarkerActor {

	transient int index=0;
	
	final float delay;
	
	public RONDOActorTutorialHint(float x, float y, ExplosionSaveable override, BrushStage stg,float delay) {
		super(x, y, override, stg);
		this.delay = delay;
	}
	
	@Override
	public void doNotifyComponentsOnLoadCompleteSceneFile(ExplosionSaveable override, BrushStage stg) {
	}
	
	public void executeTutorial(){
		
		System.out.println("executing tutorial with delay:"+delay);
		
		ComponentGeometry geo = (ComponentGeometry) mExplosionSaveable.findComponent(ComponentGeometry.class);
		
		if(geo==null){
			// Geometry is required; without it, executeTutorial throws before queuing anything.
			throw new GdxRuntimeException("HINT PROBLEM ");
		}
			
		// Flat x,y pairs, so both loops step by 2. For example, 8 floats give 4 points and take
		// 0.2 s per pass.
		final float[] vertsSpine = geo.getVerticesSplineOrPure();
		// Stage position of the actor's origin, taken once here, so later movement does not shift
		// the effects.
		final Vector2 stage = localToStageCoordinates(new Vector2(0, 0));
		
		ActionSequence as = new ActionSequence();
		
		as.addChildAction(new ClippedDelayAction(delay));
		
		for(int i = 0; i < vertsSpine.length; i += 2) {
			
			as.addChildAction(new ClippedDelayAction(0.05f));
			
			final int offset = i;
			as.addChildAction(new ClippedAction() {
				public boolean act(float delta) {
					// Only the first emitter is set non-continuous, so it stops after one run.
					ParticleEmitter e = RONDOActorTutorialHint.this.getStage().obtainEffect("bondi-gwiazdki_pomoc.par",vertsSpine[offset]+ stage.x , vertsSpine[offset+1]  + stage.y).getEmitters().get(0);
					e.setContinuous(false);
					return true;
				}
			});


		}
		
		as.addChildAction(new ClippedDelayAction(1.0f));
		
		for(int i = 0; i < vertsSpine.length; i += 2) {
			as.addChildAction(new ClippedDelayAction(0.05f));
			
			final int offset = i;
			as.addChildAction(new ClippedAction() {
				public boolean act(float delta) {
					ParticleEmitter e = RONDOActorTutorialHint.this.getStage().obtainEffect("bondi-gwiazdki_bardziej_przezroczyste.par",vertsSpine[offset]+ stage.x , vertsSpine[offset+1]  + stage.y).getEmitters().get(0);
					// Continuous, so these emitters keep emitting after the sequence ends.
					e.setContinuous(true);
					return true;
				}
			});

		}
		
		// Final step that finishes immediately.
		as.addChildAction(new ClippedAction(){
			public boolean act(float delta) {
				return true;
			};
		});
		
		this.addAction(as);
		
	}
}
