/*
 * Builds a labelled drop-down row listing every constant of a given enum class. It preselects the
 * constant getValue returns and passes the newly chosen constant to onSetValue; subclasses
 * override both hooks.
 */
package app.editor;

import app.utils.PolygonUtils;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.Selection;
import com.badlogic.gdx.utils.Align;

public class EnumSelectBox2 <T> extends Actor {
    Label pLabel;
    private SelectBox<Object> pSelectBoxO;
    final SelectBox<T> pSelectBox;

	public EnumSelectBox2(Table table, Skin skin, Class<T> enumSource, String label) {
        pLabel = new Label(label, skin);
        pSelectBox = new SelectBox<>(skin);

        table.add(pLabel).align(Align.left);


        // getEnumConstants returns null when enumSource is not an enum type, so callers must pass
        // an enum class.
        T[] enums = enumSource.getEnumConstants();

        pSelectBox.setItems(PolygonUtils.toGdxArray(enums));
        // Selection is restored before the listener exists, so it does not echo back into
        // onSetValue.
        pSelectBox.setSelected(getValue());

        pSelectBox.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                T value = pSelectBox.getSelected();
                onSetValue(value);
            }
        });

        table.add(new Label("", skin));
        // The fixed 150 width keeps this column the same size whatever the longest constant name
        // is.
        table.add(pSelectBox).colspan(1).maxWidth(150).minWidth(150).align(Align.left);

        table.row();
    }

    /**
     * Exposes the box's live selection, so callers can read or change it directly.
     */
    public Selection<T> getSelected()
    {
        return pSelectBox.getSelection();
    }

    public T getValue() {
        return null;
    }

    public void onSetValue(T value) {

    }


}
