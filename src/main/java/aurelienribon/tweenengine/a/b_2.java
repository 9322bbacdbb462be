/*
 * Linearly interpolates along count points. x is scaled to a segment index clamped to the last
 * segment, and its fraction t blends that segment's two endpoints. For example, count=3 and x=0.75
 * give segment 1 and t=0.5.
 */
package aurelienribon.tweenengine.a;

import aurelienribon.tweenengine.TweenPath;

public final class b_2 implements TweenPath {
	// linear interpolation between the two neighbouring points
	@Override
	public final float compute(float x, float[] p, int count) {
		float val = 0f;
		int segment = (int) Math.floor((count-1)*x);
		segment = Math.min(Math.max(segment, 0), count-2);
		float t = (count-1)*x - segment;
		val = (p[segment+0] + t*(p[segment+1] - p[segment+0]));
		return val;
	}
}
