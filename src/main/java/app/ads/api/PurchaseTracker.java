package app.ads.api;

/**
 * Records that a purchase of the given offer was started (production builds only).
 */
public interface PurchaseTracker
{
	public void trackPurchase(String offerId);
}
