/*
 * Sends a screen-view analytics hit. act expands replacement keys in the configured screen name,
 * passes the result to trackScreen on the current screen's request object, and then reports itself
 * done, so the hit fires once per run. createUI adds an editor text field bound to screenName.
 */
package axl.actors.actions;

import axl.actors.SceneActor;
import axl.actors.definition.MorphableActor;
import app.core.ClippedApplication;
import app.core.ReplacementProcessor;
import app.editor.LabeledTextField;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public class ClippedActionAnalyticsTrackerSendViewGA extends ClippedAction
{
	String screenName;

	public ClippedActionAnalyticsTrackerSendViewGA()
	{
	}

	@Override
	public boolean act(float delta)
	{
		// Keys are replaced each time act runs, not when the name is edited, so the same stored
		// name can produce different tracked names.
		String _screenName = ReplacementProcessor.replaceKeys(screenName);
		ClippedApplication.instance.getScreen().getRequest().trackScreen(_screenName);

		return true;
	}

	@Override
	public void createUI(Table t, final Skin skin, SceneActor owner, MorphableActor definition)
	{
		super.createUI(t, skin, owner, definition);

		new LabeledTextField("Screen name", t, skin, false)
		{
			@Override
			protected String getValue()
			{
				return screenName;
			}

			@Override
			protected void onSetValue(String value)
			{
				super.onSetValue(value);
				screenName = value;
			}
		};

		ReplacementProcessor.createReplacementTable(skin);
	}

	@Override
	public String getGroupName()
	{
		return "Analytics";
	}

	@Override
	public void onCreateUI(final Table t, final Skin skin, boolean introState)
	{
		super.onCreateUI(t, skin, introState);
	}
}
