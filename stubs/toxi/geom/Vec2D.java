package toxi.geom;

/**
 * Replaces toxiclibs' Vec2D (toxi.geom, not served by any registry; also imported as d_2 and Vec2):
 * a mutable 2D vector. Only the members the project calls.
 */
public class Vec2D implements Vec2Ref {

    public float x;
    public float y;

    public Vec2D() {
    }

    public Vec2D(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float x() {
        return x;
    }

    public float y() {
        return y;
    }

    public Vec2D set(float x, float y) {
        this.x = x;
        this.y = y;
        return this;
    }

    public Vec2D set(Vec2D v) {
        return set(v.x, v.y);
    }

    public Vec2D copy() {
        return new Vec2D(x, y);
    }

    public Vec2D add(Vec2D v) {
        return new Vec2D(x + v.x, y + v.y);
    }

    public Vec2D addSelf(Vec2D v) {
        x += v.x;
        y += v.y;
        return this;
    }

    public Vec2D sub(Vec2D v) {
        return new Vec2D(x - v.x, y - v.y);
    }

    public Vec2D scale(float s) {
        return new Vec2D(x * s, y * s);
    }

    public Vec2D scaleSelf(float s) {
        x *= s;
        y *= s;
        return this;
    }

    /** Rotates this vector in place by theta radians (counter-clockwise). */
    public Vec2D rotate(float theta) {
        float cos = (float) Math.cos(theta);
        float sin = (float) Math.sin(theta);
        float nx = x * cos - y * sin;
        y = x * sin + y * cos;
        x = nx;
        return this;
    }

    /** A new vector in this direction with the given length; a zero vector stays zero. */
    public Vec2D getNormalizedTo(float length) {
        float mag = (float) Math.sqrt(x * x + y * y);
        if (mag == 0) {
            return new Vec2D();
        }
        return scale(length / mag);
    }

    /** A new vector turned a quarter turn counter-clockwise. */
    public Vec2D getPerpendicular() {
        return new Vec2D(-y, x);
    }

    public float distanceTo(Vec2Ref v) {
        return (float) Math.sqrt(distanceToSquared(v));
    }

    public float distanceToSquared(Vec2Ref v) {
        float dx = x - v.x();
        float dy = y - v.y();
        return dx * dx + dy * dy;
    }

    public boolean isEqualTo(Vec2Ref v) {
        return v != null && x == v.x() && y == v.y();
    }
}
