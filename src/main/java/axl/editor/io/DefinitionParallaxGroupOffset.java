/*
 * Holds parallax settings for a group (an enable flag, maximum distances on X and Y, and X/Y
 * ratios) and builds the editor rows for them. The enable checkbox goes straight into the target
 * table. The four sliders are laid out in a nested table, one per row, which is then added to
 * target spanning three columns.
 */
package axl.editor.io;

import axl.actors.SceneActor;
import axl.actors.definition.MorphableActor;
import app.editor.CheckBoxRow;
import app.editor.SliderField;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public class DefinitionParallaxGroupOffset extends _SharedDefinition{

	
	public boolean parallaxEnabled  = false;
	
	public float maxDstX= 0f;
	
	public float maxDstY= 0f;
	
	public float ratioX = 1f;
	
	public float ratioY = 1f;
	
	
	@Override
	public void createUI(Table target, Skin skin,SceneActor source, MorphableActor morphable) {
		super.createUI(target, skin,source,morphable);


		new CheckBoxRow(target, skin, "Parallax Enabled") {

			@Override
			public final boolean getValue() {
				return parallaxEnabled;
			}

			@Override
			public final void onSetValue(boolean value_) {
				super.onSetValue(value_);
				parallaxEnabled = value_;
			}
		};
		

		// Each slider here is followed by row(), so the four fields stack vertically inside this
		// table, each with a 0.001 step.
		Table parallaxTable = new Table(skin);
		new SliderField(parallaxTable, skin, "Max dstX", -10, 10f,0.001f) {

			@Override
			public final float getValue() {
				return maxDstX;
			}

			@Override
			public final void onSetValue(float value_) {
				super.onSetValue(value_);
				maxDstX = value_;
			}
		};
		parallaxTable.row();
		new SliderField(parallaxTable, skin, "Max dstY", -10, 10f,0.001f) {

			@Override
			public final float getValue() {
				return maxDstY;
			}

			@Override
			public final void onSetValue(float value_) {
				super.onSetValue(value_);
				maxDstY = value_;
			}
		};
		
		parallaxTable.row();
		new SliderField(parallaxTable, skin, "RatioX", -2, 2f,0.001f) {

			@Override
			public final float getValue() {
				return ratioX;
			}

			@Override
			public final void onSetValue(float value_) {
				super.onSetValue(value_);
				ratioX = value_;
			}
		};
		parallaxTable.row();
		
		new SliderField(parallaxTable, skin, "RatioY", -2, 2f,0.001f) {

			@Override
			public final float getValue() {
				return ratioY;
			}

			@Override
			public final void onSetValue(float value_) {
				super.onSetValue(value_);
				ratioY = value_;
			}
		};
		parallaxTable.row();
		
		// colspan(3) lets the nested table cover three columns of target, and target.row() ends
		// that row so later rows start on a new line.
		target.add(parallaxTable).colspan(3);
		target.row();
	}
}
