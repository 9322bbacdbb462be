/*
 * Registers five store offers with the purchase config: four consumable coin packs and one
 * remove-ads entitlement. Each offer maps a store-independent identifier, held in the static
 * fields, to a product id for each of the store keys "GooglePlay" and "AppleiOS".
 */
package gamelogic.cowcatch;

import axl.enums.IAP_CONSTANTS;

import com.badlogic.gdx.pay.Offer;
import com.badlogic.gdx.pay.OfferType;

import zaltaro.PurchaseConfigBase;

public class COWCATCH_IAP extends PurchaseConfigBase {
	
    /**
     * Taken from the IAP_CONSTANTS enum name, so it matches that constant's string form.
     */
    public static String iap_removeads = IAP_CONSTANTS.removeads.toString();
    public static String iap_coins_pack1 = "coins_pack1";
    public static String iap_coins_pack2 = "coins_pack2";
    public static String iap_coins_pack3 = "coins_pack3";
    public static String iap_coins_pack4 = "coins_pack4";

	public COWCATCH_IAP() {
      
		
		// The variable is reused, but a new Offer is created before each addOffer, so every
		// registered offer is a separate object.
		Offer offer;

		offer = new Offer();
		offer.putIdentifierForStore("GooglePlay","com.axl.cowcatch.android.gp.coins_pack1");
		offer.putIdentifierForStore("AppleiOS","com.axl.cowcatch.coins_pack1");
		offer.setIdentifier(iap_coins_pack1);
		offer.setType(OfferType.CONSUMABLE);
		this.addOffer(offer);

		offer = new Offer();
		offer.putIdentifierForStore("GooglePlay","com.axl.cowcatch.android.gp.coins_pack2");
		offer.putIdentifierForStore("AppleiOS","com.axl.cowcatch.coins_pack2");
		offer.setIdentifier(iap_coins_pack2);
		offer.setType(OfferType.CONSUMABLE);
		this.addOffer(offer);
		
		offer = new Offer();
		offer.putIdentifierForStore("GooglePlay","com.axl.cowcatch.android.gp.coins_pack3");
		offer.putIdentifierForStore("AppleiOS","com.axl.cowcatch.coins_pack3");
		offer.setIdentifier(iap_coins_pack3);
		offer.setType(OfferType.CONSUMABLE);
		this.addOffer(offer);
		
		offer = new Offer();
		offer.putIdentifierForStore("GooglePlay","com.axl.cowcatch.android.gp.coins_pack4");
		offer.putIdentifierForStore("AppleiOS","com.axl.cowcatch.coins_pack4");
		offer.setIdentifier(iap_coins_pack4);
		offer.setType(OfferType.CONSUMABLE);
		this.addOffer(offer);
		
		offer = new Offer();
		// The Google Play id here is the bare name, without the package prefix the coin packs use.
		offer.putIdentifierForStore("GooglePlay","removeads");
		offer.putIdentifierForStore("AppleiOS","com.axl.cowcatch.removeads");
		offer.setIdentifier(iap_removeads);
		// ENTITLEMENT, unlike the CONSUMABLE coin packs, marks a one-time purchase that stays
		// owned.
		offer.setType(OfferType.ENTITLEMENT);
		this.addOffer(offer);
		

	}



}
