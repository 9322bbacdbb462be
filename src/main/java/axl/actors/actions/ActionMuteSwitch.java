/*
 * A timed action that toggles SoundManager's mute state once in begin, logging first in
 * development mode; update and finish add nothing.
 */
package axl.actors.actions;

import app.core.ProjectManager;
import axl.effects2.SoundManager;

public class ActionMuteSwitch extends TimedAction {


    @Override
    protected void begin() {
        super.begin();

        // Prints the negation of muted as read before toggleMute is called.
        if(ProjectManager.isDevelopmentMode())
            System.out.println("switched mute to:"+(!SoundManager.muted));

        SoundManager.toggleMute();



    }



    @Override
    protected void update(float v) {

    }

    @Override
    public void finish() {
        super.finish();


    }




    @Override
    public String getGroupName() {
        return "Audio";
    }

}
