/*
 * Moves a marker actor toward the last touched point and halts it once it has passed that point or
 * has touched another marker. The stage's touchDown sets the body velocity and
 * CARTOONStageSim.pos. Each act then compares the velocity signs with where pos lies and zeroes
 * the body when the target is behind it. The speed comes from the CartoonDef property read in
 * onLoadCompleteSceneFile.
 */
package gamelogic.cartoon.v1;

import axl.actors.MarkerActor;
import axl.actors.generators.sensors.ContactSensor;
import axl.editor.io.ExplosionSaveable;
import game.stages.BrushStage;

import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;

public class CARTOONActorPlayer extends MarkerActor {
	
    /**
     * Null until onLoadCompleteSceneFile runs, yet the stage's touchDown reads speedActor from it.
     */
    public transient CARTOONDefinition requiredDefinition;
    
    public CARTOONActorPlayer(float x, float y, ExplosionSaveable explosionSaveable, BrushStage stage) {
        super(x, y, explosionSaveable, stage);
    }
    
    @Override
    public void act(float delta) {
    	super.act(delta); 
    	
        if (getStage() instanceof CARTOONStageSim) {
            CARTOONStageSim st = (CARTOONStageSim) getStage();
            float velx = getBody().getLinearVelocity().x;
            float vely = getBody().getLinearVelocity().y;
            float destx = st.pos.x;
            float desty = st.pos.y;
 
            if (velx == 0 && vely == 0) return;
            // Each clause covers one velocity quadrant, and the target counts as passed once it
            // lies behind on both axes. Example: velocity (+2,+1), player at (10,10), target (8,9)
            // matches the first clause, so the body stops; target (12,9) matches none, so it keeps
            // moving.
            if (velx >= 0 && vely >= 0 && destx < getX() && desty < getY() ||
                    velx >= 0 && vely <= 0 && destx < getX() && desty > getY() ||
                    velx <= 0 && vely >= 0 && destx > getX() && desty < getY() ||
                    velx <= 0 && vely <= 0 && destx > getX() && desty > getY()) {
                getBody().setLinearVelocity(0f, 0f);
                getBody().setAngularVelocity(0f);
            }
        }
        
    }
    
    @Override
	public void onBeginContactSensorable(ContactSensor actor, 
			Contact mContact, BrushStage stage, Fixture mMyFixture){
		super.onBeginContactSensorable(actor, mContact, stage, mMyFixture);
        
        if (actor instanceof MarkerActor) {
            // Collisions through a fixture in category 4 are left out of the halt.
            if (mMyFixture.getFilterData().categoryBits != 4) {
                // zatrzymanie po którek√≥lwiek kolizji z czymkolwiek
                getBody().setLinearVelocity(0f, 0f);
                getBody().setAngularVelocity(0f);
            }
            
        }
        
    }
    
    @Override
	public void onLoadCompleteSceneFile(BrushStage stage) {
		super.onLoadCompleteSceneFile(stage);
		//dodajemy logike
        requiredDefinition = mExplosionSaveable.initializeProperty(
        		"CartoonDef", CARTOONDefinition.class);
	}

}
