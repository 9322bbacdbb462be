/*
 * Shows a read-only summary of the loaded project, rebuilt from scratch whenever the static
 * needsRebuild flag is set and a project is loaded. A rebuild lays out a control row (restart,
 * unload, scenario picker) and a tree. The tree covers the editor and game stages, the input
 * multiplexer's processors, the project's scenarios, and the loaded resources: shape infos, Spine
 * skeletons, data files and particle effects. Clicking a game stage node makes it the editor's
 * current stage. On every frame, act also fixes the width at 270 and keeps the window below the
 * path window and above the tool panel.
 */
package app.editor;

import axl.editor.io.DefinitionScenario;
import axl.editor.io.DefinitionScenarioStageOptions;
import axl.editor.io.pshInfo;
import axl.scenarios.ScenarioLoadMode;

import app.core.GameApplication;
import app.core.ProjectManager;
import app.utils.PolygonUtils;
import axl.effects2.ParticleCache;
import game.stages.BrushStage;
import game.stages.StageEditor;
import game.stages.StageManager;

import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Tree;
import com.badlogic.gdx.scenes.scene2d.ui.Tree.Node;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.esotericsoftware.spine.Animation;
import com.esotericsoftware.spine.BoneData;
import com.esotericsoftware.spine.SkeletonData;
import com.gdx.extension.ui.list.ListRow;

/** Shows a summary view of the current project's stage contents.<br>
 */
public final class ProjectStructureWindow extends Window {

	/**
	 * Any code can set this to request a rebuild. It is cleared at the start of a rebuild and
	 * stays set until a project is loaded.
	 */
	public static boolean needsRebuild;
	private Tree<Node, Object> structureTree;
	
	public ProjectStructureWindow(Skin skin) {
		super("Project structure", skin);
		needsRebuild = true;
	}
	
	@Override
	public void act(float delta) {	
		super.act(delta);
		// Width is forced to 270 on every frame, whether or not a rebuild happens.
		setWidth(270);
		if(needsRebuild && GameApplication.isProjectLoaded()){
			needsRebuild=	false;
			// Drops the previous control row and scroll pane before everything is rebuilt below.
			clearChildren();
			
			ListRow row	=	new ListRow(StageEditor.instance.skin);
			
			
			
			TextButton restart	=	new TextButton("RESTART",StageEditor.instance.skin);
			restart.addListener(new ClickListener() 
			{
			
				@Override
				public void clicked(InputEvent event, float x, float y) 
				{
					super.clicked(event, x, y);
					// Schedules a reload of the scenario in CLEAR_ALL mode rather than loading it
					// at once.
					StageManager.scheduleScenarioLoad(ScenarioLoadMode.CLEAR_ALL);
				}
				
			});
			row.add(restart);
			
			TextButton unload	=	new TextButton("UNLOAD",StageEditor.instance.skin);
			unload.addListener(new ClickListener() 
			{
			
				@Override
				public void clicked(InputEvent event, float x, float y) 
				{
					super.clicked(event, x, y);
					GameApplication.instance.stageManager.unloadScenario(ScenarioLoadMode.CLEAR_ALL);
				}
				
			});
			row.add(unload);
			
			
			final SelectBox<DefinitionScenario> scenarioBox	=	new SelectBox<DefinitionScenario>(StageEditor.instance.skin);
			Array<DefinitionScenario> scenarios	=	new Array<DefinitionScenario>();
			// A placeholder scenario named "empty" comes first, so the box has an entry even when
			// the project defines no scenarios.
			scenarios.add(new DefinitionScenario("empty"));
			scenarios.addAll(PolygonUtils.toGdxArray(ProjectManager.currentProject.mScenarios.list));
			scenarioBox.setItems(scenarios);
			// The current scenario is preselected before the change listener is attached, so this
			// preselection does not trigger a load.
			if(StageManager.getScenario()!=null)	{
				scenarioBox.setSelected(StageManager.getScenario());
			}
			scenarioBox.addListener(new ChangeListener() {
				
				
				@Override
				public void changed(ChangeEvent event, Actor actor) {
					
					// Loads whichever entry is picked, the "empty" placeholder included.
					StageManager.loadScenario(scenarioBox.getSelected(), false);
					
				}
			});
			row.add(scenarioBox).width(100);
			add(row);
			row();
			
			
			
			if(structureTree!=null)	{
				structureTree .remove();
			}
			structureTree	=	new Tree(StageEditor.instance.skin);
			
			Node stagesNode	= new Node(new Label("Stages",StageEditor.instance.skin)) {};	
			// The editor stage comes first, then the manager's stages. Each entry is checked
			// against BrushStage and StageEditor separately, and a node is added for each type it
			// matches.
			Array<InputProcessor> stages	=	new Array<InputProcessor>();
			stages.add(StageEditor.instance);
			stages.addAll(GameApplication.instance.stageManager.stages);
			//for each stage(level)
			for(InputProcessor stage :stages){
				
				BrushStage bstage=	null;
				if(stage instanceof BrushStage){
					bstage=	(BrushStage) stage;
				}
				
				StageEditor estage=	null;
				if(stage instanceof StageEditor){
					estage=	(StageEditor) stage;
				}
				if(bstage!=null){
				final Label stageTitle	=	new Label(bstage.mInstanceLocalSaveFile.filename+" / "+bstage, StageEditor.instance.skin);
				final Node stageNode		= new Node(stageTitle) {};
				Node stageActors	=	new Node(new Label("Actors.size:"+bstage.getActors().size,StageEditor.instance.skin)) {};
				stageNode.add(stageActors);
				// The stage the editor is currently working on is highlighted in yellow.
				if(bstage.equals(StageEditor.instance.getSceneStage()))	{
					stageTitle.setColor(1,1,0, 1);
				}
				
				// Shows the first seven characters of the save file's UUID. A UUID shorter than
				// seven characters would make substring throw.
				stageNode.add(new Node(new Label(bstage.mInstanceLocalSaveFile.filename+"@"+bstage.mInstanceLocalSaveFile.getUUID().substring(0,7),StageEditor.instance.skin)) {});
				stageNode.add(new Node(new Label("Layers:"+bstage.mDestructibleLayers,StageEditor.instance.skin)) {});
				stageNode.add(new Node(new Label("Viewport:"+bstage.getViewport().getClass().getSimpleName(),StageEditor.instance.skin)) {});
				
				stagesNode.add(stageNode);
				// The stage is stored on its node so the click listener below can switch the
				// editor to it.
				if(bstage!=null)	stageNode.setValue(bstage);
				}
				if(estage!=null)	{
					Label stageTitl			=	new Label(""+estage, StageEditor.instance.skin);
					Node stageNode			=	new Node(stageTitl) {};
					// The editor stage's nodes are greyed out and cannot be selected, so clicking
					// them never changes the current stage.
					stageNode.setSelectable(false);
					Label viewport			=	new Label("Viewport:"+estage.getViewport().getClass().getSimpleName(),StageEditor.instance.skin);
					Node stageViewportNode	=	new Node(viewport) {};
					
					stageNode.add(stageViewportNode);
					stagesNode.add(stageNode);
					stageNode.setValue(estage);
					
					stageTitl.setColor(.5f, .5f, .5f, 1);
					viewport.setColor(stageTitl.getColor());
					stageViewportNode.setSelectable(false);
				}
				
			}//for each stage(level)
			stagesNode.setExpanded(true);
			
			structureTree.add(stagesNode);
			
			
			
			// Lists every input processor currently registered in the application's frame-state
			// multiplexer.
			Node stageInputsNode	= new Node(new Label("Multiplexer:"+GameApplication.instance.frameState,StageEditor.instance.skin)) {};
			
			for(InputProcessor processor: GameApplication.instance.frameState.getProcessors()){
				Node n	=	new Node(new Label(processor.toString(),StageEditor.instance.skin)) {};
				stageInputsNode.add(n);
			}
			
			structureTree.add(stageInputsNode);
			
			
		// Scenarios are listed only when a project is current. The active scenario is shown in
		// orange, with one child node per stage option it holds.
		if(ProjectManager.currentProject!=null)	{
			Node scenariosNode	= 	new Node(new Label("Screen scenarios",StageEditor.instance.skin)) {};
			for(DefinitionScenario sc:ProjectManager.currentProject.mScenarios.list){
				Label tmp	=	new Label(sc.toString(),StageEditor.instance.skin);
				if(sc == StageManager.getScenario()){
					tmp.setColor(Color.ORANGE);
				}
				Node n	=	new Node(tmp) {};
				scenariosNode.add(n);
				for(DefinitionScenarioStageOptions i:sc.stagesInScenario){
					n.add(new Node(new Label(i.toString(),StageEditor.instance.skin)) {});
				}
			}
			structureTree.add(scenariosNode);
		}
			Node resourceNode	= 	new Node(new Label("Project data",StageEditor.instance.skin)) {};
			
			Node pshNode	= 	new Node(new Label("Psh",StageEditor.instance.skin)) {};
			for(pshInfo shapeInfo:  GameApplication.instance.assets.shapeInfos){
				pshNode.add(new Node(new Label(shapeInfo.filename,StageEditor.instance.skin)) {});
			}
			resourceNode.add(pshNode);
			
			Node spineNode	= 	new Node(new Label("Spine",StageEditor.instance.skin)) {};
			
			for(SkeletonData skeletonData: GameApplication.instance.resources.getSkeletonDatas()){
				Node n	=	new Node(new Label(skeletonData.getName(),StageEditor.instance.skin)) {};
				Node anins	=	new Node(new Label("Animations",StageEditor.instance.skin)) {};
				for(Animation a	:	skeletonData.getAnimations()){
					anins.add(new Node(new Label(a.getName(),StageEditor.instance.skin)) {});
				}
				n.add(anins);
				
				Node bones	=	new Node(new Label("Bones",StageEditor.instance.skin)) {};
				for(BoneData a	:	skeletonData.getBones()){
					bones.add(new Node(new Label(a.getName(),StageEditor.instance.skin)) {});
				}
				n.add(bones);
				n.add(new Node(new Label("filename:"+GameApplication.instance.resources.getKey(skeletonData),StageEditor.instance.skin)) {});
				spineNode.add(n);
			}
			resourceNode.add(spineNode);
			
			
			
			
			// Each data file key is shown with the simple class name of its deserialized value.
			Array<String> values	=	ProjectManager.getCurrentProject().datafile_serializedObject.keys().toArray();
			
			Node dataFilesNode	= 	new Node(new Label("Datafiles",StageEditor.instance.skin)) {};
			for(String d	: values){
				dataFilesNode.add(new Node(new Label(d+"   ("+ProjectManager.getCurrentProject().datafile_serializedObject.get(d).getClass().getSimpleName()+")",StageEditor.instance.skin)) {});
			}
			resourceNode.add(dataFilesNode);
			
			
			
			
			ObjectMap<String, ParticleEffect> particlefx	=	ParticleCache.getEffects();
			
			Node particleNode	= 	new Node(new Label("Particles",StageEditor.instance.skin)) {};
			for(ObjectMap.Entry<String, ParticleEffect> d	: particlefx){
				// Each particle effect shows its cache key and emitter count. For example, an
				// effect with three emitters reads "key (e=3)".
				particleNode.add(new Node(new Label(d.key+" (e="+d.value.getEmitters().size+")",StageEditor.instance.skin)) {});
			}
			resourceNode.add(particleNode);
			
			structureTree.add(resourceNode);
			
			
			ScrollPane rnsp	=	new ScrollPane(structureTree,StageEditor.instance.skin);
			add(rnsp).minWidth(270).maxWidth(270).minHeight(270).align(Align.top);
			structureTree.pack();
			// Only a click whose first selected node holds a BrushStage switches the editor's
			// current stage. Nodes holding any other value, or none, are ignored.
			structureTree.addListener(new ClickListener() {
				
				@Override
				public void clicked(InputEvent event, float x, float y) {
					super.clicked(event, x, y);
					if(structureTree.getSelection().first()!=null){
						if(	structureTree.getSelection().first().getValue() instanceof BrushStage )	{
							BrushStage stx	=	(BrushStage)structureTree.getSelection().first().getValue();
							StageEditor.instance.setCurrentStage(stx);
						}
					}
				}
			});
			row();
		
			pack();
		}
		if(StageEditor.instance.pathWindow!=null){
			// Places the window just below the path window. If that would drop it under the tool
			// panel's top edge (its height), it is held there.
			float distance	=	StageEditor.instance.pathWindow.getY()-getHeight();
				// Worked example: path window at y 500 and this window 300 high give a distance of
				// 200. With a tool panel height of 64, clamp returns 200. If the distance is 30,
				// clamp returns 64 because the value falls below the minimum, and the check below
				// also enforces 64.
				setY(MathUtils.clamp(distance, StageEditor.instance.toolPanel.height, distance));
				if(getY()<StageEditor.instance.toolPanel.height)	{
					setY(StageEditor.instance.toolPanel.height);
					
				}
		}
		else{
			// Without a path window, only the lower bound at the tool panel's height is applied.
			if(getY()<StageEditor.instance.toolPanel.height)	{
				setY(StageEditor.instance.toolPanel.height);
				
			}
		}
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		//keep the keyboard focus as it was before drawing
		Actor focus	=	getStage().getKeyboardFocus();
		super.draw(batch, parentAlpha);
		getStage().setKeyboardFocus(focus);
	}

}
