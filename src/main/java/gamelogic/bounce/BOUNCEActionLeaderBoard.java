/*
 * Action that opens a leaderboard chosen from the shared BOUNCE.currentLevel, which
 * BOUNCE.getLevel derives from the loaded file name. The level is read when act runs, so getLevel
 * must already have run for the current file.
 */
package gamelogic.bounce;

import axl.actors.actions.ClippedAction;
import app.core.ClippedApplication;

public class BOUNCEActionLeaderBoard extends ClippedAction {
    @Override
    public boolean act(float delta) {
        String s;
        // Level n shows the board Lb_(n+1). For example, currentLevel 1 (the tutorial file) shows
        // Lb_2, and 19 shows Lb_20.
        switch (BOUNCE.currentLevel) {
            case 1:
                s = BOUNCEClippedData.Lb_2;
                break;
            case 2:
                s = BOUNCEClippedData.Lb_3;
                break;

            case 3:
                s = BOUNCEClippedData.Lb_4;
                break;
            case 4:
                s = BOUNCEClippedData.Lb_5;
                break;
            case 5:
                s = BOUNCEClippedData.Lb_6;
                break;
            case 6:
                s = BOUNCEClippedData.Lb_7;
                break;
            case 7:
                s = BOUNCEClippedData.Lb_8;
                break;
            case 8:
                s = BOUNCEClippedData.Lb_9;
                break;
            case 9:
                s = BOUNCEClippedData.Lb_10;
                break;

            case 10:
                s = BOUNCEClippedData.Lb_11;
                break;
            case 11:
                s = BOUNCEClippedData.Lb_12;
                break;
            case 12:
                s = BOUNCEClippedData.Lb_13;
                break;
            case 13:
                s = BOUNCEClippedData.Lb_14;
                break;
            case 14:
                s = BOUNCEClippedData.Lb_15;
                break;
            case 15:
                s = BOUNCEClippedData.Lb_16;
                break;
            case 16:
                s = BOUNCEClippedData.Lb_17;
                break;
            case 17:
                s = BOUNCEClippedData.Lb_18;
                break;
            case 18:
                s = BOUNCEClippedData.Lb_19;
                break;
            case 19:
                s = BOUNCEClippedData.Lb_20;
                break;

            // Any level outside 1 to 19, including the starting value 0, falls back to Lb_2, the
            // same board as the tutorial level.
            default:
                s = BOUNCEClippedData.Lb_2;
                break;

        }
        // The chosen board id is passed to the screen loader through onLevelFail.
        ClippedApplication.instance.getScreen().getLoader().onLevelFail(s);
        // Returning true ends the action after the board is shown once.
        return true;
    }
}
