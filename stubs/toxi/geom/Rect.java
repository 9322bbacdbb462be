package toxi.geom;

/**
 * Replaces toxiclibs' Rect (toxi.geom, not served by any registry; also imported as c_2): an
 * axis-aligned rectangle with its minimum corner at x, y. Only the members the project calls.
 */
public class Rect {

    public float x;
    public float y;
    public float width;
    public float height;

    public Rect() {
    }

    public Rect(float x, float y, float width, float height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public float getRight() {
        return x + width;
    }

    public float getBottom() {
        return y + height;
    }

    public boolean containsPoint(Vec2Ref p) {
        float px = p.x();
        float py = p.y();
        return px >= x && px <= x + width && py >= y && py <= y + height;
    }
}
