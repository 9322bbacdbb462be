/*
 * Manages the sound materials from a caller-supplied list in a modal dialog, with a list on the
 * left and a SoundMaterialTable editor on the right. The list widget holds a copy of the shared
 * list in the same order, so the selected index also picks the element in the shared list. New
 * appends a DefinitionMaterialSound, Delete removes by position, and both set needsRefresh. The
 * next act call then copies the list into the widget again and calls the selection listener by
 * hand to update the details. Save project saves through the application's task queue and closes
 * the dialog.
 */
package app.editor;

import axl.editor.io.DefinitionMaterialSound;
import axl.editor.io.SoundMaterial;
import game.stages.StageEditor;
import app.core.GameApplication;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.List;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.SplitPane;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.gdx.extension.ui.list.ListRow;

import java.util.ArrayList;
import java.util.Iterator;

public final class SoundMaterialManagerDialog extends Dialog {
    /**
     * True at first, so the first act call also re-copies the items and refreshes the details.
     */
    private boolean needsRefresh = true;
    ChangeListener selectionListener;
    /**
     * The caller's list; New and Delete change it directly.
     */
    private ArrayList<SoundMaterial> materials;
    private List<DefinitionMaterialSound> materialList;
    private FormTable detailPane;

    public SoundMaterialManagerDialog(final Skin skin, final ArrayList<SoundMaterial> pool) {
        super("Material Manager | Sound Materials ", skin.get("dialog", Window.WindowStyle.class));
        selectionListener = new ChangeListener() {
            @Override
            public final void changed(ChangeEvent changeEvent, Actor actor) {
                // The index comes from the widget but is used to look up pool, which works because
                // both hold the same elements in the same order.
                showDetails(materialList.getSelectedIndex(), pool, skin);
            }
        };
        materials = pool;
        FormTable listTable = new FormTable(skin);
        listTable.align(Align.top);
        materialList = new List(skin);
        // Copies the pool into a libGDX Array in the same order, for List.setItems.
        Array items = new Array();
        Iterator iterator = pool.iterator();
        while (iterator.hasNext()) {
            Object item = iterator.next();
            items.add(item);
        }
        materialList.setItems(items);
        materialList.addListener(selectionListener);
        ScrollPane pane = new ScrollPane(materialList, skin);
        ListRow row = new ListRow(skin);
        TextButton newButton = new TextButton("New", skin);
        newButton.addListener(new ChangeListener() {
            @Override
            public final void changed(ChangeEvent changeEvent, Actor actor) {
                (new TextInputDialog("Create material", skin, "material ID") {
                    @Override
                    public final void onConfirm() {
                        super.onConfirm();
                        // A DefinitionMaterialSound is stored in a list of SoundMaterial, so it
                        // must be a SoundMaterial. It is appended at the end and shows up as the
                        // last row after the next refresh.
                        materials.add(new DefinitionMaterialSound(nameField.getText()));
                        SoundMaterialManagerDialog.this.needsRefresh = true;
                    }
                }).show(SoundMaterialManagerDialog.this.getStage());
            }
        });
        TextButton deleteButton = new TextButton("Delete", skin);
        deleteButton.addListener(new ChangeListener() {
            @Override
            public final void changed(ChangeEvent changeEvent, Actor actor) {
                (new Dialog(" ", skin, "dialog") {
                    @Override
                    protected final void result(Object object) {
                        // Yes with nothing selected (index -1) does nothing. In both cases the
                        // confirmation dialog then closes.
                        if ((Boolean) object && materialList.getSelectedIndex() >= 0) {
                            // ArrayList.remove(int) removes the element at the selected position
                            // of the shared list.
                            materials.remove(materialList.getSelectedIndex());
                            SoundMaterialManagerDialog.this.needsRefresh = true;
                        }
                        hide();
                    }
                }).text("Delete selected material ? This cannot be undone!").button("Yes", Boolean.valueOf(true)).button("No", Boolean.valueOf(false)).key(66, true).key(Input.Keys.ESCAPE, false).show(StageEditor.instance);
            }
        });
        row.add(newButton);
        row.add(deleteButton);
        listTable.add(row);
        listTable.row();
        // The list pane is 380 to 400 wide and 370 high; the split pane is fixed at 800 wide with
        // at most 400 in height.
        listTable.add(pane).pad(4.0F).minWidth(380.0F).maxWidth(400.0F).height(370.0F).fill();
        detailPane = new FormTable(skin);
        detailPane.align(Align.top);
        this.add(new SplitPane(listTable, detailPane, false, skin)).fill().pad(4.0F).align(Align.top).maxHeight(400.0F).maxWidth(800.0F).minWidth(800.0F);
        this.row();
        TextButton saveButton = new TextButton("Save project", skin);
        saveButton.addListener(new ChangeListener() {
            @Override
            public final void changed(ChangeEvent changeEvent, Actor actor) {
                (GameApplication.instance.taskQueue).saveProject();
                SoundMaterialManagerDialog.this.hide();
            }
        });
        add(saveButton).align(Align.center).colspan(2);
        this.key(66, true);
        this.key(Input.Keys.ESCAPE, false);
        this.setModal(true);
        // Needs at least one item and a reported selection, then shows index 0 rather than reading
        // the selected index.
        if (materialList.getItems().size > 0 && materialList.getSelectedIndex() >= 0) {
            showDetails(0, pool, skin);
        }
        this.pack();
    }

    private void showDetails(int index, ArrayList<SoundMaterial> list, Skin skin) {
        detailPane.clear();
        // An index of -1 or an empty list leaves the detail pane cleared.
        if (index >= 0 && list.size() > 0) {
            SoundMaterial material = list.get(index);
            SoundMaterialTable table = new SoundMaterialTable(skin, material);
            detailPane.add(table).fill();
        }
        detailPane.pack();
    }

    @Override
    public final void act(float delta) {
        super.act(delta);
        if (needsRefresh) {
            needsRefresh = false;
            if (materialList != null && materials != null) {
                // The listener stays detached while the items are swapped.
                materialList.removeListener(selectionListener);
                Array array = new Array();
                Iterator iterator = materials.iterator();
                while (iterator.hasNext()) {
                    SoundMaterial material = (SoundMaterial) iterator.next();
                    array.add(material);
                }
                materialList.setItems(array);
                materialList.addListener(selectionListener);
                // Called directly with a null event so the details follow the selection after the
                // rebuild.
                selectionListener.changed(null, materialList);
            }
        }
    }
}
