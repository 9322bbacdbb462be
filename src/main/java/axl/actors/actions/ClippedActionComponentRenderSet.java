/*
 * Sets the render-enabled flag on the owning actor's renderable components, either on all of them
 * or only on those whose UUIDs were picked. act walks the actor's registered components, writes
 * renderEnabled into each matching component's render options, and finishes in one call. createUI
 * binds a checkbox to the flag and a select box to the mode. When the mode is already SELECTED, it
 * also adds a panel of checkboxes that add UUIDs to customUUIDS or remove them, and act reads that
 * list.
 */
package axl.actors.actions;

import axl.actors.ComponentActor;
import axl.actors.SceneActor;
import axl.actors.definition.MorphableActor;
import axl.components.RenderableDefinitionComponent;
import app.editor.CheckBoxRow;
import app.editor.EnumSelectBox2;
import axl.editor.io.DefinitionComponent;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Array;
import com.gdx.extension.ui.panel.Panel;

import java.util.ArrayList;

public class ClippedActionComponentRenderSet extends ClippedAction
{
    boolean renderEnabled = true;
    /**
     * Decides which branch of act runs; the two mode checks are separate ifs, so a mode matching
     * neither changes nothing.
     */
    private TweenComponentExecuteActionType run_mode = TweenComponentExecuteActionType.ALL_COMPONENTS;
    /**
     * Created by the mode select box the first time SELECTED is chosen; holds the UUIDs of the
     * components to update in SELECTED mode.
     */
    private ArrayList<String> customUUIDS;

    @Override
    public boolean act(float delta)
    {
        if (run_mode == TweenComponentExecuteActionType.ALL_COMPONENTS)
        {

            // The owning actor must be a ComponentActor, because this cast sits outside the try.
            for (DefinitionComponent c : ((ComponentActor) getActor()).mExplosionSaveable.getAllComponentsRegistered())
            {
                // An exception from one component is swallowed so the remaining components are
                // still updated.
                try
                {
                    if (c instanceof RenderableDefinitionComponent)
                    {
                        RenderableDefinitionComponent mc = (RenderableDefinitionComponent) c;
                        mc.mDefinitionRenderOptionsAttachment.mRenderEnabled = renderEnabled;
                    }
                }
                catch (Exception e)
                {
                }
            }
        }

        if (run_mode == TweenComponentExecuteActionType.SELECTED)
        {
            for (DefinitionComponent c : ((ComponentActor) getActor()).mExplosionSaveable.getAllComponentsRegistered())
            {
                    //only process if the component's UUID is checked
                    try
                    {
                        // UUIDs are matched with equals through ArrayList.contains; a stored UUID
                        // with no matching component is simply never hit.
                        if (c instanceof RenderableDefinitionComponent && customUUIDS.contains(c.getUUID()))
                        {
                            RenderableDefinitionComponent mc = (RenderableDefinitionComponent) c;
                            mc.mDefinitionRenderOptionsAttachment.mRenderEnabled = renderEnabled;
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }

            }
        }

        return true;
    }

    @Override
    public void createUI(Table t, final Skin skin, final SceneActor owner, MorphableActor definition)
    {
        super.createUI(t, skin, owner, definition);

        new CheckBoxRow(t, skin, "set render enabled to")
        {
            @Override
            public boolean getValue()
            {
                return renderEnabled;
            }

            @Override
            public void onSetValue(boolean value)
            {
                super.onSetValue(value);
                renderEnabled = value;
            }
        };


        new EnumSelectBox2(t, skin, TweenComponentExecuteActionType.class, "Apply to")
        {
            @Override
            public Object getValue()
            {
                return run_mode;
            }

            @Override
            public void onSetValue(Object value)
            {
                TweenComponentExecuteActionType selectedValue = (TweenComponentExecuteActionType) value;

                super.onSetValue(selectedValue);
                run_mode = selectedValue;
                //prepare custom list if necessary
                if (run_mode == TweenComponentExecuteActionType.SELECTED && customUUIDS == null)
                {
                    // Created only on the first switch to SELECTED, so UUIDs picked earlier
                    // survive switching modes back and forth.
                    customUUIDS = new ArrayList<String>(2);
                }
            }
        };

        // The panel is built only if the mode is SELECTED when createUI runs; choosing SELECTED in
        // the select box above does not add it during this call.
        if (run_mode == TweenComponentExecuteActionType.SELECTED)
        {
            final Array<String> allComponentUUIDS = new Array<String>();
            if (owner instanceof ComponentActor)
            {
                final ComponentActor sa = (ComponentActor) owner;

                Panel panel = new Panel(skin);
                panel.defaults().left().pad(5f);

                for (final DefinitionComponent component : sa.mExplosionSaveable.getAllComponentsRegistered())
                {
                    //list all components
                    if (component instanceof RenderableDefinitionComponent)
                    {
                        //display a boolean field for each possible component
                        final CheckBox checkBox = new CheckBox(" " + component.getClass().getSimpleName(), skin);
                        // Each box starts checked if its component's UUID is already stored.
                        checkBox.setChecked(customUUIDS.contains(component.getUUID()));
                        checkBox.addListener(new ChangeListener()
                        {
                            @Override
                            public void changed(ChangeEvent event, Actor actor)
                            {
                                // Toggling keeps customUUIDS in step with the box: checking
                                // appends the component's UUID and unchecking removes it.
                                if (checkBox.isChecked()) customUUIDS.add(component.getUUID());
                                else customUUIDS.remove(component.getUUID());
                            }
                        });

                        checkBox.defaults().pad(3f);
                        panel.add(checkBox).left();
                        panel.row();

                        allComponentUUIDS.add(component.getUUID());
                    }
                } //also add components that are not present in all components registered
                // Stored UUIDs that match no current renderable component still get a box,
                // labelled with the raw UUID and checked, so they stay visible and can be removed;
                // contains(uuid, false) compares by equals rather than identity.
                for (final String uuid : customUUIDS)
                {
                    if (!allComponentUUIDS.contains(uuid, false))
                    {
                        final CheckBox checkBox = new CheckBox(" " + uuid, skin);
                        checkBox.setChecked(true);
                        checkBox.addListener(new ChangeListener()
                        {
                            @Override
                            public void changed(ChangeEvent event, Actor actor)
                            {
                                if (checkBox.isChecked()) customUUIDS.add(uuid);
                                else customUUIDS.remove(uuid);
                            }
                        });

                        checkBox.defaults().pad(3f);
                        panel.add(checkBox).left();
                        panel.row();
                    }
                }

                // The panel spans three columns of the editor table and fills the available width.
                t.add(panel).colspan(3).width(230f).expandX().fillX().right();
                t.row();

            }
        }



    }

    @Override
    public String getGroupName()
    {
        return "Components";
    }

}
