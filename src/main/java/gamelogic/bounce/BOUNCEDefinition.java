/*
 * Holds four tunable floats for the bouncing ball and adds an editor slider for each one to the
 * base definition UI. Each slider is an anonymous SliderField whose getValue reads the matching
 * field and whose onSetValue writes it back, so editing a slider changes the definition in place.
 * All four sliders go into the one inner table tableS, and that table is added to the outer table
 * after each slider.
 */
package gamelogic.bounce;

import axl.actors.SceneActor;
import axl.actors.definition.MorphableActor;
import app.editor.SliderField;
import axl.editor.io._SharedDefinition;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public class BOUNCEDefinition extends _SharedDefinition{
    
    /**
     * Limits the ball's vertical speed: the simulation clamps vertical velocity to the range from
     * minus this value to plus it, so the default of 50 gives -50 to 50.
     */
    public float speedUp = 50;
    /**
     * Divided by 100 and applied as a downward impulse on every physics step while the ball moves
     * vertically, so the default of 3 pushes with 0.03.
     */
    public float speedUpStop = 3;
    /**
     * Limits horizontal speed in the same symmetric way, so the default of 10 gives -10 to 10.
     */
    public float speedLR = 10;
    public float speedUpLR = 0.03f;

    
    @Override
    public void createUI(Table table, Skin skin, SceneActor a, MorphableActor ma) {
        super.createUI(table, skin, a, ma);
        
        table.row();
        Table tableS = new Table(skin);
        
        // The number after the 0 to 100 pair matches the field's initial value of 50; the other
        // three sliders follow the same pattern.
        new SliderField(tableS, skin, "Sila podskoku", 0, 100, 50,true){
            @Override
            public float getValue() {
                return speedUp;
            }

            @Override
            public void onSetValue(float val) {
                // The base call runs first so SliderField does its own handling before the field
                // changes.
                super.onSetValue(val);
                speedUp = val;
            }         
        }; table.add(tableS).colspan(3);
        table.row();
          
        table.row();
        new SliderField(tableS, skin, "Sila tlumenie podskoku", 0, 10, 3,true){
            @Override
            public float getValue() {
                return speedUpStop;
            }

            @Override
            public void onSetValue(float val) {
                super.onSetValue(val);
                speedUpStop = val;
            }         
        }; table.add(tableS).colspan(3);
        
        table.row();
        table.row();
        new SliderField(tableS, skin, "Sila boczna", 0, 100, 10,true){
            @Override
            public float getValue() {
                return speedLR;
            }

            @Override
            public void onSetValue(float val) {
                super.onSetValue(val);
                speedLR = val;
            }         
        }; table.add(tableS).colspan(3);
        
        table.row();
        table.row();
        new SliderField(tableS, skin, "Sila boczna podskoku", 0, 1, 0.03f,true){
            @Override
            public float getValue() {
                return speedUpLR;
            }

            @Override
            public void onSetValue(float val) {
                super.onSetValue(val);
                speedUpLR = val;
            }         
        }; table.add(tableS).colspan(3);
        table.row();
    }
   
    
}
