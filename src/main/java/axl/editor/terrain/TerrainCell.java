/*
 * Holds the polygons that make up one grid cell of a destructible terrain layer and reshapes them
 * with brush or item outlines. The constructor fills the cell with one polygon built from its
 * corners, unless the layer is inverted. cut checks that the brush reaches this cell, builds the
 * scaled and positioned clip outline in the shared clipper field, and hands it to applyCut.
 * applyCut either subtracts that outline from the overlapping polygons or, in union mode, passes
 * it to mergeCut, which joins it with every polygon the cell has. Polygons come from the stage's
 * pool and are given back through dispose(stage) whenever they are replaced or turn out
 * degenerate.
 */
package axl.editor.terrain;

import axl.components.ComponentGeometry;
import axl.components.ComponentPhysics;
import app.core.ClippedApplication;
import app.core.ProjectManager;
import app.editor.EditorState;
import axl.editor.brushes._BrushItem;
import axl.editor.io.DefinitionProject;
import axl.editor.io.ExplosionSaveable;
import axl.editor.io.MaterialDefinition;
import axl.enums.CUT_MODE;
import game.stages.BrushStage;
import app.utils.Polygon;

import com.geom.clip.ClipOps;
import com.geom.clip.ClipPolygon;
import com.geom.clip.ClipShape;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.utils.Array;

import java.util.ArrayList;
import java.util.List;

import toxi.geom.Line2D;
import toxi.geom.PolygonPath;
import toxi.geom.Vec2D;

public final class TerrainCell {

    /**
     * Cell outline. The constructor replaces this with the array it is given rather than copying
     * it; cut reads index 0 as the lower-left corner, index 1 for the right edge and index 2 for
     * the top edge.
     */
    public Array<Vector2> corners = new Array<Vector2>();
    /**
     * Reused buffer for the points of one difference piece; it is cleared before each piece is
     * read.
     */
    Array<Vector2> scratchVertices = new Array<Vector2>();
    /**
     * Pieces built during one DIFFERENCE pass; applyCut clears it at the start and appends it to
     * polygons at the end.
     */
    final Array<TerrainPolygon> newPolygons = new Array<TerrainPolygon>();
    public final Array<TerrainPolygon> polygons = new Array<TerrainPolygon>();
    /**
     * Polygons that a DIFFERENCE pass leaves alone because their bounds miss the clip bounds; they
     * are kept, not disposed.
     */
    private Array<TerrainPolygon> keptPolygons = new Array<TerrainPolygon>();
    /**
     * Clip points that fell inside this cell's bounds during empty-space cuts, stored without
     * duplicates.
     */
    public Array<Vector2> innerVertices = new Array<Vector2>();
    /**
     * Starts true and is set false for inverted layers; set true again whenever a non-degenerate
     * polygon is added by a merge.
     */
    public boolean dirty = true;
    Polygon scratchShape = new Polygon();
    public List<Line2D> lines = new ArrayList<Line2D>();
    /**
     * Clip outline shared by cut, which fills it, and the UNION branch of applyCut, which reads
     * this field.
     */
    ClipShape clipper = new ClipShape();
    public final int row, col;
    int layerIndex;
    Texture texture;
    public TerrainLayer layer;
    public FixtureDef fixtureDef;
    /**
     * Set only when the owner has a physics component, so cut and addInsideVertices depend on that
     * branch having run.
     */
    public Rectangle bounds;
    public BodyDef bodyDef = new BodyDef();
    /**
     * Written at the end of cut as the sum of each polygon's bodies list size.
     */
    private int totalVertices;

    public TerrainCell(BrushStage stage,
                       int layerIndex,
                       Array<Vector2> corners,
                       MaterialDefinition material,
                       int col,
                       int row,
                       TerrainLayer layer,
                       boolean emptySpace) {

        this.dirty = true;
        // An inverted layer starts with no polygons (see below), so there is nothing to redraw
        // yet.
        if (layer.inverted) {
            this.dirty = false;
        }
        this.row = row;
        this.col = col;
        this.layerIndex = layerIndex;
        this.corners = corners;
        // With no material given, the editor's default material instance is looked up instead.
        if (material == null) {

            material = DefinitionProject.mMaterialInstances.get(EditorState.defaultMaterial);
        }
        this.texture = material.getTexture().getTextureInstance();
        this.layer = layer;
        // The physics component is found through the layer's destructible owner; without it the
        // cell gets no fixture, bounds or starting polygon.
        ComponentPhysics p = (ComponentPhysics) layer.destructible.getOwner().mExplosionSaveable.findComponent(ComponentPhysics.class);
        if (p != null) {
            this.fixtureDef = p.mDefinitionMaterialPhysics.createFixtureDef(p.mDefinitionBodyPhysics, stage);

            // Bounds are one tile wide and high, anchored at the first corner.
            this.bounds = new Rectangle(this.corners.get(0).x, this.corners.get(0).y, TerrainLayer.tileWidth, TerrainLayer.tileHeight);
            // A normal layer starts solid with one polygon covering the corners; an inverted layer
            // starts empty and gains shapes only through union cuts.
            if (!this.layer.inverted) {
                TerrainPolygon polygon = stage.mPoolDestructiblePolygon.obtain();
                polygon.build(stage, this, layerIndex, material, corners, true, emptySpace);
                this.polygons.add(polygon);
            }
        }
    }

    /**
     * Copies each vector into a new clip shape as one point, in order.
     */
    private static ClipShape shapeFromVectors(BrushStage stage, Array<Vector2> vectorPolygon) {

        ClipShape polygon = new ClipShape();
        for (Vector2 vector : vectorPolygon) {
            polygon.addPoint(vector.x, vector.y,stage);
        }
        return polygon;
    }

    public static ClipShape polygonFromFloats(BrushStage stage, float[] floatPoly) {
        ClipShape polygon = new ClipShape();
        int i = 0;
        // Reads length / 2 pairs, so a trailing odd value is ignored; for [0,0, 10,0, 10,10] it
        // adds three points.
        for (int j = 0; j < floatPoly.length / 2; i += 2, ++j) {
            polygon.addPoint(floatPoly[i], floatPoly[i + 1],stage);
        }
        return polygon;
    }

    /**
     * Reads the points of the clip shape by index and turns each pair of doubles into a float
     * vector.
     */
    private static Array<Vector2> verticesOf(ClipShape clip) {
        Array<Vector2> polygon = new Array<Vector2>();
        int counter = clip.pointCount();
        for (int i = 0; i < counter; ++i) {
            polygon.add(new Vector2((float) clip.pointX(i), (float) clip.pointY(i)));
        }
        return polygon;
    }

    /**
     * Moves each x,y pair by the same offset: [1,2, 3,4] with x=10, y=20 gives (11,22) and
     * (13,24).
     */
    public static Array<Vector2> offsetVertices(float[] floatPoly, float x, float y) {
        Array<Vector2> polygon = new Array<Vector2>();
        for (int i = 0; i < floatPoly.length; i += 2) {
            polygon.add(new Vector2(floatPoly[i] + x, floatPoly[i + 1] + y));
        }
        return polygon;
    }

    /**
     * Clears the target and then scales each point before translating it. For the point (2,3) with
     * sx=sy=4, x=100 and y=50 the result is (108,62).
     */
    private static void fillScaledPolygon(BrushStage stage, float[] floatPoly, float x, float y, float sx, float sy, ClipShape poly) {
        poly.clear();
        int m = 0;
        for (int n = 0; n < floatPoly.length / 2; m += 2, ++n) {
            poly.addPoint(floatPoly[m] * sx + x, floatPoly[m + 1] * sy + y,stage);
        }
    }

    public static float[] shapeToFloats(Polygon shape) {
        float[] array = new float[shape.vertices.size() * 2];
        int i = 0;
        for (Vec2D v : shape.vertices) {
            array[i] = v.x + 0;
            array[i + 1] = v.y + 0;
            i += 2;
        }
        return array;
    }

    public static float[] verticesToFloats(Array<Vector2> path) {
        float[] array = new float[path.size * 2];
        int i = 0;
        for (Vector2 v : path) {
            array[i] = v.x;
            array[i + 1] = v.y;
            i += 2;
        }
        return array;
    }

    public static float[] polygonToFloats(PolygonPath path) {
        float[] array = new float[path.vertices.size() * 2];
        int i = 0;
        for (Vec2D v : path.vertices) {
            array[i] = v.x;
            array[i + 1] = v.y;
            i += 2;
        }
        return array;
    }

    public static float[] vectorArrayToFloats(Vector2[] path) {
        float[] array = new float[path.length * 2];
        int i = 0;
        for (Vector2 v : path) {
            array[i] = v.x;
            array[i + 1] = v.y;
            i += 2;
        }
        return array;
    }

    /**
     * A zero offset makes offsetVertices a plain pair-to-vector conversion.
     */
    public static Vector2[] floatsToVectors(float[] floats) {
        return offsetVertices(floats, 0, 0).toArray(Vector2.class);
    }

    public static float[] vertexListToFloats(Array<Vector2> path) {
        float[] floats = new float[path.size * 2];
        int i = 0;
        for (Vector2 v : path) {
            floats[i] = v.x;
            floats[i + 1] = v.y;
            i += 2;
        }
        return floats;
    }

    private void addInsideVertices(Array<Vector2> clips) {
        for (Vector2 v : clips) {
            // contains with identity false compares by equals, so a point whose coordinates are
            // already stored is not added twice; the bounds test keeps only points within this
            // cell.
            if (!this.innerVertices.contains(v, false) && this.bounds.contains(v)) {

                this.innerVertices.add(v);
            }
        }
    }

    public final void cut(BrushStage stage,
                          float cutPositionX,
                          float cutPositionY,
                          float cutSizeX,
                          float cutSizeY,
                          _BrushItem brush,
                          ExplosionSaveable itemRef,
                          TerrainCell cell_border,
                          boolean emptySpace,
                          boolean incompleteScanning,
                          Rectangle brushBounds,
                          float radius) {

        // A brush whose bounds miss this cell's rectangle leaves the cell untouched.
        if (!brushBounds.overlaps(bounds)) {
            return;
        }

        // An item's geometry outline takes priority over the brush's own vertices whenever itemRef
        // is given.
        float[] vertices = (itemRef != null) ? ((ComponentGeometry) itemRef.findComponent(ComponentGeometry.class)).getVerticesOutline() : brush.getVertices();

        float[] clipVertices;

        if (emptySpace) {
            Polygon clipPolygon = new Polygon(vertices);
            // Multiplying by the sign of the area makes the offset of radius plus a small margin
            // follow the outline's winding, so clockwise and counter-clockwise outlines grow the
            // same way.
            float sign = Math.signum(clipPolygon.getArea());
            clipPolygon.offsetShape(sign * (radius + .001f));
            clipVertices = polygonToFloats(clipPolygon);

        } else {
            clipVertices = vertices;
        }

        boolean inside = false;
        if (ProjectManager.isDevelopmentMode()) {
            System.out.println("Terrain: trying to cut ColRow[" + this.col + "," + this.row + "] in layer:" + this.layer);
        }

        // In union mode the cut goes ahead only if at least one outline point, moved by the cut
        // position but not yet scaled, lies within the cell.
        if (EditorState.cutMode == CUT_MODE.UNION) {
            for (int i = 0; i < clipVertices.length; i = i + 2) {

                float s = clipVertices[i] + cutPositionX;
                float t = clipVertices[i + 1] + cutPositionY;

                // Example: with corners from (0,0) to (64,64), a point (10,5) cut at (20,30) lands
                // on (30,35) and counts as inside.
                if ((s >= this.corners.get(0).x) && (s <= this.corners.get(1).x)
                        && (t >= this.corners.get(0).y) && (t <= this.corners.get(2).y)) {

                    inside = true;
                }
            }
        } else {

            inside = true;
            // In difference mode every cell that reaches this point is cut, except in this one
            // combination of incomplete scanning, a solid brush and an inverted layer.
            if (incompleteScanning && !emptySpace && layer.inverted) {

                inside = false;
            }

        }

        if (!inside) {
            if (ProjectManager.isDevelopmentMode()) {
                System.out.println("Terrain: FAILURE cutting ColRow[" + this.col + "," + this.row + "] in layer:" + this.layer);
            }
            return;
        }

        // The clip outline used by applyCut is scaled by the cut size and moved to the cut
        // position, and is written into the shared clipper field.
        fillScaledPolygon(stage, clipVertices, cutPositionX, cutPositionY, cutSizeX, cutSizeY, clipper);

        if (ClippedApplication.editorLogEnabled) {
            System.out.println("CUT TERRAIN");
        }

        applyCut(clipper, stage, emptySpace, cell_border, brushBounds);
        // The total is rebuilt from scratch after every cut, so it reflects only the polygons left
        // afterwards.
        totalVertices = 0;
        for (TerrainPolygon poly : this.polygons) {
            totalVertices += poly.bodies.size();
        }
    }

    /**
     * Joins the clip outline with this cell's polygons and always leaves the cell registered in
     * the layer's visible tiles.
     */
    public final void mergeCut(BrushStage stage, boolean emptySpace, ClipShape clip) {
        Array<Vector2> vectors = verticesOf(clip);
        // An empty cell cannot be unioned, so the clip outline itself becomes the cell's only
        // polygon, provided it is not degenerate.
        if (this.polygons.size == 0) {
            TerrainPolygon poly = stage.mPoolDestructiblePolygon.obtain();
            poly.build(stage, this, this.layerIndex,
                    this.layer.destructible.mDefinitionRenderOptionsLayer.getMaterial(), vectors, false, emptySpace);
            if (!poly.degenerate) {
                this.polygons.add(poly);
                this.dirty = true;

                if (!this.layer.visibleTiles.contains(this)) {
                    this.layer.visibleTiles.add(this);
                }

            } else {
            	
                poly.dispose(stage);
            }
            // The contains check stops the cell from being listed twice when the branch above has
            // already added it.
            if (!this.layer.visibleTiles.contains(this)) {

                this.layer.visibleTiles.add(this);
            }

            return;
        }

        // Starts from the clip outline and unions each existing polygon into the running result in
        // turn.
        ClipShape merged = new ClipShape();
        merged.append(shapeFromVectors(stage, vectors));
        for (TerrainPolygon poly : this.polygons) {
            ClipShape polygon = shapeFromVectors(stage, poly.points);
            merged = (ClipShape) ClipOps.union(merged, polygon, stage);
        }
        int countPolygons = merged.polygonCount();
        // If the union yields no polygons the old ones stay as they are and nothing is disposed.
        if (countPolygons <= 0) {
        	
        	if (!this.layer.visibleTiles.contains(this)) {
            this.layer.visibleTiles.add(this);
        	}
            return;
        }
        // Old polygons are given back to the pool only after the union has produced a result,
        // since their points were needed to build it.
        for (TerrainPolygon poly : this.polygons) {
            poly.dispose(stage);
        }
        this.polygons.clear();
        // Each result polygon becomes a new pooled terrain polygon; degenerate ones are disposed
        // at once.
        for (int i = 0; i < countPolygons; ++i) {
            ClipPolygon polygon = merged.polygon(i);
            Array<Vector2> array = new Array<Vector2>();
            int pointCount = polygon.pointCount();
            for (int j = 0; j < pointCount; ++j) {
                float x = (float) polygon.pointX(j);
                float y = (float) polygon.pointY(j);
                array.add(new Vector2(x, y));
            }
            TerrainPolygon terrain = stage.mPoolDestructiblePolygon.obtain();
            terrain.build(stage, this, this.layerIndex, this.layer.destructible.mDefinitionRenderOptionsLayer.getMaterial(),
                    array, false, emptySpace);
            if (!terrain.degenerate) {
                this.polygons.add(terrain);
                this.dirty = true;
            } else {
                terrain.dispose(stage);
            }
        }
        if (!this.layer.visibleTiles.contains(this)) {

            this.layer.visibleTiles.add(this);
        }
    }

    /**
     * The clipper parameter is used for the difference path; the union path reads the clipper
     * field instead, which cut fills before calling here.
     */
    public final void applyCut(ClipShape clipper, BrushStage stage,
                               boolean emptySpace,
                               TerrainCell cellFriend,
                               Rectangle clipBounds) {

        // The three buffers are reused across calls, so they are emptied before this pass fills
        // them.
        newPolygons.clear();
        scratchVertices.clear();
        keptPolygons.clear();
        if (ClippedApplication.editorLogEnabled) {
            System.out.println("Terrain: success cutting ColRow[" + this.col + "," + this.row + "] in layer:" + this.layer);
        }

        switch (EditorState.cutMode) {

            case DIFFERENCE:
                int DestructiblePolygonIndex = 0;
                 {
                    for (TerrainPolygon polygon : this.polygons) {

                        // Only polygons whose bounds overlap the clip bounds are cut; the rest are
                        // moved to keptPolygons and counted as ignored.
                        if (!polygon.bounds.overlaps(clipBounds)) {

                            keptPolygons.add(polygon);

                            TerrainLayer.ignoredPolygonCount++;
                            if (ClippedApplication.editorLogEnabled) {
                                System.out.println("---------DestructiblePolygon NOT overlaps Cut vertices");
                            }

                        } else {

                            // Empty-space cuts also record which clip points fall inside this
                            // cell.
                            if (emptySpace) {
                                addInsideVertices(verticesOf(clipper));
                            }

                            // Each overlapping polygon is cut against the same clip shape, and the
                            // stage, layer and neighbour-layer counters each go up by one per cut.
                            ClipPolygon clipPolygon = ClipOps.difference(shapeFromVectors(stage, polygon.points), clipper,stage);
                            stage.sRealCutsDone++;
                            TerrainLayer.clipCount++;
                            cellFriend.layer.polygonCount++;
                            int totalNewPolygons = clipPolygon.polygonCount();
                            int success = 0;
                            // When nothing is left of a polygon it is not kept, so the cleanup
                            // loop below disposes it and it vanishes from the cell.
                            if (totalNewPolygons <= 0) {
                                continue;
                            }

                            for (int pi = 0; pi < totalNewPolygons; ++pi) {
                                this.scratchVertices.clear();
                                ClipPolygon clip = clipPolygon.polygon(pi);
                                int pointCount = clip.pointCount();
                                // pieces with a tiny area are dropped
                                if (pointCount <= 0 || clip.area() <= 2.05f) {
                                    continue;
                                }

                                for (int j = 0; j < pointCount; ++j) {
                                    float x = (float) clip.pointX(j);
                                    float y = (float) clip.pointY(j);
                                    this.scratchVertices.add(new Vector2(x, y));

                                }
                                // Each surviving piece is built from the scratch points; only
                                // non-degenerate pieces are added to newPolygons and counted as
                                // recreated.
                                TerrainPolygon poly = stage.mPoolDestructiblePolygon.obtain();
                                poly.build(stage, this, this.layerIndex,
                                        this.layer.destructible.mDefinitionRenderOptionsLayer.getMaterial(),
                                        this.scratchVertices, false, emptySpace);
                                if (!poly.degenerate) {
                                    this.newPolygons.add(poly);
                                    ++success;
                                    ++TerrainLayer.recreatedPolygonCount;
                                } else {
                                    poly.dispose(stage);
                                }
                            }
                            if (ClippedApplication.editorLogEnabled) {
                                System.out.println("Terrain: DestructiblePolygonIndex=" + DestructiblePolygonIndex + ",countPolygons=" + totalNewPolygons + ", added :" + success);
                            }

                            ++DestructiblePolygonIndex;
                        }
                    }
                    // Identity comparison finds the untouched polygons; every other old polygon
                    // has been replaced by its pieces and goes back to the pool.
                    for (TerrainPolygon polygon : this.polygons) {
                        if (this.keptPolygons.contains(polygon, true)) {
                            continue;
                        }
                        polygon.dispose(stage);
                    }
                    // The new list puts the untouched polygons first and then the pieces made in
                    // this pass.
                    this.polygons.clear();
                    this.polygons.addAll(this.keptPolygons);
                    this.polygons.addAll(this.newPolygons);
                    break;
                }
            case UNION:
                // Union work is delegated to mergeCut, which rebuilds the whole polygon list
                // instead of cutting polygons one by one.
                this.mergeCut(stage, emptySpace, this.clipper);
                break;
            default:
                break;
        }

    }

}
