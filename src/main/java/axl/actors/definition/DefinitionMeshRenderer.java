/*
 * Draws a textured, tinted triangle fan. The fan's center follows one Box2D body and its rim
 * vertices follow a list of other bodies. The constructor compiles an inline shader, looks up the
 * material's texture region and builds the mesh once, with rim points on a circle around the given
 * center. Each render call then overwrites the positions and color from current body positions,
 * scaled by pixels per meter plus the render offset, uploads the vertices and draws. The UVs stay
 * as buildMesh set them. dispose releases the shader and the mesh.
 */
package axl.actors.definition;

import app.core.GameApplication;
import axl.editor.io.DefinitionRender;
import app.render.ClippedBatchStatus;
import app.utils.PolygonUtils;
import com.badlogic.gdx.math.Vector2;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.VertexAttributes.Usage;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.utils.Array;

public class DefinitionMeshRenderer
{
	private Mesh mesh;
	/**
	 * vertices is interleaved at five floats per vertex: x, y, u, v and packed color. uvs holds
	 * two floats per vertex, and uvCopy and spare are sized in buildMesh.
	 */
	private float[] vertices, uvs, uvCopy, spare;
	private Color tint = new Color(1f, 1f, 1f, 1f);
	public float colorBits = Color.WHITE.toFloatBits();
	private Vector2 position = new Vector2();
	private ShaderProgram shader;
	private final Array<Body> bodies;
	private Body body;
	private TextureRegion region;
	public DefinitionRender render;

	public final void dispose()
	{
		// Frees both GL resources; render must not be called afterwards.
		shader.dispose();
		mesh.dispose();
	}

	public DefinitionMeshRenderer(Array<Body> bodies, Vector2 center, Body body, DefinitionRender render)
	{
		super();

		String vertexShader = "attribute vec4 a_position;\n" +
				"attribute vec4 a_color;\n" + "attribute vec2 a_texCoord0;\n" + "uniform mat4 u_projectionViewMatrix;\n" + "varying vec4 v_color;\n"
				+ "varying vec2 v_texCoords;\n\n" + "void main()\n" + "{\n" + "   v_color = a_color;\n" + "   v_texCoords = a_texCoord0;\n" +
				"   gl_Position =  u_projectionViewMatrix * a_position;\n" + "}\n";
		String fragmentShader = "#ifdef GL_ES\n" +
				"precision mediump float;\n" + "#endif\n" + "varying vec4 v_color;\n" + "varying vec2 v_texCoords;\n" + "uniform sampler2D u_texture;\n"
				+ "void main()\n" + "{\n" + "  gl_FragColor =  v_color*texture2D(u_texture, v_texCoords);\n" + "}";

		ShaderProgram shaderProgram = new ShaderProgram(vertexShader, fragmentShader);

		// Fails fast with the shader log if compilation fails, before any mesh or texture lookup
		// takes place.
		if (!shaderProgram.isCompiled())
		{
			throw new IllegalArgumentException("Error compiling shader: " + shaderProgram.getLog());
		}
		this.shader = shaderProgram;
		this.bodies = bodies;
		this.body = body;
		this.region = GameApplication.instance.assets.getTextureRegion(render.getMaterial().getTexture().getFilename(), render.getMaterial());
		this.render = render;
		this.setColorBits(render.getMaterialColor());
		buildMesh(center);
	}

	private void buildMesh(Vector2 center)
	{
		// Disposes any earlier mesh, so rebuilding does not leak its GL buffers.
		if (mesh != null)
		{
			mesh.dispose();
			mesh = null;
		}
		int size = bodies.size;
		// One rim point per body, placed on a circle of radius 10 around center.
		float[] vertex = PolygonUtils.circleVertices(size, center, 10);
		// center vertex plus one closing vertex
		int vertexlen = (vertex.length / 2 + 2);
		// With 4 bodies, vertex holds 8 floats, so vertexlen is 6 and uvs holds 12 floats.
		uvs = new float[vertexlen * 2];
		uvs[0] = .5f;
		uvs[1] = .5f;
		for (int i = 0; i < vertex.length; i += 2)
		{
			// Maps each rim point onto a unit circle centered at (.5,.5). 360/size is integer
			// division; with 4 bodies the step is 90 degrees, so the second rim point gets (.5,
			// 1).
			uvs[2 + i] = (MathUtils.cosDeg(360 / size * (i / 2)) * .5f + .5f);
			uvs[3 + i] = (MathUtils.sinDeg(360 / size * (i / 2)) * .5f + .5f);
		}
		uvs[vertexlen * 2 - 2] = uvs[vertexlen * 2 - 4];
		uvs[vertexlen * 2 - 1] = uvs[vertexlen * 2 - 3];
		// Rescales the 0-1 UVs into the region's sub-rectangle of the texture; with u1 .25 and u2
		// .5, a u of .5 becomes .375.
		if (region != null)
		{
			float u1, v1, u2, v2, w, h;
			TextureRegion region = this.region;
			float[] uvs = this.uvs;

			u1 = region.getU();
			v1 = region.getV();
			u2 = region.getU2();
			v2 = region.getV2();
			w = u2 - u1;
			h = v2 - v1;
			int j = 0;
			while (j < uvs.length)
			{
				uvs[j] = u1 + uvs[j] * w;
				uvs[j + 1] = v1 + uvs[j + 1] * h;
				j += 2;
			}
			this.uvs = uvs;
		}

		uvCopy = new float[uvs.length];
		vertices = new float[vertexlen * 5];
		// Vertex 0 is the fan center; the rim vertices follow it in body order.
		vertices[0] = center.x;
		vertices[1] = center.y;
		vertices[2] = uvs[0];
		vertices[3] = uvs[1];
		vertices[4] = colorBits;
		int vindex = 5;
		for (int i = 0; i < vertex.length; i += 2)
		{
			vertices[vindex] = vertex[i];
			vertices[vindex + 1] = vertex[i + 1];
			vertices[vindex + 2] = uvs[i + 2];
			vertices[vindex + 3] = uvs[i + 3];
			vertices[vindex + 4] = colorBits;
			vindex += 5;
		}
		// The closing vertex repeats the first rim vertex so that GL_TRIANGLE_FAN closes the ring.
		vertices[vindex++] = vertices[5];
		vertices[vindex++] = vertices[6];
		vertices[vindex++] = vertices[7];
		vertices[vindex++] = vertices[8];
		vertices[vindex++] = vertices[9];

		spare = new float[vertexlen * 2];
		// build the mesh

		this.mesh = new Mesh(false, vertexlen, 0,
				new VertexAttribute(Usage.Position, 2, "a_position"), new VertexAttribute(Usage.TextureCoordinates, 2, "a_texCoord0"),
				new VertexAttribute(Usage.ColorPacked, 4, "a_color"));
		this.mesh.setVertices(vertices);

	}

	private void setColorBits(Color color)
	{
		colorBits = color.toFloatBits();
	}

	public final void render(DefinitionRender render, Camera cam, float ppm)
	{
		// Ends the current batch first, so that the raw GL state changes and the draw below do not
		// interleave with batched sprites.
		ClippedBatchStatus.endBatch();
		if (render.blendingEnabled)
		{
			Gdx.gl.glEnable(GL20.GL_BLEND);
			Gdx.gl.glBlendFunc(render.mBlendSrcFunc, render.mBlendDstFunc);
		} else
		{
			Gdx.gl.glDisable(GL20.GL_BLEND);
		}

		Vector2 pos = position;
		// Body (2,3) with ppm 32 and offset (5,0) gives a center of (69,96).
		pos.set(this.body.getPosition());
		pos.scl(ppm);
		pos.add(render.offsetX, render.offsetY);

		// The material color is read on every frame, so color changes apply without rebuilding the
		// mesh.
		setColorBits(render.getMaterialColor());

		this.vertices[0] = pos.x;
		this.vertices[1] = pos.y;

		this.vertices[4] = colorBits;

		int vindex = 5;
		// Only positions and color are rewritten here; bodies must keep the order they had in
		// buildMesh, or rim points get the wrong UVs.
		for (Body b : bodies)
		{
			float px = b.getPosition().x * ppm + render.offsetX;
			float py = b.getPosition().y * ppm + render.offsetY;
			vertices[vindex] = px;
			vertices[vindex + 1] = py;
			vertices[vindex + 4] = colorBits;
			vindex += 5;
		}
		vertices[vindex++] = vertices[5];
		vertices[vindex++] = vertices[6];
		vertices[vindex++] = vertices[7];
		vertices[vindex++] = vertices[8];
		vertices[vindex++] = vertices[9];

		mesh.setVertices(vertices);
		shader.begin();
		shader.setUniformMatrix("u_projectionViewMatrix", cam.combined);
		// The sampler uses texture unit 0, which is where the material texture is bound next.
		shader.setUniformi("u_texture", 0);
		render.getMaterial().getTexture().getTextureInstance().bind();
		mesh.bind(shader);
		mesh.render(shader, GL20.GL_TRIANGLE_FAN);
		// Blending is turned off after the draw whatever its state was before.
		Gdx.gl.glDisable(GL20.GL_BLEND);
		shader.end();

	}
}
