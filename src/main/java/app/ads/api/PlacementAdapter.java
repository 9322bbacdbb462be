/*
 * Adapter role that switches a single placement on or off by its id.
 */
package app.ads.api;

public interface PlacementAdapter extends AdapterListener
{

	public void setPlacementEnabled(String placementId, boolean enabled);
}
