/*
 * Pools SpineAnimation instances that all share one skeleton data and key. New instances are built
 * from these on demand, and the libGDX pool calls reset on each freed one.
 */
package axl.spine;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.Pool;
import com.esotericsoftware.spine.SkeletonData;

public final class SpineAnimationPool extends Pool {
	
	private final SkeletonData skeletonData;
	private final String key;

	public SpineAnimationPool(SkeletonData skeletonData_, String key_) {
		super();
		// Checked up front because every new animation builds its Skeleton from this data.
		if (skeletonData_ == null) throw new GdxRuntimeException("skeleton data cannot be null");
		skeletonData = skeletonData_;
		key = key_;
	}
	
	public final SpineAnimation obtainAnimation() {
		return (SpineAnimation)super.obtain();
	}

	@Override
	public final void freeAll(Array objects) {
		super.freeAll(objects);
	}

	@Override
	protected final Object newObject() {
		// The key is stored on each animation so SpineManager can find this pool again when
		// releasing it.
		SpineAnimation anim = new SpineAnimation(skeletonData, key);
		return anim;
	}

	@Override
	public final String toString() {
		// peak is the libGDX pool's highest count of free objects.
		return "SpineSkeletonPool, key:"+key+", freeObjects:"+this.getFree()+", peak:"+peak;
	}

	@Override
	public final Object obtain() {
		return (SpineAnimation) super.obtain();
	}

}
