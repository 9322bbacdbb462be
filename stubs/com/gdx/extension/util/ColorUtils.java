package com.gdx.extension.util;

/**
 * Replaces the scene2d extension library's colour helpers (com.gdx.extension.util, not served by
 * any registry). Only the HSB to RGB conversion the editor calls.
 */
public final class ColorUtils {

    private ColorUtils() {
    }

    /** Hue, saturation and brightness in 0..1 to 0..255 channels. */
    public static RgbColor hsbToRgb(float hue, float saturation, float brightness) {
        int rgb = java.awt.Color.HSBtoRGB(hue, saturation, brightness);
        return new RgbColor((rgb >> 16) & 0xFF, (rgb >> 8) & 0xFF, rgb & 0xFF);
    }

    public static final class RgbColor {

        private final int red;
        private final int green;
        private final int blue;

        public RgbColor(int red, int green, int blue) {
            this.red = red;
            this.green = green;
            this.blue = blue;
        }

        public int getRed() {
            return red;
        }

        public int getGreen() {
            return green;
        }

        public int getBlue() {
            return blue;
        }
    }
}
