/*
 * Turns the owning actor into a destructible terrain layer. On load it builds a TerrainLayer from
 * the chosen width, height and inversion flag, registers it with the stage and rebuilds it. Each
 * frame, act removes tiles listed as spare from the visible set. draw then renders the remaining
 * visible tiles' polygons in the layer material's tint, with an optional offset shadow copy before
 * them and an optional outline pass after. The order of registration in mDestructibleLayers is the
 * index ComponentCut uses to choose a layer.
 */
package axl.components;

import app.editor.CheckBoxRow;
import app.editor.ColorPickerWidget;
import app.editor.DividerRow;
import app.editor.FormTable;
import app.editor.LabeledCheckBoxRow;
import app.editor.RangeSliderPair;
import app.editor.SliderField;
import axl.editor.brushes._BrushItem;
import app.render.ClippedBatch;
import app.render.ClippedBatchStatus;
import axl.actors.ComponentActor;
import axl.actors.SceneActor;
import axl.editor.io.DefinitionComponent;
import axl.editor.io.DefinitionRender;
import axl.editor.io.ExplosionSaveable;
import axl.editor.io.Savefile;
import axl.editor.terrain.TerrainCell;
import axl.editor.terrain.TerrainLayer;
import axl.editor.terrain.TerrainPolygon;
import game.stages.BrushStage;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Array;

/**
 * Makes the actor render as a terrain layer.
 * */
public class ComponentDestructible extends DefinitionComponent
{
    /**
     * Passed to the TerrainLayer constructor at load, so a change takes effect only on the next
     * load. layerWidth and layerHeight behave the same way.
     */
    public boolean inverted;
    public boolean display_shadow = false;
    public DefinitionRender mDefinitionRenderOptionsLayer = new DefinitionRender();
    public DefinitionRender mDefinitionRenderOptionsLayerOutline = new DefinitionRender();
    /**
     * Transient, so it is not stored with the component. It is created in onLoadComponent and
     * cleared in releaseHandles.
     */
    transient TerrainLayer mLayerDestructible;
    public boolean drawOutline = false;
    /**
     * Colour used for shadow copies. The colour picker writes into this same instance rather than
     * replacing it.
     */
    public Color mColorShadow = new Color(1,1,1,1);
    public float layerWidth = 800f;
    public float layerHeight = 1300f;
    /**
     * Offset of the shadow copy from the main polygon. The editor allows -15 to 15 on each axis.
     */
    public float shadowOffsetX = 3;
    public float shadowOffsetY = 3;

    public ComponentDestructible()
    {
        super();
    }

    @Override
    public Array<Class<? extends DefinitionComponent>> checkRequirements()
    {
        // Returns null to declare no required components.
        return null;
    }
    @Override
    public void act(float delta, ComponentActor parent, BrushStage currentStage)
    {
        super.act(delta, parent, currentStage);

        // drop spare tiles from the visible tiles
        TerrainLayer layer = mLayerDestructible;
        // Taking spare tiles out of visibleTiles here keeps them out of the draw loop. Clearing
        // the spare list afterwards means they are not processed again next frame.
        if (layer.spareTiles.size()>0)
        {
            layer.visibleTiles.removeAll(layer.spareTiles);
            layer.spareTiles.clear();
        }
    }
    @Override
    public void draw(float delta, ShapeRenderer shapes, Camera cam)
    {
        ClippedBatchStatus.getPolygonSpriteBatchOld();
        TerrainLayer layer = mLayerDestructible;
        {

            // draw child terrains to the renderer
            ClippedBatch batch=ClippedBatchStatus.getPolygonSpriteBatchOld();
            // Render options and shadow settings are read through the layer's destructible
            // reference, not straight from this component's fields.
            if (layer.destructible.mDefinitionRenderOptionsLayer.mRenderEnabled)
            {
                Color tint = layer.destructible.mDefinitionRenderOptionsLayer.getMaterialColor();

                // draw polygons of the visible tiles
                int numberOfVisibleTiles =layer.visibleTiles.size();

                for (int i_tile=0; i_tile<numberOfVisibleTiles; i_tile++)
                {
                    TerrainCell t = layer.visibleTiles.get(i_tile);
                    int np = t.polygons.size;
                    if (np > 0)
                    {
                        for (int i_poly = 0; i_poly < np; i_poly++)
                        {
                            TerrainPolygon p = t.polygons.get(i_poly);
                            // Only non-physical polygons get a shadow copy. It is drawn first so
                            // that the tinted polygon lands on top of it.
                            if (layer.destructible.display_shadow && !p.physical)
                            {
                                batch.setColor(layer.destructible.mColorShadow);
                                batch.draw(p.renderPart, layer.destructible.shadowOffsetX, layer.destructible.shadowOffsetY);
                            }
                            // The colour is reset to the tint for every polygon, because the
                            // shadow branch may have changed the batch colour.
                            batch.setColor(tint);
                            batch.draw(p.renderPart, 0, 0);
                        }
                    }
                }
            }
            // The outline pass runs after all polygons, so it is drawn above them.
            if (drawOutline)
            {
                Gdx.graphics.getDeltaTime();
                layer.render(cam);
            }
        }
    }
    @Override
    public boolean onLoadComponent(SceneActor rootGameActor, BrushStage currentStage, boolean inEditor, ExplosionSaveable rootEntityObject, _BrushItem parentLE, Savefile mInstanceLocalSaveFile)
    {
        boolean loaded = false;
        // A layer is built only when the base load succeeds and the render material's texture has
        // a filename. Otherwise false is returned and no layer is registered.
        if (super.onLoadComponent(rootGameActor, currentStage, inEditor, rootEntityObject, parentLE, mInstanceLocalSaveFile))
        {
            if (this.mDefinitionRenderOptionsLayer.getMaterial()!=null && this.mDefinitionRenderOptionsLayer.getMaterial().getTexture().getFilename()!=null)
            {
                mLayerDestructible = new TerrainLayer(layerWidth,layerHeight,this,inverted);
                // Adding to mDestructibleLayers gives this layer the next index, and
                // ComponentCut's mCutLayerID must match that index.
                currentStage.mDestructibleLayers.add(mLayerDestructible);
                mLayerDestructible.rebuild(currentStage, inEditor);
                loaded=true;
            }
        }
        return loaded;
    }

    @Override
    public void releaseHandles()
    {
        super.releaseHandles();
        // Only this component's reference is cleared. The layer added to the stage's
        // mDestructibleLayers stays in that list.
        mLayerDestructible = null;
    }
    @Override
    public void onCreateComponentUI(FormTable ui, final Skin s, SceneActor selectedGameActor)
    {
        new DividerRow("Layer settings", ui, s);
        new CheckBoxRow(ui,s,"Inverted")
        {
            @Override
            public boolean getValue() {return inverted; }

            @Override
            public void onSetValue(boolean value)
            {
                super.onSetValue(value);
                inverted=value;
            }
        };
        // Width slider from 32 to 2048 in steps of 8. getDefault reports the current width rather
        // than a fixed constant. The Height slider below works the same way.
        new SliderField(ui, s, "Width", 32, 2048, 8)
        {
            @Override
            public float getDefault()
            {
                return layerWidth;
            }

            @Override
            public float getValue()
            {
                return layerWidth;
            }

            @Override
            public void onSetValue(float value)
            {
                super.onSetValue(value);
                layerWidth = value;

            }
        };
        new SliderField(ui, s, "Height", 32, 2048, 8)
        {
            @Override
            public float getDefault()
            {
                return layerHeight;
            }

            @Override
            public float getValue()
            {
                return layerHeight;
            }

            @Override
            public void onSetValue(float value)
            {
                super.onSetValue(value);
                layerHeight = value;

            }
        };
        // Adds the main layer's material and render rows, tied to the owning actor.
        mDefinitionRenderOptionsLayer.createUI(ui,s,this.getOwner(),null);
        new LabeledCheckBoxRow(ui, s, "Outline")
        {
            @Override
            public boolean getValue() {return drawOutline;}

            @Override
            public void onSetValue(boolean value)
            {
                super.onSetValue(value);
                drawOutline=value;
                // Creates the outline render options if they are null, so a later build of the
                // form can show them.
                if (mDefinitionRenderOptionsLayerOutline==null)
                {
                    mDefinitionRenderOptionsLayerOutline = new DefinitionRender();
                }
            }
        };
        // The outline options appear only if drawOutline was already on when this form was built.
        // Ticking the box does not add them to the form that is already shown.
        if (drawOutline)
        {
            mDefinitionRenderOptionsLayerOutline.createUI(ui,s,this.getOwner(),null);
        }
        new LabeledCheckBoxRow(ui, s, "Shadow copy")
        {
            @Override
            public boolean getValue() {return display_shadow;}

            @Override
            public void onSetValue(boolean value)
            {
                super.onSetValue(value);
                display_shadow=value;
            }
        };
        // The shadow colour and offset rows likewise appear only if display_shadow was already on
        // when the form was built.
        if (display_shadow)
        {
            new ColorPickerWidget(160,16,ui, s, "Shadow color")
            {
                @Override
                public Color getValue() {return mColorShadow;}

                @Override
                public void onSetValue(Color v)
                {
                    super.onSetValue(v);
                    mColorShadow.set(v.r,v.g,v.b,v.a);
                }
            };
            // Two sliders, x and y, from -15 to 15 in steps of 0.1, which write the shadow
            // offsets.
            new RangeSliderPair(ui,s,"Offset", "x","y",-15,15,0.1f)
            {
                @Override
                public float getFirstValue() {return shadowOffsetX;}
                @Override
                public void setFirstValue(float v)
                {
                    super.setFirstValue(v);
                    shadowOffsetX=v;
                }

                @Override
                public float getSecondValue() {return shadowOffsetY;}
                @Override
                public void setSecondValue(float v)
                {
                    super.setSecondValue(v);
                    shadowOffsetY=v;
                }
            };
        }
    }
}
