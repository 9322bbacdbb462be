/*
 * A textured rondo ball that gives itself a random upward push whenever it has stood still for a
 * random while. Marker contacts are handled before the base contact logic. A STAR marker collects
 * a coin and plays a sparkle effect at the marker. EXIT plays a splash effect and a sound at the
 * ball, and AKTYWATOR increments a counter on RONDO.
 */
package gamelogic.rondo;

import app.render.ClippedBatchStatus;
import axl.effects2.SoundManager;
import axl.actors.ComponentActor;
import axl.actors.MarkerActor;
import axl.actors.generators.sensors.ContactSensor;
import game.stages.BrushStage;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.esotericsoftware.spine.SkeletonRenderer;

public class DefaultRondo extends _RondoBall {
	/**
	 * Seconds counted toward the next idle push. This value only resets when a push fires.
	 */
	float tx = 0;
	transient boolean canJump = true;

	public DefaultRondo() {
		super();
	}

	public DefaultRondo(Fixture bodyFixture, Body body,ComponentActor pComponent, Integer ballType, BrushStage mStageSimulation) {
		super(bodyFixture, body, pComponent, ballType,mStageSimulation);
	}

	@Override
	public void actSensorable(float delta, BrushStage mStageSimulation) {
		// The position is saved before the base act, so the check below compares the position
		// before and after that call.
		float previousX = mBodyPositionVector.x;
		float previousY = mBodyPositionVector.y;
		super.actSensorable(delta, mStageSimulation);
		// push the ball up after it has stood still for a random time
		if (mBodyPositionVector.x == previousX && mBodyPositionVector.y == previousY) {
			// The threshold is drawn again every frame, between 0.5 and 3 seconds. Since tx grows
			// even while the ball is moving, a ball that moved for 5 seconds and then stops is
			// pushed on its first still frame.
			if (tx > MathUtils.random(0.5f, 3f)) {
				tx = 0;
				// The push is an upward force of 0 to 4 that also wakes the body.
				getBody().applyForceToCenter(0, MathUtils.random(0f, 4f), true);
			}
		}
		tx += delta;
	}

	@Override
	public void drawInPolyBatch(SkeletonRenderer skeletonRenderer, BrushStage brushStage) {
		PolygonSpriteBatch polyBatch = ClippedBatchStatus.getPolygonSpriteBatch();
		// Uses the same centred draw math as the exploding ball: the Box2D position is converted
		// to world units and shifted back by half the scaled water radius.
		mX = pDiffBodyVsDraw * -pComponent.config_waterRadius / 2 + mBodyPositionVector.x
			* brushStage.BOX_TO_WORLD;
		mY = pDiffBodyVsDraw * -pComponent.config_waterRadius / 2 + mBodyPositionVector.y
			* brushStage.BOX_TO_WORLD;

		polyBatch.setColor(pComponent.mDefinitionRenderOptionsSpawn.getMaterialColor());
		polyBatch.draw(mTextureRegion, mX, mY,pDiffBodyVsDraw
			* (pComponent.config_waterRadius / 2)
			* pComponent.mDefinitionRenderOptionsSpawn.mScaleX,pDiffBodyVsDraw
			* (pComponent.config_waterRadius / 2)
			* pComponent.mDefinitionRenderOptionsSpawn.mScaleY, ballWidth
			* pComponent.mDefinitionRenderOptionsSpawn.mScaleX, ballHeight
			* pComponent.mDefinitionRenderOptionsSpawn.mScaleY, mCurrentScaleX,
			mCurrentScaleY, mCurrentAngle);
		super.drawInPolyBatch(skeletonRenderer, brushStage);
	}

	@Override
	public void onBeginContactSensorable(ContactSensor sensorableContacted, Contact contact,
		BrushStage mStageSimulation, Fixture fixtureSourceThis) {
		if (sensorableContacted instanceof MarkerActor) {
			MarkerActor markerActor = (MarkerActor) sensorableContacted;
			// COLLECT COINS
			if (markerActor.mExplosionSaveable.actorTAG.equalsIgnoreCase(RONDO.TAGS.STAR.name())) {
				RONDOStageHud0.collectCoin();
				// The sparkle plays at the marker's position, converted to world units, not at the
				// ball's.
				mStageSimulation.obtainEffect("bondi-gwiazdeczki.par",
					markerActor.getBody().getPosition().x * mStageSimulation.BOX_TO_WORLD,
					markerActor.getBody().getPosition().y * mStageSimulation.BOX_TO_WORLD);
			}

			// FINAL POINT
			if (markerActor.mExplosionSaveable.actorTAG.equalsIgnoreCase(RONDO.TAGS.EXIT.name())) {
				mStageSimulation.obtainEffect("bondi-plusk_dla_fisha.par",
					getBody().getPosition().x * mStageSimulation.BOX_TO_WORLD,
					getBody().getPosition().y * mStageSimulation.BOX_TO_WORLD);
				SoundManager.playByName("727fc396-6073-406e-88dd-9be3288ed7ba", 1, 1, 0);
			}
			if (markerActor.mExplosionSaveable.actorTAG.equalsIgnoreCase(RONDO.TAGS.AKTYWATOR.name())) {
				// Each begin-contact adds one, so touching the same activator again counts again.
				RONDO.liczbaRonow++;
			}
		}
		super.onBeginContactSensorable(sensorableContacted, contact, mStageSimulation, fixtureSourceThis);
	}

	@Override
	protected void onSleepChange(boolean sleeping) {
	}
}
