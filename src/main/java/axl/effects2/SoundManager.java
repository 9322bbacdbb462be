/*
 * Static audio control for one-shot sounds and background music. Sounds are played scaled by a
 * global volume and a mute factor. Music is tracked through playingMusic, with a per-track Scale
 * kept in musicStates. A track's volume is its scale times the mute factor times the global
 * volume. Fades are action sequences added to StageManager.loaderStage, so they advance only while
 * that stage acts.
 */
package axl.effects2;

import app.core.Scale;
import axl.actors.actions.ActionSequence;
import axl.actors.actions.ClippedAction;
import axl.actors.actions.ClippedRelativeAction;
import axl.actors.actions.TimedAction;
import axl.editor.io.DefinitionProject;
import axl.editor.io.SoundMaterial;
import game.stages.StageManager;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.ObjectMap;

public final class SoundManager implements Disposable
{
	public static boolean enabled = true;
	private static float volume = 1.0f;
	public static boolean muted = false;
	public static ObjectMap<Music,Scale> musicStates = new ObjectMap<Music, Scale>();
	public static Array<Music> playingMusic = new Array<Music>();

	public static float getVolume()
	{
		return volume;
	}
	public static long play(Sound sound, float volume, float pitch, float pan)
	{
		// Stays -1 when sound is disabled, so callers receive -1 instead of a sound id.
		long soundId = -1;
		if (enabled)
		{
			// The mute factor is 0 or 1, so a muted sound still starts, but at zero volume.
			float mute = getMuteFactor();

			soundId = sound.play(mute * volume * getVolume(),pitch,pan);
		}
		return soundId;
	}
	public static long playByName(String materialName, float volume, float pitch, float pan)
	{
		long sound = -1;
		// A material name that is not registered makes get return null, so nothing is played.
		SoundMaterial m = DefinitionProject.mMaterialInstancesSound.get(materialName,null);
		Sound s = m == null ? null : m.getSoundInstance();
		if (s!=null)
		{
			sound = play(s,volume,pitch,pan);
		}
		return sound;
	}
	public static String getSoundExtension(Application.ApplicationType p)
	{
		// Platforms not matched below fall back to mp3.
		String ret="mp3";
		switch (p)
		{
			case Android:
			case Desktop:
			{
				ret = "ogg";
			}break;

			case iOS:
			{
				ret="caf";
			}break;
		}
		return ret;
	}
	public static void fadeOutAll(float volume, float duration)
	{
		ActionSequence seq = new ActionSequence();
		ClippedRelativeAction fadeout = new ClippedRelativeAction()
		{
			final ObjectMap<Music,Float> startVolumes = new ObjectMap<Music,Float>();
			@Override
			protected final void begin()
			{
				// The amount stored per track is the drop still needed. For example, a track at
				// 0.8 with a target of 0.2 stores 0.6.
				for (Music a: playingMusic)
				{
					// Stored per track; updateRelative looks these up by the same track.
					startVolumes.put(a, a.getVolume()-volume);
				}
				super.begin();
			}

			@Override
			protected final void updateRelative(float percentComplete)
			{
				for (Music a: playingMusic)
				{
					float scale = musicStates.get(a).scale;
					// Tracks that started after the fade began have no stored amount and are left
					// alone.
					if (!startVolumes.containsKey(a)) continue;
					float vol = startVolumes.get(a);
					// The scaled drop is taken off the track's current scale. The result is
					// clamped to 0..1 and applied as scale times mute times global volume.
					scale -= vol*percentComplete;
					musicStates.get(a).scale = MathUtils.clamp(scale,0,1);
					float mute = getMuteFactor();

					a.setVolume(MathUtils.clamp(musicStates.get(a).scale * mute * getVolume(),0,1));
				}
			}
		};
		seq.addChildAction(fadeout);
		fadeout.setInterpolation(Interpolation.fade);
		fadeout.setDuration(duration);
		StageManager.loaderStage.addAction(seq);

	}
	public static void playMusic(final Music music, final float scale)
	{
		crossfadeMusic(music,scale,1,1);
	}
	public static void crossfadeMusic(final Music music, final float scale, float in, float out)
	{
		if (!enabled)
		{
			// do nothing
		}else if (muted)
		{
			// do nothing
		}else
		{
			// The first crossfade to a track creates its Scale entry. Later calls only overwrite
			// the target scale.
			if (!musicStates.containsKey(music)) {musicStates.put(music,new Scale(scale));}
			musicStates.get(music).scale=scale;

			ActionSequence seq = new ActionSequence();
			TimedAction fadeout = new TimedAction()
			{
				@Override
				protected final void update(float percentComplete)
				{
					for (Music a: playingMusic)
					{
						// Fades every playing track from its cachedScale toward 0. For example, a
						// cachedScale of 0.8 at half progress gives 0.4.
						musicStates.get(a).scale = musicStates.get(a).cachedScale-musicStates.get(a).cachedScale*percentComplete;
						float mute = getMuteFactor();
						a.setVolume(musicStates.get(a).scale * mute * getVolume());
					}
				}
			};
			TimedAction fadein = new TimedAction()
			{
				@Override
				protected final void update(float percentComplete)
				{
					for (Music a: playingMusic)
					{
						// At this point stopAllMusic has emptied playingMusic and only the new
						// track has been added, so this ramps that track from 0 up to scale.
						// Storing cachedScale lets a later crossfade fade it out from the right
						// level.
						musicStates.get(a).scale = scale*percentComplete;
						musicStates.get(a).cachedScale = scale;
						float mute = getMuteFactor();
						a.setVolume(musicStates.get(a).scale * mute * getVolume());
					}
				}
			};
			// The fade-out step is added only when music is playing at the moment of the call.
			if (SoundManager.playingMusic.size>0)
			{
				seq.addChildAction(fadeout);
			}
			seq.addChildAction(new ClippedAction()
			{
				@Override
				public final boolean act(float delta)
				{
					// Runs once, between the two fades. It stops the old tracks and starts the new
					// one silent, so the fade-in controls its level.
					stopAllMusic();

					music.setVolume(0);
					music.play();
					SoundManager.playingMusic.add(music);
					return true;
				}
			});
			seq.addChildAction(fadein);
			fadeout.setInterpolation(Interpolation.fade);
			fadein.setInterpolation(Interpolation.fade);
			fadeout.setDuration(out);
			fadein.setDuration(in);
			StageManager.loaderStage.addAction(seq);
		}
	}
	/**
	 * Called every frame: a track that has played to its end leaves playingMusic, so later fades
	 * and mute changes no longer touch it.
	 */
	public static void update()
	{
		// Walks the list backwards so that removeIndex cannot shift entries that are still to be
		// checked.
		for (int i = playingMusic.size - 1; i >= 0; i--)
		{
			if (!playingMusic.get(i).isPlaying() && !playingMusic.get(i).isLooping()) playingMusic.removeIndex(i);
		}
	}
	public static boolean isSoundDisabled()
	{
		// Always reports sound as enabled.
		return false;
	}
	public static void toggleMute()
	{
		muted=!muted;
		for (int i=0; i<playingMusic.size; i++)
		{
			Music a = playingMusic.get(i);
			float volume = 1;
			float mute = getMuteFactor();
			volume *= mute;
			volume *= SoundManager.volume;
			// Only tracks in playingMusic are updated. Sounds started through play keep their
			// current volume.
			a.setVolume(musicStates.get(playingMusic.get(i)).scale * volume);
		}
	}
	public static boolean isMuted()
	{
		return muted;
	}
	public static void stopAllMusic()
	{
		for (int i=0; i<playingMusic.size; i++)
		{
			Music a = playingMusic.get(i);
			a.stop();
		}
		// After this, fades only see tracks that are started later.
		playingMusic.clear();
	}
	static float getMuteFactor()
	{
		return muted? 0 : 1;
	}
	@Override
	public final void dispose()
	{
		playingMusic.clear();
		playingMusic.clear();
	}
}
