/*
 * Finds the nearest hit along a Box2D ray, counting only fixtures whose category bits are exactly
 * 1 or 16. It records that hit's fixture, point, normal and fraction, and found tells whether any
 * hit was kept. Call reset before each cast.
 */
package gamelogic.bounce;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.RayCastCallback;

public class BOUNCERaycastCallback implements RayCastCallback {
        public transient Fixture f;
        public transient Vector2 point = new Vector2(0, 0);
        public transient Vector2 normal = new Vector2();
        public transient boolean found = false;
        public transient float fraction = (float) 1.0;
        
        
        @Override
        public float reportRayFixture(Fixture fixture, Vector2 point,
                Vector2 normal, float fraction) {
            // The test is exact equality, so a fixture with several category bits set, such as 17,
            // is not counted.
            if(fixture.getFilterData().categoryBits == 1
                    ||fixture.getFilterData().categoryBits == 16
                            ){
                // Because the test uses <=, a hit at the same fraction replaces the one already
                // stored.
                if (fraction <= this.fraction) {
                        this.f = fixture;
                        this.point.set(point);
                        this.fraction = fraction;
                        this.normal.set(normal);
                        found = true;
                }
                
            }
            // ignore the fixture so the ray keeps going; the closest hit is kept above
            return -1;
        }

        public void reset() {
            if (normal != null) {
                    normal.set(0, 0);
                    point.set(0, 0);
                    // Any fraction Box2D reports lies between 0 and 1, far below 10000, so the
                    // first matching hit after a reset is always stored.
                    fraction = 10000;
                    f = null;
                    found = false;
            }
        }

}
