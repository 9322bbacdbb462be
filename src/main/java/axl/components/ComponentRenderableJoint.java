/*
 * Draws a stretched quad between the owner's body and the actor at the other end of its first
 * joint. Load builds a SpriteQuad from the material's texture region. Each frame, act places the
 * quad at the midpoint of the two actors, sets its spacing to their distance and its height to 16,
 * and rotates it along the line between them. draw renders it only while the owner has a body.
 */
package axl.components;

import axl.actors.SceneActor;
import axl.actors.ComponentActor;
import app.core.GameApplication;
import axl.editor.brushes._BrushItem;
import axl.editor.io.DefinitionComponent;
import axl.editor.io.ExplosionSaveable;
import axl.editor.io.Savefile;
import app.render.ClippedBatchStatus;
import app.render.Morphable;
import app.render.SpriteQuad;
import game.stages.BrushStage;
import app.utils.PolygonUtils;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.JointEdge;
import com.badlogic.gdx.utils.Array;

public class ComponentRenderableJoint extends RenderableDefinitionComponent {
	
	private transient float length = 2;
	/**
	 * Created in onLoadComponent and set to null in releaseHandles, so act and draw depend on a
	 * load having happened first.
	 */
	transient SpriteQuad mSprite3Patch;
	
	@Override
	public void act(float delta, ComponentActor parent, BrushStage parentStage) {
		super.act(delta, parent, parentStage);
		
		// Without a body there is no joint list, so the quad keeps its last placement.
		if (getOwner().getBody() == null)
			return;
		Array<JointEdge>  jointEdgeList = getOwner().getBody().getJointList();
		// Only the first joint edge is used; any further joints are ignored.
		if (jointEdgeList.size > 0)
		{
			JointEdge jointEdge = jointEdgeList.get(0);
			// The other body's user data must be a SceneActor; otherwise the quad keeps its last
			// placement.
			if (jointEdge.other.getUserData() instanceof SceneActor)
			{
				SceneActor bActor = (SceneActor) jointEdge.other.getUserData();
				
				
				//a -> b
				Vector2 newScale = new Vector2();
				// newScale receives the midpoint of the two actor positions. Owners at (0,0) and
				// (10,0) give (5,0) and a distance of 10 below.
				PolygonUtils.midpoint(newScale, new Vector2(getOwner().getX(), getOwner().getY()), new Vector2(bActor.getX(), bActor.getY()));
				
				

				// The rotation is 90 degrees more than the angle angleBetween returns for the two
				// positions.
				float ang = 90 + PolygonUtils.angleBetween(new Vector2(getOwner().getX(), getOwner().getY()), new Vector2(bActor.getX(), bActor.getY()));

				Vector2 u = new Vector2(getOwner().getX(),  getOwner().getY());
				Vector2 v = new Vector2(bActor.getX(),  bActor.getY());
				
				
				float dst = u.dst(v);


				// The size is reset first, then the spacing is set to the full centre-to-centre
				// distance and the height is fixed at 16 units.
				mSprite3Patch.resetSize();
				mSprite3Patch.setSpacing(dst);
				mSprite3Patch.setPosition(newScale.x,  newScale.y);
				mSprite3Patch.spriteHeight = 16.0f;
				mSprite3Patch.setRotation(ang);
			}
		}
	}
	
	@Override
	public boolean onLoadComponent(SceneActor owner, BrushStage stage,
			boolean initVirtualBodies, ExplosionSaveable definition,
			_BrushItem parent, Savefile saveFile) {
		boolean pA = super.onLoadComponent(owner, stage, initVirtualBodies, definition, parent, saveFile);
		
		
		

		TextureAtlas.AtlasRegion atlasRegionOrg = GameApplication.instance.assets.getTextureRegion(mDefinitionRenderOptionsAttachment.getMaterial().getTexture().getFilename(), mDefinitionRenderOptionsAttachment.getMaterial());
		

		mSprite3Patch = new SpriteQuad(atlasRegionOrg);
		
		return pA;
	}

	@Override
	public void draw(float parentAlpha, ShapeRenderer c, Camera camera) {
		super.draw(parentAlpha, c, camera);
		
		ClippedBatchStatus.getPolygonSpriteBatchOld();
		// With no body there is nothing to draw.
		if (getOwner().getBody() != null)
		{
			mSprite3Patch.draw2(mDefinitionRenderOptionsAttachment);
		}
	}
	
	@Override
	public Array<Class<? extends DefinitionComponent>> checkRequirements()
	{
		// Returns an empty array, so no other component types are listed as prerequisites.
		return new Array<Class<? extends DefinitionComponent>>();
	}
	
	@Override
	public void releaseHandles()
	{
		super.releaseHandles();
		// The quad is rebuilt from the material on the next load.
		mSprite3Patch = null;
	}


	@Override
	public Morphable getMorhableElement() {
		return null;
	}
}
