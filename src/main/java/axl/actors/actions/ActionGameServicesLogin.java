package axl.actors.actions;

import app.core.ClippedApplication;
import services.platform.api.games.GameServicesClient;

public class ActionGameServicesLogin extends ClippedAction {

    @Override
    public boolean act(float delta) {
        // Sign-in is started from here and the action completes at once, without waiting for the
        // result.
        GameServicesClient gameServices = ClippedApplication.instance.getCoreServices().getGameServices();
        // The return value of getStage() is discarded.
        getActor().getStage();
        gameServices.signIn();
        return true;
    }

    @Override
    public String getGroupName() {
        return "Game Services";
    }

}
