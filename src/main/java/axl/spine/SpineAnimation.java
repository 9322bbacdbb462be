/*
 * Wraps one Spine skeleton with its animation state so it can be pooled and reused. Each update
 * advances the state by scaled time and applies it to the skeleton. It then sets the skeleton's
 * alpha, counts down an optional lifetime and recomputes world transforms. Position, scale and
 * rotation are all set on the root bone. reset returns an instance to a blank state for the pool:
 * flags cleared, skeleton parked far off-screen and a fresh AnimationState built from the same
 * state data.
 */
package axl.spine;

import app.render.ClippedBatchStatus;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.utils.Pool;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Bone;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonRenderer;

public final class SpineAnimation implements Pool.Poolable {
	public float baseScaleX = 1f;
	public float timeScale = 1f;
	public boolean markedForRemoval = false;
	public boolean inUse = false;
	/** Opacity of the whole skeleton, applied on update. */
	public float alpha = 1f;
	/** Seconds left before the manager releases it; 0 means no limit. */
	private transient float lifetime = 0;

	public final int id;
	public final String key;
	boolean managed;
	public Skeleton skeleton;
	public Bone rootBone;

	private transient AnimationStateData stateData;
	public AnimationState animationState;

	public static transient int instanceCount = 0;
	
	public SpineAnimation(SkeletonData skeletonData, String key_) {
		super();
		// Ids come from a static counter, so each instance created gets a distinct number;
		// SpineManager matches animations by this id.
		id = instanceCount;
		instanceCount++;
		key = key_;
		skeleton = new Skeleton(skeletonData);
		skeleton.setToSetupPose();
		rootBone = skeleton.getRootBone();
		setScale(1f);
		skeleton.updateWorldTransform();
		stateData = new AnimationStateData(skeletonData);
		animationState = new AnimationState(stateData);

		reset();
	}

	public final void update(float delta) {
		// Only the animation clock is scaled: with timeScale 0.5 and delta 0.016 the state
		// advances 0.008, while lifetime below counts down the full 0.016.
		animationState.update(timeScale*delta);
		animationState.apply(skeleton);
		skeleton.getColor().a = alpha;
		// A lifetime of 0.04 with delta 0.016 goes 0.024, 0.008, -0.008, so the third update marks
		// it for removal; a lifetime of zero or less never counts down.
		if (lifetime > 0) {
			lifetime -= delta;
			if (lifetime <= 0) markedForRemoval = true;
		}
		// Runs last so drawing sees the applied pose and the root bone values set before this
		// call.
		skeleton.updateWorldTransform();
	}
	
	public final void setPosition(float x, float y) {
		rootBone.setX(x);
		rootBone.setY(y);
	}
	
	public final void draw(PolygonSpriteBatch batch, SkeletonRenderer renderer) {
		renderer.draw(batch, skeleton);
	}
	
	public final void drawClipped(SkeletonRenderer renderer) {
		// Draws into the shared batch held by ClippedBatchStatus rather than one passed in.
		renderer.draw(ClippedBatchStatus.getPolygonSpriteBatchOld(), skeleton);
	}

	public final void setScale(float scale_) {
		
		rootBone.setScaleX(scale_);
		rootBone.setScaleY(scale_);
	}
	
	/**
	 * Both axes use baseScaleX: with baseScaleX 0.5, the call (2, 3) gives root scales 1 and 1.5.
	 */
	public final void setScaledXY(float x, float y) {
		rootBone.setScaleX(x * baseScaleX);
		rootBone.setScaleY(y * baseScaleX);
	}
	
	public final void setScaleX(float x) {
		rootBone.setScaleX(x);
	}

	public final void setScaleXY(float x, float y) {
		rootBone.setScaleX(x);
		rootBone.setScaleY(y);
	}
	
	public final void setRotation(float angle) {
		rootBone.setRotation(angle);
	}

	/** The animation is released this many seconds of updates from now. */
	public final void setLifetime(float seconds) {
		lifetime = seconds;
	}

	/** Sets the mix time and mix duration of every entry now on a track. */
	public final void setMixTimes(float mixTime, float mixDuration) {
		for (AnimationState.TrackEntry entry : animationState.getTracks()) {
			if (entry != null) {
				entry.setMixTime(mixTime);
				entry.setMixDuration(mixDuration);
			}
		}
	}

	@Override
	public final void reset() {
		markedForRemoval = false;
		managed = false;
		inUse = false;
		alpha = 1f;
		lifetime = 0;
		// park the skeleton far off-screen while it sits in the pool
		setPosition(-100000000f, -100000000f);
		
		if(animationState != null) {
			animationState.clearTracks();
			animationState.clearListeners();
			animationState = null;
			// A new state built on the same state data drops every track and listener in one step.
			animationState = new AnimationState(stateData);
		}
		if(skeleton != null) {
			skeleton.updateWorldTransform();
		}
	}
	
	@Override
	public final String toString() {
		return "SpineAnimation,x="+(int)rootBone.getX()+",y="+(int)rootBone.getY()+",key:"+key+", id = "+id+", managed:"+managed+", marked to remove:"+markedForRemoval;
	}
}
