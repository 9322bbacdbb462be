/*
 * Brush that places a CachedRegionActor sized to the texture region of the sampler currently
 * selected in the editor settings.
 */
package axl.editor.brushes;

import app.core.GameApplication;
import app.editor.EditorSettingsPanel;
import axl.actors.CachedRegionActor;
import axl.actors.SceneActor;
import axl.editor.io.DefinitionPsh;
import axl.editor.io.ExplosionSaveable;
import axl.editor.io.MaterialDefinition;
import game.stages.BrushStage;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

public final class PolygonSpriteOldBrush extends _BrushItem {

	public PolygonSpriteOldBrush() {
		super(false);
	}

	@Override
	public final SceneActor createActor(float x, float y,
			BrushStage editor, ExplosionSaveable exp, boolean loading) {
		// Only a fresh placement records the sampler name under the pshName property and sizes the
		// main component to the region; a 64 by 32 region, for example, gives w=64 and h=32. When
		// loading, the stored name and size are kept.
		if (!loading) {
			DefinitionPsh psh = exp.initializeProperty("pshName",
					DefinitionPsh.class);
			psh.mPshFilename = EditorSettingsPanel.selectedSampler;
			TextureRegion region = GameApplication.instance.assets.getTextureRegion(
					psh.mPshFilename, (MaterialDefinition) null);
			exp.mComponentMain.w = region.getRegionWidth();
			exp.mComponentMain.h = region.getRegionHeight();
		}

		return new CachedRegionActor(exp);
	}

	@Override
	public final float[] computeVertices() {
		return null;
	}

	@Override
	public final String toString() {
		return "ActorPolygonSpriteOld";
	}

}
