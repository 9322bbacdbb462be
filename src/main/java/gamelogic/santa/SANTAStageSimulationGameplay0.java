/*
 * Runs the Santa level on top of the brush-stage physics. Each frame, act looks up tagged scene
 * actors and two named joints as needed, stores them in static fields, turns arrow-key input into
 * Santa's move state and drives the Santa camera. actStep adds Santa's own per-substep physics.
 * applyFromSaveFile resets the score, reads the coin count and installs a contact listener that
 * collects coins. The static fields and current_score are shared with other classes such as the
 * HUD stage, so dispose and onBeforeSaveEditor null the actor references, which forces fresh
 * lookups on the next load.
 */
package gamelogic.santa;

import axl.actors.MarkerActor;
import axl.actors.SceneActor;
import axl.actors.actions.ClippedDelayAction;
import axl.physics.box2d.WorldContactListener;
import axl.components.ComponentGeometry;
import app.core.ClippedApplication;
import app.core.GameApplication;
import app.editor.EDIT_MODE;
import app.editor.EditorState;
import axl.editor.io.DefinitionScenario;
import axl.editor.io.DefinitionScenarioStageOptions;
import axl.editor.io.Savefile;
import app.render.ClippedBatch;
import app.render.RenderBundle;
import game.stages.BrushStage;
import app.utils.HudRenderer;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.Filter;
import com.badlogic.gdx.utils.Array;

public class SANTAStageSimulationGameplay0 extends BrushStage {
    boolean customInit = false;

    /**
     * Static, so the reference outlives a stage instance until dispose or onBeforeSaveEditor
     * clears it; the HUD stage reads it to decide whether to swallow touches.
     */
    public transient static SANTAActor mActorSanta;
    public transient static SANTACoins mActorSantaCoins;
    public transient static MarkerActor mActorSantaGroundGeometry;
    public transient static ComponentGeometry mActorSantaGroundGeometryComponent;
    public transient static SceneActor mActorSantaHead;
    public transient static SceneActor mActorSantaCameraPointerHolder;
    public transient static SceneActor mActorSantaCameraPointerFlying;
    public transient static SceneActor mActorSantaRotation;
    /**
     * Per-instance camera helper; it only follows once mActorSantaCameraPointerFlying has been
     * found, and onLoadEndScenario pauses it for one second.
     */
    public transient SANTACamera mCameraSanta = new SANTACamera();


    /**
     * Coins collected this run; applyFromSaveFile resets it to 0, and the HUD reads it for the
     * score text, the spawner limit and the star rating.
     */
    public static int current_score = 0;
    /**
     * Defaults to 100 and is replaced by a count taken from the coin geometry when the COINS actor
     * is found.
     */
    public static int max_score = 100;



    /**
     * Bone, rotation and main actors gathered in applyFromSaveFile; the list is refilled only when
     * mActorSanta is already set at that point.
     */
    public static transient Array<SceneActor> santaParts = new Array<SceneActor>();

    public SANTAStageSimulationGameplay0(Savefile savefile, DefinitionScenarioStageOptions options) {
        super(savefile, options);

    }


    @Override
    public void act(float delta, SpriteBatch batch, ClippedBatch clippedBatch, ShapeRenderer sr, BitmapFont font, RenderBundle renderBundle) {
        super.act(delta, batch, clippedBatch,  sr, font, renderBundle);

        // The lookup by tag repeats every frame until Santa is found; the cast assumes the tagged
        // actor is a SANTAActor.
        if(mActorSanta == null)
            mActorSanta = (SANTAActor) getRoot().findActorByTag(SANTA.TAGS.SANTA_MODULE_MAIN.name());

        // Until Santa is found nothing below runs, including the camera and joint lookups.
        if(mActorSanta == null)
            return;

        // The camera follows the flying pointer only once it exists; on a frame where it is
        // missing, both camera actors are looked up instead, so following starts on the frame
        // after they are found.
        if(mActorSantaCameraPointerFlying!=null)
            mCameraSanta.act(delta, mActorSantaCameraPointerFlying);
        else{
            mActorSantaCameraPointerHolder = getRoot().findActorByTag(SANTA.TAGS.SANTA_CAMERA_HOLDER.toString());
            mActorSantaCameraPointerFlying = getRoot().findActorByTag(SANTA.TAGS.SANTA_CAMERA_POINTER.toString());
        }


        if(mActorSantaRotation==null)
            mActorSantaRotation = getRoot().findActorByTag(SANTA.TAGS.SANTA_MODULE_ROTATION.toString());

        if(mActorSantaHead==null)
            mActorSantaHead = getRoot().findActorByTag(SANTA.TAGS.SANTA_BONE2.toString());


        // Joints are found by name in the Box2D world and cached on Santa; the lookup retries each
        // frame while it yields null.
        if(mActorSanta.mSantaJointPrismaticPion==null)
            mActorSanta.mSantaJointPrismaticPion = box2dworld.findJointByName("joint-prismatic-to-disable");

        if(mActorSanta.mSantaJointRopePion==null)
            mActorSanta.mSantaJointRopePion = box2dworld.findJointByName("joint-rope-holder-to-enable");

        // Keyboard control runs only while the physics world is active and Santa has a body;
        // isKeyJustPressed fires once per press, so holding a key does not repeat the state
        // change.
        if(mActorSanta != null && mActorSanta.getBody() !=null &&  box2dworld.active) {
            if (Gdx.input.isKeyJustPressed(Input.Keys.UP)) {
                mActorSanta.jump();
            }

            if (Gdx.input.isKeyJustPressed(Input.Keys.RIGHT)) {
                mActorSanta.setState(SANTAMoveState.RUN_RIGHT);
            }

            if (Gdx.input.isKeyJustPressed(Input.Keys.LEFT)) {
                mActorSanta.setState(SANTAMoveState.RUN_LEFT);
            }
            if (Gdx.input.isKeyJustPressed(Input.Keys.DOWN)) {
                mActorSanta.setState(SANTAMoveState.STOP_ALIVE);
            }

            if (Gdx.input.isKeyJustPressed(Input.Keys.PAGE_DOWN)) {
                mActorSanta.setState(SANTAMoveState.STOP_DEAD);
            }
        }

    }

    @Override
    public void actStep(float delta, float subStepDelta) {
        // A disabled stage skips both the base physics step and Santa's custom step.
        if(!isEnabled()) return;

        super.actStep(delta, subStepDelta);

        // Santa's step runs after the base step for each substep, so it sees the body state that
        // step just produced.
        if(mActorSanta != null && mActorSanta.getBody() !=null){
            mActorSanta.actStepCustom(delta, subStepDelta);
        }

    }

    @Override
    public void applyFromSaveFile(Savefile savefile) {
        super.applyFromSaveFile(savefile);

        // The score resets on every load, so reloading the save restarts the run at zero coins.
        current_score = 0;



        try
        {
            // The coin total is half the length of the COINS geometry's vertex array, e.g. 200
            // entries give 100. A missing actor or component, or a wrong type, throws; the error
            // is logged and max_score keeps its previous value.
            max_score = ((ComponentGeometry) (getRoot().findActorByTag(SANTA.TAGS.COINS.toString()).mExplosionSaveable.findComponent(ComponentGeometry.class))).getVertices().length/2;
        }
        catch(Exception e1)
        {
            ClippedApplication.logMessage("CANT FIND Actor with TAG:" + SANTA.TAGS.COINS.toString());
        }


        // mActorSanta is only assigned in act, so on a first load it is still null here and these
        // lookups are left to the per-frame ones; a reference kept from an earlier run makes this
        // block execute.
        if(mActorSanta != null)
        {
            // Cleared first so that repeated loads do not add the same parts twice.
            santaParts.clear();
            santaParts.add( getRoot().findActorByTag(SANTA.TAGS.SANTA_BONE0.toString()));
            santaParts.add( getRoot().findActorByTag(SANTA.TAGS.SANTA_BONE1.toString()));
            santaParts.add( getRoot().findActorByTag(SANTA.TAGS.SANTA_BONE2.toString()));
            santaParts.add( getRoot().findActorByTag(SANTA.TAGS.SANTA_MODULE_ROTATION.toString()));
            santaParts.add( getRoot().findActorByTag(SANTA.TAGS.SANTA_MODULE_MAIN.toString()));

            mActorSantaCameraPointerHolder = getRoot().findActorByTag(SANTA.TAGS.SANTA_CAMERA_HOLDER.toString());
            mActorSantaCameraPointerFlying = getRoot().findActorByTag(SANTA.TAGS.SANTA_CAMERA_POINTER.toString());
            mActorSantaRotation = getRoot().findActorByTag(SANTA.TAGS.SANTA_MODULE_ROTATION.toString());
            mActorSantaHead = getRoot().findActorByTag(SANTA.TAGS.SANTA_BONE2.toString());
        }

                // A new listener is installed on every load and replaces whichever one the world
                // had; the super calls keep the base WorldContactListener handling.
                getWorld().setContactListener(new WorldContactListener(this) {
                    @Override
                    public void beginContact(Contact contact) {
                        super.beginContact(contact);


                        Filter filter_a = contact.getFixtureA().getFilterData();
                        Filter filter_b = contact.getFixtureB().getFilterData();

                        boolean support = false;

                        // category 1 touching category 256 (either order) means a coin pickup
                        if ((contact.getFixtureA().getFilterData().categoryBits == 1 && contact.getFixtureB().getFilterData().categoryBits == 256
                        ) || (contact.getFixtureB().getFilterData().categoryBits == 1 && contact.getFixtureA().getFilterData().categoryBits == 256

                        ))
                            support = true;
                        else
                            support = false;


                        // Category bits are compared for exact equality, so a fixture whose
                        // category has extra bits set does not count as a pickup.
                        if (support) {
                            final Body bodyA = contact.getFixtureA().getBody();
                            final Body bodyB = contact.getFixtureB().getBody();

                            // Only one side is collected: if body A carries a coin entity it wins
                            // and body B is not checked.
                            if (bodyA.getUserData() instanceof SANTACoins.SANTACoinEntity){
                                SANTACoins.SANTACoinEntity ent = ((SANTACoins.SANTACoinEntity) bodyA.getUserData());
                                ent.collect(bodyA, SANTAStageSimulationGameplay0.this);
                            }else if (bodyB.getUserData() instanceof SANTACoins.SANTACoinEntity){
                                SANTACoins.SANTACoinEntity ent = ((SANTACoins.SANTACoinEntity) bodyB.getUserData());
                                ent.collect(bodyB, SANTAStageSimulationGameplay0.this);
                            }
                        }
                    }

                    @Override
                    public void postSolve(Contact contact, ContactImpulse impulse) {
                        super.postSolve(contact, impulse);
                    }



                });


    }

    @Override
    public void dispose() {
        super.dispose();

        // Dropping the cached joint makes the next lookup in act search the world again instead of
        // reusing this one.
        if(mActorSanta != null && mActorSanta.mSantaJointPrismaticPion!=null)
            mActorSanta.mSantaJointPrismaticPion=null;

        System.out.println("SANTA DISPOSE");

        // Clearing the statics makes act and applyFromSaveFile resolve fresh actors for the next
        // stage; santaParts and the scores are left as they are.
        mActorSantaGroundGeometry = null;
        mActorSantaGroundGeometryComponent = null;
        mActorSanta = null;
        mActorSantaHead = null;
        mActorSantaCameraPointerHolder = null;
        mActorSantaCameraPointerFlying = null;
        mActorSantaRotation = null;
    }

    @Override
    public void draw( SpriteBatch batch, PolygonSpriteBatch polygonBatch) {
        super.draw( batch,  polygonBatch);

        // The debug tooltip appears only in editor builds and is hidden in joint-editing mode.
        if(GameApplication.instance.playerBuild )
            return;

        if(!GameApplication.instance.playerBuild &&
                EditorState.getEditMode() == EDIT_MODE.JOINTS)
            return;

        if(mActorSanta!=null  && mActorSanta.getBody()!=null)
        {
                // Rebuilt on every draw from Santa's state, rotation target, velocities, ground
                // distance scaled by BOX_TO_WORLD and the camera zoom percentage.
                String text =   mActorSanta.mSantaState +
                         "\nrotation target" +
                         "\t\t= "+ mActorSanta.ROTATE_TO_TARGET_DEGREES +
                         "\nfixed rotation" + "\t\t\t= " + mActorSanta.getBody().isFixedRotation() +

                         "\nragdoll free" + "\t\t\t= "+ mActorSanta.ragdollFree +
                         "\njumped" + "\t\t\t\t\t= "+ mActorSanta.jumped +
                         "\ntouchesGround" +            "\t\t\t= "+ mActorSanta.touchesGround() +

                         "\nvX"+                                "\t\t\t\t\t\t= "+ (double) mActorSanta.getBody().getLinearVelocity().x +
                         "\nvY "+                               "\t\t\t\t\t= "+ (double) mActorSanta.getBody().getLinearVelocity().y +
                         "\ntarget vX" +                         "\t\t\t\t= " + mActorSanta.RUN_X_TARGET_VELOCITY +


                         "\ndst_grnd" +                         "\t\t\t\t= "+ mActorSanta.mCurrentDistanceToGround*BOX_TO_WORLD +
                         "\ngravity" +                         "\t\t\t\t= "+ mActorSanta.getBody().getGravityScale() +
                         "\nto zoomer =" + mActorSanta.mCurrentDistanceToZoomGeometry +



                        "\nzoomer % = " + SANTACamera.percentToGround +
                         "\napply_move_forces" + "\t\t= "+  mActorSanta.APPLY_FORCES_MOVEXY +

                        "\n"
                        ;

            // The position adds Santa's coordinates to its parent's and then shifts 200 units
            // left; without a parent no tooltip is drawn.
            if(  mActorSanta.getParent()!=null )
                HudRenderer.drawTooltip( text, mActorSanta.getX() + mActorSanta.getParent().getX() - 200, mActorSanta.getY() + mActorSanta.getParent().getY());

        }

    }

    @Override
    public void onBeforeSaveEditor(Savefile savefile) {
        super.onBeforeSaveEditor(savefile);


        // This is the same clearing as in dispose, so after the editor saves, act and
        // applyFromSaveFile look everything up again.
        if(mActorSanta != null && mActorSanta.mSantaJointPrismaticPion!=null)
            mActorSanta.mSantaJointPrismaticPion=null;

        mActorSantaGroundGeometry = null;
        mActorSantaGroundGeometryComponent = null;
        mActorSanta = null;
        mActorSantaHead = null;
        mActorSantaCameraPointerHolder = null;
        mActorSantaCameraPointerFlying = null;
        mActorSantaRotation = null;




    }

    @Override
    public void onLoadEndScenario(DefinitionScenario scenario) {
        super.onLoadEndScenario(scenario);

        customInit = true;

        // When the flying pointer is known, camera following is switched off, and a one-second
        // delay action switches it back on once the delay reports completion.
        if(mActorSantaCameraPointerFlying != null) {

            mActorSantaCameraPointerFlying.localToStageCoordinates(new Vector2(0,0));
            mCameraSanta.enabled = false;
            this.addAction(new ClippedDelayAction(1f)
            {
                @Override
                protected boolean delegate(float delta) {
                    boolean val  = super.delegate(delta);
                    // delegate returns true when the delay has elapsed; the value is passed on
                    // unchanged, so the action finishes as the base class decides.
                    if(val)
                    {
                        mCameraSanta.enabled = true;
                    }
                    return val;
                }
            });
        }
    }

    @Override
    public boolean touchDown(int x, int y, int p, int b) {

        // In player builds every touch makes Santa jump and is consumed, so actors and brushes
        // never receive it.
        if(GameApplication.instance.playerBuild)
        {

            if(mActorSanta != null)
                mActorSanta.jump();

            return true;
        }

        // In editor builds, actors get the first chance to handle the touch.
        boolean actorFound = super.touchDown(x, y, p, b);

        boolean input_handled = actorFound;

        if(!input_handled)
        {
            if(!GameApplication.instance.playerBuild)
            {
                // The brush paints at the touch point only for an unhandled left-button press (b
                // == 0) in BRUSH mode with warnIfNotLoaded set.
                if(GameApplication.warnIfNotLoaded && b == 0 && EditorState.getEditMode() == EDIT_MODE.BRUSH)
                {
                    playerBrushAt(x,y,true, false, false, true);
                    input_handled = true;
                }
            }
        }


        return input_handled;
    }
}
