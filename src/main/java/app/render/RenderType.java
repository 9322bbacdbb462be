/*
 * Two render modes, classic and geometry_points, with no behavior here.
 */
package app.render;

public enum RenderType {
    classic,
    geometry_points
}
