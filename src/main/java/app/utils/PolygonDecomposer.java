/*
 * Splits a simple polygon into convex pieces. decompose fixes the winding, finds the first reflex
 * vertex and cuts from it either to the best visible vertex or to a midpoint between the two
 * nearest edge hits, then recurses on both halves. A convex piece with more than splitThreshold
 * vertices is halved. Straight points are then stripped by PolygonUtils.removeStraightPoints, and
 * empty pieces are dropped. The orientation helpers and wrapped indexing share one sign convention
 * throughout.
 */
package app.utils;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

public final class PolygonDecomposer {
	/**
	 * A convex piece with more vertices than this is cut in two. Being a public static, a change
	 * affects every later call.
	 */
	public static int splitThreshold = 8;

	/**
	 * Omits the square root because the result is only compared.
	 */
	private static float squaredDistance(Vector2 v1, Vector2 v2) {
		float dx = v2.x - v1.x;
		float dy = v2.y - v1.y;
		return dx * dx + dy * dy;
	}

	/**
	 * Twice the signed area of triangle p,q,r. For p=(0,0), q=(1,0), r=(0,1) it gives 1, and the
	 * order-based helpers below all test this sign.
	 */
	public static float orientation(Vector2 p, Vector2 q, Vector2 r) {
		return p.x * (q.y - r.y) + q.x * (r.y - p.y) + r.x * (p.y - q.y);
	}

	/**
	 * Maps any index onto the ring, so size must be above zero. With 5 vertices, -1 maps to 4 and
	 * 7 maps to 2.
	 */
	private static Vector2 getWrapped(int i, Array<Vector2> vertices) {
		if (i < 0)
			i += vertices.size;
		int count = vertices.size;
		return vertices.get(i < 0 ? count - ((-i) % count) : i % count);
	}

	/**
	 * Intersects the two infinite lines with Cramer's rule.
	 */
	private static Vector2 lineIntersection(Vector2 p1, Vector2 p2, Vector2 p3, Vector2 p4) {
		Vector2 pt = new Vector2();

		float a1, b1, c1, a2, b2, c2, det;

		a1 = p2.y - p1.y;
		b1 = p1.x - p2.x;
		c1 = a1 * (p1.x) + b1 * (p1.y);

		a2 = p4.y - p3.y;
		b2 = p3.x - p4.x;
		c2 = a2 * (p3.x) + b2 * (p3.y);

		det = a1 * b2 - a2 * b1;
		// A determinant within 1.1920929e-07 of zero counts as parallel, and pt is then returned
		// as (0,0).
		boolean nearZero = Math.abs(det - 0) <= 1.1920929e-07f;
		if (!nearZero) // lines are not parallel
		{
			pt.x = (b2 * c1 - b1 * c2) / det;
			pt.y = (a1 * c2 - a2 * c1) / det;
		}

		return pt;
	}

	// Intersection of the lines p1-p2 and p3-p4, optionally limited to the segments;
	// a hit exactly at both start points does not count
	private static boolean segmentsIntersect(Vector2 p1, Vector2 p2, Vector2 p3, Vector2 p4,
			boolean firstIsSegment, boolean secondIsSegment, Vector2 point) {
		float dy2 = p4.y - p3.y;
		float dx1 = p2.x - p1.x;
		float dx2 = p4.x - p3.x;
		float dy1 = p2.y - p1.y;
		// denom is the cross product of the two directions. Near zero means the lines are parallel
		// or overlapping, which counts as no hit.
		float denom = dy2 * dx1 - dx2 * dy1;
		if (denom >= -1.1920929e-07f && denom <= 1.1920929e-07f) {
			return false;
		}
		float startDy = p1.y - p3.y;
		float startDx = p1.x - p3.x;
		float inverseDenom = 1.0f / denom;
		// ua is the hit's position along p1-p2, where 0 is p1 and 1 is p2. ub is the same along
		// p3-p4.
		float ua = (dx2 * startDy - dy2 * startDx) * inverseDenom;
		if (firstIsSegment && !(ua >= 0.0f && ua <= 1.0f)) {
			return false;
		}
		float ub = (dx1 * startDy - startDx * dy1) * inverseDenom;
		if (secondIsSegment && !(ub >= 0.0f && ub <= 1.0f)) {
			return false;
		}
		// Both parameters zero means the hit is the shared start point, which is excluded.
		if (ua == 0.0f && ub == 0.0f) {
			return false;
		}
		// point is written only when true is returned.
		point.x = p1.x + ua * dx1;
		point.y = p1.y + dy1 * ua;
		return true;
	}

	// gets every i-th vertex inside a Vertices,
	// where i=start, start+1, start+2,... up to and including until
	private static Array<Vector2> subPolygon(int start, int until, Array<Vector2> vertices) {
		Array<Vector2> result = new Array<Vector2>();
		// Moves until forward by whole laps so the walk wraps. With 6 vertices, start 4 and until
		// 1, until becomes 7 and the result holds 4,5,0,1. The result holds the same Vector2
		// objects as the input, not copies.
		while (until < start) {
			until += vertices.size;
		}
		for (int i = start; i <= until; i++) {
			result.add(getWrapped(i, vertices));
		}
		return result;
	}

	public static Array<Array<Vector2>> decompose(Array<Vector2> vertices) {

		boolean isClockWise;
		// Below 3 vertices, the shoelace sum is skipped and the order is kept.
		if (vertices.size < 3) {
			isClockWise = true;
		}
		else {
			float area = 0;
			for (int i = 0; i < vertices.size; ++i) {
				final int ii = (i + 1) % vertices.size;
				area += vertices.get(i).x * vertices.get(ii).y;
				area -= vertices.get(ii).x * vertices.get(i).y;
			}
			// A positive shoelace sum is the winding the reflex tests expect. Otherwise the array
			// is reversed in place, so the caller's array changes order.
			isClockWise = (area / 2) > 0;
		}
		if (!isClockWise) {
			vertices.reverse();
		}
		Array<Array<Vector2>> results = new Array<Array<Vector2>>();

		// we have to find the best opposing points
		int upper = 0;
		int lower = 0;
		int i = 0;
		// Stops at the first reflex vertex, splits there and returns, so each call handles one cut
		// and recursion finds the rest. If no vertex is reflex, the piece is convex and falls
		// through to the size split.
		while (i < vertices.size) {
			if (!isReflex(i, vertices)) {
				i++;
				continue;
			}
			float lowerDist = Float.MAX_VALUE;
			float upperDist = lowerDist;
			Vector2 tempPoint1 = new Vector2();
			Vector2 tempPoint2 = new Vector2();

			// Find the two closest points from vertex i
			for (int j = 0; j < vertices.size; j++) {
				// Lower side: finds an edge (j-1, j) crossed by edge (i-1, i) extended past i. The
				// nearest hit beyond i, seen from i+1, wins.
				if (isCounterClockwise(getWrapped(i - 1, vertices), getWrapped(i, vertices),
						getWrapped(j, vertices))
						&& isClockwiseOrCollinear(getWrapped(i - 1, vertices), getWrapped(i, vertices),
								getWrapped(j - 1, vertices))) {
					Vector2 intersection = lineIntersection(getWrapped(i - 1, vertices), getWrapped(i, vertices),
							getWrapped(j, vertices), getWrapped(j - 1, vertices));
					if (isClockwise(getWrapped(i + 1, vertices), getWrapped(i, vertices), intersection)) {
						float distance = squaredDistance(getWrapped(i, vertices), intersection);
						if (distance < lowerDist) {
							lowerDist = distance;
							tempPoint1 = intersection;
							lower = j;
						}
					}
				}
				// Upper side mirrors this with edge (j, j+1) and edge (i+1, i) extended past i.
				if (isCounterClockwise(getWrapped(i + 1, vertices), getWrapped(i, vertices),
						getWrapped(j + 1, vertices))
						&& isClockwiseOrCollinear(getWrapped(i + 1, vertices), getWrapped(i, vertices),
								getWrapped(j, vertices))) {
					Vector2 intersection = lineIntersection(getWrapped(i + 1, vertices), getWrapped(i, vertices),
							getWrapped(j, vertices), getWrapped(j + 1, vertices));
					if (isCounterClockwise(getWrapped(i - 1, vertices), getWrapped(i, vertices), intersection)) {
						float distance = squaredDistance(getWrapped(i, vertices), intersection);
						if (distance < upperDist) {
							upperDist = distance;
							upper = j;
							tempPoint2 = intersection;
						}
					}
				}
			}

			Array<Vector2> lowerPoly;
			Array<Vector2> upperPoly;

			// if there are no vertices to connect to, choose a point
			// in the middle
			if (lower == (upper + 1) % vertices.size) {

				// When lower directly follows upper, no vertex lies between the two hit edges. The
				// cut then goes to the midpoint of the two hits, and that point is added to both
				// halves.
				float x = (tempPoint1.x + tempPoint2.x) / 2.0f;
				float y = (tempPoint1.y + tempPoint2.y) / 2.0f;

				Vector2 p1 = new Vector2(x, y);

				lowerPoly = subPolygon(i, upper, vertices);
				lowerPoly.add(p1);
				upperPoly = subPolygon(lower, i, vertices);
				upperPoly.add(p1);
			}
			else {
				// connect vertex i to the best visible vertex between lower and upper
				int bavail = lower;
				// The candidate range runs from lower to upper, unwrapped by one lap. With 8
				// vertices, lower 6 and upper 2, m runs 6..10 and getWrapped maps it back.
				int bunavail = upper;
				if (bunavail < bavail)
					bunavail += vertices.size;
				double bestDist = 0;
				// If no candidate passes the tests, the cut falls back to lower.
				int best = lower;
				for (int m = bavail; m <= bunavail; m++) {
					boolean canSee = true;
					// Each candidate m must lie inside the angle at i, the same must hold for i at
					// m, and no other edge may cross segment i-m.
					if (isReflex(i, vertices)) {
						if (isCounterClockwiseOrCollinear(getWrapped(i, vertices), getWrapped(i - 1, vertices),
								getWrapped(m, vertices))
								&& isClockwiseOrCollinear(getWrapped(i, vertices), getWrapped(i + 1, vertices),
										getWrapped(m, vertices)))
							canSee = false;
					}
					else {
						if (isClockwiseOrCollinear(getWrapped(i, vertices), getWrapped(i + 1, vertices),
								getWrapped(m, vertices))
								|| isCounterClockwiseOrCollinear(getWrapped(i, vertices), getWrapped(i - 1, vertices),
										getWrapped(m, vertices)))
							canSee = false;
					}

					if (isReflex(m, vertices)) {
						if (isCounterClockwiseOrCollinear(getWrapped(m, vertices), getWrapped(m - 1, vertices),
								getWrapped(i, vertices))
								&& isClockwiseOrCollinear(getWrapped(m, vertices), getWrapped(m + 1, vertices),
										getWrapped(i, vertices)))
							canSee = false;
					}
					else {
						if (isClockwiseOrCollinear(getWrapped(m, vertices), getWrapped(m + 1, vertices),
								getWrapped(i, vertices))
								|| isCounterClockwiseOrCollinear(getWrapped(m, vertices), getWrapped(m - 1, vertices),
										getWrapped(i, vertices)))
							canSee = false;
					}

					for (int j = 0; j < vertices.size; j++) {
						// Edges that touch i or m meet the segment at its ends, so they are
						// skipped.
						if ((j + 1) % vertices.size == i || j == i || (j + 1) % vertices.size == m || j == m) {
							continue; // ignore incident edges
						}

						Vector2 intersection = new Vector2();
						if (segmentsIntersect(getWrapped(i, vertices), getWrapped(m, vertices),
								getWrapped(j, vertices), getWrapped(j + 1, vertices), true, true, intersection)) {
							canSee = false;
							break;
						}
					}

					if (canSee) {
						// 1/(d²+1) lies in (0,1], so nearer is better but only breaks ties. The
						// bonus of 1 to 3 dominates, so a reflex target beats a convex one. For
						// example, d²=3 with an inner reflex m scores 3.25.
						double dist = (1.0f / (squaredDistance(getWrapped(i, vertices), getWrapped(m, vertices)) + 1.0f));

						if (isReflex(m, vertices)) {
							if (isClockwiseOrCollinear(getWrapped(m - 1, vertices), getWrapped(m, vertices),
									getWrapped(i, vertices))
									&& isCounterClockwiseOrCollinear(getWrapped(m + 1, vertices), getWrapped(m, vertices),
											getWrapped(i, vertices))) {
								dist += 3; // large bonus, inner
							}
							else {
								dist += 2; // medium bonus, outer
							}
						}
						else {
							dist += 1; // small bonus, on line
						}

						if (dist > bestDist) {
							best = m;
							bestDist = dist;
						}
					}
				}

				// Both halves keep i and best, so the cut edge belongs to each.
				lowerPoly = subPolygon(i, best, vertices);
				upperPoly = subPolygon(best, i, vertices);
			}

			results.addAll(decompose(lowerPoly));
			results.addAll(decompose(upperPoly));

			return results;
		}
        // A convex piece over the threshold is halved. With 10 vertices, mid is 5, giving 0..5 and
        // 5,6,7,8,9,0, which share vertices 0 and 5.
        if (vertices.size > splitThreshold) {
            int midPoint = vertices.size / 2;
            Array<Vector2> lowerPoly = subPolygon(0, midPoint, vertices);
            Array<Vector2> upperPoly = subPolygon(midPoint, 0, vertices);
            results.addAll(decompose(lowerPoly));
            results.addAll(decompose(upperPoly));
        }
        else {
            results.add(vertices);
        }
        for (int j = 0; j < results.size; j++) {
            // Tolerance 0 removes only points whose turn angle is exactly 0. Pieces under 3
            // vertices pass through unchanged.
            results.set(j, PolygonUtils.removeStraightPoints(results.get(j), 0.0f));
        }
        // Walks backwards so removeIndex does not shift entries still to be checked.
        for (int j = results.size - 1; j >= 0; j--) {
            if (results.get(j).size == 0) {
                results.removeIndex(j);
            }
        }
        // Trims the result's backing storage to its size.
        results.shrink();
        return results;
    }

	/**
	 * A vertex is reflex when prev, i, next has negative orientation, the turn opposite the
	 * winding kept above.
	 */
	private static Boolean isReflex(int i, Array<Vector2> vertices) {
		return isClockwise(getWrapped(i - 1, vertices), getWrapped(i, vertices), getWrapped(i + 1, vertices));
	}

	private static Boolean isCounterClockwise(Vector2 a, Vector2 b, Vector2 c) {
		return orientation(a, b, c) > 0;
	}

	private static Boolean isCounterClockwiseOrCollinear(Vector2 a, Vector2 b, Vector2 c) {
		return orientation(a, b, c) >= 0;
	}

	private static Boolean isClockwise(Vector2 a, Vector2 b, Vector2 c) {
		return orientation(a, b, c) < 0;
	}

	private static Boolean isClockwiseOrCollinear(Vector2 a, Vector2 b, Vector2 c) {
		return orientation(a, b, c) <= 0;
	}

}
