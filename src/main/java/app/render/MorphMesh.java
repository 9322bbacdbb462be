/*
 * Builds a triangle mesh for one texture region: polygons are triangulated into flat arrays of
 * local x,y pairs, with one matching u,v pair per vertex. These arrays are exposed through the
 * Morphable getters together with a packed colour, a morph scale and optional offset arrays.
 * Texture coordinates come either from vertex positions or from an Endomorphism mapped onto the
 * region's atlas rectangle. rotate reworks the texture coordinates from a saved copy, dispose
 * releases the arrays once, and static counters record creations and disposals.
 */
package app.render;

import axl.actors.definition.DefinitionAttachmentHolder;
import app.editor.EditorState;
import axl.editor.io.DefinitionRender;
import axl.editor.io.pshInfo;
import axl.editor.terrain.TerrainCell;
import app.utils.PolygonDecomposer;
import app.utils.PolygonUtils;
import morphism.endomorphism.Endomorphism;
import morphism.geometry.Vector2Point;
import toxi.geom.Vec2D;
import triangulation.Triangulator;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.NumberUtils;

import java.util.ArrayList;

public class MorphMesh implements Morphable {
	
	/**
	 * Incremented by the two region-based constructors only; the pshInfo constructor does not
	 * count.
	 */
	public static int instanceCount = 0;
	public static int disposeCount = 0;
	private float dumb;
	/**
	 * Offset arrays exist only when duplicateForOffsets is set, and originalTextureCoords only
	 * when fresh is set; without fresh, rotate returns at once.
	 */
	public MorphMesh(TextureRegion region, float[] vertices, Triangulator triangulator, boolean duplicateForOffsets, boolean fresh, DefinitionRender render) {
		instanceCount++;
		EditorState.toolState.usageCount++;

		this.region = region;

		ArrayList<Vector2> v = new ArrayList<Vector2>();
		
		
		
		triangulator.triangulate(TerrainCell.offsetVertices(vertices, 0,0), v);
		this.localVertices = PolygonUtils.toFloatArray(v);
		
		this.textureCoords = new float[this.localVertices.length];
		
		if (duplicateForOffsets){ this.textureCoordsOffsets = new float[this.textureCoords.length];localVerticesOffsets = new float[this.localVertices.length];}
		
		for(int i=0;i<this.localVertices.length;i+=2){
			this.localVertices[i] *= render.mScaleX;
			this.localVertices[i+1] *= render.mScaleY;
			
			
			// Positions are scaled first and then mapped into region-relative UVs: with U 0,
			// regionX 0, width 100 and scale 1, x 50 becomes u 0.5. v is flipped, so y 25 in a
			// 100-pixel-high region gives V + 0.75.
			textureCoords[i] = region.getU() + ((localVertices[i] - region.getRegionX()) / region.getRegionWidth()) * render.mTextureRegionScaleX;
			textureCoords[i + 1] = region.getV() + (1 - ((localVertices[i + 1] - region.getRegionY()) / region.getRegionHeight()) * render.mTextureRegionScaleY);


		}
		if (fresh) originalTextureCoords = textureCoords.clone();
	}

	/**
	 * Copies already triangulated data, leaving region, both offset arrays and
	 * originalTextureCoords null, so rotate returns at once for such meshes.
	 */
	public MorphMesh(pshInfo psh) {
		localVertices = psh.vertices_triangulated.clone();
		textureCoords = psh.texture_triangulated.clone();
	}

	public MorphMesh(TextureRegion region, Endomorphism mapper, float[] vertices, Triangulator triangulator) {
		instanceCount++;
		EditorState.toolState.usageCount++;
		if (region == null) {
			throw new IllegalArgumentException("region cannot be null.");
		}
		this.region = region;
		Array<Vector2> vectors = new Array<Vector2>();
		vertices = vertices.clone();
		
		for(int i = 0;i<vertices.length;i+=2){
			vectors.add(new Vector2(vertices[i], vertices[i+1]));
		}
		
		vectors = PolygonUtils.removeDuplicates(vectors);
		vectors = PolygonUtils.removeStraightPoints(vectors,0.1f);
		
		
		Array<Array<Vector2>> results = PolygonDecomposer.decompose(vectors);
		
		
		// This first pass only sizes the arrays, with each piece adding two floats per output
		// point. The second pass below triangulates again and fills the arrays in the same order.
		ArrayList<Vector2> t = new ArrayList<Vector2>();
		int size = 0;
		for(Array<Vector2> result : results) {
			t.clear();
			triangulator.triangulate(result, t);
			size += t.size() * 2;
		}
		
		this.localVertices = new float[size];
		
		this.textureCoords = new float[size];
		this.textureCoordsOffsets = new float[size];
		this.localVerticesOffsets = new float[size];
		int index = 0;
		for(Array<Vector2> result : results) {
			t.clear();
			triangulator.triangulate(result, t);
			
			
			
			for(int i = 0;i < t.size(); i++){
				localVertices[index * 2] = t.get(i).x;
				localVertices[index * 2 + 1] = t.get(i).y;
				float x = t.get(i).x;
				float y = t.get(i).y;
				// The mapper gives each vertex a coordinate that mapToAtlas later reads as a
				// fraction of the region.
				Vector2Point coord = mapper.apply(new Vector2Point(x, y));
				textureCoords[index * 2] = (float) coord.getX();
				textureCoords[index * 2 + 1] = (float) coord.getY();
				index++;
			}
		}
		
		
		textureCoords = mapToAtlas(textureCoords);

		// Saved after atlas mapping so that rotate can restart from it.
		originalTextureCoords = this.textureCoords.clone();
	}

	private float[] originalTextureCoords;
	
	private float[] textureCoordsOffsets;
	private float[] localVerticesOffsets;
	private TextureRegion region;
	private float[] localVertices;
	private float[] textureCoords;
	public float scaleMorphX = 1;
	public float scaleMorphY = 1;
	


	float colorBits = Color.WHITE.toFloatBits();

	/**
	 * Rewrites arr in place and returns the same array, turning each value c into U + c * (U2 - U)
	 * or V + c * (V2 - V). For example, U 0.25, U2 0.5 and c 0.5 give 0.375.
	 */
	private float[] mapToAtlas(float[] arr) {
		if (region == null) {
			throw new GdxRuntimeException("cant calculate atlas without region");
		}
		float widthTextureCoords = region.getU2() - region.getU();
		float heightTextureCoords = region.getV2() - region.getV();
		float[] result = arr;
		for (int i = 0; i < result.length; i += 2) {
			result[i] = region.getU() + (result[i]) * widthTextureCoords;
			result[i + 1] = region.getV() + (result[i + 1]) * heightTextureCoords;
		}
		return result;
		
	}
	
	public final void setColorBits(float colorBits) {
		this.colorBits = colorBits;
	}

	/**
	 * Resets color, morph scale and offsets; zeroFill is handed null offset arrays when the mesh
	 * was built without them.
	 */
	public final void resetFromActor(DefinitionAttachmentHolder selectedHolder) {
		// cpy leaves the holder's material Color unchanged; only its packed bits are stored.
		Color material = selectedHolder.getAttachment().mDefinitionRenderOptionsAttachment.getMaterialColor();
		setFromColor(material.cpy());
		scaleMorphY = 1;
		scaleMorphX = 1;
		
		PolygonUtils.zeroFill(textureCoordsOffsets);
		PolygonUtils.zeroFill(localVerticesOffsets);
	}


	public final void setFromColor(Color color) {
		colorBits = color.toFloatBits();
	}

	/**
	 * mapToAtlas reads the current textureCoords as fractions of the new region and overwrites
	 * them.
	 */
	public final void setRegion(TextureAtlas.AtlasRegion region) {
		this.region = region;
		textureCoords = mapToAtlas(textureCoords);
	}

	public final float[] getTextureCoords() {
		return textureCoords;
	}

	public final TextureRegion getRegion() {
		return region;
	}
	public float rotation = 0f;
	/**
	 * Each call restarts from originalTextureCoords, so turns do not accumulate: rotating by 30
	 * twice leaves the coordinates turned by 30, and rotation ends up holding the last angle.
	 */
	public final void rotate(float angle) {
	
		{
			if (originalTextureCoords == null) return;
			textureCoords = originalTextureCoords.clone();
			for(int i = 0; i < textureCoords.length; i += 2) {
				textureCoords[i] = originalTextureCoords[i];
				textureCoords[i + 1] = originalTextureCoords[i + 1];
			}
			rotation += angle;
			
			Array<Vec2D> rotated = new Array<Vec2D>();
			for(int i = 0; i < textureCoords.length; i += 2) {
	
				rotated.add(new Vec2D(textureCoords[i], textureCoords[i + 1]));
			}
			for(Vec2D v : rotated) {
				// The angle is negated and turned into radians before Vec2D.rotate is applied to each
				// pair.
				v.rotate(-angle * MathUtils.degreesToRadians);
			}
			
			int t = 0;
			for(Vec2D v : rotated) {
				textureCoords[t] = v.x;
				textureCoords[t + 1] = v.y;
				t += 2;
			}

			rotation = angle;
		}
		
	}

	
	/**
	 * The disposed flag makes repeat calls do nothing, so disposeCount rises once per mesh;
	 * afterwards getLocalVertices and getTextureCoords return null.
	 */
	public void dispose(){
		if (!disposed){
			disposed = true;
			localVertices = null;
			textureCoords = null;
			disposeCount++;
		}
	}
	
	private Color color = new Color(1,1,1,1);
	private boolean disposed = false;
	
	/**
	 * Returns one shared Color that is refilled on every call, so a caller must copy it to keep
	 * it.
	 */
	@Override
	public Color getColor() {
		int morphColor = NumberUtils.floatToIntColor(colorBits);
		
		Color c = color;
		
		// Red sits in the low byte and alpha in the high byte, so 0xFF0000FF unpacks to red 1,
		// green 0, blue 0 and alpha 1.
		c.r = ((morphColor & 0xff)) / 255.0f;
		c.g = ((morphColor >>> 8) & 0xff) / 255.0f;
		c.b = ((morphColor >>> 16) & 0xff) / 255.0f;
		c.a = ((morphColor >>> 24) & 0xff) / 255.0f;
		return c;
	}
	@Override
	public float getDumb() {
		return dumb;
	}
	@Override
	public float[] getLocalVertices() {
		return localVertices;
	}
	@Override
	public float[] getLocalVerticesOffsets() {
		return localVerticesOffsets;
	}

	
	@Override
	public float getScaleMorphX() {
		return scaleMorphX;
	}
	@Override
	public float getScaleMorphY() {
		return scaleMorphY;
	}

	@Override
	public float[] getTextureCoordsOffsets() {
		return textureCoordsOffsets;
	}

	@Override
	public void setColor(float r, float g, float b, float a) {
	    // Packs in the byte order getColor reads, truncating each channel, so a 0.5 alpha becomes
	    // byte 127.
	    int value = ((int)(255 * a) << 24) | ((int)(255 * b) << 16) | ((int)(255 * g) << 8) | ((int)(255 * r));
	    float floatColor = NumberUtils.intToFloatColor(value);
	    this.colorBits = floatColor;
	  }

	@Override
	public void setDumb(float dumb) {
		this.dumb = dumb;
	}


	@Override
	public void setScaleMorphX(float scaleX) {
		this.scaleMorphX = scaleX;
	}

	@Override
	public void setScaleMorphY(float scaleY) {
		this.scaleMorphY = scaleY;
	}

	

}
