/*
 * A scene action that asks the scheduler for the service URL stored under facebook_fanpage_id,
 * passes it to the network's setAppId and finishes after one call.
 */
package axl.actors.actions;

import app.core.ClippedApplication;
import axl.enums.ClippedWebServicesConstants;

public class ActionFacebookNativeOpen extends ClippedAction {

    @Override
    public boolean act(float v) {

        String fanpage= ClippedApplication.instance.getScreen().getScheduler().getServiceUrl(ClippedWebServicesConstants.facebook_fanpage_id);

        ClippedApplication.instance.getScreen().getNetwork().setAppId(fanpage);

        return true;
    }


    @Override
    public String getGroupName() {
        return "Social";
    }





}
