/*
 * Draws a mesh that is looked up by name in the asset table once the scene file has loaded.
 * onLoadCompleteSceneFile resolves cachedRegion and wraps it in a MeshTransform. draw renders only
 * while cachedRegion is non-null, and each frame it copies the actor's position, scale and
 * rotation into that transform. releaseHandlesActor clears the transform.
 */
package axl.actors;

import app.core.ClippedApplication;
import app.core.GameApplication;
import app.render.ClippedBatchStatus;
import app.render.MeshTransform;
import app.render.MorphMesh;
import axl.editor.io.DefinitionPsh;
import axl.editor.io.ExplosionSaveable;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.GdxRuntimeException;
import game.stages.BrushStage;
import game.stages.StageEditor;

/**
 * Draws a cached region psh.
 *
 */
public final class CachedRegionActor extends SceneActor {

	/**
	 * Set only in onLoadCompleteSceneFile; stays null when there is no pshName definition or the
	 * lookup fails.
	 */
	public transient MorphMesh cachedRegion;
	public transient MeshTransform regionRenderer;

	public CachedRegionActor(ExplosionSaveable save) {
		super(save);
	}

	@Override
	public final void createEditorUI(Table bodytable, Skin skin) {
		super.createEditorUI(bodytable, skin);
	}

	@Override
	public final void draw(float delta, ShapeRenderer shape) {
		// A null cachedRegion means nothing was resolved on load, so the actor draws nothing, not
		// even the base class output.
		if (cachedRegion != null) {
			super.draw(delta, shape);

			ClippedBatchStatus.getPolygonSpriteBatchOld();
			regionRenderer.translate(getX(), getY());
			regionRenderer.setScale(getScaleX(), getScaleY());
			regionRenderer.setRotation(getRotation());

			//Update the cached size in editor in case its changed by user
			if (!GameApplication.instance.playerBuild) {
				// Outside player builds the size is read again every frame from the main
				// component's w and h, so edits made in the editor show at once.
				regionRenderer.setSize(mExplosionSaveable.mComponentMain.w, mExplosionSaveable.mComponentMain.h);
			}

			regionRenderer.draw(ClippedApplication.instance.quadRenderer);
		}
	}

	@Override
	public final void onLoadCompleteSceneFile(BrushStage stage) {
		super.onLoadCompleteSceneFile(stage);
		DefinitionPsh pshdefinition = (DefinitionPsh) mExplosionSaveable.getProperties().getDefinition("pshName");
		if (pshdefinition != null) {
			// Passing null as the default makes an unknown filename yield null instead of
			// throwing.
			cachedRegion = GameApplication.instance.assets.textureByKey.get(pshdefinition.mPshFilename, null);
			if (cachedRegion == null) {
				// With warnIfNotLoaded set, a missing asset only shows a message and the actor
				// stays undrawn; otherwise loading stops with an exception naming the file and the
				// scene file.
				if (GameApplication.warnIfNotLoaded) {
					StageEditor.instance.showSystemMessage("Cannot find cached region psh" + "\nUUID:" + mExplosionSaveable.getUUID() + "\nowner:" + toString());
				} else {
					throw new GdxRuntimeException("cached region not found! :" + pshdefinition.mPshFilename + " in:" + stage.mInstanceLocalSaveFile.filename);
				}
			} else {
				regionRenderer = new MeshTransform(cachedRegion);
			}
		}
	}

	@Override
	public final void releaseHandlesActor() {
		super.releaseHandlesActor();
		regionRenderer = null;
	}

}
