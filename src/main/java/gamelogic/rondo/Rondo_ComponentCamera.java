/*
 * Camera component for the editor and simulation. During simulation its act does nothing beyond
 * the base step. Its visible work is debug drawing and editor sliders: the debug pass outlines the
 * project's minimum and maximum world sizes centred on the owner. The UI edits timeToTarget and
 * the deprecated speed vector.
 */
package gamelogic.rondo;

import axl.actors.ComponentActor;
import axl.actors.SceneActor;
import app.core.ProjectManager;
import app.editor.FormTable;
import app.editor.SliderField;
import axl.editor.io.DefinitionComponent;
import game.stages.BrushStage;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Array;

public class Rondo_ComponentCamera extends DefinitionComponent {

	@Deprecated
	public Vector2 speed = new Vector2(0, 0);

	/**
	 * Edited by the Time to target slider, within 0 to 2 in steps of 0.001.
	 */
	protected float timeToTarget = 0.1f;

	public float safeDistance = 50f;  

	private float maxCAMY = 1.f;
	transient float cTime = 1;
	public boolean followMinYParticle = false;

	public Rondo_ComponentCamera() {
		super();

	}

	@Override
	public void act(float deltaTime, ComponentActor owner, BrushStage s) {
		super.act(deltaTime, owner, s);
		
		// Outside simulation this returns right after the base step.
		if(!s.box2dworld.simulating)return;

		if (timeToTarget <= 0) {
		}
	}

	@Override
	public Array<Class<? extends DefinitionComponent>> checkRequirements() {
		// Returns null rather than an array of component classes.
		return null;
	}

	@Override
	public void drawComponentDebug(BrushStage s, ShapeRenderer shapes, Color col, float alpha) {
		super.drawComponentDebug(s, shapes, col, alpha);

		// Drawn in white at 30% alpha; the col argument only reaches the base call.
		shapes.setColor(1, 1, 1, 0.3f);
		
		
		shapes.begin(ShapeRenderer.ShapeType.Line);
		// Each rectangle is centred on the owner: its corner is the owner position minus half the
		// size. For example, an owner at (500, 300) with a 480 by 800 minimum world gives a corner
		// at (260, -100).
		shapes.rect(getOwner().getX()-ProjectManager.getCurrentProject().getBaseMinWorldWidth()/2, getOwner().getY()-ProjectManager.getCurrentProject().getbaseMinWorldHeight()/2, 
				ProjectManager.getCurrentProject().getBaseMinWorldWidth(),ProjectManager.getCurrentProject().getbaseMinWorldHeight());
		shapes.rect(getOwner().getX()-ProjectManager.getCurrentProject().getBaseMaxWorldWidth()/2, getOwner().getY()-ProjectManager.getCurrentProject().getbaseMaxWorldHeight()/2, 
				ProjectManager.getCurrentProject().getBaseMaxWorldWidth(),ProjectManager.getCurrentProject().getbaseMaxWorldHeight());

		shapes.end();

	}

	@Override
	public void onCreateComponentUI(FormTable ft, Skin skin, SceneActor Owner) {

		new SliderField(ft, skin, "Time to target", 0, 2f, 0.001f) {
			@Override
			public float getValue() {

				return timeToTarget;
			}

			@Override
			public void onSetValue(float value) {
				super.onSetValue(value);
				timeToTarget = value;
			}
		};

		 // Shared bounds for both speed sliders, so each axis ranges from -2 to 2 in steps of 0.01
		 // and writes straight into the deprecated speed vector.
		 final float minNegSensor=-2;
		final float maxNegSensor=2;

		 new SliderField(ft, skin, "Speed X", minNegSensor, maxNegSensor, 0.01f) {
		 @Override
		 public float getValue() {
		
		 return speed.x;
		 }
		
		 @Override
		 public void onSetValue(float value) {
		 super.onSetValue(value);
		 speed.x = value;
		 }
		 };
		 
		 new SliderField(ft, skin, "Speed Y", minNegSensor, maxNegSensor, 0.01f) {
			 @Override
			 public float getValue() {
			
			 return speed.y;
			 }
			
			 @Override
			 public void onSetValue(float value) {
			 super.onSetValue(value);
			 speed.y = value;
			 }
			 };

	}

}
