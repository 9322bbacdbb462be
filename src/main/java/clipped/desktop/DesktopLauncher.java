package clipped.desktop;

import app.core.ClippedApplication;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

/**
 * The desktop start: runs the ClippedApplication with the desktop services in a window. The
 * argument "editor" starts the editor build; without it the player plays
 * data/clipped-data/app.bin. Internal files are read from the working directory.
 */
public class DesktopLauncher
{
	public static void main(String[] args)
	{
		// Read by the application's constructor, so it is set before the application is built.
		ClippedApplication.editorEnabled = args.length > 0 && args[0].equals("editor");
		ClippedApplication application = new ClippedApplication();

		DesktopServices services = new DesktopServices();
		application.setScreen(services);
		// Adapters are initialized before the window opens.
		services.dispatchCreateInitializeAdapters();

		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle(ClippedApplication.editorEnabled ? "Clipped editor" : "Clipped");
		config.setWindowedMode(1280, 800);
		// This constructor runs the main loop and returns only when the window closes.
		new Lwjgl3Application(application, config);
	}
}
