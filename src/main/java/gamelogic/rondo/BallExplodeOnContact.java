/*
 * A rondo ball that draws itself as a textured sprite and removes its own body when it touches a
 * DefaultRondo or a marker tagged EXIT. Touching EXIT also resets the HUD star count and reloads
 * the current scenario. When the body is removed, but not by the world, it can apply an explosion
 * impulse, cut a circle through every layer, and scatter small spine blasts along the cut. Three
 * custom values, stored per ball type, switch the cut on or off and set the force and radius. The
 * editor rows write these values and onDestroyBody reads them back with its own defaults.
 */
package gamelogic.rondo;

import axl.actors.ComponentActor;
import axl.actors.MarkerActor;
import axl.actors.SceneActor;
import axl.actors.generators.sensors.ContactSensor;
import app.core.GameApplication;
import app.editor.CheckBoxRow;
import app.editor.FormTable;
import app.editor.SliderField;
import app.render.ClippedBatchStatus;
import axl.spine.SpineAnimation;
import game.stages.BrushStage;
import game.stages.StageManager;
import app.utils.PolygonUtils;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.esotericsoftware.spine.SkeletonRenderer;

public class BallExplodeOnContact extends _RondoBall {

	/**
	 * These strings are both the editor row labels and the keys for the stored custom values, so
	 * renaming one also changes which stored value is read.
	 */
	public final String RADIUS = "Radius";
	public final String FORCE = "Force";
	public final String EXPLOSION_CUTS = "Cut on explosion";

	public BallExplodeOnContact() {
		super();
	}

	public BallExplodeOnContact(Fixture bodyFixture, Body body, ComponentActor pComponent, Integer ballType, BrushStage mStageSimulation) {
		super(bodyFixture, body, pComponent, ballType, mStageSimulation);
	}

	@Override
	public void drawInPolyBatch(SkeletonRenderer skeletonRenderer, BrushStage brushStage) {
		PolygonSpriteBatch polyBatch = ClippedBatchStatus.getPolygonSpriteBatch();
		// The draw corner is the body position converted to world units by BOX_TO_WORLD, shifted
		// back by half the water radius scaled by pDiffBodyVsDraw. For example, with radius 20,
		// pDiffBodyVsDraw 1, body x 2 and BOX_TO_WORLD 100, mX = -10 + 200 = 190.
		mX = pDiffBodyVsDraw * -pComponent.config_waterRadius / 2 + mBodyPositionVector.x
				* brushStage.BOX_TO_WORLD;
		mY = pDiffBodyVsDraw * -pComponent.config_waterRadius / 2 + mBodyPositionVector.y
				* brushStage.BOX_TO_WORLD;

		polyBatch.setColor(pComponent.mDefinitionRenderOptionsSpawn.getMaterialColor());
		// The origin passed in is the same half-radius offset scaled per axis, so rotation and
		// mCurrentScale pivot on the ball centre rather than on the corner.
		polyBatch.draw(mTextureRegion, mX, mY, pDiffBodyVsDraw
				* (pComponent.config_waterRadius / 2)
				* pComponent.mDefinitionRenderOptionsSpawn.mScaleX, pDiffBodyVsDraw
				* (pComponent.config_waterRadius / 2)
				* pComponent.mDefinitionRenderOptionsSpawn.mScaleY, ballWidth
				* pComponent.mDefinitionRenderOptionsSpawn.mScaleX, ballHeight
				* pComponent.mDefinitionRenderOptionsSpawn.mScaleY, mCurrentScaleX, mCurrentScaleY,
				mCurrentAngle);
		// The base drawing runs after the texture, so anything it draws ends up on top of the
		// ball.
		super.drawInPolyBatch(skeletonRenderer, brushStage);
	}

	@Override
	public void onBeginContactSensorable(ContactSensor sensorableContacted, Contact contact,
		BrushStage mStageSimulation, Fixture fixtureSourceThis) {
		// Base contact handling runs first, before this ball schedules its own removal.
		super.onBeginContactSensorable(sensorableContacted, contact, mStageSimulation,fixtureSourceThis);

		if (sensorableContacted instanceof DefaultRondo) {
			// Removal is scheduled rather than done here, because Box2D does not allow destroying
			// bodies inside a contact callback while the world steps.
			mStageSimulation.box2dworld.scheduleBodyRemoval(getBody());
		}
		if (sensorableContacted instanceof MarkerActor) {
			/** DESTROY AFTER TOUCH FINAL POINT */
			MarkerActor markerActor = (MarkerActor) sensorableContacted;
			// The marker tag is compared case-insensitively with the enum constant name.
			if (markerActor.mExplosionSaveable.actorTAG.equalsIgnoreCase(RONDO.TAGS.EXIT.name())) {
				// The star counter is cleared before the scenario reloads, so the new run starts
				// from zero.
				RONDOStageHud0.starsCollected = 0;
				mStageSimulation.box2dworld.scheduleBodyRemoval(getBody());
				StageManager.loadScenario(StageManager.getScenario(), true);
			}
		}
	}

	@Override
	public void onCreateEditorProperties(FormTable formRootTable, SceneActor parentActor, Skin skin) {
		super.onCreateEditorProperties(formRootTable, parentActor, skin);
		// Each row reads its value from pComponent on load and writes it back on change, keyed by
		// label and ball type. The cut defaults to on.
		new CheckBoxRow(formRootTable, skin, EXPLOSION_CUTS) {
			@Override
			public boolean getValue() {
				// LOAD
				return pComponent.getCustomValue(EXPLOSION_CUTS, pComponent.mBallType, true);
			}

			@Override
			public void onSetValue(boolean value) {
				super.onSetValue(value);
				// SAVE
				pComponent.setCustomValue(EXPLOSION_CUTS, pComponent.mBallType, value);
			}
		};
		// The force slider also allows negative values, down to -25, in steps of 0.01.
		new SliderField(formRootTable, skin, FORCE, -25f, 25f, 0.01f) {
			@Override
			public float getValue() {
				// LOAD
				// force
				return pComponent.getCustomValue(FORCE, pComponent.mBallType, 10f);
			}

			@Override
			public void onSetValue(float value) {
				super.onSetValue(value);
				pComponent.setCustomValue(FORCE, pComponent.mBallType, value);
			}
		};
		// The radius is in world units, from 0 to 250, with a default of 150.
		new SliderField(formRootTable, skin, RADIUS, 0, 250f, 1) {
			@Override
			public float getValue() {
				// LOAD
				// radius
				return pComponent.getCustomValue(RADIUS, mCurrentBallType, 150f);
			}

			@Override
			public void onSetValue(float value) {
				super.onSetValue(value);
				pComponent.setCustomValue(RADIUS, pComponent.mBallType, value);
			}
		};
	}

	@Override
	public void onDestroyBody(BrushStage pSimulation, boolean pDestroyedByWorld) {
		super.onDestroyBody(pSimulation, pDestroyedByWorld);

		// All the blast effects run only when the ball's own logic removed the body, not when the
		// world destroyed it.
		if (!pDestroyedByWorld) {
			float[] vertItems;
			boolean cutOnRadar;
			cutOnRadar = pComponent.getCustomValue(EXPLOSION_CUTS, pComponent.mBallType, true);
			
			// The cut centre is in world units, while the impulse below takes Box2D coordinates
			// plus both conversion factors.
			float x_cut = getBody().getPosition().x * pSimulation.BOX_TO_WORLD;
			float y_cut = getBody().getPosition().y * pSimulation.BOX_TO_WORLD;

			if (cutOnRadar) {
				pSimulation.box2dworld.applyExplosionImpulse(
					pComponent.getCustomValue(FORCE, pComponent.mBallType, 15f),
					pComponent.getCustomValue(RADIUS, pComponent.mBallType, 150f),
					getBody().getPosition().x, getBody().getPosition().y,
					pSimulation.WORLD_TO_BOX,pSimulation.BOX_TO_WORLD);
	
				// CUT other objects
				vertItems = pSimulation.radialCutAllLayers(24,
					pComponent.getCustomValue(RADIUS, pComponent.mBallType, 150f),	x_cut, y_cut, false,true);
					
				// The result is read as flat x,y pairs. A null result skips the effects.
				if (vertItems != null) {
					for (int i = 0; i < vertItems.length; i += 2)
					{
						Vector2 anker1 = new Vector2(x_cut, y_cut);
						float distanceFromClickPosition = PolygonUtils.distance(
								vertItems[i], vertItems[i + 1], anker1.x, anker1.y);
						
						// Because i advances by 2, i % 6 == 0 selects every third vertex (indexes
						// 0, 6, 12 mean vertices 0, 3, 6), which limits how many animations spawn.
						if (i % 6 == 0) {
							SpineAnimation spineEffect =
								GameApplication.instance.resources.obtainAnimationFor(
									"bondi-wybuch_maly", true, pSimulation);
							
							spineEffect.setRotation(distanceFromClickPosition);
							spineEffect.animationState.setAnimation(0, "a1", false);
							// The blast plays animation "a1" once, at 0.7 speed and 8% scale.
							spineEffect.timeScale = 0.7f;
							spineEffect.setScale(0.08f);
							spineEffect.setPosition(vertItems[i], vertItems[i + 1]);
						}
					}
				}
			}
		}
	}

	@Override
	protected void onSleepChange(boolean sleeping) {
	}
}
