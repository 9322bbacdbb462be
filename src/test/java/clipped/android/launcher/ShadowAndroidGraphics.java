package clipped.android.launcher;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric has no EGL: this answers yes to the OpenGL ES 2.0 check the libGDX backend makes
 * before it builds its view.
 */
@Implements(className = "com.badlogic.gdx.backends.android.AndroidGraphics", isInAndroidSdk = false)
public class ShadowAndroidGraphics {
	/**
	 * The name and parameters match the backend's checkGL20, so Robolectric calls this in its
	 * place.
	 */
	@Implementation
	protected boolean checkGL20() {
		return true;
	}
}
