package com.gdx.extension.ui.color;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

/**
 * Replaces the scene2d extension library's hue slider (com.gdx.extension.ui.color, not served by any
 * registry): a slider over the hue range 0..360 whose track shows every hue at the current
 * saturation and brightness. Moving it fires a ChangeEvent like any slider.
 */
public class SlideColorPicker extends Slider {

    private static final float MAX_HUE = 360f;
    private static final int TRACK_STEPS = 64;

    private final Vector2 range = new Vector2(0, MAX_HUE);
    private float saturation = 1f;
    private float brightness = 1f;
    private Texture track;

    public SlideColorPicker(boolean vertical, Skin skin) {
        super(0, MAX_HUE, 1, vertical, new SliderStyle(skin.get("default-" + (vertical ? "vertical" : "horizontal"), SliderStyle.class)));
        updateTrack();
    }

    /** Lowest and highest value of the slider as x and y. */
    public Vector2 getRange() {
        return range;
    }

    public float getSaturation() {
        return saturation;
    }

    public float getBrightness() {
        return brightness;
    }

    public void setSaturation(float saturation) {
        this.saturation = saturation;
        updateTrack();
    }

    public void setBrightness(float brightness) {
        this.brightness = brightness;
        updateTrack();
    }

    public void setSaturationAndBrightness(float saturation, float brightness) {
        this.saturation = saturation;
        this.brightness = brightness;
        updateTrack();
    }

    private void updateTrack() {
        boolean vertical = isVertical();
        Pixmap pixmap = new Pixmap(vertical ? 1 : TRACK_STEPS, vertical ? TRACK_STEPS : 1, Pixmap.Format.RGBA8888);
        Color color = new Color();
        for (int i = 0; i < TRACK_STEPS; i++) {
            Color.rgba8888ToColor(color, (java.awt.Color.HSBtoRGB(i / (float) TRACK_STEPS, saturation, brightness) << 8) | 0xFF);
            pixmap.setColor(color);
            pixmap.drawPixel(vertical ? 0 : i, vertical ? TRACK_STEPS - 1 - i : 0);
        }
        if (track != null) {
            track.dispose();
        }
        track = new Texture(pixmap);
        pixmap.dispose();
        TextureRegionDrawable background = new TextureRegionDrawable(track);
        float thickness = getStyle().background != null ? (vertical ? getStyle().background.getMinWidth() : getStyle().background.getMinHeight()) : 8;
        if (vertical) {
            background.setMinWidth(thickness);
        } else {
            background.setMinHeight(thickness);
        }
        getStyle().background = background;
    }
}
