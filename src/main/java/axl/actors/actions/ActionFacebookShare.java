/*
 * A scene action that posts to the feed through the network, passing publishFeedParam and a
 * listener whose onShown, onFailed and onClosed callbacks queue the onSuccess, onError or onCancel
 * action list on the owning actor. Unlike the login action, it does not check the login state
 * first, so every act call posts. createUI lets publishFeedParam add its own fields to the table
 * before the divider and the three list buttons, so the feed settings appear above the listener
 * lists.
 */
package axl.actors.actions;

import axl.actors.SceneActor;
import axl.actors.definition.MorphableActor;
import app.core.ClippedApplication;
import app.editor.ActionEditorDialog;
import app.editor.DividerRow;
import app.editor.LabeledButton;
import axl.editor.io.DefinitionActionsList;
import axl.editor.io.DefinitionFacebookFeedParameter;
import axl.enums.ClippedWebServicesConstants;
import game.stages.StageEditor;
import app.ads.AdLifecycleListener;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

public class ActionFacebookShare extends ClippedAction {

    DefinitionActionsList onSuccess = new DefinitionActionsList();
    DefinitionActionsList onError = new DefinitionActionsList();
    DefinitionActionsList onCancel = new DefinitionActionsList();

    /**
     * Holds the feed post settings edited in the UI; each act call hands this same object to
     * postToFeed.
     */
    DefinitionFacebookFeedParameter publishFeedParam = new DefinitionFacebookFeedParameter();

    @Override
    public boolean act(float v) {

        final SceneActor actor = getActor();

        final ActionFacebookShare action = this;
        // A new listener is built on each act call and captures the actor current at that moment,
        // so outcomes go to the actor that ran this action.
        final AdLifecycleListener listener=new AdLifecycleListener() {
            @Override
            public final void onShown(){
                action.onSuccess.addToActor(actor);
            }

            @Override
            public final void onFailed(){
                action.onError.addToActor(actor);
            }

            @Override
            public final void onClosed() {
                action.onCancel.addToActor(actor);
            }
        };

        ClippedApplication.instance.getScreen().getNetwork().postToFeed(listener, publishFeedParam);


        // Returns true at once; the outcome of the post is reported only through the listener.
        return true;
    }

    @Override
    public void createUI(Table t, Skin s, SceneActor p, MorphableActor md) {

        super.createUI(t, s, p, md);

        // Called with deep set to false; its fields go into the same table t ahead of the divider
        // row.
        publishFeedParam.onCreateUI(t,s,false);

        new DividerRow("Facebook post request listeners",t,s);

        new LabeledButton(t, s, "onSuccess", "list(" + onSuccess.getActions().size() + ")", new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                new ActionEditorDialog("ActionList", onSuccess, StageEditor.getSelectedActor(), s).show(StageEditor.instance);
            }
        });

        new LabeledButton(t, s, "onError", "list(" + onError.getActions().size() + ")", new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                new ActionEditorDialog("ActionList", onError, StageEditor.getSelectedActor(), s).show(StageEditor.instance);
            }
        });

        new LabeledButton(t, s, "onCancel", "list(" + onCancel.getActions().size() + ")", new ChangeListener() {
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

    /**
     * Deprecated and transient, so serializers that honor that modifier skip it; nothing here
     * reads it.
     */
    @Deprecated
    protected transient ClippedWebServicesConstants constantKeyShare = ClippedWebServicesConstants.share_text;

    /**
     * Only delegates to the superclass.
     */
    @Override
    public void onCreateUI(final Table t, Skin s, boolean deep) {
        super.onCreateUI(t,s,deep);
    }
}
