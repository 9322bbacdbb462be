/*
 * Adds a labelled text field that shows a two-component vector as text in one table row. The text
 * is built from getY() and getX(), which subclasses override, both on construction and whenever
 * refresh() is called. Typing is limited to digits, commas and periods, but the key listener is
 * empty, so edits are not read back into any value.
 */
package app.editor;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.utils.Align;

public class LabeledVectorField {
final	 TextField field;
public float getX(){
	return 0.0f;
}
public float getY(){
	return 0.0f;
}
public final void refresh(){
	 // The Y component comes first, e.g. getY() 2 and getX() 1 give "2.0,1.0".
	 field.setText(this.getY() + "," + this.getX());
}
 public LabeledVectorField(final String l, final Table form, final Skin skin)
 { 
         field = new TextField(this.getY() + "," + this.getX(), skin);
         // Here the label spans two columns and the field one, the reverse of the other field
         // helpers.
         form.add(new Label(l, skin)).colspan(2).align(Align.left);
         form.add(field);
         form.row();
        
         
         field.setTextFieldFilter(new TextField.TextFieldFilter() {
			
			@Override
			public boolean acceptChar(TextField arg0, char arg1) {
				
				
				// Minus signs are rejected, so negative components cannot be typed.
				return Character.isDigit(arg1) || String.valueOf(arg1).equalsIgnoreCase(",") || String.valueOf(arg1).equalsIgnoreCase(".");
			}
		});
         field.setTextFieldListener(new TextField.TextFieldListener() {
			
			@Override
			public void keyTyped(TextField arg0, char arg1) {
				
				
				
			}
		});
         
 }

}
