/*
 * Adds a labelled dropdown that lists every constant of a given enum class to a caller's Table.
 * The label takes one column and the dropdown spans two. Subclasses override getValue to choose
 * the starting constant and onSetValue to receive each change. The base versions return null and
 * do nothing.
 */
package app.editor;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.Selection;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

import java.util.Arrays;

public class EnumSelectBox<T> extends Actor {

	final SelectBox<Object> pSelectBox;
	Label pLabel;

	// ---------------------------------------------------------------------------------------------------------------
	// ---------------------------------------------------  CONSTRUCTOR --------------------------------------------
	// ---------------------------------------------------------------------------------------------------------------

	/** [EnumSelectBox instance for Java Enum selector Menus] **/
	public EnumSelectBox(final Table table, final Skin skin, final Class<T> enumClass, final String label) {
		this.pLabel = new Label(label,skin);
		table.add( pLabel ).colspan(1).align( Align.left ).fillX();

		// For a class that is not an enum, getEnumConstants returns null, and building these lists
		// fails.
		final Iterable<T> allEnums = Arrays.asList(enumClass.getEnumConstants());
		pSelectBox = new SelectBox<Object>( skin); pSelectBox.setItems(new Array<>(enumClass.getEnumConstants()));
		// getValue is called again for each constant. A constant matches when its toString equals
		// the value's toString ignoring case, so "object" preselects OBJECT.
		for (Object o : allEnums) {
			// SET INITIAL VALUE
			if( getValue() != null ) {
				if(o.toString().equalsIgnoreCase(getValue().toString())) {
					pSelectBox.setSelected(o);
				}
			}
		}

		// Listener  ==> onSetValue
		pSelectBox.addListener( new ChangeListener() { @Override public void changed( ChangeEvent event, Actor actor ) {
			onSetValue(pSelectBox.getSelected());
		} });

		table.add( pSelectBox ).colspan(2).align( Align.left );
		table.row().colspan(3);
		table.pack();
	}

	/**
	 * Returns the selection model, not the chosen item; callers read the item from it.
	 */
	public Selection<Object> getSelected() { return pSelectBox.getSelection(); }

	public void onSetValue( Object newUserEnum ){}
	public Object getValue() { return null; }
}
