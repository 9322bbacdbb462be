/*
 * Builds a box collision shape sized to a model's bounding box and, for a mass of zero or more,
 * the Bullet construction info that rigid bodies are created from. The info's motion state is left
 * null here, and PhysicsBinding fills it per body. dispose frees the construction info and the
 * shape and nulls both.
 */
package game.stages;

import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.collision.BoundingBox;
import com.badlogic.gdx.physics.bullet.collision.btBoxShape;
import com.badlogic.gdx.physics.bullet.collision.btCollisionShape;
import com.badlogic.gdx.physics.bullet.dynamics.btRigidBody;

public final class PhysicsBody extends AssetRegistry.ModelEntry<PhysicsBinding> {
    private static final Vector3 scratchVector = new Vector3();
    public btRigidBody.btRigidBodyConstructionInfo constructionInfo = null;
    public btCollisionShape shape = null;
    public PhysicsBody(Model model, float mass) {
        BoundingBox boundingBox = new BoundingBox();
        model.calculateBoundingBox(boundingBox);

        float w = boundingBox.getWidth();
        float h = boundingBox.getHeight();
        float d = boundingBox.getDepth();

        // Bullet boxes take half extents: a 2 × 4 × 6 bounding box gives (1, 2, 3).
        btCollisionShape shape = new btBoxShape(scratchVector.set(w * 0.5f, h * 0.5f, d * 0.5f));

        this.model = model;
        this.shape = shape;

        if (mass >= 0) { // a negative mass builds no construction info; mass 0 is static
            Vector3 inertia;
            if (mass == 0) {
                inertia = Vector3.Zero;
            } else {
                // Reuses scratchVector, whose half extents were already consumed by btBoxShape, to
                // receive the inertia for the construction info.
                shape.calculateLocalInertia(mass, scratchVector);
                inertia = scratchVector;
            }
            this.constructionInfo = new btRigidBody.btRigidBodyConstructionInfo(mass, null, shape, inertia);
        }
    }
    @Override
    public final void dispose() {
        if (this.constructionInfo != null) {
            this.constructionInfo.dispose();
        }
        if (this.shape != null) {
            this.shape.dispose();
        }
        this.constructionInfo = null;
        this.shape = null;
    }
}
