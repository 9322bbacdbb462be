/*
 * Changes a body's Box2D type when a contact starts; the type defaults to dynamic. The
 * start-contact handler picks the target body from the destination point (the generator's actor,
 * the hitting body or a named actor). It then queues a MODIFY_BODY job on the stage's Box2D world.
 * When the world runs that job, onJobExecute applies mNewBodyType, but only if mChangeBodyType is
 * set. The editor offers a checkbox for mChangeBodyType and, when that flag is on at build time, a
 * selector for the new type.
 */
package axl.actors.generators.actionsPhysics;

import axl.actors.ComponentActor;
import axl.actors.SceneActor;
import axl.actors.generators.sensors.ContactSensor;
import axl.components.ComponentGeneratorPhysicsAction;
import axl.components.GeneratorComponent;
import app.core.JobPhysicsToDo;
import app.editor.LabeledCheckBoxRow;
import app.utils.PointDef;
import game.stages.BrushStage;

import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

public class PhysicsAction_BodyTypeChanger extends BasePhysicsAction {
    
    /**
     * When false, queued jobs still run and report success but leave the body type unchanged.
     */
    private boolean mChangeBodyType = true;
    /**
     * Actor whose body was targeted on the most recent start contact; it is transient runtime
     * state.
     */
    public transient SceneActor mGeneratorOwner;
    /**
     * Target type, defaulted by the constructor and written by the editor selector.
     */
    protected BodyType mNewBodyType;
    
    public PhysicsAction_BodyTypeChanger() {
        super();
        // The field has no initializer, so in a new instance it is null here and becomes
        // DynamicBody.
        if (mNewBodyType == null)
            mNewBodyType = BodyType.DynamicBody;
    }

    @Override
    public void drawDebug(SceneActor sceneActor, ShapeRenderer shapeRenderer, BrushStage brushStage, ComponentGeneratorPhysicsAction pData) {
        
    }

    public void act(GeneratorComponent pData, float delta, BrushStage stage, ContactSensor sensor, ComponentActor caller) {
        
    }

    @Override
    public void onStartContactAction(final Body hitBody, BrushStage firstStage, Contact contact, ComponentActor componentActor, GeneratorComponent pData) {
        if (mLocalActionSettings.executeOnStartContact) {
            // Defaults to the generator's own actor, which pointAtActor keeps when the actor
            // cannot be resolved; pointAtContactResponse changes the hitting body.
            mGeneratorOwner = componentActor;
            switch (pData.mDestinationPoint.getType()) {
                case pointAtSelf:
                    mGeneratorOwner = componentActor;
                    break;
                case pointAtContactResponse:
                    break;
                case pointAtActor:
                    if (pData.mDestinationPoint.getActor(firstStage) != null) {
                        mGeneratorOwner = pData.mDestinationPoint.getActor(firstStage);
                    }
                    break;
            }
            JobPhysicsToDo job = new JobPhysicsToDo(this);
            job.type = JobPhysicsToDo.TYPES.MODIFY_BODY;
            // pointAtContactResponse targets hitBody; every other destination type targets
            // mGeneratorOwner's body.
            job.bodyA = pData.mDestinationPoint.getType() == PointDef.PointType.pointAtContactResponse ? hitBody : mGeneratorOwner.getBody();
            // A null body, such as an actor without physics, means no job is queued.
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
        new LabeledCheckBoxRow(table, skin, "Change body type") {

            @Override
            public boolean getValue() {
                return mChangeBodyType;
            }

            @Override
            public void onSetValue(boolean value) {
                super.onSetValue(value);
                mChangeBodyType = value;
            }
        };
        // The type selector is added only when mChangeBodyType is true at the moment createUI
        // runs.
        if (mChangeBodyType) {
            final SelectBox<BodyType> typeSelect = new SelectBox<BodyType>(skin);
            typeSelect.setItems(BodyType.values());
            // Preselects the current type, so opening the editor does not change mNewBodyType.
            typeSelect.setSelected(mNewBodyType);
            
            // Each row has three cells: a label, an empty spacer, and the selector.
            table.add(new Label("Dest type", skin));
            table.add(new Label("", skin));
            table.add(typeSelect);
            table.row();

            typeSelect.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent event, Actor actor) {
                    mNewBodyType = typeSelect.getSelected();
                }
            });
        }
    }

    @Override
    public void onRestartAction(BrushStage onStage, SceneActor sceneActor, GeneratorComponent pData) {
        
    }

    @Override
    public String toString() {
        return "Change body type";
    }

    @Override
    public boolean onJobExecute(JobPhysicsToDo job, BrushStage stage) {
        // Uses the job's bodyA, so a later contact before the job runs does not retarget it.
        if (mChangeBodyType) {
            // setType is skipped when the body already has the target type.
            if (!job.bodyA.getType().equals(mNewBodyType)) {
                job.bodyA.setType(mNewBodyType);
            }
        }
        // Returns true whether or not the type changed, including when mChangeBodyType is false.
        return true;
    }
}
