package axl.editor.io;

/**
 * Marks events that carry a signal value.
 */
public interface SignalDefinition {
}
