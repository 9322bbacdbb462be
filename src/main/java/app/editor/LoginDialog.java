/*
 * Modal dialog with the editor logo, an email field prefilled from the editor settings' author, a
 * masked password field and a login button. The login button and every close of the dialog ask the
 * editor stage to refresh its UI.
 */
package app.editor;

import app.core.GameApplication;
import game.stages.StageEditor;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;

public final class LoginDialog extends Dialog {

    public TextField emailField;
    final TextField passwordField;
    private Dialog shownDialog;

    public LoginDialog (Skin skin){
        // Uses the skin's "dialog" window style.
        super("Welcome @ portal.example", skin.get("dialog", Window.WindowStyle.class));

        TextButton login =new TextButton("Login", skin);


        row();
        // Two-column layout: the logo spans both columns, and each label below sits right-aligned
        // beside its field.
        add(new Image(GameApplication.instance.editorLogo)).colspan(2).fill();
        row();
        add(new Label("Email", skin)).align(Align.right);
        // When no settings are loaded, the email field starts empty.
        if(EditorState.settings!=null) {
            emailField = new TextField(""+EditorState.settings.author, skin);
        }
        else{
            emailField = new TextField("", skin);
        }



        add(emailField).minWidth(200f);
        row();
        add(new Label("Password", skin)).align(Align.right);
        passwordField=new TextField("", skin);
        passwordField.setPasswordMode(true);
        add(passwordField).fill();
        row();
        add(login).align(Align.center).colspan(2).fill();

        //defaults
        key(Input.Keys.ENTER,true);
        setModal(true);

        login.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {


                String email=emailField.getText();
                String password=passwordField.getText();

                StageEditor.instance.refreshUi(true);
            }
        });

        pack();
    }

    /**
     * Every close, including the one after Enter, ends here, so the editor UI is refreshed each
     * time the dialog goes away.
     */
    @Override
    public void hide() {
        super.hide();
        StageEditor.instance.refreshUi(true);
    }

    @Override
    protected void result(Object object) {
        if(object instanceof Boolean) {
            if ((boolean) object == true) {
                String email = emailField.getText();
                String password = passwordField.getText();
            }
        }
        super.result(object);
    }

    @Override
    public Dialog show(Stage stage) {
        // Keeps the dialog that show returns and passes it on unchanged.
        shownDialog = super.show(stage);
        return shownDialog;
    }
}
