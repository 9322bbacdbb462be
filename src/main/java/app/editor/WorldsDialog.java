/*
 * Modal dialog that manages the project's worlds, with a list and new and delete buttons on the
 * left and a WorldItemTable for the selected world on the right. The add and delete handlers
 * change the project's world list in place and set listDirty. act() then replaces the list items
 * with the selection listener detached. Other code can call requestSelection to make the next act
 * redraw the details for the current selection. The save button queues a project save and closes
 * the dialog.
 */
package app.editor;

import app.core.GameApplication;
import app.core.ProjectManager;
import axl.editor.io.DefinitionProjectWorldItem;
import game.stages.StageEditor;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.List;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.SplitPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.gdx.extension.ui.list.ListRow;

import java.util.ArrayList;

public final class WorldsDialog extends Dialog {
    /**
     * Static and shared by every instance; set through requestSelection and cleared by the next
     * act that sees it.
     */
    private static boolean selectPending;
    /**
     * Starts true, so the first act replaces the constructor's items with a fresh array taken from
     * worlds.
     */
    private boolean listDirty = true;
    private List worldList;
    /**
     * The same list object as the project's mWorlds; the add and delete handlers change it, and
     * act reads it.
     */
    private transient ArrayList<DefinitionProjectWorldItem> worlds;
    private FormTable detailPane;
    ChangeListener selectionListener;

    public WorldsDialog(Skin skin) {
        super("World / Levels", skin.get("dialog", Window.WindowStyle.class));

        final ArrayList<DefinitionProjectWorldItem> worldItems = ProjectManager.getCurrentProject().mWorlds;

        selectionListener = new ChangeListener() {

            @Override
            public void changed(ChangeEvent event, Actor actor) {
               // Reads the index at event time; a cleared selection gives -1, for which showWorld
               // shows nothing.
               showWorld(worldList.getSelectedIndex(), worldItems, skin);
            }
        };

        worlds = worldItems;
        ////////////////////////////////////////////// LEFT SIDE PANE

        FormTable listTable = new FormTable(skin);
        listTable.align(Align.top);

        worldList = new List<>(skin);
        // The first act replaces these items, because listDirty starts true.
        worldList.setItems(worlds);
        worldList.addListener(selectionListener);

        ScrollPane listPane = new ScrollPane(worldList, skin);
        ListRow listRow = new ListRow(skin);
        TextButton buttonAddSlot = new TextButton("New World", skin);
        buttonAddSlot.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeListener.ChangeEvent event, Actor actor) {
                TextInputDialog t = new TextInputDialog("Create World", skin, "name") {
                    @Override
                    public void onConfirm() {
                        super.onConfirm();
                        // The new world is appended at the end and appears in the list after the
                        // next act.
                        worldItems.add(new DefinitionProjectWorldItem(nameField.getText()));
                        listDirty = true;
                    }
                };
                t.show(getStage());
            }
        });

        TextButton buttonRemove = new TextButton("Delete", skin);
        buttonRemove.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeListener.ChangeEvent event, Actor actor) {

                new Dialog(" ", skin, "dialog") {
                    @Override
                    protected void result(Object object) {
                        // Yes passes true. The list index is also the index into worldItems,
                        // because the items are always rebuilt from that list in the same order.
                        if ((boolean)object && worldList.getSelectedIndex() >= 0) {
                            worldItems.remove(worldList.getSelectedIndex());
                            listDirty = true;
                        }
                        hide();
                    }

                }.text("Delete selected world ? This cannot be undone!")
                        .button("Yes", true)
                        .button("No", false)
                        .key(Input.Keys.ENTER, true).key(Input.Keys.ESCAPE, false)
                        .show(StageEditor.instance);
            }
        });

        listRow.add(buttonAddSlot);
        listRow.add(buttonRemove);
        listTable.add(listRow);

        listTable.row();
        // The list column is fixed at 200 by 500 pixels, so longer lists scroll.
        listTable.add(listPane).pad(3).minHeight(500).maxHeight(500).minWidth(200).maxWidth(200);

        //////////////////////////////////////////////////// RIGHT PANE

        detailPane = new FormTable(skin);
        detailPane.align(Align.top);

        SplitPane splitPane = new SplitPane(listTable, detailPane, false, skin);


        add(splitPane).pad(4).align(Align.top).maxHeight(450).minWidth(800).maxWidth(800);
        splitPane.setSplitAmount(.3f);

        add(new Table(skin));
        row();

        // ADD SAVE BUTTON
        TextButton buttonSaveProject = new TextButton("Save project", skin);
        buttonSaveProject.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeListener.ChangeEvent event, Actor actor) {
                GameApplication.instance.taskQueue.saveProject();
                hide();
            }
        });

        // The save button spans three columns below the split pane and its filler cell.
        add(buttonSaveProject).colspan(3);

        // Enter and Escape send true and false, and the dialog hides after either one.
        key(Input.Keys.ENTER, true).key(Input.Keys.ESCAPE, false);
        this.setModal(true);

        // Details are drawn at once only when the project has worlds, the list holds items, and
        // something is selected; in that case entry 0 is shown.
        if(worlds.size() > 0 && worldList.getItems().size > 0) {

            if(worldList.getSelectedIndex() >= 0)
                showWorld(0, worlds, skin);
        }
    }

    /**
     * Lets other code ask for the details pane to be redrawn; the redraw happens in the next act
     * call, not during this call.
     */
    public static void requestSelection() {
        selectPending = true;
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if (selectPending) {
            selectPending = false;
            // act has no skin parameter, so it takes the skin from the editor stage.
            showWorld(worldList.getSelectedIndex(), worlds, StageEditor.instance.skin);

        }
        if (listDirty) {
            listDirty = false;
            // refresh the list without firing the selection listener
            if (worldList != null && worlds != null) {
                worldList.removeListener(selectionListener);
                // Unlike the scenario dialog, this refresh does not set selectPending, so the
                // detail pane keeps its old content until the selection changes or
                // requestSelection is called.
                worldList.setItems(worlds.toArray());
                worldList.addListener(selectionListener);
            }
        }

    }

    /**
     * Replaces the detail pane's content with a WorldItemTable for the world at the index, filling
     * and expanding in its cell.
     */
    private void showWorld(int index, ArrayList<DefinitionProjectWorldItem> worldItems, Skin skin) {
        detailPane.clear();
        // A negative index leaves the pane empty, for example when the selection is cleared after
        // a delete.
        if (index < 0) return;
        DefinitionProjectWorldItem item = worldItems.get(index);


        WorldItemTable worldTable = new WorldItemTable(skin, item);
        detailPane.add(worldTable).fill().expand().align(Align.top);
    }
}
