/*
 * Holds an offset setting (a radius, a segment count and an offset-to-edge flag) and builds editor
 * rows for it. After the shared rows from the parent, two sliders and a checkbox read these public
 * fields in getValue and write them back in onSetValue, and the table is then packed.
 */
package axl.editor.io;

import axl.actors.SceneActor;
import axl.actors.definition.MorphableActor;
import app.editor.CheckBoxRow;
import app.editor.SliderField;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public class DefinitionOffset extends _SharedDefinition {

	
	public float r =15f;
	public int seg =5;
	
	public boolean offset = true;
	
	@Override
	public void createUI(Table target, Skin skin,SceneActor source, MorphableActor morphable) {
		super.createUI(target, skin,source,morphable);
		
		new SliderField(target, skin, "radius",1, 100f, 0.1f) {
			
			@Override
			public final float getValue() {return r;}
			
			@Override
			public final void onSetValue(float value_) {
				super.onSetValue(value_);
				r = value_;
			}
		};
		
		new SliderField(target, skin, "segments",1, 10, 1f) {
			
			@Override
			public final float getValue() {return seg;}
			
			@Override
			public final void onSetValue(float value_) {

				super.onSetValue(value_);
	
				// The slider steps by 1 from 1 to 10, so the cast only drops a zero fraction: 4.0
				// becomes 4.
				seg = (int) value_;
			}
		};
		
		new CheckBoxRow(target, skin, "offset to edge") {
		
		@Override
		public final boolean getValue() {return offset;}
		
		@Override
		public final void onSetValue(boolean value_) {
			super.onSetValue(value_);
			if (value_ == false) offset = false;
			
			if (value_ ==true) offset = true;
		}

	};
		target.pack();
	}	
	
	
}
