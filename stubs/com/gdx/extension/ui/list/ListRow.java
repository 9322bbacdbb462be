package com.gdx.extension.ui.list;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

/**
 * Replaces the scene2d extension library's list row (com.gdx.extension.ui.list, not served by any
 * registry): a table holding one line of an AdvancedList, its cells laid out from the left.
 */
public class ListRow extends Table {

    public ListRow(Skin skin) {
        super(skin);
        left();
    }
}
