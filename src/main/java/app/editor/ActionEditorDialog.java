/*
 * Shows the actions of one DefinitionActionsList as a tree on the left and the settings UI of the
 * selected entry on the right, with buttons to remove the selected entry or clear the whole list.
 * The '[' and ']' keys move the selected action within the list that holds it. Listeners and key
 * handling only change the model and set two flags, refresh and dirty. The next act rebuilds the
 * tree when refresh is set and the settings panel when dirty is set. show sets both flags and
 * calls act(0) so the dialog is filled before it is first drawn.
 */
package app.editor;

import axl.actors.SceneActor;
import axl.actors.actions.ClippedAction;
import axl.actors.actions.ClippedActionListAction;
import axl.editor.io.DefinitionActionsList;
import axl.editor.io._SharedDefinition;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Tree;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Array;
import com.gdx.extension.ui.panel.Panel;

import java.util.Collections;

public final class ActionEditorDialog extends Dialog {
	/**
	 * Last ClippedAction picked in the tree. A refresh selects it again if it is still in the
	 * top-level list, then sets it back to null, so it is restored only once.
	 */
	public transient ClippedAction lastAction;
	public boolean dirty = false;
	private transient SceneActor actors;
	Skin skin;
	private transient DefinitionActionsList actionsList;
	/**
	 * Node values are ClippedActions or DefinitionActionsLists, and the root node holds
	 * actionsList itself.
	 */
	private Tree<Tree.Node, Object> tree;
	private ScrollPane scrollPane;
	private Panel settingsPanel;
	private ChangeListener selectionListener;
	/**
	 * Holds either a ClippedAction or a DefinitionActionsList, and decides what rebuildSettings
	 * shows.
	 */
	protected transient _SharedDefinition selected;
	public transient boolean refresh;
	/**
	 * Created on the first refresh and reused afterwards; only its children are rebuilt.
	 */
	private Tree.Node rootNode;

	public ActionEditorDialog(String title, DefinitionActionsList actionsList, SceneActor actors, Skin skin) {
		super(title + " Action Editor(DialogManagerActionsActorsList)",
				skin.get("dialog", Window.WindowStyle.class));
		this.actors = actors;
		this.skin = skin;
		this.actionsList = actionsList;
		this.setResizable(true);

		add();
		row();

		Table actionTable = new Table(skin);

		TextButton button = new TextButton("[RED]" + "Remove selected", this.skin);
		button.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				Array<DefinitionActionsList> found = new Array<DefinitionActionsList>();
				// findDefinition fills found, and only the first list in it loses the selected
				// entry. If found stays empty nothing is removed, but the selection is still
				// cleared.
				ActionEditorDialog.this.actionsList.findDefinition(selected, found);
				if (found.size > 0) {
					found.get(0).getActions().remove(selected);
				}
				tree.getSelection().clear();
				selected = null;
				refresh = true;
				dirty = true;

				System.out.println("found:" + found);
			}
		});
		actionTable.add(button);

		TextButton button2 = new TextButton("[RED]" + "Clear All", this.skin);
		button2.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				// Empties only the top-level list; the tree and settings catch up on the next act.
				ActionEditorDialog.this.actionsList.getActions().clear();
				tree.getSelection().clear();
				selected = null;
				refresh = true;
				dirty = true;
			}
		});
		actionTable.add(button2);

		add(actionTable).fillX().left();

		row();

		tree = new Tree(this.skin);
		scrollPane = new ScrollPane(tree, skin);
		settingsPanel = new Panel(skin);
		add(scrollPane).width(300).height(550).pad(5);
		add(settingsPanel).minWidth(620).maxWidth(620).fillY().expandY().top();

		// Reads the first selected node. A ClippedAction value also updates lastAction, and any
		// other value type leaves selected unchanged. An empty selection sets selected to null.
		selectionListener = new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				if (tree.getSelection().size() > 0) {
					Object st = tree.getSelection().items().first().getValue();

					if (st instanceof ClippedAction) {
						selected = (ClippedAction) st;
						lastAction = (ClippedAction) st;
					}
					if (st instanceof DefinitionActionsList) {
						selected = (DefinitionActionsList) st;
					}

				} else {
					selected = null;
				}

				refresh = true;
				dirty = true;
			}
		};
		// act removes this listener while it rebuilds the tree, so its own selection changes don't
		// come back here.
		tree.addListener(selectionListener);

		row();

		// Enter and Escape both close the dialog with the result false.
		key(Input.Keys.ENTER, false);
		key(Input.Keys.ESCAPE, false);
		row();

		// With actions present it picks lastAction if the list contains it, otherwise the first
		// action. With an empty list it selects the list itself, so the list's own settings show.
		if (this.actionsList.getActions().size() > 0) {
			if (selected == null) {
				if (lastAction != null && this.actionsList.getActions().contains(lastAction)) {
					selected = lastAction;
				} else {
					selected = this.actionsList.getActions().get(0);
				}
				rebuildSettings();
			}
		} else {
			selected = actionsList;
			rebuildSettings();
		}
		refresh = true;

	}

	private void rebuildSettings() {
		// Rebuilt from scratch each time. The header shows selected's text, then its settings UI,
		// and pack resizes the dialog to the new content.
		settingsPanel.clearChildren();
		settingsPanel.defaults().expandX().fill().top().left().pad(15, 10, 5, 10);

		Panel descPanel = new Panel(skin);
		descPanel.add("[ORANGE][ " + selected + " ]").right().fillX().expandX().pad(0).padBottom(5);
		settingsPanel.add(descPanel).right().fillX().expandX().colspan(3).pad(0);
		settingsPanel.row();

		if (selected != null) {
			if (selected instanceof DefinitionActionsList) {
				((DefinitionActionsList) selected).printSettingsUI(settingsPanel, skin);
			}
			if (selected instanceof ClippedAction) {
				// A list action shows the settings of its inner list before its own action UI.
				if (selected instanceof ClippedActionListAction) {
					((ClippedActionListAction) selected).localList.printSettingsUI(settingsPanel, skin);
				}
				selected.createUI(settingsPanel, skin, actors, null);
			}
		}
		pack();
	}

	@Override
	public void act(float delta) {

		super.act(delta);
		// Reordering applies to actions only, not to the root list.
		if (selected != null && selected != actionsList) {
			// '[' moves the selected action one place up within its parent list
			if (Gdx.input.isKeyJustPressed(Input.Keys.LEFT_BRACKET)) {
				// The parent node's value tells which list holds the selection, either a list
				// action's localList or a DefinitionActionsList.
				Tree.Node node = this.rootNode.findNode(selected);
				System.out.println("selected(node):" + node + ", parent:" + node.getParent().getValue());
				if (node.getParent().getValue() instanceof ClippedActionListAction) {
					ClippedActionListAction lia = (ClippedActionListAction) node.getParent().getValue();
					int indexOfSelected = lia.localList.getActions().indexOf(selected);
					// The first entry cannot move up, and -1 (not found) is skipped as well.
					// Example: index 2 swaps with index 1.
					if (indexOfSelected > 0) {
						Collections.swap(lia.localList.getActions(), indexOfSelected, indexOfSelected - 1);
					}
				}
				if (node.getParent().getValue() instanceof DefinitionActionsList) {
					DefinitionActionsList lia = (DefinitionActionsList) node.getParent().getValue();
					int indexOfSelected = lia.getActions().indexOf(selected);
					if (indexOfSelected > 0) {
						Collections.swap(lia.getActions(), indexOfSelected, indexOfSelected - 1);
					}
				}

				refresh = true;
				dirty = true;

				System.out.println("selected(action):" + selected);
			}
			// ']' moves the selected action one place down within its parent list
			if (Gdx.input.isKeyJustPressed(Input.Keys.RIGHT_BRACKET)) {
				Tree.Node node = this.rootNode.findNode(selected);
				System.out.println("selected(node):" + node + ", parent:" + node.getParent().getValue());
				if (node.getParent().getValue() instanceof ClippedActionListAction) {
					ClippedActionListAction lia = (ClippedActionListAction) node.getParent().getValue();
					int indexOfSelected = lia.localList.getActions().indexOf(selected);
					// The last entry cannot move down. In a list of 3, index 2 stays put and index
					// 1 swaps with 2.
					if (indexOfSelected >= 0 && indexOfSelected < lia.localList.getActions().size() - 1) {
						Collections.swap(lia.localList.getActions(), indexOfSelected, indexOfSelected + 1);
					}
				}
				if (node.getParent().getValue() instanceof DefinitionActionsList) {
					DefinitionActionsList lia = (DefinitionActionsList) node.getParent().getValue();
					int indexOfSelected = lia.getActions().indexOf(selected);
					if (indexOfSelected >= 0 && indexOfSelected < lia.getActions().size() - 1) {
						Collections.swap(lia.getActions(), indexOfSelected, indexOfSelected + 1);
					}
				}
				refresh = true;
				dirty = true;

				System.out.println("selected(action):" + selected);
			}
		}
		if (refresh) {
			refresh = false;
			// The listener is re-added after the rebuild on the same frame.
			tree.removeListener(selectionListener);

			String treeName = "";
			if (this.lastAction != null && actionsList.getActions().contains(lastAction)) {
				this.selected = lastAction;
				lastAction = null;
			}
			if (actionsList != null) {
				treeName = actionsList.run_mode.toString();
			}
			if (rootNode == null)
				rootNode = new Tree.Node(new Label("Actions Tree [" + treeName + "]", skin)) {};
			rootNode.clearChildren();
			rootNode.setValue(actionsList);
			rootNode.setExpanded(true);
			for (ClippedAction action : this.actionsList.getActions()) {
				// Each action builds its own subtree, so nested lists appear below their action.
				Tree.Node mNode = action.getNode(this.skin);
				rootNode.add(mNode);
			}

			tree.clearChildren();
			tree.add(rootNode);

			if (selected != null) {
				// Selects the node whose value is selected again if it is still in the rebuilt
				// tree.
				Tree.Node node = rootNode.findNode(selected);
				if (node != null)
					tree.getSelection().set(node);
			}
			tree.addListener(selectionListener);
			tree.expandAll();
		}
		// Runs after the refresh so the settings match a selection that the refresh may have
		// restored from lastAction.
		if (dirty) {
			dirty = false;
			rebuildSettings();
		}
	}

	@Override
	protected void result(Object object) {
		super.result(object);
		if (object instanceof Boolean) {
			boolean resp = (boolean) object;
		}
	}

	@Override
	public Dialog show(Stage stage) {
		Dialog dialog = super.show(stage);
		// Both flags are set and act(0) runs at once, so the tree and settings exist as soon as
		// the dialog appears.
		refresh = true;
		dirty = true;
		act(0f);
		return dialog;
	}

}
