package com.geom.clip;

import java.util.ArrayList;
import java.util.List;

import com.geom.shape.Point;
import com.geom.shape.ShapeBounds;

/**
 * Replaces the polygon-clipping library's shape (com.geom.clip, not served by any registry; also
 * imported as com.geom.shape.ClipShape, com.polyclip.geom.ClipPolygon and
 * com.geom.clip.ComponentSprite): one or more closed outlines, built point by point or returned by
 * ClipOps.
 */
public class ClipShape implements ClipPolygon {

    final List<List<Point>> outlines = new ArrayList<List<Point>>();

    /** Adds a point to the last outline; world is the caller's stage and is not needed here. */
    public void addPoint(double x, double y, Object world) {
        if (outlines.isEmpty()) {
            outlines.add(new ArrayList<Point>());
        }
        Point point = new Point();
        point.set(x, y);
        outlines.get(outlines.size() - 1).add(point);
    }

    public void clear() {
        outlines.clear();
    }

    /** Adds the outlines of other to this shape as further outlines. */
    public void append(ClipShape other) {
        outlines.addAll(other.outlines);
    }

    public int polygonCount() {
        return outlines.size();
    }

    public ClipShape polygon(int index) {
        ClipShape single = new ClipShape();
        single.outlines.add(outlines.get(index));
        return single;
    }

    public int pointCount() {
        return outlines.isEmpty() ? 0 : outlines.get(0).size();
    }

    public double pointX(int index) {
        return outlines.get(0).get(index).x;
    }

    public double pointY(int index) {
        return outlines.get(0).get(index).y;
    }

    public double area() {
        double total = 0;
        for (List<Point> outline : outlines) {
            double twice = 0;
            int n = outline.size();
            for (int i = 0; i < n; i++) {
                Point a = outline.get(i);
                Point b = outline.get((i + 1) % n);
                twice += a.x * b.y - b.x * a.y;
            }
            total += Math.abs(twice) / 2;
        }
        return total;
    }

    public ShapeBounds getBounds() {
        double minX = Double.MAX_VALUE, minY = Double.MAX_VALUE;
        double maxX = -Double.MAX_VALUE, maxY = -Double.MAX_VALUE;
        for (List<Point> outline : outlines) {
            for (Point p : outline) {
                minX = Math.min(minX, p.x);
                minY = Math.min(minY, p.y);
                maxX = Math.max(maxX, p.x);
                maxY = Math.max(maxY, p.y);
            }
        }
        if (minX > maxX) {
            return new ShapeBounds(0, 0, 0, 0);
        }
        return new ShapeBounds(minX, minY, maxX - minX, maxY - minY);
    }
}
