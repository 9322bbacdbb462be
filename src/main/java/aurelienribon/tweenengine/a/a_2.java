/*
 * Evaluates a Catmull-Rom spline through count control points. compute scales x, which runs from 0
 * to 1, to a segment index and a local t, and catmullRomSegment blends the four points around that
 * segment. At the first and last segment, the end point is repeated in place of the missing
 * neighbour.
 */
package aurelienribon.tweenengine.a;

import aurelienribon.tweenengine.TweenPath;

public final class a_2 implements TweenPath {
	// Catmull-Rom segment between p1 and p2, written in Hermite form
	private static float catmullRomSegment(float p0, float p1, float p2, float p3, float t) {
		return (p2 - p0) * 0.5f * (t*t*t - 2*t*t + t) +
				((2*t*t*t - 3*t*t + 1) * p1 + (-2*t*t*t + 3*t*t) * p2) +
				(p3 - p1) * 0.5f * (t*t*t - t*t);
	}

	@Override
	public final float compute(float x, float[] p, int count) {
		float val = 0f;
		int segment = (int) Math.floor((count-1)*x);
		// Clamping keeps x=1 on the last segment. With count=5, x=1 gives 4, which is clamped to
		// 3, so t=1 and the result is p[4].
		segment = Math.min(Math.max(segment, 0), count-2);
		float t = (count-1)*x - segment;

		if (segment == 0) val = catmullRomSegment(p[0],p[0],p[1],p[2],t);
		else if (segment == count-2) val = catmullRomSegment(p[count-3],p[count-2],p[count-1],p[count-1],t);
		else val = catmullRomSegment(p[segment-1],p[segment],p[segment+1],p[segment+2],t);

		return val;
	}

};
