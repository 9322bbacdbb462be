/*
 * Drags an actor with the pointer: touchDown sets pressing, touchDragged moves the actor while
 * pressing is set, and touchUp or exit clears it. Each drag converts the local pointer position to
 * stage coordinates. An actor without a body is positioned directly, and an actor with a
 * non-dynamic body has its body transformed there, keeping its angle. Coordinates are printed to
 * the console along the way.
 */
package axl.actors;

import axl.actors.definition.MorphableActor;
import app.core.ClippedApplication;
import app.editor.DividerRow;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public class DragAndDropListener extends ActorInputListener {
	/**
	 * Transient, so the pressed state is never saved with the definition.
	 */
	transient boolean pressing = false;

	@Override
	public void createUI(Table bindToTable, Skin skin, SceneActor pActor, MorphableActor pMorphable) {
		super.createUI(bindToTable, skin, pActor, pMorphable);
		final DividerRow d = new DividerRow("Drag & Drop Settings", bindToTable, skin);

	}

	@Override
	public void exit(InputEvent event, float x, float y, int pointer, SceneActor toActor) {
		super.exit(event, x, y, pointer, toActor);
		// Leaving the actor ends the drag even while the pointer stays down.
		pressing = false;
	}

	@Override
	public boolean touchDown(InputEvent event, float x, float y, final int pointer, int button) {
		pressing = true;
		System.out.println("touchDown AT x:" + x + ",y:" + y);
		return true;
	}

	@Override
	public void touchDragged(InputEvent event, float x, float y, int pointer) {
		super.touchDragged(event, x, y, pointer);
		if (pressing && !ClippedApplication.warnIfNotLoaded) {
			System.out.println("LOKALNE x:" + x + ",y:" + y);
			Vector2 sVec = event.getListenerActor().localToStageCoordinates(new Vector2(x, y));
			System.out.println("STD AT " + sVec + "\n");
			if (event.getListenerActor().getBody() != null) {
				Body b = event.getListenerActor().getBody();
				// Only static and kinematic bodies are moved; dragging leaves a dynamic body to
				// the physics simulation.
				if (b.getType() != BodyDef.BodyType.DynamicBody) {
					// scl changes sVec in place, turning stage units into physics-world units
					// before setTransform.
					sVec.scl(event.getListenerActor().getStage().WORLD_TO_BOX);
					b.setTransform(sVec, b.getAngle());
				}
			} else
				event.getListenerActor().setPosition(sVec.x, sVec.y);
		}
	}

	@Override
	public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
		super.touchUp(event, x, y, pointer, button);
		System.out.println("touchUp AT x:" + x + ",y:" + y);
		pressing = false;
	}
}
