/*
 * Reads polygon shape records from a line-based text file and turns one record into a MorphMesh.
 * loadPshInfos fills pshInfo objects from prefixed lines and drops incomplete ones;
 * buildPolygonSprite pairs outline points with the record's texture coordinates through a rigid
 * PolygonMorphism and attaches the atlas region of the material's texture. Mapping mode 0 maps the
 * caller's vertices, while any other mode keeps a centred copy of the outline in the DefinitionPsh
 * and reuses it on later calls. The lastVertices field is written by both methods and cleared at
 * the start of each build.
 */
package app.render;

import app.core.GameApplication;
import app.editor.EditorState;
import axl.editor.io.DefinitionMaterial;
import axl.editor.io.DefinitionMaterialInstance;
import axl.editor.io.DefinitionPsh;
import axl.editor.io.MaterialDefinition;
import axl.editor.io.pshInfo;
import app.utils.Polygon;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.StreamUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.ArrayList;

import morphism.endomorphism.PolygonMorphism;
import morphism.endomorphism.PolygonMorphismKind;
import morphism.endomorphism.PolygonMorphisms;
import morphism.geometry.PointList;
import morphism.geometry.Vector2Point;
import triangulation.Triangulator;

public final class PolygonRegionBuilder {

    private float[] lastVertices = null;

    /**
     * Points are read as x,y pairs, so the arrays must have even length; records from loadPshInfos
     * always carry vertices_main and texture_main.
     */
    public MorphMesh buildPolygonSprite(pshInfo _pshInfo, float[] _vertices, DefinitionPsh _definition, DefinitionMaterialInstance _material) {
        lastVertices = null;
        MorphMesh result;
        ArrayList<Vector2Point> srcData = new ArrayList<Vector2Point>();
        ArrayList<Vector2Point> targetData = new ArrayList<Vector2Point>();


        if (_definition.mMappingMode == 0) {
            // Mode 0 clears the stored outline and texture coordinates, so a later switch to
            // another mode rebuilds them from the record.
            _definition.verticesPSH = null;
            float[] verticesCloned = _vertices.clone();
            // If the caller's vertex count differs from the record's outline, the outline becomes
            // the morph source: 8 floats passed against a 10-float outline gives 5 source points
            // from the record, while MorphMesh still receives the caller's _vertices.
            if (verticesCloned.length != _pshInfo.vertices_main.length) {
                verticesCloned = _pshInfo.vertices_main.clone();
            }
            for (int i = 0; i < verticesCloned.length; i += 2) {
                srcData.add(new Vector2Point(verticesCloned[i], verticesCloned[i + 1]));
            }
            for (int i = 0; i < _pshInfo.texture_main.length; i += 2) {
                targetData.add(new Vector2Point(_pshInfo.texture_main[i], _pshInfo.texture_main[i + 1]));
            }
            PointList src = new PointList(srcData);
            PointList target = new PointList(targetData);
            PolygonMorphism _polygonMorph = PolygonMorphisms.create(PolygonMorphismKind.Rigid, src, target);
            _definition.texCoordsPsh = null;
            MaterialDefinition textureDef = null;
            if (_material != null)
                textureDef = _material.getMaterial();

            // A missing material instance, or one without a material, falls back to one built from
            // the editor's default material.
            if (textureDef == null)
                textureDef = new DefinitionMaterial(EditorState.defaultMaterial);
            String filename = textureDef.getTexture().getFilename();

            TextureAtlas.AtlasRegion region = GameApplication.instance.assets.getTextureRegion(filename, textureDef);

            result = new MorphMesh(region, _polygonMorph, _vertices, GameApplication.instance.triangulator);
        }
        // using stored from last vertices
        else {
            // The stored outline is rebuilt when absent or when it has more floats than the
            // record's outline.
            if (_definition.verticesPSH == null || _definition.verticesPSH.length > _pshInfo.vertices_main.length) {
                // new import shape , fix vertices inside to center (as best as possible)
                _definition.verticesPSH = _pshInfo.vertices_main.clone();
                Polygon _p = new Polygon(_definition.verticesPSH.clone());
                // Each coordinate is shifted by half the bounds' width or height; an outline
                // spanning x 0..100 and y 0..40 becomes -50..50 and -20..20.
                for (int i = 0; i < _definition.verticesPSH.length; i += 2) {
                    _definition.verticesPSH[i] -= _p.getBounds().width / 2f;
                    _definition.verticesPSH[i + 1] -= _p.getBounds().height / 2f;
                }

            }
            _definition.texCoordsPsh = _pshInfo.texture_main.clone();
            lastVertices = _definition.verticesPSH.clone();
            // Source and target are paired point for point, so a stored outline whose length
            // differs from the texture coordinates is replaced by the record's uncentred outline.
            if (lastVertices.length != _pshInfo.texture_main.length) {
                _definition.verticesPSH = _pshInfo.vertices_main.clone();
                lastVertices = _pshInfo.vertices_main.clone();
            }
            for (int i = 0; i < lastVertices.length; i += 2) {
                srcData.add(new Vector2Point(lastVertices[i], lastVertices[i + 1]));
            }
            for (int i = 0; i < _pshInfo.texture_main.length; i += 2) {
                targetData.add(new Vector2Point(_pshInfo.texture_main[i], _pshInfo.texture_main[i + 1]));
            }
            PointList src = new PointList(srcData);
            PointList target = new PointList(targetData);
            PolygonMorphism _polygonMorph = PolygonMorphisms.create(PolygonMorphismKind.Rigid, src, target);
            // This branch has no default-material fallback, so _material and its material must be
            // non-null, and it uses a new Triangulator rather than the shared one.
            result = new MorphMesh(GameApplication.instance.assets.getTextureRegion(_material.getMaterial().getTexture().getFilename(), _material.getMaterial()), _polygonMorph, _vertices, new Triangulator());

        }
        return result;

    }


    /**
     * A record starts at a j line and enters the result only when its z line is read, so j comes
     * first and z last, and a data line before any j has no record to fill. Float.parseFloat
     * errors propagate; an IOException becomes a GdxRuntimeException.
     */
    public Array<pshInfo> loadPshInfos(FileHandle _file) {
        Array<pshInfo> pshinfos = new Array<pshInfo>();
        BufferedReader reader = _file.reader(256);

        try {
            pshInfo currentInfo = null;
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith("j")) {
                    currentInfo = new pshInfo();
                    // The extension is cut at the last dot, so "tree.v2.png" becomes "tree.v2"; a
                    // name whose first dot is at index 0, such as ".png", is kept whole.
                    String fileName = line.substring(1).trim();
                    if (fileName.indexOf(".") > 0) {
                        fileName = fileName.substring(0, fileName.lastIndexOf("."));
                    }
                    currentInfo.filename = fileName;
                } else if (line.startsWith("v")) { // vertices


                    String[] vertices = line.substring(1).trim().split(",");
                    float[] verts = new float[vertices.length];
                    // A v line without a comma gives a one-element array left at 0 rather than a
                    // parsed value; the u branch does the same, while s and z lines are always
                    // parsed.
                    if (vertices.length != 1) {
                        for (int i = 0, n = verts.length; i < n; i++) {
                            verts[i] = Float.parseFloat(vertices[i]);
                        }
                    }

                    currentInfo.vertices_triangulated = verts;
                }

                if (line.startsWith("s")) { // vertices


                    String[] vertices = line.substring(1).trim().split(",");
                    float[] verts = new float[vertices.length];
                    lastVertices = verts;
                    for (int i = 0, n = lastVertices.length; i < n; i++) {
                        lastVertices[i] = Float.parseFloat(vertices[i]);
                    }

                    currentInfo.vertices_main = lastVertices;
                }
                if (line.startsWith("u")) { // textures triangulated

                    String[] vertices = line.substring(1).trim().split(",");
                    float[] verts = new float[vertices.length];
                    if (vertices.length != 1) {
                        for (int i = 0, n = verts.length; i < n; i++) {
                            verts[i] = Float.parseFloat(vertices[i]);
                        }
                    }
                    currentInfo.texture_triangulated = verts;
                }

                if (line.startsWith("z")) { // textures
                    String[] textures = line.substring(1).trim().split(",");
                    float[] textureCoords = new float[textures.length];
                    for (int i = 0, n = textureCoords.length; i < n; i++) {
                        textureCoords[i] = Float.parseFloat(textures[i]);
                    }
                    currentInfo.texture_main = textureCoords;
                    pshinfos.add(currentInfo);
                }
            }
        } catch (IOException ex) {
            throw new GdxRuntimeException("Error reading polygon shape file: " + _file, ex);
        } finally {
            StreamUtils.closeQuietly(reader);
        }
        // Runs backwards so removeIndex does not shift records not yet checked; texture_main needs
        // no test because only a z line, which sets it, adds a record.
        for (int i = pshinfos.size - 1; i >= 0; i--) {
            pshInfo psh = pshinfos.get(i);
            if (psh.vertices_triangulated == null || psh.texture_triangulated == null || psh.vertices_main == null) {
                pshinfos.removeIndex(i);
            }
        }
        return pshinfos;
    }


}
