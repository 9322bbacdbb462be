package morphism.endomorphism;

import java.util.List;

import morphism.geometry.PointList;
import morphism.geometry.Vector2Point;

/**
 * Replaces the polygon-morphing library's polygon-to-polygon map (morphism.endomorphism, not served
 * by any registry). A point is written in mean value coordinates of the source outline (one weight
 * per vertex, exact on vertices and edges) and rebuilt from the same weights on the target outline.
 * Both outlines must have the same number of vertices.
 */
public class PolygonMorphism implements Endomorphism {

    private final PointList source;
    private final PointList target;

    PolygonMorphism(PointList source, PointList target) {
        this.source = source;
        this.target = target;
    }

    public Vector2Point apply(Vector2Point point) {
        List<Vector2Point> src = source.points;
        List<Vector2Point> tar = target.points;
        int n = src.size();
        double[] sx = new double[n], sy = new double[n], r = new double[n];
        for (int i = 0; i < n; i++) {
            sx[i] = src.get(i).getX() - point.getX();
            sy[i] = src.get(i).getY() - point.getY();
            r[i] = Math.sqrt(sx[i] * sx[i] + sy[i] * sy[i]);
            if (r[i] == 0) {
                return tar.get(i);
            }
        }
        double[] area = new double[n], dot = new double[n];
        for (int i = 0; i < n; i++) {
            int j = (i + 1) % n;
            area[i] = (sx[i] * sy[j] - sx[j] * sy[i]) / 2;
            dot[i] = sx[i] * sx[j] + sy[i] * sy[j];
            if (area[i] == 0 && dot[i] < 0) {
                // on the edge from vertex i to vertex j
                double t = r[i] / (r[i] + r[j]);
                return new Vector2Point(tar.get(i).getX() + t * (tar.get(j).getX() - tar.get(i).getX()),
                        tar.get(i).getY() + t * (tar.get(j).getY() - tar.get(i).getY()));
            }
        }
        double x = 0, y = 0, sum = 0;
        for (int i = 0; i < n; i++) {
            int prev = (i + n - 1) % n;
            int next = (i + 1) % n;
            double w = 0;
            if (area[prev] != 0) {
                w += (r[prev] - dot[prev] / r[i]) / area[prev];
            }
            if (area[i] != 0) {
                w += (r[next] - dot[i] / r[i]) / area[i];
            }
            x += w * tar.get(i).getX();
            y += w * tar.get(i).getY();
            sum += w;
        }
        return new Vector2Point(x / sum, y / sum);
    }
}
