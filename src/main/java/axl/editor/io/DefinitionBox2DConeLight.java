/*
 * Adds direction and cone angles to the base light settings. createUI appends two degree sliders
 * after the base rows. Both values are only stored in fields; the base transferValues does not
 * copy them to a light.
 */
package axl.editor.io;

import app.editor.SliderField;
import axl.actors.SceneActor;
import axl.actors.definition.MorphableActor;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public class DefinitionBox2DConeLight extends DefinitionBox2DLight {
	
	public float directionDegree=0;
	public float coneDegree=90;
	
	@Override
	public void createUI(Table o, Skin skin, SceneActor editedActor,MorphableActor tmpActor){
		super.createUI(o, skin, editedActor, tmpActor);
		// Covers a full turn from -180 to 180 in 0.1 steps. This field is separate from the base
		// class's direction field.
		new SliderField(o, skin, "Direction Degree", -180, 180f, 0.1f, true) {
			
			@Override
			public float getValue() {
				return directionDegree;
			}

			@Override
			public void onSetValue(float item) {
				super.onSetValue(item);
				directionDegree=item;
			}
		};
		// Ranges from 0 (no cone) to 360 (full circle).
		new SliderField(o, skin, "Cone Degree", 0, 360f, 0.1f, true) {
			
			@Override
			public float getValue() {
				return coneDegree;
			}

			@Override
			public void onSetValue(float item) {
				super.onSetValue(item);
				coneDegree=item;
			}
		};
	}
	

}
