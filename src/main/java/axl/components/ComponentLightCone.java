/*
 * Drives a box2dLight ConeLight from persisted cone settings, attached to the first
 * RayHandlerActor on the stage. onLoadComponent creates default options when none were loaded.
 * onPostLoadActor builds the light at the origin. From then on, act moves it to the owner's
 * position each frame and aims it from the option angle plus the owner's rotation.
 */
package axl.components;

import box2dLight.ConeLight;
import axl.actors.ComponentActor;
import axl.actors.RayHandlerActor;
import axl.actors.SceneActor;
import app.editor.FormTable;
import axl.editor.brushes._BrushItem;
import axl.editor.io.DefinitionBox2DConeLight;
import axl.editor.io.DefinitionComponent;
import axl.editor.io.ExplosionSaveable;
import axl.editor.io.Savefile;
import game.stages.BrushStage;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Array;

public class ComponentLightCone extends DefinitionComponent {

	transient ConeLight light;

	/**
	 * Persisted cone settings. They must be set by onLoadComponent before onPostLoadActor or
	 * onCreateComponentUI reads them.
	 */
	private DefinitionBox2DConeLight lightOpt;

	@Override
	public void act(float delta, ComponentActor owner, BrushStage stage) {

		super.act(delta, owner, stage);

		if (light != null) {
			// The light's position is rewritten every frame from the owner, scaled into Box2D
			// units, so the 0, 0 given at construction is only a placeholder.
			light.setPosition(getOwner().getX() * stage.WORLD_TO_BOX,
					getOwner().getY() * stage.WORLD_TO_BOX);

			// The 270-degree offset makes a directionDegree of 0 point straight down. For example,
			// a directionDegree of 0 on an owner rotated 30 degrees aims at 300.
			light.setDirection(lightOpt.directionDegree + 270
					+ getOwner().getRotation());

			// The stored value is halved every frame. For example, 90 becomes 45, so the cone
			// spreads 45 degrees to each side of its direction.
			light.setConeDegree(lightOpt.coneDegree / 2f);
		}
	}

	@Override
	public Array<Class<? extends DefinitionComponent>> checkRequirements() {
		return null;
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
				lightOpt = new DefinitionBox2DConeLight();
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

				light = new ConeLight(ex.rayHandler, lightOpt.rayNum,
						lightOpt.color, lightOpt.distance, 0, 0,
						lightOpt.directionDegree, lightOpt.coneDegree);
				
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
