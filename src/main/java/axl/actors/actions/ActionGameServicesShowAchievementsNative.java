/*
 * A scene action that calls onGameOver on the screen's loader once and finishes in the same act
 * call.
 */
package axl.actors.actions;

import app.core.ClippedApplication;

public class ActionGameServicesShowAchievementsNative extends ClippedAction {


    @Override
    public boolean act(float delta) {
        ClippedApplication.instance.getScreen().getLoader().onGameOver();
        return true;
    }



    @Override
    public String getGroupName() {
        return "Game Services";
    }


}
