/*
 * Tracks project and build version counters and a lock flag, and adds a label with the project
 * version to the editor UI.
 */
package axl.editor.io;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public class DefinitionProjectVersionInfo extends _SharedDefinition {
	/** last part of the version shown in the editor ("version 1.0.x") */
	public int currentProjectVersion = 0;

	public int currentBuildVersion = 0;

	public boolean lockedAwaitNewVersion =false;
	
	@Override
	public void onCreateUI(Table target, Skin skin, boolean layout) {
		super.onCreateUI(target, skin, layout);
		
		target.row();
		// With currentProjectVersion 3, the label reads "version 1.0.3".
		target.add(new Label("version 1.0."+currentProjectVersion, skin)).colspan(1);
		target.row();
	
	}
}
