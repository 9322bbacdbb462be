/*
 * A scene action that gets the screen's loader as a LifecycleAdapter, calls its onPause and
 * finishes after a single act call.
 */
package axl.actors.actions;

import app.core.ClippedApplication;
import app.ads.api.LifecycleAdapter;

public class ActionGameServicesLogin extends ClippedAction {

    @Override
    public boolean act(float delta) {
        LifecycleAdapter gameServices = ClippedApplication.instance.getScreen().getLoader();
        getActor().getStage();
        gameServices.onPause();
        return true;
    }

    @Override
    public String getGroupName() {
        return "Game Services";
    }

}
