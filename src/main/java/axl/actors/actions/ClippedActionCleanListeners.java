/*
 * Removes every listener from the owning actor and finishes on its first act, so it runs once.
 */
package axl.actors.actions;

public class ClippedActionCleanListeners extends ClippedAction
{
    @Override
    public boolean act(float delta)
    {
        getActor().clearListeners();
        return true;
    }

    @Override
    public String getGroupName()
    {
        return "Actor";
    }
}
