/*
 * Keeps named _SharedDefinition values in a HashMap and builds their editor panel. containsKey,
 * getDefinition, setDefinition and getValues read or change the map, and getHolder hands out the
 * live map itself, so callers may edit it directly. Under the inherited UI, onCreateUI adds an Add
 * button that opens a PropertyCreateDialog bound to this holder, then one row per key with the
 * key, its value's class name and a del button.
 */
package axl.properties;

import app.editor.DividerRow;
import app.editor.PropertyCreateDialog;
import app.editor.WorldsDialog;
import axl.editor.io._SharedDefinition;
import game.stages.StageEditor;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.gdx.extension.ui.list.ListRow;

import java.util.HashMap;

/**
 * Editor-side map of named _SharedDefinition values. Keys are unique, so setting an existing key
 * replaces its value.
 */
public class PropertyHolder extends _SharedDefinition {

	HashMap<String, _SharedDefinition> holder;

	public PropertyHolder() {

		holder = new HashMap<String, _SharedDefinition>();
	}

	public boolean containsKey(String key) {
		return holder.containsKey(key);
	}

	public Object getDefinition(String key) {
		return holder.get(key);
	}

	public HashMap<String, _SharedDefinition> getHolder() {
		return holder;
	}

	/**
	 * Returns a new array on each call; changing it does not change the map.
	 */
	public Object[] getValues() {
		return holder.values().toArray();
	}

	@Override
	public void onCreateUI(final Table table, final Skin skin, boolean saveState) {
		super.onCreateUI(table, skin, saveState);

		@SuppressWarnings("unused")
		DividerRow div = new DividerRow("Property Holder", table, skin);
		TextButton btn = new TextButton("Add", skin);
		btn.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				PropertyCreateDialog diag = new PropertyCreateDialog(skin, PropertyHolder.this) {
					@Override
					protected void result(Object object) {
						super.result(object);
					}
				};
				diag.show(StageEditor.instance);
			}
		});

		ListRow row = new ListRow(skin);
		row.add(btn);
		table.add(row).align(Align.left).colspan(3);
		table.row();

		Table inner = new Table(skin);

		// Keys are copied once, so the rows show the map as it was when the panel was built; a del
		// click removes the entry from the map only, and this code leaves its row in place.
		Array<String> destroyList = new Array<String>();

		for (String key : holder.keySet()) {
			destroyList.add(key);
		}

		int index = 0;
		for (final String key : destroyList) {

			Label lbl = new Label(key, skin);
			// The value is taken by position, pairing the nth key with the nth value; this lines
			// up because an unmodified HashMap iterates keySet and values in the same order. The
			// values array is rebuilt for every row.
			Label lbl2 = new Label(holder.values().toArray()[index].getClass().getSimpleName(), skin);
			Label lbl3 = new Label("-", skin);

			inner.add(lbl).padLeft(5).minWidth(100);
			inner.add(lbl2).padLeft(5).minWidth(100).align(Align.left);
			inner.add(lbl3).padLeft(5);

			TextButton btndel = new TextButton("del", skin);
			btndel.addListener(new ChangeListener() {

				@Override
				public void changed(ChangeEvent event, Actor actor) {
					holder.remove(key);
					WorldsDialog.requestSelection();
				}
			});
			inner.add(btndel);
			inner.row();
			index++;
		}

		table.add(inner).colspan(3);
		table.row();

	}

	public void setDefinition(String key, _SharedDefinition value) {
		holder.put(key, value);
	}

}
