/*
 * A scene action that calls onAppExit on the screen's loader once and finishes.
 */
package axl.actors.actions;

import axl.actors.SceneActor;
import axl.actors.definition.MorphableActor;
import app.core.ClippedApplication;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public class ActionGameServicesShowLeaderboardsNative extends ClippedAction {


    @Override
    public boolean act(float delta) {
        ClippedApplication.instance.getScreen().getLoader().onAppExit();
        return true;
    }


    /**
     * It has no settings of its own, so the editor shows only the superclass rows.
     */
    @Override
    public void createUI(Table t, Skin s, SceneActor p, MorphableActor md){
        super.createUI(t,s,p,md);
    }

    @Override
    public String getGroupName() {
        return "Game Services";
    }


}
