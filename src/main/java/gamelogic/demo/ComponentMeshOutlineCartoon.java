/*
 * Draws a textured band along the outline of the owner's geometry as a single triangle strip. The
 * outline data comes from a SaveFileCacheDataMeshOutline. It is computed from the geometry's
 * outline vertices on load, or in player builds it is taken from a shared cache keyed by the hash
 * of those vertices. recreateMeshDataSlowFromCache splits the cached strip into top and bottom
 * point lists, generateMesh turns them into interleaved x, y, u, v, color floats, and the result
 * is uploaded to a Mesh that draw renders with the quad renderer's shader. cacheLocal must be set
 * before any rebuild, and each rebuild disposes the previous Mesh.
 */
package gamelogic.demo;

import axl.actors.SceneActor;
import axl.actors.ComponentActor;
import axl.actors.definition.DefinitionAttachmentHolder;
import axl.components.ComponentGeometry;
import axl.components.RenderableDefinitionComponent;
import app.core.ClippedApplication;
import app.core.GameApplication;
import app.editor.FormTable;
import app.editor.CheckBoxRow;
import axl.editor.brushes._BrushItem;
import axl.editor.io.DefinitionComponent;
import axl.editor.io.DefinitionMorphSettings;
import axl.editor.io.DefinitionOutline;
import axl.editor.io.ExplosionSaveable;
import axl.editor.io.SaveFileCacheDataMeshOutline;
import axl.editor.io.Savefile;
import axl.editor.io.SavefileCacheData;
import axl.editor.terrain.TerrainCell;
import app.render.ClippedBatchStatus;
import app.render.Morphable;
import game.stages.BrushStage;
import app.utils.Polygon;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.VertexAttributes.Usage;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.NumberUtils;
import com.badlogic.gdx.utils.Pools;

import java.util.Arrays;
import java.util.List;

import toxi.geom.Line2D;
import toxi.geom.Vec2D;

public class ComponentMeshOutlineCartoon extends RenderableDefinitionComponent implements Morphable {

	/**
	 * Cache texCoords, remapped into the atlas region when the texture is in an atlas; returned by
	 * getTextureCoords but not written into the mesh, whose u and v come from generateMesh.
	 */
	private transient float[] uv;

	/**
	 * generateMesh reads only entry 0, adding it to every vertex's u.
	 */
	private transient float[] uvOffsets;
	/**
	 * Interleaved vertex data, five floats per vertex (x, y, u, v, packed color), uploaded to mesh
	 * and also read by the debug overlay in draw.
	 */
	public transient float[] verts5;
	private transient Mesh mesh;
	/**
	 * generateMesh keeps this array while its length still equals the strip size, so its values
	 * survive rebuilds of the same shape; a freshly allocated one is all zeros.
	 */
	private transient float[] vertsOffsets;

	/**
	 * generateMesh overwrites this for every vertex, so after a rebuild it holds the last vertex's
	 * color.
	 */
	private transient float color = Color.WHITE.toFloatBits();

	/**
	 * Reused by getColor, so the returned Color changes on the next call.
	 */
	private transient Color tempColor = new Color(1, 1, 1, 1);
	@Deprecated
	public transient float[] colorCache;

	private transient float mScaleMorphX =1.0f;
	private transient float mScaleMorphY = 1.0f;
	private transient float dumbMorphable = 0;
	private transient float rotation = 0;
	private transient boolean vertices_dirty = true;

	/**
	 * When non-null, draw recomputes the outline data and mesh from the geometry every frame; the
	 * UI checkbox creates or clears it.
	 */
	public DefinitionMorphSettings mS;

	private transient Vector2[] splineMain;
	// spline for top points
	private transient Array<Vector2> splinePointsTop;

	// spline for bottom points
	private transient Array<Vector2> splinePointsBottom;

	/**
	 * Top and bottom outline points interleaved as top0, bottom0, top1, bottom1 and so on.
	 */
	private transient Array<Vec2D> strip = new Array<Vec2D>();

	/**
	 * Starts with 0, so index k+1 holds the length of the top edge from point k to point k+1;
	 * lengthBottom follows the same layout.
	 */
	private transient Array<Float> lengthTop = new  Array<Float>();

	private transient Array<Float> lengthBottom = new  Array<Float>();

	private transient Array<Vector2> NORMALS_ARRAY_SEGMENTS = new Array<Vector2>();

	private transient Vector2 prefixNormal = new Vector2(0, 0);

	private transient Vector2 sufixNormal = new Vector2(0, 0);

	private transient  Vector2 normal = new Vector2(0, 0);

	/**
	 * Maps 0 to 1 coordinates of a whole texture into the region's U to U2 and V to V2 span in
	 * place, returning the same array. For example, with U = 0.25 and U2 = 0.5, an input u of 0.5
	 * becomes 0.25 + 0.5 × 0.25 = 0.375.
	 */
	private float[] calculateAtlasTexCoords(TextureRegion texReg, float[] coords) {

		float scaleX = texReg.getU2() - texReg.getU();
		float scaleY =  texReg.getV2() - texReg.getV();

		for(int i=0; i<coords.length ; i+=2) {
			coords[i]    = texReg.getU()  + coords[i]   * scaleX;			/* x  */
			coords[i+1]  = texReg.getV() + coords[i+1] * scaleY;			/* y  */
		}
		return coords;
	}

	/**
	 * Source of the strip and texture coordinates; in player builds it may be the object held by
	 * ClippedApplication's cache.
	 */
	private transient SaveFileCacheDataMeshOutline cacheLocal;

	/**
	 * Passed to computeMeshData; its transparent_inner and transparent_outer flags also pick which
	 * side of the band fades to zero alpha.
	 */
	public DefinitionOutline mDefinitionOutline = new DefinitionOutline();

	/**
	 * Takes two flat x, y arrays, prefix for the top side and sufix for the bottom, and sufix must
	 * hold at least as many points as prefix. With closeStrip, the first two vertices are repeated
	 * at the end so the strip wraps back to its start.
	 */
	private float[] generateMesh(float[] prefix, float[] sufix, final boolean closeStrip) {

		if(strip!=null) {
			strip.clear();
			lengthTop.clear();
			lengthBottom.clear();
			Polygon top = new Polygon(prefix);
			Polygon bottom = new Polygon(sufix);
			lengthTop.add(0.0f);
			lengthBottom.add(0.0f);

			//gather tristrip points
			List<Line2D> bottomLines = bottom.getEdges();
			List<Line2D> topLines = top.getEdges();
			for(int i = 0; i< top.getNumVertices(); i++) {
				Vec2D pTop = top.get(i);
				strip.add(pTop);
				// The last point starts no new edge, so it adds no length.
				if(i+1!=top.getNumVertices()) {
					lengthTop.add(topLines.get(i).getLength());
				}

				Vec2D pBot = bottom.get(i);
				strip.add(pBot);
				if (i + 1 != top.getNumVertices()) {
					lengthBottom.add(bottomLines.get(i).getLength());
				}
			}
		}

		if (vertsOffsets == null || vertsOffsets.length != strip.size) {
			vertsOffsets = new float[strip.size];
		}

		if (uvOffsets == null || uvOffsets.length != strip.size) {
			uvOffsets = new float[strip.size];
		}

		// room for two extra vertices that close the strip
		float[] finalArray = new float[strip.size * (3 + 2) + 10];

		int i = 0;

		float baseTextureScaleX = mDefinitionRenderOptionsAttachment.mTextureRegionScaleX;
		float baseTextureScaleY = mDefinitionRenderOptionsAttachment.mTextureRegionScaleY;

		float u=0;
		float u2=0;
		int topN=0;
		int bottomN=0;
		int count=0;
		for(Vec2D p : strip) {

			float v = 0;
			float v2 = 0;

			// Even indices are top points and get v equal to the Y scale, while bottom points get
			// v 0. count advances only here, so indices 0 and 1 both read vertsOffsets entries 1
			// and 2, and indices 2 and 3 read entries 2 and 3.
			if (i %2 ==0){
				count++;
				v2 = baseTextureScaleY;
			}

			// The material color is reapplied per vertex so a zero alpha set for the previous
			// vertex does not carry over.
			setColor(mDefinitionRenderOptionsAttachment.getMaterialColor());

			// If both flags are set, transparent_inner wins and only top points fade.
			if (mDefinitionOutline.transparent_inner) {
				if (i %2 == 0 ){
					setColor(this.getColor().r,this.getColor().g,this.getColor().b, 0);
				}
			}
			else if (mDefinitionOutline.transparent_outer) {
				if (i %2 != 0 ){
					setColor(this.getColor().r,this.getColor().g,this.getColor().b, 0);
				}
			}

			// x and y are multiplied by mScaleX and mScaleY before the offset is added.
			finalArray[i * 5 + 0] = (vertsOffsets[count] + p.x) * mDefinitionRenderOptionsAttachment.mScaleX + mDefinitionRenderOptionsAttachment.offsetX;
			finalArray[i * 5 + 1] = (vertsOffsets[count+1] + p.y) * mDefinitionRenderOptionsAttachment.mScaleY + mDefinitionRenderOptionsAttachment.offsetY;
			// Top points take u and bottom points take u2.
			finalArray[i * 5 + 2] = (i % 2 != 0 ? u2 : u) + uvOffsets[0];
			finalArray[i * 5 + 3] = (i % 2 != 0 ? v : v2);
			finalArray[i * 5 + 4] = color;

			// u and u2 both advance by the longer of the next top and bottom edge, so they stay
			// equal and texture columns cross the band squarely. For example, next edges of 30 and
			// 50 on a texture 100 pixels wide with X scale 1 add 0.5 to each. The final pair adds
			// nothing, which keeps topN + 1 inside the length lists.
			if (i % 2 == 0) {

				float width2 = 0;
				if (i + 1 != strip.size - 1) {
					float localTopWidth = 0;
					localTopWidth = Math.max(lengthTop.get(topN + 1), lengthBottom.get(topN + 1));
					width2 = localTopWidth;
				}
				topN ++;
				u += width2 / mDefinitionRenderOptionsAttachment.getMaterial().getTexture().getPlatformTextureWidth() * baseTextureScaleX;
			} else {

				//odd index

				float localBotWidth = 0;
				float width2 = 0;
				if (i != strip.size - 1) {
					localBotWidth = Math.max(lengthTop.get(bottomN + 1), lengthBottom.get(bottomN + 1));
					width2 = localBotWidth;
				}

				bottomN++;
				u2 += width2 / mDefinitionRenderOptionsAttachment.getMaterial().getTexture().getPlatformTextureWidth() * baseTextureScaleX;
			}

			i++;
		}

		// Copies floats 0 to 9, which are vertex 0 and vertex 1 with their u values, onto the end.
		if (closeStrip) {
			finalArray[i * 5 + 0] = finalArray[0];
			finalArray[i * 5 + 1] = finalArray[1];
			finalArray[i * 5 + 2] = finalArray[2];
			finalArray[i * 5 + 3] = finalArray[3];
			finalArray[i * 5 + 4] = finalArray[4];
			i++;

			finalArray[i * 5 + 0] = finalArray[5];
			finalArray[i * 5 + 1] = finalArray[6];
			finalArray[i * 5 + 2] = finalArray[7];
			finalArray[i * 5 + 3] = finalArray[8];
			finalArray[i * 5 + 4] = finalArray[9];
			i++;
		}

		return finalArray;
	}

	/**
	 * ComponentGeometry is required because loading, drawing and rebuilding all read the owner's
	 * geometry.
	 */
	@Override
	public Array<Class<? extends DefinitionComponent>> checkRequirements() {
		Array<Class<? extends DefinitionComponent>> requirements = new Array<Class<? extends DefinitionComponent>>();
		requirements.add(ComponentGeometry.class);
		return requirements;
	}

	/**
	 * Renders only when rendering is enabled and the texture has a live instance. The quad
	 * renderer's shared transform matrix is translated to the stage position of the owner's local
	 * origin for the mesh draw and translated back afterwards, so later users of the matrix see it
	 * unchanged.
	 */
	@Override
	public void draw(float delta, ShapeRenderer shapeRenderer, Camera camera) {
		super.draw(delta, shapeRenderer, camera);
		if(mDefinitionRenderOptionsAttachment.mRenderEnabled && mDefinitionRenderOptionsAttachment.getMaterial().getTexture().getTextureInstance()!=null) {
			SceneActor mActor = getOwner();
			float rotationSource = (getOwner().getRotation());

			// With this flag set, the mesh is rebuilt from cacheLocal every frame.
			if (ClippedApplication.warnIfNotLoaded) {
				setColor(mDefinitionRenderOptionsAttachment.getMaterialColor());
				recreateMeshDataSlowFromCache(getOwner().mExplosionSaveable);
			}

			// With morph settings present, the outline data is recomputed from the geometry's
			// current vertices and the mesh is rebuilt every frame.
			if (getMorphableSettings() != null) {

				float[] array = ((ComponentGeometry) getOwner().mExplosionSaveable.findComponent(ComponentGeometry.class)).getVertices();
				if (this.cacheLocal == null) {
					this.cacheLocal = new SaveFileCacheDataMeshOutline();
				}
				this.cacheLocal.computeMeshData(array, mDefinitionOutline, getOwner());
				recreateMeshDataSlowFromCache(getOwner().mExplosionSaveable);

			}


			if(mDefinitionRenderOptionsAttachment.blendingEnabled) {
				Gdx.gl.glBlendFunc(mDefinitionRenderOptionsAttachment.mBlendSrcFunc, mDefinitionRenderOptionsAttachment.mBlendDstFunc);
			}


			ClippedBatchStatus.endBatch();

			// Blending is enabled only after the batch ends, and it is disabled after the mesh
			// render whether or not it was enabled here.
			if(mDefinitionRenderOptionsAttachment.blendingEnabled) {
				Gdx.gl.glEnable(GL20.GL_BLEND);
				Gdx.gl.glBlendFunc(mDefinitionRenderOptionsAttachment.mBlendSrcFunc, mDefinitionRenderOptionsAttachment.mBlendDstFunc);
			}

			Vector2 v = Pools.obtain(Vector2.class);
			v.set(0f, 0f);
			Vector2 rotatedcenter = mActor.localToStageCoordinates(v);

			ClippedApplication.instance.quadRenderer.getTransformMatrix().translate(rotatedcenter.x, rotatedcenter.y, 0);

			mDefinitionRenderOptionsAttachment.getMaterial().getTexture().getTextureInstance().bind();

			ShaderProgram shader = ClippedApplication.instance.quadRenderer.getShader();
			shader.begin();
			// The translated matrix is the projection-view matrix, so mesh positions are relative
			// to the owner.
			shader.setUniformMatrix("u_projectionViewMatrix", ClippedApplication.instance.quadRenderer.getTransformMatrix());
			shader.setUniformi("u_texture", 0);
			mesh.render(shader, GL20.GL_TRIANGLE_STRIP);

			shader.end();

			Gdx.gl.glDisable(GL20.GL_BLEND);

			ClippedApplication.instance.quadRenderer.getTransformMatrix().translate(-rotatedcenter.x, -rotatedcenter.y, 0);

			// Debug overlay with white dots from vertex 1 on, white lines joining consecutive
			// vertices in strip order, and green lines from each odd vertex from 3 on back to the
			// odd vertex two before it. Positions add only the owner's X and Y, with no rotation.
			if (ClippedApplication.editorLogEnabled) {

				ClippedBatchStatus.endBatch();
				shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
				shapeRenderer.setColor(1f, 1f, 1f, 0.5f);
				for (int i = 5; i < verts5.length; i += 5) {
					shapeRenderer.circle(verts5[i ] + getOwner().getX(), verts5[i + 1]+ getOwner().getY(), 2);
				}
				shapeRenderer.end();


				int i = 5;


				shapeRenderer.begin(ShapeRenderer.ShapeType.Line);

				shapeRenderer.setColor(1f, 1f, 1f, 0.5f);


				while (i < verts5.length) {
					shapeRenderer.line((verts5[i] + getOwner().getX()), (verts5[i + 1] + getOwner().getY()), (verts5[i - 5] + getOwner().getX()), (verts5[i - 4] + getOwner().getY()));
					i += 5;
				}

				shapeRenderer.end();

				shapeRenderer.begin(ShapeRenderer.ShapeType.Line);

				shapeRenderer.setColor(0f, 1f, 0f, 0.8f);


				int j = 15;
				while (j < verts5.length) {
					shapeRenderer.line((verts5[j] + getOwner().getX()), (verts5[j + 1] + getOwner().getY()), (verts5[j - 10] + getOwner().getX()), (verts5[j - 9] + getOwner().getY()));
					j += 10;
				}

				shapeRenderer.end();
			}

			Pools.free(v);
		}
	}

	/**
	 * Unpacks the float with red in the lowest byte and alpha in the highest, dividing each byte
	 * by 255.
	 */
	@Override
	public Color getColor() {
		int intBits = NumberUtils.floatToIntColor(color);
		Color color = tempColor;
		color.r = (intBits & 0xff) / 255f;
		color.g = ((intBits >>> 8) & 0xff) / 255f;
		color.b = ((intBits >>> 16) & 0xff) / 255f;
		color.a = ((intBits >>> 24) & 0xff) / 255f;
		return color;
	}

	@Override
	public float getDumb() {
		return dumbMorphable;
	}

	/**
	 * Only valid while cacheLocal is set, which releaseHandles clears.
	 */
	@Override
	public float[] getLocalVertices() {
		return this.cacheLocal.verts2;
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

	/**
	 * Stores a copy of cacheLocal under the hash of the geometry's vertices when that key is new.
	 * When the key already exists, nothing is stored and the count from the superclass is raised
	 * by one, so equal vertex arrays share one entry.
	 */
	@Override
	public int onCollectCache(Savefile file, SavefileCacheData cache) {
		int sharedSave = super.onCollectCache(file, cache);

		int key = java.util.Arrays.hashCode(((ComponentGeometry) getOwner().mExplosionSaveable.findComponent(ComponentGeometry.class)).getVertices());
		if (!cache.geometryIntFloatsKeyToCachedMesh.containsKey(key)) {
			cache.geometryIntFloatsKeyToCachedMesh.put(key, GameApplication.instance.initializer.copy(this.cacheLocal));
		} else {
			sharedSave += 1;
		}


		return sharedSave;
	}

	@Override
	public void onCreateComponentUI(FormTable UI, Skin skin, SceneActor parent) {
		super.onCreateComponentUI(UI, skin, parent);
		mDefinitionOutline.createUI(UI, skin, getOwner(), null);




		// Turning the box on creates fresh DefinitionMorphSettings, so turning it off and on again
		// discards earlier settings.
		new CheckBoxRow(UI, skin, "update morphers (on=slower)") {
			@Override
			public boolean getValue() {
				return mS != null;
			}

			@Override
			public void onSetValue(boolean newValue) {
				super.onSetValue(newValue);

				if (newValue == false) {
					mS = null;
				}

				if (newValue == true) {
					mS = new DefinitionMorphSettings();
				}
			}
		};

	}

	/**
	 * Rebuilds the mesh from the existing cacheLocal without recomputing the outline data.
	 */
	@Override
	public void onDependencyChanged() {
		super.onDependencyChanged();
		recreateMeshDataSlowFromCache(getOwner().mExplosionSaveable);
	}

	/**
	 * In player builds, data cached under the hash of the outline vertices is reused and computed
	 * only on a miss; other builds always compute it. Always returns true.
	 */
	@Override
	public boolean onLoadComponent(SceneActor container, BrushStage stage, boolean onStart, ExplosionSaveable data, _BrushItem parent, Savefile reader) {
		super.onLoadComponent(container, stage, onStart, data, parent, reader);

		float[] array = ((ComponentGeometry) data.findComponent(ComponentGeometry.class)).getVerticesOutline();

		if (GameApplication.instance.playerBuild) {
			SaveFileCacheDataMeshOutline cached = ClippedApplication.getCachedMesh(java.util.Arrays.hashCode(array));
			if (cached != null) {
				this.cacheLocal = cached;
			} else {
				this.cacheLocal =  new SaveFileCacheDataMeshOutline();
				this.cacheLocal.computeMeshData( array, mDefinitionOutline, getOwner());
			}
		} else {
			this.cacheLocal =  new SaveFileCacheDataMeshOutline();
			this.cacheLocal.computeMeshData(array, mDefinitionOutline, getOwner());
		}

		setColor(mDefinitionRenderOptionsAttachment.getMaterialColor());
		//generate mesh
		recreateMeshDataSlowFromCache(container.mExplosionSaveable);


		return true;
	}

	@Override
	public void onPostLoadAllComponents(ExplosionSaveable data, BrushStage copyToStage) {
		super.onPostLoadAllComponents(data, copyToStage);
	}

	/**
	 * Returns early when there is no geometry. The cached strip alternates top and bottom points,
	 * so even entries go to prefix and odd entries to sufix as x, y pairs; a strip of 8 points
	 * gives 4 points per side.
	 */
	public void recreateMeshDataSlowFromCache(ExplosionSaveable copy) {
		if (copy.findComponent(ComponentGeometry.class) == null) {
			return;
		}

		Color temp = mDefinitionRenderOptionsAttachment.getMaterialColor();

		if (mesh != null) {
			mesh.dispose();
			mesh = null;
		}

		float[] prefix = new float[cacheLocal.mOutlineTriangleStrip.size];
		float[] sufix = new float[cacheLocal.mOutlineTriangleStrip.size];

		for (int i = 0; i < cacheLocal.mOutlineTriangleStrip.size ; i += 2) {
			prefix[i] = cacheLocal.mOutlineTriangleStrip.get(i).x;
			prefix[i+1] = cacheLocal.mOutlineTriangleStrip.get(i).y;
			sufix[i] = cacheLocal.mOutlineTriangleStrip.get(i + 1).x;
			sufix[i+1] = cacheLocal.mOutlineTriangleStrip.get(i + 1).y;
		}

		verts5 = new float[cacheLocal.mOutlineTriangleStrip.size * 5];

		this.verts5 = generateMesh(prefix, sufix, true);

		mesh = new Mesh(true, verts5.length, 0, new VertexAttribute(Usage.Position, 2, "a_position"), VertexAttribute.TexCoords(0), new VertexAttribute(Usage.ColorPacked, 4, "a_color"));

		uv = TerrainCell.verticesToFloats(cacheLocal.texCoords);
		if (mDefinitionRenderOptionsAttachment.getMaterial().getTexture().inAtlas) {
			uv = calculateAtlasTexCoords(GameApplication.instance.assets.findRegionForTexture(mDefinitionRenderOptionsAttachment.getMaterial()), this.uv);
		}

		if (verts5 != null) {
			mesh.setVertices(verts5);
		}
	}

	/**
	 * After this call, cacheLocal must be set again before the mesh can be rebuilt.
	 */
	@Override
	public void releaseHandles() {
		super.releaseHandles();
		mesh.dispose();
		mesh = null;
		uv = null;
		vertsOffsets = null;
		uvOffsets = null;
		verts5 = null;
		cacheLocal = null;
	}

	public void reset(ComponentActor mComponent, DefinitionAttachmentHolder data) {
	}

	public void setColor(float color) {
		this.color = color;
	}

	/**
	 * Expects components from 0 to 1 and packs them as alpha, blue, green and red bytes, the
	 * layout getColor reads back.
	 */
	@Override
	public void setColor(float r, float g, float b, float a) {
		int intBits = (int) (255 * a) << 24 | (int) (255 * b) << 16 | (int) (255 * g) << 8 | (int) (255 * r);
		color = NumberUtils.intToFloatColor(intBits);
	}

	public void setColor(Color color) {
		this.color = color.toFloatBits();
	}

	@Override
	public void setDumb(float dumb) {
		this.dumbMorphable = dumb;
	}

	public void setRotation(float f) {
		this.rotation = f;
	}

	@Override
	public void setScaleMorphX(float scaleX) {
		mScaleMorphX = scaleX;
	}

	@Override
	public void setScaleMorphY(float scaleY) {
		mScaleMorphY = scaleY;
	}
}
