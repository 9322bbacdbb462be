/*
 * Runs a physics contact action that cuts a circular hole through every layer of a stage. A
 * contact start only queues a physics job that carries the calling component. When the job runs,
 * `onJobExecute` cuts a disc of `cutRadius`, built from `segments` pieces, at the marker position
 * of that component's destination point. In the editor, a slider edits the radius and the debug
 * view draws the same disc at the marker. Key presses in the editor go to the destination point.
 */
package zaltaro;

import axl.actors.SceneActor;
import axl.actors.ComponentActor;
import axl.actors.generators.sensors.ContactSensor;
import axl.actors.generators.actionsPhysics.PhysicsContactAction;
import axl.components.ComponentGeneratorPhysicsAction;
import axl.components.GeneratorComponent;
import app.core.JobPhysicsToDo;
import app.editor.SliderField;
import game.stages.BrushStage;
import app.utils.PointDef;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public class CutRadialAction implements PhysicsContactAction {

	/**
	 * Radius of the cut and of the debug disc. The default of 115 lies inside the editor slider's
	 * range of 15 to 200, which moves in steps of 1.
	 */
	public float cutRadius = 115f;
	/**
	 * Segment count passed both to the cut and to the debug cone, so the preview uses the same
	 * number of pieces as the cut.
	 */
	public int segments = 12;

	/**
	 * Holds the renderer colour while debug drawing runs. `transient` keeps it out of any
	 * serializer that honours the modifier.
	 */
	transient Color color = new Color(1, 1, 1, 1);

	public CutRadialAction() {
	}

	@Override
	public boolean allowedToBeginContact() {
		return true;
	}

	@Override
	public boolean allowedToEndContact() {
		return true;
	}

	@Override
	public void createUI(Table pTable, final Skin pSkin, GeneratorComponent pComponent, SceneActor pi) {

		// The anonymous slider reads and writes `cutRadius` directly, so a slider change takes
		// effect on the next draw and the next cut.
		new SliderField(pTable, pSkin, "Cut Radius", 15f, 200f, 1f) {
			@Override
			public final float getValue() {
				return cutRadius;
			}

			@Override
			public final void onSetValue(float pF) {
				super.onSetValue(pF);
				cutRadius = pF;
			}
		};
	}

	@Override
	public void drawDebug(SceneActor pi, ShapeRenderer pR, BrushStage pStage, ComponentGeneratorPhysicsAction pThis) {
		// The colour is saved first because the destination point's own debug drawing may change
		// it. It is restored at the end of this method.
		this.color.set(pR.getColor());

		pThis.mDestinationPoint.drawDebug(pi, pR, pStage, pThis);

		if (pThis.mDestinationPoint.getMarkerPosition(pStage) != null) {
			// Draws a cone at z 0 with base radius `cutRadius` around the marker. It only draws
			// when a marker position exists.
			pR.cone(pThis.mDestinationPoint.getMarkerPosition(pStage).x, pThis.mDestinationPoint.getMarkerPosition(pStage).y, 0, cutRadius, 1, segments);
		}

		pR.setColor(color);
	}

	@Override
	public void increaseContactEndCount(int pContactCount) {
	}

	@Override
	public void increaseLaunchedCount(int pContactCount) {
	}

	@Override
	public void onFinishContactAction(ContactSensor sensor, BrushStage stage, GeneratorComponent pC, ComponentActor pi) {
	}

	@Override
	public boolean onJobExecute(JobPhysicsToDo pJob, BrushStage stage) {
		// `userData` is the calling component stored by `onStartContactAction` when the job was
		// queued.
		ComponentGeneratorPhysicsAction pC = ((ComponentGeneratorPhysicsAction) pJob.userData);
		PointDef pStartPoint = pC.mDestinationPoint;
		// With no destination point or no marker position nothing is cut. The method returns true
		// either way.
		if (pStartPoint != null && pStartPoint.getMarkerPosition(stage) != null) {
			stage.radialCutAllLayers(segments, cutRadius, pStartPoint.getMarkerPosition(stage).x, pStartPoint.getMarkerPosition(stage).y, false, true);
		}
		return true;
	}

	@Override
	public void onKeyDownEditor(int pKeyCode, BrushStage pStage, ComponentGeneratorPhysicsAction pThis) {
		pThis.mDestinationPoint.onKeyDownEditor(pKeyCode, pStage, pThis);
	}

	@Override
	public void onRestartAction(BrushStage pStage, SceneActor pActor, GeneratorComponent pComp) {
	}

	/**
	 * queues a physics job; the cut itself happens in {@link #onJobExecute(JobPhysicsToDo, BrushStage)}
	 */
	@Override
	public void onStartContactAction(final Body pProjectile, BrushStage pStage, Contact pC, ComponentActor pContactActor, GeneratorComponent pCallingComponent) {
		// The job names this action as its owner and carries the calling component. The cut runs
		// later in `onJobExecute`, not during the contact callback.
		final JobPhysicsToDo job = new JobPhysicsToDo(this);
		job.type = JobPhysicsToDo.TYPES.baseComponentGeneratorAction;

		job.userData = pCallingComponent;
		pStage.box2dworld.addJob(job);
	}

	@Override
	public void onTimeUpInGenerator(ComponentGeneratorPhysicsAction pC, ContactSensor pGen, BrushStage pStage, ComponentActor pi) {
	}

	@Override
	public String toString() {
		return "Cut Terrain Radial";
	}
}
