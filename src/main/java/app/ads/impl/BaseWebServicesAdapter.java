/*
 * Base for web service adapters that ignores the project file and, by default, the after-init
 * callback; onProjectFileLoaded is final so subclasses cannot react to it.
 */
package app.ads.impl;

import app.core.ClippedApplication;
import axl.editor.io.DefinitionProject;

import app.ads.AdSessionContext;
import app.ads.api.WebServicesAdapter;

public abstract class BaseWebServicesAdapter implements WebServicesAdapter
{
	
	@Override 
	public final void onProjectFileLoaded(DefinitionProject projectFile)
	{
		
	}

	@Override
	public void onAfterInitializeGdx(AdManager adManagerImpl,
			AdSessionContext session, ClippedApplication clippedEngine,
			boolean isResume)
	{
		
	}

}
