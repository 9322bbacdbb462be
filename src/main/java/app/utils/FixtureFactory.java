/*
 * Builds one Box2D fixture on a body from an editor shape type, a flat x,y vertex array and a
 * scale factor. The vertices are scaled on a copy. A circle takes its radius from the physics
 * definition, and a chain or chain loop takes its points from the vertices. The temporary shape is
 * disposed once the fixture exists. Any other case returns null.
 */
package app.utils;

import app.editor.ShapeTypeClipped;
import axl.editor.io.DefinitionBodyPhysics;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.ChainShape;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Shape;

public final class FixtureFactory {
    public static Fixture createFixture(final Body mBody,
                                        DefinitionBodyPhysics definitionBodyPhysics,
                                        final FixtureDef mFixtureDef,
                                        float[] vertices,
                                        ShapeTypeClipped shapeType,
                                        final float scaleFactor) {
        Shape shape;
        Fixture fixture = null;
        float[] verticesToUse = vertices;
        if (verticesToUse != null) {
            // Cloning keeps the caller's array unscaled, so the same definition can be rebuilt at
            // another scale.
            float[] copy = verticesToUse.clone();
            // Scale the vertices here
            for (int i = 0; i < copy.length; i += 2) {
                copy[i] = copy[i] * scaleFactor;
                copy[i + 1] = copy[i + 1] * scaleFactor;

            }

            // Every other shape type matches the empty default branch and leaves fixture null.
            switch (shapeType) {
                case circle -> {
                    shape = new CircleShape();
                    mFixtureDef.shape = shape;
                    ((CircleShape)shape).setRadius(definitionBodyPhysics.mBodyDef.radius * scaleFactor);
                    fixture = mBody.createFixture(mFixtureDef);
                    // Box2D copies the shape into the fixture, so it can be disposed right after
                    // createFixture and must not be reused.
                    shape.dispose();
                }
                case chain -> {
                    shape = new ChainShape();
                    ((ChainShape)(shape)).createChain(copy);
                    mFixtureDef.shape = shape;
                    fixture = mBody.createFixture(mFixtureDef);
                    shape.dispose();
                }
                case chainLoop -> {
                    shape = new ChainShape();
                    ((ChainShape)(shape)).createLoop(copy);
                    mFixtureDef.shape = shape;
                    fixture = mBody.createFixture(mFixtureDef);
                    shape.dispose();
                }
                default -> {}
            }
        }
        else {
            // With no vertices, only a circle can be built, since its radius comes from the
            // definition. Every other type returns null.
            if (shapeType == ShapeTypeClipped.circle) {
                shape = new CircleShape();
                mFixtureDef.shape = shape;
                ((CircleShape)shape).setRadius(definitionBodyPhysics.mBodyDef.radius * scaleFactor);
                fixture = mBody.createFixture(mFixtureDef);
                shape.dispose();
            }

        }

        return fixture;
    }
}
