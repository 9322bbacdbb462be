/*
 * Drives an abstract physics ball that carries a Spine skeleton drawn over the Box2D body it
 * follows. The four-argument constructor calls init, which picks the skeleton by concrete
 * subclass. actSensorable runs each frame to turn the ball toward its velocity, stretch it by
 * speed, choose idle or resting animations and move the skeleton onto the body. drawInPolyBatch
 * draws the skeleton rotated by gravity, onDestroyBody spawns a ghost and a sound, and dispose
 * returns the skeleton to the resource pool. The stretch caps tmpScaleX and tmpScaleY come from
 * the component's custom values and follow the editor sliders.
 */
package gamelogic.rondo;

import axl.actors.SceneActor;
import axl.actors.ComponentActor;
import axl.actors.generators.sensors.ContactSensor;
import axl.effects2.SoundManager;
import axl.components.ComponentSpawn;
import app.core.GameApplication;
import axl.spawn.SensorBallActor;
import app.editor.FormTable;
import app.editor.SliderField;
import axl.spine.SpineAnimation;
import app.render.ClippedBatchStatus;
import game.stages.BrushStage;
import app.utils.PolygonUtils;
import axl.spine.SpineEventListener;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.esotericsoftware.spine.Animation;
import com.esotericsoftware.spine.SkeletonRenderer;

public abstract class _RondoBall extends SensorBallActor {

	/**
	 * Looping animation that init starts on every eyes skeleton; it is also the first entry of
	 * anims_look.
	 */
	public static final String ANIMATION_NAME_IDLE = "idle0";

	/**
	 * Skeleton name requested for the ghost that onDestroyBody spawns.
	 */
	public static final String SPINE_SKELETON_GHOST = "bondi-duszek";

	/**
	 * Skeleton that init requests for BallExplodeOnContact balls.
	 */
	public static final String SPINE_SKELETON_KULKA_CZERWONA = "bondi-czerwony";

	/**
	 * Skeleton that init requests for DefaultRondo balls.
	 */
	public static final String SPINE_SKELETON_KULKA_ZIELONA = "bondi-kulka_zielona";

	public static final String SPINE_SKELETON_BALL = "ball";

	public static final String SPINE_SKELETON_EXPLOSIONS = "bondi-wybuch_maly";

	/**
	 * This ball owns the eyes skeleton from init until dispose. It stays null when the ball is
	 * none of the three subclasses init checks, and then all eyes drawing and animation is
	 * skipped.
	 */
	protected SpineAnimation mSpineAnimationEyes = null;
	private float absX;
	private float absY;
    /**
     * actSensorable recomputes these stretch targets from speed each frame, and the current scales
     * ease toward them.
     */
    private float mDestScaleY;
    public float mCurrentScaleY;
    private float mDestScaleX;
    
    /**
     * Set at the end of init; dispose releases the skeleton only once this is true.
     */
    boolean initialized = false;

    @Override
    public void onBeginContactSensorable(ContactSensor mSensor, Contact contact, BrushStage abstractBrushStage, Fixture mFixtureWithSensor) {
    	super.onBeginContactSensorable(mSensor, contact, abstractBrushStage, mFixtureWithSensor);
    	
    }
    
    @Override
    public void onEndContactSensorable(ContactSensor mSensor, Contact contact, BrushStage abstractBrushStage, Fixture mFixtureWithSensor) {
    	super.onEndContactSensorable(mSensor, contact, abstractBrushStage, mFixtureWithSensor);
    	
    }

    /**
     * Moves mCurrentAngle toward the destination stored by the previous call. The step is the
     * shortest angular difference times frame delta times 25. The method then stores pDestAngle
     * for the next call.
     */
    public void setDestAngle(float pDestAngle){
    	float diff = PolygonUtils.angleDifference(mCurrentAngle, mDestAngle);
    	mCurrentAngle += diff * Gdx.graphics.getDeltaTime() * 25f;
    		mDestAngle = pDestAngle;    	

    }
    
    
	@Override
	public void onDestroyBody(BrushStage brushStage, boolean mRemovedFromFixtureSensor) {
		super.onDestroyBody(brushStage,mRemovedFromFixtureSensor);

		// The ghost and the sound appear only when the destruction did not come from removal by
		// the fixture sensor.
		if (mRemovedFromFixtureSensor == false) {

			// show GHOST
			SpineAnimation mSpineAnimationGhost = GameApplication.instance.resources.obtainAnimationFor(SPINE_SKELETON_GHOST,true,brushStage);
			if (mSpineAnimationGhost != null) {
				// Track 0 plays animation a1 once, without looping.
				mSpineAnimationGhost.animationState.setAnimation(0, "a1", false);
				mSpineAnimationGhost.setScale(MathUtils.random(0.2f,0.2f));
				// The body position is in Box2D units, so it is multiplied by BOX_TO_WORLD to
				// place the ghost in stage coordinates.
				mSpineAnimationGhost.setPosition(getBody().getPosition().x * brushStage.BOX_TO_WORLD, getBody().getPosition().y * brushStage.BOX_TO_WORLD);
				
				mSpineAnimationGhost.animationState.addListener(new SpineEventListener());
			}
			
			// The sound is chosen by concrete subclass; any other subclass plays none.
			if(this instanceof BallExplodeOnContact){

				// rondo explodes
				SoundManager.playByName("fd93220e-158f-4629-b9ce-2ea1f3625591",1.0f,1.0f,0.f);

			}else if(this instanceof DefaultRondo){

				SoundManager.playByName("051efc38-b307-4da2-923b-19b54929b766",1.0f,1.0f,0.f);
			}
		}
	}

	/**
	 * Ratio of drawn size to body radius: ballWidth = 1.4 × config_waterRadius × mScaleX. For
	 * example, radius 10 at scale 1 is drawn 14 wide.
	 */
	protected float pDiffBodyVsDraw = 1.4f;
	/**
	 * Pool of idle animations picked at random while the ball is moving.
	 */
	String[] anims_look = { "idle0", "idle1", "idle2", "idle3", "idle4", "idle5", "idle6" };

	float timerSleep = 0;
	float lastx = 0;
	float lasty = 0;
	/**
	 * Seconds the body has stayed at exactly the same position; reset to 0 as soon as it moves.
	 */
	private float inactiveTime;
	/**
	 * Seconds since the last random idle switch. It grows every frame while eyes exist and is
	 * reset only when a switch happens.
	 */
	private float th;
	public _RondoBall() {

		// The stretch caps are read per ball type from the component's custom values, defaulting
		// to 1.2.
		tmpScaleX = pComponent.getCustomValue("maxScaleX",mCurrentBallType,1.2f);
		tmpScaleY = pComponent.getCustomValue("maxScaleY",mCurrentBallType,1.2f);
	}

	public _RondoBall(Fixture fixture, Body body, ComponentActor pComponent, Integer pColorIndex, BrushStage abstractBrushStage) {
		super(fixture, body, pComponent, pColorIndex, abstractBrushStage);

		// init needs the body set up by the super constructor to place the skeleton, so it runs
		// after that constructor.
		init(pComponent);

		tmpScaleX = this.pComponent.getCustomValue("maxScaleX",mCurrentBallType,1.2f);
		tmpScaleY = this.pComponent.getCustomValue("maxScaleY",mCurrentBallType,1.2f);

	}

	@Override
	public void dispose(){

		// Releasing only after init, then nulling the field, keeps a second dispose from releasing
		// the same skeleton twice.
		if(initialized && mSpineAnimationEyes != null){
			
			GameApplication.instance.resources.releaseAnimation(mSpineAnimationEyes);
			mSpineAnimationEyes = null;

		}

		super.dispose();
	}
	
	 void init(SceneActor pComponent) {

		// The subclass checks run in this order and the first match wins. Each branch sets a
		// default crossfade mix time and starts the looping idle animation on track 0.
		if (this instanceof RondoForBoss) {
			mSpineAnimationEyes = GameApplication.instance.resources.obtainAnimationFor( "karol-elektryk",false,pComponent.getStage());
			mSpineAnimationEyes.animationState.getData().setDefaultMix(0.2f);
			mSpineAnimationEyes.animationState.setAnimation(0, ANIMATION_NAME_IDLE, true);

		} else if (this instanceof BallExplodeOnContact) {
			mSpineAnimationEyes = GameApplication.instance.resources.obtainAnimationFor(SPINE_SKELETON_KULKA_CZERWONA,false,pComponent.getStage());
			mSpineAnimationEyes.animationState.getData().setDefaultMix(0.3f);
			mSpineAnimationEyes.animationState.setAnimation(0, ANIMATION_NAME_IDLE, true);


		} else if (this instanceof DefaultRondo) {

			mSpineAnimationEyes = GameApplication.instance.resources.obtainAnimationFor(SPINE_SKELETON_KULKA_ZIELONA,false,pComponent.getStage());
			mSpineAnimationEyes.animationState.getData().setDefaultMix(0.2f);
			mSpineAnimationEyes.animationState.setAnimation(0, ANIMATION_NAME_IDLE, true);


		}

		if(mSpineAnimationEyes != null){
			// The body position is copied before scaling, so the body's own vector is not changed.
			// The copy is then converted from Box2D units to stage coordinates.
			Vector2 pos = getBody().getPosition().cpy().scl(pComponent.getStage().BOX_TO_WORLD);
			mSpineAnimationEyes.setPosition(pos.x,pos.y);
			
		}

		// This flag is set even when no skeleton was obtained.
		initialized = true;

	}

	@Override
	public void drawInPolyBatch(SkeletonRenderer skeletonRender, BrushStage stage) {

		super.drawInPolyBatch(skeletonRender, stage);

		if(mSpineAnimationEyes != null && (mSpineAnimationEyes.markedForRemoval == false || mSpineAnimationEyes.inUse == false)) {

			Vector2 v = stage.getWorld().getGravity();

			// Gravity angle in degrees. With gravity (0, -10) it is 270, which gives a root
			// rotation of 360, i.e. upright.
			float frm = v.angle();

			// keep the eyes upright against gravity
			mSpineAnimationEyes.rootBone.setRotation(frm + 90);

			mSpineAnimationEyes.draw(ClippedBatchStatus.getPolygonSpriteBatch(), skeletonRender);
		}
	}


	/**
	 * The ball turns toward its velocity only when |vx| + |vy| exceeds this; slower balls keep
	 * their current angle.
	 */
	private float minSpeedToRotate = 0.5f;

	public float mCurrentScaleX = 1f;

    /**
     * Upper clamp for mCurrentScaleX. The constructor sets it from custom values and the maxScaleX
     * slider updates it.
     */
    private transient float tmpScaleX = 1.2f;

	/**
	 * Upper clamp for mCurrentScaleY, kept the same way through maxScaleY.
	 */
	private transient float tmpScaleY = 1.2f;

	@Override
	public void actSensorable(float mDifferenceTime, BrushStage abstractBrushStage) {

		super.actSensorable(mDifferenceTime, abstractBrushStage);

		Vector2 pos = this.getBody().getPosition();

        // The absolute velocity components feed both the turn threshold and the stretch.
        // Horizontal speed stretches Y and vertical speed stretches X.
        absX = Math.abs(this.mBodyLinearVelocity.x);
        absY = Math.abs(this.mBodyLinearVelocity.y);



        ballWidth = pDiffBodyVsDraw * pComponent.config_waterRadius * pComponent.mDefinitionRenderOptionsSpawn.mScaleX;
        ballHeight = pDiffBodyVsDraw * pComponent.config_waterRadius * pComponent.mDefinitionRenderOptionsSpawn.mScaleX;



        if(absX + absY > minSpeedToRotate)
			this.setDestAngle(PolygonUtils.normalizeAngle(mBodyLinearVelocity.angle()));

        // Below 21 frames per second the stretch is skipped and both scales snap back to 1.
        if (Gdx.graphics.getFramesPerSecond() > 20) {
            // stretch the ball along its velocity
            mDestScaleX = 1.0f + (absY * 1.0f / 4.5f);
            // Vertical speed stretches X ten times more strongly than horizontal speed stretches
            // Y. absY 4.5 gives a target X of 2.0, while absX must reach 45 for a target Y of 2.0.
            mDestScaleY = 1.0f + (absX * 1.0f / 45.0f);
            float diffx = mDestScaleX - mCurrentScaleX;

            float speed = 16f;

            // Each frame closes the gap by speed × delta, about 0.27 of it at 60 fps. Easing from
            // 1.0 toward 2.0, X becomes about 1.27 before the clamp.
            mCurrentScaleX += diffx * speed * mDifferenceTime;

            mCurrentScaleY += (mDestScaleY - mCurrentScaleY) * speed * mDifferenceTime;
            mCurrentScaleY =  MathUtils.clamp(mCurrentScaleY,0,tmpScaleY );
            // Both scales are clamped to [0, cap]; with the default cap of 1.2, the 1.27 above
            // becomes 1.2.
            mCurrentScaleX =  MathUtils.clamp(mCurrentScaleX,0,tmpScaleX );

        } else {

            mCurrentScaleY = 1;
            mCurrentScaleX = 1;
        }
        if (mSpineAnimationEyes != null) {

                timerSleep += mDifferenceTime;

                    // Exact float comparison with last frame's position, which is stored at the
                    // end of this method.
                    if (lastx == pos.x && lasty == pos.y) {
	
	                    // resting for more than 3 seconds plays the special animation
	                    float prevInactive = inactiveTime;
	                    inactiveTime += mDifferenceTime;
	                    // The animation is set once, when the resting time first passes 3
	                    // seconds, and then loops while the ball stays still.
	                    if (inactiveTime > 3 && prevInactive <= 3) {
	                        Animation an = mSpineAnimationEyes.animationState.getData().getSkeletonData().findAnimation("specjal0");
	                        mSpineAnimationEyes.animationState.setAnimation(0, an, true);
	                    }
	                } else {
	                    inactiveTime = 0;
	                    // The threshold is drawn afresh each frame between 1 and 5 seconds. A
	                    // switch can happen once th passes 1 and surely happens once it passes 5.
	                    // The switch loops a random idle animation and restarts th.
	                    if (th > MathUtils.random(1f, 5f)) {
	                        th = 0;
	                        String s = anims_look[MathUtils.random(0, anims_look.length - 1)];
	                        Animation an = mSpineAnimationEyes.animationState.getData().getSkeletonData().findAnimation(s);
	                        mSpineAnimationEyes.animationState.setAnimation(0, an, true);
	                    } else if (th < 0.1f) {

	                        String s = anims_look[MathUtils.random(0, anims_look.length - 1)];
	                        mSpineAnimationEyes.animationState.getData().getSkeletonData().findAnimation(s);
	                    }

                 }

	            th += mDifferenceTime;

            // The eyes' base scale is reset every frame before the stretch is applied on top of
            // it.
            mSpineAnimationEyes.baseScaleX = 0.18f;

	            mSpineAnimationEyes.setScaledXY(mCurrentScaleX,mCurrentScaleY);

            // The skeleton follows the body in stage coordinates, then advances by this frame's
            // delta.
            mSpineAnimationEyes.setPosition(pos.x * abstractBrushStage.BOX_TO_WORLD, pos.y * abstractBrushStage.BOX_TO_WORLD);

            mSpineAnimationEyes.update(mDifferenceTime);
       }

        // Stored last, so the next frame can tell whether the body moved.
        lastx = pos.x;
        lasty = pos.y;

	}

	@Override
	public void onCreateEditorProperties(FormTable editor, final SceneActor pComponent, Skin skin) {
		super.onCreateEditorProperties(editor,pComponent,skin);

		// The sliders below dereference pComponent, so when this ball has none yet it is filled
		// from the scene actor's spawn component.
		if(this.pComponent == null) {
			this.pComponent = (ComponentSpawn) pComponent.mExplosionSaveable.findComponent(ComponentSpawn.class);
		}

		// Slider from 0 to 2.5 in steps of 0.01. It reads and writes the component's maxScaleX for
		// its ball type, then copies the stored value into tmpScaleX so the running clamp changes
		// at once.
		new SliderField(editor, skin, "maxScaleX", 0, 2.5f, 0.01f) {
			@Override
			public float getValue() {
				return _RondoBall.this.pComponent.getCustomValue("maxScaleX",_RondoBall.this.pComponent.mBallType,1.2f);
			}

			@Override
			public void onSetValue(float pValue) {
				super.onSetValue(pValue);

				_RondoBall.this.pComponent.setCustomValue("maxScaleX", _RondoBall.this.pComponent.mBallType, pValue);
				tmpScaleX = _RondoBall.this.pComponent.getCustomValue("maxScaleX",_RondoBall.this.pComponent.mBallType,1.2f);

			}
		};

		// Works like the slider above, for maxScaleY and tmpScaleY.
		new SliderField(editor, skin, "maxScaleY", 0, 2.5f, 0.01f) {
			@Override
			public float getValue() {
				return _RondoBall.this.pComponent.getCustomValue("maxScaleY",_RondoBall.this.pComponent.mBallType,1.2f);
			}

			@Override
			public void onSetValue(float pValue) {
				super.onSetValue(pValue);
				_RondoBall.this.pComponent.setCustomValue("maxScaleY", _RondoBall.this.pComponent.mBallType, pValue);
				tmpScaleY = _RondoBall.this.pComponent.getCustomValue("maxScaleY",_RondoBall.this.pComponent.mBallType,1.2f);

			}
		};


	}


}
