package axl.editor.io;

/**
 * Marks definitions that hold a single value.
 */
public interface ValueDefinition {
}
