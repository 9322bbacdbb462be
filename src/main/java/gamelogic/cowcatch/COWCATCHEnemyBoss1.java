/*
 * Handles the death of a boss actor on a COWCATCHStagePlay. The first die call scatters five
 * effects, plays one of three randomly chosen overlay animations and queues the actor to slide
 * down and be removed. When counter has reached hit and the actor is on a stage, it also swaps the
 * background actor found by UUID to a random scene while that actor drops and bounces back. In the
 * same case it plays a sound, starts the looping "umiera" animation, credits gold and point to the
 * stage and bumps the matching COWCATCH counter. The died flag makes repeated calls no-ops.
 */
package gamelogic.cowcatch;

import axl.actors.ActorType;
import axl.actors.MarkerActor;
import axl.actors.SceneActor;
import axl.actors.actions.ActionSequence;
import axl.actors.actions.ClippedDelayAction;
import axl.actors.actions.ClippedMoveByAction;
import axl.actors.actions.ClippedRemoveActorOwner;
import axl.actors.actions.RunnableAction;
import axl.effects2.SoundManager;
import axl.components.ComponentSpine;
import app.core.GameApplication;
import axl.editor.io.ExplosionSaveable;
import axl.spine.SpineAnimation;
import axl.spine.SpineEventListener;
import game.stages.BrushStage;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;

public class COWCATCHEnemyBoss1 extends MarkerActor {
	public boolean scored = false;

	public int hit = 0;

	/**
	 * die applies the background swap and rewards only when counter >= hit; with both at 0, the
	 * first call qualifies.
	 */
	public int counter = 0;

	public boolean died = false;
	public float bossTimer = 0;
	public int gold = 0;
	public int point = 0;

	public COWCATCHEnemyBoss1(float x, float y, ExplosionSaveable e,
			BrushStage stage) {
		super(x, y, e, stage);
		this.type = ActorType.VIRTUAL;
	}

	@Override
	public void act(float delta) {
		super.act(delta);
	}

	public void die(BrushStage stage) {
		if (!died) {
			for (int i = 0; i < 5; i++) {
				float xp = MathUtils.random(-20, 20);
				float yp = MathUtils.random(-20, 20);

				stage.obtainEffect("mira-za_bossa.par", xp + this.getX(), yp
						+ this.getY());

			}
			SpineAnimation animation = GameApplication.instance.resources.obtainAnimationFor("tomek-zabijanie_bossa",
					true, stage);
			// Clearing first leaves the state with only the one SpineEventListener added below.
			animation.animationState.clearListeners();

			// random(0, 2) is inclusive, so each of the three cases can occur, and the initial
			// "animation1" is always overwritten.
			int wybierz = MathUtils.random(0, 2);
			String nazwa = "animation1";
			switch (wybierz) {
			case 0:
				nazwa = "animation0";
				break;
			case 1:
				nazwa = "animation1";
				break;
			case 2:
				nazwa = "animation2";
				break;
			}

			animation.animationState.setAnimation(0, nazwa, false);

			animation.animationState.addListener(new SpineEventListener());
			animation.update(0);

			if (counter >= hit && getStage() != null) {
				SceneActor decorActor = getStage().getRoot().findActorByUUID(
						"c58f976d-de2a-4df8-8ed9-c08f845098ae");
				final ComponentSpine sp2 = (ComponentSpine) decorActor.mExplosionSaveable.findComponent(ComponentSpine.class);
				// Drops the decor 1000 units in 0.5 s, swaps its scene, then raises it 1000 units
				// in 0.8 s, so it ends where it started after 1.3 s.
				ActionSequence sq = new ActionSequence();
				sq.addChildAction(new ClippedMoveByAction(0f, -1000f, 0.5f,
						Interpolation.sineOut));
				sq.addChildAction(new RunnableAction(new Runnable() {

					@Override
					public void run() {
						sp2.anim.animationState.clearTracks();
						// Wybieranie losowego tla
						int losuj = MathUtils.random(0, 4);
						sp2.anim.animationState.setAnimation(0, "bez_niczego", true);
						sp2.anim.update(0.0001f);

						// losuj runs from 0 to 4: 0 gives domy, 1 gory, 2 las, 3 zamek, and 4
						// keeps bez_niczego. Each ternary tests a different value, so at most one
						// replaces val; for example losuj 2 yields "las".
						String val = "bez_niczego";
						val = losuj == 3 ? "zamek" : val;
						val = losuj == 2 ? "las" : val;
						val = losuj == 1 ? "gory" : val;
						val = losuj == 0 ? "domy" : val;

						sp2.anim.animationState.setAnimation(0, val, true);

					}
				}));

				sq.addChildAction(new ClippedMoveByAction(0f, 1000f, 0.8f,
						Interpolation.bounceOut));

				decorActor.addAction(sq);

				SoundManager
						.playByName("c484a814-1893-438a-a11c-e80a18a2e07a", 1f, MathUtils.random(0.95f,1.1f), 0f);
				ComponentSpine sp = (ComponentSpine) this.mExplosionSaveable
						.findComponent(ComponentSpine.class);
				sp.anim.animationState.getData().setDefaultMix(1f);
				sp.anim.animationState.setAnimation(0, "umiera", true);

				COWCATCHStagePlay stage2 = (COWCATCHStagePlay) getStage();
				// With the flag at 1, a gold of 15 credits 30 coins; any other value credits 15.
				if(COWCATCHStagePlay.upgradedoublecoins==1)
				{
					stage2.localCoin += gold*2;
				}
				else 
				{
					stage2.localCoin += gold;
				}

				// localScore is static on COWCATCHStagePlay, so it is shared across stage
				// instances, unlike the per-instance localCoin.
				COWCATCHStagePlay.localScore += point;

				// Matching is on the lowercased name; these counters are only incremented here and
				// are not written to the config.
				if (this.mExplosionSaveable.name.toLowerCase().indexOf("boss1") >= 0) {
					COWCATCH.zabiciSzefowie1++;
				}

				if (this.mExplosionSaveable.name.toLowerCase().indexOf("boss2") >= 0) {
					COWCATCH.zabiciSzefowie2++;

				}

				if (this.mExplosionSaveable.name.toLowerCase().indexOf("boss3") >= 0) {
					COWCATCH.zabiciSzefowie3++;

				}

				if (this.mExplosionSaveable.name.toLowerCase().indexOf("boss4") >= 0) {
					COWCATCH.zabiciSzefowie4++;

				}

				if (this.mExplosionSaveable.name.toLowerCase().indexOf("boss5") >= 0) {
					COWCATCH.zabiciSzefowie5++;

				}

				if (this.mExplosionSaveable.name.toLowerCase().indexOf("boss6") >= 0) {
					COWCATCH.zabiciSzefowie6++;

				}

				if (this.mExplosionSaveable.name.toLowerCase().indexOf("boss7") >= 0) {
					COWCATCH.zabiciSzefowie7++;

				}

				if (this.mExplosionSaveable.name.toLowerCase().indexOf("boss8") >= 0) {
					COWCATCH.zabiciSzefowie8++;

				}

				if (this.mExplosionSaveable.name.toLowerCase().indexOf("boss9") >= 0) {
					COWCATCH.zabiciSzefowie9++;

				}
			}

			// Runs on every first call: a linear 3000-unit drop over 3 s, a 0.5 s pause, then
			// removal, 3.5 s in all.
			ActionSequence seq = new ActionSequence();
			seq.addChildAction(new ClippedMoveByAction(0f, -3000f, 3f));
			seq.addChildAction(new ClippedDelayAction(0.5f));
			seq.addChildAction(new ClippedRemoveActorOwner());
			addAction(seq);
		}
		died = true;
	}

	@Override
	public void onDestroyBody(BrushStage arg1, boolean arg2) {
		super.onDestroyBody(arg1, arg2);
	}

	@Override
	public void onLoadCompleteSceneFile(BrushStage arg0) {
		super.onLoadCompleteSceneFile(arg0);
	}

}
