/*
 * Holds an actor's editor settings: its autostart action list, registered event listeners,
 * touchability and visibility. onCreateUI adds the action list's button, then a select box of
 * listener classes. Choosing any class except ActorNullListener creates an instance, appends it to
 * mListeners and repopulates the properties window for the selected actor, so the new listener's
 * UI appears. Each existing listener gets a numbered divider and its own UI inside a panel, which
 * is shown together with a Clear button only when the list is non-empty.
 */
package axl.editor.io;

import axl.actors.ActionLauncherInputListener;
import axl.actors.ActionLauncherPhysicsListener;
import axl.actors.ActionLauncherTaggedListener;
import axl.actors.ActorNullListener;
import axl.actors.ClippedEventTypeListener;
import axl.actors.DragAndDropListener;
import axl.actors.EventActorTargetedListener;
import axl.actors.EventListener;
import axl.actors.EventSignalIntActionLauncherListener;
import app.core.ClippedApplication;
import app.editor.DividerRow;
import game.stages.StageEditor;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Array;
import com.gdx.extension.ui.panel.Panel;

import java.util.ArrayList;

public class DefinitionActorSettings extends _SharedDefinition {

public ArrayList<EventListener> mListeners = new ArrayList();
public DefinitionActionsList mRegisteredActions = new DefinitionActionsList();
public Touchable touchable = Touchable.enabled;
public boolean visible = true;


public DefinitionActorSettings() {
}

@Override
public void onCreateUI(final Table parent, final Skin skin, boolean isDrawSeparator) {
	super.onCreateUI(parent, skin, isDrawSeparator);
	new DividerRow("Actor actions (autostart)", parent, skin);
	this.mRegisteredActions.onCreateUI(parent, skin,isDrawSeparator);
	new DividerRow("Listeners (" + mListeners.size() + ")", parent, skin);
	Panel table = new Panel(skin);
	Array<Class> args = new Array<Class>();
	// ActorNullListener is first so that index 0 acts as the "nothing chosen" item.
	args.add(ActorNullListener.class);
	args.add(ActionLauncherInputListener.class);
	args.add(ActionLauncherPhysicsListener.class);
	args.add(ClippedEventTypeListener.class);
	args.add(EventSignalIntActionLauncherListener.class);
	args.add(DragAndDropListener.class);
	args.add(ActionLauncherTaggedListener.class);
	args.add(EventActorTargetedListener.class);

	final SelectBox<Class> selectBox = new SelectBox(skin);
	selectBox.setItems(args);

	parent.add("Register").colspan(2);
	parent.add(selectBox);
	parent.row();

	selectBox.addListener(new ChangeListener() {
		@Override
		public void changed(ChangeEvent event, Actor actor) {
			if (selectBox.getSelected() != ActorNullListener.class) {
				Class selectedClass = selectBox.getSelected();
				EventListener l = (EventListener) ClippedApplication.instance.initializer.newInstance(selectedClass);
				mListeners.add(l);
				// refresh
				if (StageEditor.getSelectedActor() != null) {
					StageEditor.instance.propertiesWindow.populate(StageEditor.getSelectedActor(), skin);
				}
			}
			// The reset fires another change, which the ActorNullListener check ignores, and it
			// allows the same class to be registered again.
			selectBox.setSelectedIndex(0);
		}
	});
	for (EventListener p : mListeners) {
		// The number shown is the listener's position in mListeners.
		new DividerRow("#" + mListeners.indexOf(p) + " - " + p.getClass().getSimpleName(), table, skin);
		p.onCreateUI(table,skin, isDrawSeparator);

	}
	if (mListeners.size() > 0) {
		TextButton tb = new TextButton("[RED]Clear", skin);
		tb.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				// Only the list is emptied; the rows already shown stay until the properties
				// window is populated again.
				mListeners.clear();

			}
		});
		parent.add(tb).colspan(3).right();
		parent.row();
		parent.add(table).colspan(3).padLeft(50);
		parent.row();
	}
	
}

}
