/*
 * Renders a textured band along the edge of an actor's geometry polygon. calculateVertices builds
 * an inner ring from the geometry's points, moved by the outline inset and offset, and an outer
 * ring grown from it by the outline size. When merging is on, it then removes self-crossings with
 * calculateVertJoin, and afterwards with calculateTriangleJoin against the quad triangles that
 * trojkaty lays out. createSpriteVerticesLocal turns each pair of neighbouring inner and outer
 * points into two textured triangles in world space, and draw submits them with the material
 * texture. The rings are rebuilt on every act in editor builds and only while is_dirty is set in
 * player builds. onLoadComponent must run first, because it sets the outline definition, the
 * colours and the texture coordinates that drawing reads.
 */
package axl.components;

import axl.actors.SceneActor;
import axl.actors.ComponentActor;
import app.core.GameApplication;
import app.editor.ColorPickerWidget;
import axl.editor.terrain.TerrainCell;
import app.editor.FormTable;
import axl.editor.brushes._BrushItem;
import axl.editor.io.DefinitionComponent;
import axl.editor.io.DefinitionOutline;
import axl.editor.io.ExplosionSaveable;
import axl.editor.io.Savefile;
import axl.editor.io.VerticeType;
import app.editor.CheckBoxRow;
import app.render.ClippedBatchStatus;
import app.render.ClippedBatch;
import game.stages.BrushStage;
import app.utils.Polygon;
import app.render.Morphable;
import toxi.geom.PolygonPath;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.NumberUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Needs a ComponentGeometry on the same owner. The inner and outer rings stay index-aligned, so
 * point i of one ring is always paired with point i of the other.
 */
public class ComponentRenderablePolygonOutline extends RenderableDefinitionComponent {


    /**
     * Outer ring as flat x,y pairs in local space. It must hold at least inside_points_cnt points,
     * because quads index it with the inner ring's indices.
     */
    private float[] outside_vertices;
    /**
     * Inner ring as flat x,y pairs. Both rings are kept across loads, and onLoadComponent
     * recomputes them only when either one is null.
     */
    private float[] inside_vertices;
    /**
     * Interleaved batch data with 30 floats per quad: six vertices, each made of x, y, packed
     * colour, u and v.
     */
    private float[] spriteVertices;

    //ui
    public boolean mergeVertices = false;


    /**
     * Scratch triangles for the merge pass, 12 floats per quad: three x,y points for each of two
     * triangles.
     */
    private transient float[] trojkaty;
    /**
     * Set by setColor and onLoadComponent, and cleared by calculateVertices or
     * createSpriteVerticesLocal. In player builds, act rebuilds the rings only while this flag is
     * set.
     */
    private transient boolean is_dirty = true;
    /**
     * Taken before the merge passes; those passes return arrays of the same length, so the count
     * stays valid.
     */
    private int inside_points_cnt;


    /**
     * Texture coordinates of the quad corners: (u0,v0) inner start, (u1,v1) outer start, (u2,v2)
     * outer end, (u3,v3) inner end. onLoadComponent sets them.
     */
    private float u0;
    private float v0;
    private float u1;
    private float v1;
    private float u2;
    private float v2;
    private float u3;
    private float v3;


    /**
     * zer is the fraction trimmed from each texture edge and not is its complement: 0.05 and 0.95
     * after loading.
     */
    private float zer;
    private float not;

    /**
     * Packed colours. color goes to inner-ring vertices and colorOuter to outer-ring vertices, so
     * the band can blend between the two across its width.
     */
    private transient float color = Color.WHITE.toFloatBits();
    private transient float colorOuter = Color.WHITE.toFloatBits();
    private transient float colorAlpha = new Color(0, 0, 0, 0).toFloatBits();


    /**
     * Copied from the geometry in calculateVertices; draw reads them to choose which quads to
     * submit.
     */
    private transient boolean isOpened = false;
    private transient boolean isSpline = false;


    /**
     * Supplies the inset, size and x/y offsets used by calculateVertices. onLoadComponent creates
     * one with defaults when none is present.
     */
    public DefinitionOutline mDefinitionOutline;
    /**
     * Editable outline colour. draw (in editor builds) and onLoadComponent convert it into
     * colorOuter.
     */
    public Color colorOutDef;


    private void calculateVertices() {

        // The lookup result is cast and dereferenced without a check, so this method requires a
        // ComponentGeometry on the owner.
        ComponentGeometry componentGeometry = (ComponentGeometry) getOwner().mExplosionSaveable.findComponent(ComponentGeometry.class);
        isOpened = componentGeometry.mType == VerticeType.PATH_OPENED;
        isSpline = componentGeometry.mDefinitionPath != null;

        // Works on a clone of the geometry's array, so offsetting and translating leave the
        // geometry's own points unchanged.
        Polygon polygonMain = new Polygon(componentGeometry.getVerticesSplineOrPure().clone());
        polygonMain.offsetShape(mDefinitionOutline.outline_inset);
        polygonMain.translate(mDefinitionOutline.outline_offsetX,mDefinitionOutline.outline_offsetY);

        // The outer ring starts from the inner ring after its inset and translation, then grows by
        // outline_size and is translated by the same offsets once more.
        Polygon polygonBorder = new Polygon(TerrainCell.polygonToFloats((PolygonPath) polygonMain));
        polygonBorder.offsetShape(mDefinitionOutline.outline_size);
        polygonBorder.translate(mDefinitionOutline.outline_offsetX,mDefinitionOutline.outline_offsetY);


        inside_vertices = polygonMain.toArray();
        outside_vertices =  polygonBorder.toArray();

        // Example: 8 inner points (16 floats) give a 240-float sprite buffer.
        inside_points_cnt =  inside_vertices.length / 2;
        // six vertices of five floats per quad
        spriteVertices = new float[inside_points_cnt * 30];

        // Runs two vertex-join passes on each ring, then builds triangles from the joined rings,
        // then clips each ring's edges against those triangles. trojkaty must be filled before
        // calculateTriangleJoin reads it.
        if (mergeVertices) {
            trojkaty = new float[inside_points_cnt * 12];
            inside_vertices = calculateVertJoin(inside_vertices);
            outside_vertices = calculateVertJoin(outside_vertices);

            inside_vertices = calculateVertJoin(inside_vertices);
            outside_vertices = calculateVertJoin(outside_vertices);

            trojkaty();
            inside_vertices = calculateTriangleJoin(inside_vertices);
            outside_vertices = calculateTriangleJoin(outside_vertices);
        }

        is_dirty = false;



    }

    /**
     * Editor builds recompute every frame, so geometry edits and outline settings appear at once.
     * Player builds recompute only after setColor or a load has marked the component dirty.
     */
    @Override
    public void act(float delta, ComponentActor componentActor, BrushStage stage) {
        super.act(delta, componentActor, stage);


        if (!GameApplication.instance.playerBuild) {

            calculateVertices();
        }
        else {
            if (is_dirty) {
                calculateVertices();
            }
        }

    }


    /**
     * For each ring edge, finds the first point where it properly crosses an edge of a quad
     * triangle in trojkaty, then moves the edge's end vertex onto that point. It edits vers in
     * place and returns the same array. The moved end is also the next edge's start, so each shift
     * carries into the next test.
     */
    public float[] calculateTriangleJoin(float[] vers) {
        ArrayList<Float> pointsIntersection = new ArrayList<>();
        int length = vers.length;

        // The last point's edge wraps back to point 0, so the final iteration may move vers[0].
        for (int i = 0; i < length; i=i+2) {

            Vector2 start = new Vector2(vers[i],vers[i+1]);
            int next = i + 2;
            if (next > length-1){
                next = 0;
            }
            Vector2 end = new Vector2(vers[next],vers[next+1]);

            // The edge lies on the line b1·x − a1·y + c1 = 0. For an edge from (0,0) to (2,2):
            // a1=2, b1=2, c1=0.
            float a1 = end.x - start.x;
            float b1 = end.y - start.y;
            float c1 =  end.x * start.y - end.y * start.x;

            float k1 =0;
            float k2 =0;

            // Steps one triangle (six floats) at a time and tests its three edges in turn. Once
            // k1,k2 holds a crossing, later tests for this ring edge are skipped.
            for (int j = 0; j < trojkaty.length; j=j+6) {

                Vector2 start2 = new Vector2(trojkaty[j], trojkaty[j + 1]);
                Vector2 end2 = new Vector2(trojkaty[j + 2], trojkaty[j + 3]);


                // A triangle edge is tested only when no coordinate of its ends equals a
                // coordinate of the ring edge's ends. This keeps out triangle sides that share a
                // vertex with the ring edge.
                if (k1 == 0 && k2 == 0 && start2.x != start.x && start2.y != start.y && end2.x != end.x && end2.y != end.y && end2.x != start.x && end2.y != start.y &&start2.x != end.x && start2.y != end.y ){

                    float a2 = end2.x - start2.x;
                    float b2 = end2.y - start2.y;
                    float c2 = end2.x * start2.y - end2.y * start2.x;

                    float a1b2= a1 * b2;
                    float a2b1 = a2 * b1;

                    // Solves the two line equations by Cramer's rule. Example: edge (0,0)–(2,2)
                    // against (0,2)–(2,0) gives a2=2, b2=−2, c2=4, so x = 8/8 = 1 and y = −8/−8 =
                    // 1.
                    float x = ((a1 * c2) - (a2 * c1)) / (a2b1 - a1b2);
                    float y = ((b2 * c1) - (b1 * c2)) / (a1b2 - a2b1);

                    // The crossing counts only if it lies more than 0.0001 inside the x and y
                    // spans of both edges. Touching at or near an end is therefore rejected.
                    float k = 0.0001f;
                    boolean goodpos = true;

                    if (start.x < end.x) {
                        if (x <= start.x + k || x >= end.x - k) {
                            goodpos = false;
                        }
                    } else if (x >= start.x - k || x <= end.x + k) {
                        goodpos = false;
                    }

                    if (start.y < end.y) {
                        if (y <= start.y + k || y >= end.y - k) {
                            goodpos = false;
                        }
                    } else if (y >= start.y - k || y <= end.y + k) {
                        goodpos = false;
                    }

                    if (start2.x < end2.x) {
                        if (x <= start2.x + k || x >= end2.x - k) {
                            goodpos = false;
                        }
                    } else if (x >= start2.x - k || x <= end2.x + k) {
                        goodpos = false;
                    }

                    if (start2.y < end2.y) {
                        if (y <= start2.y + k || y >= end2.y - k) {
                            goodpos = false;
                        }
                    } else if (y >= start2.y - k || y <= end2.y + k ) {
                        goodpos = false;
                    }

                    if (goodpos == true) {
                        k1 = x;
                        k2 = y;
                    }

                }


                // Second triangle edge, from its second point to its third.
                Vector2 start3 = new Vector2(trojkaty[j+2], trojkaty[j + 3]);
                Vector2 end3 = new Vector2(trojkaty[j + 4], trojkaty[j+5]);


                if (k1 == 0 && k2 == 0 && start3.x != start.x && start3.y != start.y && end3.x != end.x && end3.y != end.y && end3.x != start.x && end3.y != start.y &&start3.x != end.x && start3.y != end.y ){

                    float a2 = end3.x - start3.x;
                    float b2 = end3.y - start3.y;
                    float c2 = end3.x * start3.y - end3.y * start3.x;

                    float a1b2= a1 * b2;
                    float a2b1 = a2 * b1;

                    float x = ((a1 * c2) - (a2 * c1)) / (a2b1 - a1b2);
                    float y = ((b2 * c1) - (b1 * c2)) / (a1b2 - a2b1);

                    float k = 0.0001f;
                    boolean goodpos = true;


                    if (start.x < end.x) {
                        if (x <= start.x + k || x >= end.x - k) {
                            goodpos = false;
                        }
                    } else if (x >= start.x - k || x <= end.x + k) {
                        goodpos = false;
                    }

                    if (start.y < end.y) {
                        if (y <= start.y + k || y >= end.y - k) {
                            goodpos = false;
                        }
                    } else if (y >= start.y - k || y <= end.y + k) {
                        goodpos = false;
                    }

                    if (start3.x < end3.x) {
                        if (x <= start3.x + k || x >= end3.x - k) {
                            goodpos = false;
                        }
                    } else if (x >= start3.x - k || x <= end3.x + k) {
                        goodpos = false;
                    }

                    if (start3.y < end3.y) {
                        if (y <= start3.y + k || y >= end3.y - k) {
                            goodpos = false;
                        }
                    } else if (y >= start3.y - k || y <= end3.y + k ) {
                        goodpos = false;
                    }

                    if (goodpos == true) {
                        k1 = x;
                        k2 = y;
                    }

                }


                // Third triangle edge, closing from the third point back to the first.
                Vector2 start4 = new Vector2(trojkaty[j + 4], trojkaty[j+5]);
                Vector2 end4 = new Vector2(trojkaty[j], trojkaty[j + 1]);


                if (k1 == 0 && k2 == 0 && start4.x != start.x && start4.y != start.y && end4.x != end.x && end4.y != end.y && end4.x != start.x && end4.y != start.y &&start4.x != end.x && start4.y != end.y ){

                    float a2 = end4.x - start4.x;
                    float b2 = end4.y - start4.y;
                    float c2 = end4.x * start4.y - end4.y * start4.x;

                    float a1b2= a1 * b2;
                    float a2b1 = a2 * b1;

                    float x = ((a1 * c2) - (a2 * c1)) / (a2b1 - a1b2);
                    float y = ((b2 * c1) - (b1 * c2)) / (a1b2 - a2b1);


                    float k = 0.0001f;
                    boolean goodpos = true;


                    if (start.x < end.x) {
                        if (x <= start.x + k || x >= end.x - k) {
                            goodpos = false;
                        }
                    } else if (x >= start.x - k || x <= end.x + k) {
                        goodpos = false;
                    }

                    if (start.y < end.y) {
                        if (y <= start.y + k || y >= end.y - k) {
                            goodpos = false;
                        }
                    } else if (y >= start.y - k || y <= end.y + k) {
                        goodpos = false;
                    }

                    if (start4.x < end4.x) {
                        if (x <= start4.x + k || x >= end4.x - k) {
                            goodpos = false;
                        }
                    } else if (x >= start4.x - k || x <= end4.x + k) {
                        goodpos = false;
                    }

                    if (start4.y < end4.y) {
                        if (y <= start4.y + k || y >= end4.y- k) {
                            goodpos = false;
                        }
                    } else if (y >= start4.y - k || y <= end4.y + k ) {
                        goodpos = false;
                    }

                    if (goodpos == true) {
                        k1 = x;
                        k2 = y;
                    }

                }
            }

            // (0,0) stands for "nothing found", so only a crossing with both coordinates nonzero
            // moves the vertex.
            if (k1 != 0 && k2 != 0) {
                vers[next] = k1;
                vers[next+1] = k2;
            }

        }

        return vers;
    }

    /**
     * Walks the ring's edges. Where an edge properly crosses another edge of the same ring, the
     * output points that follow are replaced by that crossing until an edge meets the same
     * crossing again, which cuts the loop out. Returns a new array of the same length and leaves
     * vers unchanged. pc1,pc2 hold the active crossing, with (0,0) meaning none; pcc1,pcc2 hold a
     * crossing found on the first edge.
     */
    public float[] calculateVertJoin(float[] vers){



        float pc1 = 0;
        float pc2 = 0;
        float pcc1 = 0;
        float pcc2 = 0;

        List<Float> pointsIntersection = new ArrayList<>();
        int rozmiar = vers.length;
        int nowy = 0;
        float[] polynew = new float[rozmiar];

        pointsIntersection.clear();
        for (int i = 0; i < rozmiar; i= i +2){

            // Each output point is the input vertex, unless a crossing is active. In that case it
            // is the crossing plus a random jitter below 0.001 per coordinate, so replaced points
            // almost never coincide exactly.
            if (pc1 == 0 && pc2 ==0){
                polynew[nowy] = vers[i];
                polynew[nowy+1] = vers[i+1];
            }
            else {
                polynew[nowy] = pc1 + (float) Math.random() / 1000f;
                polynew[nowy+1] = pc2 + (float) Math.random() / 1000f;
            }

            // Only the last point passes this test (with 10 floats, i=8). If the first edge found
            // a crossing, the ring closes on that point.
            if (i > rozmiar-3){
                if (pcc1 != 0 && pcc2 != 0){
                    polynew[nowy] = pcc1 + (float) Math.random() / 1000f;
                    polynew[nowy+1] = pcc2 + (float) Math.random() / 1000f;
                }
            }

            nowy = nowy+2;

            Vector2 start = new Vector2(vers[i],vers[i+1]);
            int next = i + 2;
            if (next > rozmiar-1){
                next = 0;
            }
            Vector2 end = new Vector2(vers[next],vers[next+1]);

            float k1 =0;
            float k2 =0;
            float a1 = end.x - start.x;
            float b1 = end.y - start.y;
            float c1 =  end.x * start.y - end.y * start.x;

            // Tests against every other edge, neighbours included. A crossing at a shared endpoint
            // sits on a span boundary and fails the range check.
            for (int j = 0; j < rozmiar; j=j+2) {

                if (i != j) {


                    Vector2 start2 = new Vector2(vers[j], vers[j + 1]);
                    Vector2 end2;

                    int nextJ = j + 2;
                    if (nextJ > rozmiar - 1) {
                        nextJ = 0;
                    }
                    end2 = new Vector2(vers[nextJ], vers[nextJ + 1]);


                    float a2 = end2.x - start2.x;
                    float b2 = end2.y - start2.y;
                    float c2 = end2.x * start2.y - end2.y * start2.x;


                    float a1b2 = a1 * b2;
                    float a2b1 = a2 * b1;

                    // Same line intersection as in calculateTriangleJoin: crossing diagonals of
                    // the square (0,0)–(2,2) meet at (1,1).
                    float x = ((a1 * c2) - (a2 * c1)) / (a2b1 - a1b2);
                    float y = ((b2 * c1) - (b1 * c2)) / (a1b2 - a2b1);


                    float k = 0.0001f;
                    boolean goodpos = true;

                    if (start.x < end.x) {
                        if (x <= start.x + k || x >= end.x - k) {
                            goodpos = false;
                        }

                    } else if (x >= start.x - k || x <= end.x + k) {
                        goodpos = false;
                    }

                    if (start.y < end.y) {
                        if (y <= start.y + k || y >= end.y - k) {
                            goodpos = false;
                        }

                    } else if (y >= start.y - k || y <= end.y + k) {
                        goodpos = false;
                    }

                    if (start2.x < end2.x) {
                        if (x <= start2.x + k || x >= end2.x - k) {
                            goodpos = false;
                        }

                    } else if (x >= start2.x - k || x <= end2.x + k) {
                        goodpos = false;
                    }

                    if (start2.y < end2.y) {
                        if (y <= start2.y + k || y >= end2.y - k) {
                            goodpos = false;
                        }

                    } else if (y >= start2.y - k || y <= end2.y + k) {
                        goodpos = false;
                    }

                    if (goodpos == true) {
                        k1 = x;
                        k2 = y;

                        // nowy equals 2 only while the first edge is processed. Its crossing
                        // becomes output point 0 and is kept in pcc, and k is reset to pc, so no
                        // crossing becomes active on this edge.
                        if (nowy == 2) {

                            polynew[0] = k1 + (float) Math.random() / 1000f;
                            polynew[1] = k2 + (float) Math.random() / 1000f;
                            pcc1 = k1;
                            pcc2 = k2;
                            k1 = pc1;
                            k2 = pc2;
                        } else {

                            // While a crossing is active, a different crossing is only recorded in
                            // pointsIntersection. Meeting the active crossing again ends it (pc is
                            // cleared) and records it as well.
                            if (pc1 != 0 && pc2 != 0) {
                                if (pc1 != k1 && pc2 != k2) {

                                    pointsIntersection.add(k1);
                                    pointsIntersection.add(k2);
                                }
                            }

                            if (pc1 != 0 && pc2 != 0) {
                                if (pc1 == k1 && pc2 == k2) {

                                    pc1 = 0;
                                    pc2 = 0;

                                    pointsIntersection.add(k1);
                                    pointsIntersection.add(k2);

                                }
                            }

                            // With no crossing active, an unrecorded crossing starts a new active
                            // one and clears the record. A recorded crossing falls back to pc
                            // (zero), so a crossing that just ended cannot restart replacement.
                            if (pc1 == 0 && pc2 == 0) {


                                boolean moze = true;
                                for (int z = 0; z < pointsIntersection.size(); z = z + 2) {


                                    if (pointsIntersection.get(z) == k1 && pointsIntersection.get(z + 1) == k2) {
                                        moze = false;
                                    }
                                }

                                if (moze == true) {
                                    pointsIntersection.clear();
                                } else {
                                    k1 = pc1;
                                    k2 = pc2;
                                }

                            } else {
                                k1 = pc1;
                                k2 = pc2;

                            }
                        }

                    } else {


                        k1 = pc1;
                        k2 = pc2;
                    }

                } else {
                    k1 = pc1;
                    k2 = pc2;
                }


                // Whatever k ends as becomes the active crossing for the remaining tests and for
                // the following edges.
                pc1 = k1;
                pc2 = k2;

            }
        }

        return polynew;

    }

    /**
     * Declares the geometry component as required, since calculateVertices reads it.
     */
    @Override
    public Array<Class<? extends DefinitionComponent>> checkRequirements() {
        Array<Class<? extends DefinitionComponent>> arr = new Array<Class<? extends DefinitionComponent>>();
        arr.add(ComponentGeometry.class);

        return  arr;
    }


    /**
     * Converts the local rings into world-space batch data by scaling each point by the owner's
     * scale and adding its position; no rotation is applied. Example: point (2,1) with scale 2 and
     * owner at (10,5) becomes (14,7). Quad i uses the triangles (inner i, outer i, outer i+1) and
     * (outer i+1, inner i+1, inner i).
     */
    public void createSpriteVerticesLocal() {

       float scaleX = this.getOwner().getScaleX();
        float scaleY = this.getOwner().getScaleY();

        int tmp = 0;
        for (int i = 0; i < inside_points_cnt; i++) {

            float x1 = inside_vertices[2 * i + 0 + 0] * scaleX;
            float y1 = inside_vertices[2 * i + 0 + 1] * scaleY;
            float x2 = outside_vertices[2 * i + 0 + 0] * scaleX;
            float y2 = outside_vertices[2 * i + 0 + 1] * scaleY;


            float x3;
            float y3;
            float x4;
            float y4;



            // The last quad wraps to point 0 of both rings to close the band.
            if (i == (inside_points_cnt - 1)) {
                x3 = outside_vertices[0] * scaleX;
                y3 = outside_vertices[1] * scaleY;
                x4 = inside_vertices[0] * scaleX;
                y4 = inside_vertices[1] * scaleY;
            } else {
                x3 = outside_vertices[2 * i + 2 + 0] * scaleX;
                y3 = outside_vertices[2 * i + 2 + 1] * scaleY;
                x4 = inside_vertices[2 * (i) + 2 + 0] * scaleX;
                y4 = inside_vertices[2 * (i) + 2 + 1] * scaleY;
            }



            float nowX = this.getOwner().getX();
            float nowY = this.getOwner().getY();

            x1 = x1 + nowX;
            x2 = x2 + nowX;
            x3 = x3 + nowX;
            x4 = x4 + nowX;

            y1= y1 + nowY;
            y2 = y2 + nowY;
            y3 = y3 + nowY;
            y4 = y4 + nowY;


            // Each vertex takes five floats: position, packed colour, then texture coordinates.
            spriteVertices[tmp + 0] = x1;
            spriteVertices[tmp + 1] = y1;
            spriteVertices[tmp + 2] = color;
            spriteVertices[tmp + 3] = u0;
            spriteVertices[tmp + 4] = v0;

            spriteVertices[tmp + 5 + 0] = x2;
            spriteVertices[tmp + 5 + 1] = y2;
            spriteVertices[tmp + 5 + 2] = colorOuter;
            spriteVertices[tmp + 5 + 3] = u1;
            spriteVertices[tmp + 5 + 4] = v1;

            spriteVertices[tmp + 10 + 0] = x3;
            spriteVertices[tmp + 10 + 1] = y3;
            spriteVertices[tmp + 10 + 2] = colorOuter;
            spriteVertices[tmp + 10 + 3] = u2;
            spriteVertices[tmp + 10 + 4] = v2;

            spriteVertices[tmp + 15 + 0] =x3;
            spriteVertices[tmp + 15 + 1] =y3;
            spriteVertices[tmp + 15 + 2] =colorOuter;
            spriteVertices[tmp + 15 + 3] =u2;
            spriteVertices[tmp + 15 + 4] =v2;

            spriteVertices[tmp + 20 + 0] = x4;
            spriteVertices[tmp + 20 + 1] = y4;
            spriteVertices[tmp + 20 + 2] = color;
            spriteVertices[tmp + 20 + 3] = u3;
            spriteVertices[tmp + 20 + 4] = v3;

            spriteVertices[tmp + 25 + 0] = x1;
            spriteVertices[tmp + 25 + 1] = y1;
            spriteVertices[tmp + 25 + 2] = color;
            spriteVertices[tmp + 25 + 3] = u0;
            spriteVertices[tmp + 25 + 4] = v0;

            tmp += 30;
        }

        is_dirty = false;

    }


    /**
     * Draws only when rendering is enabled and the material's texture instance is not null. Editor
     * builds re-read the material and outline colours every frame; player builds keep the colours
     * from load or setColor. Sprite data is rebuilt on every draw, so owner movement and scaling
     * show without recomputing the rings.
     */
    @Override
    public void draw(float dt, ShapeRenderer renderer, Camera camera) {
        super.draw(dt, renderer, camera);

        if (mDefinitionRenderOptionsAttachment.mRenderEnabled == true) {
            if (mDefinitionRenderOptionsAttachment.getMaterial().getTexture().getTextureInstance() != null) {
                ClippedBatch sb = ClippedBatchStatus.getPolygonSpriteBatchOld();

                if (GameApplication.instance.playerBuild == false) {
                    setColor(mDefinitionRenderOptionsAttachment.getMaterialColor());
                    colorOuter = colorOutDef.toFloatBits();
                }



                // Saves the batch's blend factors so that a custom blend can be undone after
                // drawing.
                int smf_tmp_1 = sb.blendSrc;
                int smf_tmp_2 = sb.blendDst;


                if (mDefinitionRenderOptionsAttachment.blendingEnabled) {
                    sb.setBlendFunction(mDefinitionRenderOptionsAttachment.mBlendSrcFunc, mDefinitionRenderOptionsAttachment.mBlendDstFunc);
                }

                createSpriteVerticesLocal();

                // For open paths, offset 30 passes over the first quad, and a length 90 floats
                // shorter than the buffer covers three quads fewer. With 10 points (300 floats)
                // that is floats 30 to 239, which is quads 1 to 7. Closed paths submit every quad.
                if (isOpened && isSpline) {
                    sb.draw(mDefinitionRenderOptionsAttachment.getMaterial().getTexture().getTextureInstance(), spriteVertices, 30, spriteVertices.length - 90);

                } else if (isOpened) {
                    sb.draw(mDefinitionRenderOptionsAttachment.getMaterial().getTexture().getTextureInstance(), spriteVertices, 30, (spriteVertices.length - 90));

                } else {
                    sb.draw(mDefinitionRenderOptionsAttachment.getMaterial().getTexture().getTextureInstance(), spriteVertices, 0, spriteVertices.length);

                }

                // The saved blend is restored only when blending and bER are both set; otherwise
                // the custom blend stays on the batch for later draws.
                if (mDefinitionRenderOptionsAttachment.blendingEnabled && mDefinitionRenderOptionsAttachment.bER)
                    sb.setBlendFunction(smf_tmp_1, smf_tmp_2);


            }
        }
    }

    @Override
    public void drawComponentDebug(BrushStage brush, ShapeRenderer renderer, Color color, float alpha) {
        super.drawComponentDebug(brush, renderer, color, alpha);
    }

    /**
     * No morphable element is offered for this component.
     */
    @Override
    public Morphable getMorhableElement() {
        return null;
    }

    /**
     * Adds the merge checkbox, the outline definition's own controls and an outline colour picker.
     */
    @Override
    public void onCreateComponentUI(FormTable table, Skin skin, SceneActor owner) {
        super.onCreateComponentUI(table, skin, owner);


        // In editor builds the change takes effect on the next act, since act recomputes every
        // frame there.
        new CheckBoxRow(table,skin,"Merge verticles") {
            @Override
            public final boolean getValue() {
                return mergeVertices;
            }

            @Override
            public final void onSetValue(boolean changeValue) {
                super.onSetValue(changeValue);

                if (!changeValue)
                    mergeVertices = false;
                if (changeValue) {
                    mergeVertices = true;
                }
            }
        };


        mDefinitionOutline.createUI(table, skin, this.getOwner(), null);

        new ColorPickerWidget(16, 16, table, skin, "Outline color") {
            @Override
            public final Color getValue() {
                // Hands the widget a copy, so colorOutDef changes only through onSetValue.
                return colorOutDef.cpy();
            }

            @Override
            public final void onSetValue(Color val) {
                colorOutDef.set(val);
            }
        };

    }

    /**
     * Fills in defaults for fields a saved component may lack and marks the component dirty. When
     * the base load returns true, it also sets texture coordinates, rings and colours. Returns the
     * base result unchanged.
     */
    @Override
    public boolean onLoadComponent(SceneActor owner, BrushStage brush, boolean freshlyCreated, ExplosionSaveable explosion, _BrushItem def, Savefile savakable) {
        boolean qq = super.onLoadComponent(owner, brush, freshlyCreated, explosion, def, savakable);

        if (mDefinitionOutline == null) {
            mDefinitionOutline = new DefinitionOutline();
        }

        if (colorOutDef == null) {
            colorOutDef = new Color(1f,1f,1f,1f);
        }


        is_dirty = true;

        if (qq) {

            // Trims 5% from each texture edge: the inner ring samples at v 0.95 and the outer ring
            // at v 0.05, while quad starts use u 0.05 and quad ends u 0.95.
            zer = 0.05f;
            not = 1f - zer;

            u0 = zer;
            v0 = not;
            u1 = zer;
            v1 = zer;
            u2 = not;
            v2 = zer;
            u3 = not;
            v3 = not;

            // For atlas textures, the coordinates are mapped into the region's span. Example: a
            // region with U from 0.25 to 0.75 gives u0 = 0.25 + 0.05·0.5 = 0.275.
            if (mDefinitionRenderOptionsAttachment.getMaterial().getTexture().inAtlas) {
                TextureAtlas.AtlasRegion tr = GameApplication.instance.assets.findRegionForTexture(mDefinitionRenderOptionsAttachment.getMaterial());
                float width = tr.getU2() - tr.getU();
                float height = tr.getV2() - tr.getV();

                u0 = tr.getU() + u0 * width;
                u1 = tr.getU() + u1 * width;
                u2 = tr.getU() + u2 * width;
                u3 = tr.getU() + u3 * width;

                v0 = tr.getV() + v0 * height;
                v1 = tr.getV() + v1 * height;
                v2 = tr.getV() + v2 * height;
                v3 = tr.getV() + v3 * height;
            }


            // Rings stored with the component are reused; only missing rings are computed here.
            if (outside_vertices == null || inside_vertices == null) {
                calculateVertices();
            }

            setColor(mDefinitionRenderOptionsAttachment.getMaterialColor());
            colorOuter = new Color(colorOutDef).toFloatBits();


        }


        return qq;
    }

    @Override
    public void releaseHandles(){
        super.releaseHandles();

    }

    /**
     * Packs components in the 0..1 range into an int with alpha in the high byte and red in the
     * low byte, truncating each value, so 0.5 becomes 127. Example: (1, 0.5, 0, 1) gives
     * 0xFF007FFF. Only the inner colour changes.
     */
    public void setColor(float r, float g, float b, float a) {
        int rr = (int) (255*r);
        int gg = (int) (255*g);
        int bb = (int) (255*b);
        int aa = (int) (255*a);
        int c = (aa << 24) | (bb << 16) | (gg << 8) | rr;
        float colorFloat = NumberUtils.intToFloatColor(c);
        color = colorFloat;
        is_dirty = true;
    }

    /**
     * Sets the inner colour from a Color. Marking the component dirty makes player builds rebuild
     * the rings on their next act.
     */
    public void setColor(Color tint) {
        color = tint.toFloatBits();
        is_dirty = true;
    }


    /**
     * Appends a marker to the base description.
     */
    @Override
    public String toString() {
        return super.toString() + "(" + "polygonBatch" +")";
    }

    /**
     * Lays out the same two triangles per quad that createSpriteVerticesLocal emits, but in local
     * space with no scale or position. It expects trojkaty sized to inside_points_cnt·12 and both
     * rings already passed through the vertex joins.
     */
    public void trojkaty() {
        int k = 0;
        for (int i = 0; i < inside_points_cnt; i++) {
            float x1 = inside_vertices[2 * i + 0 + 0];
            float y1 = inside_vertices[2 * i + 0 + 1];
            float x2 = outside_vertices[2 * i + 0 + 0];
            float y2 = outside_vertices[2 * i + 0 + 1];


            float x3;
            float y3;
            float x4;
            float y4;


            // The last quad wraps to point 0, matching the sprite layout.
            if (i == (inside_points_cnt - 1)) {
                x3 = outside_vertices[0];
                y3 = outside_vertices[1];
                x4 = inside_vertices[0];
                y4 = inside_vertices[1];

            } else {
                x3 = outside_vertices[2 * i + 2 + 0];
                y3 = outside_vertices[2 * i + 2 + 1];
                x4 = inside_vertices[2 * (i) + 2 + 0];
                y4 = inside_vertices[2 * (i) + 2 + 1];
            }


            trojkaty[k + 0] = x1;
            trojkaty[k + 1] = y1;

            trojkaty[k + 2 + 0] = x2;
            trojkaty[k + 2 + 1] = y2;

            trojkaty[k + 4 + 0] = x3;
            trojkaty[k + 4 + 1] = y3;

            trojkaty[k + 6 + 0] = x3;
            trojkaty[k + 6 + 1] = y3;

            trojkaty[k + 8 + 0] = x4;
            trojkaty[k + 8 + 1] = y4;

            trojkaty[k + 10 + 0] = x1;
            trojkaty[k + 10 + 1] = y1;

            k = k + 12;



        }

    }


}
