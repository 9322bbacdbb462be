/*
 * Base for drawn components. It owns a DefinitionRender holding render options and counts draw
 * calls in a static counter shared by all instances. During act it turns the options' dirty flag
 * into the component's dirty state. Subclasses supply the Morphable element. The options build
 * their own form UI, are recreated if null when loading, and once every component has loaded, the
 * material texture's instance is set to null.
 */
package axl.components;

import axl.actors.SceneActor;
import axl.actors.ComponentActor;
import app.editor.FormTable;
import axl.editor.brushes._BrushItem;
import axl.editor.io.DefinitionComponent;
import axl.editor.io.DefinitionRender;
import axl.editor.io.ExplosionSaveable;
import axl.editor.io.Savefile;
import game.stages.BrushStage;
import app.render.Morphable;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

public abstract class RenderableDefinitionComponent extends DefinitionComponent
{
	public DefinitionRender mDefinitionRenderOptionsAttachment = new DefinitionRender();
	/**
	 * Incremented by both draw overloads and never reset here, so it counts calls across all
	 * instances.
	 */
	public transient static int renderCalls = 0;

	@Override
	public void act(final float delta, final ComponentActor relativeComponentActor,
			final BrushStage stage)
	{
		super.act(delta, relativeComponentActor, stage);
		// The flag is cleared before the component is marked, so each change to the options marks
		// the component dirty only once.
		if (mDefinitionRenderOptionsAttachment.dirty)
		{
			mDefinitionRenderOptionsAttachment.dirty = false;
			super.setComponentIsDirty();
		}
	}

	@Override
	public void draw(float parentAlpha, float orientation, float x, float y, float originX,
			float originY, float scale, ShapeRenderer owner, Camera camera)
	{
		super.draw(parentAlpha, orientation, x, y, originX, originY, scale, owner, camera);
		renderCalls++;
	}

	@Override
	public void draw(float parentAlpha, ShapeRenderer owner, Camera camera)
	{
		super.draw(parentAlpha, owner, camera);
		renderCalls++;
	}

	public abstract Morphable getMorhableElement();

	@Override
	public void onCreateComponentUI(FormTable form, Skin skin, SceneActor owner)
	{
		mDefinitionRenderOptionsAttachment.createUI(form, skin, owner, null);
	}

	@Override
	public boolean onLoadComponent(SceneActor owner,
			BrushStage stage, boolean performReplacement, ExplosionSaveable saveData,
			_BrushItem brushDef, Savefile fileReference)
	{
		// Covers a null attachment, such as one left by loaded data, so the later UI and draw code
		// always find an instance.
		if (mDefinitionRenderOptionsAttachment == null)
		{
			mDefinitionRenderOptionsAttachment = new DefinitionRender();
		}
		return super.onLoadComponent(owner, stage, performReplacement, saveData, brushDef,
				fileReference);
	}

	@Override
	public void onPostLoadAllComponents(ExplosionSaveable saveData, BrushStage stage)
	{
		super.onPostLoadAllComponents(saveData, stage);
		
		try
		{
			// Runs after every component has loaded; any failure anywhere in this call chain is
			// ignored.
			mDefinitionRenderOptionsAttachment.getMaterial().getTexture().setTextureInstance(null);
		}
		catch (Exception e)
		{
			// material or texture may be missing
		}
		
	}
}
