/*
 * A timer task that restarts the current scenario. When it fires, it posts the work to the
 * application thread. There the scenario is unloaded with the stored load mode, reinstated, and
 * each stage it lists is reloaded, with every loaded scene tagged with the scenario's index in the
 * current project's list.
 */
package game.stages;

import app.core.GameApplication;
import app.core.ProjectManager;
import app.editor.EditorState;
import axl.editor.io.DefinitionScenario;
import axl.editor.io.DefinitionScenarioStageOptions;
import axl.scenarios.ScenarioLoadMode;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Timer;

public final class RestartScenarioTask extends Timer.Task
{
	final ScenarioLoadMode loadMode;

	// --------------------------------------------------------------------------------------------
	public RestartScenarioTask(final ScenarioLoadMode p_loadMode)
	{
		super();
		loadMode = p_loadMode;
	}

	// --------------------------------------------------------------------------------------------
	@Override
	public final void run()
	{
		// Posting hands the unload and reload to the application thread instead of doing them
		// inside the timer callback.
		Gdx.app.postRunnable(new Runnable()
		{
			@Override
			public final void run()
			{
				if (ProjectManager.isDevelopmentMode())
				{
					Gdx.app.log("SCENARIO", "restartScenario(" + loadMode + ")");
				}

				if (StageManager.currentScenario != null)
				{
					// The scenario is held locally across the unload and set again below, so the
					// same scenario instance is reloaded.
					final DefinitionScenario sc = StageManager.getScenario();

					GameApplication.instance.stageManager.unloadScenario(loadMode);

					sc.onLoadStart(sc);

					StageManager.setScenario(sc);
					for (DefinitionScenarioStageOptions opt : sc.stagesInScenario)
					{
						// An entry naming the automatic file reloads whichever level is currently
						// loaded, and is skipped when there is none.
						if (opt.stageFilename.equalsIgnoreCase(EditorState.automaticFile
								.name()))
						{
							if (StageManager.getLevel() != null)
							{
								StageManager.loadScene(StageManager.getLevel().fileSource.getFilename(),
										true, opt, -1)
										.setScenarioLoadIndex(ProjectManager.currentProject.mScenarios.list
												.indexOf(sc));
							}
						} else
						{
							StageManager.loadScene(opt.stageFilename, true, opt, -1)
									.setScenarioLoadIndex(ProjectManager.currentProject.mScenarios.list
											.indexOf(sc));
						}
					}

					// Runs after every listed stage has been requested, which closes the
					// onLoadStart bracket.
					sc.onLoadEnd(sc);
				}

			}
		});
	}
};
