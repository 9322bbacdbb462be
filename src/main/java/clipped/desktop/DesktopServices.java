package clipped.desktop;

import app.ads.api.DialogAdapter;
import app.ads.api.LoggingAdapter;
import app.ads.api.ShareAdapter;
import app.ads.api.UserAccount;
import app.ads.impl.AdManager;
import app.utils.ScreenshotUtil;

import com.badlogic.gdx.Gdx;

/**
 * The desktop services object: AdManager's default adapters (no ads fill, no Facebook, ratings and
 * notifications only logged) and DesktopFileProvider for the editor's texture grid, with purchases
 * left to gdx-pay, which has no manager here, so nothing is ever paid. It logs, shows messages in
 * the log, shares through the clipboard and a screenshot file, and signs in the desktop's own user.
 */
public final class DesktopServices extends AdManager implements LoggingAdapter, DialogAdapter, ShareAdapter, UserAccount
{
	private static final String TAG = "services";

	public DesktopServices()
	{
		setFileProvider(new DesktopFileProvider());
	}

	/**
	 * The time the project's data was put on this machine, in milliseconds.
	 */
	@Override
	public Long getTimestamp()
	{
		// lastModified gives 0 when the file is missing or packed in a jar.
		return Gdx.files.internal("data/clipped-data/app.bin").lastModified();
	}

	@Override
	public LoggingAdapter getLogger()
	{
		return this;
	}

	@Override
	public void log(String message)
	{
		Gdx.app.log(TAG, message);
	}

	@Override
	public void warn(String message)
	{
		// Warnings go to the error stream so they stand apart from log lines.
		Gdx.app.error(TAG, message);
	}

	@Override
	public DialogAdapter getDialogs()
	{
		return this;
	}

	@Override
	public void showMessage(String message)
	{
		// There is no dialog on desktop; the message only reaches the log.
		Gdx.app.log(TAG, "message: " + message);
	}

	@Override
	public ShareAdapter getShareService()
	{
		return this;
	}

	/**
	 * Puts the text on the clipboard; the screenshot goes to the next screenshot file.
	 */
	@Override
	public void share(String text, boolean withScreenshot)
	{
		// Replaces the clipboard's contents, even when a screenshot is also taken.
		Gdx.app.getClipboard().setContents(text);
		if (withScreenshot)
			ScreenshotUtil.saveScreenshotToNextFile();
	}

	@Override
	public UserAccount getUser()
	{
		return this;
	}

	@Override
	public String getName()
	{
		// The name of the OS account running the program.
		return System.getProperty("user.name");
	}

	/**
	 * The desktop's user is signed in by the system, so the id is never negative.
	 */
	@Override
	public int getId()
	{
		return 0;
	}

	/**
	 * Files on this machine belong to its user.
	 */
	@Override
	public boolean isOwner()
	{
		return true;
	}
}
