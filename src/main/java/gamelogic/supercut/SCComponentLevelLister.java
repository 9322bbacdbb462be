/*
 * Builds a level-select screen for the current world. On load it fills the episode title, reads
 * saved counts to find the furthest completed level, and creates one button per level inside a
 * virtual group. The buttons go either in a paged grid or along a tagged geometry path, and init
 * is then run on each. A stage touch listener turns a hit on an unlocked button into level
 * selection plus the configured touch actions. The editor UI edits the serialized fields;
 * transient fields are rebuilt in onLoadComponent and dropped in releaseHandles.
 */
package gamelogic.supercut;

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

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.SkeletonData;

import java.util.ArrayList;
import java.util.Locale;

import toxi.geom.Rect;
import toxi.geom.Vec2D;
import axl.effects2.ShaderCache;

public class SCComponentLevelLister extends TouchAreaComponent {

	String fontName = EditorState.defaultFont;
	float smoothing=0.5f;
	float scaleX = 1, scaleY =1;
	Color 
		color_initial = new Color(1,1,1,1), 
		color_initial_shadow = new Color(1,1,1,1);


	transient BitmapFont cache;
	
	

	
	/**
	 * Index of the last placed button whose level has a positive saved count. It is -1 when there
	 * is none and is reset on every load.
	 */
	public transient int last_with_stars_index = -1;
	/**
	 * spine skeleton da usare per il lock e l'unlock
	 * 
	 */
	String skeletonLocked = "";

	/**
	 * Both animations use skeletonLocked; the skeleton picker keeps their skeletonName in step
	 * with it.
	 */
	DefinitionSpineAnimation lockedAnimation = new DefinitionSpineAnimation();
	DefinitionSpineAnimation unlockAnimation = new DefinitionSpineAnimation();
	
	DefinitionActionsList actionsOnTouchDown = new DefinitionActionsList();
	
	transient GlyphLayout layoutglyph;
	
	boolean displayLevelName = true;

	float fontOffsetX = 0;
	float fontOffsetY = 0;

	public float lockOffsetX = 0;
	public float lockOffsetY = 0;
	

	/**
	 * Horizontal distance between grid pages. On load it is set to the project's maximum world
	 * width plus 100.
	 */
	float pageWidth = 0;
	
	
	/**
	 * Counts only full pages: levels divided by cols*10, using integer division.
	 */
	int pageNums = 0;
	float current = 0;
	
	/**
	 * Scratch vector that the touch listener reuses for button-local coordinates. It is null until
	 * load and again after releaseHandles.
	 */
	transient Vec2D touched;


	/**
	 * Virtual parent of every placed button. Its x is subtracted when touches are converted and
	 * added to each lock animation's position.
	 */
	transient private CullingClippedActor group;

	transient private SceneActor path;

	/**
	 * Flat vertex list x0,y0,x1,y1,... from the path's geometry, used as offsets from the owner's
	 * position.
	 */
	transient float[] spline = null;

	@Override
	public void act(float delta, ComponentActor owner, BrushStage stage) {
		super.act(delta, owner, stage);
	}
	@Override
	public Array<Class<? extends DefinitionComponent>> checkRequirements() {
		return null;
	}
	

	@Override
	public void draw(float delta, ShapeRenderer shapeRenderer, Camera camera) {
		super.draw(delta, shapeRenderer, camera);
	

		// Nothing is drawn until onLoadComponent has loaded the font.
		if (cache==null) return;
			
		ClippedBatchStatus.getPolygonSpriteBatchOld();

		
		if (StageManager.getScenario()!=null ) {
			
			if (displayLevelName) {
				cache.getData().setScale(scaleX, scaleY);
				
				SpriteBatch b = ClippedBatchStatus.getSpriteBatch();

				// The distance-field shader is set on the sprite batch and reset to null
				// afterwards, so later draws get the default shader.
				b.setShader(ShaderCache.distanceFieldShader);
				
				for (ComponentActor mhLISTER  : getActorsArray()) {
								if (layoutglyph==null) {
									layoutglyph = new GlyphLayout();			
								}
							}
		
				b.setShader(null);
			}

		}
		
	}
	
	
	@Override
	public void onCreateComponentUI(FormTable table, Skin skin, SceneActor main_actor) {
		super.onCreateComponentUI(table, skin, main_actor);

		actionsOnTouchDown.onCreateUI("--onTouchDown", table, skin, false);
		
		// The text rows below are built only if displayLevelName is already set when the UI is
		// created; toggling it marks the component dirty.
		new CheckBoxRow(table, skin, "displayLevelName") {
			@Override
			public boolean getValue() {
				return displayLevelName;
			}
			@Override
			public void onSetValue(boolean v) {
				super.onSetValue(v);
				displayLevelName = v;
				setComponentIsDirty();
			}
		};
		
		if (displayLevelName) {

			new DividerRow("Text level settings", table, skin);
			

			new FontSelectBox(table, skin) {
				@Override
				public String getValue() {
					return fontName;
				}
				@Override
				public void setValue(String v) {
					super.setValue(v);
					fontName = v;
				}
			};
	
			// Negative values are accepted. Zero is rejected, so the scale keeps its previous
			// non-zero value; the same applies to Y.
			new SliderField(table, skin, "Font scale X", -1f, 5f, 0.1f) {
				@Override
				public float getValue() {
					return scaleX;
				}
				@Override
				public void onSetValue(float v) {
					super.onSetValue(v);
					if (v==0) return;
					scaleX = v;
				}
			};
			
			new SliderField(table, skin, "Font scale Y", -1f, 5f, 0.1f) {
				@Override
				public float getValue() {
					return scaleY;
				}
				@Override
				public void onSetValue(float v) {
					super.onSetValue(v);
					if (v==0) return;
					scaleY = v;
				}
			};
	
			new SliderField(table, skin, "Smoothing", 0f, 1f, 0.01f) {
				@Override
				public float getValue() {
					return smoothing;
				}
				@Override
				public void onSetValue(float v) {
					super.onSetValue(v);
					smoothing = v;
				}
			};
			
			
			
			// The picked colour is copied into the existing Color object, not swapped for a new
			// one.
			new ColorPickerWidget(12, 12, table, skin, "Color") {
				@Override
				public Color getValue() {
					return color_initial;
				}
				@Override
				public void onSetValue(Color result) {
					color_initial.set(result);
				}
			};
			
			
			new ColorPickerWidget(12, 12, table, skin, "Color Shadow") {
				@Override
				public Color getValue() {
					return color_initial_shadow;
				}
				@Override
				public void onSetValue(Color result) {
					color_initial_shadow.set(result);
				}
			};

			new SliderField(table, skin, "Font padding X", -155, 115, 1) {
				@Override
				public float getValue() {
					return fontOffsetX;
				}
				@Override
				public void onSetValue(float v) {
					super.onSetValue(v);
					fontOffsetX = v;
				}
			};
			
			new SliderField(table, skin, "Font offset Y", -155, 155, 1) {
				@Override
				public float getValue() {
					return fontOffsetY;
				}
				@Override
				public void onSetValue(float v) {
					super.onSetValue(v);
					fontOffsetY = v;
				}
			};

			
		}
		

		new DividerRow("Lock animations", table, skin);

		
		// Picking a skeleton also sets the skeletonName of both animations, which load later
		// checks against this same skeleton.
		new SkeletonSelectField(table, skin, "Lock spine skeleton") {
			@Override
			public SkeletonData getValue() {
				return GameApplication.instance.resources.getSkeletonData(skeletonLocked);
			}
			@Override
			public void onSetValue(SkeletonData v) {
				super.onSetValue(v);
				skeletonLocked = v.getName();
				unlockAnimation.skeletonName = skeletonLocked;
				lockedAnimation.skeletonName = skeletonLocked;
				setComponentIsDirty();
			}
		};
		
		new SliderField(table, skin, "Lock padding X", -155, 155, 1) {
			@Override
			public float getValue() {
				return lockOffsetX;
			}
			@Override
			public void onSetValue(float v) {
				super.onSetValue(v);
				lockOffsetX = v;
			}
		};
		
		new SliderField(table, skin, "Lock padding Y", -155, 155, 1) {
			@Override
			public float getValue() {
				return lockOffsetY;
			}
			@Override
			public void onSetValue(float v) {
				super.onSetValue(v);
				lockOffsetY = v;
			}
		};
		
		new DividerRow(table, skin);
		
		// The per-animation skeleton pickers are hidden because the skeleton is chosen once above.
		lockedAnimation.UIskeletonSelectHidden = true;
		unlockAnimation.UIskeletonSelectHidden = true;
		
		lockedAnimation.UITitle = "LOCKED";
		lockedAnimation.createUI(table, skin, getOwner(), null);
		
		unlockAnimation.UITitle = "UNLOCKED";
		
		new DividerRow(table, skin);
		
		unlockAnimation.createUI(table, skin, getOwner(), null);
		
	}
	@Override
	public void onDependencyChanged() {
		super.onDependencyChanged();

	}
	

	
	@Override
	public boolean onLoadComponent(SceneActor owner, BrushStage stage, boolean freshlyLoaded,
			ExplosionSaveable mainParameters, _BrushItem k, Savefile kryo) {

		super.onLoadComponent(owner, stage, freshlyLoaded, mainParameters, k, kryo);


		// The title reads the world name, then " - ", then the quoted sub-name, uppercased with
		// Locale.US so casing does not depend on the device locale. It is skipped if no actor has
		// the tag or no world is set.
		SceneActor worldNameActor = stage.getRoot().findActorByTag(SC.TAGS.LEVEL_LISTER_EPISODE_NAME.toString());
		if (worldNameActor!=null) {
			Component_Text ccText = (Component_Text) worldNameActor.mExplosionSaveable.findComponent( Component_Text.class);

			if (StageManager.getWorld()!=null) {
				String text = StageManager.getWorld().worldName + " - \"" + StageManager.getWorld().worldSubName + "\"";
				ccText.setText(text.toUpperCase(Locale.US), true);
			}
		}
	
		// The font is loaded from fontName on every load, so a font picked in the editor takes
		// effect at the next load.
		cache = GameApplication.instance.assets.loadFont(fontName);
		
		last_with_stars_index = -1;
		
		// Splits the minimum world width into cols columns; for example, 480 / 4 gives 120.
		float itemWidth = ((ProjectManager.currentProject.getBaseMinWorldWidth()/(float) cols));
		
		
		boolean setItemReady = GameApplication.instance.resources.hasSkeletonData(skeletonLocked);
		boolean ready_lock = GameApplication.instance.resources.hasAnimation(skeletonLocked, lockedAnimation.animationName);
		boolean ready_unlock = GameApplication.instance.resources.hasAnimation(skeletonLocked, unlockAnimation.animationName);
		
		touched = new Vec2D();
		
		// All three checks must pass. Otherwise the method returns false after setting the title
		// and font, creating no group, buttons or listener.
		if (setItemReady && ready_unlock && ready_lock) {

			if (StageManager.getWorld() == null) {
				// se il mondo è nullo prendo il primo
				StageManager.setWorld(ProjectManager.currentProject.mWorlds.get(0));
			}


			float itemOffset = 0f;

			
			ExplosionSaveable group_ex = new ExplosionSaveable();
			group_ex.name="level-list-virtual-holder";
			// The group sits at the origin, is virtual, uses z-index 2, and is added to the stage
			// before any buttons.
			group = new CullingClippedActor(group_ex, 0, 0);
			
			group.type = ActorType.VIRTUAL;
			
			group_ex.zIndex = 2;
			group.setZIndex(group_ex.zIndex);

			stage.addActor(group);
			
			// se sei da path
			int len_path = 0;
			if (renderType == RenderType.geometry_points) {
				
				path = stage.getRoot().findActorByTag(SC.TAGS.LEVEL_LISTER_EPISODE_PATH.toString());
				if (path != null) {
					ComponentGeometry cptg = (ComponentGeometry) path.mExplosionSaveable.findComponent( ComponentGeometry.class);
					spline = cptg.getVertices();
					// len_path is the vertex count minus 2. With 6 vertices (12 floats) it is 4.
					// Index then runs from -1 to 3, so 5 buttons take vertices 1 to 5 from floats
					// 2 to 11. Vertex 0 is never used.
					len_path = (spline.length/2)-2;
					StageManager.getWorld().levels.size();
				}
				
			}
			


			if (StageManager.getScenario()!=null&&StageManager.getWorld()!=null) {

				// elementi per pagina: cols per 10 righe
				int pageitems = cols*10;
				
				
				
				// Example: 45 levels with cols 4 gives 40 per page, so pageNums is 1.
				pageNums = StageManager.getWorld().levels.size()/pageitems;
				
				
				
				// Index starts at -1, so the first placed button gets index -1 and the second gets
				// 0.
				int index = -1;
				
				pageWidth = ProjectManager.currentProject.getBaseMaxWorldWidth()+100;
				
				// copia dei livelli del mondo
				ArrayList<DefinitionProjectLevel> leveltoload =new  ArrayList<>(); 
				leveltoload.addAll(StageManager.getWorld().levels);
				
				int spline_len = 2;
				
				int countX = 0;
				int countY = 0;
				float offsetX = 0;
				float offsetY = 0;
				int currentMap = 0;
				
				
				for (DefinitionProjectLevel level : leveltoload) {
					
					
					// actor da creare
					SCActorButtonLevelLister levelButton = (SCActorButtonLevelLister) onRequestActor(level, stage);
					
					
					
					// rimuovo i componenti attaccati
					levelButton.mExplosionSaveable.mComponents = new ArrayList<>();
					{
	
						if (renderType == RenderType.classic) {
							// Classic mode places the button at the owner's position plus the grid
							// offset, shifted left by half an item width.
							float correct_x = ((itemOffset + offsetX ));
							float correct_y = ((offsetY ));
						
							// copio il parent nella figlio
							float x = getOwner().mExplosionSaveable.mComponentMain.transform.x + correct_x  
								- itemWidth/2f
								;
							float y = getOwner().mExplosionSaveable.mComponentMain.transform.y + correct_y 
									;
							
							levelButton.mExplosionSaveable.mComponentMain.transform.x = x;
							levelButton.mExplosionSaveable.mComponentMain.transform.y = y;
							
							
							
							
								String key = SC.getKey(StageManager.getWorld(), levelButton.getLevel());
								
								// Index only grows, so this leaves last_with_stars_index at the
								// last button with a positive count, even if earlier buttons have
								// none.
								if (ProjectManager.currentProject.getLogic().getConfig().getNumber(key, 0)>0) {
									// controlla l'indice piu alto
									if (index>=last_with_stars_index) {
										last_with_stars_index = index;
									}
								}
								
						
							
														
							// PASSO L'INDICE, OVVERO IL NUMERO DI LIVELLO
							levelButton.index = index;

							// The touch rectangle is centred on the button and measures touchwidth
							// by touchheight. The listener tests touches against it in local
							// coordinates.
							levelButton.setBoundsClippedLocal( new Rect(
									-touchwidth/2f, -touchheight/2f, touchwidth, touchheight
									),
									false);
							

							levelButton.mExplosionSaveable.loadComponents(levelButton, stage, true,
									null, null);
							levelButton.onLoadCompleteSceneFile(stage);

							
							
							getActorsArray().add(levelButton);

							group.addActor(levelButton);
							// Example with cols 4: after the 4th button, x returns to the page
							// start and y drops by 1.25 touch heights. After 10 rows (40 buttons)
							// the page number increments, y returns to 0, and x jumps to page
							// times pageWidth.
							offsetX += itemWidth;
							countX++;
							if (countX >= (cols)) {
								offsetX = itemOffset + (currentMap*pageWidth);
								countX = 0;
								countY++;
								offsetY -= touchheight*1.25f;
							}
							if (countY>=10) {
								currentMap ++;
								countX = 0;
								countY = 0;
								offsetY = 0;
								offsetX = itemOffset + (currentMap*pageWidth);
							}
							index++;
						
					
						}

						
						if (
								(renderType == RenderType.geometry_points)
								
								) {
							
							// Path mode places each button at the next spline vertex, relative to
							// the owner, but only while index is below len_path.
							if (path != null && index<len_path) {
								// disponi lungo il path
								float x = getOwner().mExplosionSaveable.mComponentMain.transform.x + spline[spline_len+0] ;
								float y = getOwner().mExplosionSaveable.mComponentMain.transform.y + spline[spline_len+1] ;
								spline_len+=2;
								
								

								levelButton.mExplosionSaveable.mComponentMain.transform.x = x;
								levelButton.mExplosionSaveable.mComponentMain.transform.y = y;
								
								
								String key = SC.getKey(StageManager.getWorld(), levelButton.getLevel());
									
									if (ProjectManager.currentProject.getLogic().getConfig().getNumber(key, 0)>0) {
										// controlla l'indice piu alto
										if (index>=last_with_stars_index) {
											last_with_stars_index = index;
										}
									}
								
						
								
																
								// PASSO L'INDICE, OVVERO IL NUMERO DI LIVELLO
								levelButton.index = index;

								levelButton.setBoundsClippedLocal( new Rect(
										-touchwidth/2f, -touchheight/2f, touchwidth, touchheight
										),
										false);
								

								levelButton.mExplosionSaveable.loadComponents(levelButton, stage, true,
										null, null);
								levelButton.onLoadCompleteSceneFile(stage);


								levelButton.setName(""+index);
								
								getActorsArray().add(levelButton);

								group.addActor(levelButton);
							
								index++;
								
								
							}
						
							}

					

						}
						
						
						
					}
					
					
				
				
				
				// inizializza lo stato di lock degli actor disposti
				for (ComponentActor cAC : getActorsArray()) {
					// init runs only after the loop, because it reads last_with_stars_index, which
					// is final only once every button is placed.
					SCActorButtonLevelLister aca = (SCActorButtonLevelLister) cAC;
					aca.init();
				}
				
				
				
				
			}
						
			
			stage.addListener(new ActorInputListener() {
				

				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					
					for (ComponentActor mhl : getActorsArray()) {
						
						SCActorButtonLevelLister ldactor = (SCActorButtonLevelLister) mhl;

					
				
					// After releaseHandles nulls touched, the listener still attached to the stage
					// skips every button.
					if (touched == null) {
						continue;
						
					}
					
					if (mhl.getBoundsClipped() == null) {
						continue;
					}
					
					// Converts the stage touch into button-local coordinates by subtracting the
					// button's position and the group's position.
					touched.set(
							
								x+ (-mhl.getX()) - (mhl.getParent().getX()), 
								y+ (-mhl.getY()) - (mhl.getParent().getY())
						
						);
					
					// se sei dentro la parte clippata
					if (mhl.getBoundsClipped().containsPoint(touched)) {
						
						if (getOwner().getStage().isEnabled())  {

							// livello bloccato
							if (ldactor.isLocked(last_with_stars_index)) {

								return true;
							}
							
							
							// While warnIfNotLoaded is set, the touch returns false before any
							// level is selected.
							if (GameApplication.warnIfNotLoaded) {
								return false;
							}
							
							
							// The level is set and then the touch-down actions are queued on the
							// button. The loop does not stop at a hit, so if bounds overlap, the
							// last matching button's level stays set.
							StageManager.setLevel(ldactor.getLevel());
							
						
							actionsOnTouchDown.addToActor(mhl);
						
						}
						
					}
					
					}	
				
					
					// If no button returned early, the event falls through to the superclass
					// handler.
					return
					super.touchDown(event, x, y, pointer, button);

			}
			});
			return true;
			
		} else return false;
		
	}
	public LevelActor onRequestActor(DefinitionProjectLevel level, BrushStage s) {
		SCActorButtonLevelLister lister = new SCActorButtonLevelLister(this, level, s);
		return lister;
	}

	@Override
	public void releaseHandles() {
		
		// Each button drops its lock animation before the superclass releases, and then the
		// transient font, group, vector and layout are cleared.
		for (ComponentActor actor : getActorsArray()) {
			actor.releaseHandlesActor();
		}


		super.releaseHandles();

		cache = null; 
				
		group = null;
		touched = null;
		
		layoutglyph = null;
	}

}
