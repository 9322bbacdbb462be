/*
 * Tweens every component of the generator's actor with a stored tween definition when a contact
 * starts. When the contact ends, it tweens them back toward their initial values. mTweenData is
 * the edited definition that is saved with the action. mTweenDataInitial is a transient scratch
 * copy that is rebuilt from mTweenData on each end contact, so the forward definition is never
 * altered by the return trip. createUI builds the tween editor for mTweenData, adds the
 * base-action controls and a reset button, and nests the result in the caller's table.
 */
package axl.actors.generators.actionsPhysics;

import axl.actors.ComponentActor;
import axl.actors.SceneActor;
import axl.actors.generators.sensors.ContactSensor;
import axl.components.ComponentGeneratorPhysicsAction;
import axl.components.GeneratorComponent;
import app.core.JobPhysicsToDo;
import app.editor.EditorDialog;
import app.editor.TweenTable;
import axl.editor.io.DefinitionTween;
import game.stages.BrushStage;
import game.stages.StageEditor;

import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

public class GeneratorAction_Tween extends BasePhysicsAction implements PhysicsContactAction {

    /**
     * Editor layout built in createUI. It is transient, so it is rebuilt rather than stored.
     */
    private transient TweenTable mTweenLayout;
    /**
     * Scratch definition for the end-contact return tween. It is overwritten by set() on every
     * use, so its earlier contents never matter.
     */
    transient DefinitionTween mTweenDataInitial = new DefinitionTween();
    /**
     * Definition played on start contact and edited through the UI.
     */
    DefinitionTween mTweenData  = new DefinitionTween();

    public GeneratorAction_Tween() {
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
            // The tween targets componentActor; hitBody and contact are not read.
            componentActor.tweenAllComponents(this.mTweenData, firstStage);
        }
    }

    @Override
    public void onTimeUpInGenerator(ComponentGeneratorPhysicsAction pData, ContactSensor sensor, BrushStage firstStage, ComponentActor componentActor) {
        
    }

    @Override
    public void onKeyDownEditor(int keyCode, BrushStage stage, ComponentGeneratorPhysicsAction pData) {
        
    }

    @Override
    public void createUI(Table table, Skin skin, GeneratorComponent pData, final SceneActor owner) {
        mTweenLayout = new TweenTable(skin, mTweenData, owner);
        mTweenData.createUIEditor(owner, mTweenLayout, skin);
        TextButton buttonReset = new TextButton("Reset", skin);
        buttonReset.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Reset restores the definition's initial values for the owner. The tween window
                // is refreshed only if it exists and is visible, so an open window shows the
                // restored values.
                GeneratorAction_Tween.this.mTweenData.resetToInitial(owner, StageEditor.instance);
                TweenTable oldLayout = mTweenLayout;
                if (StageEditor.instance.tweenWindow != null && StageEditor.instance.tweenWindow.isVisible()) {
                    StageEditor.instance.showTweenOptions(GeneratorAction_Tween.this.mTweenData, owner);
                }
                // The dialog flag is set on every reset, whether or not the window was refreshed.
                EditorDialog.open = true;
            }
        });
        // Layout order: the tween editor rows come first, then the base controls on a new row,
        // then the reset button spanning three columns, and finally the whole table is added to
        // the caller's table.
        mTweenLayout.row();
        super.createUI(mTweenLayout, skin, pData, owner);
        mTweenLayout.add(buttonReset).colspan(3).pad(5);
        mTweenLayout.row();
        table.add(mTweenLayout).colspan(3);
    }

    @Override
    public void onRestartAction(BrushStage onStage, SceneActor sceneActor, GeneratorComponent pData) {
        
    }

    @Override
    public String toString() {
        return "Tween IN.OUT all components";
    }

    @Override
    public boolean onJobExecute(JobPhysicsToDo job, BrushStage stage) {
        return false;
    }

    @Override
    public void onFinishContactAction(ContactSensor sensor, BrushStage stage, GeneratorComponent pData, ComponentActor componentActor) {
        if (mLocalActionSettings.executeOnEndContact) {
            // Copies the forward definition, then resets only the copy to initial values, passing
            // componentActor and a null stage. This leaves mTweenData intact, so the next start
            // contact replays the same forward tween.
            mTweenDataInitial.set(this.mTweenData);
            mTweenDataInitial.resetToInitial(componentActor, null);
            componentActor.tweenAllComponents(mTweenDataInitial, stage);
        }
    }
}
