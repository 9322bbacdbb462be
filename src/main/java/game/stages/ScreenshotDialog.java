package game.stages;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextArea;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.utils.ScreenUtils;

/**
 * Modal dialog showing a half-size capture of the current frame with a comment box.
 */
public final class ScreenshotDialog extends Dialog {

    private Texture screenTexture;

    public ScreenshotDialog(String title, Skin skin) {
        super(title, skin.get("dialog", Window.WindowStyle.class));

        this.key(Input.Keys.ENTER, true); //results in true when the ENTER key is pressed.
        this.key(Input.Keys.ESCAPE, false); //results in false when the ESCAPE key is pressed.
        this.setModal(true);

        TextArea textArea = new TextArea("comments", skin);

        this.row();
        this.add(new Label("Create new screenshot request", skin));
        this.row(); // like a line break, next actor will be created on a new row
        this.add(textArea).fillX().minHeight(100).minWidth(350); // add the comment area
        this.row();
        // imgFile is never read in this constructor.
        final FileHandle imgFile = Gdx.files.local("screen.cim");
        // Captures whatever is in the frame buffer when the dialog is constructed.
        final TextureRegion screenFrame = ScreenUtils.getFrameBufferTexture();
        this.screenTexture = screenFrame.getTexture();
        this.add(new Image(screenFrame)).size(screenFrame.getRegionWidth() * 0.5f, screenFrame.getRegionHeight() * 0.5f);
        this.row();

        this.add(new TextButton("SEND", skin)).pad(10).height(40);

        this.pack(); //set to the size of the children actors
        // Centered using the whole window size, not the stage viewport.
        this.setPosition(Gdx.graphics.getWidth() / 2 - this.getWidth() / 2, Gdx.graphics.getHeight() / 2 - this.getHeight() / 2);
    }

    @Override
    public final boolean remove() {
        boolean removed = super.remove();
        if (screenTexture != null) {
            screenTexture.dispose();
            screenTexture = null;
        }
        return removed;
    }
}
