/*
 * Turns control points, given as a flat x,y float array, into a Catmull-Rom spline sampled at a
 * configurable number of points. drawDebug samples the spline and draws it, plus a short
 * perpendicular tick at each sample. It closes the curve when the root actor's geometry component
 * is a closed path. getSplinedVertices returns the sampled points, and getPathOutlineOffseted uses
 * them to build a polygon that runs along the curve and back along a copy shifted sideways by a
 * height.
 */
package axl.editor.io;

import axl.actors.ComponentActor;
import axl.actors.SceneActor;
import axl.actors.definition.MorphableActor;
import axl.components.ComponentGeometry;
import app.editor.SliderField;
import app.utils.Polygon;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer.ShapeType;
import com.badlogic.gdx.math.CatmullRomSpline;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import toxi.geom.Line2D;
import toxi.geom.Vec2D;

public class DefinitionPath extends _SharedDefinition {

	public int segments = 15;
	private int heightStart = 10;
	private int heightEnd = 10;
	public String name;

	transient float time = 0;


	@Override
	public void createUI(Table target, Skin skin, SceneActor source, MorphableActor morphable) {
		super.createUI(target, skin, source, morphable);

		new SliderField(target, skin, "segments", 5, 100f, 1) {

			@Override
			public final float getValue() {
				return segments;
			}

			@Override
			public final void onSetValue(float value_) {
				super.onSetValue(value_);
				segments = (int) value_;
			}
		};


		target.pack();
	}

	public void drawDebug(SpriteBatch batch, ShapeRenderer shape, float ratio, Object _root, float[] vertices) {

		// vertices holds x,y pairs, so {0,0, 10,0, 10,10} gives three points.
		Vector2[] points = new Vector2[vertices.length / 2];

		int index = 0;
		for (int i = 0; i < vertices.length; i = i + 2) {
			points[index] = new Vector2(vertices[i], vertices[i + 1]);
			index++;
		}

		shape.begin(ShapeType.Line);
		int max_segments = segments;
		Vector2[] v_out = new Vector2[max_segments];
		Vector2[] tangents = new Vector2[max_segments];

		boolean isClosedLoop = false;
		// The loop is closed only for a ComponentActor whose geometry component has type
		// PATH_CLOSED; any other root, or a missing geometry component, gives an open curve.
		if (_root instanceof ComponentActor) {
			ComponentGeometry geometry  = (ComponentGeometry) ((ComponentActor)_root).mExplosionSaveable.findComponent(ComponentGeometry.class);
			if (geometry!=null) {
				if (geometry.mType == VerticeType.PATH_CLOSED)
					isClosedLoop = true;
			}
		}

		CatmullRomSpline<Vector2> spline = new CatmullRomSpline<Vector2>(points, isClosedLoop);
		for (int i = 0; i < max_segments; i++) {

			v_out[i] = new Vector2();
			tangents[i] = new Vector2();

			// t steps by 1/(segments-1) from 0 to 1 inclusive, so with 15 segments the samples
			// fall at 0, 1/14, and so on up to 1.
			float t = i / (float) (max_segments - 1);
			spline.valueAt(v_out[i], t);
			spline.derivativeAt(tangents[i], t);
		}

		// The curve's alpha is twice ratio.
		shape.setColor(1f, 1f, 0f, 2 * ratio);

		for (int i = 0; i < max_segments - 1; i++) {
			shape.line(v_out[i], v_out[i + 1]);
		}


		shape.setColor(1, 1, 1, 1);
		shape.end();

		// marker line at each spline point
		for (int i = 0; i < max_segments - 1; i++) {
			Line2D p1 = new Line2D(v_out[i].x, v_out[i].y, v_out[i + 1].x, v_out[i + 1].y);

			shape.begin(ShapeType.Line);

			// The tick is the segment direction turned perpendicular, normalized to length 50 and
			// negated, so each sample gets a 50-unit line on the same side relative to the
			// segment's direction.
			Vec2D pt = p1.getDirection().getPerpendicular().getNormalizedTo(50).scale(-1);

			float x = v_out[i].x;
			float y = v_out[i].y;
			Vec2D point_out = new Vec2D(pt.x + x, pt.y + y);

			shape.setColor(1f, 0.5f, 1f, 0.2f);

			shape.setColor(1f, 1f, 1f, 0.1f);
			shape.line(point_out.x, point_out.y, x, y);

			shape.end();

		}


	}

	public float[] getPathOutlineOffseted(float[] vertices) {
		// Uses heightStart, 10 by default, as the sideways distance.
		return getPathOutlineOffseted(vertices, heightStart, heightEnd);
	}

	/**
	 * Adds the spline samples in order, then walks the samples from last back to first. Each of
	 * those points is shifted height units perpendicular to the segment toward its previous
	 * sample, so 2 * segments points are added in total, such as 30 for 15 segments.
	 */
	public float[] getPathOutlineOffseted(float[] vertices, int height, float offsetX) {
		Vector2[] vertices_spline = getSplinedVertices(vertices, false, segments);
		int max_segments = segments;

		Polygon p_out = new Polygon(vertices);

		// points along the spline
		for (int i = 0; i < max_segments; i++) {
			p_out.add(vertices_spline[i].x, vertices_spline[i].y);
		}

		// offset points on the way back to the start
		for (int i = max_segments - 1; i > 0; i--) {
			Vec2D pt = new Line2D(vertices_spline[i].x, vertices_spline[i].y, vertices_spline[i - 1].x,
					vertices_spline[i - 1].y).getDirection().getPerpendicular().getNormalizedTo(height);
			Vec2D point_out = new Vec2D(pt.x + vertices_spline[i].x, pt.y + vertices_spline[i].y);
			p_out.add(point_out.x, point_out.y);
		}

		// offset point of the first spline point
		Vec2D pt = new Line2D(vertices_spline[1].x, vertices_spline[1].y, vertices_spline[0].x,
				vertices_spline[0].y).getDirection().getPerpendicular().getNormalizedTo(height);
		// pt is the normal for the first sample. Sample 0 has no previous sample, so pt comes from
		// the first segment taken in reverse (sample 1 to 0), which needs at least two samples.
		Vec2D point_out = new Vec2D(pt.x + vertices_spline[0].x, pt.y + vertices_spline[0].y);
		p_out.add(point_out.x, point_out.y);

		float[] vertices_out = p_out.toArray();
		
		return vertices_out;
	}

	/**
	 * Returns segments points spaced evenly in t from 0 to 1; the spline is always built open
	 * here, whatever loop is.
	 */
	public Vector2[] getSplinedVertices(float[] vertices, boolean loop, int segments) {

		Vector2[] points = new Vector2[vertices.length / 2];

		int index = 0;
		for (int i = 0; i < vertices.length; i = i + 2) {
			points[index] = new Vector2(vertices[i], vertices[i + 1]);

			index++;
		}

		Vector2[] v_out = new Vector2[segments];

		CatmullRomSpline<Vector2> spline = new CatmullRomSpline<Vector2>(points, false);
		for (int i = 0; i < segments; i++) {

			v_out[i] = new Vector2();
			float t = i / (float) (segments - 1);
			spline.valueAt(v_out[i], t);
		}

		return v_out;
	}
}
