/*
 * Timer task that switches the active scenario. On run it forces a reload in player builds, calls
 * the new scenario's onLoadStart with the previous scenario, and makes the new one current. It
 * then loads one scene per stage option and tags each loaded stage with the scenario's position in
 * the project list, before calling onLoadEnd. A null scenario only clears the current one. In
 * development mode each step is logged.
 */
package game.stages;

import app.core.ClippedApplication;
import app.core.GameApplication;
import app.core.ProjectManager;
import app.editor.EditorState;
import axl.editor.io.DefinitionProjectLevel;
import axl.editor.io.DefinitionProjectWorldItem;
import axl.editor.io.DefinitionScenario;
import axl.editor.io.DefinitionScenarioStageOptions;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Timer;

public final class ScenarioLoadTask extends Timer.Task {
    final DefinitionScenario scenarioToApply;
    private final DefinitionProjectWorldItem worldItem;
    private final DefinitionProjectLevel level;
    /**
     * Not final because run forces it to true in player builds.
     */
    private boolean forceReload;
    private final DefinitionScenario fromScenario;

    public ScenarioLoadTask(DefinitionScenario fromScenario, final DefinitionScenario scenarioToApply_, final DefinitionProjectWorldItem worldItem, final DefinitionProjectLevel level, final boolean forceReload) {
        this.scenarioToApply = scenarioToApply_;
        this.worldItem = worldItem;
        this.level = level;
        this.forceReload = forceReload;
        this.fromScenario = fromScenario;
    }

    @Override
    public final void run() {
        if (ClippedApplication.instance.playerBuild) {
            forceReload = true;
        }
        if (ProjectManager.isDevelopmentMode()) {
            Gdx.app.log("SCENARIO", "loadScenario :" + scenarioToApply + ", context scenarioToApply.loadMode=" + (scenarioToApply != null ? scenarioToApply.loadMode : null));
        }

        // The load-start hook runs only for a non-null scenario; a null scenario still clears the
        // current one.
        if (scenarioToApply != null) {
            scenarioToApply.onLoadStart(fromScenario);
        }
        // Called even for null, so it is the step that clears the active scenario.
        StageManager.setScenario(scenarioToApply);

        if (scenarioToApply != null) {
            StageManager.setWorldAndLevel(worldItem, level);
            for (DefinitionScenarioStageOptions stageOpts : scenarioToApply.stagesInScenario) {
                // The option whose file name matches the automatic-file constant's name, ignoring
                // case, loads the level's own file instead; when level is null it is skipped.
                if (stageOpts.stageFilename.equalsIgnoreCase(EditorState.automaticFile.name())) {
                    if (level != null) {
                        final ScenarioStage stage = StageManager.loadScene(level.fileSource.getFilename(), forceReload, stageOpts, -1);
                        // The tag is indexOf over the project's scenario list, so a scenario
                        // missing from that list tags its stages with -1.
                        stage.setScenarioLoadIndex(((ProjectManager.currentProject.mScenarios.list.indexOf(scenarioToApply))));
                    }
                } else {
                    final ScenarioStage stage2 = StageManager.loadScene(stageOpts.stageFilename, forceReload, stageOpts, -1);
                    stage2.setScenarioLoadIndex(((ProjectManager.currentProject.mScenarios.list.indexOf(scenarioToApply))));
                }
            }
            // Runs only after every stage option has been loaded.
            scenarioToApply.onLoadEnd(fromScenario);
        }

        // Lists the loaded stage options, only outside player builds and in development mode.
        if (StageManager.currentScenario != null && !GameApplication.instance.playerBuild) {
            for (DefinitionScenarioStageOptions stageOpts : StageManager.currentScenario.stagesInScenario) {
                if (ProjectManager.isDevelopmentMode()) {
                    Gdx.app.log("SCENARIO", "scenario loaded:" + stageOpts);
                }
            }
        }
    }
}
