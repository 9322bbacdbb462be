/*
 * Shows each key of the editor's i18n property bundle, paired with its value, as a drop-down row
 * with a trailing undef entry. It preselects the key from getSelectedKey and reports the picked
 * raw key, or undef, through onKeySelected.
 */
package app.editor;

import axl.editor.io.DefinitionProject;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;

public class I18nKeySelectBox extends Actor {

    public I18nKeySelectBox(String labelText, Table table, Skin skin)
    {
        final SelectBox<String> selectBox = new SelectBox<>(skin);

        Array<String> defEvents = new Array<>();


        //show each key followed by its value

        for(ObjectMap.Entry<String,String> ce : DefinitionProject.i18nBundlePropertiesEditor)
        {
            // The display string mixes key, value and color tags, so the plain key is later
            // recovered by position, not parsed from this text.
            defEvents.add("[WHITE]"+ce.key +" =>[GRAY] " + ce.value);
        }

        // undef goes last, so item indexes 0 to n-1 line up with the bundle's key order.
        defEvents.add("undef");
        selectBox.setItems(defEvents);

        // The lookup uses equals on the key array; a missing or null key leaves the default
        // selection in place.
        int indexOfSelected = DefinitionProject.i18nBundlePropertiesEditor.keys().toArray().indexOf(getSelectedKey(),false);
        if (indexOfSelected >= 0 && getSelectedKey() != null)
            selectBox.setSelectedIndex(indexOfSelected);

        // undef is matched ignoring case, while bundle keys must match exactly.
        if ("undef".equalsIgnoreCase(getSelectedKey())) selectBox.setSelected("undef");

        selectBox.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                if (selectBox.getSelected().equalsIgnoreCase("undef"))
                    onKeySelected(selectBox.getSelected());
                else
                {
                    // Rebuilding the key array in the same iteration order maps the selected index
                    // back to the raw key; e.g. index 1 yields the second key even though the item
                    // also shows its value.
                    Object[] keys = DefinitionProject.i18nBundlePropertiesEditor.keys().toArray().toArray();
                    String selectedKey = (String) keys[selectBox.getSelectedIndex()];

                    onKeySelected(selectedKey);
                }

            }
        });

        table.row();
        // The caption spans two columns, so the box sits in the third column at a fixed 350 width.
        table.add(labelText + "  [GRAY] i18n prop").colspan(2);
        table.add(selectBox).width(350);
        table.row();
    }

    protected String getSelectedKey() {
        return null;
    }

    protected void onKeySelected(String select)
    {

    }


}
