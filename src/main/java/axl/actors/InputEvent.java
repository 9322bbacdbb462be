package axl.actors;

import com.badlogic.gdx.math.Vector2;

/**
 * A touch, mouse, key or scroll input that the stage turned into an event and fired at the actor
 * under the pointer (or at the focused actor, for keys and scrolling).
 */
public class InputEvent extends Event {

	/**
	 * Transient run state, filled in by the stage for each input. None of it is saved with the
	 * definition.
	 */
	private transient Type type;
	private transient float stageX, stageY;
	private transient int pointer, button;
	/** For enter and exit: the actor the pointer came from or went to. */
	private transient SceneActor relatedActor;

	public InputEvent() {
	}

	@Override
	public void reset() {
		super.reset();
		type = null;
		relatedActor = null;
		pointer = 0;
		// The stage position is not cleared here. It is always overwritten through
		// setStagePosition before use.
		button = -1;
	}

	/** Puts the stage coordinates of this event into the coordinate system of the given actor. */
	public Vector2 toCoordinates(SceneActor actor, Vector2 actorCoords) {
		// Overwrites and returns actorCoords; the event's stage position is unchanged. Example:
		// with the actor at 10,20 under an unmoved root, and no rotation or scale, stage 15,25
		// gives 5,5.
		actorCoords.set(stageX, stageY);
		actor.stageToLocalCoordinates(actorCoords);
		return actorCoords;
	}

	public Type getType() {
		return type;
	}

	public void setType(Type type) {
		this.type = type;
	}

	public float getStageX() {
		return stageX;
	}

	public float getStageY() {
		return stageY;
	}

	public void setStagePosition(float stageX, float stageY) {
		this.stageX = stageX;
		this.stageY = stageY;
	}

	public int getPointer() {
		return pointer;
	}

	public void setPointer(int pointer) {
		this.pointer = pointer;
	}

	public int getButton() {
		return button;
	}

	public void setButton(int button) {
		this.button = button;
	}

	public SceneActor getRelatedActor() {
		return relatedActor;
	}

	public void setRelatedActor(SceneActor relatedActor) {
		this.relatedActor = relatedActor;
	}

	@Override
	public String toString() {
		// Falls back to super when no type is set, as after reset.
		return type == null ? super.toString() : type.toString();
	}

	/** The kinds of input event. */
	public static enum Type {
		touchDown, touchUp, touchDragged, mouseMoved, enter, exit, scrolled, keyDown, keyUp, keyTyped
	}
}
