package app.ads.api;

import app.core.ClippedApplication;
import axl.editor.io.DefinitionProject;

import app.ads.AdSessionContext;
import app.ads.impl.AdManager;

import com.badlogic.gdx.utils.Disposable;

/**
 * Shared lifecycle for every adapter that AdManager owns. Each adapter is disposed with the
 * manager.
 */
public interface AdapterListener extends Disposable
{
	/**
	 * Called once the project definition has been loaded.
	 */
	public void onProjectFileLoaded(DefinitionProject projectFile);

	/**
	 * Called after the engine has been initialized.
	 */
	public void onAfterInitializeGdx(AdManager mananager, AdSessionContext session,ClippedApplication clippedEngine,
			boolean isResume);

	/**
	 * Called when the adapters are created; receives the owning manager.
	 */
	public void onCreateInitializeAdapters(Object dataObject);
}
