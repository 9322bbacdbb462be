/*
 * Opens the configured URI through libGDX's net module once and then finishes; an editor text
 * field labelled URL edits the string, which starts empty.
 */
package axl.actors.actions;

import axl.actors.SceneActor;
import axl.actors.definition.MorphableActor;
import app.editor.LabeledTextField;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public class ClippedActionOpenURI extends ClippedAction
{
	public String uri = "";

	@Override
	public boolean act(float delta)
	{
		// The string is passed as it is, with no key replacement.
		Gdx.net.openURI(uri);
		return true;
	}

	@Override
	public void createUI(Table t, Skin skin, SceneActor owner, MorphableActor definition)
	{
		super.createUI(t, skin, owner, definition);

		new LabeledTextField("URL", t, skin)
		{
			@Override
			protected String getValue()
			{
				return uri;
			}

			@Override
			protected void onSetValue(String value)
			{
				super.onSetValue(value);
				uri = value;
			}
		};
	}

	@Override
	public String getGroupName()
	{
		return "Network";
	}
}
