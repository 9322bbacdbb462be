/*
 * Shows an interstitial ad through the screen settings on a fixed cadence, unless the config's
 * removeads flag is true. A static counter counts skipped calls. When the counter reaches
 * cutOffCfg, the ad is shown and the counter is reset, except on the first four levels of the
 * first world. createUI binds the ad ID, the cadence and the caching flag to editor widgets.
 */
package gamelogic.rondo;

import app.core.ClippedApplication;
import app.core.ProjectManager;
import app.editor.CheckBoxRow;
import app.editor.LabeledTextField;
import app.editor.SliderField;
import axl.actors.SceneActor;
import axl.actors.actions.ClippedAction;
import axl.actors.definition.MorphableActor;
import axl.editor.io.DefinitionProjectLevel;
import axl.editor.io.DefinitionProjectWorldItem;
import axl.enums.IAP_CONSTANTS;
import game.stages.StageManager;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public class RONDOActionAdsDisplayLimited extends ClippedAction {

	/**
	 * Static, so the cadence counts calls across every instance of this action, not per instance.
	 */
	public static transient int triesCount=0;
	
	private String interestialAdID;
	@Deprecated
	public String bannermode = "banner_show";
	/**
	 * Number of calls to skip before each show. With 2 the counter goes 0→1, then 1→2, and the
	 * third call shows the ad and resets it.
	 */
	public int cutOffCfg=0;
	boolean cacheIfNotLoaded = true;
	
	@Override
	public boolean act(float delta) {
		
		if(ProjectManager.currentProject.getLogic().getConfig().getBool(IAP_CONSTANTS.removeads.toString(), false) == false){
			//show ADs
			
			System.out.println("ADSCLIPPED.actionadsdisplay:mode:"+bannermode);
			
			if(triesCount>=cutOffCfg){
				
				DefinitionProjectWorldItem w = StageManager.getWorld();
				DefinitionProjectLevel l = StageManager.getLevel();
				
				if(w!=null && l!=null){
					int wi = ProjectManager.getCurrentProject().mWorlds.indexOf(w);
					int li = w.levels.indexOf(l);
					
					// This early return skips the reset below, so the counter stays at the
					// threshold and the next call outside these levels shows an ad. When the world
					// or level is null, the ad is shown anyway.
					if(wi==0){
						if(li<4) //no ads on the first four levels of the first world
							return true;
					}
				
				}
				ClippedApplication.instance.getScreen().getSettings().showInterstitial(interestialAdID,cacheIfNotLoaded);
				triesCount=0;
			} else{
				triesCount++;
				// On skipped calls, the ad ID is still passed to onAdEvent when caching is on.
				if(cacheIfNotLoaded)
					ClippedApplication.instance.getScreen().getSettings().onAdEvent(interestialAdID);	
			}
			
			
			
		}
		
	// Finishes in one call whatever happened, including when ads are removed.
	return true;
	}

	@Override
	public void createUI(Table t, Skin s, SceneActor valueStorageActor, MorphableActor myActor) {
		super.createUI(t, s, valueStorageActor, myActor);
		
		new LabeledTextField("Additional param (eg.location)",t,s){
			@Override
			protected String getValue() {
				return interestialAdID ;
			}
			@Override
			protected void onSetValue(String data) {
				super.onSetValue(data);
				interestialAdID = data;
			}
		};
		
		new SliderField(t,s,"Run every x times ( 0 to launch every time )",0,5,1){
			@Override
			public float getValue() {
				return cutOffCfg;
			}
			@Override
			public void onSetValue(float value) {
				super.onSetValue(value);
				cutOffCfg=(int)value;
			}
		};
		
		new CheckBoxRow(t, s,"cacheIfNotLoaded"){
			public boolean getValue(){
				return cacheIfNotLoaded;
			}
			public void onSetValue(boolean v) {
				super.onSetValue(v);
				cacheIfNotLoaded=v;
			};
		};
		
	}
	
	@Override
	public String getGroupName() {
		return "Ads";
	}

}
