/*
 * Box2D BodyDef extended with a clipped shape type, by default poly, and a radius defaulting to 1.
 */
package axl.physics.box2d;

import app.editor.ShapeTypeClipped;

import com.badlogic.gdx.physics.box2d.BodyDef;

public class BodyDefClipped extends BodyDef
{
	public ShapeTypeClipped mShapeType = ShapeTypeClipped.poly;
	public float radius = 1f;
}
