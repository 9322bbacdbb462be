/*
 * Contract for a deformable drawable: exposes its local vertex array, per-vertex position and
 * texture-coordinate offset arrays, separate X and Y morph scales, and a color.
 */
package app.render;

import com.badlogic.gdx.graphics.Color;

public interface Morphable {

    public float[] getLocalVertices();

    public float[] getTextureCoordsOffsets();

    public float[] getLocalVerticesOffsets();

    public void setScaleMorphX(float _scaleMorphX);

    public void setScaleMorphY(float _scaleMorphY);

    public float getScaleMorphX();

    public float getScaleMorphY();

    public Color getColor();

    public void setDumb(float _dumb);
    public void setColor(float _x, float _y, float _z, float _w);

    public float getDumb();
}
