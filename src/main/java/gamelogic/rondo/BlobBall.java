/*
 * Builds a soft-body ball from a ring of small dynamic circles placed around the main body. Each
 * satellite is tied to the centre by a springy distance joint and to the previous satellite by a
 * fixed-length joint, and the last one is also joined to the first to close the ring. The ring
 * count, satellite size and spacing come from the component's soft-body settings. The ring bodies
 * and the centre are handed to a DefinitionMeshRenderer, which does all drawing and is released in
 * dispose.
 */
package gamelogic.rondo;

import axl.actors.ComponentActor;
import axl.actors.definition.DefinitionMeshRenderer;
import app.core.ProjectManager;
import axl.editor.io.DefinitionMaterialPhysics;
import app.render.ClippedBatchStatus;
import game.stages.BrushStage;
import app.utils.PolygonUtils;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.physics.box2d.joints.DistanceJointDef;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.SkeletonRenderer;

public class BlobBall extends _RondoBall {
	private float[] satelitePositions;
	/**
	 * These defaults apply only to the no-argument constructor; the full constructor replaces them
	 * with the soft-body settings.
	 */
	private float sateliteDistance = 30f;
	private float sateliteRadius = 6f;
	private int NUM_SEGMENTS = 10;
	private DefinitionMeshRenderer mMesh;

	public BlobBall() {
	}

	public BlobBall(Fixture bodyFixture, Body body, ComponentActor component, Integer ballType,
		BrushStage mStageSimulation) {
		super(bodyFixture, body, component, ballType, mStageSimulation);

		NUM_SEGMENTS = pComponent.mSoftBody.softbody_satelites;
		sateliteRadius = pComponent.mSoftBody.softbody_sateliteRadius;
		sateliteDistance = pComponent.mSoftBody.softbody_sateliteDistance;
		// A ring needs at least two satellites, so a setting of 0 or 1 is raised to 2.
		if (NUM_SEGMENTS <= 1) {
			NUM_SEGMENTS = 2;
		}

		// POINTS algrittm
		Vector2 centerPoint = new Vector2(mBodyPositionVector.x * mStageSimulation.BOX_TO_WORLD,
			mBodyPositionVector.y * mStageSimulation.BOX_TO_WORLD);

		// The result is walked as flat x,y pairs in world units, with v counting satellites.
		float[] dotPoints = PolygonUtils.circleVertices(NUM_SEGMENTS, centerPoint, sateliteDistance);

		// SATELITES
		Array<Body> softBodyRing = new Array<Body>();

		for (int i = 0, v = 0; i < dotPoints.length; i += 2, v++) {
			// Satellites are created in Box2D units, so the world coordinates and the radius are
			// multiplied by WORLD_TO_BOX.
			float tmpCircleX = dotPoints[i];
			float tmpCircleY = dotPoints[i + 1];
			// SATELITE
			Body circleBody = satelite(bodyFixture, component, mStageSimulation.box2dworld.world,
				tmpCircleX * mStageSimulation.WORLD_TO_BOX, tmpCircleY * mStageSimulation.WORLD_TO_BOX,
				sateliteRadius * mStageSimulation.WORLD_TO_BOX);

			softBodyRing.add(circleBody);

			// distance
			DistanceJointDef distanceJointAB = new DistanceJointDef();
			distanceJointAB.bodyA = this.getBody();
			distanceJointAB.bodyB = circleBody;
			distanceJointAB.localAnchorA.set(0, 0);
			distanceJointAB.localAnchorB.set(0, 0);
			// The rest length equals the ring radius. The damping and frequency settings make this
			// centre link a spring.
			distanceJointAB.length = sateliteDistance * mStageSimulation.WORLD_TO_BOX;
			distanceJointAB.dampingRatio = pComponent.mSoftBody.softbody_damping;
			distanceJointAB.frequencyHz = pComponent.mSoftBody.softbody_frequency;
			// collideConnected is false so the centre and the satellite do not push each other
			// apart.
			distanceJointAB.collideConnected = false;
			mStageSimulation.getWorld().createJoint(distanceJointAB);
			// bridges
			if (v > 0) {
				DistanceJointDef distanceJointB1___B2 = new DistanceJointDef();
				distanceJointB1___B2.bodyA = circleBody;
				distanceJointB1___B2.bodyB = softBodyRing.get(v - 1);
				distanceJointB1___B2.localAnchorA.set(0, 0);
				distanceJointB1___B2.localAnchorB.set(0, 0);
				// This neighbour link takes the current gap as its length, so it starts at rest.
				// Its frequencyHz is left at the default of 0, which makes it rigid in Box2D.
				distanceJointB1___B2.length = distanceJointB1___B2.bodyA.getPosition().dst(
					distanceJointB1___B2.bodyB.getPosition());

				mStageSimulation.getWorld().createJoint(distanceJointB1___B2);
			}
			// closing last and first
			if (v == ((dotPoints.length / 2) - 1)) {
				DistanceJointDef distanceJointB1___B2 = new DistanceJointDef();
				distanceJointB1___B2.bodyA = circleBody;
				distanceJointB1___B2.bodyB = softBodyRing.get(0);
				distanceJointB1___B2.localAnchorA.set(0, 0);
				distanceJointB1___B2.localAnchorB.set(0, 0);
				distanceJointB1___B2.length = distanceJointB1___B2.bodyB.getPosition().dst(
					distanceJointB1___B2.bodyA.getPosition());

				mStageSimulation.getWorld().createJoint(distanceJointB1___B2);
			}
		}

		// The mesh gets the centre point in world units, the ring bodies and the main body.
		mMesh = new DefinitionMeshRenderer(softBodyRing, centerPoint, body, pComponent.mDefinitionRenderOptionsSpawn);
	}

	/**
	 * Maps 0..1 texture coordinates into the atlas region in place and returns the same array. For
	 * example, with U 0.25, U2 0.75 and a source value of 0.5, the result is 0.5.
	 */
	private float[] calculateAtlasTexCoords(TextureRegion atlasRegion, float[] srcUV) {
		float regionWidth = atlasRegion.getU2() - atlasRegion.getU();
		float regionHeight = atlasRegion.getV2() - atlasRegion.getV();
		for (int i = 0; i < srcUV.length; i += 2) {
			srcUV[i] = atlasRegion.getU() + srcUV[i] * regionWidth;
			srcUV[i + 1] = atlasRegion.getV() + srcUV[i + 1] * regionHeight;
		}
		return srcUV;
	}

	/**
	 * Each satellite uses fixed rotation and takes density, restitution and friction from the
	 * component's fixture spawner.
	 */
	private Body satelite(Fixture bodyFixture, ComponentActor component, World box2dworld,
		float xPos, float yPos, float radius) {
		// SETUP START
		BodyDef bodyDef = new BodyDef();
		bodyDef.position.set(xPos, yPos);
		bodyDef.type = BodyDef.BodyType.DynamicBody;
		bodyDef.fixedRotation = true;

		//SETUP SHAPE
		CircleShape bodyCircleShape = new CircleShape();
		bodyCircleShape.setRadius(radius);
		// SETUP PROPERTIES
		FixtureDef fixtureDef = new FixtureDef();
		fixtureDef.shape = bodyCircleShape;

		fixtureDef.density = pComponent.mFixtureSpawner.d;
		fixtureDef.restitution = pComponent.mFixtureSpawner.r;
		fixtureDef.friction = pComponent.mFixtureSpawner.f;

		// The category bits come from the project collision table. If the lookup returns null,
		// shortValue throws a NullPointerException.
		Short temp4 = ProjectManager.currentProject.mCollisionSourceTable.get(pComponent.mSoftBody.softbody_sateliteCollider);

		fixtureDef.filter.categoryBits =temp4.shortValue();

		fixtureDef.filter.maskBits = DefinitionMaterialPhysics.getMaskBitFromMatrix(pComponent.mSoftBody.softbody_sateliteCollider);

		// CREATE
		Body mBody = box2dworld.createBody(bodyDef);
		mBody.createFixture(fixtureDef);
		// CLEAN
		bodyCircleShape.dispose();

		return mBody;
	}

	@Override
	public void actSensorable(float delta, BrushStage mStageSimulation) {
		super.actSensorable(delta, mStageSimulation);
	}

	@Override
	public void dispose() {
		// Only the mesh is released here, and the base dispose is not called. After the
		// no-argument constructor mMesh is null, so this call throws.
		mMesh.dispose();
	}

	@Override
	public void drawInPolyBatch(SkeletonRenderer skeletonRenderer, BrushStage STAGE) {
		// The cached position is refreshed from the body before rendering.
		mBodyPositionVector.set(getBody().getPosition());
		ClippedBatchStatus.getPolygonSpriteBatchOld();
		// RENDER
		mMesh.render(pComponent.mDefinitionRenderOptionsSpawn, mStageSimulation.getCamera(),
			mStageSimulation.BOX_TO_WORLD);
	}

	@Override
	protected void onSleepChange(boolean sleeping) {
	}
}
