/*
 * Adds a labelled dropdown of the given strings, preselecting getValue and passing each later
 * choice to onSetValue.
 */
package app.editor;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

public class StringSelectField extends Actor 
{
    final SelectBox<String> selectBox;

    public StringSelectField(Table t, Skin uiSkin, String name, Array<String> values) 
    { 
        t.row();
        selectBox = new SelectBox<String>(uiSkin);
        t.add(new Label(name, uiSkin)).align(Align.left);
        // An empty label takes the middle cell, putting the dropdown in the third column.
        t.add(new Label("", uiSkin));
       

        selectBox.setItems(values);
        selectBox.setSelected(getValue());

        t.add(selectBox).left().maxWidth(200);
     

        // Registered after the initial selection, so preselecting does not call onSetValue.
        selectBox.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor)    {  
                 onSetValue(selectBox.getSelected());
            }
        });

        t.row();     
    }

    public String getValue(){
        return null;
    }

    public void onSetValue(String value){

    }

}
