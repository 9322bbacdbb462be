/*
 * Lets the editor attach a chosen ClippedAction to an actor and runs that action on the stage when
 * the actor's clipped bounds are touched. onCreateComponentUI fills a select box with the
 * application's registered action classes and creates a fresh action instance when the selection
 * changes. onLoadComponent installs a stage input listener that restarts and re-adds that single
 * action instance on each hit. releaseHandles detaches the listener from the owner's stage.
 */
package axl.components;

import axl.actors.ActorInputListener;
import axl.actors.InputEvent;
import axl.actors.SceneActor;
import axl.actors.actions.ClippedAction;
import app.core.GameApplication;
import app.editor.FormTable;
import axl.editor.brushes._BrushItem;
import axl.editor.io.DefinitionComponent;
import axl.editor.io.ExplosionSaveable;
import axl.editor.io.Savefile;
import game.stages.BrushStage;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Array;
import toxi.geom.Vec2D;

public class ComponentInputAction extends DefinitionComponent {

	transient ActorInputListener listener;

	transient Vec2D touch = new Vec2D();

	/**
	 * The one action instance that is restarted on every touch. It is replaced by a new instance
	 * whenever the editor selection changes.
	 */
	ClippedAction actionToLaunch;

	public ComponentInputAction() {

	}

	@Override
	public Array<Class<? extends DefinitionComponent>> checkRequirements() {

		return null;
	}

	@Override
	public void onCreateComponentUI(FormTable table, Skin skin,
			SceneActor parentActor) {

		final SelectBox actionSelect = new SelectBox(skin);

		actionSelect.getItems().addAll(GameApplication.instance.actionClasses);

		// Defaults to the first entry when no action is set or no class name matches.
		int actionSelected = 0;

		// Check if the current action is selected
		if (actionToLaunch != null) {
			int counter = 0;

			for (Object v : actionSelect.getItems()) {
				Class ot = (Class) v;

				// Names are compared case-insensitively. If several entries match, the last one
				// wins, because the loop keeps running after a hit.
				if (ot.getName().equalsIgnoreCase(
						actionToLaunch.getClass().getName()))
					actionSelected = counter;

				counter++;
			}

		}

		actionSelect.setSelectedIndex(actionSelected);

		actionSelect.addListener(new ChangeListener() {

			@Override
			public void changed(ChangeEvent event, Actor actor) {

				if (actionSelect.getSelected() != null) {

					actionToLaunch = (ClippedAction) GameApplication.instance.initializer
							.newInstance((Class) actionSelect.getSelected());
				}
			}
		});

		table.add(new Label("Action", skin));
		table.add(new Label("", skin));
		table.add(actionSelect);
		table.row();

		// The chosen action's own fields are appended only while the form is being built. A later
		// selection does not add them here.
		if (actionToLaunch != null)
			actionToLaunch.onCreateUI(table, skin);
	}

	@Override
	public boolean onLoadComponent(final SceneActor actor,
			final BrushStage brushStage, boolean isReinterpret,
			ExplosionSaveable saveable, _BrushItem overlayItem,
			Savefile savefile) {

		boolean success = super.onLoadComponent(actor, brushStage,
				isReinterpret, saveable, overlayItem, savefile);

		if (success) {

			// Removing any earlier listener before adding the new one keeps repeated loads from
			// stacking duplicate handlers on the stage.
			if (listener != null) brushStage.removeListener(listener);
			listener = new ActorInputListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y,
						int pointer, int button) {

					// While this application flag is set, touches are ignored and not consumed.
					if (GameApplication.warnIfNotLoaded)
						return false;

					if (actor.getBoundsClipped() != null) {
						// Converts the stage touch into actor-local coordinates so it can be
						// tested against the actor's clipped bounds.
						touch.set(x - actor.getX(), y - actor.getY());

						if (actor.getBoundsClipped().containsPoint(touch)) {

							// Start the action

							if (actionToLaunch != null) {
								// Removing by identity first means the same instance is never
								// queued twice. restart then runs it again from the beginning.
								brushStage.getRoot().getActions().removeValue(actionToLaunch, true);
								actionToLaunch.restart();
								brushStage.addAction(actionToLaunch);
							}

							// Consumes the event whenever the bounds are hit, even if no action is
							// set.
							return true;
						}
					}

					return super.touchDown(event, x, y, pointer, button);
				}

				@Override
				public void touchUp(InputEvent event, float x, float y,
						int pointer, int button) {

					super.touchUp(event, x, y, pointer, button);
				}
			};

			brushStage.addListener(listener);

			success = true;
		} else
			success = false;

		return success;
	}

	@Override
	public void releaseHandles() {
		if (listener != null && getOwner() != null && getOwner().getStage() != null) {
			getOwner().getStage().removeListener(listener);
		}
		super.releaseHandles();
		listener = null;
	}

}
