/*
 * A physics particle drawn as a spine skeleton, whose behaviour is driven by the collision
 * category of whatever fixture it touches. The full constructor runs init, which chooses type 0 or
 * 1, obtains the matching skeleton, scales it randomly and gives the body a small forward push.
 * Each tick, a grounded particle gets a small random forward impulse, and the skeleton is moved to
 * mX, mY, which drawInPolyBatch recomputes from the body. Begin-contact branches on the other
 * fixture's category bits to count ground contacts, score, lose lives, bounce or spin; end-contact
 * undoes the ground count. The play stage reads touchesGround and owcaType to build its leading
 * group, and calls jump.
 */
package gamelogic.chickenjump;

import app.core.ClippedApplication;
import app.core.GameApplication;
import app.editor.FormTable;
import app.render.ClippedBatchStatus;
import axl.actors.ComponentActor;
import axl.actors.SceneActor;
import axl.actors.generators.sensors.ContactSensor;
import axl.spawn.SensorBallActor;
import axl.spine.SpineAnimation;
import game.stages.BrushStage;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.esotericsoftware.spine.SkeletonRenderer;

/**
 * A sheep particle running along the ground, animated with a spine skeleton.
 */
public class CHICKENJUMPPlayer0 extends SensorBallActor{
	float timerSleep = 0;
	float lastx = 0;
	float lasty = 0 ;
	/**
	 * Obtained from resources in init and released in dispose. It stays null when the no-argument
	 * constructor is used, because only the full constructor calls init.
	 */
	private transient SpineAnimation mSpineOwieczka;
	/**
	 * Guards dispose so the skeleton is released only once after init.
	 */
	private boolean initialized=false;
	/**
	 * Set by a category 32 hit and cleared in init.
	 */
	boolean rotate=false;
	/**
	 * Either 0 or 1. Type 1 bounces off category 16 instead of scoring, and a category 8 hit
	 * triggers the stage's blackEat spawn instead of a life loss.
	 */
	public int owcaType=0;
	/**
	 * The number of category 1 fixtures currently touched: raised in begin-contact and lowered in
	 * end-contact, so any value above 0 means grounded.
	 */
	public transient int touchesGround =0;
	public CHICKENJUMPPlayer0(){
		super();
	}

	public CHICKENJUMPPlayer0(Fixture mBallFixture, Body mBallBody, ComponentActor pComponent, Integer particleIndex, BrushStage stageSimulation) {
		super(mBallFixture, mBallBody, pComponent,  particleIndex, stageSimulation);
		// init uses the body and stage passed to super, so it must come after the super
		// constructor.
		init(pComponent);

	}

	//particle ticking in simulation (game not in paused mode)
	@Override
	public void actSensorable(float delta,  BrushStage stage) {
	super.actSensorable(delta, stage);


		float x=getBody().getLocalCenter().x, y=getBody().getLocalCenter().y;

		if(touchesGround >0){
			// The impulse scales with frame time. At delta 0.016, the base is 0.011*0.016 =
			// 0.000176, and the random factor turns it into roughly 0.000123 to 0.000229.
			float force = 0.011f*delta * MathUtils.random(0.7f, 1.3f);
			getBody().applyLinearImpulse(force, 0.0f, x, y, true);
		}

		if(mSpineOwieczka !=null){
			if(rotate) {
				float rot = getBody().getAngle();
			}
			// mX and mY are set in drawInPolyBatch, so the skeleton follows the position computed
			// in the last draw.
			mSpineOwieczka.setPosition(mX, mY);
			mSpineOwieczka.update(delta);
		}
	}

	@Override
	public void onBeginContactSensorable(ContactSensor sensor, Contact contact, BrushStage stage, Fixture fixture) {
		super.onBeginContactSensorable(sensor, contact, stage, fixture);
		// The reference stays null unless the stage is the play stage; the category 8 and 16
		// branches call the score and life methods through it.
		CHICKENJUMPStageSimulationPlay0 simulationPlay0 =null;

		if(stage instanceof CHICKENJUMPStageSimulationPlay0)
			simulationPlay0 = (CHICKENJUMPStageSimulationPlay0)stage;


		// Categories 1 and 4 both restart the run animation and emit dust, but only category 1
		// counts toward touchesGround, matching the only decrement in onEndContactSensorable.
		if (fixture.getFilterData().categoryBits == 1) {
			if(mSpineOwieczka!=null) {
				// The animation is reset only if track 0 isn't already running it, so repeated
				// ground contacts don't restart the loop.
				if(!mSpineOwieczka.animationState.getCurrent(0).getAnimation().getName().equalsIgnoreCase(CHICKENJUMPStageSimulationPlay0.owcaAnimBieg))
					mSpineOwieczka.animationState.setAnimation(0, CHICKENJUMPStageSimulationPlay0.owcaAnimBieg, true);
			}
			touchesGround++;
			stage.obtainEffect(CHICKENJUMPStageSimulationPlay0.kurzParticleC, mX, mY);
		}else if (fixture.getFilterData().categoryBits == 4) {
			if(mSpineOwieczka!=null) {
				if(!mSpineOwieczka.animationState.getCurrent(0).getAnimation().getName().equalsIgnoreCase(CHICKENJUMPStageSimulationPlay0.owcaAnimBieg))
					mSpineOwieczka.animationState.setAnimation(0, CHICKENJUMPStageSimulationPlay0.owcaAnimBieg, true);
			}
			stage.obtainEffect(CHICKENJUMPStageSimulationPlay0.kurzParticleC, mX, mY);
		}else if (fixture.getFilterData().categoryBits == 8) {
			// Body removal is scheduled rather than immediate. A type 0 sheep costs a life, while
			// a type 1 asks the stage to spawn from the dragon spawner.
			stage.box2dworld.scheduleBodyRemoval(getBody());
			if(owcaType==0)
				simulationPlay0.minusLife();
			else
				simulationPlay0.blackEat();
		}else if (fixture.getFilterData().categoryBits == 16) {
			// A type 0 sheep scores one point and is removed. For type 1, the integer form of
			// MathUtils.random gives forceX of 4, 5 or 6 and forceY of 4 to 7, pushing it back and
			// up.
			if(owcaType==0) {
				simulationPlay0.addScore(1);
				stage.box2dworld.scheduleBodyRemoval(getBody());
			}
			if(owcaType==1){
				float forceX = MathUtils.random(4,6);
				float forceY = MathUtils.random(4,7);
				getBody().applyForceToCenter(-forceX,forceY,true);
			}
		}else if(fixture.getFilterData().categoryBits == 32){
			rotate=true;
			// The angular impulse is an integer from 0 to 52 inclusive, paired with the looping
			// hit animation.
			getBody().applyAngularImpulse(MathUtils.random(52),true);
			if(mSpineOwieczka!=null) {
				if(!mSpineOwieczka.animationState.getCurrent(0).getAnimation().getName().equalsIgnoreCase(CHICKENJUMPStageSimulationPlay0.owcaAnimUderzenie))
					mSpineOwieczka.animationState.setAnimation(0, CHICKENJUMPStageSimulationPlay0.owcaAnimUderzenie, true);
			}
		}else if (fixture.getFilterData().categoryBits == 64 ) {
			// Removes the sensor's body, not this particle's, and only for type 0.
			if(owcaType==0)
			stage.box2dworld.scheduleBodyRemoval(sensor.getBody());
		}
	}

	@Override
	public void dispose() {
		//called when we remove actor from the world
		if ( initialized ){
			if ( mSpineOwieczka != null ){
				GameApplication.instance.resources.releaseAnimation(mSpineOwieczka);
				mSpineOwieczka = null;
			}
			initialized = false;
		}
		super.dispose();
		// Cleared after super.dispose so no stale ground contacts remain counted.
		touchesGround =0;
	}


	@Override
	public void drawInPolyBatch(SkeletonRenderer renderer, BrushStage stage) {
		super.drawInPolyBatch(renderer, stage);
		PolygonSpriteBatch polyBatch = ClippedBatchStatus.getPolygonSpriteBatch();
		// The body position in box units is scaled to world units, then shifted by half the
		// radius. For example, radius 20, body x 3 and BOX_TO_WORLD 100 give mX = -10 + 300 = 290.
		mX = -pComponent.config_waterRadius /2+ mBodyPositionVector.x*stage.BOX_TO_WORLD;
		mY = -pComponent.config_waterRadius /2+ mBodyPositionVector.y*stage.BOX_TO_WORLD;
		if(mTextureRegion!=null)
			polyBatch.draw(mTextureRegion, mX, mY, 0f, 0f, 10, 10, 1, 1, 0);

		// Unlike jump and actSensorable, this call doesn't check for a null skeleton.
		mSpineOwieczka.draw(polyBatch, renderer);
	}

	/**
	  * Picks the sheep type, loads its skeleton with a random scale and gives it a first push */
	void init(SceneActor pComponent){
		initialized=true;
		touchesGround =0;
		rotate=false;
		// MathUtils.random(10) returns 0 to 10 inclusive, so only 9 or 10 give type 1, a chance of
		// 2 in 11.
		if(MathUtils.random(10)>8)
			owcaType=1;
		// The type number is appended to the base name, so type 1 loads "demo-owieczka1".
		String owieczka = CHICKENJUMPStageSimulationPlay0.owcaSkeleton+""+owcaType;
		mSpineOwieczka = ClippedApplication.instance.resources.obtainAnimationFor(owieczka, false, mStageSimulation);
		mSpineOwieczka.animationState.setAnimation(0, CHICKENJUMPStageSimulationPlay0.owcaAnimBieg, true);
		// The final skeleton scale falls between 0.1 and 0.2.
		float scale = MathUtils.random(0.5f,1.0f);
		mSpineOwieczka.setScaledXY(0.2f*scale, 0.2f*scale);
		float x=getBody().getLocalCenter().x, y=getBody().getLocalCenter().y;
		getBody().applyLinearImpulse(0.01f, 0.0f, x, y, true);
	}

	public void jump(CHICKENJUMPStageSimulationPlay0 simulationPlay0) {
		simulationPlay0.obtainEffect(CHICKENJUMPStageSimulationPlay0.kurzParticleC, mX, mY);
		float force = MathUtils.random(2.5f,4.0f);
		// Applied once as a force, not an impulse, with a random strength between 2.5 and 4.0
		// straight up.
		getBody().applyForceToCenter(0.0f,force,true);
		if(mSpineOwieczka!=null)
			mSpineOwieczka.animationState.setAnimation(0, CHICKENJUMPStageSimulationPlay0.owcaAnimSkok, true);
	}

	@Override
	protected void onSleepChange(boolean sleeping) {

	}

	@Override
	public void onCreateEditorProperties(FormTable table, SceneActor sceneActor, Skin editorSkin) {
		super.onCreateEditorProperties(table, sceneActor,editorSkin);
	}

	@Override
	public void onDestroyBody(BrushStage simulation, boolean lastRemoval) {
		super.onDestroyBody(simulation, lastRemoval);
	}

	@Override
	public void onEndContactSensorable(ContactSensor sensor, Contact contact, BrushStage stage,Fixture fixture) {
		super.onEndContactSensorable(sensor, contact, stage,fixture);
		// Only category 1 is decremented, matching the increment in onBeginContactSensorable, so
		// the count stays balanced.
		if (fixture.getFilterData().categoryBits == 1)
			touchesGround--;
	}
}
