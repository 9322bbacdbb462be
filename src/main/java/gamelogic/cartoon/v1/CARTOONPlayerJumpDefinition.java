/*
 * Holds the four tuning values read by CARTOONActorPlayerJump and adds one editor slider for each.
 * speedUp is both the jump force and the vertical speed limit. speedUpStop, divided by 100, is the
 * per-step downward impulse. speedLR is the ground speed and the horizontal limit, and speedUpLR
 * is the per-step sideways impulse in the air. Each slider's onSetValue writes its field directly,
 * so a change is used on the next physics step.
 */
package gamelogic.cartoon.v1;

import axl.actors.SceneActor;
import axl.actors.definition.MorphableActor;
import app.editor.SliderField;
import axl.editor.io._SharedDefinition;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public class CARTOONPlayerJumpDefinition extends _SharedDefinition {
    // General properties of the player
	public float speedUp = 50f;
	public float speedUpStop = 3f;
    public float speedLR = 10f;
	public float speedUpLR = 0.03f;
    
    
    @Override
	public void createUI(Table table, Skin skin, final SceneActor actor, MorphableActor sceneActor) {
        super.createUI(table, skin, actor, sceneActor);
  
        
        table.row();
        //GUI stuff goes here        
    	Table childtable = new Table(skin);
        new SliderField(childtable, skin, "Sila podskoku", 0.0f, 100.0f, 50f, true) {
			@Override
			public float getValue() {
				return speedUp;
			}
			@Override
			public void onSetValue(float progress) {
				super.onSetValue(progress);
				speedUp = progress;
			}
			};
        table.add(childtable).colspan(3);
 
        table.row();
        

		
        table.row();
        // The range 0 to 10 gives a per-step downward impulse of at most 0.1.
        new SliderField(childtable, skin, "Sila tlumenie podskoku", 0.0f, 10.0f, 3f, true) {
			@Override
			public float getValue() {
				return speedUpStop;
			}
			@Override
			public void onSetValue(float progress) {
				super.onSetValue(progress);
				speedUpStop = progress;
			}
			};
        table.add(childtable).colspan(3);
 
        table.row();
        
        table.row();
        
        //GUI stuff goes here        

        new SliderField(childtable, skin, "Sila boczna", 0.0f, 100.0f, 10f, true) {
			@Override
			public float getValue() {
				return speedLR;
			}
			@Override
			public void onSetValue(float progress) {
				super.onSetValue(progress);
				speedLR = progress;
			}
			};
        table.add(childtable).colspan(3);
 
        table.row();
        
        table.row();
        
        //GUI stuff goes here        

        new SliderField(childtable, skin, "Sila boczna podskoku", 0.0f, 1.0f, 0.03f, true) {
			@Override
			public float getValue() {
				return speedUpLR;
			}
			@Override
			public void onSetValue(float progress) {
				super.onSetValue(progress);
				speedUpLR = progress;
			}
			};
        table.add(childtable).colspan(3);
 
        table.row();
        
    }
 
    
}
