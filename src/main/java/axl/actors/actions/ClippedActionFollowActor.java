/*
 * Makes the owning actor chase another actor, chosen in the editor by UUID, on each axis every
 * frame. The target is looked up by UUID from the stage root and cached. Each axis then either
 * snaps to the target or closes part of the remaining gap, depending on its time-to-target value.
 */
package axl.actors.actions;

import axl.actors.SceneActor;
import axl.actors.definition.MorphableActor;
import app.editor.ActorSelectBox;
import app.editor.SliderField;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public class ClippedActionFollowActor extends ClippedAction
{
	String targetUUID;
	private transient SceneActor targetActor;

	/**
	 * A value of zero or below makes that axis snap straight to the target; the sliders only offer
	 * 0.01 to 2, so the zero default holds until the value is edited.
	 */
	protected float timeToTargetX = 0f; //the bigger, the slower it will reach the target
	protected float timeToTargetY = 0f;

	public ClippedActionFollowActor()
	{

	}

	@Override
	public boolean act(float delta)
	{
		// The lookup repeats every frame until the UUID resolves. After that, the cached actor is
		// used even if targetUUID changes later.
		if (targetActor == null && targetUUID != null)
		{
			targetActor = getActor().getStage().getRoot().findActorByUUID(targetUUID);
		}

		if (targetActor != null)
		{
			final float targetX = targetActor.getX();
			final float targetY = targetActor.getY();

			if (timeToTargetX > 0)
			{
				// Speed is the remaining gap divided by the time, so the motion eases in. Going
				// from x=0 toward 100 with time 0.5 and delta 0.016, the actor moves 200*0.016=3.2
				// this frame, and less next frame as the gap shrinks.
				final float deltaSpeedX = (targetX - getActor().getX()) / timeToTargetX;
				getActor().setX(getActor().getX() + deltaSpeedX * delta);
			}
			else getActor().setX(targetX);

			if (timeToTargetY > 0)
			{
				final float deltaSpeedY = (targetY - getActor().getY()) / timeToTargetY;
				getActor().setY(getActor().getY() + deltaSpeedY * delta);
			}
			else getActor().setY(targetY);
		}
		// Returning false keeps the action running every frame, so it never finishes on its own.
		return false;
	}

	@Override
	public void createUI(Table t, Skin skin, SceneActor owner, MorphableActor definition)
	{
		super.createUI(t, skin, owner, definition);
		owner.getStage();

		new ActorSelectBox(owner, t, skin)
		{
			@Override
			protected String getSelectedUUID()
			{
				return targetUUID;
			}

			@Override
			protected void setSelectedUUID(String value)
			{
				super.setSelectedUUID(value);
				targetUUID = value;
			}
		};

		new SliderField(t, skin, "Time to target X", 0.01f, 2f, 0.1f)
		{
			@Override
			public float getValue()
			{
				return timeToTargetX;
			}

			@Override
			public void onSetValue(float value)
			{
				super.onSetValue(value);
				timeToTargetX = value;
			}
		};

		new SliderField(t, skin, "Time to target Y", 0.01f, 2f, 0.1f)
		{
			@Override
			public float getValue()
			{
				return timeToTargetY;
			}

			@Override
			public void onSetValue(float value)
			{
				super.onSetValue(value);
				timeToTargetY = value;
			}
		};
	}

	@Override
	public String getGroupName()
	{
		return "Actor";
	}
}
