/*
 * Receives the completion of the score post made by FacebookIntegration.setMaxItems and prints the
 * raw response body to standard output, without reporting success or failure anywhere else.
 */
package clipped.android.ads;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

/**
 * Callback for score requests to Facebook
 */

final class FacebookRequestCallback implements GraphRequest.Callback
{
	final FacebookIntegration integration;
	
	FacebookRequestCallback(FacebookIntegration facebookIntegration){
		integration = facebookIntegration;
	}

	@Override public void onCompleted(GraphResponse response)
	{
		System.out.println(response.getRawResponse());
	}

}
