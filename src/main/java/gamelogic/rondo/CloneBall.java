/*
 * A rondo ball that splits in two when it touches a DefaultBall. On contact it replaces its
 * on-remove tasks with a single clone task and schedules its own body removal. The task captures
 * the touched ball and this ball's position at contact time, then spawns two objects from the
 * touched ball's component.
 */
package gamelogic.rondo;

import axl.actors.ComponentActor;
import axl.actors.generators.sensors.ContactSensor;
import axl.spawn.SensorBallActor;
import game.stages.BrushStage;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.utils.Array;

import zaltaro.DefaultBall;

public class CloneBall extends _RondoBall {
	public CloneBall() {
		super();
	}

	public CloneBall(Fixture bodyFixture, Body body, ComponentActor pComponent, Integer ballType,
		BrushStage mStageSimulation) {
		super(bodyFixture, body, pComponent, ballType, mStageSimulation);
	}

	@Override
	public void onBeginContactSensorable(ContactSensor object, Contact contact,
		BrushStage mStageSimulation, Fixture fixtureSourceThis) {
		super.onBeginContactSensorable(object, contact, mStageSimulation, fixtureSourceThis);

		if (object instanceof DefaultBall) {
			if (mOnContactRunnableExecuteOnRemove == null) {
				mOnContactRunnableExecuteOnRemove = new Array<Runnable>();
			}
			// Clearing the list first keeps only one pending clone task, so several contacts
			// before removal do not stack up extra spawns.
			mOnContactRunnableExecuteOnRemove.clear();
			// mX and mY are captured now, so the spawn happens where the contact occurred, not
			// where the body is when it is removed.
			mOnContactRunnableExecuteOnRemove.add(new RunnableCloneBall((SensorBallActor) object, mX, mY,
				mStageSimulation));
			System.out.println("add runnable");
			mStageSimulation.box2dworld.scheduleBodyRemoval(getBody());
		}
	}

	@Override
	protected void onSleepChange(boolean sleeping) {
	}

	class RunnableCloneBall implements Runnable {
		final BrushStage mSimulation;
		private final SensorBallActor contactWith;
		final float mPosX;
		final float mPosY;

		public RunnableCloneBall(SensorBallActor sensorBallActor, float mX, float mY,
			BrushStage mStageSimulation) {
			this.mSimulation = mStageSimulation;
			this.contactWith = sensorBallActor;
			// Half the water radius is added to the stored position on each axis.
			this.mPosX = mX + (pComponent.config_waterRadius / 2);
			this.mPosY = mY + (pComponent.config_waterRadius / 2);
		}

		@Override
		public void run() {
			// The two spawns are offset 0.1 left and right and 5 and 6 up, so they never share the
			// same position.
			contactWith.pComponent.spawn(contactWith.mOwner, mSimulation, mPosX - 0.1f, mPosY + 5f);
			contactWith.pComponent.spawn(contactWith.mOwner, mSimulation, mPosX + 0.1f, mPosY +6f);
		}
	}
}
