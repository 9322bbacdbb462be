package axl.editor.io;

/**
 * Marker type; the Gson set-up stores values of this type with their class.
 */
public interface SerializedItem {
}
