/*
 * Removes the generator actor's own physics body when a contact starts, but only if the action's
 * local settings allow start-contact execution. The removal goes through the Box2D world's
 * scheduleBodyRemoval rather than a queued job, so onJobExecute has nothing to handle. Every other
 * callback here does nothing.
 */
package axl.actors.generators.actionsPhysics;

import axl.actors.ComponentActor;
import axl.actors.SceneActor;
import axl.actors.generators.sensors.ContactSensor;
import axl.components.ComponentGeneratorPhysicsAction;
import axl.components.GeneratorComponent;
import app.core.JobPhysicsToDo;
import game.stages.BrushStage;

import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public class GeneratorAction_Exit extends BasePhysicsAction {

    public GeneratorAction_Exit() {
        super();
    }

    @Override
    public void drawDebug(SceneActor sceneActor, ShapeRenderer shapeRenderer, BrushStage brushStage, ComponentGeneratorPhysicsAction pData) {
        
    }

    public void act(GeneratorComponent pData, float delta, BrushStage stage, ContactSensor sensor, ComponentActor caller) {
        
    }

    @Override
    public void onStartContactAction(final Body sensorBody, BrushStage firstStage, Contact contact, ComponentActor componentActor, GeneratorComponent pData) {
        if (mLocalActionSettings.executeOnStartContact) {
            // The body passed in is componentActor's, not sensorBody or any other body in the
            // contact. So it is the generator's actor that leaves the world.
            firstStage.box2dworld.scheduleBodyRemoval(componentActor.getBody());
        }
    }

    @Override
    public void onTimeUpInGenerator(ComponentGeneratorPhysicsAction pData, ContactSensor sensor, BrushStage firstStage, ComponentActor componentActor) {
        
    }

    @Override
    public void onKeyDownEditor(int keyCode, BrushStage stage, ComponentGeneratorPhysicsAction pData) {
        
    }

    @Override
    public void createUI(Table table, Skin skin, GeneratorComponent pData, SceneActor owner) {
        
    }

    @Override
    public void onRestartAction(BrushStage onStage, SceneActor sceneActor, GeneratorComponent pData) {
        
    }

    @Override
    public String toString() {
        // Display label returned for this action.
        return "Exit";
    }

    @Override
    public boolean onJobExecute(JobPhysicsToDo job, BrushStage stage) {
        // Returns false because this action never queues a JobPhysicsToDo.
        return false;
    }

    @Override
    public void onFinishContactAction(ContactSensor sensor, BrushStage stage, GeneratorComponent pData, ComponentActor componentActor) {
        
    }
}
