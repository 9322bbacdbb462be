package com.gdx.extension.ui.panel;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

/**
 * Replaces the scene2d extension library's panel (com.gdx.extension.ui.panel, not served by any
 * registry): a table grouping editor widgets, using the given skin.
 */
public class Panel extends Table {

    public Panel(Skin skin) {
        super(skin);
    }
}
