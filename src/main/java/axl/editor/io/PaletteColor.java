/*
 * An immutable RGB triple. ColorPaletteReader fills it by rounding each value from 0 to 1 times
 * 255, so 0.5 becomes 128.
 */
package axl.editor.io;

/**
 * One colour of a ColorPalette, with 0..255 channels.
 */
public class PaletteColor {

	private final int red;
	private final int green;
	private final int blue;

	public PaletteColor(int red, int green, int blue) {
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
