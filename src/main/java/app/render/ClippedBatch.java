package app.render;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.VertexAttributes;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Affine2;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Matrix4;

/**
 * The engine's batch for MorphMesh triangles, triangle lists of x, y, color, u, v records and plain
 * quads, which are drawn as two triangles. Vertices are collected in one mesh and drawn when the
 * texture changes, the blend mode changes, the buffer is full, and on flush and end. The shader's
 * uniforms are u_projectionViewMatrix and u_texture, so callers can draw their own meshes with it.
 */
public class ClippedBatch implements Batch {

	private final Mesh mesh;
	private final float[] vertices;
	/**
	 * Counts floats, not vertices: five per vertex, so 6 vertices leave it at 30.
	 */
	private int vertexIndex;
	private Texture lastTexture;
	/**
	 * Scratch for four corners as x, y pairs: bottom-left, top-left, top-right, bottom-right. quad
	 * reads them, and corners() or the Affine2 draw fills them just before.
	 */
	private final float[] corners = new float[8];

	/**
	 * Public so callers can read it; writing it directly skips the checks and GL setup in begin
	 * and end.
	 */
	public boolean drawing;

	private final Matrix4 transformMatrix = new Matrix4();
	private final Matrix4 projectionMatrix = new Matrix4();
	private final Matrix4 projectionViewMatrix = new Matrix4();

	private boolean blendingDisabled;
	public int blendSrc = GL20.GL_SRC_ALPHA;
	public int blendDst = GL20.GL_ONE_MINUS_SRC_ALPHA;
	private int blendSrcAlpha = GL20.GL_SRC_ALPHA;
	private int blendDstAlpha = GL20.GL_ONE_MINUS_SRC_ALPHA;

	private final ShaderProgram shader;
	private ShaderProgram customShader;

	private final Color color = new Color(1, 1, 1, 1);
	/**
	 * Kept in step with color by every setter. vertex() copies it into each vertex, so a color
	 * change affects only vertices added after it.
	 */
	private float colorPacked = Color.WHITE_FLOAT_BITS;

	/** Draws since begin. */
	public int renderCalls;
	/** Draws since the caller last set it to zero. */
	public int totalRenderCalls;
	/** Draws since begin that a blend change forced. */
	public int blendCalls;
	/** Draws since begin that a texture change forced. */
	public int textureSwitchCalls;

	/**
	 * size is the number of vertices the mesh holds; a MorphMesh or triangle list larger than that is
	 * drawn in several parts.
	 */
	public ClippedBatch(int size) {
		// A GL30 context gets a buffer with a VAO, since core profiles need one; otherwise plain
		// vertex arrays are used.
		Mesh.VertexDataType type = Gdx.gl30 != null ? Mesh.VertexDataType.VertexBufferObjectWithVAO : Mesh.VertexDataType.VertexArray;
		// No index buffer: a quad is six vertices, its two triangles repeating two corners. size
		// must be at least 6, the vertices of one quad, or quad overruns the array.
		mesh = new Mesh(type, false, size, 0,
				new VertexAttribute(VertexAttributes.Usage.Position, 2, ShaderProgram.POSITION_ATTRIBUTE),
				new VertexAttribute(VertexAttributes.Usage.ColorPacked, 4, ShaderProgram.COLOR_ATTRIBUTE),
				new VertexAttribute(VertexAttributes.Usage.TextureCoordinates, 2, ShaderProgram.TEXCOORD_ATTRIBUTE + "0"));
		// Five floats per vertex, in attribute order: x, y, the color packed into one float, u, v.
		vertices = new float[size * 5];
		// The default projection covers the window in pixels as it was at construction; a resize
		// changes it only through setProjectionMatrix.
		projectionMatrix.setToOrtho2D(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		shader = createDefaultShader();
	}

	private static ShaderProgram createDefaultShader() {
		String vertexShader = "attribute vec4 " + ShaderProgram.POSITION_ATTRIBUTE + ";\n"
				+ "attribute vec4 " + ShaderProgram.COLOR_ATTRIBUTE + ";\n"
				+ "attribute vec2 " + ShaderProgram.TEXCOORD_ATTRIBUTE + "0;\n"
				+ "uniform mat4 u_projectionViewMatrix;\n"
				+ "varying vec4 v_color;\n"
				+ "varying vec2 v_texCoords;\n"
				+ "void main() {\n"
				+ "   v_color = " + ShaderProgram.COLOR_ATTRIBUTE + ";\n"
				// Packed colors keep only 254 steps of alpha; this brings full alpha back to 1.
				+ "   v_color.a = v_color.a * (255.0/254.0);\n"
				+ "   v_texCoords = " + ShaderProgram.TEXCOORD_ATTRIBUTE + "0;\n"
				+ "   gl_Position = u_projectionViewMatrix * " + ShaderProgram.POSITION_ATTRIBUTE + ";\n"
				+ "}\n";
		String fragmentShader = "#ifdef GL_ES\n"
				+ "precision mediump float;\n"
				+ "#endif\n"
				+ "varying vec4 v_color;\n"
				+ "varying vec2 v_texCoords;\n"
				+ "uniform sampler2D u_texture;\n"
				+ "void main() {\n"
				+ "  gl_FragColor = v_color * texture2D(u_texture, v_texCoords);\n"
				+ "}";
		ShaderProgram program = new ShaderProgram(vertexShader, fragmentShader);
		// A failed compile throws here, so the batch is never built with an unusable program.
		if (!program.isCompiled()) throw new IllegalArgumentException("Error compiling shader: " + program.getLog());
		return program;
	}

	@Override
	public void begin() {
		if (drawing) throw new IllegalStateException("ClippedBatch.end must be called before begin.");
		renderCalls = 0;
		blendCalls = 0;
		textureSwitchCalls = 0;
		// Depth writes stay off while drawing and are turned back on in end.
		Gdx.gl.glDepthMask(false);
		// The program is bound before setupMatrices because uniforms are set on the bound program.
		getShader().bind();
		setupMatrices();
		drawing = true;
	}

	/**
	 * Does nothing when the batch is not drawing: ClippedBatchStatus ends it without asking, also
	 * after it was ended elsewhere.
	 */
	@Override
	public void end() {
		if (!drawing) return;
		// Pending vertices are drawn while drawing is still true and the shader is still bound.
		if (vertexIndex > 0) flush();
		// Cleared so the first draw after the next begin always sets its texture through prepare.
		lastTexture = null;
		drawing = false;
		Gdx.gl.glDepthMask(true);
		// When blending is disabled, flush has already turned GL_BLEND off.
		if (isBlendingEnabled()) Gdx.gl.glDisable(GL20.GL_BLEND);
	}

	@Override
	public void flush() {
		// This return must come before lastTexture.bind: lastTexture is null while nothing is
		// collected.
		if (vertexIndex == 0) return;
		renderCalls++;
		totalRenderCalls++;
		lastTexture.bind();
		mesh.setVertices(vertices, 0, vertexIndex);
		if (blendingDisabled) {
			Gdx.gl.glDisable(GL20.GL_BLEND);
		} else {
			Gdx.gl.glEnable(GL20.GL_BLEND);
			// The blend state is set on every draw because other GL code may change it between
			// draws.
			Gdx.gl.glBlendFuncSeparate(blendSrc, blendDst, blendSrcAlpha, blendDstAlpha);
		}
		// vertexIndex counts floats; dividing by 5 gives the vertex count, always whole triangles.
		mesh.render(getShader(), GL20.GL_TRIANGLES, 0, vertexIndex / 5);
		vertexIndex = 0;
	}

	/**
	 * Makes room for vertexCount vertices of the given texture, drawing what is collected when the
	 * texture changes or the buffer is full.
	 */
	private void prepare(Texture texture, int vertexCount) {
		if (!drawing) throw new IllegalStateException("ClippedBatch.begin must be called before draw.");
		if (texture != lastTexture) {
			// Counted only when the texture change actually cuts a pending draw.
			if (vertexIndex > 0) textureSwitchCalls++;
			flush();
			lastTexture = texture;
		} else if (vertexIndex + vertexCount * 5 > vertices.length) {
			flush();
		}
	}

	private void vertex(float x, float y, float u, float v) {
		vertices[vertexIndex] = x;
		vertices[vertexIndex + 1] = y;
		vertices[vertexIndex + 2] = colorPacked;
		vertices[vertexIndex + 3] = u;
		vertices[vertexIndex + 4] = v;
		vertexIndex += 5;
	}

	/**
	 * Adds the quad in corners as two triangles. The corner slots bottom-left, top-left, top-right
	 * and bottom-right take (u, v), (u, v2), (u2, v2) and (u2, v); shift hands slot s the corner s +
	 * shift, which turns the texture by quarter turns.
	 */
	private void quad(Texture texture, float u, float v, float u2, float v2, int shift) {
		prepare(texture, 6);
		final float[] corners = this.corners;
		// shift must not be negative. With shift 1 the corner indices are 2, 4, 6, 0; with shift 3
		// they are 6, 0, 2, 4.
		final int c0 = shift % 4 * 2, c1 = (1 + shift) % 4 * 2, c2 = (2 + shift) % 4 * 2, c3 = (3 + shift) % 4 * 2;
		// Two triangles, c0-c1-c2 and c2-c3-c0, wound the same way.
		vertex(corners[c0], corners[c0 + 1], u, v);
		vertex(corners[c1], corners[c1 + 1], u, v2);
		vertex(corners[c2], corners[c2 + 1], u2, v2);
		vertex(corners[c2], corners[c2 + 1], u2, v2);
		vertex(corners[c3], corners[c3 + 1], u2, v);
		vertex(corners[c0], corners[c0 + 1], u, v);
	}

	/**
	 * Puts the four corners of a width by height rectangle at x, y, scaled and rotated (degrees,
	 * counterclockwise) about originX, originY, into corners.
	 */
	private void corners(float x, float y, float originX, float originY, float width, float height, float scaleX, float scaleY, float rotation) {
		// With origin 0, scale 1 and rotation 0 the corners come out as (x, y), (x, y+h), (x+w,
		// y+h), (x+w, y).
		final float worldOriginX = x + originX;
		final float worldOriginY = y + originY;
		final float fx = -originX * scaleX;
		final float fy = -originY * scaleY;
		final float fx2 = (width - originX) * scaleX;
		final float fy2 = (height - originY) * scaleY;
		final float cos = MathUtils.cosDeg(rotation);
		final float sin = MathUtils.sinDeg(rotation);
		final float[] corners = this.corners;
		corners[0] = cos * fx - sin * fy + worldOriginX;
		corners[1] = sin * fx + cos * fy + worldOriginY;
		corners[2] = cos * fx - sin * fy2 + worldOriginX;
		corners[3] = sin * fx + cos * fy2 + worldOriginY;
		corners[4] = cos * fx2 - sin * fy2 + worldOriginX;
		corners[5] = sin * fx2 + cos * fy2 + worldOriginY;
		corners[6] = cos * fx2 - sin * fy + worldOriginX;
		corners[7] = sin * fx2 + cos * fy + worldOriginY;
	}

	/**
	 * Draws the mesh's triangles moved by x, y, in the batch color, with the mesh's morph offsets
	 * added to positions and texture coordinates.
	 */
	public void draw(MorphMesh mesh, float x, float y) {
		final Texture texture = mesh.getRegion().getTexture();
		final float[] localVertices = mesh.getLocalVertices();
		// localVertices is a triangle list of x, y pairs, so six floats make one triangle. prepare
		// runs once per triangle, so no triangle is split across two draws.
		for (int i = 0; i < localVertices.length; i += 2) {
			if (i % 6 == 0) prepare(texture, 3);
			morphVertex(mesh, i, localVertices[i] + x, localVertices[i + 1] + y);
		}
	}

	/**
	 * Draws the mesh like draw(mesh, x, y), its region stretched to width by height, scaled and
	 * rotated (degrees) about originX, originY; the morph offsets are added after rotation.
	 */
	public void drawRegion(MorphMesh mesh, float x, float y, float originX, float originY, float width, float height, float scaleX, float scaleY, float rotation) {
		final TextureRegion region = mesh.getRegion();
		final Texture texture = region.getTexture();
		final float[] localVertices = mesh.getLocalVertices();
		// Local vertices are in region pixels: a 64-pixel-wide region drawn at width 128 gives sX
		// = 2.
		final float sX = width / region.getRegionWidth();
		final float sY = height / region.getRegionHeight();
		final float worldOriginX = x + originX;
		final float worldOriginY = y + originY;
		final float cos = MathUtils.cosDeg(rotation);
		final float sin = MathUtils.sinDeg(rotation);
		for (int i = 0; i < localVertices.length; i += 2) {
			if (i % 6 == 0) prepare(texture, 3);
			// Each vertex is stretched to the drawn size, moved relative to the origin, then
			// scaled. It is rotated on the next line, and the morph offsets are added only after
			// that.
			final float fx = (localVertices[i] * sX - originX) * scaleX;
			final float fy = (localVertices[i + 1] * sY - originY) * scaleY;
			morphVertex(mesh, i, cos * fx - sin * fy + worldOriginX, sin * fx + cos * fy + worldOriginY);
		}
	}

	/**
	 * Adds vertex i of the mesh at px, py with its texture coordinates, the mesh's morph offsets
	 * added to both.
	 */
	private void morphVertex(MorphMesh mesh, int i, float px, float py) {
		// The offset arrays may be null and are indexed in step with localVertices.
		final float[] textureCoords = mesh.getTextureCoords();
		final float[] localOffsets = mesh.getLocalVerticesOffsets();
		final float[] textureOffsets = mesh.getTextureCoordsOffsets();
		float u = textureCoords[i];
		float v = textureCoords[i + 1];
		if (localOffsets != null) {
			px += localOffsets[i];
			py += localOffsets[i + 1];
		}
		if (textureOffsets != null) {
			u += textureOffsets[i];
			v += textureOffsets[i + 1];
		}
		vertex(px, py, u, v);
	}

	/**
	 * Draws length floats of ready triangle records (x, y, color, u, v) with the mesh's texture.
	 */
	public void draw(MorphMesh mesh, float[] spriteVertices, int length) {
		// length counts floats: 15 per triangle.
		draw(mesh.getRegion().getTexture(), spriteVertices, 0, length);
	}

	/**
	 * spriteVertices holds a triangle list, three records of x, y, color, u, v per triangle.
	 */
	@Override
	public void draw(Texture texture, float[] spriteVertices, int offset, int count) {
		while (count > 0) {
			prepare(texture, 3);
			// Copies whole triangles, 15 floats each, into the room left. At 4970 of 5000 floats
			// that is 30 floats; the rest goes after the next draw. prepare has just made sure at
			// least 15 floats fit, so every pass copies something.
			final int copy = Math.min(count, (vertices.length - vertexIndex) / 15 * 15);
			System.arraycopy(spriteVertices, offset, vertices, vertexIndex, copy);
			vertexIndex += copy;
			offset += copy;
			count -= copy;
		}
	}

	@Override
	public void draw(Texture texture, float x, float y, float originX, float originY, float width, float height, float scaleX, float scaleY, float rotation, int srcX, int srcY, int srcWidth, int srcHeight, boolean flipX, boolean flipY) {
		final float invTexWidth = 1f / texture.getWidth();
		final float invTexHeight = 1f / texture.getHeight();
		float u = srcX * invTexWidth;
		// Texture v grows downward, so the bottom corners take srcY + srcHeight and the top
		// corners take srcY.
		float v = (srcY + srcHeight) * invTexHeight;
		float u2 = (srcX + srcWidth) * invTexWidth;
		float v2 = srcY * invTexHeight;
		if (flipX) {
			float tmp = u;
			u = u2;
			u2 = tmp;
		}
		if (flipY) {
			float tmp = v;
			v = v2;
			v2 = tmp;
		}
		corners(x, y, originX, originY, width, height, scaleX, scaleY, rotation);
		quad(texture, u, v, u2, v2, 0);
	}

	@Override
	public void draw(Texture texture, float x, float y, float width, float height, int srcX, int srcY, int srcWidth, int srcHeight, boolean flipX, boolean flipY) {
		draw(texture, x, y, 0, 0, width, height, 1, 1, 0, srcX, srcY, srcWidth, srcHeight, flipX, flipY);
	}

	@Override
	public void draw(Texture texture, float x, float y, int srcX, int srcY, int srcWidth, int srcHeight) {
		// The source size is used as the drawn size: one texel per unit.
		draw(texture, x, y, srcWidth, srcHeight, srcX, srcY, srcWidth, srcHeight, false, false);
	}

	@Override
	public void draw(Texture texture, float x, float y, float width, float height, float u, float v, float u2, float v2) {
		corners(x, y, 0, 0, width, height, 1, 1, 0);
		quad(texture, u, v, u2, v2, 0);
	}

	@Override
	public void draw(Texture texture, float x, float y) {
		draw(texture, x, y, texture.getWidth(), texture.getHeight());
	}

	@Override
	public void draw(Texture texture, float x, float y, float width, float height) {
		// The whole texture, with v = 1 at the bottom corners so it is not upside down.
		draw(texture, x, y, width, height, 0, 1, 1, 0);
	}

	@Override
	public void draw(TextureRegion region, float x, float y) {
		draw(region, x, y, region.getRegionWidth(), region.getRegionHeight());
	}

	@Override
	public void draw(TextureRegion region, float x, float y, float width, float height) {
		// Region V runs top to bottom, so the bottom corners take getV2.
		draw(region.getTexture(), x, y, width, height, region.getU(), region.getV2(), region.getU2(), region.getV());
	}

	@Override
	public void draw(TextureRegion region, float x, float y, float originX, float originY, float width, float height, float scaleX, float scaleY, float rotation) {
		corners(x, y, originX, originY, width, height, scaleX, scaleY, rotation);
		quad(region.getTexture(), region.getU(), region.getV2(), region.getU2(), region.getV(), 0);
	}

	/**
	 * The texture is turned a quarter: clockwise or counterclockwise.
	 */
	@Override
	public void draw(TextureRegion region, float x, float y, float originX, float originY, float width, float height, float scaleX, float scaleY, float rotation, boolean clockwise) {
		corners(x, y, originX, originY, width, height, scaleX, scaleY, rotation);
		// clockwise takes shift 1, counterclockwise shift 3.
		quad(region.getTexture(), region.getU(), region.getV2(), region.getU2(), region.getV(), clockwise ? 1 : 3);
	}

	@Override
	public void draw(TextureRegion region, float width, float height, Affine2 transform) {
		final float[] corners = this.corners;
		corners[0] = transform.m02;
		corners[1] = transform.m12;
		// The transform applied to (0, 0), (0, h), (w, h) and (w, 0), in the corner order quad
		// expects.
		corners[2] = transform.m01 * height + transform.m02;
		corners[3] = transform.m11 * height + transform.m12;
		corners[4] = transform.m00 * width + transform.m01 * height + transform.m02;
		corners[5] = transform.m10 * width + transform.m11 * height + transform.m12;
		corners[6] = transform.m00 * width + transform.m02;
		corners[7] = transform.m10 * width + transform.m12;
		quad(region.getTexture(), region.getU(), region.getV2(), region.getU2(), region.getV(), 0);
	}

	@Override
	public void setColor(Color tint) {
		// Copies the values, so later changes to tint do not reach the batch.
		color.set(tint);
		colorPacked = tint.toFloatBits();
	}

	@Override
	public void setColor(float r, float g, float b, float a) {
		color.set(r, g, b, a);
		colorPacked = color.toFloatBits();
	}

	@Override
	public Color getColor() {
		return color;
	}

	@Override
	public void setPackedColor(float packedColor) {
		Color.abgr8888ToColor(color, packedColor);
		colorPacked = packedColor;
	}

	@Override
	public float getPackedColor() {
		return colorPacked;
	}

	@Override
	public void disableBlending() {
		if (blendingDisabled) return;
		// Vertices collected so far are drawn with the blend state they were added under.
		blendFlush();
		blendingDisabled = true;
	}

	@Override
	public void enableBlending() {
		if (!blendingDisabled) return;
		blendFlush();
		blendingDisabled = false;
	}

	@Override
	public void setBlendFunction(int srcFunc, int dstFunc) {
		setBlendFunctionSeparate(srcFunc, dstFunc, srcFunc, dstFunc);
	}

	@Override
	public void setBlendFunctionSeparate(int srcFuncColor, int dstFuncColor, int srcFuncAlpha, int dstFuncAlpha) {
		// An unchanged blend function keeps the collected vertices and adds no draw.
		if (blendSrc == srcFuncColor && blendDst == dstFuncColor && blendSrcAlpha == srcFuncAlpha && blendDstAlpha == dstFuncAlpha) return;
		blendFlush();
		blendSrc = srcFuncColor;
		blendDst = dstFuncColor;
		blendSrcAlpha = srcFuncAlpha;
		blendDstAlpha = dstFuncAlpha;
	}

	private void blendFlush() {
		// Counted only when the change actually cuts a pending draw.
		if (vertexIndex > 0) blendCalls++;
		flush();
	}

	@Override
	public int getBlendSrcFunc() {
		return blendSrc;
	}

	@Override
	public int getBlendDstFunc() {
		return blendDst;
	}

	@Override
	public int getBlendSrcFuncAlpha() {
		return blendSrcAlpha;
	}

	@Override
	public int getBlendDstFuncAlpha() {
		return blendDstAlpha;
	}

	@Override
	public boolean isBlendingEnabled() {
		return !blendingDisabled;
	}

	@Override
	public Matrix4 getProjectionMatrix() {
		return projectionMatrix;
	}

	@Override
	public Matrix4 getTransformMatrix() {
		return transformMatrix;
	}

	/**
	 * Projection times transform, as the shader gets it. It is computed again on begin and whenever
	 * either matrix is set, so a change made here lasts until then.
	 */
	public Matrix4 getProjectionViewMatrix() {
		return projectionViewMatrix;
	}

	@Override
	public void setProjectionMatrix(Matrix4 projection) {
		// Pending vertices are drawn with the old matrix. The new one goes to the shader only
		// while drawing, because only then is the shader bound; otherwise begin sets it.
		if (drawing) flush();
		projectionMatrix.set(projection);
		if (drawing) setupMatrices();
	}

	@Override
	public void setTransformMatrix(Matrix4 transform) {
		if (drawing) flush();
		transformMatrix.set(transform);
		if (drawing) setupMatrices();
	}

	private void setupMatrices() {
		projectionViewMatrix.set(projectionMatrix).mul(transformMatrix);
		getShader().setUniformMatrix("u_projectionViewMatrix", projectionViewMatrix);
		// The sampler reads texture unit 0. flush binds lastTexture to the active unit, so that
		// unit has to be 0.
		getShader().setUniformi("u_texture", 0);
	}

	/**
	 * A custom shader takes the same uniforms as the default one; null goes back to the default.
	 */
	@Override
	public void setShader(ShaderProgram shader) {
		// Vertices collected so far are drawn with the old shader, then the new one is bound and
		// given the matrices.
		if (drawing) flush();
		customShader = shader;
		if (drawing) {
			getShader().bind();
			setupMatrices();
		}
	}

	@Override
	public ShaderProgram getShader() {
		return customShader != null ? customShader : shader;
	}

	@Override
	public boolean isDrawing() {
		return drawing;
	}

	@Override
	public void dispose() {
		// Only the default shader is disposed here; a custom shader stays with whoever passed it
		// in.
		mesh.dispose();
		shader.dispose();
	}
}
