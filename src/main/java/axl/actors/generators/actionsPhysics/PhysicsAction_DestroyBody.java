/*
 * Schedules removal of a body from the stage's Box2D world when a contact starts, choosing the
 * body by destination point type. The transient executed flag makes removal of the generator's own
 * body or of a named actor happen once per run, and onRestartAction clears it. Removing the
 * hitting body never sets the flag, so each new body that touches the sensor is removed. No job is
 * queued, so onJobExecute returns false.
 */
package axl.actors.generators.actionsPhysics;

import axl.actors.ComponentActor;
import axl.actors.SceneActor;
import axl.actors.generators.sensors.ContactSensor;
import axl.components.ComponentGeneratorPhysicsAction;
import axl.components.GeneratorComponent;
import app.core.JobPhysicsToDo;
import game.stages.BrushStage;
import app.utils.PointDef;

import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public class PhysicsAction_DestroyBody extends BasePhysicsAction implements PhysicsContactAction {
    
    public PhysicsAction_DestroyBody() {
        super();
    }
    /**
     * Once true, start contacts do nothing until onRestartAction resets it.
     */
    transient boolean executed = false;

    @Override
    public void drawDebug(SceneActor sceneActor, ShapeRenderer shapeRenderer, BrushStage brushStage, ComponentGeneratorPhysicsAction pData) {
        
    }

    public void act(GeneratorComponent pData, float delta, BrushStage stage, ContactSensor sensor, ComponentActor caller) {
        
    }

    @Override
    public void onStartContactAction(final Body hitBody, BrushStage stage, Contact contact, ComponentActor componentActor, GeneratorComponent pData) {
        if (mLocalActionSettings.executeOnStartContact) {
            if (!executed) {
                if (pData.mDestinationPoint.getType() == PointDef.PointType.pointAtSelf) {
                    stage.box2dworld.scheduleBodyRemoval(componentActor.getBody());
                    executed = true;
                }
                else if (pData.mDestinationPoint.getType() == PointDef.PointType.pointAtContactResponse) {
                    // The flag stays false here, so bodies entering one after another are each
                    // scheduled; for example, three hits remove three bodies.
                    stage.box2dworld.scheduleBodyRemoval(hitBody);
                }
                else if (pData.mDestinationPoint.getType() == PointDef.PointType.pointAtActor) {
                    SceneActor actor = pData.mDestinationPoint.getActor(stage);
                    if (actor != null) {
                        if (actor.getBody() != null) {
                            // The named actor is removed only if it is not the generator's own
                            // actor. If it is, nothing is scheduled and the flag stays false.
                            if (actor != componentActor) {
                                stage.box2dworld.scheduleBodyRemoval(actor.getBody());
                                executed = true;
                            }
                        }
                    }
                }
            }
        }
    }
    
    @Override
    public void onFinishContactAction(ContactSensor sensor, BrushStage stage, GeneratorComponent pData, ComponentActor componentActor) {
        
    }

    @Override
    public void onTimeUpInGenerator(ComponentGeneratorPhysicsAction pData, ContactSensor sensor, BrushStage firstStage, ComponentActor componentActor) {
        
    }

    @Override
    public void onKeyDownEditor(int keyCode, BrushStage stage, ComponentGeneratorPhysicsAction pData) {
        
    }

    @Override
    public void createUI(Table table, final Skin skin, GeneratorComponent pData, final SceneActor owner) {
        super.createUI(table, skin, pData, owner);
    }

    @Override
    public void onRestartAction(BrushStage onStage, SceneActor sceneActor, GeneratorComponent pData) {
        // Re-arms the action for the next run.
        executed = false;
    }

    @Override
    public String toString() {
        return "Destroy body";
    }

    @Override
    public boolean onJobExecute(JobPhysicsToDo job, BrushStage stage) {
        // Returns false because removal is scheduled directly and no job is ever queued.
        return false;
    }
}
