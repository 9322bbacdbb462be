/*
 * An animated sprite component. It slices the material's texture region into a rows-by-cols grid
 * of equal tiles, builds a looping Animation from them, and draws the current frame centred on the
 * owner. onLoadComponent rebuilds the animation and restarts its clock, and draw advances the
 * clock by each frame's delta. releaseHandles drops the derived regions and animation, and the
 * next load rebuilds them. The editor shows the inherited render fields followed by the animation
 * definition fields.
 */
package axl.components;

import axl.actors.SceneActor;
import app.core.GameApplication;
import app.editor.FormTable;
import axl.editor.brushes._BrushItem;
import axl.editor.io.DefinitionAnimation;
import axl.editor.io.DefinitionComponent;
import axl.editor.io.ExplosionSaveable;
import axl.editor.io.Savefile;
import app.render.ClippedBatchStatus;
import app.render.Morphable;
import game.stages.BrushStage;
import game.stages.StageEditor;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Array;

public class ComponentRenderableAnimation extends RenderableDefinitionComponent {
	
	/**
	 * Supplies cols, rows, frameDuration and the drawn frame size w and h that the methods below
	 * read.
	 */
	DefinitionAnimation mDefinitionAnimation = new DefinitionAnimation();
	
	/**
	 * The transient fields below are derived from the definitions at load and are not part of the
	 * saved data.
	 */
	private transient TextureAtlas.AtlasRegion atlasRegionOrg;
    private transient TextureRegion[][] tileRegions;
    private transient TextureRegion[] walkFrames;
    private transient Animation walkAnimation;
    /**
     * Seconds since the last load, advanced in draw.
     */
    private transient float stateTime;
    private transient TextureRegion currentFrame;

	@Override
	public void onCreateComponentUI(FormTable formTableFields,
			Skin editorSkin, SceneActor sceneActor)
	{
		super.onCreateComponentUI(formTableFields, editorSkin, sceneActor);
		
		mDefinitionAnimation.onCreateUI(formTableFields, editorSkin, false);
		
	};
	
	private void recreateAnim()
	{
		// Any exception is printed and swallowed. With zero cols or rows, for example, the integer
		// division below throws ArithmeticException. In that case walkAnimation keeps whatever it
		// held before.
		try
		{
			final int FRAME_COLS = mDefinitionAnimation.cols;
			final int FRAME_ROWS = mDefinitionAnimation.rows;

			walkFrames = new TextureRegion[FRAME_COLS * FRAME_ROWS];

			atlasRegionOrg = GameApplication.instance.assets.getTextureRegion(mDefinitionRenderOptionsAttachment.getMaterial().getTexture().getFilename(), mDefinitionRenderOptionsAttachment.getMaterial());
	        // The copy uses the region's original width and height, and this AtlasRegion
	        // constructor sets its packed size from those, so tiles are measured from the original
	        // size.
	        TextureAtlas.AtlasRegion atlasRegion = new TextureAtlas.AtlasRegion(atlasRegionOrg.getTexture(), atlasRegionOrg.getRegionX(), atlasRegionOrg.getRegionY(), atlasRegionOrg.originalWidth, atlasRegionOrg.originalHeight);
	        // Integer division truncates. A 256 px wide region with 3 cols gives 85 px tiles, and
	        // the last pixel column is never used.
	        int tileWidth = atlasRegion.packedWidth / FRAME_COLS;
	        int tileHeight = atlasRegion.packedHeight / FRAME_ROWS;
	        // A tile size of zero happens when the region is smaller than the grid, for example 2
	        // px wide with 4 cols. No animation is then built, and the error only shows when
	        // warnIfNotLoaded is set.
	        if (tileWidth != 0 && tileHeight != 0)
	        {
	            // split returns the tiles indexed as [row][col].
	            tileRegions = atlasRegion.split(tileWidth, tileHeight);
	            int index = 0;
	            // Frames are laid out row by row. With 2 rows and 3 cols, indexes 0 to 2 come from
	            // the first row returned by split and 3 to 5 from the second.
	            for (int i = 0; i < FRAME_ROWS; i++) {
	                for (int j = 0; j < FRAME_COLS; j++) {

	                    TextureRegion r =   tileRegions[i][j];
	                    r.setRegion(r.getRegionX(), r.getRegionY(), r.getRegionWidth(), r.getRegionHeight());
	                    walkFrames[index++] = r;
	                }
	            }



	            if (walkAnimation != null)
	            {
	                walkAnimation = null;
	            }
	            // frameDuration is seconds per frame, so 6 frames at 0.1 give a 0.6 s loop.
	            walkAnimation = new Animation(mDefinitionAnimation.frameDuration, walkFrames);
	            
	        }
	        else
	        {
	        	if (GameApplication.warnIfNotLoaded == true) StageEditor.instance.showError("There must be some regions in material and material must have tiles.");
	        }
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	@Override
	public void draw(float parentAlpha, ShapeRenderer c, Camera camera) {
		super.draw(parentAlpha, c, camera);
		
		SpriteBatch batch = ClippedBatchStatus.getSpriteBatch();
		// The current blend functions are saved so custom blending can be undone after drawing.
		int oldSrcFunc = batch.getBlendSrcFunc();
		int oldDstFunc = batch.getBlendDstFunc();
		if (mDefinitionRenderOptionsAttachment.blendingEnabled)
		{
			batch.setBlendFunction(mDefinitionRenderOptionsAttachment.mBlendSrcFunc, mDefinitionRenderOptionsAttachment.mBlendDstFunc);
		}
		
		// Resets the tint to opaque white so a colour left on the batch by earlier draws does not
		// tint the frame.
		batch.setColor(1f,1f,1f, 1f);
		// Time advances even when no animation exists.
		stateTime += Gdx.graphics.getDeltaTime();
		if (walkAnimation != null)
		{
			// Looping wraps the time. With 6 frames at 0.1 s, a stateTime of 0.75 shows frame
			// index 1.
			currentFrame = (TextureRegion) walkAnimation.getKeyFrame(stateTime, true);
			if (currentFrame != null)
			{
				// The final scale is the attachment's scale multiplied by the owner's scale.
				float xr = this.mDefinitionRenderOptionsAttachment.mScaleX * getOwner().getScaleX();
				float yr = this.mDefinitionRenderOptionsAttachment.mScaleY * getOwner().getScaleY();
				float offX =  this.mDefinitionRenderOptionsAttachment.offsetX;
				float worldPosX = getOwner().getX() + offX;
				float offy =  this.mDefinitionRenderOptionsAttachment.offsetY;
				float worldPosY = getOwner().getY() + offy;
				float ww = mDefinitionAnimation.w ;
				float hh = mDefinitionAnimation.h ;
				// Subtracting half the scaled size centres the frame on the owner position plus
				// offset. With owner x 100, offset 0, w 64 and xr 2, xx is 36 and the frame spans
				// 36 to 164.
				float xx = worldPosX - xr * ww / 2;
				float yy = worldPosY - yr * hh / 2;
				
				batch.draw(currentFrame, xx, yy, 0, 0, ww,hh, xr, yr, 0f);
				
				if (mDefinitionRenderOptionsAttachment.blendingEnabled)
				{
					// The old blend functions are restored only when bER is set and a frame was
					// drawn; otherwise the custom blending stays on the batch for later draws.
					if (mDefinitionRenderOptionsAttachment.bER)
					{
						batch.setBlendFunction(oldSrcFunc, oldDstFunc);
					}
				}
			}
		}
	}
	
	@Override
	public boolean onLoadComponent(SceneActor owner, BrushStage stage,
			boolean initVirtualBodies, ExplosionSaveable definition,
			_BrushItem parent, Savefile saveFile) {
		super.onLoadComponent(owner, stage, initVirtualBodies, definition, parent, saveFile);
		
		recreateAnim();
		
		// Every load restarts the animation from its first frame.
		stateTime = 0;
		// Always reports success, even if the base load or recreateAnim failed.
		return true;
	}
	
	@Override
	public void releaseHandles()
	{
		super.releaseHandles();
		tileRegions = null;
        walkFrames = null;
        
        walkAnimation = null;
		currentFrame = null;
		atlasRegionOrg = null;
	}


	@Override
	public Array<Class<? extends DefinitionComponent>> checkRequirements()
	{
		return null;
	}


	@Override
	public Morphable getMorhableElement() {
		return null;
	}
}
