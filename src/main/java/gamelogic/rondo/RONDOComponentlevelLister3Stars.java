/*
 * Builds and runs a paged grid of level buttons for the current world. onLoadComponent checks that
 * the star and lock Spine animations exist. It then creates one button per level plus a leading
 * entry at index -1, lays them out page by page inside a virtual group actor, and registers a
 * scene touch listener that opens a level or starts a scenario. onPostLoadActor wires the left and
 * right navigation actors, which slide the group by pageWidth per page and share the static
 * current_page with act, which shows or hides them. Each frame, draw refreshes every button's star
 * count from the saved config and, when displayLevelName is set, prints the level number over
 * unlocked buttons with a distance-field shader.
 */
package gamelogic.rondo;

import axl.actors.ActorInputListener;
import axl.actors.ActorType;
import axl.actors.ComponentActor;
import axl.actors.CullingClippedActor;
import axl.actors.InputEvent;
import axl.actors.LevelActor;
import axl.actors.SceneActor;
import axl.actors.actions.ActionSequence;
import axl.actors.actions.ClippedMoveToAction;
import axl.actors.actions.ClippedScaleToAction;
import axl.actors.actions.ClippedTouchableAction;
import axl.components.Component_Text;
import axl.components.TouchAreaComponent;
import app.core.ClippedApplication;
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
import axl.effects2.ShaderCache;
import game.stages.StageManager;
import game.stages.BrushStage;
import toxi.geom.Rect;
import toxi.geom.Vec2D;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.SkeletonData;

import java.util.ArrayList;

public class RONDOComponentlevelLister3Stars extends TouchAreaComponent {

	/**
	 * Static, so the selected page is shared by every instance and kept across scene reloads; only
	 * the two navigation listeners change it, and their checks keep it between 0 and pageNums.
	 */
	static transient int current_page = 0;
	/**
	 * Font loaded in onLoadComponent from fontName; draw skips all its work while this is null,
	 * which is the case before loading and after releaseHandles.
	 */
	transient BitmapFont cache;
	private transient CullingClippedActor group;
	transient GlyphLayout layoutglyph;
	/**
	 * Found by tag in onPostLoadActor; act uses both without a null check, so in player or debug
	 * builds act must not run before onPostLoadActor has set them.
	 */
	public transient SceneActor navLeft, navRight;
	transient Vec2D touch;
	@Deprecated
	protected String uuid_left, uuid_right;
	@Deprecated
	String scenarioUUID = "";
	/**
	 * Edge softness for the distance-field text, edited in the 0..1 range; draw clamps and halves
	 * it before turning it into shader bounds.
	 */
	float smoothing = 0.5f;
	float scaleX = 1f;
	float scaleY = 1f;
	Color color_initial = new Color(1, 1, 1, 1);

	String fontName = EditorState.defaultFont;
	DefinitionSpineAnimation animationStar0 = new DefinitionSpineAnimation();
	DefinitionSpineAnimation animationStar1 = new DefinitionSpineAnimation();
	DefinitionSpineAnimation animationStar2 = new DefinitionSpineAnimation();
	DefinitionSpineAnimation animationStar3 = new DefinitionSpineAnimation();
	public String threeStarsSkeletonName = "bondi-gwiazdki_male";
	String skeletonLocked = "";
	DefinitionSpineAnimation lockedAnimation = new DefinitionSpineAnimation();
	DefinitionSpineAnimation unlockAnimation = new DefinitionSpineAnimation();
	DefinitionActionsList actionsOnTouchDown = new DefinitionActionsList();
	/**
	 * Controls both the level-number drawing in draw and whether the text settings rows appear in
	 * the editor form.
	 */
	boolean displayLevelName = true;

	private float spineScale = 0.09f;
	float fontOffsetX = 0;
	float fontOffsetY = 0;
	/**
	 * Pixel offsets for the star and lock animations, edited by the sliders in
	 * onCreateComponentUI.
	 */
	public float starsOffsetX = 0, starsOffsetY = 0, lockOffsetX = 0, lockOffsetY = 0;


	/**
	 * Index of the highest entry whose saved number is above zero, or -1 if there is none; rebuilt
	 * in onLoadComponent and passed to each button's isLocked check in draw and on touch.
	 */
	public transient int last_with_stars_index = -1;
	
	/**
	 * Horizontal distance between pages, set in onLoadComponent: page p's buttons start at p *
	 * pageWidth, and the group is moved to -pageWidth * current_page.
	 */
	float pageWidth = 0;

	/**
	 * Highest page index, not a page count. With cols 4 a page holds 24 entries, so 48 levels give
	 * 48 / 24 = 2, and the 49 entries (with the leading one) fill pages 0, 1 and 2.
	 */
	int pageNums = 0;

	/**
	 * Only player and debug builds touch the navigation actors: the left arrow is hidden on page 0
	 * and the right one on page pageNums.
	 */
	@Override
	public void act(float delta, ComponentActor mComponentActor, BrushStage stageScaled) {
		super.act(delta, mComponentActor, stageScaled);

		if (ClippedApplication.instance.playerBuild || ClippedApplication.debugBuild) {
			
			if (current_page == 0) {
				navLeft.setVisible(false);
			}else {
				navLeft.setVisible(true);
			}
			if (current_page == pageNums) {
				navRight.setVisible(false);
			}else {
				navRight.setVisible(true);
			}
		}
	}

	/**
	 * Returns null, so no companion components are declared as required.
	 */
	@Override
	public Array<Class<? extends DefinitionComponent>> checkRequirements() {
		return null;
	}

	/**
	 * Runs each frame: ends the current batch, writes every button's stars from its saved number,
	 * then draws level numbers when displayLevelName is on. Without a scenario in StageManager,
	 * nothing is drawn.
	 */
	@Override
	public void draw(float delta, ShapeRenderer batch, Camera camera) {
		super.draw(delta, batch, camera);

		if (this.cache != null) {

			// Ends the active batch through ClippedBatchStatus before the screen sprite batch gets
			// the distance-field shader below.
			ClippedBatchStatus.endBatch();

			if (StageManager.getScenario() != null) {

				for (ComponentActor mActor_ : getActorsArray()) {
					
					LevelActor mActor = (LevelActor) mActor_;
					
					// The saved number under the world-and-level key is converted by
					// starsFromCoins into the button's stars field.
					final String key = RONDO.getKey(StageManager.getWorld(), mActor.getLevel());
					final int num = ProjectManager.currentProject.getLogic().getConfig().getNumber(key); 
						
					mActor.stars = RONDOStageHud0.starsFromCoins(num);
					
					for (Object c : this.getOwner().mExplosionSaveable.mComponents) {
					}
				}

				if (displayLevelName) {
					// The scale lives on the shared BitmapFont data, so it is set from scaleX and
					// scaleY each frame before measuring or drawing.
					this.cache.getData().setScale(scaleX, scaleY);

					SpriteBatch mScreenBatch = ClippedBatchStatus.getSpriteBatch();

					mScreenBatch.setShader(ShaderCache.distanceFieldShader);

					// Example: smoothing 0.5 becomes 0.25, giving u_lower 0.25 and u_upper 0.75;
					// smoothing 1 gives 0 and 1, and smoothing 0 gives a hard edge at 0.5.
					final float smoothing = 0.5f * MathUtils.clamp(this.smoothing, 0, 1);
					ShaderCache.distanceFieldShader.setUniformf("u_lower", 0.5f - smoothing);
					ShaderCache.distanceFieldShader.setUniformf("u_upper", 0.5f + smoothing);

					for (ComponentActor mActor_ : getActorsArray()) {

						LevelActor mActor = (LevelActor) mActor_;

						// Created on the first draw and reused for every button; releaseHandles
						// sets it back to null.
						if (layoutglyph == null) {
							layoutglyph = new GlyphLayout();
						}

						// Of this measurement, the drawing uses text_height: the number is raised
						// by half the measured height of the levelID.
						layoutglyph.setText(this.cache, mActor.getLevel().levelID);
						final float text_width = layoutglyph.width;
						final float text_height = layoutglyph.height;

						final String text = mActor.getLevel().levelID;
						
						// Numbers are 1-based from the button index, so index 0 shows "1"; the
						// leading entry has index -1 and is excluded below.
						final String levelnumber = (mActor.index + 1) + "";

						// Drawn only for unlocked buttons with a real level. x adds the parent's x
						// because the group slides between pages; y adds none because the group
						// only moves along x.
						if (!mActor.isLocked(last_with_stars_index) && mActor.index>=0) {
							this.cache.setColor(0, 1f, 0.2f, 1);
							this.cache.draw(mScreenBatch, levelnumber, mActor.getParent().getX() + mActor.getX() + fontOffsetX, mActor.getY() + fontOffsetY + text_height/2f);
	
							// A second pass in darker green, offset one pixel right and up, is
							// drawn over the first.
							this.cache.setColor(0.2f, 0.4f, 0.2f, 1);
							this.cache.draw(mScreenBatch, levelnumber, mActor.getParent().getX() + mActor.getX() + fontOffsetX + 1 , mActor.getY() + fontOffsetY +1 + text_height/2f);
						}
					}

					// Resets the shader so later users of the batch draw without the
					// distance-field shader.
					mScreenBatch.setShader(null);
				}
			}
		}
	}

	void updateBounds() {
	}

	/**
	 * Builds the editor form: touch-down actions, the display toggle, text settings, then star and
	 * lock skeleton pickers with their per-state animation forms. Each row reads its field in
	 * getValue and writes it back in onSetValue.
	 */
	@Override
	public void onCreateComponentUI(final FormTable mUI,final  Skin skin,final  SceneActor mActor) {
		super.onCreateComponentUI(mUI, skin, mActor);

		actionsOnTouchDown.onCreateUI("--onTouchDown", mUI, skin, false);

		new CheckBoxRow(mUI, skin, "displayLevelName") {

			@Override
			public boolean getValue() {
				return displayLevelName;
			}

			@Override
			public void onSetValue(boolean value) {
				super.onSetValue(value);
				displayLevelName = value;
				setComponentIsDirty();
			}
		};

		// The text rows exist only if displayLevelName was true when this form was built; the
		// checkbox above just sets the field and marks the component dirty.
		if (displayLevelName) {
			new DividerRow("Text settings", mUI, skin);
			new FontSelectBox(mUI, skin) {

				@Override
				public String getValue() {
					return fontName;
				}
				@Override
				public void setValue(String value) {
					super.setValue(value);
					fontName = value;
				}
			};
			new SliderField(mUI, skin, "Font scale X", -1, 5f, 0.1f) {

				@Override
				public float getValue() {
					return scaleX;
				}
				@Override
				public void onSetValue(float value) {
					super.onSetValue(value);
					// A value of 0 is ignored and the previous scale is kept; the slider still
					// allows negative values down to -1.
					if (value != 0) {
						scaleX = value;
					}
				}
			};
			new SliderField(mUI, skin, "Font scale Y", -1, 5f, 0.1f) {

				@Override
				public float getValue() {
					return scaleY;
				}
				@Override
				public void onSetValue(float value) {
					super.onSetValue(value);
					if (value != 0) {
						scaleY = value;
					}
				}
			};
			new SliderField(mUI, skin, "Smoothing", 0, 1, 0.01f) {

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
			new ColorPickerWidget(12, 12, mUI, skin, "Color") {

				@Override
				public Color getValue() {
					return color_initial;
				}

				@Override
				public void onSetValue(Color picked) {
					color_initial.set(picked);
				}
			};	
			new SliderField(mUI, skin, "Font padding X", -155, 115, 1f) {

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
			new SliderField(mUI, skin, "Font offset Y", -155, 155, 1f) {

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

		}

		new DividerRow("Stars animations", mUI, skin);

		// Picking a skeleton copies its name into all four star animations, so they share
		// threeStarsSkeletonName; their own skeleton selectors are hidden further down.
		new SkeletonSelectField(mUI, skin, "Stars spine skeleton") {

			@Override
			public SkeletonData getValue() {
				return GameApplication.instance.resources.getSkeletonData(threeStarsSkeletonName);
			}
			@Override
			public void onSetValue(com.esotericsoftware.spine.SkeletonData value) {
				super.onSetValue(value);
				threeStarsSkeletonName = value.getName();
				animationStar0.skeletonName = threeStarsSkeletonName;
				animationStar1.skeletonName = threeStarsSkeletonName;
				animationStar2.skeletonName = threeStarsSkeletonName;
				animationStar3.skeletonName = threeStarsSkeletonName;
				setComponentIsDirty();
			}
		};	

		new SliderField(mUI, skin, "Stars padding X", -155, 155, 1f) {

			@Override
			public float getValue() {
				return starsOffsetX;
			}
			@Override
			public void onSetValue(float value) {
				super.onSetValue(value);
				starsOffsetX = value;
			}
		};		

		new SliderField(mUI, skin, "Stars padding Y", -155, 155, 1f) {

			@Override
			public float getValue() {
				return starsOffsetY;
			}
			@Override
			public void onSetValue(float value) {
				super.onSetValue(value);
				starsOffsetY = value;
			}
		};		

		// Hidden because the shared skeleton field above sets each star animation's skeleton name.
		animationStar0.UIskeletonSelectHidden = true;
		animationStar1.UIskeletonSelectHidden = true;
		animationStar2.UIskeletonSelectHidden = true;
		animationStar3.UIskeletonSelectHidden = true;
		new DividerRow(mUI, skin);
		animationStar0.UITitle = "0 Stars";
		animationStar0.createUI(mUI, skin, getOwner(), null);
		new DividerRow(mUI, skin);
		animationStar1.UITitle = "1 Star";
		animationStar1.createUI(mUI, skin, getOwner(), null);
		new DividerRow(mUI, skin);
		animationStar2.UITitle = "2 Stars";
		animationStar2.createUI(mUI, skin, getOwner(), null);
		new DividerRow(mUI, skin);
		animationStar3.UITitle = "3 Stars";
		animationStar3.createUI(mUI, skin, getOwner(), null);

		new DividerRow("Lock animations", mUI, skin);

		// Same pattern for the lock: the chosen skeleton's name goes to both lockedAnimation and
		// unlockAnimation.
		new SkeletonSelectField(mUI, skin, "Lock spine skeleton") {

			@Override
			public SkeletonData getValue() {
				return GameApplication.instance.resources.getSkeletonData(skeletonLocked);
			}
			@Override
			public void onSetValue(com.esotericsoftware.spine.SkeletonData value) {
				super.onSetValue(value);
				skeletonLocked = value.getName();
				unlockAnimation.skeletonName = skeletonLocked;
				lockedAnimation.skeletonName = skeletonLocked;
				setComponentIsDirty();
			}
		};	

		new SliderField(mUI, skin, "Lock padding X", -155, 155, 1f) {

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

		new SliderField(mUI, skin, "Lock padding Y", -155, 155, 1f) {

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
		new DividerRow(mUI, skin);

		lockedAnimation.UIskeletonSelectHidden = true;
		unlockAnimation.UIskeletonSelectHidden = true;


		lockedAnimation.UITitle = "LOCKED";
		lockedAnimation.createUI(mUI, skin, getOwner(), null);

		unlockAnimation.UITitle = "UNLOCKED";
		new DividerRow(mUI, skin);	
		unlockAnimation.createUI(mUI, skin, getOwner(), null);
	}

	@Override
	public void onDependencyChanged() {
		super.onDependencyChanged();
		updateBounds();
	}

	/**
	 * Sets the episode title, loads the font, checks every Spine resource, then builds the buttons
	 * inside a virtual group and registers the scene touch listener. Returns false if any skeleton
	 * or animation is missing.
	 */
	@Override
	public boolean onLoadComponent(final SceneActor mActor, final BrushStage mScene, final boolean loadActor, final ExplosionSaveable partial,  _BrushItem item, Savefile savefile) {
		super.onLoadComponent(mActor, mScene, loadActor, partial, item, savefile);

		// The title actor is optional; its Component_Text gets the world name and quoted subtitle
		// only when a world is already selected.
		final SceneActor mTitle = mScene.getRoot().findActorByTag( RONDO.TAGS.LEVEL_LISTER_EPISODE_NAME.toString());

		if (mTitle != null) {
			final Component_Text mText = (Component_Text) mTitle.mExplosionSaveable.findComponent(Component_Text.class);
			
			if (StageManager.getWorld() != null) {
				mText.setText(StageManager.getWorld().worldName + " - \"" + StageManager.getWorld().worldSubName + "\"", true);
			}
			
		}

		cache = GameApplication.instance.assets.loadFont(fontName);

		// Reusable point for hit tests in the touch listener; once releaseHandles nulls it, hit
		// testing stops.
		touch = new Vec2D();

		// Column width: the project's min world width divided among cols columns, e.g. 800 / 4 =
		// 200.
		final float segmentsize = ProjectManager.currentProject.getBaseMinWorldWidth() / cols;

		// Reset before the scan below so a value from an earlier load cannot carry over.
		last_with_stars_index = -1;

		// every lookup runs, even when an earlier one fails
		boolean animations = GameApplication.instance.resources.hasSkeletonData(threeStarsSkeletonName)
				&GameApplication.instance.resources.hasAnimation(threeStarsSkeletonName, animationStar0.animationName)
				&GameApplication.instance.resources.hasAnimation(threeStarsSkeletonName, animationStar1.animationName)
				&GameApplication.instance.resources.hasAnimation(threeStarsSkeletonName, animationStar2.animationName)
				&GameApplication.instance.resources.hasAnimation(threeStarsSkeletonName, animationStar3.animationName)
				&GameApplication.instance.resources.hasSkeletonData(skeletonLocked)
				& GameApplication.instance.resources.hasAnimation(skeletonLocked, lockedAnimation.animationName)
				& GameApplication.instance.resources.hasAnimation(skeletonLocked, unlockAnimation.animationName)
				;

		// Returning here means group, the buttons and the touch listener are never created.
		if (!animations) {
			return false;
		}

		// Falls back to the project's first world so the layout below has levels to read.
		if (StageManager.getWorld() == null) {
			StageManager.setWorld(ProjectManager.currentProject.mWorlds.get(0));
		}

		
		// Virtual holder for all buttons: moving its x scrolls every page at once.
		final ExplosionSaveable level_group_explosion = new ExplosionSaveable();
		level_group_explosion.name = "level-list-virtual-holder";
		group = new CullingClippedActor( level_group_explosion, 0, 0);
		group.type = ActorType.VIRTUAL;

		mScene.addActor(group);

		if (StageManager.getScenario() != null && StageManager.getWorld() != null) {
			
			// cols columns by 6 rows per page, the same 6 rows the layout loop uses to start a new
			// page.
			final int levels_grid_number = cols * 6;
			
			pageNums = StageManager.getWorld().levels.size() / levels_grid_number;
			
			System.out.println("pageNums="+pageNums);

			pageWidth = ProjectManager.currentProject.getBaseMaxWorldWidth() + 100;
			
			int ads_spot_page_index = 0;
			
			final ArrayList<DefinitionProjectLevel> lista = new ArrayList<>();

			// Leading entry: it gets index -1, has no number drawn, and starts a scenario when
			// tapped instead of opening a level.
			lista.add(new DefinitionProjectLevel("-1", "nol"));

			for (DefinitionProjectLevel mLevel : StageManager.getWorld().levels) {
				lista.add(mLevel);
			}

			// Starts at -1, so the leading entry gets -1 and the first real level gets 0.
			int index = -1;

			int coli = 0;
			int levelRow = 0;


			float fy = 0;
			float fx = 0;


			// Lays entries left to right, cols per row and 6 rows per page. With cols 4 and
			// segmentsize 200, entries get fx 0, 200, 400 and 600; the fifth entry returns to the
			// page's left edge with fy lowered by touchheight * 1.25; after 24 entries, fy goes
			// back to 0 and fx jumps to pageWidth.
			for (final DefinitionProjectLevel conf : lista) {

				// Centres the button in its column by subtracting half a column width, measured
				// from the owner's transform position.
				final float px = this.getOwner().mExplosionSaveable.mComponentMain.transform.x + fx - segmentsize / 2f;
				final float py = this.getOwner().mExplosionSaveable.mComponentMain.transform.y + fy;

				final RONDOActorButtonlevelLister act = (RONDOActorButtonlevelLister) onRequestActor(conf, mScene);

				// Each button starts with a new, empty component list before its components are
				// loaded below.
				act.mExplosionSaveable.mComponents = new ArrayList<>();

				act.mExplosionSaveable.mComponentMain.transform.x = px;
				act.mExplosionSaveable.mComponentMain.transform.y = py;

				final String key = RONDO.getKey(StageManager.getWorld(), act.getLevel());
				final int star = ProjectManager.currentProject.getLogic().getConfig().getNumber(key); 
				// Because index only grows, the >= lets each later starred entry replace the
				// value; a saved number of 0 leaves it unchanged.
				if (star > 0 && index >= last_with_stars_index) {
					last_with_stars_index = index;
				}
				
				act.index = index;

				// Touch bounds of touchwidth by touchheight are centred on the button's origin;
				// the listener tests taps against them in local coordinates.
				act.setBoundsClippedLocal(new Rect(-touchwidth / 2f, -touchheight / 2f, touchwidth, touchheight), false);


				// Components load and onLoadCompleteSceneFile runs before the button is registered
				// in the actors array and added to the group.
				act.mExplosionSaveable.loadComponents(act, mScene,true, null, null);
				act.onLoadCompleteSceneFile(mScene);

				this.getActorsArray().add(act);

				group.addActor(act);

				fx += segmentsize;
				coli++;

				if (coli >= this.cols) {
					// A row wrap returns fx to the current page's left edge, not to 0.
					fx = 0 + ads_spot_page_index * pageWidth;
					coli = 0;

					levelRow++;
					fy -= touchheight * 1.25f;					
				}
				
				// After 6 rows, the next page begins at ads_spot_page_index * pageWidth; when a
				// row wrap and a page wrap happen in the same step, this later assignment wins.
				if (levelRow >= 6) {
					ads_spot_page_index ++;
					coli = 0;
					levelRow = 0;
					fy = 0;
					fx = 0 + ads_spot_page_index * pageWidth;
				}
				
				
				
				
				index++;
			}

			// init runs after the whole list is built and last_with_stars_index has its final
			// value.
			for (ComponentActor listerActor : getActorsArray()) {
				((RONDOActorButtonlevelLister)listerActor).init();
			}
		}

		// Scene-wide handler: it scans the buttons in order and acts on the first one whose bounds
		// contain the tap; if none does, it falls back to the default touchDown.
		mScene.addListener(new ActorInputListener() {

			@Override
			public boolean touchDown(final InputEvent mEvent, final float x,final float y,final  int pointer, final int button) {	

				for (final ComponentActor mActor : getActorsArray()) {

					final RONDOActorButtonlevelLister actor = (RONDOActorButtonlevelLister) mActor;

					if (touch != null && mActor.getBoundsClipped() != null) {
						// Converts the scene tap to button-local coordinates. Example: with the
						// group at -1000, a button at x 1300 and a tap at x 340, the local x is
						// 40, inside bounds of width 100 (-50..50).
						touch.set(x - mActor.getX() - mActor.getParent().getX(), y - mActor.getY() - mActor.getParent().getY());
						if (mActor.getBoundsClipped().containsPoint(touch)) {

							// While the owner's stage is disabled, the loop moves on without
							// acting.
							if (getOwner().getStage().isEnabled()) {

								if ( actor.isLocked(last_with_stars_index)) {

									//in locked mode, don't do anything.

									return true;

								} else {

									// While warnIfNotLoaded is set, a tap on an unlocked button is
									// reported as unhandled.
									if (GameApplication.warnIfNotLoaded) {
										return false;								
									}
									
									// For real levels, the level goes to StageManager and the
									// configured touch-down actions are attached to the tapped
									// button.
									if (actor.index>=0) {

										int balls = RONDO.ballsLeft;
										StageManager.setLevel(actor.getLevel());
										actionsOnTouchDown.addToActor(mActor);
									} else {
										
										// the entry before the first level starts a fixed scenario picked by world
										int level_index = 72;
										
										if (StageManager.getWorld().getUUID().equalsIgnoreCase("d5439cc7-6572-42f0-a958-070803591d6e")) {
											
										}
										
										// A match here or below replaces the default 72 with 73 or
										// 74. The result is a position in the project's scenario
										// list, so that list needs at least level_index + 1
										// entries.
										if (StageManager.getWorld().getUUID().equalsIgnoreCase("af031de8-99cf-4cb0-8a1e-90b97ef98665")) {
											level_index = 73;
										}
										
										if (StageManager.getWorld().getUUID().equalsIgnoreCase("6b438f67-6ece-4e64-ba61-119d5050984b")) {
											level_index = 74;
										}
										
										
										// Starts the chosen scenario with the current world and
										// level, then consumes the tap.
										StageManager.startScenario(
												StageManager.getWorld(),
												StageManager.getLevel(),
												ProjectManager.currentProject.mScenarios.list.get(level_index), true);
							
										return true;
										
									}

								}

							}
						}
					}
				}	

				// No button took the tap, so the listener's default handling decides the result.
				return super.touchDown(mEvent, x, y, pointer, button);
			}
		});


		return true;
	}


	/**
	 * Fetches the navigation actors by tag, restores the group to the stored page and adds a touch
	 * listener to each arrow. It relies on group having been created by onLoadComponent.
	 */
	@Override
	public void onPostLoadActor(BrushStage mScene, boolean loadActor, ExplosionSaveable partial, _BrushItem item, Savefile savefile) {
		super.onPostLoadActor(mScene, loadActor, partial, item, savefile);

		navLeft = this.getOwner().getStage().getRoot().findActorByTag(RONDO.TAGS.LEVEL_LISTER_NAV_LEFT.toString());
		navRight = this.getOwner().getStage().getRoot().findActorByTag(RONDO.TAGS.LEVEL_LISTER_NAV_RIGHT.toString());

		// Example: current_page 2 with pageWidth 900 puts the group at -1800, showing page 2
		// without animation.
		this.group.setX(-pageWidth * current_page);

		navRight.addListener(new ActorInputListener() {

			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

				if(GameApplication.warnIfNotLoaded) {
					return false;
				}
				
				// Advances only while a higher page exists, so current_page stays at most
				// pageNums.
				if ( current_page + 1 <= pageNums ) {

					current_page ++;

					ActionSequence sq_nav = new ActionSequence();

					// Clearing first restarts the arrow's pulse if it is tapped again
					// mid-animation.
					navRight.clearActions();

					sq_nav.addChildAction(new ClippedScaleToAction(0.1f, Interpolation.linear, 1.1f, 1.1f));
					sq_nav.addChildAction(new ClippedScaleToAction(0.1f, Interpolation.linear, 1f, 1f));

					navRight.addAction(sq_nav);


					// Disables touch on the group, pulses it, slides it over 0.3 s, then
					// re-enables touch, so button taps cannot land during the slide.
					ActionSequence sq = new ActionSequence();
					sq.addChildAction(new ClippedTouchableAction(Touchable.disabled));


					sq.addChildAction(new ClippedScaleToAction(0.1f, Interpolation.linear, 1.1f, 1.1f));
					sq.addChildAction(new ClippedScaleToAction(0.1f, Interpolation.linear, 1f, 1f));

					// The target uses the already incremented page; e.g. page 1 with pageWidth 900
					// slides to -900.
					final ClippedMoveToAction moveToAction = new ClippedMoveToAction(0.3f, -pageWidth * current_page, 0);
					moveToAction.setInterpolation(Interpolation.circleOut);

					sq.addChildAction(moveToAction);

					sq.addChildAction(new ClippedTouchableAction(Touchable.enabled) {

						@Override
						public boolean act(float delta) {
							return super.act(delta);
						}
					});
					group.addAction(sq);

					return true;
				}

				// The tap on the arrow is consumed even when no move is possible.
				return true;
			}
		});

		navLeft.addListener(new ActorInputListener() {

			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

				if(GameApplication.warnIfNotLoaded) {
					return false;
				}

				// Same flow as the right arrow, but the group is not pulsed and the slide uses
				// circleIn; the page is decremented before the target is computed.
				if (current_page != 0) {

					ActionSequence sq_nav = new ActionSequence();

					navLeft.clearActions();

					sq_nav.addChildAction(new ClippedScaleToAction(0.1f, Interpolation.linear, 1.1f, 1.1f));
					sq_nav.addChildAction(new ClippedScaleToAction(0.1f, Interpolation.linear, 1f, 1f));

					navLeft.addAction(sq_nav);

					current_page --;

					ActionSequence sq = new ActionSequence();
					sq.addChildAction(new ClippedTouchableAction(Touchable.disabled));

					final ClippedMoveToAction moveToAction = new ClippedMoveToAction(0.3f, -pageWidth * current_page, 0);
					moveToAction.setInterpolation(Interpolation.circleIn);

					sq.addChildAction(moveToAction);

					sq.addChildAction(new ClippedTouchableAction(Touchable.enabled) {

						@Override
						public boolean act(float delta) {
							return super.act(delta);
						}
					});
					group.addAction(sq);


					return true;
				}

				return true;
			}
		});


	}


	/**
	 * Creates each entry's button. onLoadComponent and the touch listener cast the result to
	 * RONDOActorButtonlevelLister, so an override must return that type or a subclass.
	 */
	public LevelActor onRequestActor(DefinitionProjectLevel conf, BrushStage mScene) {
		return new RONDOActorButtonlevelLister(this, conf, mScene);
	}

	/**
	 * Releases each button's handles before the superclass, then nulls the frame-time references:
	 * draw stops once cache is null, and the listener skips hit tests once touch is null.
	 */
	@Override
	public void releaseHandles() {

		for (final ComponentActor act : getActorsArray()) {
			act.releaseHandlesActor();
		}

		super.releaseHandles();

		cache = null;
		touch = null;
		navLeft = null;
		group = null;
		layoutglyph = null;
		navRight = null;
	}
}
