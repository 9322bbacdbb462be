/*
 * Runs a physics-driven runner character. Two ray configurations probe the ground below it, and
 * they decide whether it counts as grounded and which slope angle it should face. act refreshes
 * and casts both rays into the Box2D world each frame, and measures the vertical gap to a shared
 * zoom polyline. actStepCustom then turns the current SANTAMoveState into rotation, forces,
 * velocity caps and a camera-anchor position. setState is the only place mSantaState changes: it
 * toggles ragdoll joints through setFreeRagdoll and fires pooled events to listeners.
 * onLoadCompleteSceneFile must run first, because it creates the ray callbacks, definition, bone
 * actors and listener that the per-frame code reads.
 */
package gamelogic.santa;

import axl.actors.ActorGroup;
import axl.actors.MarkerActor;
import axl.actors.SceneActor;
import axl.actors.generators.sensors.ContactSensor;
import app.core.GameApplication;
import app.core.ProjectManager;
import axl.editor.io.DefinitionGameEventActionListMap;
import axl.editor.io.DefinitionJoint;
import axl.editor.io.ExplosionSaveable;
import axl.spine.SpineAnimation;
import app.render.ClippedBatchStatus;
import game.stages.StageManager;
import game.stages.StageEditor;
import game.stages.BrushStage;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer.ShapeType;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pools;
import com.esotericsoftware.spine.Animation;

/**
 * Marker actor whose body is the character's main physics body; the head, the bone actors and the
 * static scene actors in SANTAStageSimulationGameplay0 are steered alongside it.
 */
public class SANTAActor extends MarkerActor {
    /**
     * Same property name that onLoadCompleteSceneFile passes as a literal to initializeProperty
     * when it loads requiredDefinition.
     */
    public static final String keySantaDef = "santaDef";
    /**
     * Obtained in onLoadCompleteSceneFile and handed back to the resources in releaseHandlesActor;
     * draw does nothing extra while it is null.
     */
    public transient SpineAnimation animationSantaSpine = null; //SANTA SPINE ANIMATIONS GRAFIKII

    //-----SANTA BONES
    private SceneActor head;
    /**
     * head, brzuch and rece are looked up by tag on load, and draw copies their position and
     * rotation onto the skeleton bones each frame.
     */
    private SceneActor brzuch;
    private SceneActor rece;
    /**
     * Set by jump and cleared at the end of the next actStepCustom, so it lasts exactly one step.
     * During that step it blocks a second jump and the slide decision, and it forces the 15 degree
     * tilt.
     */
    private boolean justJumped;
    /**
     * Reset to false on every begin-contact that passes the ground test.
     */
    public boolean jumped = false;
    //-----
    public transient DefinitionJoint mSantaJointPrismaticPion, mSantaJointRopePion;
    /**
     * Horizontal target speed for RUN_LEFT and RUN_RIGHT, and the minimum speed pushed in
     * FLY_RIGHT; exposed through getMaxVelocityX and setMaxVelocityX.
     */
    public transient float RUN_X_TARGET_VELOCITY = 8f; //how fast we going
    /**
     * Scales the jump height used in jump: the peak is 12 times this value, so 0.5 gives a 6 unit
     * jump.
     */
    public transient float CURRENT_JUMP_RATIO = 1f; //percent of maxHeight
    /**
     * Multiplies the extra downward impulse applied each step while airborne and moving down.
     */
    public transient float CURRENT_FALLDOWN_RATIO = 1f;
    /**
     * Gates both the grounded horizontal force and the falling impulse. FLY_RIGHT turns it off,
     * and only RUN_LEFT or RUN_RIGHT turn it back on.
     */
    public transient boolean APPLY_FORCES_MOVEXY = true;
    /**
     * Derived from the hit normal's angle minus 90. A straight-up normal at 90 degrees gives 0,
     * and a normal at 60 degrees gives -30, which the slide check reads as a 30 degree downhill.
     */
    public transient float ROTATE_TO_TARGET_DEGREES = 0; //target body rotation in degrees
    /**
     * Upper bound on rightward speed outside FLY_RIGHT; leftward speed has no cap here.
     */
    public transient float MAX_SLIDE_VELOCITY = 20f;
    /**
     * act sets the left ray 10 units left and the right ray 10 units right of the origin, both 30
     * units up, before solving them.
     */
    public transient configuredRay//
            configureRayLeft = new configuredRay(),//
            configureRayRight = new configuredRay();//
    /**
     * Created in onLoadCompleteSceneFile and reset before every cast; their hitFixture, found and
     * point fields feed the slide and distance logic.
     */
    public transient SANTARaycastCallback callbackRayLeft, callbackRayRight;
    /**
     * Counts overlapping ground contacts reported by the sensor callbacks; touchesGround uses the
     * ray flags, not this counter.
     */
    public int groundContact = 0;
    /**
     * Supplies groundSensorHeight, angleToSlide and timerToDisable; act skips all ray work while
     * it is null.
     */
    public transient SANTADefinition requiredDefinition;
    /**
     * Previous step's grounded flag; comparing against it makes onJustTouchedGround fire only on
     * the first grounded step after being airborne.
     */
    private boolean previousFrameTouchedDown;
    /**
     * Last RUN_LEFT or RUN_RIGHT passed to setState, restored by jump. It is null until a run
     * state has been set, and setState ignores null.
     */
    private SANTAMoveState beforeJumpDirectionState;
    /**
     * Assigned only at the end of setState.
     */
    SANTAMoveState mSantaState = SANTAMoveState.initial;
    /**
     * 0 while grounded, 10000 when neither ray found anything, otherwise the smaller vertical gap
     * from the body to a ray hit, in Box2D units.
     */
    public float mCurrentDistanceToGround;
    public DefinitionGameEventActionListMap pSantaGameEventListenerDefinition;
    /**
     * Reused for the falling impulse so the step does not allocate a vector.
     */
    private transient Vector2 tmpVecMoveForce = new Vector2();
    /**
     * Created on load and added as this actor's listener; it receives every fired event and
     * contributes editor UI rows.
     */
    private SANTAEventListener santaListenerEvents;
    /**
     * Last ragdoll mode applied; setFreeRagdoll only rebuilds joints when the requested mode
     * differs from it.
     */
    public boolean ragdollFree;
    /**
     * Stage-space point where the vertical line through the character meets the zoom polyline;
     * reset to 0,0 at the start of each measurement.
     */
    public Vector2 intersection = new Vector2();
    public boolean toZoomIntersection;
    /**
     * Set to 10000000 when no segment lies under the character, otherwise the character's height
     * above the hit point.
     */
    public float mCurrentDistanceToZoomGeometry;
    /**
     * Seconds accumulated while still autosliding on ground that is no longer steep; reset to 0
     * when it hands back to RUN_RIGHT.
     */
    public float TIMER_TO_DISABLE_AUTOSLIDE = 0;
    /**
     * Emptied on every scene load.
     */
    public Array<SceneActor> mActorsAttached = new Array<SceneActor>();
    /**
     * Reused origin so act can convert the local origin to stage coordinates without allocating.
     */
    private transient Vector2 tmpZer = new Vector2(0, 0);

    /**
     * Only delegates to the marker actor; everything that needs the stage or body is filled in
     * later by onLoadCompleteSceneFile.
     */
    public SANTAActor(float x, float y, ExplosionSaveable oldActorSave, BrushStage stage) {
        super(x, y, oldActorSave, stage);
    }

    /**
     * In the autoslide and stop-alive states, landing with the left ray on a fixture whose
     * friction is above 0.5 switches to RUN_RIGHT and fires no landing event. In every other
     * state, the landing event carries the current ground object.
     */
    private void onJustTouchedGround(Object body) {
        if (mSantaState == SANTAMoveState.AUTOSLIDE_RIGHT_ANGLE_ALIVE || mSantaState == SANTAMoveState.STOP_ALIVE) {
            if (configureRayLeft.touchesGround && callbackRayLeft != null && callbackRayLeft.hitFixture != null) {
                if (callbackRayLeft.hitFixture.getFriction() > .5f) { //is slidable?
                    setState(SANTAMoveState.RUN_RIGHT);
                }
            }
        } else {
            // The event goes back to the pool as soon as fire returns, so a listener that keeps a
            // reference to it would later see a reused object.
            SANTAActorEvent santaEvent = Pools.obtain(SANTAActorEvent.class);
            santaEvent.setEventType(SANTA.EVENTS.santa_onJustTouchedGround);
            santaEvent.setUserData(getGrnd());
            fire(santaEvent);
            Pools.free(santaEvent);
        }
    }

    @Override
    public void act(float delta) {
        // The base actor updates first, so the body and position read below are current for this
        // frame.
        super.act(delta);
        ShapeRenderer shape = GameApplication.instance.shapeRenderer;
        BrushStage stage = getStage();
        // Widens the parent's clipped bounds every frame to span from -1e9 to +1e9 on both axes.
        toxi.geom.Rect boundsClipped = getParent().getBoundsClipped();
        boundsClipped.x = -1000000000f;
        boundsClipped.y = -1000000000f;
        boundsClipped.width = 2000000000f;
        boundsClipped.height = 2000000000f;
        // If the shared ground geometry is absent, the intersection fields keep whatever values
        // the last measurement left.
        if (SANTAStageSimulationGameplay0.mActorSantaGroundGeometryComponent != null) {
            float[] vertices = SANTAStageSimulationGameplay0.mActorSantaGroundGeometryComponent.getVertices();

            intersection.set(0, 0);
            toZoomIntersection = false;
            mCurrentDistanceToZoomGeometry = 10000000;
            tmpZer.set(0, 0);
            Vector2 santasPosition = localToStageCoordinates(tmpZer);
            // Vertices are flat x,y pairs, so at least two points are needed to form a segment.
            if (vertices.length > 2) {

                // Each iteration takes the segment from pair i to pair i+2. For example, 6 floats
                // are 3 points, giving i = 0 and i = 2, which is two segments.
                for (int i = 0; i < vertices.length - 2; i += 2) {
                    // The vertices are local to the geometry actor, so its position is added to
                    // bring them into stage space.
                    float ax = vertices[i] + SANTAStageSimulationGameplay0.mActorSantaGroundGeometry.getX(), ay = vertices[i + 1] + SANTAStageSimulationGameplay0.mActorSantaGroundGeometry.getY();
                    float bx = vertices[i + 2] + SANTAStageSimulationGameplay0.mActorSantaGroundGeometry.getX(), by = vertices[i + 3] + SANTAStageSimulationGameplay0.mActorSantaGroundGeometry.getY();
                    // Only a segment whose x range contains the character is tested; a segment
                    // stored right to left, with bx below ax, never passes this check.
                    if (santasPosition.x < ax || santasPosition.x > bx)
                        continue;
                    // intersectLines works on infinite lines: the segment's line is crossed with a
                    // vertical line through the character, and the hit is written into
                    // intersection.
                    toZoomIntersection = Intersector.intersectLines(
                            ax,
                            ay,
                            bx,
                            by,
                            santasPosition.x,
                            santasPosition.y,
                            santasPosition.x,
                            santasPosition.y + 100000f, intersection);
                    if (toZoomIntersection) {
                        // Positive when the character is above the line; for example, y 500 over a
                        // hit at y 320 gives 180. The break below keeps the first matching
                        // segment.
                        mCurrentDistanceToZoomGeometry = santasPosition.y - intersection.y;
                        // The red marker is drawn only outside player builds.
                        if (!GameApplication.instance.playerBuild) {
                            shape.setColor(1, 0, 0, 1);
                            shape.begin(ShapeType.Filled);
                            shape.circle(intersection.x, intersection.y, 25);
                            shape.end();
                        }
                        break;
                    }
                }

                //KONIEC INTERSEKCJI
            }

        }
        shape.setColor(0, 1, 1, 1);

        // Ray work waits until load has created the callbacks and definition and a body exists;
        // until then touchesGround keeps its last flags.
        if (configureRayLeft == null || callbackRayRight == null || stage == null || requiredDefinition == null || getBody() == null) {
            //notloaded
        } else {
            // Offsets are reassigned before every solve, so solve always works from these fixed
            // values.
            configureRayLeft.rayCastXOffset = -10f;
            configureRayLeft.rayCastYOffset = 30;
            configureRayLeft.solve(callbackRayLeft, stage, getBody(), requiredDefinition.groundSensorHeight);
            configureRayLeft.render(80, getX(), getY(), shape, getStage(), callbackRayLeft, getBody(), requiredDefinition.groundSensorHeight);
            configureRayRight.rayCastXOffset = 10f;
            configureRayRight.rayCastYOffset = 30;
            configureRayRight.solve(callbackRayRight, stage, getBody(), requiredDefinition.groundSensorHeight);
            configureRayRight.render(-80, getX(), getY(), shape, getStage(), callbackRayRight, getBody(), requiredDefinition.groundSensorHeight);

            // Callbacks are cleared before casting so a hit from the previous frame cannot survive
            // into this one.
            callbackRayLeft.reset();
            callbackRayRight.reset();
            // The cast uses the Box2D-space endpoints that solve just computed, so solve has to
            // run before these calls.
            stage.getWorld().rayCast(callbackRayLeft, configureRayLeft.startRayPointBox2D, configureRayLeft.endRayPointBox2D);
            stage.getWorld().rayCast(callbackRayRight, configureRayRight.startRayPointBox2D, configureRayRight.endRayPointBox2D);
        }
        // Runs after the casts so the distance uses this frame's hits.
        calculateDistance();

    }

    /**
     * Per-step movement logic. Dead, success and tutorial states, and a disabled stage, return
     * before anything, including the camera update.
     */
    public void actStepCustom(float delta, float worldStep) {
        if (mSantaState == SANTAMoveState.STOP_DEAD)
            return;
        else if (mSantaState == SANTAMoveState.STOP_SUCCESS) {
            return;
        } else if (mSantaState == SANTAMoveState.STOP_TUTORIAL) {
            return;
        } else if (getStage() != null && !getStage().isEnabled()) {
            return;
        }
        // Shared actor whose body is kept at the same angle as this one.
        SceneActor mActorSantaRotation = SANTAStageSimulationGameplay0.mActorSantaRotation; //here control rotation
        //WYBIERZ NARZUCONY KAT RAYCASTEM ZIEMII
        if (configureRayLeft.touchesGround) {
            ROTATE_TO_TARGET_DEGREES = configureRayLeft.normal.angle() - 90;
        } else if (configureRayRight.touchesGround) {
            ROTATE_TO_TARGET_DEGREES = configureRayRight.normal.angle() - 90;
        }
        //---
        Body body = getBody();
        // Read once before any forces are applied this step; the target speeds below are computed
        // from this value.
        Vector2 linearVelocity = body.getLinearVelocity();
        if (mSantaState != SANTAMoveState.FLY_RIGHT) {
            // FLY_RIGHT skips the whole grounded and airborne handling, including landing
            // detection.
            if (touchesGround() && !previousFrameTouchedDown) {
                onJustTouchedGround(getGrnd());
            }
            previousFrameTouchedDown = touchesGround();
            if (touchesGround()) {
                // The slope snap happens only while rotation is fixed, which means the non-ragdoll
                // mode.
                if (getBody().isFixedRotation()) {
                    //bundle global transform santas rotation to santasprite direct dependency
                    getBody().setTransform(getBody().getTransform().getPosition(), ROTATE_TO_TARGET_DEGREES * MathUtils.degreesToRadians);
                    if (mActorSantaRotation != null) {
                        mActorSantaRotation.getBody().setTransform(mActorSantaRotation.getBody().getTransform().getPosition(), ROTATE_TO_TARGET_DEGREES * MathUtils.degreesToRadians);
                    }
                }
            } else {
                if (getBody().isFixedRotation()) {
                    // Holding touch or UP while airborne spins the body at 300 degrees per second;
                    // at a delta of 1/60 that is 5 degrees a step.
                    if (Gdx.input.isTouched() || Gdx.input.isKeyPressed(Keys.UP)) {
                        ROTATE_TO_TARGET_DEGREES += 300 * delta;
                        getBody().setTransform(getBody().getTransform().getPosition(), ROTATE_TO_TARGET_DEGREES * MathUtils.degreesToRadians);
                        if (mActorSantaRotation != null) {
                            mActorSantaRotation.getBody().setTransform(mActorSantaRotation.getBody().getTransform().getPosition(), ROTATE_TO_TARGET_DEGREES * MathUtils.degreesToRadians);
                        }
                    }
                }
            }
            // The slide decision is skipped on the step right after a jump.
            if (touchesGround() && !justJumped) {
                //JUST DECIDE WHETHER TO SLIDE OR RUNNING AFTER ON GROUND!
                if (-ROTATE_TO_TARGET_DEGREES > requiredDefinition.angleToSlide) {
                    if (configureRayLeft != null) //AUTOSLIDE RIGHT
                    {
                        if (callbackRayLeft.hitFixture != null) {
                            if (configureRayLeft.touchesGround && callbackRayLeft.hitFixture.getFriction() <= .5f) { //ICE SNOW
                                setState(SANTAMoveState.AUTOSLIDE_RIGHT_ANGLE_ALIVE);
                            }
                        }
                    }
                } else if (mSantaState == SANTAMoveState.AUTOSLIDE_RIGHT_ANGLE_ALIVE) {
                    TIMER_TO_DISABLE_AUTOSLIDE += delta;
                    //DISABLE AUTOSLIDE AFTER SOME TIME ON SNOW
                    if (configureRayLeft.touchesGround && callbackRayLeft.hitFixture != null && callbackRayLeft.hitFixture.getFriction() == .5f) { //.snow
                        if (TIMER_TO_DISABLE_AUTOSLIDE > requiredDefinition.timerToDisable) {
                            TIMER_TO_DISABLE_AUTOSLIDE = 0;
                            setState(SANTAMoveState.RUN_RIGHT);
                        }
                    } else if (configureRayLeft.touchesGround && callbackRayLeft.hitFixture != null && callbackRayLeft.hitFixture.getFriction() == 1f) { //.normal ground
                        setState(SANTAMoveState.RUN_RIGHT);
                    }
                }
            }
            // For the step after a jump, the body and rotation actor are forced to 15 degrees.
            if (justJumped) {
                //do something while being jump, like rotation
                ROTATE_TO_TARGET_DEGREES = 15;
                getBody().setTransform(getBody().getTransform().getPosition(), ROTATE_TO_TARGET_DEGREES * MathUtils.degreesToRadians);
                if (mActorSantaRotation != null) {
                    mActorSantaRotation.getBody().setTransform(mActorSantaRotation.getBody().getTransform().getPosition(), ROTATE_TO_TARGET_DEGREES * MathUtils.degreesToRadians);
                }
            }
            // Grounded running applies F = m * (target - v) / delta. For example, mass 2, target
            // 8, speed 5 and delta 1/60 give 2 * 3 * 60 = 360.
            if (APPLY_FORCES_MOVEXY) {
                if (touchesGround()) {
                    //OnGround state have control always, in Air state don't have, by jump etc
                    float targetXVelocity = 0;
                    switch (mSantaState) {
                        case RUN_LEFT:
                            targetXVelocity = -RUN_X_TARGET_VELOCITY;
                            break;
                        case RUN_RIGHT:
                            targetXVelocity = RUN_X_TARGET_VELOCITY;
                            break;
                        case AUTOSLIDE_RIGHT_ANGLE_ALIVE:
                        case STOP_ALIVE:
                            targetXVelocity = linearVelocity.x * 0.98f; //.decay slowly
                            break;
                    }
                    float neededForceX = 0;
                    float velocityChange = (targetXVelocity - linearVelocity.x);
                    float impulse = body.getMass() * velocityChange; //disregard time factor
                    neededForceX = impulse / delta; //f = mv/t
                    //---------
                    float forceX = neededForceX;
                    // Only RUN_LEFT and RUN_RIGHT apply the force; other states add no horizontal
                    // force here.
                    switch (mSantaState) {
                        case RUN_LEFT:
                        case RUN_RIGHT:
                            body.applyForceToCenter(new Vector2(forceX, 0), true);
                            break;
                    }
                } else {
                    //VELOCITY Y
                    if (linearVelocity.y < 0) {
                        // While falling, each step adds a downward impulse of 0.019 scaled by the
                        // gravity scale and CURRENT_FALLDOWN_RATIO.
                        float forceY = -.019f * getBody().getGravityScale() * (CURRENT_FALLDOWN_RATIO);
                        tmpVecMoveForce.set(0, forceY);
                        body.applyLinearImpulse(tmpVecMoveForce, getBody().getWorldCenter(), true);
                    }
                }
            }
        }
        //----------END OF NORMAL ON GROUND RUNNING or JUSTJUMP!
        if (justJumped) {
            justJumped = false;
        }
        // Flap control: every part's spin is zeroed. While input is held, each part also gets an
        // upward impulse equal to its mass, which adds 1 unit/s of speed, or 1.3 for the head.
        if (mSantaState == SANTAMoveState.FLY_RIGHT) {
            for (SceneActor faploPart : SANTAStageSimulationGameplay0.santaParts) {
                Body bodyState = faploPart.getBody();
                if (Gdx.input.isTouched() || Gdx.input.isKeyPressed(Keys.UP)) {

                    bodyState.setAngularVelocity(0);
                    float mass = (faploPart == SANTAStageSimulationGameplay0.mActorSantaHead ? 1.3f : 1f) * bodyState.getMass();
                    bodyState.applyLinearImpulse(new Vector2(0, mass), bodyState.getWorldCenter(), true);

                } else {
                    bodyState.setAngularVelocity(0);
                }
            }
            //klasyczna flappy bird machanika
            //RUN target velocity - give constant
            float targetXVelocity = RUN_X_TARGET_VELOCITY;
            float neededForceX = 0;
            Body santaHeadBody = SANTAStageSimulationGameplay0.mActorSantaHead.getBody();
            santaHeadBody.setAngularVelocity(0);
            // The target is the larger of a tiny increase and RUN_X_TARGET_VELOCITY, so this never
            // slows the character. At speed 5 and a target of 8, the change is 3. The main body's
            // speed is used, but the impulse goes to the head body.
            float velocityChange = (Math.max(linearVelocity.x + 0.01f * worldStep, targetXVelocity) - linearVelocity.x);
            float impulse = santaHeadBody.getMass() * velocityChange; //disregard time factor
            neededForceX = impulse;
            //---------
            float forceX = neededForceX;
            santaHeadBody.applyLinearImpulse(new Vector2(forceX, 0), santaHeadBody.getWorldCenter(), true);
        } else {
        //!FLY_RIGHT AND VELOCITY RESTRICTIONS
            Vector2 vel = getBody().getLinearVelocity();
            if (vel.x > MAX_SLIDE_VELOCITY) {
                vel.x = MAX_SLIDE_VELOCITY;
            }
            getBody().setLinearVelocity(vel);
        }

        //CAMERA
        if (getStage() != null && SANTAStageSimulationGameplay0.mActorSantaCameraPointerHolder != null&&getStage().getCamera()!=null) {
            if (SANTAStageSimulationGameplay0.mActorSantaCameraPointerHolder != null) {
                if (SANTAStageSimulationGameplay0.mActorSantaCameraPointerHolder.getBody() != null) {
                    Body cameraBody = SANTAStageSimulationGameplay0.mActorSantaCameraPointerHolder.getBody();
                    int cameraLoffset = (mSantaState == SANTAMoveState.RUN_RIGHT || mSantaState == SANTAMoveState.AUTOSLIDE_RIGHT_ANGLE_ALIVE || mSantaState == SANTAMoveState.FLY_RIGHT) ? 1: -1;
                    if (cameraBody != null) {
                        if (getBody() != null) {
                            cameraBody.setTransform(getBody().getPosition().cpy().add(((OrthographicCamera)getStage().getCamera()).zoom * 200f * (float) cameraLoffset * getStage().WORLD_TO_BOX, 0), 0);
                            // The anchor's stored previous position is set to match, so it agrees
                            // with the teleported body.
                            SANTAStageSimulationGameplay0.mActorSantaCameraPointerHolder.position_previousbox2d.set(cameraBody.getPosition());
                        }
                    }
                }
            }
        }
    }

    /**
     * Keeps mCurrentDistanceToGround in Box2D units for other code to read.
     */
    void calculateDistance() {
        float smallSantaNotTouchingDistanceGround = 10000;
        if (callbackRayLeft != null && callbackRayRight != null) {
            if (touchesGround()) {
                mCurrentDistanceToGround = 0f;
            } else {
                // No hit on either ray leaves the 10000 sentinel.
                if (callbackRayLeft.found == false && callbackRayRight.found == false) {
                    mCurrentDistanceToGround = 10000f;
                } else {
                    float a, b;
                    // A ray that touches ground contributes 10000 so min picks the other. For
                    // example, a body at y 12 with hits at 9 and 10.5 gives min(3, 1.5) = 1.5.
                    if (!configureRayLeft.touchesGround) {
                        a = (this.getBody().getPosition().y - callbackRayLeft.point.y);
                    } else {
                        a = 10000;
                    }
                    if (!configureRayRight.touchesGround) {
                        b = ((this.getBody().getPosition().y - callbackRayRight.point.y));
                    } else {
                        b = smallSantaNotTouchingDistanceGround;
                    }
                    mCurrentDistanceToGround = Math.min(b, a);
                }
            }
        }
    }

    /**
     * Editor rows go into a nested table that spans three columns of the right-hand container,
     * followed by the listener's own rows.
     */
    @Override
    public void createEditorUI(Table rightColumnContainer, Skin tableSkin) {
        Table container = new Table(tableSkin);
        super.createEditorUI(container, tableSkin);
        if (santaListenerEvents != null)
            santaListenerEvents.onCreateUI(container, tableSkin, false);
        rightColumnContainer.row();
        rightColumnContainer.add(container).colspan(3).fillX();
        rightColumnContainer.row();
    }

    /**
     * Only the prismatic joint reference is cleared here; releaseHandlesActor clears the rest.
     */
    @Override
    public void dispose() {
        super.dispose();
        mSantaJointPrismaticPion = null;
    }

    @Override
    public void draw(float parentAlpha, ShapeRenderer shape) {
        super.draw(parentAlpha, shape);
        if (animationSantaSpine != null) {
            float offsetX = 0, offsetY = 0;
            if (mExplosionSaveable.actorPrefabOwner != null) {
                offsetX = mExplosionSaveable.actorPrefabOwner.getX();
                offsetY = mExplosionSaveable.actorPrefabOwner.getY();
            }
            // A missing bone makes findBone return null, and a missing bone actor is null too. The
            // resulting exception is swallowed, and the skeleton is still drawn with whatever was
            // set before it.
            try {
                animationSantaSpine.setPosition(offsetX, offsetY);

                animationSantaSpine.setRotation(0);
                animationSantaSpine.update(Gdx.graphics.getDeltaTime());
                animationSantaSpine.setScale(1);

                // Each driven bone is scaled to 0.1.
                animationSantaSpine.skeleton.findBone("m4").setPosition(head.getX(), head.getY());
                animationSantaSpine.skeleton.findBone("m4").setRotation(head.getRotation());
                animationSantaSpine.skeleton.findBone("m4").setScale(.1f, .1f);

                animationSantaSpine.skeleton.findBone("m1").setPosition(brzuch.getX(), brzuch.getY());
                animationSantaSpine.skeleton.findBone("m1").setScale(.1f, .1f);
                animationSantaSpine.skeleton.findBone("m1").setRotation(brzuch.getRotation());

                // m2 follows this actor, minus the offset. In the autoslide and stop-alive states
                // it takes brzuch's rotation; otherwise it takes this actor's.
                animationSantaSpine.skeleton.findBone("m2").setPosition(this.getX() - offsetX, this.getY() - offsetY);
                animationSantaSpine.skeleton.findBone("m2").setScale(.1f, .1f);
                if (mSantaState == SANTAMoveState.AUTOSLIDE_RIGHT_ANGLE_ALIVE || mSantaState == SANTAMoveState.STOP_ALIVE) {
                    animationSantaSpine.skeleton.findBone("m2").setRotation(brzuch.getRotation());
                } else {
                    animationSantaSpine.skeleton.findBone("m2").setRotation(this.getRotation());
                }

                animationSantaSpine.skeleton.findBone("m3").setPosition(rece.getX(), rece.getY());
                animationSantaSpine.skeleton.findBone("m3").setRotation(rece.getRotation());
                animationSantaSpine.skeleton.findBone("m3").setScale(.1f, .1f);
            } catch (Exception err) {

            }

            // World transforms are recomputed after the bone edits so the draw uses them.
            animationSantaSpine.skeleton.updateWorldTransform();
            animationSantaSpine.draw(ClippedBatchStatus.getPolygonSpriteBatch(), GameApplication.instance.skeletonRenderer);
        }
    }

    @Override
    public void drawEditorOutline(ShapeRenderer shape, BrushStage stageWorld) {
        super.drawEditorOutline(shape, stageWorld);
        // Only drawn when the ground geometry belongs to the editor's scene stage.
        if (SANTAStageSimulationGameplay0.mActorSantaGroundGeometryComponent != null && SANTAStageSimulationGameplay0.mActorSantaGroundGeometryComponent.getOwner().getStage() == StageEditor.instance.getSceneStage()) {
            float range = 25f;
            float[] vertices = SANTAStageSimulationGameplay0.mActorSantaGroundGeometryComponent.getVertices();
            if (vertices.length > 2) {
                for (int i = 0; i < vertices.length - 2; i += 2) {
                    float ax = vertices[i] + SANTAStageSimulationGameplay0.mActorSantaGroundGeometry.getX(), ay = vertices[i + 1] + SANTAStageSimulationGameplay0.mActorSantaGroundGeometry.getY();
                    float bx = vertices[i + 2] + SANTAStageSimulationGameplay0.mActorSantaGroundGeometry.getX(), by = vertices[i + 3] + SANTAStageSimulationGameplay0.mActorSantaGroundGeometry.getY();
                    if(!GameApplication.instance.playerBuild){
                        shape.begin(ShapeType.Filled);
                        shape.setColor(1f, 1f, 0, .2f);
                        shape.circle(bx, by, 35);
                        shape.circle(bx, by + SANTACamera.heightZoomFromGround, 35);
                        shape.end();


                        shape.begin(ShapeType.Line);
                        shape.line(ax, ay, bx, by);
                        // Parallel copies every 25 units up to heightZoomFromGround; a height of
                        // 100 draws lines at 0, 25, 50 and 75.
                        for (float tt = 0; tt < SANTACamera.heightZoomFromGround; tt += range) {
                            shape.line(ax, ay + tt, bx, by + tt);
                        }
                        shape.end();
                    }
                }
            }
        }
    }

    /**
     * GET THE OBJECT SANTA CURRENTLY TOUCHES AS GROUND, OR NULL
     * @return must be casted
     */
    public Object getGrnd() {
        // Left ray first, then right; null when neither reports a ground object.
        if (configureRayLeft.touchesGround && configureRayLeft.touchesGroundObject != null) {
            return configureRayLeft.touchesGroundObject;
        } else if (configureRayRight.touchesGround && configureRayRight.touchesGroundObject != null) {
            return configureRayRight.touchesGroundObject;
        }
        return null;
    }

    public float getMaxFalldownRatio() {
        return CURRENT_FALLDOWN_RATIO;
    }

    public float getMaxJumpRatio() {
        return CURRENT_JUMP_RATIO;
    }

    public float getMaxVelocityX() {
        return RUN_X_TARGET_VELOCITY;
    }

    //CONTROLS CUSTOM CODE:
    public void jump() {
        if (mSantaState == SANTAMoveState.STOP_DEAD)
            return;
        else if (mSantaState == SANTAMoveState.STOP_SUCCESS) {
            return;
        } else if (mSantaState == SANTAMoveState.STOP_TUTORIAL) {
            return;
        } else if (getStage() != null && !getStage().isEnabled()) {
            return;
        }
        if (touchesGround() && !justJumped) {
            // In FLY_RIGHT, or without a stage or world, a grounded jump does nothing and logs
            // nothing.
            if (mSantaState != SANTAMoveState.FLY_RIGHT && getStage() != null && getStage().getWorld() != null) { //NORMAL JUMP
                float gravity =  getStage().getWorld().getGravity().y;
                float mass = getBody().getMass();
                float Hmax = 12f * CURRENT_JUMP_RATIO;
                double Vy = Math.sqrt(-2 * gravity * Hmax); //v = sqrt(2 * g * h)
                getBody().setLinearVelocity(getBody().getLinearVelocity().x, 0); //clear velocity
                getBody().applyLinearImpulse(new Vector2(0, (float) (Vy * mass)), getBody().getWorldCenter(), true);
                // Restores the last run direction, which re-enables forces and drops the ragdoll;
                // before any run state this is null and is ignored.
                setState(beforeJumpDirectionState);
                ROTATE_TO_TARGET_DEGREES = 15;
                justJumped = true;
                SANTAActorEvent santaEvent = Pools.obtain(SANTAActorEvent.class);
                santaEvent.setEventType(SANTA.EVENTS.santa_on_jump);
                santaEvent.setUserData(getGrnd());
                fire(santaEvent);
                Pools.free(santaEvent);
            }
        } else {
            // The refusal is only printed in development mode.
            if (ProjectManager.isDevelopmentMode()) {
                System.out.println("cannot on_jump, touchesground=" + touchesGround() + ", already jumped=" + justJumped);
            }
        }
    }


    @Override
    public void onBeginContactSensorable(ContactSensor contactSensorable, Contact contact, BrushStage stageWorld, Fixture other) {
        super.onBeginContactSensorable(contactSensorable, contact, stageWorld, other);
        if (SANTA.contactGroundTest(contact)) {
            SANTAActorEvent santaEvent = Pools.obtain(SANTAActorEvent.class);
            santaEvent.setEventType(SANTA.EVENTS.santa_onBeginContactGround);
            santaEvent.setUserData(contact);
            fire(santaEvent);
            Pools.free(santaEvent);
            if (contactSensorable instanceof MarkerActor) {
                MarkerActor markerActor = (MarkerActor) contactSensorable;
                Vector2 contactPoint = contact.getWorldManifold().getPoints()[0];
                Vector2 effectLoc = Pools.obtain(Vector2.class);
                effectLoc.set(contactPoint);
                effectLoc.scl(getStage().BOX_TO_WORLD);
                if (markerActor.getTAG().equalsIgnoreCase(SANTA.TAGS.GROUND_SAND.toString())) {
                    getStage().obtainEffect("bondi-piach_bieg.par", effectLoc.x, effectLoc.y);
                } else if (markerActor.getTAG().equalsIgnoreCase(SANTA.TAGS.GROUND_SNOW.toString())) {
                    getStage().obtainEffect("bondi-snieg_nogi.par", effectLoc.x, effectLoc.y);
                } else if (markerActor.getTAG().equalsIgnoreCase(SANTA.TAGS.ROOF_SNOW.toString())) {
                    getStage().obtainEffect("bondi-snieg_nogi.par", effectLoc.x, effectLoc.y);
                } else if (markerActor.getTAG().equalsIgnoreCase(SANTA.TAGS.OBSTACLE_NORMAL_CAR.toString())) {
                    getStage().obtainEffect("bondi-iskierka.par", effectLoc.x, effectLoc.y);
                }
                // The pooled vector is returned after the effect call.
                Pools.free(effectLoc);
            }

            jumped = false;
            groundContact++;
        }
    }

    @Override
    public void onEndContactSensorable(ContactSensor contactSensorable, Contact contact, BrushStage stageWorld, Fixture other) {
        super.onEndContactSensorable(contactSensorable, contact, stageWorld, other);
        if (SANTA.contactGroundTest(contact)) {
            // Must pair with the increment in begin-contact, so both use the same ground test.
            groundContact--;
        }
    }

    @Override
    public void onLoadCompleteSceneFile(BrushStage stageWorld) {
        try {
            animationSantaSpine = GameApplication.instance.resources.obtainAnimationFor("bondi-mikolaj_final", false, stageWorld);
            animationSantaSpine.skeleton.setSkin("normalny");
            Animation animloadedNOTLOOPING =  animationSantaSpine.skeleton.getData().findAnimation("run");
            animationSantaSpine.animationState.clearTracks();
            animationSantaSpine.animationState.setAnimation(0, animloadedNOTLOOPING, true);
        }catch (Exception err){
        }
        requiredDefinition = mExplosionSaveable.initializeProperty("santaDef", SANTADefinition.class);
        callbackRayLeft = new SANTARaycastCallback();
        callbackRayRight = new SANTARaycastCallback();

        head = getStage().getRoot().findActorByTag(SANTA.TAGS.SANTA_BONE2.toString());
        brzuch = getStage().getRoot().findActorByTag(SANTA.TAGS.SANTA_BONE0.toString());
        rece = getStage().getRoot().findActorByTag(SANTA.TAGS.SANTA_BONE1.toString());

        DefinitionGameEventActionListMap gameEventListenerPlayer = mExplosionSaveable.initializeProperty("_eventNameToActionList", DefinitionGameEventActionListMap.class);
        DefinitionGameEventActionListMap gameEventListenerPlayerTag = mExplosionSaveable.initializeProperty("_eventNameTagToActionList", DefinitionGameEventActionListMap.class);
        santaListenerEvents = new SANTAEventListener(gameEventListenerPlayer, gameEventListenerPlayerTag);
        this.addListener(santaListenerEvents);
        super.onLoadCompleteSceneFile(stageWorld);
        mActorsAttached.clear();
        // On first load ragdollFree is already false, so this only fixes the body's rotation and
        // changes no joints.
        this.setState(SANTAMoveState.initial);
        setFreeRagdoll(false);
        // The camera is centered on the character unless warnIfNotLoaded is set.
        if(!GameApplication.warnIfNotLoaded) {
            stageWorld.getCamera().position.set(this.getX(), this.getY(), 0);
            stageWorld.getCamera().update();
        }

    }

    //Basic, release everything that is manually holded by this actor
    @Override
    public void releaseHandlesActor() {
        super.releaseHandlesActor();
        if (animationSantaSpine != null) {
            GameApplication.instance.resources.releaseAnimation(animationSantaSpine);
            animationSantaSpine = null;
        }
        this.removeListener(santaListenerEvents);
        if(santaListenerEvents!=null) {
            santaListenerEvents.gameEventMap = null;
            santaListenerEvents.gameEventMapTag = null;
        }
        santaListenerEvents = null;
        mSantaJointPrismaticPion = null;
        mSantaJointRopePion = null;
        requiredDefinition = null;

    }

    /**
     * Fixed rotation is always set to the opposite of the flag. Joints are swapped only when the
     * mode changes: ragdoll frees the rotation module, destroys the prismatic joint and creates
     * the rope if needed; non-ragdoll does the reverse.
     */
    public void setFreeRagdoll(boolean ragdollFree) {

        getBody().setFixedRotation(!ragdollFree);

        if (this.ragdollFree != ragdollFree) {
            this.ragdollFree = ragdollFree;
            SceneActor gameobject = getStage().getRoot().findActorByTag(SANTA.TAGS.SANTA_MODULE_ROTATION.toString());

            if (ragdollFree) {
                if (gameobject != null)
                    gameobject.getBody().setFixedRotation(false);
                if (mSantaJointPrismaticPion != null && mSantaJointPrismaticPion.mJoint != null) {
                    getStage().box2dworld.destroyJointInternal(getStage().box2dworld.world, mSantaJointPrismaticPion.mJoint);
                    mSantaJointPrismaticPion.releaseHandles();
                }
                if (mSantaJointRopePion != null) {
                    if (mSantaJointRopePion.instanced() == false) {
                        mSantaJointRopePion.preConfigureJoint(getStage());
                        mSantaJointRopePion.instantiate(getStage());
                    }
                }
            } else {
                if (mSantaJointPrismaticPion != null) {
                    if (mSantaJointPrismaticPion.mJoint == null) {
                        mSantaJointPrismaticPion.preConfigureJoint(getStage());
                        mSantaJointPrismaticPion.instantiate(getStage());
                    }
                }

                if (mSantaJointRopePion != null && mSantaJointRopePion.instanced()) {
                    getStage().box2dworld.destroyJointInternal(getStage().box2dworld.world, mSantaJointRopePion.mJoint);
                    mSantaJointRopePion.releaseHandles();
                }
                getBody().setFixedRotation(true);

                if (gameobject != null)
                    gameobject.getBody().setFixedRotation(true);

            }
        }
    }


    public void setMaxFalldownRatio(float ratio) {
        CURRENT_FALLDOWN_RATIO = ratio;
    }

    public void setMaxJumpRatio(float ratio) {
        CURRENT_JUMP_RATIO = ratio;
    }

    public void setMaxVelocityX(float x) {
        RUN_X_TARGET_VELOCITY = x;
    }

    @Override
    protected void setParent(ActorGroup parent) {
        super.setParent(parent);
    }

    /**
     * Null is ignored. The ragdoll side effects run even when the state is unchanged, but events
     * fire only on a change. STOP_SUCCESS also stores current_score under a key built from the
     * world and level.
     */
    public void setState(SANTAMoveState statePublicController) {
        if (statePublicController != null) {
            switch (statePublicController) {
                case STOP_ALIVE:
                    setFreeRagdoll(true);
                    if (statePublicController != mSantaState) {
                        SANTAActorEvent santaEvent = Pools.obtain(SANTAActorEvent.class);
                        santaEvent.setEventType(SANTA.EVENTS.santa_stop_alive);
                        santaEvent.setUserData(getGrnd());
                        fire(santaEvent);
                        Pools.free(santaEvent);
                    }
                    break;
                case STOP_DEAD:
                    setFreeRagdoll(true);
                    if (statePublicController != mSantaState) {
                        SANTAActorEvent santaEvent = Pools.obtain(SANTAActorEvent.class);
                        santaEvent.setEventType(SANTA.EVENTS.santa_die);
                        santaEvent.setUserData(getGrnd());
                        fire(santaEvent);
                        Pools.free(santaEvent);
                    }
                    break;
                case STOP_SUCCESS: //stop and store the score
                    setFreeRagdoll(true);
                    if (statePublicController != mSantaState) {
                        SANTAActorEvent santaEvent = Pools.obtain(SANTAActorEvent.class);
                        santaEvent.setEventType(SANTA.EVENTS.santa_gameover_success);
                        santaEvent.setUserData(getGrnd());
                        fire(santaEvent);
                        Pools.free(santaEvent);
                        String cuurentScoreKey = SANTA.getKey(StageManager.getWorld(), StageManager.getLevel());
                        ProjectManager.currentProject.getLogic().getConfig().setNumber(cuurentScoreKey, SANTAStageSimulationGameplay0.current_score, true);
                    }
                    break;
                case STOP_TUTORIAL:
                    if (statePublicController != mSantaState) {
                        SANTAActorEvent santaEvent = Pools.obtain(SANTAActorEvent.class);
                        santaEvent.setEventType(SANTA.EVENTS.santa_gameover_tutorial);
                        santaEvent.setUserData(getGrnd());
                        fire(santaEvent);
                        Pools.free(santaEvent);
                    }
                    break;
                case FLY_RIGHT:
                    // APPLY_FORCES_MOVEXY stays false after this until a run state is set.
                    setFreeRagdoll(true);
                    APPLY_FORCES_MOVEXY = false;
                    if (statePublicController != mSantaState) {
                        SANTAActorEvent santaEvent = Pools.obtain(SANTAActorEvent.class);
                        santaEvent.setEventType(SANTA.EVENTS.santa_fly_leftOrRight);
                        fire(santaEvent);
                        Pools.free(santaEvent);
                    }
                    break;
                case initial:
                    setFreeRagdoll(false);
                    break;
                case AUTOSLIDE_RIGHT_ANGLE_ALIVE:
                case RUN_LEFT:
                case RUN_RIGHT:
                    if (statePublicController == SANTAMoveState.AUTOSLIDE_RIGHT_ANGLE_ALIVE) {
                        setFreeRagdoll(true);
                        if (statePublicController != mSantaState) {
                            SANTAActorEvent santaEvent = Pools.obtain(SANTAActorEvent.class);
                            santaEvent.setEventType(SANTA.EVENTS.santa_start_slide);
                            santaEvent.setUserData(getGrnd());
                            fire(santaEvent);
                            Pools.free(santaEvent);
                        }
                    } else if (statePublicController == SANTAMoveState.RUN_LEFT || statePublicController == SANTAMoveState.RUN_RIGHT) {
                        beforeJumpDirectionState = statePublicController;
                        setFreeRagdoll(false);
                        APPLY_FORCES_MOVEXY = true;
                        if (statePublicController != mSantaState) {
                            SANTAActorEvent santaEvent = Pools.obtain(SANTAActorEvent.class);
                            santaEvent.setEventType(SANTA.EVENTS.santa_run_leftOrRight);
                            santaEvent.setUserData(getGrnd());
                            fire(santaEvent);
                            Pools.free(santaEvent);
                        }
                    }
                    break;
                default:
                    setFreeRagdoll(false);
                    break;
            }
            // The assignment comes after the events are fired, so the comparisons above see the
            // previous state.
            if (mSantaState != statePublicController) {
                mSantaState = statePublicController;
            }
        }
    }


    /**
     * Based on the two ray flags only; the contact counter is not consulted.
     */
    public boolean touchesGround() {
        return configureRayLeft.touchesGround || configureRayRight.touchesGround;
    }


    enum GAMEPLAY_TYPE {
        RUNJUMPSLIDE,
        FBIRD
    }

}
