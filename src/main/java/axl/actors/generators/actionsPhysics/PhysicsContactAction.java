/*
 * Callbacks that a generator's physics action answers through its lifetime: restart, time-up,
 * contact start and finish, editor UI, key input and debug drawing. It also declares counters and
 * contact gates. It extends JobExecutor, so implementations also supply onJobExecute for the
 * physics jobs they queue.
 */
package axl.actors.generators.actionsPhysics;

import axl.actors.SceneActor;
import axl.actors.ComponentActor;
import axl.actors.generators.sensors.ContactSensor;
import axl.components.ComponentGeneratorPhysicsAction;
import axl.components.GeneratorComponent;
import app.core.JobExecutor;
import game.stages.BrushStage;

import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public interface PhysicsContactAction extends JobExecutor{

	/**
	 * Implementations reset their per-run state here, such as counters, joint maps and built
	 * cells.
	 */
	public void onRestartAction(BrushStage mStage, SceneActor va, GeneratorComponent generatorComponent);
	
	/**
	 * Implementations check the sensor argument for a SensorBallActor; the last argument is the
	 * generator's actor.
	 */
	public void onTimeUpInGenerator(ComponentGeneratorPhysicsAction action, ContactSensor contactBody,BrushStage mStage, ComponentActor mExecuteAtBody);
	/**
	 * Implementations read the first argument as the body that made contact and the fourth as the
	 * generator's own actor.
	 */
	public void onStartContactAction(Body va, BrushStage mStage,
			Contact contact, ComponentActor mExecuteAtBody, GeneratorComponent generatorComponent);

	public void onFinishContactAction(ContactSensor b, BrushStage mStage,
			GeneratorComponent generatorComponent, ComponentActor mExecuteAtBody);

	public void createUI(Table root, Skin skin, GeneratorComponent co,
			SceneActor ba);

	public void onKeyDownEditor(int keycode,  BrushStage mStage, ComponentGeneratorPhysicsAction co);

	public void drawDebug(SceneActor actor, ShapeRenderer renderer,
			 BrushStage mStage, ComponentGeneratorPhysicsAction co);
	
	public void increaseContactEndCount(int increase);
	public void increaseLaunchedCount(int increase);
	
	public boolean allowedToBeginContact();
	
	public boolean allowedToEndContact();

}
