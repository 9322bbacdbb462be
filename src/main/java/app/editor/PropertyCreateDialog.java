/*
 * Adds a custom property to a PropertyHolder. The user types a key, picks a _SharedDefinition
 * subclass and presses Create, which makes an instance and shows its editing UI. Add stores that
 * instance under the key and closes the dialog. Add has no listener until the first Create. The
 * choice of classes is built once, from the classes the project class loader has loaded.
 */
package app.editor;

import app.core.GameApplication;
import axl.editor.io._SharedDefinition;
import axl.properties.PropertyHolder;
import game.stages.StageEditor;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.Vector;

public class PropertyCreateDialog extends Dialog {
	public PropertyCreateDialog(final Skin skin, final PropertyHolder holder) {
		super("New custom property ( " + _SharedDefinition.class.getSimpleName() + " )", skin, "dialog");
		row();
		key(Input.Keys.ENTER, true);
		key(Input.Keys.ESCAPE, false);
		setModal(true);
		Label nameLabel = new Label("Key", skin);
		add(new Label("Key", skin));
		final TextField nameField = new TextField("abc", skin);
		add(nameField);

		// Add goes through this listener. A duplicate key or a missing instance shows a message
		// and keeps the dialog open.
		createListener = new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				boolean halt = false;

				// The duplicate check and setDefinition both use the trimmed key; case is kept, as
				// lookups such as getDefinition("pshName") are case-sensitive.
				String key_value = nameField.getText().trim();
				if (holder.containsKey(key_value)) {
					StageEditor.instance.showSystemMessage("Key exists");
					halt = true;
				} else {
					if (definition == null) {
						StageEditor.instance.showSystemMessage("Object is null");
						halt = true;
					}
				}

				if (halt == false) {
					holder.setDefinition(key_value, definition);

					// After a successful store, a new selection is requested and the dialog
					// closes.
					WorldsDialog.requestSelection();
					hide();
				}

			}
		};

		Label classLabel = new Label("Value Type", skin);
		add(classLabel);

		Array<Class<?>> _classes = new Array<Class<?>>();

		// collect the _SharedDefinition subclasses loaded by the project class loader
		try {
			// Reads ClassLoader's private classes field by reflection. If that fails the exception
			// is printed and the class list stays empty.
			Field _class_field_list = ClassLoader.class.getDeclaredField("classes");
			_class_field_list.setAccessible(true);
			@SuppressWarnings("unchecked")
			Vector<Class<?>> _classes_list = (Vector<Class<?>>) _class_field_list
					.get(GameApplication.instance.initializer.getClassLoader());
			for (Class<?> _class : _classes_list) {
				try {
					// asSubclass throws for any class that is not a _SharedDefinition, and that
					// class is skipped.
					_class.asSubclass(_SharedDefinition.class);
					if (_class != null) {
						_classes.add(_class);
					}
				} catch (Exception e) {

				}
			}
		} catch (IllegalArgumentException e1) {
			e1.printStackTrace();
		} catch (IllegalAccessException e1) {
			e1.printStackTrace();
		} catch (SecurityException e1) {
			e1.printStackTrace();
		} catch (NoSuchFieldException e1) {
			e1.printStackTrace();
		}

		final SelectBox<Class<?>> box = new SelectBox<Class<?>>(skin);
		box.setItems(_classes);
		add(box);

		TextButton createButton = new TextButton("Create", skin);
		createButton.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				Class<?> _class = box.getSelected();
				if (_class == null) {
					return;
				}

				try {
					// Needs an accessible no-argument constructor. On failure the error is
					// printed, and definition keeps its previous value.
					definition = (_SharedDefinition) _class.getConstructor().newInstance();
					rebuildUI();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (SecurityException e) {
					e.printStackTrace();
				} catch (InstantiationException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				} catch (NoSuchMethodException e) {
					e.printStackTrace();
				}

			}
		});
		add(createButton);
		row();

		propertyTable = new Table(skin);
		add(propertyTable).colspan(7).fillX().expandX().align(Align.left);
		// Has no listener until rebuildUI attaches createListener.
		addButton = new TextButton("Add", skin);

		row();
		add(addButton).colspan(5).align(Align.right);
		pack();

	}

	public _SharedDefinition definition;
	private ChangeListener createListener;
	private Table propertyTable;
	private TextButton addButton;

	final void rebuildUI() {
		if (definition != null) {
			// Drops the previous instance's UI, so pressing Create again replaces it.
			propertyTable.clear();
			new DividerRow("Property instance", propertyTable, StageEditor.instance.skin);
			row();
			definition.onCreateUI(propertyTable, StageEditor.instance.skin, true);
			row();
			definition.createUI(propertyTable, StageEditor.instance.skin, null, null);
			// Removed before it is added, so repeated Create presses leave exactly one Add
			// listener.
			addButton.removeListener(createListener);
			addButton.addListener(createListener);
			pack();
		}
	}

}
