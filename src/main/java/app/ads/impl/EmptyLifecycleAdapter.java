/*
 * Lifecycle adapter whose callbacks all do nothing; AdManager installs it by default, so getLoader
 * returns a usable object before any platform adapter is set.
 */
package app.ads.impl;

import app.core.ClippedApplication;
import axl.editor.io.DefinitionProject;

import app.ads.AdSessionContext;
import app.ads.api.LifecycleAdapter;

public final class EmptyLifecycleAdapter implements LifecycleAdapter  
{

	@Override
	public void onResume()
	{

	}

	@Override
	public void onPause()
	{

	}

	@Override
	public void onAppExit()
	{

	}

	@Override
	public void onLevelStart(String level)
	{

	}

	@Override
	public void onLevelEnd(String level, long time)
	{

	}

	@Override
	public void onLevelFail(String level)
	{

	}

	@Override
	public void onGameOver()
	{

	}

	@Override
	public void onProjectFileLoaded(DefinitionProject projectFile)
	{

	}

	@Override
	public void onAfterInitializeGdx(AdManager mananager,
			AdSessionContext session, ClippedApplication clippedEngine,
			boolean isResume)
	{

	}

	@Override
	public void onCreateInitializeAdapters(Object dataObject)
	{

	}

	/**
	 * Holds no resources, so disposing it through AdManager has no effect beyond nulling the field
	 * there.
	 */
	@Override
	public void dispose()
	{

	}

}
