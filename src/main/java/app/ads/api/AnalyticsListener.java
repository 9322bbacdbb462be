package app.ads.api;

import com.badlogic.gdx.pay.Transaction;
import com.badlogic.gdx.utils.Array;

import java.util.Map;

/**
 * Receives ad state changes as well as the adapter lifecycle, so one implementation covers both
 * tracking and ad outcomes.
 */
public interface AnalyticsListener extends AdStateListener,AdapterListener
{

	/**
	 * AdNetworkGroup reports which network served an ad through this call, always passing 0 as the
	 * value.
	 */
	public void trackEvent(String category, String action, String label,int value );
	public void trackScreen(String screenName);
	
	public void identifyUser(String userId);

	public void setUserGroup(String groupId);

	public void setUserId(String userId);

	void onPurchase(Transaction transaction);

	public void onSessionStart();

	/**
	 * Method to setup advanced data to be send along with analytics.
	 * 
	 * @param id
	 *            identifier of event being tracked
	 * @param data
	 *            optional data field
	 * @param keysOfInterest
	 *            argumentes to be sent along with the tracked event
	 */
	public void trackEventData(String id, Map<String, String> data,
			Array<String> keysOfInterest);

}
