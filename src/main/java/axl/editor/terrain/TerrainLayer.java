/*
 * Splits a destructible terrain layer into a grid of TerrainCell tiles centred on the origin, and
 * sends brush, explosion and circular cuts to those tiles. rebuild must run before any cut. It
 * sizes the grid from the destructible component, disposes old polygons and fills tiles in
 * row-major order. clipBrush finds the tile under the cut point, builds a bounding box for the cut
 * shape and asks the affected tiles to cut. radialCut and computeClipVertices cut a generated
 * circle out of every tile. render draws only an outline pass over the polygons' strip meshes,
 * with its own shader. Tile sizes and cut counters are static, so all layers share them.
 */
package axl.editor.terrain;

import axl.physics.box2d.PhysicsWorld;
import axl.components.ComponentCut;
import axl.components.ComponentDestructible;
import axl.components.ComponentGeometry;
import app.core.ClippedApplication;
import app.editor.EditorState;
import axl.editor.brushes._BrushItem;
import axl.editor.io.ExplosionSaveable;
import app.render.ClippedBatchStatus;
import game.stages.BrushStage;
import app.utils.PolygonUtils;

import com.badlogic.gdx.math.Vector2;
import com.geom.clip.ClipShape;
import com.geom.shape.ShapeBounds;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pools;

import java.util.ArrayList;
import java.util.Arrays;

public final class TerrainLayer
{
	/**
	 * Static and overwritten by every setSizes call, so the last layer sized sets these values for
	 * all layers.
	 */
	public static float tileWidth;
	public static float tileHeight;
	
	/**
	 * Cleared by clipBrush before cutting; the log at its end prints their values after the call.
	 */
	public static int clipCount; 
	public static int recreatedPolygonCount; 
	
	/**
	 * Used as the column count along x by tilesY and the row count along y by tilesX, so a tile's
	 * index is row * tilesY + column.
	 */
	public static int tilesX = 10;
	public static int tilesY = 8;
	public static int ignoredPolygonCount = 0;
	
	public float width;
	public float height;
	public int spareCountA = 0;
	public int spareCountB = 0;
	public int spareCountC = 0;
	public int layerId = 0; 
	public ArrayList<Pixmap> pixmaps = new ArrayList<Pixmap>();
	/**
	 * Row-major grid; clipBrush treats a cell's layerIndex as its position in this list when it
	 * reaches neighbours.
	 */
	public ArrayList<TerrainCell> tiles = new ArrayList<TerrainCell>(); 
	/**
	 * What render draws; rebuild fills it only for non-inverted layers.
	 */
	public ArrayList<TerrainCell> visibleTiles = new ArrayList<TerrainCell>();
	public ArrayList<TerrainCell> spareTiles = new ArrayList<TerrainCell>();
	/**
	 * Reused for each cut's bounding box and handed to the cells, so no rectangle is allocated per
	 * cut.
	 */
	private Rectangle clipBounds = new Rectangle();
	public int polygonCount = 0;
    //@off
	public final ComponentDestructible destructible;
	public final boolean inverted;
	private ShaderProgram outlineShader;
    //@on

	public TerrainLayer(float width, float height, ComponentDestructible destructible, boolean inverted) {
		this.destructible = destructible;
		setSizes(width, height);
		this.inverted = inverted;
		layerId = 0;

		// The vertex stage passes texture coordinates through and the fragment stage samples
		// u_texture; render uses it to draw the polygons' strip meshes.
		outlineShader = new ShaderProgram(//@formatter:off
				"attribute vec4 a_position;    \t\t\t\t\t\t\t\t\n"+
				"attribute vec2 a_texCoord0;\t \t\t\t\t\t\t\t\t\t\n"+
				"uniform mat4 u_projectionViewMatrix;     \t\t\t\t\t\t\t\t\n"+
				"varying vec2 v_texCoords;     \t\t\t\t\t\t\t\t\n"+
				"void main()                   \t\t\t\t\t\t\t\t\n"+
				"{                             \t\t\t\t\t\t\t\t\n"+
				"   v_texCoords = a_texCoord0;\t\n"+
				"   gl_Position = u_projectionViewMatrix*a_position;  \t\t\t\t\t\n"+
				"}                             \t\t\t\t\t\t\t\t\n",
				"#ifdef GL_ES                \n"
				+"precision mediump float;    \n"
				+"#endif                      \n"
				+"varying vec2 v_texCoords;   \n"
				+"uniform sampler2D u_texture;\n"
				+"void main()                 \n"
				+"{                           \n"
				+"  gl_FragColor = texture2D(u_texture, v_texCoords);    \n"
				+"}");
		//@formatter:on
		if (!outlineShader.isCompiled()) {
			// Fails at construction with the GLSL log rather than rendering with a broken program
			// later.
			throw new IllegalStateException(outlineShader.getLog());
		}
	}

	private void setSizes(float width, float height) {
		System.out.println("setSizes:" + width + " x " + height + " " + this);
		this.width = width;
		this.height = height;
		// Width is split across the tilesY columns and height across the tilesX rows; for example,
		// 800 x 600 with 8 columns and 10 rows gives tiles of 100 x 60.
		tileWidth = width / tilesY;
		tileHeight = height / tilesX;
	}
 
    //@off
	public final int clipBrush(float clipX, float clipY, float clipRot, float clipScale,_BrushItem item,ExplosionSaveable explosion,boolean debug,BrushStage stage,ComponentCut cut,boolean isBrush) {
        //@on
		float padding = 0;
		if (cut != null) {
			padding = cut.mCutPadding;
		}
		clipCount = 0;
		polygonCount = 0;
		recreatedPolygonCount = 0;
		ignoredPolygonCount = 0;
		float[] clipVertices = null;
		int layerIndex = -1;
		int tileIndex = 0;
		for (TerrainCell t : tiles) {
			// Half-open test against corner 0 (lower-left), corner 1 (right x) and corner 2 (top
			// y), so a point on a shared edge falls to the right or upper tile; a point outside
			// the grid leaves layerIndex at -1.
			if (clipX >= t.corners.get(0).x && clipX < t.corners.get(1).x && clipY >= t.corners.get(0).y && clipY < t.corners.get(2).y) {
				layerIndex = tileIndex;
				break;
			}
			tileIndex++;
		}
		if (layerIndex >= 0) {
			int tilesCount = tiles.size();

			// Explosions supply their shape through a geometry component, brushes through the
			// item; without vertices the call returns -1 before anything is cut.
			if (!isBrush) {
				ComponentGeometry geometry = (ComponentGeometry) explosion.findComponent(ComponentGeometry.class);
				if (geometry != null) {
					clipVertices = geometry.getVertices();
				} else {
					clipVertices = null;
				}
			} else {
				clipVertices = item.getVertices();
			}
			if (clipVertices == null) {
				return -1;
			}
			// Vertices are offsets from the clip point and the bounds start at that point, so the
			// box always contains it; for example, offsets -5..5 at clipX 100 give x 95..105.
			float maxY = clipY;
			float maxX = clipX;
			float minY = clipY;
			float minX = clipX;
			float tx = 0;
			float ty = 0;
			for (int i = 0; i < clipVertices.length; i += 2) {

				tx = clipVertices[i] + clipX;
				ty = clipVertices[i + 1] + clipY;
				if (tx > maxX) {
					maxX = tx;
				}
				if (tx < minX) {
					minX = tx;
				}
				if (ty > maxY) {
					maxY = ty;
				}
				if (ty < minY) {
					minY = ty;
				}
			}

			if (padding != 0) {
				// Padding widens every side; for example, minX 10, width 20 and padding 2 give x 8
				// and width 24.
				clipBounds.set(minX - cut.mCutPadding, minY - cut.mCutPadding, (maxX - minX) + (2 * cut.mCutPadding), (2 * cut.mCutPadding) + (maxY - minY));
			} else {
				clipBounds.set(minX, minY, (maxX - minX), (maxY - minY));
			}

			for (TerrainCell c : tiles) {

				switch (EditorState.cutMode) {
				case DIFFERENCE:
					if (isBrush) {
						// A brush cut in difference mode only acts when the hit tile is dirty, and
						// then cuts that tile plus up to eight neighbours at index ±1, ±tilesY and
						// ±tilesY±1.
						if (c.layerIndex == layerIndex && c.dirty) {
							c.cut(stage, clipX, clipY, clipRot, clipScale, item, explosion, c, debug,isBrush,clipBounds,padding);
							// Left and right neighbours are checked against the column; the
							// vertical and diagonal ones below are checked only against the list
							// bounds.
							if (c.col-1>=0) {
								tiles.get(c.layerIndex-1).cut(stage, clipX, clipY, clipRot, clipScale, item, explosion, c, debug,isBrush,clipBounds,padding);							
							}
							if (c.col + 1 < tilesY) {
								tiles.get(c.layerIndex+1).cut(stage, clipX, clipY, clipRot, clipScale, item, explosion, c, debug,isBrush,clipBounds,padding);
							}
							if (c.layerIndex + tilesY < tilesCount) {
								tiles.get(c.layerIndex+tilesY).cut(stage, clipX, clipY, clipRot, clipScale, item, explosion, c, debug,isBrush,clipBounds,padding);
							}
							if (c.layerIndex-tilesY >= 0) {
								tiles.get(c.layerIndex-tilesY).cut(stage, clipX, clipY, clipRot, clipScale, item, explosion, c, debug,isBrush,clipBounds,padding);							
							}
							if (c.layerIndex + tilesY+1 < tilesCount) {
								tiles.get(c.layerIndex+tilesY+1).cut(stage, clipX, clipY, clipRot, clipScale, item, explosion, c, debug,isBrush,clipBounds,padding);
							}
							if (c.layerIndex-tilesY+1 >= 0) {
								tiles.get(c.layerIndex-tilesY+1).cut(stage, clipX, clipY, clipRot, clipScale, item, explosion, c, debug,isBrush,clipBounds,padding);							
							}
							if (c.layerIndex + tilesY-1 < tilesCount) {
								tiles.get(c.layerIndex+tilesY-1).cut(stage, clipX, clipY, clipRot, clipScale, item, explosion, c, debug,isBrush,clipBounds,padding);
							}
							if (c.layerIndex-tilesY-1 >= 0) {
								tiles.get(c.layerIndex-tilesY-1).cut(stage, clipX, clipY, clipRot, clipScale, item, explosion, c, debug,isBrush,clipBounds,padding);							
							}
						}
					}else{
						// Non-brush difference cuts go to every tile, each limited by clipBounds.
						c.cut(stage, clipX, clipY, clipRot, clipScale, item, explosion, c, debug,isBrush,clipBounds,padding);
					}
					break;
				case UNION:
					// Union only touches the tile under the cut point.
					if (c.layerIndex == layerIndex) {
						System.out.println("UNION AT TILE ID=" + layerIndex);
						c.cut(stage, clipX, clipY, clipRot, clipScale, item, explosion, c, debug,isBrush,clipBounds,padding);
					}
					break;
				}
			}
		}
		if (ClippedApplication.editorLogEnabled) {
			System.out.println("clip executed, vertices:" + Arrays.toString(clipVertices));
			System.out.println("done clip times:" + clipCount + "x, polygons recreated:" + recreatedPolygonCount + ", ignored (out of bounds) :" + ignoredPolygonCount);
		}
		// Index of the tile that held the cut point, or -1 when none did.
		return layerIndex;
	}

	/**
	 * Cuts a circle of the given side count and radius at x,y out of every tile, as
	 * BrushStage.brushFixBetween cuts its quad, and returns the circle's world vertices. Lights
	 * follow on their next update, so renewLightImmediate asks for nothing more.
	 */
	public final float[] radialCut(int sides, float radius, float x, float y, BrushStage stage, boolean renewLightImmediate) {
		float[] vertices = PolygonUtils.circleVertices(sides, new Vector2(x, y), radius);
		ClipShape clip = TerrainCell.polygonFromFloats(stage, vertices);
		ShapeBounds bounds = clip.getBounds();
		for (TerrainCell tile : tiles) {
			// Reset before each tile, so every applyCut call starts from the circle's bounds.
			clipBounds.set((float) bounds.getX(), (float) bounds.getY(), (float) bounds.getWidth(), (float) bounds.getHeight());
			tile.applyCut(clip, stage, false, tile, clipBounds);
		}
		return vertices;
	}

	public final void dispose() {
		// Releases only the shader; polygons are disposed in rebuild.
		outlineShader.dispose();
	}

	public final void rebuild(BrushStage s, boolean fromloader) {
		// Retextures the existing polygons with the layer material's current texture before the
		// grid is torn down.
		for (TerrainCell t : tiles) {
			for (TerrainPolygon p : t.polygons) {
				p.renderPart.getRegion().setTexture(destructible.mDefinitionRenderOptionsLayer.getMaterial().getTexture().getTextureInstance());
			}
		}

		System.out.println("restarting - layer from loader(" + fromloader + ")size:" + destructible.layerWidth + " x " + destructible.layerHeight);
		setSizes(destructible.layerWidth, destructible.layerHeight);
		// Disposing each polygon returns it to the stage pool and destroys its bodies, so nothing
		// remains in the physics world before the lists are cleared.
		for (TerrainCell t : tiles) {

			for (TerrainPolygon p : t.polygons) {
				PhysicsWorld box2dworld = s.box2dworld;
				p.dispose(s);
			}
			t.polygons.clear();
		}
		tiles.clear();
		visibleTiles.clear();
		float x = 0;
		// Shifts the grid by half the layer size so it is centred on the origin; for 800 x 600,
		// the first tile spans x -400..-300 and y -300..-240.
		float ox = -destructible.layerWidth / 2;
		float oy = -destructible.layerHeight / 2;
		Vector2 offset = new Vector2(ox, oy);
		float y = 0;
		// Outer loop over rows (tilesX), inner over columns (tilesY), so list order is row-major.
		for (int i = 0; i < tilesX; i++) {
			for (int j = 0; j < tilesY; j++) {
				Array<Vector2> corners = new Array<Vector2>();
				// Corners go counter-clockwise from lower-left; clipBrush relies on corners 0, 1
				// and 2 for its hit test.
				corners.add(new Vector2(x, y).add(offset));
				corners.add(new Vector2(x + tileWidth, y).add(offset));
				corners.add(new Vector2(x + tileWidth, y + tileHeight).add(offset));
				corners.add(new Vector2(x, y + tileHeight).add(offset));
				s.getWorld();
				// tiles.size() at this point equals row * tilesY + column; for example, row 1,
				// column 2 with 8 columns gives 10.
				tiles.add(new TerrainCell(s, tiles.size(), corners, destructible.mDefinitionRenderOptionsLayer.getMaterial(), j, i, this, fromloader));
				x += tileWidth;
				// Returns x to the left edge after the last column of a row.
				if (j == tilesY - 1) {
					x = 0;
				}
			}
			y += tileHeight;
		}
		// Inverted layers start with no visible tiles.
		if (!inverted) {
			this.visibleTiles.addAll(this.tiles);
		}
	}

	public final void render(Camera camera) {
		// Ends the batch first, so raw GL draws are not interleaved with pending batched geometry.
		ClippedBatchStatus.endBatch();
		int total = visibleTiles.size();
		if (total > 0) {
			TerrainCell t;
			// Only the outline pass is drawn here, and only when the component asks for it.
			if (destructible.drawOutline && outlineShader != null) {
				Gdx.gl.glEnable(GL20.GL_BLEND);
				Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
				outlineShader.begin();
				outlineShader.setUniformMatrix("u_projectionViewMatrix", camera.combined);
				outlineShader.setUniformi("u_texture", 0);
				destructible.mDefinitionRenderOptionsLayerOutline.getMaterial();
				// Binds the outline texture to the active unit, matching u_texture set to 0.
				destructible.mDefinitionRenderOptionsLayerOutline.getMaterial().getTexture().getTextureInstance().bind();
				for (int i = 0; i < total; i++) {
					t = visibleTiles.get(i);
					int polygonTotal = t.polygons.size;
					if (polygonTotal > 0) {
						for (int j = 0; j < polygonTotal; j++) {
							TerrainPolygon p = t.polygons.get(j);
							// Only polygons of inverted layers get a strip mesh from buildMesh;
							// others are skipped.
							if (p.mesh != null) {
								p.mesh.render(outlineShader, GL20.GL_TRIANGLE_STRIP);
							}
						}
					}
				}
				outlineShader.end();
				Gdx.gl.glDisable(GL20.GL_BLEND);
			}
		}
	}

	/**
	 * Same circle cut as radialCut, but it clears the counters, forwards topdown to applyCut and
	 * uses a pooled rectangle for the bounds.
	 */
	public final float[] computeClipVertices(int numberOfIterations, float radius, float x, float y, BrushStage s, boolean topdown) {
		clipCount = 0;
		polygonCount = 0;
		float[] vertices = PolygonUtils.circleVertices(numberOfIterations, new Vector2(x, y), radius);
		ClipShape clippingPath = TerrainCell.polygonFromFloats(s, vertices);
		ShapeBounds bounds = clippingPath.getBounds();
		Rectangle bb = Pools.obtain(Rectangle.class);
		for (TerrainCell t : tiles) {
			bb.set((float) bounds.getX(), (float) bounds.getY(), (float) bounds.getWidth(), (float) bounds.getHeight());
			t.applyCut(clippingPath, s, topdown, t, bb);
		}
		return vertices;
	}

	@Override
	public final String toString() {
		// For example, "Layer 0 ( inverted )", or "Layer 0 " when not inverted.
		return "Layer " + layerId + " " + (inverted ? "( inverted )" : "");
	}

}
