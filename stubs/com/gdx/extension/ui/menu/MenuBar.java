package com.gdx.extension.ui.menu;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

/**
 * Replaces the scene2d extension library's menu bar (com.gdx.extension.ui.menu, not served by any
 * registry): a table spanning its parent, its entries laid out in one line.
 */
public class MenuBar extends Table {

    public MenuBar(Skin skin) {
        super(skin);
        setFillParent(true);
    }
}
