package axl.editor.io;

import axl.actors.SceneActor;
import axl.actors.definition.MorphableActor;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import java.util.UUID;

/**
 * Base of the definitions the editor saves (Kryo and Gson): each has a UUID and builds its own
 * editor rows. The UI methods add nothing here; subclasses add their rows after calling super.
 */
public class _SharedDefinition implements EditableDefinition {

	private String uuid;

	public _SharedDefinition() {
		// Every new instance gets a fresh UUID; setUUID or loaded data replaces it with the saved
		// one.
		onCreateUUID();
	}

	/**
	 * Gives the definition a new random UUID.
	 */
	public void onCreateUUID() {
		// Calling this again gives a new identity, so references to the old UUID stop matching.
		uuid = UUID.randomUUID().toString();
	}

	public String getUUID() {
		return uuid;
	}

	public void setUUID(String uuid) {
		this.uuid = uuid;
	}

	@Override
	public void onCreateUI(Table table, Skin skin, boolean editable) {
	}

	@Override
	public void createUI(Table target, Skin skin, SceneActor source, MorphableActor morphable) {
	}

	public void dispose() {
	}

	@Override
	public String toString() {
		// Lists that show definitions by toString show their UUID.
		return uuid;
	}
}
