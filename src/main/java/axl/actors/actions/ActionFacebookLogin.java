/*
 * A scene action that reacts to the network's login state. If isLoggedIn reports true, act queues
 * the onSuccess action list on the owning actor at once. Otherwise it calls the network's share
 * method with a listener whose onShown, onFailed and onClosed callbacks queue onSuccess, onError
 * or onCancel. createUI adds one button per list, each opening an ActionEditorDialog on that list,
 * so the three lists hold both the stored configuration and what act replays.
 */
package axl.actors.actions;

import axl.actors.SceneActor;
import axl.actors.definition.MorphableActor;
import app.core.ClippedApplication;
import app.editor.ActionEditorDialog;
import app.editor.DividerRow;
import app.editor.LabeledButton;
import axl.editor.io.DefinitionActionsList;
import game.stages.StageEditor;
import app.ads.AdLifecycleListener;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

public class ActionFacebookLogin extends ClippedAction {

    /**
     * Each list holds action definitions that addToActor attaches to the actor; the lists start
     * empty, so an outcome that was never edited queues nothing.
     */
    DefinitionActionsList onSuccess = new DefinitionActionsList();
    DefinitionActionsList onError = new DefinitionActionsList();
    DefinitionActionsList onCancel = new DefinitionActionsList();

    @Override
    public boolean act(float v) {

        final SceneActor actor = getActor();

        final ActionFacebookLogin action = this;

        // Being logged in already skips the share call and counts as success.
        if(ClippedApplication.instance.getScreen().getNetwork().isLoggedIn()){

            onSuccess.addToActor(actor);

        }else{
            // The listener callbacks can fire after act has returned, which is why the actor and
            // this action are captured in final locals above.
            ClippedApplication.instance.getScreen().getNetwork().share(new AdLifecycleListener(){

                @Override
                public final void onShown(){
                    action.onSuccess.addToActor(actor);
                }

                @Override
                public final void onFailed(){
                    action.onError.addToActor(actor);
                }

                @Override
                public final void onClosed(){
                    action.onCancel.addToActor(actor);
                }


            });
        }


        // Returns true after one call, so the action finishes; a share result arrives only through
        // the listener.
        return true;
    }

    @Override
    public void createUI(Table t, Skin s, SceneActor p, MorphableActor md){

        super.createUI(t,s,p,md);

        new DividerRow("Facebook invite listener",t,s);

        // The label shows the list size as read when this UI is built.
        new LabeledButton(t,s,"onSuccess","list("+onSuccess.getActions().size()+")",new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                new ActionEditorDialog("ActionList", onSuccess, StageEditor.getSelectedActor(), s).show(StageEditor.instance);
            }
        });

        new LabeledButton(t,s,"onError","list("+onError.getActions().size()+")",new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                new ActionEditorDialog("ActionList", onError, StageEditor.getSelectedActor(), s).show(StageEditor.instance);
            }
        });

        new LabeledButton(t,s,"onCancel","list("+onCancel.getActions().size()+")",new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                new ActionEditorDialog("ActionList", onCancel, StageEditor.getSelectedActor(), s).show(StageEditor.instance);
            }
        });


    }


    @Override
    public String getGroupName() {
        return "Social";
    }



}
