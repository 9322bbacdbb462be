/*
 * Owns registered skeleton data by path and hands out pooled animations for it. obtainAnimation
 * lazily creates one pool per skeleton path and files each animation under an owner key. When
 * managed, an animation also joins the active list that update and draw walk each frame. update
 * releases managed animations that are marked for removal or have nothing on track 0.
 * releaseAnimation and releaseAllFor take an animation out of the active list and its owner group,
 * then free it to the pool named by its key.
 */
package axl.spine;

import game.stages.BrushStage;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.OrderedMap;
import com.badlogic.gdx.utils.SnapshotArray;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonRenderer;

import java.util.Locale;

public final class SpineManager implements Disposable {
	/**
	 * Must be filled through addSkeletonData before animations are obtained; obtainAnimation
	 * returns null for paths missing here.
	 */
	private ObjectMap<String, SkeletonData> skeletonDataMap = new ObjectMap<String, SkeletonData>();
	public ObjectMap<String, SpineAnimationPool> animationPools = new ObjectMap<String, SpineAnimationPool>();
	private Array<SpineAnimation> activeAnimations = new Array<SpineAnimation>();
	
	/**
	 * Groups animations by owner key, for example a stage instance's UUID, so releaseAllFor can
	 * free them together.
	 */
	private ObjectMap<String, Array<SpineAnimation>> keyToAnimations = new OrderedMap<String, Array<SpineAnimation>>();
	private ObjectMap<BrushStage, SpineAnimation> instanceToAnimation = new OrderedMap<BrushStage, SpineAnimation>();
	
	public final int activeCount() {
		return activeAnimations.size;
	}

	public final SpineAnimation obtainAnimation(String skeletonPath, String inUseBy, boolean managed_) {
		
		if(skeletonPath == null) {
			return null;
		}

		// create the pool for this skeleton on first use
		if(!animationPools.containsKey(skeletonPath)) {
			SkeletonData data = skeletonDataMap.get(skeletonPath);
			if(data != null) {
				SpineAnimationPool pool = new SpineAnimationPool(data, skeletonPath);
				animationPools.put(skeletonPath, pool);
			}
		}

		 SpineAnimationPool pool = animationPools.get(skeletonPath);
		if(pool == null) {
			return null;
		}
		
		SpineAnimation animation = pool.obtainAnimation();
		
		// Only managed animations are updated, drawn and auto-released here; the owner must update
		// and release unmanaged ones.
		animation.managed = managed_;
		
		if(!keyToAnimations.containsKey(inUseBy)) {
			keyToAnimations.put(inUseBy, new Array<SpineAnimation>());
		}		
		keyToAnimations.get(inUseBy).add(animation);
		
		if(managed_) {
			activeAnimations.add(animation);
		}
		
		animation.inUse = true;

		// A pooled animation keeps the last pose it had, so bones and slots go back to setup pose
		// before reuse.
		animation.skeleton.setBonesToSetupPose();
		animation.skeleton.setSlotsToSetupPose();

		return animation;
	}
	
	public final SpineAnimation obtainAnimationFor(String skeletonPath, boolean managed_, BrushStage targetInstance) {
		return obtainAnimation(skeletonPath, targetInstance.mInstanceLocalSaveFile.getUUID(), managed_);
	}

	@Override
	public final void dispose() {
	}

	public final SkeletonData getSkeletonData(String string) {
		return skeletonDataMap.get(string);
	}
	
	/**
	 * Reverse lookup by identity, linear in the number of skeletons; unknown data yields the
	 * string undefined.
	 */
	public final String getKey(SkeletonData skeletonData) {
		for(ObjectMap.Entry<String, SkeletonData> entry : skeletonDataMap.entries()) {
			if(entry.value == skeletonData) {
				return entry.key;
			}
		}
		return "undefined";
	}
	
	public final void update(float delta) {
		for(SpineAnimation animation : activeAnimations) {
			// A managed animation with no entry on track 0 is released on the next update, so
			// callers must set its animation on track 0 before then.
			AnimationState.TrackEntry te = animation.animationState.getCurrent(0);
			if(te == null) {
				// nothing left on the main track: the animation has finished
				animation.markedForRemoval = true;
			}
			
			if(animation.markedForRemoval) {
				releaseAnimation(animation);
			} else {
				animation.update(delta);
			}
		}
	}
	
	public final void releaseAnimation(SpineAnimation animation) {
		if(animation != null) {
			animation.animationState.clearListeners();
			for(ObjectMap.Entry<String, Array<SpineAnimation>> entry : keyToAnimations.entries()) {
				for(SpineAnimation sa : entry.value) {
					// Matched by id, the per-instance counter value; the animation is freed to the
					// pool whose key it carries, and that pool runs its reset.
					if(sa.id == animation.id) {
						activeAnimations.removeValue(sa, true);
						keyToAnimations.get(entry.key).removeValue(animation, true);
						animationPools.get(animation.key).free(animation);
					}
				}
			}
		}
	}
	
	public final void releaseAllFor(BrushStage targetInstance) {
		if(keyToAnimations == null)return;
		if(keyToAnimations.containsKey(targetInstance.mInstanceLocalSaveFile.getUUID())) {
			// Iterates a copy because releaseAnimation removes each animation from this same
			// group.
			for(SpineAnimation animation : new SnapshotArray<SpineAnimation>(keyToAnimations.get(targetInstance.mInstanceLocalSaveFile.getUUID()))) {
				releaseAnimation(animation);
			}
			keyToAnimations.get(targetInstance.mInstanceLocalSaveFile.getUUID()).clear();
			// Dropping the emptied group means keyCount no longer counts this owner.
			keyToAnimations.remove(targetInstance.mInstanceLocalSaveFile.getUUID());
		}
	}
	
	public final void draw(PolygonSpriteBatch spriteBatch, SkeletonRenderer renderer) {
		if(activeAnimations.size > 0) {
			for(SpineAnimation animation : activeAnimations) {
				animation.draw(spriteBatch, renderer);
			}
			// Flushes once after all skeletons so their batched vertices are sent before any later
			// drawing.
			spriteBatch.flush();
		}
	}

	public final void addSkeletonData(String path, SkeletonData data) {
		skeletonDataMap.put(path, data);
	}

	public final boolean hasAnimation(String spinePath, String animName) {
		if(animName == null) {
			return false;
		}
		
		// Blank names such as three spaces count as no animation; the lookup below still uses the
		// untrimmed name.
		if(animName.toLowerCase(Locale.US).trim().length()==0) {
			return false;
		}
		
		if(!skeletonDataMap.containsKey(spinePath)) {
			return false;
		}
		return skeletonDataMap.get(spinePath).findAnimation(animName) != null;
	}

	public final int keyCount() {
		return keyToAnimations.size;
	}

	public final boolean hasSkeletonData(String animName) {
		return skeletonDataMap.containsKey(animName);
	}

	public final Array<SkeletonData> getSkeletonDatas() {
		// Returns a new array of the registered skeleton data, in map order.
		return skeletonDataMap.values().toArray();
	}
}
