/*
 * Edits the current project's collision matrix in a grid. Each row is a collision source, with its
 * short value, an editable alias and 16 checkboxes, one per source column. Header labels show the
 * aliases. Checkboxes and alias fields write straight into the project's arrays, and Save project
 * queues a save and closes the dialog.
 */
package app.editor;

import app.core.GameApplication;
import app.core.ProjectManager;
import app.utils.PolygonUtils;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;

public final class CollisionMatrixDialog extends Dialog {
	public CollisionMatrixDialog(Skin skin) {
		super("Collision Matrix", skin.get("dialog", Window.WindowStyle.class));
		FormTable table = new FormTable(skin);
		table.align(Align.top);

		// This is the project's own array, so each checkbox change edits the project in place. It
		// needs at least 16 columns per row and one row per source.
		final boolean[][] a = ProjectManager.getCurrentProject().mCollisionMatrix;
		Table ta = new Table(skin);
		ta.defaults().pad(1).align(Align.left);
		Label sh = new Label("Short", skin);
		ta.add(sh).align(Align.bottom);
		Label nm = new Label("Alias", skin);
		ta.add(nm).align(Align.bottom);
		ta.add(new Label(" ", skin)).minWidth(50).maxWidth(50);

		int counter = 0;
		// One header column per source, labelled with that source's alias.
		for (Short v : ProjectManager.getCurrentProject().mCollisionSourceTable) {

			String label = ProjectManager.getCurrentProject().mCollisionSourceAliases.get(counter);
			ta.add(new Label(PolygonUtils.withNewlines(label), skin)).minWidth(30).maxWidth(30).align(Align.bottomLeft)
					.padLeft(5);
			counter++;
		}
		ta.row();
		counter = 0;
		for (Short v : ProjectManager.getCurrentProject().mCollisionSourceTable) {

			Label label = new Label(String.valueOf(v), skin);
			ta.add(label);
			final TextField f = new TextField(
					ProjectManager.getCurrentProject().mCollisionSourceAliases.get(counter), skin);
			ta.add(f);
			// Copies the row index, because counter keeps changing after the listener is created.
			final int aa = counter;
			f.setTextFieldListener(new TextField.TextFieldListener() {

				@Override
				public void keyTyped(TextField arg0, char arg1) {
					// Replaces the alias with the whole field text on each key typed.
					ProjectManager.getCurrentProject().mCollisionSourceAliases.set(aa, f.getText());
				}

			});
			counter++;
			ta.add(new Label("", skin)).minWidth(50).maxWidth(50);

			// The column count is fixed at 16, so the listener below reads the first 16 entries of
			// the source table.
			for (int _c = 0; _c < 16; _c++) {

				final CheckBox cb = new CheckBox("", skin);
				ta.add(cb);
				// counter has already moved past this row, so the row index is counter - 1.
				cb.setChecked(a[counter - 1][_c]);
				final int v_ = counter - 1;
				final int c_ = _c;
				cb.addListener(new ChangeListener() {
					@Override
					public void changed(ChangeEvent event, Actor actor) {
						a[v_][c_] = cb.isChecked();

						// combined collision mask of the checked sources in this row
						short sum = 0;
						int _c = 0;
						for (_c = 0; _c < 16; _c++) {
							if (a[v_][_c]) {
								sum = (short) (sum | ProjectManager.getCurrentProject().mCollisionSourceTable.get(_c));
							}
						}

						String s = "a[" + v_ + "]";
						for (_c = 0; _c < 16; _c++) {
							s += " | " + a[v_][_c];
						}
						System.out.println(s + " = " + sum);
					}
				});
			}
			ta.row();

		}

		table.add(ta);
		add(table).fill().pad(2).maxHeight(500).minHeight(800);

		row();
		TextButton button = new TextButton("Save project", skin);
		button.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				// Queues the save, then closes the dialog.
				GameApplication.instance.taskQueue.saveProject();
				hide();
			}
		});
		add(button).align(Align.center).colspan(2);

		key(Input.Keys.ESCAPE, false);
		setModal(true);
		pack();
	}

	private boolean firstFrame = true;

	public void act(float delta) {
		super.act(delta);

		if (firstFrame) {
			firstFrame = false;
		}
	}

}
