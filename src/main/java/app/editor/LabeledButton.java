/*
 * Builds one form row in a caller's table: a left-aligned label beside a text button, with the
 * caller's change listener attached to the button. The layout lives entirely in the caller's
 * table.
 */
package app.editor;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;

public class LabeledButton extends Actor {
 Label label;
 TextButton button;
 public LabeledButton(final Table form, final Skin skin,String lb,String btc, ChangeListener clistener){
	 label = new Label(lb, skin);
	 button = new TextButton(btc, skin);
     form.add(label).align(Align.left).maxWidth(30);
     // The label takes one column and the button two, so the row spans three columns like the rows
     // of the other field helpers.
     form.add(button).colspan(2);

     form.row();
     
     button.addListener(clistener);
 }
}
