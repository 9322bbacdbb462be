/*
 * Runs one round of a jump-and-stomp game on a Box2D stage. Each act tick advances timers, spawns
 * regular enemies that cross the screen, drops in a boss now and then, and turns enemies that were
 * hit into falling sensors. The contact hooks built in requestActor for the player's body parts do
 * the hit logic: they mark enemies scored and queue them in scheduleAsSensors, damage the boss
 * through bossHit, or take a life; act drains that queue and clears it once per tick. Player state
 * changes go through setPlayerState, which refuses any change after death. applyFromSaveFile must
 * run before act or draw, because it resolves the tagged actors and creates the boss bar.
 */
package gamelogic.cowcatch;

import axl.actors.ActorInputListener;
import axl.actors.ComponentActor;
import axl.actors.InputEvent;
import axl.actors.MarkerActor;
import axl.actors.SceneActor;
import axl.actors.actions.ActionScenarioSwitch;
import axl.actors.actions.ActionSequence;
import axl.actors.actions.ClippedDelayAction;
import axl.actors.actions.ClippedMoveByAction;
import axl.actors.actions.ClippedMoveToAction;
import axl.actors.actions.ClippedRemoveActorOwner;
import axl.actors.generators.sensors.ContactSensor;
import axl.components.ComponentSpine;
import axl.components.Component_Text;
import app.core.ClippedApplication;
import app.core.GameApplication;
import app.core.ProjectManager;
import axl.editor.io.DefinitionComponent;
import axl.editor.io.DefinitionMaterialPhysics;
import axl.editor.io.DefinitionScenario;
import axl.editor.io.DefinitionScenarioStageOptions;
import axl.editor.io.ExplosionSaveable;
import axl.editor.io.Savefile;
import axl.effects2.SoundManager;
import app.render.ClippedBatch;
import app.render.ClippedBatchStatus;
import app.render.RenderBundle;
import axl.spine.SpineAnimation;
import game.stages.BrushStage;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Filter;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.Viewport;

/**
 * The kill counters live in static COWCATCH fields, not in this instance; applyFromSaveFile loads
 * them from config and only deadPlayer writes them back.
 */
public class COWCATCHStageSimulation extends BrushStage {
	// nazwy aktorow
	private MarkerActor actorWlocznia;
	/**
	 * The player's body parts, found by tag in applyFromSaveFile; clearForces dereferences every
	 * one of them, so each tag must exist in the loaded scene before any contact or jump happens.
	 */
	private MarkerActor actorBottom;
	private MarkerActor actorZiemia;
	private MarkerActor actorRog;
	private MarkerActor actorWlosy;
	private MarkerActor actorOzdobnik;

	/**
	 * The main player body; while the player is alive, act resets its x to 0 and zeroes its
	 * horizontal velocity every tick, so only vertical motion survives.
	 */
	private MarkerActor actor;
	// napisy
	private MarkerActor scoreactor;

	/**
	 * HUD text for localCoin; its position is also the target that gold pickup effects fly to.
	 */
	private MarkerActor coinsactor;

	/**
	 * HUD text showing maxScore, which is only refreshed from config inside deadPlayer.
	 */
	private MarkerActor bestscoreactor;

	/**
	 * Rainbow HUD button; its touch listener arms walnijTecza, and draw writes the remaining tecze
	 * count into its text.
	 */
	private MarkerActor buttonrainbow;
	// skok
	boolean jumpPending = false;

	// dostanie przez gracza
	private boolean graczTrafiony = false;
	// timer spawnera
	float spawnerTimer = 0;
	/**
	 * Grows only while the stage is enabled; it is reset to 0 both when a boss spawns and when a
	 * boss dies, so the next boss waits a full 15-20 s roll.
	 */
	float spawnerTimerBoss = 0;
	// wynik gry
	public int localScore = 0;
	/**
	 * Both counters are shown by draw and written to config by deadPlayer (the coins are added to
	 * the stored cowcatch_coins total).
	 */
	public int localCoin = 0;
	/**
	 * Best score, read from cowcatch_maxpoint and raised to localScore in deadPlayer when the
	 * round beats it.
	 */
	public int maxScore = 0;
	// wynika z kolizji - z ktorej strony
	transient float kierunek = 0;
	// dodatkowy skok
	public float allowAirJump = 0;
	// krotka idle po zabiciu
	float czasIdle = 0.2f;
	final float maxt = 0.25f;

	// enumerator gracza
	enum playerState {
		/**
		 * The player begins in start, which cannot jump; the first ground contact moves it to
		 * idle. Once dead is set, setPlayerState ignores every further change.
		 */
		start, idle, jump, hit, dead
	}

	// wyswietlanie przemieszczajacych sie wrogow
	transient boolean showEnemy = true;
	// boss
	transient float deadDelayBoss = 30;
	// stan gracza
	transient playerState modePlayer = playerState.start;
	// kolejry boss
	transient int bossNumber = 1;
	// do planszy
	Array<ContactSensor> scheduleAsSensors = new Array<ContactSensor>() {
		// The identity check matters because the spear, the bottom and the player body can all
		// touch the same enemy in one physics step; without it, act would convert that enemy and
		// call die on it more than once.
		@Override
		public void add(ContactSensor value) {
			// Only add if not already scheduled
			if (this.contains(value, true) == false)
				super.add(value);
		};
	};

	// sensor ziemii
	transient boolean playerSensorZiemia = true;
	// wykonanie martwego gracza
	transient boolean scheduledToDie = false;
	// odstep miedzy uderzeniami bossa
	public float bossTimer = 0;
	// tylko jedno uderzenie na bossie
	transient float bossHit = 0.5f;
	// zycie gracza
	public transient int player_hit = 1;
	// czas gry
	public float czasGry = 0;
	// osiagniecie 60 - sek
	transient boolean czas0 = false;
	// 180-sek
	transient boolean czas1 = false;
	// 300 sek
	transient boolean czas2 = false;
	// liczenie wrogow
	private boolean liczWrogow = false;
	/**
	 * Counts enemies scored by the spear or the bottom while liczWrogow is true, which is only
	 * during a jump; act shows a pop-up when more than one is queued.
	 */
	private int liczbaWrogow;
	// ile danych tecz
	private int tecze;
	/**
	 * Set by the rainbow button and consumed by the next act tick that meets the rainbow
	 * conditions; zabijWrogow clears it.
	 */
	private boolean walnijTecza = false;
	// przerwa w pojawianiu wrogow po teczy
	private float pauzaWrog = 0;

	ComponentSpine spineAktor;
	// bossowe pasek
	transient boolean bossNotHit = true;
	/**
	 * True from a boss hit until bossHit counts down to 0, when act puts the boss spine back on
	 * its looping idle animation.
	 */
	private boolean bossHitBool = false;
	/**
	 * Boss health bar; it is parked at y 5000 when no boss is active, and draw renders it after
	 * the stage.
	 */
	SpineAnimation spinePasekBoss;
	// aktualny boss
	COWCATCHEnemyBoss ActorEnemyBoss;

	public COWCATCHStageSimulation(Savefile projectSavefile,
			DefinitionScenarioStageOptions options) {
		super(projectSavefile, options);
	}

	public COWCATCHStageSimulation(Savefile projectSavefile,
			Viewport viewport, GameApplication gameApplication,
			ClippedBatch clippedBatch, ShapeRenderer shapeRenderer,
			DefinitionScenarioStageOptions stageOptions) {
		super(projectSavefile, viewport, gameApplication, clippedBatch,
				shapeRenderer, stageOptions);
	}

	/**
	 * Rainbow attack. It spends one rainbow and saves the new count at once. It scores and queues
	 * every unscored COWCATCHEnemy0 whose x lies strictly between -baseMinWorldWidth and
	 * +baseMinWorldWidth, then damages any live boss that is on screen vertically. Whether the
	 * damage lands still depends on bossHit's own gates (bossTimer and bossNotHit).
	 */
	private void zabijWrogow() {

		// Cleared first so the act branch that called this cannot fire again on the next tick.
		walnijTecza = false;
		// While pauzaWrog is above 0, act keeps showEnemy false, so no enemy or boss spawns; the
		// rainbow branch also requires pauzaWrog <= 0, which gives a 3.5 s cooldown between
		// rainbows.
		pauzaWrog = 3.5f;
		this.tecze--;
		// zapiaasnie tez
		ProjectManager.currentProject.getLogic().getConfig()
				.setNumber("cowcatch_rainbow", tecze, false);
		// Saved at once, so a used rainbow stays spent even if the round never reaches deadPlayer.
		ProjectManager.currentProject.getLogic().getConfig().save();
		// sprawdzenie przestrzeni actorow
		for (SceneActor zabijActor : this.getActors()) {
			if (zabijActor instanceof COWCATCHEnemy0) {
				// The same scored flag the contact hooks use, so an enemy already killed by the
				// spear or stomp is not counted twice, and the set-based queue add keeps it
				// single.
				COWCATCHEnemy0 sensor = ((COWCATCHEnemy0) zabijActor);
				// tylko wrogowie w obrebie ekranu
				if (sensor.scored == false
						&& sensor.getX() > -ProjectManager.currentProject
								.getBaseMinWorldWidth()
						&& sensor.getX() < ProjectManager.currentProject
								.getBaseMinWorldWidth()) {
					// jesli punktowany
					sensor.scored = true;
					// czy osiagniecie
					achievementsPoints(sensor);
					// czy kolejka
					scheduleAsSensors.add(sensor);
				}

			}
			// The boss qualifies only while it is still alive (hit > counter) and its y lies
			// between -200 and the base world height.
			if (zabijActor instanceof COWCATCHEnemyBoss) {
				COWCATCHEnemyBoss sensorBoss = ((COWCATCHEnemyBoss) zabijActor);
				// automatyczne esyrowanie bossa
				// jesli moj sensor wiekszy niz 0 to zabij gdy uderzenie jest
				// mnijrze niz actor boss
				if (sensorBoss.hit > sensorBoss.counter
						&& sensorBoss.getY() < ProjectManager.currentProject
								.getbaseMinWorldHeight()
						&& sensorBoss.getY() > -200) {
					// Damage is 15, or hit/3 by integer division for bosses with more than 20 hit
					// points. For example, hit 20 gives 15, hit 50 gives 16, and hit 1500 gives
					// 500.
					int ile = 15;
					if (sensorBoss.hit > 20)
						ile = sensorBoss.hit / 3;
					bossHit(ile);
				}

			}
		}

	}

	/**
	 * Unlocks achievements when the static kill counters or the stored coin total equal exact
	 * thresholds; a value that skips past a threshold between calls never unlocks it. Each unlock
	 * is guarded by a config flag read with default -1 (so <= 0 means not yet granted) and set to
	 * 1 first. This method never calls save(); the flags persist with the next save elsewhere. The
	 * sensor argument is not read.
	 */
	public void achievementsPoints(MarkerActor sensor) {

		if (COWCATCH.zabiciWrogowie0 == 100
				&& ProjectManager.currentProject.getLogic().getConfig()
						.getNumber("COWCATCH.ach_10", -1) <= 0) {
			ProjectManager.currentProject.getLogic().getConfig()
					.setNumber("COWCATCH.ach_10", 1, false);
			COWCATCH.addAchievement("CgkI38-6zLIIEAIQBw");

		}
		if (COWCATCH.zabiciWrogowie1 == 100
				&& ProjectManager.currentProject.getLogic().getConfig()
						.getNumber("COWCATCH.ach_11", -1) <= 0) {
			ProjectManager.currentProject.getLogic().getConfig()
					.setNumber("COWCATCH.ach_11", 1, false);
			COWCATCH.addAchievement("CgkI38-6zLIIEAIQCA");

		}
		if (COWCATCH.zabiciWrogowie2 == 100
				&& ProjectManager.currentProject.getLogic().getConfig()
						.getNumber("COWCATCH.ach_9", -1) <= 0) {
			ProjectManager.currentProject.getLogic().getConfig()
					.setNumber("COWCATCH.ach_9", 1, false);
			COWCATCH.addAchievement("CgkI38-6zLIIEAIQBg");

		}
		// czy pierwszy boss

		if (COWCATCH.zabiciSzefowie1 == 1
				&& ProjectManager.currentProject.getLogic().getConfig()
						.getNumber("COWCATCH.ach_13", -1) <= 0) {
			ProjectManager.currentProject.getLogic().getConfig()
					.setNumber("COWCATCH.ach_13", 1, false);
			COWCATCH.addAchievement("CgkI38-6zLIIEAIQCg");

		}

		// The first kill of either boss 2 or boss 3 grants the same achievement, guarded by a
		// single flag.
		if (COWCATCH.zabiciSzefowie2 == 1 || COWCATCH.zabiciSzefowie3 == 1) {

			if (ProjectManager.currentProject.getLogic().getConfig()
					.getNumber("COWCATCH.ach_14", -1) <= 0) {
				ProjectManager.currentProject.getLogic().getConfig()
						.setNumber("COWCATCH.ach_14", 1, false);
				COWCATCH.addAchievement("CgkI38-6zLIIEAIQCw");
			}
		}

		// liczba zabitych
		int praca;
		// Total kills across all three enemy kinds and nine bosses; the milestones below compare
		// this sum for equality.
		praca = COWCATCH.zabiciWrogowie0 + COWCATCH.zabiciWrogowie1
				+ COWCATCH.zabiciWrogowie2 + COWCATCH.zabiciSzefowie1
				+ COWCATCH.zabiciSzefowie2 + COWCATCH.zabiciSzefowie3
				+ COWCATCH.zabiciSzefowie4 + COWCATCH.zabiciSzefowie5
				+ COWCATCH.zabiciSzefowie6 + COWCATCH.zabiciSzefowie7
				+ COWCATCH.zabiciSzefowie8 + COWCATCH.zabiciSzefowie9;
		if (praca == 100
				&& ProjectManager.currentProject.getLogic().getConfig()
						.getNumber("COWCATCH.ach_1", -1) <= 0) {
			ProjectManager.currentProject.getLogic().getConfig()
					.setNumber("COWCATCH.ach_1", 1, false);
			COWCATCH.addAchievement("CgkI38-6zLIIEAIQAQ");
		}
		if (praca == 1500
				&& ProjectManager.currentProject.getLogic().getConfig()
						.getNumber("COWCATCH.ach_2", -1) <= 0) {
			ProjectManager.currentProject.getLogic().getConfig()
					.setNumber("COWCATCH.ach_2", 1, false);
			COWCATCH.addAchievement("CgkI38-6zLIIEAIQAA");
		}
		if (praca == 2000
				&& ProjectManager.currentProject.getLogic().getConfig()
						.getNumber("COWCATCH.ach_3", -1) <= 0) {
			ProjectManager.currentProject.getLogic().getConfig()
					.setNumber("COWCATCH.ach_3", 1, false);
			COWCATCH.addAchievement("CgkI38-6zLIIEAIQAw");
		}
		if (praca == 3000
				&& ProjectManager.currentProject.getLogic().getConfig()
						.getNumber("COWCATCH.ach_4", -1) <= 0) {
			ProjectManager.currentProject.getLogic().getConfig()
					.setNumber("COWCATCH.ach_4", 1, false);
			COWCATCH.addAchievement("CgkI38-6zLIIEAIQAg");
		}
		if (praca == 5000
				&& ProjectManager.currentProject.getLogic().getConfig()
						.getNumber("COWCATCH.ach_5", -1) <= 0) {
			ProjectManager.currentProject.getLogic().getConfig()
					.setNumber("COWCATCH.ach_5", 1, false);
			COWCATCH.addAchievement("CgkI38-6zLIIEAIQBA");
		}

		// zbijanie zlota
		int number = ProjectManager.currentProject.getLogic().getConfig()
				.getNumber("cowcatch_coins");
		// This reads the persisted coin total, not localCoin; the round's coins are only added to
		// it in deadPlayer, so these checks see the total as of the last death.
		if (number == 100
				&& ProjectManager.currentProject.getLogic().getConfig()
						.getNumber("COWCATCH.ach_18", -1) <= 0) {
			ProjectManager.currentProject.getLogic().getConfig()
					.setNumber("COWCATCH.ach_18", 1, false);
			COWCATCH.addAchievement("CgkI38-6zLIIEAIQDw");
		}
		if (number == 200
				&& ProjectManager.currentProject.getLogic().getConfig()
						.getNumber("COWCATCH.ach_19", -1) <= 0) {
			ProjectManager.currentProject.getLogic().getConfig()
					.setNumber("COWCATCH.ach_19", 1, false);
			COWCATCH.addAchievement("CgkI38-6zLIIEAIQEg");
		}

		if (number == 500
				&& ProjectManager.currentProject.getLogic().getConfig()
						.getNumber("COWCATCH.ach_20", -1) <= 0) {
			ProjectManager.currentProject.getLogic().getConfig()
					.setNumber("COWCATCH.ach_20", 1, false);
			COWCATCH.addAchievement("CgkI38-6zLIIEAIQEw");
		}

	}

	/**
	 * The czas values 0, 1 and 2 come from act when sceneTimeElapsed passes 60, 180 and 300 s; any
	 * other value unlocks nothing.
	 */
	public void achievementsTime(int czas) {
		if (czas == 0
				&& ProjectManager.currentProject.getLogic().getConfig()
						.getNumber("COWCATCH.ach_6", -1) <= 0) {
			ProjectManager.currentProject.getLogic().getConfig()
					.setNumber("COWCATCH.ach_6", 1, false);
			COWCATCH.addAchievement("CgkI38-6zLIIEAIQBQ");

		}

		if (czas == 1
				&& ProjectManager.currentProject.getLogic().getConfig()
						.getNumber("COWCATCH.ach_7", -1) <= 0) {
			ProjectManager.currentProject.getLogic().getConfig()
					.setNumber("COWCATCH.ach_7", 1, false);
			COWCATCH.addAchievement("CgkI38-6zLIIEAIQEQ");

		}

		if (czas == 2
				&& ProjectManager.currentProject.getLogic().getConfig()
						.getNumber("COWCATCH.ach_8", -1) <= 0) {
			ProjectManager.currentProject.getLogic().getConfig()
					.setNumber("COWCATCH.ach_8", 1, false);
			COWCATCH.addAchievement("CgkI38-6zLIIEAIQDg");

		}
	}

	/**
	 * The step order matters: super.act runs first, then timers, the deferred death, the rainbow,
	 * spawning, draining the contact queue, boss handling, clearing the queue, and finally the
	 * time achievements. Several branches return early when a prefab definition is missing, which
	 * skips the rest of that tick.
	 */
	@Override
	public void act(float delta, SpriteBatch spriteBatch,
			ClippedBatch clippedBatch, ShapeRenderer vectorRenderer,
			BitmapFont forRendering, RenderBundle renderBundle) {
		super.act(delta, spriteBatch, clippedBatch, vectorRenderer,
				forRendering, renderBundle);

		// Is box2d running?
		if ((box2dworld == null || box2dworld.simulating)) {
			// Spawn timers advance only while the stage is enabled, but the countdown timers below
			// decay regardless.
			if (this.isEnabled()) {
				spawnerTimer += delta;
				spawnerTimerBoss += delta;
			}
			allowAirJump -= delta;
			pauzaWrog -= delta;
			czasIdle -= delta;
			// czasIdle is set to 0.2 by setPlayerState(hit), so a hit pose lasts about 0.2 s
			// before returning to idle.
			if (modePlayer == playerState.hit && czasIdle < 0) {
				// idle
				setPlayerState(playerState.idle);
			}

			// The pause is clamped back to 0 so it does not keep running negative; once the player
			// is dead, showEnemy stays false even after the pause ends.
			if (pauzaWrog > 0)
				showEnemy = false;
			else {
				pauzaWrog = 0;
				if (modePlayer != playerState.dead)
					showEnemy = true;
			}

			if (!this.isEnabled())
				showEnemy = false;

			// Updating enemy spawners
			float randomDelta = MathUtils.random(0.5f, 2);

			// A new interval between 0.5 and 2 s is rolled every tick, and a spawn happens on the
			// first tick whose accumulated timer beats that tick's roll; randomSpeed is passed as
			// the third argument of the crossing move action.
			float randomSpeed = MathUtils.random(3f, 5f);

			// The player may only move vertically while alive; after death this pinning stops, so
			// the knockback in deadPlayer can carry the body sideways.
			if (modePlayer != playerState.dead) {
				// default position of player
				actor.getBody()
						.setLinearVelocity(0, actor.getBody().getLinearVelocity().y);
				actor.setX(0);
			}

			// Contact hooks only set scheduledToDie; deadPlayer runs here, outside the contact
			// callback, because Box2D locks the world during callbacks and deadPlayer changes body
			// and fixture settings.
			if (scheduledToDie) {
				deadPlayer();
				scheduledToDie = false;
			}

			// A rainbow fires only if the player is alive, the button was pressed, at least one
			// rainbow remains, and the previous rainbow pause has run out.
			if (modePlayer != playerState.dead && walnijTecza == true
					&& tecze > 0 && pauzaWrog <= 0) {
				// klik rainbow
				ExplosionSaveable dynamite = new ExplosionSaveable(this);
				Savefile dynamVs = ProjectManager.currentProject.prefabs
						.get("uni-techno-prefab");
				ExplosionSaveable defDynam = dynamVs
						.findExplosion("528a6de1" + "-b0ad-4c1c-b3f1" + "-da9da81999c8" + ".1");
				// A missing effect definition aborts the whole act tick, not just the effect, and
				// walnijTecza stays set, so the attempt repeats next tick.
				if (defDynam == null)
					return;
				dynamite.name = defDynam.name;
				// The effect is placed at x 900, y 0, both in its transform and in the MarkerActor
				// constructor.
				dynamite.mComponentMain.transform.set(900f, 0f, 0);
				MarkerActor dynamiteACtor2 = new MarkerActor(900, 0f, dynamite,
						this);
				this.addActor(dynamiteACtor2);
				for (DefinitionComponent livingComponent2 : defDynam.mComponents) {
					dynamite.addComponent(ClippedApplication.instance.initializer
							.copy(livingComponent2));
				}

				dynamite.loadComponents(dynamiteACtor2, this, true, null,
						dynamVs);
				SoundManager.playByName(
						"a6650ab4-33ba-4357-a546-cc237cd5e59a", 1f, 1, 0);

				zabijWrogow();
			}
			// Spawning is blocked by showEnemy, which is false during a rainbow pause, after
			// death, or while the stage is disabled.
			if (spawnerTimer > randomDelta && showEnemy == true) {

				spawnerTimer = 0;
				ExplosionSaveable dynamite = new ExplosionSaveable(this);
				Savefile dynamVault = ProjectManager.currentProject.prefabs
						.get("pepe-enemy-prefab");

				ExplosionSaveable defDynamite = null;

				// The roll is in 0..100 inclusive (101 values): 0-49 picks variant .4 (50 values),
				// 50-89 picks .1 (40 values), and 90-100 picks .2 (11 values).
				int zmiana = MathUtils.random(0, 100);
				if (zmiana < 50)
					defDynamite = dynamVault
							.findExplosion("c2779964" + "-4b65-419d-ac42"
									+ "-23a1c938302b" + ".4");
				if (zmiana >= 50 && zmiana < 90)
					defDynamite = dynamVault
							.findExplosion("c2779964" + "-4b65-419d-ac42"
									+ "-23a1c938302b" + ".1");
				if (zmiana >= 90)
					defDynamite = dynamVault
							.findExplosion("c2779964" + "-4b65-419d-ac42"
									+ "-23a1c938302b" + ".2");

				if (defDynamite == null) {
					return;
				}

				dynamite.actorTAG = defDynamite.actorTAG;

				dynamite.name = defDynamite.name;

				// The height is the spear's y plus a jitter in -50..50, capped at half the base
				// world height minus 100. For example, with height 1000 the cap is 400, so spear y
				// 380 plus jitter 40 gives 420, which is clamped to 400.
				float pozycjaYRand = MathUtils.random(-50, 50);

				float wyliczonaPozycja = (ProjectManager.currentProject
						.getbaseMinWorldHeight() / 2f) - 100;

				float pozycjaY = pozycjaYRand + actorWlocznia.getY();

				if (pozycjaY > wyliczonaPozycja)
					pozycjaY = wyliczonaPozycja;

				// The sign picks the side: the enemy starts at x = ±maxWidth/2 and moves by
				// -maxWidth*sign, ending at the opposite edge. With width 1000 and sign +1, it
				// starts at 500 and ends at -500.
				int randomsign = MathUtils.randomSign();

				Vector2 vect = new Vector2(ProjectManager.currentProject
						.getBaseMaxWorldWidth()
						/ 2
						* randomsign, pozycjaY);
				dynamite.mComponentMain.transform.set(vect.x, vect.y, 0);
				COWCATCHEnemy0 dynamiteACtor = new COWCATCHEnemy0(0, 5000,
						dynamite, this);
				// dir is copied into kierunek when this enemy deals the lethal hit, and deadPlayer
				// uses it to choose the knockback direction.
				dynamiteACtor.dir = randomsign;

				this.addActor(dynamiteACtor);
				for (int se = 0, s = defDynamite.mComponents.size(); se < s; se++) {
					DefinitionComponent livingComponent = defDynamite.mComponents
							.get(se);
					DefinitionComponent copy = ClippedApplication.instance.initializer
							.copy(livingComponent);
					// Flipping the spine x scale by the sign mirrors the enemy for right-to-left
					// travel.
					if (copy instanceof ComponentSpine) {
						ComponentSpine spiner = (ComponentSpine) copy;
						// odbicie w kierunku ruchu
						spiner.sX = randomsign * spiner.sX;
					}
					dynamite.addComponent(copy);
				}

				dynamite.loadComponents(dynamiteACtor, this, true, null,
						dynamVault);

				float zoom = ProjectManager.currentProject.getBaseMaxWorldWidth();

				ClippedMoveByAction moveByAction = new ClippedMoveByAction(
						-zoom * randomsign, 0, randomSpeed);
				moveByAction.setUpdatePhysics(true);
				ActionSequence sequence2 = new ActionSequence();

				sequence2.addChildAction(moveByAction);
				// Removal follows the move in the sequence, so an enemy that crosses without being
				// hit is removed once it reaches the far edge.
				sequence2.addChildAction(new ClippedRemoveActorOwner());

				dynamiteACtor.addAction(sequence2);

			}
			// Each queued enemy gets its fixtures turned into sensors with category and mask taken
			// from the project's collision tables at index 9, gravity scale 5, and a dynamic body
			// type, so it falls away instead of blocking. This is done here rather than in the
			// contact hooks because Box2D bodies cannot be changed during a callback.
			for (ContactSensor sensor : scheduleAsSensors) {
				// Convert to sensor
				for (Fixture fixture : sensor.getBody().getFixtureList()) {
					fixture.setSensor(true);

					// Update filter bits to prevent further collisions
					Filter filterData = new Filter();
					filterData.categoryBits = ProjectManager
							.getCurrentProject().mCollisionSourceTable
							.get(9)
							.shortValue();

					filterData.maskBits = DefinitionMaterialPhysics
							.getMaskBitFromMatrix(9);
					fixture.setFilterData(filterData);
				}
				// gravity
				sensor.getBody().setGravityScale(5);
				// jako dynamic
				sensor.getBody().setType(BodyDef.BodyType.DynamicBody);

				// Only COWCATCHEnemy0 entries get effects and die; after the player's death,
				// queued enemies are still converted but die is not called.
				if (sensor instanceof COWCATCHEnemy0) {
					COWCATCHEnemy0 dynamiteACtor = (COWCATCHEnemy0) sensor;
					if (modePlayer != playerState.dead) {
						// graczTrafiony is set when the player body takes a hit with life
						// remaining; one effect spawns at the player and flies toward (-500, 100)
						// in 0.8 s, judging by the coin effect's (duration, x, y) argument order
						// below, and then the flag is cleared.
						if (player_hit > 0 && graczTrafiony) {
							ExplosionSaveable dynamite = new ExplosionSaveable(
									this);
							Savefile dynamVault = ProjectManager.currentProject.prefabs
									.get("pepe-enemy-prefab");
							ExplosionSaveable defDynamite = dynamVault
									.findExplosion("c2779964-4b65-419d-ac42-23a1c938302b.14");
							if (defDynamite == null)
								return;
							dynamite.actorTAG = defDynamite.actorTAG;
							dynamite.name = defDynamite.name;
							// ustaw pozycje
							dynamite.mComponentMain.transform.set(actor.getX(),
									actor.getY(), 0);
							MarkerActor dynamiteACtor2 = new MarkerActor(actor
									.getX(), actor.getY(), dynamite, this);
							this.addActor(dynamiteACtor2);
							for (DefinitionComponent livingComponent2 : defDynamite.mComponents) {
								dynamite.addComponent(ClippedApplication.instance.initializer.copy(livingComponent2));
							}

							dynamite.loadComponents(dynamiteACtor2, this,
									true, null, dynamVault);

							ClippedMoveToAction moveOut = new ClippedMoveToAction(
									.8f, -500, 100);
							ActionSequence removeSequence = new ActionSequence();
							removeSequence.addChildAction(moveOut);
							removeSequence.addChildAction(new ClippedRemoveActorOwner());
							dynamiteACtor2.addAction(removeSequence);

							graczTrafiony = false;
						}

						// zloto
						if (dynamiteACtor.getTAG().toLowerCase()
								.indexOf(COWCATCH.TAGS.enemy_gold.toString()) >= 0) {
							SoundManager
									.playByName(
											"684ee993-df01-4c52-bac7-85e4c56db944",
											1f, 1, 0);

							ExplosionSaveable dynamite = new ExplosionSaveable(
									this);
							Savefile dynamVault = ProjectManager.currentProject.prefabs
									.get("pepe-enemy-prefab");
							ExplosionSaveable defDynamite = dynamVault
									.findExplosion("c2779964-4b65-419d-ac42" + "-23a1c938302b" + ".6");
							if (defDynamite == null)
								return;
							dynamite.actorTAG = defDynamite.actorTAG;
							dynamite.name = defDynamite.name;

							dynamite.mComponentMain.transform.set(dynamiteACtor
									.getX(), dynamiteACtor.getY(), 0);
							MarkerActor dynamiteACtor2 = new MarkerActor(
									dynamiteACtor.getX(), dynamiteACtor.getY(),
									dynamite, this);
							this.addActor(dynamiteACtor2);
							for (DefinitionComponent livingComponent2 : defDynamite.mComponents) {
								dynamite.addComponent(ClippedApplication.instance.initializer
										.copy(livingComponent2));
							}
							dynamite.loadComponents(dynamiteACtor2, this, true,
									null, dynamVault);

							ClippedMoveToAction moveToCoins = new ClippedMoveToAction(
									.8f, coinsactor.getX(),
									coinsactor.getY());
							ActionSequence removeSequence = new ActionSequence();
							removeSequence.addChildAction(moveToCoins);
							removeSequence.addChildAction(new ClippedRemoveActorOwner());
							dynamiteACtor2.addAction(removeSequence);

						}
						// Two or more enemies scored in one jump trigger a pop-up animation at
						// this enemy. The counter is reset to 0, so later enemies in the same
						// batch do not trigger it again unless new contacts raise it.
						if (liczbaWrogow > 1) {

							// wyskakujace napisy
							int random = MathUtils.random(0, 8);
							String sound = "chimichaga";
							switch (random) {
							case 1:
								sound = "death";
								break;
							case 2:
								sound = "exellent";
								break;
							case 3:
								sound = "googd";
								break;
							case 4:
								sound = "hell";
								break;
							case 5:
								sound = "horn";
								break;
							case 6:
								sound = "hp_up";
								break;
							case 7:
								sound = "juhuu";
								break;
							case 8:
								sound = "perfect";
								break;
							case 0:
								sound = "chimichaga";
								break;
							}
							if (liczbaWrogow > 2) {

								int random2 = MathUtils.random(0, 1);
								sound = "rainbow";

							}

							SpineAnimation myAnim = ClippedApplication.instance.resources
									.obtainAnimationFor("bondi-napisy_wyskakujace",
											true, this);

							myAnim.animationState
									.setAnimation(0, sound, false);
							myAnim
									.setPosition(dynamiteACtor
											.getX(),
											dynamiteACtor.getY());

							liczbaWrogow = 0;

						}
						dynamiteACtor.die(this);
					}

				}

			}

			// boss
			if (this.ActorEnemyBoss == null) {
				float randomBossA = MathUtils.random(15f, 20f);
				if (spawnerTimerBoss > randomBossA && showEnemy == true) {

					// zeruj na boss
					spawnerTimerBoss = 0;
					deadDelayBoss = MathUtils.random(30f, 40f);

					// dodajemy bossa
					ExplosionSaveable dynamite = new ExplosionSaveable(this);
					Savefile dynamVault = ProjectManager.currentProject.prefabs
							.get("pepe-enemy-prefab");

					ExplosionSaveable defDynamite = null;
					// bossNumber selects the boss definition variant; the first boss of a round is
					// always 1, because applyFromSaveFile resets it.
					if (bossNumber == 1)
						defDynamite = dynamVault
								.findExplosion("c2779964" + "-4b65-419d-ac42"
										+ "-23a1c938302b" + ".3");
					if (bossNumber == 2)
						defDynamite = dynamVault
								.findExplosion("c2779964" + "-4b65-419d-ac42"
										+ "-23a1c938302b" + ".5");
					if (bossNumber == 3)
						defDynamite = dynamVault
								.findExplosion("c2779964" + "-4b65-419d-ac42"
										+ "-23a1c938302b" + ".7");
					if (bossNumber == 4)
						defDynamite = dynamVault
								.findExplosion("c2779964" + "-4b65-419d-ac42"
										+ "-23a1c938302b" + ".8");
					if (bossNumber == 5)
						defDynamite = dynamVault
								.findExplosion("c2779964" + "-4b65-419d-ac42"
										+ "-23a1c938302b" + ".10");
					if (bossNumber == 6)
						defDynamite = dynamVault
								.findExplosion("c2779964" + "-4b65-419d-ac42"
										+ "-23a1c938302b" + ".9");
					if (bossNumber == 7)
						defDynamite = dynamVault
								.findExplosion("c2779964" + "-4b65-419d-ac42"
										+ "-23a1c938302b" + ".11");
					if (bossNumber == 8)
						defDynamite = dynamVault
								.findExplosion("c2779964" + "-4b65-419d-ac42"
										+ "-23a1c938302b" + ".13");
					if (bossNumber == 9)
						defDynamite = dynamVault
								.findExplosion("c2779964" + "-4b65-419d-ac42"
										+ "-23a1c938302b" + ".12");

					dynamite.actorTAG = defDynamite.actorTAG;

					dynamite.name = defDynamite.name;

					Vector2 vect = new Vector2(0, 1550);
					dynamite.mComponentMain.transform.set(vect.x, vect.y, 0);
					ActorEnemyBoss = new COWCATCHEnemyBoss(0, 5000, dynamite,
							this);

					// boss hits
					// bossow1
					if (bossNumber == 1) {

						// hit is the damage total needed to kill the boss (death when counter >=
						// hit); gold is stored on the boss. Both rise with bossNumber, from 10/10
						// for boss 1 up to 1500/2000 for boss 9.
						ActorEnemyBoss.hit = 10;
						ActorEnemyBoss.gold = 10;
					}
					// boss2
					if (bossNumber == 2) {
						ActorEnemyBoss.hit = 20;
						ActorEnemyBoss.gold = 50;
					}
					// boss3
					if (bossNumber == 3) {
						ActorEnemyBoss.hit = 50;
						ActorEnemyBoss.gold = 100;
					}
					// boss4
					if (bossNumber == 4) {
						ActorEnemyBoss.hit = 250;
						ActorEnemyBoss.gold = 250;
					}
					// boss5
					if (bossNumber == 5) {
						ActorEnemyBoss.hit = 400;
						ActorEnemyBoss.gold = 500;
					}
					// boss 6++++
					if (bossNumber == 6) {
						ActorEnemyBoss.hit = 600;
						ActorEnemyBoss.gold = 750;
					}
					if (bossNumber == 7) {
						ActorEnemyBoss.hit = 750;
						ActorEnemyBoss.gold = 1000;
					}
					if (bossNumber == 8) {
						ActorEnemyBoss.hit = 1000;
						ActorEnemyBoss.gold = 1250;
					}
					if (bossNumber == 9) {
						ActorEnemyBoss.hit = 1500;
						ActorEnemyBoss.gold = 2000;
					}
					// This chooses the NEXT boss, after the current one is set up. The blocks run
					// in order and later ones overwrite earlier ones, so the last matching unlock
					// tier wins.
					if (COWCATCH.zabiciSzefowie2 == 0
							|| COWCATCH.zabiciSzefowie3 == 0) {
						this.bossNumber = MathUtils.random(1, 3);
					}
					// With both boss 2 and boss 3 killed, roll 0..2 gives 1/3 odds for bosses 1-3
					// and 2/3 odds for bosses 4-6.
					if (COWCATCH.zabiciSzefowie2 > 0
							&& COWCATCH.zabiciSzefowie3 > 0) {

						int sza = MathUtils.random(0, 2);

						if (sza == 0) {

							this.bossNumber = MathUtils.random(1, 3);

						} else {

							this.bossNumber = MathUtils.random(4, 6);
						}
					}

					// With bosses 2 through 6 all killed, roll 0..3 gives 1/4 odds for 1-3, 1/4
					// for 4-6, and 1/2 for 7-8.
					if (COWCATCH.zabiciSzefowie2 > 0
							&& COWCATCH.zabiciSzefowie3 > 0
							&& COWCATCH.zabiciSzefowie4 > 0
							&& COWCATCH.zabiciSzefowie5 > 0
							&& COWCATCH.zabiciSzefowie6 > 0) {

						int bossGroupRoll = MathUtils.random(0, 3);

						if (bossGroupRoll == 0) {

							this.bossNumber = MathUtils.random(1, 3);

						}

						else if (bossGroupRoll == 1) {

							this.bossNumber = MathUtils.random(4, 6);

						}

						else {

							this.bossNumber = MathUtils.random(7, 8);

						}

					}
					if (COWCATCH.zabiciSzefowie2 > 0
							&& COWCATCH.zabiciSzefowie3 > 0
							&& COWCATCH.zabiciSzefowie4 > 0
							&& COWCATCH.zabiciSzefowie5 > 0
							&& COWCATCH.zabiciSzefowie6 > 0
							&& COWCATCH.zabiciSzefowie7 > 0
							&& COWCATCH.zabiciSzefowie8 > 0

					) {

						// Roll 0..9: 0 gives 1-3 (10%), 1-3 give 4-6 (30%), 4-8 give 7-8 (50%),
						// and 9 gives boss 9 (10%); this tier needs bosses 2 through 8 killed.
						int bossGroupRoll = MathUtils.random(0, 9);

						if (bossGroupRoll == 0) {

							this.bossNumber = MathUtils.random(1, 3);

						}

						else if (bossGroupRoll == 1 || bossGroupRoll == 2 || bossGroupRoll == 3) {

							this.bossNumber = MathUtils.random(4, 6);

						}

						else if (bossGroupRoll > 3 && bossGroupRoll < 9) {

							this.bossNumber = MathUtils.random(7, 8);

						}

						else {

							this.bossNumber = 9;

						}

					}

					// The boss starts at y 1550 and moves down by 1500 plus a jitter in -50..50,
					// ending at y 0..100; setUpdatePhysics(true) is set on the move action.
					float rand5 = MathUtils.random(-50, 50);

					ClippedMoveByAction moveByAction = new ClippedMoveByAction(
							0, rand5 - 1500, 1);
					moveByAction.setUpdatePhysics(true);
					ActorEnemyBoss.addAction(moveByAction);

					spinePasekBoss.setScaleXY(.3f, .3f);
					this.addActor(ActorEnemyBoss);
					for (int se = 0, s = defDynamite.mComponents.size(); se < s; se++) {
						DefinitionComponent livingComponent = defDynamite.mComponents
								.get(se);

						dynamite.addComponent(ClippedApplication.instance.initializer
								.copy(livingComponent));
					}

					dynamite.loadComponents(ActorEnemyBoss, this, true, null,
							dynamVault);

				}
			} else {

				// The bar follows the boss 190 units above it; update is called with 0 here and
				// with the damage fraction in bossHit.
				if (spinePasekBoss != null) {
					spinePasekBoss.setPosition(0, ActorEnemyBoss.getY() + 190);
					spinePasekBoss.update(0);
				}

				// boss czeka
				bossTimer -= delta;
				if (bossTimer < 0)
					bossTimer = 0;

				bossHit -= delta;
				if (bossHit < 0)
					bossHit = 0;

				if (bossHit <= 0 && bossHitBool) {
					final ComponentSpine componentSpine = (ComponentSpine) ActorEnemyBoss.mExplosionSaveable
							.findComponent(ComponentSpine.class);
					componentSpine.anim.animationState.setTimeScale(1f);
					componentSpine.anim.animationState.setAnimation(0, "idle",
							true);
					bossHitBool = false;

				}

				// Death happens once the accumulated damage reaches hit. The died flag stops this
				// block from repeating while the body falls, and the bar is reset and parked off
				// screen again.
				if (ActorEnemyBoss.counter >= ActorEnemyBoss.hit
						&& ActorEnemyBoss != null && !ActorEnemyBoss.died) {
					// Convert to sensor
					for (Fixture fixture : ActorEnemyBoss.getBody()
							.getFixtureList())
						fixture.setSensor(true);

					ActorEnemyBoss.getBody().setGravityScale(5);
					// jako dynamic
					ActorEnemyBoss.getBody().setType(
							BodyDef.BodyType.DynamicBody);

					ActorEnemyBoss.die(this);
					spinePasekBoss.animationState.setAnimation(0, "pasek",
							false);
					spinePasekBoss.skeleton.setBonesToSetupPose();
					spinePasekBoss.skeleton.setSlotsToSetupPose();
					spinePasekBoss.setPosition(0, 5000);
					spinePasekBoss.update(0);
					// opoznij nastepnego bossa
					spawnerTimerBoss = 0;

					// osiagniecia

					achievementsPoints(ActorEnemyBoss);

				}
				// The reference is only released once the boss has died and is below y 2000, and
				// only then can the spawn branch above run again.
				if (ActorEnemyBoss.died && ActorEnemyBoss.getY() < 2000) {
					// zabij bosa gdy juz polecial
					ActorEnemyBoss = null;
				}
			}

			// Clearing happens after both the enemy and boss branches, so anything queued by
			// contacts since the previous tick is processed exactly once.
			scheduleAsSensors.clear();

			// osiagniecie czasu
			if (this.sceneTimeElapsed > 60 && czas0 == false) {
				achievementsTime(0);
				czas0 = true;

			}
			if (this.sceneTimeElapsed > 180 && czas1 == false) {
				achievementsTime(1);
				czas1 = true;
			}
			if (this.sceneTimeElapsed > 300 && czas2 == false) {
				achievementsTime(2);
				czas2 = true;
			}

		}

	}

	/**
	 * Per physics step, this adds air control and the jump impulse; it needs actorWlocznia, since
	 * everything is skipped while that tag is unresolved.
	 */
	@Override
	public void actStep(float delta, float step) {
		super.actStep(delta, step);

		// dodatkowo zeruj
		if (actorWlocznia != null) {

			// jesli nie dotyka ziemi i nie w trybie skoku

			if (playerSensorZiemia == false && modePlayer != playerState.dead
					&& !jumpPending) {
				// przync w dol
				if (actor.getBody().getLinearVelocity().y < 0) {
					// While airborne and falling, each step adds step*100 of downward speed; with
					// a step of 1/60 that is about 1.67 per step. x velocity is zeroed at the same
					// time.
					actor.getBody().setLinearVelocity(0,
							actor.getBody().getLinearVelocity().y - step * 100);
				}

				// gdy leci w gore
				if (actor.getBody().getLinearVelocity().y > 0.01f) {
					// zeruj prznosc w gore
					actor.getBody().setLinearVelocity(0, actor.getBody().getLinearVelocity().y / 1.19f);

				}

			}

			// The jump requested by touchDown is applied here, inside the step. clearForces first
			// zeroes every part's velocity, so the upward force of 100 starts from rest; Box2D
			// clears applied forces after each step, so the push lasts only this step.
			if (jumpPending && modePlayer != playerState.dead) {
				// W tedy zeruj i podbijaj
				clearForces();

				actor.getBody().applyForceToCenter(0, 100, true);

				jumpPending = false;

			}

			// gdy gracz umarl ogranicz predkosc
			if (modePlayer == playerState.dead) {

				MathUtils.clamp(actor.getBody().getLinearVelocity().x, -2, 2);
				MathUtils.clamp(actor.getBody().getLinearVelocity().y, -10, 10);
			}

		}

	}

	/**
	 * Resolves the tagged actors, hooks the rainbow button, resets per-round fields, loads life,
	 * rainbows and kill counters from config, and prepares the boss bar. The spawn timers,
	 * pauzaWrog, allowAirJump and the czas flags keep their field initialisers and are not reset
	 * here.
	 */
	@Override
	public void applyFromSaveFile(Savefile prefab) {
		super.applyFromSaveFile(prefab);

		actorWlocznia = (MarkerActor) this.getRoot().findActorByTag(
				COWCATCH.TAGS.player_wlocznia.toString());
		actor = (MarkerActor) this.getRoot().findActorByTag(
				COWCATCH.TAGS.player.toString());
		actorBottom = (MarkerActor) this.getRoot().findActorByTag(
				COWCATCH.TAGS.player_bottom.toString());
		actorRog = (MarkerActor) this.getRoot().findActorByTag(
				COWCATCH.TAGS.player_rog.toString());
		actorWlosy = (MarkerActor) this.getRoot().findActorByTag(
				COWCATCH.TAGS.player_wlosy.toString());
		actorOzdobnik = (MarkerActor) this.getRoot().findActorByTag(
				COWCATCH.TAGS.player_ozdobnik.toString());
		actorZiemia = (MarkerActor) this.getRoot().findActorByTag(
				COWCATCH.TAGS.player_sensor_ziemia.toString());

		scoreactor = (MarkerActor) this.getRoot().findActorByTag(
				COWCATCH.TAGS.score_num.toString());

		coinsactor = (MarkerActor) this.getRoot().findActorByTag(
				COWCATCH.TAGS.coins_num.toString());

		bestscoreactor = (MarkerActor) this.getRoot().findActorByTag(
				COWCATCH.TAGS.score_num_best.toString());

		buttonrainbow = (MarkerActor) this.getRoot().findActorByTag(
				COWCATCH.TAGS.hud_button_rainbow.toString());

		if (buttonrainbow != null) {
			// If the stage is disabled the touch is not consumed. Otherwise, when the base
			// listener did not handle it and rainbows remain, it arms both walnijTecza and
			// bossNotHit so zabijWrogow can damage the boss. It returns true whenever enabled, and
			// touchDown only jumps when the stage's own handling returns false.
			buttonrainbow.addListener(new ActorInputListener() {

				@Override
				public boolean touchDown(InputEvent event, float x, float y,
						int pointer, int button) {

					if (!isEnabled())
						return false;
					else {
						final boolean touchResult = super.touchDown(event, x, y,
								pointer, button);

						if (!touchResult) {

							if (tecze > 0) {
								bossNotHit = true;
								walnijTecza = true;
							}
						}

						return true;

					}

				}

			});
		}
		// punkty gry
		localScore = 0;
		localCoin = 0;

		scheduledToDie = false;
		modePlayer = playerState.start;
		showEnemy = true;
		kierunek = 0;
		deadDelayBoss = 30;
		bossNumber = 1;

		liczbaWrogow = 0;

		// cowcatch_life is the configured starting life; it is copied into cowcatch_life_local,
		// which the player contact hook reads and decrements.
		player_hit = ProjectManager.currentProject.getLogic().getConfig()
				.getNumber("cowcatch_life");
		// zapisz zycie
		ProjectManager.currentProject.getLogic().getConfig().setNumber(
				"cowcatch_life_local", player_hit, false);
		ProjectManager.currentProject.getLogic().getConfig().save();

		tecze = ProjectManager.currentProject.getLogic().getConfig()
				.getNumber("cowcatch_rainbow");
		// nastaw paski
		spinePasekBoss = ClippedApplication.instance.resources.obtainAnimationFor(
				"bondi-pasek_hp", false, this);

		// The bar is reset to its setup pose and parked at y 5000 until a boss spawns; draw
		// dereferences spinePasekBoss, so this must run first.
		spinePasekBoss.animationState.setAnimation(0, "pasek", false);
		spinePasekBoss.skeleton.setBonesToSetupPose();
		spinePasekBoss.skeleton.setSlotsToSetupPose();
		// poza ekranem
		spinePasekBoss.setPosition(0, 5000);
		spinePasekBoss.update(0);

		// Each counter defaults to 0 when its key is missing.
		COWCATCH.zabiciWrogowie0 = ProjectManager.currentProject.getLogic().getConfig().getNumber("cowcatch_dead_enemy0",0);
		COWCATCH.zabiciWrogowie1 = ProjectManager.currentProject.getLogic().getConfig().getNumber("cowcatch_dead_enemy1",0);
		COWCATCH.zabiciWrogowie2 = ProjectManager.currentProject.getLogic().getConfig().getNumber("cowcatch_dead_enemy2",0);

		COWCATCH.zabiciSzefowie1 = ProjectManager.currentProject.getLogic().getConfig().getNumber("cowcatch_dead_boss1",0);
		COWCATCH.zabiciSzefowie2 = ProjectManager.currentProject.getLogic().getConfig().getNumber("cowcatch_dead_boss2",0);
		COWCATCH.zabiciSzefowie3 = ProjectManager.currentProject.getLogic().getConfig().getNumber("cowcatch_dead_boss3",0);
		COWCATCH.zabiciSzefowie4 = ProjectManager.currentProject.getLogic().getConfig().getNumber("cowcatch_dead_boss4",0);
		COWCATCH.zabiciSzefowie5 = ProjectManager.currentProject.getLogic().getConfig().getNumber("cowcatch_dead_boss5",0);
		COWCATCH.zabiciSzefowie6 = ProjectManager.currentProject.getLogic().getConfig().getNumber("cowcatch_dead_boss6",0);
		COWCATCH.zabiciSzefowie7 = ProjectManager.currentProject.getLogic().getConfig().getNumber("cowcatch_dead_boss7",0);
		COWCATCH.zabiciSzefowie8 = ProjectManager.currentProject.getLogic().getConfig().getNumber("cowcatch_dead_boss8",0);
		COWCATCH.zabiciSzefowie9 = ProjectManager.currentProject.getLogic().getConfig().getNumber("cowcatch_dead_boss9",0);

	}

	/**
	 * Applies sizeHit damage to ActorEnemyBoss, at most once per arming. bossNotHit is re-armed
	 * only by a jump or the rainbow button, and bossTimer enforces a 0.2 s gap. The bar receives
	 * the damage as a fraction of hit, capped at 1; for example, 5 damage against hit 50 gives
	 * 0.1. Death itself is checked later in act.
	 */
	public void bossHit(int sizeHit) {

		if (bossTimer <= 0 && bossNotHit) {

			bossNotHit = false;
			// Restarts the 0.5 s window after which act returns the boss to its idle loop.
			bossHit = .5f;

			bossHitBool = true;
			// resetuj timer
			bossTimer = .2f;
			SoundManager.playByName("27e6be4e-11a9-4e4e-bcbb-54f0657bddf5",
					1f, 1, 0);

			obtainEffect("bondi-wybuch_cukierki.par",
					ActorEnemyBoss.getX(), ActorEnemyBoss.getY());

			final ComponentSpine componentSpine = (ComponentSpine) ActorEnemyBoss.mExplosionSaveable
					.findComponent(ComponentSpine.class);
			componentSpine.anim.animationState
					.setAnimation(0, "dostaje", false);
			// The idle loop is queued after the hit animation with a 0.1 delay.
			componentSpine.anim.animationState
					.addAnimation(0, "idle", true, .1f);

			float bossDamageFraction = (float) sizeHit / (float) ActorEnemyBoss.hit;
			if (bossDamageFraction > 1f)
				bossDamageFraction = 1f;
			// ustawisz spina pod to
			spinePasekBoss.update(bossDamageFraction);
			// dodaj hita
			ActorEnemyBoss.counter += sizeHit;

		}

	}

	/**
	 * Zeroes the linear velocity of all seven player parts; contact hooks call it after every
	 * begin-contact, and jumps call it before pushing, so motion restarts from rest.
	 */
	void clearForces() {
		actorWlocznia.getBody().setLinearVelocity(0, 0);
		actor.getBody().setLinearVelocity(0, 0);
		actorBottom.getBody().setLinearVelocity(0, 0);
		actorRog.getBody().setLinearVelocity(0, 0);
		actorWlosy.getBody().setLinearVelocity(0, 0);
		actorOzdobnik.getBody().setLinearVelocity(0, 0);
		actorZiemia.getBody().setLinearVelocity(0, 0);
	}

	/**
	 * Runs once, guarded by the dead check. It frees rotation, raises gravity to 10, knocks the
	 * body sideways by kierunek, and makes the player, spear and bottom fixtures sensors so the
	 * body drops through everything. It then persists scores, coins and kill counters and queues
	 * the switch back to the menu scenario.
	 */
	public void deadPlayer() {
		if (modePlayer != playerState.dead) {
			jumpPending = false;
			actor.getBody().setFixedRotation(false);
			clearForces();
			actor.getBody().setGravityScale(10);

			// An enemy spawned on the right has dir 1, so kierunek > 0 pushes with (-3, 0.8); any
			// other value pushes with (3, 0.8).
			if (kierunek > 0)
				actor.getBody().applyForceToCenter(
						new Vector2(-3, 0.8f), true);
			else
				actor.getBody().applyForceToCenter(new Vector2(3, 0.8f),
						true);
			for (Fixture fixture : actor.getBody().getFixtureList())
				fixture.setSensor(true);

			for (Fixture fixture : actorWlocznia.getBody().getFixtureList())
				fixture.setSensor(true);

			for (Fixture fixture : actorBottom.getBody().getFixtureList())
				fixture.setSensor(true);
			// bolesna animacja

			SoundManager.playByName("f5dcd125-57a0-4536-9077-04a2671f91b9",
					1f, 1, 0);

			final ComponentSpine componentSpine = (ComponentSpine) actor.mExplosionSaveable
					.findComponent(ComponentSpine.class);

			// A default mix of 1 blends into the looping trafiony animation more slowly than the
			// 0.2 used in setPlayerState.
			componentSpine.anim.animationState.getData().setDefaultMix(1);

			componentSpine.anim.animationState.setAnimation(0, "trafiony", true);

			// zapis punktow

			maxScore = ProjectManager.currentProject.getLogic().getConfig()
					.getNumber("cowcatch_maxpoint");

			// The best score is only raised, never lowered; maxScore is also what draw shows
			// afterwards.
			if (maxScore < localScore) {
				// jesli wynik wiekszy to zapisz
				maxScore = localScore;
				ProjectManager.currentProject.getLogic().getConfig()
						.setNumber("cowcatch_maxpoint", maxScore, false);
			}
			// The round's coins are added to the stored total; for example, 40 stored plus
			// localCoin 7 gives 47. The round's coins alone also go to cowcatch_localcoin.
			int number = ProjectManager.currentProject.getLogic()
					.getConfig().getNumber("cowcatch_coins");
			// coins
			ProjectManager.currentProject.getLogic().getConfig().setNumber(
					"cowcatch_coins", number + localCoin, false);

			ProjectManager.currentProject.getLogic().getConfig().setNumber(
					"cowcatch_localcoin", localCoin, false);

			// obecny wynik
			ProjectManager.currentProject.getLogic().getConfig()
					.setNumber("cowcatch_point", localScore, false);

			ProjectManager.currentProject.getLogic().getConfig()
					.setNumber("cowcatch_dead_enemy0", COWCATCH.zabiciWrogowie0, false);
			ProjectManager.currentProject.getLogic().getConfig()
					.setNumber("cowcatch_dead_enemy1", COWCATCH.zabiciWrogowie1, false);
			ProjectManager.currentProject.getLogic().getConfig()
					.setNumber("cowcatch_dead_enemy2", COWCATCH.zabiciWrogowie2, false);
			ProjectManager.currentProject.getLogic().getConfig()
					.setNumber("cowcatch_dead_boss1", COWCATCH.zabiciSzefowie1, false);
			ProjectManager.currentProject.getLogic().getConfig()
					.setNumber("cowcatch_dead_boss2", COWCATCH.zabiciSzefowie2, false);
			ProjectManager.currentProject.getLogic().getConfig()
					.setNumber("cowcatch_dead_boss3", COWCATCH.zabiciSzefowie3, false);
			ProjectManager.currentProject.getLogic().getConfig()
					.setNumber("cowcatch_dead_boss4", COWCATCH.zabiciSzefowie4, false);
			ProjectManager.currentProject.getLogic().getConfig()
					.setNumber("cowcatch_dead_boss5", COWCATCH.zabiciSzefowie5, false);
			ProjectManager.currentProject.getLogic().getConfig()
					.setNumber("cowcatch_dead_boss6", COWCATCH.zabiciSzefowie6, false);
			ProjectManager.currentProject.getLogic().getConfig()
					.setNumber("cowcatch_dead_boss7", COWCATCH.zabiciSzefowie7, false);
			ProjectManager.currentProject.getLogic().getConfig()
					.setNumber("cowcatch_dead_boss8", COWCATCH.zabiciSzefowie8, false);
			ProjectManager.currentProject.getLogic().getConfig()
					.setNumber("cowcatch_dead_boss9", COWCATCH.zabiciSzefowie9, false);

			// This single save flushes every value set above, plus any achievement flags set since
			// the last save.
			ProjectManager.currentProject.getLogic().getConfig().save();

			// The state change comes after the guarded work, so setPlayerState still accepts dead
			// here; afterwards it rejects every change.
			showEnemy = false;
			this.setPlayerState(playerState.dead);

			// After 1.5 s, the action sequence attached to the player switches to the menu
			// scenario, keeping the current state context.
			ActionSequence sequence = new ActionSequence();
			sequence.addChildAction(new ClippedDelayAction(1.5f));
			ActionScenarioSwitch switchX = new ActionScenarioSwitch();

			// menu
			switchX.scenarioUUID = "ef84c3e4-37a1-49f6-a1a0-c8f148656bb1";
			switchX.useCurrentStateContext = true;
			sequence.addChildAction(switchX);

			actor.addAction(sequence);

		}
	}

	/**
	 * Draws the stage, then ends the current batch before drawing the boss bar with polyBatch
	 * through the skeleton renderer.
	 */
	@Override
	public void draw(SpriteBatch spriteBatch, PolygonSpriteBatch polyBatch) {
		super.draw(spriteBatch, polyBatch);

		ClippedBatchStatus.endBatch();

		// Boss
		this.spinePasekBoss.draw(polyBatch,
				ClippedApplication.instance.skeletonRenderer);

		// rog gracza
		MarkerActor rogActor = (MarkerActor) this.getRoot()
				.findActorByTag(COWCATCH.TAGS.player_rog.toString());
		// The horn and tail animations are set from COWCATCH's current choices every frame, with
		// looping off, so a change there shows up on the next draw.
		if (rogActor != null) {
			String animationRog = COWCATCH.getPlayerHorn();
			final ComponentSpine componentSpine = (ComponentSpine) rogActor.mExplosionSaveable
					.findComponent(ComponentSpine.class);
			componentSpine.anim.animationState.setAnimation(0, animationRog,
					false);
		}
		// tail
		MarkerActor tailActor = (MarkerActor) this.getRoot().findActorByTag(
				COWCATCH.TAGS.player_ozdobnik.toString());
		if (tailActor != null) {
			String animationRogTail = COWCATCH.getPlayerTail();
			final ComponentSpine componentSpine1 = (ComponentSpine) tailActor.mExplosionSaveable
					.findComponent(ComponentSpine.class);
			componentSpine1.anim.animationState.setAnimation(0,
					animationRogTail, false);
		}

		// The HUD texts are rewritten every frame from localScore, localCoin, maxScore and tecze;
		// each block is skipped if its tagged actor was not found.
		if (scoreactor != null) {
			Component_Text valueText = (Component_Text) scoreactor.mExplosionSaveable
					.findComponent(Component_Text.class);
			valueText.setText("" + localScore, true);

		}

		if (coinsactor != null) {
			Component_Text valueText = (Component_Text) coinsactor.mExplosionSaveable
					.findComponent(Component_Text.class);
			valueText.setText("" + localCoin, true);

		}

		if (bestscoreactor != null) {
			Component_Text valueText = (Component_Text) bestscoreactor.mExplosionSaveable
					.findComponent(Component_Text.class);
			valueText.setText("" + maxScore, true);

		}

		if (buttonrainbow != null) {
			Component_Text valueText = (Component_Text) buttonrainbow.mExplosionSaveable
					.findComponent(Component_Text.class);
			valueText.setText("" + tecze, true);

		}

	}

	@Override
	public void onLoadEndScenario(DefinitionScenario loadedScenario) {
		super.onLoadEndScenario(loadedScenario);

	}

	// plansza
	@Override
	public ComponentActor requestActor(float x, float y,
			ExplosionSaveable mExplosionSaveable) {

		// requestActor is the factory used for loaded definitions. The tag, compared
		// case-insensitively, picks a MarkerActor with contact hooks for the spear, the bottom,
		// the player body or the ground sensor; any other tag falls through to the base stage.
		if (mExplosionSaveable.actorTAG.toString().equalsIgnoreCase(COWCATCH.TAGS.player_wlocznia.toString())) {
			return new MarkerActor(x, y, mExplosionSaveable, this)
			{

				@Override
				public void doOnBeginContact(
						ExplosionSaveable mExplosionSaveable,
						BrushStage stage, ContactSensor sensor,
						Contact contact, Fixture myFixture) {
					super.doOnBeginContact(mExplosionSaveable, stage, sensor,
							contact, myFixture);

					// Spear contact scores an unscored enemy while the player is alive. It only
					// queues the enemy, because body changes must wait until act runs outside the
					// physics callback.
					if (sensor instanceof COWCATCHEnemy0) {
						COWCATCHEnemy0 sensorCOW = (COWCATCHEnemy0) sensor;
						if (sensorCOW.scored == false
								&& modePlayer != playerState.dead) {
							// zabij

							sensorCOW.scored = true;
							// Combo counting happens only while liczWrogow is true, which
							// setPlayerState turns on just for the jump state.
							if (liczWrogow)
								liczbaWrogow++;
							// osiagniecia

							achievementsPoints(sensorCOW);

							scheduleAsSensors.add(sensor);

						}

					}

					// ubic bossa
					if (sensor instanceof COWCATCHEnemyBoss) {
						if (modePlayer != playerState.dead) {
							// Boss damage per contact comes from cowcatch_power, default 1;
							// bossHit's own gates still limit it to one hit per jump.
							int sizeHit = ProjectManager.currentProject
									.getLogic()
									.getConfig()
									.getNumber("cowcatch_power", 1);
							bossHit(sizeHit);
						}
					}

					// Forces are cleared after every begin-contact, including contacts with the
					// ground or other actors.
					clearForces();

				}
			};
		}

		else if (mExplosionSaveable.actorTAG.toString().equalsIgnoreCase(COWCATCH.TAGS.player_bottom.toString())) {
			return new MarkerActor(x, y, mExplosionSaveable, this)
			{
				@Override
				public void doOnBeginContact(ExplosionSaveable mExplosionSaveable, BrushStage stage, ContactSensor sensor, Contact contact, Fixture myFixture) {
					super.doOnBeginContact(mExplosionSaveable, stage, sensor,
							contact, myFixture);

					// powiekszy drugi skok
					if (sensor instanceof COWCATCHEnemy0) {
						COWCATCHEnemy0 sensorCOW = (COWCATCHEnemy0) sensor;
						if (sensorCOW.scored == false
								&& modePlayer != playerState.dead) {
							// zabij

							sensorCOW.scored = true;
							if (liczWrogow)
								liczbaWrogow++;
							// A stomp opens a 0.25 s window during which touchDown allows another
							// jump from the air; act counts allowAirJump down.
							allowAirJump = .25f;

							// osiagniecia

							achievementsPoints(sensorCOW);

							scheduleAsSensors.add(sensor);

						}

					}

					// ubic bossa
					if (sensor instanceof COWCATCHEnemyBoss) {
						if (modePlayer != playerState.dead) {
							int sizeHit = ProjectManager.currentProject
									.getLogic()
									.getConfig()
									.getNumber("cowcatch_power", 1);
							bossHit(sizeHit);
						}
					}

					// Clear forces
					clearForces();

				}
			};
		}

		else {
			// player - hit.life-- // gdy <=0 zastrzel gracza
			player_hit = ProjectManager.currentProject.getLogic().getConfig()
					.getNumber("cowcatch_life");
			// zapisz zycie
			ProjectManager.currentProject.getLogic().getConfig().setNumber(
					"cowcatch_life_local", player_hit, false);
			// This branch handles every tag other than spear and bottom, and it re-seeds
			// cowcatch_life_local from cowcatch_life and saves once per such request.
			ProjectManager.currentProject.getLogic().getConfig().save();

			if (mExplosionSaveable.actorTAG.toString().equalsIgnoreCase(COWCATCH.TAGS.player.toString())) {

				// The skin is written into the spine component before the MarkerActor is
				// constructed from this definition.
				String currentSaveFile = COWCATCH.getPlayerSkin();

				final ComponentSpine componentSpine = (ComponentSpine) mExplosionSaveable
						.findComponent(ComponentSpine.class);

				componentSpine.skeletonName = currentSaveFile;

				return new MarkerActor(x, y, mExplosionSaveable, this)
				{
					@Override
					public void doOnBeginContact(
							ExplosionSaveable mExplosionSaveable,
							BrushStage stage, ContactSensor sensor,
							Contact contact, Fixture myFixture) {
						super.doOnBeginContact(mExplosionSaveable, stage,
								sensor, contact, myFixture);

						if (sensor instanceof COWCATCHEnemy0) {
							COWCATCHEnemy0 sensorCOW = (COWCATCHEnemy0) sensor;

							// scored- czy nie ma kolizji
							if (sensorCOW.scored == false) {

								setPlayerState(playerState.hit);

								// Life is re-read from config on each hit, so config is the
								// record. For example, with life 2 the enemy is queued and life
								// drops to 1; at 1 it is queued again and drops to 0, which
								// schedules death.
								player_hit = ProjectManager.currentProject
										.getLogic().getConfig().getNumber(
												"cowcatch_life_local");

								sensorCOW.scored = true;
								graczTrafiony = true;

								// The enemy is only queued (converted and killed) when life
								// remained before this hit; the lethal path still sets
								// graczTrafiony.
								if (player_hit > 0) {

									// osiagniecia

									achievementsPoints(sensorCOW);

									scheduleAsSensors.add(sensor);
								}

								player_hit -= 1;

								// zapisz live
								ProjectManager.currentProject.getLogic().getConfig().setNumber("cowcatch_life_local", player_hit, false);
								ProjectManager
										.currentProject.getLogic()
										.getConfig().save();

								if (player_hit <= 0) {
									// gracz dead zapisz w planszy
									scheduledToDie = true;
									// Death is deferred to act through scheduledToDie; kierunek
									// takes the enemy's spawn side for the knockback.
									kierunek = sensorCOW.dir;
								}

							}

						}

						// Clear forces
						clearForces();

					}
				};
			}
			// player_sensor_dolny
			else if (mExplosionSaveable.actorTAG.toString().equalsIgnoreCase(COWCATCH.TAGS.player_sensor_ziemia.toString())) {
				// The ground sensor sets playerSensorZiemia, which actStep uses to decide whether
				// air control applies. Landing requests idle, and that is how the player leaves
				// start; setPlayerState ignores the request once dead.
				return new MarkerActor(x, y, mExplosionSaveable, this)
				{
					// wkracza ZIEMIA
					@Override
					public void doOnBeginContact(
							ExplosionSaveable mExplosionSaveable,
							BrushStage stage, ContactSensor sensor,
							Contact contact, Fixture myFixture) {

						super.doOnBeginContact(mExplosionSaveable, stage,
								sensor, contact, myFixture);

						playerSensorZiemia = true;

						// Clear forces
						clearForces();

						setPlayerState(playerState.idle);

					}

					@Override
					public void doOnEndContact(
							ExplosionSaveable mExplosionSaveable,
							BrushStage stage, Contact contact,
							Fixture myFixture, ContactSensor sensor) {
						super.doOnEndContact(mExplosionSaveable, stage,
								contact, myFixture, sensor);
						playerSensorZiemia = false;

					}

				};

			} else
				return super.requestActor(x, y, mExplosionSaveable);

		}

	}

	/**
	 * This is a no-op when the state is unchanged or the player is already dead. Each real change
	 * resets the combo counter, turns on counting only for jump, and picks the player's spine
	 * animation with a 0.2 mix. Entering hit sets czasIdle so act returns to idle after 0.2 s;
	 * start has no case here.
	 */
	public void setPlayerState(playerState modePlayerB) {

		// mechanizm zabezpieczenia

		if (modePlayer != modePlayerB && modePlayer != playerState.dead) {
			this.modePlayer = modePlayerB;

			liczWrogow = false;
			liczbaWrogow = 0;

			final ComponentSpine componentSpine = (ComponentSpine) actor.mExplosionSaveable.findComponent(ComponentSpine.class);

			componentSpine.anim.animationState.getData().setDefaultMix(.2f);
			switch (modePlayer) {
			case dead:
				componentSpine.anim.animationState.setAnimation(0, "trafiony", true);

				break;

			case jump:
				componentSpine.anim.animationState.setAnimation(0, "skok",
						false);
				componentSpine.anim.animationState.addAnimation(0, "idle", true, .2f);
				// licznik
				liczWrogow = true;
				break;
			case idle:
				componentSpine.anim.animationState.setAnimation(0, "idle", true);
				break;
			case hit:
				componentSpine.anim.animationState.setAnimation(0,
						"zabijanie_wroga", true);
				componentSpine.anim.animationState.addAnimation(0, "idle", true, .2f);
				czasIdle = .2f;
				break;
			}
		}
	}

	/**
	 * Listeners get the touch first; a jump happens only if they did not handle it and the player
	 * is idle, in hit, or inside the stomp's air-jump window. The jump itself is applied by the
	 * next actStep through jumpPending. During an air jump, setPlayerState(jump) is a no-op, so
	 * combo counting carries on.
	 */
	@Override
	public boolean touchDown(int x, int y, int pointer, int button) {

		// Let listener process it first
		final boolean touchDown = super.touchDown(x, y, pointer, button);
		boolean result = true;

		if (touchDown == false
				&& (modePlayer == playerState.idle
						|| modePlayer == playerState.hit || allowAirJump > 0)) {
			clearForces();
			// uderz bossa za skok
			jumpPending = true;
			// Each jump re-arms bossNotHit, which is what allows exactly one boss hit per jump.
			this.bossNotHit = true;
			liczbaWrogow = 0;
			SoundManager.playByName("fc899652-b13d-4e35-9d7d-8ee2b9642ea3", 1f,
					1, 0);
			obtainEffect("bondi-kurz.par", actor.getX(),
					actor.getY());
			// gdy skok skocz
			setPlayerState(playerState.jump);
		} else {
			// When no jump is taken, the base stage's result is passed through unchanged.
			result = touchDown;
		}

		return result;
	}
}
