/*
 * Draws a textured outline band around an actor's geometry as one GL triangle strip.
 * onLoadComponent gets the outline data as a SaveFileCacheDataMeshOutline, either from the
 * player-build cache, keyed by a content hash of the geometry's outline vertices, or by computing
 * it. recreateMeshDataSlowFromCache turns that data into an interleaved position, UV and
 * packed-color mesh. draw shifts the shared quad renderer's projection-view matrix to the owner's
 * stage position, renders the strip, then shifts it back. The vertex and UV offset arrays are
 * exposed through Morphable, and their values are added on every rebuild, so onLoadComponent must
 * run before draw or any Morphable getter.
 */
package axl.components;

import axl.actors.definition.DefinitionAttachmentHolder;
import app.core.ClippedApplication;
import app.core.GameApplication;
import app.editor.CheckBoxRow;
import app.editor.FormTable;
import app.render.ClippedBatchStatus;
import app.render.Morphable;
import axl.actors.ComponentActor;
import axl.actors.SceneActor;
import axl.editor.brushes._BrushItem;
import axl.editor.io.DefinitionComponent;
import axl.editor.io.DefinitionMorphSettings;
import axl.editor.io.DefinitionOutline;
import axl.editor.io.ExplosionSaveable;
import axl.editor.io.SaveFileCacheDataMeshOutline;
import axl.editor.io.Savefile;
import axl.editor.io.SavefileCacheData;
import axl.editor.terrain.TerrainCell;
import game.stages.BrushStage;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.VertexAttributes;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.NumberUtils;
import com.badlogic.gdx.utils.Pools;

import java.util.Arrays;

public class ComponentRenderableMeshOutline extends RenderableDefinitionComponent implements Morphable {


  /**
   * Passed to computeMeshData to build the outline, and read during rebuilds for the
   * transparent_inner and transparent_outer alpha rules.
   */
  public DefinitionOutline mDefinitionOutline = new DefinitionOutline();
  /**
   * When non-null, draw recomputes the outline data and rebuilds the mesh on every frame; the
   * editor checkbox creates or clears it.
   */
  public DefinitionMorphSettings mS;
  /**
   * When non-null, holds one packed color per strip vertex and replaces both the material color
   * and the transparency rules during a rebuild.
   */
  @Deprecated public transient float colorCache[];
  /**
   * Interleaved vertex data with 5 floats per strip vertex: x, y, u, v and packed color; for
   * example 8 strip vertices give 40 floats.
   */
  public transient float verts5[];
  /**
   * In player builds this may be the very instance returned by ClippedApplication.getCachedMesh
   * rather than a private copy.
   */
  transient private SaveFileCacheDataMeshOutline cacheLocal;

  /**
   * Two floats per vertex, sized to cacheLocal.verts2, added to positions after rotation and
   * scaling.
   */
  private transient float vertsOffsets[];
  private transient float uv[];

  /**
   * Sized like uv and added to the scaled texture coordinates in each rebuild.
   */
  private transient float uvOffsets[];

  /**
   * Packed color written into each vertex; the rebuild overwrites it per vertex, so afterwards it
   * holds the last vertex's color.
   */
  private transient float color    = Color.WHITE.toFloatBits();
  private transient Color tempColor = new Color(1, 1, 1, 1);

  /**
   * Only stored and returned for Morphable; the rebuild scales by the render options and the
   * owner's scale instead.
   */
  private transient float mScaleMorphX = 1;
  private transient float mScaleMorphY = 1;

  private transient float dumbMorphable=0;

  /**
   * Disposed and recreated on every rebuild, and disposed in releaseHandles.
   */
  private transient Mesh mesh;
  /**
   * Angle in degrees, applied only when the mesh is next rebuilt.
   */
  private transient float rotation = 0;
  private transient boolean vertices_dirty = true;

  // maps normalized texture coordinates into the given atlas region
  private float[] calculateAtlasTexCoords(TextureRegion tex, float[] texCoords) {

    // Works in place and returns the same array; for a region with U from 0.5 to 0.75, u = 0.4
    // becomes 0.5 + 0.4 * 0.25 = 0.6.
    float divU = tex.getU2() - tex.getU();
    float divV = tex.getV2() - tex.getV();
    for(int i=0; i < texCoords.length;i+=2) {
      texCoords[i + 0] = tex.getU() + texCoords[i] * divU;
      texCoords[i + 1] = tex.getV() + texCoords[i+1] * divV;
    }
    return texCoords;
  }

  @Override
  public Array<Class<? extends DefinitionComponent>> checkRequirements() {
    // ComponentGeometry is required because loading, drawing and cache collection all cast its
    // findComponent result and use its vertices.
    Array<Class<? extends DefinitionComponent>> arr = new Array<>();
    arr.add(ComponentGeometry.class);
    return arr;
  }

  @Override
  public void draw(float delta, ShapeRenderer shapeRenderer, Camera camera) {
    super.draw(delta, shapeRenderer, camera);


    // Returns before any batch or GL state changes when rendering is disabled or the texture is
    // not loaded.
    if(!this.mDefinitionRenderOptionsAttachment.mRenderEnabled)
      return;

    if (mDefinitionRenderOptionsAttachment.getMaterial().getTexture().getTextureInstance()==null) return;

    SceneActor owner = getOwner();
    getOwner().getRotation();
    {

      {

        // When this flag is set, the color is reapplied and the mesh rebuilt every frame, so
        // material color edits show at once.
        if (ClippedApplication.warnIfNotLoaded) {
          setColor(mDefinitionRenderOptionsAttachment.getMaterialColor());
          recreateMeshDataSlowFromCache(getOwner().mExplosionSaveable);
        }


        // With morph settings, the outline is recomputed from the current geometry each frame;
        // this is the slow path the checkbox label warns about.
        if (getMorphableSettings() != null) {
          float[] vertices = ((ComponentGeometry) getOwner().mExplosionSaveable.findComponent(ComponentGeometry.class)).getVerticesOutline();
          if (cacheLocal == null) cacheLocal = new SaveFileCacheDataMeshOutline();
          cacheLocal.computeMeshData(vertices, mDefinitionOutline, getOwner());
          recreateMeshDataSlowFromCache(getOwner().mExplosionSaveable);
        }


        if (mDefinitionRenderOptionsAttachment.blendingEnabled)
          Gdx.gl.glBlendFunc(mDefinitionRenderOptionsAttachment.mBlendSrcFunc, mDefinitionRenderOptionsAttachment.mBlendDstFunc);
        // Ends the shared batch before the raw mesh draw below, which binds its own texture and
        // shader.
        ClippedBatchStatus.endBatch();

        if (mDefinitionRenderOptionsAttachment.blendingEnabled) {
          Gdx.gl.glEnable( GL20.GL_BLEND );
          Gdx.gl.glBlendFunc(mDefinitionRenderOptionsAttachment.mBlendSrcFunc, mDefinitionRenderOptionsAttachment.mBlendDstFunc);
        }

        // Taken from the pool and returned at the end of this block; an early exit in between
        // would leave it checked out.
        Vector2 screenCoords = Pools.obtain(Vector2.class);

        screenCoords.set(0, 0);

        // The owner's local origin in stage coordinates; translating the shared matrix lets the
        // mesh keep owner-local vertices. The translation is undone after the draw, otherwise it
        // would build up across frames and affect other quad renderer users.
        screenCoords = owner.localToStageCoordinates(screenCoords);
        ClippedApplication.instance.quadRenderer.getProjectionViewMatrix().translate(screenCoords.x, screenCoords.y, 0);

        mDefinitionRenderOptionsAttachment.getMaterial().getTexture().getTextureInstance().bind();
        ShaderProgram shaderProgram = ClippedApplication.instance.quadRenderer.getShader();
        shaderProgram.begin();
        shaderProgram.setUniformMatrix("u_projectionViewMatrix", ClippedApplication.instance.quadRenderer.getProjectionViewMatrix());
        shaderProgram.setUniformi("u_texture", 0);

        // Consecutive vertices alternate between the two edges of the band, which is what
        // GL_TRIANGLE_STRIP needs.
        mesh.render(shaderProgram, GL20.GL_TRIANGLE_STRIP);
        shaderProgram.end();

        // Blending is switched off afterwards whether or not it was enabled above.
        Gdx.gl.glDisable(GL20.GL_BLEND);
        ClippedApplication.instance.quadRenderer.getProjectionViewMatrix().translate(-screenCoords.x, -screenCoords.y, 0);

        // Debug overlay: dots at each vertex after the first, white lines between consecutive
        // vertices and green lines along one edge. It adds the owner's x and y rather than the
        // stage coordinates used for the mesh.
        if (ClippedApplication.editorLogEnabled) {
          ClippedBatchStatus.endBatch();
          shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
          shapeRenderer.setColor(1, 1, 1, 0.5f);
          for (int i = 5; i <  verts5.length; i += 5) {
            shapeRenderer.circle(verts5[i] + getOwner().getX(), verts5[i + 1] + getOwner().getY(), 2);
          }
          shapeRenderer.end();

          shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
          shapeRenderer.setColor(1, 1, 1, 0.5f);

          for (int i = 5; i < verts5.length; i += 5) {

            shapeRenderer.line(

                verts5[i] + getOwner().getX(), verts5[i + 1] + getOwner().getY(),
                verts5[i -5] + getOwner().getX(), verts5[i -4] + getOwner().getY()
            );

          }
          shapeRenderer.end();

          shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
          shapeRenderer.setColor(0, 1, 0, 0.8f);
          // Starting at 15 with a step of 10 links vertex 3 to 1, 5 to 3 and so on, tracing the
          // odd-indexed edge of the strip.
          for (int i = 15; i <  verts5.length; i += 10) {
            shapeRenderer.line(
                verts5[i] + getOwner().getX(), verts5[i + 1] + getOwner().getY(),
                verts5[i -10] + getOwner().getX(), verts5[i -9] + getOwner().getY()
            );
          }

          shapeRenderer.end();
        }
        Pools.free(screenCoords);
      }
    }
  }


  @Override
  public Color getColor ()
  {
    // Unpacks ABGR bits, for example 0xFF0000FF gives r = 1, g = 0, b = 0, a = 1. The returned
    // Color is the shared tempColor, so callers must copy it to keep it.
    int intBits = NumberUtils.floatToIntColor(color);
    Color color = this.tempColor;
    color.r =    (intBits & 0xff) / 255f;
    color.g = ((intBits >>> 8) & 0xff) / 255f;
    color.b = ((intBits >>> 16) & 0xff) / 255f;
    color.a = ((intBits >>> 24) & 0xff) / 255f;
    return color;
  }

  @Override public float getDumb() {
    return this.dumbMorphable;
  }

  @Override
  public float[] getLocalVertices() {

    // Reads cacheLocal, which onLoadComponent sets and releaseHandles clears.
    return cacheLocal.verts2;

  }

  @Override
  public float[] getLocalVerticesOffsets() {
    return vertsOffsets;
  }

  @Override
  public Morphable getMorhableElement() {
    return this;
  }


  public DefinitionMorphSettings getMorphableSettings() {
    return mS;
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
  public float[] getTextureCoordsOffsets() {
    return uvOffsets;
  }

  @Override public int onCollectCache(Savefile savefile, SavefileCacheData dataCollection) {

      int count = super.onCollectCache(savefile, dataCollection);

      float[] edgeData = ((ComponentGeometry)getOwner().mExplosionSaveable.findComponent(ComponentGeometry.class)).getVertices();
      // A content hash, so actors with equal geometry arrays share one entry: the first stores a
      // copy of cacheLocal and each repeat only increments the count.
      int hash = Arrays.hashCode(edgeData);
      if (!dataCollection.geometryIntFloatsKeyToCachedMesh.containsKey(hash)) {
        dataCollection.geometryIntFloatsKeyToCachedMesh.put(hash, GameApplication.instance.initializer.copy(cacheLocal));
      } else {
        count++;
      }


      return count;
  }

  @Override
  public void onCreateComponentUI(FormTable sandbox, Skin skin, SceneActor factory) {
    super.onCreateComponentUI(sandbox,skin, factory);

    mDefinitionOutline.createUI(sandbox, skin, getOwner(), null);


    // The box shows whether mS is set; ticking it always creates fresh default settings and
    // unticking discards them.
    new CheckBoxRow(sandbox,skin, "update morphers (on=slower)"){
      @Override public final boolean getValue()
                          {
        return mS != null;
      }
      @Override public final void onSetValue(boolean val)
                            {
        super.onSetValue(val);
        if (!val) mS = null;
        if (val) {
          mS = new DefinitionMorphSettings();
        }
      }
    };

  }

  @Override
  public void onDependencyChanged() {
    super.onDependencyChanged();
    // Rebuilds from the existing cache only; the outline itself is not recomputed here.
    recreateMeshDataSlowFromCache(getOwner().mExplosionSaveable);
  }

  @Override
  public boolean onLoadComponent(SceneActor go, BrushStage brushStage, boolean playtest, ExplosionSaveable collection, _BrushItem mItem, Savefile save) {
    super.onLoadComponent(go, brushStage, playtest, collection, mItem, save);
    float[] vertices = ((ComponentGeometry) collection.findComponent(ComponentGeometry.class)).getVerticesOutline();
    // Player builds try the precomputed mesh first and compute only on a miss; editor builds
    // always compute so geometry edits are picked up.
    if (GameApplication.instance.playerBuild) {

      SaveFileCacheDataMeshOutline cached = ClippedApplication.getCachedMesh(Arrays.hashCode(vertices));
      if (cached != null) {
        cacheLocal = cached;
      } else {
        cacheLocal = new SaveFileCacheDataMeshOutline();
        cacheLocal.computeMeshData(vertices, mDefinitionOutline, getOwner());
      }
    } else {
      cacheLocal = new SaveFileCacheDataMeshOutline();
      cacheLocal.computeMeshData(vertices, mDefinitionOutline, getOwner());


    }

    {
      setColor(mDefinitionRenderOptionsAttachment.getMaterialColor());

      // Creates the first mesh, which draw needs before it is ever called.
      recreateMeshDataSlowFromCache(go.mExplosionSaveable);
    }
    return true;
  }

  @Override
  public void onPostLoadAllComponents(ExplosionSaveable collectionOwningMe, BrushStage brushStage) {
    super.onPostLoadAllComponents(collectionOwningMe, brushStage);
  }

  // rebuilds the triangle strip mesh from the cached outline data
  public void recreateMeshDataSlowFromCache(ExplosionSaveable collection) {
    // Without geometry the previous mesh and arrays are kept unchanged.
    if (collection.findComponent(ComponentGeometry.class)==null) {
      return;
    }

    Color colorDefinition = mDefinitionRenderOptionsAttachment.getMaterialColor();

    // Capacity exceeds what is written; for example 8 strip vertices reserve (8 + 1) * 2 = 18
    // vertices, but only 8 are uploaded.
    int maxVertices = (cacheLocal.mOutlineTriangleStrip.size+1)*2;
    if(mesh!=null){
      mesh.dispose();
      mesh=null;
    }
    // Matches the verts5 layout: 2 position floats, 2 texture coordinates and one float holding
    // the 4 packed color bytes.
    mesh = new Mesh(true, maxVertices, 0,
        new VertexAttribute(VertexAttributes.Usage.Position,2,"a_position"),
        VertexAttribute.TexCoords(0),
        new VertexAttribute(VertexAttributes.Usage.ColorPacked,4,"a_color"));

    // A fresh array on every call, so the atlas remap below never compounds on earlier results.
    uv = TerrainCell.verticesToFloats(cacheLocal.texCoords);

    // The offset arrays survive rebuilds while their size is unchanged, keeping morph offsets; a
    // size change replaces them with zeros.
    if (uvOffsets == null || uvOffsets.length != uv.length)
      uvOffsets = new float[uv.length];
    if (vertsOffsets == null || vertsOffsets.length != cacheLocal.verts2.length)
      vertsOffsets = new float[cacheLocal.verts2.length];
    verts5 = new float[cacheLocal.mOutlineTriangleStrip.size*5];

    if (mDefinitionRenderOptionsAttachment.getMaterial().getTexture().inAtlas) {

      TextureRegion sourceRegion = GameApplication.instance.assets.findRegionForTexture(mDefinitionRenderOptionsAttachment.getMaterial());
      uv = calculateAtlasTexCoords(sourceRegion, uv);

    }

    float TextureRegionScaleX = mDefinitionRenderOptionsAttachment.mTextureRegionScaleX;
    float TextureRegionScaleY = mDefinitionRenderOptionsAttachment.mTextureRegionScaleY;

    final float cos = MathUtils.cosDeg(rotation);
    final float sin = MathUtils.sinDeg(rotation);

    int arrindex = 0;
    int vertIndx=0;

    int uvIndx = 0;

    // Per vertex, arrindex = 5 * vertIndx and uvIndx = 2 * vertIndx.
    for (Vector2 v2 : cacheLocal.mOutlineTriangleStrip) {

      if (colorCache != null) {
        float colFloat = colorCache[arrindex / 5];
        color = colFloat;
      } else {
        setColor(colorDefinition.r, colorDefinition.g, colorDefinition.b, colorDefinition.a);

        // Since uvIndx is twice vertIndx, both tests mean an even vertex. Outer mode keeps alpha
        // on vertices 0, 2, 4 and makes 1, 3, 5 clear; inner mode does the reverse.
        if (mDefinitionOutline.transparent_outer) {
          if (vertIndx % 2 == 0 && uvIndx % 4 == 0 ){
            // draw
          } else{
            setColor(colorDefinition.r, colorDefinition.g, colorDefinition.b, 0f);
          }
        } else {
          if (mDefinitionOutline.transparent_inner) {
            if (vertIndx % 2 == 0|| uvIndx % 4 == 0)
                  setColor(colorDefinition.r, colorDefinition.g, colorDefinition.b, 0f);
          } // else remains equal to material color
        }
      }

      // The render-option offset is added before rotation, so it is rotated and scaled with the
      // vertex.
      verts5[arrindex + 0] = v2.x + mDefinitionRenderOptionsAttachment.offsetX;
      verts5[arrindex + 1] = v2.y + mDefinitionRenderOptionsAttachment.offsetY;
      // Texture coordinates are scaled by the region scale, then the UV offsets are added further
      // down.
      verts5[arrindex + 2] = uv[uvIndx + 0] * TextureRegionScaleX;
      verts5[arrindex + 3] = uv[uvIndx + 1] * TextureRegionScaleY;
      verts5[arrindex + 4] = color;

      // For a strip of 10, vertex 8 takes vertex 0's position and vertex 9 takes vertex 1's; the
      // UV and color stay their own.
      if (vertIndx == cacheLocal.mOutlineTriangleStrip.size-1) {
        // the last two vertices close the strip on the first two
        verts5[arrindex + 0] = cacheLocal.mOutlineTriangleStrip.get(1).x + mDefinitionRenderOptionsAttachment.offsetX;
        verts5[arrindex + 1] = cacheLocal.mOutlineTriangleStrip.get(1).y + mDefinitionRenderOptionsAttachment.offsetY;
      }
      else if (vertIndx == cacheLocal.mOutlineTriangleStrip.size-2) {
        verts5[arrindex + 0] = cacheLocal.mOutlineTriangleStrip.get(0).x + mDefinitionRenderOptionsAttachment.offsetX;
        verts5[arrindex + 1] = cacheLocal.mOutlineTriangleStrip.get(0).y + mDefinitionRenderOptionsAttachment.offsetY;
      }

      // Rotation is applied to the offset position before scaling. mScaleY is multiplied by the
      // owner's Y scale and mScaleX by the owner's X scale.
      final float x = verts5[arrindex + 0] * cos - verts5[arrindex + 1] * sin;
      final float y = verts5[arrindex + 0] * sin + verts5[arrindex + 1] * cos;
      verts5[arrindex + 1] = y * mDefinitionRenderOptionsAttachment.mScaleY  * getOwner().getScaleY();
      verts5[arrindex + 0] = x * mDefinitionRenderOptionsAttachment.mScaleX * getOwner().getScaleX();
      // Offsets are indexed two per vertex and added after scaling, so they are in final
      // owner-local units.
      verts5[arrindex + 0] += getLocalVerticesOffsets()[uvIndx + 0];
      verts5[arrindex + 1] += getLocalVerticesOffsets()[uvIndx + 1];

      verts5[arrindex + 2] += getTextureCoordsOffsets()[uvIndx + 0];
      verts5[arrindex + 3] += getTextureCoordsOffsets()[uvIndx + 1];


      arrindex += 5;
      vertIndx += 1;
      uvIndx += 2;
    }
    if (verts5!=null)
      mesh.setVertices(verts5);
  }

  @Override public void releaseHandles() {
    super.releaseHandles();
    // After this, onLoadComponent must run again before draw or a rebuild, since both read
    // cacheLocal and draw uses the mesh.
    mesh.dispose(); mesh=null;
    uv =null;
    vertsOffsets = null;
    uvOffsets = null;
    verts5 = null;

    cacheLocal = null;
  }

  public void reset(ComponentActor self, DefinitionAttachmentHolder with) {

  }

  public void setColor (float color)
  {
    this.color = color;

  }

  @Override
  public void setColor (float r, float g, float b, float a)
  {
    // Components are expected in 0 to 1; for example a = 1 puts 255 in the top byte, giving the
    // same ABGR packing that getColor reads.
    this.color = NumberUtils.intToFloatColor(
        ((int)(255 * a) << 24) |
            ((int)(255 * b) << 16) |
            ((int)(255 * g) << 8) |
            ((int)(255 * r)));


  }

  public void setColor (Color tint)
  {
    this.color = tint.toFloatBits();
  }

  @Override
  public void setDumb(float dumb) {
    this.dumbMorphable = dumb;
  }

  public void setRotation(float quat) {
    // The rebuild reads this value as degrees; it takes effect only on the next rebuild.
    this.rotation = quat;
  }

  @Override
  public void setScaleMorphX(float x) {
    this.mScaleMorphX = x;
  }
  @Override
  public void setScaleMorphY(float y) {
    this.mScaleMorphY = y;
  }

}
