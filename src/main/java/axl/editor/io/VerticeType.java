/*
 * Kinds of vertex set: open path, closed path, or loose points.
 */
package axl.editor.io;

/**
 * Vertice set
 */
public enum VerticeType {
    PATH_OPENED,
    PATH_CLOSED,
    POINTS
}
