/*
 * Schedules local notifications by id after a delay in milliseconds and cancels them all.
 */
package app.ads.api;

public interface NotificationAdapter extends AdapterListener
{
	 public void scheduleNotification(int iD, long delayMs, String title, String message);

	public void cancelAllNotifications();

	public final static class NotificationContent  
	{ 
		/**
		 * The constructor assigns both fields, so these defaults never survive construction.
		 */
		public String title = "undefined" ;
		public String body = "undefined body";

	 	public NotificationContent(String title, String body) {
			 this.title = title;
			 this.body = body;
	 	}  
	}
}
