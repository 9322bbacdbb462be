/*
 * Pools Polyline lists and tracks each obtained list in active until it is freed. obtain and free
 * are overridden to pass through obtainItem and freeItem, and freeAll removes the batch from
 * active by identity, so every public obtain and free call keeps active in step.
 */
package axl.pool;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;

public final class PolylinePool extends Pool {
	public Array<Polyline> active = new Array<Polyline>();
	
	public final Polyline obtainItem() {
		Polyline polyline;
		// Calls super.obtain, not obtain, because obtain is overridden to come back here.
		polyline = (Polyline) super.obtain();
		active.add(polyline);
		return polyline;
	}
	
	public final void freeItem(Polyline object) {
		active.removeValue(object, true);
		super.free(object);
	}

	@Override
	public final void free(Object object) {
		freeItem((Polyline) object);
	}

	@Override
	public final void freeAll(Array objects) {
		active.removeAll(objects, true);
		super.freeAll(objects);
	}

	@Override
	protected final Object newObject() {
		return new Polyline();
	}

	@Override
	public final Object obtain() {
		return obtainItem();
	}
}
