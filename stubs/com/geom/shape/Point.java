package com.geom.shape;

/**
 * Replaces the polygon-clipping library's vertex (com.geom.shape, not served by any registry): one
 * outline point, reusable through axl.pool.PointPool.
 */
public class Point {

    public double x;
    public double y;

    public void set(double x, double y) {
        this.x = x;
        this.y = y;
    }
}
