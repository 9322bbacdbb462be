package zaltaro;

import com.badlogic.gdx.pay.PurchaseManagerConfig;

/**
 * base for the app's purchase configuration
 */
public abstract class PurchaseConfigBase extends PurchaseManagerConfig {

	/**
	 * Adds nothing to PurchaseManagerConfig; subclasses are expected to add the offers.
	 */
	public PurchaseConfigBase() {
		super();
	}

}
