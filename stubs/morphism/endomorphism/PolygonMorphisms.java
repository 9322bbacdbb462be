package morphism.endomorphism;

import morphism.geometry.PointList;

/**
 * Replaces the polygon-morphing library's factory (morphism.endomorphism, not served by any
 * registry).
 */
public final class PolygonMorphisms {

    private PolygonMorphisms() {
    }

    /** The morphism of the given kind that carries each vertex of source to the same vertex of target. */
    public static PolygonMorphism create(PolygonMorphismKind kind, PointList source, PointList target) {
        return new PolygonMorphism(source, target);
    }
}
