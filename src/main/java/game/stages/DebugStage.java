/*
 * Builds a debug toolbar stage: a row of buttons that restart the scenario, toggle a rating
 * window, flip physics on every registered scenario stage and open a bug-tracker dialog, plus a
 * picker that loads the chosen scenario. buildUi clears the stage and recreates these widgets; the
 * constructor calls it once and act calls it again periodically. The ratingWindow and bugTracker
 * fields are shared between the button listeners and act, which skips a rebuild while either is
 * attached. touchDown and act share refreshTimer.
 */
package game.stages;

import app.core.ClippedApplication;
import app.core.GameApplication;
import app.core.ProjectManager;
import app.editor.ActOverlay;
import axl.editor.io.DefinitionScenario;
import axl.scenarios.ScenarioLoadMode;
import app.utils.PolygonUtils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.viewport.Viewport;

public final class DebugStage extends Stage {

	/**
	 * Static, so it switches the periodic rebuild in act on or off for every DebugStage at once.
	 */
	public static boolean overlayEnabled = true;

	/**
	 * Replaced by a new window on every buildUi call; the votes listener reads the field at click
	 * time, so it toggles the window from the latest build.
	 */
	private Window ratingWindow;
	Skin skin = GameApplication.createSkin();
	Table buttonTable = new Table(skin);

	/**
	 * Seconds of act delta summed since the last reset by act or touchDown.
	 */
	private float refreshTimer;
	ActOverlay debugPanel = new ActOverlay(skin);

	public DebugStage(Viewport vpt) {
		super(vpt);
		buildUi();

	}

	private void buildUi() {
		// clear() drops every actor, including an attached bug tracker or rating window, so
		// repeated builds do not stack duplicate widgets.
		this.clear();
		setDebugAll(true);
		this.addActor(debugPanel);

		// buttonTable and debugPanel are reused across builds, so the table's old cells must be
		// removed before new buttons are added.
		buttonTable.clear();
		buttonTable.defaults().pad(10f).height(40f).right();
		buttonTable.setWidth(getViewport().getWorldWidth());

		buttonTable.setY(90f);
		this.addActor(buttonTable);
		// Puts the panel 100 units left of the table's right edge and above the button row at
		// y=90.
		debugPanel.setPosition(buttonTable.getWidth() - 100f, 150f);

		TextButton physics = new TextButton("PLAYSTOP", skin);

		physics.addListener(new ChangeListener() {

            @Override
            public void changed(ChangeEvent arg0, Actor arg1) {
                for (ScenarioStage stage1 : GameApplication.instance.stageManager.stages) {

                    stage1.physicsSwitchOnOff();
                }

            }
        });

		TextButton bugTrack = new TextButton("BUGTRACK", skin);
		bugTrack.addListener(new ChangeListener() {

			@Override
			public void changed(ChangeEvent ev, Actor act) {

				// The dialog swap is deferred to a runnable on the application thread, so it runs
				// after the current change event has been handled.
				Gdx.app.postRunnable( new Runnable() {

					@Override
					public void run() {
                        // Removes any dialog still on the stage, so at most one bug tracker
                        // created here is attached.
                        if (bugTracker != null && bugTracker.hasParent()) {
                            bugTracker.remove();
                        }
                        bugTracker = null;
                        bugTracker = new ScreenshotDialog("Bug tracker", skin);
                        DebugStage.this.addActor(bugTracker);
                    }
                });
				
			}
		});
		final TextButton votes = new TextButton("VOTES!!!", skin);
		final TextButton restart = new TextButton("RESTART", skin);
		restart.addListener(new ChangeListener() {

			@Override
			public void changed(ChangeEvent ev, Actor act) {
				// Only queues the reload on StageManager's timer (0.01 s later) with CLEAR_ALL;
				// nothing is unloaded inside this listener.
				StageManager.scheduleScenarioLoad(ScenarioLoadMode.CLEAR_ALL);

			}
		});

		votes.addListener(new ChangeListener() {

			@Override
			public void changed(ChangeEvent ev, Actor act) {

				if (ratingWindow.hasParent()) {
					ratingWindow.remove();
				} else {
					addActor(ratingWindow);
				}

			}
		});
		buttonTable.add(restart).right();
		buttonTable.add(votes).right();
		buttonTable.add(physics).right();
		buttonTable.add(bugTrack).right();

		SelectBox<DefinitionScenario> scenariosPicker = new SelectBox<DefinitionScenario>(skin);
		scenariosPicker.setItems(PolygonUtils.toGdxArray(ProjectManager.currentProject.mScenarios.list));
		// The selection is set before the listener below is attached, so preselecting the current
		// scenario does not trigger a load.
		if (StageManager.getScenario() != null) {
			scenariosPicker.setSelected(StageManager.getScenario());
		}
		buttonTable.add(scenariosPicker);
		scenariosPicker.addListener(new ChangeListener() {

			@Override
			public void changed(ChangeEvent arg0, Actor arg1) {
				// forceReload is false, and the world and level are whatever StageManager
				// currently holds.
				StageManager.loadScenario(scenariosPicker.getSelected(), false);
			}
		});

		ratingWindow = new Window("Formularz oceny - dzieki!", skin);

		Table gfxTabel = new Table(skin);
		gfxTabel.defaults().width(30f).height(30f);
		for (int i = 0; i < 5; i++) {
			// Only the graphics row uses the "toggle" button style; the other two rows use the
			// default style.
			gfxTabel.add(new TextButton("P" + (i + 1), skin, "toggle"));
		}
		ratingWindow.add(new Label("Grafika", skin)).colspan(5).left();
		ratingWindow.row();
		ratingWindow.add(gfxTabel).colspan(5);
		ratingWindow.row();

		Table tf = new Table(skin);
		tf.defaults().width(30f).height(30f);
		for (int i = 0; i < 5; i++) {
			tf.add(new TextButton("P " + (i + 1), skin));
		}
		ratingWindow.add(new Label("Poziom trudnosci ", skin)).colspan(5).left();
		ratingWindow.row();

		ratingWindow.add(tf).colspan(5);
		ratingWindow.row();

		ratingWindow.add(new Label("Gameplay ", skin)).colspan(5).left();
		ratingWindow.row();
		Table gp = new Table(skin);
		gp.defaults().width(30f).height(30f);
		for (int i = 0; i < 5; i++) {
			gp.add(new TextButton("P " + (i + 1), skin));
		}
		ratingWindow.add(gp).colspan(5);
		ratingWindow.pack();
		// Centres the window horizontally, x = worldWidth/2 - width/2 (world 1280, window 300
		// gives x = 490), with its bottom edge at mid-height.
		ratingWindow.setPosition(-ratingWindow.getWidth() / 2f + getViewport().getWorldWidth() / 2f, getViewport().getWorldHeight() / 2f);
		Table scInfo = new Table(skin);
		scInfo.add("testfsdafsadf");
		this.addActor(scInfo);

	}

	/**
	 * Null until the first BUGTRACK press; act treats null the same as a detached dialog.
	 */
	ScreenshotDialog bugTracker;

	@Override
	public void act(float dlta) {
		super.act(dlta);
		if (overlayEnabled) {
			// In editor builds the whole UI is rebuilt every second of accumulated act time, unless
			// the bug tracker or rating window is open. A touch resets the timer, so the UI is not
			// rebuilt under an ongoing interaction.
			refreshTimer += dlta;
			if (refreshTimer > 1f) {
				// Rebuilding is limited to non-player builds, and is skipped while a dialog is
				// attached because buildUi's clear() would remove it.
				if (!ClippedApplication.instance.playerBuild
						&& (bugTracker == null || !bugTracker.hasParent())
						&& !ratingWindow.hasParent())
					buildUi();
				// The timer resets whether or not a rebuild happened, so the next check comes
				// about one second later.
				refreshTimer = 0f;
			}
		}
	}

	@Override
	public void draw() {
		super.draw();
	}

	@Override
	public boolean touchDown(int x, int y, int pointer, int butt) {
		refreshTimer = 0f;
		return super.touchDown(x, y, pointer, butt);
	}

}
