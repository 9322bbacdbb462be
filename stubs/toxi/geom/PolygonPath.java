package toxi.geom;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Replaces toxiclibs' 2D polygon (toxi.geom, not served by any registry; also imported as a_2): a
 * closed outline kept as a vertex list. Signed areas are positive for counter-clockwise vertices
 * (y up). Only the members the project calls.
 */
public class PolygonPath implements Iterable<Vec2D> {

    public List<Vec2D> vertices = new ArrayList<Vec2D>();

    public PolygonPath add(float x, float y) {
        return add(new Vec2D(x, y));
    }

    public PolygonPath add(Vec2D v) {
        // This stub appends a vertex even when an equal one is already in the list, unlike
        // toxiclibs' Polygon2D.add, which skips such duplicates.
        vertices.add(v);
        return this;
    }

    public Vec2D get(int i) {
        return vertices.get(i);
    }

    public int getNumVertices() {
        return vertices.size();
    }

    public Iterator<Vec2D> iterator() {
        return vertices.iterator();
    }

    public PolygonPath copy() {
        PolygonPath copy = new PolygonPath();
        for (Vec2D v : vertices) {
            copy.add(v.copy());
        }
        return copy;
    }

    /** Shoelace area: positive for counter-clockwise, negative for clockwise vertices. */
    public float getArea() {
        float area = 0;
        int n = vertices.size();
        for (int i = 0; i < n; i++) {
            Vec2D a = vertices.get(i);
            Vec2D b = vertices.get((i + 1) % n);
            area += a.x * b.y - b.x * a.y;
        }
        return area / 2;
    }

    public float getCircumference() {
        float length = 0;
        int n = vertices.size();
        for (int i = 0; i < n; i++) {
            length += vertices.get(i).distanceTo(vertices.get((i + 1) % n));
        }
        return length;
    }

    public boolean isClockwise() {
        return getArea() < 0;
    }

    /** True when every corner turns the same way. */
    public boolean isConvex() {
        int n = vertices.size();
        int sign = 0;
        for (int i = 0; i < n; i++) {
            Vec2D a = vertices.get(i);
            Vec2D b = vertices.get((i + 1) % n);
            Vec2D c = vertices.get((i + 2) % n);
            float cross = (b.x - a.x) * (c.y - b.y) - (b.y - a.y) * (c.x - b.x);
            int s = cross > 0 ? 1 : (cross < 0 ? -1 : 0);
            if (s != 0) {
                if (sign != 0 && s != sign) {
                    return false;
                }
                sign = s;
            }
        }
        return true;
    }

    public PolygonPath flipVertexOrder() {
        java.util.Collections.reverse(vertices);
        return this;
    }

    /**
     * Moves every edge by distance along its right-hand normal and puts each vertex where its two
     * moved edges meet: a positive distance grows a counter-clockwise outline and shrinks a
     * clockwise one.
     */
    public PolygonPath offsetShape(float distance) {
        int n = vertices.size();
        if (n < 3) {
            return this;
        }
        Vec2D[] moved = new Vec2D[n];
        for (int i = 0; i < n; i++) {
            Vec2D prev = vertices.get((i + n - 1) % n);
            Vec2D cur = vertices.get(i);
            Vec2D next = vertices.get((i + 1) % n);
            Vec2D n1 = new Vec2D(cur.y - prev.y, prev.x - cur.x).getNormalizedTo(1f);
            Vec2D n2 = new Vec2D(next.y - cur.y, cur.x - next.x).getNormalizedTo(1f);
            float dot = n1.x * n2.x + n1.y * n2.y;
            if (1 + dot < 1e-4f) {
                moved[i] = cur.add(n1.scale(distance));
            } else {
                moved[i] = cur.add(n1.add(n2).scale(distance / (1 + dot)));
            }
        }
        for (int i = 0; i < n; i++) {
            vertices.get(i).set(moved[i]);
        }
        return this;
    }

    public PolygonPath translate(float dx, float dy) {
        for (Vec2D v : vertices) {
            v.x += dx;
            v.y += dy;
        }
        return this;
    }

    public Rect getBounds() {
        if (vertices.isEmpty()) {
            return new Rect();
        }
        float minX = Float.MAX_VALUE, minY = Float.MAX_VALUE;
        float maxX = -Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
        for (Vec2D v : vertices) {
            minX = Math.min(minX, v.x);
            minY = Math.min(minY, v.y);
            maxX = Math.max(maxX, v.x);
            maxY = Math.max(maxY, v.y);
        }
        return new Rect(minX, minY, maxX - minX, maxY - minY);
    }

    /** One segment per side, the last joining back to the first vertex. */
    public List<Line2D> getEdges() {
        List<Line2D> edges = new ArrayList<Line2D>();
        int n = vertices.size();
        for (int i = 0; i < n; i++) {
            edges.add(new Line2D(vertices.get(i), vertices.get((i + 1) % n)));
        }
        return edges;
    }

    /** Splits the longest side at its middle until the outline has count vertices. */
    public PolygonPath increaseVertexCount(int count) {
        while (vertices.size() >= 2 && vertices.size() < count) {
            int n = vertices.size();
            int longest = 0;
            float longestLength = -1;
            for (int i = 0; i < n; i++) {
                float length = vertices.get(i).distanceToSquared(vertices.get((i + 1) % n));
                if (length > longestLength) {
                    longestLength = length;
                    longest = i;
                }
            }
            Vec2D a = vertices.get(longest);
            Vec2D b = vertices.get((longest + 1) % n);
            vertices.add(longest + 1, a.add(b).scaleSelf(0.5f));
        }
        return this;
    }

    /** Drops each vertex closer than minEdgeLength to the last kept one (the first is kept). */
    public PolygonPath reduceVertices(float minEdgeLength) {
        float minSq = minEdgeLength * minEdgeLength;
        List<Vec2D> kept = new ArrayList<Vec2D>();
        for (Vec2D v : vertices) {
            if (kept.isEmpty() || kept.get(kept.size() - 1).distanceToSquared(v) >= minSq) {
                kept.add(v);
            }
        }
        if (kept.size() > 2 && kept.get(kept.size() - 1).distanceToSquared(kept.get(0)) < minSq) {
            kept.remove(kept.size() - 1);
        }
        vertices = kept;
        return this;
    }
}
