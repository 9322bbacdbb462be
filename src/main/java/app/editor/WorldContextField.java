/*
 * Adds a "World Context" dropdown listing the current project's worlds plus a sentinel entry named
 * "null", and reports each choice through setValue. Unlike the other fields it is not an Actor; it
 * only builds table cells and a listener.
 */
package app.editor;

import app.core.ProjectManager;
import axl.editor.io.DefinitionProjectWorldItem;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

/** Selects one of the current project's worlds, or a "null" entry */
public class WorldContextField
{
    Label titleLabel; 

    public WorldContextField(Table t, Skin uiSkin)
    {
        titleLabel = new Label("World Context", uiSkin);
        
        Array<DefinitionProjectWorldItem> worlds = new Array<DefinitionProjectWorldItem>();        
        // The worlds are copied into a new array, so appending the sentinel leaves the project's
        // own list untouched.
        for(DefinitionProjectWorldItem world : ProjectManager.getCurrentProject().mWorlds)
            worlds.add(world);
        
        // Stands for no world; its name and UUID are both the text "null", so choosing it passes
        // this object, not null, to setValue.
        DefinitionProjectWorldItem none = new DefinitionProjectWorldItem("null");
        none.setUUID("null");
        worlds.add(none);
        
        final SelectBox<DefinitionProjectWorldItem> select = new SelectBox<DefinitionProjectWorldItem>(uiSkin);
        select.setItems(worlds);
        
        // Without a current value the sentinel is preselected; this happens before the listener is
        // added, so it does not call setValue.
        if(getValue()!=null)
            select.setSelected(getValue());
        else
            select.setSelected(none);
        
        select.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor)     {
                setValue(select.getSelected());
            }
        });
        
        
        t.add(titleLabel).align(Align.left);
        t.add(new Label("", uiSkin));
        t.add(select).width(150).align(Align.left);
        t.row().fillX(); 
    }
    
    public DefinitionProjectWorldItem getValue()
    {
        return null;
    }
    
    public void setValue(DefinitionProjectWorldItem value)
    {
       
    }
     
}
