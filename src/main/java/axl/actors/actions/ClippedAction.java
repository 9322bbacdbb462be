package axl.actors.actions;

import axl.actors.SceneActor;
import axl.editor.io._SharedDefinition;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Tree;

/**
 * Base of every action: an editable, serializable definition that an actor runs frame by frame
 * until act reports it done. The actor itself is runtime state and is never saved.
 */
public abstract class ClippedAction extends _SharedDefinition {
	/**
	 * Transient, so never saved. Null means the action is not on any actor, which ActionSequence
	 * checks to stop early.
	 */
	protected transient SceneActor actor;

	public ClippedAction() {
	}

	/** Advances the action by delta seconds; true once it has finished. */
	public abstract boolean act(float delta);

	/** Sets the state back so the action runs again from its start. */
	public void restart() {
	}

	/** Detaches the action from its actor and clears its run state. */
	public void reset() {
		// The actor is cleared first, so a restart override already sees no actor.
		actor = null;
		restart();
	}

	public SceneActor getActor() {
		return actor;
	}

	public void setActor(SceneActor actor) {
		this.actor = actor;
	}

	/** Category the editor lists the action under. */
	public String getGroupName() {
		// Actions that do not override this are listed under this one category.
		return "Other";
	}

	/** Node of this action in the editor's action tree; its value is the action itself. */
	public Tree.Node getNode(Skin skin) {
		// The empty braces make an anonymous subclass, as Tree.Node cannot be created directly.
		Tree.Node node = new Tree.Node(new Label(toString(), skin)) {
		};
		node.setValue(this);
		return node;
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + " " + super.toString();
	}

	/** Rows of the action's own settings, for editors that have no actor at hand. */
	public void onCreateUI(Table table, Skin skin) {
		createUI(table, skin, null, null);
	}
}
