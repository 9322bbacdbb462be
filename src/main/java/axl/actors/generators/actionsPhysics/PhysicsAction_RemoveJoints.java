/*
 * Removes every joint from a chosen body when a contact starts and executeOnStartContact is set.
 * onStartContactAction picks the target from the destination point type and queues a
 * BODY_CLEAR_JOINTS job on box2dworld that carries this action and the body. When onJobExecute
 * later handles the job, it schedules each joint on that body for removal. The remaining callbacks
 * and the UI are empty.
 */
package axl.actors.generators.actionsPhysics;

import axl.actors.SceneActor;
import axl.actors.ComponentActor;
import axl.actors.generators.sensors.ContactSensor;
import axl.components.ComponentGeneratorPhysicsAction;
import axl.components.GeneratorComponent;
import app.core.JobPhysicsToDo;
import app.core.ProjectManager;
import app.utils.PointDef;
import game.stages.BrushStage;

import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.JointEdge;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Array;

public class PhysicsAction_RemoveJoints extends BasePhysicsAction implements
		PhysicsContactAction {

	/**
	 * This field is set by the most recent contact. The queued job reads the body stored in the job,
	 * so a newer contact before the job runs does not change which body is cleared.
	 */
	public transient SceneActor mExecuteAtBody;
	
	@Override
	public boolean onJobExecute(JobPhysicsToDo jptd, BrushStage mStage) {
		// Joints are read from the body stored in the job; a body with no joints just gives an
		// empty loop.
		Array<JointEdge> sz = jptd.bodyA.getJointList();

		ProjectManager.isDevelopmentMode();

		for (JointEdge j : sz) {
			mStage.box2dworld.scheduleJointRemoval(j.joint);
		}
		// Returns true whether or not any joint was found.
		return true;
	}
	
	public void act(GeneratorComponent generatorComponent, float delta,
			BrushStage mStage, ContactSensor va, ComponentActor mExecuteAtBody) {
	}

	@Override
	public void onStartContactAction(Body contactBody, BrushStage mStage,
			Contact contact, ComponentActor va,
			GeneratorComponent generatorComponent) {
		if (mLocalActionSettings.executeOnStartContact) {
			// The default target is the generator's own actor; pointAtContactResponse clears the
			// hitting body's joints.
			this.mExecuteAtBody = va;
			
			// generatorComponent and its mDestinationPoint are read without a null check, so both
			// must be set when executeOnStartContact is on.
			switch (generatorComponent.mDestinationPoint
					.getType()) {
			case pointAtContactResponse:
				break;
			case pointAtSelf:
				this.mExecuteAtBody = va;
				break;
			case pointAtActor:
				// If the actor cannot be resolved, the target stays va.
				if (generatorComponent.mDestinationPoint.getActor(mStage) != null)
					this.mExecuteAtBody = generatorComponent.mDestinationPoint
							.getActor(mStage);
				break;
			default:
				break;
			}

			// The job records this action and the BODY_CLEAR_JOINTS type; onJobExecute clears the
			// joints of its bodyA.
			JobPhysicsToDo jptd = new JobPhysicsToDo(this);
			jptd.type = JobPhysicsToDo.TYPES.BODY_CLEAR_JOINTS;
			// For pointAtContactResponse the contact body is used even though mExecuteAtBody still
			// holds va; every other type uses the actor chosen above.
			jptd.bodyA = generatorComponent.mDestinationPoint.getType() == PointDef.PointType.pointAtContactResponse ? contactBody : mExecuteAtBody.getBody();
			mStage.box2dworld.addJob(jptd);
		}
	}

	@Override
	public void onFinishContactAction(ContactSensor va, BrushStage mStage,
			GeneratorComponent generatorComponent, ComponentActor mExecuteAtBody) {
	}

	@Override
	public void createUI(Table root, Skin skin, GeneratorComponent co,
			SceneActor ba) {

	}

	@Override
	public String toString() {
		return "Clear body joints";
	}

	@Override
	public void onKeyDownEditor(int keycode, BrushStage mStage,
			ComponentGeneratorPhysicsAction co) {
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
