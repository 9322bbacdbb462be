package axl.editor.io;

import axl.actors.SceneActor;
import axl.actors.definition.MorphableActor;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

/**
 * Something the editor shows as rows of a form: definitions and event listeners.
 */
public interface EditableDefinition {

	/**
	 * Adds the rows of the definition's own settings to table.
	 */
	void onCreateUI(Table table, Skin skin, boolean editable);

	/**
	 * Adds the rows that edit the definition in the context of an actor; source and morphable
	 * may be null.
	 */
	void createUI(Table target, Skin skin, SceneActor source, MorphableActor morphable);
}
