/*
 * Adds a labelled drop-down row listing ZaltaRo subclasses to a form table, with an empty spacer
 * label between the label and the box. Subclasses override getSelectedClass to preselect an entry
 * and onIndexSelected to react when the user changes the choice.
 */
package app.editor;

import zaltaro.ZaltaRo;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

public class ClassSelector extends Actor {

	Label label;

	public ClassSelector(Table box, Skin skin, String name, Array<Class<? extends ZaltaRo>> classArray) {

		label = new Label(name, skin);
		final SelectBox selectBox = new SelectBox<>(skin);

		selectBox.setItems(classArray);
		box.add(label).align(Align.left);
		box.add(new Label("", skin));
		box.add(selectBox).fillX().align(Align.left);

		box.row().fillX();

		// This runs inside the constructor, so an override sees subclass fields before their
		// initializers have run.
		selectBox.setSelected(getSelectedClass());

		selectBox.addListener(new ChangeListener() {
			@Override
			public final void changed(ChangeEvent event, Actor actor) {
				selectBox.getSelected();

				// Reports the position in classArray, not the class itself, so overrides index
				// back into that array.
				onIndexSelected(selectBox.getSelectedIndex());
			}
		});

	}

	/**
	 * Override this to return the class that is selected initially.
	 */
	public Class<? extends ZaltaRo> getSelectedClass() {
		return null;
	}

	public void onIndexSelected(int itemIndex) {
	}

}
