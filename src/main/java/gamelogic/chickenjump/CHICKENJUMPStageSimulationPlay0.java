/*
 * The play stage of the chicken jump game. applyFromSaveFile resets score and lives and finds the
 * text and spawner components by tag. Each act randomizes the spawn delay, then spawns one actor
 * from the dragon spawner per pending blackEat call. It then rebuilds the leading group from the
 * spawner's particles and makes that group jump if a touch was left unhandled. The score and life
 * texts are refreshed every 0.3 seconds. The sheep particles call addScore, minusLife and blackEat
 * from their contacts. score, lifesLeft and refreshTimer are static, so every instance shares
 * them.
 */
package gamelogic.chickenjump;

import app.core.ClippedApplication;
import app.core.GameApplication;
import app.render.ClippedBatch;
import app.render.ClippedBatchStatus;
import app.render.RenderBundle;
import axl.actors.MarkerActor;
import axl.actors.ComponentActor;
import axl.actors.SceneActor;
import axl.components.ComponentSpawn;
import axl.components.Component_Text;
import axl.editor.io.DefinitionScenario;
import axl.editor.io.DefinitionScenarioStageOptions;
import axl.editor.io.MaterialDefinition;
import axl.editor.io.Savefile;
import axl.enums.STAGESTATE;
import axl.spawn.SensorBallActor;
import game.stages.BrushStage;
import game.stages.StageManager;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.Viewport;

/**
 * Play stage: spawns sheep, lets the leading group jump on touch and keeps score and lives.
 */
public class CHICKENJUMPStageSimulationPlay0 extends BrushStage {
	transient ComponentSpawn spawner;
	/**
	 * Static and reset to 0 in applyFromSaveFile.
	 */
	public static int score =0;
	public static int lifesLeft = 0;
	private Component_Text lifesComponent;
	/**
	 * Set by touchDown and consumed in act. It is cleared only once a leading group exists, so a
	 * touch made while no sheep is grounded waits until one lands.
	 */
	private boolean scheduleJump=false;
	/**
	 * Rebuilt on every act. draw puts a marker above its type 0 members.
	 */
	public Array<CHICKENJUMPPlayer0> leadingGroup = new Array<>();
	/**
	 * Pending spawns for the dragon spawner, one per blackEat call.
	 */
	private int scheduleEAT=0;
	/**
	 * The sheep appends its type number to this base name when obtaining its skeleton.
	 */
	public static final String owcaSkeleton = "demo-owieczka";
	public static final String owcaAnimBieg = "bieg";
	public static final String kurzParticleA = "bondi-kurz_a.par";
	public static final String kurzParticleB = "bondi-kurz_b.par";
	public static final String kurzParticleC = "bondi-kurz_c.par";
	public static final String owcaAnimUderzenie = "uderzenie";
	public static final String owcaAnimSkok = "skok";
	public static final String owcaAnimSpadanie = "spadanie";
	transient ComponentSpawn spawner_coins;
	private Component_Text scoreComponent;
	/**
	 * Seconds since the texts were last updated. addScore sets it to 10000 so the next act
	 * refreshes at once.
	 */
	static float refreshTimer =0;

	public CHICKENJUMPStageSimulationPlay0(Savefile savefile, DefinitionScenarioStageOptions options) {
		super(savefile, options);
	}

	public CHICKENJUMPStageSimulationPlay0(Savefile savefile, Viewport viewport, GameApplication gameApplication, ClippedBatch clippedBatch, ShapeRenderer shapeRenderer, DefinitionScenarioStageOptions options) {
		super(savefile, viewport, gameApplication,clippedBatch, shapeRenderer,options);
	}


	@Override
	public void applyFromSaveFile(Savefile savefile) {
		super.applyFromSaveFile(savefile);
		score=0;
		// Starting with one life means the first minusLife call ends the run.
		lifesLeft = 1;
		scheduleEAT=0;
		try {
			// Wrapped in try because a missing tag or an actor that isn't a MarkerActor throws
			// here. The exception is printed, the component stays null and the text refresh skips
			// it.
			scoreComponent = (Component_Text) ((MarkerActor) getRoot().findActorByTag(CHICKENJUMP.TAGS.score.toString())).mExplosionSaveable.findComponent(Component_Text.class);
		}catch (Exception e){
			e.printStackTrace();
		}
		SceneActor pSpawner = getRoot().findActorByTag(CHICKENJUMP.TAGS.spawner.toString());
		if(pSpawner!=null)
			spawner = (ComponentSpawn) pSpawner.mExplosionSaveable.findComponent(ComponentSpawn.class);

		// The actor tagged dragon provides the spawner used for the pending blackEat spawns.
		SceneActor pSpawnerC = getRoot().findActorByTag(CHICKENJUMP.TAGS.dragon.toString());
		if(pSpawnerC!=null)
			spawner_coins = (ComponentSpawn) pSpawnerC.mExplosionSaveable.findComponent(ComponentSpawn.class);

		try {
			lifesComponent = (Component_Text) ((MarkerActor) getRoot().findActorByTag(CHICKENJUMP.TAGS.lifesLeft.toString())).mExplosionSaveable.findComponent(Component_Text.class);
		}catch (Exception e){
			e.printStackTrace();
		}
	}


	@Override
	public void actStep(float dt, float totalDT) {
		super.actStep(dt, totalDT);
	}

	@Override
	public void onLoadEndScenario(DefinitionScenario scenario) {
		//called when all actors are loaded in the stage.
		super.onLoadEndScenario(scenario);
	}


	@Override
	public void draw(SpriteBatch batch, PolygonSpriteBatch polygonSpriteBatch) {
		//allows for custom rendering above the scene
		super.draw(batch, polygonSpriteBatch);
		TextureAtlas.AtlasRegion tex = ClippedApplication.instance.assets.getTextureRegion("chmurka_wykrzyknik_ww", (MaterialDefinition) null);
		ClippedBatchStatus.getPolygonSpriteBatch();
		for(CHICKENJUMPPlayer0 sheep : leadingGroup){
			// The marker is 32 by 32, placed at mX-16 so it is centred on mX, and 43 units above
			// the sheep.
			if(sheep.owcaType==0)
				polygonSpriteBatch.draw(tex, sheep.mX-16, sheep.mY+43, 32,32);
		}
		// The batch is flushed before endBatch so the markers are drawn in this pass.
		polygonSpriteBatch.flush();
		ClippedBatchStatus.endBatch();
	}

	//custom logic in simulation game running
	@Override
	public void act(float delta, SpriteBatch batch, ClippedBatch clippedBatch, ShapeRenderer shapeRenderer, BitmapFont debugFont, RenderBundle renderBundle) {
		super.act(delta, batch, clippedBatch, shapeRenderer, debugFont, renderBundle);
		if(spawner!=null) {
			// The spawn delay is re-randomized every frame, anywhere from 0.1 to 5.0 seconds.
			spawner.config_spawn_delay = MathUtils.random(0.1f,5.0f);
		}
		refreshTimer+=delta;

		// Only one spawn happens per frame, so three pending calls are spread over three frames.
		if(scheduleEAT>0){
			if(spawner_coins!=null)
			spawner_coins.spawn((ComponentActor) spawner_coins.getOwner(), this, spawner_coins.getOwner().getX(), spawner_coins.getOwner().getY());
			scheduleEAT--;
		}
		if(spawner!=null) {
			// the grounded sheep furthest ahead leads the group of sheep within 45 units of it
			CHICKENJUMPPlayer0 bal = null;
			// A starting value low enough that any grounded sheep's x beats it.
			float xx = -1000000.0f;
			for (SensorBallActor ball : spawner.particles) {
				if(ball instanceof CHICKENJUMPPlayer0){
						CHICKENJUMPPlayer0 bl = (CHICKENJUMPPlayer0)ball;
						// Only grounded sheep can lead, and the one with the largest x wins.
						if(bl.touchesGround >0 && xx < bl.getBody().getPosition().x) {
							bal = (CHICKENJUMPPlayer0) ball;
							xx = bal.getBody().getPosition().x;
						}
				}
			}
			leadingGroup.clear();
			if (bal != null) {
				leadingGroup.add(bal);
				for (SensorBallActor ball : spawner.particles) {
					if (ball != bal) {
						float distance = ball.getBody().getPosition().dst(bal.getBody().getPosition());
						// The distance is in box units, scaled to world units before comparing
						// with 45. At BOX_TO_WORLD 100, sheep 0.4 apart give 40 and join the
						// group; group members don't need to be grounded.
						if (distance * BOX_TO_WORLD < 45.0f) {
							if (!leadingGroup.contains((CHICKENJUMPPlayer0) ball, true))
								leadingGroup.add((CHICKENJUMPPlayer0) ball);
						}
					}
				}
			}
		}
		if(scheduleJump) {
			// With no group, the jump stays scheduled for a later frame.
			if(leadingGroup.size>0){
				for(SensorBallActor ball : leadingGroup){
					if(ball instanceof CHICKENJUMPPlayer0){
						CHICKENJUMPPlayer0 sheep = (CHICKENJUMPPlayer0)ball;
						sheep.jump(this);
					}
				}

				// The group is cleared after jumping, so draw shows no markers until the next act
				// rebuilds it.
				leadingGroup.clear();
				scheduleJump =false;
			}
		}
		// Texts are updated at most about every 0.3 seconds, unless addScore forces an update.
		if(refreshTimer >0.3f) {
			if(scoreComponent!=null)
				scoreComponent.setText(""+score, false);
			if(lifesComponent!=null)
				lifesComponent.setText(""+lifesLeft, false);
			refreshTimer=0;
		}
	}


	public void addScore(int addscore){
		score+=addscore;
		refreshTimer =10000;
	}

	public void blackEat() {
		scheduleEAT++;
	}

	public void minusLife() {
		// Lives are only taken while warnIfNotLoaded is false; otherwise the call does nothing.
		if(!ClippedApplication.warnIfNotLoaded) {
			lifesLeft--;
			if (lifesLeft <= 0) {
				// When lives reach 0 or fewer, the fail HUD stage is loaded with DISABLE_ACT.
				StageManager.loadStageWithState("cj-fail-hud", STAGESTATE.DISABLE_ACT);
			}
		}
	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		boolean processed = super.touchDown(screenX, screenY, pointer, button);
		// A touch the base didn't handle schedules a jump for the next act, and the method still
		// reports it as unprocessed.
		if(!processed){
			processed =false;
			scheduleJump=true;
		}
		return processed;
	}
}
