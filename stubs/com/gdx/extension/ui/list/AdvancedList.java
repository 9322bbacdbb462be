package com.gdx.extension.ui.list;

import com.badlogic.gdx.scenes.scene2d.ui.Table;

/**
 * Replaces the scene2d extension library's list (com.gdx.extension.ui.list, not served by any
 * registry): the given rows stacked top to bottom, each as wide as the list.
 */
public class AdvancedList<T extends ListRow> extends Table {

    public AdvancedList(T[] rows) {
        top().left();
        for (T row : rows) {
            add(row).left().expandX().fillX().row();
        }
    }
}
