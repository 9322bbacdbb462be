/*
 * Builds a Box2D ragdoll from a Spine skeleton and switches it between animation-driven and
 * physics-driven control during a gameplay sequence. On scene load, bones whose names contain
 * "tail", "arm" or "noga" each get a tapered dynamic body, and revolute joints link them into
 * chains hinged to the actor's own body. Each act then copies bone transforms onto those bodies
 * (AnimToPhysics) or body transforms onto the bones (physicsToAnim). The gameplay mode decides
 * what else happens: dragonGoEat walks the dragon toward the stage's foot in draw, and
 * dragonFightInAir moves the holder along a random Catmull-Rom path and triggers timed fire
 * breaths on the head and fire skeletons. onLoadCompleteSceneFile must run before act does any of
 * this, because it sets the definition, skeleton, bodies and head references.
 */
package gamelogic.catchthedragon;

import axl.actors.MarkerActor;
import axl.actors.SceneActor;
import axl.actors.actions.ClippedMoveToAction;
import axl.actors.generators.sensors.ContactSensor;
import axl.components.ComponentGeometry;
import axl.components.ComponentSpine;
import app.core.ClippedApplication;
import app.core.GameApplication;
import app.core.ProjectManager;
import app.editor.EditorState;
import axl.editor.io.DefinitionMaterialPhysics;
import axl.editor.io.ExplosionSaveable;
import axl.editor.terrain.TerrainCell;
import app.render.ClippedBatchStatus;
import axl.spine.SpineAnimation;
import game.stages.BrushStage;
import game.stages.StageEditor;
import game.stages.TextPlacement;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.CatmullRomSpline;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Filter;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJointDef;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pools;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.Bone;
import com.esotericsoftware.spine.Event;

public class DragonActor extends MarkerActor {
    /**
     * Spline through the fly path's vertices, in coordinates relative to path_fly's position,
     * which act adds back. randomPathFly rebuilds it, and act reads it in dragonFightInAir.
     */
    private transient CatmullRomSpline<Vector2> myCatmull;
    /**
     * Control points of myCatmull, converted from the path geometry's flat float vertices.
     */
    private transient Vector2[] dataSet;
    private transient ComponentGeometry path_fly_p;
    private transient SceneActor path_fly;

    /**
     * Tail bodies in creation order. The last bone whose name contains "tail" comes first, so
     * index size-1 belongs to the first matching bone and is the body jointed to the actor's own
     * body. Each body's user data is its Bone, which act casts back.
     */
    private Array<Body> bodiesCreatedReversed = new Array<Body>();
    /**
     * Same layout for "arm" bones. Its last body is jointed to the tail body at index size-2.
     */
    private Array<Body> bodiesCreatedReversed_reka = new Array<Body>();
    /**
     * Same layout for "noga" bones. Its last body is jointed to the tail body at index size-4.
     */
    private Array<Body> bodiesCreatedReversed_noga = new Array<Body>();

    /**
     * Direction of the bone/body sync in act: AnimToPhysics drives bodies from bones,
     * physicsToAnim drives bones from bodies.
     */
    enum dragonState {
        physicsToAnim,
        AnimToPhysics
    }

    /**
     * Gameplay phase. setGamePlay switches it and chooses the matching dragonState, and act and
     * draw branch on it.
     */
    enum gameplayMode {
        intro_begin_game,
        dragonGoEat,
        dragonFightInAir,
        dragonFightRope
    }
    /**
     * setHeadState passes these constant names to the head skeleton as animation names, so each
     * name must exist in that skeleton.
     */
    enum animHeadState {
        hit,
        idle_1,
        idle_2,
        idle_3,
        zianie_ogniem
    }
    /**
     * Body animations cycled by setDragonAnim; the order of the constants defines the cycle.
     */
    enum animState {
        setup,
        siedzi,
        skrzydla,
        oddychanie_z_czarnym,
        oddychanie_z_czerwonym;
        /**
         * Returns the following constant and wraps from the last to the first: setup gives siedzi,
         * and oddychanie_z_czerwonym (ordinal 4 of 5) gives setup.
         */
        public final animState getNext()  {
            return ordinal() < values().length - 1 ? values()[ordinal() + 1] : values()[0];
        }
    }
    transient dragonState mode = dragonState.physicsToAnim;
    transient animState modeAnim = animState.setup;
    transient gameplayMode modePlay = gameplayMode.intro_begin_game;
    transient animHeadState modeAnimHead = animHeadState.idle_1;
    protected boolean is_transformingPhysics = false; // set when switching back to physics, cleared when the "setup" animation ends

    /**
     * Foot position captured at load. act, draw and setGamePlay shadow it with pooled locals of
     * the same name.
     */
    transient Vector2 posSheep = new Vector2(0 , 0);
    /**
     * Stage-space copies of the points that randomPathFly last gave the path. Index 1 is the
     * holder's position.
     */
    private Array<Vector2> punktySciezki = new Array<Vector2>();
    /**
     * Number of path control points randomPathFly writes. With 5 it fills floats 0 to 9 of the
     * path geometry.
     */
    transient int punkty = 5;
    /**
     * Travel rate along the spline. With constantSpeed it is roughly stage units per second;
     * otherwise it is divided by 500 and used as a raw parameter step.
     */
    transient float speed = 100;
    /**
     * Spline parameter. act advances it and wraps or resets it at 1.
     */
    transient float current = 0;
    /**
     * Scratch vector for spline value and derivative reads.
     */
    transient Vector2 out = new Vector2();
    transient boolean constantSpeed = true;
    /**
     * Path actor's position at load. randomPathFly subtracts it so points are stored relative to
     * the path.
     */
    public transient Vector2 posPath = new Vector2(0 , 0);
    /**
     * Time left until the next fire breath. It counts down only in dragonFightInAir; other modes
     * hold it at poczatekZiania.
     */
    public transient float czasDoZiania = 10;
    /**
     * Read from the saveable's "DragonDef" property in onLoadCompleteSceneFile. act's anim branch
     * relies on it being set, which holds because anim is only obtained after it.
     */
    public transient DragonDefinition requiredDefinition;

    transient ComponentSpine spineHead;
    transient ComponentSpine spineHeadFire;
    /**
     * Original X scale of the fire skeleton's root bone. Load shrinks the fire to 1e-05, and each
     * breath restores this scale.
     */
    transient float skalaOgnia = 1;
    transient MarkerActor HeadFire,Minion;
    /**
     * Body skeleton. It is null until load succeeds and again after releaseHandlesActor; while it
     * is null, act, draw and drawEditorOutline do none of their own work.
     */
    public transient SpineAnimation anim;
    /**
     * Listener on the body animation state; only its end callback has effect.
     */
    AnimationState.AnimationStateListener dragonListener = new AnimationState.AnimationStateAdapter() {
        @Override
        public void start(AnimationState.TrackEntry entry) {
        }

        @Override
        public void event(AnimationState.TrackEntry entry, Event event) {

        }

        @Override
        public void complete(AnimationState.TrackEntry entry) {
        }

        @Override
        public void end(AnimationState.TrackEntry entry) {

            // The comparison ignores case. Only the end of a "setup" entry clears the flag that
            // setDragonState sets.
            if (entry.getAnimation().getName().equalsIgnoreCase("setup")) {
                is_transformingPhysics = false;
            }
        }
    };
    /**
     * Listener added to the fire skeleton at load. When the fire's end part ends, it returns the
     * head to idle_1, which lets act resume path travel.
     */
    AnimationState.AnimationStateListener dragonFireListener = new AnimationState.AnimationStateAdapter() {
        @Override
        public void start(AnimationState.TrackEntry entry) {
        }

        @Override
        public void event(AnimationState.TrackEntry entry, Event event) {

        }

        @Override
        public void complete(AnimationState.TrackEntry entry) {
        }

        @Override
        public void end(AnimationState.TrackEntry entry) {
            // Matches any animation whose name contains "ogien_koniec", which is the last entry
            // zianieOgniem queues.
            if (entry.getAnimation().getName().indexOf("ogien_koniec") >=0) {
                setHeadState(animHeadState.idle_1);
            }

        }
    };

    /** Constructs a new actor which wraps an existing explosionSaveable object. */
    public DragonActor (float x,float y, ExplosionSaveable saveable, BrushStage s) {
        super(x, y, saveable,s);
    }



    @Override
    public void act (float delta) {
        // Shortcuts need Ctrl held and are ignored while ClippedApplication.shortcutsDisabled is
        // set.
        if (ClippedApplication.shortcutsDisabled==false)
        if (Gdx.input.isKeyPressed(Input.Keys.CONTROL_LEFT) || Gdx.input.isKeyPressed(Input.Keys.CONTROL_RIGHT)) {

            // Forces dragonFightRope, then toggles the sync direction. Traced from dragonGoEat
            // (AnimToPhysics): setGamePlay switches to physicsToAnim, then the toggle goes back to
            // AnimToPhysics.
            if (Gdx.input.isKeyJustPressed(Input.Keys.NUM_1)) {
                setGamePlay(gameplayMode.dragonFightRope);

                if (mode == dragonState.AnimToPhysics) {
                    setDragonState(dragonState.physicsToAnim);
                } else {
                    setDragonState(dragonState.AnimToPhysics);
                }
            }
            if (Gdx.input.isKeyJustPressed(Input.Keys.NUM_2)) {
                // Passes the current value, but setDragonAnim picks the next animation from the
                // field alone.
                setDragonAnim(modeAnim);

            }
            // Cycles dragonGoEat, dragonFightInAir, dragonFightRope and back to dragonGoEat; from
            // intro_begin_game it goes to dragonGoEat.
            if (Gdx.input.isKeyJustPressed(Input.Keys.NUM_3)) {
              if (modePlay == gameplayMode.dragonGoEat) {
                  setGamePlay(gameplayMode.dragonFightInAir);
              } else
                if (modePlay == gameplayMode.dragonFightInAir) {
                    setGamePlay(gameplayMode.dragonFightRope);
                } else
                    setGamePlay(gameplayMode.dragonGoEat);
            }
        }

        super.act(delta);



        if (anim != null) {

           // Actor's local origin in stage coordinates. The skeleton is placed there, and the
           // physicsToAnim branch uses it to make bone positions relative to it.
           Vector2 pozycja = Pools.obtain(Vector2.class);
            pozycja.set(0,0);
            pozycja = localToStageCoordinates(pozycja);
            anim.timeScale = 1;
            Pools.free(pozycja);
            anim.setPosition(pozycja.x, pozycja.y);

            // The skeleton advances by the frame's graphics delta, not the delta argument, so even
            // the act(0) call from load moves the animation forward.
            anim.update(Gdx.graphics.getDeltaTime());

            switch (mode) {
                // Bodies follow bones. Each body moves to its bone's world position scaled to
                // Box2D units, with angle (parent rotation + bone rotation - 270) degrees in
                // radians. Example: parent 0° and bone 270° give 0 rad.
                case AnimToPhysics:
                    for(Body body:bodiesCreatedReversed){
                        Bone bone = (Bone)body.getUserData();
                        float x = (bone.getWorldX()) * getStage().WORLD_TO_BOX;
                        float y = (bone.getWorldY()) * getStage().WORLD_TO_BOX;
                        float rotation = bone.getRotation();
                        body.setTransform(x, y, ((bone.getParent().getRotation() + rotation - 270) * MathUtils.degreesToRadians));
                    }
                    for(Body body:bodiesCreatedReversed_reka){
                        Bone bone = (Bone)body.getUserData();
                        float x = (bone.getWorldX()) * getStage().WORLD_TO_BOX;
                        float y = (bone.getWorldY()) * getStage().WORLD_TO_BOX;
                        float rotation = bone.getRotation();
                        body.setTransform(x, y, ((bone.getParent().getRotation() + rotation - 270) * MathUtils.degreesToRadians));
                    }
                    for(Body body:bodiesCreatedReversed_noga){
                        Bone bone = (Bone)body.getUserData();
                        float x = (bone.getWorldX()) * getStage().WORLD_TO_BOX;
                        float y = (bone.getWorldY()) * getStage().WORLD_TO_BOX;
                        float rotation = bone.getRotation();
                        body.setTransform(x, y, ((bone.getParent().getRotation() + rotation - 270) * MathUtils.degreesToRadians));
                    }

                    break;
                // Bones follow bodies. The body position in world units minus the actor origin
                // becomes the bone position, and the bone rotation becomes 270 plus the body angle
                // in degrees, so a body at 0 rad gives 270°. Unlike the other branch, the parent
                // rotation is not part of this formula.
                case physicsToAnim:
                    for(Body body:bodiesCreatedReversed){
                        Bone bone = (Bone)body.getUserData();
                        Vector2 bodyScale = body.getPosition().cpy().scl(getStage().BOX_TO_WORLD);
                        bone.setPosition(bodyScale.x - pozycja.x, bodyScale.y- pozycja.y);
                        bone.setRotation(270+body.getAngle()*MathUtils.radiansToDegrees);
                    }
                    for(Body body:bodiesCreatedReversed_reka){
                        Bone bone = (Bone)body.getUserData();
                        Vector2 bodyScale = body.getPosition().cpy().scl(getStage().BOX_TO_WORLD);
                        bone.setPosition(bodyScale.x - pozycja.x, bodyScale.y- pozycja.y);
                        bone.setRotation(270+body.getAngle()*MathUtils.radiansToDegrees);
                    }
                    for(Body body:bodiesCreatedReversed_noga){
                        Bone bone = (Bone)body.getUserData();
                        Vector2 bodyScale = body.getPosition().cpy().scl(getStage().BOX_TO_WORLD);
                        bone.setPosition(bodyScale.x - pozycja.x, bodyScale.y- pozycja.y);
                        bone.setRotation(270+body.getAngle()*MathUtils.radiansToDegrees);
                    }
                    // Zeroes the root rotation so the whole skeleton does not turn in this mode.
                    anim.skeleton.getRootBone().setRotation(0);
                    break;
            }

            anim.skeleton.updateWorldTransform();//odswieznie kosci bo inaczej beda grzybki

            // Fire timer: when it reaches 0, a breath starts and the timer restarts at
            // czestoscZiania.
            if (modePlay==gameplayMode.dragonFightInAir) {
                czasDoZiania-=delta;
                if (czasDoZiania<=0){
                    zianieOgniem();
                    czasDoZiania = requiredDefinition.czestoscZiania;
                }
                // Path travel pauses while the head plays zianie_ogniem.
                if (modeAnimHead!=animHeadState.zianie_ogniem) {
                    // Constant speed divides by the curve's speed at the current point. With delta
                    // 0.016, speed 100 and derivative length 800, current grows by 0.002, about
                    // 1.6 stage units along the curve. Without constant speed the same delta adds
                    // 0.0032 wherever the point is.
                    if (constantSpeed == false) current += delta * speed / 500;
                    else {
                        myCatmull.derivativeAt(out, current);
                        current += delta * speed / out.len();
                    }
                    // At the end of the path a new random path is built. If randomPathFly could
                    // rebuild the spline, current restarts at 0; otherwise the overshoot is kept
                    // on the old spline, so 1.05 becomes 0.05.
                    if (current >= 1) {
                        randomPathFly();
                        if (path_fly_p != null) {
                            current = 0;
                        } else current -= 1;
                    }
                    // The spline point is path-relative, so the path actor's position is added.
                    // The holder actor and its body are both placed there, the body converted with
                    // WORLD_TO_BOX and its angle forced to 0.
                    myCatmull.valueAt(out, current);
                    Vector2 tangent = new Vector2();
                    myCatmull.derivativeAt(tangent, current);
                    DragonStageGameplay s = (DragonStageGameplay)getStage();
                    s.dragonHolder.setPosition(out.x + path_fly.getX(), out.y + path_fly.getY());
                    Vector2 posSheep = Pools.obtain(Vector2.class);
                    posSheep.set(out.x + path_fly.getX(), out.y + path_fly.getY());
                    posSheep.scl(s.dragonHolder.getStage().WORLD_TO_BOX);
                    s.dragonHolder.getBody().setTransform(posSheep.x, posSheep.y, 0);
                    Pools.free(posSheep);
                }
            }else {
                // Outside dragonFightInAir, each frame holds the timer at its start value and
                // keeps the head at idle_1. setHeadState ignores repeats, so the animation is not
                // restarted.
                czasDoZiania = requiredDefinition.poczatekZiania;

                setHeadState(animHeadState.idle_1);
            }
        }



    }

    /**
     * Only delegates to the parent.
     */
    @Override
    public void actSensorable (float delta, BrushStage s) {
        super.actSensorable(delta, s);
    }

    /**
     * Draws only while anim exists. In dragonGoEat each draw also steers the dragon and dragonFire
     * toward the stage's foot, and switches to dragonFightInAir on arrival.
     */
    @Override
    public void draw (float delta, ShapeRenderer shapes) {
        if (anim != null) {
            super.draw(delta, shapes);
            PolygonSpriteBatch pbatch = ClippedBatchStatus.getPolygonSpriteBatch();
            anim.draw(pbatch, GameApplication.instance.skeletonRenderer);
            if (modePlay == gameplayMode.dragonGoEat) {
                //chodzienie
                DragonStageGameplay s = (DragonStageGameplay)getStage();
                if (s.foot!=null) {
                    // Every draw adds a new 0.5 s move action toward a point 30 above the foot,
                    // with updatePhysicsBody set so the body follows. dragonFire gets an identical
                    // action.
                    ClippedMoveToAction move = new ClippedMoveToAction(0.5f, s.foot.getX(), s.foot.getY() + 30);
                    move.updatePhysicsBody = true;
                    addAction(move);
                    ClippedMoveToAction move2 = new ClippedMoveToAction(0.5f, s.foot.getX(), s.foot.getY() + 30);
                    move2.updatePhysicsBody = true;
                    s.dragonFire.addAction(move2);


                    // The holder actor and its body go 60 above the foot, and the body keeps its
                    // angle.
                    s.dragonHolder.setPosition(s.foot.getX(), s.foot.getY()+60);
                    Vector2 posSheep = Pools.obtain(Vector2.class);
                    posSheep.set(s.foot.getX(), s.foot.getY()+60);
                    posSheep.scl(s.dragonHolder.getStage().WORLD_TO_BOX);
                    s.dragonHolder.getBody().setTransform(posSheep.x, posSheep.y, s.dragonHolder.getBody().getAngle());
                    Pools.free(posSheep);

                    // The arrival window is ±10 on x and ±50 on y around the foot, with open
                    // bounds. Example: a foot at (200,100) needs x in (190,210) and y in (50,150).
                    if (getX() > s.foot.getX() - 10  && getX() < s.foot.getX() + 10  &&
                            getY() > s.foot.getY() - 50 && getY() < s.foot.getY() + 50) {
                        setGamePlay(gameplayMode.dragonFightInAir);
                    }

                }

            }
        }
    }

    /**
     * Editor debug view that runs only with editorLogEnabled. It draws the bones with the shared
     * skeleton debug renderer under the stage camera, optionally adds labels, then restores a
     * batch.
     */
    @Override
    public void drawEditorOutline (ShapeRenderer shapes, BrushStage stage) {
        if (anim != null && ClippedApplication.editorLogEnabled) {
            super.drawEditorOutline(shapes, stage);
            // Ends the current batch before the debug shape renderer draws.
            ClippedBatchStatus.endBatch();
            GameApplication.instance.skeletonDebugRenderer.getShapeRenderer().setProjectionMatrix(stage.getViewport().getCamera().combined.cpy());
            GameApplication.instance.skeletonDebugRenderer.setRegionAttachments(false);
            GameApplication.instance.skeletonDebugRenderer.setBones(true);
            GameApplication.instance.skeletonDebugRenderer.setBoundingBoxes(false);
            GameApplication.instance.skeletonDebugRenderer.setMeshTriangles(false);
            GameApplication.instance.skeletonDebugRenderer.draw(anim.skeleton);
            // The batch type returned by this second endBatch is the one activateBatch restores at
            // the end.
            ClippedBatchStatus.BatchType bctemp = ClippedBatchStatus.endBatch();
            //kosci
            Array<Bone> bones;
            bones = anim.skeleton.getBones();
            // Adds one label per bone with its name and integer world position. It also adds a
            // help label at stage point (-400,100) listing the three Ctrl shortcuts and the
            // current modes.
            if (EditorState.showBoneLabels) {
                for (Bone bb : bones) {
                    float x = bb.getWorldX();
                    float y = bb.getWorldY();
                    shapes.setColor(1, 1, 1, 1);
                    Vector2 pp = stage.stageToScreenCoordinates(new Vector2(x, y));
                    StageEditor.floatingLabels.add(new TextPlacement("[GRAY]boned\n[CYAN]" + bb.getData().getName() + "\n[GRAY][" + (int) x + "," + (int) y + "]", pp.x, pp.y));
                }
                String txt = "[WHITE][Ctrl+1] physicsMode => " + mode + "\n[Ctrl+2] AnimeMode => " + modeAnim + "\n[Ctrl+3] gameplayMode => " + modePlay;
                Vector2 pp = stage.stageToScreenCoordinates(new Vector2(-400, 100));
                StageEditor.floatingLabels.add(new TextPlacement(txt, pp.x, pp.y));
            }

            ClippedBatchStatus.activateBatch(bctemp);
        }
    }

    /**
     * Only delegates to the parent.
     */
    @Override
    public void onBeginContactSensorable (ContactSensor ourSensor, Contact contact, BrushStage s, Fixture theirFixture) {
        super.onBeginContactSensorable(ourSensor, contact, s, theirFixture);
    }

    /**
     * Load-time setup: reads the definition, obtains the skeleton, builds the tail, arm and noga
     * body chains and their joints, finds the path, foot, head and fire, then calls act(0) once.
     * Nothing after reading the definition runs without a physics body and a skeletonName. Nothing
     * after obtaining the skeleton runs when it is null or has no bone containing "tail".
     */
    @Override
    public void onLoadCompleteSceneFile (BrushStage brushStage) {
        super.onLoadCompleteSceneFile(brushStage);
        requiredDefinition = mExplosionSaveable.initializeProperty("DragonDef",DragonDefinition.class);
        if (getBody() != null && requiredDefinition.skeletonName != null) {
            anim = GameApplication.instance.resources.obtainAnimationFor(requiredDefinition.skeletonName, false,getStage());
            if (anim != null) {

                // Tracks are cleared and 1 s mixes set only if the configured animationName exists
                // in the skeleton.
                if (anim.skeleton.getData().findAnimation(requiredDefinition.animationName) != null) {

                    anim.animationState.clearTracks();
                    anim.setMixTimes(1f, 1.f);

                }

                // Applies the setup pose and world transform first, so the bone world positions
                // read below are the rest pose.
                anim.skeleton.setSlotsToSetupPose();
                anim.skeleton.setBonesToSetupPose();
                anim.skeleton.updateWorldTransform();

                // The default 1 s mix applies to every later setAnimation call on this state.
                anim.animationState.getData().setDefaultMix(1f);
                anim.animationState.addListener(dragonListener );
                Array<Bone> bones;
                bones = anim.skeleton.getBones();
                Array <Bone>tail = new Array<Bone>();
                Array <Bone>arm = new Array<Bone>();
                Array <Bone>noga = new Array<Bone>();
                // Matching is by substring, so one bone can join more than one list.
                for (Bone b : bones) {
                    if (b.getData().getName().contains("tail")) tail.add(b);
                    if (b.getData().getName().contains("arm")) arm.add(b);
                    if (b.getData().getName().contains("noga")) noga.add(b);
                }
                if (tail.size != 0) {
                    // Density rises linearly from min by (max-min)/size per segment. Example: min
                    // 1, max 5 and four tail bones give a step of 1; with the 0.1 factor below,
                    // segments 0 to 3 get 0.1, 0.2, 0.3 and 0.4.
                    float densityStep = (requiredDefinition.max - requiredDefinition.min)/tail.size;

                    // Bones are walked from the last match to the first, so segmentIndex 0 belongs
                    // to the last bone.
                    int boneIndex = tail.size - 1;
                    int segmentIndex = 0;
                    Vector2 last = null;
                    while (boneIndex >= 0) {
                        Bone b = tail.get(boneIndex);
                        BodyDef bd = new BodyDef();
                        Vector2 bonePosSS = new Vector2(b.getWorldX(), b.getWorldY());
                        Vector2 bonePosS = new Vector2(bonePosSS).scl(brushStage.WORLD_TO_BOX);

                        bd.awake = true;
                        bd.type = BodyType.DynamicBody;
                        PolygonShape segmentShape = new PolygonShape();
                        // The first segment uses the bone's own length; later segments use the
                        // distance from the previous body's position.
                        float segmentLength = tail.get(boneIndex).getData().getLength() * brushStage.WORLD_TO_BOX;
                        if (last!=null) segmentLength = bonePosS.dst(last);
                        last = bonePosS.cpy();
                        // The half-width is d*ss at the body origin and a*ss at the far end. With
                        // four bones and ss 1, segment 2 tapers from 0.75 to 0.5 and segment 0
                        // from 0.25 to a point.
                        float ss = requiredDefinition.heightPhysic;
                        float a = (float)segmentIndex/(float)tail.size ;
                        float d = (float)(segmentIndex +1)/(float)tail.size ;

                        // segment tapers from the joint towards the tip
                        segmentShape.set(new float[]{ 0 - d*ss ,0, 0 + d*ss ,0,
                                0 + a*ss , - segmentLength, 0 + ss * -a, - segmentLength} );

                        bd.position.set(bonePosS);
                        // The body is created at the bone's world position in Box2D units, and its
                        // shape hangs below that point by segmentLength.
                        Body body = brushStage.box2dworld.createBody(bd);

                        // Stores the bone as user data; act reads it back to sync transforms.
                        body.setUserData(tail.get(boneIndex));

                        Fixture fixture = body.createFixture(segmentShape, 1f);
                        // Turns sleeping off so the chain keeps simulating while still.
                        fixture.getBody().setSleepingAllowed(false);
                        fixture.setDensity((requiredDefinition.min + (segmentIndex * densityStep)) * fixture.getDensity() * 0.1f);
                        Filter filter = new Filter();
                        // The category bit comes from the project's collision source table at
                        // colliderTailIndex, and the mask comes from the material matrix at the
                        // same index.
                        filter.categoryBits = ProjectManager.getCurrentProject().mCollisionSourceTable.get(requiredDefinition.colliderTailIndex).shortValue();
                        filter.maskBits = DefinitionMaterialPhysics.getMaskBitFromMatrix(requiredDefinition.colliderTailIndex);
                        fixture.setFilterData(filter);

                        // The shape is disposed once the fixture has been made from it.
                        segmentShape.dispose();
                        bodiesCreatedReversed.add(body);
                        boneIndex--;
                        segmentIndex++;
                    }

                    //dodanie stawów ruchowych
                    for (int i = 1; i < bodiesCreatedReversed.size; i++) {
                        // Joins consecutive bodies i and i-1, anchored at body i-1's origin in
                        // both local frames. The joint is limited to lowerAngle..upperAngle in
                        // radians, and the two bodies do not collide. Joints go to
                        // scheduleJointCreation rather than being created here.
                        RevoluteJointDef jd = new RevoluteJointDef();

                        jd.bodyB = bodiesCreatedReversed.get(i - 1);
                        jd.bodyA = bodiesCreatedReversed.get(i);

                        jd.localAnchorA.set(new Vector2(jd.bodyA.getLocalPoint(jd.bodyB.getPosition())));
                        jd.localAnchorB.set(new Vector2(jd.bodyB.getLocalPoint(jd.bodyB.getPosition())));

                        jd.collideConnected = false;
                        jd.enableLimit = true;
                        jd.lowerAngle = requiredDefinition.lowerAngle * MathUtils.degreesToRadians;
                        jd.upperAngle = requiredDefinition.upperAngle * MathUtils.degreesToRadians;

                        brushStage.box2dworld.scheduleJointCreation(jd);
                    }
                    //polaczek ogonowy
                    RevoluteJointDef jd = new RevoluteJointDef();

                    // Hinges the last tail body (the first matching bone) to the actor's own body
                    // at that tail body's origin, using the tail-specific limits.
                    jd.bodyB = bodiesCreatedReversed.get(bodiesCreatedReversed.size - 1);
                    jd.bodyA = getBody();

                    jd.localAnchorA.set(new Vector2(jd.bodyA.getLocalPoint(jd.bodyB.getPosition())));
                    jd.localAnchorB.set(new Vector2(jd.bodyB.getLocalPoint(jd.bodyB.getPosition())));

                    jd.collideConnected = false;
                    jd.enableLimit = true;
                    jd.lowerAngle = requiredDefinition.lowerAngleTail * MathUtils.degreesToRadians;
                    jd.upperAngle = requiredDefinition.upperAngleTail * MathUtils.degreesToRadians;

                    brushStage.box2dworld.scheduleJointCreation(jd);
                    //reki
                    if (arm.size > 0) {
                        // The arm chain repeats the tail construction with a third of heightPhysic
                        // as half-width. Its fixtures start at density 0.1, which supplies the 0.1
                        // factor, and colliderArmIndex sets its filter.
                        densityStep = (requiredDefinition.max - requiredDefinition.min) / arm.size;
                       boneIndex = arm.size - 1;
                       segmentIndex = 0;
                       last = null;
                       while (boneIndex >= 0) {
                           Bone b = arm.get(boneIndex);
                           BodyDef bd = new BodyDef();
                           Vector2 bonePosSS = new Vector2(b.getWorldX(), b.getWorldY()).scl(brushStage.WORLD_TO_BOX);

                           bd.awake = true;
                           bd.type = BodyType.DynamicBody;
                           PolygonShape segmentShape = new PolygonShape();
                           float segmentLength = arm.get(boneIndex).getData().getLength() * brushStage.WORLD_TO_BOX;
                           if (last!=null) segmentLength = bonePosSS.dst(last);
                           last = bonePosSS.cpy();
                           float ss = requiredDefinition.heightPhysic/3;
                           float a = (float)segmentIndex/(float)arm.size ;
                           float d = (float)(segmentIndex +1)/(float)arm.size ;

                           segmentShape.set(new float[]{ 0 - d*ss ,0, 0 + d*ss ,0,
                                   0 + a*ss , - segmentLength, 0 + ss * -a, - segmentLength} );

                           bd.position.set(bonePosSS);
                           Body body = brushStage.box2dworld.createBody(bd);

                           body.setUserData(arm.get(boneIndex));

                           Fixture fixture = body.createFixture(segmentShape, 0.1f);
                           fixture.getBody().setSleepingAllowed(false);
                           fixture.setDensity((requiredDefinition.min + (segmentIndex * densityStep)) * fixture.getDensity());
                           Filter filter = new Filter();
                           filter.categoryBits = ProjectManager.getCurrentProject().mCollisionSourceTable.get(requiredDefinition.colliderArmIndex).shortValue();
                           filter.maskBits = DefinitionMaterialPhysics.getMaskBitFromMatrix(requiredDefinition.colliderArmIndex);
                           fixture.setFilterData(filter);
                           segmentShape.dispose();
                           bodiesCreatedReversed_reka.add(body);
                           boneIndex--;
                           segmentIndex++;

                       }

                       //dodanie stawów ruchowych
                       for (int i = 1; i < bodiesCreatedReversed_reka.size; i++) {
                           jd = new RevoluteJointDef();

                           jd.bodyB = bodiesCreatedReversed_reka.get(i - 1);
                           jd.bodyA = bodiesCreatedReversed_reka.get(i);

                           jd.localAnchorA.set(new Vector2(jd.bodyA.getLocalPoint(jd.bodyB.getPosition())));
                           jd.localAnchorB.set(new Vector2(jd.bodyB.getLocalPoint(jd.bodyB.getPosition())));
                           jd.collideConnected = false;
                           jd.enableLimit = true;
                           jd.lowerAngle = requiredDefinition.lowerAngle * MathUtils.degreesToRadians;
                           jd.upperAngle = requiredDefinition.upperAngle * MathUtils.degreesToRadians;
                           brushStage.box2dworld.scheduleJointCreation(jd);
                       }

                       //polaczek do ciala
                       RevoluteJointDef armToTailJoint = new RevoluteJointDef();

                       // Hinges the arm chain's root to the second-to-last tail body with the tail
                       // limits. This index needs at least two tail bodies.
                       armToTailJoint.bodyB = bodiesCreatedReversed_reka.get(bodiesCreatedReversed_reka.size - 1);
                       armToTailJoint.bodyA =bodiesCreatedReversed.get(bodiesCreatedReversed.size-2);

                       armToTailJoint.localAnchorA.set(new Vector2(armToTailJoint.bodyA.getLocalPoint(armToTailJoint.bodyB.getPosition())));
                       armToTailJoint.localAnchorB.set(new Vector2(armToTailJoint.bodyB.getLocalPoint(armToTailJoint.bodyB.getPosition())));

                       armToTailJoint.collideConnected = false;
                       armToTailJoint.enableLimit = true;
                       armToTailJoint.lowerAngle = requiredDefinition.lowerAngleTail * MathUtils.degreesToRadians;
                       armToTailJoint.upperAngle = requiredDefinition.upperAngleTail * MathUtils.degreesToRadians;

                       brushStage.box2dworld.scheduleJointCreation(armToTailJoint);
                   }
                    if (noga.size > 0) {
                        // The leg chain is built like the arm chain and also filters with
                        // colliderArmIndex.
                        densityStep = (requiredDefinition.max - requiredDefinition.min) / noga.size;
                        boneIndex = noga.size - 1;
                        segmentIndex = 0;
                        last = null;
                        while (boneIndex >= 0) {
                            Bone b = noga.get(boneIndex);
                            BodyDef bd = new BodyDef();
                            Vector2 bonePosSS = new Vector2(b.getWorldX(), b.getWorldY()).scl(brushStage.WORLD_TO_BOX);

                            bd.awake = true;
                            bd.type = BodyType.DynamicBody;
                            PolygonShape segmentShape = new PolygonShape();
                            float segmentLength = noga.get(boneIndex).getData().getLength() * brushStage.WORLD_TO_BOX;
                            if (last!=null) segmentLength = bonePosSS.dst(last);
                            last = bonePosSS.cpy();
                            float ss = requiredDefinition.heightPhysic/3;
                            float a = (float)segmentIndex/(float)noga.size ;
                            float d = (float)(segmentIndex +1)/(float)noga.size ;

                            segmentShape.set(new float[]{ 0 - d*ss ,0, 0 + d*ss ,0,
                                    0 + a*ss , - segmentLength, 0 + ss * -a, - segmentLength} );

                            bd.position.set(bonePosSS);
                            Body body = brushStage.box2dworld.createBody(bd);

                            body.setUserData(noga.get(boneIndex));

                            Fixture fixture = body.createFixture(segmentShape, 0.1f);
                            fixture.getBody().setSleepingAllowed(false);
                            fixture.setDensity((requiredDefinition.min + (segmentIndex * densityStep)) * fixture.getDensity());
                            Filter filter = new Filter();
                            filter.categoryBits = ProjectManager.getCurrentProject().mCollisionSourceTable.get(requiredDefinition.colliderArmIndex).shortValue();
                            filter.maskBits = DefinitionMaterialPhysics.getMaskBitFromMatrix(requiredDefinition.colliderArmIndex);
                            fixture.setFilterData(filter);
                            segmentShape.dispose();
                            bodiesCreatedReversed_noga.add(body);
                            boneIndex--;
                            segmentIndex++;

                        }

                        //dodanie stawów ruchowych
                        for (int i = 1; i < bodiesCreatedReversed_noga.size; i++) {
                            jd = new RevoluteJointDef();

                            jd.bodyB = bodiesCreatedReversed_noga.get(i - 1);
                            jd.bodyA = bodiesCreatedReversed_noga.get(i);

                            jd.localAnchorA.set(new Vector2(jd.bodyA.getLocalPoint(jd.bodyB.getPosition())));
                            jd.localAnchorB.set(new Vector2(jd.bodyB.getLocalPoint(jd.bodyB.getPosition())));
                            jd.collideConnected = false;
                            jd.enableLimit = true;
                            jd.lowerAngle = requiredDefinition.lowerAngle * MathUtils.degreesToRadians;
                            jd.upperAngle = requiredDefinition.upperAngle * MathUtils.degreesToRadians;
                            brushStage.box2dworld.scheduleJointCreation(jd);
                        }

                        //polaczek do ciala
                        RevoluteJointDef legToTailJoint = new RevoluteJointDef();

                        // Hinges the leg chain's root to tail body size-4, so at least four tail
                        // bodies are needed.
                        legToTailJoint.bodyB = bodiesCreatedReversed_noga.get(bodiesCreatedReversed_noga.size - 1);
                        legToTailJoint.bodyA =bodiesCreatedReversed.get(bodiesCreatedReversed.size-4);

                        legToTailJoint.localAnchorA.set(new Vector2(legToTailJoint.bodyA.getLocalPoint(legToTailJoint.bodyB.getPosition())));
                        legToTailJoint.localAnchorB.set(new Vector2(legToTailJoint.bodyB.getLocalPoint(legToTailJoint.bodyB.getPosition())));

                        legToTailJoint.collideConnected = false;
                        legToTailJoint.enableLimit = true;
                        legToTailJoint.lowerAngle = requiredDefinition.lowerAngleTail * MathUtils.degreesToRadians;
                        legToTailJoint.upperAngle = requiredDefinition.upperAngleTail * MathUtils.degreesToRadians;

                        brushStage.box2dworld.scheduleJointCreation(legToTailJoint);
                    }
                    // Finds the path actor by tag. Without it, path_fly_p stays null and
                    // randomPathFly cannot rebuild the spline.
                    path_fly = brushStage.getRoot().findActorByTag(LogicCatchTheDragon.TAGS.PATH_FLY.toString());
                    if (path_fly != null) {
                        posPath.x = path_fly.getX();
                        posPath.y = path_fly.getY();

                        path_fly_p = (ComponentGeometry) path_fly.mExplosionSaveable.findComponent(ComponentGeometry.class); //Get me the path vertices
                    }
                    DragonStageGameplay s = (DragonStageGameplay)getStage();
                    // Records the foot position if the stage has a foot.
                    if (s.foot!=null) {
                        posSheep.x = s.foot.getX();
                        posSheep.y = s.foot.getY();
                    }
                    // The head skeleton is the first ComponentSpine on this actor's own saveable;
                    // setHeadState uses it from here on.
                    spineHead = (ComponentSpine)mExplosionSaveable.findComponent(ComponentSpine.class);
                    setHeadState(animHeadState.idle_1);


                    // Finds the fire actor by tag, saves its original scale and shrinks it to
                    // 1e-05, so it stays nearly invisible until a breath restores the scale.
                    HeadFire = (MarkerActor) brushStage.getRoot().findActorByTag(LogicCatchTheDragon.TAGS.DRAGON_FIRE.toString());
                    if (HeadFire!=null) {
                        spineHeadFire = (ComponentSpine)HeadFire.mExplosionSaveable.findComponent(ComponentSpine.class);
                        skalaOgnia = spineHeadFire.anim.rootBone.getScaleX();
                        spineHeadFire.anim.setScale(1e-05f);
                        spineHeadFire.anim.animationState.addListener(dragonFireListener );
                    }

                    // The timer starts at poczatekZiania. act(0) then syncs bones and bodies once
                    // before the first frame.
                    czasDoZiania = requiredDefinition.poczatekZiania;
                    act(0);
                }
            }

        }
    }


    /**
     * Overwrites the path geometry with new control points, all stored minus posPath: the dragon's
     * position, the holder's position, then punkty-2 random points with x in [-600,1000] and y in
     * [100,1000]. The array is sized from path_fly_p's vertex count, so path_fly_p must be set.
     * With punkty 5 it writes floats 0 to 9, and any floats beyond stay 0.
     */
    public void randomPathFly() {
        float [] morze = new float[path_fly_p.getVertices().length];
        DragonStageGameplay s = (DragonStageGameplay)getStage();
        //pozycja drgona
        morze[0] = getX() - posPath.x;
        morze[1] = getY() - posPath.y;

        morze[2] = s.dragonHolder.getX() - posPath.x;
        morze[3] = s.dragonHolder.getY() - posPath.y;

        punktySciezki.clear();
        punktySciezki.add(new Vector2(getX(), getY()));
        punktySciezki.add(new Vector2(s.dragonHolder.getX(), s.dragonHolder.getY()));

        for (int i = 2;i< punkty;i++) {
            float x = MathUtils.random(-600f, 1000f);
            float y = MathUtils.random(100f, 1000f);
            morze[i*2] = x - posPath.x;
            morze[i*2 + 1] = y - posPath.y;
            punktySciezki.add(new Vector2(x,y));
        }
        // Rebuilds the spline from the updated vertices and restarts travel at 0.
        if (path_fly_p != null) {
            path_fly_p.updateVertices(morze);
            current = 0;
            dataSet = TerrainCell.floatsToVectors(path_fly_p.getVertices());
            myCatmull = new CatmullRomSpline<Vector2>(dataSet, false);
        }

        // Moves the holder to point 1, which is its own position taken above, so it stays where it
        // was. Its body keeps its angle.
        s.dragonHolder.setPosition(punktySciezki.get(1).x, punktySciezki.get(1).y );
        Vector2 posSheep = Pools.obtain(Vector2.class);
        posSheep.set(punktySciezki.get(1).x, punktySciezki.get(1).y);
        posSheep.scl(s.dragonHolder.getStage().WORLD_TO_BOX);
        s.dragonHolder.getBody().setTransform(posSheep.x, posSheep.y, s.dragonHolder.getBody().getAngle());
        Pools.free(posSheep);
    }


    /**
     * Returns the skeleton to the shared resources and nulls anim, so act and draw stop using it.
     */
    @Override
    public void releaseHandlesActor () {
        super.releaseHandlesActor();
        if (anim != null) {
            GameApplication.instance.resources.releaseAnimation(anim);
            anim = null;
        }
    }

    /**
     * The choice depends only on the field this.modeAnim; the parameter is used only to reach the
     * enum constants. In AnimToPhysics it steps through all five values with getNext and loops the
     * matching animation. In physicsToAnim it alternates skrzydla and setup, and any other value
     * goes to setup.
     */
    public void setDragonAnim(animState modeAnim){
        if (mode == dragonState.AnimToPhysics) {
            switch (this.modeAnim) {
                case setup:
                    this.modeAnim = modeAnim.setup.getNext();
                    anim.animationState.setAnimation(0, "siedzi", true);
                    break;
                case siedzi:
                    this.modeAnim = modeAnim.siedzi.getNext();
                    anim.animationState.setAnimation(0, "skrzydla", true);
                    break;
                case skrzydla:
                    this.modeAnim = modeAnim.skrzydla.getNext();
                    anim.animationState.setAnimation(0, "oddychanie_z_czarnym", true);
                    break;
                case oddychanie_z_czarnym:
                    this.modeAnim = modeAnim.oddychanie_z_czarnym.getNext();
                    anim.animationState.setAnimation(0, "oddychanie_z_czerwonym", true);
                    break;
                case oddychanie_z_czerwonym:
                    this.modeAnim = modeAnim.oddychanie_z_czerwonym.getNext();
                    anim.animationState.setAnimation(0, "setup", true);
                    break;
            }
        }
        if (mode == dragonState.physicsToAnim) {
            switch (this.modeAnim) {
                case setup:
                    anim.animationState.setAnimation(0, "skrzydla", true);
                    this.modeAnim = modeAnim.skrzydla;
                    break;
                case skrzydla:
                    anim.animationState.setAnimation(0, "setup", true);
                    this.modeAnim = modeAnim.setup;
                    break;
                default:
                    anim.animationState.setAnimation(0, "setup", true);
                    this.modeAnim = modeAnim.setup;
                    break;
            }
        }
    }
    /**
     * Does nothing when the mode is unchanged. AnimToPhysics deactivates the stage's dragon,
     * dragonFire and holder bodies, makes the chain bodies kinematic and loops siedzi.
     * physicsToAnim reverses that, loops skrzydla and sets is_transformingPhysics. Each loop
     * starts at index 1, so the first body of each chain keeps its type.
     */
    public void setDragonState(dragonState mode){
        if (this.mode!=mode){
            this.mode = mode;

            DragonStageGameplay s = (DragonStageGameplay)this.getStage();
            switch (this.mode) {
                case AnimToPhysics:
                    if (s.dragon!=null)s.dragon.getBody().setActive(false);
                    if (s.dragonFire!=null)s.dragonFire.getBody().setActive(false);
                    if (s.dragonHolder!=null)s.dragonHolder.getBody().setActive(false);
                    for (int i = 1; i < bodiesCreatedReversed.size; i++) {
                        bodiesCreatedReversed.get(i).setType(BodyType.KinematicBody);
                    }
                    for (int i = 1; i < bodiesCreatedReversed_reka.size; i++) {
                        bodiesCreatedReversed_reka.get(i).setType(BodyType.KinematicBody);
                    }
                    for (int i = 1; i < bodiesCreatedReversed_noga.size; i++) {
                        bodiesCreatedReversed_noga.get(i).setType(BodyType.KinematicBody);
                    }
                    anim.animationState.setAnimation(0, "siedzi", true);
                    this.modeAnim = modeAnim.siedzi;
                    break;
                case physicsToAnim:

                    if (s.dragon!=null)s.dragon.getBody().setActive(true);
                    if (s.dragonFire!=null)s.dragonFire.getBody().setActive(true);
                    if (s.dragonHolder!=null)s.dragonHolder.getBody().setActive(true);
                    for (int i = 1; i < bodiesCreatedReversed.size; i++) {
                        bodiesCreatedReversed.get(i).setType(BodyType.DynamicBody);
                    }
                    for (int i = 1; i < bodiesCreatedReversed_reka.size; i++) {
                        bodiesCreatedReversed_reka.get(i).setType(BodyType.DynamicBody);
                    }
                    for (int i = 1; i < bodiesCreatedReversed_noga.size; i++) {
                        bodiesCreatedReversed_noga.get(i).setType(BodyType.DynamicBody);
                    }
                    // "setup" is set and then replaced by "skrzydla" on the same track;
                    // dragonListener clears is_transformingPhysics when a "setup" entry ends.
                    anim.animationState.setAnimation(0, "setup", true);
                    anim.animationState.setAnimation(0, "skrzydla", true);
                    this.modeAnim = modeAnim.skrzydla;
                    is_transformingPhysics = true;
                    break;
            }
        }
    }
    /**
     * Does nothing when the phase is unchanged; otherwise sets the phase and its physics
     * direction.
     */
    public void setGamePlay(gameplayMode mode){
        if (this.modePlay!=mode){
            this.modePlay = mode;

            DragonStageGameplay s = (DragonStageGameplay)this.getStage();
            switch (this.modePlay) {
                case dragonGoEat:
                    // dragonGoEat places the dragon at the cave. The holder actor goes 70 above
                    // the cave while its body goes to the cave point itself, and the dragon and
                    // dragonFire bodies take the dragon body's angle. The placement happens only
                    // when the holder, dragon and cave all exist.
                    setDragonState(dragonState.AnimToPhysics);
                    if (s.dragonHolder!=null && s.dragon!=null && s.cave!=null) {
                        s.dragonHolder.setPosition(s.cave.getX(), s.cave.getY() + 70);
                        s.dragon.setPosition(s.cave.getX(), s.cave.getY());
                        s.dragonFire.setPosition(s.dragon.getX(), s.dragon.getY());

                        Vector2 posSheep = Pools.obtain(Vector2.class);
                        posSheep.set(s.cave.getX(), s.cave.getY());
                        posSheep.scl(s.dragonHolder.getStage().WORLD_TO_BOX);
                        s.dragonHolder.getBody().setTransform(posSheep.x, posSheep.y, s.dragonHolder.getBody().getAngle());
                        Pools.free(posSheep);

                        posSheep = Pools.obtain(Vector2.class);
                        posSheep.set(s.cave.getX(), s.cave.getY());
                        posSheep.scl(s.dragon.getStage().WORLD_TO_BOX);
                        s.dragon.getBody().setTransform(posSheep.x, posSheep.y, s.dragon.getBody().getAngle());
                        s.dragonFire.getBody().setTransform(posSheep.x, posSheep.y, s.dragon.getBody().getAngle());
                        Pools.free(posSheep);
                    }
                    break;
                case dragonFightInAir:
                    // Rebuilds the path before switching to physics, so act has a spline on the
                    // first flying frame.
                    randomPathFly();
                    setDragonState(dragonState.physicsToAnim);
                    break;
                case dragonFightRope:
                    setDragonState(dragonState.physicsToAnim);
                    break;
            }
        }
    }

    /**
     * Plays the named head animation looping on track 0. It does nothing when the head is already
     * in that state, so act can call it every frame.
     */
    public void setHeadState(animHeadState mode){
        if (this.modeAnimHead!=mode){
            this.modeAnimHead = mode;

            spineHead.anim.animationState.setAnimation(0, this.modeAnimHead.toString(), true);
        }
    }
    /**
     * Starts a breath by setting the head to zianie_ogniem, which pauses path travel in act. On
     * dragonFire's skeleton it restores the saved scale, then queues ogien_poczatek, ogien_srodek
     * looping with delay 0.5, and ogien_koniec with delay czasZiania. When ogien_koniec ends,
     * dragonFireListener returns the head to idle_1.
     */
    public void zianieOgniem(){
       setHeadState(animHeadState.zianie_ogniem);

        DragonStageGameplay s = (DragonStageGameplay)this.getStage();
        if (s.dragonFire!=null) {
            spineHeadFire = (ComponentSpine)s.dragonFire.mExplosionSaveable.findComponent(ComponentSpine.class);
            spineHeadFire.anim.setScale(skalaOgnia);

            spineHeadFire.anim.animationState.setAnimation(0, "ogien_poczatek", false);
            spineHeadFire.anim.animationState.addAnimation(0, "ogien_srodek", true, 0.5f);
            spineHeadFire.anim.animationState.addAnimation(0, "ogien_koniec", false, requiredDefinition.czasZiania);
        }

        MarkerActor HeadMinion = s.minion;
    }
}
