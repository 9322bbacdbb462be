/*
 * Adds a labelled integer text field as one row of a caller's table. The constructor seeds the
 * text once from getValue() and, on every key typed, parses the text and passes the number to
 * onSetValue(). Subclasses override these two hooks and format() to connect the field to their
 * data. Input is limited to digit characters, and an emptied field snaps back to "0".
 */
package app.editor;

import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.utils.Align;

public class LabeledIntField {
	 public  TextField value;
	 
	 /**
	  * Hook read once by each constructor to seed the field text; this base version gives 0.
	  */
	 protected Integer getValue(){
		 return 0;
	 }
	 /**
	  * Hook called after each key that leaves a parseable number; this base version does nothing.
	  */
	 protected void onSetValue(int val){
		 
	 }
	 public void format(Cell d){
		 d.fillX();
	 }
	 public LabeledIntField(String l, final Table form, final Skin skin)
	 {
	         value = new TextField(getValue() + "", skin);
	         form.add(new Label(l, skin)).colspan(1).align(Align.left).fillX();
	         // The field has a fixed width of 50 and spans two columns after the one-column label.
	         Cell c = form.add(value).width(50).colspan(2);
	         format(c);
	         form.row();
	         
	         value.setTextFieldListener(new TextField.TextFieldListener() {
				
				@Override
				public void keyTyped(TextField dat, char arg1) {
					// Deleting the last digit leaves an empty string, which parseInt rejects, so
					// the text is reset to "0" and onSetValue receives 0.
					if(value.getText().length() == 0){
						value.setText("0");
					}
					// Digits-only text can still overflow an int, e.g. "99999999999"; the
					// exception is dropped and onSetValue is not called for that key.
					try { onSetValue(Integer.parseInt(value.getText())); } catch (NumberFormatException e) { }
					
				}
	         });
			value.setTextFieldFilter(new TextField.TextFieldFilter() {
				
				@Override
				public boolean acceptChar(TextField arg0, char arg1) {
					
					// Only digits pass the filter, so negative values cannot be typed.
					return Character.isDigit(arg1);
				}
			});
	 }
	 /**
	  * Variant without the fixed width: when grow is false, neither the label nor the field cell
	  * gets fillX or format().
	  */
	 public LabeledIntField(String l, final Table form, final Skin skin,boolean grow)
	 {
	         value = new TextField(getValue() + "", skin);
	         if(grow)
	         form.add(new Label(l, skin)).colspan(1).align(Align.left).fillX();
	         else
	        	 form.add(new Label(l, skin)).colspan(1).align(Align.left);
	         Cell c = form.add(value).colspan(2);
	         if(grow)
	         format(c);//only when row
	         form.row();
	         
	         value.setTextFieldListener(new TextField.TextFieldListener() {
				
				@Override
				public void keyTyped(TextField dat, char arg1) {
					if(value.getText().length() == 0){
						value.setText("0");
					}
					try { onSetValue(Integer.parseInt(value.getText())); } catch (NumberFormatException e) { }
					
				}
	         });
			value.setTextFieldFilter(new TextField.TextFieldFilter() {
				
				@Override
				public boolean acceptChar(TextField arg0, char arg1) {
					
					return Character.isDigit(arg1);
				}
			});
	 }
}
