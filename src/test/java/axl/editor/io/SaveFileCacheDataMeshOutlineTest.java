package axl.editor.io;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

import axl.actors.SceneActor;

/**
 * The outline mesh an outline component builds around its actor's polygon: a strip between the
 * polygon moved by the outline's offset and a ring the outline's width outside it.
 */
public class SaveFileCacheDataMeshOutlineTest {

	/** An offset outline moves both rings once: the strip and the actor's bounds stay an even 10 wide. */
	@Test
	public void offsetMovesTheInnerAndOuterRingAlike() {
		DefinitionOutline outline = new DefinitionOutline();
		outline.outline_size = 10;
		outline.outline_offsetX = 20;
		SceneActor actor = new SceneActor(new ExplosionSaveable());
		SaveFileCacheDataMeshOutline mesh = new SaveFileCacheDataMeshOutline();

		// A counter-clockwise 100 x 100 square.
		mesh.computeMeshData(new float[] { 0, 0, 100, 0, 100, 100, 0, 100 }, outline, actor);

		// The first inner point, then the first outer point.
		assertArrayEquals(new float[] { 20, 0, 10, -10 }, Arrays.copyOf(mesh.verts2, 4), 1e-3f);
		assertEquals(10, actor.getBoundsClipped().x, 1e-3f);
		assertEquals(120, actor.getBoundsClipped().width, 1e-3f);
	}
}
