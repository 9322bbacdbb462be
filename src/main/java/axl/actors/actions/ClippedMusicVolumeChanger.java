/*
 * Fades all sound through SoundManager toward a target volume over a duration when run, finishing
 * in one call. The editor sets both values with sliders from 0 to 1 in 0.1 steps.
 */
package axl.actors.actions;

import axl.actors.SceneActor;
import axl.actors.definition.MorphableActor;
import app.editor.SliderField;
import axl.effects2.SoundManager;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public class ClippedMusicVolumeChanger extends ClippedAction {

	/**
	 * Both fields default to 1 until changed in the editor.
	 */
	private float targetVolume = 1;
	private float fadeDuration = 1;
	
	@Override
	public boolean act (float delta) {
		
		// The action returns true right after this call, so it doesn't wait for the fade to
		// finish.
		SoundManager.fadeOutAll(targetVolume, fadeDuration);
		return true;
	}

	@Override
	public void createUI(Table content, final Skin skin, final SceneActor sceneActor, final MorphableActor morphableActor) {
		super.createUI(content, skin, sceneActor, morphableActor);

		new SliderField(content, skin,"Target volume", 0, 1, 0.1f) {
			
			@Override
			public float getValue () {
				return targetVolume;
			}
			
			@Override
			public void onSetValue(float target)
			{
				super.onSetValue(target);
				targetVolume = target;
			}
		};
	
		new SliderField(content, skin,"Duration", 0, 1, 0.1f) {
			
			@Override
			public float getValue () {
				return fadeDuration;
			}
			
			@Override
			public void onSetValue(float target)
			{
				super.onSetValue(target);
				fadeDuration = target;
			}
		};
	
	}

	@Override
	public String getGroupName() {
		return "Audio";
	}

	

}
