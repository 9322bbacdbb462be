/*
 * Moves the stage's orthographic camera toward a followed actor each frame, leading it by a
 * fraction of its body velocity, and zooms according to Santa's distance to the zoom geometry. act
 * returns false and leaves the camera untouched when it is disabled, when warnIfNotLoaded is set,
 * or when Santa is in a dead, success or tutorial stop state. Otherwise it returns true after
 * updating the camera.
 */
package gamelogic.santa;

import axl.actors.SceneActor;
import app.core.GameApplication;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;

public class SANTACamera {
	public static float heightZoomFromGround = 1500f;
	// if near ground
	public static float percentToGround;
	private float timeToTargetX = 0.08f;
	private float timeToTargetY = 0.07f;
	float TIMETOZOOM = 0.5f;

	public boolean enabled = false;

	public boolean act(float delta, SceneActor actorWished) {
		if (!enabled) {
			return false;
		}

		if (GameApplication.warnIfNotLoaded) {
			return false;
		}
		SANTAStageSimulationGameplay0 gs = (SANTAStageSimulationGameplay0) actorWished.getStage();
		if (SANTAStageSimulationGameplay0.mActorSanta.mSantaState == SANTAMoveState.STOP_DEAD) {
			return false;
		}
		if (SANTAStageSimulationGameplay0.mActorSanta.mSantaState == SANTAMoveState.STOP_SUCCESS) {

			return false;
		}

		if (SANTAStageSimulationGameplay0.mActorSanta.mSantaState == SANTAMoveState.STOP_TUTORIAL) {
			return false;
		}

		OrthographicCamera dbgCamera = (OrthographicCamera) gs.getCamera();
		Vector2 currentTargetPos = new Vector2(0, 0);
		currentTargetPos = actorWished.localToStageCoordinates(currentTargetPos);
		// Aims ahead of the actor: the velocity in box units times 0.3 seconds, converted to world
		// pixels.
		currentTargetPos.add(
				actorWished.getBody().getLinearVelocity().cpy().scl(0.3f).scl(actorWished.getStage().BOX_TO_WORLD));
		float longerTherancePx = 0;
		float diffX = (currentTargetPos.x - dbgCamera.position.x - longerTherancePx);
		float diffY = (currentTargetPos.y - dbgCamera.position.y);
		timeToTargetX = 0.2f;
		timeToTargetY = 0.3f;

		// Moving by gap / time * delta closes the gap gradually: with a 100 px gap and a delta of
		// 0.02, x moves 100 / 0.2 * 0.02 = 10 px, further scaled by percentToGround.
		float incPerSecX = diffX / timeToTargetX;
		float incPerSecY = diffY / timeToTargetY;

		percentToGround = Math.abs(SANTAStageSimulationGameplay0.mActorSanta.mCurrentDistanceToZoomGeometry)
				/ heightZoomFromGround;
		percentToGround = MathUtils.clamp(percentToGround, -1, 1);

		// At distance 0, percent is 0 and zoom is 3.5 with no panning at all; at 750 it is 0.5,
		// giving a zoom of 2.3; at 1500 or more the zoom is 1.1.
		float targetZoom = 3.5f - (2.4f * percentToGround);
		targetZoom = MathUtils.clamp(targetZoom, 1.1f, 3.5f);

		float currentDiffZoom = (targetZoom - dbgCamera.zoom);
		float incPerSecZoom = currentDiffZoom / TIMETOZOOM;

		dbgCamera.position.x += incPerSecX * delta * percentToGround;
		dbgCamera.position.y += incPerSecY * delta * percentToGround;
		dbgCamera.zoom += incPerSecZoom * delta;

		dbgCamera.zoom = MathUtils.clamp(dbgCamera.zoom, 1.1f, 3.5f);

		dbgCamera.update();

		return true;
	}
}
