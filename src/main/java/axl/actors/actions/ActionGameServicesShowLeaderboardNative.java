/*
 * A scene action that passes the configured leaderBoardID to the loader's onLevelFail and
 * finishes. createUI adds a labeled text field that reads and writes that ID on this action.
 */
package axl.actors.actions;

import axl.actors.SceneActor;
import axl.actors.definition.MorphableActor;
import app.core.ClippedApplication;
import app.editor.LabeledTextField;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public class ActionGameServicesShowLeaderboardNative extends ClippedAction {

    /**
     * Starts as null, so act passes null until the field is edited, and getValue's concatenation
     * with an empty string shows the text null.
     */
    private String leaderBoardID;


    @Override
    public boolean act(float delta) {
        ClippedApplication.instance.getScreen().getLoader().onLevelFail(leaderBoardID);
        return true;
    }



    @Override
    public void createUI(Table t, Skin s, SceneActor p, MorphableActor md){
        super.createUI(t,s,p,md);

        // The anonymous field's overrides read and write the ID through this alias.
        final ActionGameServicesShowLeaderboardNative action=this;

        new LabeledTextField("LeaderBoard ID",t,s){
            @Override
            protected String getValue() {
                return ""+action.leaderBoardID;
            }

            @Override
            protected void onSetValue(String value) {
                super.onSetValue(value);
                action.leaderBoardID =value;


            }
        };


    }

    @Override
    public String getGroupName() {
        return "Game Services";
    }
}
