/*
 * Adds a labelled dropdown of definition components to a caller's Table. The label takes a
 * two-column row, and the next row holds the dropdown, which lists what the initializer's copy
 * returns for the saveable's components of the requested class. Subclasses override getValue to
 * give the UUID to preselect, and onSetValue to receive each new selection. The base versions
 * return null and do nothing. Only the label and the select box go into the table, not this Actor.
 */
package app.editor;

import app.core.GameApplication;
import axl.editor.io.DefinitionComponent;
import axl.editor.io.ExplosionSaveable;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

/** Select box listing the components of a given type found in an explosion saveable. **/
public class DefinitionSelectBox extends Actor {

// PROPERTIES ------------------------------------------------------------------------------------------

	final SelectBox<DefinitionComponent> pSelectBox;
	Label pLabel;

// ---------------------------------------------------------------------------------------------------------------
// ---------------------------------------------------  CONSTRUCTOR --------------------------------------------
// ---------------------------------------------------------------------------------------------------------------

	public DefinitionSelectBox(final ExplosionSaveable explosionSaveable, final Class<? extends DefinitionComponent> cls, final Table table, final Skin skin, final String TITLE) {

		this.pLabel = new Label(TITLE,skin);
		table.add( pLabel ).colspan(2).align( Align.left );
		// Selections and later onSetValue calls refer to the objects in this returned array.
		final Array<DefinitionComponent> allComponents = GameApplication.instance.initializer.copy(explosionSaveable.findComponents(cls));
		pSelectBox = new SelectBox<DefinitionComponent>( skin); pSelectBox.setItems(allComponents);

		// UUIDs are compared ignoring case, and if several match, the last one stays selected.
		// This runs before the listener is attached, so preselection never reaches onSetValue.
		if( getValue() != null ) for( DefinitionComponent e : allComponents ) if( e.getUUID().equalsIgnoreCase(getValue()) ) { pSelectBox.setSelected(e); }

		// Listener  ==> onSetValue
		pSelectBox.addListener( new ChangeListener() { @Override public void changed( ChangeEvent event, Actor actor ) { onSetValue(pSelectBox.getSelected()); } });

		// Fixed at 150 wide because min and max width are equal.
		table.add( pSelectBox ).maxWidth(150).minWidth(150).align( Align.left );
		table.row();
		table.pack();
	}

	/**
	 * An empty list leaves nothing selected, so getSelected returns null and this call throws.
	 */
	public String getSelectedUUID() { return pSelectBox.getSelected().getUUID(); }
	/**
	 * Override point, called on every change with the item now selected.
	 */
	public void onSetValue( DefinitionComponent value ){}
	/**
	 * Returning null skips preselection, and the dropdown keeps its default first item.
	 */
	public String getValue() { return null; }
}
