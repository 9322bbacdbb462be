/*
 * Web services adapter with no endpoints; AdManager installs it by default.
 */
package app.ads.impl;

import app.core.ClippedApplication;
import axl.enums.ClippedWebServicesConstants;

import app.ads.AdSessionContext;

/**
 * Web services adapter that provides no service URLs.
 */
public final class EmptyWebServicesAdapter extends BaseWebServicesAdapter
{
	
	

	@Override
	public void dispose()
	{
	}

	@Override
	public String getServiceUrl(ClippedWebServicesConstants service)
	{
		// Returns null for every service, so callers must handle a null URL.
		return null;
	}

	@Override
	public void onAfterInitializeGdx(AdManager adManager,
			AdSessionContext session, ClippedApplication clippedEngine,
			boolean isResume)
	{
		
	}

 
	@Override
	public void onCreateInitializeAdapters(Object dataObject) {
		
	}

}
