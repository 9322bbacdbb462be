/*
 * Moves an actor toward its stage camera's position every frame, so the actor tracks the camera,
 * and scales it to the camera zoom unless told not to. In the editor's scene stage, while
 * warnIfNotLoaded is set, it instead pins the actor to the x and y stored in its saved transform.
 * act() always returns false, so the action keeps running until it is removed.
 */
package axl.actors.actions;

import app.core.GameApplication;
import app.editor.CheckBoxRow;
import app.editor.SliderField;
import axl.actors.ActorStage;
import axl.actors.SceneActor;
import axl.actors.definition.MorphableActor;
import game.stages.StageEditor;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public class ActorFollowCameraAction extends ClippedAction {


    /**
     * Seconds over which the X gap would close at the current speed; 0 snaps straight to the
     * camera. The editor slider limits it to 0.01 to 2.
     */
    private float timeToTargetX;

    private float timeToTargetY;



    boolean ignoreCamZoom=false;


    @Override
    public boolean act(float delta) {

        // Editor case: the actor stays at its saved position instead of following the camera.
        if (GameApplication.warnIfNotLoaded && getActor().getStage() == StageEditor.instance.getSceneStage()) {
            getActor().setPosition(getActor().mExplosionSaveable.mComponentMain.transform.x, getActor().mExplosionSaveable.mComponentMain.transform.y);
        } else {
            ActorStage mStage = getActor().getStage();

            float x = mStage.getCamera().position.x;
            float y = mStage.getCamera().position.y;

            // The cast relies on the stage using an OrthographicCamera, whose zoom is read below.
            OrthographicCamera cam = (OrthographicCamera)mStage.getCamera();

            // Scale follows zoom one to one. For example, zoom 2 gives scale 2 on both axes.
            if(!ignoreCamZoom) getActor().setScale(cam.zoom);

            if (timeToTargetX > 0f) {
                // Speed is the remaining gap divided by the time. A gap of 120 with time 0.5 gives
                // 240 units per second, so at delta 1/60 the actor moves 4 units, and each step
                // shrinks as the gap closes.
                float speedX = (x - getActor().getX()) / timeToTargetX;
                getActor().translate(speedX * delta, 0f);
            } else {
                getActor().setX(x);
            }

            if (timeToTargetY > 0f) {
                float speedY = (y - getActor().getY()) / timeToTargetY;
                getActor().translate(0f, speedY * delta);
            } else {
                getActor().setY(y);
            }
        }
        // Never reports completion, so the following continues on every frame.
        return false;
    }


    @Override
    public void createUI(Table mTable, Skin skin, final SceneActor actor, MorphableActor morphableActor) {
        super.createUI(mTable, skin, actor,morphableActor);

        new SliderField(mTable,skin,"Time to target X",0.01f,2f,0.1f){
            @Override
            public float getValue() {
                return timeToTargetX;
            }

            @Override
            public void onSetValue(float value) {
                super.onSetValue(value);
                timeToTargetX=value;
            }
        };

        new SliderField(mTable,skin,"Time to target Y",0.01f,2f,0.1f){
            @Override
            public float getValue() {
                return timeToTargetY;
            }

            @Override
            public void onSetValue(float value) {
                super.onSetValue(value);
                timeToTargetY=value;
            }
        };

        new CheckBoxRow(mTable,skin,"Ignore camera zoom"){
            @Override
            public boolean getValue() {
                return ignoreCamZoom;
            }

            @Override
            public void onSetValue(boolean value) {
                super.onSetValue(value);
                ignoreCamZoom=value;
            }
        };

    }

    @Override
    public String getGroupName() {
        return "Camera";
    }


    @Override
    public void onCreateUI(Table mTable, Skin skin) {
        super.onCreateUI(mTable, skin);
    }
}
