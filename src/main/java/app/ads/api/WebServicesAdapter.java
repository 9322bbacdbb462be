/*
 * Adapter role that maps each web service constant to its URL.
 */
package app.ads.api;

import axl.enums.ClippedWebServicesConstants;

public interface WebServicesAdapter extends AdapterListener
{
	public String getServiceUrl(ClippedWebServicesConstants service);

}
