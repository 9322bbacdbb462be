/*
 * A window that lists the scene as a tree: a stage group holding the level root's node and camera
 * info, a listeners node, and a gray group of actors whose type is not DEFAULT. act rebuilds the
 * tree only while the static refreshRequested flag is set and then clears the flag, so other code
 * asks for a rebuild by setting it. Choosing a tree node selects its actor in the stage editor. A
 * button row opens scene settings and starts an external program on the level class's source file.
 */
package app.editor;

import axl.actors.ActorType;
import axl.actors.SceneActor;
import app.core.ClippedApplication;
import app.core.ProjectManager;
import game.stages.BrushStage;
import game.stages.StageEditor;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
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
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.SnapshotArray;
import com.gdx.extension.ui.list.ListRow;

public final class StageTreePanel extends FocusKeepingWindow {

	private Tree tree;
	private Skin skin;
	protected SceneActor selectedActor;
	BrushStage level;
	long lastUpdate = 0;
	private ChangeListener selectionListener;
	private Array<SceneActor> pendingActors;
	private Array<SceneActor> cachedActors= new Array<SceneActor>();

/**
 * Static so any code can request a rebuild. It starts true so the first act fills the tree.
 */
public static boolean refreshRequested = true;
	public StageTreePanel(BrushStage level, Skin skin) {
		// The title is the level's local save file name, prefixed with a libGDX color markup tag.
		super("[WHITE]"+level.mInstanceLocalSaveFile.filename,skin);
		this.skin = skin;
		this.level = level;
		pendingActors = new Array<SceneActor>();
		defaults().pad(0).align(Align.left);
		{
			tree = new Tree(skin);
			tree.setYSpacing(0);
			tree.setPadding(0);
			tree.setIconSpacing(0,0);
			// Single selection, which matches the listener reading only the first selected node.
			tree.getSelection().setMultiple(false);
			tree.invalidate();
			tree.pack();
		}
		{
			ListRow row = new ListRow(skin);
			row.defaults().padRight(1).padBottom(4).padTop(4);

			Color bColor = new Color(0.4f,0.4f,0.4f,1);
			{

				TextButton addButton = new TextButton(" + ",skin);
				addButton.setColor(bColor);
				row.add(addButton);
			}
			TextButton remButton;
			{
				remButton = new TextButton(" - ",skin);
				remButton.setColor(bColor);
				row.add(remButton);
			}

			TextButton b = new TextButton("Settings", skin);
			row.add(b);
			b.setColor(bColor);
			b.addListener(new ChangeListener(){
				@Override
				public void changed(ChangeEvent event, Actor actor) {
					new SceneSettingsDialog(skin).show(StageEditor.instance);

				}
			});
			TextButton srcb = new TextButton("[GREEN]Source", skin);
			row.add(srcb);
			srcb.setColor(bColor);
			srcb.addListener(new ChangeListener(){
				@Override
				public void changed(ChangeEvent event, Actor actor) {
					
					Class<? extends BrushStage> class1 = level.getClass();
					// Turns the fully qualified class name into a backslash path, e.g. a.b.Level
					// becomes a\b\Level. The path is resolved under projectPath/core/src, and
					// .java is appended when it is used.
					String filename = level.getClass().getName().replace(".", "\\");
					FileHandle file = new FileHandle(EditorState.settings.projectPath).child("core").child("src").child(filename);
					System.out.println(class1.getName()+" ("+class1.getSimpleName()+") is loaded from "+file+".java");
					// Starts the external program with the source file as its argument, run from
					// the project directory.
					ClippedApplication.runProcess(new String[]{"D:\\eclipse\\eclipse.exe",file+".java"}, ProjectManager.projectDir);
				}
			});

			row.pack();
			add(row).align(Align.left);
			this.row();
		}
		// Created here but attached to the tree only at the end of each rebuild in act.
		selectionListener = new ChangeListener(){

			@Override
			public void changed(ChangeEvent event, Actor actor) {
				Selection<Node> selection = tree.getSelection();
				tree.addListener(selectionListener);
				// Nothing to select once the change has emptied the selection.
				if(selection.isEmpty())
					return;

				Node node = selection.first();
				System.out.println("selecting :"+node.getValue());
				level.getEditor().selectActor((SceneActor)node.getValue());
				level.getEditor().selectedActors.clear();
				selectedActor = (SceneActor)node.getValue();

			}};

			this.row();
		add(new ScrollPane(tree, skin))		.minHeight(500).maxHeight(500).expandX().fillX();
		this.row();
		pack();
	}

	
	public static  SceneActor getSelectedActor() 
	{ 
		// First of the editor's selected actors, or null when none is selected.
		return StageEditor.instance.selectedActors.size == 0 ? null :  StageEditor.instance.selectedActors.get(0);
	}

	@Override
	public final void act(float delta) {
		super.act(delta);
		if (refreshRequested)
		{
			// Detached during the rebuild so that clearing and refilling the tree does not send
			// selection events to the editor.
			tree.removeListener(selectionListener);
			// Copy of the selection taken before the tree is cleared.
			Selection<Node> oldSelection = new Selection<Tree.Node>();
			oldSelection.setActor(tree);
			{//Backup selection
				if(tree.getSelection().toArray().size> 0)
					oldSelection.addAll(tree.getSelection().toArray());
			}
			tree.clearChildren();
			Array<SceneActor> prefabActors = new Array<SceneActor>();
			Array<SceneActor> virtualActors = new Array<SceneActor>();;
			cachedActors.clear();
			{

				Array<Node> nodes = new Array<Node>();
				nodes.add(level.getRoot().createNode(skin));

				// begin/end on the SnapshotArray gives a stable array to iterate even if the
				// children change meanwhile; size is read once after begin.
				SnapshotArray<SceneActor> actors = StageEditor.instance.getSceneStage().getRoot().getChildren();
				SceneActor[] items = actors.begin();
				int size = actors.size;
				for(int i = 0; i< size; i++)
				{
					SceneActor actor = items[i];
					// DEFAULT actors are collected as prefab actors only when loaded from a
					// prefab; every other type goes into the virtual group.
					if(actor.type == ActorType.DEFAULT)
					{
						if(actor.mExplosionSaveable.loadedFromPrefab)
							prefabActors.add(actor);
					}else
						virtualActors.add(actor);
				}
				actors.end();

				{
					Tree.Node activeCam = new Tree.Node(new Label("Active Camera", skin)) {};
					Tree.Node objects = new Tree.Node(new Label("Listeners", skin)) {};
					// The label shows how many descendants the level root holds and whether the
					// level is running, in green or red markup.
					Tree.Node stageGroup = new Tree.Node(new Label("Stage Group (cached actors="+level.getRoot().getAllDescendants().size+")  | "+(level.isEnabled() ?	"[GREEN]run" :"[RED]stopped"), skin)) {};
					stageGroup.expandAll();
					for(Node n : nodes) stageGroup.add(n);
					tree.add(stageGroup);
					tree.add(objects);

					{
						Label virtualActorLabel = new Label("Actors virtual ("+virtualActors.size+")", skin);
						virtualActorLabel.setColor(Color.GRAY);
						Tree.Node virtualActorsGroup = new Tree.Node(virtualActorLabel) {};
						for(SceneActor actor : virtualActors){
							Label n = new Label(String.valueOf(actor), skin);
							n.setColor(Color.GRAY);

							virtualActorsGroup.add(new Tree.Node(n) {});
						}

						tree.add(virtualActorsGroup);
					}



					{
						// Names the viewport and camera classes of the scene stage.
						stageGroup.add(new Tree.Node(new Label("Camera "+StageEditor.instance.getSceneStage().getViewport().getClass().getSimpleName()+" - "+StageEditor.instance.getSceneStage().getViewport().getCamera().getClass().getSimpleName(), skin)) {});
					}
				}
				tree.expandAll();
				// Nodes for the editor's selected actors are found by value; null actors are
				// skipped.
				Array<Tree.Node> newSelection = new Array<Tree.Node>();
				for(SceneActor actor : StageEditor.instance.selectedActors )
					if(actor != null)
						newSelection.add(tree.findNode(actor));
				tree.pack();
				tree.addListener(selectionListener);
			}
		}
		// Cleared on every frame, so one request yields one rebuild.
		refreshRequested = false;


	}


	

}
