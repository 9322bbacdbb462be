/*
 * Boss variant of DefaultRondo that disables jumping on every frame and adds an editor slider for
 * a per-ball-type speed factor stored on the owner's ComponentSpawn.
 */
package gamelogic.rondo;

import axl.actors.ComponentActor;
import axl.actors.SceneActor;
import axl.components.ComponentSpawn;
import app.editor.FormTable;
import app.editor.SliderField;
import game.stages.BrushStage;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

public class RondoForBoss extends DefaultRondo{
    /**
     * Copy of the value stored under speedActor, refreshed only when the slider sets a new value.
     */
    private float speedActor = 1.0f;
    public RondoForBoss() {
        super();
    }

    public RondoForBoss(Fixture fixture, Body body,  ComponentActor comp, Integer index, BrushStage s) {
        super(fixture, body,comp, index, s);

    }



    @Override
    public void actSensorable(float deltaTime, BrushStage s) {
        // Cleared before the inherited step runs on every frame, so that step always sees canJump
        // false.
        canJump = false;

        super.actSensorable(deltaTime,s);
    }




    @Override
    public void onCreateEditorProperties(FormTable ft, final SceneActor owner, Skin skin) {
        super.onCreateEditorProperties(ft, owner,skin);


        // Looks up the owner's ComponentSpawn only if none is cached; both slider callbacks
        // dereference it.
        if(pComponent==null) pComponent = (ComponentSpawn) owner.mExplosionSaveable.findComponent(ComponentSpawn.class);

        new SliderField(ft, skin, "speed factor", 0, 2.5f, 0.01f) {
            @Override
            public float getValue() {

                // Values are keyed by speedActor and the component's mBallType, and 5 is returned
                // when none is stored, which is above the slider's 2.5 maximum.
                return pComponent.getCustomValue("speedActor",pComponent.mBallType, 5f);
            }
            @Override
            public void onSetValue(float value) {
                super.onSetValue(value);
                pComponent.setCustomValue("speedActor", pComponent.mBallType, value);
                speedActor = pComponent.getCustomValue("speedActor",pComponent.mBallType,5f);
            }
        };

    }
    
  
}
