/*
 * Error reporter that writes each message to the libGDX error log under a fixed tag; its lifecycle
 * callbacks and dispose do nothing.
 */
package app.ads.api;

import app.core.ClippedApplication;
import axl.editor.io.DefinitionProject;

import app.ads.AdSessionContext;
import app.ads.impl.AdManager;

import com.badlogic.gdx.Gdx;

public final class ErrorLogAdapter implements ErrorReporter {
	@Override
	public void onError(String message) {
		// The tag is the same for every message, so the source of a message cannot be told from
		// its tag.
		Gdx.app.error("Adapter message", message);

	}

	@Override
	public void onAfterInitializeGdx(AdManager mananager,
			AdSessionContext session, ClippedApplication clippedEngine,
			boolean isResume) {

	}

	@Override
	public void dispose() {

	}

	@Override
	public void onProjectFileLoaded(DefinitionProject projectFile) {

	}

	@Override
	public void onCreateInitializeAdapters(Object dataObject) {

	}

}
