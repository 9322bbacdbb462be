/*
 * Drives a box2dLight DirectionalLight from persisted settings and keeps a vector that the debug
 * overlay draws as an arrow. onLoadComponent creates default options when none were loaded and
 * rotates the vector. onPostLoadActor builds the light on the first RayHandlerActor with a live
 * ray handler. Each frame, act sets the light's direction and rebuilds the arrow vector once the
 * application reports it is initialised.
 */
package axl.components;

import box2dLight.DirectionalLight;
import app.core.ClippedApplication;
import app.utils.HudRenderer;
import axl.actors.ComponentActor;
import axl.actors.RayHandlerActor;
import axl.actors.SceneActor;
import app.editor.FormTable;
import axl.editor.brushes._BrushItem;
import axl.editor.io.DefinitionBox2DDirectionalLight;
import axl.editor.io.DefinitionComponent;
import axl.editor.io.ExplosionSaveable;
import axl.editor.io.Savefile;
import game.stages.BrushStage;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Array;

public class ComponentLightDirectional extends DefinitionComponent {

	transient DirectionalLight light;

	private DefinitionBox2DDirectionalLight lightOpt;

	/**
	 * Arrow for the debug overlay only. Its length is 100 and it points down before rotation.
	 */
	private transient Vector2 lightVector = new Vector2(0, -100);

	@Override
	public void act(float delta, ComponentActor owner, BrushStage stage) {

		super.act(delta, owner, stage);

		if (light != null && ClippedApplication.initialized2) {
			// The same 270-degree offset as the cone light, so a directionDegree of 0 shines
			// downward. The owner's rotation is not added here.
			light.setDirection(270 + lightOpt.directionDegree);
			// The vector is reset before rotating so the rotation does not build up from frame to
			// frame. Example: a directionDegree of 90 turns (0, -100) into (100, 0).
			lightVector.x = 0;
			lightVector.y = -100;
			lightVector.rotate(lightOpt.directionDegree);
		}
	}

	@Override
	public Array<Class<? extends DefinitionComponent>> checkRequirements() {
		return null;
	}

	@Override
	public void drawComponentDebug(BrushStage brushStage,
			ShapeRenderer shapeRenderer, Color color, float cameraZoom) {
		super.drawComponentDebug(brushStage, shapeRenderer, color, cameraZoom);

		if (getOwner() != null) {
			HudRenderer.drawDirection(lightVector, brushStage, getOwner());
		}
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
				lightOpt = new DefinitionBox2DDirectionalLight();

			// The first rotation also includes the actor's rotation. act later rebuilds the vector
			// from directionDegree alone.
			lightVector.rotate(lightOpt.directionDegree + actor.getRotation());
		}

		return success;
	}

	@Override
	public void onPostLoadActor(BrushStage brushStage, boolean isReinterpret,
			ExplosionSaveable saveable, _BrushItem overlayItem,
			Savefile savefile) {
		super.onPostLoadActor(brushStage, isReinterpret, saveable, overlayItem,
				savefile);

		// Only the first RayHandlerActor with a live ray handler receives the light.
		for (SceneActor actorx : brushStage.getRoot().getChildren()) {

			if (!(actorx instanceof RayHandlerActor))
				continue;

			RayHandlerActor ex = (RayHandlerActor) actorx;

			if (ex.rayHandler != null) {

				light = new DirectionalLight(ex.rayHandler, lightOpt.rayNum,
						lightOpt.color, lightOpt.directionDegree);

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

		if (light != null)
			light.dispose();
	}

}
