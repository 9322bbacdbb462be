package axl.editor.io;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

/**
 * scenario-definition stage options. each scenario has a list of such options, each naming the file of one stage
 */
public class DefinitionScenarioStageOptions extends _SharedDefinition {

	/**
	 * Stage file name without extension, for example "level1" for "level1.json".
	 */
	public String stageFilename;

	public DefinitionScenarioStageOptions() {

	}

	/**
	 * The file handle is not stored; only its base name is.
	 */
	public DefinitionScenarioStageOptions(FileHandle file) {
		this.stageFilename = file.nameWithoutExtension();
	}

	@Override
	public void onCreateUI(Table form, Skin skin, boolean rootform) {
		super.onCreateUI(form, skin, rootform);
	}

	@Override
	public String toString() {
		return "target stage = " + stageFilename;
	}

}
