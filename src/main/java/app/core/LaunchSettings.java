package app.core;

import axl.editor.io.ProjectBuildMode;

import com.badlogic.gdx.Application;

/**
 * Launch options. By default debug, mipmaps and vsync are on, the target is Android, the build is
 * RELEASE and the texture size is 1024x1024.
 */
public final class LaunchSettings
{
	public boolean debugEnabled = true;
	public Application.ApplicationType applicationType = Application.ApplicationType.Android;
	public int textureWidth = 1024;
	public int textureHeight = 1024;
	public boolean mipmapsEnabled = true;
	public ProjectBuildMode buildMode = ProjectBuildMode.RELEASE;
	public boolean vsyncEnabled = true;
}
