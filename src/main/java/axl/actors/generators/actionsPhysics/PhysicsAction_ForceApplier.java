/*
 * Zeroes the hitting body's velocity on start contact, with each axis controlled by its own flag;
 * both flags default to on. The change is made directly inside the contact callback rather than
 * through a queued job. The editor adds the base-action controls, then one checkbox row for X and
 * one for Y.
 */
package axl.actors.generators.actionsPhysics;

import axl.actors.ComponentActor;
import axl.actors.SceneActor;
import axl.actors.generators.sensors.ContactSensor;
import axl.components.ComponentGeneratorPhysicsAction;
import axl.components.GeneratorComponent;
import app.core.JobPhysicsToDo;
import app.editor.CheckBoxRow;
import game.stages.BrushStage;

import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public class PhysicsAction_ForceApplier extends BasePhysicsAction implements PhysicsContactAction {

    /**
     * Both flags are editor settings that are saved with the action.
     */
    boolean killXVelocity = true;
    boolean killYVelocity = true;

    public PhysicsAction_ForceApplier() {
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
            // Y is cleared first, then X is cleared using a freshly read velocity, so with both
            // flags on the result is (0, 0). For example, (3, -5) becomes (3, 0) and then (0, 0).
            if (killYVelocity) {
                // Only hitBody is changed; componentActor and pData are not read.
                hitBody.setLinearVelocity(hitBody.getLinearVelocity().x, 0);
            }
            if (killXVelocity) {
                hitBody.setLinearVelocity(0, hitBody.getLinearVelocity().y);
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
    public void createUI(Table table, Skin skin, GeneratorComponent pData, final SceneActor owner) {
        super.createUI(table, skin, pData, owner);
        // Each row reads its flag through getValue and writes it in onSetValue after the base
        // handling.
        new CheckBoxRow(table, skin, "Kill X Velocity") {

            @Override
            public boolean getValue() {
                return killXVelocity;
            }

            @Override
            public void onSetValue(boolean value) {
                super.onSetValue(value);
                killXVelocity = value;
            }

        };
        new CheckBoxRow(table, skin, "Kill Y Velocity") {

            @Override
            public boolean getValue() {
                return killYVelocity;
            }

            @Override
            public void onSetValue(boolean value) {
                super.onSetValue(value);
                killYVelocity = value;
            }
        };
    }

    @Override
    public void onRestartAction(BrushStage onStage, SceneActor sceneActor, GeneratorComponent pData) {
        
    }

    @Override
    public String toString() {
        return "Force Applier";
    }

    @Override
    public boolean onJobExecute(JobPhysicsToDo job, BrushStage stage) {
        JobPhysicsToDo.TYPES type = JobPhysicsToDo.TYPES.MODIFY_BODY;
        // Returns true without changing any body.
        return true;
    }
}
