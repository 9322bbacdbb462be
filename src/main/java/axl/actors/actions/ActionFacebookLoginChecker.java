/*
 * A scene action that branches on the network's login state. Each act call queues the ifLoggedIn
 * list on the owning actor when isLoggedIn is true and the ifLoggedOut list otherwise, then
 * finishes. createUI adds a divider and two buttons, each opening an ActionEditorDialog on one
 * list for the actor selected in the editor.
 */
package axl.actors.actions;

import axl.actors.SceneActor;
import axl.actors.definition.MorphableActor;
import app.core.ClippedApplication;
import app.editor.ActionEditorDialog;
import app.editor.DividerRow;
import app.editor.LabeledButton;
import axl.editor.io.DefinitionActionsList;
import axl.enums.ClippedWebServicesConstants;
import game.stages.StageEditor;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

public class ActionFacebookLoginChecker extends ClippedAction {

    /**
     * Both lists start empty; each act call adds exactly one of them, never both.
     */
    DefinitionActionsList ifLoggedOut = new DefinitionActionsList();
    DefinitionActionsList ifLoggedIn = new DefinitionActionsList();

    @Override
    public boolean act(float v) {

        final SceneActor actor = getActor();

        if(ClippedApplication.instance.getScreen().getNetwork().isLoggedIn()){

            ifLoggedIn.addToActor(actor);

        }else{
            ifLoggedOut.addToActor(actor);
        }


        // Finishes right after the check; it does not wait for the queued actions.
        return true;
    }


    @Override
    public void createUI(Table t, Skin s, SceneActor p, MorphableActor md){
        super.createUI(t,s,p,md);

        new DividerRow("Facebook login checker",t,s);

        new LabeledButton(t,s,"if logged in","list("+ifLoggedIn.getActions().size()+")",new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                new ActionEditorDialog("ActionList", ifLoggedIn, StageEditor.getSelectedActor(), s).show(StageEditor.instance);
            }
        });

        new LabeledButton(t,s,"if logged out","list("+ifLoggedOut.getActions().size()+")",new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                new ActionEditorDialog("ActionList", ifLoggedOut, StageEditor.getSelectedActor(), s).show(StageEditor.instance);
            }
        });

    }


    @Override
    public String getGroupName() {
        return "Social";
    }


    /**
     * Deprecated; nothing in this class reads it.
     */
    @Deprecated
    protected ClippedWebServicesConstants constantKeyAppURL;

    /**
     * Only delegates to the superclass and adds no rows of its own.
     */
    @Override
    public void onCreateUI(final Table t, Skin s, boolean deep) {
        super.onCreateUI(t,s,deep);
    }



}
