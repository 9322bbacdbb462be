package toxi.geom;

/**
 * Replaces toxiclibs' Line2D (toxi.geom, not served by any registry): the segment from a to b.
 * Only the members the project calls.
 */
public class Line2D {

    public Vec2D a;
    public Vec2D b;

    public Line2D(float x1, float y1, float x2, float y2) {
        this(new Vec2D(x1, y1), new Vec2D(x2, y2));
    }

    public Line2D(Vec2D a, Vec2D b) {
        this.a = a;
        this.b = b;
    }

    /** Unit vector from a towards b. */
    public Vec2D getDirection() {
        return b.sub(a).getNormalizedTo(1f);
    }

    public float getLength() {
        return a.distanceTo(b);
    }

    /** The segment vector b - a turned a quarter turn counter-clockwise (not normalized). */
    public Vec2D getNormal() {
        return b.sub(a).getPerpendicular();
    }

    /** Distance from p to the nearest point of the segment. */
    public float distanceToPoint(Vec2D p) {
        float dx = b.x - a.x;
        float dy = b.y - a.y;
        float lengthSq = dx * dx + dy * dy;
        float t = lengthSq == 0 ? 0 : ((p.x - a.x) * dx + (p.y - a.y) * dy) / lengthSq;
        t = Math.max(0, Math.min(1, t));
        return p.distanceTo(new Vec2D(a.x + t * dx, a.y + t * dy));
    }
}
