/*
 * Applies a stored set of Spine track settings to the owning actor's Spine component. act finds a
 * ComponentSpine on the actor and has the DefinitionSpineState configure that component's
 * animation state, then finishes at once. In the editor, a button opens a dialog on the same state
 * object, using the skeleton data of the owner's Spine component, so edits made there change what
 * act applies.
 */
package axl.actors.actions;

import axl.actors.SceneActor;
import axl.actors.definition.MorphableActor;
import axl.components.ComponentSpine;
import app.editor.LabeledButton;
import app.editor.SpineStateDialog;
import axl.editor.io.DefinitionSpineState;
import game.stages.StageEditor;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

public class ClippedActionSpineConfigureTracks extends ClippedAction
{
	DefinitionSpineState state = new DefinitionSpineState();
	transient String spineComponentUUID;

	public ClippedActionSpineConfigureTracks()
	{
		state = new DefinitionSpineState();
	}

	@Override
	public boolean act(float delta)
	{
		ComponentSpine spine = (ComponentSpine) getActor().mExplosionSaveable.findComponent(ComponentSpine.class);
		// With no Spine component or no state, nothing is applied, but the action still finishes.
		if (spine != null && state != null) state.configureSpine(spine.anim.animationState);
		return true;
	}

	@Override
	public void createUI(Table t, final Skin skin, SceneActor owner, MorphableActor definition)
	{
		super.createUI(t, skin, owner, definition);

		final ComponentSpine spine = (ComponentSpine) owner.mExplosionSaveable.findComponent(ComponentSpine.class);
		// The button appears only if the owner has a Spine component when the editor UI is built;
		// otherwise the row shows the text ERROR.
		if (spine != null) new LabeledButton(t, skin, "Tracks Editor", "RUN", new ChangeListener()
		{
			@Override
			public void changed(ChangeEvent event, Actor actor)
			{
				new SpineStateDialog(skin, spine.anim.skeleton.getData(), state).show(StageEditor.instance);
			}
		});
		else t.add("ERROR");
	}

	@Override
	public SceneActor getActor()
	{
		return super.getActor();
	}

	@Override
	public String getGroupName()
	{
		return "Spine";
	}
}
