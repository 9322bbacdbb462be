/*
 * Builds an editor panel for the path definitions stored in the current scene stage's save file,
 * shown as a tree with one root node per path. The Add, Rename and Delete buttons change the save
 * file or StageEditor's selected path and then set the static needsRefresh flag. act rebuilds the
 * tree on the next frame, and selecting a root node makes its path the editor's selected path.
 */
package app.editor;

import axl.editor.io.DefinitionPath;

import game.stages.BrushStage;
import game.stages.StageEditor;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Tree;
import com.badlogic.gdx.scenes.scene2d.ui.Tree.Node;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.Selection;
import com.badlogic.gdx.utils.Align;
import com.gdx.extension.ui.list.ListRow;

/**
 * Editor for {@link DefinitionPath}.
 */
public final class PathEditorWindow extends PanelWindow {

	/**
	 * Will make the editor window reload and refresh itself with up to date data on the next frame.<br>
	 * use for code driven events or setter hooks
	 */
	public static boolean needsRefresh= true;

	private Skin skin;
	private Tree pathTree;
	private TextButton addButton;
	private TextButton deleteButton;
	private TextButton renameButton;
	/**
	 * Kept as a field so act can detach and reattach this same instance, keeping one registration
	 * per rebuild.
	 */
	private ChangeListener treeListener;
	
	public PathEditorWindow(final BrushStage stage, String title, final Skin skin) {
		super(title, skin,2);

		this.skin =  skin;
		pathTree  =  new Tree(skin);
		
		
		// Only root nodes carry a value, so selecting a "Segments" child passes null to
		// setSelectedPath.
		treeListener	=	new ChangeListener() {
			
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				Selection<Node> sel = pathTree.getSelection();
				if(sel.size()>0){
					System.out.println("sel");
					stage.getEditor();
					StageEditor.setSelectedPath((DefinitionPath)(sel.first()).getValue());
				}
			}
		};
		
		
		addButton	=	new TextButton("+Path",skin);
		addButton.addListener(new ChangeListener() {
			
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				// A new path with default values goes straight into the save file and shows up in
				// the tree after the next refresh.
				DefinitionPath a	=	new DefinitionPath();
				//store in savefile
				StageEditor.instance.getSceneStage().mInstanceLocalSaveFile.addPathDef(a);
				needsRefresh	=	true;
			}
		});
		
		deleteButton	=	new TextButton("Del", skin);
		deleteButton.addListener(new ChangeListener() {
			
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				
				// Removes the currently selected path, then clears the selection so a later rename
				// does not act on the removed path.
				StageEditor.instance.getSceneStage().mInstanceLocalSaveFile.removePathDef(stage.getEditor().selectedPath);
				stage.getEditor().setSelectedPath(null);
				needsRefresh	=true;
			}
		});
		
		/**
		 * Renames the selected path.
		 */
		renameButton	=	new TextButton("Ren",skin);
		renameButton.addListener(new ChangeListener() {
			
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				
					StageEditor editor =  stage.getEditor();
					if(StageEditor.selectedPath==null)	return;
					// The dialog is prefilled with the current name. Confirming writes the new
					// text into the selected path and requests a refresh.
					new TextInputDialog("Rename",skin, editor.selectedPath.name) {
						
						@Override
						public void onConfirm ()
						{
							super.onConfirm();
							StageEditor editor =  stage.getEditor();
							editor.selectedPath.name	=	this.nameField.getText();
							needsRefresh	=true;
						}
					}.show(getStage());
					needsRefresh	=true;
			}
		});

		
		
		ListRow buttonRow	=	new ListRow(skin);
		buttonRow.add(addButton);
		buttonRow.add(renameButton);
		buttonRow.add(deleteButton);

		
		ScrollPane treeScrollPane	=	new ScrollPane(pathTree,skin);
		treeScrollPane.setFadeScrollBars(false);
		treeScrollPane.setOverscroll(false, true);
		add(buttonRow).align(Align.left);
		row();
		// The tree area has a fixed size of 300 by 200, because each minimum equals its maximum.
		add(treeScrollPane).minWidth(300).maxWidth(300).minHeight(200).maxHeight(200);
		row();
		
		pack();
		
		needsRefresh	=	true;
		
		// Clears the editor's actor selection when this window is created.
		StageEditor.instance.selectActor(null);
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		// Each root node is labelled "name =>uuid" and has one child showing the path's segments
		// value.
		if(needsRefresh){
			needsRefresh	=	false;
			pathTree.clearChildren();
			pathTree.removeListener(treeListener);
			pathTree.addListener(treeListener);
			
			for(final DefinitionPath u : StageEditor.instance.getSceneStage().mInstanceLocalSaveFile.mDefinedPaths){
				Node rootNode	=	new Tree.Node(new Label(u.name+" =>"+u.getUUID(),skin)) {};
				final Node segmentsNode	=	new Tree.Node(new Label("Segments:"+u.segments,skin)) {};
				
				rootNode.add(segmentsNode);
				pathTree.add(rootNode);
				rootNode.setValue(u);
				
			}
			
			
		}
	}

}
