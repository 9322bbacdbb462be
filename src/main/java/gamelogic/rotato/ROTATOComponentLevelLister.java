/*
 * Builds a level-select screen as a touch-area component. On load it creates one button actor per
 * level of the current world and places the buttons either in a paged grid or on the vertices of a
 * tagged geometry path, inside a virtual clipped group on the stage. Along the way it records the
 * highest button index with a positive stored score in last_with_stars_index, which both the touch
 * listener and draw pass to each button to decide whether it is locked. A stage listener hit-tests
 * touches against each button's clipped bounds, and draw prints a "NN/MM" score under each
 * unlocked button. The editor form exposes fonts, colors, offsets and the lock skeleton and
 * animations, and releaseHandles drops the transient runtime references.
 */
package gamelogic.rotato;

import axl.actors.ActorType;
import axl.actors.InputEvent;
import axl.actors.LevelActor;
import axl.actors.CullingClippedActor;
import axl.actors.ActorInputListener;
import axl.actors.SceneActor;
import axl.actors.ComponentActor;
import axl.components.ComponentGeometry;
import axl.components.Component_Text;
import axl.components.TouchAreaComponent;
import app.core.GameApplication;
import app.core.ProjectManager;
import app.editor.ColorPickerWidget;
import app.editor.FontSelectBox;
import app.editor.DividerRow;
import app.editor.SkeletonSelectField;
import app.editor.SliderField;
import app.editor.FormTable;
import axl.editor.brushes._BrushItem;
import axl.editor.io.DefinitionActionsList;
import axl.editor.io.DefinitionComponent;
import axl.editor.io.DefinitionProjectLevel;
import axl.editor.io.DefinitionSpineAnimation;
import axl.editor.io.ExplosionSaveable;
import axl.editor.io.Savefile;
import app.editor.EditorState;
import app.editor.CheckBoxRow;
import app.render.ClippedBatchStatus;
import app.render.RenderType;
import game.stages.StageManager;
import game.stages.BrushStage;
import axl.effects2.ShaderCache;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.SkeletonData;

import java.util.ArrayList;
import java.util.Locale;

import toxi.geom.Rect;
import toxi.geom.Vec2D;

public class ROTATOComponentLevelLister extends TouchAreaComponent {

	
	/**
	 * Font, scale, smoothing and colors for the level-name text group; the matching fields ending
	 * in 1 hold the same settings for the score text.
	 */
	String fontName = EditorState.defaultFont;
	
	float smoothing=0.5f;
	float scaleX = 1.0f;
	float scaleY = 1.0f;
	Color color_initial = new Color(1,1,1,1);
	Color color_initial_shadow = new Color(1,1,1,1);
	
	String fontName1 = EditorState.defaultFont;
	
	float smoothing1=0.5f;
	float scaleX1 = 1.0f;
	float scaleY1 = 1.0f;
	Color color_initial1 = new Color(1,1,1,1);
	Color color_initial_shadow1 = new Color(1,1,1,1);
	
	/**
	 * Highest button index whose level has a stored score above zero, or -1 when none has. It is
	 * reset on every load and passed to isLocked on the buttons.
	 */
	public transient int last_with_stars_index = -1;
	
	/**
	 * Skeleton name shared by both lock animations. Loading builds nothing unless this skeleton
	 * and both animation names resolve.
	 */
	String skeletonLocked = "";
	
	DefinitionSpineAnimation lockedAnimation = new DefinitionSpineAnimation();
	
	DefinitionSpineAnimation unlockAnimation = new DefinitionSpineAnimation();
	
	
	/**
	 * Fonts loaded from fontName and fontName1 in onLoadComponent. A null cache makes draw skip
	 * all text.
	 */
	transient BitmapFont cache;
	transient BitmapFont cache1;
	transient GlyphLayout layoutglyph;
	transient GlyphLayout layoutglyph1;
	
	DefinitionActionsList actionsOnTouchDown = new DefinitionActionsList();
	
	/*
	 * RENDER LEVEL NAME
	 */
	boolean displayLevelName =true;
	float fontOffsetX = 0;
	float fontOffsetY = 0;
	
	float fontOffsetX1 = 0;
	float fontOffsetY1 = 0;
	
	/**
	 * Public offsets, presumably read by the button actors; nothing in this class reads them.
	 */
	public float starsOffsetX = 0;
	public float starsOffsetY = 0;
	
	public float lockOffsetX = 0;
	public float lockOffsetY = 0;
	
	/**
	 * Horizontal distance between grid pages, set to the maximum base world width plus 100 during
	 * layout.
	 */
	float pageWidth = 0;
	int  pageNums = 0;
	
	private transient CullingClippedActor group;
	private transient SceneActor path;
	/**
	 * Scratch point reused for every hit test in the touch listener, so touches allocate nothing.
	 * It is null after releaseHandles, and the listener then skips hit testing.
	 */
	transient Vec2D touched;
	
	float current = 0;
	/**
	 * Flat vertex array of the path geometry as x,y pairs; filled only in geometry_points mode
	 * when the path actor is found.
	 */
	transient float [] spline = null;
	
	
	public ROTATOComponentLevelLister() {
	}
	
	
	/**
	 * Returns true only when the lock skeleton and both its animations exist. In that case the
	 * buttons, group and touch listener are all created; otherwise nothing is added to the stage.
	 */
	@Override
	public boolean onLoadComponent(SceneActor owner, BrushStage stage,
			boolean game, ExplosionSaveable sceneFile, _BrushItem brush,
			Savefile savefile) {
		
		super.onLoadComponent(owner, stage, game, sceneFile, brush, savefile);
		
		// The optional episode title gets "NAME - "SUBNAME"" upper-cased with Locale.US, e.g.
		// world "forest" and sub "dawn" become FOREST - "DAWN".
		SceneActor episode_title = stage.getRoot().findActorByTag(ROTATO.TAGS.LEVEL_LISTER_EPISODE_NAME.toString());
		
		
		if(episode_title!=null)
		{
			Component_Text title = ((Component_Text)episode_title.mExplosionSaveable.findComponent(Component_Text.class));
			
			
			
			if(StageManager.getWorld() != null)
			{
				title.setText((StageManager.getWorld().worldName+ " - "
				+ "\""+StageManager.getWorld().worldSubName+"\"").toUpperCase(Locale.US),true);
			}
		}
		
		
		
		this.cache  =  GameApplication.instance.assets.loadFont(fontName);
		this.cache1  =  GameApplication.instance.assets.loadFont(fontName1);
		this.last_with_stars_index  = -1;
		
		// Grid column spacing: a base minimum width of 800 with 4 cols gives 200 per column. Row
		// spacing is taken from the touch height.
		float offsetX = ProjectManager.currentProject.getBaseMinWorldWidth() / this.cols;
		
		float offsetY = this.touchheight;
		float startOffsetX = 0;
		float startOffsetY = 0;
		
		
		boolean preflight01 = GameApplication.instance.resources.hasSkeletonData(skeletonLocked);
		
		boolean preflight02 = GameApplication.instance.resources.hasAnimation(skeletonLocked, lockedAnimation.animationName);
		boolean preflight03 = GameApplication.instance.resources.hasAnimation(skeletonLocked, unlockAnimation.animationName);
		
		touched = new Vec2D();
		
		// Every layout step below depends on the lock animations; missing resources make the
		// method return false.
		if (preflight01 == true  &&
				preflight03 == true && preflight02==true)  
		{
			
			//force start world 1
			if(StageManager.getWorld() ==  null)
			{
				// With no world selected, the first world of the project is used so the level list
				// below is never read from a null world.
				StageManager.setWorld(ProjectManager.currentProject.mWorlds.get(0));
			}
			
			ExplosionSaveable explosion = new ExplosionSaveable();
			explosion.name = "level-list-virtual-holder";
			
			group = new CullingClippedActor(explosion,0,0);
			group.type = ActorType.VIRTUAL;
			stage.addActor(group);
			
			int idx_path = 0;
			
			if(renderType == RenderType.geometry_points)
			{
				path = stage.getRoot().findActorByTag(ROTATO.TAGS.LEVEL_LISTER_EPISODE_PATH.toString());
				
				
				
				if(path!=null)	
				{
					this.spline = ((ComponentGeometry)path.mExplosionSaveable.findComponent(ComponentGeometry.class)).getVertices();
					// Number of path points the buttons can use. With 6 points (12 floats) this is
					// 4, and idx runs from -1 to 3, so five buttons land on points 1 through 5 and
					// the first point is skipped.
					idx_path = (spline.length/2)-2;
					
					int totalLevels = 0;
					
					totalLevels = StageManager.getWorld().levels.size();
					
					
					
					
				}
				
				
			}
			
			
			
			if(StageManager.getScenario() != null)
			{
				if(StageManager.getWorld() != null)
				{	
					
					
					
					
					//// LAYOUT THE LEVELS
					int j =0;
					int i =0;
					
					float yPos = 0;
					float xPos = 0;
					
					int pages_counter = 0;
					
					// Levels divided by (cols * 10), since each page holds 10 rows.
					pageNums  = StageManager.getWorld().levels.size()/(cols*10); //num of screen * 10 rows
					pageWidth = ProjectManager.currentProject.getBaseMaxWorldWidth()+100;
					
					
					// The world's level list is copied so the loop iterates over a snapshot.
					final ArrayList<DefinitionProjectLevel> levels_list = new ArrayList<DefinitionProjectLevel>();
					levels_list.addAll(StageManager.getWorld().levels);
					
					// Button indices start at -1 and grow by one for each button placed.
					int idx = -1;
					
					// the first spline point is skipped
					int splineIdx = 2;
					
					for(DefinitionProjectLevel level : levels_list)
					{
						// onRequestActor must return a ROTATOActorButtonLevelLister, because this
						// cast and the ones in the listener and the init loop depend on it.
						ROTATOActorButtonLevelLister ui = (ROTATOActorButtonLevelLister)this.onRequestActor(level, stage);
						
						
						// The button's component list is replaced with an empty one before
						// loadComponents runs.
						ui.mExplosionSaveable.mComponents = new ArrayList<>();
						
						
						/*
						 * START COMPONENTS LOADING PER LEVEL BUTTON
						 */
						
						if(renderType == RenderType.classic)
						{
						
							// Grid positions are relative to the owner's transform. Each button is
							// shifted left by half a column so that the column spacing is centered
							// on it.
							float xPosCur =getOwner().mExplosionSaveable.mComponentMain.transform.x+xPos;
							float yPosCur = getOwner().mExplosionSaveable.mComponentMain.transform.y+yPos;
							
							ui.mExplosionSaveable.mComponentMain.transform.x = xPosCur-(offsetX/2.0f);
							ui.mExplosionSaveable.mComponentMain.transform.y = yPosCur;
							
							
							String id = ROTATO.getKey(StageManager.getWorld(), ui.getLevel());
							// A stored score above zero means the level has been played. Because
							// idx only increases, last_with_stars_index ends at the last such
							// index.
							int scores = ProjectManager.currentProject.getLogic().getConfig().getNumber(id, 0);
							
							if(scores > 0)
							{
								
								/*
								 * SET START UNLOCKED LEVEL INDEX FOR SCAFFOLDING
								 */
								
								if(idx >= last_with_stars_index )
								this.last_with_stars_index = idx;
							}
							
							ui.index =idx;
								
							// Touch bounds are centered on the button: with touchwidth 100 the
							// rect spans -50 to 50 on x.
							ui.setBoundsClippedLocal(new Rect(-this.touchwidth/2.0f,-this.touchheight/2.0f,this.touchwidth, this.touchheight),false);
							
							ui.mExplosionSaveable.loadComponents(ui, stage, true, null,null);		
							
							ui.onLoadCompleteSceneFile(stage);
							
							getActorsArray().add(ui);
							
							group.addActor(ui);
							
							
							//cols are on x pos
							xPos+=offsetX;
							j++;
							
							
							// After cols buttons, the next row starts at the current page's left
							// edge, 1.25 touch heights lower.
							if(j>=this.cols)
							{
								j = 0;
								
								//rows are on y neg
								i++;
								xPos = startOffsetX + (pages_counter * pageWidth);
								yPos-=offsetY*1.25f;
							}

							// After 10 rows, layout moves one pageWidth to the right and returns
							// to the top row. Example: pageWidth 900 puts the second page at x
							// 900.
							if(i>=10)
							{
								pages_counter++;
								i = 0;
								j = 0;
								yPos = startOffsetY;
								xPos = startOffsetX + (pages_counter * pageWidth);
							}
							
							
							idx++;
						
						}
						else if(renderType == RenderType.geometry_points)
						{
							
							// Levels beyond the available path points get no position and are
							// never added to the group or the actor list.
							if(path != null && idx < idx_path)
							{
								float xPosCur =getOwner().mExplosionSaveable.mComponentMain.transform.x
										+(spline[splineIdx]);
								
								float yPosCur = getOwner().mExplosionSaveable.mComponentMain.transform.y
										+(spline[splineIdx+1]);
								
								// Advances by one x,y pair. The idx < idx_path guard keeps
								// splineIdx+1 inside the array.
								splineIdx+=2;
								
								ui.mExplosionSaveable.mComponentMain.transform.x = xPosCur;
								ui.mExplosionSaveable.mComponentMain.transform.y = yPosCur;
								
								
								String id = ROTATO.getKey(StageManager.getWorld(), ui.getLevel());
								int scores = ProjectManager.currentProject.getLogic().getConfig().getNumber(id, 0);
								
								if(scores > 0)
								{
									
									/*
									 * SET START UNLOCKED LEVEL INDEX FOR SCAFFOLDING
									 */
									
									if(idx >= last_with_stars_index )
									this.last_with_stars_index = idx;
								}
								
								ui.index =idx;
									
								ui.setBoundsClippedLocal(new Rect(-this.touchwidth/2.0f,-this.touchheight/2.0f,this.touchwidth, this.touchheight),false);
								
								ui.mExplosionSaveable.loadComponents(ui, stage, true, null,null);		
								
								ui.onLoadCompleteSceneFile(stage);
								
								// Path buttons are also named by their index.
								ui.setName(String.valueOf(idx));
								
								getActorsArray().add(ui);
								
								group.addActor(ui);
								
							
								
								
								idx++;
							}
							
						}
					}
					
				// init runs only after every button exists, so each one sees the final
				// last_with_stars_index rather than a partial value.
				for(ComponentActor ui : getActorsArray())
				{
					((ROTATOActorButtonLevelLister) ui).init();
				}
				}
			}
			
			
			 
			
			stage.addListener(  
					  new ActorInputListener() {  
					      
					      @Override  
					      public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) { 
					    	  
					    	  // One-based position of each button in the actor list, stored in
					    	  // ROTATO.currentLevel when that button is hit.
					    	  int levelNumber=1;

					    	  for(ComponentActor ui : getActorsArray())
					    	  {
					    		  ROTATOActorButtonLevelLister level = (ROTATOActorButtonLevelLister) ui;

					    		  if(touched!=null && ui.getBoundsClipped()!=null)
					    		  {
					    			  /*
					    			   * Clipped bounds are local to the parent, so the actor and parent offsets are removed
					    			   */
					    			  touched.set(x-ui.getX()-ui.getParent().getX(),y-ui.getY()-ui.getParent().getY());

					    			  

					    			  // Hits count only while the owner's stage is enabled.
					    			  if(ui.getBoundsClipped().containsPoint(touched) && getOwner().getStage().isEnabled())
					    			  {
					    				  // A touch on a locked button is consumed with true, and
					    				  // no level or action is set for it.
					    				  if(level.isLocked(ROTATOComponentLevelLister.this.last_with_stars_index))
					    				  {
					    					  
					    					  return true;
					    				  }
					    				  else
					    				  {
					    					  // When warnIfNotLoaded is set, the touch returns
					    					  // false before the level is selected.
					    					  if(GameApplication.warnIfNotLoaded)
					    					  {
					    						 return false;
					    					  } 							 
					    					 StageManager.setLevel(level.getLevel());
					    				}
										 

					    				  // The configured touch-down actions are attached to the
					    				  // button that was hit.
					    				  actionsOnTouchDown.addToActor(ui);

					    				  ROTATO.currentLevel = levelNumber;
					    			  }
					    			  
					    			  levelNumber++;
							     }

					      }
					    	  
				     
				return super.touchDown(event, x, y, pointer, button); 
				}  
			});  

			
			
			
			return true;
		}
		return false;
	}

	/**
	 * Factory for the per-level button actor; onLoadComponent relies on the returned type as
	 * described above.
	 */
	public LevelActor onRequestActor(DefinitionProjectLevel level, BrushStage stage)
	{
		return new ROTATOActorButtonLevelLister(this, level,stage);
	}
	
	@Override
	public Array<Class<? extends DefinitionComponent>> checkRequirements() {
		// No other components are required alongside this one.
		return null;
	}
	
	
	@Override 
	public void onCreateComponentUI(FormTable form, Skin skin,SceneActor owner) {
		
		super.onCreateComponentUI(form, skin,owner);
		
		actionsOnTouchDown.onCreateUI("--onTouchDown", form, skin,false);

		
		
		// Toggling the flag marks the component dirty. The text settings below, and all score
		// drawing in draw, depend on this flag.
		new CheckBoxRow(form,skin,"displayLevelName")
		{
			@Override
			public boolean getValue() {
				return displayLevelName;
			}
			
			@Override
			public void onSetValue(boolean displayLevelName) {
				super.onSetValue(displayLevelName);
				ROTATOComponentLevelLister.this.displayLevelName = displayLevelName;
				setComponentIsDirty();
			}
			
		};
		

		if(displayLevelName)
		{
			new DividerRow("Text level settings",form,skin);
			
			new FontSelectBox(form,skin)
			{
				
				@Override 
				public String getValue() {
					
					return fontName;
				}
				
				@Override 
				public void setValue(String item) {
					super.setValue(item);
					
				
					fontName = item;
					
				}
			};
			new SliderField(form,skin,"Font scale X",-1,5.0f,0.1f)
			{
	
				@Override
				public float getValue() {
					return scaleX;
				}
	
				@Override
				public void onSetValue(float value) {
					super.onSetValue(value);
					
					// A zero scale is ignored, so the font keeps its previous non-zero scale.
					if(value == 0) return;
					
					scaleX = value;
				}
				
			};
			
			new SliderField(form,skin,"Font scale Y",-1,5.0f,0.1f)
			{
	
				@Override
				public float getValue() {
					return scaleY;
				}
	
				@Override
				public void onSetValue(float value) {
					super.onSetValue(value);
					if(value == 0) return;
					scaleY= value;
				}
				
			};
			new SliderField(form,skin,"Smoothing",0,1.0f,0.01f)
			{
		
				@Override
				public float getValue() {
					return smoothing;
				}
		
				@Override
				public void onSetValue(float value) {
					super.onSetValue(value);
					smoothing = value;
				}
				
			};
			
	
			new ColorPickerWidget(12,12,form,skin, "Color") {
	
				
				@Override
				public Color getValue() 
				{
					return color_initial;
				}
	
				@Override
				public void onSetValue(Color v) {
					
					// Colors are copied into the existing Color instance, so every holder of
					// color_initial sees the change.
					color_initial.set(v);
				}
			};
	
			new ColorPickerWidget(12,12,form,skin, "Color Shadow") {
		
		
				@Override
				public Color getValue() 
				{
					return color_initial_shadow;
				}
		
				@Override
				public void onSetValue(Color v) {
		
					color_initial_shadow.set(v);
				}
			};
			
			new SliderField(form,skin,"Font padding X",-155,115,1.0f)
			{
	
				@Override
				public float getValue() {
					return fontOffsetX;
				}
	
				@Override
				public void onSetValue(float value) {
					super.onSetValue(value);
					fontOffsetX = value;
				}
				
			};
			
			new SliderField(form,skin,"Font offset Y",-155,155,1.0f)
			{
	
				@Override
				public float getValue() {
					return fontOffsetY;
				}
	
				@Override
				public void onSetValue(float value) {
					super.onSetValue(value);
					fontOffsetY = value;
				}
				
			};
			
			new DividerRow("Text score settings",form,skin);
			
			new FontSelectBox(form,skin)
			{
				
				@Override 
				public String getValue() {
					
					return fontName1;
				}
				
				@Override 
				public void setValue(String item) {
					super.setValue(item);
					
				
					fontName1 = item;
					
				}
			};
			new SliderField(form,skin,"Font scale X",-1,5.0f,0.1f)
			{
	
				@Override
				public float getValue() {
					return scaleX1;
				}
	
				@Override
				public void onSetValue(float value) {
					super.onSetValue(value);
					
					if(value == 0) return;
					
					scaleX1 = value;
				}
				
			};
			
			new SliderField(form,skin,"Font scale Y",-1,5.0f,0.1f)
			{
	
				@Override
				public float getValue() {
					return scaleY1;
				}
	
				@Override
				public void onSetValue(float value) {
					super.onSetValue(value);
					if(value == 0) return;
					scaleY1= value;
				}
				
			};
			new SliderField(form,skin,"Smoothing",0,1.0f,0.01f)
			{
		
				@Override
				public float getValue() {
					return smoothing1;
				}
		
				@Override
				public void onSetValue(float value) {
					super.onSetValue(value);
					smoothing1 = value;
				}
				
			};
			
	
			new ColorPickerWidget(12,12,form,skin, "Color") {
	
				
				@Override
				public Color getValue() 
				{
					return color_initial1;
				}
	
				@Override
				public void onSetValue(Color v) {
					
					color_initial1.set(v);
				}
			};
	
			new ColorPickerWidget(12,12,form,skin, "Color Shadow") {
		
		
				@Override
				public Color getValue() 
				{
					return color_initial_shadow1;
				}
		
				@Override
				public void onSetValue(Color v) {
		
					color_initial_shadow1.set(v);
				}
			};
			
			new SliderField(form,skin,"Font padding X",-155,115,1.0f)
			{
	
				@Override
				public float getValue() {
					return fontOffsetX1;
				}
	
				@Override
				public void onSetValue(float value) {
					super.onSetValue(value);
					fontOffsetX1 = value;
				}
				
			};
			
			new SliderField(form,skin,"Font offset Y",-155,155,1.0f)
			{
	
				@Override
				public float getValue() {
					return fontOffsetY1;
				}
	
				@Override
				public void onSetValue(float value) {
					super.onSetValue(value);
					fontOffsetY1 = value;
				}
				
			};
		}
		
		new DividerRow("Lock animations",form,skin);
		
		// Picking a skeleton writes its name into both animation definitions, which is why their
		// own skeleton selectors are hidden below.
		new SkeletonSelectField(form,skin,"Lock spine skeleton")
		{
			
			@Override
			public SkeletonData getValue() {
				return GameApplication.instance.resources.getSkeletonData(skeletonLocked);
			}
	
			@Override 
			public void onSetValue(SkeletonData item) {
				super.onSetValue(item);
				
				skeletonLocked = item.getName();
				
				unlockAnimation.skeletonName = skeletonLocked;
				lockedAnimation.skeletonName = skeletonLocked;
				
				setComponentIsDirty();
				

			}
		};
		
		
		new SliderField(form,skin,"Lock padding X",-155,155,1.0f)
		{

			@Override
			public float getValue() {
				return lockOffsetX;
			}

			@Override
			public void onSetValue(float value) {
				super.onSetValue(value);
				lockOffsetX = value;
			}
			
		};
		
		new SliderField(form,skin,"Lock padding Y",-155,155,1.0f)
		{

			@Override
			public float getValue() {
				return lockOffsetY;
			}

			@Override
			public void onSetValue(float value) {
				super.onSetValue(value);
				lockOffsetY = value;
			}
			
		};
		
		
		new DividerRow(form,skin);
		
		// Both animations follow skeletonLocked, so their individual skeleton pickers are not
		// shown.
		lockedAnimation.UIskeletonSelectHidden = true;
		unlockAnimation.UIskeletonSelectHidden = true;
		
		
		lockedAnimation.UITitle = "LOCKED";
		lockedAnimation.createUI(form, skin,getOwner(),null);
		
		unlockAnimation.UITitle = "UNLOCKED";	
		
		new DividerRow(form,skin);
		
		unlockAnimation.createUI(form, skin,getOwner(),null);
		

	}

	
	@Override
	public void onDependencyChanged() {
		super.onDependencyChanged();
		
		
		
	}

	
	/**
	 * Draws the score text only when fonts are loaded, a scenario exists and displayLevelName is
	 * set. Locked buttons get no text.
	 */
	@Override
	public void draw(float delta, ShapeRenderer sr, Camera c) {
		super.draw(delta, sr, c);
		
		if(this.cache !=null)
		{
			ClippedBatchStatus.getPolygonSpriteBatchOld();
			
			if(	StageManager.getScenario() != null)
			{
				if(this.displayLevelName)
				{
					this.cache.getData().setScale(this.scaleX,this.scaleY);
					SpriteBatch spriteBatch_clippedControlled = ClippedBatchStatus.getSpriteBatch();
					
					
					spriteBatch_clippedControlled.setShader(ShaderCache.distanceFieldShader);
					
					// Smoothing1 is clamped and halved around the distance-field midpoint: 0.5
					// gives lower 0.25 and upper 0.75.
					final float smoothing = 0.5f * MathUtils.clamp(this.smoothing1, 0, 1);
					final float upper = 0.5f+smoothing;
					final float lower = 0.5f-smoothing;
	
					ShaderCache.distanceFieldShader.setUniformf("u_lower", lower);
					ShaderCache.distanceFieldShader.setUniformf("u_upper", upper);
				
				
					this.cache1.getData().setScale(this.scaleX1,this.scaleY1);
					SpriteBatch spriteBatch_clippedControlled1 = ClippedBatchStatus.getSpriteBatch();
					
					
					spriteBatch_clippedControlled1.setShader(ShaderCache.distanceFieldShader);
					
					
					
					for(ComponentActor actor  : getActorsArray())
					{
						LevelActor level = (LevelActor)actor;
						
						
						// Glyph layouts are created lazily on first draw and reused afterwards for
						// measuring.
						if(this.layoutglyph ==null)
						{
							this.layoutglyph = new GlyphLayout();
							
	
						}
						
						if(this.layoutglyph1 ==null)
						{
							this.layoutglyph1 = new GlyphLayout();
							
	
						}
						
						String key = ROTATO.getKey(StageManager.getWorld(), 	level.getLevel());
						
						
						if(level.isLocked(ROTATOComponentLevelLister.this.last_with_stars_index)==false)
						{
							int levels = ProjectManager.currentProject.getLogic().getConfig().getNumber(key , 0);
							// The max score is read from the level key with "_Max" appended, and
							// both counts default to 0.
							int maxlevels = ProjectManager.currentProject.getLogic().getConfig().getNumber(key+"_Max", 0);
							
							String score = " ";
							
							if(levels > 0)
							{
								// Zero-padded pair: 3 of 5 gives "03/05". A level with no score
								// shows a single space.
								score = String.format("%02d", levels)+"/"+String.format("%02d", maxlevels);
								
							}				
								
							this.layoutglyph1.setText(this.cache1, score);
							
							
							float width = this.layoutglyph1.width;
							float height = this.layoutglyph1.height;
							
							// The shadow is drawn first, and the main color is then drawn one unit
							// right and up over it. Both are centered horizontally on the button
							// by subtracting half the measured width.
							this.cache1.setColor(this.color_initial_shadow1.r,this.color_initial_shadow1.g,this.color_initial_shadow1.b,this.color_initial_shadow1.a);
							this.cache1.draw(spriteBatch_clippedControlled1, score, level.getParent().getX()+level.getX()+(this.fontOffsetX1)-(width/2.0f), this.fontOffsetY1+level.getY()-(height/2.0f));	
							
							this.cache1.setColor(this.color_initial1.r,this.color_initial1.g,this.color_initial1.b,this.color_initial1.a);
							this.cache1.draw(spriteBatch_clippedControlled1, score, level.getParent().getX()+level.getX()+this.fontOffsetX1+1-(width/2.0f), 1+this.fontOffsetY1+level.getY()-(height/2.0f));
							
						}
						
					}
					
					// Removes the distance-field shader from the batch once the text has been
					// drawn.
					spriteBatch_clippedControlled.setShader(null);
					
				}
			}
		}
	}
	
	@Override
	public void act(float delta, ComponentActor actor, BrushStage stage) {
		super.act(delta, actor, stage);
		
		
		
	}
	/**
	 * Buttons release their own handles before the base class releases its handles. The fonts,
	 * group, touch point and layouts are then nulled, which makes draw skip text and the listener
	 * skip hit testing.
	 */
	@Override
	public void releaseHandles() {
		
		

		for(ComponentActor ui : getActorsArray())
		ui.releaseHandlesActor();
		
		
		super.releaseHandles();
		
		this.cache  =  null;
		this.cache1 = null;
		this.group = null;
		this.touched = null;
		layoutglyph = null;
		layoutglyph1 = null;
		
	}
}
