/*
 * Holds an actor's polygon or path as flat x,y pairs in local coordinates, and lets the level
 * editor draw, pick, insert, delete, smooth, rotate, scale and recentre its vertices. Every edit
 * ends in onVerticesChange, either through updateVertices or after an in-place change, and that
 * marks the component dirty. A VertexEditor created in onLoadComponent reads the live vertex array
 * for selection and dragging. When an offset definition mD is set, recreatePolygon and
 * offsetPolygon build a grown outline with rounded corners and drop self-intersecting loops,
 * keeping it in transient fields that getVerticesOutline and the debug drawing read.
 * drawComponentDebug records the edge nearest the mouse so that a later key press in keyDownEditor
 * can insert a point there.
 */
package axl.components;

import axl.actors.SceneActor;
import app.core.GameApplication;
import app.editor.EDIT_MODE;
import app.editor.EditorState;
import app.editor.FormTable;
import app.editor.GeometryEditor;
import app.editor.TimedLabel;
import app.editor.VertexEditor;
import axl.editor.brushes._BrushItem;
import axl.editor.io.DefinitionComponent;
import axl.editor.io.DefinitionOffset;
import axl.editor.io.DefinitionPath;
import axl.editor.io.ExplosionSaveable;
import axl.editor.io.Savefile;
import axl.editor.io.SavefileCacheData;
import axl.editor.io.VerticeType;
import axl.editor.terrain.TerrainCell;
import app.render.ClippedBatchStatus;
import game.stages.BrushStage;
import game.stages.StageEditor;
import app.core.ClippedApplication;
import app.utils.Polygon;
import app.utils.PolygonUtils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer.ShapeType;
import com.badlogic.gdx.math.GeometryUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;
import java.util.Arrays;

import toxi.geom.Line2D;
import toxi.geom.PolygonPath;
import toxi.geom.Rect;
import toxi.geom.Vec2D;

/**
 * Fields marked transient hold editor-only data: the selection helper, the insertion preview and
 * the scratch results of the offset-outline build, all rebuilt at load or while drawing.
 */
public class ComponentGeometry extends DefinitionComponent {
    /**
     * vertices in local coordinate system
     */
    private float[] mOwnVertices = null;
    /**
     * Offset definition. r is the offset distance and the corner arc radius, seg is the number of
     * arc steps per rounded corner, and offset decides whether the input is first shrunk by r.
     */
    public DefinitionOffset mD;
    /**
     * When non-null, this takes priority over mD in getVerticesOutline and
     * getVerticesSplineOrPure.
     */
    public DefinitionPath mDefinitionPath;
    /**
     * Even float index written by the vertex-mode mouse preview in drawComponentDebug and read by
     * keyDownEditor to place a new point. It defaults to 0 until a preview has been drawn.
     */
    private transient int localInsertNewPointFromPreviewIndex;
    public transient VertexEditor mSelectableVertices;
    /**
     * Reused as the output vector of recalculateCentroid.
     */
    private Vector2 centroid = new Vector2();
    /**
     * PATH_CLOSED draws a polygon, PATH_OPENED draws consecutive segments with no closing edge,
     * and POINTS is skipped by onCollectCache triangulation.
     */
    public VerticeType mType = VerticeType.PATH_CLOSED;

    /**
     * Snapshot of the vertices taken at construction or load in editor builds. It is drawn as a
     * faint reference outline and is what onCollectCache triangulates.
     */
    public transient float[] mOwnVerticesOriginal;

    /**
     * Returns the live array, so in-place writes through it (scaleActor, recalculateCenter) change
     * the stored geometry directly.
     */
    public float[] getVertices() {
        return mOwnVertices;
    }

    /**
     * The path outline wins over the offset outline, which wins over the raw vertices.
     */
    public float[] getVerticesOutline() {
        if (mDefinitionPath != null)
            return mDefinitionPath.getPathOutlineOffseted(mOwnVertices);
        if (mD != null) {
            // The offset outline is built lazily on the first request, using the owner position as
            // origin. After that the cached polygonOuter1 is returned until recreatePolygon runs
            // again from loading or from debug drawing.
            if (polygonOuter1 == null)
                recreatePolygon(new Polygon(mOwnVertices, getOwner().getX(), getOwner().getY()));
            return TerrainCell.polygonToFloats(polygonOuter1);
        }
        return mOwnVertices;
    }

    public float[] getVerticesSplineOrPure() {
        // Splined path points if a path definition exists, otherwise the offset outline if mD
        // exists, otherwise the raw vertices. The spline closes only for PATH_CLOSED.
        return mDefinitionPath != null ? TerrainCell.vectorArrayToFloats(mDefinitionPath.getSplinedVertices(mOwnVertices, mType == VerticeType.PATH_CLOSED, mDefinitionPath.segments)) : mD != null ? getVerticesOutline() : mOwnVertices;
    }

    public ComponentGeometry() {
    }

    /**
     * Needs mSelectableVertices, which onLoadComponent creates only in non-player builds.
     */
    public boolean CheckForAnchorClick(Vector2 screenPosition) {
        return mSelectableVertices.selectAnchorAt(screenPosition);

    }

    public ComponentGeometry(float[] vertices) {
        // Cloned, so later changes to the caller's array do not reach this component.
        mOwnVertices = vertices.clone();
        // The original snapshot exists only outside player builds, and onCollectCache does nothing
        // without it.
        if (!GameApplication.instance.playerBuild) {
            mOwnVerticesOriginal = vertices.clone();
        }
    }

    @Override
    public void drawComponentDebug(final BrushStage stage, ShapeRenderer sr, Color typeColor, float alpha2) {
        super.drawComponentDebug(stage, sr, typeColor, alpha2);
        // Copy of the incoming renderer colour, restored once the handles are drawn.
        Color pcolor = sr.getColor().cpy();
        if (getVertices() != null) {
            // Full alpha only for the geometry being edited in vertex mode, 0.1 for other
            // geometries in vertex mode, and 0.2 outside vertex mode.
            if (EditorState.getEditMode() == EDIT_MODE.VERTICES) {
                typeColor.a = 1;
                if (!getUUID().equalsIgnoreCase(GeometryEditor.geometryUuid))
                    typeColor.a = 0.1f;
            } else typeColor.a = 0.2f;
            sr.setColor(typeColor);
            // Stage position of the local origin. Translating the renderer by it lets the local
            // vertices below be drawn without converting each one.
            Vector2 left = getOwner().localToStageCoordinates(mSelectableVertices.scratch.set(0, 0));
            getOwner();
            stage.getEditor().getSelectedActor();
            sr.setColor(typeColor);
            sr.setColor(typeColor);
            // Outline and handles are drawn only for the actor selected in the editor.
            if (this.getOwner() != null && this.getOwner() == stage.getEditor().getSelectedActor()) {

                Vector2 tmpTransformCentr = getOwner().localToStageCoordinates(new Vector2(0, 0));
                sr.begin(ShapeType.Line);

                sr.translate(left.x, left.y, 0);
                float[] vertices = getVertices().clone();
                // The line batch is closed around the path's own drawDebug call, which receives
                // the sprite batch and this renderer, and it is reopened afterwards.
                sr.end();
                if (mDefinitionPath != null)
                    mDefinitionPath.drawDebug(GameApplication.instance.spriteBatch, sr, 1, this, mOwnVertices);
                sr.begin(ShapeType.Line);
                // At least four vertices (8 floats) are needed before an outline is drawn. Fewer
                // vertices still get their handles.
                if (vertices.length >= 4 * 2) {
                    if (mType == VerticeType.PATH_CLOSED) sr.polygon(vertices);
                    else if (mType == VerticeType.PATH_OPENED) {
                        // An open path draws n-1 segments for n vertices, so 4 vertices give 3
                        // segments and no closing edge.
                        for (int i = 0; i < vertices.length - 2; i += 2) {
                            sr.line(vertices[i], vertices[i + 1], vertices[i + 2], vertices[i + 3]);
                        }
                    }
                }

                // The load-time shape is drawn as a faint open polyline, so edits can be compared
                // against it.
                if (mOwnVerticesOriginal != null) {
                    sr.setColor(1, 1, 1, 0.2f);
                    for (int i = 0; i < mOwnVerticesOriginal.length - 2; i += 2)
                        sr.line(mOwnVerticesOriginal[i], mOwnVerticesOriginal[i + 1], mOwnVerticesOriginal[i + 2], mOwnVerticesOriginal[i + 3]);
                }

                sr.end();

                sr.begin(ShapeRenderer.ShapeType.Filled);
                sr.setColor(typeColor);

                Vector2 pos = new Vector2();
                // Each vertex gets a black square 8.5 units wide with a 4.5-wide inner square on
                // top. Both sizes are multiplied by the camera zoom so that they look the same on
                // screen; at zoom 2 the outer square spans 17 world units.
                for (int i = 0; i < vertices.length; i += 2) {
                    pos.set(vertices[i], vertices[i + 1]);
                    pos.add(tmpTransformCentr);
                    // Selection holds even float indices, so vertex i/2 is tested by its x index
                    // i.
                    boolean selected = mSelectableVertices.getSelectedVertices().contains(i, false);

                    typeColor.set(0, 0, 0, 1);

                    Color pcolorx = sr.getColor().cpy();
                    float rectSize = 8.5f / 2f;
                    final float zoom = ((OrthographicCamera) stage.getCamera()).zoom;

                    typeColor.a = 1;
                    sr.setColor(typeColor);
                    sr.rect(vertices[i] - rectSize * zoom, vertices[i + 1] - rectSize * zoom, 2 * rectSize * zoom,
                            2 * rectSize * zoom, 2 * rectSize * zoom, 2 * rectSize * zoom, 1, 1, 0f);


                    pcolorx.set(1, 1, 1, 1);
                    sr.setColor(pcolorx);

                    float rectSize1 = 4.5f / 2;
                    // Yellow marks a selected vertex and white an unselected one. Geometries other
                    // than the edited one are dimmed to 0.1 in vertex mode.
                    if (selected) typeColor.set(1, 1, 0, 1);
                    else typeColor.set(1, 1, 1, 1);
                    if (EditorState.getEditMode() == EDIT_MODE.VERTICES && !getUUID().equalsIgnoreCase(GeometryEditor.geometryUuid))
                        typeColor.a = 0.1f;
                    sr.setColor(typeColor);
                    sr.rect(vertices[i] - rectSize1 * zoom, vertices[i + 1] - rectSize1 * zoom, 2 * rectSize1 * zoom,
                            2 * rectSize1 * zoom, 2 * rectSize1 * zoom, 2 * rectSize1 * zoom, 1, 1, 0f);
                }
                // Faint 5-unit handles mark the original vertex positions.
                if (mOwnVerticesOriginal != null)
                    for (int i = 0; i < mOwnVerticesOriginal.length; i += 2) {
                        typeColor.set(1, 1, 1, 0.2f);
                        pos.set(mOwnVerticesOriginal[i], mOwnVerticesOriginal[i + 1]);
                        pos.add(tmpTransformCentr);
                        Color pcolorx = sr.getColor().cpy();
                        pcolorx.set(1, 1, 1, 0.1f);
                        float rectSize1 = 5f / 2f;
                        final float zoom = ((OrthographicCamera) stage.getCamera()).zoom;
                        sr.setColor(typeColor);
                        sr.rect(mOwnVerticesOriginal[i] - rectSize1 * zoom, mOwnVerticesOriginal[i + 1] - rectSize1 * zoom, 2 * rectSize1 * zoom,
                                2 * rectSize1 * zoom, 2 * rectSize1 * zoom, 2 * rectSize1 * zoom, 1, 1, 0f);
                        sr.setColor(pcolorx);
                    }

                sr.end();
                // Undoes the translation applied above, so later drawing uses stage coordinates
                // again.
                sr.translate(-left.x, -left.y, 0);

            }
            sr.setColor(pcolor);

            // draw mouse preview
            if (EditorState.getEditMode() == EDIT_MODE.VERTICES && StageEditor.instance != null && StageEditor.instance.getSelectedActor() == getOwner()) {
                sr.begin(ShapeType.Filled);
                sr.setColor(1, 1, 1, 0.02f);

                // Mouse position in stage coordinates, shown as a faint 50-radius halo and a
                // 4-radius dot.
                float mx = StageEditor.instance.getSceneStage().mMouseVectorStageCoords.x;
                float my = StageEditor.instance.getSceneStage().mMouseVectorStageCoords.y;
                sr.circle(mx, my, 50);
                sr.setColor(1, 1, 1, 0.4f);
                sr.circle(mx, my, 4);
                sr.end();


                Vector2 localToStageCoordinates = left;
                // The polygon is built from the local vertices offset by the origin's stage
                // position, so its edges can be measured against the mouse.
                Polygon polygon = new Polygon(getVertices(), localToStageCoordinates.x, localToStageCoordinates.y);

                int index = 0;
                int selected = 0;
                float d = Float.MAX_VALUE;
                // Finds the edge closest to the mouse. selected becomes the even float index of
                // that edge's start vertex, for example 2 for edge 1.
                for (Line2D e : polygon.getEdges()) {
                    float dd = (e.distanceToPoint(new Vec2D(mx, my)));
                    if (dd < d) {
                        selected = index * 2;
                        d = dd;
                    }
                    index++;
                }


                Array<Vector2> nearestVerices = new Array<>();
                // PolygonUtils.markNearest is given every outline vertex in stage coordinates
                // together with the mouse position, once before and once after
                // ClippedBatchStatus.endBatch.
                for (int i = 0; i < this.getVerticesOutline().length; i += 2) {
                    PolygonUtils.markNearest(getVerticesOutline()[i] + localToStageCoordinates.x, getVerticesOutline()[i + 1] + localToStageCoordinates.y, mx, my);

                }
                ClippedBatchStatus.endBatch();
                for (int i = 0; i < this.getVerticesOutline().length; i += 2) {
                    PolygonUtils.markNearest(getVerticesOutline()[i] + localToStageCoordinates.x, getVerticesOutline()[i + 1] + localToStageCoordinates.y, mx, my);
                }

                // Float index of the edge's end vertex. Past the end of the array it wraps to 0;
                // with 8 floats and selected 6 it becomes 0, which is the closing edge.
                int selected1 = selected + 2;
                if (selected1 >= this.getVerticesOutline().length) selected1 = 0;


                sr.begin(ShapeType.Filled);
                sr.setColor(1, 1, 0, .05f);
                // The start vertex of the nearest edge gets a faint 15-radius circle and a faint
                // line to the mouse. The end vertex gets a brighter line.
                float ax1 = this.getVertices()[selected] + localToStageCoordinates.x;
                float ay1 = this.getVertices()[selected + 1] + localToStageCoordinates.y;
                sr.circle(ax1, ay1, 15);
                sr.end();

                sr.begin(ShapeType.Line);
                sr.setColor(0.9f, 0.9f, 1f, 0.1f);
                sr.line(ax1, ay1, mx, my);
                sr.end();


                if (this.getVertices().length > selected1) {
                    sr.begin(ShapeType.Filled);
                    sr.setColor(1, 1, 0, .05f);
                    float ax = this.getVertices()[selected1] + localToStageCoordinates.x;
                    float ay = this.getVertices()[selected1 + 1] + localToStageCoordinates.y;
                    sr.circle(ax, ay, 15);
                    sr.end();

                    sr.begin(ShapeType.Line);
                    sr.setColor(0.9f, 0.9f, 1f, 0.5f);
                    sr.line(ax, ay, mx, my);
                    sr.end();
                }

                // With 4 vertices and nearest edge 1 (selected 2, selected1 4) this is 2, and
                // keyDownEditor inserts at 2/2+1 = 2, between vertices 1 and 2. For the closing
                // edge (selected 6, selected1 0) it is 7, and 7/2+1 = 4 appends the point after
                // the last vertex.
                localInsertNewPointFromPreviewIndex = Math.min(selected, selected1);
                if (selected1 == 0) localInsertNewPointFromPreviewIndex = selected + 1;
            }

            // Rebuilds the offset outline every frame while ClippedApplication.warnIfNotLoaded is
            // set, then draws it with its crossings.
            if (mD != null && ClippedApplication.warnIfNotLoaded) {
                Vector2 localToStageCoordinates = left.cpy();
                Polygon polygon = new Polygon(getVertices(), localToStageCoordinates.x, localToStageCoordinates.y);
                if (mType == VerticeType.PATH_OPENED) {
                    // An open path becomes a there-and-back loop. For vertices A,B,C,D the
                    // interior ones are appended in reverse, shifted by 0.01, giving A,B,C,D,C,B.
                    PolygonPath pe = polygon.copy();
                    for (int i = polygon.getNumVertices() - 2; i > 0; i--) {
                        Vec2D v = polygon.get(i);
                        v.x += .01f;
                        v.y += .01f;
                        pe.add(v);
                    }
                    recreatePolygon(pe);
                } else if (mType == VerticeType.PATH_CLOSED) {
                    recreatePolygon(polygon);
                }

                sr.begin(ShapeType.Line);
                // The outline is shrunk by 1 before drawing and shown in red. The owner position
                // is added back because recreatePolygon stores the outline relative to the owner.
                polygonOuter2 = polygonOuter1.copy();
                polygonOuter2.offsetShape(-1f);
                int size = polygonOuter2.getNumVertices();

                sr.setColor(1, 0, 0, 0.4f);
                for (int i = 0; i < size; i += 1) {


                    float x1 = polygonOuter2.vertices.get(i).x + getOwner().getX();
                    float y1 = polygonOuter2.vertices.get(i).y + getOwner().getY();
                    int d = i + 1;
                    // Wraps to vertex 0 so the last segment closes the loop.
                    if (d > size - 1)
                        d = 0;
                    float x2 = polygonOuter2.vertices.get(d).x;
                    float y2 = polygonOuter2.vertices.get(d).y;

                    sr.line(x1, y1, x2 + getOwner().getX(), y2 + getOwner().getY());

                }

                sr.setColor(0, 1, 0, .2f);


                // crossingPoints holds one (-100000,-100000) placeholder per outline vertex next
                // to each real crossing, and every entry gets a circle.
                for (int k = 0; k <= crossingPoints.size - 1; k++)
                    sr.circle(crossingPoints.get(k).x, crossingPoints.get(k).y, 10);


                if (true) {
                    sr.setColor(0, 1, 1, .4f);

                    for (int k = 0; k <= tmpInner.size - 1; k++)
                        sr.line(0, 0, tmpInner.get(k).x, tmpInner.get(k).y);

                }
                sr.end();
            }

            // While a box selection is being dragged, the rectangle from dragStart to dragEnd is
            // filled in translucent green.
            if (mSelectableVertices.selecting && mSelectableVertices.dragEnd != null) {
                GameApplication.instance.shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
                float width = mSelectableVertices.dragEnd.x - mSelectableVertices.dragStart.x;
                float height = mSelectableVertices.dragEnd.y - mSelectableVertices.dragStart.y;
                GameApplication.instance.shapeRenderer.setColor(0, 1, 0, 0.1f);
                GameApplication.instance.shapeRenderer.rect(mSelectableVertices.dragStart.x, mSelectableVertices.dragStart.y, width, height);
                GameApplication.instance.shapeRenderer.end();
            }
            ClippedBatchStatus.endBatch();
        }
    }

    @Override
    public void releaseHandles() {
        super.releaseHandles();
        // Drops the vertex editor. The touch handlers skip their work while it is null, and
        // onLoadComponent creates a new one.
        mSelectableVertices = null;
    }

    public void recalculateCentroid() {
        if (getVertices() != null) {
            // libGDX computes the area centroid of the flat x,y array and writes it into the
            // reused centroid vector.
            centroid = GeometryUtils.polygonCentroid(getVertices(), 0, getVertices().length, centroid);
        }
    }

    public void recalculateCenter() {
        // Moves the geometry's origin to its centroid. A square centred at (10,5) has every vertex
        // shifted by (-10,-5) while the owner transform gains (10,5), so the shape stays in the
        // same place on the stage.
        recalculateCentroid();
        for (int i = 0; i < getVertices().length; i += 2) {
            getVertices()[i] -= centroid.x;
            getVertices()[i + 1] -= centroid.y;
        }
        getOwner().mExplosionSaveable.mComponentMain.transform.add(centroid.x, centroid.y, 0);
        // The actor is moved to the updated transform so its drawn position matches the new local
        // origin.
        getOwner().setPosition(getOwner().mExplosionSaveable.mComponentMain.transform.x, getOwner().mExplosionSaveable.mComponentMain.transform.y);
    }

    @Override public Array<Class<? extends DefinitionComponent>> checkRequirements() { return null; } // no required component

    /**
     * Every editing path in this class ends here. It only marks the component dirty so that
     * dependent data can be rebuilt.
     */
    public void onVerticesChange() {
        setComponentIsDirty();
    }

    @Override
    public int onCollectCache(Savefile save, SavefileCacheData cacheData) {
        int status = 0;

        if (mOwnVerticesOriginal != null) {
            status = super.onCollectCache(save, cacheData);
            if (mType != VerticeType.POINTS) {
                int key = Arrays.hashCode(mOwnVerticesOriginal.clone());
                Array<Vector2> v = new Array<Vector2>();
                // Packs the flat floats into points for the triangulator, so 8 floats become 4
                // Vector2.
                for (int i = 0; i < mOwnVerticesOriginal.length; i += 2) {
                    v.add(new Vector2(mOwnVerticesOriginal[i], mOwnVerticesOriginal[i + 1]));
                }
                if (!cacheData.geometryIntFloatsKeyToTriangulatedIntMap.containsKey(key)) {
                    ArrayList<Vector2> trianglesOut = new ArrayList<Vector2>();
                    // The triangulator emits triangle corners as points, and these are flattened
                    // back into x,y floats for storage.
                    GameApplication.instance.triangulator.triangulate(v, trianglesOut);
                    float[] floatsOut = PolygonUtils.toFloatArray(trianglesOut);
                    cacheData.geometryIntFloatsKeyToTriangulatedIntMap.put(key, floatsOut);
                } else {
                    status++;
                }
            }
        }
        return status;
    }

    @Override
    public void onCreateComponentUI(final FormTable formTable, final Skin skin, final SceneActor sceneActor) {
        // The label is added only once the component has loaded.
        if (mLoaded) {
            new TimedLabel("Vertices ", formTable, skin) {
                @Override
                protected final String getLabelText() {
                    // Shows the vertex count, which is half the float count, or 0 when there are
                    // no vertices.
                    return "" + ((getVertices() == null) ? "0" : getVertices().length / 2);
                }
            };
        }
    }

    @Override
    public boolean keyDownEditor(final int keycode, BrushStage stage) {
        boolean handled = false;
        switch (EditorState.getEditMode()) {
            case VERTICES:
                if (keycode == Input.Keys.NUM_1 && localInsertNewPointFromPreviewIndex >= 0) {
                    // Converts the mouse position to the owner's local coordinates before
                    // inserting the point after the preview edge's start vertex.
                    Vector2 localCoords = getOwner().stageToLocalCoordinates(new Vector2(stage.mMouseVectorStageCoords.x, stage.mMouseVectorStageCoords.y));
                    updateVertices(addVertice(localInsertNewPointFromPreviewIndex / 2 + 1, localCoords.x, localCoords.y, stage, getOwner()));
                    handled = true;
                } else if (keycode == Input.Keys.DEL) {
                    System.out.println("deleteSelectedVertices");
                    float[] vertices = null;
                    if (mSelectableVertices.getVertices() != null) {
                        Array<Vector2> vertices2 = TerrainCell.offsetVertices(mSelectableVertices.getVertices(), 0, 0);
                        Array<Vector2> vectors = new Array<Vector2>();
                        // The anchor is added to the selection so that it is deleted as well, and
                        // it stays in the selection afterwards.
                        mSelectableVertices.getSelectedVertices().add(mSelectableVertices.anchorIndex);
                        System.out.println("selected:" + mSelectableVertices.getSelectedVertices());
                        int i = 0;
                        for (Vector2 v : vertices2) {
                            // Keeps vertex i only if its even float index i*2 is not selected.
                            if (!mSelectableVertices.getSelectedVertices().contains(i * 2, false)) {
                                vectors.add(v);
                            }
                            i++;
                        }
                        // fewer than three vertices leave no geometry
                        if (vectors.size >= 3)
                            vertices = TerrainCell.verticesToFloats(vectors);
                    }
                    // Stores null when fewer than three vertices remain or when the editor had no
                    // vertices. getVertices then returns null, and drawing and rotation skip the
                    // geometry.
                    mOwnVertices = vertices;
                    onVerticesChange();
                    handled = true;
                } else if (keycode == Input.Keys.PLUS) {
                    increaseVertexCount(1);
                    onVerticesChange();
                    handled = true;
                } else if (keycode == Input.Keys.MINUS) {
                    decreaseVertexCount();
                    onVerticesChange();
                    handled = true;
                } else if (keycode == Input.Keys.STAR
                        || (Input.Keys.NUM_8 == keycode && Gdx.input.isKeyPressed(Input.Keys.SHIFT_LEFT))) {
                    smoothVertices();
                    onVerticesChange();
                    handled = true;

                }
                break;
        }
        return handled;
    }

    public void decreaseVertexCount() {
        // Passes 50 to Polygon.reduceVertices and stores the resulting point list.
        Polygon polygon = new Polygon(getVertices());
        polygon.reduceVertices(50f);
        updateVertices(TerrainCell.polygonToFloats((PolygonPath) polygon));
    }

    public void increaseVertexCount(int count) {
        // The target count is the current vertex count plus count, so 8 floats and count 1 ask for
        // 5 vertices. The work is done on a clone, and the stored array is replaced only by
        // updateVertices.
        int newCount = getVertices().length / 2 + count;
        float[] vertices = getVertices().clone();
        Polygon polygon = new Polygon(vertices);
        polygon.increaseVertexCount(newCount);
        updateVertices(TerrainCell.polygonToFloats((PolygonPath) polygon));
    }

    /**
     * Scratch results of recreatePolygon, kept for drawComponentDebug. tmpOuter interleaves
     * outline vertices with crossings, and crossingPoints is index-aligned with it.
     */
    private transient Array<Vector2> tmpOuter;
    private transient Array<Vector2> crossingPoints;
    private transient Array<Vector2> tmpInner;
    /**
     * polygonOuter is the copied input, polygonOuter1 the finished outline read by
     * getVerticesOutline, and polygonOuter2 holds intermediate points and the debug shape.
     */
    private transient PolygonPath polygonOuter1, polygonOuter2, polygonOuter;
    /**
     * Builds polygonOuter1 as the input offset by mD.r. When the input passes polygonOuter.isClockwise() and
     * mD.seg is positive, each corner is then rounded with an arc of mD.seg steps.
     */
    public void offsetPolygon(PolygonPath polygon) {

        // Working on copies leaves the caller's polygon unchanged by offsetShape.
        polygonOuter = polygon.copy();
        polygonOuter1 = polygon.copy();
        polygonOuter1.offsetShape(mD.r);
        // Without clockwise input, or with seg 0, polygonOuter1 stays the plain offset with sharp
        // corners.
        if (polygonOuter.isClockwise()) {
            polygonOuter2 = new Polygon();
            if (mD.seg > 0) {
                int size = polygonOuter.getNumVertices();

                // for every edge, intersect its end normals with the offset edge
                for (int i = 0; i < size; i += 1) {
                    int j = i + 1;
                    if (j > size - 1)
                        j = 0;
                    Vector2 A1 = new Vector2(polygonOuter.vertices.get(i).x, polygonOuter.vertices.get(i).y);
                    Vector2 P1 = null;


                    // P1 is vertex i plus the edge vector rotated 90 degrees counterclockwise, so
                    // A1 to P1 is the edge normal at vertex i. Edge (0,0) to (10,0) gives P1 =
                    // (0,10).
                    float Px1 = -(polygonOuter.vertices.get(j).y - polygonOuter.vertices.get(i).y) + polygonOuter.vertices.get(i).x;
                    float Py1 = (polygonOuter.vertices.get(j).x - polygonOuter.vertices.get(i).x) + polygonOuter.vertices.get(i).y;


                    P1 = new Vector2(Px1, Py1);
                    float a1 = P1.x - A1.x;
                    float b1 = P1.y - A1.y;
                    // (a,b) is the line direction and c the cross product of its two points. A
                    // point X lies on the line when b*X.x - a*X.y + c is zero.
                    float c1 = (P1.x * A1.y) - (A1.x * P1.y);
                    Vector2 A2 = new Vector2(polygonOuter1.vertices.get(i).x, polygonOuter1.vertices.get(i).y);
                    j = i + 1;
                    if (j > size - 1)
                        j = 0;
                    Vector2 B2 = new Vector2(polygonOuter1.vertices.get(j).x, polygonOuter1.vertices.get(j).y);

                    float a2 = B2.x - A2.x;
                    float b2 = B2.y - A2.y;
                    float c2 = (B2.x * A2.y) - (A2.x * B2.y);

                    // Cramer's rule intersects the normal with the offset edge. For normal x=0 and
                    // offset edge (0,5) to (10,5): a1=0, b1=10, c1=0, a2=10, b2=0, c2=50,
                    // det=-100, which gives (0,5).
                    float det = (a1 * b2 - a2 * b1);
                    float ox = (a1 * c2 - a2 * c1) / -det;
                    float oy = (b2 * c1 - b1 * c2) / det;
                    // Entry 2i is the foot of the normal at the edge's start vertex.
                    polygonOuter2.vertices.add(new Vec2D(ox, oy));

                    A1 = new Vector2(polygonOuter.vertices.get(j).x, polygonOuter.vertices.get(j).y);
                    // Same construction at vertex j, using the edge direction from j back to i.
                    // For edge (0,0) to (10,0) this gives the normal x=10 and the foot (10,5).
                    Px1 = -(polygonOuter.vertices.get(i).y - polygonOuter.vertices.get(j).y) + polygonOuter.vertices.get(j).x;
                    Py1 = (polygonOuter.vertices.get(i).x - polygonOuter.vertices.get(j).x) + polygonOuter.vertices.get(j).y;

                    P1 = new Vector2(Px1, Py1);
                    a1 = P1.x - A1.x;
                    b1 = P1.y - A1.y;
                    c1 = (P1.x * A1.y) - (A1.x * P1.y);

                    det = (a1 * b2 - a2 * b1);
                    ox = (a1 * c2 - a2 * c1) / -det;
                    oy = (b2 * c1 - b1 * c2) / det;
                    // Entry 2i+1 is the foot at the edge's end vertex.
                    polygonOuter2.vertices.add(new Vec2D(ox, oy));
                }

                // The outline is rebuilt from corner arcs, which appendArc adds to this field.
                polygonOuter1 = new PolygonPath();
                size = polygonOuter2.getNumVertices();
                // Each original vertex i/2 gets an arc from the previous edge's end foot (i-1,
                // wrapping to the last entry for i=0) to this edge's start foot (i).
                for (int i = 0; i < size - 1; i += 2) {
                    appendArc(new Vec2D(polygonOuter.vertices.get(i / 2).x, polygonOuter.vertices.get(i / 2).y),
                            new Vec2D(polygonOuter2.vertices.get(i - 1 < 0 ? size - 1 : i - 1).x, polygonOuter2.vertices.get(i - 1 < 0 ? size - 1 : i - 1).y),
                            new Vec2D(polygonOuter2.vertices.get(i).x, polygonOuter2.vertices.get(i).y));

                }

            }
        }
    }

    public void recreatePolygon(PolygonPath polygon) {
        // With offset set, the input is first shrunk by r, and offsetPolygon then grows it by r,
        // so the rounded result follows the drawn line instead of growing outward from it.
        if (mD.offset)
            polygon.offsetShape(-mD.r);
        offsetPolygon(polygon);


        tmpOuter = new Array<Vector2>();
        crossingPoints = new Array<Vector2>();
        tmpInner = new Array<Vector2>();
        Array<Vector2> processed = new Array<Vector2>();

        Array<Vector2> result = new Array<Vector2>();
        Array<Vector2> nonCrosingResult = new Array<Vector2>();
        Vector2 start = new Vector2();

        double step = Math.sqrt(2);

        if (true) {

            if (true) {
                int size = polygonOuter1.getNumVertices();

                // collect the self-intersections of the offset outline
                for (int i = 0; i < size; i++) {
                    // Each vertex gets a (-100000,-100000) placeholder in crossingPoints, so that
                    // a tmpOuter entry equal to its twin marks a crossing.
                    tmpOuter.add(new Vector2(polygonOuter1.vertices.get(i).x, polygonOuter1.vertices.get(i).y));
                    crossingPoints.add(new Vector2(-100000, -100000));

                    Vector2 A1 = new Vector2(polygonOuter1.vertices.get(i).x, polygonOuter1.vertices.get(i).y);
                    Vector2 A1N;
                    int j = i + 1;
                    if (j >= size)
                        j = 0;
                    A1N = new Vector2(polygonOuter1.vertices.get(j).x, polygonOuter1.vertices.get(j).y);
                    float a1 = A1N.x - A1.x;
                    float b1 = A1N.y - A1.y;
                    // Same line form as in offsetPolygon, for edge i from A1 to A1N.
                    float c1 = (A1N.x * A1.y) - (A1.x * A1N.y);

                    // Every edge is tested against every other edge. A crossing of edges i and k
                    // is therefore appended twice, once after vertex i and once after vertex k.
                    for (int k = 0; k < size; k++) {
                        if (i != k) {
                            Vector2 A2 = new Vector2(polygonOuter1.vertices.get(k).x, polygonOuter1.vertices.get(k).y);
                            Vector2 A2N;
                            int l = k + 1;
                            if (l >= size)
                                l = 0;
                            A2N = new Vector2(polygonOuter1.vertices.get(l).x, polygonOuter1.vertices.get(l).y);
                            float a2 = A2N.x - A2.x;
                            float b2 = A2N.y - A2.y;
                            float c2 = (A2N.x * A2.y) - (A2.x * A2N.y);

                            float det = (a1 * b2 - a2 * b1);
                            float ox = (a1 * c2 - a2 * c1) / -det;
                            float oy = (b2 * c1 - b1 * c2) / det;
                            // The crossing must lie strictly inside both segments' x and y ranges,
                            // with a 0.01 margin. This rejects the vertex shared by adjacent
                            // edges, whose lines always meet there.
                            boolean onSegment1 = true;
                            if (A1.x < A1N.x) {
                                if (ox <= A1.x + 0.01f || ox >= A1N.x - 0.01f)
                                    onSegment1 = false;
                            } else if (ox >= A1.x - 0.01f || ox <= A1N.x + 0.01f)
                                onSegment1 = false;

                            if (A1.y < A1N.y) {
                                if (oy <= A1.y + 0.01f || oy >= A1N.y - 0.01f)
                                    onSegment1 = false;
                            } else if (oy >= A1.y - 0.01f || oy <= A1N.y + 0.01f)
                                onSegment1 = false;

                            if (A2.x < A2N.x) {
                                if (ox <= A2.x + 0.01f || ox >= A2N.x - 0.01f)
                                    onSegment1 = false;
                            } else if (ox >= A2.x - 0.01f || ox <= A2N.x + 0.01f)
                                onSegment1 = false;

                            if (A2.y < A2N.y) {
                                if (oy <= A2.y + 0.01f || oy >= A2N.y - 0.01f)
                                    onSegment1 = false;
                            } else if (oy >= A2.y - 0.01f || oy <= A2N.y + 0.01f)
                                onSegment1 = false;


                            if (onSegment1) {
                                tmpOuter.add(new Vector2(ox, oy));
                                crossingPoints.add(new Vector2(ox, oy));
                            }
                        }
                    }
                }
                {
                    polygonOuter1 = new PolygonPath();
                    polygonOuter2 = new PolygonPath();
                    // outsideLoop is true outside a loop. The first crossing opens a loop and the second
                    // one closes it, so vertices between paired crossings are dropped from the
                    // outline.
                    boolean outsideLoop = true;

                    // Entries before the first crossing of a pair are kept, entries up to the
                    // second crossing are skipped, and the second crossing itself is kept because
                    // the flag flips before the add. V0,V1,X,V2,V3,X,V4 becomes V0,V1,X,V4.
                    for (int i1 = 0; i1 < tmpOuter.size; i1++) {
                        if (tmpOuter.get(i1).x == crossingPoints.get(i1).x && tmpOuter.get(i1).y == crossingPoints.get(i1).y) {
                            if (outsideLoop) {
                                if (i1 == 0) {
                                    result.add(new Vector2(tmpOuter.get(tmpOuter.size - 1).x, tmpOuter.get(tmpOuter.size - 1).y));
                                } else result.add(new Vector2(tmpOuter.get(i1 - 1).x, tmpOuter.get(i1 - 1).y));
                                outsideLoop = false;
                            } else {
                                result.add(new Vector2(tmpOuter.get(i1).x, tmpOuter.get(i1).y));

                                processed.add(new Vector2(tmpOuter.get(i1).x, tmpOuter.get(i1).y));

                                if (i1 == tmpOuter.size - 1) {
                                    result.add(new Vector2(tmpOuter.get(0).x, tmpOuter.get(0).y));
                                } else result.add(new Vector2(tmpOuter.get(i1 + 1).x, tmpOuter.get(i1 + 1).y));

                                outsideLoop = true;
                            }
                        }

                        if (outsideLoop) {
                            try {
                                // Stores the point relative to the owner position, matching the
                                // input built from stage coordinates. Drawing adds the owner
                                // position back.
                                polygonOuter1.vertices.add(new Vec2D(tmpOuter.get(i1).x - getOwner().getX(), tmpOuter.get(i1).y - getOwner().getY()));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onRotateActor(float degrees) {
        super.onRotateActor(degrees);
        if (getVertices() != null) {
            Polygon p = new Polygon(getVertices());
            for (Vec2D v : p.vertices)
                v.rotate(degrees);
            updateVertices(p.toArray());
        }
    }

    @Override
    public void scaleActor(float scaleX) {
        super.scaleActor(scaleX);
        if (getVertices() != null) {
            for (int i = 0; i < getVertices().length; i += 2) {
                // Each coordinate becomes value*(1+scaleX) in place, so with scaleX 0.5 an x of 10
                // becomes 15.
                getVertices()[i] += getVertices()[i] * scaleX;
                getVertices()[i + 1] += getVertices()[i + 1] * scaleX;
            }
            onVerticesChange();
        }
    }

    public void squarize(float radius) {
        if (getVertices() != null) {
            Polygon p = new Polygon(getVertices());
            // Reduces the points, then overwrites the first four as a square of side BOX_TO_WORLD *
            // radius centred on the origin and keeps only those four.
            p.reduceVertices(4f);
            // With BOX_TO_WORLD*radius equal to 100, the corners become (-50,-50), (-50,50),
            // (50,50) and (50,-50). copyOf keeps just those 8 floats.
            float rw = getOwner().getStage().BOX_TO_WORLD * radius;
            p.get(0).x = -rw / 2;
            p.get(0).y = -rw / 2;
            p.get(1).x = -rw / 2;
            p.get(1).y = rw / 2;
            p.get(2).x = rw / 2;
            p.get(2).y = rw / 2;
            p.get(3).x = rw / 2;
            p.get(3).y = -rw / 2;
            updateVertices(Arrays.copyOf(p.toArray(), 8));
        }
    }


    /**
     * Returns a new vertex array with the point inserted at vertex position index, but stores
     * nothing when vertices already exist, so the caller must pass the result to updateVertices.
     */
    public float[] addVertice(int index, float x, float y, BrushStage stage, SceneActor actor) {
        // -1 is treated as inserting at the front.
        if (index == -1) index = 0;
        Vector2 newAnchor = new Vector2(x, y);
        float[] vertices = null;
        if (getVertices() == null) {
            // With no vertices yet, the single point is stored at once and the current outline is
            // returned.
            vertices = new float[]{newAnchor.x, newAnchor.y};
            updateVertices(vertices);
            vertices = getVerticesOutline();
        } else {
            Array<Vector2> vertices2 = TerrainCell.offsetVertices(getVertices(), 0, 0);
            vertices2.insert(index, newAnchor);
            vertices = TerrainCell.verticesToFloats(vertices2);
        }
        return vertices;
    }


    @Override
    public void onSelect() {
        // Selecting the actor clears any vertex selection left from before.
        if (mSelectableVertices != null)
            mSelectableVertices.getSelectedVertices().clear();
    }

    public void repositionAnchorSelectedAnchor(float x, float y, BrushStage stage) {
        // Moves the anchor vertex to an absolute position, then marks the component dirty.
        mSelectableVertices.setAnchorPosition(x, y);
        onVerticesChange();
    }

    public void repositionAnchorSelectedAnchorDelta(float dx, float dy, BrushStage stage) {
        // Moves the anchor vertex by a delta.
        mSelectableVertices.moveAnchor(dx, dy);
        onVerticesChange();
    }

    public void repositionAnchorsSelected(float dx, float dy, Vector2 toolCoords, BrushStage stage) {
        // Moves every selected vertex by the same delta. The tool coordinates and stage are not
        // used here.
        mSelectableVertices.moveSelectedVertices(dx, dy);
        onVerticesChange();
    }

    public void updateVertices(float[] vertices) {
        // Keeps the caller's array as is, so later writes to it change the geometry.
        mOwnVertices = vertices;
        onVerticesChange();
    }

    public void smoothVertices() {
        // Rounds the corners at the selected vertices and the anchor through
        // Polygon.offsetCorners, then stores the result.
        Polygon pe = new Polygon(getVertices());
        Array<Vector2> corners = new Array<Vector2>();
        System.out.println("getSelectedAsArray");
        if (mSelectableVertices.getVertices() != null) {
            Array<Vector2> vertices2 = TerrainCell.offsetVertices(mSelectableVertices.getVertices(), 0, 0);
            // The anchor counts as selected here too and stays in the selection afterwards.
            mSelectableVertices.getSelectedVertices().add(mSelectableVertices.anchorIndex);
            int i = 0;
            for (Vector2 v : vertices2) {
                // Selection holds even float indices, so vertex i matches i*2.
                if (mSelectableVertices.getSelectedVertices().contains(i * 2, false)) {
                    corners.add(v);
                }
                i++;
            }
        }
        float xx = getOwner().getX();
        float yy = getOwner().getY();
        pe.offsetCorners(corners);
        updateVertices(TerrainCell.polygonToFloats((PolygonPath) pe));
    }

    @Override
    public boolean onLoadComponent(final SceneActor owner, BrushStage stage, boolean b, ExplosionSaveable sav, _BrushItem actor, Savefile save) {
        super.onLoadComponent(owner, stage, b, sav, actor, save);
        if (!GameApplication.instance.playerBuild) {
            // Null vertices become a 4-point circle of radius 100. Either way the method returns
            // false before the editor, bounds and outline are set up, and an empty array stays
            // empty.
            if (mOwnVertices == null || mOwnVertices.length == 0) {
                addError(stage, "0 vertices, fixing ");
                if (mOwnVertices == null)
                    mOwnVertices = PolygonUtils.circleVertices(4, new Vector2(0, 0), 100);
                return false;
            }
            mOwnVerticesOriginal = mOwnVertices.clone();
            // The editor reads the field on every call, so arrays replaced through updateVertices
            // are seen at once.
            mSelectableVertices = new VertexEditor() {
                @Override
                public final float[] getVertices() {
                    return ComponentGeometry.this.mOwnVertices;
                }

                @Override
                public final SceneActor getActor() {
                    return owner;
                }
            };
        }
        // Bounds come from the splined or outline points, not only the raw vertices. (0,0), (10,0)
        // and (10,5) give x 0, y 0, width 10 and height 5.
        float minX = Float.MAX_VALUE;
        float maxX = -Float.MAX_VALUE;
        float minY = Float.MAX_VALUE;
        float maxY = -Float.MAX_VALUE;
        float[] verticesSplineOrPure = getVerticesSplineOrPure();
        for (int i = 0; i < verticesSplineOrPure.length; i += 2) {
            float x = verticesSplineOrPure[i];
            float y = verticesSplineOrPure[i + 1];
            minX = Math.min(x, minX);
            minY = Math.min(y, minY);
            maxX = Math.max(x, maxX);
            maxY = Math.max(y, maxY);
        }
        Rect bounds = new Rect();
        bounds.height = maxY - minY;
        bounds.width = maxX - minX;
        bounds.x = minX;
        bounds.y = minY;
        getOwner().setBoundsClippedLocal(bounds, true);
        // Builds the offset outline once at load, with the same open-path loop as the debug
        // drawing, so getVerticesOutline has data before anything is drawn.
        if (mD != null && !ClippedApplication.instance.playerBuild) {
            Vector2 left = getOwner().localToStageCoordinates(mSelectableVertices.scratch.set(0, 0));
            Polygon polygon = new Polygon(getVertices(), left.x, left.y);
            if (mType == VerticeType.PATH_OPENED) {
                PolygonPath pe = polygon.copy();
                for (int i = polygon.getNumVertices() - 2; i > 0; i--) {
                    Vec2D v = polygon.get(i);
                    v.x += .01f;
                    v.y += .01f;
                    pe.add(v);
                }
                recreatePolygon(pe);
            } else if (mType == VerticeType.PATH_CLOSED) {
                recreatePolygon(polygon);
            }
        }
        return true;
    }


    @Override
    public void touchDownEditor(int screenX, int screenY, Vector2 toolCoords, int button, int pointer) {
        super.touchDownEditor(screenX, screenY, toolCoords, button, pointer);
        // Touches reach the vertex editor only once it exists.
        if (mSelectableVertices != null)
            mSelectableVertices.onTouch(toolCoords, pointer);
    }

    @Override
    public void touchDraggedEditor(int screenX, int screenY, Vector2 toolCoordsVec2) {
        super.touchDraggedEditor(screenX, screenY, toolCoordsVec2);
        if (mSelectableVertices != null) {
            mSelectableVertices.onDrag(toolCoordsVec2);
            // The component is marked dirty only while an anchor is actually being dragged. A box
            // selection changes no vertices.
            if (mSelectableVertices.draggedAnchor != null) onVerticesChange();
        }
    }

    @Override
    public void touchUpEditor(int screenX, int screenY, Vector2 toolCoordsVec2, int button, int pointer) {
        super.touchUpEditor(screenX, screenY, toolCoordsVec2, button, pointer);

        if (mSelectableVertices != null) {
            // Lets the vertex editor finish a drag or a box selection.
            mSelectableVertices.onRelease(toolCoordsVec2);
        }
    }

    @Override
    public void onPostLoadAllComponents(ExplosionSaveable sav, BrushStage stage) {
        super.onPostLoadAllComponents(sav, stage);
    }

    /**
     * Adds points from start to end around center at radius mD.r to polygonOuter1. Both angles are
     * first brought into [0, 2*pi).
     */
    public void appendArc(Vec2D center, Vec2D start, Vec2D end) {
        float dx = start.x - center.x;
        float dy = start.y - center.y;
        float rotationStart = (float) Math.atan2(dy, dx);
        float dX = end.x - center.x;
        float dY = end.y - center.y;
        float rotationEnd = (float) Math.atan2(dY, dX);
        if (rotationStart < 0) {
            rotationStart += 2.0000 * Math.PI;
        }
        if (rotationEnd < 0) {
            rotationEnd += 2.0000 * Math.PI;
        }
        float sector = (float) (Math.PI * 2.0000);
        // For start 0 and end pi/2, start is below end, so sector = 2*pi - (0 + 2*pi - pi/2) =
        // pi/2.
        if (rotationStart > rotationEnd) sector -= (rotationStart - rotationEnd);
        else
            sector -= (rotationStart + (2 * Math.PI) - rotationEnd);

        // Below 3.2, just above pi, the corner is rounded. Stepping back by 2*pi - sector/seg
        // equals stepping forward by sector/seg, so with sector pi/2 and seg 4 the inner points
        // lie at pi/8, pi/4 and 3*pi/8.
        if (sector < 3.2f) {
            float da = (float) (Math.PI * 2.00) - (sector / mD.seg);
            polygonOuter1.vertices.add(new Vec2D(start.x, start.y));
            for (int i = 1; i < mD.seg; i++) {
                float scr = rotationStart - i * da;
                float x = center.x + ((float) Math.cos(scr) * mD.r);
                float y = center.y + ((float) Math.sin(scr) * mD.r);
                polygonOuter1.vertices.add(new Vec2D(x, y));
            }
            polygonOuter1.vertices.add(new Vec2D(end.x, end.y));

        } else {
            // Wider sectors are joined by a straight chord from start to end.
            polygonOuter1.vertices.add(new Vec2D(start.x, start.y));
            polygonOuter1.vertices.add(new Vec2D(end.x, end.y));
        }

    }
}
