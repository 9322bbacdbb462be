package axl.actors.generators.sensors;

import axl.actors.EventSensorable;
import axl.actors.SceneActor;
import axl.enums.PHYSICS_EVENT_TYPE;
import axl.spawn.SensorBallActor;
import game.stages.BrushStage;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.Pools;

import java.util.HashMap;

public abstract class ContactSensor implements Disposable
{

	public int mContactsCount = 0;
	/**
	 * Transient and null until setBody; getBody() callers in contact handling assume it is set.
	 */
	private transient Body mBody; // hint: set their UserData to me

	/**
	 * Created only by setBody with a non-null body; before that the contact handlers would throw.
	 */
	public transient HashMap<ContactSensor, Array<Fixture>> contactFixtures;
	public transient Array<ContactSensor> mSensorableBodiesInContact; // all bodies in touch with this sensor

	public void actSensorable(float deltaTime, BrushStage stageSimulation){}

	@Override public void dispose()
	{
		if (mSensorableBodiesInContact != null)
		{
			// Removes this sensor from each partner's list so none of them keeps a reference to a
			// disposed sensor.
			for (ContactSensor b : mSensorableBodiesInContact)b.mSensorableBodiesInContact.removeValue(this,true); // notify others that I'm being removed
		}
		if (mSensorableBodiesInContact != null)mSensorableBodiesInContact.clear();
		if (contactFixtures      != null)contactFixtures.clear();
	}
	public Body getBody()
	{
		return mBody;
	}
	public boolean hasBody()
	{
		return mBody != null;
	}
	public boolean isInSensor()
	{
		return mSensorableBodiesInContact != null && mSensorableBodiesInContact.size > 0;
	}
	public void onBeginContactSensorable(ContactSensor contacted, Contact contact, BrushStage stageSimulation, Fixture tFixtureB)
	{
		// Pairs where both bodies carry a SensorBallActor are ignored, so balls never sense each
		// other.
		if (!contacted.equals(this) && // don't collide with themselves!
				!( this.getBody().getUserData() instanceof SensorBallActor && // skip when both bodies are sensor balls
						contacted.getBody().getUserData() instanceof SensorBallActor))
		{
			if (!contactFixtures.containsKey(contacted))contactFixtures.put(contacted, new Array<Fixture>());
			// Both fixtures are stored per contact, so one touching contact adds two entries to
			// the partner's array.
			contactFixtures.get(contacted).add(contact.getFixtureA()); // << both, since I don't know which one actually triggered the action
			contactFixtures.get(contacted).add(contact.getFixtureB());
			// Only the first contact with a partner adds it and fires onStartContact; further
			// fixture contacts with the same partner only add fixtures.
			if (!mSensorableBodiesInContact.contains(contacted, true))
			{// no onBeginContact if it's already colliding with this sensor
				mSensorableBodiesInContact.add(contacted);

				EventSensorable evt = Pools.obtain(EventSensorable.class);
				evt.setEventData(PHYSICS_EVENT_TYPE.onStartContact, this, contacted, contact, tFixtureB);
				// A SceneActor fires the event on itself; any other sensor fires it at the stage
				// root.
				if (this instanceof SceneActor)
				{
					((SceneActor) this).fire(evt);
				}
				else stageSimulation.getRoot().fire(evt); // Fire it in the stage

				// The event goes back to the pool right after firing, so listeners must not keep
				// it.
				Pools.free(evt);
			}
		}
	}
	public void onDestroyBody(BrushStage stageSimulation, boolean hiddenParent){}
	public void onEndContactSensorable(final ContactSensor contacted, Contact contact, BrushStage stageSimulation, Fixture tFixtureB)
	{
		if (!contacted.equals(this))
		{
			// Unlike begin, onEndContact fires on every ending fixture contact with a known
			// partner, not only the last.
			if (contactFixtures.containsKey(contacted))
			{
				contactFixtures.get(contacted).removeValue(contact.getFixtureA(), true);// << cannot know which fixture is triggering, so on both!
				contactFixtures.get(contacted).removeValue(contact.getFixtureB(), true);
				EventSensorable evt = Pools.obtain(EventSensorable.class);
				evt.setEventData(PHYSICS_EVENT_TYPE.onEndContact, this, contacted, contact, tFixtureB);
				if (this instanceof SceneActor)
				{
					((SceneActor) this).fire(evt);
				}
				else stageSimulation.getRoot().fire(evt); // Fire it in the stage
				Pools.free(evt);
			}
			// Each contact holds two entries, so one or none left means no contacts remain; the
			// partner is then dropped and isInSensor() can turn false.
			if (contactFixtures.get(contacted) == null || contactFixtures.get(contacted).size <= 1)
			{
				mSensorableBodiesInContact.removeValue(contacted, true);// << isInSensor() == mSensorableBodiesInContact.size > 0 !!!
				// The array stays in the map and is emptied instead of removed, so it can be
				// filled again on the next begin.
				if (contactFixtures != null && contactFixtures.get(contacted) != null)contactFixtures.get(contacted).clear();// <<< clear the internal array, it is reused
			}
		}
	}
	public void setBody(Body body)
	{
		this.mBody = body;
		if (body != null)
		{
			// A fresh list and map replace any earlier contact state whenever a body is attached;
			// a null body leaves the old ones in place.
			mSensorableBodiesInContact       = new Array<ContactSensor>();
			contactFixtures            = new HashMap<ContactSensor, Array<Fixture>>();
		}
	}

}
