package app.editor;

import axl.actors.SceneActor;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Array;

/**
 * * lets the user select a stage actor, reporting its UUID
 */
public class ActorSelectBox extends Actor 
{   
    
    /**
     * Builds the select box and hands it to classTypeField; the box itself is never added to this
     * actor, only to the given table.
     */
    public ActorSelectBox(SceneActor a, Table table, Skin skin)
    {   
        SelectBox<String> SelectBox = new SelectBox<String>(skin); 
        classTypeField(table, SelectBox, a, skin);  
    }

    /**
     * Lists every descendant of the stage root. Each label reads "stage.<name>.<uuid>", with the
     * name shown in yellow markup. The stored UUID is preselected, and picks are reported through
     * setSelectedUUID.
     */
    private void classTypeField(Table t,SelectBox<String> SelectBox ,final SceneActor a, Skin uiSkin)
    {       
        Array<String> labels = new Array<String>();             
        final Array<String> uuid = new Array<String>();     
        final Array<SceneActor> actors = a.getStage().getRoot().getAllDescendants(); //get all actors  
             
        for (SceneActor actor : actors) { //label the actors that have save data
            if(actor.mExplosionSaveable!=null){ //prevent null
                labels.add("stage.[YELLOW]"+actor.getName()+".[WHITE]"+actor.mExplosionSaveable.getUUID()); 
                uuid.add(actor.mExplosionSaveable.getUUID());
            }
        }   
        
        SelectBox.setItems(labels); //set UI to list 
        // indexOf with identity set to false compares with equals, so any string with the same
        // characters matches.
        int index = uuid.indexOf(getSelectedUUID(), false);  //get selected index
        if(index >= 0 && getSelectedUUID()!=null)
             SelectBox.setSelectedIndex(index);//set selected
        
        // The box's selected index is used directly as an index into the UUID list.
        SelectBox.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {                
                setSelectedUUID(uuid.get(SelectBox.getSelectedIndex()));
            }
        });
             
        t.row();
        t.add("Select Actor").colspan(2);
        t.add(SelectBox);
        t.row();      
    } 

    /**
     * Subclasses override this to supply the current UUID; null means nothing is preselected.
     */
    protected String getSelectedUUID(){
        return null;
    }

    /**
     * Subclasses override this to store the chosen UUID.
     */
    protected void setSelectedUUID(String uuid){

    }
}
