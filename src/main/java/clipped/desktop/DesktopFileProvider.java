package clipped.desktop;

import app.ads.AdSessionContext;
import app.ads.FileProvider;
import app.ads.impl.AdManager;
import app.core.ClippedApplication;
import axl.editor.io.DefinitionProject;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

/**
 * The desktop's file provider: the editor's texture grid shows its file as the image of a cell that
 * has no file of its own (the automatic entry), the placeholder preview shipped with the editor's
 * images.
 */
public final class DesktopFileProvider implements FileProvider
{
	@Override
	public FileHandle getFile()
	{
		// An internal file is read-only and is resolved against the packaged assets.
		return Gdx.files.internal("editor/texture_preview.png");
	}

	/**
	 * The desktop has no work to do on project load, after Gdx starts, on adapter setup or on
	 * dispose, so these hooks are empty.
	 */
	@Override
	public void onProjectFileLoaded(DefinitionProject projectFile)
	{

	}

	@Override
	public void onAfterInitializeGdx(AdManager mananager, AdSessionContext session, ClippedApplication clippedEngine,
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
