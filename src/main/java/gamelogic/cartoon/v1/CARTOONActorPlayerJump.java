/*
 * Runs a per-step movement state machine for a jumping player body. The stage calls actStepCustom
 * each physics step. It casts ten rays around the body and picks a contact state from which rays
 * hit. It then turns the CARTOON_A input flags into a jump, sideways motion or a stop, and finally
 * clamps the velocity and adds a small downward impulse. Tuning comes from the CartoonDefJump
 * property read in onLoadCompleteSceneFile, which must run before the first step. act only moves
 * dying on to died.
 */
package gamelogic.cartoon.v1;

import axl.actors.MarkerActor;
import axl.actors.generators.sensors.ContactSensor;
import app.core.ProjectManager;
import axl.editor.io.ExplosionSaveable;
import game.stages.BrushStage;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.utils.Array;

public class CARTOONActorPlayerJump extends MarkerActor {
	
    public transient CARTOONPlayerJumpDefinition requiredDefinition;
    /**
     * Static, so every instance of this class shares one state.
     */
    public static CARTOONPlayerState mMoveState = CARTOONPlayerState.idle;
    /**
     * Jump cooldown. It is set to 0.3 when an up press is handled and lowered by step each step,
     * so a held up key reaches doJump at most once per 0.3 of accumulated step.
     */
    private transient float thleft;	
    
	
	/**
	 * Number of rays cast each step; it sizes the callback pool and the stage's debug draw loop.
	 */
	transient int sizecall = 10;
	/**
	 * Body position in Box2D units at the start of the last step; every ray starts here.
	 */
	transient Vector2 pos = new Vector2();
	/**
	 * Ray length in world units, replaced on load by 0.40 times the actor height.
	 */
	transient float promien0 = 10.f;
	/**
	 * Steps spent in the current state: raised at the start of each step and zeroed by
	 * changeState.
	 */
	transient int licznik = 0;
	public transient boolean kontakt = false;
	/**
	 * Side of the last wall entered: 1 for right, -1 for left. It is 0 after ground or after one
	 * air push in doLeft or doRight.
	 */
	transient int kierunek = 0;
	private transient float wsp = 0.85f;
	/**
	 * Ray endpoints in Box2D units from the last step, rebuilt each step and read by the stage's
	 * debug draw.
	 */
	transient Array<Vector2> dst = new Array<Vector2>();
	transient Array<CARTOONPlayerJumpRaycast> callback = new Array<CARTOONPlayerJumpRaycast>();
	
	
    public CARTOONActorPlayerJump(float x, float y, ExplosionSaveable explosionSaveable, BrushStage stage) {
        super(x, y, explosionSaveable, stage);
        
        for(int i = 0;i <sizecall;i++) callback.add(new CARTOONPlayerJumpRaycast());
    }
    
    @Override
    public void act(float delta) {
    	super.act(delta); 
    	
    	if(mMoveState == CARTOONPlayerState.dying) changeState(CARTOONPlayerState.died);
    	
  	}
    
    
    public void actStepCustom(float delta, float step) {

		licznik++;
		BrushStage st = getStage();
		Vector2 dest = new Vector2();
		dst = new Array<Vector2>();
		pos.set(getBody().getTransform().getPosition());
		
		for(int i = 0;i <sizecall;i++) {
			callback.get(i).reset();
			dest.set(getBody().getTransform().getPosition());
			// Rays 0 to 7 go round the body every 45 degrees, starting straight down and passing
			// through left, up and right; diagonals use wsp on both axes. Rays 8 and 9 reach
			// sideways and down by a quarter of the height. Example: height 100 gives promien0 40,
			// so ray 1 ends 34 left and 34 below, and ray 8 ends 34 left and 25 below, in world
			// units before WORLD_TO_BOX.
			if(i == 0) dest.add(0, -promien0*st.WORLD_TO_BOX);
			if(i == 1) dest.add(-wsp*promien0*st.WORLD_TO_BOX, -wsp*promien0*st.WORLD_TO_BOX);
			if(i == 2) dest.add(-promien0*st.WORLD_TO_BOX,0);
			if(i == 3) dest.add(-wsp*promien0*st.WORLD_TO_BOX, wsp*promien0*st.WORLD_TO_BOX);
			if(i == 4) dest.add(0, promien0*st.WORLD_TO_BOX);
			if(i == 5) dest.add(wsp*promien0*st.WORLD_TO_BOX, wsp*promien0*st.WORLD_TO_BOX);
			if(i == 6) dest.add(promien0*st.WORLD_TO_BOX,0);
			if(i == 7) dest.add(wsp*promien0*st.WORLD_TO_BOX, -wsp*promien0*st.WORLD_TO_BOX);
			if(i == 8) dest.add(-wsp*promien0*st.WORLD_TO_BOX,-(getHeight()/4)*st.WORLD_TO_BOX);
			if(i == 9) dest.add(wsp*promien0*st.WORLD_TO_BOX,-(getHeight()/4)*st.WORLD_TO_BOX);
			
			dst.add(dest.cpy());
			// Each callback keeps only its nearest qualifying hit, so found tells whether that
			// direction is blocked.
			st.box2dworld.world.rayCast(callback.get(i), pos, dest);
		}
		
		// Ground wins first, then a low diagonal whose side is clear (a ground-wall corner), then
		// any side ray. Example: only ray 1 hitting gives touching_wall_grounleft; rays 1 and 2
		// together give touching_wall_left.
		if(callback.get(0).found) changeState(CARTOONPlayerState.touching_ground);		 
		else if(callback.get(1).found && !(callback.get(2).found||callback.get(8).found)) changeState(CARTOONPlayerState.touching_wall_grounleft);
		else if(callback.get(7).found && !(callback.get(6).found||callback.get(9).found)) changeState(CARTOONPlayerState.touching_wall_grounright);
		else if((callback.get(2).found||callback.get(3).found||callback.get(8).found)) changeState(CARTOONPlayerState.touching_wall_left);
		else if((callback.get(5).found||callback.get(6).found || callback.get(9).found)) changeState(CARTOONPlayerState.touching_wall_right);
			
		// Rays 8 and 9 are not part of this test, so when only they hit, the wall state set above
		// is replaced by going_up or falling_down in the same step.
		if(!(callback.get(0).found||callback.get(1).found||callback.get(2).found||callback.get(3).found||callback.get(4).found||
			 callback.get(5).found||callback.get(6).found||callback.get(7).found)){
			if(getBody().getLinearVelocity().y > 0.f) changeState(CARTOONPlayerState.going_up);
			else changeState(CARTOONPlayerState.falling_down);
		}
			
		CARTOON_A logic = (CARTOON_A)ProjectManager.currentProject.getLogic();
		
		if(logic.touchingUp) {
			// thleft is reset even when doJump applies nothing because the state is not grounded.
			if(thleft <=0.f) {
				doJump();
				thleft = 0.3f;
			}
		}
		
		// Right wins when both sides are held; doStop runs only when no horizontal key and no up
		// are held.
		if(logic.touchingRight) {

			doRight();
		
		} else if(logic.touchingLeft) {
		
			doLeft();
		
		} else if (!logic.touchingUp) {
			
			doStop();
			
		}

		// correct speed
		float x = MathUtils.clamp(getBody().getLinearVelocity().x, -requiredDefinition.speedLR, requiredDefinition.speedLR);
		float y = MathUtils.clamp(getBody().getLinearVelocity().y, -requiredDefinition.speedUp, requiredDefinition.speedUp);
		getBody().setLinearVelocity(x, y);
		if(getBody().getLinearVelocity().y != 0) getBody().applyLinearImpulse(0f, -requiredDefinition.speedUpStop/100, getBody().getPosition().x, 	getBody().getPosition().y, true);

		// make sure he does not rotate
		getBody().setAngularVelocity(0f);
    	
    	thleft -=step;
    }
    
    
	/**
	 * Acts only on a real change. licznik is zeroed even when the dying guard then rejects the new
	 * state, and once dying only died is accepted. Entering a wall or ground state records
	 * kierunek for doLeft and doRight.
	 */
	public void changeState(CARTOONPlayerState state){

		if(state != mMoveState){ 
			licznik = 0;
			if (mMoveState == CARTOONPlayerState.dying && state != CARTOONPlayerState.died) return;
				
			mMoveState = state; 
			
			switch(mMoveState){
			case touching_wall_right: kierunek = 1; break;
			case touching_wall_left: kierunek = -1; break;			
			case touching_ground: kierunek = 0; break;
			default: break; 
			}	
		}
		
	}
    
    
	/**
	 * A single force of speedUp on the centre, applied only from the ground or a ground-wall
	 * corner state.
	 */
	public void doJump(){
		if(mMoveState == CARTOONPlayerState.touching_ground || mMoveState == CARTOONPlayerState.touching_wall_grounleft || mMoveState == CARTOONPlayerState.touching_wall_grounright)
			getBody().applyForceToCenter(new Vector2(0f,requiredDefinition.speedUp),true);		
	}
	 
	/**
	 * Grounded states set the x velocity directly. In the air a small impulse pushes left while
	 * licznik is below 100. On going_up more than five steps after entering the left wall, it
	 * first sets x to -0.7*speedLR and halves y, clearing kierunek so this happens once.
	 */
	public void doLeft(){

		if(mMoveState == CARTOONPlayerState.touching_ground || mMoveState == CARTOONPlayerState.touching_wall_grounleft  || mMoveState == CARTOONPlayerState.touching_wall_grounright )
			getBody().setLinearVelocity(-requiredDefinition.speedLR, getBody().getLinearVelocity().y);
		else {
				if(kierunek == -1 && mMoveState == CARTOONPlayerState.going_up && licznik >5) {
					getBody().setLinearVelocity(-0.7f*requiredDefinition.speedLR,0.5f*getBody().getLinearVelocity().y);
					kierunek = 0;
				}
				if(licznik<100) getBody().applyLinearImpulse(-requiredDefinition.speedUpLR, 0f, 	getBody().getPosition().x, 	getBody().getPosition().y, true);
			
		}
		
	} 
	    
	/**
	 * Mirror of doLeft for the right side, keyed on kierunek 1.
	 */
	public void doRight(){

		if(mMoveState == CARTOONPlayerState.touching_ground  || mMoveState == CARTOONPlayerState.touching_wall_grounleft || mMoveState == CARTOONPlayerState.touching_wall_grounright )
			getBody().setLinearVelocity(requiredDefinition.speedLR, getBody().getLinearVelocity().y);
		else {

				if(kierunek == 1 && mMoveState == CARTOONPlayerState.going_up && licznik > 5) {
					getBody().setLinearVelocity((requiredDefinition.speedLR*0.7f),0.5f*getBody().getLinearVelocity().y);
					kierunek = 0;
				}
				if(licznik<100)getBody().applyLinearImpulse(requiredDefinition.speedUpLR, 0f,		getBody().getPosition().x, 		getBody().getPosition().y, true);

		} 
		
	}
	 
	public void doStop(){
		
		// Stops only on the ground while kontakt reports a sensor contact.
		if(mMoveState == CARTOONPlayerState.touching_ground && kontakt) {
			getBody().setLinearVelocity(0f, 0f);
			getBody().setAngularVelocity(0f);
		} 
		
	}

	
    @Override
	public void onBeginContactSensorable(ContactSensor actor, 
			Contact mContact, BrushStage stage, Fixture mMyFixture){
		super.onBeginContactSensorable(actor, mContact, stage, mMyFixture);
        
		// A plain flag, not a count: any end event clears it, even while other contacts remain.
		kontakt =true; //stop on collision!
        
    }
    
    @Override
	public void onEndContactSensorable(ContactSensor actor, 
			Contact mContact, BrushStage stage, Fixture mMyFixture){
		super.onEndContactSensorable(actor, mContact, stage, mMyFixture);
    
        kontakt =false;
    	
    }
    
    @Override
	public void onLoadCompleteSceneFile(BrushStage stage) {
		super.onLoadCompleteSceneFile(stage);
		//dodajemy logike
        requiredDefinition = mExplosionSaveable.initializeProperty(
        		"CartoonDefJump", CARTOONPlayerJumpDefinition.class);
		
    	// Example: height 100 gives promien0 40.
    	promien0 = 0.40f*getHeight();
    	changeState(CARTOONPlayerState.idle);
		
	}

}
