/*
 * Builds the brush editor's settings window. It holds a clipping-mode toggle, a destructible-layer
 * picker, one button per loaded brush plus that brush's own settings table, the material for new
 * shapes, a UV sampler picker, and prefab level and actor selectors. Choices are written to
 * EditorState or to static fields here, which every instance shares, so a newly built panel starts
 * from the last choices. Picking a material calls the editor's createBrushWindow. act rewrites the
 * status label each frame from EditorState.cutMode.
 */
package app.editor;

import app.core.GameApplication;
import app.core.ProjectManager;
import axl.editor.brushes._BrushItem;
import axl.editor.io.DefinitionMaterial;
import axl.editor.io.DefinitionProject;
import axl.editor.io.ExplosionSaveable;
import axl.editor.io.MaterialDefinition;
import axl.editor.io.pshInfo;
import game.stages.BrushStage;
import app.utils.PolygonUtils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.SplitPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.gdx.extension.ui.list.ListRow;
import com.gdx.extension.ui.panel.Panel;

import java.awt.Dimension;
import java.util.ArrayList;

public final class EditorSettingsPanel extends PanelWindow {

	
/**
 * Filename of the sampler last chosen. Being static, it also seeds the sampler selector of the
 * next panel.
 */
public	static String selectedSampler = "sampler.square.4";
/**
 * Material used for new shapes. The constructor replaces it with the project's default material
 * when its texture has no filename.
 */
public static transient MaterialDefinition selectedMaterial = new DefinitionMaterial();
/**
 * Index into the project's prefab level list; the prefab level box both reads and writes it.
 */
public static int selectedPrefabIndex = 0;
	BrushStage stage;
	private Table customSettingsTable;
    /**
     * One button per loaded brush, kept so highlightBrushButton can recolor all of them.
     */
    private Array<TextButton> brushButtons= new Array<TextButton>();
	private Label statusLabel;
	public SelectBox<String> prefabLevelBox;
	public SelectBox<String> prefabBox;

	public EditorSettingsPanel(BrushStage stage,String title, Skin skin) {
		super(title, skin, -1);
		this.stage = stage ;

		
		// Shows cutMode. act rewrites it every frame, so the toggle's listener does not need to
		// update it.
		statusLabel = new Label(""+EditorState.cutMode, skin);
		{
			new DividerRow("Settings", this, skin);
	
			Button button = new TextButton("CLIP", skin, "toggle");
			this.add(new Label("Clipping mode", skin)).align(Align.left);
		this.add(button).align(Align.left);
			this.add(statusLabel);
			this.row();
			button.addListener(new ChangeListener() {
				@Override
				public void changed(ChangeEvent event, Actor actor) {
					// The toggle's checked state is only logged; the mode itself advances through
					// EditorState.nextCutMode on every change.
					EditorState.nextCutMode();
					Gdx.app.log("UITest", button.isChecked() + ", mode:"+EditorState.cutMode);
				}
			});
		}
	
		{
			final SelectBox box = new SelectBox<String>(skin);
			box.setItems(stage.mDestructibleLayers);
			this.add(new Label("Layer", skin)).align(Align.left);
			this.add(new Label("", skin)).align(Align.left);
			this.add(box).align(Align.left);
			this.row();
			box.addListener(new ChangeListener() {
				@Override
				public void changed(ChangeEvent event, Actor actor) {
					// The chosen row's index in mDestructibleLayers becomes
					// EditorState.stateIndex.
					EditorState.stateIndex = box.getSelectedIndex();
				}
			});
		}
		
		
		 prefabLevelBox = new SelectBox<String>(skin);
		 Array<String> prefabLevelNames = PolygonUtils.toGdxArray(ProjectManager.currentProject.listOfPrefabLevels);
		 prefabLevelBox.setItems(prefabLevelNames);
		 // Guarded because selecting an index in an empty SelectBox is out of range.
		 if( prefabLevelNames.size > 0 )
			 prefabLevelBox.setSelectedIndex(selectedPrefabIndex);
		  Array<String> prefabNames = new Array<String>();
		  // The placeholder goes first, so prefabBox always has at least one item.
		  prefabNames.add("select prefab actor");
		 // Looks up the prefab of the level at selectedPrefabIndex. A null or empty step anywhere
		 // along the chain stops the lookup and leaves only the placeholder.
		 if(ProjectManager.currentProject.prefabs != null )
			 if(ProjectManager.currentProject.prefabs.size > 0 )
				 if(ProjectManager.currentProject.prefabs.get( ProjectManager.currentProject.listOfPrefabLevels.get( selectedPrefabIndex)) != null)
					 if(ProjectManager.currentProject.prefabs.get( ProjectManager.currentProject.listOfPrefabLevels.get( selectedPrefabIndex)).mExplosions != null)
			 {
				 ArrayList<ExplosionSaveable> prefabs = (ArrayList<ExplosionSaveable>)  ProjectManager.currentProject.prefabs.get( ProjectManager.currentProject.listOfPrefabLevels.get( selectedPrefabIndex)).mExplosions;
		
				 if(prefabs != null )
			 for(ExplosionSaveable p : prefabs)
				 if(!prefabNames.contains(p.name,true) && p.name!=null)
					prefabNames.add(p.name);

			 }
		 prefabBox = new SelectBox<String>(skin);
		 prefabBox.setItems(prefabNames);
		 
		 this.setPosition(1280,0);
		this.defaults().spaceBottom(2);
		this.defaults().spaceLeft(2);
		this.row();
		
		
		{
			{
				new DividerRow("Loaded brushes", this, skin);
				Panel brushButtonsPanel = new Panel(skin);
				brushButtonsPanel.defaults().align(Align.left).fillX();
				int index = 0;
				// Buttons are laid out two per row: index counts to 2, then a new row starts and
				// index resets.
				for (final _BrushItem b : stage.getBrushes().values()) {
					{
						TextButton ib = new TextButton(b.toString(), skin);
						ib.getLabel().setColor(0.9f, 0.9f, 0.9f, 1f);
						brushButtonsPanel.add(ib).pad(1).align(Align.left).minHeight(32).maxHeight(32).minWidth(150).maxWidth(150).fillX();
						index++;
						if (index >= 2) {
							brushButtonsPanel.row();
							index = 0;
						}
						brushButtons.add(ib);
						// The current brush is highlighted and gets no listener, so clicking its
						// button does nothing.
						if (b == this.stage.mCurrentBrush) {// is already selected
							this.highlightBrushButton(b);
							continue;
						}

						ib.addListener(new ChangeListener() {
							@Override
							public void changed(ChangeEvent event, Actor actor) {
								// customSettingsTable is assigned later in this constructor, but
								// this listener only runs on a click after construction, so the
								// field is set by then.
								stage.setCurrentBrush(b);
								highlightBrushButton(b);
								customSettingsTable.clearChildren();
								b.buildUi(customSettingsTable, skin);
							
							}
						});
					}

				}
				brushButtonsPanel.pack();
				this.add(brushButtonsPanel).colspan(3).fillX();
				this.row();
			}

			// separator/label
			{
				new DividerRow("Custom brush settings", this, skin);
				customSettingsTable = new Table(skin);
				// Shows the settings of whichever brush is current when the panel is built.
				this.stage.mCurrentBrush.buildUi(customSettingsTable, skin);
				this.add(customSettingsTable).colspan(3).fillX();;
			}
			
			this.row();
		}	
		this.row();
		// If the selected material's texture has no filename and a project is loaded, fall back to
		// the project's default material instance.
		if(! ( selectedMaterial .getTexture().getFilename() != null) && ProjectManager.currentProject != null)
			selectedMaterial = DefinitionProject.mMaterialInstances.get(EditorState.defaultMaterial);
	
			
		{
			TextButton materialsMenuButton = new TextButton("...", skin);
			
			materialsMenuButton.addListener(new ChangeListener(){



				@Override
				public void changed(ChangeEvent event, Actor actor) {
					
					MaterialTable.MaterialLoadListener listener = new MaterialTable.MaterialLoadListener(){

						@Override
						public boolean accept(MaterialDefinition item) {
							// The picked material is stored in the static field before
							// createBrushWindow is called, so anything built by that call reads
							// the new value.
							selectedMaterial =  item;
							stage.getEditor().createBrushWindow();
							return true;
						}};
						
					new MaterialSelectorDialog(skin, listener).show(stage.getEditor());
					
				}});
	
			{
				DividerRow dividerRow = new DividerRow("New material settings", this, skin);
				this.add(new Label("Material", skin)).align(Align.left);
				this.add(materialsMenuButton);
				this.add(new Label(selectedMaterial.getAlias(),skin)).align(Align.left);
			
			}
			this.row();
			
			// The preview is skipped when the texture has no loaded instance.
			if( selectedMaterial .getTexture().getTextureInstance() != null)
			{
				Image image = new Image(selectedMaterial.getTexture().getTextureInstance());
				image.setColor(selectedMaterial.getSharedColor());
				Panel imagePanel = new Panel(skin);
				// The image's pixel size and a 64 by 64 box go to fitAspect; the result sizes both
				// the image and the wrap panel.
				Dimension dim = PolygonUtils.fitAspect(new Dimension((int)image.getWidth(),(int) image.getHeight()), new Dimension(64,64));
				// A 1x1 result from fitAspect is replaced by the full 64x64 box.
				if( dim.width == 1 && dim.height == 1)
					 dim.setSize(64, 64);
				image.setSize(dim.width, dim.height);
				imagePanel.add(image).size(dim.width,dim.height);
	
				Panel wrapPanel = new Panel(skin);
				wrapPanel.setSize(dim.width, dim.height);
				wrapPanel.defaults().align(Align.left);
				wrapPanel.add(new Label("Wrap U:"+ selectedMaterial .getTexture().wrapU, skin));
				wrapPanel.row();
				wrapPanel.add(new Label("Wrap V:"+ selectedMaterial .getTexture().wrapV, skin));
				// The image sits on the left and the wrap modes on the right, held at exactly 64
				// pixels high.
				this.add(new SplitPane(imagePanel,wrapPanel,false,skin)).colspan(6).fillX().maxHeight(64).minHeight(64);
			}
			this.row();
			
		}

		{
			ListRow sContainer = new ListRow(skin);
			new DividerRow("Samplers ( UV Mapping ) ", this, skin);
			this.add(sContainer).colspan(3);
			this.row();
		}
			// The anonymous subclass seeds the selector with selectedSampler. On each change it
			// stores the new filename before passing the change on, then resets the current brush.
			new TexturePshSelector(this,skin,GameApplication.instance.assets.shapeInfos) {
				@Override
				public String defaultSamplerName() { 
					return selectedSampler; 
				} 
				@Override
				public void onPshChanged(final pshInfo item, Array<pshInfo> set) {
					selectedSampler = item.filename;
					super.onPshChanged(item, set);
					EditorSettingsPanel.this.stage.mCurrentBrush.reset();
				}
			};

		// Prefab controls appear only when the project lists prefab levels.
		if(prefabLevelBox.getItems().size > 0)
		{
			new DividerRow("Prefabs", this, skin);
		this.add(prefabLevelBox).colspan(6).fillX();
			prefabLevelBox.setSelectedIndex(selectedPrefabIndex);
		this.row().fillX();
		if(prefabBox.getItems().size > 0)this.add(prefabBox).colspan(6).fillX();
			prefabLevelBox.addListener(new ChangeListener(){

				@Override
				public void changed(ChangeEvent event, Actor actor) {
					 // Only the static index changes; prefabBox keeps the names built for the
					 // earlier level until the panel is built again.
					 selectedPrefabIndex = prefabLevelBox.getSelectedIndex();
				}});
		}
		else new DividerRow("No prefabs fround", this, skin);

		this.pack();
		
	}

	/**
	 * Resets every button to white, then paints red each button whose label equals b.toString()
	 * ignoring case. More than one button turns red if brushes share a name.
	 */
	private void highlightBrushButton(_BrushItem b) { 
		for (TextButton ib1 : this.brushButtons) {
			ib1.setColor(1,1,1,1);
			ib1.getLabel().setColor(1,1,1,0.9f);
			if (ib1.getLabel().getText().toString().equalsIgnoreCase(b.toString())) {
				ib1.setColor(1,0,0,1);
				ib1.getLabel().setColor(1,1,1,1);
				
			}
		}
		
	}



	@Override
			public final void act(float delta) {
				super.act(delta);
				statusLabel.setText(""+EditorState.cutMode);
			}

}
