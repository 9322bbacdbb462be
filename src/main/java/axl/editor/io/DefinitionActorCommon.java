/*
 * Holds a single deprecated flag, receiveMagnetics, which defaults to false.
 */
package axl.editor.io;

public class DefinitionActorCommon {

public DefinitionActorCommon() {
}

@Deprecated public boolean receiveMagnetics = false;

}
