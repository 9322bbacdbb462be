/*
 * Draws a textured strip cut into three columns, at unit u 0, 0.33, 0.66 and 1. The two outer
 * columns keep fixed widths spriteWidth and padding, and the middle one stretches by offset so the
 * whole strip spans the pitch given to setSpacing. The constructor fills the UVs once and remaps
 * them into the region, and buildVertices writes local positions and the packed tint. Setters only
 * mark the quad dirty. draw2 then rebuilds, centers, scales, rotates and translates the vertices
 * in place before drawing, so each transform is applied once per change rather than once per
 * frame.
 */
package app.render;

import axl.editor.io.DefinitionRender;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;

public final class SpriteQuad {
    /**
     * Unit texture fractions for the column edges (u) and for the top and bottom rows (v);
     * remapUvs turns them into region coordinates.
     */
    float unitLeft;
    float unitThird;
    float unitTwoThirds;
    float unitRight;
    float unitTop;
    float unitBottom;

    Color tint;
    private final int floatsPerVertex = 5; // x, y, color, u, v
    /**
     * Holds 6, the triangle count (two per column), so the vertex array is 6 × 15 = 90 floats,
     * which is 18 vertices.
     */
    int vertexCount;
    /**
     * After draw2 the x and y slots hold world positions, not local ones, so buildVertices must
     * run again before another transform.
     */
    private float[] vertices; // packed vertices

    private boolean dirty; // vertices need rebuilding
    private float positionX;
    private float positionY;
    /**
     * Always equals the pitch last passed to setSpacing, because offset is derived from it; draw2
     * centers on half of this value.
     */
    private float width; // spriteWidth + offset + padding
    private float rotation; // rotation in degrees
    private float scaleX = 1f;
    private float scaleY = 1f;

    private TextureRegion region;
    /**
     * These public sizes are read by buildVertices, but writing them directly does not mark the
     * quad dirty, so they take effect only after a setter call.
     */
    public float spriteWidth;
    public float padding;
    public float spriteHeight;
    public float offset;
    private int frameX;
    private int frameY;

    public SpriteQuad(TextureRegion region) {
        this.tint = new Color(1f, 1f, 1f, 1f);
        this.vertexCount = 6;
        // 15 floats per triangle: three vertices of x, y, color, u, v
        this.vertices = new float[vertexCount * 15];
        this.dirty = true;
        this.scaleX = 1f;
        this.scaleY = 1f;

        this.unitLeft = 0.0f;
        this.unitThird = 0.33f;
        this.unitTwoThirds = 0.66f;
        this.unitRight = 1.0f;
        this.unitTop = 0.0f;
        this.unitBottom = 1.0f;

        this.region = region;
        this.spriteWidth = 32;
        this.padding = 32;
        this.spriteHeight = 32;
        this.frameX = 0;
        this.frameY = 0;

        // With the 32 defaults, offset = 254 − 32 − 32 = 190 and width = 254, so the columns span
        // x 0–32, 32–222 and 222–254.
        setSpacing(254.0f);
        // unit UVs of the three horizontal sections, remapped to the region below
        vertices[(0*floatsPerVertex)+3] = unitLeft;
        vertices[(0*floatsPerVertex)+4] = unitBottom;
        vertices[(1*floatsPerVertex)+3] = unitThird;
        vertices[(1*floatsPerVertex)+4] = unitTop;
        vertices[(2*floatsPerVertex)+3] = unitLeft;
        vertices[(2*floatsPerVertex)+4] = unitTop;
        vertices[(3*floatsPerVertex)+3] = unitLeft;
        vertices[(3*floatsPerVertex)+4] = unitBottom;
        vertices[(4*floatsPerVertex)+3] = unitThird;
        vertices[(4*floatsPerVertex)+4] = unitBottom;
        vertices[(5*floatsPerVertex)+3] = unitThird;
        vertices[(5*floatsPerVertex)+4] = unitTop;
        vertices[(6*floatsPerVertex)+3] = unitThird;
        vertices[(6*floatsPerVertex)+4] = unitBottom;
        vertices[(7*floatsPerVertex)+3] = unitTwoThirds;
        vertices[(7*floatsPerVertex)+4] = unitTop;
        vertices[(8*floatsPerVertex)+3] = unitThird;
        vertices[(8*floatsPerVertex)+4] = unitTop;
        vertices[(9*floatsPerVertex)+3] = unitThird;
        vertices[(9*floatsPerVertex)+4] = unitBottom;
        vertices[(10*floatsPerVertex)+3] = unitTwoThirds;
        vertices[(10*floatsPerVertex)+4] = unitBottom;
        vertices[(11*floatsPerVertex)+3] = unitTwoThirds;
        vertices[(11*floatsPerVertex)+4] = unitTop;
        vertices[(12*floatsPerVertex)+3] = unitTwoThirds;
        vertices[(12*floatsPerVertex)+4] = unitBottom;
        vertices[(13*floatsPerVertex)+3] = unitRight;
        vertices[(13*floatsPerVertex)+4] = unitTop;
        vertices[(14*floatsPerVertex)+3] = unitTwoThirds;
        vertices[(14*floatsPerVertex)+4] = unitTop;
        vertices[(15*floatsPerVertex)+3] = unitTwoThirds;
        vertices[(15*floatsPerVertex)+4] = unitBottom;
        vertices[(16*floatsPerVertex)+3] = unitRight;
        vertices[(16*floatsPerVertex)+4] = unitBottom;
        vertices[(17*floatsPerVertex)+3] = unitRight;
        vertices[(17*floatsPerVertex)+4] = unitTop;

        // Remapping happens only here; buildVertices never writes slots 3 and 4, so running it
        // again would shift the UVs a second time.
        this.vertices = remapUvs(vertices);

        buildVertices();
    }
    /**
     * Works in place and returns the same array. Example: a region with u from 0.5 to 0.75 maps
     * unit 0.33 to 0.5 + 0.33 × 0.25 = 0.5825.
     */
    private float[] remapUvs(float[] vertices) {
        float texU = region.getU();
        float texV = region.getV();
        float texU2 = region.getU2();
        float texV2 = region.getV2();
        float u_scale = texU2 - texU;
        float v_scale = texV2 - texV;

        /* remap all uv-coordinates to fit the texture region */
        for (int i = 3; i < vertices.length; i += 5) {
            vertices[i + 0] = texU + vertices[i + 0] * u_scale;  // u
            vertices[i + 1] = texV + vertices[i + 1] * v_scale;  // v
        }
        return vertices;
    }
    /**
     * Writes local x, y and the packed tint for all 18 vertices and leaves the UVs alone. x runs 0
     * → spriteWidth → spriteWidth + offset → spriteWidth + offset + padding, and y runs 0 →
     * spriteHeight; with the defaults that is x 0, 32, 222, 254 and y 0, 32.
     */
    private void buildVertices() {
        float spriteWidth = this.spriteWidth + 0.0f;
        float spriteHeight = this.spriteHeight;
        float v2_y1 = this.spriteHeight;
        float v4_x1 = this.spriteWidth + 0.0f;
        float v2_x1 = this.spriteWidth + 0.0f + offset;
        float v7_y1 = this.spriteHeight;
        float v3_x1 = this.spriteWidth + 0.0f + offset;
        float v3_x2 = this.spriteWidth + 0.0f + offset + padding;
        float v3_y2 = this.spriteHeight + 0.0f;
        float v4_x2 = this.spriteWidth + 0.0f + offset + padding;

        vertices[(0*floatsPerVertex)+0] = 0.0f;
        vertices[(0*floatsPerVertex)+1] = 0.0f;
        // toFloatBits packs the current tint into the single float that each vertex carries as its
        // color.
        vertices[(0*floatsPerVertex)+2] = tint.toFloatBits();
        vertices[(1*floatsPerVertex)+0] = spriteWidth;
        vertices[(1*floatsPerVertex)+1] = spriteHeight;
        vertices[(1*floatsPerVertex)+2] = tint.toFloatBits();
        vertices[(2*floatsPerVertex)+0] = 0.0f;
        vertices[(2*floatsPerVertex)+1] = v2_y1;
        vertices[(2*floatsPerVertex)+2] = tint.toFloatBits();
        vertices[(3*floatsPerVertex)+0] = 0.0f;
        vertices[(3*floatsPerVertex)+1] = 0.0f;
        vertices[(3*floatsPerVertex)+2] = tint.toFloatBits();
        vertices[(4*floatsPerVertex)+0] = v4_x1;
        vertices[(4*floatsPerVertex)+1] = 0.0f;
        vertices[(4*floatsPerVertex)+2] = tint.toFloatBits();
        vertices[(5*floatsPerVertex)+0] = spriteWidth;
        vertices[(5*floatsPerVertex)+1] = spriteHeight;
        vertices[(5*floatsPerVertex)+2] = tint.toFloatBits();
        vertices[(6*floatsPerVertex)+0] = v4_x1;
        vertices[(6*floatsPerVertex)+1] = 0.0f;
        vertices[(6*floatsPerVertex)+2] = tint.toFloatBits();
        vertices[(7*floatsPerVertex)+0] = v2_x1;
        vertices[(7*floatsPerVertex)+1] = v7_y1;
        vertices[(7*floatsPerVertex)+2] = tint.toFloatBits();
        vertices[(8*floatsPerVertex)+0] = spriteWidth;
        vertices[(8*floatsPerVertex)+1] = spriteHeight;
        vertices[(8*floatsPerVertex)+2] = tint.toFloatBits();
        vertices[(9*floatsPerVertex)+0] = v4_x1;
        vertices[(9*floatsPerVertex)+1] = 0.0f;
        vertices[(9*floatsPerVertex)+2] = tint.toFloatBits();
        vertices[(10*floatsPerVertex)+0] = v3_x1;
        vertices[(10*floatsPerVertex)+1] = 0.0f;
        vertices[(10*floatsPerVertex)+2] = tint.toFloatBits();
        vertices[(11*floatsPerVertex)+0] = v2_x1;
        vertices[(11*floatsPerVertex)+1] = v7_y1;
        vertices[(11*floatsPerVertex)+2] = tint.toFloatBits();
        vertices[(12*floatsPerVertex)+0] = v3_x1;
        vertices[(12*floatsPerVertex)+1] = 0.0f;
        vertices[(12*floatsPerVertex)+2] = tint.toFloatBits();
        vertices[(13*floatsPerVertex)+0] = v3_x2;
        vertices[(13*floatsPerVertex)+1] = v3_y2;
        vertices[(13*floatsPerVertex)+2] = tint.toFloatBits();
        vertices[(14*floatsPerVertex)+0] = v2_x1;
        vertices[(14*floatsPerVertex)+1] = v7_y1;
        vertices[(14*floatsPerVertex)+2] = tint.toFloatBits();
        vertices[(15*floatsPerVertex)+0] = v3_x1;
        vertices[(15*floatsPerVertex)+1] = 0.0f;
        vertices[(15*floatsPerVertex)+2] = tint.toFloatBits();
        vertices[(16*floatsPerVertex)+0] = v4_x2;
        vertices[(16*floatsPerVertex)+1] = 0.0f;
        vertices[(16*floatsPerVertex)+2] = tint.toFloatBits();
        vertices[(17*floatsPerVertex)+0] = v3_x2;
        vertices[(17*floatsPerVertex)+1] = v3_y2;
        vertices[(17*floatsPerVertex)+2] = tint.toFloatBits();
    }
    /**
     * Sets both end columns to 16 without touching offset, width, spriteHeight or the dirty flag.
     * The new sizes therefore appear only after a later setter marks the quad dirty, and offset
     * keeps its old value until setSpacing recomputes it.
     */
    public final void resetSize() {
        // 16x16
        spriteWidth = 16.0f;
        padding = 16.0f;
        frameX = 0;
        frameY = 0;
    }
    /**
     * Derives the middle width so that the three columns sum to pitch: pitch 100 with 16 and 16
     * gives offset 68 and width 100. A pitch below spriteWidth + padding gives a negative offset.
     */
    public final void setSpacing(float pitch) {
        offset = pitch - spriteWidth - padding;
        width = spriteWidth + offset + padding;
        dirty = true;
    }
    /**
     * Sets where the quad's center lands, because draw2 centers the local vertices before adding
     * the position.
     */
    public final void setPosition(float x, float y) {
        this.positionX = x;
        this.positionY = y;
        this.dirty = true;
    }

    /**
     * Copies the material color into tint on every call, but the tint reaches the vertices only
     * when a rebuild runs, that is, after a setter has marked the quad dirty.
     */
    public final void draw2(DefinitionRender props) {
        tint.set(props.getMaterialColor());

        if (this.dirty) {
            // Rebuilding first restores local coordinates; the loop below overwrites x and y with
            // world values, so transforming without it would stack on top of the previous
            // transform.
            buildVertices();
            this.dirty = false;

            // apply shifts, rotation, scaling
            float[] verts = this.vertices;
            float cos = MathUtils.cosDeg(rotation);
            float sin = MathUtils.sinDeg(rotation);
            // Visits each vertex's x and y in steps of 5 and leaves color and UVs untouched.
            for (int i = 0; i < verts.length; i += 5) {
                float x = verts[i + 0] * 1f;
                float y = verts[i + 1] * 1f;

                // Centers on the strip's middle so that scale and rotation pivot there: with width
                // 254 and height 32, local (0, 0) becomes (−127, −16).
                x -= width / 2f;
                y -= spriteHeight / 2f;
                // non uniform scale after centering
                if (scaleX != 1f || scaleY != 1.f) {
                    x *= scaleX;
                    y *= scaleY;
                }

                // Rotates by rotation degrees; at 90°, cos is 0 and sin is 1, which turns (−127,
                // −16) into (16, −127) before the position is added.
                float xnew = (x * cos) - (y * sin);
                float ynew = (y * cos) + (x * sin);
                xnew += this.positionX;
                ynew += this.positionY;
                verts[i + 0] = xnew;
                verts[i + 1] = ynew;
            }
        }

        // Passes all 90 floats and the region's texture to the batch returned by
        // ClippedBatchStatus.getPolygonSpriteBatchOld().
        ClippedBatchStatus.getPolygonSpriteBatchOld().draw(region.getTexture(), this.vertices, 0, this.vertices.length);
    }
    /**
     * Takes degrees, which draw2 feeds to MathUtils.cosDeg and sinDeg; positive values turn
     * counter-clockwise when y points up.
     */
    public final void setRotation(float degrees) {
        this.rotation = degrees;
        this.dirty = true;
    }
}
