/*
 * Builds a "Parent" dropdown in an editor table and reparents a scene actor when the choice
 * changes. Candidates are taken from the stage's descendants once, at construction, plus a
 * sentinel group standing for the stage root, and the saved parent UUID picks the first selection.
 * On change, the actor moves to the new group at the same stage position, and the saved parent
 * UUID and transform are updated to match.
 */
package app.editor;

import axl.actors.ActorGroup;
import axl.actors.SceneActor;
import axl.editor.io.ExplosionSaveable;
import game.stages.BrushStage;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

public class ParentActorSelector extends Actor 
{

    public SelectBox<ActorGroup> parentBox;
    /**
     * Offers every ActorGroup except the edited actor, its descendants and those loaded from a prefab as a parent,
     * plus a "null" entry that means the stage root.
     */
    public ParentActorSelector(final SceneActor a, BrushStage s, Table t, final Skin uiSkin){

        try {
            parentBox = new SelectBox<ActorGroup>(uiSkin);
            Array<ActorGroup> actors = new Array<ActorGroup>(); //create list    
            for (SceneActor a2 : s.getRoot().getAllDescendants())  {
                // The actor itself, any of its own descendants, and groups loaded from a prefab
                // are skipped; choosing a descendant would make the actor an ancestor of its own
                // parent.
                if(a2 instanceof ActorGroup && a2!=a && !(a instanceof ActorGroup && ((ActorGroup)a).getAllDescendants().contains(a2, true)) && a2.mExplosionSaveable.loadedFromPrefab==false)//only group actors not loaded from a prefab, and dont self parent
                    actors.add((ActorGroup)a2);//add actor

            }    


            ExplosionSaveable s2 = new ExplosionSaveable();
            s2.setUUID(null);
            s2.name = "null";
            // The sentinel group exists only as a list entry; its null UUID is what the change
            // listener checks to tell the root choice from a real group.
            ActorGroup actor = new ActorGroup(s2, 0, 0) {

                @Override
                public String toString(){
                    return "null";
                }
            };

            actors.add(actor);

            parentBox.setItems(actors);

            if(a.mExplosionSaveable.mComponentMain.actorParentUUID ==null) {
                parentBox.setSelected(actor);
            }
            else {
                // Matching is case-insensitive; if several groups match, the last one stays
                // selected.
                for (ActorGroup aa : actors)  { //find default selected parent UUID
                    if( a.mExplosionSaveable.mComponentMain.actorParentUUID.equalsIgnoreCase(aa.mExplosionSaveable.actorUUID)) 
                        parentBox.setSelected(aa);
                }
            }
            t.row();
            t.add(new Label("Parent", uiSkin)).width(30).align(Align.left);
            t.add( parentBox).width(130).colspan(2).align(Align.left);
            t.row(); 


            // Added after the initial selection, so setting that selection does not reparent
            // anything.
            parentBox.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeListener.ChangeEvent event, Actor actor) {

                    if(parentBox.getSelected().mExplosionSaveable.getUUID() !=null){//another actor group
                        a.mExplosionSaveable.mComponentMain.actorParentUUID =  parentBox.getSelected().mExplosionSaveable.actorUUID;
                        // Example: an actor whose origin is at stage (100, 50), moved into a group
                        // at stage (40, 20) with no rotation or scale, ends up at local (60, 30),
                        // so it stays where it was on screen.
                        Vector2 pos =a.localToStageCoordinates(new Vector2(0,0));                           
                        ActorGroup g = parentBox.getSelected();
                        g.addActor(a);
                        Vector2 n = g.stageToLocalCoordinates(pos);
                        a.mExplosionSaveable.mComponentMain.transform.set(n.x,n.y,0);
                        a.setPosition(n.x, n.y);// reset new position 
                    }else {//if changed to null
                        a.mExplosionSaveable.mComponentMain.actorParentUUID = parentBox.getSelected().mExplosionSaveable.actorUUID;
                        Vector2 pos =a.localToStageCoordinates(new Vector2(0,0));   
                        // Adding to the root detaches the actor from its old group, and the stage
                        // position is stored as the new local position.
                        a.getStage().getRoot().addActor(a);//null selected actor group
                        a.mExplosionSaveable.mComponentMain.transform.set(pos.x,pos.y,0);
                        a.setPosition(pos.x,pos.y);// reset new position 
                    }

                }
            });
        }catch (Exception e) {
            e.printStackTrace();
        }

    }


}
