package toxi.geom;

/**
 * Replaces toxiclibs' read-only 2D vector view (toxi.geom, not served by any registry; also imported
 * as b_2). Only the members the project calls.
 */
public interface Vec2Ref {

    float x();

    float y();
}
