/*
 * Prepares the screen shown before a level once StageManager reports a world. It fills tagged text
 * actors with the best time stored in the project config, a "LEVEL n" label built from
 * ROTATO.currentLevel, and the number of star prefabs found by loading the level's scene file
 * separately. toTime turns a time in seconds into minutes, seconds and a millisecond part.
 */
package gamelogic.rotato;

import axl.actors.SceneActor;
import axl.components.Component_Text;
import app.core.ClippedApplication;
import app.core.GameApplication;
import app.core.ProjectManager;
import app.core.SceneLoader;
import axl.editor.io.DefinitionScenarioStageOptions;
import axl.editor.io.Savefile;
import app.render.ClippedBatch;
import game.stages.BrushStage;
import game.stages.StageManager;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.utils.viewport.Viewport;

import java.util.Locale;

public class ROTATOStageSimulationPreload extends BrushStage{

	/**
	 * Looked up by tag on load; any of them may be null, and each text component field is set only
	 * when its actor exists.
	 */
	transient SceneActor  current_leaderboard, level_name;
	transient SceneActor best_time;
	transient SceneActor current_point_max;
	transient SceneActor current_rank_score;
	
	transient Component_Text btime;
	transient Component_Text lname;
	transient Component_Text rpoint;
	transient Component_Text cpoint;
	
	
	public ROTATOStageSimulationPreload(Savefile input, DefinitionScenarioStageOptions opts) {
		super(input, opts);
	}

	public ROTATOStageSimulationPreload(Savefile input,
			Viewport vport, GameApplication appl, ClippedBatch csb, ShapeRenderer sr,
			DefinitionScenarioStageOptions opt) {
		super(input, vport,appl,csb,sr,opt);
	}
	
	@Override
	public void applyFromSaveFile(Savefile saveFile) {
		super.applyFromSaveFile(saveFile);
		int countOfStars=0;
		
		if (StageManager.getWorld()!=null){
			String key = ROTATO.getKey(StageManager.getWorld(), StageManager.getLevel());

			best_time = getRoot().findActorByTag(ROTATO.TAGS.TOTAL_TIME.toString());
			if (best_time!=null){
				btime = (Component_Text) best_time.mExplosionSaveable.findComponent(Component_Text.class);
				if (StageManager.getScenario()!=null && StageManager.getWorld()!= null){
					// The stored value is in milliseconds under key + "_bt", so 83500 becomes 83.5
					// seconds; a missing entry gives 0, which shows "- - -".
					ROTATO.bestTime = ProjectManager.currentProject.getLogic().getConfig().getLong(key + "_bt", 0)/1000f;
					
					String formatTime = ROTATO.bestTime>0?toTime(ROTATO.bestTime,true):"- - -";
					btime.setText(formatTime, true);
				}
			}

			level_name = getRoot().findActorByTag(ROTATO.TAGS.LEVEL_LISTER_EPISODE_NAME.toString()); // level text
			if (level_name!=null){
				lname = (Component_Text) level_name.mExplosionSaveable.findComponent(Component_Text.class);
				if (StageManager.getWorld()!=null){
					String nazwa = "LEVEL "+ROTATO.currentLevel;
					lname.setText(nazwa.toUpperCase(Locale.US), true);
				}
			}

        	// Reads the scene file again instead of the live actors, which requires
        	// StageManager.getLevel() to be non-null.
        	Savefile sav= SceneLoader.loadScene(StageManager.getLevel().fileSource.getFilename(), ClippedApplication.instance.playerBuild);
			  for(int t=0;t<sav.mExplosions.size();t++){
				  if (sav.mExplosions.get(t).mDefinitionPrefabSource!=null){
					  
					  // Counts prefabs whose name contains "STAR" exactly, matched
					  // case-sensitively.
					  if (sav.mExplosions.get(t).mDefinitionPrefabSource.prefabActorName.toString().indexOf("STAR")>=0) {
						  countOfStars+=1;
					  }
				  }
			  }

			  current_point_max = getRoot().findActorByTag(ROTATO.TAGS.CURRENT_POINT_MAX.toString());
			  if (current_point_max!=null){
					cpoint = (Component_Text) current_point_max.mExplosionSaveable.findComponent(Component_Text.class);
					cpoint.setText(String.valueOf(countOfStars), true);
				}			  
		}
	}

	@Override
	public void draw(SpriteBatch batch, PolygonSpriteBatch polybatch){
		super.draw(batch, polybatch);
		
	}

	/**
	 * With toScreen false, milliseconds come from the fractional part, so 83.5 gives "01:23:500".
	 * With toScreen true, the digits after the point in Float.toString are padded on the right to
	 * three, so 83.25 gives "250".
	 */
	public String toTime( float times, boolean toScreen){
		String milis="000";
		long msec=0l;
		if (toScreen==false)
			msec = (long) (1000*(times%1));
		else {
			String sec= Float.toString(times);
			int index=sec.indexOf(".")+1;
			
			// If the string has no point, indexOf gives -1 and index becomes 0, so milis stays
			// "000".
			if (index>1){
				milis=sec.substring(index);
			
				if (milis.length() == 1)
					milis=milis + "00";
				if (milis.length() == 2)
					milis=milis + "0";
			}
		}
		long sec = (long) times % 60;
		// Minutes wrap at 60, so 3700 seconds gives min 1 and sec 40, and the hours are dropped.
		long min = (long) times / 60 % 60;
		String timString=
				toScreen==false? 
				String.format("%02d:%02d:%03d", min,sec,msec):
				String.format("%02d:%02d:",min,sec)+milis;
		return  timString;
	}
}
