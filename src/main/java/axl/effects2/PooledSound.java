package axl.effects2;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Pool;

/** Wrapper class that extends Sound by adding support for pooling. */
public final class PooledSound implements Pool.Poolable
{
	/** pitch of sound, higher value means faster */
	public float pitch = 1f;

	/** volume of sound */
	public float volume = 1f;

	/**
	 * Playback position in seconds scaled by pitch, so a faster pitch reaches duration sooner.
	 */
	public float elapsed = 0;

	/** Duration of sound */
	public final float duration;

	/** Id of instance from Libgdx */
	private long soundId = -1;

	/** Reference to actual sound which is wrapped by the pooled sound */
	Sound sound = null;

	/** gain applied when pitch < 1 */
	private float pitchGain = 1;

	/** create wrapper for sound instances to be pooled, this adds information needed for pooling such as duration and time elapsed*/
	public PooledSound(Sound sound)
	{
		this.sound = sound;
		// Fixed loop length used for every wrapped sound, whatever the actual clip length.
		duration = 4.116f;
	}

	/** start sound at current pitch */
	public final void play()
	{
		soundId = sound.play();
		elapsed = 0;
		sound.setPitch(soundId,pitch);
		// pitchGain quiets low-pitched playback; master volume comes from SoundManager.
		sound.setVolume(soundId, volume * pitchGain * SoundManager.getVolume());
	}

	/** @return always false */
	public final boolean update(float delta)
	{
		boolean done = false;

		// progress this instance
		elapsed += delta*pitch;

		// update sound parameters
		sound.setPitch(soundId,pitch);
		sound.setVolume(soundId, volume * pitchGain * SoundManager.getVolume());

		// check if looping or finished
		if (soundId >= 0 && elapsed >= duration && !SoundManager.muted)
		{
			// sound has looped, rewind
			play();
		}
		return done;
	}

	/** clamps pitch between 0.5 and 2, lowers the gain below 1, then adds 0.6 */
	public final void setPitch(float pitch)
	{
		// Example: input 0.7 stores 1.3 with gain 0.3; input 2 stores 2.6 with gain 1. The offset
		// is added after the gain is computed.
		this.pitch = MathUtils.clamp(pitch,0.5f,2f);
		if (this.pitch < 1)
		{
			// Ranges from 0.1 at pitch 0.5 up to just under 0.6 near pitch 1.
			pitchGain = 0.1f + MathUtils.clamp(this.pitch-0.5f,0,1f);
		}else
		{
			pitchGain = 1;
		}
		this.pitch += 0.6f;
	}

	/** prepare instance for pooling */
	@Override
	public final void reset()
	{
		elapsed = 0;
		pitch = 0;
	}

}
