/*
 * Cuts a shape out of one destructible terrain layer after the owning actor has finished loading.
 * The layer is picked by index from the stage's mDestructibleLayers, which ComponentDestructible
 * fills in load order. The cut size is the save file's cut scale multiplied by this component's
 * per-axis percentages. In the editor, it swaps the global EditorState.cutMode for its own mode
 * during the clip and puts the earlier value back afterwards. The editor form covers the layer
 * index, the cut mode and an offset.
 */
package axl.components;

import app.core.ProjectManager;
import app.editor.EditorState;
import app.editor.EnumSelectBox2;
import app.editor.FormTable;
import app.editor.SliderField;
import axl.editor.brushes._BrushItem;
import app.utils.DebugTimer;
import axl.actors.SceneActor;
import axl.editor.io.DefinitionComponent;
import axl.editor.io.ExplosionSaveable;
import axl.editor.io.Savefile;
import axl.editor.terrain.TerrainLayer;
import axl.enums.CUT_MODE;
import axl.physics.box2d.PhysicsWorld;
import game.stages.BrushStage;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Array;

/**
 * Allows actor to cut up terrain when it spawns.
 * */
public class ComponentCut extends DefinitionComponent
{

    /**
     * Index into the stage's mDestructibleLayers. The slider allows 0 to 5, and the value is
     * truncated to int. An index past the end of the list makes get throw, and the catch in
     * onPostLoadActor absorbs that exception.
     */
    public int mCutLayerID = 0;
    public float mCutRadius = -1;
    public float mCutRotation = 0;
    /**
     * Multipliers on the save file's cutScaleX and cutScaleY. For example, a cutScaleX of 40 with
     * 1 here gives a cut 40 wide, and 0.5 here gives 20.
     */
    public float mCutRadiusPaddingPercentX = 1;
    public float mCutRadiusPaddingPercentY = 1;
    /**
     * Set by the Cut offset slider, between -50 and 50 in steps of 1.
     */
    public float mCutPadding = 0;

    /**
     * Applied only in the editor, where it replaces EditorState.cutMode for the length of the
     * clip.
     */
    public CUT_MODE mCutMode = CUT_MODE.DIFFERENCE;

    public ComponentCut ()
    {
        super();
    }
    @Override
    public Array<Class<? extends DefinitionComponent>> checkRequirements()
    {
        Array<Class<? extends DefinitionComponent>> required = new Array<Class<? extends DefinitionComponent>>();

        // ComponentGeometry must be attached alongside this component.
        required.add(ComponentGeometry.class);
        return required;
    }

    @Override
    public void onCreateComponentUI(FormTable ui, final Skin skin, SceneActor selectedGameActor)
    {
        new SliderField(ui, skin, "Layer Index", 0, 5, 1)
        {
            @Override
            public float getValue()
            {
                return mCutLayerID;
            }

            @Override
            public void onSetValue(float value)
            {
                super.onSetValue(value);
                mCutLayerID = (int) value;
            }
        };
        new EnumSelectBox2(ui, skin, CUT_MODE.class, "Cut mode")
        {
            @Override
            public Object getValue()
            {
                return mCutMode;
            }

            @Override
            public void onSetValue(Object selection)
            {
                // The select box hands back a plain Object, so it is cast to the enum before being
                // stored.
                CUT_MODE c = (CUT_MODE) selection;
                super.onSetValue(c);
                mCutMode = c;
            }
        };
        new SliderField(ui, skin, "Cut offset", -50, 50, 1)
        {
            @Override public float getValue() { return mCutPadding;  }
            @Override public void onSetValue(float r)
            {
                super.onSetValue(r);
                mCutPadding = r;
            }
        };
        ui.pack();
    }
    @Override
    public boolean onLoadComponent(SceneActor rootGameActor, BrushStage currentStage, boolean inEditor, ExplosionSaveable rootEntityObject, _BrushItem parentLE, Savefile mInstanceLocalSaveFile)
    {
        super.onLoadComponent(rootGameActor, currentStage, inEditor, rootEntityObject, parentLE, mInstanceLocalSaveFile);
        // Reports success no matter what the base load returns.
        return true;
    }

    @Override
    public void onPostLoadActor(BrushStage currentStage, boolean inEditor, ExplosionSaveable rootEntityObject, _BrushItem parentLE, Savefile mInstanceLocalSaveFile)
    {
        super.onPostLoadActor(currentStage, inEditor, rootEntityObject, parentLE, mInstanceLocalSaveFile);
        // The global cut mode is saved first so it can be restored at the end, whether the clip
        // succeeds or throws.
        CUT_MODE c=EditorState.cutMode;
        // Nothing is cut unless the base class has marked this component as loaded.
        if (this.mLoaded == true)
        {
            float cutwidth = currentStage.mInstanceLocalSaveFile.mSettings.cutScaleX*this.mCutRadiusPaddingPercentX;
            float cutheight = currentStage.mInstanceLocalSaveFile.mSettings.cutScaleY*this.mCutRadiusPaddingPercentY;
            if (inEditor)
            {
                EditorState.cutMode = this.mCutMode;
            }
            DebugTimer.mark("cut layer time");
            Vector2 finalWorldPos = new Vector2();
            // The world position is the entity's own transform offset by the owner's parent
            // position. For example, a transform of (10, 5) under a parent at (100, 200) cuts at
            // (110, 205).
            finalWorldPos.set(rootEntityObject.mComponentMain.transform.x, rootEntityObject.mComponentMain.transform.y);
            finalWorldPos.add(getOwner().getParent().getX(), getOwner().getParent().getY());

            // If the stage has no destructible layers, the cut is skipped entirely.
            if (currentStage.mDestructibleLayers.size > 0)
            {
                try
                {
                    TerrainLayer layer = currentStage.mDestructibleLayers.get(mCutLayerID);
                    PhysicsWorld box2dworld = currentStage.box2dworld;
                    layer.clipBrush(finalWorldPos.x, finalWorldPos.y, cutwidth, cutheight, parentLE, rootEntityObject, inEditor, currentStage, this,false);
                    // The time spent clipping is added onto EditorState.toolState.lastTapTime.
                    long dt = DebugTimer.elapsedSince("cut layer time");
                    EditorState.toolState.lastTapTime  = EditorState.toolState.lastTapTime + dt;
                } catch (Exception e)
                {
                    // Any failure, including a bad layer index, is swallowed here. The stack trace
                    // is printed only in development mode.
                    if (ProjectManager.isDevelopmentMode()) e.printStackTrace();
                }
            }
            EditorState.cutMode = c;
        }
    }
}
