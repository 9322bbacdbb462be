/*
 * Adds one direction angle, in degrees, to the base light settings, edited through a single slider
 * appended after the base rows.
 */
package axl.editor.io;

import app.editor.SliderField;
import axl.actors.SceneActor;
import axl.actors.definition.MorphableActor;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public class DefinitionBox2DDirectionalLight extends DefinitionBox2DLight {

	public float directionDegree=0;

	@Override
	public void createUI(Table o, Skin skin, SceneActor editedActor,MorphableActor tmpActor){
		super.createUI(o, skin, editedActor, tmpActor);
		new SliderField(o, skin, "Direction degree", -180f, 180f, 0.1f, true) {
			
			@Override
			public float getValue() {
				return directionDegree;
			}

			@Override
			public void onSetValue(float item) {
				super.onSetValue(item);
				// Stored only; the inherited direction field that transferValues pushes to the
				// light is left unchanged.
				directionDegree=item;
				
			}
		};
	}
	
}
