/*
 * Adds a labelled drop-down row to a three-column table listing the current project's collision
 * source aliases. It preselects the entry at the index getValue returns and reports index changes
 * through onSetValue, and subclasses override those two hooks to bind the row to data.
 */
package app.editor;

import app.utils.PolygonUtils;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

import app.core.ProjectManager;

public class CollisionAliasSelectBox extends Actor
{
	Label pLabel;

	public CollisionAliasSelectBox(Table table, Skin skin, String label)
	{
		pLabel = new Label(label, skin);

		final SelectBox<String> pSelectBox = new SelectBox<>(skin);
		Array<String> values = PolygonUtils.toGdxArray(ProjectManager.getCurrentProject().mCollisionSourceAliases);
		pSelectBox.setItems(values);

		table.add(pLabel).align(Align.left);
		// An empty label fills the middle column, so the select box lines up in the third column
		// like the other editor rows.
		table.add(new Label("", skin));
		table.add(pSelectBox).fillX().align(Align.left);


		table.row().fillX();

		// The stored index is restored before the listener is attached, so this initial selection
		// does not call back into onSetValue.
		pSelectBox.setSelectedIndex(getValue());

		pSelectBox.addListener(new ChangeListener()
		{
			@Override
			public void changed (ChangeEvent event, Actor actor) {
				onSetValue(pSelectBox.getSelectedIndex());
            }
        });
	}

	public int getValue() {
		return 0;
	}

	public void onSetValue(int value) {

	}
}
