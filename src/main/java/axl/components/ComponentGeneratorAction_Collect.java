/*
 * A physics action shown as "Collect". When a contact starts and its settings enable start-contact
 * execution, it queues the collected actor's body for removal from the Box2D world. Every other
 * hook (restart, per-frame act, finish contact, timeout, debug drawing, editor keys and UI) is
 * empty, and onJobExecute reports false.
 */
package axl.components;

import axl.actors.SceneActor;
import axl.actors.ComponentActor;
import axl.actors.generators.actionsPhysics.BasePhysicsAction;
import axl.actors.generators.actionsPhysics.PhysicsContactAction;
import axl.actors.generators.sensors.ContactSensor;
import app.core.JobPhysicsToDo;
import game.stages.BrushStage;

import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public class ComponentGeneratorAction_Collect extends BasePhysicsAction implements PhysicsContactAction
{

	@Override
	public void onRestartAction(BrushStage stg, SceneActor collectedStart,
			GeneratorComponent usedGenerator) {
		
	}

	@Override
	public void onStartContactAction(Body contactedBody, BrushStage stage,
			Contact contact, ComponentActor collectedStart,
			GeneratorComponent usedGenerator) {
		
		if(mLocalActionSettings.executeOnStartContact)
		{
			// The body is queued on the world instead of being destroyed here; the body removed is
			// collectedStart's, not contactedBody.
			stage.box2dworld.scheduleBodyRemoval(collectedStart.getBody());
		}
		
	}

	public void act(GeneratorComponent usedGenerator, float dt,
			BrushStage stage, ContactSensor sensor, ComponentActor collectedStart) 
	{
		
	}

	@Override
	public void onFinishContactAction(ContactSensor sensor, BrushStage stg, GeneratorComponent usedGenerator, ComponentActor collectedStart) {
		
	}

	@Override
	public void onTimeUpInGenerator(ComponentGeneratorPhysicsAction action, ContactSensor sensor, BrushStage stg, ComponentActor collectedStart) {
		
	}

	@Override
	public void drawDebug(SceneActor owner, ShapeRenderer shapeRenderer,
			BrushStage stg, ComponentGeneratorPhysicsAction genericAction) {
		
	}

	@Override
	public void onKeyDownEditor(int keycode, BrushStage stage,
			ComponentGeneratorPhysicsAction genericAction) {
		
	}

	@Override
	public void createUI(Table genericTb, Skin skin,
			GeneratorComponent usedGenerator, SceneActor collectedStart) {
		
	}

	@Override
	public String toString() {
		return "Collect";
	}
	
	@Override
	public boolean onJobExecute(JobPhysicsToDo jptd, BrushStage stage) {
		// No scheduled physics job is handled by this action.
		return false;
	}

}
