/*
 * Maps string keys to action-list definitions within one shared definition.
 */
package axl.editor.io;

import com.badlogic.gdx.utils.ObjectMap;

public class DefinitionGameEventActionListMap extends _SharedDefinition
{
	public ObjectMap<String, DefinitionActionsList> eventDataMap = new ObjectMap<>();

}
