/*
 * Keeps the nearest hit on a fixture with category bits 1 along a Box2D ray. Every report returns
 * -1, which makes Box2D ignore the fixture and keep going, so all fixtures are reported and the
 * callback keeps the smallest fraction itself.
 */
package gamelogic.fishfly;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.RayCastCallback;

public class FISHFLYRaycastCallback implements RayCastCallback {
    public transient  Fixture f;
    public transient  Vector2 point =new Vector2(0,0);
    public transient  Vector2 normal=new Vector2();
    public transient  boolean found=false;
    public transient  float fraction=1;

    public float reportRayFixture(Fixture fixture, Vector2 point, Vector2 normal, float fraction) {


        // The <= lets an equal fraction replace an earlier hit. After reset the stored fraction is
        // 10000, so the first matching fixture is always taken.
        if(fixture.getFilterData().categoryBits==1&&fraction<=this.fraction )  {
            this.f=fixture;
            this.point.set(point);
            this.fraction=fraction;
            this.normal.set(normal);
            found=true;

        }

        return -1;

    }


    //reset the callback to be reused.
    public void reset(){
        if(normal!=null) {
            normal.set(0,0);
            point.set(0,0);
            // Above any ray fraction, which lies between 0 and 1, so the next matching hit is
            // accepted.
            fraction= 10000;
            f=null;
            found=false;
        }
    }
}
