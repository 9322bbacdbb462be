/*
 * Manages the physics materials from a caller-supplied list in a modal dialog, with a list on the
 * left and a PhysicsMaterialTable editor on the right. The list widget holds a copy of the shared
 * list in the same order, so a list index addresses the same element in both. New and Delete
 * change the shared list and set needsRefresh. The next act call then copies the shared list into
 * the widget again and calls the selection listener by hand to refresh the detail pane. Save
 * project saves through the application's task queue and closes the dialog.
 */
package app.editor;

import axl.editor.io.DefinitionMaterialPhysics;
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

public final class PhysicsMaterialManagerDialog extends Dialog {
    /**
     * True at first, so the first act call also re-copies the list and refreshes the details.
     */
    private boolean needsRefresh = true;
    ChangeListener selectionListener;
    /**
     * The caller's list; New and Delete change it directly.
     */
    private ArrayList<DefinitionMaterialPhysics> materials;
    private List<DefinitionMaterialPhysics> materialList;
    private FormTable detailPane;

    public PhysicsMaterialManagerDialog(final Skin skin, final ArrayList<DefinitionMaterialPhysics> pool) {
        super("Material Manager | Physics Materials ", skin.get("dialog", Window.WindowStyle.class));
        selectionListener = new ChangeListener() {
            @Override
            public final void changed(ChangeEvent changeEvent, Actor actor) {
                // Works by position, not by object: the selected index is looked up in pool. This
                // only holds while the widget's items stay in the same order as pool, which the
                // copying in the constructor and in act ensures.
                showDetails(materialList.getSelectedIndex(), pool, skin);
            }
        };
        materials = pool;
        FormTable listTable = new FormTable(skin);
        listTable.align(Align.top);
        materialList = new List(skin);
        // Copies the pool element by element into a libGDX Array, which is the item type
        // List.setItems takes.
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
                        // Added at the end of the shared list. Because act re-copies in order, the
                        // new entry is also the last row of the widget.
                        materials.add(new DefinitionMaterialPhysics(nameField.getText()));
                        PhysicsMaterialManagerDialog.this.needsRefresh = true;
                    }
                }).show(PhysicsMaterialManagerDialog.this.getStage());
            }
        });
        TextButton deleteButton = new TextButton("Delete", skin);
        deleteButton.addListener(new ChangeListener() {
            @Override
            public final void changed(ChangeEvent changeEvent, Actor actor) {
                (new Dialog(" ", skin, "dialog") {
                    @Override
                    protected final void result(Object object) {
                        if ((Boolean) object) {
                            // A selected index of -1 means nothing is selected, and the delete is
                            // skipped.
                            if (materialList.getSelectedIndex() >= 0) {
                                // With an int argument this is ArrayList.remove(int), so the
                                // element at that position is removed. That is the same element as
                                // the selected row because both lists share one order.
                                materials.remove(materialList.getSelectedIndex());
                                PhysicsMaterialManagerDialog.this.needsRefresh = true;
                            }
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
        // The list pane takes between 380 and 400 in width and 370 in height; the split pane below
        // is fixed at 800 wide with at most 400 in height.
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
                PhysicsMaterialManagerDialog.this.hide();
            }
        });
        add(saveButton).align(Align.center).colspan(2);
        // Key code 66 reports true and Escape reports false; without a result override, both just
        // close the dialog.
        this.key(66, true);
        this.key(Input.Keys.ESCAPE, false);
        this.setModal(true);
        // Details are shown only if there are items and the widget reports a selection. Index 0 is
        // then used directly, which matches the selected row only when the first row is the one
        // selected.
        if (materialList.getItems().size > 0 && materialList.getSelectedIndex() >= 0) {
            showDetails(0, pool, skin);
        }
        this.pack();
    }

    private void showDetails(int index, ArrayList<DefinitionMaterialPhysics> list, Skin skin) {
        detailPane.clear();
        // An index of -1 or an empty list leaves the pane cleared, so nothing is selected and
        // nothing is shown.
        if (index >= 0 && list.size() > 0) {
            DefinitionMaterialPhysics material = list.get(index);
            PhysicsMaterialTable table = new PhysicsMaterialTable(null, skin, material);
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
                // The listener is detached so replacing the items cannot call showDetails in the
                // middle of the swap.
                materialList.removeListener(selectionListener);
                Array array = new Array();
                Iterator iterator = materials.iterator();
                while (iterator.hasNext()) {
                    DefinitionMaterialPhysics material = (DefinitionMaterialPhysics) iterator.next();
                    array.add(material);
                }
                materialList.setItems(array);
                materialList.addListener(selectionListener);
                // Called by hand after the swap with a null event, so the detail pane matches the
                // selected index again. After a delete, this drops the editor of the removed
                // material.
                selectionListener.changed(null, materialList);
            }
        }
    }
}
