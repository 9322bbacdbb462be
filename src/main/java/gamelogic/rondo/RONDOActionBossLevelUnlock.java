/*
 * Succeeds only when the level button at levelID in the episode-path lister has stars saved in the
 * config. On success it stores levelID in RONDO.contexLevelIndex. Any failure gives false.
 */
package gamelogic.rondo;

import app.core.ProjectManager;
import app.editor.LabeledIntField;
import axl.actors.SceneActor;
import axl.actors.actions.ClippedAction;
import axl.actors.definition.MorphableActor;
import game.stages.StageManager;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public class RONDOActionBossLevelUnlock extends ClippedAction {

	//store the index
	public int levelID=-1;
	
	@Override
	public boolean act(float delta) {
		boolean rv = false;
		try{
			//we take it always from the World progress
			
			if(levelID<=0){
				// Both the default -1 and 0 fail here, so index 0 can never pass.
				return rv;
			}
			
			// Finds the actor tagged LEVEL_LISTER_EPISODE_PATH, its Bis lister component, and that
			// component's button at levelID. A missing actor or component, or an out-of-range
			// index, throws and is caught, giving false.
			RONDOActorButtonLevelListerBis badl = (RONDOActorButtonLevelListerBis)
					((RONDOComponentLevelLister3StarsBis)getActor().getStage().getRoot().findActorByTag(RONDO.TAGS.LEVEL_LISTER_EPISODE_PATH.toString()).mExplosionSaveable.findComponent(RONDOComponentLevelLister3StarsBis.class)).
					getActorsArray().get(levelID);
			
			String keyS = RONDO.getKey(StageManager.getWorld(), badl.getLevel());
			int stars = ProjectManager.currentProject.getLogic().getConfig().getNumber(keyS);
			
			// Zero stars stored under the current world's key for that button's level fails the
			// check.
			if(stars==0){
				return false;
			}
			
			//store the chosen level index in the shared context
			RONDO.contexLevelIndex = levelID;
			
			rv = true;
		}catch(Exception ex){
			
		}
		
		return rv;
	}
	
	@Override
	public void createUI(Table t, Skin s, SceneActor valueStorageActor, MorphableActor myActor) {
		super.createUI(t, s, valueStorageActor, myActor);
		
		new LabeledIntField("index",t,s){
			@Override
			protected Integer getValue() {
				return levelID;
			}
			@Override
			protected void onSetValue(int data) {
				super.onSetValue(data);
				levelID = data;
			}
		};
		
	}

}
