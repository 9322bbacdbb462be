/*
 * Loads the scenario tied to the current world's position in the world list, for the first four
 * worlds, then finishes.
 */
package gamelogic.rondo;

import app.core.ProjectManager;
import axl.actors.actions.ClippedAction;
import game.stages.StageManager;

public class RONDOActionBackToLevelLister extends ClippedAction {

	@Override
	public boolean act(float delta) {
		
		try{
			// indexOf gives -1 for a world not in the list, so nothing loads. Any exception, such
			// as an out-of-range scenario index, is swallowed.
			int i = ProjectManager.getCurrentProject().mWorlds.indexOf(StageManager.getWorld());
			
			if(i==0){
				StageManager.loadScenario(ProjectManager.getCurrentProject().mScenarios.list.get(86), true);
			}
			if(i==1){
				StageManager.loadScenario(ProjectManager.getCurrentProject().mScenarios.list.get(87), true);
			}
			if(i==2){
				StageManager.loadScenario(ProjectManager.getCurrentProject().mScenarios.list.get(66), true);
			}
			if(i==3){
				StageManager.loadScenario(ProjectManager.getCurrentProject().mScenarios.list.get(65), true);
			}
			
		}catch(Exception ex){

		}
		
		return true;
	}

}
