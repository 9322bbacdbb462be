package gamelogic.bounce;

import axl.actors.MarkerActor;
import axl.actors.generators.sensors.ContactSensor;
import app.core.ProjectManager;
import axl.editor.io.ExplosionSaveable;
import game.stages.BrushStage;
import game.stages.StageManager;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.utils.Array;

/**
 * The bounce player ball. BOUNCEStageSimulation casts its rays and calls the do* moves each
 * physics step; the ball counts the coins it touches and stops the clock at the exit.
 */
public class ActorRedBall extends MarkerActor {

    public transient BOUNCEDefinition requiredDefinition;
    transient PlayerMovementState mMoveState = PlayerMovementState.idle;

    /**
     * Number of probe rays; callback holds one reusable callback per ray, filled in the
     * constructor.
     */
    transient int sizecall = 8;
    transient Vector2 pos = new Vector2();
    /**
     * Ray length for the straight rays, and per axis for the diagonal ones.
     */
    transient float promien0 = 10.f;
    transient float promien1 = 8.5f;
    transient int licznik = 0;
    transient int kierunek = 0;
    transient boolean kontakt = false;
    transient Array<Vector2> dst = new Array<Vector2>();
    transient Array<BOUNCERaycastCallback> callback = new Array<BOUNCERaycastCallback>();

    /** Held directions, set by the keys and the HUD buttons. */
    transient boolean touchingUp, touchingLeft, touchingRight;
    /** Set by the HUD's restart button; the stage turns the body off while it is set. */
    transient boolean pauseActive;
    /** Paused time, kept so it can be taken off the scene clock. */
    transient boolean minusTime;
    transient float minusTimeStart, minusTimeStop, minusTimeSum;
    /** Coins touched so far. */
    transient int punkty = 0;
    /** Set at the exit; the HUD then shows BOUNCE.currentTime. */
    transient boolean stopTime;

    public ActorRedBall(float x, float y, ExplosionSaveable explosionSaveable, BrushStage stage) {
        super(x, y, explosionSaveable, stage);

        // There is one callback per ray, so sizecall must be settled before construction. Changing
        // it later leaves the two out of step.
        for (int i = 0; i < sizecall; i++) callback.add(new BOUNCERaycastCallback());
    }

    public void changeState(PlayerMovementState state) {
        if (state != mMoveState) {
            // licznik restarts on every state change, even one refused below. The doLeft/doRight
            // limits are counted from this point.
            licznik = 0;
            // Once dying, the ball accepts only died; every other state is ignored.
            if (mMoveState == PlayerMovementState.dying && state != PlayerMovementState.died) return;

            mMoveState = state;

            switch (mMoveState) {
            // kierunek remembers the last wall side, used to allow one push-off from that wall
            // while going up.
            case touching_wall_right: kierunek = 1; break;
            case touching_wall_left: kierunek = -1; break;
            case touching_ground: kierunek = 0; break;
            default: break;
            }
        }
    }

    public void doJump() {
        // A jump is allowed only from the ground or a grounded wall state. It is a force, not an
        // impulse, so its effect depends on how many steps it is applied.
        if (mMoveState == PlayerMovementState.touching_ground || mMoveState == PlayerMovementState.touching_wall_grounleft || mMoveState == PlayerMovementState.touching_wall_grounright)
            getBody().applyForceToCenter(new Vector2(0f, requiredDefinition.speedUp), true);
    }

    public void doLeft() {
        if (mMoveState == PlayerMovementState.touching_ground || mMoveState == PlayerMovementState.touching_wall_grounleft || mMoveState == PlayerMovementState.touching_wall_grounright)
            getBody().setLinearVelocity(-requiredDefinition.speedLR, getBody().getLinearVelocity().y);
        else {
            // Push-off from the last wall: while going up, and more than 5 counts after the state
            // change. With speedLR 5, x becomes -3.5 and y is halved. Clearing kierunek allows
            // only one push-off until the next wall.
            if (kierunek == -1 && mMoveState == PlayerMovementState.going_up && licznik > 5) {
                getBody().setLinearVelocity(-0.7f * requiredDefinition.speedLR, 0.5f * getBody().getLinearVelocity().y);
                kierunek = 0;
            }
            // Air steering works only for the first 100 counts after a state change.
            if (licznik < 100) getBody().applyLinearImpulse(-requiredDefinition.speedUpLR, 0f, getBody().getPosition().x, getBody().getPosition().y, true);
        }
    }

    public void doRight() {
        if (mMoveState == PlayerMovementState.touching_ground || mMoveState == PlayerMovementState.touching_wall_grounleft || mMoveState == PlayerMovementState.touching_wall_grounright)
            getBody().setLinearVelocity(requiredDefinition.speedLR, getBody().getLinearVelocity().y);
        else {
            if (kierunek == 1 && mMoveState == PlayerMovementState.going_up && licznik > 5) {
                getBody().setLinearVelocity(0.7f * requiredDefinition.speedLR, 0.5f * getBody().getLinearVelocity().y);
                kierunek = 0;
            }
            if (licznik < 100) getBody().applyLinearImpulse(requiredDefinition.speedUpLR, 0f, getBody().getPosition().x, getBody().getPosition().y, true);
        }
    }

    public void doStop() {
        // kontakt is a single flag. Ending any sensor contact clears it, so a stop needs a contact
        // that began after the last one ended.
        if (mMoveState == PlayerMovementState.touching_ground && kontakt) {
            getBody().setLinearVelocity(0f, 0f);
            getBody().setAngularVelocity(0f);
        }
    }

    @Override
    public void onBeginContactSensorable(ContactSensor sensor, Contact contact, BrushStage stage, Fixture fixture) {
        super.onBeginContactSensorable(sensor, contact, stage, fixture);
        kontakt = true;

        if (sensor instanceof MarkerActor) {
            // The tag is upper-cased, so tags match in any case. Coins match when the name appears
            // anywhere in the tag; the exit needs the whole tag.
            String tag = ((MarkerActor) sensor).getTAG().toUpperCase();
            // Coins are matched as BOUNCEStageSimulation counts them.
            if (tag.indexOf(BOUNCE.TAGS.MONETA.toString()) >= 0) {
                punkty++;
                BOUNCE.currentScore = punkty;
            } else if (tag.equals(BOUNCE.TAGS.EXIT.toString()) && !stopTime) {
                stopTime = true;
                BOUNCE.currentScore = punkty;
                // Paused time is taken off the scene clock.
                BOUNCE.currentTime = getStage().sceneTimeElapsed - minusTimeSum;
                if (StageManager.getScenario() != null && StageManager.getWorld() != null) {
                    // best time in ms, read back by the HUD and the level lister
                    String key = BOUNCE.getKey(StageManager.getWorld(), StageManager.getLevel());
                    long best = ProjectManager.currentProject.getLogic().getConfig().getLong(key, 0);
                    // Seconds to milliseconds, truncated: 12.3456 s gives 12345.
                    long time = (long) (BOUNCE.currentTime * 1000.0f);
                    // 0 is the default when nothing is stored, so the first finish always saves.
                    if (best == 0 || time < best) {
                        ProjectManager.currentProject.getLogic().getConfig().setLong(key, time);
                        ProjectManager.currentProject.getLogic().getConfig().save();
                    }
                }
            }
        }
    }

    @Override
    public void onEndContactSensorable(ContactSensor sensor, Contact contact, BrushStage stage, Fixture fixture) {
        super.onEndContactSensorable(sensor, contact, stage, fixture);
        kontakt = false;
    }

    @Override
    public void onLoadCompleteSceneFile(BrushStage stage) {
        super.onLoadCompleteSceneFile(stage);
        // The do* moves read requiredDefinition, so they must not run before the scene has loaded.
        requiredDefinition = mExplosionSaveable.initializeProperty("BounceDef", BOUNCEDefinition.class);

        // Ray length follows the ball size; the diagonals use about 1/sqrt(2) of it per axis.
        promien0 = 0.40f * getHeight();
        promien1 = 0.85f * promien0;
        changeState(PlayerMovementState.idle);
    }
}
