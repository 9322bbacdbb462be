/*
 * Box2D contact listener that forwards begin and end contacts to ContactSensor objects stored as
 * body user data. An event is dispatched only when both bodies carry a ContactSensor that has a
 * body. Each side is then called with the other sensor and the other's fixture, so both record the
 * contact. The stage given to the constructor is passed to every sensor call.
 */
package axl.physics.box2d;

import axl.actors.generators.sensors.ContactSensor;
import game.stages.BrushStage;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.utils.Disposable;

public class WorldContactListener implements ContactListener, Disposable
{

	BrushStage mStageSimulation;

	public WorldContactListener(BrushStage mStageSimulation)
	{
		this.mStageSimulation = mStageSimulation;
	}

	@Override public void beginContact(Contact contact)
	{
		ContactSensor mSensorableA = null, mSensorableB = null;
		Body b1 = null, b2 = null;
		b1 = contact.getFixtureA().getBody();
		b2 = contact.getFixtureB().getBody();
		if (b1.getUserData() instanceof ContactSensor)mSensorableA = (ContactSensor) b1.getUserData();
		if (b2.getUserData() instanceof ContactSensor)mSensorableB = (ContactSensor) b2.getUserData();
		// A contact between a sensor and a body without a ContactSensor is ignored, as is one
		// where either sensor's body is not yet set.
		if (mSensorableA != null && mSensorableB != null &&
				mSensorableA.hasBody() && mSensorableB.hasBody())
		{
			// A receives B's fixture and B receives A's, so each sensor is told which fixture of
			// the other touched it.
			mSensorableA.onBeginContactSensorable(mSensorableB, contact, mStageSimulation, contact.getFixtureB());
			mSensorableB.onBeginContactSensorable(mSensorableA, contact, mStageSimulation, contact.getFixtureA());
		}
	}

	@Override
	public void dispose()
	{
		mStageSimulation = null;
	}

	@Override
	public void endContact(Contact contact)
	{
		Body b1 = null, b2 = null;
		// A null contact or fixture leaves that body null, so neither sensor is resolved and
		// nothing is dispatched.
		if (contact != null && contact.getFixtureA() != null)b1 = contact.getFixtureA().getBody();
		if (contact != null && contact.getFixtureB() != null)b2 = contact.getFixtureB().getBody();
		ContactSensor mSensorableA = null, mSensorableB = null;
		if (b1 != null)
		{
			if (b1.getUserData() instanceof ContactSensor)
			{
				mSensorableA = (ContactSensor) b1.getUserData();
			}
		}
		if (b2 != null)
		{
			if (b2.getUserData() instanceof ContactSensor)
			{
				mSensorableB = (ContactSensor) b2.getUserData();
			}
		}
		if (mSensorableA != null && mSensorableB != null &&
				mSensorableA.hasBody() && mSensorableB.hasBody())
		{
			mSensorableA.onEndContactSensorable(mSensorableB, contact, mStageSimulation, contact.getFixtureB());
			mSensorableB.onEndContactSensorable(mSensorableA, contact, mStageSimulation, contact.getFixtureA());
		}
	}

	@Override
	public void postSolve(Contact contact, ContactImpulse impulse)
	{
		Object A = contact.getFixtureA().getBody().getUserData();
		Object B = contact.getFixtureB().getBody().getUserData();
	}

	@Override
	public void preSolve(Contact contact, Manifold oldManifold){ }

}
