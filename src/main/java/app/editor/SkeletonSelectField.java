/*
 * Adds a row with a dropdown of the loaded skeleton data, preselecting the entry whose name
 * matches the current value and reporting each later choice through onSetValue.
 */
package app.editor;

import app.core.GameApplication;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.esotericsoftware.spine.SkeletonData;

public class SkeletonSelectField extends Actor 
{
    final SelectBox<SkeletonData> skeletons;

    public SkeletonSelectField(Table t, Skin uiSkin, String name) 
    { 
        t.row();
        skeletons = new SelectBox<SkeletonData>(uiSkin);
        t.add(new Label(name, uiSkin)).align(Align.left);
        t.add(new Label("", uiSkin));
       
        // The current value is read once, as a name, before the items are set.
        String initialAnimation = getValue() !=null?getValue().getName():"";

        // With no skeleton data loaded, the row keeps just its two labels, with no dropdown and no
        // listener.
        if(GameApplication.instance.resources.getSkeletonDatas().size ==0) return;
        skeletons.setItems(GameApplication.instance.resources.getSkeletonDatas());

        t.add(skeletons).left();
        
        // The name match is case-insensitive, and if several match the last one wins. The listener
        // is added afterwards, so this does not call onSetValue.
        for(SkeletonData s : skeletons.getItems())     {
            if (s.getName().equalsIgnoreCase(initialAnimation))
                skeletons.setSelected(s);        
        }

        skeletons.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor)    {  
                 onSetValue(skeletons.getSelected());
            }
        });

        t.row();     
    }

    public SkeletonData getValue(){
        return null;
    }

    public void onSetValue(SkeletonData value){

    }

}
