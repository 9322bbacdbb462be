package morphism.geometry;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Replaces the polygon-morphing library's polygon (morphism.geometry, not served by any registry):
 * the closed outline through the given points, in order.
 */
public class PointList {

    public final List<Vector2Point> points;

    public PointList(Collection<Vector2Point> points) {
        this.points = new ArrayList<Vector2Point>(points);
    }
}
