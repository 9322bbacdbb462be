/*
 * When the running scenario is the gameplay success screen, starts the next level of the current
 * world with a scenario looked up by fixed ID; in any other scenario it does nothing.
 */
package gamelogic.rotato;

import axl.actors.actions.ClippedAction;
import app.core.ProjectManager;
import axl.editor.io.DefinitionProjectLevel;
import axl.editor.io.DefinitionProjectWorldItem;
import axl.editor.io.DefinitionScenario;
import axl.scenarios.ScenarioType;
import game.stages.StageManager;

public class ROTATOActionNext extends ClippedAction {
    @Override
    public boolean act(float delta)
    {
            final ScenarioType current = StageManager.getScenario().tp;

            if (current.equals(ScenarioType.GAMEPLAY0_SUCCESS))
            {
                final DefinitionProjectWorldItem world = StageManager.getWorld();
                final DefinitionProjectLevel currentLevel = StageManager.getLevel();
                // indexOf gives -1 when the level is not in the world's list, which makes this 0
                // and starts the first level.
                int levelIndex = world.levels.indexOf(currentLevel) + 1;


                // On the last level the index equals the list size, so no scenario is started.
                if (levelIndex < world.levels.size())
                {
                    final DefinitionScenario gameplayPass = ProjectManager.getCurrentProject().mScenarios.find("2cb13c3a-accb-48b6-8ed9-3f1a5acdb426");

                    StageManager.startScenario(world, world.levels.get(levelIndex), gameplayPass, true);
                }

            }






        return true;
    }
}
