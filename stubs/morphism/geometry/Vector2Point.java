package morphism.geometry;

/**
 * Replaces the polygon-morphing library's 2D point (morphism.geometry, not served by any registry;
 * also imported as MorphPoint). Only the members the project calls.
 */
public class Vector2Point {

    private final double x;
    private final double y;

    public Vector2Point(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }
}
