/*
 * Runs one stage of a touch game built on BrushStage and Box2D. While the player holds a touch, a
 * finger animation appears at a screen edge, ANGRY_METER rises, and the bee body is pushed toward
 * the finger body or tied to it by a distance joint. A contact listener turns sting contacts into
 * HIT_KARTON or HIT_FINGER. HIT_KARTON banks the charged generatedScore into realScore, queues
 * bonus stars and punches pooled holes, and HIT_FINGER ends the round. act drives the per-frame
 * timers, anger, scoring and game-over flow, actStep steers the bee's rotation inside the physics
 * step, and draw adds the finger, the tutorials and debug overlays. applyFromSaveFile must run
 * before play, because it resets the scores and resolves the named actors that act, actStep and
 * the touch handlers dereference.
 */
package gamelogic.ouch;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenUtils;

import axl.actors.ActorType;
import axl.actors.ActorGroup;
import axl.actors.ComponentActor;
import axl.actors.SceneActor;
import axl.actors.actions.ClippedMoveToAction;
import axl.actors.actions.ClippedScaleToAction;
import axl.actors.actions.TimedAction;
import axl.physics.box2d.WorldContactListener;
import axl.components.ComponentGeometry;
import axl.components.ComponentPhysics;
import axl.components.ComponentPhysicsSoftBody;
import axl.components.ComponentRenderBase;
import axl.components.ComponentRenderablePolygon;
import axl.components.ComponentRenderablePolygonRepeat;
import axl.components.ComponentSpawn;
import axl.components.ComponentSpine;
import app.core.GameApplication;
import app.core.ProjectManager;
import app.editor.ClippedFileType;
import axl.editor.io.DefinitionJoint;
import axl.editor.io.DefinitionMaterialInstance;
import axl.editor.io.DefinitionScenario;
import axl.editor.io.DefinitionScenarioStageOptions;
import axl.editor.io.DefinitionTween;
import axl.editor.io.Savefile;
import axl.editor.io.MaterialDefinition;
import axl.effects2.PooledSound;
import axl.effects2.ShaderCache;
import axl.effects2.SoundManager;
import axl.spine.SpineAnimation;
import axl.spine.SpineEventListener;
import app.render.ClippedBatchStatus;
import app.render.ClippedBatch;
import app.render.RenderBundle;
import axl.scenarios.ScenarioType;
import game.stages.StageManager;
import game.stages.StageEditor;
import game.stages.BrushStage;
import game.stages.TweenBinding;
import app.utils.PolygonUtils;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.Joint;
import com.badlogic.gdx.physics.box2d.RayCastCallback;
import com.badlogic.gdx.physics.box2d.Transform;
import com.badlogic.gdx.physics.box2d.WorldManifold;
import com.badlogic.gdx.physics.box2d.joints.DistanceJointDef;
import com.badlogic.gdx.scenes.scene2d.utils.ScissorStack;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.Bone;
import com.esotericsoftware.spine.Event;

public class OuchStageSimulation extends BrushStage {

    /**
     * Size of the holes pool that the constructor fills and draw walks by index. HIT_KARTON reuses
     * the first entry whose removed flag is set, so a hit adds no hole when no entry is removed.
     */
    public static final int HOLES_MAX_COUNT = 30;

    /**
     * finger animation names
     */
    protected static final String ANIMATION_PALEC_SCHOWANY1 = "schowany1";
    /**
     * Names of the finger animation's Spine tracks. applyFromSaveFile sets a 0.2 s mix from
     * ANIMATION_PALEC_SCHOWANY1 to ANIMATION_PALEC_WYSUNIETY1 and a 0.4 s mix from
     * ANIMATION_PALEC_WYSUNIETY1 to ANIMATION_PALEC_SPUCHNIETY1. touchDown queues the second name,
     * touchUp the first and HIT_FINGER the third.
     */
    protected static final String ANIMATION_PALEC_SPUCHNIETY1 = "spuchniety1";
    protected static final String ANIMATION_PALEC_WYSUNIETY1 = "wysuniety1";

    /**
     * Static, so its value is shared by every instance and carries over between loads. act moves
     * it toward brightnessDest at 0.8 per second and clamps it to [0.3, 0.9], so a fade from 0.3
     * to 0.9 takes 0.6 / 0.8 = 0.75 s. It tints the box polygon, the meters and, after game over,
     * the finger skeleton.
     */
    public static float brightness = 1;
    private static float brightnessDest = 1;
    /**
     * Real score granted per leftover star, both in the starToScore countdown and in FINAL_SCORE =
     * localStars * 5 + realScore. For example, 12 stars and 40 points give 100.
     */
    private static final int STAR_BONUS_SCORE = 5;
    public transient MaterialDefinition materialHole;
    public transient TextureAtlas.AtlasRegion holeRegion;
    /**
     * temp joint
     */
    public transient Joint jointInstance;
    /**
     * temp access to joint definition in scene joint
     * definitions array
     */
    public transient DefinitionJoint JOINT_BEE_OGON_DO_FINGER;
    public transient ComponentActor actorBeeGlowa, actorBeeactorBeeIgla1, actorBeeactorBeeIgla3, actorCiezarek1, actorFingerBody, actorAreaParticles, actorParticleSpawner, actorBeeShadow, actorBeeSkrzydlaZWiatrem, actorKartonDolnyTrzymak, actorEdge, beeActorBrzuch;
    public transient ComponentActor fingerActor;
    public transient TextureAtlas.AtlasRegion shadowMaterial, beeTitleMaterial, glowMaterial, znakUwagaMaterial;
    public transient Bone hitBone;
    public transient ComponentSpine componentSpineBeeGlowa;
    public SpineAnimation tutorialAnim;
    public SpineAnimation tutorialAnim2;
    public SpineAnimation fingerAnim;
    public transient AnimationState.AnimationStateListener fingerStateListener;
    /**
     * updateTouchLogic overwrites this with 180 on every call, so the initial 150 only holds until
     * the first touch.
     */
    int MARGIN_TOP_TOUCHABLE = 150;
    public transient ComponentActor meterZlosc, kartonBg, starRing;
    private transient ComponentRenderablePolygon meterbgRender;
    public transient ComponentSpawn componentParticleSpawn;
    public transient ComponentRenderablePolygon kartonPoly, morphTest;
    /**
     * Seconds of the current hold. touchUp and applyFromSaveFile reset it, and it is shown only in
     * the GAMEPLAY0 debug text.
     */
    public float timePressed = 0;
    public Vector2 dstTmpVec = new Vector2();
    Rectangle rectToShowFinger = new Rectangle();
    /**
     * anger
     */
    float ANGRY_METER = 0f, MIOD_METER = 1f;
    /**
     * Random offset from 0 to 0.2, rolled on each touchDown and added directly to the buzz pitch.
     */
    float paddingBzzTop = 0;
    Vector2 touchingAt = new Vector2(), draggedAt = new Vector2();
    /**
     * Finger body position in world units, recomputed each frame from the hit bone. Only the debug
     * drawing reads it.
     */
    Vector2 calculatedTarget = new Vector2();
    Vector2 initialDiffTable = new Vector2(), diffLocal = new Vector2();

    /**
     * clipping
     */
    transient Rectangle scissors = new Rectangle();
    transient Rectangle clipBounds = new Rectangle(0, 0, 150, 150);
    /**
     * Bee body linear velocity in Box2D units, copied each frame in act. It feeds the speed term
     * of the buzz pitch.
     */
    public transient Vector2 VELOCITY_METER = new Vector2();
    public transient Vector2 VELOCITY_METER_PEAK_max = new Vector2();
    /**
     * tweens
     */
    public transient DefinitionTween pTweenParallaxYZlosc = new DefinitionTween();
    public transient DefinitionTween pTweenZloscVerticesX = new DefinitionTween();

    /**
     * hole in wall instances
     */
    public transient Array<HoleInTheWall> holes = new Array<HoleInTheWall>();

    /**
     * Joint definitions that dispose releases and then clears.
     */
    Array<DefinitionJoint> tempJoints = new Array<DefinitionJoint>();
    /**
     * Accumulates delta during the star countdown. One star is converted each time it reaches
     * delayPerScoreItemInGameOver.
     */
    float timerhandlerStarToScoreBack = 0;
    /**
     * Set by act once the game-over delay has run out, and cleared when localStars reaches 0 or is
     * already 0.
     */
    private boolean starToScore;
    /**
     * game over flag
     */
    public boolean isGameOver = false;

    /**
     * finger target position
     */
    private float dstX = 1000, dstY = 0;
    public transient ComponentActor meterbg;
    /**
     * hole punch sound
     */
    public Sound kartonHit;
    /**
    * bzz
    */
    public Sound bzz1;
    /**
     * Makes sure the buzz PooledSound is created only once per load. applyFromSaveFile resets it
     * to false, and act starts the sound 0.2 s into the scene.
     */
    private boolean bzzLoaded;
    public Sound palecHit2, oltharTop, nabijanieGenerowanychPunktow, zbieranie1;
    public transient ActorGroup actorFiolkiGroup;
    private boolean onLeft;
    public transient PooledSound soundBzzElement;
    float lastAddedHoleDelay = 0f;
    /**
     * Extra fill for the anger meter in menu and trailer scenarios. The demo branch in act sets it
     * to 0.3–0.6 every 0.5 s, and it decays at 0.3 per second.
     */
    public float musicMeter = 0;
    public transient SceneActor scoreActor;

    /**
     * Extra font scale for drawScores. It decays at 1 per second down to 0.
     */
    public float scoreAnimBump = 0;

    /**
     * generatedScore is charged while the touch is held and is moved into realScore on a scoring
     * box hit. localStars counts collected stars and becomes score at game over.
     */
    public int generatedScore = 0, localStars = 0;
    public String localStarsAsText = "0", generatedScoreText = "0";

    public transient ComponentActor rankCircle;

    public String realScoreText = "0";
    /**
     * Snapshot of LogicOuch.cfg.highScore taken at load. After the star countdown, realScore must
     * exceed it to trigger the star-ring celebration.
     */
    private int scoreToBeat;
    public int realScore = 0;
    public float generatedScoreTimer = 0;
    private float scoreDescreaTimer = 0;
    public transient ComponentPhysicsSoftBody componentPszczolaBrzuch;
    private boolean pressing;
    public transient Body bodyCiezarek1;
    private float pressingTime;
    /**
     * Set by touchUp and consumed at the start of actStep. This defers destroying the joint from
     * the input handler to the physics step.
     */
    private boolean removeJoint = false;
    /**
     * System time in milliseconds when attack_real last ran, or 0 right after load. HIT_KARTON
     * derives from it the seconds the attack took.
     */
    private long lastAttackTime;
    /**
     * Pause between converted stars during the countdown. It is 0.1 until the game-over runnable
     * sets it from the star count.
     */
    float delayPerScoreItemInGameOver = (0.1f);
    private float timerHandlerIdle;
    Array<String> animationsGROUP_IDLE = new Array<String>();
    Array<String> animationsGROUP_ANGRY_NOSOUND = new Array<String>();
    Array<String> animationsGROUP_FURY = new Array<String>();
    /**
     * Counters of 0.3 s anger samples, one per anger band: above 0.99, above 0.7 and above 0.5.
     * act zeroes all three every 3 s.
     */
    private int FURY_LEVEL05, FURY_LEVEL07, FURY_LEVEL10;
    protected boolean allowAttackFingerIsWysuniety;
    /**
     * Counts feints in a row. It is reset only when a real attack is chosen, which caps a run at
     * three feints.
     */
    private int fakeCountInRow = 0;
    protected boolean starmode_shadow = false;
    /**
     * Set to 0.8 each frame in act. It scales positions toward the origin for the bee shadow and
     * for stars drawn in shadow mode.
     */
    public float shadowScaleFromCenter = 1f;
    private Vector2 vecForceOpossite = new Vector2();
    private float bonusTimeWindow = 0;
    /**
     * Set by attack_real or by a feint. HIT_KARTON scores only while it is true and clears it, so
     * one attack scores at most once, and draining generatedScore to 0 also clears it.
     */
    public boolean attacking;
    float tempCount = 0;
    Color kartonNormal = new Color(1, 1, 1, 1);
    private float bzzVolume = 1;
    /**
     * Time since the last bonus star spawned. HIT_KARTON sets it to 100 so the next frame spawns a
     * star at once.
     */
    private float timerExtraStars = 0;
    /**
     * Bonus stars still queued. act releases one every COIN_DELAY seconds from lastPos.
     */
    private int extraToSpawn = 0;
    /**
     * Last sting contact point with the box, in world units. Bonus stars start from it and fury
     * and reattack pushes aim near it.
     */
    private Vector2 lastPos = new Vector2();
    /**
     * Position of the current star within its burst. animateStar uses it to lower the sound volume
     * and lengthen the flight, and it resets to 0 when the queue is empty.
     */
    private int starSequenceId = 0;
    private int reactionSign = 1;
    /**
     * Seconds with no touch held in GAMEPLAY0. After 10 s the bee plays idle animations.
     */
    public float notTouchingTime=0;
    /**
     * act sets this to 0.1 at the start of every frame, and that value is the spacing between
     * bonus stars.
     */
    private float COIN_DELAY=(0.3f);

    private int FINAL_SCORE=0;
    /**
     * Distance from the finger body to the bee when the last real attack started. HIT_KARTON reads
     * it for its distance bonuses and then zeroes it.
     */
    private float lastAttackDistance=0;
    private Vector2 lastAttackPositionTo = new Vector2();
    private Vector2 lastAttackPositionFrom = new Vector2();
    /**
     * Timers for the 0.3 s anger sampling, the 3 s fury check and the randomized reattack pulse,
     * plus the number of reattack pulses still due.
     */
    private float samplerTh=0;
    private float samplerTh5=0;
    private float reattackTh=0;
    private int reatack_times;
    /**
     * Cleared by act every 0.4 s, at the same point where the actorEdge body is made active again.
     */
    boolean collisionDeadFix = false;
    float handlerTestRay = 0;
    private Vector2 tmpZero = new Vector2();

    public transient ActorGroup starsLayer;
    /**
     * Tiles of the 4x4 star sprite sheet, filled row by row into walkFrames.
     */
    public transient TextureRegion[][] r;
    public transient TextureRegion[] walkFrames;
    public transient Animation walkAnimation;

    Vector2 offset = new Vector2();
    private boolean scissorsEnabled;
    private boolean dragging;
    /**
     * Time since the last attack decision. touchUp resets it to 0, and after each decision it is
     * set negative to delay the next one.
     */
    private float coolDown;
    private RayCastCallback rayA = new RayCastCallback() {
        @Override
        public float reportRayFixture(Fixture fixture, Vector2 p, Vector2 n, float fraction) {

            if (fixture.getBody().getUserData() == actorEdge) {
                collisionDeadFix = true;

                actorCiezarek1.getBody().setTransform(0, 0, 0);

                actorEdge.getBody().setActive(false);
            }
            return 1.0f;
        }
    };
    private RayCastCallback rayB = new RayCastCallback() {
        @Override
        public float reportRayFixture(Fixture fixture, Vector2 p, Vector2 n, float fraction) {

            if (fixture.getBody().getUserData() == actorEdge) {

                actorCiezarek1.getBody().setTransform(0, 0, 0);
            }
            return 1.0f;
        }
    };
    private RayCastCallback rayC = new RayCastCallback() {
        @Override
        public float reportRayFixture(Fixture fixture, Vector2 p, Vector2 n, float fraction) {

            if (fixture.getBody().getUserData() == actorEdge) {

                collisionDeadFix = true;
                actorCiezarek1.getBody().setTransform(0, 0, 0);
                actorEdge.getBody().setActive(false);
            }
            return 1.0f;
        }
    };

    /**
     * Visibility flags for the two tutorial animations. act updates them and draw renders them
     * only while they are true.
     */
    private boolean displayingTutorial = false;
    private boolean displayingTutorialStart = false;
    /**
     * Font loaded in the constructor and released in dispose. Inside act the parameter of the same
     * name shadows this field.
     */
    private BitmapFont cache;

    /**
     * Builds the scene assets that do not depend on the save: the font, texture regions, the idle,
     * angry and fury animation name lists, the star animation, 64 pooled star actors, the hole
     * pool and the contact listener that reports sting hits.
     */
    public OuchStageSimulation(Savefile newInstanceSave, DefinitionScenarioStageOptions stageOptions) {

        super(newInstanceSave, stageOptions);

        cache = GameApplication.instance.assets.loadFont("fish.main.fnt");
        cache.getData().setScale(1);
        starsLayer = new ActorGroup();
        starsLayer.type = ActorType.VIRTUAL;

        shadowMaterial = GameApplication.instance.assets.getTextureRegion("tny.shadow.bee.png", null);
        beeTitleMaterial = GameApplication.instance.assets.getTextureRegion("fish.bee.box.50.png", null);
        glowMaterial = GameApplication.instance.assets.getTextureRegion("tny.glow.png", null);
        znakUwagaMaterial = GameApplication.instance.assets.getTextureRegion("fish.znak.uwaga.png", null);

        animationsGROUP_IDLE = new Array<String>();
        animationsGROUP_IDLE.add("gwizdanie1");
        animationsGROUP_IDLE.add("ziew1");
        animationsGROUP_IDLE.add("jezyk1");
        animationsGROUP_IDLE.add("podpuszczanie1");
        animationsGROUP_IDLE.add("placz1");
        animationsGROUP_IDLE.add("spiew1");

        animationsGROUP_ANGRY_NOSOUND = new Array<String>();
        animationsGROUP_ANGRY_NOSOUND.add("zla2");

        animationsGROUP_FURY = new Array<String>();
        animationsGROUP_FURY.add("zla1");

        walkFrames = new TextureRegion[4 * 4];

        TextureAtlas.AtlasRegion origin = GameApplication.instance.assets.getTextureRegion("fish.gwiazdki32.png", null);
        // Copies the atlas region at its original size, so the split below works on the unpacked
        // dimensions of the sheet.
        TextureAtlas.AtlasRegion material = new TextureAtlas.AtlasRegion(origin.getTexture(), origin.getRegionX(), origin.getRegionY(), origin.originalWidth, origin.originalHeight);
 
        // The sheet is a 4x4 grid, so a 128x128 sheet gives 32x32 tiles.
        int tileWidth = material.packedWidth / 4;
        int tileHeight = material.packedHeight / 4;

        // A sheet narrower or shorter than 4 pixels gives tiles of size 0. walkAnimation then
        // stays null and the star actors draw nothing.
        if (tileWidth == 0 || tileHeight == 0) {
            if (GameApplication.warnIfNotLoaded) {
                StageEditor.instance.showError("There must be some regions in material and material must have tiles.");
            }
        } else {

            r = material.split(tileWidth, tileHeight);

            int index = 0;

            for (int i = 0; i < 4; i++) {
                for (int j = 0; j < 4; j++) {
                    TextureRegion tile = r[i][j];

                    tile.setRegion(tile.getRegionX(), tile.getRegionY(), tile.getRegionWidth(), tile.getRegionHeight());
                    walkFrames[index++] = tile;
                }
            }

            if (walkAnimation != null) {
                walkAnimation = null;
            }

            // Sixteen frames at 0.05 s each make one loop of 0.8 s.
            walkAnimation = new Animation(0.05f, walkFrames);
        }

        // Pool of 64 star actors. animateStar takes the first hidden one, so when all 64 are
        // visible no new star is shown.
        for (int i = 0; i < 64; i++) {
            GwiazdaAktor aktor2 = new GwiazdaAktor() {

                private transient TextureRegion currentFrame;

                @Override
                public void draw(float parentAlpha, ShapeRenderer lines) {
                    super.draw(parentAlpha, lines);

                    if (walkAnimation != null) {
                        // stateTime advances only while the star is visible, so each launch
                        // continues the looping frame sequence from where it was.
                        currentFrame = (TextureRegion) walkAnimation.getKeyFrame(stateTime, true);
                        if (currentFrame == null) {
                            return;
                        }
                        float scx = getScaleX();
                        float scy = getScaleY();
                        // Positions are kept relative to kartonBg, and the y of the saved
                        // transform is subtracted so the stars follow the box as it moves from its
                        // stored place.
                        float px = this.getX() + kartonBg.getX();
                        float py = this.getY() + kartonBg.getY() - kartonBg.mExplosionSaveable.mComponentMain.transform.y;

                        SpriteBatch spriteBatch = ClippedBatchStatus.getSpriteBatch();

                        // In shadow mode the position is scaled by shadowScaleFromCenter and the
                        // star is drawn black at 20% alpha. Otherwise it is drawn untinted.
                        if (starmode_shadow) {
                            px *= shadowScaleFromCenter;
                            py *= shadowScaleFromCenter;

                            spriteBatch.setColor(0, 0, 0, 0.2f);
                        } else {
                            spriteBatch.setColor(1, 1, 1, 1);
                        }

                        // Draws the frame centred on the computed point, scaled by the actor's
                        // scale with the origin at the frame's corner.
                        spriteBatch.draw(currentFrame, px - currentFrame.getRegionWidth() * scx / 2f, py - currentFrame.getRegionHeight() * scy / 2f, 0, 0, currentFrame.getRegionWidth(), currentFrame.getRegionHeight(), scx, scy, 0);
                    }
                }
            };

            starsLayer.addActor(aktor2);
        }

        // Every star starts hidden at a random point within ±200 units. launch moves a star before
        // it is shown.
        for (SceneActor actor : starsLayer.getChildren()) {
            actor.setVisible(false);
            actor.setPosition(MathUtils.random(-200, 200), MathUtils.random(-200, 200));
        }

        for (int i = 0; i < HOLES_MAX_COUNT; i++) {
            holes.add(new HoleInTheWall());
        }

        // Routes contact results to the game. postSolve sums the normal impulse and converts it to
        // world units, then calls HIT_KARTON when the sting (actorBeeactorBeeIgla3) touches
        // actorEdge and HIT_FINGER when it touches actorFingerBody. Fixture order does not matter.
        getWorld().setContactListener(new WorldContactListener(this) {
            @Override
            public void beginContact(Contact contact) {

                super.beginContact(contact);
            }

            @Override
            public void postSolve(Contact contact, ContactImpulse impulse) {
                super.postSolve(contact, impulse);

                Body bodyA = contact.getFixtureA().getBody();
                Body bodyB = contact.getFixtureB().getBody();

                Object dataA = null, dataB = null;

                dataA = bodyA.getUserData();
                dataB = bodyB.getUserData();

                WorldManifold worldManifold = contact.getWorldManifold();
                int numContactPoints = worldManifold.getNumberOfContactPoints();
                float impulseSum = 0;

                // With no contact points the sum stays 0, so HIT_KARTON then records the point but
                // adds no hole.
                for (int j = 0; j < numContactPoints; j++) {
                    float impulseS = impulse.getNormalImpulses()[0];
                    impulseSum += impulseS;
                }

                // Box2D impulses are in physics units. Scaling by BOX_TO_WORLD makes the
                // thresholds in HIT_KARTON (0.07, 0.1, 0.15, 0.4, 2) apply in world units.
                float impulseFinal = BOX_TO_WORLD * impulseSum;

                if ((actorEdge == dataB && dataA == actorBeeactorBeeIgla3)) {

                    HIT_KARTON(impulseFinal, contact);
                }
                if ((actorEdge == dataA && dataB == actorBeeactorBeeIgla3)) {
                    HIT_KARTON(impulseFinal, contact);
                }

                if ((actorFingerBody == dataA && dataB == actorBeeactorBeeIgla3)) {

                    HIT_FINGER();
                }
                if ((actorFingerBody == dataB && dataA == actorBeeactorBeeIgla3)) {
                    HIT_FINGER();
                }

            }
        }
        );

    }

    /**
     * Adds or removes stars, never letting the count go below 0, and refreshes the text shown for
     * it.
     */
    private void addStarScore(int scr) {
        localStars += scr;

        if (localStars < 0) {
            localStars = 0;
        }

        localStarsAsText = "" + localStars;
    }

    /**
     * Launches the first hidden star from one point to another with lifetime 125, without sound or
     * score. The star-ring celebration passes the same point twice, so the star stays put and
     * shrinks.
     */
    private void animateStar(float fromX, float fromY, float toX, float toY) {
        for (SceneActor actor : starsLayer.getChildren()) {
            if (actor.isVisible() == false) {
                GwiazdaAktor se = (GwiazdaAktor) actor;
                se.launch(fromX, fromY, toX, toY, 0, (125));
                break;
            }
        }
    }

    /**
     * Plays the collect sound and adds one star to localStars even if no hidden actor is free,
     * then flies the first hidden star from the given point. The volume is 0.3 − nr/100, so the
     * 10th star of a burst plays at 0.2.
     */
    private void animateStar(Vector2 from, int nr) {

        SoundManager.play(zbieranie1, (0.3f - nr / (100f)), (0.7f), (0));
        addStarScore(1);

        for (SceneActor actor : starsLayer.getChildren()) {
            if (!actor.isVisible()) {

                GwiazdaAktor object = (GwiazdaAktor) actor;
                object.launch(from, nr);
                break;
            }
        }
    }

    /**
     * Destroys the joint made by attack_real and clears the reference held by its definition, so
     * the next attack_real finds jointInstance null and builds a new joint.
     */
    private void destroyCustomJoint() {

        if (jointInstance != null) {

            box2dworld.destroyJointInternal(getWorld(), jointInstance);

            if (JOINT_BEE_OGON_DO_FINGER != null) {
                JOINT_BEE_OGON_DO_FINGER.mJoint = null;
            }

            jointInstance = null;
        }
    }

    /**
     * Passes the final score to LogicOuch.updateHighScore with true. The second argument is not
     * read here.
     */
    void GAMEOVER(int score, int d) {
        ((LogicOuch) ProjectManager.currentProject.getLogic()).updateHighScore(score, true);
    }

    /**
     * Ends the round when the sting reaches the finger. Only the first hit counts. It stops the
     * bee, queues the ANIMATION_PALEC_SPUCHNIETY1 animation, throws away the charged score, starts
     * the fade to dark and arms a 0.2 s countdown that act turns into the game-over scenario.
     */
    public void HIT_FINGER() {
        if (fingerHitted || isGameOver) {
            return;
        }

        beeActorBrzuch.getBody().setLinearVelocity(0, 0);
        fingerHitted = true;
        isGameOver = true;

        fingerAnim.animationState.addAnimation(0, ANIMATION_PALEC_SPUCHNIETY1, true, 0);

        // The hit sound gets a random pitch from 0.95 to 1.11, so repeated rounds do not sound the
        // same.
        float random = MathUtils.random(0.95f, 1.11f);
        SoundManager.play(palecHit2, 1, random, 1);

        setGeneratedScore(0);

        dark(false);

        gameOverCounter = true;
        gameOverLaunchedTimeLeft = 0.2f;
    }
    private boolean fingerHitted;

    /**
     * sting hit the box: scores the attack and punches a hole
     */
    void HIT_KARTON(float impulse, Contact contact) {

        // The contact point is taken in world units before the attack guards, so lastPos follows
        // every sting contact, even one made while not attacking.
        WorldManifold worldmanifold = contact.getWorldManifold();
        Vector2[] points = worldmanifold.getPoints();
        Vector2 pNow = points[0].scl(BOX_TO_WORLD);
        lastPos.set(pNow);

        int scoreBefore = getGeneratedScore();

        if (!attacking) {
            return;
        }
        if (fingerHitted) {
            return;
        }
        attacking = false;

        // The generated score charged by the hold is banked into realScore once per attack, before
        // the bonuses below.
        addRealScore(scoreBefore);

        // Bonus stars need more than 3 charged points and an impulse above 0.1. For example, 40
        // points, anger 0.95 and a 3 s attack add 3. The third branch fires for more than 15
        // points with anger above 0.65, or for any attack shorter than 7 s.
        if (scoreBefore > 3) {
            timerExtraStars = 100;

            // Elapsed milliseconds become whole seconds wrapped at 60. A 2.5 s attack gives 2.
            long attackTime = System.currentTimeMillis() - lastAttackTime;
            long seconds = (attackTime / (1000)) % 60;

            if (impulse > 0.1f) {

                if (scoreBefore > 35 && ANGRY_METER > 0.92f && seconds < 5) {
                    extraToSpawn += 3;
                } else if (scoreBefore > 25 && ANGRY_METER > 0.80f && seconds < 6) {
                    extraToSpawn += 2;
                } else if (scoreBefore > 15 && ANGRY_METER > 0.65f || seconds < 7 || seconds == 0) {
                    extraToSpawn += 1;
                }
            }
        }

        // A hit above 0.4 schedules FURY_LEVEL10 / 3 reattack pulses with integer division, so 7
        // samples give 2 pulses.
        if (impulse > 0.4f) {
            reatack_times = FURY_LEVEL10 / 3;
        }

        // A very hard hit after a long approach adds 5 stars when the anger is at least 0.9 and
        // the touch has been held for more than 0.8 s.
        if (impulse > 2f && lastAttackDistance > 200) {
            if (ANGRY_METER >= 0.9f && pressingTime > 0.8f) {
                extraToSpawn += 5;
            }
        }

        // More than 7 top-anger samples in the current 3 s window, which holds about 10 samples,
        // add 5 more stars.
        if (FURY_LEVEL10 > 7) {
            extraToSpawn += 5;
        }

        // Long attacks that also land far from their start add up to 2 stars: 1 for anger above
        // 0.6 and 1 more above 0.8.
        if (impulse > 0.15f && lastAttackDistance > 800 && PolygonUtils.distance(pNow.x, pNow.y, lastAttackPositionFrom.x, lastAttackPositionFrom.y) > 800) {
            if (ANGRY_METER > 0.6f) {
                extraToSpawn += 1;
            }
            if (ANGRY_METER > 0.8f) {
                extraToSpawn += 1;
            }
        }

        lastAttackDistance = 0;

        setGeneratedScore(0);

        // Only impacts above 0.07 play the hit sound, at a volume that scales with anger, and take
        // a hole from the pool at the contact point.
        if (impulse > 0.07f) {

            SoundManager.play(kartonHit, (0.2f * ANGRY_METER), (1f), (0));

            lastAddedHoleDelay += 0.1f;

            int index = 0;
            for (HoleInTheWall jest : holes) {
                if (jest.removed) {
                    jest.init(pNow, impulse);

                    break;
                }
                index++;
            }
        }

    }

    /**
     * Per-frame game logic, run before super.act. It handles the star countdown, anger sampling,
     * fury and reattack pulses, idle animations, the weight body's activity, the game-over
     * handoff, bonus stars and brightness. If the physics world is inactive it stops there.
     * Otherwise it also runs the sound, demo forces, score charging, the finger and tutorial
     * placement, lazy component lookups and the attack decisions.
     */
    @Override
    public void act(final float delta, SpriteBatch spriteBatch, ClippedBatch clippedBatch, ShapeRenderer lines, BitmapFont cache, RenderBundle bundle) {

        timerHandlerIdle -= delta;
        COIN_DELAY=0.1f;
        handlerTestRay += delta;

        if (musicMenu != null) {
            musicMenu.setVolume(SoundManager.getVolume());
        }

        tmpZero.set(0, 0);

        // Every 0.4 s the actorEdge body is made active again and collisionDeadFix is cleared.
        if (handlerTestRay > 0.4f) {

            if (this.actorEdge.getBody() != null) {
                this.actorEdge.getBody().setActive(true);
            }

            collisionDeadFix = false;
            handlerTestRay = 0;

            if (this.actorBeeactorBeeIgla3.getBody() != null && this.actorBeeactorBeeIgla1.getBody() != null) {

                this.actorCiezarek1.getBody();
            }

        }
        // After game over, turns stars into real score one at a time, every
        // delayPerScoreItemInGameOver seconds, adding STAR_BONUS_SCORE for each star.
        if (starToScore) {
            timerhandlerStarToScoreBack += delta;
            if (timerhandlerStarToScoreBack >= delayPerScoreItemInGameOver) {
                if (localStars > 0) {
                    addStarScore(-1);

                    // The counting sound plays on even counts and rises 0.01 in pitch each time.
                    // Ten stars play it at counts 8, 6, 4, 2 and 0, with pitch going from 1.00 to
                    // 1.04.
                    if (localStars % 2 == 0) {

                        SoundManager.play(nabijanieGenerowanychPunktow, (1), (1 + offsetPitchFinalCoins), (0));
                        offsetPitchFinalCoins += 0.01f;
                    }

                    if (localStars < 0) {
                        localStars = 0;
                    }
                    timerhandlerStarToScoreBack = 0;
                    addRealScore(STAR_BONUS_SCORE);

                    if (localStars == 0) {
                        offsetPitchFinalCoins = (0f);
                        starToScore = false;

                        // new record
                        boolean pass = getRealScore() > scoreToBeat;

                        // Without a new record a single collect sound plays. With a new record a
                        // star is placed on every outline vertex of starRing and the top sound
                        // plays.
                        if (!pass) {
                            SoundManager.play(zbieranie1, 1, 1, 0);
                        } else {

                            ComponentGeometry geometry = (ComponentGeometry) starRing.mExplosionSaveable.findComponent(ComponentGeometry.class);
                            // The outline is stored as flat x,y pairs, so there is one vertex for
                            // every two floats.
                            int max = geometry.getVerticesOutline().length / 2;

                            int vertexIndex = 0;
                            for (int i = 0; i < max; i++) {
                                animateStar(geometry.getVerticesOutline()[vertexIndex] + starRing.getX(),
                                        geometry.getVerticesOutline()[vertexIndex + 1] + starRing.getY(),
                                        geometry.getVerticesOutline()[vertexIndex] + starRing.getX(),
                                        geometry.getVerticesOutline()[vertexIndex + 1] + starRing.getY());
                                vertexIndex += 2;
                            }

                            SoundManager.play(oltharTop, (0.5f), 1, 0);
                        }
                    }
                } else {
                    starToScore = false;
                }
            }
        }

        if (isGameOver) {
            // After game over the finger skeleton follows the global brightness, so it dims along
            // with the scene.
            fingerAnim.skeleton.getColor().set(1 * brightness, 1 * brightness, 1 * brightness, 1);
        } else {
            samplerTh += delta;
            samplerTh5 += delta;
            // Samples anger every 0.3 s into one of three bands. Below 0.5 nothing is counted.
            if (samplerTh > 0.3f) {
                samplerTh = 0;
                if (ANGRY_METER > 0.99f) {
                    FURY_LEVEL10++;
                } else if (ANGRY_METER > 0.7f) {
                    FURY_LEVEL07++;
                } else if (ANGRY_METER > 0.5f) {
                    FURY_LEVEL05++;
                }
            }

            // Every 3 s, if at least 5 samples were above 0.99, the head switches to a fury
            // animation and the bee is pushed toward lastPos. Then the counters restart.
            if (samplerTh5 > 3) {
                if (FURY_LEVEL10 >= 5) {
                    if (componentSpineBeeGlowa != null) {
                        componentSpineBeeGlowa.anim.animationState.clearTracks();
                        String next = animationsGROUP_FURY.random();
                        componentSpineBeeGlowa.anim.animationState.addAnimation(0, next, true, 0);
                        forceToPoint(beeActorBrzuch.getBody(), lastPos, MathUtils.random(0.5f, 0.8f), true);
                    }

                }

                FURY_LEVEL05 = FURY_LEVEL07 = FURY_LEVEL10 = 0;

                samplerTh5 = 0;
            }

            reattackTh += delta;
            // The threshold is re-rolled every frame between 0.12 and 0.2 s. Each pulse pushes the
            // bee toward lastAttackPositionTo with strength scaled by anger and spawns one star at
            // lastPos.
            if (reattackTh > MathUtils.random(0.12f, 0.2f)) {
                reattackTh = 0;
                if (reatack_times > 0) {

                    forceToPoint(beeActorBrzuch.getBody(), lastAttackPositionTo, (MathUtils.random(0.1f, 0.5f) * ANGRY_METER), true);
                    animateStar(lastPos, 1);
                    reatack_times--;
                }

            }

            // In GAMEPLAY0, after 10 s without a touch the head plays a random idle animation and
            // gets a small nudge of 0.01–0.03 toward the origin. timerHandlerIdle then blocks
            // another one for 25 s.
            if (pressing == false && StageManager.getScenario().tp.equals(ScenarioType.GAMEPLAY0)) {

                notTouchingTime += delta;

                if (notTouchingTime > 10) {
                    if (timerHandlerIdle < 0) {

                        if (componentSpineBeeGlowa != null && componentSpineBeeGlowa.anim != null) {
                            componentSpineBeeGlowa.anim.animationState.clearTracks();
                            componentSpineBeeGlowa.anim.animationState.addAnimation(0, animationsGROUP_IDLE.random(), true, 0);
                            forceToPoint(this.actorBeeGlowa.getBody(), new Vector2(0, 0), (MathUtils.random(0.03f, 0.01f)), true);
                        }

                        timerHandlerIdle = 25;
                    }
                }
            } else {
                notTouchingTime = 0;
            }

        }

        // reactionTimeUpDown swings between −1 and 1 at about 0.2 per second, reversing at each
        // end, so one full swing takes about 10 s. It shifts attack timing and gates the weight
        // body.
        if (Math.abs(reactionTimeUpDown) >= 1) {
            reactionSign = -reactionSign;
        }

        reactionTimeUpDown += ((MathUtils.random(0.99f, 1.01f) * (delta * 0.2f)) * reactionSign);
        reactionTimeUpDown = MathUtils.clamp(reactionTimeUpDown, -1, +1);

        // Resulting rule for the actorCiezarek1 body: when no touch is held it is always active.
        // While a touch is held it is inactive whenever the oscillator is below 0, and active when
        // it is above 0.
        if (getRealScore() < 10 || pressingTime < 0.1f || reactionTimeUpDown > 0) {

            if (this.actorCiezarek1.getBody() != null) {
                this.actorCiezarek1.getBody().setActive(true);
            }
        } else {

            if (this.actorCiezarek1.getBody() != null) {
                this.actorCiezarek1.getBody().setActive(false);
            }
        }

        if (reactionTimeUpDown < 0) {
            if (actorCiezarek1.getBody() != null) {
                actorCiezarek1.getBody().setActive(false);
            }
        }

        if (pressing == false) {
            if (actorCiezarek1.getBody() != null) {
                this.actorCiezarek1.getBody().setActive(true);
            }
        }

        // When the 0.2 s countdown set by HIT_FINGER runs out, the scenario load is posted to the
        // application thread and starToScore starts the star countdown.
        if (isGameOver) {

            if (gameOverCounter) {

                gameOverLaunchedTimeLeft -= delta;

                if (gameOverLaunchedTimeLeft < 0F) {

                    gameOverCounter = false;

                    // Gdx.app.postRunnable runs the inner block on the render thread on a later
                    // frame, so the scenario load and the score calculation happen there and not
                    // on the helper thread.
                    new Thread(new Runnable() {

                        @Override
                        public void run() {
                            Gdx.app.postRunnable(new Runnable() {

                                @Override
                                public void run() {
                                    StageManager.loadScenario(ProjectManager.getCurrentProject().mScenarios.find("d11fc81c-f73c-4a65-9ee6-1f3b512db518"), true);

                                    FINAL_SCORE = localStars * (STAR_BONUS_SCORE) + getRealScore();

                                    GAMEOVER(FINAL_SCORE, localStars);

                                    // Sets the countdown pace. Below 20 stars each star takes 0.3
                                    // / localStars seconds, so 12 stars take 0.3 s in total. From
                                    // 20 stars each takes 1 / localStars, so 50 stars take 1 s.
                                    // With 0 stars the division gives infinity, which the clamp
                                    // turns into 0.3.
                                    if (localStars < 20) {
                                        delayPerScoreItemInGameOver = (0.3f / localStars);
                                    } else {
                                        delayPerScoreItemInGameOver = (1f / localStars);
                                    }

                                    delayPerScoreItemInGameOver = MathUtils.clamp(delayPerScoreItemInGameOver, 0.01f, 0.3f);

                                }
                            });
                        }
                    }).start();

                    gameOverCounter = false;
                    starToScore = true;
                }
            }
        }

        float dstBrightness = (brightnessDest - brightness);
        int sign = (int) Math.signum(dstBrightness);

        if (isGameOver == false) {
            // Releases queued bonus stars one per COIN_DELAY, each with a higher sequence number.
            // starSequenceId falls back to 0 once the queue is empty.
            timerExtraStars += delta;

            if (timerExtraStars > COIN_DELAY) {
                timerExtraStars = 0;

                if (extraToSpawn > 0) {
                    starSequenceId++;

                    animateStar(lastPos, starSequenceId);
                    extraToSpawn--;

                    if (extraToSpawn < 0) {
                        starSequenceId = 0;
                        extraToSpawn = 0;
                    }
                } else {
                    starSequenceId = 0;
                }
            }
        }

        // Moves brightness toward its target in fixed steps and stops within 0.01 of it, so it
        // does not keep stepping back and forth around the target.
        if (Math.abs(dstBrightness) > 0.01f) {
            brightness += sign * (0.8f * delta);

            brightness = MathUtils.clamp(brightness, 0.3f, 0.9f);
        }

        bonusTimeWindow -= delta;
        if (bonusTimeWindow < 0) {
            bonusTimeWindow = 0;
        }

        // With the physics world inactive, the rest of the frame is skipped, including super.act,
        // the score timers and the finger placement.
        if (box2dworld.active) {
            super.act(delta, spriteBatch, clippedBatch, lines, cache, bundle);
        } else {
            return;
        }

        if (soundBzzElement != null) {
            soundBzzElement.update(delta);
        }

        // Outside TEST0, 0.2 s into the scene, the buzz loop starts once, the scene fades up to
        // light, and in the main menu the music restarts in a loop.
        if (!(StageManager.getScenario().tp.equals(ScenarioType.TEST0)) && bzzLoaded == false && this.sceneTimeElapsed > 0.2f) {
            soundBzzElement = new PooledSound(bzz1);
            soundBzzElement.play();

            bzzVolume = 0;
            bzzLoaded = true;

            light(false);

            if ((StageManager.getScenario().tp.equals(ScenarioType.MAINMENU)) && musicMenu != null) {
                musicMenu.stop();
                musicMenu.play();
                musicMenu.setLooping(true);
            }
        }

        if (musicMeter > 0) {
            musicMeter -= 0.3f * delta;
        }

        // In the menu, test, trailer and tutorial scenarios the stage plays itself: every 0.5 s it
        // pushes the bee toward a random point above the box and the box edge toward a random
        // point. The tutorial uses magnitudes of 0.1 instead of 0.5 and 2.
        if ((StageManager.getScenario().tp.equals(ScenarioType.MAINMENU)
                || StageManager.getScenario().tp.equals(ScenarioType.TEST0) || StageManager.getScenario().tp.equals(ScenarioType.TRAILER0)
                || StageManager.getScenario().tp.equals(ScenarioType.TUTORIAL1))) {
            tempCount += delta;

            if (tempCount > 0.5f) {
                tempCount = 0;
                musicMeter = MathUtils.random(0.3f, 0.6f);

                // apply random force
                if (beeActorBrzuch != null) {
                    if (beeActorBrzuch.getBody() != null) {
                        Vector2 bee = new Vector2(MathUtils.random(-300, 300), MathUtils.random(0 + 128, 300 + 100));
                        Vector2 top = new Vector2(MathUtils.random(-300, 300), MathUtils.random(-300, 300));

                        float random = 0.5f;
                        float top1 = 2f;

                        if (StageManager.getScenario().tp.equals(ScenarioType.TUTORIAL1)) {
                            top1 = 0.1f;
                            random = 0.1f;
                        }
                        forceToPoint(beeActorBrzuch.getBody(), bee, random, true);

                        beeActorBrzuch.getBody().setAngularDamping(24);
                        forceToPoint(actorEdge.getBody(), top, top1, true);
                    }
                }

            }
        }

        lastAddedHoleDelay -= delta;
        if (lastAddedHoleDelay < 0f) {
            lastAddedHoleDelay = 0;
        }

        scoreDescreaTimer += delta;

        // While a touch is held, every 0.13 s adds (int)(1 + 4 × anger) charged points, so anger
        // 0.5 gives 3. Without a touch, every 0.25 s removes (int)(4 × anger) + 1, so anger 0.5
        // also removes 3. At 0 the attack flag is dropped.
        if (pressing) {
            pressingTime += delta;
            generatedScoreTimer += delta;

            if (generatedScoreTimer > 0.13f) {

                addGeneratedScore((int) (((1) + (4) * ANGRY_METER)));
                generatedScoreTimer = 0;

            }

        } else {

            if (scoreDescreaTimer > 0.25f) {
                scoreDescreaTimer = 0;

                if (getGeneratedScore() > 0) {
                    addGeneratedScore(-((int) (((4f) * ANGRY_METER)) + 1));
                }

                if (getGeneratedScore() <= 0) {
                    attacking = false;
                }
            }
        }

        ClippedBatchStatus.getSpriteBatch();

        // offset is how far actorEdge has moved from its saved transform. The finger and the
        // tutorials are placed relative to it so they follow the box.
        offset.set(actorEdge.getX(), actorEdge.getY());
        offset.sub(actorEdge.mExplosionSaveable.mComponentMain.transform.x, actorEdge.mExplosionSaveable.mComponentMain.transform.y);

        // Pulls the finger in from the edge: with a 1360-wide world and no offset, +680 becomes
        // 626 and −680 becomes −633.
        float setXFinger = dstX + offset.x;
        if (setXFinger > 0) {

            setXFinger += -54;
        } else {

            setXFinger += 47;
        }
        if (fingerAnim != null) {

            fingerAnim.setPosition(setXFinger, dstY + offset.y);
            fingerAnim.update(delta);
        }

        // Both tutorials are drawn 410 units below the box offset, and each one advances only
        // while it is shown.
        if (tutorialAnim != null && displayingTutorial) {

            tutorialAnim.setPosition(offset.x, offset.y - 410);
            tutorialAnim.update(delta);
        }

        if (tutorialAnim2 != null && displayingTutorialStart) {

            tutorialAnim2.setPosition(offset.x, offset.y - 410);
            tutorialAnim2.update(delta);
        }

        for (HoleInTheWall jest : holes) {
            jest.act(delta);
        }

        if (beeActorBrzuch != null) {

            if (beeActorBrzuch.getBody() != null) {
                VELOCITY_METER.set(beeActorBrzuch.getBody().getLinearVelocity());
            }

            VELOCITY_METER_PEAK_max.set(MathUtils.ceil(VELOCITY_METER.x), MathUtils.ceil(VELOCITY_METER.x));
        }

        // Resolved once and lazily. The Spine listener is added only when the field is first
        // filled, so it is not registered twice.
        if (componentSpineBeeGlowa == null && actorBeeGlowa != null) {
            componentSpineBeeGlowa = (ComponentSpine) actorBeeGlowa.mExplosionSaveable.findComponent(ComponentSpine.class);
            componentSpineBeeGlowa.anim.animationState.addListener(new SpineEventListener());
        }

        // Until the spawn component is found it is looked up every frame. Once found, the spawner
        // tracks actorAreaParticles, 244 units below it.
        if (componentParticleSpawn == null) {
            ComponentSpawn c = (ComponentSpawn) actorParticleSpawner.mExplosionSaveable.findComponent(ComponentSpawn.class);

            if (c != null) {
                componentParticleSpawn = c;
            }

        } else {

            actorParticleSpawner.setX(actorAreaParticles.getX());
            actorParticleSpawner.setY(actorAreaParticles.getY() - 244);

        }

        // The wing animation's time scale follows anger: 0.5 gives 11 and full anger gives 22.
        if (actorBeeSkrzydlaZWiatrem != null) {
            ComponentSpine spine = (ComponentSpine) actorBeeSkrzydlaZWiatrem.mExplosionSaveable.findComponent(ComponentSpine.class);

            spine.tS = ANGRY_METER * 22;
        }

        if (beeActorBrzuch != null) {
            if (componentPszczolaBrzuch == null) {
                componentPszczolaBrzuch = (ComponentPhysicsSoftBody) beeActorBrzuch.mExplosionSaveable.findComponent(ComponentPhysicsSoftBody.class);

            }
        }

        if (actorCiezarek1 != null && bodyCiezarek1 == null) {
            bodyCiezarek1 = ((ComponentPhysics) this.actorCiezarek1.mExplosionSaveable.findComponent(ComponentPhysics.class)).bodyInstance;

        }

        if (kartonPoly != null) {
            kartonPoly.mDefinitionRenderOptionsAttachment.getMaterialColor().set(1 * brightness, 1 * brightness, 1 * brightness, 1);
        }

        // The anger meter's repeated polygon is stretched vertically by anger in GAMEPLAY0. In
        // menu and trailer it also adds musicMeter, so anger 0.1 with musicMeter 0.45 gives 0.55.
        if (meterZlosc != null) {

            ComponentRenderablePolygonRepeat c = (ComponentRenderablePolygonRepeat) meterZlosc.mExplosionSaveable.findComponent(ComponentRenderablePolygonRepeat.class);
            if (StageManager.getScenario().tp.equals(ScenarioType.GAMEPLAY0)) {

                if (c != null) {
                    c.mDefinitionRenderOptionsAttachment.getMaterialColor().set(1 * brightness, 1 * brightness, 1 * brightness, 1);

                    c.mPolygonRegion.setScaleMorphY(ANGRY_METER);
                }
            }

            if (meterbgRender != null) {
                meterbgRender.mDefinitionRenderOptionsAttachment.getMaterialColor().set(1 * brightness, 1 * brightness, 1 * brightness, 1);
            }

            if (morphTest != null) {
                morphTest.mDefinitionRenderOptionsAttachment.getMaterialColor().set(1 * brightness, 1 * brightness, 1 * brightness, 1);
            }

            if (StageManager.getScenario().tp.equals(ScenarioType.MAINMENU) || StageManager.getScenario().tp.equals(ScenarioType.TRAILER0)) {
                if (c != null) {
                    c.mPolygonRegion.setScaleMorphY(ANGRY_METER + MathUtils.clamp(musicMeter, 0f, 1f));
                }
            }
        }

        // Everything below needs actorFingerBody, including the anger clamp, so without that actor
        // anger is not clamped.
        if (actorFingerBody != null) {
            if (componentSpineBeeGlowa != null && componentSpineBeeGlowa.anim != null && componentSpineBeeGlowa.anim.skeleton != null) {
                // The head skeleton's root is kept at 0.4 scale and its world transform is
                // refreshed here, before the hit bone is read.
                componentSpineBeeGlowa.anim.rootBone.setScale(0.4f);
                componentSpineBeeGlowa.anim.skeleton.updateWorldTransform();
            }

            if (actorFingerBody.getBody() != null) {
                // The finger physics body is moved each frame to the finger animation's hit bone,
                // converted into Box2D units, so the sting contacts land on the animated
                // fingertip.
                actorFingerBody.getBody().setTransform(hitBone.getWorldX() * WORLD_TO_BOX, hitBone.getWorldY() * WORLD_TO_BOX, 0);

                calculatedTarget.set(actorFingerBody.getBody().getPosition()).scl(BOX_TO_WORLD);
            }

            shadowScaleFromCenter = 0.8f;
            // The shadow sits at 80% of the bee position, which puts it nearer the origin.
            actorBeeShadow.setPosition(beeActorBrzuch.getX() * shadowScaleFromCenter, beeActorBrzuch.getY() * shadowScaleFromCenter);

            // karton localmove
            if (kartonBg != null && box2dworld.active) {
                // The box background follows actorAreaParticles. The actorFiolkiGroup group is
                // offset right and down in the trailer, and left and up elsewhere.
                kartonBg.setPosition(actorAreaParticles.getX(), actorAreaParticles.getY());

                if (StageManager.getScenario().tp.equals(ScenarioType.TRAILER0)) {

                    actorFiolkiGroup.setPosition(actorAreaParticles.getX() + 200, actorAreaParticles.getY() - 80);
                } else {
                    actorFiolkiGroup.setPosition(actorAreaParticles.getX() - 200, actorAreaParticles.getY() + 200);
                }

            }

            if (soundBzzElement != null) {
                soundBzzElement.volume = MathUtils.clamp(bzzVolume, 0, .7f);
            }

            // Attack timing. The upper limit is (4.5 + 4.4 × reactionTimeUpDown) × anger. With
            // anger 0.5 and oscillator 0, checkTime is drawn from 0.3 to 2.25 s. At full anger
            // with the oscillator at −1 it falls to the 0.05–0.1 s range.
            if (pressing && !isGameOver) {
                idleTime = 0f;
                float setPreviousLimit = (4.5f + reactionTimeUpDown * 4.4f) * ANGRY_METER;

                float checkTime = MathUtils.random((1.1f - ANGRY_METER) / 2f, setPreviousLimit);

                timePressed += delta;
                coolDown += delta;
                // rare near-immediate attack, more likely when angry
                if (MathUtils.randomBoolean(0.01f * ANGRY_METER)) {
                    checkTime = +0.05f;
                }
                // When the wait is over, a feint happens with probability 0.3 × anger, for up to
                // three in a row and only in the first 3 s of the hold. A feint sets attacking and
                // pushes the bee toward the finger. Otherwise a real joint attack starts.
                if (coolDown > checkTime) {
                    if (beeActorBrzuch != null && beeActorBrzuch.getBody() != null) {

                        boolean fakeRand = MathUtils.randomBoolean(ANGRY_METER * 0.3f);
                        if (fakeRand) {
                            fakeCountInRow++;
                        }
                        if (fakeRand && (fakeCountInRow < 3 && fakeCountInRow >= 0) && pressingTime < 3) {
                            float mag = (ANGRY_METER * 0.35f);
                            dstTmpVec.set(MathUtils.random(-100, +100), MathUtils.random(-100, +100));
                            attacking = true;

                            dstTmpVec.set(actorFingerBody.getX(), actorFingerBody.getY());

                            forceToPoint(beeActorBrzuch.getBody(), dstTmpVec, mag, true);
                        } else {
                            fakeCountInRow = 0;
                            // The joint's spring frequency is 15 × anger clamped to [5, 15]: anger
                            // 0.5 gives 7.5 Hz.
                            attack_real(MathUtils.clamp((5f + 10f) * ANGRY_METER, 5f, 15f));
                        }

                        // The next wait starts negative, at −checkTime times a random factor from
                        // 0.1 to anger, so calmer bees wait less before the next decision.
                        coolDown = -checkTime * MathUtils.random(0.1f, 1f * ANGRY_METER);
                    }
                }

                // Anger rises 0.25 per second while a touch is held and falls 0.2 per second
                // without one.
                ANGRY_METER += (0.25f * delta);
            } else {
                ANGRY_METER -= (0.2f * delta);
                idleTime += delta;

                // After 2 s without a touch the weight body gets a random nudge of 0.1 + 0.6 ×
                // anger.
                if (idleTime > 2.0f) {
                    dstTmpVec.set(MathUtils.random(-100, +100), MathUtils.random(-100, +100));
                    forceToPoint(actorCiezarek1.getBody(), dstTmpVec, (0.1f + 0.6f * ANGRY_METER), false);
                    idleTime = 0;
                }

            }

            // Anger stays within [0.1, 1], so the bee is never fully calm and the scaled terms
            // never vanish.
            ANGRY_METER = MathUtils.clamp(ANGRY_METER, 0.1f, 1);
            MIOD_METER = MathUtils.clamp(MIOD_METER, 0.1f, 1);

            // Buzz pitch is (|vx| + |vy|/2) / 25 / 3 + anger / 1.1 + the touch offset. For vx 30,
            // vy 20, anger 0.55 and offset 0.1 that is 0.533 + 0.5 + 0.1 ≈ 1.13.
            float zoomBzz1 = (Math.abs(VELOCITY_METER.x) + (Math.abs(VELOCITY_METER.y) / 2)) / 25f;
            float zoomBzz2 = (paddingBzzTop);
            float zoomBzz3 = ANGRY_METER / 1.1f;
            float bzzPitch = (zoomBzz1 / 3f) + zoomBzz3 + zoomBzz2;

            if (soundBzzElement != null) {
                if (bzzLoaded) {
                    bzzVolume = 1;

                    // Once the buzz has started, its volume is set to full each frame, or to 0
                    // after game over, and the clamp above caps it at 0.7.
                    if (isGameOver) {
                        bzzVolume = 0;
                    }
                    soundBzzElement.setPitch(bzzPitch);
                }
            }

            // In GAMEPLAY0 draws debug text with the hold time. It uses the act parameter font,
            // not the field.
            switch (StageManager.getScenario().tp) {

                case GAMEPLAY0:
                    if (cache != null) {
                        cache.draw(spriteBatch, "gameplay:" + StageManager.getScenario() + ", time:" + (double) timePressed, -150, 0);
                    }
                    break;
                default:
                    break;
            }

            // Outside the editor the camera is re-centred on the origin every frame.
            if (!GameApplication.warnIfNotLoaded) {
                getCamera().position.set(0, 0, 0);
                getCamera().update();
            }

            if (scoreAnimBump > 0) {
                scoreAnimBump -= 1 * delta;

                if (scoreAnimBump < 0) {
                    scoreAnimBump = 0;
                }
            }
        }
    }

    /**
     * Runs inside the physics step. It destroys the joint when touchUp asked for it, steps the
     * world through super, and then turns the bee toward a target angle with a capped angular
     * impulse. Finally it puts the wing body on the bee's transform.
     */
    @Override
    public void actStep(float delta, float alpha) {

        Body body = this.beeActorBrzuch.getBody();

        if (removeJoint) {
            removeJoint = false;
            destroyCustomJoint();
        }

        // The impulse cap is re-rolled every step from 223 to 1125 degrees, and only a calm bee
        // lowers it to 2.
        float dstRot = MathUtils.random(223, 1125);
        super.actStep(delta, alpha);

        if (actorFingerBody.getBody() != null && body != null) {

            // While a touch is held the bee aims along the line from the finger to itself,
            // reversed by 180 degrees (angleBetween is treated as degrees). Without a touch it
            // faces along its velocity once either component exceeds 5, and otherwise it turns
            // gently to 0.
            float f = -180 + PolygonUtils.angleBetween(actorFingerBody.getBody().getPosition(), body.getPosition());

            f *= MathUtils.degreesToRadians;

            if (pressing == false) {

                if ((Math.abs(body.getLinearVelocity().x) > 5) || Math.abs(body.getLinearVelocity().y) > 5) {

                    f = body.getLinearVelocity().angleRad() + MathUtils.PI / 2f;

                } else {
                    dstRot = 2;

                    f = 0;
                }
            }

            float curr;

            // The error is measured against the angle the bee is about to reach, current angle
            // plus angular velocity divided by box2d_ratio, and is then wrapped into [−π, π] so it
            // always turns the short way.
            for (curr = f - (body.getAngle() + (body.getAngularVelocity() / (mInstanceLocalSaveFile.mSettings.box2d_ratio))); curr < -MathUtils.PI;) {
                curr += (MathUtils.PI2);
            }
            while (curr > MathUtils.PI) {
                curr -= MathUtils.PI2;
            }

            // rotate the bee body towards the target angle
            float gearAngularVelocity = curr * mInstanceLocalSaveFile.mSettings.box2d_ratio;

            // The angular impulse is the error times box2d_ratio, clamped to ±dstRot in radians
            // and scaled by inertia. A 223-degree cap is about 3.89 rad.
            float gearTorque = dstRot * MathUtils.degreesToRadians;
            gearAngularVelocity = Math.min(gearTorque, Math.max(-gearTorque, gearAngularVelocity)) * body.getInertia();

            // TEST0 skips the steering so the bee moves only under physics.
            if (!(StageManager.getScenario().tp.equals(ScenarioType.TEST0))) {
                body.applyAngularImpulse(gearAngularVelocity, true);
            }
        }

        // The wing body copies the bee's position and angle every step, so it never lags behind.
        if (actorBeeSkrzydlaZWiatrem.getBody() != null) {
            if (body != null) {
                Transform tt = body.getTransform();
                actorBeeSkrzydlaZWiatrem.getBody().setTransform(tt.getPosition().x, tt.getPosition().y, body.getAngle());
            }
        }

    }

    /**
     * Adds charged points unless the finger has been hit, plays a quiet tick for gains, keeps the
     * total at 0 or above and refreshes the "+ n" text.
     */
    public void addGeneratedScore(int dw) {

        if (fingerHitted) {
            return;
        }
        generatedScore += dw;

        if (dw > 0) {
            SoundManager.play(nabijanieGenerowanychPunktow, (0.05f), (1), (0));
        }

        if (generatedScore < 0) {
            generatedScore = 0;
        }

        generatedScoreText = "+ " + (generatedScore);
    }

    /**
     * Adds banked points, keeping the total at 0 or above, and refreshes its text. The star
     * countdown and HIT_KARTON both call it.
     */
    public void addRealScore(int points) {

        realScore += points;

        if (realScore < 0) {
            realScore = 0;
        }

        realScoreText = "" + realScore;
    }

    /**
     * Prepares a round after the save is applied. It resets scores, timers and flags, schedules
     * the tutorials, resolves named actors and components, obtains the finger and tutorial
     * animations, registers the finger listener and starts the looping meter tweens. The actors it
     * finds must exist in the scene, since several are used at once without null checks.
     */
    @Override
    public void applyFromSaveFile(Savefile newInstanceSave) {
        super.applyFromSaveFile(newInstanceSave);

        setGeneratedScore(0);
        setRealScore(0);
        // In TUTORIAL1 the tutorial animation starts after 0.2 s and loops until its track entry
        // ends.
        if (StageManager.getScenario().tp == ScenarioType.TUTORIAL1) {
            addAction(new TimedAction(0.2f) {

                @Override
                protected void update(float delta) {

                }

                @Override
                protected void end() {

                    super.end();

                    displayingTutorial = true;
                    tutorialAnim.animationState.setAnimation(0, "tutorial", true);
                    tutorialAnim.animationState.addListener(new AnimationState.AnimationStateAdapter() {

                        @Override
                        public void complete(AnimationState.TrackEntry entry) {
                        }

                        @Override
                        public void end(AnimationState.TrackEntry entry) {
                            displayingTutorial = false;
                        }

                        @Override
                        public void event(AnimationState.TrackEntry entry, Event event) {
                        }

                        @Override
                        public void start(AnimationState.TrackEntry entry) {
                        }

                    });
                }
            });
        }

        // In GAMEPLAY0 the start tutorial appears after 0.2 s and hides itself after playing three
        // times.
        if(StageManager.getScenario().tp == ScenarioType.GAMEPLAY0){
        
            addAction(new TimedAction(0.2f) {

                @Override
                protected void update(float delta) {
                }

                @Override
                protected void end() {

                    super.end();

                    displayingTutorialStart = true;
                    tutorialAnim2.animationState.setAnimation(0, "animation", true);
                    tutorialAnim2.animationState.addListener(new AnimationState.AnimationStateAdapter() {

                        @Override
                        public void complete(AnimationState.TrackEntry entry) {
                            // Completed loops are track time divided by animation length: an
                            // animation 2 s long reaches 3 at 6 s of track time.
                            int loopCount = (int) (entry.getTrackTime() / entry.getAnimationEnd());
                            if(loopCount >= 3){
                                displayingTutorialStart = false;
                            }
                        }

                        @Override
                        public void end(AnimationState.TrackEntry entry) {
                                                        
                        }

                        @Override
                        public void event(AnimationState.TrackEntry entry, Event event) {
                        }

                        @Override
                        public void start(AnimationState.TrackEntry entry) {
                        }
                    });
                }
            });
        }    

        // Clears the state from the previous round, since the same stage object is loaded again
        // for each round.
        offsetPitchFinalCoins = (0f);
        bzzLoaded = false;

        timerExtraStars = 0;
        extraToSpawn = 0;
        gameOverCounter = false;
        reactionTimeUpDown = 0;
        reactionSign = 1;

        setStarScore(0);

        // Starts fully dark at once. The buzz start in act later fades it up to light.
        dark(true);

        lastAttackTime = 0;
        scoreToBeat = (int) LogicOuch.cfg.highScore;

        starToScore = false;

        FINAL_SCORE = 0;

        localStarsAsText = "0";

        if (soundBzzElement != null) {
            soundBzzElement.elapsed = (0);
        }
        generatedScoreTimer = (0);

        materialHole = DefinitionMaterialInstance.findMaterialInstance("9485b34c-1f95-4c83-ada2-99b8baecfdcd", this);
        holeRegion = GameApplication.instance.assets.getTextureRegion("fish.dziura.poataku.png", materialHole);

        // Lifetime 0 for every pooled hole on load.
        if (holes != null) {
            for (HoleInTheWall jest : holes) {
                jest.lifetime = 0;
            }
        }

        // Actors are found by their scene names, and the casts assume each name refers to an actor
        // of the expected type.
        actorParticleSpawner = (ComponentActor) getRoot().findActorByName("particle-spawner");

        scoreActor = getRoot().findActorByName("actorScore");

        fingerActor = (ComponentActor) getRoot().findActorByName("actorFinger");

        beeActorBrzuch = (ComponentActor) getRoot().findActorByName("actorBeeBrzuch");
        actorFingerBody = (ComponentActor) getRoot().findActorByName("actorFingerBody");
        actorBeeSkrzydlaZWiatrem = (ComponentActor) getRoot().findActorByName("actorBeeSkrzydlaZWiatrem");
        actorCiezarek1 = (ComponentActor) getRoot().findActorByName("actorCiezarek1");
        actorBeeGlowa = (ComponentActor) getRoot().findActorByName("actorBeeGlowa");
        actorBeeShadow = (ComponentActor) getRoot().findActorByName("actorBeeShadow");
        kartonBg = (ComponentActor) getRoot().findActorByName("karton-bg");
        kartonPoly = (ComponentRenderablePolygon) kartonBg.mExplosionSaveable.findComponent(ComponentRenderablePolygon.class);
        meterbg = (ComponentActor) getRoot().findActorByName("meter-bg");
        meterbgRender = (ComponentRenderablePolygon) meterbg.mExplosionSaveable.findComponent(ComponentRenderablePolygon.class);
        rankCircle = (ComponentActor) getRoot().findActorByName("rankCircle");
        ComponentActor actor = ((ComponentActor) getRoot().findActorByName("morph-test"));

        morphTest = (ComponentRenderablePolygon) actor.mExplosionSaveable.findComponent(ComponentRenderablePolygon.class);
        actor = ((ComponentActor) getRoot().findActorByName("starRing"));
        starRing = actor;
        meterZlosc = (ComponentActor) getRoot().findActorByName("meter-zlosc");
        actorFiolkiGroup = (ActorGroup) getRoot().findActorByName("actorFiolkiGroup");
        actorBeeactorBeeIgla3 = (ComponentActor) getRoot().findActorByName("actorBee-igla3");
        actorBeeactorBeeIgla1 = (ComponentActor) getRoot().findActorByName("actorBee-igla1");
        actorAreaParticles = (ComponentActor) getRoot().findActorByName("actor-area-particles");

        // The animations come from the shared resources for this stage. dispose only drops the
        // references.
        fingerAnim = GameApplication.instance.resources.obtainAnimationFor("bondi.palec", false, this);

        tutorialAnim = GameApplication.instance.resources.obtainAnimationFor("bondi.tutorial", false, this);
        tutorialAnim2 = GameApplication.instance.resources.obtainAnimationFor("bondi.tutorial.start", false, this);

        fingerAnim.animationState.getData().setMix(ANIMATION_PALEC_SCHOWANY1, ANIMATION_PALEC_WYSUNIETY1, 0.2f);
        fingerAnim.setScale(1.3f);
        fingerAnim.skeleton.getColor().set(1, 1, 1, 1);

        fingerAnim.animationState.getData().setMix(ANIMATION_PALEC_WYSUNIETY1, ANIMATION_PALEC_SPUCHNIETY1, 0.4f);

        // The bone named "hit" gives act the fingertip position for the finger physics body.
        this.hitBone = fingerAnim.skeleton.findBone("hit");

        // The joint definition reused by attack_real, found in the save under its joint name.
        JOINT_BEE_OGON_DO_FINGER = newInstanceSave.findJoint("GAME_JOINT1");

        timePressed = (0);
        initialDiffTable = new Vector2();
        actorKartonDolnyTrzymak = (ComponentActor) getRoot().findActorByName("karton-dolny-trzymak");
        actorEdge = (ComponentActor) getRoot().findActorByName("karton-edge");
        initialDiffTable.set(actorKartonDolnyTrzymak.getX() - actorEdge.getX(), actorKartonDolnyTrzymak.getY() - actorEdge.getY());

        // avoid registering the finger listener twice
        fingerAnim.animationState.removeListener(fingerStateListener);

        {

            // Gives kartonBg a fresh base render component on every load.
            ComponentRenderBase componentRenderBase = new ComponentRenderBase();
            kartonBg.mExplosionSaveable.loadComponent(componentRenderBase, kartonBg, this, null);
        }
        this.isGameOver = (false);

        // Keeps fingerAnim.inUse in step with the ANIMATION_PALEC_WYSUNIETY1 track: true when it
        // starts and false when it ends, which happens when touchUp clears the tracks. draw shows
        // the finger only while inUse is true or the finger has been hit.
        this.fingerStateListener = new AnimationState.AnimationStateAdapter() {

            @Override
            public void complete(AnimationState.TrackEntry entry) {

            }

            @Override
            public void end(AnimationState.TrackEntry entry) {
                if (fingerAnim != null && entry.getAnimation().getName().equalsIgnoreCase(ANIMATION_PALEC_WYSUNIETY1)) {
                    fingerAnim.inUse = false;
                    allowAttackFingerIsWysuniety = true;
                }
            }

            @Override
            public void event(AnimationState.TrackEntry entry, Event event) {
            }

            @Override
            public void start(AnimationState.TrackEntry entry) {
                if (fingerAnim != null && entry.getAnimation().getName().equalsIgnoreCase(ANIMATION_PALEC_WYSUNIETY1)) {
                    fingerAnim.inUse = true;
                    allowAttackFingerIsWysuniety = false;
                }
            }
        };

        this.fingerAnim.animationState.addListener(fingerStateListener);

        SceneActor sceneActor = getRoot().findActorByName("meter-zlosc");
        ComponentRenderablePolygonRepeat c = (ComponentRenderablePolygonRepeat) sceneActor.mExplosionSaveable.findComponent(ComponentRenderablePolygonRepeat.class);

        if (pTweenZloscVerticesX == null) {
            pTweenZloscVerticesX = new DefinitionTween();
        }

        if (pTweenParallaxYZlosc == null) {
            pTweenParallaxYZlosc = new DefinitionTween();
        }

        // The sprite is sized to its region and given a centred origin before the region is
        // assigned, so the tweens below act around the middle.
        c.mPolygonSprite.setSize(c.mPolygonRegion.getRegion().getRegionWidth(), c.mPolygonRegion.getRegion().getRegionHeight());
        c.mPolygonSprite.setOrigin(c.mPolygonSprite.getWidth() / 2f, c.mPolygonSprite.getHeight() / 2f);

        c.mPolygonSprite.setSprite(c.mPolygonRegion);

        {

            // The previous parallax tween is killed before a new one starts, so reloading does not
            // stack two tweens on the same region.
            if (pTweenParallaxYZlosc.mHolder != null) {
                mTweenManager.killTarget(pTweenParallaxYZlosc.mHolder);
            }
            {
                // Two looping tweens drive the meter region using the tween types 2 and 8 that the
                // accessor for that region understands: one every 0.2 s and one every 0.1 s, each
                // with the amplitude stored in its definition.
                pTweenParallaxYZlosc.mTweenType = 2;
                pTweenParallaxYZlosc.duration = 0.2f;
                pTweenParallaxYZlosc.mEquation = aurelienribon.tweenengine.equations.Linear.INOUT.toString();
                pTweenParallaxYZlosc.amp = 4.2f;
                pTweenParallaxYZlosc.mHolder = Tween.to(c.mPolygonRegion, pTweenParallaxYZlosc.mTweenType, pTweenParallaxYZlosc.duration)
                        .setUserData(new TweenBinding(pTweenParallaxYZlosc, ((ComponentActor) getRoot().findActorByName("meter-zlosc"))))
                        .repeat(Tween.INFINITY, 0).target(1).ease(TweenUtils.parseEasing(pTweenParallaxYZlosc.mEquation)).start(mTweenManager);
            }

        }

        {
            pTweenZloscVerticesX.mTweenType = 8;
            pTweenZloscVerticesX.duration = 0.1f;
            pTweenZloscVerticesX.mEquation = aurelienribon.tweenengine.equations.Linear.INOUT.toString();
            pTweenZloscVerticesX.amp = 2.2f;
            pTweenZloscVerticesX.mHolder = Tween.to(c.mPolygonRegion, pTweenZloscVerticesX.mTweenType, pTweenZloscVerticesX.duration)
                    .setUserData(new TweenBinding(pTweenZloscVerticesX, ((ComponentActor) getRoot().findActorByName("meter-zlosc"))))
                    .repeat(Tween.INFINITY, 0).target(1).ease(TweenUtils.parseEasing(pTweenZloscVerticesX.mEquation)).start(mTweenManager);
        }

    }

    /**
     * Starts a real attack. It records the start time and the bee position as start and target,
     * and measures the bee-to-finger distance. If no joint exists, it stops the bee and creates a
     * distance joint between the two bodies of JOINT_BEE_OGON_DO_FINGER that pulls them toward one
     * world unit apart.
     */
    void attack_real(float frequencyHz) {

        attacking = (true);

        lastAttackTime = System.currentTimeMillis();

        lastAttackPositionFrom.set(beeActorBrzuch.getX(), beeActorBrzuch.getY());
        lastAttackPositionTo.set(beeActorBrzuch.getX(), beeActorBrzuch.getY());
        lastAttackDistance = PolygonUtils.distance(actorFingerBody.getX(), actorFingerBody.getY(), beeActorBrzuch.getX(), beeActorBrzuch.getY());

        // While a joint exists, a further attack only refreshes the timing and positions, so the
        // bee is never tied twice.
        if (jointInstance == null) {

            fingerHitted = (false);
            beeActorBrzuch.getBody().setLinearVelocity(0, 0);
            beeActorBrzuch.getBody().setAngularVelocity(0);

            JOINT_BEE_OGON_DO_FINGER.mActorBodyA.getMarkerPosition(this);
            JOINT_BEE_OGON_DO_FINGER.mActorBodyB.getMarkerPosition(this);

            SceneActor actorA = JOINT_BEE_OGON_DO_FINGER.mActorBodyA.getActor(this);
            SceneActor actorB = JOINT_BEE_OGON_DO_FINGER.mActorBodyB.getActor(this);

            JOINT_BEE_OGON_DO_FINGER.configureJoint(actorA, actorB, this);
            ((DistanceJointDef) JOINT_BEE_OGON_DO_FINGER.mJointDef).collideConnected = true;

            ((DistanceJointDef) JOINT_BEE_OGON_DO_FINGER.mJointDef).length =

                    1 * WORLD_TO_BOX;
            ((DistanceJointDef) JOINT_BEE_OGON_DO_FINGER.mJointDef).frequencyHz = frequencyHz;
            ((DistanceJointDef) JOINT_BEE_OGON_DO_FINGER.mJointDef).dampingRatio = 0.1f;
            jointInstance = JOINT_BEE_OGON_DO_FINGER.instantiate(this);
        }
    }

    private float offsetPitchFinalCoins = (0f);
    private float gameOverLaunchedTimeLeft;
    private boolean gameOverCounter;

    /**
     * Sets the brightness target to 0.3. With fast it jumps there at once, and otherwise act fades
     * it in about 0.75 s from full light.
     */
    public void dark(boolean fast) {
        brightnessDest = 0.3f;
        if (fast) {
            brightness = brightnessDest;
        }
    }

    /**
     * Releases the font, stops the sounds and the music, drops the animation references and
     * disposes the temporary joints. disposeTransientFields then handles the transient fields.
     */
    @Override
    public void dispose() {
        super.dispose();

        cache.dispose();

        if (bzz1 != null) {
            bzz1.stop();
        }
        if (kartonHit != null) {
            kartonHit.stop();
        }
        if (palecHit2 != null) {
            palecHit2.stop();
        }
        if (zbieranie1 != null) {
            zbieranie1.stop();
        }
        if (nabijanieGenerowanychPunktow != null) {
            nabijanieGenerowanychPunktow.stop();
        }

        if (musicMenu != null) {
            musicMenu.stop();
        }

        fingerAnim = null;
        tutorialAnim = null;
        tutorialAnim2 = null;

        for (DefinitionJoint joint : tempJoints) {
            joint.dispose();
        }
        tempJoints.clear();

        PolygonUtils.disposeTransientFields(this);

    }

    /**
     * Draws the stage, then the active tutorials and the finger with the shared skeleton renderer
     * on the polygon batch. In editor builds it adds debug overlays for touch points, the finger
     * area and live holes.
     */
    @Override
    public void draw(SpriteBatch b, PolygonSpriteBatch polyParam) {

        scissorsEnabled = false;

        super.draw(b, polyParam);
        ClippedBatchStatus.getPolygonSpriteBatch();

        if (displayingTutorial) {
            tutorialAnim.draw(polyParam, GameApplication.instance.skeletonRenderer);
        }
        if (displayingTutorialStart) {
            tutorialAnim2.draw(polyParam, GameApplication.instance.skeletonRenderer);
        }

        // The finger is drawn while its extend animation is active or after it has been hit, so
        // the ANIMATION_PALEC_SPUCHNIETY1 animation stays visible after game over.
        if (fingerAnim.inUse || fingerHitted) {

            fingerAnim.draw(polyParam, GameApplication.instance.skeletonRenderer);
        }

        ClippedBatchStatus.endBatch();

        // Line overlay: a circle at the touch, lines from the finger to the touch and from the bee
        // to the finger target, and a two-ring marker at that target.
        if (GameApplication.instance.playerBuild == false && GameApplication.warnIfNotLoaded) {
            ClippedBatchStatus.endBatch();
            GameApplication.instance.shapeRenderer.begin(ShapeRenderer.ShapeType.Line);

            // debug touch:
            float radius = 25f;
            GameApplication.instance.shapeRenderer.setColor(1, 1, 1, 0.3f);
            GameApplication.instance.shapeRenderer.circle(touchingAt.x, touchingAt.y, radius);
            if (pressing && fingerActor != null) {
                GameApplication.instance.shapeRenderer.line(fingerActor.getX(), fingerActor.getY(), touchingAt.x, touchingAt.y);

                if (beeActorBrzuch != null) {
                    GameApplication.instance.shapeRenderer.line(beeActorBrzuch.getX(), beeActorBrzuch.getY(), calculatedTarget.x, calculatedTarget.y);
                }
            }

            if (dragging && fingerActor != null) {
                GameApplication.instance.shapeRenderer.circle(draggedAt.x, draggedAt.y, 25f);
                GameApplication.instance.shapeRenderer.line(fingerActor.getX(), fingerActor.getY(), draggedAt.x, draggedAt.y);

            }

            GameApplication.instance.shapeRenderer.setColor(1, 0, 1, 1);
            GameApplication.instance.shapeRenderer.circle(calculatedTarget.x, calculatedTarget.y, 7);

            GameApplication.instance.shapeRenderer.setColor(1, 1, 1, 1);
            GameApplication.instance.shapeRenderer.circle(calculatedTarget.x, calculatedTarget.y, 5);

            GameApplication.instance.shapeRenderer.end();
        }

        // Filled overlay: the finger area as a faint yellow rectangle, a 1360 × 764 frame in the
        // trailer, and a 13-radius circle for each live hole.
        if (GameApplication.warnIfNotLoaded) {
            GameApplication.instance.shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);

            GameApplication.instance.shapeRenderer.setColor(1, 1, 0, 0.1f);
            GameApplication.instance.shapeRenderer.rect(rectToShowFinger.x, rectToShowFinger.y, rectToShowFinger.width, rectToShowFinger.height);

            if (StageManager.getScenario().tp == ScenarioType.TRAILER0) {
                GameApplication.instance.shapeRenderer.setColor(1, 1, 0, 0.04f);
                Rectangle rectangle = new Rectangle(0, 0, 1360, 764);
                GameApplication.instance.shapeRenderer.rect(rectangle.x - (rectangle.width / 2f), rectangle.y - (rectangle.height / 2f), rectangle.width, rectangle.height);
            }

            GameApplication.instance.shapeRenderer.setColor(1, 1, 1, 1);

            // holes
            for (int i = 0; i < HOLES_MAX_COUNT; i++) {
                HoleInTheWall jest = holes.get(i);
                if (jest.removed == false) {
                    GameApplication.instance.shapeRenderer.circle(jest.x, jest.y, 13);
                }
            }

            GameApplication.instance.shapeRenderer.end();
        }

        Gdx.app.getType().equals(Application.ApplicationType.Desktop);

        if (scissorsEnabled) {
            ScissorStack.popScissors();
        }

    }

    /**
     * Draws text with the distance-field shader. shtee, clamped to [0, 1], widens the edge band:
     * 0.2 gives thresholds 0.4 and 0.6. The font scale is scoreAnimBump plus animBumpOffset, the
     * text is placed relative to kartonBg and moved 240 right and 284 down in the trailer.
     */
    public void drawScores(String fileName, float drift, float scaleOffset, float shtee, float r, float g, float b, float a, float x, float y, float animBumpOffset, boolean useBorder) {

        ClippedBatchStatus.getSpriteBatch();

        GameApplication.instance.spriteBatch.setShader(ShaderCache.distanceFieldShader);

        float calculate = 0.5f * MathUtils.clamp(shtee, 0, 1);

        ShaderCache.distanceFieldShader.setUniformf("u_lower", 0.5f - calculate);
        ShaderCache.distanceFieldShader.setUniformf("u_upper", calculate + 0.5f);

        cache.setColor(r, g, b, a);
        cache.getData().setScale((scoreAnimBump + animBumpOffset), (scoreAnimBump + animBumpOffset));

        if (StageManager.getScenario().tp.equals(ScenarioType.TRAILER0)) {

            y += -284;
            x += 240;
        }

        cache.draw(GameApplication.instance.spriteBatch, fileName, kartonBg.getX() + x + drift, kartonBg.getY() + y + scaleOffset);
        GameApplication.instance.spriteBatch.setShader(null);
    }

    private float idleTime;

    /**
     * Applies an impulse of size mag at the body centre, pointing from the body to target; a null
     * body is ignored. target is overwritten with the impulse, so a vector the caller passes no
     * longer holds the point afterward. If target equals the position, libGDX leaves the zero
     * vector as is and no push results.
     */
    public void forceToPoint(Body body, Vector2 target, float mag, boolean wake) {
        if (body != null) {

            target.sub(body.getPosition());
            target.nor();
            target.scl(mag);

            body.applyLinearImpulse(target, body.getPosition(), wake);

        }
    }

    public int getGeneratedScore() {
        return generatedScore;
    }

    public int getRealScore() {
        return (realScore);
    }

    /**
     * Once the finger is hit, keys are no longer passed on.
     */
    @Override
    public boolean keyDown(int keycode) {

        if (fingerHitted) {
            return false;
        }
        return super.keyDown(keycode);
    }

    @Override
    public boolean keyUp(int keycode) {

        if (fingerHitted) {
            return false;
        }
        return super.keyUp(keycode);
    }

    /**
     * Sets the brightness target to 0.9, jumping there at once when fast is true.
     */
    public void light(boolean fast) {

        brightnessDest = 0.9f;
        if (fast) {

            brightness = brightnessDest;
        }
    }

    private Music musicMenu;

    /**
     * Takes the menu music and the sound effects from the asset store after the scenario has
     * loaded. The file extension of the menu music depends on the platform type.
     */
    @Override
    public void onLoadEndScenario(DefinitionScenario type) {
        super.onLoadEndScenario(type);

        musicMenu = GameApplication.instance.assets.get(ProjectManager.getDataFile(ClippedFileType.mfx).child("screamer1." + SoundManager.getSoundExtension(Gdx.app.getType())).path(), Music.class);
        bzz1 = GameApplication.instance.assets.get(ProjectManager.getDataFile(ClippedFileType.sfx).child("olthar.bzz10_4.116.ogg").path(), Sound.class);
        kartonHit = GameApplication.instance.assets.get(ProjectManager.getDataFile(ClippedFileType.sfx).child("olthar.uderzenie.karton1.mp3").path(), Sound.class);
        oltharTop = GameApplication.instance.assets.get(ProjectManager.getDataFile(ClippedFileType.sfx).child("olthar.top.mp3").path(), Sound.class);
        palecHit2 = GameApplication.instance.assets.get(ProjectManager.getDataFile(ClippedFileType.sfx).child("olthar.uderzenie.palec2.mp3").path(), Sound.class);
        zbieranie1 = GameApplication.instance.assets.get(ProjectManager.getDataFile(ClippedFileType.sfx).child("olthar.zbieranie1.mp3").path(), Sound.class);
        nabijanieGenerowanychPunktow = GameApplication.instance.assets.get(ProjectManager.getDataFile(ClippedFileType.sfx).child("olthar.zliczanie.mp3").path(), Sound.class);
    }

    /**
     * Sets the charged score directly, with no clamp, no sound and no finger-hit check. HIT_FINGER
     * and HIT_KARTON use it to drop the charge.
     */
    public void setGeneratedScore(int points) {

        this.generatedScore = points;

        this.generatedScoreText = "+ " + generatedScore;
    }

    public void setRealScore(int glowScore) {
        this.realScore = glowScore;

        this.realScoreText = "" + realScore;
    }

    public void setStarScore(int i) {
        this.localStars = i;

        localStarsAsText = "" + localStars;
    }

    /**
     * Starts a hold in play mode, unless the parent handled the touch or the round is over, in the
     * menu or in the tutorial. It raises anger, picks the finger position on the side of the
     * touch, makes sure the finger is far enough from the bee, nudges the bee away and extends the
     * finger.
     */
    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        boolean handled = super.touchDown(screenX, screenY, pointer, button);

        if (!GameApplication.warnIfNotLoaded) {
            if (isGameOver) {
                handled = false;
            } else if (StageManager.getScenario().tp.equals(ScenarioType.MAINMENU)) {
                handled = false;
            } else if (StageManager.getScenario().tp.equals(ScenarioType.TUTORIAL1)) {
                handled = false;
            } else {
                if (handled == false) {
                    screenToStageCoordinates(touchingAt.set(screenX, screenY));

                    float minWorldHeight = ProjectManager.currentProject.getbaseMinWorldHeight();
                    // Touches near the top are ignored. With a minimum world height of 768
                    // anything above y = 224 is refused.
                    if (touchingAt.y > (minWorldHeight / 2f) - 160) {
                        return false;
                    }

                    // From here the hold is active, and the finger body is activated so the sting
                    // can collide with it.
                    pressing = true;
                    this.actorFingerBody.getBody().setActive(true);

                    updateTouchLogic(touchingAt);

                    ANGRY_METER += 0.1f;

                    if (componentSpineBeeGlowa != null && componentSpineBeeGlowa.anim != null) {
                        componentSpineBeeGlowa.anim.animationState.clearTracks();
                        String s1 = animationsGROUP_ANGRY_NOSOUND.random();
                        componentSpineBeeGlowa.anim.animationState.addAnimation(0, s1, true, 0);
                    }

                    dstX = MathUtils.random(rectToShowFinger.x, rectToShowFinger.x + rectToShowFinger.width);
                    dstY = MathUtils.random(rectToShowFinger.y, rectToShowFinger.y + rectToShowFinger.height);

                    onLeft = MathUtils.randomBoolean();

                    // The side comes from the touch x, so the random pick above is always
                    // overwritten. The finger x becomes ± half the base minimum world width: ±680
                    // for a width of 1360.
                    if (touchingAt.x < 0) {
                        onLeft = true;
                    } else {
                        onLeft = false;
                    }

                    if (onLeft) {
                        dstX = -ProjectManager.getCurrentProject().getBaseMinWorldWidth() / 2;
                    } else {
                        dstX = ProjectManager.getCurrentProject().getBaseMinWorldWidth() / 2;
                    }

                    // A score under 20 adds 200 to the required gap and a score under 30 adds 150,
                    // so early play keeps the finger farther from the bee.
                    float adjustY = 0;
                    if (this.getRealScore() < 20) {
                        adjustY = 200;
                    } else if (this.getRealScore() < 30) {
                        adjustY = 150;
                    }

                    // Rerolls the finger height until it is far enough from the bee; with score
                    // under 20 and anger 0.5 the gap is 260 + 200 − 75 = 385. When no height in
                    // the finger area is far enough, the area edge farthest from the bee is used.
                    float minFingerGap = (260 + adjustY) - (ANGRY_METER * 150);
                    float farFingerY = Math.abs(beeActorBrzuch.getY() - rectToShowFinger.y) > Math.abs(beeActorBrzuch.getY() - (rectToShowFinger.y + rectToShowFinger.height))
                            ? rectToShowFinger.y : rectToShowFinger.y + rectToShowFinger.height;
                    boolean heightCanFit = PolygonUtils.distance(dstX, farFingerY, beeActorBrzuch.getX(), beeActorBrzuch.getY()) > minFingerGap;
                    if (!heightCanFit) {
                        dstY = farFingerY;
                    }
                    while (heightCanFit && (PolygonUtils.distance(dstX, dstY, beeActorBrzuch.getX(), beeActorBrzuch.getY()))
                            < minFingerGap) {
                        dstX = MathUtils.random(rectToShowFinger.x, rectToShowFinger.x + rectToShowFinger.width);
                        dstY = MathUtils.random(rectToShowFinger.y, rectToShowFinger.y + rectToShowFinger.height);

                        if (onLeft) {
                            dstX = -ProjectManager.getCurrentProject().getBaseMinWorldWidth() / 2;
                        } else {
                            dstX = ProjectManager.getCurrentProject().getBaseMinWorldWidth() / 2;
                        }

                    }

                    // Pushes the bee weakly, at most 0.1 × anger, toward the point opposite the
                    // finger with up to ±100 jitter. One touch in ten also stops the bee entirely.
                    vecForceOpossite.set(-dstX, -dstY);
                    vecForceOpossite.add(MathUtils.random(-100, 100), MathUtils.random(-100, 100));

                    forceToPoint(this.beeActorBrzuch.getBody(), vecForceOpossite, MathUtils.random(0.001f, 0.1f) * ANGRY_METER, true);

                    if (MathUtils.randomBoolean(0.1f)) {
                        this.beeActorBrzuch.getBody().setAngularVelocity(0);
                        this.beeActorBrzuch.getBody().setLinearVelocity(0, 0);
                    }

                    // bzz pitch offset per touch
                    paddingBzzTop = MathUtils.random(0f, 0.2f);

                    // finger
                    if (fingerActor != null) {

                        fingerActor.setPosition(dstX, dstY);
                        fingerAnim.inUse = true;
                        fingerAnim.animationState.addAnimation(0, ANIMATION_PALEC_WYSUNIETY1, true, 0);

                        // The finger faces inward: it is mirrored on the right side and unmirrored
                        // on the left.
                        if (onLeft == false) {

                            fingerAnim.setScaleX(-Math.abs(fingerAnim.rootBone.getScaleX()));

                        } else {
                            fingerAnim.setScaleX(Math.abs(fingerAnim.rootBone.getScaleX()));
                        }
                    }

                    handled = true;
                }
            }

        }
        return handled;
    }

    /**
     * Outside the menu and the tutorial it records the drag point and refreshes the finger area.
     * The drag goes to the parent only before game over.
     */
    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        boolean handled = false;
        if (StageManager.getScenario().tp.equals(ScenarioType.MAINMENU)) {
        } else if (StageManager.getScenario().tp.equals(ScenarioType.TUTORIAL1)) {

        } else {
            dragging = true;
            screenToStageCoordinates(draggedAt.set(screenX, screenY));
            updateTouchLogic(draggedAt);

            if (isGameOver == false) {
                handled = super.touchDragged(screenX, screenY, pointer);
            }
        }
        return handled;
    }

    /**
     * In play, before game over, ends the hold: it retracts the finger unless it was hit, resets
     * the hold timers and cooldown, asks actStep to drop the joint and turns off the finger body.
     * In the editor it just passes the event on.
     */
    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        boolean handled = false;

        if (StageManager.getScenario().tp.equals(ScenarioType.MAINMENU)) {
        } else if (StageManager.getScenario().tp.equals(ScenarioType.TUTORIAL1)) {

        } else if (GameApplication.warnIfNotLoaded) {
            handled = super.touchUp(screenX, screenY, pointer, button);
        } else {
            if (isGameOver == false) {

                if (fingerActor != null && fingerHitted == false) {
                    fingerAnim.animationState.clearTracks();
                    fingerAnim.animationState.addAnimation(0, ANIMATION_PALEC_SCHOWANY1, true, 0);
                }

                pressingTime = 0;
                generatedScoreTimer = 0;

                pressing = false;
                timePressed = 0;

                dragging = false;

                coolDown = 0;

                removeJoint = true;
                if (this.actorFingerBody.getBody() != null) {
                    this.actorFingerBody.getBody().setActive(false);
                }

                handled = super.touchUp(screenX, screenY, pointer, button);
            }
        }
        return handled;
    }

    /**
     * Clamps the given point, in place, to at most half the maximum world height minus 180 (270
     * for height 900). It then sets the finger area to the full maximum world width and the
     * minimum height minus 360, centred on the origin: height 768 gives y from −204 to 204.
     */
    final void updateTouchLogic(Vector2 touchingAt) {

        // touchingAt is in stage coordinates
        MARGIN_TOP_TOUCHABLE = 180;

        float maxWorldHeight = ProjectManager.getCurrentProject().getbaseMaxWorldHeight();
        if (touchingAt.y > (maxWorldHeight / 2f) - MARGIN_TOP_TOUCHABLE) {
            touchingAt.y = (maxWorldHeight / 2f) - MARGIN_TOP_TOUCHABLE;
        }

        float minWorldHeight = ProjectManager.currentProject.getbaseMinWorldHeight();
        float h = minWorldHeight - (MARGIN_TOP_TOUCHABLE * 2);
        float w = ProjectManager.getCurrentProject().getBaseMaxWorldWidth();

        rectToShowFinger.setWidth(w);
        rectToShowFinger.setX(-(rectToShowFinger.getWidth() / 2f));
        rectToShowFinger.setY(-(h / 2f));
        rectToShowFinger.setHeight(h);

    }
    private float reactionTimeUpDown;

    /**
     * Pooled star used for score effects. It counts its own life while visible and hides itself
     * once life passes lifetime. Hiding or showing it resets the counter.
     */
    class GwiazdaAktor extends SceneActor {

        protected float stateTime;
        ClippedMoveToAction action = new ClippedMoveToAction();
        ClippedScaleToAction actionScale = new ClippedScaleToAction();

        private float lifetime = 1;
        private float life = 0;

        public GwiazdaAktor() {
            type = ActorType.VIRTUAL;
        }

        @Override
        public void act(float delta) {
            super.act(delta);

            if (this.isVisible()) {
                stateTime += Gdx.graphics.getDeltaTime();

                life += delta;

                if (life > lifetime) {

                    this.setVisible(false);
                }
            }
        }

        /**
         * Shows the star at the start point, moves it to the target with sine-out easing and
         * shrinks it to 0 over howMuchTime, which is also its lifetime.
         */
        public void launch(float animateFromX, float animateFromY, float toteamX, float toteamY, int nr, float howMuchTime) {
            this.setPosition(animateFromX, animateFromY);

            lifetime = howMuchTime;

            this.setVisible(true);
            this.setScale(1);

            this.clearActions();

            action.setPosition(toteamX, toteamY);
            action.setDuration(howMuchTime);
            action.setInterpolation(Interpolation.sineOut);
            action.restart();

            actionScale.restart();

            this.addAction(action);

            actionScale.setScale(0);
            actionScale.setDuration(action.getDuration());
            this.addAction(actionScale);

        }

        /**
         * Flies the star from the given point to (35, 343), shrinking to half size over 1 + nr/20
         * s. Its lifetime stays 1 s, so it hides after 1 s even when the move is longer, for
         * example 1.5 s at nr 10.
         */
        public void launch(Vector2 from, int nr) {
            lifetime = 1;
            this.setPosition(from.x, from.y);

            this.setVisible(true);
            this.setScale(1);

            this.clearActions();

            action.setPosition(35, 343);

            action.setDuration(1 + (nr / 20f));
            action.setInterpolation(Interpolation.sineOut);
            action.restart();

            actionScale.restart();

            this.addAction(action);

            actionScale.setScale(0.5f);
            actionScale.setDuration(action.getDuration());
            this.addAction(actionScale);

        }

        /**
         * Resetting life here makes every launch start a full lifetime, whichever launch variant
         * showed the star.
         */
        @Override
        public void setVisible(boolean b) {
            super.setVisible(b);

            life = 0;

        }
    }

}
