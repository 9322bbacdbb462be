/*
 * A rondo ball with no behaviour beyond its base class: the contact and act overrides only defer
 * to the base. The nested runnable spawns one object from this ball's component and owner at a
 * stored position, offset by 0.1 on each axis.
 */
package gamelogic.rondo;

import axl.actors.ComponentActor;
import axl.actors.generators.sensors.ContactSensor;
import game.stages.BrushStage;
import axl.spawn.SensorBallActor;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;

public class BuildingBall extends _RondoBall {
	public BuildingBall() {
		super();
	}

	public BuildingBall(Fixture bodyFixture, Body body,ComponentActor pComponent, Integer ballType, BrushStage mStageSimulation) {
		super(bodyFixture, body, pComponent, ballType,mStageSimulation);
	}

	@Override
	public void actSensorable(float delta, BrushStage mStageSimulation) {
		super.actSensorable(delta, mStageSimulation);
		for (Object object : this.mSensorableBodiesInContact) {
		}
	}
	
	
	@Override
	public void onBeginContactSensorable(ContactSensor object, Contact contact,
		BrushStage mStageSimulation, Fixture fixtureSourceThis) {
		super.onBeginContactSensorable(object, contact, mStageSimulation,fixtureSourceThis);
	}

	@Override
	protected void onSleepChange(boolean sleeping) {
	}

	/**
	 * Captures the stage and a position when it is created. Running it spawns a new object through
	 * this ball's component, just beside that position.
	 */
	class RunnableBuildingBallBall implements Runnable {
		final BrushStage mSimulation;
		private final SensorBallActor contactWith;
		final float mPosX;
		final float mPosY;

		public RunnableBuildingBallBall(SensorBallActor sensorBallActor, float pPosX, float pPosY,
			BrushStage mStageSimulation) {
			this.mSimulation = mStageSimulation;
			this.contactWith = sensorBallActor;
			this.mPosX = pPosX;
			this.mPosY = pPosY;
		}

		@Override
		public void run() {
			pComponent.spawn(mOwner,mSimulation, mPosX + 0.1f, mPosY + 0.1f);
		}
	}
}
