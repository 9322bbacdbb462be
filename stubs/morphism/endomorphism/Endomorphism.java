package morphism.endomorphism;

import morphism.geometry.Vector2Point;

/**
 * Replaces the polygon-morphing library's map of the plane onto itself (morphism.endomorphism, not
 * served by any registry).
 */
public interface Endomorphism {

    Vector2Point apply(Vector2Point point);
}
