/*
 * Shows an interstitial ad at the chosen ID, but only on some runs, depending on a counter. The
 * counter is static, so every instance of this action shares it. With cutOffCfg 2, the first run
 * raises it to 1 and the second to 2; the third run shows the ad and resets it to 0. Nothing runs
 * when the removeads config flag is set. The editor UI sets the ad ID from all declared ad units,
 * the cacheIfNotLoaded flag and cutOffCfg.
 */
package axl.actors.actions;

import axl.actors.SceneActor;
import axl.actors.definition.MorphableActor;
import app.core.ClippedApplication;
import app.core.ProjectManager;
import app.editor.CheckBoxRow;
import app.editor.SliderField;
import app.editor.StringSelectField;
import axl.editor.io.AdUnit;
import axl.enums.IAP_CONSTANTS;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;

public class ActionAdsDisplay extends ClippedAction
{
	/**
	 * Shared by all instances and marked transient, so skipped runs count across every
	 * ActionAdsDisplay and the count is not stored with the action.
	 */
	public static transient int triesCount = 0;
	private String interestialAdID;
	@Deprecated
	public String bannermode = "banner_show";
	/**
	 * Set through the slider, from 0 to 5 in steps of 1. A value of 0 makes the comparison below
	 * true on every run.
	 */
	public int cutOffCfg = 0;
	boolean cacheIfNotLoaded = true;

	@Override
	public boolean act(float arg0)
	{
		if (!ProjectManager.currentProject.getLogic().getConfig().getBool(IAP_CONSTANTS.removeads.toString(), false))
		{
			if (triesCount >= cutOffCfg)
			{
				ClippedApplication.instance.getScreen().getSettings().showInterstitial(interestialAdID, cacheIfNotLoaded);
				triesCount = 0;
			} else
			{
				triesCount++;
				// On a skipped run, the ad ID is still passed to onAdEvent when cacheIfNotLoaded
				// is on.
				if (cacheIfNotLoaded)
				{
					ClippedApplication.instance.getScreen().getSettings().onAdEvent(interestialAdID);
				}
			}
		}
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
		ObjectMap<String, AdUnit> interestialmap = new ObjectMap<>();
		ProjectManager.currentProject.getLogic().getDeclaredAdUnits(interestialmap);
		Array<String> items = new Array<String>();

		items.add("undefined");
		// Unlike the banner and rewarded actions, no ad type filter is applied here, so every
		// declared unit is offered.
		for (ObjectMap.Entry<String, AdUnit> str : interestialmap.entries())
		{
			if (!items.contains(str.key, false))
				items.add("" + str.key);
		}
		new StringSelectField(controlsTable, skin, "Locations", items)
		{

			@Override
			public final String getValue()
			{
				return ActionAdsDisplay.this.interestialAdID;
			}

			@Override
			public final void onSetValue(String value)
			{
				super.onSetValue(value);
				ActionAdsDisplay.this.interestialAdID = value;
			}
		};
		new CheckBoxRow(controlsTable, skin, "cacheIfNotLoaded ")
		{

			@Override
			public final boolean getValue()
			{
				return ActionAdsDisplay.this.cacheIfNotLoaded;
			}

			@Override
			public final void onSetValue(boolean value)
			{
				super.onSetValue(value);
				ActionAdsDisplay.this.cacheIfNotLoaded = value;
			}
		};
		new SliderField(controlsTable, skin, "Run every x times ( 0 to launch every time )", 0, 5f, 1f)
		{

			@Override
			public final float getValue()
			{
				return cutOffCfg;
			}

			@Override
			public final void onSetValue(float value)
			{
				super.onSetValue(value);
				// The cast truncates the slider value toward zero.
				ActionAdsDisplay.this.cutOffCfg = (int) value;
			}
		};

	}

	@Override
	public String toString()
	{
		return super.toString() + "Interestial";
	}
}
