/*
 * Runs the RONDO gameplay stage on top of BrushStage. Loading a save reshapes the player brush,
 * resets the shared RONDO timer and counters, and finds the exit sensor and timer text. In
 * automatic scenarios the load also logs a play event and installs a throttled brush-effect
 * listener. Each act frame advances the base stage and updates RONDO.czasGry from scene time until
 * the exit sensor's body goes inactive. At that point timing pauses and the best time per scenario
 * is kept in the project config. Touch handlers route left-button presses and drags to
 * playerBrushAt depending on build type and edit mode, and touchUp makes one last playerBrushAt
 * call when an execution vector is still recorded.
 */
package gamelogic.rondo;

import axl.actors.MarkerActor;
import axl.actors.SceneActor;
import axl.components.ComponentSpine;
import axl.components.Component_Text;
import app.core.GameApplication;
import app.core.ProjectManager;
import app.editor.EDIT_MODE;
import app.editor.EditorState;
import axl.editor.brushes._BrushItem;
import axl.editor.io.DefinitionScenario;
import axl.editor.io.DefinitionScenarioStageOptions;
import axl.editor.io.Savefile;
import axl.enums.ANALYTICS_EVENT_CONSTANTS;
import app.render.ClippedBatch;
import app.render.RenderBundle;
import axl.scenarios.ScenarioType;
import game.stages.BrushListener;
import game.stages.BrushStage;
import game.stages.StageManager;
import app.utils.PolygonUtils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.badlogic.gdx.utils.viewport.Viewport;

import java.util.HashMap;
import java.util.Map;

public class RONDOStageSimulation extends BrushStage {
	/**
	 * Particle effect file spawned around brush vertices by the listener installed in
	 * applyFromSaveFile.
	 */
	public static final String EFFECT_BONDI_KURZ = "bondi-kurz.par";
	transient SceneActor time;
	transient Component_Text ctime;
	/**
	 * Cooldown in seconds shared by act and the brush listener: act subtracts each frame's delta,
	 * and the listener fires only at zero or below and then adds 0.2, so effects come at most
	 * about five times per second.
	 */
	transient float timediff = 0;
	transient MarkerActor actorS1;
	transient MarkerActor actorS2;
	transient MarkerActor actorS3;
	/**
	 * Actor tagged SENSOR_EXIT, looked up again on each load; act treats its body turning inactive
	 * as the end of the run.
	 */
	transient MarkerActor actorSn;
	transient MarkerActor actorBoss;
	transient ComponentSpine actorBossSpine;
	public static int lampki = 0;
	transient ComponentSpine lampkaL1;
	transient ComponentSpine lampkaL2;
	transient ComponentSpine lampkaL3;
	transient ComponentSpine lampkaLn;
	transient int zapalone = 0;

	public RONDOStageSimulation(Savefile savefile, DefinitionScenarioStageOptions options) {
		this(savefile,
				new ExtendViewport(ProjectManager.getCurrentProject().getBaseMinWorldWidth(),
						ProjectManager.getCurrentProject().getbaseMinWorldHeight()),
				GameApplication.instance, GameApplication.instance.quadRenderer,
				GameApplication.instance.shapeRenderer, options);
	}

	public RONDOStageSimulation(Savefile savefile, Viewport viewport, GameApplication app, ClippedBatch clippedBatch,
			ShapeRenderer renderer, DefinitionScenarioStageOptions options) {
		super(savefile, viewport, app, clippedBatch, renderer, options);
	}

	@Override
	public void act(float delta, SpriteBatch batch, ClippedBatch clippedBatch, ShapeRenderer renderer,
			BitmapFont font, RenderBundle uiPassBundle) {
		
		// NO ACTION AT ALL IF IN GAMEPLAY0_SUCCESS
		if(StageManager.getScenario() != null && StageManager.getScenario().tp == ScenarioType.GAMEPLAY0_SUCCESS){
			return;
		}
		
		// The early return above sits before super.act, so in the success scenario the base stage
		// itself does not advance either.
		super.act(delta, batch, clippedBatch, renderer, font, uiPassBundle);
		
		// timediff maintenance
		timediff -= delta;
		
		
		// While RONDO.liczbaRonow is above zero, the fixed-UUID actor that some levels switch off
		// at load is switched back on; the lookup runs every frame.
		if(RONDO.liczbaRonow > 0){
			SceneActor cb = this.getRoot().findActorByUUID("42b6deb9-373e-4323-867c-5558bd25a61e");
			
			if(cb != null && !cb.getBody().isActive() )
			cb.getBody().setActive(true);
		}
		
		if(!RONDO.pauseActive){
			// The run clock is scene time minus half a second, so it reads negative for the first
			// 0.5 s; it freezes once pauseActive is set.
			RONDO.czasGry = this.sceneTimeElapsed-0.5f;
		}
		
		if(ctime !=null )
        ctime.setText(RONDO.toTime(RONDO.czasGry,false),false);
        
        
        if(actorSn != null)
		{
        	if(!RONDO.pauseActive){
        		// An inactive exit-sensor body ends the run; setting pauseActive first makes this
        		// block run once per run, because it is only cleared again on load.
        		if(!actorSn.getBody().isActive()){
        			RONDO.pauseActive = true;
        			if(StageManager.getScenario() != null ){
        				String key = "RONDO.Time_"+StageManager.getScenario().name;
        				// Best times are kept in milliseconds under a per-scenario key, with
        				// 999999 as the default when none is stored. Example: a 42.5 s run gives
        				// czas 42500; with no stored value, 999999 > 42500, so 42500 is saved and
        				// czasPlanszy becomes 42.5.
        				long czas = (long) (1000*RONDO.czasGry);
        				long czas2 = ProjectManager.currentProject.getLogic().getConfig().getLong(key, 999999);
        				// Integer division, so a stored 61250 ms yields 61 here; this value is
        				// kept only when the new run is not faster.
        				RONDO.czasPlanszy = czas2/1000;

        				// A stored 0 is treated as no record, and an equal time is not rewritten.
        				if(czas2 == 0 || czas2 > czas){
        					ProjectManager.currentProject.getLogic().getConfig().setLong(key, czas);
        					ProjectManager.currentProject.getLogic().getConfig().save();
        					RONDO.czasPlanszy = RONDO.czasGry;
        				}
        			}

        		}
        	}
		}
       
	}

	@Override
	public void applyFromSaveFile(Savefile savefile) {
		super.applyFromSaveFile(savefile);

		// Assumes the save defines a brush named "player0"; otherwise the lookup result is null and
		// this throws.
		_BrushItem player0 = getBrushes().get("player0");
		// Reshapes the player brush to a 12-point circle built from the saved brush size,
		// replacing the vertices the base load gave it.
		player0.setVertices(
				PolygonUtils.circleVertices(12, new Vector2(0, 0), savefile.mSettings.brushSize));

		RONDOStageHud0.starsCollected = 0;
		
		// if scenario is automatic set tracking event and move on
		if(loadedByScenarioSceneDef != null &&  loadedByScenarioSceneDef.stageFilename.equalsIgnoreCase(EditorState.automaticFile.toString())){
			// track play event
			Array<String> params = new Array<String>();
			Map<String, String> details = new HashMap<String, String>();
			details.put(ANALYTICS_EVENT_CONSTANTS.LEVEL_FILENAME.toString(), new FileHandle(mInstanceLocalSaveFile.filename).name()+"..json");
			params.add(ANALYTICS_EVENT_CONSTANTS.LEVEL_FILENAME.toString());
			GameApplication.instance.getScreen().getRequest().trackEventData(  "level_play" ,details,params);
			
			
			brushListener = new BrushListener() {
				@Override
				public void onExecute(float attemptedX, float attemptedY, _BrushItem brush, boolean draggedOver,
						boolean executed) {
					{
						// Only executed brush calls made outside the cooldown spawn effects.
						if (executed && timediff <= 0) {

							// get brush vertices
							float[] brushVertices = brush.getVertices();
							if (brushVertices != null) {
								// pick some to obtain effects from (every second vertex)
								for (int i = 0; i < brushVertices.length; i += 2) {

									// Vertices are stored as x,y pairs and i steps by 2, so i % 4
									// == 0 takes every second pair. For example, the 24 floats of
									// a 12-point circle give i = 0, 4, …, 20, which is six effects
									// offset by the attempted position.
									if ((i / 1) % 4 == 0) {
										obtainEffect(EFFECT_BONDI_KURZ, brushVertices[i] + attemptedX,
												brushVertices[i + 1] + attemptedY);

									}
								}
							}

							// The 0.2 is added to the current non-positive value, so a call made
							// at -0.05 leaves 0.15 s until the next one.
							timediff += 0.2f;
						}
					}
				}
			};
			
			RONDO.lostRondoBall();
			int x = RONDO.ballsLeft;
		}
		

		
		// For levels whose ID contains one of these substrings, the fixed-UUID actor starts with
		// its body inactive. act re-enables it once RONDO.liczbaRonow rises above zero; that
		// counter is reset to 0 just below.
		if(StageManager.getLevel() != null && (StageManager.getLevel().levelID.indexOf("fish-1j")>=0 || StageManager.getLevel().levelID.indexOf("bondi-1j")>=0 || StageManager.getLevel().levelID.indexOf("bondi-002j")>=0)){
			SceneActor cb = this.getRoot().findActorByUUID("42b6deb9-373e-4323-867c-5558bd25a61e");
			if(cb!=null)cb.getBody().setActive(false);
		}
		
		RONDO.liczbaRonow = 0;
		// find sensors
		actorSn = (MarkerActor) this.getRoot().findActorByTag(RONDO.TAGS.SENSOR_EXIT.toString());

		// reset time
	    RONDO.czasGry = 0;
	    RONDO.czasPlanszy = 0;
	    // Clearing pauseActive lets act drive czasGry again, and the exit check in act only runs
	    // while this is false.
	    RONDO.pauseActive = false;
	    RONDO.nazwaPlanszy = mInstanceLocalSaveFile.filename;
	    time = this.getRoot().findActorByTag(RONDO.TAGS.TIMER.toString());

		if(time!=null){
			// Assumes the timer-tagged actor carries a Component_Text; without one, ctime is null
			// and the next call throws.
			ctime=(Component_Text)time.mExplosionSaveable.findComponent(Component_Text.class);
        ctime.setText(RONDO.toTime(RONDO.czasGry,false),false);
	 
		}

	}
	
	 @Override
	    public void onBeforeUnloadScenario(DefinitionScenario toUnload) {
		 super.onBeforeUnloadScenario(toUnload);
	 }
	 
	 @Override 
	 public void onLoadEndScenario(DefinitionScenario loadedScenario){
		 // The star count is cleared before the base handling when a GAMEPLAY0 scenario finishes
		 // loading, as it also is in applyFromSaveFile.
		 if(loadedScenario.tp == ScenarioType.GAMEPLAY0){
    			RONDOStageHud0.starsCollected = 0;
		 }
		 super.onLoadEndScenario(loadedScenario);
	 }
	 
	 @Override
	public String toString(){
		return "RONDOStageSimulation."+super.toString();
		}
	
	 @Override
	    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
	        boolean dispatched = super.touchDown(screenX, screenY, pointer, button);
	        
	        		// In player builds, brushing is allowed only in the GAMEPLAY0 scenario, and
	        		// StageManager.getScenario() must not be null there. Editor builds always
	        		// reach the check below, which skips touches the base stage already handled.
	        		if (!GameApplication.instance.playerBuild || StageManager.getScenario().tp.equals(ScenarioType.GAMEPLAY0)   ) {

	        			if (!dispatched) {

	        				if (GameApplication.instance.playerBuild) {
	        					// touchCutting records whether a player brush was found at the
	        					// touch point.
	        					touchCutting = playerBrushAt(screenX, screenY, true, false, false, true) != null;
	        				} else {

	        					// With warnIfNotLoaded set, the editor brushes only with the left
	        					// button in BRUSH edit mode and reports the touch as handled.
	        					// Otherwise any left click brushes without claiming the event.
	        					if(GameApplication.warnIfNotLoaded){
	        						if (button == Input.Buttons.LEFT && EditorState.getEditMode() == EDIT_MODE.BRUSH ) {
	        							playerBrushAt(screenX, screenY, true, false, false, true);
	        							touchCutting = true;
	        							dispatched = true;
	        						}
	        					}else{
	        						if (button == Input.Buttons.LEFT) {
	        							playerBrushAt(screenX, screenY, true, false, false, true);
	        						}
	        					}


	        				}
	        			}

	        		} 



	        return dispatched;
	    }
	 
	 @Override
	    public boolean touchDragged(int screenX, int screenY, int pointer) {
	        boolean processed = super.touchDragged(screenX, screenY, pointer);
	         
	        // Returns true when the base stage processed the drag, in the BRUSH edit-mode branch,
	        // or when no brush call was made. Returns false after brushing in the player build or
	        // in the plain editor branch.
	        if (!processed)  {

	            if (GameApplication.instance.playerBuild) {
	                if (Gdx.input.isButtonPressed(Input.Buttons.LEFT)) {

	                    playerBrushAt(screenX, screenY, false, true, false, true);

	                    return false;
	                }
	            }else{

	            	if(GameApplication.warnIfNotLoaded){
	            		if  ( Gdx.input.isButtonPressed(Input.Buttons.LEFT)&& EditorState.getEditMode().equals(EDIT_MODE.BRUSH)) {
	            			// Unlike the other two drag branches, the last flag passed to
	            			// playerBrushAt is false here.
	            			playerBrushAt(screenX, screenY, false, true, false, false);

	            			return true;
	            		}
	            	}else{

	            		if (Gdx.input.isButtonPressed(Input.Buttons.LEFT)) {

	            			playerBrushAt(screenX, screenY, false, true, false, true);

	            			return false;
	            		}

	            	}

	            }
	         
	        }
	    
	        return true;
	    }
	 
	 
	 @Override
	    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
	        boolean dispatched = super.touchUp(screenX, screenY, pointer, button);

	        // The final playerBrushAt call happens only when both components of the last execution
	        // vector are non-zero, so a vector with one zero axis is dropped. Either way the
	        // vector is cleared to zero for the next touch.
	        if (mLastBrushExecutionVector.x != 0 && mLastBrushExecutionVector.y != 0) {

	            playerBrushAt(screenX, screenY, false, false, true, false);

	            mLastBrushExecutionVector.set(Vector2.Zero);

	            dispatched = true;

	        } else {
	            mLastBrushExecutionVector.set(Vector2.Zero);
	        }
	        return dispatched;
	    }

	
}
