/*
 * Declares what a sound asset offers to the editor: its UUID and alias, its source file, the
 * loaded Sound instance, a refresh, and a method that adds its editor rows.
 */
package axl.editor.io;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

/**
 * A named, UUID-keyed sound asset: the sound counterpart of MaterialDefinition.
 */
public interface SoundMaterial {

	String getUUID();

	String getAlias();

	void setAlias(String alias);

	DefinitionFileSourceSound getSoundFile();

	void setSoundFile(DefinitionFileSourceSound assetDefinition);

	/**
	 * The loaded sound that goes with getSoundFile; setSoundInst replaces it.
	 */
	Sound getSoundInstance();

	void setSoundInst(Sound sound);

	void refresh();

	void onCreateUI(Table table, Skin skin, boolean editable);
}
