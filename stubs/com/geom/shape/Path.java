package com.geom.shape;

/**
 * Replaces the polygon-clipping library's path pieces (com.geom.shape, not served by any registry;
 * its Segment was also imported as com.engine.math.geometry.Segment). Only the pooled segment the
 * project uses.
 */
public class Path {

    /** A pooled entry with a remaining time t in seconds (axl.pool.SegmentPool). */
    public static class Segment {
        public float t;
    }
}
