/*
 * Ties a rocket smoke effect to the ball and swaps it for a fireworks effect when the body is
 * destroyed. The smoke is obtained in init, moved to the ball's draw position on every act, and
 * freed in onDestroyBody. A fireworks effect then starts at the last draw position.
 */
package gamelogic.rondo;

import axl.actors.ComponentActor;
import axl.actors.SceneActor;
import game.stages.BrushStage;

import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Fixture;

public class FireworkBall extends _RondoBall {
	private ParticleEffectPool.PooledEffect rocketEffect;
	private ParticleEffectPool.PooledEffect fireworksEffect;

	public FireworkBall() {
		super();
	}

	public FireworkBall(Fixture bodyFixture, Body body, ComponentActor pComponent, Integer ballType,
		BrushStage mStageSimulation) {
		super(bodyFixture, body, pComponent, ballType, mStageSimulation);
	}

	@Override
	public void actSensorable(float delta, BrushStage mStageSimulation) {
		super.actSensorable(delta, mStageSimulation);
		if (rocketEffect != null) {
			// The smoke follows mX and mY, the draw position, and is skipped once it has been
			// freed.
			rocketEffect.setPosition(mX, mY);
		}
	}

	@Override
	void init(SceneActor mSceneAssemblyComponent) {
		super.init(mSceneAssemblyComponent);
		// The effect starts at (1,1) and jumps to the ball on the first act.
		rocketEffect = mSceneAssemblyComponent.getStage().obtainEffect("bondi-dymek_rakieta.par", 1, 1);

	}

	@Override
	public void onDestroyBody(BrushStage pSimulation, boolean pDestroyedByWorld) {
		pSimulation.freeEffect(rocketEffect);
		// The field is cleared so later act calls stop moving an effect that has already been
		// freed.
		rocketEffect = null;
		fireworksEffect = pSimulation.obtainEffect("bondi-fajerwerki_hud.par", mX, mY);
		super.onDestroyBody(pSimulation, pDestroyedByWorld);
	}

	@Override
	protected void onSleepChange(boolean sleeping) {
	}
}
