/*
 * A reusable list of points carrying a tension value; reset restores tension to 0.1 and empties
 * the list so a pooled instance comes back blank.
 */
package axl.pool;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.geom.shape.Point;

public final class Polyline extends Array<Point> implements Pool.Poolable {
	public float tension = 0.1f;
	
	@Override
	public final void reset() {
		tension = 0.1f;
		clear();
	}
}
