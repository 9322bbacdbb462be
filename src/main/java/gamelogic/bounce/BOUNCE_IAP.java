/*
 * Registers one entitlement offer under the removeads identifier when constructed, mapping it to a
 * product ID in each of two stores.
 */
package gamelogic.bounce;

import axl.enums.IAP_CONSTANTS;

import com.badlogic.gdx.pay.Offer;
import com.badlogic.gdx.pay.OfferType;

import zaltaro.PurchaseConfigBase;

public class BOUNCE_IAP extends PurchaseConfigBase {
    public static String iap_removeads = IAP_CONSTANTS.removeads.toString();

    public BOUNCE_IAP() {
        Offer offer = new Offer();
        offer.putIdentifierForStore("GooglePlay", "com.example.bounce.android.gp.removeads");
        offer.putIdentifierForStore("AppleiOS", "com.example.bounce.removeads");
        offer.setIdentifier(iap_removeads);
        offer.setType(OfferType.ENTITLEMENT);
        addOffer(offer);
    }
}
