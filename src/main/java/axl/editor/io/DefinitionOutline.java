/*
 * Stores outline parameters (width, polygon inset, X/Y offset, and inner and outer transparency
 * flags) and shows them in the editor under an "Outline definition" divider. Each slider or
 * checkbox row first calls the row's own handler in onSetValue, then assigns its field, and reads
 * the field back in getValue. scaleActor rescales the four numeric values by a relative ratio and
 * leaves the two flags as they are.
 */
package axl.editor.io;

import axl.actors.SceneActor;
import axl.actors.definition.MorphableActor;
import app.editor.CheckBoxRow;
import app.editor.DividerRow;
import app.editor.SliderField;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public class DefinitionOutline extends _SharedDefinition {
	public float outline_size = 32f;
	public float outline_offsetX = 0;

	public float outline_offsetY = 0;
	public float outline_inset = 0;
	public boolean transparent_inner = false;
	public boolean transparent_outer = false;

	@Override
	public void createUI(Table target, Skin skin, SceneActor source, MorphableActor morphable) {
		super.createUI(target, skin, source, morphable);

		new DividerRow("Outline definition", target, skin);

		// Width ranges from -200 to 600, so negative widths can be entered; the inset and offset
		// sliders allow -100 to 100.
		new SliderField(target, skin, "Outline width", -200, 600f, 0.1f) {

			@Override
			public final float getValue() {
				return outline_size;
			}

			@Override
			public final void onSetValue(float value_) {
				super.onSetValue(value_);
				outline_size = value_;
			}
		};

		new SliderField(target, skin, "Polygon inset", -100, 100f, 0.1f) {

			@Override
			public final float getValue() {
				return outline_inset;
			}

			@Override
			public final void onSetValue(float value_) {
				super.onSetValue(value_);
				outline_inset = value_;
			}
		};

		new SliderField(target, skin, "Offset X", -100, 100f, 0.1f) {

			@Override
			public final float getValue() {
				return outline_offsetX;
			}

			@Override
			public final void onSetValue(float value_) {
				super.onSetValue(value_);
				outline_offsetX = value_;
			}
		};

		new SliderField(target, skin, "Offset Y", -100, 100f, 0.1f) {

			@Override
			public final float getValue() {
				return outline_offsetY;
			}

			@Override
			public final void onSetValue(float value_) {
				super.onSetValue(value_);
				outline_offsetY = value_;
			}
		};

		new CheckBoxRow(target, skin, "Transparent outer") {

			@Override
			public final boolean getValue() {
				return transparent_outer;
			}

			@Override
			public final void onSetValue(boolean value_) {
				super.onSetValue(value_);
				transparent_outer = value_;
			}
		};

		new CheckBoxRow(target, skin, "Transparent inner") {

			@Override
			public final boolean getValue() {
				return transparent_inner;
			}

			@Override
			public final void onSetValue(boolean value_) {
				super.onSetValue(value_);
				transparent_inner = value_;
			}
		};
	}

	/**
	 * _ratioScale is a relative change, not a factor: each value becomes value * (1 +
	 * _ratioScale). So 0.5 turns an outline width of 32 into 48, 0 leaves everything unchanged,
	 * and -1 sets all four values to zero.
	 */
	public void scaleActor(float _ratioScale)
	{
		outline_size += outline_size * _ratioScale;
		outline_offsetX += outline_offsetX * _ratioScale;
		outline_offsetY += outline_offsetY * _ratioScale;
		outline_inset += outline_inset * _ratioScale;
	}
}
