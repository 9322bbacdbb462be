/*
 * Pushes a body with a fixed linear impulse when a contact starts and executeOnStartContact is
 * set. The generator's destination point picks the target: the contacting body, the generator
 * actor's own body, or a resolved actor's body. The impulse is applied at the target's world
 * centre. Two sliders edit the impulse and drawDebug draws its direction; the other callbacks do
 * nothing.
 */
package axl.actors.generators.actionsPhysics;

import axl.actors.SceneActor;
import axl.actors.ComponentActor;
import axl.actors.generators.sensors.ContactSensor;
import axl.components.ComponentGeneratorPhysicsAction;
import axl.components.GeneratorComponent;
import app.core.JobPhysicsToDo;
import app.editor.SliderField;
import game.stages.BrushStage;
import app.utils.HudRenderer;

import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public class PhysicsAction_LinearImpulse extends BasePhysicsAction implements
		PhysicsContactAction {

	/**
	 * Edited in place by the two sliders, each component from -4 to 4 in steps of 0.01; the same
	 * instance goes to applyLinearImpulse and drawDirection.
	 */
	Vector2 impulse = new Vector2();

	transient Body lastExecuted;

	@Override
	public void onTimeUpInGenerator(ComponentGeneratorPhysicsAction action,
			ContactSensor va, BrushStage mStage,
			ComponentActor mExecuteAtBody) {
	}
	
	public void act(GeneratorComponent generatorComponent, float delta,
			BrushStage mStage, ContactSensor va, ComponentActor mExecuteAtBody) {
	}

	@Override
	public void onStartContactAction(Body contactBody, BrushStage mStage,
			Contact contact, ComponentActor va,
			GeneratorComponent generatorComponent) {
		// Only contact starts apply an impulse; the finish, time-up and restart callbacks are
		// empty.
		if (this.mLocalActionSettings.executeOnStartContact) {

			Body apply = null;
			// Without a generator component or a destination point, apply stays null and no
			// impulse is given.
			if (generatorComponent != null
					&& generatorComponent.mDestinationPoint != null) {
				switch (generatorComponent.mDestinationPoint.getType()) {
				// The body that made contact receives the impulse.
				case pointAtContactResponse:
					apply = contactBody;
					break;
				case pointAtSelf:
					// The body of the actor that owns the generator receives the impulse.
					apply = va.getBody();
					break;
				case pointAtActor:
					// The destination actor is resolved on this stage; if it is missing, apply
					// stays null.
					if (generatorComponent.mDestinationPoint
							.getActor(mStage) != null)
						apply = generatorComponent.mDestinationPoint
								.getActor(mStage).getBody();
					break;
				// Any other point type leaves apply null.
				default:
					break;
				}
			}

			if (apply != null) {
				{
					// The point passed is the target body's world centre, so the impulse adds no
					// torque to the target.
					apply.applyLinearImpulse(impulse,
							apply.getWorldCenter(), true);
				}
			}

		}
	}

	@Override
	public void onFinishContactAction(ContactSensor va, BrushStage mStage,
			GeneratorComponent generatorComponent, ComponentActor mExecuteAtBody) {
	}

	@Override
	public void createUI(Table root, Skin skin, GeneratorComponent co, SceneActor ba) {
		// The base UI is added first, then the two impulse sliders.
		super.createUI(root, skin, co, ba);
		new SliderField(root, skin, "Impulse X", -4, 4, 0.01f) {
			@Override
			public float getValue() {
				return impulse.x;
			}

			@Override
			public void onSetValue(float value) {
				super.onSetValue(value);
				impulse.x = value;
			}
		};
		new SliderField(root, skin, "Impulse Y", -4, 4, 0.01f) {
			@Override
			public float getValue() {
				return impulse.y;
			}

			@Override
			public void onSetValue(float value) {
				super.onSetValue(value);
				impulse.y = value;
			}
		};
	}

	@Override
	public boolean onJobExecute(JobPhysicsToDo requestData, BrushStage mStage) {
		return false;
	}

	@Override
	public String toString() {
		return "Linear Impulse (cent)";
	}

	@Override
	public void onKeyDownEditor(int keycode, BrushStage mStage,
			ComponentGeneratorPhysicsAction co) {
	}

	@Override
	public void drawDebug(SceneActor actor, ShapeRenderer renderer,
			BrushStage mStage, ComponentGeneratorPhysicsAction co) {
		// Draws the impulse vector's direction relative to the actor.
		HudRenderer.drawDirection(impulse, mStage, actor);
	}

	@Override
	public void onRestartAction(BrushStage mStage, SceneActor va,
			GeneratorComponent generatorComponent) {

	}

}
