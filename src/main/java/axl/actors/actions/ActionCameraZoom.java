/*
 * Tweens the zoom of the stage's orthographic camera, starting from its value when the action
 * begins and ending at zoomTarget, over the TimedAction duration. The camera is updated on every
 * step.
 */
package axl.actors.actions;

import axl.actors.SceneActor;
import axl.actors.definition.MorphableActor;
import app.editor.SliderField;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public class ActionCameraZoom extends TimedAction
{
	private transient float zoomStart;

	private float zoomTarget;

	@Override
	protected void begin()
	{
		// Taking the starting zoom in begin rather than at creation means the tween starts from
		// whatever zoom the camera has when the action starts.
		zoomStart = ((OrthographicCamera) actor.getStage().getCamera()).zoom;
	}

	@Override
	public String getGroupName()
	{
		return "Camera";

	}

	@Override
	public void createUI(Table controlsTable, Skin skin, SceneActor actor, MorphableActor morphable)
	{
		super.createUI(controlsTable, skin, actor, morphable);
		new SliderField(controlsTable, skin, "Target zoom", .1f, 10f, .01f)
		{

			@Override
			public final float getValue()
			{
				return zoomTarget;
			}

			@Override
			public final void onSetValue(float value)
			{
				super.onSetValue(value);
				zoomTarget = value;
			}
		};
	}

	/**
	 * Returns zoomTarget, the same value as getZoom; setAlpha likewise writes zoomTarget.
	 */
	public float getAlpha()
	{
		return zoomTarget;
	}

	public float getZoom()
	{
		return zoomTarget;
	}

	@Override
	public void reset()
	{
		super.reset();
	}

	public void setAlpha(float alpha)
	{
		this.zoomTarget = alpha;
	}

	public void setZoom(float zoom)
	{
		this.zoomTarget = zoom;
	}

	@Override
	protected void update(float percent)
	{
		// Linear interpolation: with a start of 1, a target of 2 and percent .25, the result is
		// 1.25. Calling update on the camera afterwards applies the new zoom.
		float zoomNow = this.zoomStart + (zoomTarget - this.zoomStart) * percent;

		((OrthographicCamera) actor.getStage().getCamera()).zoom = zoomNow;
		((OrthographicCamera) actor.getStage().getCamera()).update();
	}

}
