package app.core;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;

public abstract class ScreenApplication implements ApplicationListener {
	private Screen screen;

	/**
	 * Sets the current screen. {@link Screen#hide()} is called on any old
	 * screen, and {@link Screen#show()} is called on the new screen, if any.
	 * @param screen may be {@code null}
	 */
	public final void setScreen(Screen screen) {
		// The old screen is hidden before the new one is shown, so the two are never visible
		// together.
		if (this.screen != null) this.screen.hide();
		this.screen = screen;
		if (this.screen != null) {
			this.screen.show();
			// A newly shown screen gets the current window size at once instead of waiting for the
			// next resize event.
			this.screen.resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		}
	}

	/** @see ApplicationListener#dispose() */
	@Override
	public void dispose () {
		// dispose only hides the screen and does not dispose it. The screen's owner must release
		// its resources.
		if (screen != null) screen.hide();
	}

	/** @see ApplicationListener#pause() */
	@Override
	public void pause () {
		if (screen != null) screen.pause();
	}

	/** @see ApplicationListener#render() */
	@Override
	public void render () {
		if (screen != null) screen.render(Gdx.graphics.getDeltaTime());
	}

	/** @see ApplicationListener#resize(int, int) */
	@Override
	public void resize (int width, int height) {
		if (screen != null) screen.resize(width, height);
	}

	/** @see ApplicationListener#resume() */
	@Override
	public void resume () {
		if (screen != null) screen.resume();
	}
}
