/*
 * Clears all actions on the owning actor in a single act and then reports itself finished.
 */
package axl.actors.actions;

public class ClippedActionClearActions extends ClippedAction
{
	@Override
	public boolean act(float delta)
	{
		getActor().clearActions();
		return true;
	}

	@Override
	public String getGroupName()
	{
		return "Actor";
	}


}
