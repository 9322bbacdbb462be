package morphism.endomorphism;

/**
 * Replaces the polygon-morphing library's choice of morphism (morphism.endomorphism, not served by
 * any registry). Rigid: each point keeps its mean value coordinates from the source outline.
 */
public enum PolygonMorphismKind {
    Rigid
}
