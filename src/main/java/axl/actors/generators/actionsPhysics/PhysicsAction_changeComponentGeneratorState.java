/*
 * Toggles generator state when a contact starts or finishes, gated by executeOnStartContact.
 * pointAtSelf switches this generator on the actor that owns the contact. pointAtActor switches
 * every GeneratorComponent registered on the resolved actor. pointAtContactResponse does nothing.
 * onFinishContactAction runs the same start logic, so a contact that both starts and finishes
 * toggles state twice.
 */
package axl.actors.generators.actionsPhysics;

import axl.actors.SceneActor;
import axl.actors.ComponentActor;
import axl.actors.generators.sensors.ContactSensor;
import axl.components.ComponentGeneratorPhysicsAction;
import axl.components.GeneratorComponent;
import app.core.JobPhysicsToDo;
import axl.editor.io.DefinitionComponent;
import game.stages.BrushStage;

import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public class PhysicsAction_changeComponentGeneratorState extends
		BasePhysicsAction implements PhysicsContactAction {

	public void act(GeneratorComponent generatorComponent, float delta,
			BrushStage mStage, ContactSensor va, ComponentActor mExecuteAtBody) {
	}

	@Override
	public void onStartContactAction(Body contactBody, BrushStage mStage, Contact contact,
			ComponentActor va, GeneratorComponent generatorComponent) {
		if (this.mLocalActionSettings.executeOnStartContact) {
			// pointAtContactResponse and any unknown type change nothing.
			switch (generatorComponent.mDestinationPoint.getType()) {
			case pointAtContactResponse:
				break;
			case pointAtSelf:
				// Only this generator is switched, with the actor passed in as its owner.
				generatorComponent.switchState(va, mStage);
				break;
			case pointAtActor:
				if (generatorComponent.mDestinationPoint.getActor(mStage) != null) {
					// Each registered GeneratorComponent of the target is switched and given the
					// target actor: an actor with two generators has both toggled by one contact.
					// No switch is made when the actor cannot be resolved.
					for (DefinitionComponent dc : generatorComponent.mDestinationPoint
							.getActor(mStage).mExplosionSaveable
							.getAllComponentsRegistered()) {
						if (dc instanceof GeneratorComponent) {
							((GeneratorComponent) dc)
									.switchState(
											generatorComponent.mDestinationPoint
													.getActor(mStage), mStage);
						}
					}
				}
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onFinishContactAction(ContactSensor va,  BrushStage mStage,
			GeneratorComponent generatorComponent, ComponentActor mExecuteAtBody) {
		// The finish reuses the start logic with the sensor's body and a null Contact, which the
		// start handler never reads; mExecuteAtBody becomes the actor argument.
		onStartContactAction(va.getBody(),mStage, null, mExecuteAtBody, generatorComponent);
	}

	@Override
	public void createUI(Table root, Skin skin, GeneratorComponent co,
			SceneActor ba) {
		super.createUI(root, skin, co, ba);
	}

	@Override
	public String toString() {
		return "Switch gen. State ";
	}

	@Override
	public void onKeyDownEditor(int keycode,  BrushStage mStage, ComponentGeneratorPhysicsAction co) {
	}
	
	@Override
	public boolean onJobExecute(JobPhysicsToDo jptd, BrushStage mStage) {
		return false;
	}

	@Override
	public void drawDebug(SceneActor actor, ShapeRenderer renderer,
			BrushStage mStage, ComponentGeneratorPhysicsAction co) {

	}

	@Override
	public void onTimeUpInGenerator(ComponentGeneratorPhysicsAction action,
			ContactSensor va, BrushStage mStage,
			ComponentActor mExecuteAtBody) {
	}

	@Override
	public void onRestartAction(BrushStage mStage, SceneActor va,
			GeneratorComponent generatorComponent) {
	}
}
