package com.geom.shape;

/**
 * Replaces the polygon-clipping library's bounding box (com.geom.shape, not served by any registry;
 * also imported as com.polyclip.geom.ClipBounds).
 */
public class ShapeBounds {

    private final double x;
    private final double y;
    private final double width;
    private final double height;

    public ShapeBounds(double x, double y, double width, double height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getWidth() {
        return width;
    }

    public double getHeight() {
        return height;
    }
}
