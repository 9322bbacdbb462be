/*
 * Retargets a wind generator component in response to contacts. On start contact it finds the
 * ComponentGeneratorWind on the destination actor and starts a tween on the stage's tween manager,
 * either toward dest or back to the wind's initial values. With tweenInOut (the "Ping Pong"
 * checkbox) on, a start contact always heads to dest and an end contact heads back to the initial
 * wind. With it off, successive start contacts alternate between the two, tracked by bLastState.
 * mWindGenerator is cached on start contact and reused on end contact, so the end-contact tween
 * needs an earlier start contact that found a wind component.
 */
package axl.actors.generators.actionsPhysics;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenUtils;

import axl.actors.ComponentActor;
import axl.actors.SceneActor;
import axl.actors.generators.sensors.ContactSensor;
import axl.components.ComponentGeneratorPhysicsAction;
import axl.components.ComponentGeneratorWind;
import axl.components.GeneratorComponent;
import app.core.JobPhysicsToDo;
import app.core.ProjectManager;
import app.editor.CheckBoxRow;
import app.editor.TweenTable;
import axl.editor.io.BasicTween;
import axl.editor.io.DefinitionWind;
import game.stages.BrushStage;
import app.utils.HudRenderer;

import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public class GeneratorAction_WindModifier extends BasePhysicsAction implements PhysicsContactAction {
    
    /**
     * dest is the wind target edited in createUI. source is created lazily to hold the
     * return-to-initial values.
     */
    DefinitionWind dest,  source;
    /**
     * Set on each start contact from the destination actor's components. It stays null until then,
     * or when that actor has no wind component.
     */
    public transient ComponentGeneratorWind mWindGenerator;
    /**
     * Duration and easing name shared by every tween this action starts.
     */
    BasicTween mTweenOptions = new BasicTween();
    boolean tweenInOut = true;
    /**
     * Toggle-mode state: true means the next start contact tweens toward dest. Being transient, it
     * starts at true.
     */
    transient boolean bLastState = true;
    
    public GeneratorAction_WindModifier() {
        super();
    }

    @Override
    public void drawDebug(SceneActor sceneActor, ShapeRenderer shapeRenderer, BrushStage brushStage, ComponentGeneratorPhysicsAction pData) {
        // Draws the dest wind as debug output at the scene actor.
        HudRenderer.drawWind(brushStage, this.dest,
                sceneActor);
    }

    public void act(GeneratorComponent pData, float delta, BrushStage stage, ContactSensor sensor, ComponentActor caller) {
        
    }

    @Override
    public void onStartContactAction(final Body hitBody, BrushStage firstStage, Contact contact, ComponentActor componentActor, GeneratorComponent pData) {
        if (mLocalActionSettings.executeOnStartContact) {
            try {
                // Any exception from here on is caught below, including a null destination actor
                // or a failed cast of the found component. The stack trace prints only in
                // development mode.
                SceneActor sceneActor = pData.mDestinationPoint.getActor(firstStage);
                mWindGenerator = (ComponentGeneratorWind) sceneActor.mExplosionSaveable.findComponent(ComponentGeneratorWind.class);
                if (mWindGenerator != null) {
                    if (tweenInOut) {
                        // In ping-pong mode the start contact always heads to dest; the return is
                        // started in onFinishContactAction.
                        Tween.to(mWindGenerator, 1, mTweenOptions.duration).ease(TweenUtils.parseEasing(mTweenOptions.mEquation)).target(dest.x, dest.y).start(firstStage.mTweenManager);
                    }
                    else {
                        // Toggle mode example: the first contact (bLastState true) tweens to dest,
                        // the second to pDefinitionWindInitial, and the third to dest again.
                        if (bLastState) {
                            Tween.to(mWindGenerator, 1, mTweenOptions.duration).ease(TweenUtils.parseEasing(mTweenOptions.mEquation)).target(dest.x, dest.y).start(firstStage.mTweenManager);
                        }
                        else {
                            Tween.to(mWindGenerator, 1, mTweenOptions.duration).ease(TweenUtils.parseEasing(mTweenOptions.mEquation)).target(
                                    mWindGenerator.pDefinitionWindInitial.x,
                                    mWindGenerator.pDefinitionWindInitial.y).start(firstStage.mTweenManager);
                        }
                    }
                }
            } catch (Exception e) {
                if (ProjectManager.isDevelopmentMode())
                    e.printStackTrace();
            }
            // Flips after every start contact that passes the settings check, even in ping-pong
            // mode or when the lookup threw. So turning Ping Pong off later starts from whatever
            // state these flips left.
            bLastState = !bLastState;
        }
    }
    
    @Override
    public void onFinishContactAction(ContactSensor sensor, BrushStage stage, GeneratorComponent pData, ComponentActor componentActor) {
        // Runs only in ping-pong mode; in toggle mode an end contact does nothing.
        if (mLocalActionSettings.executeOnEndContact && tweenInOut) {
            if (mWindGenerator != null) {
                if (source == null) {
                    source = new DefinitionWind();
                }
                // The initial wind is copied into source on every end contact, so it always
                // reflects the current pDefinitionWindInitial.
                source.x = mWindGenerator.pDefinitionWindInitial.x;
                source.y = mWindGenerator.pDefinitionWindInitial.y;
                Tween.to(mWindGenerator, 1, mTweenOptions.duration).ease(TweenUtils.parseEasing(mTweenOptions.mEquation)).target(source.x, source.y).start(stage.mTweenManager);
            }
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
        // dest is created here when no value exists yet, before its editor rows are added.
        if (dest == null)
            dest = new DefinitionWind();
        dest.onCreateUI(table, skin, false);
        TweenTable localTableTweenOptions = new TweenTable(skin, mTweenOptions, owner);
        mTweenOptions.createUIEditor(owner, localTableTweenOptions, skin);
        // The base-action controls go inside the tween options table, not directly into table.
        super.createUI(localTableTweenOptions, skin, pData, owner);
        // "Ping Pong" reads and writes tweenInOut, switching between the start/end-contact pair
        // and the alternating toggle.
        new CheckBoxRow(table, skin, "Ping Pong") {

            @Override
            public boolean getValue() {
                return tweenInOut;
            }

            @Override
            public void onSetValue(boolean value) {
                super.onSetValue(value);
                tweenInOut = value;
            }
        };
        // The tween options table goes on its own row spanning three columns, and then the table
        // is packed to fit the new rows.
        table.row();
        table.add(localTableTweenOptions).colspan(3);
        table.pack();
    }

    @Override
    public void onRestartAction(BrushStage onStage, SceneActor sceneActor, GeneratorComponent pData) {
        
    }

    @Override
    public String toString() {
        return "Morphable Wind";
    }

    @Override
    public boolean onJobExecute(JobPhysicsToDo job, BrushStage stage) {
        return false;
    }
}
