/*
 * Moves the stage camera toward an actor each frame and can also turn the camera to the actor's
 * rotation. Position easing uses separate X and Y times, rotation is optional, and the camera is
 * updated after each pass. The action keeps running while a camera exists and ends at once if the
 * stage or camera is missing. In the editor's scene stage with warnIfNotLoaded set, it stays
 * active without touching the camera.
 */
package axl.actors.actions;

import app.core.GameApplication;
import app.editor.CheckBoxRow;
import app.editor.DividerRow;
import app.editor.SliderField;
import axl.actors.ActorStage;
import axl.actors.SceneActor;
import axl.actors.definition.MorphableActor;
import game.stages.StageEditor;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Pools;

public class CameraFollowActorAction extends ClippedAction {

    private float timeToTargetX;
    private float timeToTargetY;

    private float timeToRotate = 0f;

    private boolean rotate = false;

    /**
     * On by default. When off, only the rotation step (if enabled) changes the camera.
     */
    private boolean reposition = true;

    @Override
    public boolean act(float delta) {

        // True means finished. It stays true when the stage or camera is null, so the action ends
        // instead of waiting.
        boolean ret = true;
        if (GameApplication.warnIfNotLoaded && getActor().getStage() == StageEditor.instance.getSceneStage()) {
            // Editor case: returning false keeps the action attached but leaves the camera where
            // the editor put it.
            ret=false;
        } else {

            ActorStage mStage = getActor().getStage();

            if(mStage!=null) {

                Camera camera=mStage.getCamera();

                if(camera!=null) {
                    if (reposition) {
                        // A pooled vector avoids allocating on every frame. It is freed below once
                        // used.
                        final Vector2 halfScreen = Pools.obtain(Vector2.class);
                        halfScreen.set(0, 0);
                        // Converts the actor's local origin (0,0) to stage coordinates, giving the
                        // point the camera moves to. The pooled vector itself carries the result.
                        final Vector2 targetStage = getActor().localToStageCoordinates(halfScreen);

                        float x = targetStage.x;
                        float y = targetStage.y;

                        if (timeToTargetX > 0f) {
                            // Same easing as the actor-follow action. A gap of 60 with time 0.2
                            // gives 300 units per second, or 5 units at delta 1/60. A time of 0
                            // snaps.
                            float speedX = (x - camera.position.x) / timeToTargetX;
                            camera.position.x += speedX * delta;
                        } else {
                            camera.position.x = x;
                        }

                        if (timeToTargetY > 0f) {
                            float speedY = (y - camera.position.y) / timeToTargetY;
                            camera.position.y += speedY * delta;
                        } else {
                            camera.position.y = y;
                        }

                        // Returned to the pool only after x and y have been copied out.
                        Pools.free(halfScreen);
                    }

                    if(rotate){

                        float actorRotationDegree = getActor().getRotation();
                        float cameraRotationDegree=getActor().getStage().getCameraRotation(getActor().getStage().getCamera());

                        // Computes the gap between the actor's rotation and the camera's current
                        // rotation; for example actor 30 and camera 10 gives 20.
                        float rotationDiff=actorRotationDegree - cameraRotationDegree;

                        System.out.println("actor rotation:"+actorRotationDegree+", camera rotation:"+getActor().getStage().getCameraRotation(getActor().getStage().getCamera())+", difference="+rotationDiff);

                        // Camera rotation plus the gap equals the actor rotation, so the camera
                        // reaches it in one frame: 10 + 20 = 30.
                        getActor().getStage().setCameraRotation(cameraRotationDegree + rotationDiff);
                    }

                    // Recomputes the camera's matrices so the new position and rotation take
                    // effect when the stage draws.
                    getActor().getStage().getCamera().update();
                    // Keeps the action alive so the camera follows on later frames.
                    ret=false;
                }
            }


        }
        return ret;
    }

    @Override
    public void createUI(Table mTable, Skin skin, final SceneActor actor, MorphableActor morphableActor) {
        super.createUI(mTable, skin, actor,morphableActor);


        new CheckBoxRow(mTable,skin,"Reposition"){
            @Override
            public boolean getValue() {
                return reposition;
            }

            @Override
            public void onSetValue(boolean value) {
                super.onSetValue(value);
                reposition=value;
            }
        };

        new SliderField(mTable,skin,"Time to target X",0.01f,2f,0.1f){
            @Override
            public float getValue() {
                return timeToTargetX;
            }

            @Override
            public void onSetValue(float value) {
                super.onSetValue(value);
                timeToTargetX = value;
            }
        };

        new SliderField(mTable, skin, "Time to target Y", 0.01f, 2f, 0.1f) {
            @Override
            public float getValue() {
                return timeToTargetY;
            }

            @Override
            public void onSetValue(float value) {
                super.onSetValue(value);
                timeToTargetY = value;
            }
        };

        new DividerRow("Rotation",mTable,skin);

        new CheckBoxRow(mTable,skin,"rotate"){
            @Override
            public boolean getValue() {
                return rotate;
            }

            @Override
            public void onSetValue(boolean value) {
                super.onSetValue(value);
                rotate=value;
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
