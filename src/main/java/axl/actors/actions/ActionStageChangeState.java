/*
 * Applies one stage state to every stage the stage manager holds, switching their acting on or off
 * in a single step.
 */
package axl.actors.actions;

import app.core.GameApplication;
import app.editor.EnumSelectBox2;
import axl.actors.SceneActor;
import axl.actors.definition.MorphableActor;
import axl.enums.STAGESTATE;
import game.stages.ScenarioStage;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public class ActionStageChangeState extends ClippedAction {



    /**
     * Only DISABLE_ACT and ENABLE_ACT change anything. NO_CHANGE, or any other value, leaves each
     * stage as it is.
     */
    public STAGESTATE behindState = STAGESTATE.NO_CHANGE;

    @Override
    public boolean act(float delta) {

        for(ScenarioStage stage: GameApplication.instance.stageManager.stages) {

            if(behindState==STAGESTATE.DISABLE_ACT) stage.setEnabledAct(false);
            if(behindState==STAGESTATE.ENABLE_ACT) stage.setEnabledAct(true);

        }


        // Returning true ends the action after this one pass, so the state is applied once rather
        // than every frame.
        return true;
    }

    @Override
    public void createUI(Table mTable, Skin skin, SceneActor actor, MorphableActor morphableActor) {
        super.createUI(mTable, skin, actor,morphableActor);


        new EnumSelectBox2(mTable,skin, STAGESTATE.class,"STAGESTATE"){
            @Override
            public Object getValue() {
                return behindState;
            }

            @Override
            public void onSetValue(Object value) {
                STAGESTATE type=(STAGESTATE)value;
                super.onSetValue(type);
                behindState=type;
            }
        };


    }

    @Override
    public String getGroupName() {
        return "Stages";
    }
}
