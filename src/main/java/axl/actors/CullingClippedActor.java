/*
 * Clips its children's drawing to the part of its own clipped bounds that overlaps the parent's
 * culling area, and keeps those bounds grown to cover every child. Bounds are recomputed after
 * children change, after an editor drag and after scene load, each time by calling
 * setBoundsClippedLocal once the superclass has done its own work. During drawing, the culling
 * area found here is stored on this group in its own local coordinates, so nested groups can
 * intersect against it in turn.
 */
package axl.actors;

import app.core.ClippedApplication;
import app.core.GameApplication;
import app.core.ProjectManager;
import app.editor.EditorState;
import axl.editor.io.ExplosionSaveable;
import app.render.ClippedBatchStatus;
import game.stages.BrushStage;
import toxi.geom.Rect;

import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Pools;

public final class CullingClippedActor extends ActorGroup {
    public CullingClippedActor() {
        super();
    }

    public CullingClippedActor(ExplosionSaveable se, float w, float h) {
        super(se, w, h);
    }

    @Override
    protected final void onChildrenChanged() {
        super.onChildrenChanged();
        setBoundsClippedLocal(getBoundsClipped(), true);
    }

    @Override
    protected final void drawChildren(float parentAlpha, ShapeRenderer shapeBatch) {
        // Culling runs only when both this actor's own settings and the stage-wide group settings
        // enable it; otherwise the children draw with no culling area change.
        if (mExplosionSaveable.setg != null && mExplosionSaveable.setg.is_culling && getStage() != null && getStage().mInstanceLocalSaveFile.mSettings.stageGroupSettings.is_culling) {
            if (getCullingArea() == null) {
                setCullingArea(new Rectangle());
            }
            // Pooled rectangles avoid allocating two objects on every frame; both are returned to
            // the pool once the culling area has been copied out.
            Rectangle clipBounds = Pools.obtain(Rectangle.class);
            // Moves the local clipped bounds into the parent's space by adding this actor's
            // position, e.g. position (100,50) with bounds (-10,-10,200,100) gives
            // (90,40,200,100).
            clipBounds.set(this.getX() + getBoundsClipped().x, this.getY() + getBoundsClipped().y, getBoundsClipped().width, getBoundsClipped().height);
            Rectangle intersect = Pools.obtain(Rectangle.class);
            ActorGroup parentGroup = getParent();

            // If the parent has no culling area, this group's culling area keeps whatever it held
            // before.
            if (parentGroup.getCullingArea() != null) {
                Intersector.intersectRectangles(clipBounds, parentGroup.getCullingArea(), intersect);
                clipBounds.width = intersect.width;
                clipBounds.height = intersect.height;
                clipBounds.x = intersect.x;
                clipBounds.y = intersect.y;
                // Continuing the example, a parent area (0,0,150,120) gives the intersection
                // (90,40,60,80); subtracting the position stores (-10,-10,60,80) in local
                // coordinates.
                getCullingArea().set(clipBounds);
                getCullingArea().x -= getX();
                getCullingArea().y -= getY();
            }
            Pools.free(clipBounds);
            Pools.free(intersect);
            if (ProjectManager.isDevelopmentMode() && !GameApplication.instance.playerBuild) {
                if (ClippedApplication.editorLogEnabled) {
                    if (EditorState.flagY) {
                        // The active batch is ended before the shape renderer is used, and the
                        // same batch type is reactivated afterward so the children's drawing
                        // resumes on it.
                        ClippedBatchStatus.BatchType bt = ClippedBatchStatus.endBatch();
                        if (intersect != null) {
                            // Debug overlay: a faint magenta fill over the intersection and a cyan
                            // outline of the clipped bounds.
                            GameApplication.instance.shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
                            GameApplication.instance.shapeRenderer.setColor(1, 0, 1, 0.05f);
                            GameApplication.instance.shapeRenderer.rect(intersect.x, intersect.y, intersect.width, intersect.height);
                            GameApplication.instance.shapeRenderer.end();
                        }

                        GameApplication.instance.shapeRenderer.begin(ShapeRenderer.ShapeType.Line);

                        GameApplication.instance.shapeRenderer.setColor(0, 1, 1, 1);
                        GameApplication.instance.shapeRenderer.rect(clipBounds.x, clipBounds.y, clipBounds.width, clipBounds.height);

                        GameApplication.instance.shapeRenderer.end();
                        ClippedBatchStatus.activateBatch(bt);
                    }
                }
            }
        }
        super.drawChildren(parentAlpha, shapeBatch);
    }

    @Override
    public final void act(final float delta) {
        super.act(delta);
    }

    @Override
    public final void onFinishActorRepositionFromEditor(final Vector2 lastDragPos,
                                                        final boolean externalSecondaryChange
    ) {
        super.onFinishActorRepositionFromEditor(lastDragPos, externalSecondaryChange);
        setBoundsClippedLocal(getBoundsClipped(), true);
    }

    @Override
    public final void onLoadCompleteSceneFile(final BrushStage stage) {
        super.onLoadCompleteSceneFile(stage);
        setBoundsClippedLocal(getBoundsClipped(), true);
    }


    @Override
    public final void setBoundsClippedLocal(Rect bounds, boolean include_children) {
        // Grows the bounds set by the superclass into the union of its own rectangle and every
        // child's clipped rectangle, each child's rectangle shifted by that child's position. For
        // example, own bounds (0,0,10,10) and a child at (5,5) with bounds (0,0,20,20) give
        // (0,0,25,25). With no children the bounds stay as the superclass left them.
        super.setBoundsClippedLocal(bounds, include_children);

        float minX = getBoundsClipped().x;
        float minY = getBoundsClipped().y;
        float maxX = minX + getBoundsClipped().width;
        float maxY = minY + getBoundsClipped().height;
        for (SceneActor d : getChildren()) {
            minX = Math.min(minX, d.getBoundsClipped().x + d.getX());
            minY = Math.min(minY, d.getBoundsClipped().y + d.getY());
            maxX = Math.max(maxX, (d.getBoundsClipped().x + d.getX()) + d.getBoundsClipped().width);
            maxY = Math.max(maxY, (d.getBoundsClipped().y + d.getY()) + d.getBoundsClipped().height);
        }

        // The rectangle returned by getBoundsClipped is edited in place, so callers holding it see
        // the new values.
        Rect r = getBoundsClipped();
        r.x = minX;
        r.y = minY;
        r.width = maxX - minX;
        r.height = maxY - minY;

    }
}
