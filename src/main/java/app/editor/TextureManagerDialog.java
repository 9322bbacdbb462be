/*
 * Wraps a TextureEditorPanel, built from a file list provider and a file type, in a modal dialog,
 * and disposes that panel whenever the dialog is hidden.
 */
package app.editor;

import app.ads.FileListProvider;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Window;

public final class TextureManagerDialog extends Dialog {
   private TextureEditorPanel textureEditor;

   public TextureManagerDialog(Skin skin, FileListProvider list, ClippedFileType type) {
      super("Texture Manager", skin.get("dialog", Window.WindowStyle.class));
      this.textureEditor = new TextureEditorPanel(skin, list, type);
      this.add(this.textureEditor);
      this.row();
      this.key(66, true);
      this.key(Input.Keys.ESCAPE, false);
      this.setModal(true);
      this.pack();
   }

   @Override
   public final void hide() {
      super.hide();
      this.textureEditor.dispose();
   }

   @Override
   protected final void result(Object result) {
      super.result(result);
      if (result instanceof Boolean && !(Boolean)result) {
         this.hide();
      }

   }

   @Override
   public final Dialog show(Stage stage) {
      return super.show(stage);
   }
}
