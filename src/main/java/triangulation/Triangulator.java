package triangulation;

import app.editor.EditorState;
import app.utils.DebugTimer;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Ear-clipping triangulator that appends output triangles to a flat list, three vertices per
 * triangle.
 */
public final class Triangulator {
    private int convexCount;
    
    /**
     * Sign of twice the signed triangle area, computed in double to limit float cancellation: -1,
     * 0 or 1. For (0,0),(1,0),(0,1) the sum is 0*(1-0)+1*(0-0)+0*(0-1)=... with x0=0,x1=1,x2=0 and
     * y0=0,y1=0,y2=1 it is 1*(0-1) = -1.
     */
    private static int orientation(float x0, float y0, float x1, float y1, float x2, float y2) {
        return (int) Math.signum(0.0 + (((double) x0) * (y2 - y1) + ((double) x1) * (y0 - y2)
                + ((double) x2) * (y1 - y0)));
    }

    private static int prevIndex(List<Vector2> vertices, int i) {
        return i == 0 ? vertices.size() - 1 : i - 1;
    }

    /**
     * Consumes the vertex list in place; on return it holds at most the last three vertices, or
     * the unclipped rest when no ear can be found. Time
     * and call count are added to the editor's tool statistics.
     */
    private void triangulateList(List<Vector2> vertices, ArrayList<Vector2> polygons) {
    	EditorState.toolState.triangulationCount++;
    	DebugTimer.mark("triangulator_time");
		// The cast only holds because triangulate always passes an ArrayList.
		ArrayList<Vector2> vertices2 = (ArrayList<Vector2>) vertices;
		while (vertices2.size() > 3) {
			int n = vertices2.size();
			int[] convex = new int[n];
			Vector2 v0;
			Vector2 v1;
			Vector2 v2;
			this.convexCount = 0;

			// Determine winding
			int size = vertices2.size();
			// Shoelace sum of x*y' - x'*y; a negative total means clockwise order, which the
			// convex test below expects.
			float area = 0;
			for (int p = 0; p < size; p++) {
				v0 = vertices2.get(p);
				v1 = vertices2.get(nextIndex(vertices2, p));
				area += v0.x * v1.y - v1.x * v0.y;
			}
			// Zero area also triggers the reverse, so a degenerate polygon is flipped every pass.
			if (!(area < 0))
				Collections.reverse(vertices2);

			// Determine convex
			for (int i = 0; i < n; i++) {
				int prev = prevIndex(vertices2, i);
				int next = nextIndex(vertices2, i);
				v0 = vertices2.get(prev);
				v1 = vertices2.get(i);
				v2 = vertices2.get(next);

				// With clockwise order a convex corner turns right, giving a negative orientation;
				// collinear corners count as reflex.
				boolean convex2 = orientation(v0.x, v0.y, v1.x, v1.y, v2.x, v2.y) < 0;
				if (convex2) {
					convex[i] = 1;
					this.convexCount++;
				} else
					convex[i] = -1;
			}

			// Find an ear
			boolean foundEar = false;
			int nn = vertices2.size();
			int _earIndex = 0;
			for (int i = 0; i < nn; i++) {
				// With no convex vertex any index is accepted, so index 0 is clipped.
				if (this.convexCount == 0 || isEar(vertices2, convex, i)) {
					_earIndex = i;
					foundEar = true;
					break;
				}
			}

			// No ear found: nothing is clipped in this pass.
			if (!foundEar) {
				// Nothing changed in the list, so a further pass would repeat the same search on
				// the same vertices; stop here.
				break;
			}

			// Create a triangle
			int index = _earIndex;
			int prev = prevIndex(vertices2, index);
			int p2 = nextIndex(vertices2, index);
			// A zero-area ear is dropped without emitting a triangle, but its vertex is still
			// removed.
			if (isCollinear(vertices2, prev, index, p2) == false) {
				// Copies are emitted so later edits to the input vectors do not alter the output.
				polygons.add(new Vector2(vertices2.get(prev))); // Prev
				polygons.add(new Vector2(vertices2.get(index))); // Cur
				polygons.add(new Vector2(vertices2.get(p2))); // Next
			}
			vertices2.remove(index);

			if (vertices2.size() < 3) {
				break;
			}

			// Remove collinear vertices next to the clipped ear.
			index = _earIndex % vertices2.size();
			n = prevIndex(vertices2, index);

			// Collapses a vertex left straight between its neighbours by the clip, so the next
			// pass does not find a degenerate ear there.
			if (isCollinearAt(vertices2, index) == true) {
				vertices2.remove(index);
				// Make sure there aren't 2 in a row!
				if (vertices2.size() > 3) {
					n = prevIndex(vertices2, index);
					if (isCollinearAt(vertices2, n) == true) {
						vertices2.remove(n);
					}
				}
				// Skips the previous-vertex check, since the neighbourhood has already been
				// reduced.
				continue;
			}
			if (isCollinearAt(vertices2, n) == true) {
				vertices2.remove(n);
			}

		}

		// The final three vertices are added as-is, without copying and without a collinearity
		// check.
		if (vertices2.size() == 3) {
			polygons.addAll(vertices2);
		}
		
		EditorState.toolState.triangulationTime+=DebugTimer.elapsedSince("triangulator_time");
	}

	/**
	 * True when the vertex at index is collinear with its cyclic neighbours.
	 */
	private static boolean isCollinearAt(ArrayList<Vector2> vertices, int index) {
		int n = prevIndex(vertices, index);
		int p2 = nextIndex(vertices, index);
		return isCollinear(vertices, n, index, p2);
	}

	private static boolean isCollinear(ArrayList<Vector2> vertices, int prev, int cur, int next) {
		Vector2 v0 = vertices.get(prev);
		Vector2 v1 = vertices.get(cur);
		Vector2 v2 = vertices.get(next);

		return orientation(v0.x, v0.y, v1.x, v1.y, v2.x, v2.y) == 0;
	}

	// Return true if no tested convex vertex lies inside the triangle at earIndex.
	private boolean isEar(ArrayList<Vector2> vertices, int[] convex, int earIndex) {
		// Vertices of the ear.
		int index = earIndex;
		int prev = prevIndex(vertices, index);
		int p2 = nextIndex(vertices, index);
		Vector2 v0 = vertices.get(prev);
		Vector2 v1 = vertices.get(index);
		Vector2 v2 = vertices.get(p2);
		
		float ax = v0.x, ay = v0.y;
		float bx = v1.x, by = v1.y;
		float cx = v2.x, cy = v2.y;

		// If a tested vertex lies inside the test triangle, then this is not an ear.
		int size = vertices.size();

		// The loop covers every vertex, including the last.
		for (int i = 0; i < size; i++) {
			// Only convex vertices are tested
			if (convex[i] != 1) {
				continue;
			}

			Vector2 vi = vertices.get(i);
			float x = vi.x;
			float y = vi.y;
				
			// Strictly inside for one winding; the second test accepts the other winding and also
			// points on an edge, so a vertex touching the triangle rejects the ear.
			boolean status = Triangulator.orientation(ax, ay, bx, by, x, y) > 0 && Triangulator.orientation(bx, by, cx, cy, x, y) > 0 && Triangulator.orientation(cx, cy, ax, ay, x, y) > 0;
            if(!status)
            	status = Triangulator.orientation(ax, ay, bx, by, x, y) <= 0 && Triangulator.orientation(bx, by, cx, cy, x, y) <= 0 && Triangulator.orientation(cx, cy, ax, ay, x, y) <= 0;
            
            if(status)
				return false;
		}
		return true;
	}

	/**
	 * Cyclic successor: the last index wraps to 0.
	 */
	private static int nextIndex(List<Vector2> vertices, int i) {
		return i == vertices.size() - 1 ? 0 : i + 1;
	}

	/**
	 * Copies the gdx Array into an ArrayList so clipping does not shrink the caller's array; the
	 * Vector2 objects themselves are shared.
	 */
	public final void triangulate(Array<Vector2> vertices, ArrayList<Vector2> polygons) {
        List<Vector2> vv = new ArrayList<Vector2>();
        
        for(Vector2 v : vertices)
                vv.add(v);

        this.triangulateList(vv, polygons);
	}
}
