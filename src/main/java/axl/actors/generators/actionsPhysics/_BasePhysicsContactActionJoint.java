/*
 * Creates physics joints from queued jobs, up to maxJoints per restart, and maps each sensor actor
 * to the joint made for it. onJobExecute finds a SensorBallActor on either body of the job and
 * skips it if that ball already has a joint. Otherwise, while under the cap, it creates the job's
 * jointDef in the world and records it. onRestartAction clears the count and the map; the contact
 * callbacks here do nothing.
 */
package axl.actors.generators.actionsPhysics;

import axl.actors.SceneActor;
import axl.actors.ComponentActor;
import axl.actors.generators.sensors.ContactSensor;
import axl.components.ComponentGeneratorPhysicsAction;
import axl.components.GeneratorComponent;
import app.core.JobPhysicsToDo;
import app.editor.SliderField;
import axl.spawn.SensorBallActor;
import game.stages.BrushStage;

import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Joint;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import java.util.HashMap;

public class _BasePhysicsContactActionJoint extends BasePhysicsAction implements
		PhysicsContactAction {
	/**
	 * Joint per sensor actor; a later joint for the same sensor replaces the earlier entry.
	 * Cleared on restart.
	 */
	transient HashMap<ContactSensor, Joint> mJoints;

	/**
	 * Cap on joints counted per restart; the slider allows -1 to 20, and any negative value
	 * removes the cap.
	 */
	private int maxJoints = 5;

	/**
	 * Joints counted since the last restart; only joints stored in mJoints add to it.
	 */
	private transient int mAlreadyCreated = 0;

	public _BasePhysicsContactActionJoint() {
		this.mJoints = new HashMap<ContactSensor, Joint>();
	}


	public void act(GeneratorComponent generatorComponent, float delta,
			BrushStage mStage, ContactSensor va, ComponentActor mExecuteAtBody) {
	}

	@Override
	public void onStartContactAction(Body contactBody, BrushStage mStage,
			Contact contact, ComponentActor va,
			GeneratorComponent generatorComponent) {
	}

	@Override
	public void onFinishContactAction(ContactSensor va,
			BrushStage mStage, GeneratorComponent generatorComponent, ComponentActor mExecuteAtBody) {

	}

	@Override
	public void createUI(Table root, Skin skin, GeneratorComponent co,
			SceneActor ba) {
		new SliderField(root, skin, "Max Joints", -1, 20, 1) {
			@Override
			public float getValue() {
				return maxJoints;
			}

			@Override
			public void onSetValue(float value) {
				super.onSetValue(value);
				maxJoints = (int) value;
			}
		};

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
	public boolean onJobExecute(JobPhysicsToDo jptd, BrushStage mStage) {

		ContactSensor v0 = null;

		SensorBallActor s0 = null;
		// If both bodies carry a SensorBallActor, the one on bodyB is checked.
		if (jptd.bodyA.getUserData() instanceof SensorBallActor) {
			v0 = (SensorBallActor) jptd.bodyA.getUserData();
			s0 = (SensorBallActor) v0;
		}

		if (jptd.bodyB.getUserData() instanceof SensorBallActor) {
			v0 = (SensorBallActor) jptd.bodyB.getUserData();
			s0 = (SensorBallActor) v0;
		}

		// A sensor ball that already has any joint gets no new one.
		if (s0 != null && s0.getBody().getJointList().size > 0) {
			// do nothing
		} else {

			// Example: with maxJoints 5 and mAlreadyCreated 5 nothing is created, while with
			// maxJoints -1 a joint is always created.
			if ((mAlreadyCreated < maxJoints || maxJoints < 0)) {
				Joint joint = mStage.box2dworld.world.createJoint(jptd.jointDef);

				// When both bodies are sensors the joint is stored under bodyA's. If neither user
				// data is a ContactSensor, the joint is still created but neither stored nor
				// counted.
				if (jptd.bodyA.getUserData() instanceof ContactSensor) {
					this.mJoints.put((ContactSensor) jptd.bodyA.getUserData(),
							joint);
					mAlreadyCreated++;
				} else if (jptd.bodyB.getUserData() instanceof ContactSensor) {
					this.mJoints.put((ContactSensor) jptd.bodyB.getUserData(),
							joint);
					mAlreadyCreated++;
				}
			}
		}

		// Returns true whether or not a joint was created.
		return true;
	}

	@Override
	public void onRestartAction(BrushStage mStage, SceneActor va,
			GeneratorComponent generatorComponent) {
		// Only the count and the map are reset; joints already in the world are not destroyed
		// here.
		this.mAlreadyCreated = 0;
		mJoints.clear();
	}

	@Override
	public void onTimeUpInGenerator(ComponentGeneratorPhysicsAction action,
			ContactSensor va, BrushStage mStage,
			ComponentActor mExecuteAtBody) {
	}
}
