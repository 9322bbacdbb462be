package app.ads.api;

/**
 * Shows a short message to the player in a platform dialog.
 */
public interface DialogAdapter
{
	public void showMessage(String message);
}
