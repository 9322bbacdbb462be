/*
 * Keeps an ordered list of child actors and runs act, draw, hit testing, stage and parent wiring,
 * and scene-tree building across that tree. Every add, remove or clear calls onChildrenChanged,
 * which marks the group dirty on the stage and rebuilds the descendant lists from the topmost
 * group down. Drawing takes one of two paths. A transforming group pushes its world matrix onto
 * the shared quad renderer, draws its children and restores the saved matrix. A non-transforming
 * group instead shifts each child by its own position for the draw. In both paths, optional
 * culling skips children whose clipped bounds miss the culling area.
 */
package axl.actors;

import app.core.ClippedApplication;
import app.core.GameApplication;
import app.editor.DividerRow;
import axl.editor.io.DefinitionActorGroupSettings;
import axl.editor.io.ExplosionSaveable;
import app.render.ClippedBatch;
import game.stages.BrushStage;
import game.stages.StageEditor;

import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Matrix3;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Tree;
import com.badlogic.gdx.scenes.scene2d.utils.Cullable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.SnapshotArray;

import toxi.geom.Rect;

/**
 * Actor that can have a collection of child actors.
 */

public class ActorGroup extends SceneActor implements Cullable
{
	/**
	 * Snapshot array, so children may be added or removed while a begin/end iteration is running.
	 * Its order is the draw order and the reverse of the hit-test order.
	 */
	private final SnapshotArray<SceneActor> children = new SnapshotArray<SceneActor>(true, 4,SceneActor.class);
	private final Matrix3 transformMatrix = new Matrix3();
	/**
	 * Local transform rebuilt by computeWorldTransform. The world matrix is the nearest
	 * transforming ancestor's world matrix times this local one, and descendant groups read this
	 * field from their ancestor.
	 */
	private final Matrix3 worldTransformMatrix = new Matrix3();
	private final Matrix4 worldMatrix = new Matrix4();
	/**
	 * Holds the batch matrix saved by applyTransformWithMatrix until applyParentTransform puts it
	 * back. Each group has its own, so nested transforming groups restore in the right order.
	 */
	private final Matrix4 tmpMatrix = new Matrix4();
	protected boolean transformEnabled = false;
	/**
	 * Null means every visible child is drawn with no culling test.
	 */
	private Rectangle cullingArea;
	private final Vector2 tmpVector = new Vector2();

	/** every active child in this group, and every child of a child group*/
	private Array<SceneActor> allDescendants = new Array<SceneActor>();

	/**
	 * Rebuilds allDescendants in depth-first pre-order, with each child followed by its own
	 * subtree. The recursion also rebuilds every nested group's list, which is returned and copied
	 * here. Example: children A and group G holding B give [A, G, B].
	 */
	private Array<SceneActor> collectDescendants ()
	{
		allDescendants.clear();
		SceneActor[] actors = children.begin();

		int n = children.size;
		for (int i = 0; i < n; i++)
		{
			allDescendants.add(actors[i]);

			if ( actors[i]  instanceof ActorGroup)		{

				allDescendants.addAll( ((ActorGroup)actors[i]).collectDescendants());
			}
		}

		children.end();
		return allDescendants;
	}

	protected void drawChildren (float delta, ShapeRenderer shapeBatch)
	{
		delta *= color.a;
		SnapshotArray<SceneActor> children = this.children;
		SceneActor[] actors = children.begin(); 
 
		// Draw children.

		float offsetX, offsetY;

		Rectangle cullingArea = this.cullingArea;

		// Each visible child's clipped bounds, shifted by the child's position, are tested against
		// the area with inclusive edges. Example: an area spanning x 0..100 and a child spanning
		// 100..120 still pass, since 100 <= 100.
		if (cullingArea != null)
		{
			// Fast culling.
			float cullLeft = cullingArea.x;
			float cullRight = cullLeft + cullingArea.width;
			float cullBottom = cullingArea.y;
			float cullTop = cullBottom + cullingArea.height;
			
			if (transformEnabled)
			{
				int i = 0, n = children.size;
				for (; i < n; i++)
				{
					SceneActor child = actors[i];
					if (!child.isVisible()) continue;
					float cx = child.x, cy = child.y;
					
					Rect childBounds = child.getBoundsClipped();
					if (childBounds.x + cx <= cullRight && childBounds.y + cy <= cullTop && childBounds.x + cx + child.getBoundsClipped().width >= cullLeft && childBounds.y + cy + child.getBoundsClipped().height >= cullBottom)
					{
						{
							child.draw(delta, shapeBatch);
							GameApplication.drawCalls++;
						}
					}
				}
				// Flushes queued quads while this group's matrix is still on the batch, before
				// draw restores the parent matrix.
				ClippedApplication.instance.quadRenderer.flush();
			}
			else
			{
				// Untransformed: children are drawn offset by this group's position.
				offsetX = x;
				offsetY = y;
				// The group's position is zeroed and added to each child, so children render in
				// the parent's space without any matrix change; both are restored afterwards. The
				// cull test uses the child's unshifted position, that is, group coordinates.
				x = 0;
				y = 0;
				
				int i = 0, n = children.size;
				for (; i < n; i++)
				{
					SceneActor child = actors[i];
					if (!child.isVisible()) continue;
					float cx = child.x, cy = child.y;
					
					Rect childBounds = child.getBoundsClipped();
					if (childBounds.x + cx <= cullRight && childBounds.y + cy <= cullTop && childBounds.x + cx + child.getBoundsClipped().width >= cullLeft && childBounds.y + cy + child.getBoundsClipped().height >= cullBottom)
					{
						{
							child.x = cx + offsetX;
							child.y = cy + offsetY;
							child.draw(delta, shapeBatch);
							GameApplication.drawCalls++;
							child.x = cx;
							child.y = cy;
						}
					}
				}
				x = offsetX;
				y = offsetY;
			}
		}
		else
		{
			if (transformEnabled)
			{
				for (int i = 0, n = children.size; i < n; i++)
				{
					SceneActor child = actors[i];
					if (!child.isVisible()) continue;
					child.draw(delta, shapeBatch);
				}
				ClippedApplication.instance.quadRenderer.flush();
			}
			else
			{
				// Untransformed: children are drawn offset by this group's position.
				offsetX = x;
				offsetY = y;
				x = 0;
				y = 0;

				for (int i = 0, n = children.size; i < n; i++)
				{
					SceneActor child = actors[i];
					if (!child.isVisible()) continue;
					float cx = child.x, cy = child.y;
					child.x = cx + offsetX;
					child.y = cy + offsetY;
					child.draw(delta, shapeBatch);
					child.x = cx;
					child.y = cy;
				}
				x = offsetX;
				y = offsetY;
			}
		}
		children.end();
	}

	@Override
	public void clear () {
		// Base state is cleared first. Each child is then detached from stage and parent inside a
		// snapshot before the array is emptied and the change is announced.
		super.clear();
		SceneActor[] actors = children.begin();
		for (int i = 0, n = children.size; i < n; i++) {
			SceneActor child = actors[i];
			child.setStage(null);
			child.setParent(null);
		}
		children.end();
		children.clear();
		onChildrenChanged();
	}

	protected void applyParentTransform (ClippedBatch mBatch) {
		mBatch.setTransformMatrix(tmpMatrix);
	}

	/**
	 * Temporarily applies this group's transform to the batch, keeping the batch's previous
	 * matrix so that {@link #applyParentTransform(ClippedBatch)} can restore it.
	 */
	protected void applyTransformWithMatrix  (ClippedBatch mBatch, Matrix4 transformMatrix) {
		tmpMatrix.set(mBatch.getTransformMatrix());
		mBatch.setTransformMatrix(transformMatrix);
	}

	/** Adds an actor as a child of this group, removing it from its previous parent. */
	public final void addActor (SceneActor actor) {
		actor.remove();
		children.add(actor);
		actor.setParent(this);
		actor.setStage(getStage());
		onChildrenChanged();
	}

	/** Adds an actor as a child of this group, removing it from its previous parent. If the index is >= the number of children in
	 * this group, the actor is added to the end.
	 * @see SnapshotArray#insert(int, java.lang.Object) */
	public final void addActorAt (int index, SceneActor actor) {

		actor.remove();
		if (index >= children.size)
			children.add(actor);
		else
			children.insert(index, actor);
		actor.setParent(this);
		actor.setStage(getStage());
		onChildrenChanged();
	}

	/** Removes the actor from this group. The actor's parent and stage will be null.
	 * @return true if the actor was removed from this group. */
	public final boolean removeActor (SceneActor actor) {
		// Uses an identity comparison, so an actor that is not a direct child is left alone and
		// false is returned. Focus is released while the stage is still known, before the actor is
		// detached.
		if (!children.removeValue(actor, true)) return false;
		ActorStage stage = getStage();
		if (stage != null) stage.unfocus(actor);
		actor.setParent(null);
		actor.setStage(null);
		onChildrenChanged();
		return true;
	}


	@Override
	public SceneActor hit (float x, float y, boolean touchable) {
		if (touchable && getTouchable() == Touchable.disabled) return null;
		Array<SceneActor> children = this.children;
		// Children are tested from last to first, so the one drawn on top wins. Each child gets
		// the point converted into its local space through the shared tmpVector. The group tests
		// itself only if no child is hit.
		for (int i = children.size - 1; i >= 0; i--) {
			SceneActor child = children.get(i);
			if (!child.isVisible()) continue;
			child.parentToLocalCoordinates(tmpVector.set(x, y));
			
			
			
			SceneActor hit = child.hit(tmpVector.x, tmpVector.y, touchable);
			if (hit != null) return hit;
		}
		return super.hit(x, y, touchable);
	}





	/**
	 * Searches in three passes: direct children by temporary parent UUID, then each nested group
	 * recursively, then direct children by their own UUID. A parent-UUID match anywhere below
	 * therefore wins over a direct child's own UUID. _uuid must be non-null, and every child needs
	 * an mExplosionSaveable.
	 */
	public SceneActor findActorByUUID(String _uuid)
	{


		for (SceneActor actor : children)

			if ( _uuid.equals( actor.mExplosionSaveable.actorParentUUID_tmp ) )		{


				return  actor;
			}

		for (SceneActor actor : children) {
			if (actor instanceof ActorGroup) {
				SceneActor actor2 =  ((ActorGroup) actor).findActorByUUID(_uuid);

				if (actor2!=null)			return  actor2;

			}
		}



		for (SceneActor actor : children) {

			if ( _uuid.equals( actor.mExplosionSaveable.getUUID() ))		{

				return  actor;
			}

		}







		return  null;





	}

	/**
	 * Direct children are checked before any nested group is searched, so a shallower match wins;
	 * among nested groups the first in child order wins. Returns null when nothing matches, and
	 * _name must be non-null.
	 */
	public SceneActor findActorByName(String _name)
	{






		for (SceneActor actor : children)

			if ( _name.equals( actor.getName() ) )		{


				return  actor;
			}


		for (SceneActor actor : children) {
			if (actor instanceof ActorGroup) {
				SceneActor actor2 =  ((ActorGroup) actor).findActorByName(_name);

				if (actor2!=null)			return  actor2;

			}
		}











		return  null;

	}

	/**
	 * Uses the same search order as findActorByName, comparing getTAG() instead.
	 */
	public SceneActor findActorByTag(String _tag)
	{






		for (SceneActor actor : children)
		{


			if ( _tag.equals( actor.getTAG() ) )		{


				return  actor;
			}
		}

		for (SceneActor actor : children) {
			if (actor instanceof ActorGroup) {
				SceneActor actor2 =  ((ActorGroup) actor).findActorByTag(_tag);

				if (actor2!=null)			return  actor2;

			}
		}











		return  null;

	}



	/**
	 * Appends into the caller's array, which accumulates across the recursion, in the same pass
	 * order as findActorByUUID. An actor whose temporary parent UUID and own UUID both equal _uuid
	 * is added twice.
	 */
	public Array<SceneActor>  collectActorsByParentUUID(String _uuid, Array<SceneActor>  actors)
	{

		for (SceneActor actor : children)
		{

			if (_uuid.equals(actor.mExplosionSaveable.actorParentUUID_tmp))
			{
				actors.add(actor);

			}

		}

		for (SceneActor actor : children) {
			if (actor instanceof ActorGroup) {
				 ((ActorGroup) actor).collectActorsByParentUUID(_uuid, actors);
			}
		}

		for (SceneActor actor : children) {

			if ( _uuid.equals( actor.mExplosionSaveable.getUUID())  )		{
				actors.add(actor);

			}

		}



			return  actors;

	}



	/** Called when actors are added to or removed from the group. Notifies the stage and refreshes the list of descendants. */
	protected void onChildrenChanged () {

		// The stage is told only once this group is on a stage.
		if (getStage() != null) {
		getStage().onActorsDirty(this);}

		// Walks to the topmost group and rebuilds from there, so the root and every group under it
		// get fresh descendant lists, not just this one.
		ActorGroup top = this;
		while (top.getParent() != null) top = top.getParent();
		top.collectDescendants();
	}

	@Override
	public void act (float delta) {
		// The group acts before its children, and the snapshot lets a child add or remove siblings
		// during act.
		super.act(delta);
		SceneActor[] actors = children.begin();
		for (int i = 0, n = children.size; i < n; i++)
			actors[i].act(delta);
		children.end();
	}

	/**
	 * Builds this group's tree node and adds a node for every child actor.
	 */
	@Override
	public Tree.Node createNode(Skin skin)
	{

		// Child nodes are appended under this group's node in child order.
		Tree.Node n= super.createNode(skin);


		SceneActor[] actors = children.begin();
		for (int i = 0, ii = children.size; i < ii; i++) {
			n.add(actors[i].createNode(skin));

		}

			children.end();

		return n;
	}

	@Override
	public void draw(float delta, ShapeRenderer shapeBatch)
	{


		// Only transforming groups touch the batch matrix. The save in applyTransformWithMatrix
		// and the restore in applyParentTransform must bracket drawChildren.
		if (transformEnabled)
			applyTransformWithMatrix( ClippedApplication.instance.quadRenderer, computeWorldTransform());
		drawChildren(delta, shapeBatch);
		if (transformEnabled) applyParentTransform(ClippedApplication.instance.quadRenderer);

	}

	/**
	 * The local matrix is translate(origin), rotate, scale, translate(-origin), plus the position,
	 * so rotation and scale pivot on the origin. Example: origin (4,4), scale 2 and position
	 * (10,0) map local (0,0) to (-4,-4), then to (6,-4).
	 */
	protected Matrix4 computeWorldTransform () {
		// local transform
		float offsetX = originX, offsetY = originY;
		float rotation = this.rotation;
		float scaleX = this.scaleX, scaleY = this.scaleY;
		if (offsetX != 0f || offsetY != 0f)
			transformMatrix.setToTranslation(offsetX, offsetY);
		else
			transformMatrix.idt();
		if (rotation != 0.0f) transformMatrix.rotate(rotation);
		if (scaleX != 1f || scaleY != 1f) transformMatrix.scale(scaleX, scaleY);
		if (offsetX != 0f || offsetY != 0f) transformMatrix.translate(-offsetX, -offsetY);
		transformMatrix.trn(x, y);

		// set parent transform
		ActorGroup parentGroup = getParent();
		// Non-transforming ancestors are skipped because they apply no matrix. The nearest
		// transforming one supplies the world matrix it computed in its own draw, which runs
		// before its children are drawn.
		while (parentGroup != null) {
			if (parentGroup.transformEnabled) {
				break;
			}
			parentGroup = parentGroup.getParent();
		}
		if (parentGroup != null)
		{
			worldTransformMatrix.set(parentGroup.worldTransformMatrix);
			worldTransformMatrix.mul(transformMatrix);
		}
		else
			worldTransformMatrix.set(transformMatrix);

		// Widens the Matrix3 result into the Matrix4 that the batch takes.
		worldMatrix.set(worldTransformMatrix);

		return worldMatrix;
	}

	/** Swaps the positions of two actors. Returns false if actor1 and actor2 were not both found as children of this group. */
	public final boolean swapActors (SceneActor actor1, SceneActor actor2) {
		// Identity lookup. Swapping changes draw order and which child is hit-tested first, but
		// does not call onChildrenChanged.
		int index1 = children.indexOf(actor1, true);
		int index2 = children.indexOf(actor2, true);
		if (index1 == -1 || index2 == -1) return false;
		children.swap(index1, index2);
		return true;
	}

	@Override
	public void drawEditorOutline(ShapeRenderer shapeBatch, BrushStage mStage) {
 
		super.drawEditorOutline(shapeBatch, mStage);
 
		// Draws the group's outline, then each direct child's; child groups recurse through this
		// same override.
		for (SceneActor a : children )
		{
 
			a.drawEditorOutline(shapeBatch, mStage);
 
		}

	}

	/**
	 * Returns the live array. Changing it directly skips the parent, stage and onChildrenChanged
	 * wiring that addActor and removeActor perform.
	 */
	public final SnapshotArray<SceneActor> getChildren () {
		return children;
	}

	public final Rectangle getCullingArea () {
		return cullingArea;
	}

	/**
	 * Kept current only by onChildrenChanged and collectDescendants.
	 */
	public final Array<SceneActor> getAllDescendants() {
		return allDescendants;
	}

	/** Sets the culling area of this group in the group's coordinates. If the culling area is not null, only visible children
	 * whose clipped bounds intersect the specified area will be drawn. */
	@Override
	public void setCullingArea (Rectangle cullingArea) {
		this.cullingArea = cullingArea;
	}

	@Override
	protected void setStage (BrushStage stage) {
		super.setStage(stage);
		Array<SceneActor> children = this.children;
		// Stage changes propagate down the tree; child groups recurse through this override.
		for (int i = 0, n = children.size; i < n; i++)
			children.get(i).setStage(stage);
	}




	public ActorGroup()
	{
		super(null);

	}



	@Override
	public void onLoadCompleteSceneFile( BrushStage mStage)
	{



		// Makes sure group settings exist before super runs and before they are read below.
		if (mExplosionSaveable!=null)	if (mExplosionSaveable.setg ==null)	mExplosionSaveable.setg = new DefinitionActorGroupSettings();

		super.onLoadCompleteSceneFile(mStage);

		if (mExplosionSaveable!=null)
		{

			// Culling is used only when both the group and the stage settings enable it.
			if (mExplosionSaveable.setg.is_culling && (mStage.mInstanceLocalSaveFile.mSettings.stageGroupSettings.is_culling) ) 	setCullingArea(  new Rectangle());

			// Transform mode is taken from the saved group settings on every load.
			transformEnabled = mExplosionSaveable.setg.is_transform;




		}



	}

	public ActorGroup(	ExplosionSaveable _mExplosionSaveable, float _x, float _y)

	{

		// Position and rotation come from the saved main component, and the size is fixed at 8 by
		// 8.
		super(_mExplosionSaveable);
		setPosition( _x, _y);
		setRotation( _mExplosionSaveable.mComponentMain.rotationDeg);

		setWidth(8);
		setHeight(8);
	}

    @Override
	public void createEditorUI(
								Table clip, Skin skin)
    {
        new DividerRow( "Group settings", clip, skin);

        // The scene root edits the stage-wide settings, while other groups edit their own settings
        // when they exist. The base editor rows follow either way.
        if (this == StageEditor.instance.getSceneStage().getRoot())
        {
            getStage().mInstanceLocalSaveFile.mSettings.onCreateUI(clip, skin, false);
        }
        else
        {
            if (mExplosionSaveable != null && mExplosionSaveable.setg != null)
                mExplosionSaveable.setg.onCreateUI(clip, skin, false);
        }

        super  .createEditorUI(clip, skin);

    }


}
