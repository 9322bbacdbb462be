/*
 * Checks how a ClippedBatch groups mesh vertices into GL draws. The handler given to
 * Headless.start stands in for GL and counts each glDrawArrays call and its vertex count. Each
 * test draws squares of two triangles, six vertices each, between begin and end, then compares the
 * batch's own counters with what the handler recorded.
 */
package app.render;

import static org.junit.Assert.assertEquals;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import app.core.Headless;
import axl.editor.io.pshInfo;

import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;

public class ClippedBatchTest {

	private static HeadlessApplication application;
	/** glDrawArrays calls and the vertices they drew, counted by the mock GL. */
	private static int glDraws;
	/**
	 * Static because the handler is a static lambda; reset before every test.
	 */
	private static int glDrawnVertices;

	private Texture textureA;
	private Texture textureB;

	/** The GL counts draws. */
	@BeforeClass
	public static void startHeadless() {
		application = Headless.start((proxy, method, args) -> {
			if (method.getName().equals("glDrawArrays")) {
				glDraws++;
				// The third argument of glDrawArrays is the number of vertices drawn.
				glDrawnVertices += (Integer) args[2];
			}
			return null;
		});
	}

	@AfterClass
	public static void stopHeadless() {
		application.exit();
	}

	@Before
	public void createTextures() {
		// Fresh textures per test, so a texture switch only follows from draws made in that test.
		textureA = new Texture(new Pixmap(16, 16, Pixmap.Format.RGBA8888));
		textureB = new Texture(new Pixmap(16, 16, Pixmap.Format.RGBA8888));
		glDraws = 0;
		glDrawnVertices = 0;
	}

	/** A square of two triangles over the whole texture. */
	private static MorphMesh square(Texture texture) {
		pshInfo psh = new pshInfo();
		psh.vertices_triangulated = new float[] { 0, 0, 16, 0, 16, 16, 16, 16, 0, 16, 0, 0 };
		psh.texture_triangulated = new float[] { 0, 1, 1, 1, 1, 0, 1, 0, 0, 0, 0, 1 };
		MorphMesh mesh = new MorphMesh(psh);
		mesh.setRegion(new AtlasRegion(texture, 0, 0, 16, 16));
		return mesh;
	}

	@Test
	public void meshesOfTwoTexturesAreDrawnOncePerSwitch() {
		ClippedBatch batch = new ClippedBatch(1000);
		MeshTransform a1 = new MeshTransform(square(textureA));
		MeshTransform a2 = new MeshTransform(square(textureA));
		MeshTransform b = new MeshTransform(square(textureB));

		batch.begin();
		// Textures run A, A, B, A: the batch switches from A to B and back, two switches. Each
		// switch flushes the pending vertices, giving draws of 12, 6 and 6 vertices: 3 draws and
		// 24 vertices.
		a1.draw(batch);
		a2.draw(batch);
		b.draw(batch);
		a1.draw(batch);
		batch.end();

		assertEquals(3, batch.renderCalls);
		assertEquals(2, batch.textureSwitchCalls);
		assertEquals(3, glDraws);
		assertEquals(4 * 6, glDrawnVertices);
	}

	@Test
	public void aFullBufferIsDrawnInWholeTrianglesWithoutCountingASwitch() {
		// Room for 8 vertices: three squares of 6 take three draws of 6 vertices.
		ClippedBatch batch = new ClippedBatch(8);
		MorphMesh mesh = square(textureA);

		// The second square does not fit after the first (12 > 8), so the first six are flushed;
		// the same holds for the third, and end flushes the last. One texture throughout, so no
		// switch is counted.
		batch.begin();
		batch.draw(mesh, 0, 0);
		batch.draw(mesh, 10, 0);
		batch.draw(mesh, 20, 0);
		batch.end();

		assertEquals(3, batch.renderCalls);
		assertEquals(0, batch.textureSwitchCalls);
		assertEquals(18, glDrawnVertices);
	}

	@Test
	public void aBlendChangeDrawsPendingVerticesAndBeginResetsTheCounters() {
		ClippedBatch batch = new ClippedBatch(100);
		MorphMesh mesh = square(textureA);

		batch.begin();
		batch.draw(mesh, 0, 0);
		// The first change flushes the pending square; repeating the same function is not counted
		// again, so blendCalls stays 1.
		batch.setBlendFunction(GL20.GL_ONE, GL20.GL_ONE);
		batch.setBlendFunction(GL20.GL_ONE, GL20.GL_ONE);
		batch.draw(mesh, 0, 0);
		batch.end();
		assertEquals(2, batch.renderCalls);
		assertEquals(1, batch.blendCalls);

		// begin zeroes renderCalls and blendCalls, while totalRenderCalls keeps adding up: 2 + 1 =
		// 3.
		batch.begin();
		batch.draw(mesh, 0, 0);
		batch.end();
		assertEquals(1, batch.renderCalls);
		assertEquals(0, batch.blendCalls);
		assertEquals(3, batch.totalRenderCalls);
	}
}
