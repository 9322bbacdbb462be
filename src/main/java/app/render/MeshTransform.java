/*
 * Places a triangulated MorphMesh in the world and packs it into an interleaved array of five
 * floats per vertex (x, y, packed colour, u, v) for a ClippedBatch. The setters only store values
 * and raise dirty, and computeVertices rebuilds the x and y slots once, on the next draw.
 * translate is the exception: when no rebuild is pending, it shifts the cached positions directly.
 */
package app.render;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.NumberUtils;

public final class MeshTransform {
	private float scaleX = 1, scaleY = 1;
	private float rotation;
	private Rectangle bounds = new Rectangle();
	MorphMesh sprite;
	private final Color tint = new Color(1, 1, 1, 1);
	private float[] vertices;
	public boolean dirty;
	private float originX;
	private float originY;
	private float x;
	private float y;
	private float width;
	private float height;

	/**
	 * setSprite must run first because it allocates vertices, which applyWhiteTint writes into.
	 * The origin is then centred, so a 64x32 region gives an origin of (32, 16).
	 */
	public MeshTransform(MorphMesh scaffoldRenderable) {
		setSprite(scaffoldRenderable);
		applyWhiteTint();
		setSize(scaffoldRenderable.getRegion().getRegionWidth(), scaffoldRenderable.getRegion().getRegionHeight());
		setOrigin(width / 2, height / 2);
	}

	private void applyWhiteTint(){
		float bits = NumberUtils.intToFloatColor(0xFFFFFFFF);
		// Index 2 of each five-float vertex is the colour slot.
		for(int i = 0; i < vertices.length; i += 5){
			vertices[i + 2] = bits;
		}
	}
	
	private float[] computeVertices(){
		if(dirty){
			dirty = false;
			final float ox = x + originX;
			final float oy = y + originY;
			// Local vertices are in region pixels and are stretched by requested size over region
			// size. With a 64-pixel region, width 128, originX 64 and x 5, a local x of 10 becomes
			// 20, then -44 relative to the origin, and with no scale or rotation it lands at -44 +
			// 69 = 25.
			final float spriteWidthRatio = width / sprite.getRegion().getRegionWidth();
			final float spriteHeightRatio = height / sprite.getRegion().getRegionHeight();
			final float[] localVertices = sprite.getLocalVertices();
			final float cos = MathUtils.cosDeg(rotation);
			final float sin = MathUtils.sinDeg(rotation);
			for(int i = 0; i < localVertices.length; i += 2){
				final float x = localVertices[i] * spriteWidthRatio;
				final float y = localVertices[i + 1] * spriteHeightRatio;
				float localX = x - originX;
				float localY = y - originY;
				if((scaleX != 1 || scaleY != 1)){
					localX *= scaleX;
					localY *= scaleY;
				}
				final float oldx = localX;
				final float oldY = localY;
				localX = cos * oldx - sin * oldY;
				localY = sin * oldx + cos * oldY;
				final float finalX = localX + ox;
				final float finalY = localY + oy;
				// The pair index times a stride of five: i = 4 is vertex 2, which starts at 10.
				// Only x and y are rewritten, so colour and texture slots keep what setSprite
				// wrote.
				final int baseIndex = i / 2 * 5;
				vertices[baseIndex] = finalX;
				vertices[baseIndex + 1] = finalY;
			}
		}
		return vertices;
	}

	public final MorphMesh getSprite() {
		return sprite;
	}

	public final void setRotation(float rotation) {
		this.rotation = rotation;
		dirty = true;
	}

	public final void setSize(float width, float height) {
		this.width = width;
		this.height = height;
		this.dirty = true;
	}

	/**
	 * Copies raw positions, tint bits and texture coordinates into each slot; the positions are
	 * replaced on the next computeVertices because dirty is set.
	 */
	public final void setSprite(MorphMesh sprite) {
		this.sprite = sprite;
		final float[] tmpLocalVertices = sprite.getLocalVertices();
		final float[] tmpTextureCoords = sprite.getTextureCoords();
		if(vertices == null || tmpLocalVertices.length != vertices.length){
			vertices = new float[tmpLocalVertices.length / 2 * 5];
		}
		for(int i = 0; i < tmpLocalVertices.length / 2; i++){
			vertices[i * 5] = tmpLocalVertices[i * 2];
			vertices[i * 5 + 1] = tmpLocalVertices[i * 2 + 1];
			vertices[i * 5 + 2] = tint.toFloatBits();
			vertices[i * 5 + 3] = tmpTextureCoords[i * 2];
			vertices[i * 5 + 4] = tmpTextureCoords[i * 2 + 1];
		}
		dirty = true;
	}

	public final void draw(ClippedBatch clippedBatch) {
		// The second computeVertices call finds dirty already cleared and returns the same cached
		// array.
		clippedBatch.draw(sprite, computeVertices(), this.computeVertices().length);
	}

	public final float getWidth() {
		return width;
	}
	
	/**
	 * Sets the position to (x, y) by adding the difference from the current one. While a rebuild
	 * is pending, the cached vertices are left alone, since computeVertices will use the new x and
	 * y anyway.
	 */
	public final void translate(float x, float y) {
		final float dx = x - this.x;
		final float dy = y - this.y;
		this.x += dx;
		this.y += dy;
		if(!dirty){
			for(int i = 0; i < vertices.length; i += 5){
				vertices[i] += dx;
				vertices[i + 1] += dy;
			}
		}
	}


	public final float getHeight() {
		return height;
	}

	public final void setOrigin(float width, float height) {
		originX = width;
		originY = height;
		dirty = true;
	}

	public final float getRotation() {
		return rotation;
	}

	public final void setScale(float scaleX, float scaleY) {
		this.scaleX = scaleX;
		this.scaleY = scaleY;
		dirty = true;
	}

}
