/*
 * Marker actor whose executeTutorial queues a sequence on the actor. After a 1.3 s wait, it
 * collects a coin, sets the HUD's collected stars to three, and loads scenario index 5 with the
 * application's playerBuild flag.
 */
package gamelogic.rondo;

import app.core.ClippedApplication;
import app.core.ProjectManager;
import axl.actors.MarkerActor;
import axl.actors.actions.ActionSequence;
import axl.actors.actions.ClippedAction;
import axl.actors.actions.ClippedDelayAction;
import axl.editor.io.ExplosionSaveable;
import game.stages.BrushStage;
import game.stages.StageManager;

public class RONDOActorTutorialAuto extends MarkerActor {

	final float delay;
	
	public RONDOActorTutorialAuto(float x, float y, ExplosionSaveable override, BrushStage stg,float delay) {
		super(x, y, override, stg);
		this.delay = delay;
	}
	
	/**
	 * Empty override, so the superclass's load-complete notification to components does not run
	 * for this actor.
	 */
	@Override
	public void doNotifyComponentsOnLoadCompleteSceneFile(ExplosionSaveable override, BrushStage stg) {
		//ignore
	}

	public void executeTutorial(){
		
		ActionSequence as = new ActionSequence();
		
		as.addChildAction(new ClippedDelayAction(1.3f));
		
		as.addChildAction(new ClippedAction(){
			public boolean act(float delta) {
				//collect the coin with three stars and load the scenario
				RONDOStageHud0.collectCoin();
				RONDOStageHud0.starsCollected=3;
				
				StageManager.loadScenario(ProjectManager.currentProject.mScenarios.list.get(5), ClippedApplication.instance.playerBuild);
				
				return true;
			};
		});
		
		// The sequence advances only through this actor's action updates, so nothing happens until
		// the stage acts on the actor.
		this.addAction(as);
	}
}
