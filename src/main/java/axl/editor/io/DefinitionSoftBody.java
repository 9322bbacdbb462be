/*
 * Holds soft-body settings (satellite count, radius and distance, spring frequency and damping, a
 * type code and a collider alias) and builds editor rows for them. Each widget in onCreateUI is an
 * anonymous subclass. Its getValue reads one field, and its onSetValue calls super first and then
 * writes the new value back. The fields are therefore the only storage the widgets share.
 */
package axl.editor.io;

import app.editor.CollisionAliasSelectBox;
import app.editor.SliderField;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public class DefinitionSoftBody extends _SharedDefinition{
	public int softbody_satelites = 12;

	public int softbody_type = 0;
	public float softbody_sateliteRadius = 4;
	public float softbody_frequency = 5f;
	public float softbody_damping = 0.5f;
	public float softbody_sateliteDistance = 30;

	public int softbody_sateliteCollider = 0;

	/**
	 * Marked transient, so Java serialization leaves it out of the saved settings.
	 */
	public transient boolean is_dirty = false;
		
	public DefinitionSoftBody(){
	}
	
	/**
	 * The argument is mapped directly: 0 gives "Rims" and 1 gives "Circles". Any other value
	 * matches no case, so the empty string is returned. softbody_type is not read here.
	 */
	public String getTypeName(int type){
		String returnValue = "";
		switch(type){
		case 0: returnValue = "Rims"; break;
		case 1: returnValue = "Circles"; break;
		}
		return returnValue;
	}

	@Override
	public void onCreateUI(Table table, Skin skin, final boolean allowEdit) {
		super.onCreateUI(table, skin, allowEdit);
		new CollisionAliasSelectBox(table, skin, "Sat Collider"){
			@Override
			public int getValue() {
				return DefinitionSoftBody.this.softbody_sateliteCollider;
			}

			@Override
			public void onSetValue(int value) {
				super.onSetValue(value);
				softbody_sateliteCollider = value;
			}
		};
		new SliderField(table, skin, "SB Damping", 0, 1, 0.01f){
			@Override
			public float getValue() {
				return softbody_damping;
			}
			@Override
			public void onSetValue(float value) {
				super.onSetValue(value);
				softbody_damping = value;
			}
		};
		new SliderField(table, skin, "SB Frequency", 0, 20, 0.01f) {				
			@Override
			public float getValue() {
				return softbody_frequency;
			}
			@Override
			public void onSetValue(float value) {
				super.onSetValue(value);
				softbody_frequency = value;
			}
		};
		new SliderField(table, skin, "Sat Radius", 0, 50, 0.1f) {				
			@Override
			public float getValue() {
				return softbody_sateliteRadius;
			}
			@Override
			public void onSetValue(float value) {
				super.onSetValue(value);
				softbody_sateliteRadius = value;
			}
		};
		// The range is 0 to 36 with step 1, but the slider reports a float, so onSetValue
		// truncates it with an int cast (for example, 12.0 becomes 12).
		new SliderField(table, skin, "Sat Count", 0, 36, 1) {				
			@Override
			public float getValue() {
				return softbody_satelites;
			}
			@Override
			public void onSetValue(float value) {
				super.onSetValue(value);
				softbody_satelites = (int)value;
			}
		};
		new SliderField(table, skin, "Sat distance", 0, 250, 0.1f) {				
			@Override
			public float getValue() {
				return softbody_sateliteDistance;
			}
			@Override
			public void onSetValue(float value) {
				super.onSetValue(value);
				softbody_sateliteDistance = value;
			}
		};
	}


}
