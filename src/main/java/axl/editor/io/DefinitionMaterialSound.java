/*
 * Defines a sound material as an alias, a sound file source, a looping flag and a base volume. It
 * also holds a transient Sound instance that is set from outside through setSoundInst. The editor
 * panel toggles looping and offers a PLAY button. That button fetches the sound from the asset
 * registry by its path under the project's sfx data folder and plays it.
 */
package axl.editor.io;

import app.core.AssetRegistry;
import app.core.GameApplication;
import app.core.ProjectManager;
import app.editor.CheckBoxRow;
import app.editor.ClippedFileType;
import app.editor.DividerRow;
import app.editor.LabeledButton;
import axl.actors.SceneActor;
import axl.actors.definition.MorphableActor;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

public class DefinitionMaterialSound extends _SharedDefinition implements SoundMaterial
{
	public DefinitionFileSourceSound fileSource = new DefinitionFileSourceSound();

	public String materialAlias;

	/**
	 * Filled by setSoundInst and returned by getSoundInstance; nothing in this class loads it.
	 */
	public transient Sound soundInstance;

	public boolean isLooped = false;

	public float baseVolume = 1;

	public DefinitionMaterialSound()
	{
	}

	public DefinitionMaterialSound(String mPath)
	{
		super();
		this.materialAlias = mPath;
	}

	/**
	 * Builds no widgets for the scene actor.
	 */
	@Override
	public void createUI(Table t, Skin skin, SceneActor actorScene, MorphableActor actorModel)
	{
	}

	@Override
	public String getAlias()
	{
		return materialAlias;
	}

	@Override
	public DefinitionFileSourceSound getSoundFile()
	{
		return fileSource;
	}

	@Override
	public Sound getSoundInstance()
	{
		return soundInstance;
	}

	@Override
	public void onCreateUI(Table table, Skin skin, boolean editable)
	{
		super.onCreateUI(table, skin, editable);

		new DividerRow("Sound material settings", table, skin);

		new CheckBoxRow(table, skin, "isLooped?")
		{
			@Override
			public boolean getValue()
			{
				return isLooped;
			}

			@Override
			public void onSetValue(boolean b)
			{
				super.onSetValue(b);
				isLooped = b;
			}
		};

		new LabeledButton(table, skin, " ", "PLAY", new ChangeListener()
		{
			@Override
			public void changed(ChangeEvent event, Actor actor)
			{
				try
				{
					// The registry is only queried here, not asked to load, so the sound must
					// already be loaded for PLAY to have an effect.
					FileHandle file = ProjectManager.getDataFile(ClippedFileType.sfx).child(fileSource.getFilename());

					AssetRegistry manager = GameApplication.instance.assets;
					Sound s = manager.get(file.path(), Sound.class);
					System.out.println(fileSource.getFilename());
					s.play();
				}
				catch (Exception e)
				{
				}

			}
		});

	}

	@Override
	public void refresh()
	{

	}

	@Override
	public void setAlias(String alias)
	{
		this.materialAlias = alias;
	}

	@Override
	public void setSoundFile(DefinitionFileSourceSound assetDefinition)
	{
		fileSource = assetDefinition;
	}

	@Override
	public void setSoundInst(Sound loadSound)
	{
		soundInstance = loadSound;
	}

	@Override
	public String toString()
	{
		return materialAlias + " [" + fileSource + "]";
	}
}
