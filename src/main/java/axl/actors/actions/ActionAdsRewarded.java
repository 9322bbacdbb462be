/*
 * Loads a rewarded ad and uses the actor as the button that shows it. On each run with a non-empty
 * location, it calls onAdDismissed and then showInterstitialAt for that location, and records the
 * boolean result. When ads are enabled, the actor is made visible only if that result is true. In
 * that case a touch listener is attached that shows the rewarded ad, then hides the actor and
 * clears the flag. The editor picker lists only ad units of rewarded type.
 */
package axl.actors.actions;

import axl.actors.ActorInputListener;
import axl.actors.InputEvent;
import axl.actors.SceneActor;
import axl.actors.definition.MorphableActor;
import app.core.ClippedApplication;
import app.core.ProjectManager;
import app.editor.StringSelectField;
import axl.editor.io.AdUnit;
import axl.enums.ADS_TYPES;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;

public class ActionAdsRewarded extends ClippedAction
{

	/**
	 * When empty, act skips both ad calls, so with ads enabled the actor ends up hidden.
	 */
	String location = "";
	transient boolean hasRewarded = false;
	/**
	 * Remembers which actor already has the touch listener, so a later run on the same actor does
	 * not attach another one.
	 */
	transient SceneActor listenedActor = null;

	@Override
	public boolean act(float arg0)
	{
		// Cleared on every run, so a true result from an earlier run does not leave the actor
		// visible when the location is empty.
		hasRewarded = false;
		if (location != null && location.length() > 0)
		{
			ClippedApplication.instance.getScreen().getSettings().onAdDismissed(location);
			hasRewarded = ClippedApplication.instance.getScreen().getSettings().showInterstitialAt(location, true);
		}
		if (ClippedApplication.adsEnabled)
		{
			final SceneActor actor = getActor();
			// then we notify that user it can receive the reward
			actor.setVisible(hasRewarded);
			if (hasRewarded && listenedActor != actor)
			{
				// The listener is added once per actor, so repeated runs reuse it.
				listenedActor = actor;
				actor.addListener(new ActorInputListener()
				{
					@Override
					public final boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
					{
						super.touchDown(event, x, y, pointer, button);

						ClippedApplication.instance.getScreen().getSettings().showRewarded(location, true);

						actor.setVisible(false);
						// Resets the flag after a touch; the actor stays hidden until a later run
						// gets true from showInterstitialAt again.
						hasRewarded = false;
						return true;
					}
				});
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
		ObjectMap<String, AdUnit> bannermap = new ObjectMap<>();
		ProjectManager.currentProject.getLogic().getDeclaredAdUnits(bannermap);
		Array<String> items = new Array<String>();

		items.add("undefined");
		for (ObjectMap.Entry<String, AdUnit> str : bannermap.entries())
		{
			if (!items.contains(str.key, false) && str.value.getType() == ADS_TYPES.rewarded)
				items.add("" + str.key);
		}
		new StringSelectField(controlsTable, skin, "Locations ( Rewarded only )", items)
		{

			@Override
			public final String getValue()
			{
				return ActionAdsRewarded.this.location;
			}

			@Override
			public final void onSetValue(String value)
			{
				super.onSetValue(value);
				ActionAdsRewarded.this.location = value;
			}
		};
	}

}
