package com.gdx.extension.ui.color.preset;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.Array;

/**
 * Replaces the scene2d extension library's swatch set (com.gdx.extension.ui.color.preset, not
 * served by any registry): the colours a SwatchesColorPicker shows, cols to a line. The picker
 * adds lines as the colours need, so rows is only the caller's expectation.
 */
public class SwatchesColorPreset {

    private final int cols;
    private final Array<Color> colors = new Array<Color>();

    public SwatchesColorPreset(int cols, int rows) {
        this.cols = cols;
    }

    public int getCols() {
        return cols;
    }

    public Array<Color> getColors() {
        return colors;
    }
}
