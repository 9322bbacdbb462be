/*
 * Builds a labelled row listing every loaded ColorPalette asset, using the same label, spacer and
 * drop-down layout as the other editor rows. Callers attach their own listeners to
 * colorPaletteBox.
 */
package app.editor;

import app.core.GameApplication;
import axl.editor.io.ColorPalette;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

public final class ColorPaletteSelector {

	Label label;

	public final SelectBox<ColorPalette> colorPaletteBox;

	public ColorPaletteSelector(Table box, Skin skin) {

		label = new Label("Color palette", skin);

		Array<ColorPalette> palettes = new Array<>();

		// getAll fills palettes in place; if no palette is loaded, the drop-down is empty.
		GameApplication.instance.assets.getAll(ColorPalette.class, palettes);

		colorPaletteBox = new SelectBox<>(skin);

		colorPaletteBox.setItems(palettes);

		box.add(label).align(Align.left);
		box.add(new Label("", skin));
		box.add(colorPaletteBox).fillX().align(Align.left);
		box.row().fillX();
	}

}
