/*
 * Attaches a box2dLight chain-style light, ReversibleEffect, along the outline of the actor's
 * ComponentGeometry. checkRequirements declares that geometry as a dependency. onLoadComponent
 * finds it and creates default light options if none were loaded. onPostLoadActor then builds the
 * light on the first RayHandlerActor with a live ray handler. Each frame, act pushes the
 * configured ray direction into the light once the application reports it is initialised.
 */
package axl.components;

import axl.actors.ComponentActor;
import axl.actors.RayHandlerActor;
import axl.actors.SceneActor;
import app.core.ClippedApplication;
import app.editor.FormTable;
import axl.editor.brushes._BrushItem;
import axl.editor.io.DefinitionBox2DChainLight;
import axl.editor.io.DefinitionComponent;
import axl.editor.io.ExplosionSaveable;
import axl.editor.io.Savefile;
import axl.effects.ReversibleEffect;
import game.stages.BrushStage;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Array;

public class ComponentLightChain extends DefinitionComponent {

	/**
	 * Looked up in onLoadComponent. onPostLoadActor reads its outline, so loading has to come
	 * first.
	 */
	public transient ComponentGeometry componentGeometry = null;

	transient ReversibleEffect light;

	/**
	 * Persisted light settings such as ray count, colour, distance and ray direction. They are
	 * copied into the light when it is built.
	 */
	private DefinitionBox2DChainLight lightOpt;

	@Override
	public void act(float delta, ComponentActor owner, BrushStage stage) {

		super.act(delta, owner, stage);

		if (light != null && ClippedApplication.initialized2)
			light.setReversed(lightOpt.rayDirection);
	}

	@Override
	public Array<Class<? extends DefinitionComponent>> checkRequirements() {

		Array<Class<? extends DefinitionComponent>> a = new Array<Class<? extends DefinitionComponent>>();

		a.add(ComponentGeometry.class);

		return a;
	}

	@Override
	public void drawComponentDebug(BrushStage brushStage,
			ShapeRenderer shapeRenderer, Color color, float cameraZoom) {
		super.drawComponentDebug(brushStage, shapeRenderer, color, cameraZoom);
	}

	@Override
	public void onCreateComponentUI(FormTable table, Skin vis,
			SceneActor parentActor) {

		lightOpt.createUI(table, vis, parentActor, null);
	}

	@Override
	public boolean onLoadComponent(SceneActor actor, BrushStage brushStage,
			boolean isReinterpret, ExplosionSaveable saveable,
			_BrushItem overlayItem, Savefile savefile) {

		boolean success = super.onLoadComponent(actor, brushStage,
				isReinterpret, saveable, overlayItem, savefile);

		if (!success)
			success = false;
		else {

			if (lightOpt == null)
				lightOpt = new DefinitionBox2DChainLight();

			// Get the component geometry and obtain the vertices to attach the
			// light to

			componentGeometry = (ComponentGeometry) saveable
					.findComponent(ComponentGeometry.class);

		}

		return success;
	}

	@Override
	public void onPostLoadActor(BrushStage brushStage, boolean isReinterpret,
			ExplosionSaveable saveable, _BrushItem overlayItem,
			Savefile savefile) {
		super.onPostLoadActor(brushStage, isReinterpret, saveable, overlayItem,
				savefile);

		// Scans the stage root for a ray handler. Only the first one with a non-null rayHandler
		// gets the light, because of the break.
		for (SceneActor actorx : brushStage.getRoot().getChildren()) {

			if (!(actorx instanceof RayHandlerActor))
				continue;

			RayHandlerActor ex = (RayHandlerActor) actorx;

			if (ex.rayHandler != null) {

				// The outline is a flat array of interleaved x and y values, so the loop steps by
				// 2.
				int len = componentGeometry.getVerticesOutline().length;

				float b[] = new float[len];

				for (int i = 0; i < len; i += 2) {

					// Converts each vertex to Box2D units by adding the owner position and
					// scaling. Example: owner x 100, vertex x 10 and WORLD_TO_BOX 0.01 give 1.1.
					b[i] = (getOwner().getX() + componentGeometry
							.getVerticesOutline()[i]) * brushStage.WORLD_TO_BOX;
					b[i + 1] = (getOwner().getY() + componentGeometry
							.getVerticesOutline()[i + 1])
							* brushStage.WORLD_TO_BOX;
				}

				light = new ReversibleEffect(ex.rayHandler, lightOpt.rayNum,
						lightOpt.color, lightOpt.distance, b);

				lightOpt.transferValues(light);

				break;
			}
		}
	}

	@Override
	public void onPostLoadAllComponents(ExplosionSaveable saveable,
			BrushStage brushStage) {
		super.onPostLoadAllComponents(saveable, brushStage);

	}

	@Override
	public void releaseHandles() {
		super.releaseHandles();

		componentGeometry = null;
		if (light != null)
			light.dispose();
	}

}
