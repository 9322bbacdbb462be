/*
 * Draws a soft body as a live mesh that follows its physics body. Loading takes the
 * ComponentPhysicsSoftBody from the prefab, converts its body position from physics to world units
 * with BOX_TO_WORLD, and builds a DefinitionMeshRenderer from the body's satellites. draw renders
 * that mesh each frame with the render options, and releaseHandles disposes it.
 */
package axl.components;

import axl.actors.SceneActor;
import axl.actors.definition.DefinitionMeshRenderer;
import app.editor.FormTable;
import axl.editor.brushes._BrushItem;
import axl.editor.io.DefinitionComponent;
import axl.editor.io.ExplosionSaveable;
import axl.editor.io.Savefile;
import app.render.Morphable;
import game.stages.BrushStage;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.math.Vector2;

/**
 * generates geometry
 */
public class ComponentRenderableSoftBody extends RenderableDefinitionComponent{
		
	 /**
	  * Null until onLoadComponent finds a physics body, and again after releaseHandles; draw needs
	  * it set.
	  */
	 transient DefinitionMeshRenderer mRealtimeMesh;
	 public ComponentRenderableSoftBody() {
	}
	
	
	 
	@Override
	public Array<Class<? extends DefinitionComponent>> checkRequirements() {
		final Array<Class<? extends DefinitionComponent>> componentsRequired = new Array<Class<? extends DefinitionComponent>>();
		componentsRequired.add(ComponentGeometry.class);
		componentsRequired.add(ComponentPhysicsSoftBody.class);
		return componentsRequired;
	}
	
	@Override
	public void draw( float batchalpha, ShapeRenderer shapes, Camera cam) {
		super.draw(  batchalpha, shapes, cam);
		// The stage's BOX_TO_WORLD factor converts physics coordinates to world coordinates for
		// rendering.
		mRealtimeMesh.render(mDefinitionRenderOptionsAttachment, cam, this.getOwner().getStage().BOX_TO_WORLD);
	}
	
	@Override
	 public Morphable getMorhableElement() {
		// No morphable element is returned, so this component offers nothing for morphing.
		return null;
	}

	 
	
	 
	@Override
	public void onCreateComponentUI(FormTable tbl, Skin skin, SceneActor a) {
		super.onCreateComponentUI(tbl,skin,a);

	}
	
	@Override
	public boolean onLoadComponent(SceneActor owner,BrushStage editor, boolean cloning,
			ExplosionSaveable prefab, _BrushItem attachToBrush, Savefile sf)
	{
		// The base class result is ignored; success depends only on finding a live physics body.
		super.onLoadComponent(owner,editor, cloning,prefab,attachToBrush,sf);
			
			
		

			// The physics component is looked up on the prefab, not the owner, and must already
			// have a body instance.
			ComponentPhysicsSoftBody gg = (ComponentPhysicsSoftBody) prefab.findComponent(ComponentPhysicsSoftBody.class);
			 
			if (gg== null || gg.bodyInstance == null){
				return false;
			}
			
			
			
			// Position is copied before scaling so the physics body's own vector is left
			// unchanged.
			Vector2 bodyTranslation =  gg.bodyInstance.getPosition().cpy().scl(editor.BOX_TO_WORLD);
			Vector2 orbiginPosition = new  Vector2(bodyTranslation.x,bodyTranslation.y);

					mRealtimeMesh = new DefinitionMeshRenderer(gg.getSatelites(),orbiginPosition,owner.getBody() ,mDefinitionRenderOptionsAttachment)  ;
		
					

	
			return true;
			
		
	}
	
	@Override
	public void releaseHandles() {
		super.releaseHandles();
		if (mRealtimeMesh != null)
		{
			mRealtimeMesh.dispose();
			mRealtimeMesh = null;

		}		

	}

	 
	
}
