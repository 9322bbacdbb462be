/*
 * Builds the form for one world: its UUID, name and subname rows, the rows its material and the
 * world itself add, and a managed list of its levels. New, Delete and Rename buttons edit
 * world.levels directly. After each change the list widget is refilled from world.levels and
 * WorldsDialog.requestSelection is called, so both show the new state.
 */
package app.editor;

import app.core.GameApplication;
import axl.editor.io.DefinitionProjectLevel;
import axl.editor.io.DefinitionProjectWorldItem;
import axl.editor.io.FileChooserDialog;
import game.stages.StageEditor;
import app.utils.PolygonUtils;
import app.ads.FileListProvider;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.List;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.gdx.extension.ui.list.ListRow;

import java.util.ArrayList;

public final class WorldItemTable extends FormTable {


	transient DefinitionProjectWorldItem world;

	public WorldItemTable(final Skin skin, final DefinitionProjectWorldItem world) {
		super(skin);
		this.world = world;

		defaults().align(Align.left).pad(1);

		add( new Label("UUID:"+world.getUUID(), skin)).colspan(3)
			.minWidth(250)
			.maxWidth(250);

		row();

		
		// onSetValue only calls super and never writes to world, so edits here leave the UUID
		// unchanged.
		new LabeledTextField("UUID( read only )", this, skin) {

			@Override
			protected final String getValue() {
				return world.getUUID();
			}

			@Override
			protected final void onSetValue(final String newValue) {
				super.onSetValue(newValue);
			}

		};
		
		row();
		
		new LabeledTextField("World Name", this, skin) {

			@Override
			protected final String getValue() {
				// Concatenating with an empty string turns a null name into the text "null".
				return "" + world.worldName;
			}

			@Override
			protected final void onSetValue(final String newValue) {
				super.onSetValue(newValue);
				world.worldName= newValue;
			}

		};

		row();
		
		new LabeledTextField("World subName", this, skin) {

			@Override
			protected final String getValue() {
				return "" + world.worldSubName;
			}

			@Override
			protected final void onSetValue(final String newValue) {
				super.onSetValue(newValue);
				world.worldSubName= newValue;
			}

		};
		
		
		row();
	
	 
		// Material rows come first, then the world's own rows; the two calls pass different flags.
		this.world.material.onCreateUI(this, skin, true);
		
		
		this.world.onCreateUI(this, skin, false);

 
		new DividerRow("Level list" , this, skin);

		
		final List<DefinitionProjectLevel> levelList = new List<DefinitionProjectLevel>(
				skin);
		
		// A null or empty level list is replaced by a new list holding one "default" level with no
		// file, so the list widget always starts with at least one entry.
		if ( world.levels==null || world.levels.size()==0){
			world.levels = new ArrayList<>();
			world.levels.add(new DefinitionProjectLevel("default",null));
		} 
		
		

		// The widget is filled from world.levels here and again after every edit below; it does
		// not track the list by itself.
		levelList.setItems(PolygonUtils.toGdxArray(world.levels));
	 

		row();


		final ListRow listRow = new ListRow( skin);
		
		final TextButton buttonNew = new TextButton("New", skin);
		buttonNew.addListener(new ChangeListener() {

			// Kept in a field so the file-chosen callback can hide the dialog; each click builds a
			// new one.
			private FileChooserDialog dialog;

			@Override
			public final void changed(final ChangeEvent arg0, final Actor arg1) {

				final FileListProvider fileListProvider = new FileListProvider() {

					@Override
					public final FileHandle[] listFiles() {
						return GameApplication.instance.taskQueue.listProjectFiles(ClippedFileType.scenes);
					}

					@Override
					public final void onFileChosen(FileHandle fileChosen) {

						
						// The level id is the file name without extension and the file is the full
						// name; e.g. "forest.json" gives id "forest".
						world.levels.add( new DefinitionProjectLevel( fileChosen.nameWithoutExtension(), fileChosen.name()));
						
						levelList.setItems(PolygonUtils.toGdxArray(world.levels));
				 
						dialog.hide();
						
						WorldsDialog.requestSelection();

						
					}
				};
				dialog = new FileChooserDialog(skin, fileListProvider,ClippedFileType.scenes);

				// This dialog opens on the stage holding this table, while the delete confirmation
				// below opens on StageEditor.instance.
				dialog.show(WorldItemTable.this.getStage());

			}

		});
		
		
		
		final TextButton buttonDeleteLevel = new TextButton("Delete", skin);
		buttonDeleteLevel.addListener(new ChangeListener() {

			@Override
			public final void changed(final ChangeEvent event, final Actor Actor) {

				new Dialog(" ", skin, "dialog") {

					// The result is the Boolean bound to the clicked button, or to Enter (true)
					// and Escape (false). The index check skips removal when nothing is selected,
					// and the dialog hides either way.
					protected final void result(final Object result) {

						final boolean resultValue = (Boolean) result;
						if (resultValue && levelList.getSelectedIndex() >= 0) {

							world.levels.remove( 
									levelList.getSelectedIndex()
									);
							
							levelList.setItems(PolygonUtils.toGdxArray(world.levels));
						 
							WorldsDialog.requestSelection();
						}

						hide();
					}
				}.text("Delete selected level ? This cannot be undone!").button("Yes", true).button("No", false).key(Keys.ENTER, true)
						.key(Keys.ESCAPE, false).show(StageEditor.instance);

			}
		});
		
		final TextButton buttonRename = new TextButton("Rename Level", skin);
		buttonRename.addListener(new ChangeListener() {
			@Override
			public final void changed(final ChangeEvent arg0, final Actor arg1) {

				

				// Renaming needs a selected level; without one the click does nothing.
				if (levelList.getSelected() == null) {
					return;
				}

				new TextInputDialog("Rename Level",skin, levelList.getSelected().levelID) {
					
					
					@Override
					public final void onConfirm() {
						super.onConfirm(); 
						// The rename writes to the selected level object itself; setItems is
						// called afterwards so the list shows the new id.
						levelList.getSelected().levelID = nameField.getText(); 

						levelList.setItems( PolygonUtils.toGdxArray( world.levels));
						
						WorldsDialog.requestSelection();

					}
					
				}.show(WorldItemTable.this.getStage()); 
			}
		});
		
		listRow.add(buttonNew);
		listRow.add(buttonDeleteLevel);
		listRow.add(buttonRename);
		
		add(listRow).colspan(3);
		
		
		row();
		
		// The level list scrolls inside a fixed 400 by 300 area spanning all three columns.
		add(new ScrollPane(levelList, skin))
			.colspan(3)
			.minHeight(300)
			.maxHeight(300)
			.minWidth(400)
			.maxWidth(400);
		
		
		row();
		

	}

}
