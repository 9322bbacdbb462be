/*
 * Refers to a prefab actor by name or UUID within a scene file.
 */
package axl.editor.io;

public class DefinitionPrefabSource extends _SharedDefinition{
	public String prefabActorName ="";
	public String prefabActorUUID = null;
	public String prefabSceneFileName="";
	public boolean allow_modify = false;
}
