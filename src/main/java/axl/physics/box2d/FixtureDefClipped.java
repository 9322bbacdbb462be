/*
 * Box2D FixtureDef subclass that adds no members and serves as a distinct type.
 */
package axl.physics.box2d;

import com.badlogic.gdx.physics.box2d.FixtureDef;

public class FixtureDefClipped extends FixtureDef
{}
