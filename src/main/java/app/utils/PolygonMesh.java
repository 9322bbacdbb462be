/*
 * Turns the closed contours into triangles on a 100 by 100 canvas. buildGeometry clears the three
 * output lists, triangulates each closed contour with at least three points into vertices, and
 * records the last such contour as the outline. It then maps both into the 0 to 1 range with Y
 * flipped.
 */
package app.utils;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

import java.util.ArrayList;
import java.util.List;

import triangulation.Triangulator;

public final class PolygonMesh {
	public final List<Contour> contours = new ArrayList<>();
	public final List<Vector2> vertices = new ArrayList<>();
	public final List<Vector2> normalizedVertices = new ArrayList<>();
	public final List<Vector2> normalizedOutline = new ArrayList<>();
	private final float width;
	private final float height;

	public static final class Contour {
		public final Array<Vector2> points = new Array<>();
		public boolean closed;
	}

	/**
	 * The canvas size is fixed at 100 by 100, so the normalization test below always passes.
	 */
	public PolygonMesh() {
		width = 100;
		height = 100;
	}

	public final void buildGeometry() {
		vertices.clear();
		normalizedVertices.clear();
		normalizedOutline.clear();
		Triangulator triangulator = new Triangulator();
		// Flat coordinates of the last closed contour
		float[] external = new float[2];

		for (Contour contour : contours) {
			if (contour.points.size >= 3 && contour.closed) {
				// Each qualifying contour replaces external, so only the last one becomes the
				// outline. With none, external stays two zeros and the outline is the single point
				// (0,1).
				external = new float[contour.points.size * 2];
				int idx = 0;

				for (Vector2 p : contour.points) {
					external[idx] = p.x;
					external[idx + 1] = p.y;
					idx += 2;
				}

				ArrayList<Vector2> triVerts = new ArrayList<>();

				// Triangles from every contour are appended to the same flat list.
				triangulator.triangulate(contour.points, triVerts);

				vertices.addAll(triVerts);
			}
		}

		// Normalize to canvas-relative space (0–1 range)
		if (width > 0.1f && height > 0.1f) {
			// Divides by the canvas size and flips Y. For example, (25,75) becomes (0.25,0.25).
			for (Vector2 v : vertices) {
				// Flip Y axis
				normalizedVertices.add(new Vector2(v.x / width, 1 - (v.y / height)));
			}

			for (int i = 0; i < external.length; i += 2) {
				float x = external[i];
				float y = external[i + 1];
				// Flip Y axis here too
				normalizedOutline.add(new Vector2(x / width, 1 - (y / height)));
			}
		}
	}
}
