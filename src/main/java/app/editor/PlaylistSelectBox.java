/*
 * Lists the keys of the current project's serialized data files whose value is exactly of the
 * given class as a Playlist drop-down. It preselects getValue's key and pushes each choice, and
 * the initial one, to setValue. When no data file matches, it sets the value to null and shows two
 * divider rows naming the filter class instead.
 */
package app.editor;

import axl.editor.io._SharedDefinition;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

import app.core.ProjectManager;

public class PlaylistSelectBox {


    public PlaylistSelectBox( Table table, Skin skin, Class<? extends _SharedDefinition> classFilter)
    {

        Array<String> playlists = new Array<>();
        for(Object def : ProjectManager.getCurrentProject().datafile_serializedObject.values().toArray()) {
            // Comparing classes with equals means instances of subclasses of classFilter are not
            // listed.
            if (def.getClass().equals(classFilter))
            {
                //notice: no new instance, its just a key
                playlists.add(ProjectManager.getCurrentProject().datafile_serializedObject.findKey(def, true));
            }
        }


        if (playlists.size == 0)
        {
            setValue(null);

            DividerRow d = new DividerRow("NO MATCHING datafiles found", table, skin);
            // Constructing a DividerRow already adds it to the table, so the instances need not be
            // kept.
            d = new DividerRow("classFilter:"+classFilter.getSimpleName(), table, skin);

            return;
        }

        pLabel = new Label("Playlist", skin);


        final SelectBox<String> pSelectBox = new SelectBox<>(skin);
        pSelectBox.setItems(playlists);
        if (getValue() != null)
            pSelectBox.setSelected(getValue());


        pSelectBox.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                setValue(pSelectBox.getSelected());
            }
        });

        table.add(pLabel).align(Align.left);
        table.add(new Label("", skin));
        table.add(pSelectBox).fillX().align(Align.left);


        table.row().fillX();

        // Pushes the box's current selection right away, so the stored value matches what the box
        // shows even when nothing was preselected.
        setValue(pSelectBox.getSelected());

    }

    Label pLabel;

    public String getValue() {
        return null;
    }

    public void setValue(String value) {

    }


}
