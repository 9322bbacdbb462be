/*
 * Builds and draws a textured band that follows a Catmull-Rom spline through the path of the
 * owner's ComponentGeometry. calculateSplinePoints samples the spline and the unit normal of each
 * segment, calculateOffsetFromPath pushes each sample along its normal to make a bottom and a top
 * edge, and generateMesh interleaves those edges into a triangle strip of five floats per vertex
 * (x, y, packed color, u, v). act rebuilds that data and uploads it to the Mesh whenever meshDirty
 * is set or no vertices are loaded yet, and draw renders the Mesh in the owner's stage position.
 * When morph settings are present, act also adds per-vertex position and texture offsets on every
 * frame. onCollectCache stores the generated floats under the component UUID, and onLoadComponent
 * reads them back before its first act call.
 */
package axl.components;

import axl.actors.SceneActor;
import axl.actors.ComponentActor;
import app.editor.DividerRow;
import app.editor.SliderField;
import axl.actors.definition.DefinitionAttachmentHolder;
import axl.editor.terrain.TerrainCell;
import app.editor.FormTable;
import axl.editor.brushes._BrushItem;
import axl.editor.io.DefinitionComponent;
import axl.editor.io.DefinitionLayeredPath;
import axl.editor.io.DefinitionMorphSettings;
import axl.editor.io.DefinitionRender;
import axl.editor.io.ExplosionSaveable;
import axl.editor.io.Savefile;
import axl.editor.io.SavefileCacheData;
import axl.editor.io.VerticeType;
import app.editor.CheckBoxRow;
import app.render.ClippedBatchStatus;
import game.stages.BrushStage;
import app.utils.Polygon;
import app.core.ClippedApplication;
import app.render.Morphable;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.VertexAttributes;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.CatmullRomSpline;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.NumberUtils;
import com.badlogic.gdx.utils.Pools;

import java.util.List;

import toxi.geom.Line2D;
import toxi.geom.Vec2D;

public class ComponentRenderableMeshPath extends RenderableDefinitionComponent implements Morphable {


	/**
	 * The geometry this band is built from may have changed, so the mesh is flagged for a rebuild
	 * on the next act.
	 */
	@Override
	public void onDependencyChanged() {
		super.onDependencyChanged();
		meshDirty = true;
	}

	/**
	 * Morph scale factors for the Morphable interface; in this class they are only stored and
	 * returned, and they default to 1.
	 */
	private transient float mScaleMorphX = 1.0f;
	private transient float mScaleMorphY = 1.0f;


	/**
	 * Holds layer height, layer offset and the two transparency flags that shape and fade the
	 * band.
	 */
	DefinitionLayeredPath mDefinitionLayeredPath = new DefinitionLayeredPath();
	@Deprecated
	DefinitionRender leftAttachment = new DefinitionRender();
	@Deprecated
	DefinitionRender rightAttachment = new DefinitionRender();
	@Deprecated
	private Vector2 leftAttachmentPosition = new Vector2();


	/**
	 * act and onCollectCache look up ComponentGeometry, cast it and dereference it without a null
	 * check, so this requirement must hold before either one runs.
	 */
	@Override
	public Array<Class<? extends DefinitionComponent>> checkRequirements() {
		Array<Class<? extends DefinitionComponent>> requires = new  Array<Class<? extends DefinitionComponent>>();
		requires.add(ComponentGeometry.class); //this component needs geometry to work
		return requires;

	}

	/**
	 * Packed float color; it is written as-is into the color slot of every vertex in generateMesh.
	 */
	private transient float color = Color.WHITE.toFloatBits();
	protected DefinitionMorphSettings mS;
	private transient Color tempColor = new Color(1, 1, 1, 1);

	@Override
	public void setColor(float r, float g, float b, float a) {
		// Red goes in the low byte, then green, blue, and alpha in the top byte: (1, 0, 0, 1)
		// gives 0xFF0000FF. Channels are expected in 0..1, and each one is truncated after scaling
		// by 255.
		int intBits = (int)(255 * a) << 24 | (int)(255 * b) << 16 | (int)(255 * g) << 8 | (int)(255 * r);
		color = NumberUtils.intToFloatColor(intBits);
	}

	public void setColor(Color tint) {
		color = tint.toFloatBits();
	}

	public void setColor(float colorPacked) {
		color = colorPacked;
	}

	/**
	 * Get color along with alpha
	 */
	@Override
	public Color getColor(){
		// Unpacks the same byte layout used by setColor. The shared tempColor is returned, so a
		// later call overwrites what an earlier caller holds.
		int intBits = NumberUtils.floatToIntColor(color);
		tempColor.r = ((intBits) & 0xff) / 255f;
		tempColor.g = ((intBits>>>8) & 0xff) / 255f;
		tempColor.b = ((intBits>>>16) & 0xff) / 255f;
		tempColor.a = ((intBits>>>24) & 0xff) / 255f;
		return tempColor;
	}

	public void reset(ComponentActor ownerActor, DefinitionAttachmentHolder parentDefinitionAttachmentHolder) {

	}





	/**
	 * Draws only when rendering is enabled. The mesh is drawn only after act has built it and the
	 * material texture is loaded.
	 */
	@Override
	public void draw(float parentAlpha, ShapeRenderer shapeRenderer, Camera camera) {
		super.draw(parentAlpha, shapeRenderer, camera);
		if (mDefinitionRenderOptionsAttachment.mRenderEnabled) {

			if (mesh != null && mDefinitionRenderOptionsAttachment.getMaterial().getTexture().getTextureInstance() != null) {

				// The current batch is ended before the raw GL calls so its pending sprites are
				// flushed first. Blending is turned on only when the option asks for it, but it is
				// always disabled afterwards.
				ClippedBatchStatus.endBatch();

				if (mDefinitionRenderOptionsAttachment.blendingEnabled) {
					Gdx.gl.glEnable(GL20.GL_BLEND);
					Gdx.gl.glBlendFunc(mDefinitionRenderOptionsAttachment.mBlendSrcFunc,mDefinitionRenderOptionsAttachment.mBlendDstFunc);
				}

				// The owner's local origin is turned into stage coordinates, and the shared
				// projection matrix is moved by that amount. This lets the vertices stay in
				// owner-local space. The matching negative translate below has to run, or every
				// later draw that uses quadRenderer will be shifted.
				Vector2 pos = Pools.obtain(Vector2.class);
				pos.set(0,0);
				pos = getOwner().localToStageCoordinates(pos);

				ClippedApplication.instance.quadRenderer.getProjectionViewMatrix().translate(pos.x,pos.y,0);

				mDefinitionRenderOptionsAttachment.getMaterial().getTexture().getTextureInstance().bind();
				ShaderProgram shader2 = ClippedApplication.instance.quadRenderer.getShader();
				// Renders with the component's own shader, which act creates lazily, using texture
				// unit 0 where the material texture was just bound.
				shader.begin();
				shader.setUniformMatrix("u_projTrans", ClippedApplication.instance.quadRenderer.getProjectionViewMatrix());
				shader.setUniformi("u_texture", 0);
				// Skips indent vertices at each end of the strip. For example, with 40 vertices
				// and indent 2, vertices 2 to 37 are drawn, which is 36 vertices.
				mesh.render(shader,GL20.GL_TRIANGLE_STRIP,ComponentRenderableMeshPath.this.indent,ComponentRenderableMeshPath.this.mesh.getNumVertices()-ComponentRenderableMeshPath.this.indent-ComponentRenderableMeshPath.this.indent);

				shader.end();
				Gdx.gl.glDisable(GL20.GL_BLEND);

				ClippedApplication.instance.quadRenderer.getProjectionViewMatrix().translate(-pos.x,-pos.y,0);

				Pools.free(pos);

			}

			// Debug dots: the loop steps five floats at a time and plots each vertex's x and y
			// plus the owner position. The length-4 bound keeps i+1 inside the array.
			if (ClippedApplication.editorLogEnabled) {
				shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
				shapeRenderer.setColor(1,0,0,1);
				for (int i = 0; i < loadedLocalVertices.length-4; i += 5) {
					shapeRenderer.circle(loadedLocalVertices[i] + getOwner().getX(),
							loadedLocalVertices[i + 1] + getOwner().getY(),
							2);
				}
				shapeRenderer.end();

			}
		}
	}






	/**
	 * GPU mesh; it is sized in vertices and recreated in act only when a rebuild needs more
	 * vertices than it holds.
	 */
	private transient Mesh mesh;
	/**
	 * Base interleaved vertex data, five floats per vertex. It comes from generateMesh or from the
	 * UUID cache.
	 */
	private transient float[] loadedLocalVertices;
	/**
	 * Per-frame copy of the base data with morph offsets added; act fills it only while mS is set.
	 */
	private transient float[] loadedLocalVerticesMoprphable;
	/**
	 * Two floats per vertex (x, y) added to the position in morph mode; they are zero when freshly
	 * allocated.
	 */
	private transient float[] vertsOffsets;
	/**
	 * Two floats per vertex (u, v) added to the texture coordinates in morph mode.
	 */
	private transient float[] uvOffsets;
	private transient float[] uv;







	public DefinitionMorphSettings getMorphableSettings() {
		return mS;
	}





	@Override
	public Morphable getMorhableElement() {
		return this;
	}

	@Override
	public void setScaleMorphX(float morphScale) {
		mScaleMorphX = morphScale;
	}

	@Override
	public void setScaleMorphY(float morphScale) {
		mScaleMorphY = morphScale;
	}

	@Override
	public float getScaleMorphX() {
		return mScaleMorphX;
	}

	@Override
	public float getScaleMorphY() {
		return mScaleMorphY;
	}


	public float[] getTextureCoords() {
		return uv;
	}



	@Override
	public float[] getLocalVertices() {
		return loadedLocalVertices;
	}

	@Override
	public float[] getLocalVerticesOffsets() {
		return vertsOffsets;
	}

	@Override
	public float[] getTextureCoordsOffsets() {
		return uvOffsets;
	}


	private transient float dumbMorphable = 0.0f;

	@Override
	public float getDumb() {
		return dumbMorphable;
	}

	@Override
	public void setDumb(float value) {
		dumbMorphable = value;
	}


	/**
	 * The vertex stage applies u_projTrans to the position. The fragment color is the vertex color
	 * times the texture sample, so the per-vertex alpha from generateMesh fades the texture. If
	 * compilation fails, an IllegalArgumentException carrying the shader log is thrown.
	 */
	public static ShaderProgram createDefaultShader() {
		String vertexShader = "attribute vec4 a_position;\n"
				+ "attribute vec4 a_color;\n"
				+ "attribute vec2 a_texCoord0;\n"
				+ "uniform mat4 u_projTrans;\n"
				+ "varying vec4 v_color;\n"
				+ "varying vec2 v_texCoords;\n"
				+ "\n"
				+ "void main()\n"
				+ "{\n"
				+ "   v_color = a_color;\n"
				+ "   v_texCoords = a_texCoord0;\n"
				+ "   gl_Position =  u_projTrans * a_position;\n"
				+ "}\n";
		String fragmentShader = "#ifdef GL_ES\n"
				+ "#define LOWP lowp\n"
				+ "precision mediump float;\n"
				+ "#else\n"
				+ "#define LOWP \n"
				+ "#endif\n"
				+ "varying LOWP vec4 v_color;\n"
				+ "varying vec2 v_texCoords;\n"
				+ "uniform sampler2D u_texture;\n"
				+ "void main()\n"
				+ "{\n"
				+ "  gl_FragColor = v_color * texture2D(u_texture, v_texCoords);\n"
				+ "}";

		ShaderProgram shader = new ShaderProgram(vertexShader, fragmentShader);
		if (!shader.isCompiled()) throw new IllegalArgumentException("couldn't compile shader: " + shader.getLog());
		return shader;
	}




	private transient ShaderProgram shader;
	/**
	 * Number of vertices left out at each end of the strip in draw. The editor slider sets it from
	 * 0 to 10 in whole steps.
	 */
	public int indent = 0;
	/**
	 * generates normalized vectors for vertex offsets
	 */
	public Vec2D getNormalNormalized(final Vector2 start, final Vector2 end) {
		// poor man's implementation
		final Vec2D strip = new Line2D(start.x, start.y, end.x, end.y).getNormal();

		// Scales the normal by the inverse of its length, so (3, 4) becomes (0.6, 0.8). A
		// zero-length normal, which happens when start equals end, is returned unchanged, with no
		// division by zero.
		float lengthSq = (strip.x * strip.x + strip.y * strip.y);
		if (lengthSq > 0) {
			lengthSq = 1.0f / (float) Math.sqrt(lengthSq);
			strip.x *= lengthSq;
			strip.y *= lengthSq;
		}
		return strip;
	}


	/**
	 * generates the interleaved vertex data (x, y, color, u, v) of the strip
	 *
	 * @param segments number of spline points
	 * @param vertices control points of the path
	 * @param isClosed whether the path is closed
	 * @return vertex data for the mesh
	 */
	private float[] generateMesh(int segments, float[] vertices, boolean isClosed) {
		// Fills splinePointsBottom and splinePointsTop. The returned array is not used here; the
		// fields are read directly.
		this.calculateOffsetFromPath(
				mDefinitionLayeredPath.mLayerHeight,
				mDefinitionLayeredPath.mLayerOffset,
				segments,
				vertices, isClosed);
		// Generate a triangle strip based on the spline outline
		if (strip != null) {
			// strip and the two length lists are fields reused across rebuilds, so they are
			// emptied first.
			strip.clear();
			lengthTop.clear();
			lengthBottom.clear();
			final Polygon bottomPolygon = new Polygon(TerrainCell.verticesToFloats(this.splinePointsBottom));
			final Polygon topPolygon = new Polygon(TerrainCell.verticesToFloats(this.splinePointsTop));
			// Each list starts with 0, so entry k+1 holds the length of edge k. lengthTop takes
			// the bottom polygon's edge lengths and lengthBottom the top polygon's. The index
			// check leaves out the last edge returned, so each list ends up with one entry per
			// vertex.
			lengthTop.add(0f);
			lengthBottom.add(0f);
			final List<Line2D> lines = topPolygon.getEdges();
			final List<Line2D> bottomLines = bottomPolygon.getEdges();
			// The strip alternates bottom and top points, one pair per spline point. Even indices
			// are bottom vertices and odd indices are top vertices. Both polygons must have the
			// same vertex count.
			for (int index = 0; index < bottomPolygon.getNumVertices(); ++index) {
				strip.add(bottomPolygon.get(index));
				if (index + 1 != bottomPolygon.getNumVertices()) {
					lengthTop.add(bottomLines.get(index).getLength());
				}
				strip.add(topPolygon.get(index));
				if (index + 1 != bottomPolygon.getNumVertices()) lengthBottom.add(lines.get(index).getLength());
			}
		}
		// Create the vertex array
		if (this.vertsOffsets == null || this.vertsOffsets.length != strip.size) {
			this.vertsOffsets = new float[strip.size * 2];
		}
		if (this.uvOffsets == null || this.uvOffsets.length != strip.size) {
			this.uvOffsets = new float[strip.size * 2];
		}
		// tvx builds up u along the bottom edge and tvy along the top edge. Each step is the edge
		// length divided by the texture width, times the region X scale. For example, a 64-unit
		// edge on a 128-wide texture at scale 1 moves u by 0.5.
		float tvx = 0;
		float tvy = 0;
		float[] fVertices = new float[strip.size * 5];
		int index5 = 0;
		int idxTop = 0;
		int idxBottom = 0;
		int index = 0;
		for (final Vec2D p : strip) {
			float uv5 = 0.0f;
			// Bottom (even) vertices get v = mTextureRegionScaleY and top (odd) vertices get v =
			// 0, so the texture spans the band's height once.
			uv5 = (index % 2 != 0) ? 0 : mDefinitionRenderOptionsAttachment.mTextureRegionScaleY;

			// The color is reset to the material color for each vertex before any alpha is
			// cleared. transparent_inner fades the bottom vertices and transparent_outer fades the
			// top ones. If both are set, only the inner one takes effect because of the else-if.
			setColor(this.mDefinitionRenderOptionsAttachment.getMaterialColor());
			if (mDefinitionLayeredPath.transparent_inner) {
				if (index % 2 == 0) {
					setColor(this.getColor().r, this.getColor().g, this.getColor().b, 0.0f);
				}
			} else if (mDefinitionLayeredPath.transparent_outer) {
				if (index % 2 != 0) {
					setColor(this.getColor().r, this.getColor().g, this.getColor().b, 0.0f);
				}
			}
			float breakValue = 0;
			// x is scaled by mScaleX and then shifted; y is only shifted.
			fVertices[index5++] = ((p.x * mDefinitionRenderOptionsAttachment.mScaleX) + mDefinitionRenderOptionsAttachment.offsetX);
			fVertices[index5++] = p.y + mDefinitionRenderOptionsAttachment.offsetY;
			fVertices[index5++] = this.color;
			fVertices[index5++] = (index % 2 == 0) ? tvx : tvy;
			fVertices[index5++] = uv5;

			if (index % 2 == 0) {
				// idxTop and idxBottom each count vertices of their own parity, so both equal the
				// current spline index k. Top and bottom u therefore grow by the same
				// max(lengthTop[k+1], lengthBottom[k+1]) and stay equal at every spline point,
				// which keeps the texture from shearing. The final pair adds 0 because no edge
				// follows it.
				breakValue = ((index + 1) != strip.size - 1) ? Math.max(lengthTop.get(idxTop + 1), lengthBottom.get(idxTop + 1)) : 0;
				idxTop++;
				tvx += (breakValue / mDefinitionRenderOptionsAttachment.getMaterial().getTexture().getPlatformTextureWidth()) * mDefinitionRenderOptionsAttachment.mTextureRegionScaleX;
			} else {
				breakValue = (index != strip.size - 1) ? Math.max(lengthTop.get(idxBottom + 1), lengthBottom.get(idxBottom + 1)) : 0;
				idxBottom++;
				tvy += (breakValue / mDefinitionRenderOptionsAttachment.getMaterial().getTexture().getPlatformTextureWidth()) * mDefinitionRenderOptionsAttachment.mTextureRegionScaleX;
			}
			index++; //even and odd
		}
		return fVertices;
	}

	private transient Array<Vector2> splinePointsBottom;
	private transient Array<Vector2> splinePointsTop;
	/**
	 * amount points sampled along the spline; calculateOffsetFromPath offsets each one to get its
	 * bottom and top point.
	 */
	private transient Vector2[] splineMain;

	/**
	 * Calculate offset points
	 *
	 * @param depth height of the layer
	 * @param offset offset of the layer from the path
	 * @param amount number of spline points
	 * @param boxLine2D control points of the path
	 * @param isClosed whether the path is closed
	 * @return bottom points, top points and segment normals
	 */
	private Array<Object> calculateOffsetFromPath(float depth, float offset, int amount, float[] boxLine2D, boolean isClosed) {

		// Fills splineMain, NORMALS_ARRAY_SEGMENTS, prefixNormal and sufixNormal, and allocates
		// the two edge arrays used below.
		this.calculateSplinePoints(depth, offset, amount, boxLine2D, isClosed);

		int index = 0;
		while (index < amount) {
			try {
				Vector2 normal2 = null;
				// At index 0, normal aliases prefixNormal and copies segment normal 0 into it.
				// From then on, prefixNormal holds that segment normal, which the fallback branch
				// below reuses.
				if (index == 0) {
					normal = this.prefixNormal;
					normal.set(this.NORMALS_ARRAY_SEGMENTS.get(0));
				} else if (index + 1 == amount) {
					// With amount below 3 the index is clamped to the first segment normal, so
					// the top array keeps one entry per spline point.
					normal2 = this.sufixNormal.cpy().add(this.NORMALS_ARRAY_SEGMENTS.get(Math.max(amount - 3, 0))).scl(0.5f);
					// The end normal is the sum of sufixNormal and one segment normal, halved. It
					// is not renormalized, so it can be shorter than 1 and narrow the band at the
					// last point.
					normal = normal2;
				} else {
					// A middle point uses the normal of the segment that starts at it. An index
					// past the array falls back to prefixNormal.
					if (index < this.NORMALS_ARRAY_SEGMENTS.size) {
						normal = this.NORMALS_ARRAY_SEGMENTS.get(index).cpy();
					} else {
						normal = this.prefixNormal;
					}
				}
				// The band has width depth and its centre sits offset along the normal. Top =
				// point + normal·(offset − depth/2) and bottom = point + normal·(offset +
				// depth/2). With offset 0 and depth 16, top lies 8 units against the normal and
				// bottom 8 units along it. A negative depth swaps the two sides.
				float vxt = this.splineMain[index].x + this.normal.x * (offset - depth / 2.0f);
				float vyt = this.splineMain[index].y + this.normal.y * (offset - depth / 2.0f);

				float vxb = this.splineMain[index].x + this.normal.x * (depth / 2.0f + offset);
				float vyb = this.splineMain[index].y + this.normal.y * (depth / 2.0f + offset);

				// Bottom points reuse the vectors made in calculateSplinePoints, while top points
				// are appended fresh. The top count therefore equals the number of iterations
				// completed.
				this.splinePointsBottom.get(index).set(vxb, vyb);
				this.splinePointsTop.add(new Vector2(vxt, vyt));

			} catch (Exception e) {
				e.printStackTrace();
				break;
			}
			++index;
		}

		final Array<Object> offseta2 = new Array<Object>();
		offseta2.add(TerrainCell.verticesToFloats(this.splinePointsBottom));
		offseta2.add(TerrainCell.verticesToFloats(this.splinePointsTop));
		offseta2.add(this.NORMALS_ARRAY_SEGMENTS);
		return offseta2;
	}

	/**
	 * Calculates the spline points and the normals of its segments
	 *
	 * @param horizont height of the layer
	 * @param offset offset of the layer from the path
	 * @param amount number of spline points
	 * @param boxLine2D control points of the path
	 * @param isClosed whether the path is closed
	 */
	private void calculateSplinePoints(float horizont, float offset, int amount, float[] boxLine2D, boolean isClosed) {
		// Samples t = i/(amount−1) from 0 to 1; with amount 5 that gives 0, 0.25, 0.5, 0.75, 1.
		// amount must be at least 2, because 1 makes t equal 0/0, which is NaN.
		this.splineMain = new Vector2[amount];
		final Vector2[] catmullPoints = TerrainCell.floatsToVectors(boxLine2D);
		final CatmullRomSpline catmull = new CatmullRomSpline(catmullPoints, isClosed);

		//calculate main spine points
		for (int i = 0; i < amount; ++i) {
			this.splineMain[i] = new Vector2();
			catmull.valueAt(this.splineMain[i], i / (amount - 1.0f));
		}
		final float[] vertices = TerrainCell.vectorArrayToFloats(this.splineMain);
		this.splinePointsBottom = TerrainCell.offsetVertices(vertices, 0, 0);
		final Polygon segmentPolygon = new Polygon(vertices);
		final List<Line2D> listOfLines = segmentPolygon.getEdges();

		// Drops the final edge that getEdges returns, so one normal is computed per pair of
		// consecutive spline points.
		listOfLines.remove(listOfLines.size() - 1);

		this.splinePointsTop = new Array<Vector2>();

		//calculate normals
		this.NORMALS_ARRAY_SEGMENTS = new Array<Vector2>();
		for (final Line2D linex : listOfLines) {
			// The segment normal is the direction turned perpendicular and scaled to unit length.
			final Vec2D v2normal = linex.getDirection().getPerpendicular().getNormalizedTo(1.0f);

			normal = new Vector2(v2normal.x, v2normal.y);
			this.NORMALS_ARRAY_SEGMENTS.add(normal);
		}

		//calculate splined control vectors
		final Vec2D v2NormalStart = new Vec2D(catmullPoints[0].x, catmullPoints[0].y);
		final Vec2D v2NormalEnd = new Vec2D(catmullPoints[catmullPoints.length - 1].x, catmullPoints[catmullPoints.length - 1].y);
		final Vec2D v2Start = new Vec2D(this.splineMain[0].x, this.splineMain[0].y);
		final Vec2D v2End = new Vec2D(this.splineMain[amount - 1].x, this.splineMain[amount - 1].y);

		//get normal vectors for controls
		final Line2D normalLineStart = new Line2D(v2NormalStart, v2Start);
		final Line2D normalLineEnd = new Line2D(v2End, v2NormalEnd);
		//calculate vector normal from control segment
		this.prefixNormal = this.to(normalLineStart, 1.0f);
		this.sufixNormal = this.to(normalLineEnd, 1.0f);
	}





	/**
	 * One unit normal per spline segment; a new list is made on each calculateSplinePoints call.
	 */
	private transient Array<Vector2> NORMALS_ARRAY_SEGMENTS = new Array<Vector2>();


	/**
	 * Scratch normal shared by the spline methods. At index 0 of calculateOffsetFromPath it
	 * aliases prefixNormal.
	 */
	private transient Vector2 normal = new Vector2(0, 0);
	private transient Vector2 prefixNormal = new Vector2(0, 0);
	private transient Vector2 sufixNormal = new Vector2(0, 0);

	/**
	 * generates vector normal to given segment
	 *
	 * @param line   line segment to be used
	 * @param length custom normal length
	 * @return normal vector from line segment
	 */
	Vector2 to(final Line2D line, final float length) {
		// Perpendicular of the line's direction, scaled to the requested length. A new Vector2 is
		// returned on each call.
		final Vec2D normal = line.getDirection().getPerpendicular().getNormalizedTo(length);
		return new Vector2(normal.x, normal.y);
	}

	/**
	 * Alternating bottom and top points of the band, filled by generateMesh.
	 */
	transient private Array<Vec2D> strip = new Array<Vec2D>();


	private transient Array<Float> lengthTop = new Array<Float>();
	private transient Array<Float> lengthBottom = new Array<Float>();


	@Override
	public void act(float delta, ComponentActor ownerActor, BrushStage stage) {
		super.act(delta, ownerActor, stage);
		// Rebuilds when flagged, or when rendering is enabled but nothing has been loaded yet. The
		// color is set from the material before generation.
		if (meshDirty || (loadedLocalVertices == null && this.mDefinitionRenderOptionsAttachment.mRenderEnabled)) {
			ComponentGeometry attachedRenderableGeometry = (ComponentGeometry) getOwner().mExplosionSaveable.findComponent(ComponentGeometry.class);
			this.setColor(mDefinitionRenderOptionsAttachment.getMaterialColor());
			// With no path or zero segments, meshDirty stays set, so the rebuild is tried again on
			// every frame.
			if ((attachedRenderableGeometry.mDefinitionPath != null)
					&& (attachedRenderableGeometry.mDefinitionPath.segments > 0)) {
				boolean isClosed = attachedRenderableGeometry.mType == VerticeType.PATH_CLOSED;
				if (shader == null) {
					shader = createDefaultShader();
				}

				loadedLocalVertices = generateMesh(attachedRenderableGeometry.mDefinitionPath.segments, attachedRenderableGeometry.getVertices(), isClosed);
				// The morph buffer is reallocated to match the new vertex data.
				loadedLocalVerticesMoprphable = new float[loadedLocalVertices.length];

				// The mesh is created with the first vertex count and recreated when a later
				// rebuild produces more vertices than it was sized for.
				if (mesh == null || mesh.getMaxVertices() < loadedLocalVertices.length / 5) {
					if (mesh != null) {
						mesh.dispose();
					}

					// Position (2 floats) + packed color (1 float) + texture coordinates (2
					// floats) = 5 floats per vertex, matching the layout from generateMesh.
					mesh = new Mesh(true, loadedLocalVertices.length / 5, 0,  // static mesh without indices
							new VertexAttribute(VertexAttributes.Usage.Position, 2, "a_position"),  // vertex positions
							new VertexAttribute(VertexAttributes.Usage.ColorPacked, 4, "a_color"),
							VertexAttribute.TexCoords(0));           // tex coords
				}
				mesh.setVertices(loadedLocalVertices);

				meshDirty = false;
			}

		}
		//Special mode
		if (mS != null) {
			for (int i = 0; i < loadedLocalVertices.length; i++) {
				loadedLocalVerticesMoprphable[i] = (loadedLocalVertices[i]);
			}

			//recalculate data for offsets
			int vertexSize = loadedLocalVertices.length / 5;
			for (int a = 0; a < vertexSize; a++) {
				int iBegin = a * 5;
				float offX = this.vertsOffsets[a * 2];
				float offY = this.vertsOffsets[a * 2 + 1];
				float offU = this.uvOffsets[a * 2];
				float offV = this.uvOffsets[a * 2 + 1];
				loadedLocalVerticesMoprphable[iBegin] = (offX + loadedLocalVertices[iBegin]);
				loadedLocalVerticesMoprphable[iBegin + 1] = (offY + loadedLocalVertices[iBegin + 1]);
				loadedLocalVerticesMoprphable[iBegin + 3] = (offU + loadedLocalVertices[iBegin + 3]);
				loadedLocalVerticesMoprphable[iBegin + 4] = (offV + loadedLocalVertices[iBegin + 4]);
			}

			mesh.setVertices(loadedLocalVerticesMoprphable);


		}

	}




	@Override
	public boolean onLoadComponent( final SceneActor ownerActor, final BrushStage stage, boolean minimal, final ExplosionSaveable tempObject, final _BrushItem item, final Savefile savefile) {
		// Loading fails if the parent load fails, or if there is no geometry component or no path.
		if (!super.onLoadComponent(ownerActor, stage, minimal, tempObject, item, savefile)) {
			return false;
		}

		final ComponentGeometry attachedRenderableGeometry = (ComponentGeometry) tempObject.findComponent(ComponentGeometry.class);
		if (attachedRenderableGeometry == null) {
			return false;
		}

		if ((attachedRenderableGeometry.mDefinitionPath == null)) {
			return false;
		}
		float depth = this.mDefinitionLayeredPath.mLayerHeight;
		float offset = this.mDefinitionLayeredPath.mLayerOffset;
		float absDepth = Math.abs(depth);
		float absOffset = Math.abs(offset);
		// Reads the floats that onCollectCache stored under this UUID.
		loadedLocalVertices = ClippedApplication.getUuidGeometry(getUUID());
		// calculate bounds
		getOwner().getBoundsClipped().height += absDepth;
		getOwner().getBoundsClipped().y -= (absDepth / 2) - absOffset;
		getOwner().getBoundsClipped().width += absDepth;
		getOwner().getBoundsClipped().x -= absDepth / 2;

		this.setColor(mDefinitionRenderOptionsAttachment.getMaterialColor());
		//apply geometry
		this.act(0, (ComponentActor) ownerActor, stage);
		return true;
	}

	@Override
	public void onPostLoadAllComponents(final ExplosionSaveable tempObject, final BrushStage stage) {
		super.onPostLoadAllComponents(tempObject, stage);
	}



	@Override
	public void onCreateComponentUI(final FormTable table, final Skin skin, final SceneActor ownerActor) {
		super.onCreateComponentUI(table, skin, ownerActor);

		new DividerRow("Mesh path settings", table, skin);


		// indent only changes the range that draw renders, so it does not flag a rebuild.
		new SliderField(table, skin, "indent", 0, 10, 1) {
			@Override
			public float getValue() {
				return indent;
			}

			@Override
			public void onSetValue(float value) {
				super.onSetValue(value);
				indent = (int) value;
			}
		};



		new SliderField(table, skin, "Offset", -128, 128, 0.5f) {

			@Override
			public float getValue() {
				return mDefinitionLayeredPath.mLayerOffset;
			}

			@Override
			public void onSetValue(float offset) {
				super.onSetValue(offset);
				mDefinitionLayeredPath.mLayerOffset = offset;
				// The offset changes where every point sits, so the strip has to be regenerated.
				meshDirty = true;
			}
		};

		new SliderField(table, skin, "Height", -128, 128, 0.5f) {

			@Override
			public float getValue() {
				return mDefinitionLayeredPath.mLayerHeight;
			}

			@Override
			public void onSetValue(float depth) {
				super.onSetValue(depth);
				mDefinitionLayeredPath.mLayerHeight = depth;
				meshDirty = true;
			}
		};

		new CheckBoxRow(table, skin, "Transparent outer") {

			@Override
			public boolean getValue() {
				return mDefinitionLayeredPath.transparent_outer;
			}

			@Override
			public void onSetValue(boolean liveTextureCropping) {
				super.onSetValue(liveTextureCropping);
				mDefinitionLayeredPath.transparent_outer = liveTextureCropping;
				setComponentIsDirty();
				meshDirty = true;
			}
		};

		new CheckBoxRow(table, skin, "Transparent inner") {

			@Override
			public boolean getValue() {
				return mDefinitionLayeredPath.transparent_inner;
			}

			@Override
			public void onSetValue(boolean liveTextureCropping) {
				super.onSetValue(liveTextureCropping);
				mDefinitionLayeredPath.transparent_inner = liveTextureCropping;
				setComponentIsDirty();
				meshDirty = true;
			}
		};


		// Turning this on creates fresh morph settings and replaces any earlier ones; act then
		// rewrites the mesh on every frame. Turning it off stops the per-frame copy.
		new CheckBoxRow(table, skin, "update morphers (on=slower)") {

			@Override
			public boolean getValue() {
				return mS != null;
			}

			@Override
			public void onSetValue(boolean boneSetup) {
				super.onSetValue(boneSetup);
				if (!boneSetup) {
					mS = null;
				}
				if (boneSetup) {
					mS = new DefinitionMorphSettings();
				}
			}
		};


	}

	@Override
	public int onCollectCache(Savefile savefile, SavefileCacheData data) {
		int onCollectCache = super.onCollectCache(savefile, data);
		// A UUID already in the cache counts as a hit and returns early, without generating
		// anything.
		if (data.uuidStringToFloat.containsKey(getUUID())) {
			// detected already cached object, no work to do here
			onCollectCache++;
			return onCollectCache;
		}
		final ComponentGeometry component = (ComponentGeometry) getOwner().mExplosionSaveable.findComponent(ComponentGeometry.class);
		// With no path or no segments, nothing is cached for this UUID.
		if ((component.mDefinitionPath == null) || (component.mDefinitionPath.segments <= 0)) {
			return onCollectCache;
		}
		boolean isClosed = component.mType == VerticeType.PATH_CLOSED;
		// Generating here also rewrites strip, the length lists and the offset arrays. The cache
		// holds the same array instance as loadedLocalVertices.
		loadedLocalVertices = generateMesh(component.mDefinitionPath.segments, component.getVertices(), isClosed);
		data.uuidStringToFloat.put(getUUID(), loadedLocalVertices);
		return onCollectCache;
	}

	@Override
	public void releaseHandles() {
		// With the vertices and mesh cleared, act rebuilds from scratch the next time rendering is
		// enabled, and a new Mesh is created.
		super.releaseHandles();
		mesh = null;
		vertsOffsets = null;
		uvOffsets = null;
		loadedLocalVertices = null;
		loadedLocalVerticesMoprphable = null;
		uv = null;
		splinePointsBottom = null;
		splinePointsTop = null;
	}



	/**
	 * Starts set, so the first act builds the mesh.
	 */
	private transient boolean meshDirty = true;


}
