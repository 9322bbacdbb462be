package axl.editor.io;

import java.util.List;

/**
 * A named list of colours (an editor colour palette, read from an .ase swatch file).
 */
public class ColorPalette {

	private final String name;
	private final List<PaletteColor> colors;

	public ColorPalette(String name, List<PaletteColor> colors) {
		this.name = name;
		// The list is kept as given, not copied, so later changes to it show in the palette.
		this.colors = colors;
	}

	public List<PaletteColor> getColors() {
		return colors;
	}

	@Override
	public String toString() {
		return name;
	}
}
