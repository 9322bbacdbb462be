/*
 * Editor-configurable component that turns a scene actor into a button. A touch inside the actor's
 * clipped bounds plays a short scale pulse with a click sound and, if one was chosen, runs a
 * selected action on the stage. onCreateComponentUI lets the editor pick the action class and
 * stores a new instance in actionTouchUp, the only field not marked transient. onLoadComponent
 * builds the pulse sequence and registers a stage listener that reuses it on each press, and
 * releaseHandles drops the listener reference.
 */
package gamelogic.ouch;

import axl.actors.ActorInputListener;
import axl.actors.ComponentActor;
import axl.actors.InputEvent;
import axl.actors.SceneActor;
import axl.actors.actions.ActionSequence;
import axl.actors.actions.ClippedAction;
import axl.actors.actions.ClippedScaleToAction;
import app.core.GameApplication;
import app.core.ProjectManager;
import app.editor.DividerRow;
import app.editor.FormTable;
import axl.editor.brushes._BrushItem;
import axl.editor.io.DefinitionComponent;
import axl.editor.io.ExplosionSaveable;
import axl.editor.io.Savefile;
import axl.effects2.SoundManager;
import game.stages.BrushStage;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Array;

import toxi.geom.Vec2D;

public class Ouch_ComponentStateActionButton extends DefinitionComponent {

	ClippedAction actionTouchUp;
	transient ActorInputListener listener;
	transient Vec2D touch = new Vec2D();
	transient ActionSequence seq;
	/**
	 * Holds elapsed seconds, accumulated in act and not reset anywhere in this class.
	 */
	transient float th = 0;

	public final transient String actorButtonGooglePlusName = "buttonSignInOut";
	public final transient String actorbuttonLeaderboardsGPGS = "buttonLeaderboardsGPGS";

	public Ouch_ComponentStateActionButton() {

	}

	@Override
	public void act(float delta, ComponentActor actor, BrushStage stage) {
		super.act(delta, actor, stage);
		th += delta;
		actor.mExplosionSaveable.name.equalsIgnoreCase(actorButtonGooglePlusName);

	}

	@Override
	public Array<Class<? extends DefinitionComponent>> checkRequirements() {

		// Declares no required components.
		return null;
	}

	@Override
	public void onCreateComponentUI(final FormTable item, Skin skin, final SceneActor sceneActor) {

		final SelectBox<Class<? extends ClippedAction>> selectTouchUp = new SelectBox<Class<? extends ClippedAction>>(skin);

		DividerRow dr = new DividerRow("onTouchUp", item, skin);
		selectTouchUp.getItems().addAll(GameApplication.instance.actionClasses);

		// The selection defaults to the first entry. When actionTouchUp is set, the loop picks the
		// entry whose class name matches it ignoring case, and if several match, the last one
		// wins.
		int activeIndex = 0;
		if (actionTouchUp != null) {

			int count = 0;
			for (Class<? extends ClippedAction> action_class : selectTouchUp.getItems()) {
				if (action_class.getName().equalsIgnoreCase(actionTouchUp.getClass().getName())) {
					activeIndex = count;
				}
				count++;
			}

		} else {
			activeIndex = 0;
		}

		selectTouchUp.setSelectedIndex(activeIndex);
		selectTouchUp.addListener(new ChangeListener() {

			@Override
			public void changed(ChangeListener.ChangeEvent event, Actor actor) {

				if (selectTouchUp.getSelected() != null) {
					// Each change creates a new action instance through the initializer,
					// discarding any settings held by the previous one.
					actionTouchUp = (ClippedAction) GameApplication.instance.initializer.newInstance(selectTouchUp.getSelected());
				}

			}
		});

		item.add(new Label("execute", skin));
		// An empty label fills the middle column so that the select box lands in the third column.
		item.add(new Label("", skin));
		item.add(selectTouchUp);
		item.row();
		// Only the action present when the form is built gets its own UI rows; choosing another
		// class in the box does not add rows for it.
		if (actionTouchUp != null) {
			actionTouchUp.onCreateUI(item, skin);
		}
	}

	@Override
	public boolean onLoadComponent(final SceneActor newActor, final BrushStage stageSimulation, boolean reload, ExplosionSaveable saveFile,
			_BrushItem asset, Savefile componentData) {
		boolean val = super.onLoadComponent(newActor, stageSimulation, reload, saveFile, asset, componentData);

		if (val) {

			// The pulse grows the actor to 1.1 over 0.05 s, then returns it to 1.0 over 0.1 s.
			seq = new ActionSequence();

			ClippedScaleToAction press = new ClippedScaleToAction() {

				@Override
				protected void begin() {
					super.begin();
					// The click sound fires each time the grow step begins, so every restart of
					// the sequence clicks again.
					SoundManager.play(((LogicOuch) ProjectManager.currentProject.getLogic()).buttonHit, 0.7f, 1, 0);

				}

			};
			press.setDuration(0.05f);
			press.setScale(1.1f);
			final ClippedScaleToAction rellease = new ClippedScaleToAction();
			rellease.setDuration(0.1f);
			rellease.setScale(1.0f);
			seq.addChildAction(press);
			seq.addChildAction(rellease);

			listener = new ActorInputListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					if (GameApplication.warnIfNotLoaded) {
						return false;
					}

					if (newActor.getBoundsClipped() != null) {
						// Bounds are tested in actor-local coordinates, so the stage point is
						// shifted by the actor's position. For example, a touch at (120, 80) on an
						// actor at (100, 50) is tested as (20, 30).
						touch.set(x - newActor.getX(), y - newActor.getY());
						if (newActor.getBoundsClipped().containsPoint(touch)) {
							// Clearing the actor's actions and restarting lets a quick second
							// press replay the pulse from the start instead of adding a second
							// copy.
							newActor.clearActions();
							seq.restart();
							// With no touch-up action selected only the pulse plays.
							if (actionTouchUp != null) {
								// Removing the action from the root first stops the same instance
								// from being queued twice when the button is pressed again before
								// the action ends.
								stageSimulation.getRoot().getActions().removeValue(actionTouchUp, true);
								actionTouchUp.restart();
							}
							newActor.addAction(seq);
							if (actionTouchUp != null) {
								stageSimulation.addAction(actionTouchUp);
							}

							return true;
						}
					}
					// Touches outside the bounds, or on an actor without clipped bounds, fall
					// through to the base listener.
					return super.touchDown(event, x, y, pointer, button);

				};

				@Override
				public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
					super.touchUp(event, x, y, pointer, button);

					if (newActor.getBoundsClipped() != null) {
						touch.set(x - newActor.getX(), y - newActor.getY());
						newActor.getBoundsClipped();

					}

				};

			};
			// The listener is added to the whole stage rather than the actor, which is why
			// touchDown checks the bounds itself.
			stageSimulation.addListener(listener);
		}
		return val;
	}

	@Override
	public void onPostLoadAllComponents(ExplosionSaveable mExplosionSaveable, BrushStage stage) {
		super.onPostLoadAllComponents(mExplosionSaveable, stage);

	}

	@Override
	public void releaseHandles() {
		super.releaseHandles();
		listener = null;
	}
}
