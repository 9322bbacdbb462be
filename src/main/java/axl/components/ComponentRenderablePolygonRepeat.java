/*
 * Draws the owner's geometry as a textured, morphable mesh that takes its material, offsets, scale
 * and rotation from mDefinitionRenderOptionsAttachment. onLoadComponent builds mPolygonRegion from
 * the geometry outline, and onDependencyChanged rebuilds it from the filled vertices when the
 * geometry changes. Each Morphable getter and setter and each colour method forwards to
 * mPolygonRegion, so all of them require a loaded mesh. An optional DefinitionMorphSettings,
 * toggled from the UI, is exposed through getMorphableSettings.
 */
package axl.components;

import axl.actors.ComponentActor;
import axl.actors.SceneActor;
import app.core.ClippedApplication;
import app.core.GameApplication;
import app.editor.CheckBoxRow;
import app.editor.FormTable;
import axl.editor.brushes._BrushItem;
import axl.editor.io.DefinitionComponent;
import axl.editor.io.DefinitionMorphSettings;
import axl.editor.io.ExplosionSaveable;
import axl.editor.io.Savefile;
import axl.actors.definition.DefinitionAttachmentHolder;
import app.render.ClippedBatch;
import app.render.ClippedBatchStatus;
import app.render.MeshTransform;
import app.render.Morphable;
import app.render.MorphMesh;
import game.stages.BrushStage;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Array;

/**
 * generates geometry
 */
public class ComponentRenderablePolygonRepeat extends RenderableDefinitionComponent implements Morphable {

	public ComponentRenderablePolygonRepeat() {
	}

	/**
	 * Mesh owned by this component; replaced in onDependencyChanged and disposed in
	 * releaseHandles.
	 */
	public transient MorphMesh mPolygonRegion;
	public transient MeshTransform mPolygonSprite;

	@Override
	public void act(float delta, ComponentActor actor, BrushStage editor) {
		super.act(delta, actor, editor);

	}

	@Override
	public Array<Class<? extends DefinitionComponent>> checkRequirements() {
		final Array<Class<? extends DefinitionComponent>> componentsRequired = new Array<Class<? extends DefinitionComponent>>();
		componentsRequired.add(ComponentGeometry.class);
		return componentsRequired;
	}

	@Override
	public void draw(float batchalpha, ShapeRenderer shapes, Camera cam) {
		super.draw(batchalpha, shapes, cam);
		// Nothing is drawn when rendering is switched off in the render options.
		if (mDefinitionRenderOptionsAttachment.mRenderEnabled) {
			final ClippedBatch batch = ClippedBatchStatus.getPolygonSpriteBatchOld();

			// When the global material colour switch is on, the material colour is written into
			// the mesh colour each frame before it is read.
			if (ClippedApplication.materialColorEnabled) {
				if (mDefinitionRenderOptionsAttachment.getMaterialColor() != null) {
					setColor(mDefinitionRenderOptionsAttachment.getMaterialColor());

				}
			}

			// getColor unpacks the mesh colour into a shared Color on every call, so multiplying
			// it here does not change the stored colour.
			final Color ownerColor = getColor();
			ownerColor.mul(getOwner().getColor());
			ownerColor.a *= batchalpha;
			batch.setColor(ownerColor);

			final float offsetX = mDefinitionRenderOptionsAttachment.offsetX;

			final float px = getOwner().getX() + offsetX;
			final float py = getOwner().getY() + mDefinitionRenderOptionsAttachment.offsetY;

			// Final scale is options scale times morph scale times owner scale; e.g. 2 × 0.5 × 1
			// gives 1.
			final float scaleX = mDefinitionRenderOptionsAttachment.mScaleX * mPolygonRegion.getScaleMorphX()
					* getOwner().getScaleX();
			final float scaleY = mDefinitionRenderOptionsAttachment.mScaleY * mPolygonRegion.getScaleMorphY()
					* getOwner().getScaleY();

			mPolygonSprite.setRotation(getOwner().getRotation());

			batch.drawRegion(mPolygonRegion, px, py, // position
					getOwner().getOriginX(), getOwner().getOriginY(),
					// rotation origin
					mPolygonSprite.getWidth(), mPolygonSprite.getHeight(), // size
					scaleX, scaleY,
					mPolygonSprite.getRotation() + mDefinitionRenderOptionsAttachment.mRotationOffset// rotation
					);
			if (ClippedApplication.editorLogEnabled) {
				// The batch is ended so the ShapeRenderer can draw the triangle overlay, then the
				// previous batch type is restored.
				ClippedBatchStatus.BatchType t = ClippedBatchStatus.endBatch();
				shapes.setColor(0, 0, 0.4f, 0.05f);
				shapes.begin(ShapeRenderer.ShapeType.Line);
				final float[] vv = mPolygonSprite.getSprite().getLocalVertices();
				final float xx = getOwner().getX();
				final float yy = getOwner().getY();
				// Six floats form one triangle; the bound keeps i+5 inside the array.
				for (int i = 0; i < vv.length - 5; i += 6) {
					shapes.triangle(vv[i] + xx, vv[i + 1] + yy, vv[i + 2] + xx, vv[i + 3] + yy, vv[i + 4] + xx,
							vv[i + 5] + yy);
				}
				shapes.end();
				ClippedBatchStatus.activateBatch(t);
			}
		}
	}

	@Override
	public Color getColor() {
		return mPolygonRegion.getColor();
	}

	@Override
	public float getDumb() {
		return mPolygonRegion.getDumb();
	}

	@Override
	public float[] getLocalVertices() {
		return mPolygonRegion.getLocalVertices();
	}

	@Override
	public float[] getLocalVerticesOffsets() {
		return mPolygonRegion.getLocalVerticesOffsets();
	}

	@Override
	public Morphable getMorhableElement() {
		return mPolygonRegion;
	}
	
	/**
	 * Present only while the "update morphers" checkbox is on; null means the option is off.
	 */
	private DefinitionMorphSettings mS;
	public DefinitionMorphSettings getMorphableSettings() {
		return mS;
	}

	@Override
	public float getScaleMorphX() {
		return mPolygonRegion.getScaleMorphX();
	}

	@Override
	public float getScaleMorphY() {
		return mPolygonRegion.getScaleMorphY();
	}

	public float[] getTextureCoords() {
		return mPolygonRegion.getTextureCoords();
	}

	@Override
	public float[] getTextureCoordsOffsets() {
		return mPolygonRegion.getTextureCoordsOffsets();

	}

	@Override
	public void onCreateComponentUI(FormTable tbl, Skin skin, SceneActor a) {
		super.onCreateComponentUI(tbl, skin, a);
		new CheckBoxRow(tbl, skin, "update morphers (on=slower)") {
			@Override
			public final boolean getValue() {
				// The checkbox state comes from whether mS exists, so turning it on creates fresh
				// settings and turning it off drops them.
				return mS != null;
			}

			@Override
			public final void onSetValue(boolean value) {
				super.onSetValue(value);
				if ( ! value ) {
					mS = null;}
				if (value) {
					mS = new DefinitionMorphSettings();
				}
			}
		};

	}

	@Override
	public void onDependencyChanged() {

		super.onDependencyChanged();

		// Rebuilds the mesh from the filled geometry vertices, whereas loading uses the outline,
		// and recreates mPolygonSprite around the new mesh.
		ComponentGeometry gg = (ComponentGeometry) getOwner().mExplosionSaveable.findComponent(ComponentGeometry.class);
		// A missing texture is an error here, whereas onLoadComponent only fails softly on it.
		Texture textureInstance = mDefinitionRenderOptionsAttachment.getMaterial().getTexture().getTextureInstance();

		if (textureInstance == null) {
			throw new NullPointerException();
		}
		// The region starts at the texture origin and uses the material texture's platform width
		// and height.
		TextureRegion tx0 = new TextureRegion(
				textureInstance,
				mDefinitionRenderOptionsAttachment.getMaterial().getTexture().getPlatformTextureWidth(),
				mDefinitionRenderOptionsAttachment.getMaterial().getTexture().getPlatformTextureHeight());

		final float[] aRendered = gg.getVertices().clone();

		final MorphMesh oldRegion = mPolygonRegion;
		// The new mesh is built before the old one is disposed, so mPolygonRegion never refers to
		// a disposed mesh.
		mPolygonRegion = new MorphMesh(tx0, aRendered, GameApplication.instance.triangulator, true, true,
				mDefinitionRenderOptionsAttachment);
		if (oldRegion != null) {
			oldRegion.dispose();
		}
		mPolygonSprite = new MeshTransform(mPolygonRegion);

		float mTextureRotation = mDefinitionRenderOptionsAttachment.mTextureRotation;

		// Texture rotation is reapplied because the new mesh starts unrotated.
		mPolygonRegion.rotate(mTextureRotation);
	}

	@Override
	public boolean onLoadComponent(SceneActor owner, BrushStage editor, boolean cloning, 	ExplosionSaveable prefab, _BrushItem attachToBrush, Savefile sf) {
		// Mesh building happens only when the base class loaded; its result is returned unless the
		// texture is missing.
		boolean loaded = super.onLoadComponent(owner, editor, cloning, prefab, attachToBrush, sf);

		if (loaded) {

			ComponentGeometry gg = (ComponentGeometry) owner.mExplosionSaveable.findComponent(ComponentGeometry.class);
			Texture textureInstance = mDefinitionRenderOptionsAttachment.getMaterial().getTexture().getTextureInstance();

			if (textureInstance == null) {
				return false;
			}
			TextureRegion tx0;
			tx0 = new TextureRegion(
					textureInstance,
					mDefinitionRenderOptionsAttachment.getMaterial().getTexture().getPlatformTextureWidth(),
					mDefinitionRenderOptionsAttachment.getMaterial().getTexture().getPlatformTextureHeight());

			// The outline vertices are cloned so the mesh never shares the geometry component's
			// array.
			mPolygonRegion = new MorphMesh(tx0, gg.getVerticesOutline().clone(),
					GameApplication.instance.triangulator, true, true, mDefinitionRenderOptionsAttachment);
			float mTextureRotation = mDefinitionRenderOptionsAttachment.mTextureRotation;

			mPolygonRegion.rotate(mTextureRotation);

			mPolygonSprite = new MeshTransform(mPolygonRegion);

			// The material colour is applied last, after the mesh exists, as every setColor
			// overload needs mPolygonRegion.
			setColor(mDefinitionRenderOptionsAttachment.getMaterialColor());
		}

		return loaded;

	}

	@Override
	public void releaseHandles() {
		super.releaseHandles();
		if (mPolygonRegion != null) {
			mPolygonRegion.dispose();
		}
		mPolygonRegion = null;
		mPolygonSprite = null;

	}

	/**
	 * Delegates to the mesh; cactor is not used.
	 */
	public void reset(ComponentActor cactor,  DefinitionAttachmentHolder attachmentHolder) {
		mPolygonRegion.resetFromActor(attachmentHolder);
	}

	/**
	 * Takes the colour as packed float bits.
	 */
	public void setColor(float colorBits) {
		mPolygonRegion.setColorBits(colorBits);
	}

	@Override
	public void setColor(float r, float g, float b, float a) {
		mPolygonRegion.setColor(r, g, b, a);
	}

	public void setColor(Color color) {
		mPolygonRegion.setFromColor(color);
	}

	@Override
	public void setComponentIsDirty() {
		super.setComponentIsDirty();
	}

	@Override
	public void setDumb(float dumb) {
		mPolygonRegion.setDumb(dumb);
	}

	@Override
	public void setScaleMorphX(float scaleX) {
		mPolygonRegion.setScaleMorphX(scaleX);
	}

	@Override
	public void setScaleMorphY(float scaleY) {
		mPolygonRegion.setScaleMorphY(scaleY);
	}

}
