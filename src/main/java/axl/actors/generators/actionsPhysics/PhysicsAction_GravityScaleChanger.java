/*
 * Sets a body's gravity scale on start contact by queuing a MODIFY_BODY job on the stage's Box2D
 * world. onJobExecute then applies gravityScale to that job's body when the world runs the job.
 * The target body comes from the destination point: the generator's own actor, the hitting body,
 * or a named actor. The editor slider edits gravityScale between -1 and 1 and also applies the
 * value at once to the editor's selected actor's body.
 */
package axl.actors.generators.actionsPhysics;

import axl.actors.ComponentActor;
import axl.actors.SceneActor;
import axl.actors.generators.sensors.ContactSensor;
import axl.components.ComponentGeneratorPhysicsAction;
import axl.components.GeneratorComponent;
import app.core.JobPhysicsToDo;
import app.editor.SliderField;
import game.stages.BrushStage;
import game.stages.StageEditor;

import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public class PhysicsAction_GravityScaleChanger extends BasePhysicsAction implements PhysicsContactAction {
    
    /**
     * Value applied when a job runs. The default of 0 means a targeted body is unaffected by world
     * gravity.
     */
    public float gravityScale = 0;

    public PhysicsAction_GravityScaleChanger() {
        super();
    }

    @Override
    public void drawDebug(SceneActor sceneActor, ShapeRenderer shapeRenderer, BrushStage brushStage, ComponentGeneratorPhysicsAction pData) {
        
    }

    public void act(GeneratorComponent pData, float delta, BrushStage stage, ContactSensor sensor, ComponentActor caller) {
        
    }

    @Override
    public void onStartContactAction(final Body hitBody, BrushStage firstStage, Contact contact, ComponentActor componentActor, GeneratorComponent pData) {
        if (mLocalActionSettings.executeOnStartContact) {
            JobPhysicsToDo job = new JobPhysicsToDo(this);
            job.type = JobPhysicsToDo.TYPES.MODIFY_BODY;
            switch (pData.mDestinationPoint.getType()) {
                case pointAtSelf:
                    // This is null when the generator's actor has no body, and the check below
                    // then queues nothing.
                    job.bodyA = componentActor.getBody();
                    break;
                case pointAtContactResponse:
                    // The hitting body is used only when the destination actor also resolves;
                    // otherwise bodyA is left unset and no job is queued.
                    if (pData.mDestinationPoint.getActor(firstStage) != null) {
                        job.bodyA = hitBody;
                    }
                    break;
                case pointAtActor:
                    if (pData.mDestinationPoint.getActor(firstStage) != null) {
                        // For pointAtActor this is the named actor's body, which may itself be
                        // null.
                        job.bodyA = pData.mDestinationPoint.getActor(firstStage).getBody();
                    }
                    break;
            }
            // The job is queued only when bodyA was set.
            if (job.bodyA != null) {
                firstStage.box2dworld.addJob(job);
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
        // Slider from -1 to 1 in steps of 0.01. For example, 0.5 halves gravity on the target and
        // -1 reverses it.
        new SliderField(table, skin, "Gravity scale", -1, 1, 0.01f) {

            @Override
            public float getValue() {
                return gravityScale;
            }

            @Override
            public void onSetValue(float value) {
                super.onSetValue(value);
                gravityScale = value;
                // Also applies the new value immediately to the editor's currently selected actor,
                // separate from any contact job.
                StageEditor.getSelectedActor().getBody().setGravityScale(gravityScale);
            }
        };
    }

    @Override
    public void onRestartAction(BrushStage onStage, SceneActor sceneActor, GeneratorComponent pData) {
        
    }

    @Override
    public String toString() {
        return "Gravity scale change";
    }

    @Override
    public boolean onJobExecute(JobPhysicsToDo job, BrushStage stage) {
        // Only MODIFY_BODY jobs change the body, yet every job is reported as handled by returning
        // true.
        if (job.type == JobPhysicsToDo.TYPES.MODIFY_BODY) {
            // gravityScale is read when the job runs, so a slider change made between queuing and
            // execution is the value applied.
            job.bodyA.setGravityScale(gravityScale);
        }
        return true;
    }
}
