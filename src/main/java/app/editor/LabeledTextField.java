/*
 * Adds a labelled free-text field as one row of a caller's table. Each constructor seeds the text
 * from getValue(), using "" for null. The first two constructors send the whole current text to
 * onSetValue() on every key typed. The third installs the caller's listener instead, so
 * onSetValue() is not called by it.
 */
package app.editor;

import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.utils.Align;

public class LabeledTextField {
 public  TextField value;
 
 /**
  * Hook read once during construction for the initial text; a null result is shown as an empty
  * field.
  */
 protected String getValue(){
	 return "";
 }
 /**
  * Hook receiving the complete field text after each typed key; this base version does nothing.
  */
 protected void onSetValue(String val){
	 
 }
 public void format(Cell d){
	 d.fillX();
 }
 public LabeledTextField(final String l, final Table form, final Skin skin)
 {		 String t = getValue();
         if(t == null)
			t = "";
		  value = new TextField(t, skin);
         form.add(new Label(l, skin)).colspan(1).align(Align.left).fillX();
         Cell c = form.add(value).colspan(2);
         format(c);
         form.row();
         
         value.setTextFieldListener(new TextField.TextFieldListener() {
			
			@Override
			public void keyTyped(TextField dat, char arg1) {
				// Passes the full text, not only the typed character, so the receiver always sees
				// the whole current value.
				onSetValue(value.getText());
				
			}

		});
 }
 /**
  * When growRow is false, the label and field keep their preferred widths and format() is not
  * applied.
  */
 public LabeledTextField(final String l, final Table form, final Skin skin,boolean growRow)
 {		 String t = getValue();	
         if(t == null)
			t = "";
		  value = new TextField(t, skin);
		  if(growRow)
		  {
         form.add(new Label(l, skin)).colspan(1).align(Align.left).fillX();
         }else{
        	 form.add(new Label(l, skin)).colspan(1).align(Align.left);
         }
         Cell c = form.add(value).colspan(2);
         if(growRow)
         format(c);//only when row
         form.row();
         
         value.setTextFieldListener(new TextField.TextFieldListener() {
			
			@Override
			public void keyTyped(TextField dat, char arg1) {
				onSetValue(value.getText());
				
			}

		});
 }
 /**
  * Same layout as the growRow constructor, but key handling is entirely the caller's listener.
  */
 public LabeledTextField(final String l, final Table form, final Skin skin,boolean growRow,TextField.TextFieldListener lis)
 {		 String t = getValue();	
         if(t == null)
			t = "";
		  value = new TextField(t, skin);
		  if(growRow)
		  {
         form.add(new Label(l, skin)).colspan(1).align(Align.left).fillX();
         }else{
        	 form.add(new Label(l, skin)).colspan(1).align(Align.left);
         }
         Cell c = form.add(value).colspan(2);
         if(growRow)
         format(c);//only when row
         form.row();
         
         value.setTextFieldListener(lis);
 }

}
