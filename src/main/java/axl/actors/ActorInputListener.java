package axl.actors;

import axl.editor.io._SharedDefinition;

import com.badlogic.gdx.math.Vector2;

/**
 * Listener for input events: it turns an {@link InputEvent} into a call of the method for its
 * type, with the pointer position in the coordinates of the actor the listener is attached to.
 * Subclasses override the methods they need. A touch down that returns true claims the pointer,
 * so the stage sends the following drags and the touch up to this listener.
 */
public class ActorInputListener extends _SharedDefinition implements EventListener {

	/**
	 * Shared scratch; x and y are copied out of it before any callback, so a nested event may
	 * reuse it.
	 */
	private static final Vector2 tmpCoords = new Vector2();

	public ActorInputListener() {
	}

	@Override
	public boolean handle(Event e) {
		if (!(e instanceof InputEvent)) return false;
		InputEvent event = (InputEvent) e;
		if (event.getType() == null) return false;

		switch (event.getType()) {
		case touchDown:
		case touchUp:
		case touchDragged:
		case mouseMoved:
		case enter:
		case exit:
			// Coordinates are relative to the actor the listener is attached to, not the event
			// target.
			event.toCoordinates(event.getListenerActor(), tmpCoords);
			break;
		default:
			// Keys and scrolling are not dispatched to these listeners.
			return false;
		}
		float x = tmpCoords.x, y = tmpCoords.y;

		switch (event.getType()) {
		case touchDown:
			boolean handled = touchDown(event, x, y, event.getPointer(), event.getButton());
			// Without a stage the touch down still counts as handled, but no drags or touch up
			// will follow.
			if (handled && event.getStage() != null)
				event.getStage().addTouchFocus(this, event.getListenerActor(), event.getTarget(), event.getPointer(), event.getButton());
			return handled;
		case touchUp:
			touchUp(event, x, y, event.getPointer(), event.getButton());
			// Touch up and drags always count as handled, because they reach only the listener
			// that claimed the pointer.
			return true;
		case touchDragged:
			touchDragged(event, x, y, event.getPointer());
			return true;
		case mouseMoved:
			return mouseMoved(event, x, y);
		case enter:
			enter(event, x, y, event.getPointer(), event.getRelatedActor());
			// Enter and exit never count as handled, so every listener along the way hears them.
			return false;
		// Only exit reaches this branch; the first switch already returned for every other type.
		default:
			exit(event, x, y, event.getPointer(), event.getRelatedActor());
			return false;
		}
	}

	/** Called when a pointer goes down on the actor. Return true to get its drags and its touch up. */
	public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
		return false;
	}

	/** Called when a pointer whose touch down this listener claimed goes up, wherever it is. */
	public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
	}

	/** Called when a pointer whose touch down this listener claimed moves, wherever it is. */
	public void touchDragged(InputEvent event, float x, float y, int pointer) {
	}

	/** Called when the mouse moves over the actor with no button pressed. */
	public boolean mouseMoved(InputEvent event, float x, float y) {
		return false;
	}

	/** Called when a pointer comes over the actor or one of its descendants. */
	public void enter(InputEvent event, float x, float y, int pointer, SceneActor fromActor) {
	}

	/** Called when a pointer leaves the actor and its descendants. */
	public void exit(InputEvent event, float x, float y, int pointer, SceneActor toActor) {
	}
}
