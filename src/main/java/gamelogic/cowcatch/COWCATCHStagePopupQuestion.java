/*
 * A popup stage whose content depends on how many whole days have passed since the current
 * screen's timestamp. Once more than three days have passed, applyFromSaveFile shows the
 * YES_QUESTION_ON_EXIT actor and hides its disabled twin; before that it does the reverse. It then
 * writes a remaining-days count into the actor named LEFT and wires the actor named NO to close
 * the app on Android. Any exception during this setup is printed, and the steps after it are
 * skipped.
 */
package gamelogic.cowcatch;

import axl.actors.ActorInputListener;
import axl.actors.ComponentActor;
import axl.actors.InputEvent;
import axl.components.Component_Text;
import app.core.ClippedApplication;
import app.core.GameApplication;
import axl.editor.io.DefinitionScenarioStageOptions;
import axl.editor.io.ExplosionSaveable;
import axl.editor.io.Savefile;
import app.render.ClippedBatch;
import app.render.ClippedBatchStatus;
import game.stages.BrushStage;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.utils.viewport.Viewport;

import java.util.Date;
import java.util.concurrent.TimeUnit;

public class COWCATCHStagePopupQuestion extends BrushStage {

	public COWCATCHStagePopupQuestion(Savefile savefile,
			DefinitionScenarioStageOptions options) {
		super(savefile, options);
	}

	public COWCATCHStagePopupQuestion(Savefile savefile, Viewport viewport,
			ClippedApplication app, ClippedBatch batch, ShapeRenderer shapeRenderer,
			DefinitionScenarioStageOptions options) {
		super(savefile, viewport, app, batch, shapeRenderer, options);
	}

	/**
	 * Used only for the remaining-days text; the visibility threshold below is the literal 3, so
	 * changing DAYS alone changes only the displayed count.
	 */
	static int DAYS = 3;

	/**
	 * toDays truncates and the test is strict: 3 days 23 hours gives 3, which is not > 3, so the
	 * result stays false until 4 whole days have passed.
	 */
	public static boolean isAfterXdays(int days) {
		long ageFirstInstall = new Date().getTime()
				- GameApplication.instance.getScreen().getTimestamp();
		return (int) TimeUnit.MILLISECONDS.toDays(ageFirstInstall) > days;
	}

	@Override
	public ComponentActor requestActor(float x, float y,
			ExplosionSaveable actorData) {
		return super.requestActor(x, y, actorData);
	}

	@Override
	public void applyFromSaveFile(Savefile arg0) {
		super.applyFromSaveFile(arg0);
		long ageFirstInstall = new Date().getTime()
				- GameApplication.instance.getScreen().getTimestamp();
		long agedays = TimeUnit.MILLISECONDS.toDays(ageFirstInstall);
		try {
			int agedaysi = (int) agedays;

			// Both branches are followed by a setText on LEFT that replaces its text; after 1
			// whole day it shows "PROBABLY", a line break, then "2 DAYS LEFT".
			if (isAfterXdays(3)) {
				((ComponentActor) this.getRoot().findActorByTag(
						COWCATCH.TAGS.YES_QUESTION_ON_EXIT.toString()))
						.setVisible(true);
				((ComponentActor) this.getRoot().findActorByTag(
						COWCATCH.TAGS.YES_QUESTION_ON_EXIT_DISABLED.toString()))
						.setVisible(false);
			} else {
				((Component_Text) ((ComponentActor) this.getRoot().findActorByName("LEFT")).mExplosionSaveable
						.findComponent(Component_Text.class)).setText("PROBABLY "
						+ agedaysi + " LEFT", true);
				((ComponentActor) this.getRoot().findActorByTag(
						COWCATCH.TAGS.YES_QUESTION_ON_EXIT.toString()))
						.setVisible(false);
				((ComponentActor) this.getRoot().findActorByTag(
						COWCATCH.TAGS.YES_QUESTION_ON_EXIT_DISABLED.toString()))
						.setVisible(true);
			}
			
			((Component_Text) ((ComponentActor) this.getRoot().findActorByName("LEFT")).mExplosionSaveable
					.findComponent(Component_Text.class)).setText("PROBABLY \n"
					+ (DAYS-agedaysi) + " DAYS LEFT", true);

			((ComponentActor) this.getRoot().findActorByName("NO"))
					.addListener(new ActorInputListener() {
						@Override
						public boolean touchDown(InputEvent event, float x,
								float y, int pointer, int button) {

							// Only on Android are the stages disposed and the batch ended before
							// Gdx.app.exit(); elsewhere the touch just falls through to the base
							// listener.
							if (Gdx.app.getType() == Application.ApplicationType.Android) {
								GameApplication.instance.stageManager
										.disposeAllStages();
								ClippedApplication.started = true;
								ClippedBatchStatus.endBatch();
								Gdx.app.exit();
							}

							return super.touchDown(event, x, y, pointer,
									button);
						}
					});
		} catch (Exception e) {
			// A failed lookup or cast lands here; the stage keeps whatever was set before the
			// failure.
			e.printStackTrace();
			System.out.println(e);
		}
	}
}
