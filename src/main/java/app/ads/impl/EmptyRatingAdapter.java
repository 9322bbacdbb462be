/*
 * Rating adapter for platforms without rating support: thresholds are ignored and each rating
 * request only logs an error.
 */
package app.ads.impl;

import app.core.ClippedApplication;
import axl.editor.io.DefinitionProject;

import app.ads.AdSessionContext;
import app.ads.api.RatingAdapter;

import com.badlogic.gdx.Gdx;

public final class EmptyRatingAdapter implements RatingAdapter
{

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

	@Override
	public void setRatingThreshold(int scene, int impressions)
	{

	}

	@Override
	public void requestRating()
	{
		// Logs the same error text on every call, whatever threshold was set before.
		Gdx.app.error("CLIP.2D", "Rate not available on current platform");

	}

	@Override
	public void dispose()
	{

	}

}
