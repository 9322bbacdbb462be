/*
 * Drives the Android launcher activity through create, start and resume under Robolectric, with
 * the graphics shadow answering the GL check. It then checks that the game's screen holds this
 * launcher and that the resume reached the ad adapters.
 */
package clipped.android.launcher;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import app.core.GameApplication;
import clipped.android.ads.AdsContext;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class AndroidLauncherTest {
	@Test
	public void startHandsTheServicesToTheApplicationAndResumesTheAdapters() {
		AndroidLauncher launcher = Robolectric.buildActivity(AndroidLauncher.class).create().start().resume().get();

		GameApplication application = (GameApplication) launcher.getApplicationListener();
		// The screen is cast to the ads context, and assertSame requires its launcher field to be
		// this very activity instance.
		assertSame(launcher, ((AdsContext) application.getScreen()).launcher);
		// The resume reached the Adjust adapter: its SDK, not started with the placeholder token,
		// answers Adjust.onResume with this error.
		assertTrue(ShadowLog.getLogsForTag("Adjust").stream()
				.anyMatch(log -> log.msg.contains("not initialized")));
	}
}
