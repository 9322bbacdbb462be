package axl.actors.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;

import app.ads.api.AdNetworkAdapter;
import app.core.Headless;
import axl.actors.InputEvent;
import axl.actors.SizedActor;
import clipped.desktop.DesktopServices;

public class ActionAdsRewardedTest {

	@Rule
	public Headless.Folder temporary = new Headless.Folder();

	/**
	 * The button shows while the ad network has a rewarded video ready for its location; a touch on
	 * it plays that video (the path that ends in the reward) and hides the button.
	 */
	@Test
	public void readyRewardShowsTheButtonAndItsTouchPlaysTheVideo() throws Exception {
		final List<String> calls = new ArrayList<String>();
		DesktopServices services = new DesktopServices();
		services.setAdNetwork((AdNetworkAdapter) Proxy.newProxyInstance(AdNetworkAdapter.class.getClassLoader(),
				new Class<?>[] { AdNetworkAdapter.class }, (proxy, method, args) -> {
					// Each call is recorded as its name and first argument, such as "showRewarded
					// bonus".
					calls.add(method.getName() + " " + args[0]);
					// A rewarded video is ready at every location, and showing it succeeds.
					return method.getReturnType() == boolean.class ? true : null;
				}));
		Headless.player(3).setScreen(services);
		SizedActor button = new SizedActor(null);
		ActionAdsRewarded action = new ActionAdsRewarded();
		action.location = "bonus";
		button.addAction(action);

		// A frame of zero time lets the action find the ready video and show the button without
		// playing it.
		button.act(0);
		assertTrue(button.isVisible());
		assertFalse(calls.contains("showRewarded bonus"));

		InputEvent touch = new InputEvent();
		touch.setType(InputEvent.Type.touchDown);
		button.fire(touch);
		// Only the last call is checked: the touch must end in showing the video for this action's
		// location.
		assertEquals("showRewarded bonus", calls.get(calls.size() - 1));
		assertFalse(button.isVisible());
	}
}
