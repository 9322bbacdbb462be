/*
 * Backs a stage built on BasicStage that shows score, coins, upgrade prices, cosmetic item tiles
 * and boss tiles. applyFromSaveFile does most of the work: it reads saved progress from the
 * project config, finds tagged actors in the stage tree, sets their texts and Spine animations,
 * and then grants any achievements whose thresholds have been reached. Skins, horns and tails each
 * store a code per item: 0 for locked, 1 for owned and 2 for selected. The zmien methods rewrite
 * these codes and the change methods display them. requestActor fills texts before actors are
 * built, changeUpgrade saves purchases, and act and draw refresh previews, counters and boss tiles
 * every frame.
 */
package gamelogic.cowcatch;

import axl.actors.MarkerActor;
import axl.actors.ComponentActor;
import axl.components.ComponentSpine;
import axl.components.Component_Text;
import app.core.ClippedApplication;
import app.core.GameApplication;
import app.core.ProjectManager;
import axl.editor.io.DefinitionScenario;
import axl.editor.io.DefinitionScenarioStageOptions;
import axl.editor.io.ExplosionSaveable;
import axl.editor.io.Savefile;
import axl.effects2.SoundManager;
import axl.enums.IAP_CONSTANTS;
import axl.spine.SpineAnimation;
import app.render.ClippedBatchStatus;
import app.render.RenderBundle;
import app.render.ClippedBatch;
import game.stages.BasicStage;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.utils.viewport.Viewport;

/**
 * Most state is kept in the project config. The int fields here are only caches that the czytaj
 * methods reload. Call the matching czytaj method before reading a cache, because the zmien
 * methods decide which items to demote by looking at the cached codes.
 */
public class COWCATCHStageSimulationHud extends BasicStage {
	/**
	 * Codes for the six skins, loaded by czytajStany from key_stan through key_stan_e. 0 means
	 * locked, 1 owned and 2 selected. zmienStan writes these codes and changeSkin turns them into
	 * tile animations.
	 */
	private int stan = 0;
	private int stan_a = 0;
	private int stan_b = 0;
	private int stan_c = 0;
	private int stan_d = 0;
	private int stan_e = 0;
	/**
	 * The last skin name seen by act and requestActor. act compares the current name against it
	 * with !=, which compares references, and rebuilds playerBody when they differ.
	 */
	private String skoraGracza = "";

	/**
	 * The last horn and tail animation names seen by act. They drive the same rebuild check for
	 * playerHorn and playerTail.
	 */
	private String rogGracza = "";
	private String ozdobnikGracza = "";

	/**
	 * Codes for the nine horns, using the same scheme: 0 locked, 1 owned, 2 selected. czytajRog
	 * loads them, zmienRog rewrites them and changeHorn displays them.
	 */
	private int rog1 = 0;
	private int rog2 = 0;
	private int rog3 = 0;
	private int rog4 = 0;
	private int rog5 = 0;
	private int rog6 = 0;
	private int rog7 = 0;
	private int rog8 = 0;
	private int rog9 = 0;

	/**
	 * Codes for the nine tails, using the same 0/1/2 scheme. czytajOzdobnik loads them,
	 * zmienOzdobnik rewrites them and changeTail displays them.
	 */
	private int ozdobnik1 = 0;
	private int ozdobnik2 = 0;
	private int ozdobnik3 = 0;
	private int ozdobnik4 = 0;
	private int ozdobnik5 = 0;
	private int ozdobnik6 = 0;
	private int ozdobnik7 = 0;
	private int ozdobnik8 = 0;
	private int ozdobnik9 = 0;

	/**
	 * Config keys for the six skin codes, listed in the same order as the index that zmienStan
	 * reads from "cowcatch_player_skin" (0 maps to key_stan, 5 maps to key_stan_e).
	 */
	final static private String key_stan = "cowcatch_stan_bohater";
	final static private String key_stan_a = "cowcatch_stan_bohater_a";
	final static private String key_stan_b = "cowcatch_stan_bohater_b";
	final static private String key_stan_c = "cowcatch_stan_bohater_c";
	final static private String key_stan_d = "cowcatch_stan_bohater_d";
	final static private String key_stan_e = "cowcatch_stan_bohater_e";

	/**
	 * Config key for the count of times the preview branch of applyFromSaveFile has run.
	 * Achievement Ach_54 needs this count to reach 1000.
	 */
	final static private String key_shopopen = "cowcatch_shopopen";

	/**
	 * Config keys for horn codes. The index 0 to 8 read by zmienRog maps to key_rog1 through
	 * key_rog9.
	 */
	final static private String key_rog1 = "cowcatch_rog1";
	final static private String key_rog2 = "cowcatch_rog2";
	final static private String key_rog3 = "cowcatch_rog3";
	final static private String key_rog4 = "cowcatch_rog4";
	final static private String key_rog5 = "cowcatch_rog5";
	final static private String key_rog6 = "cowcatch_rog6";
	final static private String key_rog7 = "cowcatch_rog7";
	final static private String key_rog8 = "cowcatch_rog8";
	final static private String key_rog9 = "cowcatch_rog9";

	/**
	 * Config keys for tail codes. The index 0 to 8 read by zmienOzdobnik maps to key_ozdobnik1
	 * through key_ozdobnik9.
	 */
	final static private String key_ozdobnik1 = "cowcatch_ozdobnik1";
	final static private String key_ozdobnik2 = "cowcatch_ozdobnik2";
	final static private String key_ozdobnik3 = "cowcatch_ozdobnik3";
	final static private String key_ozdobnik4 = "cowcatch_ozdobnik4";
	final static private String key_ozdobnik5 = "cowcatch_ozdobnik5";
	final static private String key_ozdobnik6 = "cowcatch_ozdobnik6";
	final static private String key_ozdobnik7 = "cowcatch_ozdobnik7";
	final static private String key_ozdobnik8 = "cowcatch_ozdobnik8";
	final static private String key_ozdobnik9 = "cowcatch_ozdobnik9";

	/**
	 * Upgrade levels. The initial values match the defaults czytajUpgrade uses when a key is
	 * missing: life and power start at 1, rainbow and double coins at 0. The life level is held at
	 * or below 10 and the power level at or below 100.
	 */
	public int upgradelife = 1;
	public int upgradepower = 1;
	public int upgraderainbow = 0;
	public int upgradedoublecoins = 0;
	/**
	 * Keys for the saved upgrade levels and coin totals. key_coins holds the total shown by
	 * sumcoinsactor and tested by the coin achievements. key_localcoins feeds coinsactor.
	 */
	final static private String key_life = "cowcatch_life";
	final static private String key_power = "cowcatch_power";
	final static private String key_rainbow = "cowcatch_rainbow";
	final static private String key_doublecoins = "cowcatch_doublecoins";
	final static private String key_coins = "cowcatch_coins";
	final static private String key_localcoins = "cowcatch_localcoin";

	/**
	 * key_point is the score shown in scoreactor. key_maxpoint holds the best score, which
	 * applyFromSaveFile raises when the local score is strictly higher.
	 */
	final static private String key_point = "cowcatch_point";

	final static private String key_maxpoint = "cowcatch_maxpoint";

	/**
	 * Text actors cached by applyFromSaveFile. draw rewrites the two coin texts every frame. Each
	 * field is null when the stage has no actor with that tag, and every use checks for null
	 * first.
	 */
	private MarkerActor coinsactor;
	private MarkerActor sumcoinsactor;
	private MarkerActor scoreactor;
	private MarkerActor bestscoreactor;
	private MarkerActor actor_noads;

	/**
	 * Price labels for the life, power, rainbow and double-coin upgrades. applyFromSaveFile and
	 * changeUpgrade write kosztZycia, kosztMocy or kosztTeczy results into them.
	 */
	MarkerActor player_life;
	MarkerActor player_power;
	MarkerActor player_rainbow;
	MarkerActor player_double_coins;

	/**
	 * HUD counters. hudLife first shows the saved life level, and draw then overwrites it with
	 * COWCATCH.player_hit on every frame. hudPower shows the saved power level, capped at 100.
	 */
	private MarkerActor hudLife;
	private MarkerActor hudPower;

	/**
	 * Skin tile actors, looked up again on every changeSkin call rather than kept from a previous
	 * lookup.
	 */
	private MarkerActor bohater;
	private MarkerActor bohater_a;
	private MarkerActor bohater_b;
	private MarkerActor bohater_c;
	private MarkerActor bohater_d;
	private MarkerActor bohater_e;

	/**
	 * Horn tile actors, looked up again on every changeHorn call.
	 */
	private MarkerActor bohater_rog1;
	private MarkerActor bohater_rog2;
	private MarkerActor bohater_rog3;
	private MarkerActor bohater_rog4;
	private MarkerActor bohater_rog5;
	private MarkerActor bohater_rog6;
	private MarkerActor bohater_rog7;
	private MarkerActor bohater_rog8;
	private MarkerActor bohater_rog9;

	/**
	 * Tail tile actors, looked up again on every changeTail call.
	 */
	private MarkerActor bohater_ozdobnik1;
	private MarkerActor bohater_ozdobnik2;
	private MarkerActor bohater_ozdobnik3;
	private MarkerActor bohater_ozdobnik4;
	private MarkerActor bohater_ozdobnik5;
	private MarkerActor bohater_ozdobnik6;
	private MarkerActor bohater_ozdobnik7;
	private MarkerActor bohater_ozdobnik8;
	private MarkerActor bohater_ozdobnik9;

	/**
	 * Preview animations, built only when pokazAnimacje is true. draw uses all four without null
	 * checks, so they must exist whenever that flag is set. applyFromSaveFile builds them in the
	 * same call that sets the flag.
	 */
	transient SpineAnimation playerBody;
	transient SpineAnimation playerHorn;
	transient SpineAnimation playerTail;
	transient SpineAnimation playerMonetka;

	/**
	 * True only when the stage tree contains an actor tagged "UNICORNS". It controls building,
	 * updating and drawing the preview animations, and incrementing the shop-open count.
	 */
	transient boolean pokazAnimacje;
	/**
	 * Double-coins tile. applyFromSaveFile and changeDouble both look it up again before setting
	 * its animations.
	 */
	private MarkerActor double_coins;

	/**
	 * Passes its arguments straight to BasicStage. All of this class's setup happens later, in
	 * requestActor and applyFromSaveFile.
	 */
	public COWCATCHStageSimulationHud(Savefile sv, DefinitionScenarioStageOptions scenarioOptions) {
		super(sv, scenarioOptions);
	}

	/**
	 * Passes the viewport, batches and renderer straight to BasicStage. It adds no setup of its
	 * own.
	 */
	public COWCATCHStageSimulationHud(Savefile sv, Viewport viewport, GameApplication batch, ClippedBatch polygonBatch,
			ShapeRenderer renderer, DefinitionScenarioStageOptions scenarioOptions) {
		super(sv, viewport, batch, polygonBatch, renderer, scenarioOptions);
	}

	private MarkerActor bestscoreAnim;

	/**
	 * Runs the base stage update, then keeps the preview animations in step with the current
	 * cosmetic choices and advances them by delta. A preview is rebuilt only if it already exists,
	 * so a change seen before applyFromSaveFile builds the previews is just recorded in the name
	 * fields.
	 */
	@Override
	public void act(float delta, SpriteBatch batch, ClippedBatch polygonBatch, ShapeRenderer renderer, BitmapFont font,
			RenderBundle renderBundle) {
		super.act(delta, batch, polygonBatch, renderer, font, renderBundle);

		// The previews exist only on stages where applyFromSaveFile set this flag, so this block
		// does nothing elsewhere.
		if (pokazAnimacje) {
			String st = COWCATCH.getPlayerSkin();

			// The != test compares String references, so the preview is rebuilt only when
			// getPlayerSkin returns a different object. The new name is recorded either way.
			if (skoraGracza != st) {
				skoraGracza = st;
				if (playerBody != null) {

					// The skin name selects the whole skeleton, and the animation loops
					// ANIMATION_NAME_IDLE. This differs from the horn and tail, which share one
					// skeleton each.
					playerBody = ClippedApplication.instance.resources.obtainAnimationFor(st, false, this);
					playerBody.animationState.setAnimation(0, ANIMATION_NAME_IDLE, true);

					// Scale, position and a 0.4 time scale match the values applyFromSaveFile
					// uses, so the replacement appears in the same place and moves at the same
					// speed. update(0) poses the new animation before it is drawn.
					playerBody.setScaleXY(0.5f, 0.5f);
					playerBody.update(0);
					playerBody.timeScale = 0.4f;

					playerBody.setPosition(0, -440);
				}
			}

			// Horns share the "bondi-rogi" skeleton, and the horn name is used as the animation
			// name on track 0, played in a loop.
			st = COWCATCH.getPlayerHorn();
			if (rogGracza != st) {
				rogGracza = st;
				if (playerHorn != null) {

					playerHorn = ClippedApplication.instance.resources.obtainAnimationFor("bondi-rogi", false, this);
					playerHorn.animationState.setAnimation(0, st, true);

					// Uses the same 0.3 scale and (-72, -330) offset as the first build in
					// applyFromSaveFile.
					playerHorn.setScaleXY(0.3f, 0.3f);
					playerHorn.update(0);
					playerHorn.timeScale = 1f;

					playerHorn.setPosition(-72, -330);
				}
			}

			// Tails share the "bondi-ozdobniki" skeleton in the same way, with the tail name used
			// as the animation name.
			st = COWCATCH.getPlayerTail();
			if (ozdobnikGracza != st) {
				ozdobnikGracza = st;
				if (playerTail != null) {

					playerTail = ClippedApplication.instance.resources.obtainAnimationFor("bondi-ozdobniki", false, this);
					playerTail.animationState.setAnimation(0, st, true);

					// Uses the same 0.6 scale and (47, -435) offset as applyFromSaveFile.
					playerTail.setScaleXY(.6f, .6f);
					playerTail.update(0);
					playerTail.timeScale = 1f;

					playerTail.setPosition(47, -435);
				}
			}

			// Each preview moves forward by the frame's delta, scaled by its own timeScale. The
			// null checks let the frame continue if a preview was never built.
			if (playerBody != null)
				playerBody.update(delta);

			if (playerHorn != null)
				playerHorn.update(delta);

			if (playerTail != null)
				playerTail.update(delta);
		}

	}

	/**
	 * Scans COWCATCH.enemiesList, an ordered list of int codes, for unbroken runs of one code and
	 * for fixed short sequences. Each achievement's config flag is read with a default of -1, so a
	 * missing key counts as not earned. A block scans only while its flag is 0 or less. When a
	 * block finds a match it stores 1 under the key and then calls addAchievement with the
	 * matching ID.
	 */
	public void achievementsCombo() {
		// combo_1
		int n1 = ProjectManager.currentProject.getLogic().getConfig().getNumber("COWCATCH.Ach_42", -1);
		// combo_2
		int n2 = ProjectManager.currentProject.getLogic().getConfig().getNumber("COWCATCH.Ach_43", -1);
		// combo_3
		int n3 = ProjectManager.currentProject.getLogic().getConfig().getNumber("COWCATCH.Ach_44", -1);
		// combo_4
		int n4 = ProjectManager.currentProject.getLogic().getConfig().getNumber("COWCATCH.Ach_45", -1);
		// combo_5
		int n5 = ProjectManager.currentProject.getLogic().getConfig().getNumber("COWCATCH.Ach_46", -1);
		// combo_6
		int n6 = ProjectManager.currentProject.getLogic().getConfig().getNumber("COWCATCH.Ach_47", -1);
		// combo_7
		int n7 = ProjectManager.currentProject.getLogic().getConfig().getNumber("COWCATCH.Ach_48", -1);
		// combo_8
		int n8 = ProjectManager.currentProject.getLogic().getConfig().getNumber("COWCATCH.Ach_49", -1);
		// combo_9
		int n9 = ProjectManager.currentProject.getLogic().getConfig().getNumber("COWCATCH.Ach_50", -1);

		// combo_1
		int serie = 0;
		// combo_1 and combo_6 both count unbroken runs of code 4, so one pass serves both: a run
		// of 5 sets n1 and a run of 10 sets n6. The block runs if either flag is unset. If one of
		// them already read 1 from config, its if-block below writes and reports it again.
		if (n1 <= 0 || n6 <= 0) {
			serie = 0;
			// serie is the length of the current run of 4s, and any other code resets it to 0.
			// Example: 4,4,4,0,4,4,4,4,4 reaches 3, resets at the 0, then reaches 5 and sets n1,
			// but never reaches 10.
			for (int i = 0; i < COWCATCH.enemiesList.size(); i++) {
				if (COWCATCH.enemiesList.get(i) == 4) {
					serie++;
					if (serie >= 5)
						n1 = 1;
					if (serie >= 10)
						n6 = 1;
				} else {
					serie = 0;
				}
			}
			// The flag is stored as 1 before the platform call, so later calls skip the scan once
			// the config holds it.
			if (n1 == 1) {
				ProjectManager.currentProject.getLogic().getConfig().setNumber("COWCATCH.Ach_42", 1, false);

				COWCATCH.addAchievement("YOUR_ACHIEVEMENT_ID_42");
			}
			if (n6 == 1) {
				ProjectManager.currentProject.getLogic().getConfig().setNumber("COWCATCH.Ach_47", 1, false);

				COWCATCH.addAchievement("YOUR_ACHIEVEMENT_ID_47");
			}
		}

		// combo_2
		if (n2 <= 0) {
			// combo_2: an unbroken run of five 0 codes anywhere in the list sets n2.
			serie = 0;
			for (int i = 0; i < COWCATCH.enemiesList.size(); i++) {
				if (COWCATCH.enemiesList.get(i) == 0) {
					serie++;
					if (serie >= 5)
						n2 = 1;
				} else {
					serie = 0;
				}
			}
			if (n2 == 1) {
				ProjectManager.currentProject.getLogic().getConfig().setNumber("COWCATCH.Ach_43", 1, false);

				COWCATCH.addAchievement("YOUR_ACHIEVEMENT_ID_43");
			}
		}

		// combo_3
		if (n3 <= 0) {
			// combo_3: an unbroken run of five 2 codes sets n3.
			serie = 0;
			for (int i = 0; i < COWCATCH.enemiesList.size(); i++) {
				if (COWCATCH.enemiesList.get(i) == 2) {
					serie++;
					if (serie >= 5)
						n3 = 1;
				} else {
					serie = 0;
				}
			}
			if (n3 == 1) {
				ProjectManager.currentProject.getLogic().getConfig().setNumber("COWCATCH.Ach_44", 1, false);

				COWCATCH.addAchievement("YOUR_ACHIEVEMENT_ID_44");
			}
		}

		// combo_4
		if (n4 <= 0) {
			// combo_4 needs a longer run: ten consecutive 5 codes. Example: 5 repeated nine times,
			// then a 1, then 5 repeated nine times never reaches 10.
			serie = 0;
			for (int i = 0; i < COWCATCH.enemiesList.size(); i++) {
				if (COWCATCH.enemiesList.get(i) == 5) {
					serie++;
					if (serie >= 10)
						n4 = 1;
				} else {
					serie = 0;
				}
			}
			if (n4 == 1) {
				ProjectManager.currentProject.getLogic().getConfig().setNumber("COWCATCH.Ach_45", 1, false);

				COWCATCH.addAchievement("YOUR_ACHIEVEMENT_ID_45");
			}
		}

		// combo_5
		if (n5 <= 0) {
			// combo_5: ten consecutive 3 codes set n5.
			serie = 0;
			for (int i = 0; i < COWCATCH.enemiesList.size(); i++) {
				if (COWCATCH.enemiesList.get(i) == 3) {
					serie++;
					if (serie >= 10)
						n5 = 1;
				} else {
					serie = 0;
				}
			}
			if (n5 == 1) {
				ProjectManager.currentProject.getLogic().getConfig().setNumber("COWCATCH.Ach_46", 1, false);

				COWCATCH.addAchievement("YOUR_ACHIEVEMENT_ID_46");
			}
		}

		// combo_7
		if (n7 <= 0) {
			// combo_7: serie is the position reached in the sequence 0, 4, 2, which must appear in
			// consecutive entries. Example: 0,4,0,4,2 moves 1,2 then back to 1 at the second 0,
			// then 2, then 3, which sets n7.
			serie = 0;
			for (int i = 0; i < COWCATCH.enemiesList.size(); i++) {
				int w = COWCATCH.enemiesList.get(i);

				// A 0 always restarts at step 1, even in the middle of a match, so 0,0,4,2 still
				// matches.
				if (w == 0) {
					serie = 1;
					continue;
				}
				if (serie == 1 && w == 4) {
					serie = 2;
					continue;
				}
				if (serie == 2 && w == 2) {
					serie = 3;
					n7 = 1;
					continue;
				}
				// Any code that does not continue the sequence drops back to 0. Example: 0,4,3
				// matches two steps and then resets at the 3.
				serie = 0;
			}
			if (n7 == 1) {
				ProjectManager.currentProject.getLogic().getConfig().setNumber("COWCATCH.Ach_48", 1, false);

				COWCATCH.addAchievement("YOUR_ACHIEVEMENT_ID_48");
			}
		}

		// combo_8
		if (n8 <= 0) {
			// combo_8 uses the same step counter for the sequence 5, 3, 2. Example: 1,5,3,2
			// reaches step 3 at the last entry and sets n8.
			serie = 0;
			for (int i = 0; i < COWCATCH.enemiesList.size(); i++) {
				int w = COWCATCH.enemiesList.get(i);

				// A 5 always restarts at step 1, just as a 0 does in combo_7.
				if (w == 5) {
					serie = 1;
					continue;
				}
				if (serie == 1 && w == 3) {
					serie = 2;
					continue;
				}
				if (serie == 2 && w == 2) {
					serie = 3;
					n8 = 1;
					continue;
				}
				serie = 0;
			}
			if (n8 == 1) {
				ProjectManager.currentProject.getLogic().getConfig().setNumber("COWCATCH.Ach_49", 1, false);
				COWCATCH.addAchievement("YOUR_ACHIEVEMENT_ID_49");
			}
		}

		// combo_9
		if (n9 <= 0) {
			serie = 0;
			for (int i = 0; i < COWCATCH.enemiesList.size(); i++) {
				int w = COWCATCH.enemiesList.get(i);

				if (w == 4) {
					serie = 1;
					continue;
				}
				if (serie == 1 && w == 2) {
					serie = 2;
					continue;
				}
				if (serie == 2 && w == 4) {
					serie = 3;
					continue;
				}
				if (serie == 3 && w == 3) {
					serie = 4;
					n9 = 1;
					continue;
				}
				serie = 0;
			}
			// As in the other blocks, the flag is stored before addAchievement, so a later call
			// skips this scan.
			if (n9 == 1) {
				ProjectManager.currentProject.getLogic().getConfig().setNumber("COWCATCH.Ach_50", 1, false);
				COWCATCH.addAchievement("YOUR_ACHIEVEMENT_ID_50");
			}
		}

	}

	/**
	 * Grants tiered achievements from the cumulative kill counters in COWCATCH and from the saved
	 * coin total. Each tier reads its own config flag with a default of -1 and is reported only
	 * while that flag is 0 or less, so passing a tier again does not report it twice. Kill types 0
	 * to 5 each have four tiers (100, 1000, 5000, 20000), checked in ascending order of threshold.
	 */
	public void achievementsPoints() {
		// Wrog&#243;w 0
		if (COWCATCH.zabiciWrogowie0 >= 100) {
			int n = ProjectManager.currentProject.getLogic().getConfig().getNumber("COWCATCH.ach_10", -1);
			if (n <= 0) {
				ProjectManager.currentProject.getLogic().getConfig().setNumber("COWCATCH.ach_10", 1, false);
				COWCATCH.addAchievement("YOUR_ACHIEVEMENT_ID_10");
			}
		}

		// Wrog&#243;w 1
		if (COWCATCH.zabiciWrogowie1 >= 100) {
			int n = ProjectManager.currentProject.getLogic().getConfig().getNumber("COWCATCH.ach_11", -1);
			if (n <= 0) {
				ProjectManager.currentProject.getLogic().getConfig().setNumber("COWCATCH.ach_11", 1, false);
				COWCATCH.addAchievement("YOUR_ACHIEVEMENT_ID_11");
			}
		}

		// Wrog&#243;w 2
		if (COWCATCH.zabiciWrogowie2 >= 100) {
			int n = ProjectManager.currentProject.getLogic().getConfig().getNumber("COWCATCH.ach_9", -1);
			if (n <= 0) {
				ProjectManager.currentProject.getLogic().getConfig().setNumber("COWCATCH.ach_9", 1, false);
				COWCATCH.addAchievement("YOUR_ACHIEVEMENT_ID_9");
			}
		}

		// Wrog&#243;w 3
		if (COWCATCH.zabiciWrogowie3 >= 100) {
			int n = ProjectManager.currentProject.getLogic().getConfig().getNumber("COWCATCH.Ach_22", -1);
			if (n <= 0) {
				ProjectManager.currentProject.getLogic().getConfig().setNumber("COWCATCH.Ach_22", 1, false);
				COWCATCH.addAchievement("YOUR_ACHIEVEMENT_ID_22");
			}
		}

		// Wrog&#243;w 4
		if (COWCATCH.zabiciWrogowie4 >= 100) {
			int n = ProjectManager.currentProject.getLogic().getConfig().getNumber("COWCATCH.Ach_23", -1);
			if (n <= 0) {
				ProjectManager.currentProject.getLogic().getConfig().setNumber("COWCATCH.Ach_23", 1, false);
				COWCATCH.addAchievement("YOUR_ACHIEVEMENT_ID_23");
			}
		}

		// Wrog&#243;w 5
		if (COWCATCH.zabiciWrogowie5 >= 100) {
			int n = ProjectManager.currentProject.getLogic().getConfig().getNumber("COWCATCH.Ach_21", -1);
			if (n <= 0) {
				ProjectManager.currentProject.getLogic().getConfig().setNumber("COWCATCH.Ach_21", 1, false);
				COWCATCH.addAchievement("YOUR_ACHIEVEMENT_ID_21");
			}
		}

		// Wrog&#243;w 0
		if (COWCATCH.zabiciWrogowie0 >= 1000) {
			int n = ProjectManager.currentProject.getLogic().getConfig().getNumber("COWCATCH.ach_27", -1);
			if (n <= 0) {
				ProjectManager.currentProject.getLogic().getConfig().setNumber("COWCATCH.ach_27", 1, false);
				COWCATCH.addAchievement("YOUR_ACHIEVEMENT_ID_27");
			}
		}

		// Wrog&#243;w 1
		if (COWCATCH.zabiciWrogowie1 >= 1000) {
			int n = ProjectManager.currentProject.getLogic().getConfig().getNumber("COWCATCH.ach_30", -1);
			if (n <= 0) {
				ProjectManager.currentProject.getLogic().getConfig().setNumber("COWCATCH.ach_30", 1, false);
				COWCATCH.addAchievement("YOUR_ACHIEVEMENT_ID_30");
			}
		}

		// Wrog&#243;w 2
		if (COWCATCH.zabiciWrogowie2 >= 1000) {
			int n = ProjectManager.currentProject.getLogic().getConfig().getNumber("COWCATCH.ach_24", -1);
			if (n <= 0) {
				ProjectManager.currentProject.getLogic().getConfig().setNumber("COWCATCH.ach_24", 1, false);
				COWCATCH.addAchievement("YOUR_ACHIEVEMENT_ID_24");
			}
		}

		// Wrog&#243;w 3
		if (COWCATCH.zabiciWrogowie3 >= 1000) {
			int n = ProjectManager.currentProject.getLogic().getConfig().getNumber("COWCATCH.Ach_36", -1);
			if (n <= 0) {
				ProjectManager.currentProject.getLogic().getConfig().setNumber("COWCATCH.Ach_36", 1, false);
				COWCATCH.addAchievement("YOUR_ACHIEVEMENT_ID_36");
			}
		}

		// Wrog&#243;w 4
		if (COWCATCH.zabiciWrogowie4 >= 1000) {
			int n = ProjectManager.currentProject.getLogic().getConfig().getNumber("COWCATCH.Ach_39", -1);
			if (n <= 0) {
				ProjectManager.currentProject.getLogic().getConfig().setNumber("COWCATCH.Ach_39", 1, false);
				COWCATCH.addAchievement("YOUR_ACHIEVEMENT_ID_39");
			}
		}

		// Wrog&#243;w 5
		if (COWCATCH.zabiciWrogowie5 >= 1000) {
			int n = ProjectManager.currentProject.getLogic().getConfig().getNumber("COWCATCH.Ach_33", -1);
			if (n <= 0) {
				ProjectManager.currentProject.getLogic().getConfig().setNumber("COWCATCH.Ach_33", 1, false);
				COWCATCH.addAchievement("YOUR_ACHIEVEMENT_ID_33");
			}
		}

		// Wrog&#243;w 0
		if (COWCATCH.zabiciWrogowie0 >= 5000) {
			int n = ProjectManager.currentProject.getLogic().getConfig().getNumber("COWCATCH.ach_28", -1);
			if (n <= 0) {
				ProjectManager.currentProject.getLogic().getConfig().setNumber("COWCATCH.ach_28", 1, false);
				COWCATCH.addAchievement("YOUR_ACHIEVEMENT_ID_28");
			}
		}

		// Wrog&#243;w 1
		if (COWCATCH.zabiciWrogowie1 >= 5000) {
			int n = ProjectManager.currentProject.getLogic().getConfig().getNumber("COWCATCH.ach_31", -1);
			if (n <= 0) {
				ProjectManager.currentProject.getLogic().getConfig().setNumber("COWCATCH.ach_31", 1, false);
				COWCATCH.addAchievement("YOUR_ACHIEVEMENT_ID_31");
			}
		}

		// Wrog&#243;w 2
		if (COWCATCH.zabiciWrogowie2 >= 5000) {
			int n = ProjectManager.currentProject.getLogic().getConfig().getNumber("COWCATCH.ach_25", -1);
			if (n <= 0) {
				ProjectManager.currentProject.getLogic().getConfig().setNumber("COWCATCH.ach_25", 1, false);
				COWCATCH.addAchievement("YOUR_ACHIEVEMENT_ID_25");
			}
		}

		// Wrog&#243;w 3
		if (COWCATCH.zabiciWrogowie3 >= 5000) {
			int n = ProjectManager.currentProject.getLogic().getConfig().getNumber("COWCATCH.Ach_37", -1);
			if (n <= 0) {
				ProjectManager.currentProject.getLogic().getConfig().setNumber("COWCATCH.Ach_37", 1, false);
				COWCATCH.addAchievement("YOUR_ACHIEVEMENT_ID_37");
			}
		}

		// Wrog&#243;w 4
		if (COWCATCH.zabiciWrogowie4 >= 5000) {
			int n = ProjectManager.currentProject.getLogic().getConfig().getNumber("COWCATCH.Ach_40", -1);
			if (n <= 0) {
				ProjectManager.currentProject.getLogic().getConfig().setNumber("COWCATCH.Ach_40", 1, false);
				COWCATCH.addAchievement("YOUR_ACHIEVEMENT_ID_40");
			}
		}

		// Wrog&#243;w 5
		if (COWCATCH.zabiciWrogowie5 >= 5000) {
			int n = ProjectManager.currentProject.getLogic().getConfig().getNumber("COWCATCH.Ach_34", -1);
			if (n <= 0) {
				ProjectManager.currentProject.getLogic().getConfig().setNumber("COWCATCH.Ach_34", 1, false);
				COWCATCH.addAchievement("YOUR_ACHIEVEMENT_ID_34");
			}
		}

		// Wrog&#243;w 0
		if (COWCATCH.zabiciWrogowie0 >= 20000) {
			int n = ProjectManager.currentProject.getLogic().getConfig().getNumber("COWCATCH.ach_29", -1);
			if (n <= 0) {
				ProjectManager.currentProject.getLogic().getConfig().setNumber("COWCATCH.ach_29", 1, false);
				COWCATCH.addAchievement("YOUR_ACHIEVEMENT_ID_29");
			}
		}

		// Wrog&#243;w 1
		if (COWCATCH.zabiciWrogowie1 >= 20000) {
			int n = ProjectManager.currentProject.getLogic().getConfig().getNumber("COWCATCH.ach_32", -1);
			if (n <= 0) {
				ProjectManager.currentProject.getLogic().getConfig().setNumber("COWCATCH.ach_32", 1, false);
				COWCATCH.addAchievement("YOUR_ACHIEVEMENT_ID_32");
			}
		}

		// Wrog&#243;w 2
		if (COWCATCH.zabiciWrogowie2 >= 20000) {
			int n = ProjectManager.currentProject.getLogic().getConfig().getNumber("COWCATCH.ach_26", -1);
			if (n <= 0) {
				ProjectManager.currentProject.getLogic().getConfig().setNumber("COWCATCH.ach_26", 1, false);
				COWCATCH.addAchievement("YOUR_ACHIEVEMENT_ID_26");
			}
		}

		// Wrog&#243;w 3
		if (COWCATCH.zabiciWrogowie3 >= 20000) {
			int n = ProjectManager.currentProject.getLogic().getConfig().getNumber("COWCATCH.Ach_38", -1);
			if (n <= 0) {
				ProjectManager.currentProject.getLogic().getConfig().setNumber("COWCATCH.Ach_38", 1, false);
				COWCATCH.addAchievement("YOUR_ACHIEVEMENT_ID_38");
			}
		}

		// Wrog&#243;w 4
		if (COWCATCH.zabiciWrogowie4 >= 20000) {
			int n = ProjectManager.currentProject.getLogic().getConfig().getNumber("COWCATCH.Ach_41", -1);
			if (n <= 0) {
				ProjectManager.currentProject.getLogic().getConfig().setNumber("COWCATCH.Ach_41", 1, false);
				COWCATCH.addAchievement("YOUR_ACHIEVEMENT_ID_41");
			}
		}

		// Wrog&#243;w 5
		if (COWCATCH.zabiciWrogowie5 >= 20000) {
			int n = ProjectManager.currentProject.getLogic().getConfig().getNumber("COWCATCH.Ach_35", -1);
			if (n <= 0) {
				ProjectManager.currentProject.getLogic().getConfig().setNumber("COWCATCH.Ach_35", 1, false);
				COWCATCH.addAchievement("YOUR_ACHIEVEMENT_ID_35");
			}
		}

		// A single kill of boss 1 is enough for ach_13.
		if (COWCATCH.zabiciSzefowie1 > 0) {
			int n = ProjectManager.currentProject.getLogic().getConfig().getNumber("COWCATCH.ach_13", -1);
			if (n <= 0) {
				ProjectManager.currentProject.getLogic().getConfig().setNumber("COWCATCH.ach_13", 1, false);
				COWCATCH.addAchievement("YOUR_ACHIEVEMENT_ID_13");
			}
		}

		// ach_14 accepts a kill of either boss 2 or boss 3, and only one of them is needed.
		if (COWCATCH.zabiciSzefowie2 > 0 || COWCATCH.zabiciSzefowie3 > 0) {
			int n = ProjectManager.currentProject.getLogic().getConfig().getNumber("COWCATCH.ach_14", -1);
			if (n <= 0) {
				ProjectManager.currentProject.getLogic().getConfig().setNumber("COWCATCH.ach_14", 1, false);
				COWCATCH.addAchievement("YOUR_ACHIEVEMENT_ID_14");
			}
		}

		// Total of the six enemy counters and the nine boss counters. applyFromSaveFile loads the
		// boss counters from config before it calls this method. Example: 80 enemies plus 20 boss
		// kills gives 100, which reaches the ach_1 tier.
		int sumaWrogowie = COWCATCH.zabiciWrogowie0 + COWCATCH.zabiciWrogowie1 + COWCATCH.zabiciWrogowie2
				+ COWCATCH.zabiciWrogowie3 + COWCATCH.zabiciWrogowie4 + COWCATCH.zabiciWrogowie5
				+ COWCATCH.zabiciSzefowie1 + COWCATCH.zabiciSzefowie2 + COWCATCH.zabiciSzefowie3
				+ COWCATCH.zabiciSzefowie4 + COWCATCH.zabiciSzefowie5 + COWCATCH.zabiciSzefowie6
				+ COWCATCH.zabiciSzefowie7 + COWCATCH.zabiciSzefowie8 + COWCATCH.zabiciSzefowie9;

		// Five total-kill tiers follow at 100, 1500, 2000, 3000 and 5000, each with its own flag.
		if (sumaWrogowie >= 100) {
			int n = ProjectManager.currentProject.getLogic().getConfig().getNumber("COWCATCH.ach_1", -1);
			if (n <= 0) {
				ProjectManager.currentProject.getLogic().getConfig().setNumber("COWCATCH.ach_1", 1, false);
				COWCATCH.addAchievement("YOUR_ACHIEVEMENT_ID_1");
			}
		}

		if (sumaWrogowie >= 1500) {
			int n = ProjectManager.currentProject.getLogic().getConfig().getNumber("COWCATCH.ach_2", -1);
			if (n <= 0) {
				ProjectManager.currentProject.getLogic().getConfig().setNumber("COWCATCH.ach_2", 1, false);
				COWCATCH.addAchievement("YOUR_ACHIEVEMENT_ID_2");
			}
		}

		if (sumaWrogowie >= 2000) {
			int n = ProjectManager.currentProject.getLogic().getConfig().getNumber("COWCATCH.ach_3", -1);
			if (n <= 0) {
				ProjectManager.currentProject.getLogic().getConfig().setNumber("COWCATCH.ach_3", 1, false);
				COWCATCH.addAchievement("YOUR_ACHIEVEMENT_ID_3");
			}
		}

		if (sumaWrogowie >= 3000) {
			int n = ProjectManager.currentProject.getLogic().getConfig().getNumber("COWCATCH.ach_4", -1);
			if (n <= 0) {
				ProjectManager.currentProject.getLogic().getConfig().setNumber("COWCATCH.ach_4", 1, false);
				COWCATCH.addAchievement("YOUR_ACHIEVEMENT_ID_4");
			}
		}

		if (sumaWrogowie >= 5000) {
			int n = ProjectManager.currentProject.getLogic().getConfig().getNumber("COWCATCH.ach_5", -1);
			if (n <= 0) {
				ProjectManager.currentProject.getLogic().getConfig().setNumber("COWCATCH.ach_5", 1, false);
				COWCATCH.addAchievement("YOUR_ACHIEVEMENT_ID_5");
			}
		}

		// The coin tiers at 100, 200 and 500 read the total coin key from config each time, not
		// the local coin count.
		if (ProjectManager.currentProject.getLogic().getConfig().getNumber(key_coins) >= 100) {
			int n = ProjectManager.currentProject.getLogic().getConfig().getNumber("COWCATCH.ach_18", -1);
			if (n <= 0) {
				ProjectManager.currentProject.getLogic().getConfig().setNumber("COWCATCH.ach_18", 1, false);
				COWCATCH.addAchievement("YOUR_ACHIEVEMENT_ID_18");
			}
		}

		if (ProjectManager.currentProject.getLogic().getConfig().getNumber(key_coins) >= 200) {
			int n = ProjectManager.currentProject.getLogic().getConfig().getNumber("COWCATCH.ach_19", -1);
			if (n <= 0) {
				ProjectManager.currentProject.getLogic().getConfig().setNumber("COWCATCH.ach_19", 1, false);
				COWCATCH.addAchievement("YOUR_ACHIEVEMENT_ID_19");
			}
		}

		if (ProjectManager.currentProject.getLogic().getConfig().getNumber(key_coins) >= 500) {
			int n = ProjectManager.currentProject.getLogic().getConfig().getNumber("COWCATCH.ach_20", -1);
			if (n <= 0) {
				ProjectManager.currentProject.getLogic().getConfig().setNumber("COWCATCH.ach_20", 1, false);
				COWCATCH.addAchievement("YOUR_ACHIEVEMENT_ID_20");
			}
		}

	}

	/**
	 * Rereads the skin codes first so the checks see the current config, not stale cached fields.
	 * A code above 0 means owned or selected.
	 */
	public void achievementsSkin() {
		czytajStany();

		// ach_15 needs at least one of the five non-base skins to be owned or selected.
		if (stan_a > 0 || stan_b > 0 || stan_c > 0 || stan_d > 0 || stan_e > 0) {
			int n = ProjectManager.currentProject.getLogic().getConfig().getNumber("COWCATCH.ach_15", -1);
			if (n <= 0) {
				ProjectManager.currentProject.getLogic().getConfig().setNumber("COWCATCH.ach_15", 1, false);
				COWCATCH.addAchievement("YOUR_ACHIEVEMENT_ID_15");
			}
		}

		// ach_16 needs all six skins, including the base one, to have a code above 0.
		if (stan > 0 && stan_a > 0 && stan_b > 0 && stan_c > 0 && stan_d > 0 && stan_e > 0) {
			int n = ProjectManager.currentProject.getLogic().getConfig().getNumber("COWCATCH.ach_16", -1);
			if (n <= 0) {
				ProjectManager.currentProject.getLogic().getConfig().setNumber("COWCATCH.ach_16", 1, false);
				COWCATCH.addAchievement("YOUR_ACHIEVEMENT_ID_16");
			}
		}
	}

	/**
	 * Star tiers: the tests > 0, > 1 and > 2 mean at least 1, 2 and 3 stars. Example:
	 * zebraneGwiazdy = 2 grants Ach_51 and Ach_52 but not Ach_53.
	 */
	public void achievementsStar() {
		// 1
		if (COWCATCH.zebraneGwiazdy > 0) {
			int n = ProjectManager.currentProject.getLogic().getConfig().getNumber("COWCATCH.Ach_51", -1);
			if (n <= 0) {
				ProjectManager.currentProject.getLogic().getConfig().setNumber("COWCATCH.Ach_51", 1, false);
				COWCATCH.addAchievement("YOUR_ACHIEVEMENT_ID_51");
			}
		}
		// 2
		if (COWCATCH.zebraneGwiazdy > 1) {
			int n = ProjectManager.currentProject.getLogic().getConfig().getNumber("COWCATCH.Ach_52", -1);
			if (n <= 0) {
				ProjectManager.currentProject.getLogic().getConfig().setNumber("COWCATCH.Ach_52", 1, false);
				COWCATCH.addAchievement("YOUR_ACHIEVEMENT_ID_52");
			}
		}
		// 3
		if (COWCATCH.zebraneGwiazdy > 2) {
			int n = ProjectManager.currentProject.getLogic().getConfig().getNumber("COWCATCH.Ach_53", -1);
			if (n <= 0) {
				ProjectManager.currentProject.getLogic().getConfig().setNumber("COWCATCH.Ach_53", 1, false);
				COWCATCH.addAchievement("YOUR_ACHIEVEMENT_ID_53");
			}
		}
	}

	/**
	 * Rebuilds the whole display from saved progress. Steps: record and leaderboard handling, text
	 * actors, cosmetic codes and tiles, the optional previews with the shop-open count, upgrade
	 * labels and prices, HUD counters, the best-score banner, boss counters and tiles, the
	 * double-coins tile, and finally achievements. The achievements come last because they read
	 * the boss counters and the shop-open count loaded earlier in this method.
	 */
	@Override
	public void applyFromSaveFile(Savefile sf) {
		// Runs first. Every findActorByTag below searches the stage tree as it stands after the
		// base class has applied the save file.
		super.applyFromSaveFile(sf);

		int points = 0;
		int maxPoints = ProjectManager.currentProject.getLogic().getConfig().getNumber(key_maxpoint);

		// Cleared on every load so a record from an earlier pass does not show the banner again.
		isRecord = false;
		// A positive local score is sent to the leaderboard through the screen's loader. A score
		// of 0 or less is not sent.
		if (COWCATCHStagePlay.localScore > 0) {
			ClippedApplication.instance.getScreen().getLoader().onLevelEnd("YOUR_LEADERBOARD_ID",
					COWCATCHStagePlay.localScore);
		}

		// Only a strictly higher score counts as a record, so equalling the best does not.
		// Example: localScore 150 with a saved best of 120 saves 150, updates maxScore, shows 150
		// as best and sets isRecord.
		if (COWCATCHStagePlay.localScore > 0) {
			if (COWCATCHStagePlay.localScore > maxPoints) {
				// nowy rekord!
				isRecord = true;
				ProjectManager.currentProject.getLogic().getConfig().setNumber(key_maxpoint,
						COWCATCHStagePlay.localScore, false);
				COWCATCHStagePlay.maxScore = COWCATCHStagePlay.localScore;
				maxPoints = COWCATCHStagePlay.maxScore;
			}
		}

		// Each lookup returns null when the stage has no actor with that tag, and each use below
		// checks for null.
		scoreactor = (MarkerActor) this.getRoot().findActorByTag(COWCATCH.TAGS.score_num.toString());
		coinsactor = (MarkerActor) this.getRoot().findActorByTag(COWCATCH.TAGS.coins_num.toString());
		sumcoinsactor = (MarkerActor) this.getRoot().findActorByTag(COWCATCH.TAGS.coins_sum.toString());

		bestscoreactor = (MarkerActor) this.getRoot().findActorByTag(COWCATCH.TAGS.score_num_best.toString());

		actor_noads = (MarkerActor) this.getRoot().findActorByTag(COWCATCH.TAGS.noads.toString()); // iap usunac reklamy

		// When the removeads flag is set, track 1 of the no-ads tile loops ANIMATION_NAME_OWNED.
		// This assumes the tile has a ComponentSpine.
		if (actor_noads != null) {
			ComponentSpine anim = ((ComponentSpine) actor_noads.mExplosionSaveable
					.findComponent(ComponentSpine.class));
			boolean activated = ProjectManager.currentProject.getLogic().getConfig()
					.getBool(IAP_CONSTANTS.removeads.toString(), false);

			if (activated) {
				anim.anim.animationState.setAnimation(1, ANIMATION_NAME_OWNED, true);
			}

		}

		player_life = (MarkerActor) this.getRoot().findActorByTag(COWCATCH.TAGS.player_life.toString());
		player_power = (MarkerActor) this.getRoot().findActorByTag(COWCATCH.TAGS.player_power.toString());
		player_rainbow = (MarkerActor) this.getRoot().findActorByTag(COWCATCH.TAGS.player_rainbow.toString());
		player_double_coins = (MarkerActor) this.getRoot().findActorByTag(COWCATCH.TAGS.player_doublecoins.toString());


		hudLife = (MarkerActor) this.getRoot().findActorByTag(COWCATCH.TAGS.hud_life.toString());
		hudPower = (MarkerActor) this.getRoot().findActorByTag(COWCATCH.TAGS.hud_power.toString());

		// The score text shows the saved key_point value, not COWCATCHStagePlay.localScore.
		int sumCoins = ProjectManager.currentProject.getLogic().getConfig().getNumber(key_coins);
		points = ProjectManager.currentProject.getLogic().getConfig().getNumber(key_point);

		// stats text
		if (scoreactor != null) {
			((Component_Text) scoreactor.mExplosionSaveable.findComponent(Component_Text.class))
					.setText(String.valueOf(points), true);
		}

		if (bestscoreactor != null) {
			((Component_Text) bestscoreactor.mExplosionSaveable.findComponent(Component_Text.class))
					.setText(String.valueOf(maxPoints), true);
		}

		if (sumcoinsactor != null) {
			((Component_Text) sumcoinsactor.mExplosionSaveable.findComponent(Component_Text.class))
					.setText(String.valueOf(sumCoins), true);
		}

		int coins = ProjectManager.currentProject.getLogic().getConfig().getNumber(key_localcoins);

		if (coinsactor != null) {
			((Component_Text) coinsactor.mExplosionSaveable.findComponent(Component_Text.class))
					.setText(String.valueOf(coins), true);
		}

		// The codes are zeroed and then reloaded. czytajStany must run before changeSkin, because
		// zmienStan decides which skins to demote from 2 to 1 by reading these cached codes.
		stan = 0;
		stan_a = 0;
		stan_b = 0;
		stan_c = 0;
		stan_d = 0;
		stan_e = 0;

		czytajStany();
		changeSkin();

		// Horn codes follow the same order: reset, reload with czytajRog, then changeHorn rewrites
		// and displays them.
		rog1 = 0;
		rog2 = 0;
		rog3 = 0;
		rog4 = 0;
		rog5 = 0;
		rog6 = 0;
		rog7 = 0;
		rog8 = 0;
		rog9 = 0;

		czytajRog();
		changeHorn();

		// Tail codes follow the same order with czytajOzdobnik and changeTail.
		ozdobnik1 = 0;
		ozdobnik2 = 0;
		ozdobnik3 = 0;
		ozdobnik4 = 0;
		ozdobnik5 = 0;
		ozdobnik6 = 0;
		ozdobnik7 = 0;
		ozdobnik8 = 0;
		ozdobnik9 = 0;

		czytajOzdobnik();
		changeTail();

		// Reset on every load. The "UNICORNS" tag is the only thing that turns the previews on.
		pokazAnimacje = false;
		if (this.getRoot().findActorByTag("UNICORNS") != null) {
			pokazAnimacje = true;
		}

		// Builds the skin, horn and tail previews with the same scales and offsets that act reuses
		// when it rebuilds one. The body time scale of 0.4 slows its idle loop relative to the
		// horn and tail.
		if (pokazAnimacje) {
			String st = COWCATCH.getPlayerSkin();

			playerBody = ClippedApplication.instance.resources.obtainAnimationFor(st, false, this);
			playerBody.animationState.setAnimation(0, ANIMATION_NAME_IDLE, true);

			playerBody.setScaleXY(0.5f, 0.5f);
			playerBody.setPosition(0, -440);
			playerBody.update(0);
			playerBody.timeScale = 0.4f;

			st = COWCATCH.getPlayerHorn();

			playerHorn = ClippedApplication.instance.resources.obtainAnimationFor("bondi-rogi", false, this);
			playerHorn.animationState.setAnimation(0, st, true);

			playerHorn.setScaleXY(0.3f, 0.3f);
			playerHorn.update(0);
			playerHorn.timeScale = 1;
			playerHorn.setPosition(-72, -330);

			st = COWCATCH.getPlayerTail();

			playerTail = ClippedApplication.instance.resources.obtainAnimationFor("bondi-ozdobniki", false, this);
			playerTail.animationState.setAnimation(0, st, true);

			playerTail.setScaleXY(.6f, .6f);
			playerTail.update(0);
			playerTail.timeScale = 1;
			playerTail.setPosition(47, -435);

			// The coin preview loops "animacja_0" at (5000, 0). act never rebuilds or advances it;
			// only draw renders it.
			playerMonetka = ClippedApplication.instance.resources.obtainAnimationFor("bondi-monetka", false, this);
			playerMonetka.animationState.setAnimation(0, "animacja_0", true);

			playerMonetka.setScaleXY(.6f, .6f);
			playerMonetka.timeScale = 1.f;

			playerMonetka.setPosition(5000, 0);

			// The shop-open count is read with a default of 0, incremented, copied into
			// COWCATCH.otwarcieSklepu and saved immediately. Example: the first preview load
			// stores 1. The Ach_54 check at the end needs 1000.
			int wejscie = ProjectManager.currentProject.getLogic().getConfig().getNumber(key_shopopen, 0);
			wejscie++;
			COWCATCH.otwarcieSklepu = wejscie;
			ProjectManager.currentProject.getLogic().getConfig().setNumber(key_shopopen, COWCATCH.otwarcieSklepu, false);
			ProjectManager.currentProject.getLogic().getConfig().save();
		}

		// Defaults are restored first, then czytajUpgrade overwrites them with whatever config
		// holds.
		this.upgradelife = 1;
		this.upgradepower = 1;
		this.upgraderainbow = 0;
		this.upgradedoublecoins = 0;

		czytajUpgrade();

		// At level 10 or more, the life level is clamped to 10 and track 1 loops
		// ANIMATION_NAME_MAX; below 10 it loops ANIMATION_NAME_UPGRADE. Unlike the power branch,
		// this does not check anim for null.
		MarkerActor c2 = (MarkerActor) this.getRoot().findActorByTag(COWCATCH.TAGS.life.toString());
		if (c2 != null) {
			ComponentSpine anim = ((ComponentSpine) c2.mExplosionSaveable.findComponent(ComponentSpine.class));
			if (this.upgradelife >= 10) {
				this.upgradelife = 10;
				anim.anim.animationState.setAnimation(1, ANIMATION_NAME_MAX, true);
			} else {
				anim.anim.animationState.setAnimation(1, ANIMATION_NAME_UPGRADE, true);
			}

			// The label shows the next level, upgradelife + 1, kept within 2 to 10. Example: level
			// 3 shows "LIFE 4" and the price kosztZycia(4) = 1250. Level 9 gives 10, whose price
			// comes from kosztZycia's default of 33000.
			Component_Text t = (Component_Text) c2.mExplosionSaveable.findComponent(Component_Text.class);
			int sz = this.upgradelife;

			sz++;
			if (sz >= 10)
				sz = 10;

			if (sz < 2)
				sz = 2;

			t.setText("LIFE " + sz, true);

			if (this.player_life != null) {
				((Component_Text) player_life.mExplosionSaveable.findComponent(Component_Text.class))
						.setText("" + kosztZycia(sz), true);
			}
		}

		// The power tile works like the life tile, with a cap of 100. Here anim is checked for
		// null before use.
		c2 = (MarkerActor) this.getRoot().findActorByTag(COWCATCH.TAGS.power.toString());
		if (c2 != null) {
			ComponentSpine anim = ((ComponentSpine) c2.mExplosionSaveable.findComponent(ComponentSpine.class));
			if (anim != null) {
				if (this.upgradepower >= 100) {
					this.upgradepower = 100;
					anim.anim.animationState.setAnimation(1, ANIMATION_NAME_MAX, true);
				} else {
					anim.anim.animationState.setAnimation(1, ANIMATION_NAME_UPGRADE, true);
				}
			}

			// The label shows upgradepower + 1, capped at 100. Example: level 5 shows "LEV. 6"
			// with the price kosztMocy(6) = 72.
			Component_Text t = (Component_Text) c2.mExplosionSaveable.findComponent(Component_Text.class);
			int sz = this.upgradepower;

			sz++;
			if (sz >= 100)
				sz = 100;

			t.setText("LEV. " + sz, true);

			if (this.player_power != null) {
				((Component_Text) player_power.mExplosionSaveable.findComponent(Component_Text.class))
						.setText("" + kosztMocy(sz), true);
			}
		}

		// The rainbow label shows the current count, which has no cap. Its price is always
		// kosztTeczy's constant.
		c2 = (MarkerActor) this.getRoot().findActorByTag(COWCATCH.TAGS.rainbow.toString());
		if (c2 != null) {
			Component_Text t = (Component_Text) c2.mExplosionSaveable.findComponent(Component_Text.class);

			t.setText("X " + this.upgraderainbow, true);
			if (this.player_rainbow != null) {
				((Component_Text) player_rainbow.mExplosionSaveable.findComponent(Component_Text.class))
						.setText("" + kosztTeczy(this.upgraderainbow), true);
			}
		}

		// The starting HUD value is the saved life level, default 1, capped at 10. draw replaces
		// it with player_hit on every frame.
		if (hudLife != null) {
			int life = ProjectManager.currentProject.getLogic().getConfig().getNumber(key_life, 1);
			if (life >= 10)
				life = 10;

			Component_Text t = (Component_Text) hudLife.mExplosionSaveable.findComponent(Component_Text.class);
			t.setText("x " + life, true);
		}

		// The HUD power text uses a lowercase "lev." and shows the saved level capped at 100, not
		// the next level.
		if (hudPower != null) {
			int power = ProjectManager.currentProject.getLogic().getConfig().getNumber(key_power, 1);

			if (power >= 100) {
				power = 100;
			}

			Component_Text t = (Component_Text) hudPower.mExplosionSaveable.findComponent(Component_Text.class);
			t.setText("lev. " + power, true);
		}

		// The banner appears only for a new record with a saved score above 0. Then it sets
		// anim.a, plays a sound by its ID and hides "besttext". Otherwise it clears anim.a, shows
		// "besttext" and hides the banner.
		MarkerActor bestscore = (MarkerActor) this.getRoot().findActorByTag("BESTSCORE");
		if (bestscore != null) {
			ComponentSpine anim = ((ComponentSpine) bestscore.mExplosionSaveable.findComponent(ComponentSpine.class));

			if (isRecord && points > 0) {

				bestscore.setVisible(true);
				anim.a = true;

				SoundManager.playByName("d6a3ccf2-85c5-46c5-906a-306531a57842", 1f, 1f, 0f);

				MarkerActor besttext = (MarkerActor) this.getRoot().findActorByTag("besttext");
				if (besttext != null) {
					besttext.setVisible(false);
				}
			} else {
				anim.a = false;
				MarkerActor besttext = (MarkerActor) this.getRoot().findActorByTag("besttext");
				if (besttext != null) {
					besttext.setVisible(true);
				}

				bestscore.setVisible(false);
			}
		}

		// Loads the saved boss kill counts into the shared COWCATCH counters. achievementsPoints
		// and the boss tiles below read them.
		COWCATCH.zabiciSzefowie1 = ProjectManager.currentProject.getLogic().getConfig().getNumber(keyboss1, 0);
		COWCATCH.zabiciSzefowie2 = ProjectManager.currentProject.getLogic().getConfig().getNumber(keyboss2, 0);
		COWCATCH.zabiciSzefowie3 = ProjectManager.currentProject.getLogic().getConfig().getNumber(keyboss3, 0);
		COWCATCH.zabiciSzefowie4 = ProjectManager.currentProject.getLogic().getConfig().getNumber(keyboss4, 0);
		COWCATCH.zabiciSzefowie5 = ProjectManager.currentProject.getLogic().getConfig().getNumber(keyboss5, 0);
		COWCATCH.zabiciSzefowie6 = ProjectManager.currentProject.getLogic().getConfig().getNumber(keyboss6, 0);
		COWCATCH.zabiciSzefowie7 = ProjectManager.currentProject.getLogic().getConfig().getNumber(keyboss7, 0);
		COWCATCH.zabiciSzefowie8 = ProjectManager.currentProject.getLogic().getConfig().getNumber(keyboss8, 0);
		COWCATCH.zabiciSzefowie9 = ProjectManager.currentProject.getLogic().getConfig().getNumber(keyboss9, 0);

		// true means no refresh is pending. The flags are cleared below only when a "boss1" tile
		// exists, which asks draw to refresh every boss tile once.
		bs1 = true;
		bs2 = true;
		bs3 = true;
		bs4 = true;
		bs5 = true;
		bs6 = true;
		bs7 = true;
		bs8 = true;
		bs9 = true;

		// The boss 1 tile always loops idle. Only tiles 2 to 9 depend on their kill count here.
		c2 = (MarkerActor) this.getRoot().findActorByTag("boss1");
		if (c2 != null) {
			ComponentSpine anim = ((ComponentSpine) c2.mExplosionSaveable.findComponent(ComponentSpine.class));

			anim.anim.animationState.setAnimation(0, ANIMATION_NAME_IDLE, true);

			bs1 = false;
			bs2 = false;
			bs3 = false;
			bs4 = false;
			bs5 = false;
			bs6 = false;
			bs7 = false;
			bs8 = false;
			bs9 = false;
		}
		// Tiles 2 to 9 loop idle once their boss has at least one kill, and loop "unlock"
		// otherwise.
		c2 = (MarkerActor) this.getRoot().findActorByTag("boss2");
		if (c2 != null) {
			ComponentSpine anim = ((ComponentSpine) c2.mExplosionSaveable.findComponent(ComponentSpine.class));
			if (COWCATCH.zabiciSzefowie2 > 0)
				anim.anim.animationState.setAnimation(0, ANIMATION_NAME_IDLE, true);
			else {
				anim.anim.animationState.setAnimation(0, "unlock", true);
			}
		}

		c2 = (MarkerActor) this.getRoot().findActorByTag("boss3");
		if (c2 != null) {
			ComponentSpine anim = ((ComponentSpine) c2.mExplosionSaveable.findComponent(ComponentSpine.class));

			if (COWCATCH.zabiciSzefowie3 > 0)
				anim.anim.animationState.setAnimation(0, ANIMATION_NAME_IDLE, true);
			else {
				anim.anim.animationState.setAnimation(0, "unlock", true);
			}
		}

		c2 = (MarkerActor) this.getRoot().findActorByTag("boss4");
		if (c2 != null) {
			ComponentSpine anim = ((ComponentSpine) c2.mExplosionSaveable.findComponent(ComponentSpine.class));

			if (COWCATCH.zabiciSzefowie4 > 0)
				anim.anim.animationState.setAnimation(0, ANIMATION_NAME_IDLE, true);
			else {
				anim.anim.animationState.setAnimation(0, "unlock", true);
			}
		}

		c2 = (MarkerActor) this.getRoot().findActorByTag("boss5");
		if (c2 != null) {
			ComponentSpine anim = ((ComponentSpine) c2.mExplosionSaveable.findComponent(ComponentSpine.class));

			if (COWCATCH.zabiciSzefowie5 > 0)
				anim.anim.animationState.setAnimation(0, ANIMATION_NAME_IDLE, true);
			else {
				anim.anim.animationState.setAnimation(0, "unlock", true);
			}
		}

		c2 = (MarkerActor) this.getRoot().findActorByTag("boss6");
		if (c2 != null) {
			ComponentSpine anim = ((ComponentSpine) c2.mExplosionSaveable.findComponent(ComponentSpine.class));

			if (COWCATCH.zabiciSzefowie6 > 0)
				anim.anim.animationState.setAnimation(0, ANIMATION_NAME_IDLE, true);
			else {
				anim.anim.animationState.setAnimation(0, "unlock", true);
			}
		}

		c2 = (MarkerActor) this.getRoot().findActorByTag("boss7");
		if (c2 != null) {
			ComponentSpine anim = ((ComponentSpine) c2.mExplosionSaveable.findComponent(ComponentSpine.class));

			if (COWCATCH.zabiciSzefowie7 > 0)
				anim.anim.animationState.setAnimation(0, ANIMATION_NAME_IDLE, true);
			else {
				anim.anim.animationState.setAnimation(0, "unlock", true);
			}
		}

		c2 = (MarkerActor) this.getRoot().findActorByTag("boss8");
		if (c2 != null) {
			ComponentSpine anim = ((ComponentSpine) c2.mExplosionSaveable.findComponent(ComponentSpine.class));

			if (COWCATCH.zabiciSzefowie8 > 0)
				anim.anim.animationState.setAnimation(0, ANIMATION_NAME_IDLE, true);
			else {
				anim.anim.animationState.setAnimation(0, "unlock", true);
			}
		}

		c2 = (MarkerActor) this.getRoot().findActorByTag("boss9");
		if (c2 != null) {
			ComponentSpine anim = ((ComponentSpine) c2.mExplosionSaveable.findComponent(ComponentSpine.class));

			if (COWCATCH.zabiciSzefowie9 > 0)
				anim.anim.animationState.setAnimation(0, ANIMATION_NAME_IDLE, true);
			else {
				anim.anim.animationState.setAnimation(0, "unlock", true);
			}
		}

		// If double coins is not bought, track 2 plays ANIMATION_NAME_ZAKRYTY once and track 1
		// loops ANIMATION_NAME_PURCHASE_PUSTE. If bought, track 2 plays ANIMATION_NAME_ODKRYTY and
		// track 1 loops ANIMATION_NAME_SELECTED.
		double_coins = (MarkerActor) this.getRoot().findActorByTag(COWCATCH.TAGS.doublecoins.toString());

		if (double_coins != null) {
			ComponentSpine anim = ((ComponentSpine) double_coins.mExplosionSaveable.findComponent(ComponentSpine.class));
			if (anim != null) {
				if (this.upgradedoublecoins == 0) {
					anim.anim.animationState.setAnimation(2, ANIMATION_NAME_ZAKRYTY, false);
					anim.anim.animationState.setAnimation(1, ANIMATION_NAME_PURCHASE_PUSTE, true);
				} else {
					anim.anim.animationState.setAnimation(2, ANIMATION_NAME_ODKRYTY, false);
					anim.anim.animationState.setAnimation(1, ANIMATION_NAME_SELECTED, true);
				}
			}
		}

		// Runs after the boss counters are loaded and the shop count is updated, so the totals
		// include this load's data.
		achievementsPoints();
		achievementsSkin();
		achievementsStar();
		achievementsCombo();

		{
			// Ach_55 only needs at least one kill of boss 9.
			int n = ProjectManager.currentProject.getLogic().getConfig().getNumber("COWCATCH.Ach_55", -1);
			if (COWCATCH.zabiciSzefowie9 > 0) {
				if (n <= 0) {
					ProjectManager.currentProject.getLogic().getConfig().setNumber("COWCATCH.Ach_55", 1, false);
					COWCATCH.addAchievement("YOUR_ACHIEVEMENT_ID_55");
				}
			}
		}

		{
			// otwarcieSklepu changes in this method only inside the preview branch. On other
			// stages the value COWCATCH already held is what gets tested.
			int n = ProjectManager.currentProject.getLogic().getConfig().getNumber("COWCATCH.Ach_54", -1);
			if (COWCATCH.otwarcieSklepu >= 1000) {
				if (n <= 0) {
					ProjectManager.currentProject.getLogic().getConfig().setNumber("COWCATCH.Ach_54", 1, false);
					COWCATCH.addAchievement("YOUR_ACHIEVEMENT_ID_54");
				}
			}
		}

	}

	/**
	 * Rereads the upgrade levels and resets the double-coins tile. Here track 2 always plays
	 * ANIMATION_NAME_ODKRYTY, and track 1 shows PURCHASE_PUSTE or SELECTED depending on whether
	 * the upgrade is bought.
	 */
	void changeDouble() {
		czytajUpgrade();

		double_coins = (MarkerActor) this.getRoot().findActorByTag(COWCATCH.TAGS.doublecoins.toString());


		if (double_coins != null) {
			ComponentSpine anim = ((ComponentSpine) double_coins.mExplosionSaveable.findComponent(ComponentSpine.class));
			if (anim != null) {
				if (this.upgradedoublecoins == 0) {
					anim.anim.animationState.setAnimation(2, ANIMATION_NAME_ODKRYTY, false);
					anim.anim.animationState.setAnimation(1, ANIMATION_NAME_PURCHASE_PUSTE, true);

				} else {
					anim.anim.animationState.setAnimation(2, ANIMATION_NAME_ODKRYTY, false);
					anim.anim.animationState.setAnimation(1, ANIMATION_NAME_SELECTED, true);

				}
			}
		}
	}

	// wybieranie rogow
	void changeHorn() {
		// zmienRog rewrites the horn codes from the selected index and reloads the cached fields,
		// so the tiles below show the new selection.
		this.zmienRog();

		bohater_rog1 = (MarkerActor) this.getRoot().findActorByTag(COWCATCH.TAGS.rog1.toString());

		if (bohater_rog1 != null) {
			ComponentSpine anim = ((ComponentSpine) bohater_rog1.mExplosionSaveable.findComponent(ComponentSpine.class));
			if (anim != null) {
				// Code 0 plays ZAKRYTY once on track 2 and loops PURCHASE on track 1. Code 1 shows
				// ODKRYTY and loops SELECT. Any other code, normally 2, shows ODKRYTY and loops
				// SELECTED. The next eight horn tiles repeat this mapping.
				if (this.rog1 == 0) {
					anim.anim.animationState.setAnimation(2, ANIMATION_NAME_ZAKRYTY, false);
					anim.anim.animationState.setAnimation(1, ANIMATION_NAME_PURCHASE, true);

				} else if (this.rog1 == 1) {
					anim.anim.animationState.setAnimation(2, ANIMATION_NAME_ODKRYTY, false);
					anim.anim.animationState.setAnimation(1, ANIMATION_NAME_SELECT, true);

				} else {
					anim.anim.animationState.setAnimation(2, ANIMATION_NAME_ODKRYTY, false);
					anim.anim.animationState.setAnimation(1, ANIMATION_NAME_SELECTED, true);
				}
			}
		}

		bohater_rog2 = (MarkerActor) this.getRoot().findActorByTag(COWCATCH.TAGS.rog2.toString());

		if (bohater_rog2 != null) {
			ComponentSpine anim = ((ComponentSpine) bohater_rog2.mExplosionSaveable.findComponent(ComponentSpine.class));
			if (anim != null) {
				if (this.rog2 == 0) {
					anim.anim.animationState.setAnimation(2, ANIMATION_NAME_ZAKRYTY, false);
					anim.anim.animationState.setAnimation(1, ANIMATION_NAME_PURCHASE, true);

				} else if (this.rog2 == 1) {
					anim.anim.animationState.setAnimation(2, ANIMATION_NAME_ODKRYTY, false);
					anim.anim.animationState.setAnimation(1, ANIMATION_NAME_SELECT, true);

				} else {
					anim.anim.animationState.setAnimation(2, ANIMATION_NAME_ODKRYTY, false);
					anim.anim.animationState.setAnimation(1, ANIMATION_NAME_SELECTED, true);
				}
			}
		}

		bohater_rog3 = (MarkerActor) this.getRoot().findActorByTag(COWCATCH.TAGS.rog3.toString());

		if (bohater_rog3 != null) {
			ComponentSpine anim = ((ComponentSpine) bohater_rog3.mExplosionSaveable.findComponent(ComponentSpine.class));
			if (anim != null) {
				if (this.rog3 == 0) {
					anim.anim.animationState.setAnimation(2, ANIMATION_NAME_ZAKRYTY, false);
					anim.anim.animationState.setAnimation(1, ANIMATION_NAME_PURCHASE, true);

				} else if (this.rog3 == 1) {
					anim.anim.animationState.setAnimation(2, ANIMATION_NAME_ODKRYTY, false);
					anim.anim.animationState.setAnimation(1, ANIMATION_NAME_SELECT, true);

				} else {
					anim.anim.animationState.setAnimation(2, ANIMATION_NAME_ODKRYTY, false);
					anim.anim.animationState.setAnimation(1, ANIMATION_NAME_SELECTED, true);
				}
			}
		}

		bohater_rog4 = (MarkerActor) this.getRoot().findActorByTag(COWCATCH.TAGS.rog4.toString());

		if (bohater_rog4 != null) {
			ComponentSpine anim = ((ComponentSpine) bohater_rog4.mExplosionSaveable.findComponent(ComponentSpine.class));
			if (anim != null) {
				if (this.rog4 == 0) {
					anim.anim.animationState.setAnimation(2, ANIMATION_NAME_ZAKRYTY, false);
					anim.anim.animationState.setAnimation(1, ANIMATION_NAME_PURCHASE, true);

				} else if (this.rog4 == 1) {
					anim.anim.animationState.setAnimation(2, ANIMATION_NAME_ODKRYTY, false);
					anim.anim.animationState.setAnimation(1, ANIMATION_NAME_SELECT, true);

				} else {
					anim.anim.animationState.setAnimation(2, ANIMATION_NAME_ODKRYTY, false);
					anim.anim.animationState.setAnimation(1, ANIMATION_NAME_SELECTED, true);
				}
			}
		}

		bohater_rog5 = (MarkerActor) this.getRoot().findActorByTag(COWCATCH.TAGS.rog5.toString());

		if (bohater_rog5 != null) {
			ComponentSpine anim = ((ComponentSpine) bohater_rog5.mExplosionSaveable.findComponent(ComponentSpine.class));
			if (anim != null) {
				if (this.rog5 == 0) {
					anim.anim.animationState.setAnimation(2, ANIMATION_NAME_ZAKRYTY, false);
					anim.anim.animationState.setAnimation(1, ANIMATION_NAME_PURCHASE, true);

				} else if (this.rog5 == 1) {
					anim.anim.animationState.setAnimation(2, ANIMATION_NAME_ODKRYTY, false);
					anim.anim.animationState.setAnimation(1, ANIMATION_NAME_SELECT, true);

				} else {
					anim.anim.animationState.setAnimation(2, ANIMATION_NAME_ODKRYTY, false);
					anim.anim.animationState.setAnimation(1, ANIMATION_NAME_SELECTED, true);
				}
			}
		}

		bohater_rog6 = (MarkerActor) this.getRoot().findActorByTag(COWCATCH.TAGS.rog6.toString());

		if (bohater_rog6 != null) {
			ComponentSpine anim = ((ComponentSpine) bohater_rog6.mExplosionSaveable.findComponent(ComponentSpine.class));
			if (anim != null) {
				if (this.rog6 == 0) {
					anim.anim.animationState.setAnimation(2, ANIMATION_NAME_ZAKRYTY, false);
					anim.anim.animationState.setAnimation(1, ANIMATION_NAME_PURCHASE, true);

				} else if (this.rog6 == 1) {
					anim.anim.animationState.setAnimation(2, ANIMATION_NAME_ODKRYTY, false);
					anim.anim.animationState.setAnimation(1, ANIMATION_NAME_SELECT, true);

				} else {
					anim.anim.animationState.setAnimation(2, ANIMATION_NAME_ODKRYTY, false);
					anim.anim.animationState.setAnimation(1, ANIMATION_NAME_SELECTED, true);
				}
			}
		}

		bohater_rog7 = (MarkerActor) this.getRoot().findActorByTag(COWCATCH.TAGS.rog7.toString());

		if (bohater_rog7 != null) {
			ComponentSpine anim = ((ComponentSpine) bohater_rog7.mExplosionSaveable.findComponent(ComponentSpine.class));
			if (anim != null) {
				if (this.rog7 == 0) {
					anim.anim.animationState.setAnimation(2, ANIMATION_NAME_ZAKRYTY, false);
					anim.anim.animationState.setAnimation(1, ANIMATION_NAME_PURCHASE, true);

				} else if (this.rog7 == 1) {
					anim.anim.animationState.setAnimation(2, ANIMATION_NAME_ODKRYTY, false);
					anim.anim.animationState.setAnimation(1, ANIMATION_NAME_SELECT, true);

				} else {
					anim.anim.animationState.setAnimation(2, ANIMATION_NAME_ODKRYTY, false);
					anim.anim.animationState.setAnimation(1, ANIMATION_NAME_SELECTED, true);
				}
			}
		}

		bohater_rog8 = (MarkerActor) this.getRoot().findActorByTag(COWCATCH.TAGS.rog8.toString());

		if (bohater_rog8 != null) {
			ComponentSpine anim = ((ComponentSpine) bohater_rog8.mExplosionSaveable.findComponent(ComponentSpine.class));
			if (anim != null) {
				if (this.rog8 == 0) {
					anim.anim.animationState.setAnimation(2, ANIMATION_NAME_ZAKRYTY, false);
					anim.anim.animationState.setAnimation(1, ANIMATION_NAME_PURCHASE, true);

				} else if (this.rog8 == 1) {
					anim.anim.animationState.setAnimation(2, ANIMATION_NAME_ODKRYTY, false);
					anim.anim.animationState.setAnimation(1, ANIMATION_NAME_SELECT, true);

				} else {
					anim.anim.animationState.setAnimation(2, ANIMATION_NAME_ODKRYTY, false);
					anim.anim.animationState.setAnimation(1, ANIMATION_NAME_SELECTED, true);
				}
			}
		}

		bohater_rog9 = (MarkerActor) this.getRoot().findActorByTag(COWCATCH.TAGS.rog9.toString());

		if (bohater_rog9 != null) {
			ComponentSpine anim = ((ComponentSpine) bohater_rog9.mExplosionSaveable.findComponent(ComponentSpine.class));
			if (anim != null) {
				if (this.rog9 == 0) {
					anim.anim.animationState.setAnimation(2, ANIMATION_NAME_ZAKRYTY, false);
					anim.anim.animationState.setAnimation(1, ANIMATION_NAME_PURCHASE, true);

				} else if (this.rog9 == 1) {
					anim.anim.animationState.setAnimation(2, ANIMATION_NAME_ODKRYTY, false);
					anim.anim.animationState.setAnimation(1, ANIMATION_NAME_SELECT, true);

				} else {
					anim.anim.animationState.setAnimation(2, ANIMATION_NAME_ODKRYTY, false);
					anim.anim.animationState.setAnimation(1, ANIMATION_NAME_SELECTED, true);
				}
			}
		}
	}

	// wybieranie skory
	void changeSkin() {
		// zmienStan updates the skin codes first. Each of the six tiles then uses the same
		// 0/1/other mapping as the horn tiles.
		this.zmienStan();

		bohater = (MarkerActor) this.getRoot().findActorByTag(COWCATCH.TAGS.bohater.toString());

		if (bohater != null) {
			ComponentSpine anim = ((ComponentSpine) bohater.mExplosionSaveable.findComponent(ComponentSpine.class));
			if (anim != null) {
				if (this.stan == 0) {
					anim.anim.animationState.setAnimation(2, ANIMATION_NAME_ZAKRYTY, false);
					anim.anim.animationState.setAnimation(1, ANIMATION_NAME_PURCHASE, true);

				} else if (this.stan == 1) {
					anim.anim.animationState.setAnimation(2, ANIMATION_NAME_ODKRYTY, false);
					anim.anim.animationState.setAnimation(1, ANIMATION_NAME_SELECT, true);

				} else {
					anim.anim.animationState.setAnimation(2, ANIMATION_NAME_ODKRYTY, false);
					anim.anim.animationState.setAnimation(1, ANIMATION_NAME_SELECTED, true);
				}
			}
		}

		bohater_a = (MarkerActor) this.getRoot().findActorByTag(COWCATCH.TAGS.bohater_a.toString());

		if (bohater_a != null) {
			ComponentSpine anim = ((ComponentSpine) bohater_a.mExplosionSaveable.findComponent(ComponentSpine.class));
			if (anim != null) {
				if (this.stan_a == 0) {
					anim.anim.animationState.setAnimation(2, ANIMATION_NAME_ZAKRYTY, false);
					anim.anim.animationState.setAnimation(1, ANIMATION_NAME_PURCHASE, true);

				} else if (this.stan_a == 1) {
					anim.anim.animationState.setAnimation(2, ANIMATION_NAME_ODKRYTY, false);
					anim.anim.animationState.setAnimation(1, ANIMATION_NAME_SELECT, true);

				} else {
					anim.anim.animationState.setAnimation(2, ANIMATION_NAME_ODKRYTY, false);
					anim.anim.animationState.setAnimation(1, ANIMATION_NAME_SELECTED, true);
				}
			}
		}

		bohater_b = (MarkerActor) this.getRoot().findActorByTag(COWCATCH.TAGS.bohater_b.toString());

		if (bohater_b != null) {
			ComponentSpine anim = ((ComponentSpine) bohater_b.mExplosionSaveable.findComponent(ComponentSpine.class));
			if (anim != null) {
				if (this.stan_b == 0) {
					anim.anim.animationState.setAnimation(2, ANIMATION_NAME_ZAKRYTY, false);
					anim.anim.animationState.setAnimation(1, ANIMATION_NAME_PURCHASE, true);

				} else if (this.stan_b == 1) {
					anim.anim.animationState.setAnimation(2, ANIMATION_NAME_ODKRYTY, false);
					anim.anim.animationState.setAnimation(1, ANIMATION_NAME_SELECT, true);

				} else {
					anim.anim.animationState.setAnimation(2, ANIMATION_NAME_ODKRYTY, false);
					anim.anim.animationState.setAnimation(1, ANIMATION_NAME_SELECTED, true);
				}
			}
		}

		bohater_c = (MarkerActor) this.getRoot().findActorByTag(COWCATCH.TAGS.bohater_c.toString());

		if (bohater_c != null) {
			ComponentSpine anim = ((ComponentSpine) bohater_c.mExplosionSaveable.findComponent(ComponentSpine.class));
			if (anim != null) {
				if (this.stan_c == 0) {
					anim.anim.animationState.setAnimation(2, ANIMATION_NAME_ZAKRYTY, false);
					anim.anim.animationState.setAnimation(1, ANIMATION_NAME_PURCHASE, true);

				} else if (this.stan_c == 1) {
					anim.anim.animationState.setAnimation(2, ANIMATION_NAME_ODKRYTY, false);
					anim.anim.animationState.setAnimation(1, ANIMATION_NAME_SELECT, true);

				} else {
					anim.anim.animationState.setAnimation(2, ANIMATION_NAME_ODKRYTY, false);
					anim.anim.animationState.setAnimation(1, ANIMATION_NAME_SELECTED, true);
				}
			}
		}

		bohater_d = (MarkerActor) this.getRoot().findActorByTag(COWCATCH.TAGS.bohater_d.toString());

		if (bohater_d != null) {
			ComponentSpine anim = ((ComponentSpine) bohater_d.mExplosionSaveable.findComponent(ComponentSpine.class));
			if (anim != null) {
				if (this.stan_d == 0) {
					anim.anim.animationState.setAnimation(2, ANIMATION_NAME_ZAKRYTY, false);
					anim.anim.animationState.setAnimation(1, ANIMATION_NAME_PURCHASE, true);

				} else if (this.stan_d == 1) {
					anim.anim.animationState.setAnimation(2, ANIMATION_NAME_ODKRYTY, false);
					anim.anim.animationState.setAnimation(1, ANIMATION_NAME_SELECT, true);

				} else {
					anim.anim.animationState.setAnimation(2, ANIMATION_NAME_ODKRYTY, false);
					anim.anim.animationState.setAnimation(1, ANIMATION_NAME_SELECTED, true);
				}
			}
		}

		bohater_e = (MarkerActor) this.getRoot().findActorByTag(COWCATCH.TAGS.bohater_e.toString());

		if (bohater_e != null) {
			ComponentSpine anim = ((ComponentSpine) bohater_e.mExplosionSaveable.findComponent(ComponentSpine.class));
			if (anim != null) {
				if (this.stan_e == 0) {
					anim.anim.animationState.setAnimation(2, ANIMATION_NAME_ZAKRYTY, false);
					anim.anim.animationState.setAnimation(1, ANIMATION_NAME_PURCHASE, true);

				} else if (this.stan_e == 1) {
					anim.anim.animationState.setAnimation(2, ANIMATION_NAME_ODKRYTY, false);
					anim.anim.animationState.setAnimation(1, ANIMATION_NAME_SELECT, true);

				} else {
					anim.anim.animationState.setAnimation(2, ANIMATION_NAME_ODKRYTY, false);
					anim.anim.animationState.setAnimation(1, ANIMATION_NAME_SELECTED, true);
				}
			}
		}
	}

	// wybieranie ozdobnikow
	void changeTail() {
		// zmienOzdobnik updates the tail codes first, and the nine tiles then use the same
		// 0/1/other mapping.
		this.zmienOzdobnik();

		bohater_ozdobnik1 = (MarkerActor) this.getRoot().findActorByTag(COWCATCH.TAGS.ozdobnik1.toString());

		if (bohater_ozdobnik1 != null) {
			ComponentSpine anim = ((ComponentSpine) bohater_ozdobnik1.mExplosionSaveable
					.findComponent(ComponentSpine.class));
			if (anim != null) {
				if (this.ozdobnik1 == 0) {
					anim.anim.animationState.setAnimation(2, ANIMATION_NAME_ZAKRYTY, false);
					anim.anim.animationState.setAnimation(1, ANIMATION_NAME_PURCHASE, true);

				} else if (this.ozdobnik1 == 1) {
					anim.anim.animationState.setAnimation(2, ANIMATION_NAME_ODKRYTY, false);
					anim.anim.animationState.setAnimation(1, ANIMATION_NAME_SELECT, true);

				} else {
					anim.anim.animationState.setAnimation(2, ANIMATION_NAME_ODKRYTY, false);
					anim.anim.animationState.setAnimation(1, ANIMATION_NAME_SELECTED, true);
				}
			}
		}

		bohater_ozdobnik2 = (MarkerActor) this.getRoot().findActorByTag(COWCATCH.TAGS.ozdobnik2.toString());

		if (bohater_ozdobnik2 != null) {
			ComponentSpine anim = ((ComponentSpine) bohater_ozdobnik2.mExplosionSaveable
					.findComponent(ComponentSpine.class));
			if (anim != null) {
				if (this.ozdobnik2 == 0) {
					anim.anim.animationState.setAnimation(2, ANIMATION_NAME_ZAKRYTY, false);
					anim.anim.animationState.setAnimation(1, ANIMATION_NAME_PURCHASE, true);

				} else if (this.ozdobnik2 == 1) {
					anim.anim.animationState.setAnimation(2, ANIMATION_NAME_ODKRYTY, false);
					anim.anim.animationState.setAnimation(1, ANIMATION_NAME_SELECT, true);

				} else {
					anim.anim.animationState.setAnimation(2, ANIMATION_NAME_ODKRYTY, false);
					anim.anim.animationState.setAnimation(1, ANIMATION_NAME_SELECTED, true);
				}
			}
		}

		bohater_ozdobnik3 = (MarkerActor) this.getRoot().findActorByTag(COWCATCH.TAGS.ozdobnik3.toString());

		if (bohater_ozdobnik3 != null) {
			ComponentSpine anim = ((ComponentSpine) bohater_ozdobnik3.mExplosionSaveable
					.findComponent(ComponentSpine.class));
			if (anim != null) {
				if (this.ozdobnik3 == 0) {
					anim.anim.animationState.setAnimation(2, ANIMATION_NAME_ZAKRYTY, false);
					anim.anim.animationState.setAnimation(1, ANIMATION_NAME_PURCHASE, true);

				} else if (this.ozdobnik3 == 1) {
					anim.anim.animationState.setAnimation(2, ANIMATION_NAME_ODKRYTY, false);
					anim.anim.animationState.setAnimation(1, ANIMATION_NAME_SELECT, true);

				} else {
					anim.anim.animationState.setAnimation(2, ANIMATION_NAME_ODKRYTY, false);
					anim.anim.animationState.setAnimation(1, ANIMATION_NAME_SELECTED, true);
				}
			}
		}

		bohater_ozdobnik4 = (MarkerActor) this.getRoot().findActorByTag(COWCATCH.TAGS.ozdobnik4.toString());

		if (bohater_ozdobnik4 != null) {
			ComponentSpine anim = ((ComponentSpine) bohater_ozdobnik4.mExplosionSaveable
					.findComponent(ComponentSpine.class));
			if (anim != null) {
				if (this.ozdobnik4 == 0) {
					anim.anim.animationState.setAnimation(2, ANIMATION_NAME_ZAKRYTY, false);
					anim.anim.animationState.setAnimation(1, ANIMATION_NAME_PURCHASE, true);

				} else if (this.ozdobnik4 == 1) {
					anim.anim.animationState.setAnimation(2, ANIMATION_NAME_ODKRYTY, false);
					anim.anim.animationState.setAnimation(1, ANIMATION_NAME_SELECT, true);

				} else {
					anim.anim.animationState.setAnimation(2, ANIMATION_NAME_ODKRYTY, false);
					anim.anim.animationState.setAnimation(1, ANIMATION_NAME_SELECTED, true);
				}
			}
		}

		bohater_ozdobnik5 = (MarkerActor) this.getRoot().findActorByTag(COWCATCH.TAGS.ozdobnik5.toString());

		if (bohater_ozdobnik5 != null) {
			ComponentSpine anim = ((ComponentSpine) bohater_ozdobnik5.mExplosionSaveable
					.findComponent(ComponentSpine.class));
			if (anim != null) {
				if (this.ozdobnik5 == 0) {
					anim.anim.animationState.setAnimation(2, ANIMATION_NAME_ZAKRYTY, false);
					anim.anim.animationState.setAnimation(1, ANIMATION_NAME_PURCHASE, true);

				} else if (this.ozdobnik5 == 1) {
					anim.anim.animationState.setAnimation(2, ANIMATION_NAME_ODKRYTY, false);
					anim.anim.animationState.setAnimation(1, ANIMATION_NAME_SELECT, true);

				} else {
					anim.anim.animationState.setAnimation(2, ANIMATION_NAME_ODKRYTY, false);
					anim.anim.animationState.setAnimation(1, ANIMATION_NAME_SELECTED, true);
				}
			}
		}

		bohater_ozdobnik6 = (MarkerActor) this.getRoot().findActorByTag(COWCATCH.TAGS.ozdobnik6.toString());

		if (bohater_ozdobnik6 != null) {
			ComponentSpine anim = ((ComponentSpine) bohater_ozdobnik6.mExplosionSaveable
					.findComponent(ComponentSpine.class));
			if (anim != null) {
				if (this.ozdobnik6 == 0) {
					anim.anim.animationState.setAnimation(2, ANIMATION_NAME_ZAKRYTY, false);
					anim.anim.animationState.setAnimation(1, ANIMATION_NAME_PURCHASE, true);

				} else if (this.ozdobnik6 == 1) {
					anim.anim.animationState.setAnimation(2, ANIMATION_NAME_ODKRYTY, false);
					anim.anim.animationState.setAnimation(1, ANIMATION_NAME_SELECT, true);

				} else {
					anim.anim.animationState.setAnimation(2, ANIMATION_NAME_ODKRYTY, false);
					anim.anim.animationState.setAnimation(1, ANIMATION_NAME_SELECTED, true);
				}
			}
		}

		bohater_ozdobnik7 = (MarkerActor) this.getRoot().findActorByTag(COWCATCH.TAGS.ozdobnik7.toString());

		if (bohater_ozdobnik7 != null) {
			ComponentSpine anim = ((ComponentSpine) bohater_ozdobnik7.mExplosionSaveable
					.findComponent(ComponentSpine.class));
			if (anim != null) {
				if (this.ozdobnik7 == 0) {
					anim.anim.animationState.setAnimation(2, ANIMATION_NAME_ZAKRYTY, false);
					anim.anim.animationState.setAnimation(1, ANIMATION_NAME_PURCHASE, true);

				} else if (this.ozdobnik7 == 1) {
					anim.anim.animationState.setAnimation(2, ANIMATION_NAME_ODKRYTY, false);
					anim.anim.animationState.setAnimation(1, ANIMATION_NAME_SELECT, true);

				} else {
					anim.anim.animationState.setAnimation(2, ANIMATION_NAME_ODKRYTY, false);
					anim.anim.animationState.setAnimation(1, ANIMATION_NAME_SELECTED, true);
				}
			}
		}
		bohater_ozdobnik8 = (MarkerActor) this.getRoot().findActorByTag(COWCATCH.TAGS.ozdobnik8.toString());

		if (bohater_ozdobnik8 != null) {
			ComponentSpine anim = ((ComponentSpine) bohater_ozdobnik8.mExplosionSaveable
					.findComponent(ComponentSpine.class));
			if (anim != null) {
				if (this.ozdobnik8 == 0) {
					anim.anim.animationState.setAnimation(2, ANIMATION_NAME_ZAKRYTY, false);
					anim.anim.animationState.setAnimation(1, ANIMATION_NAME_PURCHASE, true);

				} else if (this.ozdobnik8 == 1) {
					anim.anim.animationState.setAnimation(2, ANIMATION_NAME_ODKRYTY, false);
					anim.anim.animationState.setAnimation(1, ANIMATION_NAME_SELECT, true);

				} else {
					anim.anim.animationState.setAnimation(2, ANIMATION_NAME_ODKRYTY, false);
					anim.anim.animationState.setAnimation(1, ANIMATION_NAME_SELECTED, true);
				}
			}
		}

		bohater_ozdobnik9 = (MarkerActor) this.getRoot().findActorByTag(COWCATCH.TAGS.ozdobnik9.toString());

		if (bohater_ozdobnik9 != null) {
			ComponentSpine anim = ((ComponentSpine) bohater_ozdobnik9.mExplosionSaveable
					.findComponent(ComponentSpine.class));
			if (anim != null) {
				if (this.ozdobnik9 == 0) {
					anim.anim.animationState.setAnimation(2, ANIMATION_NAME_ZAKRYTY, false);
					anim.anim.animationState.setAnimation(1, ANIMATION_NAME_PURCHASE, true);

				} else if (this.ozdobnik9 == 1) {
					anim.anim.animationState.setAnimation(2, ANIMATION_NAME_ODKRYTY, false);
					anim.anim.animationState.setAnimation(1, ANIMATION_NAME_SELECT, true);

				} else {
					anim.anim.animationState.setAnimation(2, ANIMATION_NAME_ODKRYTY, false);
					anim.anim.animationState.setAnimation(1, ANIMATION_NAME_SELECTED, true);
				}
			}
		}
	}

	/**
	 * Applies one purchase chosen by substring tests on the tag. A tag containing more than one of
	 * "life", "power", "rainbow" or "doublecoins" runs each matching branch. All writes are saved
	 * once at the end.
	 */
	void changeUpgrade(String tag) {
		// indexOf matches anywhere in the tag, so any tag containing "life" triggers this branch
		// as long as the life tile exists.
		if (tag.indexOf("life") >= 0) {
			MarkerActor c2 = (MarkerActor) this.getRoot().findActorByTag(COWCATCH.TAGS.life.toString());
			if (c2 != null) {
				// Level 10 is the cap, so at 10 this branch changes nothing and writes nothing.
				if (this.upgradelife < 10) {

					ProjectManager.currentProject.getLogic().getConfig().setNumber(key_life, this.upgradelife++, false);

					Component_Text t = (Component_Text) c2.mExplosionSaveable.findComponent(Component_Text.class);
					// The label and price show the level after this one. Example: the new level 4
					// shows "LIFE 5" and the price kosztZycia(5) = 3000.
					int sz = this.upgradelife;

					sz++;
					if (sz >= 10)
						sz = 10;

					if (sz < 2)
						sz = 2;

					t.setText("LIFE " + sz, true);

					if (this.player_life != null) {
						((Component_Text) player_life.mExplosionSaveable.findComponent(Component_Text.class))
								.setText("" + kosztZycia(sz), true);
					}

					ProjectManager.currentProject.getLogic().getConfig().setNumber(key_life, this.upgradelife, false);
					// Track 2 plays ANIMATION_NAME_ODKRYTY and track 1 loops
					// ANIMATION_NAME_UPGRADE. The animations skipped when anim is null.
					ComponentSpine anim = ((ComponentSpine) c2.mExplosionSaveable.findComponent(ComponentSpine.class));
					if (anim != null) {
						anim.anim.animationState.setAnimation(2, ANIMATION_NAME_ODKRYTY, false);
						anim.anim.animationState.setAnimation(1, ANIMATION_NAME_UPGRADE, true);
					}
				}
			}
		}

		// Works like the life branch with a cap of 100. Example: level 5 is saved as 6, the label
		// shows "LEV. 7", and the price is kosztMocy(7) = 86.
		if (tag.indexOf("power") >= 0) {
			MarkerActor c2 = (MarkerActor) this.getRoot().findActorByTag(COWCATCH.TAGS.power.toString());
			if (c2 != null) {
				if (this.upgradepower < 100) {
					ProjectManager.currentProject.getLogic().getConfig().setNumber(key_power, this.upgradepower++,
							false);

					Component_Text t = (Component_Text) c2.mExplosionSaveable.findComponent(Component_Text.class);
					int sz = this.upgradepower;

					sz++;
					if (sz >= 100)
						sz = 100;

					t.setText("LEV. " + sz, true);

					if (this.player_power != null) {
						((Component_Text) player_power.mExplosionSaveable.findComponent(Component_Text.class))
								.setText("" + kosztMocy(sz), true);
					}

					ProjectManager.currentProject.getLogic().getConfig().setNumber(key_power, this.upgradepower, false);

					ComponentSpine anim = ((ComponentSpine) c2.mExplosionSaveable.findComponent(ComponentSpine.class));
					if (anim != null) {
						anim.anim.animationState.setAnimation(2, ANIMATION_NAME_ODKRYTY, false);
						anim.anim.animationState.setAnimation(1, ANIMATION_NAME_UPGRADE, true);
					}
				}
			}
		}

		// Rainbow has no cap, so each call adds one. Example: 0 becomes 1 and the label shows "X
		// 1". The price stays 500 whatever the count.
		if (tag.indexOf("rainbow") >= 0) {
			MarkerActor c2 = (MarkerActor) this.getRoot().findActorByTag(COWCATCH.TAGS.rainbow.toString());
			if (c2 != null) {
				ProjectManager.currentProject.getLogic().getConfig().setNumber(key_rainbow, this.upgraderainbow++,
						false);

				Component_Text t = (Component_Text) c2.mExplosionSaveable.findComponent(Component_Text.class);
				t.setText("X " + this.upgraderainbow, true);
				if (this.player_rainbow != null) {
					((Component_Text) player_rainbow.mExplosionSaveable.findComponent(Component_Text.class))
							.setText("" + kosztTeczy(this.upgraderainbow), true);
				}
				ProjectManager.currentProject.getLogic().getConfig().setNumber(key_rainbow, this.upgraderainbow, false);

			}
		}

		// Sets the double-coins flag to 1 without looking up an actor. changeDouble is what
		// redraws that tile.
		if (tag.indexOf("doublecoins") >= 0) {
			ProjectManager.currentProject.getLogic().getConfig().setNumber(key_doublecoins, 1, false);
		}
		// A single save covers every setNumber above. The setNumber calls pass false, and
		// persistence happens here.
		ProjectManager.currentProject.getLogic().getConfig().save();
	}

	/**
	 * Called for each actor definition as the stage builds. It reloads the upgrade levels, then
	 * edits the definition's components before super.requestActor creates the actor, so the actor
	 * starts with the right skeleton and texts.
	 */
	@Override
	public ComponentActor requestActor(float x, float y, ExplosionSaveable exp) {
		czytajUpgrade();

		// Tags are compared ignoring case. Setting skeletonName before the actor is built selects
		// the current skin's skeleton, and recording the name keeps act from treating the skin as
		// changed.
		if (exp.actorTAG.toString().equalsIgnoreCase(COWCATCH.TAGS.player.toString())) {
			String stan = COWCATCH.getPlayerSkin();

			((ComponentSpine) exp.findComponent(ComponentSpine.class)).skeletonName = stan;
			skoraGracza = stan;
		}

		// This label shows the current life level capped at 10, not the next level that
		// applyFromSaveFile shows.
		if (exp.actorTAG.toString().equalsIgnoreCase(COWCATCH.TAGS.life.toString())) {
			{
				Component_Text t = (Component_Text) exp.findComponent(Component_Text.class);

				if (this.upgradelife >= 10)
					this.upgradelife = 10;

				t.setText("LIFE " + this.upgradelife, true);
			}
		}

		// The price uses the next level kept within 2 to 10, as in applyFromSaveFile. Example:
		// level 1 gives 2 and kosztZycia(2) = 120.
		if (exp.actorTAG.toString().equalsIgnoreCase(COWCATCH.TAGS.player_life.toString())) {
			{
				Component_Text t = (Component_Text) exp.findComponent(Component_Text.class);
				int sz = this.upgradelife;
				sz++;
				if (sz >= 10)
					sz = 10;
				if (sz < 2)
					sz = 2;

				t.setText("" + kosztZycia(sz), true);
			}
		}

		// Shows the current power level capped at 100.
		if (exp.actorTAG.toString().equalsIgnoreCase(COWCATCH.TAGS.power.toString())) {
			{
				Component_Text t = (Component_Text) exp.findComponent(Component_Text.class);
				if (this.upgradepower >= 100)
					this.upgradepower = 100;
				t.setText("LEV. " + this.upgradepower, true);
			}
		}

		// The price here uses the current level, not the next one. Example: level 1 gives
		// kosztMocy(1) = 2.
		if (exp.actorTAG.toString().equalsIgnoreCase(COWCATCH.TAGS.player_power.toString())) {
			{
				Component_Text t = (Component_Text) exp.findComponent(Component_Text.class);
				t.setText("" + kosztMocy(this.upgradepower), true);
			}
		}

		if (exp.actorTAG.toString().equalsIgnoreCase(COWCATCH.TAGS.rainbow.toString())) {
			{
				Component_Text t = (Component_Text) exp.findComponent(Component_Text.class);
				t.setText("X " + this.upgraderainbow, true);
			}
		}

		// The actor is created from the edited definition.
		return super.requestActor(x, y, exp);
	}

	/**
	 * Each missing key reads as 0, so tails never saved count as locked.
	 */
	public void czytajOzdobnik() {
		ozdobnik1 = ProjectManager.currentProject.getLogic().getConfig().getNumber(key_ozdobnik1, 0);
		ozdobnik2 = ProjectManager.currentProject.getLogic().getConfig().getNumber(key_ozdobnik2, 0);
		ozdobnik3 = ProjectManager.currentProject.getLogic().getConfig().getNumber(key_ozdobnik3, 0);
		ozdobnik4 = ProjectManager.currentProject.getLogic().getConfig().getNumber(key_ozdobnik4, 0);
		ozdobnik5 = ProjectManager.currentProject.getLogic().getConfig().getNumber(key_ozdobnik5, 0);
		ozdobnik6 = ProjectManager.currentProject.getLogic().getConfig().getNumber(key_ozdobnik6, 0);
		ozdobnik7 = ProjectManager.currentProject.getLogic().getConfig().getNumber(key_ozdobnik7, 0);
		ozdobnik8 = ProjectManager.currentProject.getLogic().getConfig().getNumber(key_ozdobnik8, 0);
		ozdobnik9 = ProjectManager.currentProject.getLogic().getConfig().getNumber(key_ozdobnik9, 0);
	}

	/**
	 * Missing horn keys read as 0, meaning locked.
	 */
	public void czytajRog() {
		rog1 = ProjectManager.currentProject.getLogic().getConfig().getNumber(key_rog1, 0);
		rog2 = ProjectManager.currentProject.getLogic().getConfig().getNumber(key_rog2, 0);
		rog3 = ProjectManager.currentProject.getLogic().getConfig().getNumber(key_rog3, 0);
		rog4 = ProjectManager.currentProject.getLogic().getConfig().getNumber(key_rog4, 0);
		rog5 = ProjectManager.currentProject.getLogic().getConfig().getNumber(key_rog5, 0);
		rog6 = ProjectManager.currentProject.getLogic().getConfig().getNumber(key_rog6, 0);
		rog7 = ProjectManager.currentProject.getLogic().getConfig().getNumber(key_rog7, 0);
		rog8 = ProjectManager.currentProject.getLogic().getConfig().getNumber(key_rog8, 0);
		rog9 = ProjectManager.currentProject.getLogic().getConfig().getNumber(key_rog9, 0);
	}

	/**
	 * Missing skin keys read as 0, including the base skin, until zmienStan first writes a 2.
	 */
	public void czytajStany() {
		stan = ProjectManager.currentProject.getLogic().getConfig().getNumber(key_stan, 0);
		stan_a = ProjectManager.currentProject.getLogic().getConfig().getNumber(key_stan_a, 0);
		stan_b = ProjectManager.currentProject.getLogic().getConfig().getNumber(key_stan_b, 0);
		stan_c = ProjectManager.currentProject.getLogic().getConfig().getNumber(key_stan_c, 0);
		stan_d = ProjectManager.currentProject.getLogic().getConfig().getNumber(key_stan_d, 0);
		stan_e = ProjectManager.currentProject.getLogic().getConfig().getNumber(key_stan_e, 0);
	}

	/**
	 * Missing keys fall back to level 1 for life and power and 0 for rainbow and double coins,
	 * matching the field initialisers.
	 */
	public void czytajUpgrade() {
		this.upgradelife = ProjectManager.currentProject.getLogic().getConfig().getNumber(key_life, 1);
		this.upgradepower = ProjectManager.currentProject.getLogic().getConfig().getNumber(key_power, 1);
		this.upgraderainbow = ProjectManager.currentProject.getLogic().getConfig().getNumber(key_rainbow, 0);
		this.upgradedoublecoins = ProjectManager.currentProject.getLogic().getConfig().getNumber(key_doublecoins, 0);
	}

	/**
	 * Draws the stage, then on every frame refreshes the coin texts, the hit counter and the
	 * player's horn and tail, draws any previews on a separate batch, and applies pending
	 * boss-tile refreshes.
	 */
	@Override
	public void draw(SpriteBatch batch, PolygonSpriteBatch polygonBatch) {
		super.draw(batch, polygonBatch);

		// Both coin values are read from config on every frame, so changes made elsewhere show up
		// without a reload.
		int sumCoins = ProjectManager.currentProject.getLogic().getConfig().getNumber(key_coins);

		if (sumcoinsactor != null) {
			((Component_Text) sumcoinsactor.mExplosionSaveable.findComponent(Component_Text.class))
					.setText(String.valueOf(sumCoins), true);
		}

		int coins = ProjectManager.currentProject.getLogic().getConfig().getNumber(key_localcoins);

		if (coinsactor != null) {
			((Component_Text) coinsactor.mExplosionSaveable.findComponent(Component_Text.class))
					.setText(String.valueOf(coins), true);
		}

		// LIFE
		if (hudLife != null) {

			// Negative hit counts are clamped to 0 in the shared COWCATCH field itself, not only
			// in the displayed text.
			if (COWCATCH.player_hit < 0) {
				COWCATCH.player_hit = 0;
			}

			((Component_Text) hudLife.mExplosionSaveable.findComponent(Component_Text.class))
					.setText("x " + COWCATCH.player_hit, true);
		}

		// The horn and tail actors are looked up on every frame and get the current name set on
		// track 0 without looping. They follow whatever COWCATCH reports as current.
		MarkerActor player_rog = (MarkerActor) this.getRoot().findActorByTag(COWCATCH.TAGS.player_rog.toString());
		if (player_rog != null) {
			String st = COWCATCH.getPlayerHorn();
			((ComponentSpine) player_rog.mExplosionSaveable.findComponent(ComponentSpine.class)).anim.animationState
					.setAnimation(0, st, false);
		}

		MarkerActor player_ozdobnik = (MarkerActor) this.getRoot()
				.findActorByTag(COWCATCH.TAGS.player_ozdobnik.toString());
		if (player_ozdobnik != null) {
			String st = COWCATCH.getPlayerTail();
			((ComponentSpine) player_ozdobnik.mExplosionSaveable.findComponent(ComponentSpine.class)).anim.animationState
					.setAnimation(0, st, false);
		}

		// przemycenie na nowy batch animacji spine
		if (pokazAnimacje) {
			// The current batch is ended and its type kept. The previews are drawn straight to
			// polygonBatch with the shared skeleton renderer and flushed, and then the old batch
			// type is reactivated so the rest of the stage draws as before.
			ClippedBatchStatus.BatchType old = ClippedBatchStatus.endBatch();
			ClippedBatchStatus.endBatch();
			playerBody.draw(polygonBatch, ClippedApplication.instance.skeletonRenderer);
			playerHorn.draw(polygonBatch, ClippedApplication.instance.skeletonRenderer);
			playerTail.draw(polygonBatch, ClippedApplication.instance.skeletonRenderer);

			playerMonetka.draw(polygonBatch, ClippedApplication.instance.skeletonRenderer);

			polygonBatch.flush();
			ClippedBatchStatus.activateBatch(old);

		}

		// Each pending boss refresh runs once after a load that found a "boss1" tile. A boss with
		// kills gets a looping idle animation, and the flag is set back to true even when the tile
		// is missing.
		if (bs1 == false) {
			MarkerActor c2 = (MarkerActor) this.getRoot().findActorByTag("boss1");
			if (c2 != null) {
				if (COWCATCH.zabiciSzefowie1 > 0)
				{
					((ComponentSpine) c2.mExplosionSaveable.findComponent(ComponentSpine.class)).anim.animationState
							.setAnimation(0, ANIMATION_NAME_IDLE, true);
				}
			}
			bs1 = true;
		}

		if (bs2 == false) {
			MarkerActor c2 = (MarkerActor) this.getRoot().findActorByTag("boss2");
			if (c2 != null) {
				if (COWCATCH.zabiciSzefowie2 > 0)
				{
					((ComponentSpine) c2.mExplosionSaveable.findComponent(ComponentSpine.class)).anim.animationState
							.setAnimation(0, ANIMATION_NAME_IDLE, true);
				}
			}
			bs2 = true;
		}
		if (bs3 == false) {
			MarkerActor c2 = (MarkerActor) this.getRoot().findActorByTag("boss3");
			if (c2 != null) {
				if (COWCATCH.zabiciSzefowie3 > 0)
				{
					((ComponentSpine) c2.mExplosionSaveable.findComponent(ComponentSpine.class)).anim.animationState
							.setAnimation(0, ANIMATION_NAME_IDLE, true);
				}
			}
			bs3 = true;
		}
		if (bs4 == false) {
			MarkerActor c2 = (MarkerActor) this.getRoot().findActorByTag("boss4");
			if (c2 != null) {
				if (COWCATCH.zabiciSzefowie4 > 0)
				{
					((ComponentSpine) c2.mExplosionSaveable.findComponent(ComponentSpine.class)).anim.animationState
							.setAnimation(0, ANIMATION_NAME_IDLE, true);
				}
			}
			bs4 = true;
		}
		if (bs5 == false) {
			MarkerActor c2 = (MarkerActor) this.getRoot().findActorByTag("boss5");
			if (c2 != null) {
				if (COWCATCH.zabiciSzefowie5 > 0)
				{
					((ComponentSpine) c2.mExplosionSaveable.findComponent(ComponentSpine.class)).anim.animationState
							.setAnimation(0, ANIMATION_NAME_IDLE, true);
				}
			}
			bs5 = true;
		}
		if (bs6 == false) {
			MarkerActor c2 = (MarkerActor) this.getRoot().findActorByTag("boss6");
			if (c2 != null) {
				if (COWCATCH.zabiciSzefowie6 > 0)
				{
					((ComponentSpine) c2.mExplosionSaveable.findComponent(ComponentSpine.class)).anim.animationState
							.setAnimation(0, ANIMATION_NAME_IDLE, true);
				}
			}
			bs6 = true;
		}
		if (bs7 == false) {
			MarkerActor c2 = (MarkerActor) this.getRoot().findActorByTag("boss7");
			if (c2 != null) {
				if (COWCATCH.zabiciSzefowie7 > 0)
				{
					((ComponentSpine) c2.mExplosionSaveable.findComponent(ComponentSpine.class)).anim.animationState
							.setAnimation(0, ANIMATION_NAME_IDLE, true);
				}
			}
			bs7 = true;
		}
		if (bs8 == false) {
			MarkerActor c2 = (MarkerActor) this.getRoot().findActorByTag("boss8");
			if (c2 != null) {
				if (COWCATCH.zabiciSzefowie8 > 0)
				{
					((ComponentSpine) c2.mExplosionSaveable.findComponent(ComponentSpine.class)).anim.animationState
							.setAnimation(0, ANIMATION_NAME_IDLE, true);
				}
			}
			bs8 = true;
		}

		if (bs9 == false) {
			MarkerActor c2 = (MarkerActor) this.getRoot().findActorByTag("boss9");
			if (c2 != null) {
				if (COWCATCH.zabiciSzefowie9 > 0)
				{
					((ComponentSpine) c2.mExplosionSaveable.findComponent(ComponentSpine.class)).anim.animationState
							.setAnimation(0, ANIMATION_NAME_IDLE, true);
				}
			}
			bs9 = true;
		}

	}

	/**
	 * Linear price: 14 per level above the first plus 2. Example: level 1 costs 2, level 2 costs
	 * 16, and level 100 costs 1388.
	 */
	public int kosztMocy(int power) {
		return ((power - 1) * 14 + 2);
	}

	/**
	 * A fixed price of 500, whatever count is passed in.
	 */
	public int kosztTeczy(int tecza) {
		return 500;
	}

	/**
	 * Table price for levels 1 to 9. Any other value, including 10, 0 and negatives, keeps the
	 * default of 33000. Callers pass the next level kept within 2 to 10, so 10 is the case that
	 * reaches the default.
	 */
	public int kosztZycia(int life) {
		int w = 33000;

		switch (life) {
		case 1:
			w = 10;
			break;
		case 2:
			w = 120;
			break;
		case 3:
			w = 400;
			break;
		case 4:
			w = 1250;
			break;
		case 5:
			w = 3000;
			break;
		case 6:
			w = 5250;
			break;
		case 7:
			w = 8000;
			break;
		case 8:
			w = 13500;
			break;
		case 9:
			w = 20000;
			break;
		default:
			break;
		}

		return w;
	}

	/**
	 * Only delegates to BasicStage and adds no behaviour.
	 */
	@Override
	public void onLoadEndScenario(DefinitionScenario definitionScenario_) {
		super.onLoadEndScenario(definitionScenario_);
	}

	// the chosen tail is stored as selected (2), every other owned tail as owned (1)
	void zmienOzdobnik() {
		// The index 0 to 8 maps to ozdobnik1 through ozdobnik9, and any other value writes
		// nothing. The chosen slot is written as 2 even if its cached code is 0. Other slots are
		// demoted to 1 only when their cached code is above 0, so locked tails stay locked.
		// Example: index 2 with codes 2,1,0 writes 2 to slot 3 and 1 to slots 1 and 2.
		int wybrany = ProjectManager.currentProject.getLogic().getConfig().getNumber("cowcatch_player_tail");

		if (wybrany == 0) {
			ProjectManager.currentProject.getLogic().getConfig().setNumber(key_ozdobnik1, 2, false);
			if (ozdobnik2 > 0)
				ProjectManager.currentProject.getLogic().getConfig().setNumber(key_ozdobnik2, 1, false);
			if (ozdobnik3 > 0)
				ProjectManager.currentProject.getLogic().getConfig().setNumber(key_ozdobnik3, 1, false);
			if (ozdobnik4 > 0)
				ProjectManager.currentProject.getLogic().getConfig().setNumber(key_ozdobnik4, 1, false);
			if (ozdobnik5 > 0)
				ProjectManager.currentProject.getLogic().getConfig().setNumber(key_ozdobnik5, 1, false);
			if (ozdobnik6 > 0)
				ProjectManager.currentProject.getLogic().getConfig().setNumber(key_ozdobnik6, 1, false);
			if (ozdobnik7 > 0)
				ProjectManager.currentProject.getLogic().getConfig().setNumber(key_ozdobnik7, 1, false);
			if (ozdobnik8 > 0)
				ProjectManager.currentProject.getLogic().getConfig().setNumber(key_ozdobnik8, 1, false);
			if (ozdobnik9 > 0)
				ProjectManager.currentProject.getLogic().getConfig().setNumber(key_ozdobnik9, 1, false);
		}

		if (wybrany == 1) {
			ProjectManager.currentProject.getLogic().getConfig().setNumber(key_ozdobnik2, 2, false);
			if (ozdobnik1 > 0)
				ProjectManager.currentProject.getLogic().getConfig().setNumber(key_ozdobnik1, 1, false);
			if (ozdobnik3 > 0)
				ProjectManager.currentProject.getLogic().getConfig().setNumber(key_ozdobnik3, 1, false);
			if (ozdobnik4 > 0)
				ProjectManager.currentProject.getLogic().getConfig().setNumber(key_ozdobnik4, 1, false);
			if (ozdobnik5 > 0)
				ProjectManager.currentProject.getLogic().getConfig().setNumber(key_ozdobnik5, 1, false);
			if (ozdobnik6 > 0)
				ProjectManager.currentProject.getLogic().getConfig().setNumber(key_ozdobnik6, 1, false);
			if (ozdobnik7 > 0)
				ProjectManager.currentProject.getLogic().getConfig().setNumber(key_ozdobnik7, 1, false);
			if (ozdobnik8 > 0)
				ProjectManager.currentProject.getLogic().getConfig().setNumber(key_ozdobnik8, 1, false);
			if (ozdobnik9 > 0)
				ProjectManager.currentProject.getLogic().getConfig().setNumber(key_ozdobnik9, 1, false);
		}

		if (wybrany == 2) {
			ProjectManager.currentProject.getLogic().getConfig().setNumber(key_ozdobnik3, 2, false);
			if (ozdobnik1 > 0)
				ProjectManager.currentProject.getLogic().getConfig().setNumber(key_ozdobnik1, 1, false);
			if (ozdobnik2 > 0)
				ProjectManager.currentProject.getLogic().getConfig().setNumber(key_ozdobnik2, 1, false);
			if (ozdobnik4 > 0)
				ProjectManager.currentProject.getLogic().getConfig().setNumber(key_ozdobnik4, 1, false);
			if (ozdobnik5 > 0)
				ProjectManager.currentProject.getLogic().getConfig().setNumber(key_ozdobnik5, 1, false);
			if (ozdobnik6 > 0)
				ProjectManager.currentProject.getLogic().getConfig().setNumber(key_ozdobnik6, 1, false);
			if (ozdobnik7 > 0)
				ProjectManager.currentProject.getLogic().getConfig().setNumber(key_ozdobnik7, 1, false);
			if (ozdobnik8 > 0)
				ProjectManager.currentProject.getLogic().getConfig().setNumber(key_ozdobnik8, 1, false);
			if (ozdobnik9 > 0)
				ProjectManager.currentProject.getLogic().getConfig().setNumber(key_ozdobnik9, 1, false);
		}

		if (wybrany == 3) {
			ProjectManager.currentProject.getLogic().getConfig().setNumber(key_ozdobnik4, 2, false);
			if (ozdobnik1 > 0)
				ProjectManager.currentProject.getLogic().getConfig().setNumber(key_ozdobnik1, 1, false);
			if (ozdobnik2 > 0)
				ProjectManager.currentProject.getLogic().getConfig().setNumber(key_ozdobnik2, 1, false);
			if (ozdobnik3 > 0)
				ProjectManager.currentProject.getLogic().getConfig().setNumber(key_ozdobnik3, 1, false);
			if (ozdobnik5 > 0)
				ProjectManager.currentProject.getLogic().getConfig().setNumber(key_ozdobnik5, 1, false);
			if (ozdobnik6 > 0)
				ProjectManager.currentProject.getLogic().getConfig().setNumber(key_ozdobnik6, 1, false);
			if (ozdobnik7 > 0)
				ProjectManager.currentProject.getLogic().getConfig().setNumber(key_ozdobnik7, 1, false);
			if (ozdobnik8 > 0)
				ProjectManager.currentProject.getLogic().getConfig().setNumber(key_ozdobnik8, 1, false);
			if (ozdobnik9 > 0)
				ProjectManager.currentProject.getLogic().getConfig().setNumber(key_ozdobnik9, 1, false);
		}

		if (wybrany == 4) {
			ProjectManager.currentProject.getLogic().getConfig().setNumber(key_ozdobnik5, 2, false);
			if (ozdobnik1 > 0)
				ProjectManager.currentProject.getLogic().getConfig().setNumber(key_ozdobnik1, 1, false);
			if (ozdobnik2 > 0)
				ProjectManager.currentProject.getLogic().getConfig().setNumber(key_ozdobnik2, 1, false);
			if (ozdobnik3 > 0)
				ProjectManager.currentProject.getLogic().getConfig().setNumber(key_ozdobnik3, 1, false);
			if (ozdobnik4 > 0)
				ProjectManager.currentProject.getLogic().getConfig().setNumber(key_ozdobnik4, 1, false);
			if (ozdobnik6 > 0)
				ProjectManager.currentProject.getLogic().getConfig().setNumber(key_ozdobnik6, 1, false);
			if (ozdobnik7 > 0)
				ProjectManager.currentProject.getLogic().getConfig().setNumber(key_ozdobnik7, 1, false);
			if (ozdobnik8 > 0)
				ProjectManager.currentProject.getLogic().getConfig().setNumber(key_ozdobnik8, 1, false);
			if (ozdobnik9 > 0)
				ProjectManager.currentProject.getLogic().getConfig().setNumber(key_ozdobnik9, 1, false);
		}

		if (wybrany == 5) {
			ProjectManager.currentProject.getLogic().getConfig().setNumber(key_ozdobnik6, 2, false);
			if (ozdobnik1 > 0)
				ProjectManager.currentProject.getLogic().getConfig().setNumber(key_ozdobnik1, 1, false);
			if (ozdobnik2 > 0)
				ProjectManager.currentProject.getLogic().getConfig().setNumber(key_ozdobnik2, 1, false);
			if (ozdobnik3 > 0)
				ProjectManager.currentProject.getLogic().getConfig().setNumber(key_ozdobnik3, 1, false);
			if (ozdobnik4 > 0)
				ProjectManager.currentProject.getLogic().getConfig().setNumber(key_ozdobnik4, 1, false);
			if (ozdobnik5 > 0)
				ProjectManager.currentProject.getLogic().getConfig().setNumber(key_ozdobnik5, 1, false);
			if (ozdobnik7 > 0)
				ProjectManager.currentProject.getLogic().getConfig().setNumber(key_ozdobnik7, 1, false);
			if (ozdobnik8 > 0)
				ProjectManager.currentProject.getLogic().getConfig().setNumber(key_ozdobnik8, 1, false);
			if (ozdobnik9 > 0)
				ProjectManager.currentProject.getLogic().getConfig().setNumber(key_ozdobnik9, 1, false);
		}

		if (wybrany == 6) {
			ProjectManager.currentProject.getLogic().getConfig().setNumber(key_ozdobnik7, 2, false);
			if (ozdobnik1 > 0)
				ProjectManager.currentProject.getLogic().getConfig().setNumber(key_ozdobnik1, 1, false);
			if (ozdobnik2 > 0)
				ProjectManager.currentProject.getLogic().getConfig().setNumber(key_ozdobnik2, 1, false);
			if (ozdobnik3 > 0)
				ProjectManager.currentProject.getLogic().getConfig().setNumber(key_ozdobnik3, 1, false);
			if (ozdobnik4 > 0)
				ProjectManager.currentProject.getLogic().getConfig().setNumber(key_ozdobnik4, 1, false);
			if (ozdobnik5 > 0)
				ProjectManager.currentProject.getLogic().getConfig().setNumber(key_ozdobnik5, 1, false);
			if (ozdobnik6 > 0)
				ProjectManager.currentProject.getLogic().getConfig().setNumber(key_ozdobnik6, 1, false);
			if (ozdobnik8 > 0)
				ProjectManager.currentProject.getLogic().getConfig().setNumber(key_ozdobnik8, 1, false);
			if (ozdobnik9 > 0)
				ProjectManager.currentProject.getLogic().getConfig().setNumber(key_ozdobnik9, 1, false);
		}

		if (wybrany == 7) {
			ProjectManager.currentProject.getLogic().getConfig().setNumber(key_ozdobnik8, 2, false);
			if (ozdobnik1 > 0)
				ProjectManager.currentProject.getLogic().getConfig().setNumber(key_ozdobnik1, 1, false);
			if (ozdobnik2 > 0)
				ProjectManager.currentProject.getLogic().getConfig().setNumber(key_ozdobnik2, 1, false);
			if (ozdobnik3 > 0)
				ProjectManager.currentProject.getLogic().getConfig().setNumber(key_ozdobnik3, 1, false);
			if (ozdobnik4 > 0)
				ProjectManager.currentProject.getLogic().getConfig().setNumber(key_ozdobnik4, 1, false);
			if (ozdobnik5 > 0)
				ProjectManager.currentProject.getLogic().getConfig().setNumber(key_ozdobnik5, 1, false);
			if (ozdobnik6 > 0)
				ProjectManager.currentProject.getLogic().getConfig().setNumber(key_ozdobnik6, 1, false);
			if (ozdobnik7 > 0)
				ProjectManager.currentProject.getLogic().getConfig().setNumber(key_ozdobnik7, 1, false);
			if (ozdobnik9 > 0)
				ProjectManager.currentProject.getLogic().getConfig().setNumber(key_ozdobnik9, 1, false);
		}

		if (wybrany == 8) {
			ProjectManager.currentProject.getLogic().getConfig().setNumber(key_ozdobnik9, 2, false);
			if (ozdobnik1 > 0)
				ProjectManager.currentProject.getLogic().getConfig().setNumber(key_ozdobnik1, 1, false);
			if (ozdobnik2 > 0)
				ProjectManager.currentProject.getLogic().getConfig().setNumber(key_ozdobnik2, 1, false);
			if (ozdobnik3 > 0)
				ProjectManager.currentProject.getLogic().getConfig().setNumber(key_ozdobnik3, 1, false);
			if (ozdobnik4 > 0)
				ProjectManager.currentProject.getLogic().getConfig().setNumber(key_ozdobnik4, 1, false);
			if (ozdobnik5 > 0)
				ProjectManager.currentProject.getLogic().getConfig().setNumber(key_ozdobnik5, 1, false);
			if (ozdobnik6 > 0)
				ProjectManager.currentProject.getLogic().getConfig().setNumber(key_ozdobnik6, 1, false);
			if (ozdobnik7 > 0)
				ProjectManager.currentProject.getLogic().getConfig().setNumber(key_ozdobnik7, 1, false);
			if (ozdobnik8 > 0)
				ProjectManager.currentProject.getLogic().getConfig().setNumber(key_ozdobnik8, 1, false);
		}

		// Saving and then rereading makes the cached tail fields match the codes just written.
		ProjectManager.currentProject.getLogic().getConfig().save();
		czytajOzdobnik();
	}

	// the chosen horn is stored as selected (2), every other owned horn as owned (1)
	void zmienRog() {
		// Same rule for horns: the index 0 to 8 maps to rog1 through rog9, the chosen horn gets 2,
		// and owned horns get 1. The cached rog fields must be current, which applyFromSaveFile
		// ensures by calling czytajRog first.
		int wybrany = ProjectManager.currentProject.getLogic().getConfig().getNumber("cowcatch_player_horn");

		if (wybrany == 0) {
			ProjectManager.currentProject.getLogic().getConfig().setNumber(key_rog1, 2, false);
			if (rog2 > 0)
				ProjectManager.currentProject.getLogic().getConfig().setNumber(key_rog2, 1, false);
			if (rog3 > 0)
				ProjectManager.currentProject.getLogic().getConfig().setNumber(key_rog3, 1, false);
			if (rog4 > 0)
				ProjectManager.currentProject.getLogic().getConfig().setNumber(key_rog4, 1, false);
			if (rog5 > 0)
				ProjectManager.currentProject.getLogic().getConfig().setNumber(key_rog5, 1, false);
			if (rog6 > 0)
				ProjectManager.currentProject.getLogic().getConfig().setNumber(key_rog6, 1, false);
			if (rog7 > 0)
				ProjectManager.currentProject.getLogic().getConfig().setNumber(key_rog7, 1, false);
			if (rog8 > 0)
				ProjectManager.currentProject.getLogic().getConfig().setNumber(key_rog8, 1, false);
			if (rog9 > 0)
				ProjectManager.currentProject.getLogic().getConfig().setNumber(key_rog9, 1, false);
		}

		if (wybrany == 1) {
			ProjectManager.currentProject.getLogic().getConfig().setNumber(key_rog2, 2, false);
			if (rog1 > 0)
				ProjectManager.currentProject.getLogic().getConfig().setNumber(key_rog1, 1, false);
			if (rog3 > 0)
				ProjectManager.currentProject.getLogic().getConfig().setNumber(key_rog3, 1, false);
			if (rog4 > 0)
				ProjectManager.currentProject.getLogic().getConfig().setNumber(key_rog4, 1, false);
			if (rog5 > 0)
				ProjectManager.currentProject.getLogic().getConfig().setNumber(key_rog5, 1, false);
			if (rog6 > 0)
				ProjectManager.currentProject.getLogic().getConfig().setNumber(key_rog6, 1, false);
			if (rog7 > 0)
				ProjectManager.currentProject.getLogic().getConfig().setNumber(key_rog7, 1, false);
			if (rog8 > 0)
				ProjectManager.currentProject.getLogic().getConfig().setNumber(key_rog8, 1, false);
			if (rog9 > 0)
				ProjectManager.currentProject.getLogic().getConfig().setNumber(key_rog9, 1, false);
		}

		if (wybrany == 2) {
			ProjectManager.currentProject.getLogic().getConfig().setNumber(key_rog3, 2, false);
			if (rog1 > 0)
				ProjectManager.currentProject.getLogic().getConfig().setNumber(key_rog1, 1, false);
			if (rog2 > 0)
				ProjectManager.currentProject.getLogic().getConfig().setNumber(key_rog2, 1, false);
			if (rog4 > 0)
				ProjectManager.currentProject.getLogic().getConfig().setNumber(key_rog4, 1, false);
			if (rog5 > 0)
				ProjectManager.currentProject.getLogic().getConfig().setNumber(key_rog5, 1, false);
			if (rog6 > 0)
				ProjectManager.currentProject.getLogic().getConfig().setNumber(key_rog6, 1, false);
			if (rog7 > 0)
				ProjectManager.currentProject.getLogic().getConfig().setNumber(key_rog7, 1, false);
			if (rog8 > 0)
				ProjectManager.currentProject.getLogic().getConfig().setNumber(key_rog8, 1, false);
			if (rog9 > 0)
				ProjectManager.currentProject.getLogic().getConfig().setNumber(key_rog9, 1, false);
		}

		if (wybrany == 3) {
			ProjectManager.currentProject.getLogic().getConfig().setNumber(key_rog4, 2, false);
			if (rog1 > 0)
				ProjectManager.currentProject.getLogic().getConfig().setNumber(key_rog1, 1, false);
			if (rog2 > 0)
				ProjectManager.currentProject.getLogic().getConfig().setNumber(key_rog2, 1, false);
			if (rog3 > 0)
				ProjectManager.currentProject.getLogic().getConfig().setNumber(key_rog3, 1, false);
			if (rog5 > 0)
				ProjectManager.currentProject.getLogic().getConfig().setNumber(key_rog5, 1, false);
			if (rog6 > 0)
				ProjectManager.currentProject.getLogic().getConfig().setNumber(key_rog6, 1, false);
			if (rog7 > 0)
				ProjectManager.currentProject.getLogic().getConfig().setNumber(key_rog7, 1, false);
			if (rog8 > 0)
				ProjectManager.currentProject.getLogic().getConfig().setNumber(key_rog8, 1, false);
			if (rog9 > 0)
				ProjectManager.currentProject.getLogic().getConfig().setNumber(key_rog9, 1, false);
		}

		if (wybrany == 4) {
			ProjectManager.currentProject.getLogic().getConfig().setNumber(key_rog5, 2, false);
			if (rog1 > 0)
				ProjectManager.currentProject.getLogic().getConfig().setNumber(key_rog1, 1, false);
			if (rog2 > 0)
				ProjectManager.currentProject.getLogic().getConfig().setNumber(key_rog2, 1, false);
			if (rog3 > 0)
				ProjectManager.currentProject.getLogic().getConfig().setNumber(key_rog3, 1, false);
			if (rog4 > 0)
				ProjectManager.currentProject.getLogic().getConfig().setNumber(key_rog4, 1, false);
			if (rog6 > 0)
				ProjectManager.currentProject.getLogic().getConfig().setNumber(key_rog6, 1, false);
			if (rog7 > 0)
				ProjectManager.currentProject.getLogic().getConfig().setNumber(key_rog7, 1, false);
			if (rog8 > 0)
				ProjectManager.currentProject.getLogic().getConfig().setNumber(key_rog8, 1, false);
			if (rog9 > 0)
				ProjectManager.currentProject.getLogic().getConfig().setNumber(key_rog9, 1, false);
		}

		if (wybrany == 5) {
			ProjectManager.currentProject.getLogic().getConfig().setNumber(key_rog6, 2, false);
			if (rog1 > 0)
				ProjectManager.currentProject.getLogic().getConfig().setNumber(key_rog1, 1, false);
			if (rog2 > 0)
				ProjectManager.currentProject.getLogic().getConfig().setNumber(key_rog2, 1, false);
			if (rog3 > 0)
				ProjectManager.currentProject.getLogic().getConfig().setNumber(key_rog3, 1, false);
			if (rog4 > 0)
				ProjectManager.currentProject.getLogic().getConfig().setNumber(key_rog4, 1, false);
			if (rog5 > 0)
				ProjectManager.currentProject.getLogic().getConfig().setNumber(key_rog5, 1, false);
			if (rog7 > 0)
				ProjectManager.currentProject.getLogic().getConfig().setNumber(key_rog7, 1, false);
			if (rog8 > 0)
				ProjectManager.currentProject.getLogic().getConfig().setNumber(key_rog8, 1, false);
			if (rog9 > 0)
				ProjectManager.currentProject.getLogic().getConfig().setNumber(key_rog9, 1, false);
		}

		if (wybrany == 6) {
			ProjectManager.currentProject.getLogic().getConfig().setNumber(key_rog7, 2, false);
			if (rog1 > 0)
				ProjectManager.currentProject.getLogic().getConfig().setNumber(key_rog1, 1, false);
			if (rog2 > 0)
				ProjectManager.currentProject.getLogic().getConfig().setNumber(key_rog2, 1, false);
			if (rog3 > 0)
				ProjectManager.currentProject.getLogic().getConfig().setNumber(key_rog3, 1, false);
			if (rog4 > 0)
				ProjectManager.currentProject.getLogic().getConfig().setNumber(key_rog4, 1, false);
			if (rog5 > 0)
				ProjectManager.currentProject.getLogic().getConfig().setNumber(key_rog5, 1, false);
			if (rog6 > 0)
				ProjectManager.currentProject.getLogic().getConfig().setNumber(key_rog6, 1, false);
			if (rog8 > 0)
				ProjectManager.currentProject.getLogic().getConfig().setNumber(key_rog8, 1, false);
			if (rog9 > 0)
				ProjectManager.currentProject.getLogic().getConfig().setNumber(key_rog9, 1, false);
		}

		if (wybrany == 7) {
			ProjectManager.currentProject.getLogic().getConfig().setNumber(key_rog8, 2, false);
			if (rog1 > 0)
				ProjectManager.currentProject.getLogic().getConfig().setNumber(key_rog1, 1, false);
			if (rog2 > 0)
				ProjectManager.currentProject.getLogic().getConfig().setNumber(key_rog2, 1, false);
			if (rog3 > 0)
				ProjectManager.currentProject.getLogic().getConfig().setNumber(key_rog3, 1, false);
			if (rog4 > 0)
				ProjectManager.currentProject.getLogic().getConfig().setNumber(key_rog4, 1, false);
			if (rog5 > 0)
				ProjectManager.currentProject.getLogic().getConfig().setNumber(key_rog5, 1, false);
			if (rog6 > 0)
				ProjectManager.currentProject.getLogic().getConfig().setNumber(key_rog6, 1, false);
			if (rog7 > 0)
				ProjectManager.currentProject.getLogic().getConfig().setNumber(key_rog7, 1, false);
			if (rog9 > 0)
				ProjectManager.currentProject.getLogic().getConfig().setNumber(key_rog9, 1, false);
		}

		if (wybrany == 8) {
			ProjectManager.currentProject.getLogic().getConfig().setNumber(key_rog9, 2, false);
			if (rog1 > 0)
				ProjectManager.currentProject.getLogic().getConfig().setNumber(key_rog1, 1, false);
			if (rog2 > 0)
				ProjectManager.currentProject.getLogic().getConfig().setNumber(key_rog2, 1, false);
			if (rog3 > 0)
				ProjectManager.currentProject.getLogic().getConfig().setNumber(key_rog3, 1, false);
			if (rog4 > 0)
				ProjectManager.currentProject.getLogic().getConfig().setNumber(key_rog4, 1, false);
			if (rog5 > 0)
				ProjectManager.currentProject.getLogic().getConfig().setNumber(key_rog5, 1, false);
			if (rog6 > 0)
				ProjectManager.currentProject.getLogic().getConfig().setNumber(key_rog6, 1, false);
			if (rog7 > 0)
				ProjectManager.currentProject.getLogic().getConfig().setNumber(key_rog7, 1, false);
			if (rog8 > 0)
				ProjectManager.currentProject.getLogic().getConfig().setNumber(key_rog8, 1, false);
		}

		// Saves and then reloads, so changeHorn reads the new codes.
		ProjectManager.currentProject.getLogic().getConfig().save();
		czytajRog();
	}

	// the chosen skin is stored as selected (2), every other owned skin as owned (1)
	void zmienStan() {
		// Same rule for skins: the index 0 to 5 maps to stan through stan_e. The chosen skin is
		// written as 2 and owned skins as 1, based on the cached codes.
		int wybrany = ProjectManager.currentProject.getLogic().getConfig().getNumber("cowcatch_player_skin");

		if (wybrany == 0) {
			ProjectManager.currentProject.getLogic().getConfig().setNumber(key_stan, 2, false);
			if (stan_a > 0)
				ProjectManager.currentProject.getLogic().getConfig().setNumber(key_stan_a, 1, false);
			if (stan_b > 0)
				ProjectManager.currentProject.getLogic().getConfig().setNumber(key_stan_b, 1, false);
			if (stan_c > 0)
				ProjectManager.currentProject.getLogic().getConfig().setNumber(key_stan_c, 1, false);
			if (stan_d > 0)
				ProjectManager.currentProject.getLogic().getConfig().setNumber(key_stan_d, 1, false);
			if (stan_e > 0)
				ProjectManager.currentProject.getLogic().getConfig().setNumber(key_stan_e, 1, false);
		}

		if (wybrany == 1) {
			ProjectManager.currentProject.getLogic().getConfig().setNumber(key_stan_a, 2, false);
			if (stan > 0)
				ProjectManager.currentProject.getLogic().getConfig().setNumber(key_stan, 1, false);
			if (stan_b > 0)
				ProjectManager.currentProject.getLogic().getConfig().setNumber(key_stan_b, 1, false);
			if (stan_c > 0)
				ProjectManager.currentProject.getLogic().getConfig().setNumber(key_stan_c, 1, false);
			if (stan_d > 0)
				ProjectManager.currentProject.getLogic().getConfig().setNumber(key_stan_d, 1, false);
			if (stan_e > 0)
				ProjectManager.currentProject.getLogic().getConfig().setNumber(key_stan_e, 1, false);
		}

		if (wybrany == 2) {
			ProjectManager.currentProject.getLogic().getConfig().setNumber(key_stan_b, 2, false);
			if (stan > 0)
				ProjectManager.currentProject.getLogic().getConfig().setNumber(key_stan, 1, false);
			if (stan_a > 0)
				ProjectManager.currentProject.getLogic().getConfig().setNumber(key_stan_a, 1, false);
			if (stan_c > 0)
				ProjectManager.currentProject.getLogic().getConfig().setNumber(key_stan_c, 1, false);
			if (stan_d > 0)
				ProjectManager.currentProject.getLogic().getConfig().setNumber(key_stan_d, 1, false);
			if (stan_e > 0)
				ProjectManager.currentProject.getLogic().getConfig().setNumber(key_stan_e, 1, false);
		}

		if (wybrany == 3) {
			ProjectManager.currentProject.getLogic().getConfig().setNumber(key_stan_c, 2, false);
			if (stan > 0)
				ProjectManager.currentProject.getLogic().getConfig().setNumber(key_stan, 1, false);
			if (stan_a > 0)
				ProjectManager.currentProject.getLogic().getConfig().setNumber(key_stan_a, 1, false);
			if (stan_b > 0)
				ProjectManager.currentProject.getLogic().getConfig().setNumber(key_stan_b, 1, false);
			if (stan_d > 0)
				ProjectManager.currentProject.getLogic().getConfig().setNumber(key_stan_d, 1, false);
			if (stan_e > 0)
				ProjectManager.currentProject.getLogic().getConfig().setNumber(key_stan_e, 1, false);
		}

		if (wybrany == 4) {
			ProjectManager.currentProject.getLogic().getConfig().setNumber(key_stan_d, 2, false);
			if (stan > 0)
				ProjectManager.currentProject.getLogic().getConfig().setNumber(key_stan, 1, false);
			if (stan_a > 0)
				ProjectManager.currentProject.getLogic().getConfig().setNumber(key_stan_a, 1, false);
			if (stan_b > 0)
				ProjectManager.currentProject.getLogic().getConfig().setNumber(key_stan_b, 1, false);
			if (stan_c > 0)
				ProjectManager.currentProject.getLogic().getConfig().setNumber(key_stan_c, 1, false);
			if (stan_e > 0)
				ProjectManager.currentProject.getLogic().getConfig().setNumber(key_stan_e, 1, false);
		}

		if (wybrany == 5) {
			ProjectManager.currentProject.getLogic().getConfig().setNumber(key_stan_e, 2, false);
			if (stan > 0)
				ProjectManager.currentProject.getLogic().getConfig().setNumber(key_stan, 1, false);
			if (stan_a > 0)
				ProjectManager.currentProject.getLogic().getConfig().setNumber(key_stan_a, 1, false);
			if (stan_b > 0)
				ProjectManager.currentProject.getLogic().getConfig().setNumber(key_stan_b, 1, false);
			if (stan_c > 0)
				ProjectManager.currentProject.getLogic().getConfig().setNumber(key_stan_c, 1, false);
			if (stan_d > 0)
				ProjectManager.currentProject.getLogic().getConfig().setNumber(key_stan_d, 1, false);
		}

		// Saves and then reloads, so changeSkin and achievementsSkin read the new codes.
		ProjectManager.currentProject.getLogic().getConfig().save();
		czytajStany();
	}

	/**
	 * Pending boss-tile refresh flags for bosses 1 to 9, where false means draw should refresh
	 * that tile on its next call. applyFromSaveFile clears them all only when the "boss1" tile is
	 * present.
	 */
	private boolean bs1;
	private boolean bs2;
	private boolean bs3;
	private boolean bs4;
	private boolean bs5;
	private boolean bs6;
	private boolean bs7;
	private boolean bs8;
	private boolean bs9;

	/**
	 * Animation names inside the tile skeletons. The code uses track 2 for the covered or
	 * uncovered state, track 1 for the shop state, and track 0 for idle and the boss "unlock"
	 * animation.
	 */
	private static final String ANIMATION_NAME_ZAKRYTY = "zakryty";
	private static final String ANIMATION_NAME_ODKRYTY = "odkryty";
	private static final String ANIMATION_NAME_PURCHASE = "purchase";
	private static final String ANIMATION_NAME_SELECTED = "selected";
	private static final String ANIMATION_NAME_UNLOCK = "unlock";
	private static final String ANIMATION_NAME_IDLE = "idle";
	private static final String ANIMATION_NAME_UPGRADE = "upgrade";
	private static final String ANIMATION_NAME_MAX = "max";
	private static final String ANIMATION_NAME_PURCHASE_PUSTE = "purchase_puste";
	private static final String ANIMATION_NAME_SELECT = "select";
	private static final String ANIMATION_NAME_OWNED = "owned";

	/**
	 * Config keys for the kill counts of bosses 1 to 9, read in applyFromSaveFile with a default
	 * of 0.
	 */
	private static final String keyboss1 = "cowcatch_dead_boss1";
	private static final String keyboss2 = "cowcatch_dead_boss2";
	private static final String keyboss3 = "cowcatch_dead_boss3";
	private static final String keyboss4 = "cowcatch_dead_boss4";
	private static final String keyboss5 = "cowcatch_dead_boss5";
	private static final String keyboss6 = "cowcatch_dead_boss6";
	private static final String keyboss7 = "cowcatch_dead_boss7";
	private static final String keyboss8 = "cowcatch_dead_boss8";
	private static final String keyboss9 = "cowcatch_dead_boss9";

	/**
	 * Set by applyFromSaveFile when the local score beats the saved best. It decides whether the
	 * BESTSCORE banner is shown.
	 */
	boolean isRecord = false;

}
