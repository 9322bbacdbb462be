/*
 * Changes chosen Box2D body settings of the owning actor in one step. Each setting is a pair of
 * fields, the value and an Applied flag, and act writes a value to the body only when its flag is
 * set, leaving the other settings as they were. The editor builds one two-checkbox row per pair:
 * the primary box edits the value and the secondary box edits the flag.
 */
package axl.actors.actions;

import axl.actors.SceneActor;
import axl.actors.definition.MorphableActor;
import app.editor.DualCheckBoxRow;

import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public class ClippedActionBodyChange extends ClippedAction
{
	/**
	 * For example, active=false with activeApplied=true and every other flag false makes act call
	 * only setActive(false).
	 */
	private boolean active;
	private boolean activeApplied;

	private boolean allowSleep;
	private boolean allowSleepApplied;

	private boolean fixedRotation;
	private boolean fixedRotationApplied;

	private boolean bullet;
	private boolean bulletApplied;

	private boolean sensor;
	private boolean sensorApplied;

	/**
	 * Written to the body only when typeApplied is set.
	 */
	private BodyDef.BodyType bodyType;
	private boolean typeApplied;

	@Override
	public boolean act(float delta)
	{
		// With no body, nothing changes, but the action still reports itself finished.
		if (getActor().getBody() != null)
		{
			if (activeApplied) getActor().getBody().setActive(active);
			if (allowSleepApplied) getActor().getBody().setSleepingAllowed(allowSleep);
			if (typeApplied) getActor().getBody().setType(bodyType);
			if (bulletApplied) getActor().getBody().setBullet(bullet);
			if (fixedRotationApplied) getActor().getBody().setFixedRotation(fixedRotation);
			// Sensor is a fixture property rather than a body one, so the value is copied onto
			// every fixture the body holds at that moment.
			if (sensorApplied) for (Fixture fixture : getActor().getBody().getFixtureList())
				fixture.setSensor(sensor);
		}
		return true;
	}

	@Override
	public void createUI(Table t, Skin skin, SceneActor owner, MorphableActor definition)
	{
		super.createUI(t, skin, owner, definition);
		// Each row's getters read these fields, so the checkboxes show the stored state. Its
		// setters write the fields back after the base update.
		new DualCheckBoxRow(t, skin, "Active")
		{
			@Override
			public void setPrimary(boolean b)
			{
				super.setPrimary(b);
				active = b;
			}

			@Override
			public boolean isPrimary()
			{
				return active;
			}

			@Override
			public void setSecondary(boolean b)
			{
				super.setSecondary(b);
				activeApplied = b;
			}

			@Override
			public boolean isSecondary()
			{
				// The base result is discarded, so the row always reflects the stored flag.
				super.isSecondary();
				return activeApplied;
			}
		};

		new DualCheckBoxRow(t, skin, "Allow sleep")
		{
			@Override
			public void setPrimary(boolean b)
			{
				super.setPrimary(b);
				allowSleep = b;
			}

			@Override
			public boolean isPrimary()
			{
				return allowSleep;
			}

			@Override
			public void setSecondary(boolean b)
			{
				super.setSecondary(b);
				allowSleepApplied = b;
			}

			@Override
			public boolean isSecondary()
			{
				super.isSecondary();
				return allowSleepApplied;
			}
		};

		new DualCheckBoxRow(t, skin, "Bullet")
		{
			@Override
			public void setPrimary(boolean b)
			{
				super.setPrimary(b);
				bullet = b;
			}

			@Override
			public boolean isPrimary()
			{
				return bullet;
			}

			@Override
			public void setSecondary(boolean b)
			{
				super.setSecondary(b);
				bulletApplied = b;
			}

			@Override
			public boolean isSecondary()
			{
				super.isSecondary();
				return bulletApplied;
			}
		};

		new DualCheckBoxRow(t, skin, "Fixed rotation")
		{
			@Override
			public void setPrimary(boolean b)
			{
				super.setPrimary(b);
				fixedRotation = b;
			}

			@Override
			public boolean isPrimary()
			{
				return fixedRotation;
			}

			@Override
			public void setSecondary(boolean b)
			{
				super.setSecondary(b);
				fixedRotationApplied = b;
			}

			@Override
			public boolean isSecondary()
			{
				super.isSecondary();
				return fixedRotationApplied;
			}
		};

		new DualCheckBoxRow(t, skin, "Sensor")
		{
			@Override
			public void setPrimary(boolean b)
			{
				super.setPrimary(b);
				sensor = b;
			}

			@Override
			public boolean isPrimary()
			{
				return sensor;
			}

			@Override
			public void setSecondary(boolean b)
			{
				super.setSecondary(b);
				sensorApplied = b;
			}

			@Override
			public boolean isSecondary()
			{
				super.isSecondary();
				return sensorApplied;
			}
		};

		//TODO type
	}

	@Override
	public String getGroupName()
	{
		return "Physics";
	}
}
