/*
 * Lists the file names of loaded assets ending in .fnt as a labelled drop-down row, preselects the
 * one whose name matches getValue ignoring case, and forwards each new choice to setValue. Both
 * hooks are meant to be overridden; the default setValue only prints the chosen name.
 */
package app.editor;

import app.core.GameApplication;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

public class FontSelectBox {
    public FontSelectBox(Table table, Skin skin)
    {
        pLabel = new Label("Font", skin);

        Array<String> fontNames = new Array<>();
        // index counts only .fnt entries, so it equals each name's position in fontNames.
        int index = 0;
        int selectI = 0;
        for(String path : GameApplication.instance.assets.getAssetNames())
        {
            if (!path.endsWith(".fnt")) continue;

            FileHandle f = new FileHandle(path);
            // Compares the file name with its extension, e.g. an asset at fonts/title.fnt matches
            // a value of Title.fnt; with no match selectI stays 0, and with several the last one
            // wins.
            if (f.name().equalsIgnoreCase(getValue()))
            {
                selectI = index;
            }


            fontNames.add(new FileHandle(path).name());
            index++;
        }


        // Declared with a raw type, so the listener casts getSelected back to String.
        final SelectBox selectBoxFont  = new SelectBox<>(skin);
        selectBoxFont.setItems(fontNames);
        selectBoxFont.setSelectedIndex(selectI);
        selectBoxFont.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                setValue((String)selectBoxFont.getSelected());
            }
        });

        table.add(pLabel).align(Align.left);
        table.add(new Label("", skin));
        table.add(selectBoxFont).fillX().align(Align.left);


        table.row().fillX();
    }

    public String getValue() {
        return null;
    }

    Label pLabel;
    private SelectBox<String> selectBoxFont;

    public void setValue(String selected) {
        System.out.println(selected);
    }
}
