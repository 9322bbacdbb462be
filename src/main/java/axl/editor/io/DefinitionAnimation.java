package axl.editor.io;

import app.editor.SliderField;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

/**
 * Definition for a <b>single</b> animation, defined by the cols and rows of a sprite sheet.
 */
public class DefinitionAnimation extends _SharedDefinition {

/** number of columns on the sprite sheet */
public int cols = 4;

/** number of rows on the sprite sheet */
public int rows = 3;

/** the time between frames */
public float frameDuration = 0.1f;

/**
 * frame width and height
 */
public float w = 32;
public float h = 32;

public DefinitionAnimation() {
}

@Override
public void onCreateUI(Table table, Skin skin, boolean isDrawSeparator) {	
	super.onCreateUI(table, skin, isDrawSeparator);
	// Slider values are floats; columns and rows are truncated to int, range 1 to 10.
	new SliderField(table, skin, "Columns", 1, 10, 1) {
		@Override
		public void onSetValue(float f) {
			super.onSetValue(f);
			cols = (int) f;
			
		}
		@Override
		public float getValue() {
			return cols;
		}
	};
	new SliderField(table, skin, "Rows", 1, 10, 1) {
		@Override
		public void onSetValue(float f) {
			super.onSetValue(f);
			rows = (int) f;
			
		}
		@Override
		public float getValue() {
			return rows;
		}
	};
	// Slider allows 0, so a zero frame duration can be stored.
	new SliderField(table, skin, "Frame duration", 0, 1, 0.001f) {

		@Override
		public void onSetValue(float f) {
			super.onSetValue(f);
			frameDuration = f;
			
		}
		@Override
		public float getValue() {
			return frameDuration;
		}
	};
	// Frame width and height sliders range 0 to 128 in steps of 1.
	new SliderField(table, skin, "W", 0, 128, 1) {

		@Override
		public void onSetValue(float f) {
			super.onSetValue(f);
			w = f;
			
		}
		@Override
		public float getValue() {
			return w;
		}
	};
	new SliderField(table, skin, "H", 0, 128, 1) {

		@Override
		public void onSetValue(float f) {
			super.onSetValue(f);
			h = f;
			
		}
		@Override
		public float getValue() {
			return h;
		}
	};
	
}
}
