/*
 * Wraps a Box2D world for a BrushStage: it creates bodies, advances the simulation in fixed ticks,
 * and moves each non-static actor to a pose blended between its last two body poses. step() is the
 * driver. It rebuilds the cached body and joint lists when a dirty flag is set, runs either
 * accumulator-driven ticks or a single tick, runs queued jobs, and then handles queued body
 * removals, joint removals and joint creations outside the world step. createBody, registerBody,
 * the destroy methods and the job loop raise the dirty flags, and the next step() consumes them.
 * After dispose2() the instance can no longer be used.
 */
package axl.physics.box2d;

import axl.actors.EventSensorable;
import axl.actors.SceneActor;
import axl.actors.generators.sensors.ContactSensor;
import app.core.JobPhysicsToDo;
import app.core.ProjectManager;
import axl.editor.io.DefinitionJoint;
import axl.editor.io.JointStore;
import axl.enums.PHYSICS_EVENT_TYPE;
import axl.spawn.SensorBallActor;
import game.stages.BrushStage;
import game.stages.StageEditor;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.Joint;
import com.badlogic.gdx.physics.box2d.JointDef;
import com.badlogic.gdx.physics.box2d.JointEdge;
import com.badlogic.gdx.physics.box2d.QueryCallback;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.Pools;

public final class PhysicsWorld {

    ///////////////////////////////////////////
    // Variables
    ///////////////////////////////////////////

    public Vector2 gravity = new Vector2(0, 0);
    /**
     * Its extra step rate chooses the stepping mode in step(): zero means accumulator ticks, and
     * anything else means one shorter tick per call.
     */
    public JointStore jointStore = new JointStore();
    /**
     * Starts true so the first step() builds the lists; while set, the next step refetches bodies,
     * recounts fixtures, rebuilds dynamicBodies and forces a joint refresh.
     */
    public boolean bodiesDirty = true;

    /**
     * Refilled from world.getBodies whenever the lists are rebuilt, and by clearWorld.
     */
    public Array<Body> bodies = new Array<Body>();
    /**
     * Every non-static body, meaning dynamic and kinematic ones; only these have their actor poses
     * saved and interpolated.
     */
    public Array<Body> dynamicBodies = new Array<Body>();

    /**
     * Set after joint creation, any destroy, and each executed job; read and reset at the start of
     * the next step().
     */
    public boolean jointsDirty = true;
    /**
     * Cached joint list used by the name and UID lookups, so it is only as current as the last
     * refresh.
     */
    public Array<Joint> joints = new Array<Joint>();

    // list of physics body to be removed before the next simulation step
    private Array<Body> pendingBodyRemovals = new Array<Body>();
    /**
     * Joints queued for destruction at the end of the next step(); duplicates are rejected by
     * identity.
     */
    private Array<Joint> pendingJointRemovals = new Array<Joint>();

    /**
     * Joint definitions turned into joints at the end of step(), after the removals.
     */
    private Array<JointDef> pendingJointCreations = new Array<JointDef>();

    // frame time not yet consumed by fixed simulation steps
    private float accumulator = 0f;

    /**
     * Total fixtures over all bodies, counted only when the body lists are rebuilt.
     */
    public int bodyFixtureCount = 0;
    /**
     * When false, step() still refreshes the lists and handles pending removals and creations, but
     * runs no world step and no jobs.
     */
    public boolean simulating = true;
    /** Set by the scene loader once every body and joint of the scene exists. */
    public boolean active = false;

    /**
     * Run after the world step, and only while simulating.
     */
    private Array<JobPhysicsToDo> pendingJobs = new Array<JobPhysicsToDo>();

    /**
     * Scratch vector reused for every actor during interpolation.
     */
    private Vector2 tmpVector = new Vector2(0, 0);
    public com.badlogic.gdx.physics.box2d.World world;
    private WorldContactListener contactListener;
    /**
     * Also used by scheduleBodyRemoval to fire events when a body has no SceneActor.
     */
    BrushStage stage;

    ///////////////////////////////////////////
    // Constructor
    ///////////////////////////////////////////

    /**
     Create all physics objects
     **/

    public PhysicsWorld(BrushStage stage)
    {
        // Zero gravity, and the second argument lets resting bodies sleep.
        world = new World(new Vector2(0f, 0f), true);

        contactListener = new WorldContactListener(stage);

        // With auto-clear off, forces would build up across ticks, so step() calls clearForces
        // after each world step.
        world.setAutoClearForces(false);
        world.setContactListener(contactListener);
        this.stage = stage;
    }

    ///////////////////////////////////////////
    // Methods
    ///////////////////////////////////////////

    private void updateInterpolation(final float alpha, BrushStage stage){

            // Blends each actor's pose by alpha. For example, alpha 0.25 with a previous x of 2
            // and a current x of 4 gives 2.5 Box2D units, which is then scaled by BOX_TO_WORLD.
            for (Body body : dynamicBodies) {
                if (body.getUserData() instanceof SceneActor) {
                    SceneActor actor = (SceneActor) body.getUserData();
                    tmpVector.set(0f, 0f);
                    // The parent's origin in stage coordinates; subtracting it turns the stage
                    // position into the parent-local position that setPosition expects, so each
                    // actor needs a parent.
                    Vector2 parentTop_coordinates = actor.getParent().localToStageCoordinates(tmpVector);
                    Vector2 currentPosition = actor.getBody().getPosition();
                    float new_x = currentPosition.x * alpha + actor.position_previousbox2d.x * (1.0f - alpha);
                    float new_y = currentPosition.y * alpha + actor.position_previousbox2d.y * (1.0f - alpha);
                    actor.setPosition(-parentTop_coordinates.x + new_x * stage.BOX_TO_WORLD, -parentTop_coordinates.y + new_y * stage.BOX_TO_WORLD);
                    // The angle is blended in radians and only then converted to degrees for the
                    // actor.
                    actor.setRotation((actor.getBody().getAngle() * alpha + actor.angle_previous * (1.0f - alpha)) * MathUtils.radiansToDegrees);
                }
            }
    }

    /**
     * Records each pose just before a world step, giving interpolation its starting pose; step()
     * also calls this after a rebuild so that new bodies do not blend from a stale pose.
     */
    private void savePreviousTransforms(){
        for(Body body : dynamicBodies) {
            if(body.getUserData() instanceof SceneActor)
            {
                SceneActor actor = (SceneActor)body.getUserData();
                actor.position_previousbox2d.x = body.getPosition().x;
                actor.position_previousbox2d.y = body.getPosition().y;
                actor.angle_previous = body.getAngle();
            }
        }
    }

    /**
     * Case-insensitive linear scan of the cached joints that returns the first match, or null;
     * joints without DefinitionJoint user data are skipped.
     */
    public final DefinitionJoint findJointByName(final String name) {
        DefinitionJoint rt = null;
        for(final Joint joint : joints)
        {
            if (!(joint.getUserData() instanceof DefinitionJoint)) continue;
            DefinitionJoint instance = (DefinitionJoint)joint.getUserData();
            if (instance.name.equalsIgnoreCase(name)) { rt = instance; break; }
        }
        return rt;
    }

    public final DefinitionJoint findJointByUid(final String jointUid, boolean use_reference) {
        DefinitionJoint rt = null;
        // An empty cache is filled straight from the world, so a lookup can work before the first
        // step().
        if (joints.size==0) {
            joints.clear();
            world.getJoints(joints);
        }
        if (ProjectManager.isDevelopmentMode()) Gdx.app.log("JOINT", " - findJointInstanceUID: " + jointUid+", total joints in lookup table:"+joints.size);
        loop:
        for(final Joint joint : joints)
        {
            if (!(joint.getUserData() instanceof DefinitionJoint)) continue;
            DefinitionJoint instance = (DefinitionJoint)joint.getUserData();
            if (ProjectManager.isDevelopmentMode()) Gdx.app.log("JOINT", " - looking joint UID:"+jointUid+" is "+instance.jointUID);
            // With use_reference, a match also has to still hold its mJoint.
            if (use_reference) {
                if(instance.mJoint!=null && instance.jointUID.equalsIgnoreCase(jointUid)) { rt = instance; break loop;}
            } else {
                if(instance.jointUID.equalsIgnoreCase(jointUid)) { rt = instance; break loop;}
            }
        }
        if (rt==null && ProjectManager.isDevelopmentMode()) Gdx.app.error("JOINT", " - failed to find joint instance UID:" + jointUid);
        return rt;
    }

    /**
     * A definition with no type becomes static; the dirty flag puts the new body into the lists on
     * the next step().
     */
    public final Body createBody(final BodyDef def) {
        if (def.type == null) def.type =  BodyDef.BodyType.StaticBody;
        final Body body = world.createBody(def);
        bodiesDirty = true;
        return body;
    }

    /** The body lists are rebuilt on the next step, so the given body is counted in them. */
    public final void registerBody(final Body body) {
        bodiesDirty = true;
    }

    public final void toggleSimulation() {
        simulating = !simulating;
    }

    /**
     * Pushes bodies away from (posX, posY). The query box reaches radius*range in each direction,
     * and bodies whose center lies at least that far away are then skipped.
     */
    public final void applyExplosionImpulse(final float maxforce, final float radius, final float posX, final float posY, final float range, final float minfalloff){
        float explosivemaxdistance = radius * range;
        final Vector2 origin  = new Vector2(posX, posY);

        BodyCollector collector = new BodyCollector();
        world.QueryAABB(collector, posX - explosivemaxdistance, posY - explosivemaxdistance, posX + explosivemaxdistance, posY + explosivemaxdistance);
        for(int i=0;i<collector.bodies.size;i++)
        {
            final Body body = collector.bodies.get(i);
            // A body with several fixtures is reported once per fixture, so only its first
            // occurrence is handled.
            if (collector.bodies.indexOf(body, true) != i) continue;
            final Vector2 relativePosition = body.getWorldCenter().sub(origin);
            body.getUserData();

            if (relativePosition.len() >= explosivemaxdistance)
                continue;

            // The strength scales with the density of the body's first fixture.
            float power = body.getFixtureList().get(0).getDensity() * maxforce;

            final Vector2 distance = body.getPosition().cpy().sub(origin);
            final Vector2 temp_distance = distance.cpy();
            temp_distance.scl(minfalloff);
            // Falloff divides by the scaled distance. For example, power 10 at distance 4 with
            // minfalloff 0.5 gives 10/2 = 5, which becomes the length of the impulse along the
            // outward direction.
            float factor = power / temp_distance.len();
            distance.nor();
            body.applyLinearImpulse(distance.scl(factor), body.getWorldCenter(), true);
        }
    }

    /**
     * Queued jobs execute after the next simulated tick and are then dropped.
     */
    public final void addJob(final JobPhysicsToDo jptd) {
        pendingJobs.add(jptd);
    }

    /**
     * Destroys every joint and then every body through the same internal paths used for removals,
     * then empties every queue and cache.
     */
    public final void clearWorld(BrushStage stage)
    {
        jointStore.clear();
        world.getBodies(bodies);
        Array<Joint> platformJoints = new Array<Joint>();
        world.getJoints(platformJoints);
        // Joints go first, so each body's joint list is already empty when destroyBodyInternal
        // reads it.
        for (Joint joint : platformJoints) {
            destroyJointInternal(world, joint);
        }

        for (Body body : bodies) {
            // Passes clear=true to contact sensors and disposes any Disposable user data.
            destroyBodyInternal(stage, body, true, false);

        }

        pendingJobs.clear();
        pendingBodyRemovals.clear();
        pendingJointRemovals.clear();
        pendingJointCreations.clear();
        joints.clear();
        dynamicBodies.clear();
    }

    /**
     * step physics simulation
     */
    public final void step(BrushStage stage, float delta) {
        float jointstoreDuration = jointStore.getExtraStepRate();
        // Each step turns editing off in the editor.
        StageEditor.editingEnabled = false;

        if (bodiesDirty) {
            dynamicBodies.clear();
            world.getBodies(bodies);

            bodyFixtureCount = 0;
            for (final Body body : bodies)
            {
                bodyFixtureCount += body.getFixtureList().size;
                if (body.getType() == BodyDef.BodyType.StaticBody) continue;
                dynamicBodies.add(body);
            }
            // A body added since the last step has no previous pose yet; interpolation runs every
            // frame, so it starts from the current one.
            savePreviousTransforms();

            jointsDirty = true;
            bodiesDirty = false;
        }

        if (jointsDirty) {
            jointsDirty = false;

            // refresh the joint lookup list
            joints.clear();
            world.getJoints(joints);

        }
        // A non-positive delta still refreshes the caches but skips the simulation, jobs, and
        // pending removals and creations.
        if (delta <= 0.0f) return; // fast break
        if (simulating) {
            if (jointstoreDuration==0f) {
                final float box2d_simulationtick = 1f / stage.mInstanceLocalSaveFile.mSettings.box2d_ratio;
                accumulator += delta;
                // Caps catch-up after a long frame; with box2d_ratio 60 the tick is about 0.0167
                // s, so at most 27 ticks run in one frame.
                if (accumulator > 0.45f) accumulator = 0.45f;

                // Each tick acts the stage and the game listener, saves the previous poses, steps
                // the world and clears forces.
                while (accumulator >= box2d_simulationtick) {
                    stage.actStep(box2d_simulationtick, delta);
                    ProjectManager.currentProject.mGameListener.actStep(box2d_simulationtick, delta, stage);
                    savePreviousTransforms();
                    world.step(box2d_simulationtick, stage.mInstanceLocalSaveFile.mSettings.box2d_velocity_iterations, stage.mInstanceLocalSaveFile.mSettings.box2d_position_iterations);
                    accumulator -= box2d_simulationtick;
                    world.clearForces();
                }
                // The leftover time sets the blend; for example, 0.01 s left over with a 1/60 tick
                // gives alpha 0.6.
                updateInterpolation(accumulator / box2d_simulationtick, stage);
            } else {
                // Exactly one tick per call, independent of delta; with ratio 60 and an extra rate
                // of 60 the tick is 1/120, and the accumulator is not changed.
                final float box2d_simulationtick = 1f / (stage.mInstanceLocalSaveFile.mSettings.box2d_ratio+jointStore.getExtraStepRate());
                stage.actStep(box2d_simulationtick, delta);
                ProjectManager.currentProject.mGameListener.actStep(box2d_simulationtick, delta, stage);
                savePreviousTransforms();
                world.step(box2d_simulationtick, stage.mInstanceLocalSaveFile.mSettings.box2d_velocity_iterations, stage.mInstanceLocalSaveFile.mSettings.box2d_position_iterations);
                updateInterpolation(accumulator / box2d_simulationtick, stage);
                world.clearForces();
            }

            if (pendingJobs.size > 0) {

                // Each job is executed by its owner, and joints are marked dirty because the job
                // may have changed them.
                for (final JobPhysicsToDo jptd : pendingJobs) {
                    jptd.owner.onJobExecute(jptd, stage);
                    jointsDirty = true;
                    ProjectManager.isDevelopmentMode();
                    switch (jptd.type) {
                        case MODIFY_BODY:{

                        }
                        break;

                    }

                } // end jobloop
                pendingJobs.clear();
            } // end job check
        } // end if physics is on
        /**
         * Bodies and joints scheduled for removal or creation are handled here,
         * outside of the world step.
         */
        if (pendingBodyRemovals.size > 0) {
            // A SensorBallActor runs its on-remove runnables once, guarded by its launched flag,
            // and then its body is destroyed and disposed. A SceneActor with removeOnBodyRemove is
            // handed to the stage instead, and any other SceneActor loses its body without being
            // disposed.
            for (final Body body : pendingBodyRemovals)
            {


                if (body.getUserData() instanceof SensorBallActor)
                {
                    Array<Runnable> mOnContactRunnableExecuteOnRemove = ((SensorBallActor)body.getUserData()).mOnContactRunnableExecuteOnRemove;
                    if (!((SensorBallActor)body.getUserData()).mOnContactRunnableExecuteOnRemove_launched)
                    {
                        if (mOnContactRunnableExecuteOnRemove!=null && mOnContactRunnableExecuteOnRemove.size>0) {
                            for (Runnable r : mOnContactRunnableExecuteOnRemove)
                            {
                                r.run();
                            }
                            // Emptied after running so the same runnables are not kept.
                            mOnContactRunnableExecuteOnRemove.clear();
                        }
                        ((SensorBallActor)body.getUserData()).mOnContactRunnableExecuteOnRemove_launched = true;
                    }

                    destroyBodyInternal(stage, body, false, false);

                } else {
                    if (body.getUserData() instanceof SceneActor)
                    {
                        if (((SceneActor) body.getUserData()).removeOnBodyRemove) {
                            // The body is not destroyed on this path; the stage's removal handles
                            // it.
                            stage.removeActorSafely(((SceneActor) body.getUserData()));
                        }
                        else
                        {
                            destroyBodyInternal(stage, body, false, true);
                        }
                    }
                    else{
                        destroyBodyInternal(stage, body, false, false);
                    }
                }
            }
            pendingBodyRemovals.clear();
        }

        // A queued joint may already be gone, for example destroyed along with a body earlier in
        // this step, so only joints still in the world's list are destroyed.
        if (pendingJointRemovals.size > 0) {
            Array<Joint> liveJoints = new Array<Joint>();
            world.getJoints(liveJoints);
            for (final Joint joint : pendingJointRemovals) {
                if (liveJoints.contains(joint, true)) destroyJointInternal(world, joint);
            }
            pendingJointRemovals.clear();
        }

        if (pendingJointCreations.size > 0) {
            for (final JointDef joint : pendingJointCreations) {
                // Each created joint is picked up by the joint refresh on the next step().
                world.createJoint(joint);
                jointsDirty = true;
            }
            pendingJointCreations.clear();
        }

    }

        /**
         * Notifies a ContactSensor, disposes Disposable user data unless skipDispose is set, and
         * detaches the user data. It then reads the joint edges before destroying the body and
         * passes each edge's joint to destroyJointInternal.
         */
        public final void destroyBodyInternal(final BrushStage stage, final Body body, final boolean clear, final boolean skipDispose) {

            final Object hostData = body.getUserData();

            if(hostData instanceof ContactSensor)
            {
                ((ContactSensor)body.getUserData()).onDestroyBody(stage, clear);
            }

            if (body.getUserData() instanceof Disposable) {
                if (!skipDispose) {
                    ((Disposable) body.getUserData()).dispose();
                }
            }

            body.setUserData(null);

            final Array<JointEdge> jEdgesToDelete = body.getJointList();
            world.destroyBody(body);

            for (final JointEdge j : jEdgesToDelete) {
                destroyJointInternal(world, j.joint);
            }

            bodiesDirty = true;
            jointsDirty = true;
        }

        /**
         * Ignores a body that is already queued. On the first request it fires an onDestroyBody
         * event at the SceneActor, or an event with no data set at the stage root, and returns the
         * pooled event right away, so listeners must not keep it.
         */
        public final void scheduleBodyRemoval(Body body) {

            if (pendingBodyRemovals.contains(body, true) == false)
            {
                EventSensorable event = Pools.obtain(EventSensorable.class);
                if (body.getUserData() instanceof SceneActor)
                {

                    SceneActor actor = (SceneActor)body.getUserData();
                    event.setEventData(PHYSICS_EVENT_TYPE.onDestroyBody, actor, null, null, null);
                    actor.fire(event);
                } else {
                    stage.getRoot().fire(event);
                }
                Pools.free(event);
                pendingBodyRemovals.add(body);
            }
        }

        /**
         * Duplicates are ignored; the joint is destroyed at the end of the next step() if it still
         * exists.
         */
        public final void scheduleJointRemoval(Joint joint) {
            if (pendingJointRemovals.contains(joint, true) == false) {
                pendingJointRemovals.add(joint);
            }
        }

        /**
         * Duplicate definitions are ignored; each one is created once at the end of the next
         * step().
         */
        public final void scheduleJointCreation(JointDef joint) {
            if (pendingJointCreations.contains(joint, true) == false) {
                pendingJointCreations.add(joint);
            }
        }

        /**
         * The DefinitionJoint is read before the joint is destroyed, and its handles are released
         * only after destroyJoint has run.
         */
        public final void destroyJointInternal(final com.badlogic.gdx.physics.box2d.World world, Joint joint)
        {
            Array<DefinitionJoint> temp = new Array<DefinitionJoint>();

            final Object hostObject = joint.getUserData();
            if (hostObject instanceof DefinitionJoint)
            {
                temp.add((DefinitionJoint)hostObject);
            }

            world.destroyJoint(joint);

            for (DefinitionJoint instance : temp)
            {
                instance.releaseHandles();
            }

            jointsDirty = true;
        }



        /**
         * Releases the world and drops every collection and reference, so any later call on this
         * instance fails with a NullPointerException.
         */
        public final void dispose2() {

            // dispose anything it needs to

            gravity = null;
            bodies = null;
            dynamicBodies = null;
            joints = null;
            pendingBodyRemovals = null;
            pendingJointRemovals = null;
            pendingJointCreations = null;
            pendingJobs = null;

            // The listener is detached before it is disposed, so the world no longer holds it.
            world.setContactListener(null);
            contactListener.dispose();
            world.dispose();
            world = null;
            jointStore = null;
            stage = null;
        }


    /**
     * Query callback that records the body of every fixture whose bounding box overlaps the area;
     * returning true keeps the query going, so a body can appear more than once.
     */
    final class BodyCollector implements QueryCallback
    {
        Array<Body> bodies = new Array<Body>();
        public final boolean reportFixture (final Fixture fixture)
        {
            bodies.add(fixture.getBody());
            return true;
        }
    }
}
