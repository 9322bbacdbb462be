/*
 * Box2D ray-cast callback that keeps the nearest hit among fixtures whose category bits are
 * exactly 2, 4 or 8, storing its fixture, point, normal and fraction.
 */
package gamelogic.santa;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.RayCastCallback;

public class SANTARaycastCallback implements RayCastCallback
{
    public transient Fixture hitFixture;
    public transient Vector2 point = new Vector2(0, 0);
    public transient Vector2 normal = new Vector2();
    public transient boolean found = false;
    public transient float fraction = 1;

    @Override
    public float reportRayFixture(Fixture fixture, Vector2 newPoint, Vector2 Normal, float fractionNew)
    {
        // Returning -1 tells Box2D to ignore the fixture; returning 1 lets the ray continue
        // unclipped, so every fixture is reported and the nearest hit is picked here.
        float resturnValue = -1;

        if (fixture.getFilterData().categoryBits == 2
                || fixture.getFilterData().categoryBits == 4
                || fixture.getFilterData().categoryBits == 8)
        {

            // Uses <=, so a later hit at an equal fraction replaces the earlier one.
            if (fractionNew <= fraction)
            {
                hitFixture = fixture;
                point.set(newPoint);
                fraction = fractionNew;
                normal.set(Normal);
                found = true;
            }
            resturnValue = 1;
        }
        return resturnValue;
    }

    /**
     * Call before each cast: fraction is set to 10000, so any real hit (fraction at most 1) is
     * accepted, whereas a stale fraction would reject farther hits.
     */
    public void reset()
    {
        if (normal != null)
        {
            normal.set(0, 0);
            point.set(0, 0);
            fraction = 10000;
            hitFixture = null;
            found = false;
        }
    }
}
