package axl.editor.io;

import com.badlogic.gdx.math.MathUtils;

/**
 * A polygon shape ("psh") of a texture: its outline (vertices_main, texture_main) and its
 * triangulation (vertices_triangulated, texture_triangulated), as x,y pairs. Texture coordinates
 * run 0..1 with v pointing down.
 */
public class pshInfo {

	public String filename;
	public float[] vertices_main;
	public float[] texture_main;
	public float[] vertices_triangulated;
	public float[] texture_triangulated;

	private static final int CIRCLE_SEGMENTS = 16;

	/**
	 * A built-in sampler: a circle of the given radius with its lower left bounds corner at 0,0,
	 * mapped onto the circle inscribed in the texture, triangulated as a fan around the centre.
	 */
	public static pshInfo createCircleMapping(float radius) {
		pshInfo info = new pshInfo();
		// The radius is part of the name, so circles of different radii get distinct filenames.
		info.filename = "sampler.circle." + radius;
		info.vertices_main = new float[CIRCLE_SEGMENTS * 2];
		info.texture_main = new float[CIRCLE_SEGMENTS * 2];
		info.vertices_triangulated = new float[CIRCLE_SEGMENTS * 6];
		info.texture_triangulated = new float[CIRCLE_SEGMENTS * 6];
		for (int i = 0; i < CIRCLE_SEGMENTS; i++) {
			// Points run counter-clockwise from angle 0. For example, i 4 is 90 degrees: vertex
			// (r, 2r), texture (0.5, 0).
			float angle = MathUtils.PI2 * i / CIRCLE_SEGMENTS;
			info.vertices_main[i * 2] = radius + radius * MathUtils.cos(angle);
			info.vertices_main[i * 2 + 1] = radius + radius * MathUtils.sin(angle);
			info.texture_main[i * 2] = 0.5f + 0.5f * MathUtils.cos(angle);
			// Minus, because texture v points down while y points up.
			info.texture_main[i * 2 + 1] = 0.5f - 0.5f * MathUtils.sin(angle);
		}
		for (int i = 0; i < CIRCLE_SEGMENTS; i++) {
			// Wraps to 0, so the last triangle closes the fan.
			int next = (i + 1) % CIRCLE_SEGMENTS;
			// Each triangle takes six floats: the centre, point i and the next point.
			int t = i * 6;
			info.vertices_triangulated[t] = radius;
			info.vertices_triangulated[t + 1] = radius;
			info.vertices_triangulated[t + 2] = info.vertices_main[i * 2];
			info.vertices_triangulated[t + 3] = info.vertices_main[i * 2 + 1];
			info.vertices_triangulated[t + 4] = info.vertices_main[next * 2];
			info.vertices_triangulated[t + 5] = info.vertices_main[next * 2 + 1];
			info.texture_triangulated[t] = 0.5f;
			info.texture_triangulated[t + 1] = 0.5f;
			info.texture_triangulated[t + 2] = info.texture_main[i * 2];
			info.texture_triangulated[t + 3] = info.texture_main[i * 2 + 1];
			info.texture_triangulated[t + 4] = info.texture_main[next * 2];
			info.texture_triangulated[t + 5] = info.texture_main[next * 2 + 1];
		}
		return info;
	}

	@Override
	public String toString() {
		return filename;
	}
}
