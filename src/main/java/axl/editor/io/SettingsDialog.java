package axl.editor.io;

import com.badlogic.gdx.utils.Array;

/**
 * A list of UUIDs, base of DefinitionUUIDList.
 */
public class SettingsDialog extends _SharedDefinition {

	/**
	 * A plain ordered list; duplicates are kept as added.
	 */
	public Array<String> uuids = new Array<String>();
}
