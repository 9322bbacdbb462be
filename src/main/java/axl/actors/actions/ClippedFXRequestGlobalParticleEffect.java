/*
 * Spawns a particle effect from the stage's pool at a point, sets whether its emitters run
 * continuously, and finishes in a single act call. The point is the x and y fields as set in the
 * editor, or in localActor mode the actor's origin in stage coordinates, which is written back
 * into x and y.
 */
package axl.actors.actions;

import axl.actors.SceneActor;
import axl.actors.definition.MorphableActor;
import app.editor.EnumSelectBox2;
import app.editor.LabeledIntField;
import axl.editor.io.DefinitionParticle;
import axl.enums.ClipTarget;

import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Pools;

public class ClippedFXRequestGlobalParticleEffect extends ClippedAction{

	public	DefinitionParticle particleEffectName = new DefinitionParticle();
	public	float x = 0,y = 0;
	ClipTarget   mode = ClipTarget.stageXY;
	
	@Override
	public boolean act(float delta) {
		switch (mode) {
		case localActor: {
				// A pooled vector avoids an allocation on each act, and it is returned to the pool
				// once its coordinates are copied out.
				Vector2 lp = Pools.obtain(Vector2.class);
				lp.set(0, 0);
				lp = getActor().localToStageCoordinates(lp);
				x = lp.x;
				y = lp.y;
				Pools.free(lp);
			}
			break; 
		default:
			break;
		}
	
		ParticleEffectPool.PooledEffect p = getActor().getStage().obtainEffect(particleEffectName.getParticleEffectFilename(), x, y);
		// obtainEffect may return null, in which case no emitter is set and the action still
		// completes.
		if (p!=null){
			for (ParticleEmitter e : p.getEmitters()) {
				e.setContinuous(particleEffectName.isContinuous);
			}
		}
		return true;
	}
	
	@Override
	public void createUI(Table root, Skin skin, final SceneActor scene, final MorphableActor c) {
		super.createUI(root,skin, scene, c);
		particleEffectName.createUI(root,skin, scene, c);
		
		new EnumSelectBox2(root, skin, ClipTarget.class, "Mode") {
			   @Override
				public final Object getValue() { return mode; }
			   
			   @Override
				public final void onSetValue(Object value) {
				    ClipTarget modeValue = (ClipTarget)value;
				   	super.onSetValue(modeValue); 
				   	mode = modeValue;
				};
		};
		
		new LabeledIntField("X" ,root, skin) {
			@Override
			protected final Integer getValue() { return (int)x; }
			@Override
			protected final void onSetValue(int value) {
				super.onSetValue(value); 
				x = value;
			}
		};
		
		new LabeledIntField("Y" ,root, skin) {
			@Override
			protected final Integer getValue() { return (int)y; }
			@Override
			protected final void onSetValue(int value) {
				super.onSetValue(value); 
				y = value;
			}
		};
		
		
	}
	
	@Override
	public String getGroupName() {
		return "Fx"; 
	}
	

	
}
