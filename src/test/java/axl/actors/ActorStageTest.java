package axl.actors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Proxy;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import app.core.Headless;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.viewport.ExtendViewport;

import game.stages.BrushStage;

/**
 * Input through a stage made by BrushStage's own constructor chain: screen touches become input
 * events that reach the listeners of the actor under the pointer.
 */
public class ActorStageTest {

	private static HeadlessApplication application;

	private BrushStage stage;
	private SceneActor button;
	private final Vector2 touchedAt = new Vector2();
	private int touchDowns, touchUps;

	@BeforeClass
	public static void startHeadless() {
		application = Headless.start();
		// Screen to stage conversion reads the screen height from Gdx.graphics: an 800x480 screen.
		Gdx.graphics = (Graphics) Proxy.newProxyInstance(Graphics.class.getClassLoader(), new Class<?>[] { Graphics.class },
				(proxy, method, args) -> {
					switch (method.getName()) {
					case "getWidth":
					case "getBackBufferWidth":
						return 800;
					case "getHeight":
					case "getBackBufferHeight":
						return 480;
					}
					Class<?> type = method.getReturnType();
					if (type == int.class) return 0;
					if (type == long.class) return 0L;
					if (type == float.class) return 0f;
					if (type == boolean.class) return false;
					return null;
				});
	}

	@AfterClass
	public static void stopHeadless() {
		application.exit();
	}

	/**
	 * An 800x480 view on an 800x480 screen: the stage point (x, y) is at screen (x, 480 - y). The
	 * button covers the stage square from (96, 96) to (104, 104).
	 */
	@Before
	public void buildStage() {
		stage = new BrushStage();
		stage.setViewport(new ExtendViewport(800, 480));
		// Centring the camera puts stage (0, 0) at the screen's bottom-left.
		stage.getViewport().update(800, 480, true);

		button = new SizedActor(null);
		button.setPosition(96, 96);
		button.addListener(new ActorInputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				touchDowns++;
				touchedAt.set(x, y);
				return true;
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				touchUps++;
			}
		});
		stage.addActor(button);
	}

	@Test
	public void touchOnActorReachesItsListenerAndIsHandled() {
		// Screen (100, 380) is stage (100, 100), inside the button at local (4, 4).
		boolean handled = stage.touchDown(100, 380, 0, 0);

		assertTrue(handled);
		assertEquals(1, touchDowns);
		// The listener gets the point in the actor's own coordinates.
		assertEquals(4f, touchedAt.x, 1e-4f);
		assertEquals(4f, touchedAt.y, 1e-4f);
	}

	@Test
	public void touchBesideEveryActorIsNotHandled() {
		// Screen (300, 100) is stage (300, 380), clear of the button.
		boolean handled = stage.touchDown(300, 100, 0, 0);

		assertFalse(handled);
		assertEquals(0, touchDowns);
	}

	@Test
	public void claimedTouchIsReleasedToItsListenerOffTheActorOnlyOnce() {
		stage.touchDown(100, 380, 0, 0);

		// The button claimed the pointer on touch down, so the release reaches it off the actor.
		// The second release finds no claim.
		assertTrue(stage.touchUp(500, 50, 0, 0));
		assertFalse(stage.touchUp(500, 50, 0, 0));
		assertEquals(1, touchUps);
	}

	@Test
	public void touchOnChildOfMovedGroupReachesChildAndBubblesToGroup() {
		ActorGroup group = new ActorGroup();
		// Screen x 300 is x 100 in the group, over the button.
		group.setPosition(200, 0);
		final int[] groupEvents = new int[1];
		group.addListener(new ActorInputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				groupEvents[0]++;
				assertSame(ActorStageTest.this.button, event.getTarget());
				// Returning false does not unhandle the event, since the button already handled
				// it. The group gets it by bubbling, with the button as target.
				return false;
			}
		});
		stage.addActor(group);
		// The button leaves the stage root and joins the group.
		group.addActor(button);

		assertTrue(stage.touchDown(300, 380, 0, 0));
		assertEquals(1, touchDowns);
		assertEquals(1, groupEvents[0]);
	}

	/** An actor put into a group on the stage, or taken out, is in the root's list that saves walk. */
	@Test
	public void actorAddedToANestedGroupIsAmongTheRootsDescendants() {
		ActorGroup group = new ActorGroup();
		stage.addActor(group);
		SceneActor child = new SizedActor(null);

		group.addActor(child);
		assertTrue(stage.getRoot().getAllDescendants().contains(child, true));
		group.removeActor(child);
		assertFalse(stage.getRoot().getAllDescendants().contains(child, true));
	}
}
