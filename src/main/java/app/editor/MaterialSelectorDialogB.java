/*
 * Modal dialog holding a SoundTable, which receives the sound load listener and this dialog. Enter
 * gives the result true and Escape false. A false result hides the dialog, and each hide disposes
 * the table.
 */
package app.editor;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Window;

public final class MaterialSelectorDialogB extends Dialog {
	public SoundTable selector;

	public MaterialSelectorDialogB(Skin skin, SoundTable.SoundLoadListener listener) {
		super("Definition Material Selector:", skin.get("dialog", Window.WindowStyle.class));

		selector = new SoundTable(skin, listener, this);
		add(selector);
		row().minWidth(900).maxWidth(900).minHeight(900).maxHeight(900);
		key(Input.Keys.ENTER, true);
		key(Input.Keys.ESCAPE, false);
		setModal(true);

	}

	public void hide() {
		super.hide();
		// The table is disposed after every hide.
		selector.dispose();
	}

	@Override
	protected void result(Object object) {
		super.result(object);
		if (object instanceof Boolean) {
			boolean resp = (boolean) object;
			if (!(resp)) {
				hide();
			}
		}

	}

	@Override
	public Dialog show(Stage stage) {
		return super.show(stage);

	}
}
