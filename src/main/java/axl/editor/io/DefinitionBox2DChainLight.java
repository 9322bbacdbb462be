/*
 * Extends the base light settings with a ray-direction flag. createUI first builds the base rows
 * and then adds one checkbox for that flag.
 */
package axl.editor.io;

import app.editor.CheckBoxRow;
import axl.actors.SceneActor;
import axl.actors.definition.MorphableActor;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public class DefinitionBox2DChainLight extends DefinitionBox2DLight {

	public boolean rayDirection=false;
	
	@Override
	public void createUI(Table o, Skin skin, SceneActor editedActor,MorphableActor tmpActor){
		super.createUI(o, skin, editedActor, tmpActor);
		new CheckBoxRow(o, skin, "Ray direction on-right, off-left") {
			
			@Override
			public boolean getValue() {
				return rayDirection;
			}

			@Override
			public void onSetValue(boolean item) {
				super.onSetValue(item);
				// Only the field is updated; no transferValues call follows, so an already bound
				// light is not changed here.
				rayDirection=item;
			}
		};
	}
	

}
