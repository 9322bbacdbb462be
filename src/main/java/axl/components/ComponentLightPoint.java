/*
 * Attaches a box2dLight point light to the owning actor and keeps it at the actor's position.
 * Loading makes sure a light definition exists. After the actor has loaded, onPostLoadActor finds
 * a ray handler on the stage, builds the PointLight from that definition and copies the
 * definition's values onto it. Each act call then moves the light to the owner's stage-space
 * origin in Box2D units and, if the definition asks for it, copies the owner's color.
 * onLoadComponent has to run before onPostLoadActor and act, because both read lightOpt.
 */
package axl.components;

import box2dLight.PointLight;

import axl.actors.ComponentActor;
import axl.actors.RayHandlerActor;
import axl.actors.SceneActor;
import app.editor.FormTable;
import axl.editor.brushes._BrushItem;
import axl.editor.io.DefinitionBox2DPointLight;
import axl.editor.io.DefinitionComponent;
import axl.editor.io.ExplosionSaveable;
import axl.editor.io.Savefile;
import game.stages.BrushStage;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pools;

public class ComponentLightPoint extends DefinitionComponent {
    /**
     * Serialized light settings. onLoadComponent fills in a default when saved data has none, so
     * the later lifecycle calls can use it directly.
     */
    private DefinitionBox2DPointLight lightOpt;

    /**
     * Not serialized. It stays null until onPostLoadActor finds a usable ray handler, and
     * releaseHandles sets it back to null.
     */
    transient PointLight light;

    @Override
    public void act(float delta, ComponentActor parent, BrushStage mStage) {
        super.act(delta, parent, mStage);
        if (light != null) {
            // A pooled vector avoids an allocation every frame. localToStageCoordinates writes
            // into the vector it is given and returns it, so stagePosition is this same pooled
            // object and must be read before Pools.free.
            Vector2 localPosition = Pools.obtain(Vector2.class);
            localPosition.set(0, 0f);
            Vector2 stagePosition = getOwner().localToStageCoordinates(localPosition);
            // Stage pixels are scaled into Box2D units. For example, an owner origin at stage
            // (200, 100) with a WORLD_TO_BOX of 0.01 puts the light at (2, 1).
            light.setPosition(stagePosition.x * mStage.WORLD_TO_BOX, (stagePosition.y) * mStage.WORLD_TO_BOX);
            Pools.free(localPosition);
        }

        // Color syncing is separate from positioning. When colorFromActor is true, the light
        // follows any tint or alpha change made to the actor.
        if (light != null && lightOpt.colorFromActor) {
            light.setColor(getOwner().getColor());
        }
    }


    /**
     * @return arraylist of dependencies, null if no requirements
     */
    @Override
    public Array<Class<? extends DefinitionComponent>> checkRequirements() {
        // Null means no other component has to be present.
        return null;
    }

    @Override
    public void onCreateComponentUI(FormTable form, Skin skin, SceneActor parent) {
        lightOpt.createUI(form, skin, parent, null);
    }

    @Override
    public boolean onLoadComponent(SceneActor parent, BrushStage mStage, boolean isForGame, ExplosionSaveable mExplosionSaveable, _BrushItem mBrushItem, Savefile mSavefile) {
        boolean rt = super.onLoadComponent(parent, mStage, isForGame, mExplosionSaveable, mBrushItem, mSavefile);

        // A failed base load leaves lightOpt untouched and is passed on to the caller.
        if (rt == false) {
            return false;
        }

        if (lightOpt == null) {
            lightOpt = new DefinitionBox2DPointLight();
        }

        return rt;
    }


    @Override
    public void onPostLoadActor(BrushStage mStage, boolean isForGame, ExplosionSaveable mExplosionSaveable, _BrushItem mBrushItem, Savefile mSavefile) {
        super.onPostLoadActor(mStage, isForGame, mExplosionSaveable, mBrushItem, mSavefile);
        // Only the root's direct children are scanned. The first RayHandlerActor with a non-null
        // rayHandler is used, and break stops the search so only one light is created.
        for (SceneActor actor : mStage.getRoot().getChildren()) {
            System.out.println("LOOKING FOR RAY HANDLER :" + actor);
            if (actor instanceof RayHandlerActor) {
                RayHandlerActor rayhan = (RayHandlerActor) actor;
                if (rayhan.rayHandler != null) {
                    light = new PointLight(rayhan.rayHandler, lightOpt.rayNum);
                    lightOpt.transferValues(light);
                    break;
                }
            }
        }
        // With no handler found, light stays null, and act and releaseHandles then do nothing with
        // it.
        if (light == null) {
            System.out.println("CANT FIND RAY HANDLER:" + this + " at " + getOwner());
        }
    }

    @Override
    public void onPostLoadAllComponents(ExplosionSaveable mExplosionSaveable, BrushStage stage) {
        super.onPostLoadAllComponents(mExplosionSaveable, stage);
    }

    @Override
    public void releaseHandles() {
        super.releaseHandles();
        // Any exception thrown while disposing is swallowed, so releasing this component never
        // stops the release of the others.
        try {
            if (light != null) {
                light.dispose();
                light = null;
            }
        } catch (Exception e) {
        }

    }
}
