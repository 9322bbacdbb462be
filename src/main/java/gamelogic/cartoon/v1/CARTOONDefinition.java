/*
 * Holds the speed used by CARTOONActorPlayer and shows it as an editor slider. The stage's
 * touchDown scales the direction to the touched point by speedActor, and a value of 0 turns touch
 * movement off.
 */
package gamelogic.cartoon.v1;

import axl.actors.SceneActor;
import axl.actors.definition.MorphableActor;
import app.editor.SliderField;
import axl.editor.io._SharedDefinition;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public class CARTOONDefinition extends _SharedDefinition {
    
    public float speedActor = 2;
    
    @Override
	public void createUI(Table table, Skin skin, final SceneActor actor, MorphableActor sceneActor) {
        super.createUI(table, skin, actor, sceneActor);
  
        
        table.row();
        //GUI stuff goes here        
    	Table childtable = new Table(skin);
        // The slider runs from 0 to 20 with a default of 2, and onSetValue writes straight into
        // the field.
        new SliderField(childtable, skin, "Predkosc", 0.0f, 20.0f, 2f, true) {
			@Override
			public float getValue() {
				return speedActor;
			}
			@Override
			public void onSetValue(float progress) {
				super.onSetValue(progress);
				speedActor = progress;
			}
			};
        table.add(childtable).colspan(3);
 
        table.row();
    }
 
    
}
