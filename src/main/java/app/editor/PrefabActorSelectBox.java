/*
 * Builds two table rows: one picks a prefab save file by name from the current project, and the
 * other picks an actor name inside it. The actor list comes from the explosions of the prefab
 * named by getPrefabName, with duplicate names dropped and a null entry added last. Choosing a
 * prefab resets the actor name to null and hands the prefab name and its save file to
 * onPrefabSelected. The actor list is built only here, so refreshing it later is left to the
 * subclass.
 */
package app.editor;

import axl.editor.io.ExplosionSaveable;
import axl.editor.io.Savefile;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

import app.core.ProjectManager;

public class PrefabActorSelectBox extends Actor {

    public PrefabActorSelectBox(final Table table, Skin skin)
    {
        prefabSelectBox = new SelectBox<>(skin);
        prefabSelectBox.setItems(ProjectManager.currentProject.prefabs.keys().toArray());

        // With no prefabs the constructor stops here, adding no rows and leaving actorSelectBox
        // null.
        if (prefabSelectBox.getItems().size == 0) return;
        prefabSelectBox.setSelected(getPrefabName());
        prefabSelectBox.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // The actor name is cleared before onPrefabSelected runs, so a handler never sees
                // the new prefab paired with a previous actor.
                setActorName("null");

                onPrefabSelected(prefabSelectBox.getSelected(), ProjectManager.currentProject.prefabs.get(prefabSelectBox.getSelected()));
            }
        });


        actorSelectBox = new SelectBox<>(skin);


        //collect the actors of the selected prefab
        Array<ExplosionSaveable> actors = new Array<>();
        // An unknown or null prefab name yields no actors, leaving only the null entry.
        if (ProjectManager.currentProject.prefabs.get(getPrefabName()) != null) {
            for(ExplosionSaveable ex : ProjectManager.currentProject.prefabs.get(getPrefabName()).mExplosions)
            {
                actors.add(ex);
            }
        }

        //filter double names
        Array<String> actorNames = new Array<>();
        for(ExplosionSaveable ex : actors) {
            // Names compare with equals, so each name appears once, in the position of its first
            // explosion.
            if (!actorNames.contains(ex.name, false))
                actorNames.add(ex.name);
        }
        actorNames.add("null");



        // actorNames holds at least the null entry here, so both rows are added whenever any
        // prefab exists.
        if (actorNames.size != 0) {

            actorSelectBox.setItems(actorNames);
            actorSelectBox.setSelected(getActorName());


            table.add(new Label("file", skin)).align(Align.left);
            table.add(new Label("", skin));
            table.add(prefabSelectBox).fillX().align(Align.left);


            table.row().fillX();

            table.add(new Label("actor", skin)).align(Align.left);
            table.add(new Label("", skin));
            table.add(actorSelectBox).fillX().align(Align.left);

            table.row().fillX();


            actorSelectBox.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent event, Actor actor) {
                    setActorName(actorSelectBox.getSelected());
                }
            });
        }
    }

    public String getPrefabName() {
        return null;
    }

    public void setActorName(String s) {
    }

    public void onPrefabSelected(String prefab, Savefile sf) {
    }
    public String getActorName() {
        return null;
    }

    public SelectBox<String> prefabSelectBox;
    public SelectBox<String> actorSelectBox;
}
