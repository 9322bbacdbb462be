/*
 * Settings definition with no fields of its own; its editor panel is exactly the shared definition
 * UI from the base class.
 */
package axl.editor.io;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public class DefinitionMorphSettings extends _SharedDefinition
{

	public DefinitionMorphSettings()
	{

	}

	@Override
	public void onCreateUI(Table table, Skin skin, boolean editable)
	{
		super.onCreateUI(table, skin, editable);
	}

}
