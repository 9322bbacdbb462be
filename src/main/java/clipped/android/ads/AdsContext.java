package clipped.android.ads;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import java.util.zip.Deflater;

import app.ads.api.DialogAdapter;
import app.ads.api.LoggingAdapter;
import app.ads.api.ShareAdapter;
import app.ads.api.UserAccount;
import app.ads.impl.AdManager;
import clipped.android.launcher.AndroidLauncher;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.utils.GdxRuntimeException;

/**
 * The Android services object: holds the adapters the launcher sets, and the launcher whose views
 * and UI thread the ad adapters use. It logs, shows messages, shares and tracks purchase starts
 * itself, through Android.
 */
public final class AdsContext extends AdManager implements LoggingAdapter, DialogAdapter, ShareAdapter
{
	private static final String TAG = "services";

	public final AndroidLauncher launcher;

	public AdsContext(AndroidLauncher launcher)
	{
		this.launcher = launcher;
	}

	/**
	 * The time the app was first installed on this device, in milliseconds.
	 */
	@Override
	public Long getTimestamp()
	{
		try
		{
			// firstInstallTime stays the same across app updates; flags 0 asks for no extra
			// package info.
			return launcher.getPackageManager().getPackageInfo(launcher.getPackageName(), 0).firstInstallTime;
		} catch (PackageManager.NameNotFoundException e)
		{
			// The app looks up its own package, so the checked exception is rethrown unchecked.
			throw new GdxRuntimeException(e);
		}
	}

	@Override
	public LoggingAdapter getLogger()
	{
		return this;
	}

	@Override
	public void log(String message)
	{
		Log.i(TAG, message);
	}

	@Override
	public void warn(String message)
	{
		Log.w(TAG, message);
	}

	@Override
	public DialogAdapter getDialogs()
	{
		return this;
	}

	@Override
	public void showMessage(final String message)
	{
		// AlertDialog must be built on the UI thread, and callers may be on the render thread.
		launcher.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				// A null listener on OK just closes the dialog.
				new AlertDialog.Builder(launcher).setMessage(message).setPositiveButton(android.R.string.ok, null).show();
			}
		});
	}

	@Override
	public ShareAdapter getShareService()
	{
		return this;
	}

	/**
	 * Opens the system share sheet. The screenshot is read from the frame buffer, so this runs on
	 * the render thread, and it is handed over through the media store.
	 */
	@Override
	public void share(String text, boolean withScreenshot)
	{
		Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
		if (withScreenshot)
		{
			Pixmap screenshot = Pixmap.createFromFrameBuffer(0, 0, Gdx.graphics.getBackBufferWidth(), Gdx.graphics.getBackBufferHeight());
			FileHandle file = Gdx.files.local("share.png");
			// The last argument flips the rows, because the frame buffer is read bottom to top.
			PixmapIO.writePNG(file, screenshot, Deflater.DEFAULT_COMPRESSION, true);
			// The pixmap holds native memory, so it is freed as soon as the PNG is written.
			screenshot.dispose();
			try
			{
				// insertImage copies the file into the media store and returns a content URI other
				// apps can read.
				String uri = MediaStore.Images.Media.insertImage(launcher.getContentResolver(), file.file().getAbsolutePath(), "share", text);
				// The type becomes image/png, but EXTRA_TEXT stays, so receivers may use both.
				intent.setType("image/png").putExtra(Intent.EXTRA_STREAM, Uri.parse(uri));
			} catch (java.io.FileNotFoundException e)
			{
				throw new GdxRuntimeException(e);
			}
		}
		// A null title lets the system use its default chooser title.
		launcher.startActivity(Intent.createChooser(intent, null));
	}

	/**
	 * Nobody signs in to the editor on Android, so there is no user.
	 */
	@Override
	public UserAccount getUser()
	{
		// Callers must handle a null user.
		return null;
	}
}
