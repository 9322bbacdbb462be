package com.gdx.extension.ui.color;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.gdx.extension.ui.color.preset.SwatchesColorPreset;

/**
 * Replaces the scene2d extension library's swatch picker (com.gdx.extension.ui.color, not served by
 * any registry): the preset's colours as a grid of clickable swatches, preset.getCols() per line.
 * A click fires a ChangeEvent whose target is the SwatchesColorPickerGridItem. compact swatches are
 * drawn without spacing.
 */
public class SwatchesColorPicker extends Table {

    private static Texture white;

    public SwatchesColorPicker(SwatchesColorPreset preset, boolean compact, Skin skin, float swatchSize) {
        super(skin);
        if (white == null) {
            Pixmap pixmap = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
            pixmap.setColor(Color.WHITE);
            pixmap.fill();
            white = new Texture(pixmap);
            pixmap.dispose();
        }
        Drawable fill = new TextureRegionDrawable(white);
        defaults().pad(compact ? 0 : 1);
        int cols = Math.max(1, preset.getCols());
        for (int i = 0; i < preset.getColors().size; i++) {
            if (i > 0 && i % cols == 0) {
                row();
            }
            add(new SwatchesColorPickerGridItem(preset.getColors().get(i), fill, swatchSize)).size(swatchSize);
        }
    }
}
