/*
 * Builds one textured, triangulated mesh from the geometry component's outline when the component
 * loads, and draws it each frame. onLoadComponent must run before draw. It takes the vertices of
 * the sibling ComponentGeometry and pairs them with the texture of the render-options material.
 * The resulting MorphMesh goes into polygons, which draw walks inside a clipped polygon batch.
 */
package axl.components;

import axl.actors.SceneActor;
import axl.editor.brushes._BrushItem;
import axl.editor.io.DefinitionComponent;
import axl.editor.io.ExplosionSaveable;
import axl.editor.io.Savefile;
import app.render.ClippedBatchStatus;
import app.render.MorphMesh;
import app.render.Morphable;
import app.render.ClippedBatch;
import game.stages.BrushStage;
import triangulation.Triangulator;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.utils.Array;

public class ComponentDestructiblePolygon extends RenderableDefinitionComponent 
{
	/**
	 * Transient, so the mesh is not saved and is rebuilt by onLoadComponent; after a load it holds
	 * exactly one mesh.
	 */
	transient Array<MorphMesh> polygons = new Array<MorphMesh>();

	@Override
	public Array<Class<? extends DefinitionComponent>> checkRequirements()
	{
		return null;
	}
	
	@Override
	public void draw(float delta, ShapeRenderer shapeRenderer, Camera cam) 
	{
		// The batch taken here is closed by ClippedBatchStatus.endBatch below; drawing in white
		// leaves the texture colours untinted.
		ClippedBatch b = ClippedBatchStatus.getPolygonSpriteBatchOld();
		b.setColor(1f, 1f, 1f, 1f);
		for(MorphMesh p : polygons)
			b.draw(p, 0, 0);
		
		ClippedBatchStatus.endBatch();
	}
	
	@Override
	public void drawComponentDebug(BrushStage stg, ShapeRenderer shapeRenderer, Color color, float colorTime) 
	{
		super.drawComponentDebug(stg, shapeRenderer, color, colorTime);
	}
	
	@Override
	public Morphable getMorhableElement() {
		return null;
	}
	
	@Override
	public boolean onLoadComponent(SceneActor owner, BrushStage stg, boolean isEditor,
			ExplosionSaveable expl, _BrushItem custom, Savefile loadFile) 
	{
		
		// The superclass result is returned unchanged after the mesh is built; the cast below
		// expects expl to hold a ComponentGeometry.
		boolean r = super.onLoadComponent(owner, stg, isEditor, expl, custom, loadFile);
		
		ComponentGeometry g = (ComponentGeometry)expl.findComponent(ComponentGeometry.class);
		
		TextureRegion tr = new TextureRegion(mDefinitionRenderOptionsAttachment.getMaterial()
				.getTexture().getTextureInstance());
		
		// The array is cloned, so the mesh keeps its own copy of the vertices, separate from the
		// geometry component's array.
		float[] vs = g.getVertices().clone();
		MorphMesh p = new MorphMesh(tr, vs, new Triangulator(),
				false, false, mDefinitionRenderOptionsAttachment);
		
		// Every load replaces the previous mesh, so loading twice still draws the shape once.
		polygons.clear();
		polygons.add(p);
		
		return r;	
	}

}
