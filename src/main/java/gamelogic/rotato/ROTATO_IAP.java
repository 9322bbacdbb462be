/*
 * Registers five in-app purchase offers: one ad-removal entitlement with separate product ids for
 * GooglePlay and AppleiOS, and four consumable star packs known only by their generic identifiers.
 */
package gamelogic.rotato;

import axl.enums.IAP_CONSTANTS;

import com.badlogic.gdx.pay.Offer;
import com.badlogic.gdx.pay.OfferType;

import zaltaro.PurchaseConfigBase;

public class ROTATO_IAP extends PurchaseConfigBase{
    
	public static String iap_removeads = IAP_CONSTANTS.removeads.toString();
	public static String iap_stars_pack1="stars_pack1";
	public static String iap_stars_pack2="stars_pack2";
	public static String iap_stars_pack3="stars_pack3";
	public static String iap_stars_pack4="stars_pack4";
	
    public ROTATO_IAP () {
    	Offer iap1 = new Offer();
    	iap1.putIdentifierForStore("GooglePlay", "YOUR_GOOGLE_PLAY_REMOVEADS_PRODUCT_ID");
    	iap1.putIdentifierForStore("AppleiOS", "YOUR_APPLE_REMOVEADS_PRODUCT_ID");
    	iap1.setIdentifier(iap_removeads);
    	// An entitlement is bought once and stays owned.
    	iap1.setType(OfferType.ENTITLEMENT);
    	addOffer(iap1);

    	Offer iap2 = new Offer();
    	iap2.setIdentifier(iap_stars_pack1);
    	// A consumable can be bought again and again.
    	iap2.setType(OfferType.CONSUMABLE);
    	addOffer(iap2);

    	Offer iap4 = new Offer();
    	iap4.setIdentifier(iap_stars_pack2);
    	iap4.setType(OfferType.CONSUMABLE);
    	addOffer(iap4);

    	Offer iap5 = new Offer();
    	iap5.setIdentifier(iap_stars_pack3);
    	iap5.setType(OfferType.CONSUMABLE);
    	addOffer(iap5);

    	Offer iap6 = new Offer();
    	iap6.setIdentifier(iap_stars_pack4);
    	iap6.setType(OfferType.CONSUMABLE);
    	addOffer(iap6);
    	}
}
