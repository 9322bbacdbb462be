/*
 * Modal dialog with one text field where Enter gives a true result and Escape a false one. Only a
 * true Boolean result calls onConfirm, the hook subclasses override to read nameField. A null
 * default text becomes empty, and showing selects all text and focuses the field so typing
 * replaces it.
 */
package app.editor;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;

/**
 * Modal dialog with a single text field; onConfirm is called when the dialog
 * is confirmed.
 */
public class TextInputDialog extends Dialog {

		public TextField nameField;

		public TextInputDialog(String title, Skin skin, String defaultText) {
			// The title gains a hint about the two keys, for example "Box2d meters ( Enter ,
			// Escape )".
			super(title +" ( Enter , Escape )", skin.get("dialog", WindowStyle.class));
			key(Keys.ENTER, true);
			key(Keys.ESCAPE, false);
			row().fillX();

			nameField = new TextField("Name", skin);

			String initialtext = defaultText;
			if (initialtext == null) {
				initialtext = "";
			}
			nameField.setText(initialtext);
			add(nameField).colspan(2).minWidth(250);
			
			setModal(true);
		}

		@Override
		protected void result(Object object) {
			super.result(object);
			if (object instanceof Boolean && (boolean) object) {
				onConfirm();
			}
		}

		public void onConfirm() {

		}

		@Override
		public Dialog show(Stage stage) {
			Dialog d = super.show(stage);
			// Selecting all text means the first key typed replaces the default, such as a
			// "(float)" hint.
			nameField.setSelection(0, nameField.getText().length());
			stage.setKeyboardFocus(nameField);
			return d;
		}
	}
