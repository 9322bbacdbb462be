/*
 * Picks a leaderboard ID string from the current level number and passes it to the active screen's
 * loader through onLevelFail, then reports the action as done.
 */
package gamelogic.rotato;

import axl.actors.actions.ClippedAction;
import app.core.ClippedApplication;

public class ROTATOActionLeaderBoard extends ClippedAction {
    @Override
    public boolean act(float delta)
    {


        String ids = "";


       // Levels 1 to 15 each map to their own ID. Any other value, including 0 or a negative
       // number, falls back to the level 1 ID, so the loader always receives a non-empty string.
       switch (ROTATO.currentLevel)
         {

             case 1: ids = "YOUR_LEADERBOARD_ID_1"; break;
             case 2: ids = "YOUR_LEADERBOARD_ID_2"; break;
             case 3: ids = "YOUR_LEADERBOARD_ID_3"; break;
             case 4: ids = "YOUR_LEADERBOARD_ID_4"; break;
             case 5: ids = "YOUR_LEADERBOARD_ID_5"; break;
             case 6: ids = "YOUR_LEADERBOARD_ID_6"; break;
             case 7: ids = "YOUR_LEADERBOARD_ID_7"; break;
             case 8: ids = "YOUR_LEADERBOARD_ID_8"; break;
             case 9: ids = "YOUR_LEADERBOARD_ID_9"; break;
             case 10: ids = "YOUR_LEADERBOARD_ID_10"; break;
             case 11: ids = "YOUR_LEADERBOARD_ID_11"; break;
             case 12: ids = "YOUR_LEADERBOARD_ID_12"; break;
             case 13: ids = "YOUR_LEADERBOARD_ID_13"; break;
             case 14: ids = "YOUR_LEADERBOARD_ID_14"; break;
             case 15: ids = "YOUR_LEADERBOARD_ID_15"; break;
             default: ids = "YOUR_LEADERBOARD_ID_1"; break;


        }


        ClippedApplication.instance.getScreen().getLoader().onLevelFail(ids);
        return true;
    }
}
