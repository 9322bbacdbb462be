/*
 * Shows a labelled number as a text field beside a slider and keeps the two in step, reporting
 * edits through onSetValue. Slider moves write the slider's value into the text field; typed text
 * is parsed with toFloat and pushed to the slider while its change listener is detached, so typing
 * never feeds back into the field. The base onSetValue rounds the value, sets the slider's step
 * from it and moves the slider.
 */
package app.editor;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;

public class SliderField extends Actor 
{
    Label pLabel;
    public Slider pSlider;
    private TextField textField;
    float MIN = 0;
    public Cell sliderCell;
    
    public SliderField(Table t, Skin uiSkin, String name, float min, float max, float stepSize)
    {
        this(t, uiSkin, name, min, max, stepSize, true);
    }
    public SliderField(Table t, Skin uiSkin, String name, float min, float max, float stepSize, boolean addRow)
    {         
        MIN = min;
        pLabel = new Label(name, uiSkin);       
        
        // The range is widened to include the current value, so that value is never clamped: a
        // value of 12 with a range of 0 to 10 gives a slider from 0 to 12.
        pSlider = new Slider(Math.min( getValue(), min ), Math.max( getValue(), max ), stepSize, false, uiSkin);
        pSlider.setValue(getValue());
        
        
        textField = new TextField(""+getValue(), uiSkin);
        
        t.add(pLabel).align(Align.left).minWidth(110);
        t.add(textField).minWidth(45).maxWidth(45).pad(1).align(Align.left).fillX(); 
        textField.setColor(0.7f, 0.7f, 0.7f, 1);
        sliderCell = t.add(pSlider).fillX().minWidth(150); 
        
        if(addRow) t.row().fillX();        
        
        setUpListeners(); 
    }
    
    private void setUpListeners()
    {
        pSlider.addListener(listener);
        
        textField.setTextFieldFilter(new TextField.TextFieldFilter() {  
            @Override 
            public boolean acceptChar (TextField textField, char c) {  
                // Only digits, '-' and '.' are accepted, matching the '.' separator that toFloat
                // parses with whatever the locale.
                return Character.isDigit(c) || c=='-' || c =='.';  
            }
        });
        textField.setTextFieldListener(listenerTextField);
    }
    
    private EventListener listener = new ChangeListener() { 
        @Override
        public void changed(ChangeEvent event, Actor actor) {   
            onSetValue(pSlider.getValue()); 
            textField.setText(""+pSlider.getValue());
        }
    };


    TextField.TextFieldListener listenerTextField = new  TextField.TextFieldListener() 
    {
            @Override
            public void keyTyped(TextField textField, char c)  
            {             
                updateSliderNoevent(toFloat( textField.getText()));
                
                // The listener is detached while onSetValue runs too, because the base onSetValue
                // sets the slider value, which would otherwise rewrite the text being typed.
                pSlider.removeListener(listener);
                onSetValue(toFloat(  textField.getText()));  
                pSlider.addListener(listener);
            }
    };

     
    
    public static float toFloat(String text)
    {
        // Empty text parses as 0; text that fails to parse also yields 0 after the stack trace is
        // printed.
        if(text.length()==0)
            text = "0"; 
        DecimalFormatSymbols customSymbol = new DecimalFormatSymbols();
        customSymbol.setDecimalSeparator('.');
        DecimalFormat df = new DecimalFormat("0.#");
        df.setDecimalFormatSymbols(customSymbol);

        float value = 0; //stays 0 if the text cannot be parsed
        try {value = df.parse(text).floatValue();} 
            catch (ParseException e) {e.printStackTrace();}
        
        return value;
    }
    public float getDefault() {
        return 0;
    }
    
    public float getValue()
    {
        return 0;
    }
    
    public void onSetValue(float value)
    {  
        // The value is formatted to 3 places by FloatFormat and parsed back before use.
        value = Float.parseFloat(FloatFormat.format(value, 3)); 
        float step = Math.abs(value); 
        
      
        // The step becomes a hundredth of the value's magnitude, so 5 gives steps of 0.05; a zero
        // value keeps the previous step.
        if(Math.abs(value)>0)
            pSlider.setStepSize(Math.abs(value)/100);
        pSlider.setValue(value);  
     
    }
 
    @Override
    public void act(float delta)
    { 
        super.act(delta);
    }
    
    /** sets the slider value without firing its change listener */
    public void updateSliderNoevent(float value)
    { 
        // Detaching and re-adding the listener around setValue keeps onSetValue and the text
        // update from running.
        pSlider.removeListener(listener);
        pSlider.setValue(value);
        pSlider.addListener(listener);
    }
}
