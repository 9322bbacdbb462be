/*
 * Declares the frame, drawing, loading, contact and drag calls an actor forwards to its
 * definition's components; SceneActor's editor drag checks for this interface with instanceof and
 * forwards the move.
 */
package axl.actors.actions;

import axl.actors.ComponentActor;
import axl.actors.generators.sensors.ContactSensor;
import axl.editor.io.ExplosionSaveable;
import game.stages.BrushStage;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;

/**
 * Hands an actor's frame, drawing, loading, contact and editor-drag calls on to the components
 * of its saved definition.
 */
public interface ActorActionHandler {

	void doAct(float delta, ExplosionSaveable explosionSaveable, BrushStage stage, ComponentActor actor);

	void doDraw(float delta, ShapeRenderer shapeBatch, Camera camera, ExplosionSaveable explosionSaveable);

	void doNotifyComponentsOnLoadCompleteSceneFile(ExplosionSaveable explosionSaveable, BrushStage stage);

	void doOnBeginContact(ExplosionSaveable explosionSaveable, BrushStage stage, ContactSensor sensor, Contact contact, Fixture fixture);

	/**
	 * dx and dy are the move in the parent's coordinates, already added to the actor's position
	 * and the main component's transform before this runs.
	 */
	void doOnDragFromEditor(ExplosionSaveable explosionSaveable, float dx, float dy);

	/**
	 * The sensor comes last here, but before the contact in doOnBeginContact.
	 */
	void doOnEndContact(ExplosionSaveable explosionSaveable, BrushStage stage, Contact contact, Fixture fixture, ContactSensor sensor);
}
