/*
 * Base for spawned ball sensors owned by a ComponentActor whose saveable carries a ComponentSpawn.
 * The constructor binds fixture, body and owner, then resolves textures from the component's
 * render options: from the asset lookup in player builds, or from loaded texture instances
 * otherwise. Each simulated step ages the ball while its body is active. Once the lifetime runs
 * out, it schedules body removal; otherwise it caches velocity and position, runs the contact
 * sensor step and reports sleep changes to onSleepChange. Disposal updates the component's live
 * count and particle list, and body destruction is handed to the component.
 */
package axl.spawn;

import axl.actors.ComponentActor;
import axl.actors.SceneActor;
import axl.actors.generators.sensors.ContactSensor;
import axl.components.ComponentSpawn;
import app.core.GameApplication;
import app.editor.FormTable;
import app.render.ClippedBatch;
import game.stages.BrushStage;
import axl.editor.io.DefinitionFileSourceTexture;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;
import com.esotericsoftware.spine.SkeletonRenderer;

public abstract class SensorBallActor extends ContactSensor implements Disposable {

    public final String baseScaleX = "maxScaleX";
    public final String baseScaleY = "maxScaleY";
    public ComponentActor mOwner;
    public TextureRegion mTextureRegion;
    public float ballWidth;
    public float ballHeight;
    public float mX = 0;
    public float mY = 0;
    public float mInternalTimer = 0;
    public float mCurrentAngle = 0;
    public float mDestAngle = 0;
    public BrushStage mStageSimulation;
    public Integer mCurrentBallType = 0;
    public Vector2 mBodyLinearVelocity = new Vector2();
    public Vector2 mBodyPositionVector = new Vector2();
    public Color mColor = new Color(1, 1, 1, 1);
    public Fixture mFixture;
    public TextureRegion mTextureRegionBackLight;
    public ComponentSpawn pComponent;
    public Array<Runnable> mOnContactRunnableExecuteOnRemove;
    public boolean mOnContactRunnableExecuteOnRemove_launched = false;
    private boolean isSleeping = false;
    private float sleepingCheckDelay;
    /**
     * Each ball draws its own value between 1 and 2 in the constructor; sleepingCheckDelay wraps
     * to zero once it passes this value.
     */
    private float pRandomSleepingDelay;

    public SensorBallActor() {
    }

    public SensorBallActor(Fixture fixture, Body body, ComponentActor owner, Integer mCurrentBallType, BrushStage p_stage) {
        super();
        mFixture = fixture;
        setBody(body);
        mOwner = owner;
        // The owner's mExplosionSaveable must hold a ComponentSpawn, because its render options
        // are read immediately below.
        pComponent = (ComponentSpawn) mOwner.mExplosionSaveable.findComponent(ComponentSpawn.class);
        this.mCurrentBallType = mCurrentBallType;
        // Player builds resolve regions by material through the asset lookup. Other builds wrap
        // the material's loaded Texture and leave the region null while no instance is loaded.
        if (GameApplication.instance.playerBuild) {
            mTextureRegion = GameApplication.instance.assets.findRegionForTexture(pComponent.mDefinitionRenderOptionsSpawn.getMaterial());
            if (pComponent.mDefinitionRenderOptionsBack != null) {
                this.mTextureRegionBackLight = GameApplication.instance.assets.findRegionForTexture(pComponent.mDefinitionRenderOptionsBack.getMaterial());
            }
        } else {
            DefinitionFileSourceTexture pFileSource = pComponent.mDefinitionRenderOptionsSpawn.getMaterial().getTexture();
            if (pComponent.mDefinitionRenderOptionsSpawn != null) {
                if (pFileSource != null) {
                    if (pFileSource.getTextureInstance() != null) {
                        mTextureRegion = new TextureRegion(pFileSource.getTextureInstance());
                    }
                }
            }

            if (pComponent.mDefinitionRenderOptionsBack != null) {
                DefinitionFileSourceTexture pBackSource = pComponent.mDefinitionRenderOptionsBack.getMaterial().getTexture();
                // A missing pBackSource leaves the back region null, as on the main texture path
                // above.
                Texture instance = pBackSource != null ? pBackSource.getTextureInstance() : null;

                if (instance != null) {
                    this.mTextureRegionBackLight = new TextureRegion(instance);
                }
            }
        }
        mBodyPositionVector.set(body.getPosition());
        pRandomSleepingDelay = MathUtils.random(1f, 2f);
        this.mStageSimulation = p_stage;
    }

    /**
     * isSleeping starts false, so the first report fires only once the body is asleep.
     */
    private void setIsSleeping(boolean isSleeping) {
        if (isSleeping != this.isSleeping) {
            this.isSleeping = isSleeping;
            onSleepChange(this.isSleeping);
        }
    }

    @Override
    public void actSensorable(float delta, BrushStage p_Stage) {
        // Nothing advances while the world is not simulating, including the lifetime timer and the
        // sleep state.
        if (p_Stage.box2dworld.simulating) {
            // The timer counts only while the body is active, so an inactive ball does not age.
            if (getBody().isActive()) {
                this.mInternalTimer = this.mInternalTimer + delta;
            }

            // The random extra is drawn anew each frame, and a maximumLifeTime of 0 or less
            // disables the limit. For example, maximumLifeTime 3 with lifetimeRandomize 1 removes
            // the ball on the first frame where the timer exceeds 3 plus that frame's roll,
            // somewhere between 3 and 4 seconds.
            if (this.mInternalTimer > pComponent.maximumLifeTime + MathUtils.random(0f, pComponent.lifetimeRandomize) && pComponent.maximumLifeTime > 0) {
                // Removal is only scheduled with the world; resetting the timer stops the
                // following frames from scheduling the same body again until it ages past the
                // limit once more.
                this.mStageSimulation.box2dworld.scheduleBodyRemoval(getBody());
                this.mInternalTimer = 0;
            } else {
                // Copied before super.actSensorable, so these fields hold this step's body state
                // during the sensor step.
                mBodyLinearVelocity.set(getBody().getLinearVelocity());
                mBodyPositionVector.set(getBody().getPosition());

                super.actSensorable(delta, p_Stage);

                sleepingCheckDelay += delta;

                // The value passed is !isAwake(), so the flag is true while the body is asleep;
                // onSleepChange fires only when that value changes.
                setIsSleeping(!getBody().isAwake());

                if (sleepingCheckDelay > pRandomSleepingDelay) {
                    sleepingCheckDelay = 0;
                }
            }
        }
    }

    public void drawInPolyBatch(SkeletonRenderer mRenderer, BrushStage world) {
    }

    @Override
    public void dispose() {
        super.dispose();

        // The live count and particle list are updated only when the owner, its saveable and the
        // component are all present; removeValue with true compares by identity.
        if (this.mOwner != null) {
            if (this.mOwner.mExplosionSaveable != null) {
                if (pComponent != null) {
                    pComponent.alive--;
                    pComponent.particles.removeValue(this, true);
                }
            }
        }
        // The runnables are discarded without being run.
        if (mOnContactRunnableExecuteOnRemove != null) {
            this.mOnContactRunnableExecuteOnRemove.clear();
            this.mOnContactRunnableExecuteOnRemove = null;
        }
    }

    protected abstract void onSleepChange(boolean sleeping);

    public void drawAttachmentBall(ClippedBatch batch, PolygonSpriteBatch pSpriteBatch, SkeletonRenderer pSkeletonRenderer, SpriteBatch pBatch) {
    }

    @Override
    public void onDestroyBody(BrushStage pStage, boolean p_Immediately) {
        // The spawn component receives this ball and the immediacy flag and handles the
        // destruction.
        pComponent.onDestroyParticle(this, pStage, p_Immediately);
    }

    public void onCreateEditorProperties(FormTable properties, final SceneActor group, Skin skin) {
    }
}
