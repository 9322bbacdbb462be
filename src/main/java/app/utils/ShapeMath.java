package app.utils;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.Transform;

/**
 * Submerged areas of fixture shapes for buoyancy. The fluid fills the world side where
 * normal · point < offset; each method returns the submerged area and writes its centroid, in
 * world coordinates, into centroid. Edges and chains have no area.
 */
public final class ShapeMath {

	/**
	 * Shared scratch, so these methods are for one thread at a time. In the circle method, p is
	 * this same vector.
	 */
	private static final Vector2 tmp = new Vector2();
	// A Box2D polygon has at most 8 vertices; clipping adds at most one.
	private static final float[] clipped = new float[2 * 9];

	public static float computeEdgeSubmergedArea() {
		return 0;
	}

	public static float computeChainSubmergedArea() {
		return 0;
	}

	/**
	 * The depth l of the centre under the surface gives the circular segment's area
	 * r²(asin(l/r) + π/2) + l√(r² − l²); its centroid lies 2/3 (r² − l²)^1.5 / area below the centre
	 * along the normal. A half-submerged circle of radius 1 gives π/2, centroid 4/(3π) below.
	 */
	public static float computeCircleSubmergedArea(CircleShape circle, Vector2 normal, float offset, Transform transform, Vector2 centroid) {
		final Vector2 p = transform.mul(tmp.set(circle.getPosition()));
		final float r = circle.getRadius();
		// l > 0 means the centre lies on the fluid side. l < −r is fully dry and l > r fully
		// submerged.
		final float l = offset - normal.dot(p);
		if (l < -r) return 0;
		if (l > r) {
			centroid.set(p);
			return MathUtils.PI * r * r;
		}
		final float r2 = r * r;
		final float l2 = l * l;
		final float area = r2 * ((float) Math.asin(l / r) + MathUtils.PI / 2) + l * (float) Math.sqrt(r2 - l2);
		// Negative, so the centroid moves against the normal, deeper into the fluid.
		final float com = -2f / 3f * (float) Math.pow(r2 - l2, 1.5f) / area;
		centroid.set(p.x + normal.x * com, p.y + normal.y * com);
		return area;
	}

	/**
	 * Clips the polygon, in world coordinates, to the fluid side of the surface and returns the
	 * area and centroid of what is left.
	 */
	public static float computePolygonSubmergedArea(PolygonShape polygon, Vector2 normal, float offset, Transform transform, Vector2 centroid) {
		final int n = polygon.getVertexCount();
		final float[] clipped = ShapeMath.clipped;
		int count = 0;
		// Starting from the last vertex makes the closing edge, n−1 to 0, the first one checked.
		polygon.getVertex(n - 1, tmp);
		transform.mul(tmp);
		float ax = tmp.x, ay = tmp.y;
		float da = normal.x * ax + normal.y * ay - offset;
		for (int i = 0; i < n; i++) {
			polygon.getVertex(i, tmp);
			transform.mul(tmp);
			final float bx = tmp.x, by = tmp.y;
			final float db = normal.x * bx + normal.y * by - offset;
			// An edge that crosses the surface adds the crossing point; a submerged end is kept.
			if ((da < 0) != (db < 0)) {
				// The signs differ, so da − db is never zero and t lies between 0 and 1.
				final float t = da / (da - db);
				clipped[count++] = ax + (bx - ax) * t;
				clipped[count++] = ay + (by - ay) * t;
			}
			if (db < 0) {
				clipped[count++] = bx;
				clipped[count++] = by;
			}
			ax = bx;
			ay = by;
			da = db;
		}
		// count holds floats; fewer than 6 means fewer than three points and no area.
		if (count < 6) return 0;
		// Triangles fanned from the first point; the centroid is their area-weighted mean.
		final float ox = clipped[0], oy = clipped[1];
		float area = 0, cx = 0, cy = 0;
		for (int i = 2; i + 3 < count; i += 2) {
			final float x1 = clipped[i] - ox, y1 = clipped[i + 1] - oy;
			final float x2 = clipped[i + 2] - ox, y2 = clipped[i + 3] - oy;
			// Half the cross product is the signed triangle area; counterclockwise points give
			// positive areas.
			final float a = (x1 * y2 - x2 * y1) / 2;
			area += a;
			cx += a * (x1 + x2) / 3;
			cy += a * (y1 + y2) / 3;
		}
		// A degenerate clip has no centroid; returning here also avoids dividing by zero.
		if (area == 0) return 0;
		centroid.set(ox + cx / area, oy + cy / area);
		return area;
	}
}
