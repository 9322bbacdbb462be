package axl.actors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;

import app.core.Headless;
import axl.editor.brushes.GameObjectActorBrush;
import axl.editor.io.ExplosionSaveable;
import game.stages.BrushStage;

/**
 * The marker a stage makes for a saved actor that its logic does not claim.
 */
public class MarkerActorTest {

	@Rule
	public Headless.Folder temporary = new Headless.Folder();

	/** The game-object brush of a logic that leaves the actor to the stage puts a marker where it is used. */
	@Test
	public void gameObjectBrushPlacesTheMarkerAtItsPoint() throws Exception {
		// LogicCatchTheDragon.
		Headless.player(6);
		BrushStage stage = new BrushStage();

		SceneActor marker = new GameObjectActorBrush().createActor(120, 40, stage, new ExplosionSaveable(), false);

		assertTrue(marker instanceof MarkerActor);
		assertEquals(120, marker.getX(), 1e-4f);
		assertEquals(40, marker.getY(), 1e-4f);
	}
}
