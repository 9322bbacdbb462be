/*
 * Holds one Google Play Games client wrapper shared by subclasses and forwards the activity's
 * start, stop and result callbacks to it. The wrapper is created lazily from the connection mode
 * and auto-sign-in flag. onCreateInitializeAdapters must run before onStart, onStop or
 * onActivityResult, because those use the field without a null check. Most lifecycle hooks are
 * final and empty; among them, subclasses can override only onAfterInitializeGdx and dispose.
 */
package clipped.android.ads;

import android.content.Intent;

import app.core.ClippedApplication;
import app.core.ProjectManager;
import axl.editor.io.DefinitionProject;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.game.app.R;
import com.google.android.gms.common.api.GoogleApiClient;

import app.ads.api.AdapterListener;
import app.ads.AdSessionContext;
import app.ads.impl.AdManager;
import clipped.android.launcher.AndroidLauncher;
import clipped.android.lifecycle.AndroidLifecycleListener;
import clipped.android.services.GamesClientWrapper;

/**
 * Shared Google Play Games client handling.
 */

public abstract class BaseGamesIntegration
implements AdapterListener, AndroidLifecycleListener, GamesClientWrapper.GamesClientListener
{
    protected GamesClientWrapper gamesClient;
    protected final AndroidLauncher launcher;
    /**
     * This and autoSignIn are read only when getGamesClient first builds the wrapper; changing
     * either afterwards does not affect the existing client.
     */
    protected int connectionMode = 1;
    protected boolean autoSignIn = false;

    public BaseGamesIntegration(AndroidLauncher launcher)
    {
        this.launcher = launcher;
    }

    @Override public final void onBackPressed(AndroidApplication app){}
    
    @Override public void onAfterInitializeGdx(AdManager adManager, AdSessionContext ctx, ClippedApplication app, boolean isDashRouteActive) {}
    @Override public final void onProjectFileLoaded(DefinitionProject project) {}

    @Override public final void onStart(AndroidApplication androidApplication)
    {
        gamesClient.onStart(launcher);
    }

    @Override public final void onStop(AndroidApplication androidApplication)
    {
    	gamesClient.onStop(); 
    }

    @Override public final void onActivityResult(AndroidApplication androidApplication, int requestCode, int responseCode, Intent data)
    {
        // The Intent is not forwarded; the wrapper receives only the request and response codes.
        gamesClient.onActivityResult(requestCode, responseCode);
    }

    @Override public final void onCreateInitializeAdapters(Object ctx)
    {
        // Long.parseLong throws NumberFormatException if the app_id resource is not a plain
        // integer, which aborts setup before the client exists. A value of 2 or less only logs a
        // warning, and only in development mode; setup then continues.
        if (Long.parseLong(launcher.getResources().getString(R.string.app_id)) <= 2)
        {
        	if(ProjectManager.isDevelopmentMode())
        	{
        		ClippedApplication.instance.getScreen().getLogger()
        			.warn("GOOGLE PLAY GAME SERVICES NOT CONFIGURED, resource R.string_app_id");    		
        	}
        }
        
        if(gamesClient == null){
        	gamesClient = getGamesClient();
        }
        
        // Registers this object as the wrapper's listener; every call re-registers on the same
        // wrapper instance.
        gamesClient.setup(this);
    }
    
    @Override public final void onResume(AndroidApplication androidApplication){}
    @Override public final void onPause(AndroidApplication androidApplication){}
    @Override public void dispose(){}
    @Override public final void onDestroy(AndroidApplication app){}  

    public final GamesClientWrapper getGamesClient()
    {
        if ((gamesClient == null)){
            gamesClient = new GamesClientWrapper(launcher, connectionMode);
            gamesClient.setAutoSignIn(autoSignIn);
        }
        return gamesClient;
    }

    /**
     * Reads the field directly instead of calling getGamesClient, so it throws
     * NullPointerException if called before the wrapper is created.
     */
    protected final GoogleApiClient getApiClient(){
        return gamesClient.getApiClient();
    }
}
