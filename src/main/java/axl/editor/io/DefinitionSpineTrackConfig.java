/*
 * Holds the settings for one track entry: the animation name, playback speed, start delay and a
 * loop flag. By default the speed is 1, with no delay and no looping.
 */
package axl.editor.io;

/**
 * One animation queued on a Spine AnimationState track.
 */
public class DefinitionSpineTrackConfig {

	/**
	 * The only public field; it is left null until set.
	 */
	public String animation;
	/**
	 * Starts at 1, which is normal speed.
	 */
	private float timeScale = 1f;
	private float delay;
	private boolean loop;

	public String getAnimation() {
		return animation;
	}

	public void setAnimation(String animation) {
		this.animation = animation;
	}

	public float getTimeScale() {
		return timeScale;
	}

	public void setTimeScale(float timeScale) {
		this.timeScale = timeScale;
	}

	public float getDelay() {
		return delay;
	}

	public void setDelay(float delay) {
		this.delay = delay;
	}

	public boolean getLoop() {
		return loop;
	}

	public void setLoop(boolean loop) {
		this.loop = loop;
	}
}
