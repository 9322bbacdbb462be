/*
 * Represents one terrain polygon inside a TerrainCell. build takes the cell's outline points,
 * normalises them by cut mode and layer kind, and creates a textured MorphMesh, plus an outline
 * strip mesh for inverted layers and a Box2D edge body when physical is false. Instances come from
 * BrushStage's polygon pool. dispose returns them there and frees their bodies and meshes, and
 * build clears the disposed flag so a pooled instance can be reused.
 */
package axl.editor.terrain;

import app.core.GameApplication;
import app.core.ProjectManager;
import app.editor.EditorState;
import axl.editor.io.DefinitionFileSourceTexture;
import axl.editor.io.MaterialDefinition;
import axl.enums.CUT_MODE;
import app.render.MorphMesh;
import game.stages.BrushStage;
import app.utils.Polygon;
import app.utils.PolygonUtils;
import toxi.geom.Rect;
import toxi.geom.Vec2D;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.VertexAttributes;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.EdgeShape;
import com.badlogic.gdx.utils.Array;

import java.util.ArrayList;

public final class TerrainPolygon{

	//@off
	public static int disposedCount;
	/**
	 * Static counters over all instances: build raises createdCount and dispose raises
	 * disposedCount.
	 */
	public static int createdCount;
	public MorphMesh renderPart;
	//@on
	public float[] vertices;

	public Mesh mesh;

	public TerrainCell tile;

	/**
	 * Destroyed and cleared by dispose.
	 */
	public ArrayList<Body> bodies = new ArrayList<Body>();

	public Array<Vector2> points = new Array<Vector2>();

	int tileIndex = 0;

	float area = 0f;

	public Rectangle bounds = new Rectangle();

	private float[] scratch = new float[6];
	/**
	 * Set when build ends with too few points or an outline that cannot be made clockwise.
	 */
	public boolean degenerate = false;

	/**
	 * Makes repeat dispose calls no-ops until build runs again.
	 */
	private boolean disposed = false;

	Polygon polygon = new Polygon();
	
	public boolean physical=true;

	/**
	 * Builds a triangle strip between the outline and a copy offset by -5, pairing vertex k of
	 * each; it reads inflated.get(k) for every k, so it relies on the offset copy keeping the
	 * vertex count.
	 */
	private void buildMesh(Polygon p) {
		if (p.vertices.size() >= 5) {
			Array<Vector2> tri = new Array<Vector2>();
			Polygon inflated = new Polygon(TerrainCell.polygonToFloats(p));
			inflated.offsetShape(-5);
			int s = p.getNumVertices();
			Array<Vector2> texc = new Array<Vector2>();
			boolean inTex = false;
			for (int k = 0; k < s; k++) {
				if (k >= 0) {
					Vec2D p2 = p.get(k);
					Vec2D p1 = inflated.get(k);

					Vector2 _nexttri = new Vector2(p2.x, p2.y);
					Vector2 _nextTop = new Vector2(p1.x, p1.y);

					tri.add(_nexttri);
					tri.add(_nextTop);

					// Pairs alternate u between 0 and 1 along the strip; v is 1 on the outline and
					// 0 on the offset edge.
					if (inTex) {
						inTex = false;
					} else {
						inTex = true;
					}

					if (inTex) {
						texc.add(new Vector2(0, 1));
						texc.add(new Vector2(0, 0));
					} else {
						texc.add(new Vector2(1, 1));
						texc.add(new Vector2(1, 0));
					}
				}
			}
			// Repeats vertex 0's pair to close the ring.
			tri.add(new Vector2(p.vertices.get(0).x, p.vertices.get(0).y));
			tri.add(new Vector2(inflated.vertices.get(0).x, inflated.vertices.get(0).y));
			texc.add(new Vector2(1, 1));
			texc.add(new Vector2(1, 0));
			// Four floats per strip vertex (x, y, u, v); 5 outline vertices give 12 strip vertices
			// and 48 floats.
			float[] vs = new float[tri.size * 4];
			int vi = 0;
			int ti = 0;
			for (Vector2 t : tri) {
				vs[vi + 0] = t.x;
				vs[vi + 1] = t.y;
				vs[vi + 2] = texc.get(ti).x;
				vs[vi + 3] = texc.get(ti).y;
				vi += 4;
				ti++;
			}
			// Frees the previous GPU mesh before replacing it.
			if (mesh != null) {
				mesh.dispose();
				mesh = null;
			}
			mesh = new Mesh(false, tri.size, 0, new VertexAttribute(VertexAttributes.Usage.Position, 2, "a_position"), VertexAttribute.TexCoords(0));
			mesh.setVertices(vs);
		}
	}

	/**
	 * Adds one edge fixture per outline segment to the body, converting to physics units with
	 * stage.convertToBox.
	 */
	private static void createEdges(float[] vertices, Body body, BrushStage stage) {
		int verticesLength = vertices.length;
		if (verticesLength < 6)
			throw new IllegalArgumentException("vertices must contain at least 3 points.");
		if (verticesLength % 2 != 0)
			throw new IllegalArgumentException("vertices must have an even number count.");

		float firstX = vertices[0];
		float firstY = vertices[1];
		for (int i = 0, n = verticesLength + 0; i < n; i += 2) {
			float x1 = vertices[i];
			float y1 = vertices[i + 1];
			float x2, y2;
			// The last vertex joins back to the first, so 4 points make 4 edges.
			if (i + 2 >= verticesLength) {
				x2 = firstX;
				y2 = firstY;
			} else {
				x2 = vertices[i + 2];
				y2 = vertices[i + 3];
			}

			EdgeShape edge = new EdgeShape();
			edge.set(stage.convertToBox(x1), stage.convertToBox(y1), stage.convertToBox(x2), stage.convertToBox(y2));
			body.createFixture(edge, 1);
			// The fixture keeps its own copy of the shape, so the temporary EdgeShape can be freed
			// at once.
			edge.dispose();
		}
	}

	public final void dispose(BrushStage s) {
		if (!disposed) {
			// Returns the instance to the pool first, then destroys its bodies and GPU resources.
			s.mPoolDestructiblePolygon.releaseItem(this);
			for (Body b : bodies) {
				s.box2dworld.destroyBodyInternal(s, b, false, false);
			}
			bodies.clear();
			if (mesh != null) {
				try {
					// Mesh disposal errors are swallowed so the rest of the cleanup still runs.
					mesh.dispose();
					mesh = null;
				} catch (Exception ignored) {

				}
			}
			disposed = true;
			if (renderPart != null) {
				renderPart.dispose();
			}
			disposedCount++;
		}
	}

	/**
	 * Resets pooled state, copies the points, then either offsets them (union mode or inverted
	 * layer) or simplifies them (neither, with physical and emptyFactory false), and builds render
	 * and physics data from the result.
	 */
	public final void build(BrushStage s, TerrainCell c, int ntile, MaterialDefinition mat, Array<Vector2> p, boolean _physical, boolean emptyFactory) {
		physical=_physical;
		createdCount++;
		tileIndex = ntile;
		tile = c;
		disposed = false;
		degenerate = false;
		points.clear();
		polygon = new Polygon();
		for (Vector2 _p : p) {
			points.add(_p);
			polygon.add(_p.x, _p.y);
		}
		// Union and inverted layers force clockwise order, offset the outline by 5 and thin it
		// with removeStraightPoints; fewer than 3 vertices marks it degenerate.
		if (EditorState.cutMode == CUT_MODE.UNION || tile.layer.inverted) {
			points.clear();
			if (polygon.vertices.size() >= 3) {
				if (!polygon.isClockwise()) {
					polygon.flipVertexOrder();
				}
				polygon.offsetShape(5);
				points.clear();
				for (Vec2D v2 : polygon) {
					points.add(new Vector2(v2.x, v2.y));
				}
				points = PolygonUtils.removeStraightPoints(points, 18);
			} else {
				degenerate = true;
				return;
			}
		} else {
			// Simplifies against the cell corners and forces clockwise order; if it is still not
			// clockwise after flipping, the polygon is marked degenerate.
			if (!_physical && !tile.layer.inverted && !emptyFactory) {
				if (Gdx.app.getType() != Application.ApplicationType.Desktop) {
					polygon.simplify(c.corners);
				} else {
					polygon.simplify(c.corners);
				}

				if (ProjectManager.isDevelopmentMode()) {
					System.out.println("polygon is clockwise:" + polygon.isClockwise() + " convex:" + polygon.isConvex() + ", area:" + polygon.getArea());
				}
				points.clear();
				if (!polygon.isClockwise()) {
					polygon.flipVertexOrder();
				}
				if (polygon.isClockwise()) {
					for (Vec2D v2 : polygon) {
						points.add(new Vector2(v2.x, v2.y));
					}
				} else {
					degenerate = true;
					return;
				}
			}
		}

		vertices = TerrainCell.vertexListToFloats(points);
		if (points.size >= 3) {
			// Bounds come from polygon, not from the possibly thinned points list.
			Rect box = polygon.getBounds();
			bounds.set(box.x, box.y, box.width, box.height);

			if (ProjectManager.isDevelopmentMode()) {
				System.out.println("Terrain: creating texture region");
			}

			DefinitionFileSourceTexture mTextureFile = mat.getTexture();
			renderPart = new MorphMesh(new TextureRegion(mTextureFile.getTextureInstance()), vertices, GameApplication.instance.triangulator, false, false, tile.layer.destructible.mDefinitionRenderOptionsLayer);
			if (ProjectManager.isDevelopmentMode()) {
				System.out.println("Terrain: creating texture region - done");
			}

			float x1 = points.get(0).x;
			float x2 = points.get(1).x;
			float y1 = points.get(0).y;
			float y2 = points.get(2).y;

			// Product of the x distance from point 0 to point 1 and the y distance from point 0 to
			// point 2; for example, (0,0), (10,0), (10,5) give 50.
			area = (x2 - x1) * (y2 - y1);

			// Only inverted layers get the strip mesh that TerrainLayer.render draws.
			if (tile.layer.inverted) {
				buildMesh(new Polygon(vertices));
			}
			// An edge body tagged with a PolygonIndex for the tile is created only when physical
			// is false, and is kept in bodies for dispose.
			if(!physical){
				Body b = s.box2dworld.createBody(tile.bodyDef);
				b.setUserData(new PolygonIndex(ntile));
				renderPart.getLocalVertices();
				createEdges(vertices, b, s);
				b.resetMassData();
				bodies.add(b);
			}
		} else {
			degenerate = true;
		}

	}

}
