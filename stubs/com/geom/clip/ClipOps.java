package com.geom.clip;

import java.util.ArrayList;
import java.util.List;

import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.Envelope;
import org.locationtech.jts.geom.Geometry;
import org.locationtech.jts.geom.GeometryFactory;
import org.locationtech.jts.geom.LinearRing;
import org.locationtech.jts.geom.Polygon;
import org.locationtech.jts.geom.util.GeometryFixer;

import com.geom.shape.Point;

/**
 * Replaces the polygon-clipping library's boolean operations (com.geom.clip, not served by any
 * registry; intersection was also called as com.geom.clip.WorldActor.clip). The work is handed to
 * JTS (org.locationtech.jts). Results come back as hole-free outlines: a piece with a hole is cut
 * through the hole until no hole is left. world is the caller's stage and is not needed here.
 */
public final class ClipOps {

    private static final GeometryFactory FACTORY = new GeometryFactory();

    private ClipOps() {
    }

    public static ClipPolygon union(ClipShape a, ClipShape b, Object world) {
        return toShape(toGeometry(a).union(toGeometry(b)));
    }

    public static ClipPolygon difference(ClipShape a, ClipShape b, Object world) {
        return toShape(toGeometry(a).difference(toGeometry(b)));
    }

    public static ClipPolygon intersection(ClipShape a, ClipShape b, Object world) {
        return toShape(toGeometry(a).intersection(toGeometry(b)));
    }

    /** The union of the shape's outlines; outlines with fewer than three points cover nothing. */
    private static Geometry toGeometry(ClipShape shape) {
        Geometry result = FACTORY.createPolygon();
        for (List<Point> outline : shape.outlines) {
            if (outline.size() < 3) {
                continue;
            }
            Coordinate[] ring = new Coordinate[outline.size() + 1];
            for (int i = 0; i < outline.size(); i++) {
                ring[i] = new Coordinate(outline.get(i).x, outline.get(i).y);
            }
            ring[outline.size()] = ring[0];
            Geometry polygon = GeometryFixer.fix(FACTORY.createPolygon(ring));
            result = result.union(polygon);
        }
        return result;
    }

    private static ClipShape toShape(Geometry geometry) {
        List<Polygon> pieces = new ArrayList<Polygon>();
        for (int i = 0; i < geometry.getNumGeometries(); i++) {
            Geometry part = geometry.getGeometryN(i);
            if (part instanceof Polygon && !part.isEmpty()) {
                removeHoles((Polygon) part, pieces);
            }
        }
        ClipShape shape = new ClipShape();
        for (Polygon piece : pieces) {
            LinearRing shell = piece.getExteriorRing();
            Coordinate[] ring = shell.getCoordinates();
            List<Point> outline = new ArrayList<Point>();
            // the closing coordinate repeats the first one
            for (int i = 0; i < ring.length - 1; i++) {
                Point point = new Point();
                point.set(ring[i].x, ring[i].y);
                outline.add(point);
            }
            shape.outlines.add(outline);
        }
        return shape;
    }

    /** Cuts the polygon along the vertical line through the middle of its first hole until no piece has a hole. */
    private static void removeHoles(Polygon polygon, List<Polygon> pieces) {
        if (polygon.getNumInteriorRing() == 0) {
            pieces.add(polygon);
            return;
        }
        Envelope all = polygon.getEnvelopeInternal();
        Envelope hole = polygon.getInteriorRingN(0).getEnvelopeInternal();
        double middle = (hole.getMinX() + hole.getMaxX()) / 2;
        Geometry left = polygon.intersection(FACTORY.toGeometry(new Envelope(all.getMinX(), middle, all.getMinY(), all.getMaxY())));
        Geometry right = polygon.intersection(FACTORY.toGeometry(new Envelope(middle, all.getMaxX(), all.getMinY(), all.getMaxY())));
        for (Geometry side : new Geometry[] { left, right }) {
            for (int i = 0; i < side.getNumGeometries(); i++) {
                Geometry part = side.getGeometryN(i);
                if (part instanceof Polygon && !part.isEmpty()) {
                    removeHoles((Polygon) part, pieces);
                }
            }
        }
    }
}
