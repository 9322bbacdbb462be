/*
 * Builds an editor panel that shows the joint definitions stored in the current scene stage's save
 * file as a tree, and the live Box2D joints of that stage's world as a flat list. The constructor
 * wires up three things: a class picker that creates new definitions, Rename and Delete buttons
 * that act on the shared StageEditor.selectedJoint, and a tree listener that sets that selection
 * and opens a JointWindow for it. None of these handlers rebuild the views themselves. They set
 * the static needsRefresh flag, and act rebuilds both views on the next frame it runs.
 */
package app.editor;

import axl.editor.io.DefinitionJoint;

import app.core.GameApplication;
import app.utils.Marker;
import game.stages.BrushStage;
import game.stages.StageEditor;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Joint;
import com.badlogic.gdx.physics.box2d.joints.DistanceJoint;
import com.badlogic.gdx.physics.box2d.joints.DistanceJointDef;
import com.badlogic.gdx.physics.box2d.joints.FrictionJoint;
import com.badlogic.gdx.physics.box2d.joints.FrictionJointDef;
import com.badlogic.gdx.physics.box2d.joints.GearJoint;
import com.badlogic.gdx.physics.box2d.joints.GearJointDef;
import com.badlogic.gdx.physics.box2d.joints.MotorJoint;
import com.badlogic.gdx.physics.box2d.joints.MotorJointDef;
import com.badlogic.gdx.physics.box2d.joints.PrismaticJoint;
import com.badlogic.gdx.physics.box2d.joints.PrismaticJointDef;
import com.badlogic.gdx.physics.box2d.joints.PulleyJoint;
import com.badlogic.gdx.physics.box2d.joints.PulleyJointDef;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJoint;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJointDef;
import com.badlogic.gdx.physics.box2d.joints.RopeJoint;
import com.badlogic.gdx.physics.box2d.joints.RopeJointDef;
import com.badlogic.gdx.physics.box2d.joints.WeldJoint;
import com.badlogic.gdx.physics.box2d.joints.WeldJointDef;
import com.badlogic.gdx.physics.box2d.joints.WheelJoint;
import com.badlogic.gdx.physics.box2d.joints.WheelJointDef;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.List;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Tree;
import com.badlogic.gdx.scenes.scene2d.ui.Tree.Node;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.Selection;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.gdx.extension.ui.list.ListRow;

public final class JointEditorWindow extends PanelWindow {


	/**
	 * Static so any editor code can request a reload. act clears it before rebuilding, so one
	 * request causes one rebuild. Starting true makes the first frame fill both views.
	 */
	public static boolean needsRefresh= true;
	private Tree jointTree;
	private List<Object> jointList;
	private TextButton deleteButton;
	private TextButton renameButton;
	private Skin skin;
	/**
	 * Kept as a field so act can remove and re-add this same instance on every rebuild, which
	 * leaves exactly one registration on the tree.
	 */
	private ChangeListener treeListener;
	
	public JointEditorWindow(final BrushStage stage, String title, final Skin skin) {
		super(title, skin,2);

		this.skin =  skin;
		jointTree  =  new Tree(skin);
		
		
		
		// On tree selection, stores the first selected node's value as the shared selected joint
		// and replaces any open JointWindow with one for it. Only root nodes get a value in act,
		// so selecting a "Body A" or "Body B" child gives null and no window opens.
		treeListener	=new ChangeListener() {
			
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				Selection<Node> sel = jointTree.getSelection();
				if(sel.size()>0){
					
					System.out.println("sel");
					StageEditor editor =  stage.getEditor();
					StageEditor.selectedJoint	=	(DefinitionJoint)(sel.first()).getValue();
					if(StageEditor.selectedJoint!=null){	
						// Default spot for the joint window when none is open. When one is open,
						// its position is copied so the replacement appears in the same place.
						Vector2 vector	=  new Vector2(1280f, 600f);
						if(editor.keyHandler!=null)	{
							vector.set(editor.keyHandler.getX(), editor.keyHandler.getY());
							// The old window is taken off the editor root before the field is
							// overwritten, so only one JointWindow stays on screen.
							editor.getRoot().removeActor(editor.keyHandler);
							editor.keyHandler	=null;							
						}
						editor.keyHandler	=	new JointWindow(editor.skin,StageEditor.selectedJoint,"Joint:"+StageEditor.selectedJoint.mJointDef.getClass().getSimpleName());
						editor.addActor(editor.keyHandler);
						editor.keyHandler.setPosition(vector.x, vector.y);
						// Runs only after the new window has been added and positioned.
						JointWindow.init();
						
						
						
					}
				}
			}
		};
		
		
		deleteButton	=	new TextButton("Del", skin);
		deleteButton.addListener(new ChangeListener() {
			
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				// The live Box2D joint is destroyed only when one exists for the definition. The
				// definition is then removed from the save file in either case.
				if(StageEditor.selectedJoint!=null && StageEditor.selectedJoint.mJoint!=null)	StageEditor.instance.getSceneStage().box2dworld.destroyJointInternal(StageEditor.instance.getSceneStage().box2dworld.world, StageEditor.selectedJoint.mJoint);
				StageEditor.instance.getSceneStage().mInstanceLocalSaveFile.removeJointDef(StageEditor.selectedJoint);
				needsRefresh	=true;
			}
		});
		
		/**
		 * Renames the selected joint.
		 */
		renameButton	=	new TextButton("Ren",skin);
		// Opens a text dialog prefilled with the selected joint's name. Confirming writes the
		// field text into that definition and requests a refresh, so the tree label picks up the
		// new name.
		renameButton.addListener(new ChangeListener() {
			
			
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				
					stage.getEditor();
					if(StageEditor.selectedJoint==null)	return;
					new TextInputDialog("Rename",skin,StageEditor.selectedJoint.name){
						
						@Override
						public void onConfirm ()
						{
							super.onConfirm();
							stage.getEditor();
							StageEditor.selectedJoint.name	=	this.nameField.getText();
							needsRefresh	=true;
							
						}
					}.show(getStage());
					
					// A refresh is also requested right away, before the dialog is answered.
					needsRefresh	=true;
			}
		});

		
		
		
		


		final ListRow r	=	new ListRow(skin);
		Label l	=	new Label(" + Create joint",skin);
		final SelectBox<String> classBox	=	new SelectBox<String>(skin);
		// The names in the select box are added in the same order as this shared class list, so
		// the box's selected index maps straight back to a class.
		final Array<Class> classes	=	GameApplication.instance.jointClasses;
		Array<String> classNames	=	new Array<String>();
		for(Class<?> c: classes)	classNames.add(c.getSimpleName());
		// Picking an entry creates a DefinitionJoint whose JointDef matches the chosen Box2D joint
		// class, then adds it to the save file. Marker.class, or any class not matched below, gets
		// a name but is never stored. In every case a refresh is requested and the box goes back
		// to its first entry.
		classBox.addListener(new ChangeListener() {
			
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				DefinitionJoint ux =	new DefinitionJoint(stage);
				// The name is the class's simple name followed by the definition's jointUIDI. For
				// example, WeldJoint with jointUIDI 3 gives "WeldJoint3".
				ux.name	=classes.get(classBox.getSelectedIndex()).getSimpleName()+ux.jointUIDI;
				if( classes.get(classBox.getSelectedIndex()) != Marker.class)
				{
							if(classes.get(classBox.getSelectedIndex())== WeldJoint.class)	{
								ux.mJointDef	=	new WeldJointDef();			
								StageEditor.instance.getSceneStage().mInstanceLocalSaveFile.addJointDef(ux);
							}
							else if(classes.get(classBox.getSelectedIndex())== RevoluteJoint.class)	{
								ux.mJointDef	=	new RevoluteJointDef();			
								StageEditor.instance.getSceneStage().mInstanceLocalSaveFile.addJointDef(ux);
							}
							else if(classes.get(classBox.getSelectedIndex())== WheelJoint.class)	{
								ux.mJointDef	=	new WheelJointDef();			
								StageEditor.instance.getSceneStage().mInstanceLocalSaveFile.addJointDef(ux);
							}
							else if(classes.get(classBox.getSelectedIndex())== RopeJoint.class)	{
								ux.mJointDef	=	new RopeJointDef();			
								StageEditor.instance.getSceneStage().mInstanceLocalSaveFile.addJointDef(ux);
							}
							else if(classes.get(classBox.getSelectedIndex())== PrismaticJoint.class)	{
								ux.mJointDef	=	new PrismaticJointDef();			
								StageEditor.instance.getSceneStage().mInstanceLocalSaveFile.addJointDef(ux);						
							}
							
							else if(classes.get(classBox.getSelectedIndex())== DistanceJoint.class)	{
								ux.mJointDef	=	new DistanceJointDef();			
								StageEditor.instance.getSceneStage().mInstanceLocalSaveFile.addJointDef(ux);						
							}
							else if(classes.get(classBox.getSelectedIndex())== FrictionJoint.class)	{
								ux.mJointDef	=	new FrictionJointDef();			
								StageEditor.instance.getSceneStage().mInstanceLocalSaveFile.addJointDef(ux);						
							}
							else if(classes.get(classBox.getSelectedIndex())== GearJoint.class)	{
								ux.mJointDef	=	new GearJointDef();			
								StageEditor.instance.getSceneStage().mInstanceLocalSaveFile.addJointDef(ux);						
							}
							else if(classes.get(classBox.getSelectedIndex())== MotorJoint.class)	{
								ux.mJointDef	=	new MotorJointDef();			
								StageEditor.instance.getSceneStage().mInstanceLocalSaveFile.addJointDef(ux);						
							}
							else if(classes.get(classBox.getSelectedIndex())== PulleyJoint.class)	{
								ux.mJointDef	=	new PulleyJointDef();			
								StageEditor.instance.getSceneStage().mInstanceLocalSaveFile.addJointDef(ux);						
							}
							
							
				}
				needsRefresh	=	true;
				classBox.setSelectedIndex(0);
			}
		});
		classBox.setItems(classNames);
		r.add(l);
		r.add(classBox);
		
		add(r).left();
		row();
		
		ListRow r2	=	new ListRow(skin);
		r2.defaults().pad(4);
		r2.add(renameButton);
		r2.add(deleteButton);
		add(r2).align(Align.left).pad(4);
		row();
		
		ScrollPane treeScrollPane	=	new ScrollPane(jointTree,skin);
		treeScrollPane.setFadeScrollBars(false);
		treeScrollPane.setOverscroll(false, true);
		// The tree pane takes the remaining space, with at least 300 pixels of height. Overscroll
		// is vertical only and the scroll bars never fade.
		add(treeScrollPane).minHeight(300f).fill().expand();
		row();
		
		
		jointList	=	new List<Object>(skin);
		// Constructed with this window as an argument; the instance itself is not kept.
		new DividerRow("Instanced",this, skin);
		row();
		ScrollPane  leftscrollpane	=	new ScrollPane(jointList,skin);
		leftscrollpane.setFadeScrollBars(false);
		leftscrollpane.setOverscroll(false, true);
		add(leftscrollpane).height(300f).expand();
		
		
		
		
		
		pack();
		// Makes sure the first act call fills the tree and list.
		needsRefresh	=	true;
	}
	
	@Override
	public void act(float delta) {
		super.act(delta);
		// Rebuilds from the save file. There is one root node per joint definition, labelled "name
		// : JointDefClass:DefinitionClass", with two fixed children.
		if(needsRefresh){
			needsRefresh	=	false;
			jointTree.clearChildren();
			// Removing before adding keeps a single listener registered even though rebuilds
			// repeat.
			jointTree.removeListener(treeListener);
			jointTree.addListener(treeListener);
			
			for(final DefinitionJoint u : StageEditor.instance.getSceneStage().mInstanceLocalSaveFile.mDefinedJoints){
				Node rootNode	=	new Tree.Node(new Label(u.name+" : "+u.mJointDef.getClass().getSimpleName()+":"+u.getClass().getSimpleName(),skin)) {};
				final Node a	=	new Tree.Node(new Label("Body A",skin)) {};
				final Node b1	=	new Tree.Node(new Label("Body B",skin)) {};
				
				rootNode.add(a);
				rootNode.add(b1);
				

				
				jointTree.add(rootNode);
				// The definition is stored on the root node so the tree listener can read it back.
				rootNode.setValue(u);
				
			}
			
			
			// Lists the world's live joints, each shown as type, user data and identity hash code.
			// The hash code tells apart joints that share a type and user data.
			Array<String> rx	=	new Array<String>();
			for(Joint u: StageEditor.instance.getSceneStage().box2dworld.joints){
				rx.add(u.getType()+":"+u.getUserData()+" "+u.hashCode());
			}
			jointList.setItems(rx);
			
			
			
			
			
			
			
		}
	}

}
