/*
 * A SensorBallActor with a no-argument constructor and a pass-through one, whose sleep-change hook
 * does nothing when the body sleeps or wakes.
 */
package zaltaro;

import axl.actors.ComponentActor;
import axl.spawn.SensorBallActor;
import game.stages.BrushStage;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Fixture;

public class DefaultBall extends SensorBallActor {
	
	public DefaultBall( ) {}
	
	public DefaultBall(Fixture fixture, Body body, ComponentActor parent, Integer userId, BrushStage context) {
		super(fixture, body, parent, userId, context);
	}
	
	@Override
	protected void onSleepChange(final boolean sleep) {
	}
}
