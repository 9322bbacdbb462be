/*
 * Ties one Bullet rigid body to a Matrix4 owned by the caller. The nested motion-state adapter
 * hands Bullet that matrix as the world transform and writes back each transform Bullet reports,
 * so simulation steps move the matrix directly. The constructor installs the adapter into the
 * PhysicsBody's construction info before creating the body. dispose frees the adapter and the body
 * and nulls both, so a second call does nothing.
 */
package game.stages;

import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.physics.bullet.collision.btCollisionObject;
import com.badlogic.gdx.physics.bullet.dynamics.btRigidBody;
import com.badlogic.gdx.physics.bullet.linearmath.btMotionState;

public final class PhysicsBinding extends ColoredResource {
    private static final Matrix4 scratchMatrix = new Matrix4();
    public MotionStateAdapter motionState;
    public btCollisionObject collisionObject;

    /**
     * A rigid body of the registered entry whose motion state moves the given transform.
     */
    PhysicsBinding(PhysicsBody body, Matrix4 transform) {
        this.motionState = new MotionStateAdapter();
        this.motionState.transform = transform;
        // The construction info belongs to the PhysicsBody and is reused by every binding, so this
        // must precede creating the body that reads it; constructionInfo is null, and this line
        // fails, for a body built with negative mass.
        body.constructionInfo.setMotionState(this.motionState);
        this.collisionObject = new btRigidBody(body.constructionInfo);
    }
    @Override
    public final void dispose() {
        if (this.motionState != null) {
            this.motionState.dispose();
        }
        if (this.collisionObject != null) {
            this.collisionObject.dispose();
        }
        this.motionState = null;
        this.collisionObject = null;
    }
    static final class MotionStateAdapter extends btMotionState {
        /**
         * Holds the caller's matrix itself, not a copy, so writes from Bullet are visible to
         * whoever owns it.
         */
        private Matrix4 transform;
        @Override
        public final void getWorldTransform(Matrix4 worldTrans) {
            worldTrans.set(this.transform);
        }
        @Override
        public final void setWorldTransform(Matrix4 worldTrans) {
            this.transform.set(worldTrans);
        }
    }
}
