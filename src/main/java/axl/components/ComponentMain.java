/*
 * Holds an actor's saved placement and pushes it onto the owning actor once every component has
 * loaded. The placement is position, rotation, scale, size and anchor. The editor form offers a
 * transform panel and an anchor selector, and the selector reads and writes the anchor field
 * directly. Loading always reports success, whatever the base class returns.
 */
package axl.components;

import axl.actors.ComponentActor;
import axl.actors.SceneActor;
import app.core.ClippedAnchorType;
import app.editor.EnumSelectBox2;
import app.editor.ExplosionTransformPanel;
import app.editor.FormTable;
import axl.editor.brushes._BrushItem;
import axl.editor.io.DefinitionComponent;
import axl.editor.io.ExplosionSaveable;
import axl.editor.io.Savefile;
import game.stages.BrushStage;

import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Array;

public class ComponentMain extends DefinitionComponent
{
    public String actorParentUUID;
    /**
     * Only x and y are used, as the actor position in onPostLoadAllComponents. Both constructors
     * leave z at 0.
     */
    public Vector3 transform = new Vector3(0, 0, 0);
    public float rotationDeg = 0;
    public ClippedAnchorType anchor = ClippedAnchorType.base;
    public float scaleX = 1;
    public float scaleY = 1;
    /**
     * Default actor size, applied as width and height after load.
     */
    public float w = 128, h = 128;


    public ComponentMain()
    {
    }

    /**
     * Sets the starting position. For example, ComponentMain(10, 20) stores (10, 20, 0), and the
     * actor is placed at (10, 20) once all components have loaded.
     */
    public ComponentMain(float i, float j)
    {
        transform.set(i, j, 0f);
    }

    @Override
    public void act(float delta, ComponentActor parent, BrushStage mStage)
    {
        super.act(delta, parent, mStage);
    }


    /**
     * @return arraylist of dependencies, null if no requirements
     */
    @Override
    public Array<Class<? extends DefinitionComponent>> checkRequirements()
    {
        return null;
    }

    /**
     * This can be overriden.
     */
    @Override
    public void onCreateComponentUI(FormTable section, Skin skin, SceneActor parent)
    {
        ExplosionTransformPanel trs = new ExplosionTransformPanel(section, skin, parent);

        // The anonymous overrides tie the select box to this component, so choosing a value writes
        // straight into anchor.
        EnumSelectBox2<ClippedAnchorType> fsb = new EnumSelectBox2<ClippedAnchorType>(section, skin, ClippedAnchorType.class, "Anchor")
        {
            @Override
            public final ClippedAnchorType getValue()
            {
                return anchor;
            }

            @Override
            public final void onSetValue(ClippedAnchorType state)
            {
                super.onSetValue(state);
                anchor = state;
            }
        };

    }

    @Override
    public boolean onLoadComponent(SceneActor parent, BrushStage mStage, boolean isForGame, ExplosionSaveable mExplosionSaveable, _BrushItem mBrushItem, Savefile mSavefile)
    {
        // The base result is ignored and true is returned, so a failed base load never stops this
        // component.
        super.onLoadComponent(parent, mStage, isForGame, mExplosionSaveable, mBrushItem, mSavefile);
        return true;
    }

    @Override
    public void onPostLoadAllComponents(ExplosionSaveable saveable, BrushStage stage)
    {
        super.onPostLoadAllComponents(saveable, stage);
        // This runs only after all components have loaded, so the stored placement overrides
        // anything set on the owner during loading.
        getOwner().setPosition(transform.x, transform.y);
        getOwner().setRotation(rotationDeg);
        getOwner().setScale(scaleX, scaleY);
        getOwner().setWidth(w);
        getOwner().setHeight(h);
    }

}
