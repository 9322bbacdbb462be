/*
 * Shifts its children by an amount that grows with the group's distance from the camera, giving a
 * parallax effect while drawing. onLoadCompleteSceneFile makes sure a "parallaxEffect" definition
 * exists among the saveable's properties and caches it in parallaxOffset, which drawChildren
 * reads. That is why loading must come before drawing. The clipped bounds are widened to cover
 * every child, as in the other group types.
 */
package axl.actors;

import app.core.ClippedApplication;
import axl.editor.io.DefinitionParallaxGroupOffset;
import axl.editor.io.ExplosionSaveable;
import axl.properties.PropertyHolder;
import game.stages.BrushStage;
import toxi.geom.Rect;

import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public final class ParallaxActor extends ActorGroup {
    /**
     * Not saved directly; it is looked up again from the saveable's properties on each load.
     */
    transient DefinitionParallaxGroupOffset parallaxOffset;

    public ParallaxActor() {
        super();
    }

    public ParallaxActor(ExplosionSaveable se, float w, float h) {
        super(se, w, h);
    }

    @Override
    protected final void drawChildren(float parentAlpha, ShapeRenderer shapeBatch) {
        if (parallaxOffset.parallaxEnabled) {

            float cx = getStage().getViewport().getCamera().position.x;
            float cy = getStage().getViewport().getCamera().position.y;

            // The distance is measured from the group's position to the camera centre, separately
            // on each axis.
            float dx = getX() - cx;
            float dy = getY() - cy;

            float ox = parallaxOffset.maxDstX;
            float rx = parallaxOffset.ratioX;
            float oy = parallaxOffset.maxDstY;
            float ry = parallaxOffset.ratioY;

            // The offset is the distance divided by the maximum distance and scaled by the ratio.
            // For example, dx 200 with maxDstX 1000 and ratioX 0.5 gives 0.1, and the group is
            // moved by -0.1 on that axis.
            float x = (dx / ox) * rx;
            float y = (dy / oy) * ry;
            // The move is temporary so the world transform built below includes the shift;
            // translate(x, y) afterward puts the stored position back, so it doesn't drift from
            // frame to frame.
            translate(-x, -y);
            if (transformEnabled) {
                applyTransformWithMatrix(ClippedApplication.instance.quadRenderer, computeWorldTransform());
            }

            super.drawChildren( parentAlpha,  shapeBatch);

            if (transformEnabled) {
                // Restores the parent's transform so siblings drawn after this group are not
                // affected by the shifted matrix.
                applyParentTransform(ClippedApplication.instance.quadRenderer);
            }
            translate(x, y);
        } else {
            if (transformEnabled) {
                applyTransformWithMatrix(ClippedApplication.instance.quadRenderer, computeWorldTransform());
            }

            super.drawChildren( parentAlpha,  shapeBatch);

            if (transformEnabled) {
                applyParentTransform(ClippedApplication.instance.quadRenderer);
            }
        }
    }

    @Override
    public final void act(final float delta) {
        super.act(delta);
    }

    @Override
    public final void createEditorUI(final Table table, final Skin skin) {
        super.createEditorUI(table, skin);
    }

    @Override
    public final void draw(final float parentAlpha, final ShapeRenderer shapeBatch) {
        if (transformEnabled) {
            applyTransformWithMatrix(ClippedApplication.instance.quadRenderer, computeWorldTransform());
        }
        super.draw(parentAlpha, shapeBatch);
        if (transformEnabled) {
            applyParentTransform(ClippedApplication.instance.quadRenderer);
        }
    }

    @Override
    public final void drawEditorOutline(final ShapeRenderer shapeBatch, final BrushStage stage) {
        super.drawEditorOutline(shapeBatch, stage);
    }

    @Override
    public final void onLoadCompleteSceneFile(final BrushStage stage) {
        // The holder and definition are created when missing, so scenes saved without a parallax
        // setting load with a default one.
        if (this.mExplosionSaveable.getProperties() == null) {
            this.mExplosionSaveable.setProperties(new PropertyHolder());
        }
        if (!this.mExplosionSaveable.getProperties().containsKey("parallaxEffect")) {
            this.mExplosionSaveable.getProperties().setDefinition("parallaxEffect", new DefinitionParallaxGroupOffset());
        }


        // Cached before the superclass load runs, so the definition is already in place for
        // anything that draws during or after loading.
        parallaxOffset = (DefinitionParallaxGroupOffset) this.mExplosionSaveable.getProperties().getDefinition("parallaxEffect");
        super.onLoadCompleteSceneFile(stage);
        setBoundsClippedLocal(getBoundsClipped(), true);
    }

    @Override
    public final void setBoundsClippedLocal(Rect bounds, boolean temp) {
        // Same union as the culling group: own bounds grown to include each child's clipped
        // rectangle shifted by that child's position, edited in place.
        super.setBoundsClippedLocal(bounds, temp);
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
        Rect r = getBoundsClipped();
        r.x = minX;
        r.y = minY;
        r.width = maxX - minX;
        r.height = maxY - minY;
    }

}
