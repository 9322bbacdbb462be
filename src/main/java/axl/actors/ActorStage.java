package axl.actors;

import app.render.ClippedBatch;
import app.render.ClippedBatchStatus;
import axl.actors.actions.ClippedAction;
import game.stages.BrushStage;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.Pools;
import com.badlogic.gdx.utils.SnapshotArray;
import com.badlogic.gdx.utils.viewport.Viewport;

/**
 * Holds the actor tree under one root group, seen through a viewport. Input from the screen is
 * turned into {@link InputEvent}s: a touch or mouse move goes to the actor under the pointer (to the
 * root when there is none) and on to its ancestors, keys go to the keyboard focus. Each input
 * method returns whether a listener handled it, so the caller can pass unhandled input on.
 */
public class ActorStage implements InputProcessor, Disposable
{
	/** Shape renderer the actors draw with; it is handed to the root in draw. */
	public ShapeRenderer mShapeRenderer;

	private Viewport viewport;
	private final ClippedBatch batch;
	private final ActorGroup root;
	private SceneActor keyboardFocus;
	/**
	 * A snapshot array, so listeners may add or remove focuses while notifyTouchFocuses walks it.
	 */
	private final SnapshotArray<TouchFocus> touchFocuses = new SnapshotArray<TouchFocus>(true, 4, TouchFocus.class);
	/** The actor each pointer is over, for enter and exit events. */
	private final SceneActor[] pointerOverActors = new SceneActor[20];
	private final Vector2 tempCoords = new Vector2();

	/**
	 * Every stage is a BrushStage (it is the only subclass), and actors know their stage as one, so
	 * the root is given this stage as a BrushStage.
	 */
	public ActorStage(Viewport viewport, ClippedBatch batch, ShapeRenderer shapeRenderer)
	{
		this.viewport = viewport;
		this.batch = batch;
		this.mShapeRenderer = shapeRenderer;
		root = new ActorGroup();
		// Throws ClassCastException unless this object is a BrushStage, so stages are built only
		// through that subclass.
		root.setStage((BrushStage) this);
		// true centres the camera on the world.
		viewport.update(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), true);
	}

	/** Runs the actions of every actor. */
	public void act(float delta)
	{
		root.act(delta);
	}

	/** Draws the actor tree through the camera, then ends the batch so everything is on screen before the caller changes state. */
	public void draw(SpriteBatch spriteBatch, PolygonSpriteBatch meshBatch)
	{
		Camera camera = viewport.getCamera();
		// The camera is updated even when the root is hidden; a hidden root then draws nothing and
		// the batch is not ended.
		camera.update();
		if (!root.isVisible()) return;
		spriteBatch.setProjectionMatrix(camera.combined);
		meshBatch.setProjectionMatrix(camera.combined);
		if (mShapeRenderer != null) mShapeRenderer.setProjectionMatrix(camera.combined);
		root.draw(1f, mShapeRenderer);
		ClippedBatchStatus.endBatch();
	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button)
	{
		// Enter and exit are fired before the touch down, so listeners see the pointer arrive
		// first.
		updatePointerOver(screenX, screenY, pointer);
		InputEvent event = obtainEvent(InputEvent.Type.touchDown, screenX, screenY, pointer, button);
		fireAtHit(event);
		return freeEvent(event);
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer)
	{
		updatePointerOver(screenX, screenY, pointer);
		// No drag events unless some listener claimed a touch, though enter and exit are still
		// updated.
		if (touchFocuses.size == 0) return false;
		InputEvent event = obtainEvent(InputEvent.Type.touchDragged, screenX, screenY, pointer, -1);
		notifyTouchFocuses(event, false);
		return freeEvent(event);
	}

	/** The touch up goes to the listeners that claimed the touch down of this pointer and button, which then let it go. */
	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button)
	{
		// A touch up does not update enter and exit; the next move or touch does.
		if (touchFocuses.size == 0) return false;
		InputEvent event = obtainEvent(InputEvent.Type.touchUp, screenX, screenY, pointer, button);
		notifyTouchFocuses(event, true);
		return freeEvent(event);
	}

	@Override
	public boolean mouseMoved(int screenX, int screenY)
	{
		updatePointerOver(screenX, screenY, 0);
		InputEvent event = obtainEvent(InputEvent.Type.mouseMoved, screenX, screenY, 0, -1);
		fireAtHit(event);
		return freeEvent(event);
	}

	@Override
	public boolean scrolled(float amountX, float amountY)
	{
		// Uses the current mouse position and goes to the root only, not to the actor under the
		// pointer.
		InputEvent event = obtainEvent(InputEvent.Type.scrolled, Gdx.input.getX(), Gdx.input.getY(), 0, -1);
		root.fire(event);
		return freeEvent(event);
	}

	@Override
	public boolean keyDown(int keyCode)
	{
		// Only the event type is set; the key code and character are not put on the event.
		return fireKey(InputEvent.Type.keyDown);
	}

	@Override
	public boolean keyUp(int keyCode)
	{
		return fireKey(InputEvent.Type.keyUp);
	}

	@Override
	public boolean keyTyped(char character)
	{
		return fireKey(InputEvent.Type.keyTyped);
	}

	private boolean fireKey(InputEvent.Type type)
	{
		InputEvent event = Pools.obtain(InputEvent.class);
		event.setType(type);
		event.setStage(this);
		(keyboardFocus == null ? root : keyboardFocus).fire(event);
		return freeEvent(event);
	}

	private InputEvent obtainEvent(InputEvent.Type type, int screenX, int screenY, int pointer, int button)
	{
		// tempCoords is shared; each caller sets it again before use.
		screenToStageCoordinates(tempCoords.set(screenX, screenY));
		InputEvent event = Pools.obtain(InputEvent.class);
		event.setType(type);
		event.setStage(this);
		event.setStagePosition(tempCoords.x, tempCoords.y);
		event.setPointer(pointer);
		event.setButton(button);
		return event;
	}

	/** Returns whether the event was handled, and gives it back to its pool. */
	private boolean freeEvent(InputEvent event)
	{
		// Read before freeing, because a freed event may be reset or handed out again.
		boolean handled = event.isHandled();
		Pools.free(event);
		return handled;
	}

	/** Fires the event at the touchable actor under it, or at the root when there is none. */
	private void fireAtHit(InputEvent event)
	{
		SceneActor target = hit(event.getStageX(), event.getStageY(), true);
		// The root gets the event only when it is touchable itself.
		if (target != null) target.fire(event);
		else if (root.getTouchable() == Touchable.enabled) root.fire(event);
	}

	private void notifyTouchFocuses(InputEvent event, boolean release)
	{
		SnapshotArray<TouchFocus> touchFocuses = this.touchFocuses;
		// begin takes a snapshot, so removals made by listeners during the loop do not move items
		// under it; end releases it.
		TouchFocus[] focuses = touchFocuses.begin();
		for (int i = 0, n = touchFocuses.size; i < n; i++)
		{
			TouchFocus focus = focuses[i];
			// Drags go to every focus of the pointer whatever the button; a touch up also needs
			// the button to match.
			if (focus.pointer != event.getPointer()) continue;
			if (release && focus.button != event.getButton()) continue;
			// A focus removed by an earlier listener in this loop is skipped.
			if (release ? !touchFocuses.removeValue(focus, true) : !touchFocuses.contains(focus, true)) continue;
			event.setTarget(focus.target);
			event.setListenerActor(focus.listenerActor);
			if (focus.listener.handle(event)) event.handle();
		}
		touchFocuses.end();
	}

	/** Fires exit at the actor the pointer left and enter at the one it came over. */
	private void updatePointerOver(int screenX, int screenY, int pointer)
	{
		// Pointers past the array get no enter or exit events.
		if (pointer >= pointerOverActors.length) return;
		screenToStageCoordinates(tempCoords.set(screenX, screenY));
		SceneActor over = hit(tempCoords.x, tempCoords.y, true);
		SceneActor last = pointerOverActors[pointer];
		if (over == last) return;
		pointerOverActors[pointer] = over;
		// Exit comes before enter, each carrying the other actor as the related one.
		if (last != null) fireCrossing(InputEvent.Type.exit, last, over, pointer);
		if (over != null) fireCrossing(InputEvent.Type.enter, over, last, pointer);
	}

	private void fireCrossing(InputEvent.Type type, SceneActor target, SceneActor related, int pointer)
	{
		InputEvent event = Pools.obtain(InputEvent.class);
		event.setType(type);
		event.setStage(this);
		// tempCoords still holds the stage point set in updatePointerOver.
		event.setStagePosition(tempCoords.x, tempCoords.y);
		event.setPointer(pointer);
		event.setRelatedActor(related);
		target.fire(event);
		Pools.free(event);
	}

	/** The deepest actor at the stage point, or null. With touchable set, actors that are not touchable are skipped. */
	public SceneActor hit(float stageX, float stageY, boolean touchable)
	{
		// The root's parent space is stage space. A new vector is made on each call.
		Vector2 local = root.parentToLocalCoordinates(new Vector2(stageX, stageY));
		return root.hit(local.x, local.y, touchable);
	}

	/** Sends the drags and the touch up of this pointer and button to the listener; ActorInputListener calls it when a touch down is claimed. */
	public void addTouchFocus(EventListener listener, SceneActor listenerActor, SceneActor target, int pointer, int button)
	{
		// A listener that claims the same touch twice gets its drags and touch up twice.
		TouchFocus focus = new TouchFocus();
		focus.listener = listener;
		focus.listenerActor = listenerActor;
		focus.target = target;
		focus.pointer = pointer;
		focus.button = button;
		touchFocuses.add(focus);
	}

	/** Drops the actor as touch focus and, when it or an ancestor of it has it, the keyboard focus. Called when the actor leaves its group. */
	public void unfocus(SceneActor actor)
	{
		// Walks backwards so removeIndex does not skip the next entry. Only the listener actor is
		// compared, not the target.
		for (int i = touchFocuses.size - 1; i >= 0; i--)
		{
			if (touchFocuses.get(i).listenerActor == actor) touchFocuses.removeIndex(i);
		}
		// Walks up from the focused actor, so removing one of its ancestors clears the focus too.
		for (SceneActor a = keyboardFocus; a != null; a = a.getParent())
		{
			if (a == actor)
			{
				keyboardFocus = null;
				break;
			}
		}
		for (int i = 0; i < pointerOverActors.length; i++)
		{
			if (pointerOverActors[i] == actor) pointerOverActors[i] = null;
		}
	}

	/** Key events go to this actor; null sends them to the root. */
	public void setKeyboardFocus(SceneActor actor)
	{
		keyboardFocus = actor;
	}

	public void addActor(SceneActor actor)
	{
		root.addActor(actor);
	}

	/** Removes the actor from the stage. BrushStage also destroys its body. */
	public void removeActorSafely(SceneActor actor)
	{
		actor.remove();
	}

	/** The actors directly under the root. */
	public Array<SceneActor> getActors()
	{
		return root.getChildren();
	}

	public void addAction(ClippedAction action)
	{
		root.addAction(action);
	}

	public boolean addListener(EventListener listener)
	{
		return root.addListener(listener);
	}

	public boolean removeListener(EventListener listener)
	{
		return root.removeListener(listener);
	}

	/** Removes every actor, action, listener and focus. */
	public void clear()
	{
		// Focuses are dropped before the actors, so no listener gets drags or a touch up for an
		// actor that is gone.
		touchFocuses.clear();
		keyboardFocus = null;
		for (int i = 0; i < pointerOverActors.length; i++)
			pointerOverActors[i] = null;
		root.clear();
	}

	@Override
	public void dispose()
	{
		// The batch and shape renderer are not disposed here; whoever made them disposes them.
		clear();
	}

	public Vector2 screenToStageCoordinates(Vector2 screenCoords)
	{
		// Works in place, taking screen y down from the top as input reports it.
		viewport.unproject(screenCoords);
		return screenCoords;
	}

	/** Converts stage coordinates to screen coordinates, with y going down from the top as input reports it. */
	public Vector2 stageToScreenCoordinates(Vector2 stageCoords)
	{
		viewport.project(stageCoords);
		// project gives y up from the bottom; this flips it to y down from the top.
		stageCoords.y = Gdx.graphics.getHeight() - stageCoords.y;
		return stageCoords;
	}

	public ActorGroup getRoot()
	{
		return root;
	}

	public Camera getCamera()
	{
		return viewport.getCamera();
	}

	public Viewport getViewport()
	{
		return viewport;
	}

	public void setViewport(Viewport viewport)
	{
		// The viewport is not updated here. draw and hit use the new one from the next call.
		this.viewport = viewport;
	}

	/** The batch the stage was made with; its counters are shown in the stage summary. */
	public ClippedBatch getSpriteBatch()
	{
		return batch;
	}

	/** A listener that claimed a touch down, and the pointer and button it gets the rest of that touch for. */
	static final class TouchFocus
	{
		EventListener listener;
		SceneActor listenerActor, target;
		int pointer, button;
	}
}
