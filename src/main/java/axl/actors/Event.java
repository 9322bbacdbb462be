package axl.actors;

import axl.editor.io._SharedDefinition;

import com.badlogic.gdx.utils.Pool;

/**
 * Something that happened to an actor. It is fired at a target actor and passed to the listeners
 * of the target and then of each of its ancestors, until one stops it. The event is also an
 * editable definition (events are chosen and set up in the editor), so everything it learns while
 * being fired is runtime state and is not saved.
 */
public class Event extends _SharedDefinition implements Pool.Poolable {

	/**
	 * Run state, set while the event is fired. Transient, so it stays out of the saved definition.
	 */
	private transient ActorStage stage;
	private transient SceneActor targetActor;
	private transient SceneActor listenerActor;
	private transient boolean handled;
	private transient boolean stopped;

	public Event() {
	}

	/** Marks the event as handled. Subclasses add what happens when they are handled. */
	public void handle() {
		handled = true;
	}

	/** Ends the event's travel: no further listener or ancestor gets it. */
	public void stop() {
		stopped = true;
	}

	public boolean isHandled() {
		return handled;
	}

	public boolean isStopped() {
		return stopped;
	}

	/** Clears the run state so the event can be fired again or go back to its pool. */
	@Override
	public void reset() {
		stage = null;
		targetActor = null;
		listenerActor = null;
		// Both flags must be cleared. A stopped flag left set would end the next firing after the
		// first actor.
		handled = false;
		stopped = false;
	}

	/** The actor the event was fired at. */
	public SceneActor getTarget() {
		return targetActor;
	}

	public void setTarget(SceneActor targetActor) {
		this.targetActor = targetActor;
	}

	/** The actor whose listener is being notified; it is the target or one of its ancestors. */
	public SceneActor getListenerActor() {
		return listenerActor;
	}

	public void setListenerActor(SceneActor listenerActor) {
		this.listenerActor = listenerActor;
	}

	public ActorStage getStage() {
		return stage;
	}

	public void setStage(ActorStage stage) {
		this.stage = stage;
	}
}
