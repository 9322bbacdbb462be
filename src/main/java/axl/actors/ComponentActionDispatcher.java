/*
 * Forwards per-frame updates, drawing, load completion, contact and editor drag events from an
 * actor to the components stored in its ExplosionSaveable. Act and contact callbacks walk
 * mComponents and skip entries whose mLoaded is false, and act ticks mComponentMain first. Drawing
 * walks getAllComponentsRegistered instead and needs each entry to be both loaded and visible. The
 * dispatcher keeps no fields, so all the state it uses comes from the props passed in.
 */
package axl.actors;

import axl.actors.actions.ActorActionHandler;
import axl.actors.generators.sensors.ContactSensor;
import axl.editor.brushes._BrushItem;
import axl.editor.io.DefinitionComponent;
import axl.editor.io.ExplosionSaveable;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;
import game.stages.BrushStage;

/**
 * Base dispatcher for Components inside SceneActor.
 *
 */
public final class ComponentActionDispatcher implements ActorActionHandler {

	public ComponentActionDispatcher() {

	}

	@Override
	public final void doAct(float delta, ExplosionSaveable props, BrushStage stage, ComponentActor scene) {
		// A null save makes act a no-op.
		if (props != null) {
			if (props.mComponentMain.mLoaded) {
				props.mComponentMain.act(delta, scene, stage);
			}

			// mComponents may be null; the main component has still been ticked above.
			if (props.mComponents != null) {
				for (int i = 0, j = props.mComponents.size(); i < j; i++) {
					DefinitionComponent mTracked = props.mComponents.get(i);
					if (mTracked.mLoaded)
						mTracked.act(delta, scene, stage);
				}
			}
		}
	}

	@Override
	public final void doDraw(float delta, ShapeRenderer shape, Camera camera, ExplosionSaveable props) {
		if (props != null) {
			// The size is read once before the loop, while the list itself is fetched again
			// through getAllComponentsRegistered on each pass.
			for (int i = 0, j = props.getAllComponentsRegistered().size(); i < j; i++) {
				DefinitionComponent mTracked = props.getAllComponentsRegistered().get(i);
				if (mTracked.mLoaded && mTracked.visible) {
					mTracked.draw(delta, shape, camera);
				}
			}
		}
	}

	@Override
	public final void doNotifyComponentsOnLoadCompleteSceneFile(ExplosionSaveable props, BrushStage stage) {
		// Unlike act, load notification ignores mLoaded and does not check props for null. The
		// main component and every listed one receive the brush found under props.mBrushKey.
		props.mComponentMain.onPostLoadActor(stage, true, props, stage.getBrushes().get(props.mBrushKey), null);

		if (props.mComponents != null) {
			for (int i = 0, j = props.mComponents.size(); i < j; i++) {
				DefinitionComponent mTracked = props.mComponents.get(i);
				mTracked.onPostLoadActor(stage, true, props, stage.getBrushes().get(props.mBrushKey), null);
			}
		}
	}

	@Override
	public final void doOnBeginContact(ExplosionSaveable props, BrushStage stage, ContactSensor localSensor, Contact contact, Fixture otherfixture) {

		// Contact callbacks reach only mComponents, not mComponentMain, and expect both props and
		// mComponents to be non-null.
		for (int i = 0, j = props.mComponents.size(); i < j; i++) {
			DefinitionComponent mTracked = props.mComponents.get(i);
			if (mTracked.mLoaded) {
				mTracked.notifyBeginContactBox2D(localSensor, contact, stage, otherfixture);
			}
		}
	}

	@Override
	public final void doOnDragFromEditor(ExplosionSaveable props, float dx, float dy) {
		// Drag goes to every listed component, loaded or not.
		for (DefinitionComponent mTracked : props.mComponents) {
			mTracked.dragActorFromEditor(dx, dy, props);
		}
	}

	@Override
	public final void doOnEndContact(ExplosionSaveable props, BrushStage stage, Contact contact, Fixture otherfixture, ContactSensor localSensor) {

		for (int i = 0, j = props.mComponents.size(); i < j; i++) {
			DefinitionComponent mTracked = props.mComponents.get(i);
			if (mTracked.mLoaded) {
				mTracked.notifyEndContactBox2D(localSensor, contact, stage, otherfixture);
			}
		}

	}
}
