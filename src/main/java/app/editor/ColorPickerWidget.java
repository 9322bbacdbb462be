/*
 * Builds an editor color picker inside a nested table: optional palette swatch grids with a
 * palette drop-down, then saturation, brightness, hue and alpha sliders. A swatch click writes the
 * picked RGB into mCurrentColor, keeps its alpha, and pushes hue, saturation and brightness into
 * the sliders. A slider change goes through hueSliderTo, which rebuilds a color from the slider
 * state and hands it to onSetValue. Subclasses override getValue to supply the starting color and
 * onSetValue to receive each new color.
 */
package app.editor;

import app.core.GameApplication;
import axl.editor.io.ColorPalette;
import axl.editor.io.PaletteColor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.gdx.extension.ui.color.SlideColorPicker;
import com.gdx.extension.ui.color.SwatchesColorPicker;
import com.gdx.extension.ui.color.SwatchesColorPickerGridItem;
import com.gdx.extension.ui.color.preset.SwatchesColorPreset;

public class ColorPickerWidget extends com.badlogic.gdx.scenes.scene2d.Actor {

    Label pLabel;
    /**
     * Starts as opaque white; swatch picks overwrite its RGB, the alpha slider overwrites its
     * alpha, and hueSliderTo copies that alpha into every color it reports.
     */
    private Color mCurrentColor = new Color(1, 1, 1, 1);
    float touchXx = 0;
    /**
     * Used both as the shade count per palette color and as the column count of the shaded grid
     * built by getPresetSmall.
     */
    private int colsSmall = 32;
    private Image img;
    private SwatchesColorPicker colorPickerPaletteExtraColors;
    private Cell<SwatchesColorPicker> cellPickerExtraColors;
    private SwatchesColorPicker colorPickerPaletteBaseColors;
    private Cell<SwatchesColorPicker> cellPickerBaseColors;
    private SlideColorPicker sliderColor;
    private SliderField sliderSaturation;
    private SliderField sliderBrightness;
    private SliderField sliderAlpha;

    public ColorPickerWidget(int cols, int rows, Table box, Skin skin, String name) {
        box.row();

        Table rowTable = new Table(skin);
        Pixmap pixmap = new Pixmap(4, 4, Pixmap.Format.RGB565);
        pixmap.setColor(getColor());
        pixmap.fill();
        img = new Image(new Texture(pixmap, false));
        pixmap.dispose();

        box.add(new Label(name, skin)).align(Align.left);
        box.row();
        rowTable.row();

        // One listener serves both initial swatch grids and the grids rebuilt on a palette change;
        // change events from actors other than grid items are ignored.
        final ChangeListener pickListener = new ChangeListener() {

            @Override
            public final void changed(ChangeEvent event, Actor actor) {
                if (actor instanceof SwatchesColorPickerGridItem) {
                    SwatchesColorPickerGridItem pItem = (SwatchesColorPickerGridItem) actor;
                    // Color.set copies the sample's alpha as well, so the current alpha is saved
                    // here and restored below.
                    float currA = mCurrentColor.a;

                    mCurrentColor.set(pItem.getSampleColor());

                    // RGBtoHSB takes 0-255 ints, so the components are scaled and truncated (r 0.5
                    // gives 127); the result holds hue, saturation and brightness, each from 0 to
                    // 1.
                    float[] pHSB = java.awt.Color.RGBtoHSB((int) (mCurrentColor.r * 255), (int) (mCurrentColor.g * 255), (int) (mCurrentColor.b * 255), null);

                    sliderColor.setSaturationAndBrightness(pHSB[1], pHSB[2]);

                    sliderBrightness.pSlider.setValue(pHSB[2]);
                    sliderSaturation.pSlider.setValue(pHSB[1]);
                    // The hue slider stores hue scaled by its range end, so hue 0.5 becomes half
                    // of getRange().y; hueSliderTo divides the value back.
                    sliderColor.setValue(pHSB[0] * sliderColor.getRange().y);

                    mCurrentColor.a = currA;

                    onSetValue(mCurrentColor);
                }
            }
        };

        Array<ColorPalette> assetList = new Array<>();

        GameApplication.instance.assets.getAll(ColorPalette.class, assetList);

        // Swatches and the palette drop-down exist only when at least one ColorPalette asset is
        // loaded, and the first one found seeds the grids; otherwise only the sliders are built.
        if (assetList.size > 0) {
            ColorPalette mPalette = assetList.get(0);

            // Shaded grid: each palette color is expanded into colsSmall shades, in a grid
            // colsSmall wide and two rows high.
            SwatchesColorPreset mPresetPaletteExtraColors = getPresetSmall(mPalette, rowTable, colsSmall, colsSmall, 2);

            colorPickerPaletteExtraColors = new SwatchesColorPicker(mPresetPaletteExtraColors, true, skin, 12f);
            colorPickerPaletteExtraColors.addListener(pickListener);
            cellPickerExtraColors = rowTable.add(colorPickerPaletteExtraColors).colspan(3);
            rowTable.row();

            // Base grid: a single row with one swatch per palette color.
            SwatchesColorPreset mPresetPaletteBaseColors = getPresetBig(mPalette, rowTable, mPalette.getColors().size(), 1);

            colorPickerPaletteBaseColors = new SwatchesColorPicker(mPresetPaletteBaseColors, false, skin, 12f);
            colorPickerPaletteBaseColors.addListener(pickListener);
            cellPickerBaseColors = rowTable.add(colorPickerPaletteBaseColors).colspan(3);
            rowTable.row();

            final ColorPaletteSelector paletteSelector = new ColorPaletteSelector(rowTable, skin);
            paletteSelector.colorPaletteBox.addListener(new ChangeListener() {

                @Override
                public final void changed(ChangeEvent event, Actor actor) {
                    // When the palette changes, both grids are rebuilt for the new palette and
                    // swapped into their existing cells, so they keep their place in rowTable;
                    // each new grid gets pickListener again.
                    ColorPalette mPaletteSelected = paletteSelector.colorPaletteBox.getSelected();

                    SwatchesColorPreset mCurrentPresetPaletteColors = getPresetBig(mPaletteSelected, rowTable, mPaletteSelected.getColors().size(), 1);

                    colorPickerPaletteBaseColors = new SwatchesColorPicker(mCurrentPresetPaletteColors, false, skin, 12f);
                    colorPickerPaletteBaseColors.addListener(pickListener);

                    if(cellPickerBaseColors != null) {
                        cellPickerBaseColors.setActor(colorPickerPaletteBaseColors);
                    }

                    SwatchesColorPreset mCurrentPresetPaletteExtraColors = getPresetSmall(mPaletteSelected, rowTable, colsSmall, colsSmall, 2);

                    colorPickerPaletteExtraColors = new SwatchesColorPicker(mCurrentPresetPaletteExtraColors, true, skin, 12f);
                    colorPickerPaletteExtraColors.addListener(pickListener);

                    if(cellPickerExtraColors != null) {
                        cellPickerExtraColors.setActor(colorPickerPaletteExtraColors);
                    }

                }
            });
            rowTable.row();
        }

        rowTable.row();

        // By default getValue returns mCurrentColor itself, so it stays white; a subclass override
        // supplies the color being edited.
        mCurrentColor.set(getValue());

        float[] pHSB = java.awt.Color.RGBtoHSB((int) (mCurrentColor.r * 255), (int) (mCurrentColor.g * 255), (int) (mCurrentColor.b * 255), null);

        // Created before the saturation and brightness fields because their overrides read it, and
        // so does hueSliderTo.
        sliderColor = new SlideColorPicker(false, skin);
        sliderColor.setSaturationAndBrightness(pHSB[1], pHSB[2]);
        sliderColor.setValue(pHSB[0] * sliderColor.getRange().y);

        // Saturation and brightness live in sliderColor; these fields read from it, write back to
        // it, then rebuild the reported color through hueSliderTo.
        sliderSaturation = new SliderField(rowTable, skin, "Saturation", 0.0f, 1.0f, 0.01f) {

            @Override
            public float getValue() {
                return sliderColor.getSaturation();
            }

            @Override
            public void onSetValue(float value) {
                super.onSetValue(value);
                sliderColor.setSaturation(value);
                hueSliderTo();
            }
        };

        sliderBrightness = new SliderField(rowTable, skin, "Brightness", 0.0f, 1.0f, 0.01f) {

            @Override
            public float getValue() {
                return sliderColor.getBrightness();
            }

            @Override
            public void onSetValue(float value) {
                super.onSetValue(value);
                sliderColor.setBrightness(value);
                hueSliderTo();
            }
        };

        rowTable.add(new Label("Color (Hue)", skin)).align(Align.left);
        rowTable.add(new Label("", skin)).align(Align.left);
        rowTable.add(sliderColor);

        sliderColor.addListener(new ChangeListener() {

            @Override
            public final void changed(ChangeEvent event, Actor actor) {
                hueSliderTo();
            }
        });

        rowTable.row();

        // Alpha is the only slider backed by mCurrentColor rather than by sliderColor.
        sliderAlpha = new SliderField(rowTable, skin, "Alpha", 0.0f, 1.0f, 0.01f) {

            @Override
            public float getValue() {
                return mCurrentColor.a;
            }

            @Override
            public void onSetValue(float value) {
                super.onSetValue(value);
                mCurrentColor.a = value;
                hueSliderTo();
            }
        };

        rowTable.pack();

        box.add(rowTable).colspan(3).padLeft(15);

        box.row();

        // Reports the starting color only once all three slider fields exist, because hueSliderTo
        // reads each of them.
        hueSliderTo();
    }

    /**
     * Converts hue, saturation and brightness, each from 0 to 1, into an int packed R, G, B, A
     * from the top byte down, with alpha always 0xFF; this is the layout Color.rgba8888ToColor
     * reads. For example, H 0, S 1, B 1 gives 0xFF0000FF, opaque red.
     */
    public static int HSBtoRGBA8888(float HfRGB_fH, float HfRGB_fS, float HfRGB_fB) {
        int a = 0xFF;
        int r = 0;
        int g = 0;
        int b = 0;

        // Zero saturation gives grey: every channel is brightness times 255, rounded by adding 0.5
        // before truncating, so B 0.5 gives 128.
        if (HfRGB_fS == 0) {
            b = r = g = (int) (HfRGB_fB * 255.0f + 0.5f);
        } else {
            // Only the fractional part of hue is used, so 1.0 wraps to 0; times six, it selects
            // one of six sectors, and f is the position inside that sector.
            float h = (HfRGB_fH - (float) Math.floor(HfRGB_fH)) * 6.0f;
            float f = h - (float) Math.floor(h);
            // p, q and t are the low, falling and rising channel levels of the sector. For
            // example, H 0.25, S 1, B 1 gives h 1.5, f 0.5, p 0, q 0.5 and t 0.5; that is case 1,
            // so r 128, g 255, b 0.
            float p = HfRGB_fB * (1.0f - HfRGB_fS);
            float q = HfRGB_fB * (1.0f - HfRGB_fS * f);
            float t = HfRGB_fB * (1.0f - (HfRGB_fS * (1.0f - f)));
            switch ((int) h) {
                case 0:
                    r = (int) (HfRGB_fB * 255.0f + 0.5f);
                    g = (int) (t * 255.0f + 0.5f);
                    b = (int) (p * 255.0f + 0.5f);
                    break;
                case 1:
                    r = (int) (q * 255.0f + 0.5f);
                    g = (int) (HfRGB_fB * 255.0f + 0.5f);
                    b = (int) (p * 255.0f + 0.5f);
                    break;
                case 2:
                    r = (int) (p * 255.0f + 0.5f);
                    g = (int) (HfRGB_fB * 255.0f + 0.5f);
                    b = (int) (t * 255.0f + 0.5f);
                    break;
                case 3:
                    r = (int) (p * 255.0f + 0.5f);
                    g = (int) (q * 255.0f + 0.5f);
                    b = (int) (HfRGB_fB * 255.0f + 0.5f);
                    break;
                case 4:
                    r = (int) (t * 255.0f + 0.5f);
                    g = (int) (p * 255.0f + 0.5f);
                    b = (int) (HfRGB_fB * 255.0f + 0.5f);
                    break;
                case 5:
                    r = (int) (HfRGB_fB * 255.0f + 0.5f);
                    g = (int) (p * 255.0f + 0.5f);
                    b = (int) (q * 255.0f + 0.5f);
                    break;
            }
        }

        return a | (b << 8) | (g << 16) | (r << 24);
    }

    /**
     * For each palette color, builds shades variants with the same hue and saturation and a
     * brightness that rises with the shade index. Colors are appended in palette order, with all
     * shades of one color before the next.
     */
    private SwatchesColorPreset getPresetSmall(ColorPalette pPalette, Table rowTable, int shades, int colsSmall, int rowsSmall) {
        SwatchesColorPreset mPresetPaletteColorSmall = new SwatchesColorPreset(colsSmall, rowsSmall);

        for (int i = 0; i < pPalette.getColors().size(); i++) {
            PaletteColor pColor = pPalette.getColors().get(i);

            for (int ib = 0; ib < shades; ib++) {

                float[] pHSB = java.awt.Color.RGBtoHSB(pColor.getRed(), pColor.getGreen(), pColor.getBlue(), null);

                // light runs from 0.125 at ib 0 to just under 0.625; with 32 shades, the last one
                // is (31/32 + 0.25) * 0.5 = 0.609375.
                float light = (((float) ib / (float) (shades) + 0.25f));

                light *= 0.5f;

                // For B 1, shade 0 gives brightness 0.25, and every shade with light of 0.5 or
                // more is clamped to full brightness; for B 0, the top shade stays below 0.625.
                float mClampedLightHSB_B = MathUtils.clamp((pHSB[2] + 1.0f) * light, 0.0f, 1.0f);

                com.gdx.extension.util.ColorUtils.RgbColor pHSVColor = com.gdx.extension.util.ColorUtils.hsbToRgb(pHSB[0], pHSB[1], mClampedLightHSB_B);

                mPresetPaletteColorSmall.getColors().add(new Color(pHSVColor.getRed() / 255f, pHSVColor.getGreen() / 255f, pHSVColor.getBlue() / 255f, 1));

            }
        }

        return mPresetPaletteColorSmall;
    }

    /**
     * Builds one opaque swatch per palette color, in palette order, in a grid of cols by rows.
     */
    public SwatchesColorPreset getPresetBig(ColorPalette pPalette, Table rowTable, int cols, int rows) {

        SwatchesColorPreset mPresetPaletteColorBig = new SwatchesColorPreset(cols, rows);

        for (int i = 0; i < pPalette.getColors().size(); i++) {
            PaletteColor pColor = pPalette.getColors().get(i);

            float[] pHSB = java.awt.Color.RGBtoHSB(pColor.getRed(), pColor.getGreen(), pColor.getBlue(), null);

            com.gdx.extension.util.ColorUtils.RgbColor pHSVColor = com.gdx.extension.util.ColorUtils.hsbToRgb(pHSB[0], pHSB[1], pHSB[2]);

            mPresetPaletteColorBig.getColors().add(new Color(pHSVColor.getRed() / 255f, pHSVColor.getGreen() / 255f, pHSVColor.getBlue() / 255f, 1));

        }

        return mPresetPaletteColorBig;
    }

    /**
     * Returns the live mCurrentColor rather than a copy; the constructor reads it to seed the
     * sliders.
     */
    public Color getValue() {
        return mCurrentColor;
    }

    /**
     * Rebuilds the reported color from the hue slider and the saturation and brightness fields,
     * takes the alpha of mCurrentColor, and passes the result to onSetValue; mCurrentColor's RGB
     * is left untouched.
     */
    protected void hueSliderTo() {
        // Undoes the hue slider's scaling; a value at the range end gives hue 1, which
        // HSBtoRGBA8888 wraps to 0.
        float hue = sliderColor.getValue() / sliderColor.getRange().y;

        Color mSliderColorTemp = new Color();
        mSliderColorTemp.a = 1;
        Color.rgba8888ToColor(mSliderColorTemp, HSBtoRGBA8888(hue, sliderSaturation.getValue(), sliderBrightness.getValue()));

        mSliderColorTemp.a = mCurrentColor.a;

        onSetValue(mSliderColorTemp);
    }

    /**
     * The default only tints the preview image; both pickListener and hueSliderTo report through
     * this method.
     */
    public void onSetValue(Color mSliderColorTemp) {
        img.setColor(mSliderColorTemp);
    }

}
