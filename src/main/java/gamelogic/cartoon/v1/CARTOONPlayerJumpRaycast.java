/*
 * Records the nearest hit of one ray among fixtures whose category bits are 1 or 8. The jump
 * player uses it to test its surroundings.
 */
package gamelogic.cartoon.v1;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.RayCastCallback;

public class CARTOONPlayerJumpRaycast implements RayCastCallback {
    /**
     * Description and normal of our contact, if any.
     */
    public transient Fixture f;
    public transient Vector2 point = new Vector2(0,0); 
    public transient Vector2 normal = new Vector2();
    public transient boolean found = false;
    public transient float fraction = 1f;

    @Override
    public float reportRayFixture(Fixture mFixture, Vector2 point, Vector2 normal, float fraction) {
    	// Returning -1 tells Box2D to ignore this fixture and go on, so every fixture is offered
    	// and the fraction check keeps the closest one.
    	if( ( (mFixture.getFilterData().categoryBits != 1 && mFixture.getFilterData().categoryBits != 8) || fraction > this.fraction)  ) return -1;
    	
    	f = mFixture;
    	
        this.point.set(point);
        this.fraction = fraction;
        this.normal.set(normal);
        found = true;
        
        return -1;
    }
    
    
    public void reset(){
    	
    	if(normal != null){
        this.normal.set(0f,0f);
        this.point.set(0f,0f); 
        // Larger than any ray fraction, so the first qualifying hit after a reset is always
        // accepted.
        fraction = 10000.f;
        f = null;
        found = false;
    	}
    	
    }


}
