/*
 * Brush that takes its outline from the shape info of the sampler selected in the editor settings.
 * It places a project actor carrying that outline as geometry, plus a polygon renderable textured
 * with the sampler. reset recomputes the outline, so a changed sampler is picked up whenever the
 * brush is entered.
 */
package axl.editor.brushes;

import app.core.GameApplication;
import app.core.ProjectManager;
import app.editor.EditorSettingsPanel;
import app.utils.Polygon;
import axl.actors.ComponentActor;
import axl.actors.SceneActor;
import axl.components.ComponentGeometry;
import axl.components.ComponentRenderablePolygonMin;
import axl.editor.io.DefinitionProject;
import axl.editor.io.DefinitionPsh;
import axl.editor.io.ExplosionSaveable;
import axl.editor.io.MaterialDefinition;
import game.stages.BrushStage;

import com.badlogic.gdx.files.FileHandle;

public final class SpritePshBrush extends _BrushItem {

	public SpritePshBrush() {
		super(true);
		initVertices();
	}

	@Override
	public final SceneActor createActor(float x, float y,
			BrushStage editor, ExplosionSaveable exp, boolean loading) {
		ComponentActor actor = 
				ProjectManager.getCurrentProject().getLogic().requestActor(
						x,y,  exp, editor);

		if (!loading) {
			// Cloned so that the component does not share the brush's array, which rotate and
			// scale keep changing.
			float[] vertices = getVertices().clone();

			ComponentGeometry geometry = new ComponentGeometry(vertices);

			DefinitionPsh psh = new DefinitionPsh(
					EditorSettingsPanel.selectedSampler, 1f);
			ComponentRenderablePolygonMin renderable = new ComponentRenderablePolygonMin(
					psh);
			// The material is looked up by the sampler's texture file name, then falls back to the
			// selected material; with neither, no material is set.
			MaterialDefinition mat = DefinitionProject.findMaterialByTextureName(new FileHandle(
					psh.mPshFilename+".png"));
			if (mat == null)
				mat = EditorSettingsPanel.selectedMaterial;
			if (mat != null) {
				renderable.mat.setMaterialUUID(mat);
			}
			exp.addComponent(geometry);
			exp.addComponent(renderable);

			exp.onLoad(editor);
		}

		return actor;
	}

	@Override
	public final void setVertices(float[] vertices) {
		super.setVertices(vertices);
	}

	@Override
	public final float[] computeVertices() {
		float[] vertices = null;
		// Without a selected sampler or loaded shape infos, the outline stays null and no preview
		// is drawn.
		if (EditorSettingsPanel.selectedSampler != null
				&& GameApplication.instance.assets.shapeInfos.size > 0) {
			vertices = GameApplication.instance.assets.findShapeInfo(
					EditorSettingsPanel.selectedSampler).vertices_main.
					clone();

			// center the psh outline around the brush position
			Polygon polygon = new Polygon(vertices);
			// Shifts by half the bounds: an outline spanning 0..100 by 0..60 ends up spanning
			// -50..50 by -30..30 around the brush position.
			polygon.translate(-polygon.getBounds().width / 2,
					-polygon.getBounds().height / 2);
			vertices = polygon.toArray();
		}
		
		return vertices;

	}

	@Override
	public final void reset() {
		super.reset();
		this.initVertices();
	}

	@Override
	public final String toString() {
		return "Actor SpritePsh (not optimized)";
	}

}
