/*
 * A deprecated timed action with an empty update and an end that only calls the superclass.
 */
package axl.actors.actions;

public class ActionGPGS_showLeaderBoard extends TimedAction {

    /**
     * Stored, but never read by this class.
     */
    public String leaderBoardID="";

    @Override
    protected void end() {
        super.end();






    }

    @Override
    protected void update(float v) {


    }





    @Override
    public String getGroupName() {
        return "Deprecated";
    }


}
