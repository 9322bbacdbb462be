package app.editor;

import game.stages.StageEditor;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;

/**
 * Bare dialog with a null title and the editor's skin; it adds no behaviour beyond Dialog.
 */
public final class EditorDialog extends Dialog {
	/**
	 * Static, so it is shared by every instance.
	 */
	public static boolean open = false;

	public void act(float delta) {
		super.act(delta);
	}

	@Override
	protected void result(Object object) {
		super.result(object);
		if (object instanceof Boolean) {
			boolean resp = (boolean) object;
		}
	}

	@Override
	public Dialog show(Stage stage) {
		Dialog dialog = super.show(stage);

		return dialog;
	}

	protected EditorDialog() {
		super((String) null, StageEditor.instance.skin);

	}
}
