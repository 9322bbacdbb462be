/*
 * Asks the purchase system to restore earlier purchases, but only if a purchase manager is
 * installed; either way the action finishes on its first act.
 */
package axl.actors.actions;

import com.badlogic.gdx.pay.PurchaseSystem;

public class ClippedActionRestorePurchases extends ClippedAction
{
	@Override
	public boolean act(float delta)
	{
		if (PurchaseSystem.hasManager()) PurchaseSystem.purchaseRestore();
		return true;
	}

	@Override
	public String getGroupName()
	{
		return "IAP";
	}
}
