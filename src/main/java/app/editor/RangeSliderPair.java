/*
 * Adds two SliderFields to the given table, labelled with the shared prefix plus each suffix, for
 * example "Size min" and "Size max". Each slider's getter and setter forward to the first or
 * second pair of methods here; the base versions return 0 and ignore values, so a subclass
 * overrides them to bind the sliders to real data.
 */
package app.editor;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

/*
 * Two sliders sharing one label prefix; subclasses provide the values
 * through the get/set methods.
 */
public class RangeSliderPair extends Actor {

	private SliderField firstSlider;
	private SliderField secondSlider;

	public RangeSliderPair(final Table table, final Skin skin, final String defaultLabel, final String firstSuffix, final String secondSuffix,
			float min, float max, final float step) {
		firstSlider = new SliderField(table, skin, defaultLabel +" "+firstSuffix, min, max, step) {
			
			@Override
			public float getValue() {
				return getFirstValue();
			}
			

			@Override
			public void onSetValue(float value) {
				// The slider's own handling runs before the value is forwarded to the subclass.
				super.onSetValue(value);
				setFirstValue(value);
			}
			
		};
		
		secondSlider = new SliderField(table, skin, defaultLabel +" "+secondSuffix, min, max, step) {
			
			@Override
			public float getValue() {
				return getSecondValue();
			}
			
			
			@Override
			public void onSetValue(float value) {
				super.onSetValue(value);
				setSecondValue(value);
			}
			
		};
	}
	
	public float getFirstValue(){
		return 0;
	}
	
	public void setFirstValue(float value){

	}
	
	public float getSecondValue(){
		return 0;
	}
	
	public void setSecondValue(float value){

	}


}
