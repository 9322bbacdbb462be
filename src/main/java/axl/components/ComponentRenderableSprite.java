/*
 * Draws a texture region as a w-by-h quad centred on the owner actor's position. The quad is
 * shifted by the render-option offsets, then scaled and rotated by those options plus the owner's
 * rotation. onLoadComponent resolves the region from the render material and looks for a geometry
 * component on the loaded saveable. If that component is found, draw stamps one quad per vertex
 * pair of the geometry instead of a single quad. Width and height sliders write straight into w
 * and h, which draw reads every frame.
 */
package axl.components;

import axl.actors.SceneActor;
import app.core.GameApplication;
import app.editor.SliderField;
import app.editor.FormTable;
import axl.editor.brushes._BrushItem;
import axl.editor.io.DefinitionComponent;
import axl.editor.io.ExplosionSaveable;
import axl.editor.io.Savefile;
import app.render.ClippedBatchStatus;
import app.render.Morphable;
import game.stages.BrushStage;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Array;

public class ComponentRenderableSprite extends RenderableDefinitionComponent {


	/**
	 * Assigned only in onLoadComponent, so draw depends on loading having run first.
	 */
	private transient TextureAtlas.AtlasRegion mTextureRegion;
	/**
	 * When null, draw renders a single quad; otherwise it renders one quad per geometry vertex.
	 */
	private transient ComponentGeometry mGeometryCache;
	/**
	 * Quad size in world units, 32 by 32 by default; the editor sliders allow -256 to 256 in steps
	 * of 2.
	 */
	private float w = 32f;
	private float h = 32f;
	
	
	@Override
	public Array<Class<? extends DefinitionComponent>> checkRequirements() {
		return null;
	}

	@Override
	public void draw(float parentAlpha, ShapeRenderer renderer, Camera camera) {
		super.draw(parentAlpha, renderer, camera);
		PolygonSpriteBatch mBatch = ClippedBatchStatus.getPolygonSpriteBatch();

		// Subtracting half the size centres the quad on the owner: owner at (100,50) with w=h=32
		// and zero offsets gives a corner at (84,34).
		float drawX =  (getOwner().getX()-w/2) + mDefinitionRenderOptionsAttachment.offsetX;
		float drawY = (getOwner().getY()-h/2) + mDefinitionRenderOptionsAttachment.offsetY;
		
		mBatch.setColor(mDefinitionRenderOptionsAttachment.getMaterialColor());
		// The batch origin is passed as (w/2,h/2), so scaling and rotation pivot on the quad
		// centre.
		if(mGeometryCache == null){
			// draw a quad
			mBatch.draw(mTextureRegion , drawX ,drawY,  w/2 , h/2, w, h, mDefinitionRenderOptionsAttachment.mScaleX, mDefinitionRenderOptionsAttachment.mScaleY, mDefinitionRenderOptionsAttachment.mRotationOffset + getOwner().getRotation());
		}else{
			// draw one quad at each vertex of the geometry
			for(int i = 0 ; i < mGeometryCache.getVertices().length; i+=2){
				// Vertices are flat x,y pairs added to the centred corner, so vertex (10,0) draws
				// a quad 10 units right of the single-quad position.
				float posX =  drawX + mGeometryCache.getVertices()[i];
				float posY =  drawY + mGeometryCache.getVertices()[i+1];
				mBatch.draw(mTextureRegion , posX , posY,  w/2 , h/2, w, h, mDefinitionRenderOptionsAttachment.mScaleX, mDefinitionRenderOptionsAttachment.mScaleY, mDefinitionRenderOptionsAttachment.mRotationOffset+getOwner().getRotation());
			}
		}

		
	}

	@Override
	public Morphable getMorhableElement() {
		return null;
	}
	



	@Override
	public void onCreateComponentUI(FormTable mEditorForm, Skin skin, SceneActor mActor) {
		super.onCreateComponentUI(mEditorForm, skin, mActor);
		
		new SliderField(mEditorForm, skin, "Width", -256, 256, 2) {
			@Override
			public final float getValue() {
				return ComponentRenderableSprite.this.w;
			}
			@Override
			public final void onSetValue(float a) {
				super.onSetValue(a);
				ComponentRenderableSprite.this.w = a;
			}
		};

		new SliderField(mEditorForm, skin, "height", -256, 256, 2) {
			@Override
			public final float getValue() {
				return ComponentRenderableSprite.this.h;
			}
			@Override
			public final void onSetValue(float a) {
				super.onSetValue(a);
				ComponentRenderableSprite.this.h = a;
			}
		};
		   
		

	}

	
	@Override
	public boolean onLoadComponent(SceneActor mOwner, BrushStage mStage, boolean mState,
			ExplosionSaveable mExplosionGrab, _BrushItem mBrushItem, Savefile savefile) {
		super.onLoadComponent(mOwner, mStage, mState, mExplosionGrab, mBrushItem, savefile);

		// Reads the render options prepared by super.onLoadComponent above, so this call must stay
		// after it.
		mTextureRegion = GameApplication.instance.assets.getTextureRegion(mDefinitionRenderOptionsAttachment.getMaterial().getTexture().getFilename(), mDefinitionRenderOptionsAttachment.getMaterial());

		
		// A null result here makes draw fall back to one quad.
		mGeometryCache = (ComponentGeometry) mExplosionGrab.findComponent(ComponentGeometry.class);
		
		return true;
	}
	
}
