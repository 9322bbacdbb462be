/*
 * Notification adapter that schedules nothing and only prints each request; cancelling is a no-op.
 * AdManager assigns it directly as its default.
 */
package app.ads.impl;

import app.core.ClippedApplication;
import axl.editor.io.DefinitionProject;

import app.ads.AdSessionContext;
import app.ads.api.NotificationAdapter;

import gamelogic.rondo.RONDO;

public final class LoggingNotificationAdapter implements NotificationAdapter
{
 
	@Override
	public void scheduleNotification(int iD, long delayMs, String message,
			String title)
	{
		// The delay is also formatted by RONDO.formatTimer for the log line; the third argument is
		// not printed, and the fourth is printed as title.
		String date = RONDO.formatTimer(delayMs);
		System.out.println("Scheduling notification, iD=" + iD + ", delayMs="
				+ delayMs + "," + date + ", title=" + title);

	}

	@Override
	public void cancelAllNotifications()
	{

	}

	@Override
	public void onProjectFileLoaded(DefinitionProject projectFile)
	{
	}
	

	@Override
	public void onAfterInitializeGdx(AdManager adManager,
			AdSessionContext session, ClippedApplication clippedEngine,
			boolean isResume)
	{
		
	}


	@Override
	public void onCreateInitializeAdapters(Object dataObject)
	{
		
	}


	@Override
	public void dispose()
	{
		
	}

  
}
