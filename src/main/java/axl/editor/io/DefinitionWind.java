/*
 * Stores a wind force as x and y components, plus a flag to add inverted gravity, and builds
 * editor rows to change them. The two force sliders can be linked so that moving one copies its
 * value to the other. Each slider edit is also mirrored into the DefinitionWind held in
 * pDefinitionWindTransient, when that is set.
 */
package axl.editor.io;

import app.editor.LabeledCheckBoxRow;
import app.editor.SliderField;
import app.utils.PolygonUtils;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public class DefinitionWind extends _SharedDefinition {

	public transient DefinitionWind pDefinitionWindTransient;//when user tries to change propery
	/**
	 * Kept as fields so each slider's handler can reach the other slider. They are assigned only
	 * when onCreateUI runs.
	 */
	private transient SliderField sliderX, sliderY;

	public float x = 0, y = 0;
	public boolean addInvertedGravity = false;
	
	/**
	 * Transient, so the X/Y link is not saved and starts off for each new instance.
	 */
	transient boolean mergeSliders = false;
	transient Vector2 tmpDefWind = new Vector2();

	public float getGeneratorDirAngle()
	{
		// Angle from the origin to (x, y). The shared tmpDefWind vector is reused instead of
		// allocating a new one.
		return PolygonUtils.angleBetween(Vector2.Zero, tmpDefWind.set(x, y));
	}

	/**10 is max range*/
	public float getStrengthPercentage()
	{
		// Averages x and y, takes the absolute value, and divides by the slider limit of 10. For
		// example, x=4 and y=6 give 0.5, while x=5 and y=-5 give 0 because the components cancel.
		return Math.abs((x+y) * 0.5f) / 10f; 
	}	

	public DefinitionWind(){
	}

	@Override
	public void onCreateUI(Table root, Skin skin, boolean allowEditRename) {
		super.onCreateUI(root, skin, allowEditRename);

		new LabeledCheckBoxRow(root, skin, "Add inverted gravity"){
			@Override
			public boolean getValue()
			{
				return addInvertedGravity;
			}		

			@Override
			public void onSetValue(boolean value)
			{
				super.onSetValue(value);
				addInvertedGravity = value;				
			}
		};


		sliderX = new SliderField(root, skin, "Force X", -10, 10, 0.01f) {				
			@Override
			public float getValue() {
				return x;
			}
			@Override
			public void onSetValue(float value) {
				super.onSetValue(value);
				x = value;
				if(pDefinitionWindTransient != null)
					pDefinitionWindTransient.x = value;

				// When linked, y takes the same value. The Y slider is updated through
				// updateSliderNoevent, and its onSetValue is not called from here.
				if(mergeSliders){
					y = value;
					if(pDefinitionWindTransient != null)
						pDefinitionWindTransient.y = value;

					sliderY.updateSliderNoevent(value);
				}
			}
		};


		sliderY = new SliderField(root, skin, "Force Y", -10, 10, 0.01f) {				
			@Override
			public float getValue() {
				return y;
			}
			@Override
			public void onSetValue(float value) {
				super.onSetValue(value);
				y = value;

				if(pDefinitionWindTransient != null)
					pDefinitionWindTransient.y = value;

				if(mergeSliders){
					x = value;
					if(pDefinitionWindTransient != null)
						pDefinitionWindTransient.x = value;
					sliderX.updateSliderNoevent(value);
				}
			}
		};

		//add connect sliders option
		new LabeledCheckBoxRow(root, skin, "Connect X & Y"){
			@Override
			public boolean getValue()
			{
				return mergeSliders;
			}		

			@Override
			public void onSetValue(boolean value)
			{
				super.onSetValue(value);
				mergeSliders = value;				
			}
		};
		
	}

	/**
	 * Writes both components directly. Neither slider nor pDefinitionWindTransient is updated.
	 */
	public void set(float x, float y){
		this.x = x;
		this.y = y;
	}
}
