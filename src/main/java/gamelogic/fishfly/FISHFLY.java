/*
 * Plugs the game's rules into the ZaltaRo base: it maps stage type 2 to FISHFLYStageSim, registers
 * the two player definition classes with the serializer, builds player actors for matching tags
 * and picks which stage to build for each save file. The stage is chosen in order: a file name
 * containing "hud" gives a HUD stage; otherwise a save with any PLAYER_SHIP or PLAYER_JUMP
 * explosion gives a FISHFLYStageSim, which is kept in playingScene; anything else gives a plain
 * BrushStage. Back presses on the main menu use a two-press cycle tracked by
 * interestialOnExitDisplayed, and elsewhere they reload the autostart scenario.
 */
package gamelogic.fishfly;

import axl.actors.ComponentActor;
import axl.actors.generators.sensors.ContactSensor;
import axl.components.ComponentSpawn;
import axl.components.GeneratorComponent;
import app.core.ClippedApplication;
import app.core.GameApplication;
import app.core.ProjectManager;
import app.core.SerializerRegistry;
import axl.editor.io.DefinitionComponent;
import axl.editor.io.DefinitionScenarioStageOptions;
import axl.editor.io.ExplosionSaveable;
import axl.editor.io.Savefile;
import app.editor.EditorState;
import app.editor.EDIT_MODE;
import axl.enums.IAP_CONSTANTS;
import app.render.ClippedBatchStatus;
import axl.scenarios.ScenarioType;
import game.stages.ScenarioStage;
import game.stages.StageManager;
import game.stages.BrushStage;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.pay.PurchaseManagerConfig;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;

import zaltaro.ZaltaRo;

public class FISHFLY extends ZaltaRo {
	//PLAYING
	public transient FISHFLYStageSim playingScene;

	//bool start interestial on exit app
	private boolean interestialOnExitDisplayed = false;

	public FISHFLY() {
		// The base class is given the enum classes whose constants serve as this game's tags and
		// events.
		this.tagClass = TAGS.class;
		this.eventClass = EVENTS.class;
	}

	/**
	 * Only the stage type key 2 is mapped, to FISHFLYStageSim.
	 */
	@Override
	protected void configureStageClasses(ObjectMap<Integer, Class<?>> datastagesClasses) {
		//STAGES for type
		datastagesClasses.put(2, FISHFLYStageSim.class);
	}

	@Override
	public void dispose() {
		super.dispose();
	}

	@Override
	public void onRegisterUserComponents(Array<Class<? extends DefinitionComponent>> components) {

	}

	@Override
	public void onLoadProjectKryo(SerializerRegistry serializerRegistry) {
		// Each definition class gets its own fixed index, 9523 and 9511, and both must stay
		// distinct from any other index registered with the same registry.
		serializerRegistry.registerAtIndex(FISHFLYPlayerDefinition.class, 9523);
		serializerRegistry.registerAtIndex(FISHFLYPlayerJumpDefinition.class, 9511);
	}

	@Override
	public void onStartContactGenerator(GeneratorComponent generatorComp, ContactSensor contactSensor, BrushStage stage, Contact contact, ContactSensor collidingActor) {
	}

	@Override
	public ComponentActor requestActor(final float x, final float y, final ExplosionSaveable myEs, final BrushStage stage) {
		// Tags are matched case-insensitively against the enum constant names, so "player_ship"
		// also gives a FISHFLYActor; any other tag falls through to the base factory.
		if(myEs.actorTAG.equalsIgnoreCase(TAGS.PLAYER_SHIP.toString()))
			       return  new FISHFLYActor(x, y, myEs,stage);
		else if(myEs.actorTAG.equalsIgnoreCase(TAGS.PLAYER_JUMP.toString()))
			return  new FISHFLYActorJump(x, y, myEs,stage);
		else return super.requestActor(x, y, myEs,stage);
	}

	//stage 'controller'
	@Override
	public ScenarioStage requestStageSimulation(final Savefile saveFile, final DefinitionScenarioStageOptions stageOptions) {
		    // The file-name check runs first, so a HUD file that also holds a player explosion
		    // still gets the HUD stage and does not update playingScene.
		    if(saveFile.filename.contains("hud")){
		    	return	new FISHFLYStageSimulationHud(saveFile, stageOptions){
					@Override
					public boolean touchDown(int screenX, int screenY, int pointer, int button) {
						// Each of the three stages built here adds the same editor click: only
						// when the base stage did not consume the touch, this is not a player
						// build, warnIfNotLoaded is set, the button is left and edit mode is
						// BRUSH, it paints with playerBrushAt and reports the touch as handled.
						boolean superRet = super.touchDown(screenX, screenY, pointer, button);
						if (!superRet) {
							if (!GameApplication.instance.playerBuild && GameApplication.warnIfNotLoaded) {
								if (button == Input.Buttons.LEFT && EditorState.getEditMode() == EDIT_MODE.BRUSH) {
									playerBrushAt(screenX, screenY, true, false, false, true);
									return true;
								}
							}
						}
						return superRet;
					}
				};
			}
		// Used as a 0/1 flag; the loop keeps scanning after a match, and extra player explosions
		// change nothing. For tags ["wall", "PLAYER_JUMP"], it becomes 1 at the second entry.
		int hasPlayer=0;
		for (ExplosionSaveable e : saveFile.mExplosions) {
			if(e.actorTAG.equalsIgnoreCase(TAGS.PLAYER_SHIP.toString()))hasPlayer=1;
			if(e.actorTAG.equalsIgnoreCase(TAGS.PLAYER_JUMP.toString()))hasPlayer=1;
		}
		if(hasPlayer==1) {
			playingScene = new FISHFLYStageSim(saveFile, stageOptions) {
				@Override
				public boolean touchDown(int screenX, int screenY, int pointer, int button) {
					boolean superRet = super.touchDown(screenX, screenY, pointer, button);
					if (!superRet) {
						if (!GameApplication.instance.playerBuild && GameApplication.warnIfNotLoaded) {
							if (button == Input.Buttons.LEFT && EditorState.getEditMode() == EDIT_MODE.BRUSH) {
								playerBrushAt(screenX, screenY, true, false, false, true);
								return true;
							}
						}
					}
					return superRet;
				}
			};
			// The same instance is stored and returned, so playingScene refers to the stage the
			// engine actually runs.
			return playingScene;
		}else
			return	new BrushStage(saveFile, stageOptions){
			@Override
			public boolean touchDown(int screenX, int screenY, int pointer, int button) {
				boolean superRet = super.touchDown(screenX, screenY, pointer, button);
				if (!superRet) {
					if (!GameApplication.instance.playerBuild && GameApplication.warnIfNotLoaded) {
						if (button == Input.Buttons.LEFT&& EditorState.getEditMode() == EDIT_MODE.BRUSH) {
							playerBrushAt(screenX, screenY, true, false, false, true);
							return true;
						}
					}
				}
				return superRet;
			}
		};
	}

	@Override
	public Body spawnAdvancedParticle(ComponentSpawn cs, ComponentActor entityActor, BrushStage stage, float x, float y) {
		return super.spawnAdvancedParticle(cs, entityActor, stage, x, y);
	}

	@Override
	public PurchaseManagerConfig getPurchaseConfig() {
		// A fresh config is returned with no settings applied here.
		PurchaseManagerConfig pm = new PurchaseManagerConfig();
		return pm;
	}

	@Override
	public void onBackPressed(BrushStage stage) {
     // Only the MAINMENU scenario can exit the app; a back press in any other scenario loads the
     // project's autostart scenario.
     if(StageManager.getScenario().tp==ScenarioType.MAINMENU) {
		 // The removeads flag defaults to false when the config lacks it, so ads are treated as
		 // active.
		 boolean adsRemoved =ProjectManager.currentProject.getLogic().getConfig().getBool(IAP_CONSTANTS.removeads.toString(),false);
		 // With ads active, the first press shows the "onExit" interstitial and stays; the second
		 // press finds the flag set and exits. With ads removed, the first press exits.
		 if (!interestialOnExitDisplayed && !adsRemoved) {
			 System.out.println("Clipped.handle.getResolver().getAdsAdapter()=" + GameApplication.instance.getScreen().getSettings());
			 // The flag is set with or without an ads adapter, so the next press exits.
			 if (GameApplication.instance.getScreen().getSettings() != null) {
				 GameApplication.instance.getScreen().getSettings().showInterstitial((Object) "onExit", false);
			 }
			 interestialOnExitDisplayed = true;
			 return;
		 } else {
			 // The stages are disposed and the current batch ended before Gdx.app.exit().
			 ClippedApplication.instance.stageManager.disposeAllStages();
			 GameApplication.started = true;
			 ClippedBatchStatus.endBatch();
			 Gdx.app.exit();
		 }
	 }else{
			 StageManager.loadScenario(ProjectManager.getCurrentProject().mScenarios.list.get(ProjectManager.currentProject.getAutostartScenarioIndex()), true);
	 }
	}

	@Override
	public void onRewarded(String type, int amount) {
	}

	//LOGIC EVENTS
	enum EVENTS {
		undefinedEvent,
	}

	//TAGS
	public enum TAGS {
		/**
		 * PLAYER_SHIP and PLAYER_JUMP decide both actor creation and stage choice above, and
		 * FISHFLYStageSim looks up its players by these same tags.
		 */
		undefinedTag, PLAYER_SHIP, PLAYER_JUMP,HUD_LEFT, HUD_RIGHT,
	}
}
