/*
 * Switches the looping music to a chosen file when run. The file name is resolved under the
 * project's music data folder, the Music is taken by path from the application's assets, and it is
 * crossfaded in at the set volume. The editor picks the file through a chooser listing that
 * folder, and sets the volume and both fade durations.
 */
package axl.actors.actions;

import axl.actors.SceneActor;
import axl.actors.definition.MorphableActor;
import app.core.GameApplication;
import app.core.ProjectManager;
import app.editor.CheckBoxRow;
import app.editor.ClippedFileType;
import app.editor.DividerRow;
import app.editor.SliderField;
import axl.editor.io.FileChooserDialog;
import axl.effects2.SoundManager;
import game.stages.StageEditor;
import app.ads.FileListProvider;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

public class ClippedPlayMusicAction extends ClippedAction {

	/** File name, WITHOUT data/ prepend */
	public String musicFileName;
	/**
	 * Volume passed to the crossfade; the slider keeps it in 0..1.
	 */
	public float v = 1;
	public float pt = 1;
	public float pn = 0;
	
	/**
	 * Fade durations default to 1 and are passed to the crossfade as out and in times.
	 */
	float fadeOutDur = 1;
	float fadeInDur = 1;
	boolean restartIfTheSame = true;

	@Override
	public boolean act (float delta) {
		//first we must get file handle
		FileHandle music = ProjectManager.getDataFile(ClippedFileType.mfx).child(musicFileName);
		
		//then the music as obj
		Music m = GameApplication.instance.assets.get(music.path(), Music.class);
		// Looping is set on every run, before the crossfade starts.
		m.setLooping(true);
		
		//and the volume param
		SoundManager.crossfadeMusic(m, v, fadeInDur, fadeOutDur);

		return true;
	}

	@Override
	public void createUI(Table content, final Skin skin, final SceneActor sceneActor, final MorphableActor morphableActor) {
		
		super.createUI(content, skin, sceneActor, morphableActor);
		TextButton btnFilePath = new TextButton("...", skin);
		btnFilePath.addListener(new ChangeListener() {

			@Override
			public void changed (ChangeEvent event, Actor actor) {
				FileListProvider flp = new FileListProvider() {

					@Override
					public void onFileChosen (FileHandle handle) {
						// Keeps only the file name, matching how act resolves it against the music
						// folder.
						musicFileName = handle.name();
					}

					@Override
					public FileHandle[] listFiles () {
						return ProjectManager.getDataFile(ClippedFileType.mfx).list();
					}
				};

				new FileChooserDialog(skin, flp, ClippedFileType.mfx).show(StageEditor.instance);
			}
		});

		content.add("Select music file").colspan(2);
		content.add(btnFilePath).width(40);
		content.row();

		// The label text is read once, when the UI is built.
		content.add(musicFileName).colspan(3);
		content.row();
		
		
		new DividerRow("Music settings", content, skin);
		new SliderField(content, skin, "set volume", 0, 1, 0.01f) {
			
			@Override
			public float getValue () {
				return ClippedPlayMusicAction.this.v;
			}
			
			@Override
			public void onSetValue (float target) {
				super.onSetValue(target);
				ClippedPlayMusicAction.this.v = target;
			}
		};
		new SliderField(content, skin, "fade in duration", 0, 1, 0.01f) {
			
			@Override
			public float getValue () {
				return fadeInDur;
			}
			
			@Override
			public void onSetValue (float target) {
				super.onSetValue(target);
				fadeInDur = target;
			}
		};
		
		new SliderField(content, skin, "fade out duration", 0, 1, 0.01f) {
			
			@Override
			public float getValue () {
				return fadeOutDur;
			}
			
			@Override
			public void onSetValue (float target) {
				super.onSetValue(target);
				fadeOutDur = target;
			}
		};
		
		new CheckBoxRow(content, skin, "Restart if already playing") {
			
			@Override
			public boolean getValue () {
				return restartIfTheSame;
			}
			
			@Override
			public void onSetValue (boolean newValue) {
				super.onSetValue(newValue);
				restartIfTheSame = newValue;
			}
		};
	}

	@Override
	public String getGroupName() {
		return "Audio";
	}


}
