/*
 * Builds a clickable list of the current world's levels and draws a label on each unlocked button.
 * onLoadComponent must run first: it loads the fonts, creates one button actor per level, places
 * them in a paged grid or along the vertices of a tagged path, and registers the touch listener.
 * Both draw and the touch listener read the same shared state: the actors array,
 * last_with_stars_index and the reusable touched vector. releaseHandles clears the fonts, group
 * and touch vector. After that, draw returns early and the listener skips every button.
 */
package gamelogic.bounce;

import axl.actors.ActorType;
import axl.actors.InputEvent;
import axl.actors.LevelActor;
import axl.actors.actions.ActionScenarioSwitch;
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
import axl.effects2.ShaderCache;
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
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.SkeletonData;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

import toxi.geom.Rect;
import toxi.geom.Vec2D;

public class BOUNCEComponentLevelLister extends TouchAreaComponent {

	/**
	 * Font for the level label. It is null until onLoadComponent loads it and again after
	 * releaseHandles, and draw does nothing while it is null.
	 */
	transient BitmapFont cache;	
	transient BitmapFont cache1;

	/**
	 * Settings for the label drawn in draw. There, smoothing is clamped to 0..1 and halved to set
	 * the width of the distance-field edge band.
	 */
	String fontName 				= EditorState.defaultFont;
	float smoothing 				= 0.5f;
	float scaleX 			 		= 1.0f;
	float scaleY 					= 1.0f;
	Color color_initial 			= new Color (1,1,1,1);
	Color color_initial_shadow 		= new Color (1,1,1,1);
	float lineoffset 				= -3.0f;
	
	/**
	 * Edited under the "Text time settings" divider. onLoadComponent loads fontName1 into cache1,
	 * and draw applies scaleX1/scaleY1 to that font.
	 */
	String fontName1 				= EditorState.defaultFont;
	float smoothing1 				= 0.5f;
	float scaleX1 			 		= 1.0f;
	float scaleY1 					= 1.0f;
	Color color_initial1 			= new Color (1,1,1,1);
	Color color_initial_shadow1 	= new Color (1,1,1,1);

	/**
	 * Highest load-order index of a level whose saved star count is at least 1, or -1 if none has
	 * stars. It is reset on every load and passed to isLocked in draw and in touch handling.
	 */
	public transient int last_with_stars_index = -1;
	
	/**
	 * One skeleton name shared by both animations. The picker copies it into both definitions, and
	 * loading fails unless the skeleton and both animations exist.
	 */
	String skeletonLocked = "";
	DefinitionSpineAnimation lockedAnimation = new DefinitionSpineAnimation();
	
	DefinitionSpineAnimation unlockAnimation = new DefinitionSpineAnimation();
	
	/**
	 * Added to the touched button, but only when that button is not the first in the actors array.
	 */
	DefinitionActionsList actionsOnTouchDown = new DefinitionActionsList();
	
	boolean displayLevelName 		= true;
	float fontOffsetX 				= 0;
	float fontOffsetY 				= 0;
	
	float fontOffsetX1 				= 0;
	float fontOffsetY1 				= 0;
	
	public float starsOffsetX 		= 0;
	public float starsOffsetY 		= 0;
	public float lockOffsetX 		= 0;
	public float lockOffsetY 		= 0;

	/**
	 * pageWidth is the horizontal distance between grid pages. pageNums is the level count divided
	 * by cols * 4 using integer division, so 30 levels with 5 columns gives 1.
	 */
	float pageWidth 				= 0;
	int pageNums 					= 0;
	float current 					= 0;
	
	/**
	 * Flat x,y vertex array taken from the path geometry. Its first and last pairs are never used
	 * as button positions.
	 */
	transient float[] spline		= null;
	
	/**
	 * Reused for each touch test to hold the touch point in a button's local space. While it is
	 * null, the listener skips every button.
	 */
	transient Vec2D touched;
	/**
	 * Virtual actor added to the scene root that parents every button. Touch mapping subtracts its
	 * position.
	 */
	private transient CullingClippedActor group;
	
	transient GlyphLayout layoutglyph;
	transient GlyphLayout layoutglyph1;
	
	private transient SceneActor path;
	
	@Override
	public void act(float delta, ComponentActor self, BrushStage scene) {
		super.act(delta, self, scene);
		
	}
	
	@Override 
	public Array<Class<? extends DefinitionComponent>> checkRequirements() {
		return null;
	}
	
	@Override 
	public void draw(float delta, ShapeRenderer shapeRenderer, Camera camera) {

		super.draw(delta, shapeRenderer, camera);
		
		// Checked after super.draw, so the base drawing still happens before the font is loaded
		// and after release.
		if(cache == null) return;
		
		ClippedBatchStatus.endBatch();
		
		if(StageManager.getScenario() == null) return;
		
		if(displayLevelName) {
			
			cache.getData().setScale(scaleX, scaleY);
			
			SpriteBatch b = ClippedBatchStatus.getSpriteBatch();
			
			b.setShader(ShaderCache.distanceFieldShader);
			// Example: smoothing 0.5 gives 0.25, so the band is 0.25..0.75. Smoothing 1 widens it
			// to 0..1, and 0 gives a hard edge at 0.5.
			float clampedSmoothing = 0.5f * MathUtils.clamp(smoothing, 0f, 1f);
			ShaderCache.distanceFieldShader.setUniformf("u_lower", 0.5f - clampedSmoothing);
			ShaderCache.distanceFieldShader.setUniformf("u_upper", 0.5f + clampedSmoothing);
			
			cache1.getData().setScale(scaleX1, scaleY1);

			ClippedBatchStatus.getSpriteBatch().setShader(ShaderCache.distanceFieldShader);
			
			int keyCount = 0;
			
			// Walks buttons in the order onLoadComponent added them. keyCount rises for locked
			// buttons too, so the label reflects list position: the third button shows ".2" even
			// if an earlier one is locked.
			for(ComponentActor compActor: this.getActorsArray()) {
				
				LevelActor l = (LevelActor)compActor;
				
				// Created lazily because releaseHandles sets both layouts to null.
				if(layoutglyph == null) layoutglyph = new GlyphLayout();
				
				if(layoutglyph1 == null) layoutglyph1 = new GlyphLayout();
				
				@SuppressWarnings("unused")
				String KEY = BOUNCE.getKey(StageManager.getWorld(), l.getLevel());
				
				// Only unlocked buttons with a non-negative index get a label.
				if(!l.isLocked(last_with_stars_index) && l.index >= 0) {
					
					String key = "." + keyCount;
					
					// Only the measured height is used, to shift the label up by half its height.
					layoutglyph.setText(cache, key);				
					float w = layoutglyph.width;
					float h = layoutglyph.height;

					// The shadow colour is drawn first at the base position. The main colour is
					// then drawn one unit right and up, so the shadow shows below and to the left.
					cache.setColor(color_initial_shadow.r, 
								   color_initial_shadow.g, 
								   color_initial_shadow.b, 
								   color_initial_shadow.a);
					
					cache.draw(b, key, l.getParent().getX() + l.getX() + fontOffsetX,
												fontOffsetY + l.getY() + h / 2.0f);
					
					cache.setColor(color_initial.r, 
								   color_initial.g, 
								   color_initial.b, 
								   color_initial.a);
					
					cache.draw(b, key, l.getParent().getX() + l.getX() + fontOffsetX + 1,
												1 + fontOffsetY + l.getY() + h / 2.0f);

				}
				
				keyCount++;
			}

			// Restores the default shader so later users of the shared batch do not draw with the
			// distance-field shader.
			b.setShader(null);
		
		}

	}
	
	@Override
	public void onCreateComponentUI(final FormTable form, final Skin skin, SceneActor target) {
		
		super.onCreateComponentUI(form, skin, target);

		actionsOnTouchDown.onCreateUI("--onTouchDown", form, skin, false);
		
		// The text sections below are added only if this flag is true when the form is built.
		new CheckBoxRow(form, skin, "displayLevelName") {
			@Override
			public boolean getValue() {
				return displayLevelName;
			}
			@Override
			public void onSetValue(boolean n) {
				super.onSetValue(n);
				displayLevelName = n;
				setComponentIsDirty();
			}	
		};
		
		if(displayLevelName) { 
		
			new DividerRow("Text level settings", form, skin);
			
			new FontSelectBox(form, skin) {
				@Override
				public String getValue() {
					return fontName;
				}
				@Override
				public void setValue(String n) {
					super.setValue(n);
					fontName = n;
				}
			};
				
			new SliderField(form, skin, "Font scale X", -1f, 5f, 0.1f) {
				@Override
				public float getValue() {
					return scaleX;
				}
				@Override
				public void onSetValue(float n) {
					super.onSetValue(n);
					// Zero is ignored so the font scale never becomes 0. The slider still allows
					// negative values down to -1.
					if(n == 0.0f) return;
					scaleX = n;
				}				
			};
			
			new SliderField(form, skin, "Font scale Y", -1f, 5f, 0.1f) {
				@Override
				public float getValue() {
					return scaleY;
				}
				@Override
				public void onSetValue(float n) {
					super.onSetValue(n);
					if(n == 0.0f) return;
					scaleY = n;
				}				
			};
	
			
			new SliderField(form, skin, "Smoothing", 0.0f, 1.0f, 0.01f) {
				@Override
				public float getValue() {
					return smoothing;
				}
				@Override
				public void onSetValue(float n) {
					super.onSetValue(n);
					smoothing = n;
				}				
			};
			
			new ColorPickerWidget(12, 12, form, skin, "Color") {
				@Override
				public Color getValue() {
					return color_initial;
				}
				@Override
				public void onSetValue(Color color) {
					// Copies into the existing Color rather than replacing the reference.
					color_initial.set(color);
				}
			};
			
			new ColorPickerWidget(12, 12, form, skin, "Color Shadow") {
				@Override
				public Color getValue() {
					return color_initial_shadow;
				}
				@Override
				public void onSetValue(Color color) {
					color_initial_shadow.set(color);
				}
			};
						
			new SliderField(form, skin, "Font padding X", -155f, 115f, 1.0f) {
				@Override
				public float getValue() {
					return fontOffsetX;
				}
				@Override
				public void onSetValue(float n) {
					super.onSetValue(n);
					fontOffsetX = n;
				}				
			};
			
			new SliderField(form, skin, "Font offset Y", -155f, 155f, 1.0f) {
				@Override
				public float getValue() {
					return fontOffsetY;
				}
				@Override
				public void onSetValue(float n) {
					super.onSetValue(n);
					fontOffsetY = n;
				}				
			};
	
			new DividerRow("Text time settings", form, skin);
			
			new FontSelectBox(form, skin) {
				@Override
				public String getValue() {
					return fontName1;
				}
				@Override
				public void setValue(String n) {
					super.setValue(n);
					fontName1 = n;
				}
			};
				
			new SliderField(form, skin, "Font scale X", -1f, 5f, 0.1f) {
				@Override
				public float getValue() {
					return scaleX1;
				}
				@Override
				public void onSetValue(float n) {
					super.onSetValue(n);
					if(n == 0.0f) return;
					scaleX1 = n;
				}				
			};
			
			new SliderField(form, skin, "Font scale Y", -1f, 5f, 0.1f) {
				@Override
				public float getValue() {
					return scaleY1;
				}
				@Override
				public void onSetValue(float n) {
					super.onSetValue(n);
					if(n == 0.0f) return;
					scaleY1 = n;
				}				
			};
	
			
			new SliderField(form, skin, "Smoothing", 0.0f, 1.0f, 0.01f) {
				@Override
				public float getValue() {
					return smoothing1;
				}
				@Override
				public void onSetValue(float n) {
					super.onSetValue(n);
					smoothing1 = n;
				}				
			};
			
			new ColorPickerWidget(12, 12, form, skin, "Color") {
				@Override
				public Color getValue() {
					return color_initial1;
				}
				@Override
				public void onSetValue(Color color) {
					color_initial1.set(color);
				}
			};
			
			new ColorPickerWidget(12, 12, form, skin, "Color Shadow") {
				@Override
				public Color getValue() {
					return color_initial_shadow1;
				}
				@Override
				public void onSetValue(Color color) {
					color_initial_shadow1.set(color);
				}
			};
						
			new SliderField(form, skin, "Font padding X", -155f, 115f, 1.0f) {
				@Override
				public float getValue() {
					return fontOffsetX1;
				}
				@Override
				public void onSetValue(float n) {
					super.onSetValue(n);
					fontOffsetX1 = n;
				}				
			};
			
			new SliderField(form, skin, "Font offset Y", -155f, 155f, 1.0f) {
				@Override
				public float getValue() {
					return fontOffsetY1;
				}
				@Override
				public void onSetValue(float n) {
					super.onSetValue(n);
					fontOffsetY1 = n;
				}				
			};
		
		}
		
		new DividerRow("Lock animations", form, skin);
		
		new SkeletonSelectField(form, skin, "Lock spine skeleton") {
			@Override
			public SkeletonData getValue() {
				return GameApplication.instance.resources.getSkeletonData(skeletonLocked);
			}
			@Override
			public void onSetValue(SkeletonData data){
				super.onSetValue(data);
				// Writes the chosen name into both animation definitions so they share one
				// skeleton. Their own skeleton selectors are hidden further down.
				skeletonLocked = data.getName();
				unlockAnimation.skeletonName = skeletonLocked;
				lockedAnimation.skeletonName = skeletonLocked;
				setComponentIsDirty();
			}
		};
		
		new SliderField(form, skin, "Lock padding X", -155f, 155f, 1.0f) {
			@Override
			public float getValue() {
				return lockOffsetX;
			}
			@Override
			public void onSetValue(float n) {
				super.onSetValue(n);
				lockOffsetX = n;
			}				
		};
		
		new SliderField(form, skin, "Lock padding Y", -155f, 155f, 1.0f) {
			@Override
			public float getValue() {
				return lockOffsetY;
			}
			@Override
			public void onSetValue(float n) {
				super.onSetValue(n);
				lockOffsetY = n;
			}				
		};
		
		
		new DividerRow(form, skin);
		
		lockedAnimation.UIskeletonSelectHidden = true;	
		unlockAnimation.UIskeletonSelectHidden = true;
		lockedAnimation.UITitle = "LOCKED";

		lockedAnimation.createUI(form, skin, getOwner(), null);
		unlockAnimation.UITitle = "UNLOCKED";
		
		new DividerRow(form, skin);
		unlockAnimation.createUI(form, skin, getOwner(), null);
		
	}

	@Override
	public void onDependencyChanged() {
		super.onDependencyChanged();
		
	}

	@Override public boolean onLoadComponent(SceneActor exposeHolder, BrushStage sceneRoot, 
			boolean fromBox2dwayEditor, ExplosionSaveable saveable, _BrushItem dependency, Savefile targetScenario) {
		super.onLoadComponent(exposeHolder, sceneRoot, fromBox2dwayEditor, saveable, dependency, targetScenario);
		
		// The episode title actor is found by tag. A world named Forest with sub-name Dawn becomes
		// FOREST - "DAWN", uppercased with the US locale.
		SceneActor text = sceneRoot.getRoot().findActorByTag(BOUNCE.TAGS.LEVEL_LISTER_EPISODE_NAME.toString());
		
		if(text != null) {
			Component_Text title = (Component_Text) text.mExplosionSaveable.findComponent(Component_Text.class);
			
			if(StageManager.getWorld() != null) {
				title.setText((StageManager.getWorld().worldName + " - \"" + 
						StageManager.getWorld().worldSubName + "\"").toUpperCase(Locale.US), true);
			}
		}
		
		// Fonts are loaded before the skeleton check, so draw can still run when loading later
		// returns false.
		cache = GameApplication.instance.assets.loadFont(fontName);
		cache1 = GameApplication.instance.assets.loadFont(fontName1);
		
		last_with_stars_index = -1;
		
		// Width of one grid cell, for example a base min world width of 800 with 5 columns gives
		// 160.
		float cellWidth = ProjectManager.currentProject.getBaseMinWorldWidth() / cols;
		
		boolean hasSkeleton = GameApplication.instance.resources.hasSkeletonData(skeletonLocked);
		boolean l  = GameApplication.instance.resources.hasAnimation(skeletonLocked, lockedAnimation.animationName);
		boolean u = GameApplication.instance.resources.hasAnimation(skeletonLocked, unlockAnimation.animationName);
		
		// Allocated before the early return, so the touch vector exists even when no buttons are
		// built.
		touched = new Vec2D();
		
		// Without the lock skeleton or either animation, loading stops here: no group, buttons or
		// listener are created. Otherwise, if no world is set, the project's first world is used.
		if(!hasSkeleton || !u || !l) { 
			return false; 
		} else {
			
			if(StageManager.getWorld() == null)
				StageManager.setWorld(ProjectManager.currentProject.mWorlds.get(0));
		}
		
		// Every button is added to this one virtual group under the scene root.
		ExplosionSaveable temp = new ExplosionSaveable();
		temp.name = "level-list-virtual-holder";
		group = new CullingClippedActor(temp, 0, 0);
		group.type = ActorType.VIRTUAL;
		
		sceneRoot.addActor(group);
		
		int maxItems = 0;
		
		// Path mode: 12 floats form 6 points, so maxItems is 4, and buttons use points 1 to 4 with
		// the two end points skipped.
		if(renderType == RenderType.geometry_points) {
			path = sceneRoot.getRoot().findActorByTag(BOUNCE.TAGS.LEVEL_LISTER_EPISODE_PATH.toString());
					
			if(path != null) {
				spline = ((ComponentGeometry) path.mExplosionSaveable.findComponent(ComponentGeometry.class))
							.getVertices();
							
				//First and last point are not counted
				maxItems = spline.length / 2 - 2;
							
				int worldSize = StageManager.getWorld().levels.size();
			}
		}

		if(StageManager.getScenario() != null 
				&&
			StageManager.getWorld() != null) {
			
			int c = 0;
			int r = 0;
			int page = 0;
			
			float offset = 0;
			float offset_rows = 0;

			Iterator<DefinitionProjectLevel> iterator;
			
			pageNums = StageManager.getWorld().levels.size() / (cols * 4);
			
			// The extra 100 separates consecutive pages.
			pageWidth = ProjectManager.currentProject.getBaseMaxWorldWidth() + 100;
						
			// Starts at 0, so the first proxy gets index 0 and the counter is raised only after
			// each proxy is placed.
			int levelIndex = 0;
			int targetIndex = 2;
							
			// Iterates over a copy of the world's level list.
			ArrayList<DefinitionProjectLevel> levels = new ArrayList<>();
			levels.addAll(StageManager.getWorld().levels);

			for(iterator = levels.iterator(); 
					iterator.hasNext(); ) {	
								
				DefinitionProjectLevel definition = iterator.next();
									
				// Each level gets its own button actor, whose component list is replaced with an
				// empty list before its components are loaded.
				BOUNCEActorButtonlevelLister proxy = (BOUNCEActorButtonlevelLister)onRequestActor(definition, sceneRoot);
					
				proxy.mExplosionSaveable.mComponents = new ArrayList<>();
			
				if(renderType == RenderType.classic) {

					// Grid mode centres each button in its cell. With cellWidth 160, the first
					// three levels sit at offsets 0, 160 and 320 from the owner's x, minus 80.
					float offsetX = getOwner().mExplosionSaveable.mComponentMain.transform.x + offset - cellWidth / 2.0f;
					float offsetY = getOwner().mExplosionSaveable.mComponentMain.transform.y + offset_rows;
					
					proxy.mExplosionSaveable.mComponentMain.transform.x = offsetX;
					proxy.mExplosionSaveable.mComponentMain.transform.y = offsetY;
					
					String last_key = BOUNCE.getKey(StageManager.getWorld(), proxy.getLevel());
					// Stars are read from the project config under the level key, defaulting to 0.
					// Since levelIndex only grows, this leaves the last starred index.
					long stars = ProjectManager.currentProject.getLogic().getConfig().getLong(last_key, 0);
				
					if(stars >= 1 && levelIndex >= last_with_stars_index)
						last_with_stars_index = levelIndex;
							
					proxy.index  = levelIndex;
					
					// Touch bounds are a touchwidth by touchheight box centred on the button's
					// origin.
					proxy.setBoundsClippedLocal(
							new Rect(
									-touchwidth / 2.0f, 
									-touchheight / 2.0f,
									touchwidth,
									touchheight), false); 
											
					proxy.mExplosionSaveable.loadComponents(proxy, sceneRoot, true, null, null);
					proxy.onLoadCompleteSceneFile(sceneRoot);
						
					getActorsArray().add(proxy);
					group.addActor(proxy);
	
					offset+=cellWidth;
					
					c++;
					
					// When a row fills, x returns to the start of the current page and y drops by
					// 1.25 times touchheight.
					if(c >= cols) {
						offset = 0 + (page * pageWidth);
						c = 0; 
						r += 1;
						offset_rows -= touchheight * 1.25f;
					}
					
					// four rows per page
					if(r >= 4) {
						page++;
						r = 0; c = 0;
						offset_rows = 0;
						offset = 0 + (page * pageWidth);
					}
					
					levelIndex++;
				}
			
				
				// In path mode, levels beyond the path's interior points still get an actor, but
				// it is not positioned or added to the list or group.
				if(renderType == RenderType.geometry_points && levelIndex < maxItems) {
					
					float offsetX = getOwner().mExplosionSaveable.mComponentMain.transform.x + spline[targetIndex];
					float offsetY = getOwner().mExplosionSaveable.mComponentMain.transform.y + spline[targetIndex + 1];
					
					targetIndex+=2;
					
					proxy.mExplosionSaveable.mComponentMain.transform.x = offsetX;
					proxy.mExplosionSaveable.mComponentMain.transform.y = offsetY;
					
					String last_key = BOUNCE.getKey(StageManager.getWorld(), proxy.getLevel());
					
					long stars = ProjectManager.currentProject.getLogic().getConfig().getLong(last_key, 0);
					
					if(stars >= 1 && levelIndex >= last_with_stars_index)
						last_with_stars_index = levelIndex;
							
					proxy.index  = levelIndex;
	
					proxy.setBoundsClippedLocal(
							new Rect(
									-touchwidth / 2.0f, 
									-touchheight / 2.0f,
									touchwidth,
									touchheight), false); 
						
					proxy.mExplosionSaveable.loadComponents(proxy, sceneRoot, true, null, null);
					proxy.onLoadCompleteSceneFile(sceneRoot);
					
					// Path-mode buttons are named "." followed by their index.
					proxy.setName("." + levelIndex);
						
					getActorsArray().add(proxy);
					group.addActor(proxy);
					
					levelIndex++;
				}
			}
			
			// Runs after every button is placed, so init sees the final last_with_stars_index.
			for(ComponentActor p: getActorsArray()) {
				((BOUNCEActorButtonlevelLister)p).init();
			}

		}
		
		sceneRoot.addListener(new ActorInputListener() {
			
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				boolean can = false;
					
				int idx = 0;
					
				for(ComponentActor p: getActorsArray()) {
						
					final BOUNCEActorButtonlevelLister l = (BOUNCEActorButtonlevelLister) p;
						
					// Skipped before load, after release, or when a button has no bounds.
					if(touched == null || p.getBoundsClipped() == null) continue;
						
					// Converts the touch point into button-local space by subtracting the button's
					// and the group's positions, matching the origin-centred bounds.
					touched.set(x - p.getX() - p.getParent().getX(),
							   y - p.getY() - p.getParent().getY());

					if(p.getBoundsClipped().containsPoint(touched) 
							&&
							getOwner().getStage().isEnabled()) {
							
						// A touch on a locked button is consumed and does nothing.
						if(l.isLocked(last_with_stars_index)) {
							return true;
						}
							
						if(GameApplication.warnIfNotLoaded) {
							return can;
						}	
						
						StageManager.setLevel(l.getLevel());

						// The stored current level is the button's position in the actors array.
						BOUNCE.currentLevel = idx;
						
						BOUNCE.tutorialTime = 0.0f;
												
						// The first button switches to a fixed scenario keeping the current state
						// context. Every later button runs the configured touch-down actions.
						if(idx > 0) {
							actionsOnTouchDown.addToActor(p);
						} else {
							ActionScenarioSwitch action = new ActionScenarioSwitch();
							action.scenarioUUID = "11ede6eb-1181-46ac-95ee-711c90abbbfb";
							action.useCurrentStateContext = true;
							p.addAction(action);
						}
					}
					
					// The loop does not stop at a hit, so every button containing the point is
					// handled in turn.
					idx++;
				}
				
				// Unless an earlier return fired, the result comes from the base listener.
				boolean superb = super.touchDown(event, x, y, pointer, button);
				return superb;
			}
		});
			
		return true;
	}

	/**
	 * onLoadComponent casts the result to BOUNCEActorButtonlevelLister, so any override must
	 * return that type.
	 */
	public LevelActor onRequestActor(DefinitionProjectLevel definition, BrushStage sceneRoot) {
		return new BOUNCEActorButtonlevelLister(this, definition, sceneRoot);
	}
	
	@Override
	public void releaseHandles() {
		// Releases each button's handles before the base class and this component drop their own
		// references.
		for(ComponentActor a: getActorsArray()) 
			a.releaseHandlesActor();
		super.releaseHandles();
		cache = null;
		cache1 = null;
		group = null;
		touched = null;
		layoutglyph = layoutglyph1 = null;
	}

}
