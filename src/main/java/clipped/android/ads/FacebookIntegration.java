/*
 * Implements the game's Facebook adapter on the Facebook Android SDK: session checks and login,
 * opening the app's page, reading and posting scores through the Graph API, link sharing and app
 * invites. onCreateInitializeAdapters must run first, because it initializes the SDK and creates
 * the callback manager that every dialog and login callback is registered with. Dialog and login
 * results arrive through the activity, so onActivityResult hands them to that manager, which
 * triggers the callbacks registered in postToFeed, share and sendMessage. Score reads run on a new
 * background thread, while score posts block the calling thread.
 */
package clipped.android.ads;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import app.core.ClippedApplication;
import axl.editor.io.DefinitionFacebookFeedParameter;
import axl.editor.io.DefinitionProject;
import axl.enums.ClippedWebServicesConstants;
import axl.locale.LocaleStrings;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.login.LoginManager;
import com.facebook.share.model.AppInviteContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.AppInviteDialog;
import com.facebook.share.widget.ShareDialog;

import java.util.Arrays;
import java.util.List;

import app.ads.api.AdUnitInfo;
import app.ads.api.FacebookAdapter;
import app.ads.AdCallback;
import app.ads.AdLifecycleListener;
import app.ads.AdSessionContext;
import app.ads.impl.AdManager;
import clipped.android.lifecycle.AndroidLifecycleListener;

public final class FacebookIntegration implements FacebookAdapter, AndroidLifecycleListener
{
	final Activity activity;
	/**
	 * Null until onCreateInitializeAdapters runs; postToFeed, share, sendMessage and
	 * onActivityResult all depend on it, and onActivityResult throws NullPointerException if it is
	 * called earlier.
	 */
	public CallbackManager callbackManager;
	
	public FacebookIntegration(Activity activity){
		this.activity = activity;
	}

	// Administration //////////////////////////////////////////////////////////////////
	@Override public boolean isLoggedIn(){
		// Logged in means only that the SDK holds a current access token; its permissions and
		// expiry are not checked here.
		return AccessToken.getCurrentAccessToken() != null;
	}
	
	@Override public void login()
	{
		// Nothing to do without a session or when publishing is already granted.
		if(AccessToken.getCurrentAccessToken() == null || AccessToken.getCurrentAccessToken().getPermissions().contains("publish_actions")){
			return;
		}
		
		// Requests publish permission for the existing session; the outcome arrives later through
		// onActivityResult and the callback manager.
		List<String> permissionNeeds = Arrays.asList("publish_actions");// Request publish permission
        LoginManager.getInstance().logInWithPublishPermissions(activity, permissionNeeds);
	}
	
	@Override public void logout()
	{
		LoginManager.getInstance().logOut();
	}
	
	@Override public void setAppId(String appId)
	{
		// The page URL is built from the given id, and the same string serves both inside the fb
		// scheme link and as the browser fallback.
		String fbPageBase = ("https://www.facebook.com/pages/name/" + appId);
	    try {
            int versionCode = activity.getPackageManager().getPackageInfo("com.facebook.katana", 0).versionCode;
            Uri uri;
            if (versionCode >= 3002850){
                uri = Uri.parse("fb://facewebmodal/f?href=" + fbPageBase);
                activity.startActivity(new Intent("android.intent.action.VIEW", uri));
            }else{
                uri = Uri.parse("fb://page/" + appId);
                activity.startActivity(new Intent("android.intent.action.VIEW", uri));
            }
        }catch (PackageManager.NameNotFoundException e){
			activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(fbPageBase)));
	    }
	}

	//Actions  ///////////////////////////////////////////////////////////////////////
	@Override public void fetchFeed(final FacebookAdapter.FacebookFeedCallback feedCallback)
	{
		 Bundle params = new Bundle();
		 	   // Asks for each score entry's score and the scoring user's gender, names and
		 	   // picture, which are the fields parseScores reads back.
		 	   params.putString("fields", "score,user{gender,name,first_name,last_name,picture}");
		
		// Without a token, failure is reported synchronously on the caller's thread and no request
		// is made.
		if(!isLoggedIn()){
			feedCallback.onFailed();
			return;
		}
			
		// The Graph path is "/<facebook_app_id>/scores", with the id taken from the screen
		// scheduler's service values. The completion callback always reports onFeedLoaded with the
		// parsed body, and a null raw body becomes an empty list.
		final GraphRequest scoreRequest = new GraphRequest(AccessToken.getCurrentAccessToken(), "/" + ClippedApplication.instance.getScreen().getScheduler()
						.getServiceUrl(ClippedWebServicesConstants.facebook_app_id) + "/scores", params, HttpMethod.GET, new GraphRequest.Callback()
		{
			@Override public void onCompleted(GraphResponse response){
				 feedCallback.onFeedLoaded(parseScores(response.getRawResponse()));
			}
		});
		
		// executeAndWait blocks, so it runs on its own thread; the feed callbacks are therefore
		// invoked off the caller's thread, and an exception thrown by the request reports
		// onFailed.
		Thread networkThread = new Thread(new Runnable()
		{
			@Override public void run(){
				try{
					scoreRequest.executeAndWait();
				}catch(Exception e){
					feedCallback.onFailed();
				}			
			}
		});
		networkThread.start();
	}
	
    /**
     * Converts a Graph scores response into AdUnitInfo entries in response order, one per element
     * of the top-level "data" array. A null body gives an empty array. A missing "score" becomes
     * -1 and a missing picture URL becomes an empty string, but a missing "data", "user" or
     * "picture" object causes a NullPointerException, and the other user fields have no default.
     * For example, a "data" array holding one entry with score 120 yields one AdUnitInfo with
     * score 120.
     */
    protected static Array<AdUnitInfo> parseScores(String data)
    {
    	Array<AdUnitInfo> remoteScores = new Array<AdUnitInfo>();
    	if(data == null)
    	{	
    		return remoteScores;
    	}
    	
        JsonValue jsonDataReader = new JsonReader().parse(data).get("data");
        for (int i = 0; i < jsonDataReader.size; i++)
        {
        	JsonValue obj = jsonDataReader.get(i);
            int score = obj.getInt("score", -1);
                        
            /* Remote Item Facebook User Data */
            JsonValue remoteUser = obj.get("user");
            String remoteSex = remoteUser.getString("gender");
            String remoteUserId = remoteUser.getString("id");
            String remoteName = remoteUser.getString("name");
            String remoteFirstName = remoteUser.getString("first_name");
            String remoteLastName = remoteUser.getString("last_name");
            String remotePictureUrl = remoteUser.get("picture").get("data").getString("url", "");
              
            remoteScores.add(new AdUnitInfo(score, remoteName, remoteFirstName, remoteLastName, remoteSex, remotePictureUrl, remoteUserId));
        }
        return remoteScores;
    }
	
	@Override public void postToFeed(final AdLifecycleListener adListener, DefinitionFacebookFeedParameter ref)
	{		
		// Creates a new dialog on each call. Its callback maps cancel to onClosed, error to
		// onFailed and success to onShown, and tags the user group "shareDialog" before onShown.
		ShareDialog shareDialog = new ShareDialog(activity);
			shareDialog.registerCallback(callbackManager, new FacebookCallback()
			{
				@Override public void onCancel(){
					adListener.onClosed();
				}

				@Override public void onError(FacebookException exception){
					adListener.onFailed();
				}

				@Override public void onSuccess(Object result){
					ClippedApplication.instance.getScreen().getRequest().setUserGroup("shareDialog");
					adListener.onShown();
				}
			});

		// Only share when the dialog can show link content
		if (ShareDialog.canShow(ShareLinkContent.class)){
			ShareLinkContent linkContent = new ShareLinkContent.Builder()
				.setContentTitle(LocaleStrings.translate(ref.nameKey.k))
				.setContentDescription(LocaleStrings.translate(ref.descriptionKey.k))
				.setContentUrl(Uri.parse(LocaleStrings.translate(ref.linkKey.k)))
				.setImageUrl(Uri.parse(LocaleStrings.translate(ref.pictureUrlKey.k)))
			.build();
			shareDialog.show(linkContent);
		}
	}
	
	@Override public void share(final AdLifecycleListener adlistener){
		
		// Only a logged-out user triggers anything: a read-permission login whose cancel, error
		// and success map to onClosed, onFailed and onShown. When the user is already logged in,
		// the listener is never called.
		if(!isLoggedIn())
		{
			LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback()
			{
				@Override public void onCancel(){
					adlistener.onClosed();
				}

				@Override public void onError(FacebookException exception){
					adlistener.onFailed();
				}

				@Override public void onSuccess(Object result){
					adlistener.onShown();
				}
			});
        	LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("email", "user_friends", "public_profile"));			
		}
	}

	/**
	 * Posts the value as the current user's score to "/me/scores" when logged in, and otherwise
	 * does nothing. Unlike fetchFeed, executeAndWait here blocks the calling thread until the
	 * request completes, and the response goes to FacebookRequestCallback.
	 */
	@Override public void setMaxItems(int max)
	{
		if(isLoggedIn())
		{
			Bundle params = new Bundle();
			params.putString("score", String.valueOf(max));
			
			GraphRequest scoreRequest = new GraphRequest(
				AccessToken.getCurrentAccessToken(),
				"/me/scores",
				params,
				HttpMethod.POST,
				new FacebookRequestCallback(this));
				scoreRequest.executeAndWait();
			System.out.print(scoreRequest);
		}
	}

	// Lifecylce ////////////////////////////////////////////////////////////////////////////////////
	@Override public void onStart(AndroidApplication app){}
	@Override public void onResume(AndroidApplication androidApplication){}
	@Override public void onPause(AndroidApplication androidApplication){}
	@Override public void onStop(AndroidApplication androidApplication){}
	@Override public void dispose(){}
	@Override public void onBackPressed(AndroidApplication androidApplication){}
	@Override public void onDestroy(AndroidApplication androidApplication){}
	
	@Override public void onAfterInitializeGdx(AdManager adManager, AdSessionContext ctx,	ClippedApplication application, boolean isDashRouteActive){}
	
	@Override public void onCreateInitializeAdapters(Object instance)
	{
		// Must come before any other SDK use in this class; the callback manager created next is
		// the one shared by all registrations and by onActivityResult.
		FacebookSdk.sdkInitialize(activity.getApplicationContext());
		callbackManager = new CallbackManagerImpl();
	}
	
	@Override public void onActivityResult(AndroidApplication androidApplication, int requestCode, int resultCode, Intent data)
	{
		// Every activity result is passed on, including results that belong to other integrations,
		// and the callback manager dispatches them to the registered Facebook callbacks.
		callbackManager.onActivityResult(requestCode, resultCode, data);
	}

	@Override public void onProjectFileLoaded(DefinitionProject project){}

	/**
	 * Opens an app invite dialog that uses key as the app link URL and tag, when non-empty, as the
	 * preview image. If the invite dialog cannot be shown, nothing happens and the callback is
	 * never invoked. Cancelling also invokes nothing.
	 */
	@Override public void sendMessage(String key, String tag, final AdCallback callback)
    {
        if (AppInviteDialog.canShow())
        {
        	AppInviteDialog dialog;
            AppInviteContent.Builder builder = new AppInviteContent.Builder();
            		builder.setApplinkUrl(key);

            if ((tag != null) && !tag.isEmpty()) {
                builder.setPreviewImageUrl(tag);
            }
            
            AppInviteContent content = builder.build();
            dialog = new AppInviteDialog(activity);
            
            FacebookCallback facebookCallback = new FacebookCallback()
			{
				@Override public void onCancel() {}

				@Override public void onError(FacebookException exception){
					callback.onFailure(exception);
				}

				@Override public void onSuccess(Object result){
					// On success the user group is tagged "appInvite" before the cast invite
					// result is passed to the callback.
					AppInviteDialog.Result inviteResult = (AppInviteDialog.Result) result;
					ClippedApplication.instance.getScreen().getRequest().setUserGroup("appInvite");
					callback.onSuccess(inviteResult);
				}
			};

            dialog.registerCallback(callbackManager, facebookCallback);
            dialog.show(content);
        }
    }
}
