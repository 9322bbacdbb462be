/*
 * Pools Point objects and keeps each point handed out by obtainPoint in the public active array.
 * freePoint, free and freeAll drop points from active by identity before handing them back to the
 * libGDX pool.
 */
package axl.pool;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.geom.shape.Point;

public final class PointPool extends Pool {
	public Array<Point> active = new Array<Point>();
	
	public final Point obtainPoint(double _x, double _y) {
		Point point;
		point = (Point) super.obtain();
		point.set(_x, _y);
		active.add(point);
		return point;
	}
	
	public final void freePoint(Point object) {
		active.removeValue(object, true);
		super.free(object);
	}

	@Override
	public final void free(Object object) {
		// Routing through freePoint keeps active in step; freePoint calls super.free, so this does
		// not recurse.
		freePoint((Point) object);
	}

	@Override
	public final void freeAll(Array objects) {
		active.removeAll(objects, true);
		super.freeAll(objects);
	}

	@Override
	protected final Object newObject() {
		return new Point();
	}
}
