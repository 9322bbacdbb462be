/*
 * Loads a banner ad at the chosen location each time the action runs, and sets whether it shows.
 * The editor UI fills a location picker from the project's declared ad units of banner type and
 * adds a visibility checkbox. Both controls write straight into the fields that act reads, so
 * whatever was picked last is used on the next run. When the project config has the removeads flag
 * set, the banner is always loaded hidden.
 */
package axl.actors.actions;

import axl.actors.SceneActor;
import axl.actors.definition.MorphableActor;
import app.core.ClippedApplication;
import app.core.ProjectManager;
import app.editor.CheckBoxRow;
import app.editor.StringSelectField;
import axl.editor.io.AdUnit;
import axl.enums.ADS_TYPES;
import axl.enums.IAP_CONSTANTS;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;

public class ActionAdsBanner extends ClippedAction
{
	private String locationName;
	/**
	 * Defaults to false, so an action whose checkbox was never touched loads the banner hidden.
	 */
	private boolean visible = false;

	@Override
	public boolean act(float arg0)
	{
		// The removeads flag is read with a default of false; when it is true, visible is ignored
		// and false is passed instead.
		if (ProjectManager.currentProject.getLogic().getConfig().getBool(IAP_CONSTANTS.removeads.toString(), false))
		{
			ClippedApplication.instance.getScreen().getSettings().loadAd(locationName, false);
		} else
		{
			ClippedApplication.instance.getScreen().getSettings().loadAd(locationName, visible);
		}
		// Returning true ends the action after this single load call.
		return true;
	}

	@Override
	public String getGroupName()
	{
		return "Ads";

	}

	@Override
	public void createUI(Table controlsTable, Skin skin, SceneActor actor, MorphableActor morphable)
	{
		super.createUI(controlsTable, skin, actor, morphable);
		ObjectMap<String, AdUnit> bannermap = new ObjectMap<>();
		ProjectManager.currentProject.getLogic().getDeclaredAdUnits(bannermap);
		Array<String> items = new Array<String>();
		// "undefined" is always the first choice; the contains check stops a declared key of the
		// same name from being listed twice.
		items.add("undefined");
		for (ObjectMap.Entry<String, AdUnit> str : bannermap.entries())
		{
			if (!items.contains(str.key, false) && str.value.getType() == ADS_TYPES.baner)
				items.add("" + str.key);
		}
		new StringSelectField(controlsTable, skin, "Locations", items)
		{

			@Override
			public final String getValue()
			{
				return ActionAdsBanner.this.locationName;
			}

			@Override
			public final void onSetValue(String value)
			{
				super.onSetValue(value);
				ActionAdsBanner.this.locationName = value;
			}
		};
		new CheckBoxRow(controlsTable, skin, "Visible (on to show,off to hide)")
		{

			@Override
			public final boolean getValue()
			{
				return ActionAdsBanner.this.visible;
			}

			@Override
			public final void onSetValue(boolean value)
			{
				super.onSetValue(value);
				ActionAdsBanner.this.visible = value;
			}
		};

	}

	@Override
	public String toString()
	{
		return super.toString() + "";
	}

}
