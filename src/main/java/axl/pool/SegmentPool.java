/*
 * Pools Path.Segment objects and adds each obtained segment to active; obtain is overridden to go
 * through obtainSegment, which calls super.obtain to avoid looping back.
 */
package axl.pool;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.geom.shape.Path;

public final class SegmentPool extends Pool  {
	public Array<Path.Segment> active = new Array<Path.Segment>();
	
	public final Path.Segment obtainSegment() {
		Path.Segment segment;
		segment = (Path.Segment) super.obtain();
		active.add(segment);
		return segment;
	}
	
	@Override
	protected final Object newObject() {
		return new Path.Segment();
	}
	
	@Override
	public final Object obtain() {
		return obtainSegment();
	}
}
