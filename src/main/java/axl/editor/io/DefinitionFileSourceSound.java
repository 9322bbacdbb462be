/*
 * A file source fixed to the sfx type by its one-argument constructor. It adds no editor rows
 * beyond those of its parent.
 */
package axl.editor.io;

import app.editor.ClippedFileType;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public final class DefinitionFileSourceSound extends DefinitionFileSourceBase {

	/**
	 * Leaves filename and type null; only the String constructor sets the sfx type.
	 */
	public DefinitionFileSourceSound() {

	}

	public DefinitionFileSourceSound(String mFilename) {
		super(mFilename,ClippedFileType.sfx);
	}

	@Override
	public void onCreateUI(Table o, Skin skin, boolean isLocHeadless) {
		super.onCreateUI(o, skin, isLocHeadless);
		
	}
}
