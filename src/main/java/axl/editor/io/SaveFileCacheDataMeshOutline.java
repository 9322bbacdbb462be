/*
 * Builds an outline band mesh around a polygon. The input ring is inset and shifted by the outline
 * definition, and a second ring is grown from it by outline_size. Vertices of the two rings are
 * interleaved into a triangle strip with matching texture coordinates, then flattened into verts2.
 * Both rings' bounds are passed to the actor's clipped local bounds.
 */
package axl.editor.io;

import axl.actors.SceneActor;
import axl.editor.terrain.TerrainCell;
import app.utils.Polygon;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

import java.util.Iterator;

public class SaveFileCacheDataMeshOutline {

    public float[] verts2;

    public Array<Vector2> texCoords;

    public Array<Vector2> mOutlineTriangleStrip;

    public SaveFileCacheDataMeshOutline() {

    }

    public void computeMeshData(float[] verts, DefinitionOutline mDefinitionOutline, SceneActor actor) {
        computeMeshData(verts, mDefinitionOutline, actor, false);
    }

    public void computeMeshData(float[] verts, DefinitionOutline mDefinitionOutline, SceneActor actor, boolean nocache) {

        // A flat x,y array needs at least eight floats, four points; shorter input leaves every
        // field and the actor untouched.
        if (verts.length >= 8) {
            texCoords = new Array();
            // The ring is built from a copy, so in-place changes by Polygon cannot reach the
            // caller's array.
            Polygon insetRing = new Polygon(verts.clone());
            insetRing.offsetShape(mDefinitionOutline.outline_inset);
            insetRing.translate(mDefinitionOutline.outline_offsetX, mDefinitionOutline.outline_offsetY);

            //create mesh data

            Vector2 Vi, Vj, Vk;
            mOutlineTriangleStrip = new Array();

            // The outer ring is grown from the inset and offset ring, so outline_size is measured
            // from that edge, not from the original shape.
            Polygon outlineRing = new Polygon(TerrainCell.polygonToFloats(insetRing));
            outlineRing.offsetShape(mDefinitionOutline.outline_size);

            /*
             * Phase 2, recreate model into OGL coord
             */

            int count = insetRing.getNumVertices();
            // Vertex i of the inner ring is paired with vertex i of the outer ring, which needs
            // equal counts. If offsetting changed the count, texCoords and the strip stay empty,
            // verts2 is not rebuilt, and bounds are still applied.
            if (outlineRing.getNumVertices() == count) {

                //CCW translation
                boolean mCWtanslation = false;
                for (int i = 0; i < count; i++) {
                    toxi.geom.Vec2D p0 = insetRing.get(i);
                    toxi.geom.Vec2D p1 = outlineRing.get(i);
                    Vi = new Vector2(0, 0);
                    Vj = new Vector2(0, 0);

                    Vk = new Vector2(p0.x, p0.y);
                    Vj = new Vector2(p1.x, p1.y);

                    mOutlineTriangleStrip.add(Vk);
                    mOutlineTriangleStrip.add(Vj);

                    // The flag flips on every pair, so u alternates 0,1,0 along the strip. v is 1
                    // on the inner ring and 0 on the outer ring.
                    mCWtanslation = !mCWtanslation;
                    //texCoords
                    if (mCWtanslation) {
                        texCoords.add(new Vector2(0, 1));
                        texCoords.add(new Vector2(0, 0));

                    } else {
                        texCoords.add(new Vector2(1, 1));
                        texCoords.add(new Vector2(1, 0));

                    }

                }

                /*
                 * Close on last points
                 */
                mOutlineTriangleStrip.add(new Vector2(insetRing.vertices.get(0).x, insetRing.vertices.get(0).y));
                // Repeating vertex 0 of both rings closes the band, giving 2*count+2 strip points;
                // this closing pair always gets u=0.
                mOutlineTriangleStrip.add(new Vector2(outlineRing.vertices.get(0).x, outlineRing.vertices.get(0).y));
                //tex
                texCoords.add(new Vector2(0, 1));
                texCoords.add(new Vector2(0, 0));

                // Holds one x,y pair per strip point: with count 4 the strip has 10 points and
                // verts2 holds 20 floats.
                verts2 = new float[mOutlineTriangleStrip.size * 2];
                int i = 0;
                Vector2 v2;
                for (Iterator<Vector2> iterator = mOutlineTriangleStrip.iterator(); iterator.hasNext(); ) {
                    v2 = iterator.next();

                    verts2[i + 0] = v2.x;
                    verts2[i + 1] = v2.y;

                    i += 2;

                }
            }

            /*
             * Calculate outline bounds, add it to inner and outer
             * outline coordinates
             */
            actor.setBoundsClippedLocal(insetRing.getBounds(), true);
            actor.setBoundsClippedLocal(outlineRing.getBounds(), true);

        }

    }

}
