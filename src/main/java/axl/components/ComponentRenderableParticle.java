/*
 * Renders a libGDX particle effect attached to a scene actor. onLoadComponent copies a cached
 * ParticleEffect named by mDefinitionParticle. It then either starts every emitter with the
 * definition's flags or picks one named emitter and starts only that. Each draw call places the
 * effect or emitter at the actor's stage origin plus the attachment offset. Time advances only
 * while the owner stage's box2d world is simulating, scaled by speedFactor. releaseHandles drops
 * both running objects and clears _active, so draw returns early until the next load.
 */
package axl.components;

import axl.actors.SceneActor;
import app.core.GameApplication;
import app.editor.FormTable;
import axl.editor.brushes._BrushItem;
import axl.editor.io.DefinitionComponent;
import axl.editor.io.DefinitionParticle;
import axl.editor.io.ExplosionSaveable;
import axl.editor.io.Savefile;
import axl.effects2.ParticleCache;
import app.render.ClippedBatchStatus;
import app.render.Morphable;
import game.stages.BrushStage;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.collision.BoundingBox;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.Pools;

import toxi.geom.Rect;

public class ComponentRenderableParticle extends RenderableDefinitionComponent  {
 
	/**
	 * Persisted settings (not transient): effect filename, emitter name, speed factor and emitter
	 * flags read by load and draw.
	 */
	public DefinitionParticle	mDefinitionParticle = new DefinitionParticle();  
	/**
	 * Set from !nostart during load and cleared by releaseHandles; draw skips rendering while
	 * false.
	 */
	transient public boolean	_active = true;
	
	
	/**
	 * Private copy of the cached effect, so this component's particle state is not shared with
	 * other users of the cache.
	 */
	transient private ParticleEffect	effectRunning;
	/**
	 * Set only when renderAllEmmiters is false; it is one emitter inside effectRunning, found by
	 * name.
	 */
	transient private ParticleEmitter	emmiterRunning;
	
	@Override
	public void draw(float delta, ShapeRenderer shapeRenderer, Camera camera)
	{
		super.draw(delta, shapeRenderer,camera);
		
		
		
		// Returns before the pooled vector is obtained, so nothing needs freeing on this path.
		if ( effectRunning == null || !_active )
			return;
		
		SpriteBatch batch = ClippedBatchStatus.getSpriteBatch(); 
		batch.enableBlending();
		
		
		Vector2 vTemp = Pools.obtain( Vector2.class);
		
		vTemp.set(0,0);
		
		// Converting local (0,0) gives the actor's origin in stage coordinates; the offsets are
		// then added on top.
		Vector2 vPos = getOwner().localToStageCoordinates(vTemp);
		
			
		
		
		if ( mDefinitionParticle.renderAllEmmiters  )
		{
			effectRunning.setPosition( vPos.x + mDefinitionRenderOptionsAttachment.offsetX, vPos.y + mDefinitionRenderOptionsAttachment.offsetY);
			
			
		
		
			float delta2 = Gdx.graphics.getDeltaTime()*mDefinitionParticle.speedFactor;
			// With a zero delta the effect is still drawn but frozen while the world is not
			// simulating.
			delta2 = 	getOwner().getStage().box2dworld.simulating ? delta2 : 0;
			
			effectRunning. draw( batch,delta2);
		 
		 BoundingBox boundingBox = effectRunning.getBoundingBox();
		 
		 // clipped bounds follow the effect's bounding box, centred on the actor
		 Rect bounds = getOwner().getBoundsClipped();
		 
		 // Example: a box 40 wide and 20 high gives x=-20, width=40, y=-10, height=20.
		 bounds.x = -boundingBox.getWidth()/2 ; 
		 bounds.width =  boundingBox.getWidth();
		 bounds.y = -boundingBox.getHeight()/2;
		 bounds.height =  boundingBox.getHeight();
		 
		}
		else
			if ( emmiterRunning != null )
			{
				emmiterRunning.setPosition(vPos.x+mDefinitionRenderOptionsAttachment.offsetX,vPos.y+mDefinitionRenderOptionsAttachment.offsetY);
		
		 
				// The emitter is advanced only while simulating but is drawn every frame
				// regardless.
				if ( getOwner().getStage().box2dworld.simulating ) 
					emmiterRunning.update(Gdx.graphics.getDeltaTime()*mDefinitionParticle.speedFactor);
	
		 
				emmiterRunning.draw(batch);
				
				
				// restart the emitter once it has completed
				if ( emmiterRunning.isComplete())
				{
					emmiterRunning.allowCompletion();
					emmiterRunning.start();
				
				}
			
			}
		
		
		
		Pools.free(vTemp);
		
	}
	
	@Override
	public Array<Class<? extends DefinitionComponent> > checkRequirements() {
		// Returns null, not an empty array, for "no required components".
		return null;
	}

	@Override
	public Morphable getMorhableElement() {
		return null;
	}

	@Override
	public void onCreateComponentUI(FormTable formTable,
			Skin skin, SceneActor mActor) {
 		super.onCreateComponentUI(formTable, skin, mActor);
		
 		mDefinitionParticle.createUI(formTable, skin, getOwner(), null);
	}
	
	@Override
	public void releaseHandles() {
		super.releaseHandles();
		
		effectRunning = null;
		emmiterRunning = null;
	
		_active = false;
		
	}
	
	@Override
	public boolean onLoadComponent(final SceneActor _mActor, final BrushStage stage, final boolean forceReload, final ExplosionSaveable model, final _BrushItem item, final Savefile savefile) {
		
		
		// Particle setup runs only after the base load succeeds; res is returned unchanged except
		// on the cache miss below.
		boolean res = super.onLoadComponent(_mActor, stage, forceReload, model, item, savefile);
		
		if ( res )
		{
			// Guards against a definition deserialized as null.
			if ( mDefinitionParticle == null )
				mDefinitionParticle = new DefinitionParticle();
			
			
			// A missing filename or the literal text "null" skips particle setup but still reports
			// success.
			if ( mDefinitionParticle.getParticleEffectFilename() != null && !mDefinitionParticle.getParticleEffectFilename().equalsIgnoreCase("null"))
			{
				 
	
				// With nostart set the component loads normally but stays inactive, so draw
				// renders nothing.
				_active = !mDefinitionParticle.nostart;
				
					ObjectMap<String,ParticleEffect>  particles = ParticleCache.getEffects();
			
					// A missing cache or missing key logs an error and fails the load.
					if ( particles == null ||	!particles.containsKey(mDefinitionParticle.getParticleEffectFilename())  ) 
					{
						addError(stage, "cannot find particleeffect in map:" +particles);
					
						return false; 
					}
				
				
						
				// The copy constructor builds a separate effect from the cached template.
				effectRunning = new ParticleEffect(
								particles.get(mDefinitionParticle.getParticleEffectFilename())
										);
					
				
				// In all-emitter mode the flags go on every emitter and the whole effect is
				// started together.
				if ( mDefinitionParticle.renderAllEmmiters && effectRunning != null )
				{
					for ( ParticleEmitter e : effectRunning.getEmitters() )
					{
						e.setAttached(mDefinitionParticle.isAttached);
						e.setAligned(mDefinitionParticle.isAligned);
						e.setContinuous(mDefinitionParticle.isContinuous);
						e.setBehind(mDefinitionParticle.isbehind);
					}
					
					
					effectRunning.start();
					
					
				}
				if ( effectRunning != null  && !mDefinitionParticle.renderAllEmmiters )
					{
						
					GameApplication.instance.assets.getTextureRegion(mDefinitionRenderOptionsAttachment.getMaterial().getTexture().getFilename(), 
					mDefinitionRenderOptionsAttachment.getMaterial());  
					
					// findEmitter yields null when no emitter has this name.
					emmiterRunning = effectRunning.findEmitter(mDefinitionParticle.getParticleEffectEmitterName());
					

					
					if ( emmiterRunning != null )
					{
						emmiterRunning.setAdditive(mDefinitionParticle.isAdditive);
						emmiterRunning.setAttached(mDefinitionParticle.isAttached);
						emmiterRunning.setAligned(mDefinitionParticle.isAligned);
						emmiterRunning.setContinuous(mDefinitionParticle.isContinuous);
						emmiterRunning.setBehind(mDefinitionParticle.isbehind);
						emmiterRunning.start();
					}
					else
					{
						effectRunning.getEmitters();
						// The load still returns true here; draw then renders nothing because both
						// branches need a non-null target.
						addError(stage, "cant find emitter "+ mDefinitionParticle.getParticleEffectEmitterName()+" in effect:"+mDefinitionParticle.getParticleEffectFilename());
					}
				}
			
	
			
			}
			
		}
		
		return res;
	}
	
}
