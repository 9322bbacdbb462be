package box2d.serialization;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.Joint;
import com.badlogic.gdx.physics.box2d.World;
import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;

/**
 * Gson exclusion strategy that leaves out the live Box2D objects (world, bodies, fixtures, joints,
 * contacts) that definitions may point at: they belong to a running simulation and are rebuilt from
 * the definitions. Shapes are kept; ShapeAdapter writes them.
 */
public class PhysicsShapeExclusion implements ExclusionStrategy {

	@Override
	public boolean shouldSkipField(FieldAttributes f) {
		// No field is skipped for its own sake; exclusion goes by the field's type in
		// shouldSkipClass.
		return false;
	}

	@Override
	public boolean shouldSkipClass(Class<?> clazz) {
		// isAssignableFrom also matches subclasses, so fields of any subtype of these are left out
		// too.
		return World.class.isAssignableFrom(clazz) || Body.class.isAssignableFrom(clazz) || Fixture.class.isAssignableFrom(clazz)
				|| Joint.class.isAssignableFrom(clazz) || Contact.class.isAssignableFrom(clazz);
	}
}
