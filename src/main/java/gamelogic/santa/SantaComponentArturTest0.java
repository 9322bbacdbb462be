/*
 * Builds a rounded outline around a shape's geometry and draws it as an editor debug overlay. On
 * load, and whenever the margin or point-count sliders change, recreatePolygon first runs
 * offsetPolygon. That offsets the ComponentGeometry vertices by margin and replaces each corner
 * with an arc of points centred on the original vertex. recreatePolygon then cuts out the
 * stretches of that outline that lie between its own self-crossings. The result is kept in
 * polygonOuter1, which drawComponentDebug outlines in red, so recreatePolygon must have run before
 * any draw.
 */
package gamelogic.santa;

import axl.actors.ComponentActor;
import axl.actors.SceneActor;
import axl.components.ComponentGeometry;
import app.editor.CheckBoxRow;
import app.editor.DividerRow;
import app.editor.FormTable;
import app.editor.SliderField;
import axl.editor.brushes._BrushItem;
import axl.editor.io.DefinitionComponent;
import axl.editor.io.ExplosionSaveable;
import axl.editor.io.Savefile;
import game.stages.BrushStage;
import app.utils.Polygon;
import toxi.geom.Vec2D;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Array;

/**
 * The working polygons are transient and rebuilt from ComponentGeometry by recreatePolygon; the
 * public tuning fields below are the values the form rows edit.
 */
public class SantaComponentArturTest0 extends DefinitionComponent {
    public String artbi = "artbi1";
    public boolean test = false;
    public float testfloat = 0;
    /**
     * Number of steps each corner arc is split into, read through an (int) cast, so each arc gets
     * (int)NumberPoints - 1 interior points plus its two ends; values below 1 make offsetPolygon
     * skip the rounding altogether.
     */
    public float NumberPoints = 6;

    transient ComponentGeometry cached;
    /**
     * Offset distance passed to offsetShape and also the radius of the corner arcs; the editor
     * slider allows -100 to 100.
     */
    public float margin = 0.5f;
    private transient Polygon polygonOuter;
    private transient Polygon polygonOuter1;
    private transient Polygon polygonOuter2;
    private transient Array<Vector2> tmpOuter;
    private transient Array<Vector2> pktPrzec;

    @Override
    public boolean onLoadComponent(SceneActor parent, BrushStage stage, boolean duplicated, ExplosionSaveable mExplosionSaveable, _BrushItem owner, Savefile savefile) {

        if (!super.onLoadComponent(parent, stage, duplicated, mExplosionSaveable, owner, savefile)) return false;
        // The geometry is required, and loading fails here without it, so polygonOuter1 is only
        // built when geometry exists.
        cached = (ComponentGeometry) mExplosionSaveable.findComponent(ComponentGeometry.class);
        if (cached == null) return false;

        // Rebuilds from the owner's saveable rather than the mExplosionSaveable argument; cached
        // is non-null at this point, so the method returns true.
        recreatePolygon(getOwner().mExplosionSaveable);
        return cached != null;
    }

    public void recreatePolygon(ExplosionSaveable mExplosionSaveable) {
        // Zaokraglanie - konczy sie na appendArc
        offsetPolygon(mExplosionSaveable);


        // Nadmiar kawlkow do wywalenia - trzeba wyrzucic punkty ktore sa w polygonie ale wychodza z niego
        polygonOuter2 = new Polygon();
        // tmpOuter collects every vertex of the rounded outline, each followed by the
        // self-crossings found on the edge leaving it; pktPrzec records the same crossings in the
        // same order, which the removal pass below relies on.
        tmpOuter = new Array();
        pktPrzec = new Array();
        // Each edge j0 is tested against every other edge k0, so a crossing between two edges is
        // found twice, once from each side, and the work grows with the square of the vertex
        // count.
        int PKT = polygonOuter1.getNumVertices();
        for (int j0 = 0; j0 < PKT; j0++) {
            tmpOuter.add(new Vector2(polygonOuter1.vertices.get(j0).x, polygonOuter1.vertices.get(j0).y));
            Vector2 p0 = new Vector2(polygonOuter1.vertices.get(j0).x, polygonOuter1.vertices.get(j0).y);
            int jp0 = j0 + 1;
            if (jp0 >= PKT) jp0 = 0;
            Vector2 p1 = new Vector2(polygonOuter1.vertices.get(jp0).x, polygonOuter1.vertices.get(jp0).y);
            // Each edge is written as the line B*x - A*y + C = 0, with A and B the edge direction;
            // both endpoints satisfy it.
            float A1 = p1.x - p0.x;
            float B1 = p1.y - p0.y;
            float C1 = p1.x * p0.y - p1.y * p0.x;
            for (int k0 = 0; k0 < PKT; k0++) {
                if (j0 != k0) {
                    Vector2 p2 = new Vector2(polygonOuter1.vertices.get(k0).x, polygonOuter1.vertices.get(k0).y);
                    int kp0 = k0 + 1;
                    if (kp0 >= PKT) kp0 = 0;
                    Vector2 p3 = new Vector2(polygonOuter1.vertices.get(kp0).x, polygonOuter1.vertices.get(kp0).y);
                    float A2 = p3.x - p2.x;
                    float B2 = p3.y - p2.y;
                    float C2 = p3.x * p2.y - p3.y * p2.x;

                    // Solving the two line equations: for edges (0,0)-(2,2) and (0,2)-(2,0), A1=2,
                    // B1=2, C1=0, A2=2, B2=-2, C2=4 and d=-8, giving x=8/8=1 and y=-8/-8=1, the
                    // point (1,1).
                    float d = A1 * B2 - A2 * B1;
                    float x = (A1 * C2 - A2 * C1) / (A2 * B1 - A1 * B2);
                    float y = (B2 * C1 - B1 * C2) / d;

                    float X1 = p0.x, X2 = p1.x;
                    float Y1 = p0.y, Y2 = p1.y;
                    float X3 = p2.x, X4 = p3.x;
                    float Y3 = p2.y, Y4 = p3.y;
                    // On any axis where a segment is not flat, a crossing within 0.01 of that
                    // segment's ends fails, so neighbouring edges meeting at their shared vertex
                    // are not counted; an axis where the segment is flat is not tested.
                    float pkt = 0.01f; //Zakres porownan
                    // the crossing point has to lie strictly inside both segments
                    boolean c1 = true;
                    if (X1 < X2) c1 = !(x <= X1 + pkt || x >= X2 - pkt);
                    else if (X1 > X2) c1 = !(x >= X1 - pkt || x <= X2 + pkt);
                    boolean c2 = true;
                    if (Y1 < Y2) c2 = !(y <= Y1 + pkt || y >= Y2 - pkt);
                    else if (Y1 > Y2) c2 = !(y >= Y1 - pkt || y <= Y2 + pkt);
                    boolean c3 = true;
                    if (X3 < X4) c3 = !(x <= X3 + pkt || x >= X4 - pkt);
                    else if (X3 > X4) c3 = !(x >= X3 - pkt || x <= X4 + pkt);
                    boolean c4 = true;
                    if (Y3 < Y4) c4 = !(y <= Y3 + pkt || y >= Y4 - pkt);
                    else if (Y3 > Y4) c4 = !(y >= Y3 - pkt || y <= Y4 + pkt);

                    // The crossing goes into tmpOuter right after vertex j0, so in outline order
                    // it sits between that edge's endpoints.
                    if (c1 && c2 && c3 && c4) {
                        tmpOuter.add(new Vector2(x, y));
                        pktPrzec.add(new Vector2(x, y));
                        }
                    }

                }
            }

        // Usuniecie nadmiarowych wspolrzednych
        polygonOuter1 = new Polygon();
        polygonOuter2 = new Polygon();
        // add toggles at each recorded crossing, so every point from one matching crossing up to
        // the next is dropped.
        boolean add = true;
        int idx = 0;
        // Example: with tmpOuter [v0, X, v1, v2, X, v3] and pktPrzec [X, X], v0 is kept; the first
        // X turns add off and is dropped; v1 and v2 are dropped; the second X turns add on and is
        // kept along with v3. This leaves [v0, X, v3], cutting out the loop between the crossings.
        for (int i = 0; i < tmpOuter.size; i++){
            if (pktPrzec.size > 0) {
                // Matching uses exact float equality and checks only the next expected crossing,
                // so crossings must be met in pktPrzec order.
                if (tmpOuter.get(i).x == pktPrzec.get(idx).x && tmpOuter.get(i).y == pktPrzec.get(idx).y) {
                    if (add) add = false;
                    else add = true;
                    idx++;
                    // idx is clamped to the last crossing instead of running past the end, so
                    // get(idx) stays in range.
                    if (idx >= pktPrzec.size) idx = pktPrzec.size - 1;
                }
            }
            if(add) polygonOuter1.vertices.add(new Vec2D(tmpOuter.get(i).x, tmpOuter.get(i).y));
        }

    }

    public void offsetPolygon(ExplosionSaveable mExplosionSaveable) {
        // polygonOuter keeps the original vertices and polygonOuter1 gets the offset copy; the
        // edge loop below indexes both with the same j, so it assumes offsetShape keeps the vertex
        // count.
        polygonOuter = new Polygon(((ComponentGeometry) mExplosionSaveable.findComponent(ComponentGeometry.class)).getVertices().clone());
        polygonOuter1 = new Polygon(((ComponentGeometry) mExplosionSaveable.findComponent(ComponentGeometry.class)).getVertices().clone());
        polygonOuter1.offsetShape(margin);


        polygonOuter2 = new Polygon();

        // Skipped for NumberPoints below 1, which leaves polygonOuter1 as the plain offset shape
        // and polygonOuter2 empty.
        if (NumberPoints >= 1) {
            int PKT3 = polygonOuter.getNumVertices();

            for (int j = 0; j < PKT3; j++) {
                int jp = j + 1;
                if (jp > PKT3 - 1) jp = 0;
                Vector2 p1_0 = new Vector2(polygonOuter.vertices.get(j).x, polygonOuter.vertices.get(j).y);
                // p1_1 is vertex j moved by the edge direction turned 90 degrees, (-dy, dx), so
                // p1_0 to p1_1 is the line through vertex j perpendicular to edge j.
                Vector2 p1_1 = new Vector2(-(polygonOuter.vertices.get(jp).y - polygonOuter.vertices.get(j).y) + polygonOuter.vertices.get(j).x, polygonOuter.vertices.get(j).y + (polygonOuter.vertices.get(jp).x - polygonOuter.vertices.get(j).x));

                float A1 = p1_1.x - p1_0.x;

                float B1 = p1_1.y - p1_0.y;
                float C1 = p1_1.x * p1_0.y - p1_1.y * p1_0.x;
                Vector2 p2_0 = new Vector2(polygonOuter1.vertices.get(j).x, polygonOuter1.vertices.get(j).y);
                int jp2 = j + 1;
                if (jp2 > PKT3 - 1) jp2 = 0;
                Vector2 p2_1 = new Vector2(polygonOuter1.vertices.get(jp2).x, polygonOuter1.vertices.get(jp2).y);

                float A2 = p2_1.x - p2_0.x;
                float B2 = p2_1.y - p2_0.y;
                float C2 = p2_1.x * p2_0.y - p2_1.y * p2_0.x;

                // Crossing that perpendicular with offset edge j gives the point where the moved
                // edge starts, level with the original vertex j.
                float d = A1 * B2 - A2 * B1;
                float x = (A1 * C2 - A2 * C1) / (A2 * B1 - A1 * B2);
                float y = (B2 * C1 - B1 * C2) / d;

                polygonOuter2.vertices.add(new Vec2D(x, y));

                // The same construction at the far vertex jp gives the point where the moved edge
                // ends, so polygonOuter2 holds two points per edge, start then end.
                Vector2 p1_3 = new Vector2(polygonOuter.vertices.get(jp).x, polygonOuter.vertices.get(jp).y);
                Vector2 p1_4 = new Vector2(-(polygonOuter.vertices.get(j).y - polygonOuter.vertices.get(jp).y) + polygonOuter.vertices.get(jp).x, polygonOuter.vertices.get(jp).y + (polygonOuter.vertices.get(j).x - polygonOuter.vertices.get(jp).x));


                float A3 = p1_4.x - p1_3.x;
                float B3 = p1_4.y - p1_3.y;
                float C3 = p1_4.x * p1_3.y - p1_4.y * p1_3.x;



                d = A3 * B2 - A2 * B3;
                x = (A3 * C2 - A2 * C3) / (A2 * B3 - A3 * B2);
                y = (B2 * C3 - B3 * C2) / d;


                polygonOuter2.vertices.add(new Vec2D(x, y));
            }


            // Dodawanie luku

            polygonOuter1 = new Polygon();
            // With n original vertices there are 2n moved points; stepping movedIndex by 2 up to
            // 2n-2 gives n arcs, one per corner.
            int movedPointCount = polygonOuter2.getNumVertices();
            // Each arc runs around original vertex cornerIndex, from the end of the previous moved edge
            // (index movedIndex - 1, wrapping to the last point for the first vertex) to the start of
            // the next one (movedIndex).
            for (int movedIndex = 0; movedIndex < movedPointCount - 1; movedIndex = movedIndex + 2) {
                int cornerIndex = (movedIndex) / 2; // odwolanie do poprzedniego polygonOUter
                int previousMovedIndex = movedIndex - 1;
                if (previousMovedIndex < 0) previousMovedIndex = movedPointCount - 1;
                appendArc(new Vec2D(polygonOuter.vertices.get(cornerIndex).x, polygonOuter.vertices.get(cornerIndex).y), new Vec2D(polygonOuter2.vertices.get(previousMovedIndex).x, polygonOuter2.vertices.get(previousMovedIndex).y), new Vec2D(polygonOuter2.vertices.get(movedIndex).x, polygonOuter2.vertices.get(movedIndex).y));
            }

        }
    }

    /**
     * Appends pA, then the points of an arc of radius margin around centerPoint, then pB to
     * polygonOuter1, for (int)NumberPoints + 1 points per call; offsetPolygon only calls this when
     * NumberPoints >= 1, so the division below is by at least 1.
     */
    public void appendArc(Vec2D centerPoint, Vec2D pA, Vec2D pB) {

        float startRadians = (float) Math.atan2(pA.y - centerPoint.y,
                pA.x - centerPoint.x);
        float endRadians = (float) Math.atan2(pB.y - centerPoint.y,
                pB.x - centerPoint.x);
        // Both angles are moved into [0, 2π) so the comparison below works across the ±π seam of
        // atan2; intervalAngle then is the clockwise sweep from pA to pB, in (0, 2π].
        if (startRadians < 0) startRadians = (float) (startRadians + 2 * Math.PI);
        if (endRadians < 0) endRadians = (float) (endRadians + 2 * Math.PI);
        float intervalAngle = startRadians > endRadians ? startRadians - endRadians : (float) (startRadians + 2 * Math.PI - endRadians);
        // step between arc points, taken backwards from startRadians
        float angleIncrement = (float) (2 * Math.PI - (float) (2 * Math.PI - intervalAngle) / (int) NumberPoints);

        polygonOuter1.vertices
                .add(new Vec2D(pA.x, pA.y));

        int ichs = 1;

        for (int i = ichs; i < (int) NumberPoints; i++) {
            // Subtracting 2π - s equals adding s = (2π - intervalAngle)/n, so the points advance
            // counterclockwise from pA toward pB. Example: with pA at 0, pB at π/2 and n=2,
            // intervalAngle is 3π/2 and s is π/4, so the single interior point sits at π/4.
            float currentAngle = startRadians - i * angleIncrement;

            float tx = (centerPoint.x + margin * (float) Math.cos(currentAngle));
            float ty = (centerPoint.y + margin * (float) Math.sin(currentAngle));

            polygonOuter1.vertices.add(new Vec2D(tx, ty));
        }
        polygonOuter1.vertices
                .add(new Vec2D(pB.x, pB.y));
    }
    @Override
    public Array<Class<? extends DefinitionComponent>> checkRequirements() {
        // Lists ComponentGeometry, the component that onLoadComponent looks up and will not load
        // without.
        Array<Class<? extends DefinitionComponent>> required = new Array();
        required.add(ComponentGeometry.class);
        return required;
    }
    @Override
    public void onPostLoadActor(BrushStage stage, boolean duplicated, ExplosionSaveable mExplosionSaveable, _BrushItem owner, Savefile savefile) {
        super.onPostLoadActor(stage, duplicated, mExplosionSaveable, owner, savefile);
    }

    @Override
    public void onPostLoadAllComponents(ExplosionSaveable mExplosionSaveable, BrushStage stage) {
        super.onPostLoadAllComponents(mExplosionSaveable, stage);
    }

    @Override
    public void act(float delta, ComponentActor owner, BrushStage stage) {
        super.act(delta, owner, stage);
    }

    @Override
    public void draw(float delta, ShapeRenderer renderer, Camera camera) {
        super.draw(delta, renderer, camera);
    }

    @Override
    public void drawComponentDebug(BrushStage stage, ShapeRenderer renderer, Color outlineColor, float lineWidth) {
        super.drawComponentDebug(stage, renderer, outlineColor, lineWidth);
        // Everything below is drawn as outlines between this begin and the end call, using the
        // renderer's current projection.
        renderer.begin(ShapeRenderer.ShapeType.Line);
        // Vertex markers show only while the testbool checkbox is ticked; the test float slider
        // sets their red channel.
        if (cached != null & test) {
            // getVertices gives a flat x,y array, so the loop steps by 2 and draws a radius-10
            // circle at each vertex.
            float[] poly = cached.getVertices().clone();
            for (int i = 0; i < poly.length; i = i + 2) {
                float x = poly[i];
                float y = poly[i + 1];
                renderer.setColor(testfloat, 1f, 0f, 1f);
                renderer.circle(x, y, 10);
            }


        }

        // Draws the rebuilt outline as a closed loop, joining the last vertex back to the first;
        // recreatePolygon must already have built polygonOuter1.
        int PKT2 = polygonOuter1.getNumVertices();
        renderer.setColor(1f, 0f, 0f, 1f);
        for (int niii = 0; niii < PKT2; niii++) {
            float x = polygonOuter1.vertices.get(niii).x;
            float y = polygonOuter1.vertices.get(niii).y;
            int z = niii + 1;
            if (z > PKT2 - 1) z = 0;
            renderer.line(x, y, polygonOuter1.vertices.get(z).x, polygonOuter1.vertices.get(z).y);
        }

        renderer.end();
    }


    @Override
    public void onCreateComponentUI(FormTable form, Skin skin, SceneActor previewActor) {

        // Each row reads its value through getValue and writes it back through onSetValue; the
        // testbool and test float rows change only the debug drawing.
        new CheckBoxRow(form, skin, "testbool") {

            @Override
            public boolean getValue() {
                return test;
            }

            @Override
            public void onSetValue(boolean testbool) {
                super.onSetValue(testbool);
                test = testbool;
            }
        };

        new DividerRow("linia", form, skin);

        new SliderField(form, skin, "test wart float", 0, 1, 0.02f) {

            @Override
            public float getValue() {
                return testfloat;
            }

            @Override
            public void onSetValue(float nowyfloat) {
                super.onSetValue(nowyfloat);
                testfloat = nowyfloat;
            }
        };
        new SliderField(form, skin, "margin", -100, 100, 0.1f) {

            @Override
            public float getValue() {
                return margin;
            }

            @Override
            public void onSetValue(float marginX) {
                super.onSetValue(marginX);
                margin = marginX;
                // A new margin rebuilds the whole outline at once, from the owner's saveable.
                recreatePolygon(SantaComponentArturTest0.this.getOwner().mExplosionSaveable);
            }
        };
        // A step of 1.0 keeps NumberPoints whole; at 0 the rebuild skips the rounding, and the
        // outline is the plain offset shape.
        new SliderField(form, skin, "NumberPoints", 0, 10, 1.0f) {
            @Override
            public float getValue() {
                return NumberPoints;
            }

            @Override
            public void onSetValue(float valu) {
                super.onSetValue(valu);
                NumberPoints = valu;
                recreatePolygon(SantaComponentArturTest0.this.getOwner().mExplosionSaveable);

            }
        };

    }

}
