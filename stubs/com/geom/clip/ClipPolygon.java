package com.geom.clip;

/**
 * Replaces the polygon-clipping library's polygon view (com.geom.clip, not served by any registry;
 * also imported as com.geom.clip.ComponentBase): a set of outlines, each without holes. The point
 * getters read the first outline.
 */
public interface ClipPolygon {

    int polygonCount();

    ClipPolygon polygon(int index);

    int pointCount();

    double pointX(int index);

    double pointY(int index);

    /** Area covered by the outlines. */
    double area();
}
