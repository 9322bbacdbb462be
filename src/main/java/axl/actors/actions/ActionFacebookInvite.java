/*
 * Sends a Facebook invite through the screen's network service. The invite app link and picture
 * URL both come from the scheduler's service URLs. A callback adds the onComplete action list to
 * the actor on success and the onFail list on failure. The action itself finishes right away and
 * does not wait for the response. In the editor, two buttons open an action editor dialog for each
 * list, labelled with the number of actions the list held when the UI was built.
 */
package axl.actors.actions;

import app.ads.AdCallback;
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

public class ActionFacebookInvite extends ClippedAction
{

	/**
	 * act does not read this field; it passes the facebook constants to getServiceUrl directly.
	 */
	@Deprecated
	protected ClippedWebServicesConstants constantKeyAppURL;

	DefinitionActionsList onFail = new DefinitionActionsList();
	DefinitionActionsList onComplete = new DefinitionActionsList();

	public ActionFacebookInvite()
	{
		super();
	}

	@Override
	public boolean act(float delta)
	{
		// Captured as final so that the callback, which may run later, adds its action list to the
		// actor that ran this action.
		final SceneActor actor = getActor();
		AdCallback cb = new AdCallback()
		{

			@Override
			public final void onSuccess(Object response)
			{
				onComplete.addToActor(actor);
			}

			@Override
			public final void onFailure(Object response)
			{
				onFail.addToActor(actor);
			}
		};
		ClippedApplication.instance.getScreen().getNetwork().sendMessage(
				ClippedApplication.instance.getScreen().getScheduler().getServiceUrl(ClippedWebServicesConstants.facebook_inviteAppLink),
				ClippedApplication.instance.getScreen().getScheduler().getServiceUrl(ClippedWebServicesConstants.facebook_invitePictureUrl), cb);
		// Returns true without waiting for the callback, so the action completes even before any
		// response arrives.
		return true;
	}

	@Override
	public void createUI(Table controlsTable, Skin skin, SceneActor actor, MorphableActor morphable)
	{
		super.createUI(controlsTable, skin, actor, morphable);
		new DividerRow("Facebook invite listener", controlsTable, skin);

		// The "onSuccess" button edits onComplete, which the callback runs on success.
		new LabeledButton(controlsTable, skin, "onSuccess", "list(" + onComplete.getActions().size() + ")", new ChangeListener()
		{
			@Override
			public final void changed(ChangeEvent event, Actor actor)
			{
				// The dialog edits the list for the editor's currently selected actor, not for the
				// actor argument passed to createUI.
				new ActionEditorDialog("ActionList", onComplete, StageEditor.getSelectedActor(), skin).show(StageEditor.instance);
			}
		});

		// The "onError" button edits onFail, which the callback runs on failure.
		new LabeledButton(controlsTable, skin, "onError", "list(" + onFail.getActions().size() + ")", new ChangeListener()
		{
			@Override
			public final void changed(ChangeEvent event, Actor actor)
			{
				new ActionEditorDialog("ActionList", onFail, StageEditor.getSelectedActor(), skin).show(StageEditor.instance);
			}
		});
	}

	@Override
	public String getGroupName()
	{
		return "Social";
	}

	@Override
	public void onCreateUI(Table controlsTable, Skin skin, boolean overrideDisable)
	{
		super.onCreateUI(controlsTable, skin, overrideDisable);
	}

}
