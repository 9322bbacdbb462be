/*
 * Reacts to Spine animation events, and only events named play.sound do anything. For those it
 * builds a sound path under the project's sfx data folder from the event's string. Player builds
 * add the platform's sound extension, other builds add mp3. The sound plays only if the
 * AssetManager has already loaded it; nothing is loaded here, and when the application warns about
 * unloaded assets the editor shows a fatal error instead.
 */
package axl.spine;

import app.core.ClippedApplication;
import app.core.GameApplication;
import app.core.ProjectManager;
import app.editor.ClippedFileType;
import axl.effects2.SoundManager;
import game.stages.StageEditor;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.Event;

public final class SpineEventListener extends AnimationState.AnimationStateAdapter {

	@Override
	public final void complete(AnimationState.TrackEntry entry) {
		super.complete(entry);
	}

	@Override
	public final void end(AnimationState.TrackEntry entry) {
		super.end(entry);
	}

	@Override
	public final void event(AnimationState.TrackEntry entry, Event event) {
		super.event(entry, event);

		if(ClippedApplication.editorLogEnabled) {
			Gdx.app.debug("SPINE", "event spine:"+event+", track:"+entry.getTrackIndex()+" =>"+event.getString());
		}

		String path;
		// Events are told apart by the name in their event data; any other name falls to the empty
		// default.
		switch(event.getData().getName()) {
			case "play.sound":
				if(GameApplication.instance.playerBuild) {
					path = ProjectManager.getDataFile(ClippedFileType.sfx).child(event.getString()).path()+"."+SoundManager.getSoundExtension(Gdx.app.getType());
				} else {
					path = ProjectManager.getDataFile(ClippedFileType.sfx).child(event.getString()).path()+".mp3";
				}
				
				if(!GameApplication.instance.playerBuild && ClippedApplication.editorLogEnabled) {
					System.out.println("Event:"+event+","+event.getString());
				}

				// The manager is asked by exact path, so the sound must have been queued under
				// this same path, extension included.
				if(GameApplication.instance.assets.isLoaded(path, Sound.class)) {
					SoundManager.play(GameApplication.instance.assets.get(path, Sound.class), 1f, 1f, 0f);
				} else {
					if(GameApplication.warnIfNotLoaded) {
						StageEditor.instance.showFatalError("event spine ERROR:"+event.getString());
					}
				}
				break;
			
			default:
		}
	}
}
