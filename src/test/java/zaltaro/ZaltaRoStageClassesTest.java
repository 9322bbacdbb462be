package zaltaro;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import app.core.ClippedApplication;
import app.core.GameCallbacks;
import app.core.Headless;
import app.render.ClippedBatchStatus;
import axl.editor.io.DefinitionScenarioStageOptions;
import axl.editor.io.Savefile;
import clipped.desktop.DesktopServices;
import game.stages.BrushStage;
import game.stages.ScenarioStage;

import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.utils.ObjectMap;

public class ZaltaRoStageClassesTest {

	private static HeadlessApplication application;

	@BeforeClass
	public static void startHeadless() {
		application = Headless.start();
	}

	@AfterClass
	public static void stopHeadless() {
		application.exit();
	}

	/**
	 * Each of the sixteen logics, created from its projectLogicIndex as a project creates it, maps
	 * every stage id it declares to a stage the factory (requestStageSimulation) can build through
	 * a public (Savefile, DefinitionScenarioStageOptions) constructor.
	 */
	@Test
	public void everyLogicDeclaresOnlyStagesTheFactoryCanBuild() throws Exception {
		ClippedApplication game = new ClippedApplication();
		game.setScreen(new DesktopServices());
		List<String> unbuildable = new ArrayList<String>();

		assertEquals(16, game.logicClasses.size);
		for (int projectLogicIndex = 0; projectLogicIndex < game.logicClasses.size; projectLogicIndex++) {
			GameCallbacks logic = game.logicClasses.get(projectLogicIndex).getConstructor().newInstance();
			for (ObjectMap.Entry<Integer, Class<?>> stage : logic.getDeclaredStageClasses()) {
				try {
					stage.value.getConstructor(Savefile.class, DefinitionScenarioStageOptions.class);
					if (!ScenarioStage.class.isAssignableFrom(stage.value)) throw new ClassCastException();
				} catch (NoSuchMethodException | ClassCastException e) {
					unbuildable.add(logic.getClass().getSimpleName() + " " + stage.key + " " + stage.value.getSimpleName());
				}
			}
		}
		assertEquals("[]", unbuildable.toString());
	}

	/** A ball made by its no-argument constructor has no spawn component: drawing it draws nothing. */
	@Test
	public void aBallWithoutItsComponentDrawsNothing() {
		ClippedApplication game = new ClippedApplication();
		game.polygonBatch = new PolygonSpriteBatch();
		// No batch of an earlier application is drawing.
		ClippedBatchStatus.spriteBatchState = ClippedBatchStatus.polygonOldBatchState = ClippedBatchStatus.batchStatus.end;

		new RenderBallStretchable().drawInPolyBatch(game.skeletonRenderer, new BrushStage());
		ClippedBatchStatus.endBatch();

		assertEquals(0, game.polygonBatch.renderCalls);
	}
}
