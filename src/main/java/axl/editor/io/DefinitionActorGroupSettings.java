/*
 * Stores two group flags, child culling (on by default) and transform (off by default). onCreateUI
 * adds one checkbox row for each, and the rows write changes straight into the fields.
 */
package axl.editor.io;

import app.editor.CheckBoxRow;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public class DefinitionActorGroupSettings extends _SharedDefinition {

/**
 * enable culling on this group
 */
public boolean is_culling = true;

/**
 * enable transform on this group
 */
public boolean is_transform = false;

public DefinitionActorGroupSettings() {

}

@Override
public void onCreateUI(Table t, Skin skin, boolean isDrawSeparator) {
	super.onCreateUI(t, skin, isDrawSeparator);
	// These rows are added after whatever the base UI puts into the table.
	new CheckBoxRow(t, skin, "Cull children") {
		@Override
		public boolean getValue() {
			return is_culling;
		}

		@Override
		public void onSetValue(boolean val) {
			is_culling = val;
		}
	};
	new CheckBoxRow(t, skin, "Transform") {
		@Override
		public boolean getValue() {
			return is_transform;
		}

		@Override
		public void onSetValue(boolean val) {
			is_transform = val;
		}
	};

}
}
