/*
 * Modal dialog that manages the current project's scenario list, with a list and create and remove
 * buttons on the left and the selected scenario's own editing UI on the right. The create and
 * remove handlers change the project's scenario list directly and only set listDirty. act() then
 * rebuilds the list items on the next frame with the selection listener detached, and sets
 * selectPending so that the details for the entry the list selects are drawn one frame later. The
 * save button queues a project save through the application task queue and closes the dialog.
 */
package app.editor;

import app.core.GameApplication;
import app.core.ProjectManager;
import axl.editor.io.DefinitionScenario;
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

public final class ScenarioDialog extends Dialog {

    /**
     * Static, so every instance shares it; act sets it after a refresh and clears it on the next
     * act, when it draws the details.
     */
    private static boolean selectPending;
    /**
     * Starts true, so the first act replaces the items given in the constructor with a fresh array
     * from the project.
     */
    boolean listDirty = true;
    private List scenarioList;
    private FormTable detailPane;
    /**
     * Kept in a field so that act can detach it while the items are replaced, and attach it again
     * afterwards.
     */
    ChangeListener selectionListener;

    public ScenarioDialog(Skin skin) {
        super("Scenario Manager", skin.get("dialog", Window.WindowStyle.class));
        // The create and remove handlers add to and remove from this list object, which act reads
        // again through ProjectManager when it rebuilds the items.
        final ArrayList<DefinitionScenario> scenarios = ProjectManager.getCurrentProject().mScenarios.list;

        selectionListener = new ChangeListener() {

            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // The index is read when the event fires, so the details always follow the list's
                // current selection.
                showScenario(scenarioList.getSelectedIndex(), skin);
            }
        };

        //////////////////////////////////////////////// START LEFT PANE
        FormTable listTable = new FormTable(skin);
        listTable.align(Align.top);

        scenarioList = new List<>(skin);
        // The first act replaces these items, because listDirty starts true.
        scenarioList.setItems(scenarios);
        scenarioList.addListener(selectionListener);

        ScrollPane listPane = new ScrollPane(scenarioList, skin);
        ListRow listRow = new ListRow(skin);
        TextButton buttonAddSlot = new TextButton("Create scenario", skin);
        buttonAddSlot.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeListener.ChangeEvent event, Actor actor) {
                TextInputDialog t = new TextInputDialog("Create scenario", skin, "name") {
                    @Override
                    public void onConfirm() {
                        super.onConfirm();
                        // The new scenario is appended at the end; the visible list only shows it
                        // after the next act, once listDirty has been handled.
                        scenarios.add(new DefinitionScenario(nameField.getText()));
                        listDirty = true;
                    }
                };
                t.show(getStage());
            }
        });
        TextButton buttonRemove = new TextButton("Remove", skin);
        buttonRemove.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeListener.ChangeEvent event, Actor actor) {

                new Dialog(" ", skin, "dialog") {
                    @Override
                    protected void result(Object object) {
                        // Yes passes true and No passes false. The list index is used directly as
                        // an index into scenarios, which holds because act always rebuilds the
                        // items from that same list in the same order.
                        if ((boolean)object && scenarioList.getSelectedIndex() >= 0) {
                            scenarios.remove(scenarioList.getSelectedIndex());
                            listDirty = true;
                        }
                        hide();
                    }

                }.text("Delete selected scenario ? This cannot be undone!\n indexes will change!")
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
        // The list viewport is fixed at 400 pixels high, so longer lists scroll.
        listTable.add(listPane).pad(3).minHeight(400).maxHeight(400).minWidth(200);

        //////////////////////////////////////////////////// RIGHT PANE

        detailPane = new FormTable(skin);
        detailPane.align(Align.top);

        SplitPane splitPane = new SplitPane(listTable, detailPane,
                false, skin);


        add(splitPane).fill().pad(4).align(Align.top).maxHeight(450).width(800);
        // Gives the list side 30 percent of the split width.
        splitPane.setSplitAmount(.3f);

        // Empty filler cell after the split pane; the save button below spans three columns.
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

        // Enter and Escape give the result values true and false; the libGDX Dialog key handling
        // calls result and then hides the dialog.
        add(buttonSaveProject).colspan(3).right();

        key(Input.Keys.ENTER, true).key(Input.Keys.ESCAPE, false);
        this.setModal(true);

        pack();
    }

    /**
     * Rebuilds the right pane from nothing: the scenario fills a fresh table through onCreateUI,
     * and that table is added to the cleared detail pane. The index must be a valid position in
     * the project's scenario list.
     */
    private void showScenario(int index, Skin skin) {
        detailPane.clear();
        ArrayList<DefinitionScenario> scenarios = ProjectManager.getCurrentProject().mScenarios.list;
        DefinitionScenario s = scenarios.get(index);

        Table scenarioContent = new Table(skin);

        s.onCreateUI(scenarioContent, skin, true);

        detailPane.add(scenarioContent).padLeft(20).fillX().expandX().align(Align.top);
        detailPane.pack();
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if (selectPending == true) {
            selectPending = false;
            // act has no skin parameter, so it takes the skin from the editor stage.
            showScenario(scenarioList.getSelectedIndex(), StageEditor.instance.skin);
        }
        if (listDirty) {
            listDirty = false;
            // refresh the list without firing the selection listener
            if (scenarioList != null) {
                scenarioList.removeListener(selectionListener);
                scenarioList.setItems(ProjectManager.getCurrentProject().mScenarios.list.toArray());
                scenarioList.addListener(selectionListener);
                // setItems selects the first entry without a change event, so its details are
                // loaded on the next act.
                selectPending = scenarioList.getSelectedIndex() >= 0;
            }
        }
    }
}
