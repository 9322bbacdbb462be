/*
 * Owns a Bullet discrete dynamics world together with the collision configuration, dispatcher,
 * broadphase and solver it is built from, and adds rigid bodies that drive transforms owned by the
 * caller. The final fields are initialized in declaration order, so each part exists before the
 * world that takes it. add wraps a PhysicsBody in a new PhysicsBinding, keeps it in the inherited
 * items list and inserts its body into the world. dispose removes every body from the world before
 * the bindings are freed, then frees the world and finally its parts.
 */
package game.stages;

import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.bullet.DebugDrawer;
import com.badlogic.gdx.physics.bullet.collision.btBroadphaseInterface;
import com.badlogic.gdx.physics.bullet.collision.btCollisionConfiguration;
import com.badlogic.gdx.physics.bullet.collision.btCollisionDispatcher;
import com.badlogic.gdx.physics.bullet.collision.btCollisionObject;
import com.badlogic.gdx.physics.bullet.collision.btCollisionWorld;
import com.badlogic.gdx.physics.bullet.collision.btDbvtBroadphase;
import com.badlogic.gdx.physics.bullet.collision.btDefaultCollisionConfiguration;
import com.badlogic.gdx.physics.bullet.dynamics.btConstraintSolver;
import com.badlogic.gdx.physics.bullet.dynamics.btDiscreteDynamicsWorld;
import com.badlogic.gdx.physics.bullet.dynamics.btDynamicsWorld;
import com.badlogic.gdx.physics.bullet.dynamics.btRigidBody;
import com.badlogic.gdx.physics.bullet.dynamics.btSequentialImpulseConstraintSolver;
import com.badlogic.gdx.utils.PerformanceCounter;

public final class PhysicsStage extends AssetRegistry<PhysicsBinding> {
    public DebugDrawer debugDrawer = null;
    public PerformanceCounter performanceCounter;
    public boolean simulating = true;
    public int maxSubSteps = 5;
    public float timeStep = 1f / 60f;
    public final btCollisionConfiguration collisionConfig = new btDefaultCollisionConfiguration();
    public final btCollisionDispatcher dispatcher = new btCollisionDispatcher(collisionConfig);
    public final btBroadphaseInterface broadphase = new btDbvtBroadphase();
    public final btConstraintSolver solver = new btSequentialImpulseConstraintSolver();
    /**
     * Declared as btCollisionWorld but always built as btDiscreteDynamicsWorld, which is why the
     * casts to btDynamicsWorld for gravity and rigid-body calls hold.
     */
    public final btCollisionWorld world = new btDiscreteDynamicsWorld(dispatcher, broadphase, solver, collisionConfig);
    public final Vector3 gravity;

    public PhysicsStage() {
        // Gravity of 10 units per second squared along negative y.
        this(new Vector3(0f, -10f, 0f)); // pull down
    }
    private PhysicsStage(Vector3 gravity) {
        ((btDynamicsWorld) this.world).setGravity(gravity);
        this.gravity = gravity;
    }

    /**
     * Adds a rigid body of the entry to the world; the world's steps move the transform.
     */
    public void add(PhysicsBody body, Matrix4 transform) {
        // The body must have been made with a mass of zero or more, since only then does it have
        // construction info. add does not register the entry, so dispose frees it only if it was
        // passed to register.
        PhysicsBinding binding = new PhysicsBinding(body, transform);
        // Kept so that dispose can later remove the body from the world and free it.
        items.add(binding);
        ((btDynamicsWorld) this.world).addRigidBody((btRigidBody) binding.collisionObject);
    }

    @Override
    public void dispose() {
        // Every body leaves the world before super.dispose frees it, so the world never holds a
        // freed object.
        for (int i = 0; i < items.size; i++) {
            PhysicsBinding binding = items.get(i);
            btCollisionObject collisionObject = binding.collisionObject;
            if (collisionObject != null) {
                if (collisionObject instanceof btRigidBody) {
                   ((btDynamicsWorld) this.world).removeRigidBody(((btRigidBody) collisionObject));
                } else {
                    this.world.removeCollisionObject(collisionObject);
                }
            }
        }
        super.dispose(); // disposes the bindings and their collision objects
        // The world goes before the solver, broadphase, dispatcher and configuration it was built
        // with.
        this.world.dispose();
        if (this.solver != null) {
            this.solver.dispose();
        }
        if (this.broadphase != null) {
            this.broadphase.dispose();
        }
        if (this.dispatcher != null) {
            this.dispatcher.dispose();
        }
        if (this.collisionConfig != null) {
            this.collisionConfig.dispose();
        }
    }
}
