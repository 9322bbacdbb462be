/*
 * Asks gdx-pay's PurchaseSystem to restore purchases when a purchase manager is installed,
 * otherwise does nothing, and finishes in one call.
 */
package gamelogic.rondo;

import axl.actors.actions.ClippedAction;

import com.badlogic.gdx.pay.PurchaseSystem;

public class RONDOActionRestorePurchases extends ClippedAction {

	@Override
	public boolean act(float delta) {
		if(PurchaseSystem.hasManager()) {
			PurchaseSystem.purchaseRestore();
		}
		return true;
	}

}
