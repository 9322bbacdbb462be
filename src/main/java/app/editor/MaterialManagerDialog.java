/*
 * Shows the texture and color materials from a caller-supplied list in a modal dialog, with a
 * filterable list on the left and an editor for the selected material on the right. The
 * constructor sorts the shared list, builds the list and the buttons, and shows the first
 * material's details. Typing in the search box and creating or deleting a material only set
 * needsRefresh. The next act call rebuilds the visible list from the shared list through the
 * search filter. Create and delete change the caller's list directly, and the save button saves
 * the whole project through the application's task queue.
 */
package app.editor;

import axl.editor.io.DefinitionMaterial;
import axl.editor.io.DefinitionMaterialNinePatch;
import axl.editor.io.MaterialDefinition;
import app.core.GameApplication;
import game.stages.StageEditor;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.List;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.SplitPane;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.gdx.extension.ui.list.ListRow;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

public final class MaterialManagerDialog extends Dialog {
    /**
     * Starts true so the first act pass also runs the list through the search filter. Every later
     * trigger sets it again, and act clears it before rebuilding, so several changes within one
     * frame cost a single rebuild.
     */
    private boolean needsRefresh = true;
    /**
     * Kept in a field so act can detach it while the list items are replaced, then attach it
     * again.
     */
    ChangeListener selectionListener;
    /**
     * The caller's own list, not a copy: the sort below, create and delete all change what the
     * caller sees.
     */
    private ArrayList<MaterialDefinition> materials;
    private List materialList;
    private TextField searchField;
    private FormTable detailPane;

    public MaterialManagerDialog(final Skin skin, ArrayList<MaterialDefinition> pool) {
        super("Material Manager | Material Texture & Color ", skin.get("dialog", Window.WindowStyle.class));
        selectionListener = new ChangeListener() {
            @Override
            public final void changed(ChangeEvent changeEvent, Actor actor) {
                // getSelected returns a plain Object here, so the cast relies on every list item
                // being a MaterialDefinition.
                showDetails((MaterialDefinition) materialList.getSelected(), skin);
            }
        };
        materials = pool;
        class AliasComparator implements Comparator {
            @Override
            public final int compare(Object _m1, Object _m2) {
                MaterialDefinition m1 = (MaterialDefinition) _m1;
                MaterialDefinition m2 = (MaterialDefinition) _m2;
                return m1.getAlias().compareTo(m2.getAlias());
            }
        }
        // Sorts the caller's list in place with String.compareTo on aliases. The order is
        // case-sensitive, so "Zinc" sorts before "brick", and every alias must be non-null.
        Collections.sort(materials, new AliasComparator());
        FormTable table1 = new FormTable(skin);
        table1.align(Align.top);
        materialList = new List(skin);
        // The first fill shows the whole sorted list; the filter is only applied from act onward.
        materialList.setItems(materials);
        materialList.addListener(selectionListener);
        searchField = new TextField("", skin);
        searchField.setTextFieldListener(new TextField.TextFieldListener() {
            @Override
            public final void keyTyped(TextField textField, char c) {
                // Only raises the flag; the filter text is read again on the next act.
                MaterialManagerDialog.this.needsRefresh = true;
            }
        });
        ScrollPane pane1 = new ScrollPane(materialList, skin);
        pane1.setScrollbarsOnTop(true);
        pane1.setFadeScrollBars(false);
        pane1.setFlingTime(0.2F);
        pane1.setOverscroll(false, false);
        ListRow row1 = new ListRow(skin);
        TextButton button1 = new TextButton("Create Material", skin);
        TextButton button2 = new TextButton("Create 9patch", skin);
        button1.addListener(new ChangeListener() {
            @Override
            public final void changed(ChangeEvent changeEvent, Actor actor) {
                (new TextInputDialog("Create material", skin, "material ID") {
                    @Override
                    public final void onConfirm() {
                        super.onConfirm();
                        // The new material goes to the end of the shared list and is not
                        // re-sorted, so it stays after the sorted entries while this dialog is
                        // open.
                        materials.add(new DefinitionMaterial(nameField.getText()));
                        MaterialManagerDialog.this.needsRefresh = true;
                    }
                }).show(MaterialManagerDialog.this.getStage());
            }
        });
        button2.addListener(new ChangeListener() {
            @Override
            public final void changed(ChangeEvent changeEvent, Actor actor) {
                (new TextInputDialog("Create material 9 patch", skin, "material ID") {
                    @Override
                    public final void onConfirm() {
                        super.onConfirm();
                        materials.add(new DefinitionMaterialNinePatch(nameField.getText()));
                        MaterialManagerDialog.this.needsRefresh = true;
                    }
                }).show(MaterialManagerDialog.this.getStage());
            }
        });
        final TextButton button3 = new TextButton("Delete", skin);
        // The confirmation opens on StageEditor.instance. Yes and key code 66 report true, and No
        // and Escape report false; only true deletes anything.
        button3.addListener(new ChangeListener() {
            @Override
            public final void changed(ChangeEvent changeEvent, Actor actor) {
                (new Dialog(" ", skin, "dialog") {
                    @Override
                    protected final void result(Object object) {
                        if ((Boolean) object) {
                            // getSelected returns Object, so this is ArrayList.remove(Object),
                            // which drops the first element equal to the selected item rather than
                            // working by position.
                            materials.remove(materialList.getSelected());
                            MaterialManagerDialog.this.needsRefresh = true;
                        }
                        hide();
                    }
                }).text("Delete selected material ?\n" + String.valueOf(materialList.getSelected()) + "\nThis cannot be undone!").button("Yes", Boolean.valueOf(true)).button("No", Boolean.valueOf(false)).key(66, true).key(Input.Keys.ESCAPE, false).show(StageEditor.instance);
            }
        });
        row1.add(button1);
        row1.add(button2);
        row1.add(button3);
        row1.add(new Label("Search", skin)).padLeft(10.0F);
        row1.add(searchField);
        table1.add(row1);
        table1.row();
        // The list pane has a fixed size of 540 by 670; the outer cell below caps the height at
        // 700.
        table1.add(pane1).pad(1.0F).width(540.0F).height(670.0F).fill();
        detailPane = new FormTable(skin);
        detailPane.align(Align.top);
        // The split pane is pinned to exactly 1100 wide because its min and max width are equal.
        add(new SplitPane(table1, detailPane, false, skin)).fill().pad(4.0F).align(Align.top).maxHeight(700.0F).maxWidth(1100.0F).minWidth(1100.0F);
        row();
        TextButton button = new TextButton("Save project", skin);
        button.addListener(new ChangeListener() {
            @Override
            public final void changed(ChangeEvent changeEvent, Actor actor) {
                (GameApplication.instance.taskQueue).saveProject();
                MaterialManagerDialog.this.hide();
            }
        });
        add(button).align(Align.center).colspan(2);
        // Dialog key bindings pass true or false to result. result is not overridden here, so both
        // keys simply close the dialog.
        key(66, true);
        key(Input.Keys.ESCAPE, false);
        setModal(true);
        // Fills the detail pane with the first sorted material, whatever the list widget has
        // selected; with an empty list the pane stays empty.
        if (materials.size() > 0) showDetails(materials.get(0), skin);
        pack();
    }

    private void showDetails(MaterialDefinition material, Skin skin) {
        // Each call drops the previous editor and builds a new MaterialTextureTable for the given
        // material.
        detailPane.clear();
        MaterialTextureTable table = new MaterialTextureTable(skin, material);
        detailPane.add(table).fill();
        detailPane.pack();
    }

    @Override
    public final void act(float delta) {
        super.act(delta);
        // Example: with the text "oak", only materials whose toString contains "oak" in any case
        // remain, while "*" or blank text shows them all. The "*" and blank tests trim the text,
        // but the substring test does not, so " oak" also needs the leading space.
        if (needsRefresh) {
            needsRefresh = false;
            if (materialList != null && materials != null) {
                // Detaching the listener keeps the item swap from reaching showDetails. The detail
                // pane keeps showing whatever it showed before, even a material that was just
                // deleted or filtered out.
                materialList.removeListener(selectionListener);
                ArrayList list = new ArrayList();
                Iterator iterator = materials.iterator();
                while (iterator.hasNext()) {
                    MaterialDefinition material = (MaterialDefinition) iterator.next();
                    if (searchField.getText().trim().equalsIgnoreCase("*")) {
                        list.add(material);
                    } else if (searchField.getText().toString().trim().length() == 0) {
                        list.add(material);
                    } else if (material.toString().toLowerCase().contains(searchField.getText().toLowerCase())) {
                        list.add(material);
                    }
                }
                // The list gets a new array of the filtered items; the shared list itself is not
                // changed.
                materialList.setItems(list.toArray());
                materialList.addListener(selectionListener);
            }
        }
    }
}
