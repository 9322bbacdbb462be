package axl.actors;

import app.core.GameApplication;
import axl.actors.actions.ActorActionHandler;
import axl.actors.actions.ClippedAction;
import axl.actors.generators.sensors.ContactSensor;
import axl.editor.io.DefinitionActorSettings;
import axl.editor.io.ExplosionSaveable;
import game.stages.BrushStage;
import game.stages.StageEditor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Tree;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.DelayedRemovalArray;

import toxi.geom.Rect;

/**
 * The engine's actor: a node of the stage tree with a position, size, origin, scale, rotation and
 * colour, its own running actions and event listeners and, through {@link ContactSensor}, an
 * optional Box2D body. Its saved definition is mExplosionSaveable (null for the stage root). The
 * editor calls the hooks at the end of the class to select, list, outline and move it.
 */
public class SceneActor extends ContactSensor
{
	public ExplosionSaveable mExplosionSaveable;
	/** VIRTUAL actors are made at run time (level listers, enemies) and cannot be picked in the editor. */
	public ActorType type = ActorType.DEFAULT;

	/** Body position and angle (radians) at the previous physics step, blended with the current ones for drawing. */
	public Vector2 position_previousbox2d = new Vector2();
	public float angle_previous;
	/** When set, the actor leaves the stage together with its body. */
	public boolean removeOnBodyRemove;
	/** Scratch distance used to sort the actors under an editor click. */
	public float mTempClickDst;

	/**
	 * Local 0,0 sits at x,y in the parent when scale is 1. Scale and rotation act about the
	 * origin, which is in local coordinates.
	 */
	float x, y;
	float width, height;
	float originX, originY;
	float scaleX = 1, scaleY = 1;
	float rotation;
	/** Its alpha is multiplied into the parentAlpha that a group hands to its children. */
	final Color color = new Color(1, 1, 1, 1);

	private BrushStage stage;
	private ActorGroup parent;
	private String name;
	private Touchable touchable = Touchable.enabled;
	private boolean visible = true;
	private final Array<ClippedAction> actions = new Array<ClippedAction>(0);
	/**
	 * Removals made while listeners are being notified wait until end(), so a listener may remove
	 * itself or others.
	 */
	private final DelayedRemovalArray<EventListener> listeners = new DelayedRemovalArray<EventListener>(0);

	/** Local rectangle covered by what the actor draws; used for culling, hit testing and the editor outline. */
	private final Rect boundsClipped = new Rect();
	/** False until bounds are given, and again after clearBoundsClippedLocal. */
	private boolean boundsClippedSet;

	public SceneActor()
	{
	}

	public SceneActor(ExplosionSaveable explosionSaveable)
	{
		this.mExplosionSaveable = explosionSaveable;
	}

	/**
	 * Runs the actions. An action that reports it is done is removed and loses its actor. An action
	 * may add or remove actions of this actor while it runs, so the finished one is looked up again
	 * before it is removed.
	 */
	public void act(float delta)
	{
		Array<ClippedAction> actions = this.actions;
		for (int i = 0; i < actions.size; i++)
		{
			ClippedAction action = actions.get(i);
			// The running action may have cleared or shrunk the list, so i is checked against the
			// current size.
			if (action.act(delta) && i < actions.size)
			{
				// Fast path when nothing moved. Otherwise the action is searched for, and -1 means
				// it already removed itself.
				int index = actions.get(i) == action ? i : actions.indexOf(action, true);
				if (index != -1)
				{
					actions.removeIndex(index);
					action.setActor(null);
					// The next action has shifted into slot i, so i steps back to not skip it.
					i--;
				}
			}
		}
	}

	/** Draws the actor. The float is the alpha handed down by the parent; the base draws nothing. */
	public void draw(float parentAlpha, ShapeRenderer shapeBatch)
	{
	}

	/**
	 * Fires the event at this actor: the listeners of this actor get it first, then those of each
	 * ancestor up to the root, until a listener stops it. The event's stage is this actor's stage
	 * unless one was set before.
	 */
	public void fire(Event event)
	{
		// A stage set before firing is kept, so an event can carry a stage other than the
		// target's.
		if (event.getStage() == null) event.setStage(getStage());
		event.setTarget(this);

		SceneActor actor = this;
		while (actor != null)
		{
			// The parent is taken first, since a listener may remove the actor from its group.
			ActorGroup next = actor.parent;
			actor.notifyListeners(event);
			if (event.isStopped()) return;
			actor = next;
		}
	}

	private void notifyListeners(Event event)
	{
		// An actor without listeners never becomes the listener actor.
		if (listeners.size == 0) return;
		event.setListenerActor(this);
		listeners.begin();
		// Size is read once, so listeners added during notification are first called on the next
		// event.
		for (int i = 0, n = listeners.size; i < n; i++)
		{
			// True from a listener marks the event handled but does not stop its travel.
			if (listeners.get(i).handle(event)) event.handle();
		}
		listeners.end();
	}

	/**
	 * Returns the deepest actor at the point, given in this actor's coordinates, or null. With
	 * touchable set, actors that are not touchable are skipped. The area is the clipped bounds
	 * once they are given, else the rectangle from 0,0 to width,height.
	 */
	public SceneActor hit(float x, float y, boolean touchable)
	{
		// Only Touchable.enabled passes. Both disabled and childrenOnly return null here.
		if (touchable && this.touchable != Touchable.enabled) return null;
		if (!isVisible()) return null;
		if (boundsClippedSet)
		{
			Rect b = boundsClipped;
			// Half-open: left and bottom edges hit, right and top miss. With x 0 and width 10, x
			// 10 misses.
			return x >= b.x && x < b.x + b.width && y >= b.y && y < b.y + b.height ? this : null;
		}
		// A zero width or height never hits.
		return x >= 0 && x < width && y >= 0 && y < height ? this : null;
	}

	/** Removes the actor from its parent. Returns false when it had none. */
	public boolean remove()
	{
		if (parent != null) return parent.removeActor(this);
		return false;
	}

	/** Adds an action; it runs from the next act on. */
	public void addAction(ClippedAction action)
	{
		action.setActor(this);
		actions.add(action);
	}

	public Array<ClippedAction> getActions()
	{
		return actions;
	}

	public void clearActions()
	{
		// Each action loses its actor, so a running sequence sees itself detached.
		for (int i = actions.size - 1; i >= 0; i--)
			actions.get(i).setActor(null);
		actions.clear();
	}

	/** Adds a listener unless it is already there. */
	public boolean addListener(EventListener listener)
	{
		// Compared by identity, so an equal but distinct listener is still added.
		if (listeners.contains(listener, true)) return false;
		listeners.add(listener);
		return true;
	}

	public boolean removeListener(EventListener listener)
	{
		return listeners.removeValue(listener, true);
	}

	public void clearListeners()
	{
		listeners.clear();
	}

	/** Removes all actions and listeners. */
	public void clear()
	{
		clearActions();
		clearListeners();
	}

	public BrushStage getStage()
	{
		return stage;
	}

	/** Called by the parent group when the actor joins or leaves a stage. */
	protected void setStage(BrushStage stage)
	{
		this.stage = stage;
	}

	public ActorGroup getParent()
	{
		return parent;
	}

	/** Called by the parent group when the actor is added or removed. */
	protected void setParent(ActorGroup parent)
	{
		this.parent = parent;
	}

	public boolean isVisible()
	{
		return visible;
	}

	public void setVisible(boolean visible)
	{
		this.visible = visible;
	}

	public Touchable getTouchable()
	{
		return touchable;
	}

	public void setTouchable(Touchable touchable)
	{
		this.touchable = touchable;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	/** The tag the scene gave this actor, or null when it has no saved definition. */
	public String getTAG()
	{
		return mExplosionSaveable == null ? null : mExplosionSaveable.actorTAG;
	}

	public float getX()
	{
		return x;
	}

	public void setX(float x)
	{
		this.x = x;
	}

	public float getY()
	{
		return y;
	}

	public void setY(float y)
	{
		this.y = y;
	}

	public void setPosition(float x, float y)
	{
		this.x = x;
		this.y = y;
	}

	/** Moves the actor by an amount in its parent's coordinates. */
	public void translate(float x, float y)
	{
		this.x += x;
		this.y += y;
	}

	public float getWidth()
	{
		return width;
	}

	public void setWidth(float width)
	{
		this.width = width;
	}

	public float getHeight()
	{
		return height;
	}

	public void setHeight(float height)
	{
		this.height = height;
	}

	public void setSize(float width, float height)
	{
		this.width = width;
		this.height = height;
	}

	public float getOriginX()
	{
		return originX;
	}

	public float getOriginY()
	{
		return originY;
	}

	public void setOrigin(float originX, float originY)
	{
		this.originX = originX;
		this.originY = originY;
	}

	public float getScaleX()
	{
		return scaleX;
	}

	public void setScaleX(float scaleX)
	{
		this.scaleX = scaleX;
	}

	public float getScaleY()
	{
		return scaleY;
	}

	public void setScaleY(float scaleY)
	{
		this.scaleY = scaleY;
	}

	public void setScale(float scaleXY)
	{
		this.scaleX = scaleXY;
		this.scaleY = scaleXY;
	}

	public void setScale(float scaleX, float scaleY)
	{
		this.scaleX = scaleX;
		this.scaleY = scaleY;
	}

	public float getRotation()
	{
		return rotation;
	}

	/** Rotation in degrees, counter-clockwise about the origin. */
	public void setRotation(float degrees)
	{
		this.rotation = degrees;
	}

	public void rotateBy(float amountInDegrees)
	{
		rotation += amountInDegrees;
	}

	public Color getColor()
	{
		return color;
	}

	/** Index of the actor among its parent's children (drawn in that order), or -1 without a parent. */
	public int getZIndex()
	{
		if (parent == null) return -1;
		return parent.getChildren().indexOf(this, true);
	}

	/**
	 * Moves the actor to the index among its parent's children; an index past the end puts it last
	 * and one below 0 first.
	 */
	public void setZIndex(int index)
	{
		ActorGroup parent = this.parent;
		if (parent == null) return;
		Array<SceneActor> children = parent.getChildren();
		// The actor is itself a child, so size is at least 1. With 5 children, 9 becomes 4 and -3
		// becomes 0.
		index = MathUtils.clamp(index, 0, children.size - 1);
		// Already in place: no reorder and no onChildrenChanged.
		if (children.get(index) == this) return;
		if (!children.removeValue(this, true)) return;
		// The index counts the list without the actor, so it is also the final index. Example:
		// moving from 1 to 3 among 5 removes it, then inserts at 3.
		children.insert(index, this);
		parent.onChildrenChanged();
	}

	/** Editor: one step toward the top of the draw order. */
	public void zUp(BrushStage stage)
	{
		// At the last index the clamp leaves the order as it is. Without a parent, setZIndex
		// returns at once. stage must not be null.
		setZIndex(getZIndex() + 1);
		if (stage.getEditor() != null) StageEditor.markPathWindowDirty();
	}

	/** Editor: one step toward the bottom of the draw order. */
	public void zDown(BrushStage stage)
	{
		setZIndex(getZIndex() - 1);
		if (stage.getEditor() != null) StageEditor.markPathWindowDirty();
	}

	/** Editor: moves the actor to the given place in the draw order. */
	public void zAt(int index)
	{
		setZIndex(index);
	}

	/** Converts a point from the parent's coordinates to this actor's, undoing position, rotation and scale about the origin. */
	public Vector2 parentToLocalCoordinates(Vector2 parentCoords)
	{
		// Inverse of localToParentCoordinates. Example: rotation 90, origin 0,0, scale 1 and x,y
		// 0,0 map parent 0,1 to local 1,0.
		float dx = parentCoords.x - x - originX;
		float dy = parentCoords.y - y - originY;
		if (rotation != 0)
		{
			float cos = MathUtils.cosDeg(rotation);
			float sin = MathUtils.sinDeg(rotation);
			float rx = dx * cos + dy * sin;
			dy = dy * cos - dx * sin;
			dx = rx;
		}
		// A scale of 0 makes the result infinite or NaN.
		parentCoords.x = dx / scaleX + originX;
		parentCoords.y = dy / scaleY + originY;
		return parentCoords;
	}

	/** Converts a point from this actor's coordinates to its parent's. */
	public Vector2 localToParentCoordinates(Vector2 localCoords)
	{
		float dx = (localCoords.x - originX) * scaleX;
		float dy = (localCoords.y - originY) * scaleY;
		if (rotation != 0)
		{
			float cos = MathUtils.cosDeg(rotation);
			float sin = MathUtils.sinDeg(rotation);
			float rx = dx * cos - dy * sin;
			dy = dx * sin + dy * cos;
			dx = rx;
		}
		localCoords.x = dx + originX + x;
		localCoords.y = dy + originY + y;
		return localCoords;
	}

	/** Converts a point from this actor's coordinates to the stage's, through every ancestor. */
	public Vector2 localToStageCoordinates(Vector2 localCoords)
	{
		SceneActor actor = this;
		while (actor != null)
		{
			// The root's own transform is applied as well.
			actor.localToParentCoordinates(localCoords);
			actor = actor.parent;
		}
		return localCoords;
	}

	/** Converts a point from the stage's coordinates to this actor's. */
	public Vector2 stageToLocalCoordinates(Vector2 stageCoords)
	{
		// Ancestors are undone first, root down, which is the reverse order of
		// localToStageCoordinates.
		if (parent != null) parent.stageToLocalCoordinates(stageCoords);
		parentToLocalCoordinates(stageCoords);
		return stageCoords;
	}

	/** The clipped bounds in local coordinates. The rectangle is the actor's own and may be changed in place. */
	public Rect getBoundsClipped()
	{
		return boundsClipped;
	}

	/**
	 * Sets the clipped bounds. With merge set they grow to also cover the given rectangle, so
	 * several components can each add what they draw; clearBoundsClippedLocal starts them again.
	 */
	public void setBoundsClippedLocal(Rect bounds, boolean merge)
	{
		setBoundsClippedLocal(bounds, merge, true);
	}

	/**
	 * As above. With notifyParent set, a parent whose own bounds are given recomputes them, so a
	 * group that covers its children follows a child whose bounds changed.
	 */
	public void setBoundsClippedLocal(Rect bounds, boolean merge, boolean notifyParent)
	{
		Rect b = boundsClipped;
		// Passing the actor's own rectangle skips copy and merge. It still marks the bounds set
		// and notifies the parent.
		if (bounds != b)
		{
			// Merging waits until bounds are set, so the first rectangle is copied rather than
			// merged with the zeros. Example: 0,0,10,10 merged with 5,-5,10,10 gives 0,-5,15,15.
			if (merge && boundsClippedSet)
			{
				float minX = Math.min(b.x, bounds.x);
				float minY = Math.min(b.y, bounds.y);
				float maxX = Math.max(b.x + b.width, bounds.x + bounds.width);
				float maxY = Math.max(b.y + b.height, bounds.y + bounds.height);
				b.x = minX;
				b.y = minY;
				b.width = maxX - minX;
				b.height = maxY - minY;
			}
			else
			{
				b.x = bounds.x;
				b.y = bounds.y;
				b.width = bounds.width;
				b.height = bounds.height;
			}
		}
		boundsClippedSet = true;
		// The parent gets its own rectangle, which this method neither copies nor merges. The
		// notice then walks up while each ancestor's bounds are set.
		if (notifyParent && parent != null && ((SceneActor) parent).boundsClippedSet)
			parent.setBoundsClippedLocal(parent.getBoundsClipped(), true);
	}

	public void clearBoundsClippedLocal()
	{
		// Zeroed and unset, so hit falls back to 0,0 to width,height.
		boundsClipped.x = 0;
		boundsClipped.y = 0;
		boundsClipped.width = 0;
		boundsClipped.height = 0;
		boundsClippedSet = false;
	}

	/**
	 * Runs once the scene that holds the actor has loaded. It applies the actor settings of the
	 * saved definition: visibility, touchability and listeners, and, outside edit mode, it starts
	 * the autostart actions.
	 */
	public void onLoadCompleteSceneFile(BrushStage stage)
	{
		// Without a definition or its settings, the actor keeps its defaults.
		if (mExplosionSaveable == null || mExplosionSaveable.set == null) return;
		DefinitionActorSettings settings = mExplosionSaveable.set;
		setVisible(settings.visible);
		setTouchable(settings.touchable);
		// addListener skips duplicates, so running this again registers no listener twice.
		for (EventListener listener : settings.mListeners)
			addListener(listener);
		if (!GameApplication.warnIfNotLoaded) settings.mRegisteredActions.addToActor(this);
	}

	/** Called before the scene is saved or reloaded; subclasses drop the resources they hold. */
	public void releaseHandlesActor()
	{
	}

	// --------------------------------------------------------------------------------------------
	// Editor hooks.

	/** Called when the editor selects the actor. */
	public void onSelect()
	{
	}

	/** Adds the actor's own rows (the actor settings) to the properties panel. */
	public void createEditorUI(Table table, Skin skin)
	{
		if (mExplosionSaveable != null && mExplosionSaveable.set != null)
			mExplosionSaveable.set.onCreateUI(table, skin, false);
	}

	/** Node of this actor in the editor's stage tree; its value is the actor. */
	public Tree.Node createNode(Skin skin)
	{
		// The empty braces make an anonymous subclass, as Tree.Node cannot be created directly.
		// The label is fixed here and does not follow a later setName.
		Tree.Node node = new Tree.Node(new Label(toString(), skin))
		{
		};
		node.setValue(this);
		return node;
	}

	/** Draws the clipped bounds in stage coordinates, brighter for the selected actor. */
	public void drawEditorOutline(ShapeRenderer shapeBatch, BrushStage stage)
	{
		Rect b = boundsClipped;
		// Each corner is transformed on its own, because rotation turns the outline into a general
		// quad. New vectors are used since the conversions work in place.
		Vector2 p0 = localToStageCoordinates(new Vector2(b.x, b.y));
		Vector2 p1 = localToStageCoordinates(new Vector2(b.x + b.width, b.y));
		Vector2 p2 = localToStageCoordinates(new Vector2(b.x + b.width, b.y + b.height));
		Vector2 p3 = localToStageCoordinates(new Vector2(b.x, b.y + b.height));
		shapeBatch.begin(ShapeRenderer.ShapeType.Line);
		if (StageEditor.getSelectedActor() == this) shapeBatch.setColor(1, 1, 0, 1);
		else shapeBatch.setColor(1, 1, 1, 0.3f);
		shapeBatch.line(p0, p1);
		shapeBatch.line(p1, p2);
		shapeBatch.line(p2, p3);
		shapeBatch.line(p3, p0);
		shapeBatch.end();
	}

	public Vector2 getPosAsVector(Vector2 out)
	{
		return out.set(getX(), getY());
	}

	/** Editor, vertex mode: rotates the components' geometry. */
	public void rotateActorCommon_editor(float amount)
	{
		if (mExplosionSaveable != null) mExplosionSaveable.rotateActorEditor(amount);
	}

	/** Editor, vertex mode: scales the components' geometry. */
	public void scaleActorCommon(float ratio)
	{
		if (mExplosionSaveable != null) mExplosionSaveable.scaleActor(ratio);
	}

	/**
	 * Editor drag: moves the actor by dx, dy given in stage coordinates. The saved position moves
	 * by the same amount in the parent's coordinates, and the components are told about it.
	 */
	public void dragActorFromEditor(float dx, float dy, int screenX, int screenY, Vector2 dragPoint)
	{
		// The drag is applied in stage space, then taken back into the parent's space, so a
		// rotated or scaled parent moves the actor under the pointer. Example: with a parent
		// scaled 2 under an unscaled root, a stage dx of 10 gives moveX 5.
		Vector2 target = new Vector2(x, y);
		if (parent != null) parent.localToStageCoordinates(target);
		target.add(dx, dy);
		if (parent != null) parent.stageToLocalCoordinates(target);
		float moveX = target.x - x;
		float moveY = target.y - y;
		translate(moveX, moveY);
		if (mExplosionSaveable != null)
		{
			// The saved transform moves by the same amount in the parent's coordinates, keeping it
			// with the actor.
			mExplosionSaveable.mComponentMain.transform.add(moveX, moveY, 0);
			if (this instanceof ActorActionHandler)
				((ActorActionHandler) this).doOnDragFromEditor(mExplosionSaveable, moveX, moveY);
		}
	}

	/** Called when an editor move of the actor has finished. */
	public void onFinishActorRepositionFromEditor(Vector2 lastDragPos, boolean externalSecondaryChange)
	{
	}

	/** Called when an anchor of the actor's geometry has been dragged in the editor; the actor counts as moved from outside. */
	public void onFinishAnchorRepositionFromEditor(Vector2 anchor)
	{
		onFinishActorRepositionFromEditor(anchor, true);
	}

	@Override
	public String toString()
	{
		return name != null ? name : getClass().getSimpleName();
	}
}
