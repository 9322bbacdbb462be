/*
 * A level-select screen: it builds one button actor per level of the current world, lays the
 * buttons out on swipeable pages or along a polyline, and draws each unlocked button's number in a
 * distance-field font. onLoadComponent creates the virtual container group, the button actors and
 * a stage-wide touch listener. onPostLoadActor then finds the left and right navigation actors and
 * wires them to slide that group one page at a time. act keeps the navigation buttons' visibility
 * in step with the static current_page and starts a cutscene that a tap has scheduled. draw
 * refreshes each button's star count from saved coins before drawing the labels.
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
import axl.components.ComponentGeometry;
import axl.components.Component_Text;
import axl.components.TouchAreaComponent;
import app.core.ClippedApplication;
import app.core.GameApplication;
import app.core.ProjectManager;
import app.editor.CheckBoxRow;
import app.editor.ColorPickerWidget;
import app.editor.DividerRow;
import app.editor.EditorState;
import app.editor.FontSelectBox;
import app.editor.FormTable;
import app.editor.SkeletonSelectField;
import app.editor.SliderField;
import axl.editor.brushes._BrushItem;
import axl.editor.io.DefinitionActionsList;
import axl.editor.io.DefinitionComponent;
import axl.editor.io.DefinitionProjectLevel;
import axl.editor.io.DefinitionSpineAnimation;
import axl.editor.io.ExplosionSaveable;
import axl.editor.io.Savefile;
import axl.effects2.ShaderCache;
import app.render.ClippedBatchStatus;
import app.render.RenderType;
import game.stages.BrushStage;
import game.stages.StageManager;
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

public class RONDOComponentLevelLister3StarsBis extends TouchAreaComponent {
    @Deprecated
    protected String uuid_left;
    @Deprecated
    protected String uuid_right;
    @Deprecated
    String scenarioUUID = "";  
    
    /**
     * Softness of the distance-field edge; draw clamps it to 0..1 and turns it into the shader's
     * lower and upper thresholds.
     */
    float smoothing = 0.5f;
    float scaleX = 1;
    float scaleY = 1;
    /**
     * Fill color of the level number; the editor's color picker copies into this instance rather
     * than replacing it.
     */
    Color color_initial = new Color(1f, 1f, 1f, 1);
    String fontName = EditorState.defaultFont;
    
    /**
     * One animation definition per star count, 0 to 3. All four share threeStarsSkeletonName, and
     * onLoadComponent refuses to load if any of their animations is missing from that skeleton.
     */
    DefinitionSpineAnimation animationStar0 = new DefinitionSpineAnimation();
    DefinitionSpineAnimation animationStar1 = new DefinitionSpineAnimation();
    DefinitionSpineAnimation animationStar2 = new DefinitionSpineAnimation();
    DefinitionSpineAnimation animationStar3 = new DefinitionSpineAnimation();
    public String threeStarsSkeletonName = "bondi-gwiazdki_male";
    String skeletonLocked = "";
    /**
     * Locked and unlocked animations both use the skeletonLocked skeleton, which the editor's lock
     * skeleton field writes into each of them.
     */
    DefinitionSpineAnimation lockedAnimation = new DefinitionSpineAnimation();
    DefinitionSpineAnimation unlockAnimation = new DefinitionSpineAnimation();
    
    /**
     * Actions attached to a tapped, unlocked level button right after StageManager.setLevel is
     * called for it.
     */
    DefinitionActionsList actionsOnTouchDown = new DefinitionActionsList();
    
    boolean displayLevelName = true;

    private float spineScale = 0.090f;
    
    float fontOffsetX = 0;
    float fontOffsetY = 0;
    public float starsOffsetX = 0;
    public float starsOffsetY = 0;
    public float lockOffsetX = 0;
    public float lockOffsetY = 0;
    /**
     * Highest button index whose saved coin count is above zero, or -1 when there is none; rebuilt
     * on every load and passed to isLocked for both drawing and tapping.
     */
    public transient int last_with_stars_index = -1;
    /**
     * Horizontal distance between pages, set on load to the project's maximum world width plus
     * 100; the group is moved by multiples of it.
     */
    float pageWidth = 0;
    /**
     * Index of the last page, computed by integer division, so the valid pages are 0..pageNums.
     */
    int pageNums = 0;
    /**
     * Virtual container holding every button actor; paging moves only this actor's x, so each
     * button keeps its own layout position.
     */
    transient private CullingClippedActor group;
    /**
     * Static, so the page selected here is shared by all instances and survives a reload of the
     * screen; onPostLoadActor restores the group to it.
     */
    static transient int current_page = 0;
    public transient SceneActor navLeft;
    public transient SceneActor navRight;
    /**
     * Font loaded from fontName in onLoadComponent and dropped in releaseHandles; draw does
     * nothing while it is null.
     */
    transient BitmapFont cache;

    /**
     * Flat x,y vertex pairs from the owner's ComponentGeometry, used only in geometry_points mode;
     * splineIndex advances by 2 per placed button.
     */
    transient float[] spline = null;
    int splineIndex = 0;
    int splineMax = 0;
    /**
     * Reused scratch vector for turning a stage touch into a button's local coordinates, so
     * touchDown allocates nothing.
     */
    transient Vec2D touch;
    /**
     * Created lazily on the first labelled frame and reused to measure label height.
     */
    transient GlyphLayout layoutglyph;

    public RONDOComponentLevelLister3StarsBis() {
    }
   

    @Override
    public void act(float deltaTime, ComponentActor parent, BrushStage stage) {
        super.act(deltaTime, parent, stage);
        
        // A tap on the leading entry only sets this flag, so the scenario is started here in act,
        // on the next frame, rather than inside the input callback.
        if(scheduleCutscene) {
            scheduleCutscene = false;
            // The default scenario list index is used unless the current world's UUID matches one
            // of the IDs checked below, which replace it.
            int scenario_id = 72;
            
            if(StageManager.getWorld().getUUID().equalsIgnoreCase("d5439cc7-6572-42f0-a958-070803591d6e")) {
            }
                
            if(StageManager.getWorld().getUUID().equalsIgnoreCase("af031de8-99cf-4cb0-8a1e-90b97ef98665")) {
                scenario_id = 73;

            }
            
            if(StageManager.getWorld().getUUID().equalsIgnoreCase("6b438f67-6ece-4e64-ba61-119d5050984b")) {
                scenario_id = 74;
            }
            
            // Starts the chosen scenario from the project's scenario list for the current world
            // and level.
            StageManager.startScenario(StageManager.getWorld(), StageManager.getLevel(), ProjectManager.currentProject.mScenarios.list.get(scenario_id), true);            
        }
        
        // Returns before updating navigation visibility when the application warns about unloaded
        // content, except in player builds.
        if (ClippedApplication.warnIfNotLoaded && !ClippedApplication.instance.playerBuild) {
            return;
        }

        // Hides the left arrow on the first page and the right arrow on the last one. With
        // pageNums 2, page 0 shows only the right arrow and page 2 only the left arrow.
        if (current_page == 0) {
            if(navLeft!=null)navLeft.setVisible(false);
        } else {
            if(navLeft!=null)navLeft.setVisible(true);

        }
        if (current_page == pageNums) {
            if(navRight!=null)navRight.setVisible(false);

        } else {
            if(navRight!=null)navRight.setVisible(true);

        }
    }
    

    @Override
    public Array<Class<? extends DefinitionComponent>> checkRequirements() {
        return null;
    }

    /**
     * Set by the touch listener when the leading entry is tapped, and cleared by act once that
     * frame's scenario start begins.
     */
    protected boolean scheduleCutscene = false;
    
    @Override
    public void draw(float deltaTime, ShapeRenderer sr, Camera camera) {
        super.draw(deltaTime, sr, camera);

        // No font means onLoadComponent has not loaded the screen yet or releaseHandles has
        // already run, so nothing is drawn.
        if (cache == null) {
            return;
        }
        ClippedBatchStatus.getPolygonSpriteBatchOld();

        // Without an active scenario neither the star counts nor the labels are refreshed.
        if (StageManager.getScenario() == null) {
            return;
        }

        // refresh the star count of every level actor from the saved coins
        for (ComponentActor left : getActorsArray()) {
            LevelActor actor = (LevelActor) left;
            String levelKey = RONDO.getKey(StageManager.getWorld(), actor.getLevel());
           // Reads the coins saved under this world-and-level key from the project config and
           // converts them to a star count, which the button's own star animation uses.
           actor.stars = RONDOStageHud0.starsFromCoins(ProjectManager.currentProject.getLogic().getConfig().getNumber(levelKey));
        }

        if (displayLevelName == true) {
            cache.getData().setScale(scaleX, scaleY);

            SpriteBatch batch = ClippedBatchStatus.getSpriteBatch();
            batch.setShader(ShaderCache.distanceFieldShader);

            // Maps smoothing onto a band around 0.5; the default 0.5 gives v = 0.15, so u_lower is
            // 0.35 and u_upper is 0.65. A smoothing of 0 gives a hard edge at 0.5.
            float v = 0.3f * MathUtils.clamp(smoothing, 0, 1);
            ShaderCache.distanceFieldShader.setUniformf("u_lower", 0.5f - v);
            ShaderCache.distanceFieldShader.setUniformf("u_upper", 0.5f + v);

            for (ComponentActor left : getActorsArray()) {
                LevelActor actor = (LevelActor) left;

                // One GlyphLayout serves every label and frame; it is only reset with new text.
                if (layoutglyph == null) {
                    layoutglyph = new GlyphLayout();
                }
                    layoutglyph.setText(cache, actor.getLevel().levelID);
                    float fontWidth = layoutglyph.width;
                    // The height used to centre the label vertically is measured from the level's
                    // own levelID, not from the two-digit number drawn below.
                    float fontHeight = layoutglyph.height;

                String levelID = actor.getLevel().levelID;
                
                // Labels are the one-based index, zero-padded to two digits: index 0 draws "01",
                // index 8 draws "09" and index 9 draws "10".
                if(actor.index<9)levelID = "0"+(actor.index+1);
                else levelID = (actor.index+1)+"";
                // Only unlocked buttons with a non-negative index get a label, so the leading
                // cutscene entry at index -1 never shows a number.
                if(!actor.isLocked(last_with_stars_index) &&actor.index>=0){
                    // shadow first, then the label in its configured color
                    cache.setColor(0, 0, 0.2f, 0.5f);
                    // The x position adds the group's x (the parent), so labels follow the page
                    // slide. The shadow sits 2 units left of and 2 units above the label.
                    cache.draw(batch, levelID, actor.getParent().getX() + actor.getX() + fontOffsetX + 8, 2 + 
                            fontOffsetY + actor.getY()  + fontHeight / 2.0f);
                    cache.setColor(color_initial.r, color_initial.g, color_initial.b, color_initial.a);
                    cache.draw(batch, levelID, actor.getParent().getX() + actor.getX() + fontOffsetX + 10, 
                            +fontOffsetY + actor.getY()  + fontHeight / 2.0f);
                }
                
            }
            // Restores the default shader so later batch users do not draw with the distance-field
            // shader.
            batch.setShader(null);

        }

    }

    @Override
    public void onDependencyChanged() {
        super.onDependencyChanged();
        updateBounds();
    }
    
    @Override
    public void onCreateComponentUI(FormTable form, Skin skin, SceneActor parent) {
        super.onCreateComponentUI(form, skin, parent);

        // Editor rows for the touch-down action list executed on tapped levels.
        this.actionsOnTouchDown.onCreateUI("--onTouchDown", form, skin, false);

        new CheckBoxRow(form, skin, "displayLevelName") {
            @Override
            public boolean getValue() {
                return displayLevelName;
            }

            @Override
            public void onSetValue(boolean newValue) {
                super.onSetValue(newValue);
                displayLevelName = newValue;
                setComponentIsDirty();
            }
        };

        
        // The text rows are built only when displayLevelName is already true at the moment the
        // form is created; toggling the checkbox marks the component dirty, which is how the form
        // gets rebuilt.
        if (displayLevelName) {
            new DividerRow("Text settings", form, skin);
            new FontSelectBox(form, skin) {
                @Override
                public String getValue() {
                    return fontName;
                }

                @Override
                public void setValue(String font) {
                    super.setValue(font);
                    fontName = font;
                }
            };
            new SliderField(form, skin, "Font scale X", -1, 5, 0.1f) {
                @Override
                public float getValue() {
                    return scaleX;
                }

                @Override
                public void onSetValue(float value) {
                    super.onSetValue(value);
                    // A zero from the slider is ignored, so the font scale keeps its last non-zero
                    // value instead of collapsing glyphs to nothing.
                    if (value == 0) {
                        return;
                    }
                    scaleX = value;
                }
            };
            new SliderField(form, skin, "Font scale Y", -1, 5, 0.1f) {
                @Override
                public float getValue() {
                    return scaleY;
                }

                @Override
                public void onSetValue(float value) {
                    super.onSetValue(value);
                    if (value == 0) {
                        return;
                    }
                    scaleY = value;
                }
            };

            new SliderField(form, skin, "Smoothing", 0, 1, 0.01f) {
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

            new ColorPickerWidget(12, 12, form, skin, "Color") {
                @Override
                public Color getValue() {
                    return color_initial;
                }

                @Override
                public void onSetValue(Color value) {
                    // Copies the picked components into color_initial, so the field keeps its own
                    // Color instance.
                    color_initial.set(value);
                }
            };

            new SliderField(form, skin, "Font padding X", -155, 115, 1f) {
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

            new SliderField(form, skin, "Font offset Y", -155, 155, 1f) {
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
        
        new DividerRow("Lock animations", form, skin);
        
        new SkeletonSelectField(form, skin, "Lock spine skeleton") {
            @Override
            public SkeletonData getValue() {
                return GameApplication.instance.resources.getSkeletonData(skeletonLocked);
            }

            @Override
            public void onSetValue(SkeletonData newskeleton) {
                super.onSetValue(newskeleton);
                // The chosen lock skeleton is pushed into both lock animation definitions, whose
                // own skeleton selectors are hidden below, so the two cannot point at different
                // skeletons.
                skeletonLocked = newskeleton.getName();

                unlockAnimation.skeletonName = skeletonLocked;
                lockedAnimation.skeletonName = skeletonLocked;
                setComponentIsDirty();
            }
        };

        new SliderField(form, skin, "Lock padding X", -155, 155, 1f) {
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

        new SliderField(form, skin, "Lock padding Y", -155, 155, 1f) {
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
        new DividerRow(form, skin);
        // Hides the per-animation skeleton pickers because the shared lock skeleton field above
        // already sets the skeleton.
        this.lockedAnimation.UIskeletonSelectHidden = true;
        this.unlockAnimation.UIskeletonSelectHidden = true;

        this.lockedAnimation.UITitle = "LOCKED";
        this.lockedAnimation.createUI(form, skin, getOwner(), null);
        this.unlockAnimation.UITitle = "UNLOCKED";
        new DividerRow(form, skin);
        this.unlockAnimation.createUI(form, skin, getOwner(), null);

        new DividerRow("Stars animations", form, skin);
        
        new SkeletonSelectField(form, skin, "Stars spine skeleton") {
            @Override
            public SkeletonData getValue() {
                return GameApplication.instance.resources.getSkeletonData(threeStarsSkeletonName);
            }

            @Override
            public void onSetValue(SkeletonData newskeleton) {
                super.onSetValue(newskeleton);
                // As with the lock skeleton, one pick sets the skeleton of all four star-count
                // animations, matching the single threeStarsSkeletonName that onLoadComponent
                // checks.
                threeStarsSkeletonName = newskeleton.getName();

                animationStar0.skeletonName = threeStarsSkeletonName;
                animationStar1.skeletonName = threeStarsSkeletonName;
                animationStar2.skeletonName = threeStarsSkeletonName;
                animationStar3.skeletonName = threeStarsSkeletonName;
                setComponentIsDirty();
            }
        };

        new SliderField(form, skin, "Stars padding X", -155, 155, 1f) {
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

        new SliderField(form, skin, "Stars padding Y", -155, 155, 1f) {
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

        animationStar0.UIskeletonSelectHidden = true;
        animationStar1.UIskeletonSelectHidden = true;
        animationStar2.UIskeletonSelectHidden = true;
        animationStar3.UIskeletonSelectHidden = true;

        new DividerRow(form, skin);
        this.animationStar0.UITitle = "0 Stars";
        this.animationStar0.createUI(form, skin, getOwner(), null);

        new DividerRow(form, skin);
        this.animationStar1.UITitle = "1 Star";
        this.animationStar1.createUI(form, skin, getOwner(), null);

        new DividerRow(form, skin);
        this.animationStar2.UITitle = "2 Stars";
        this.animationStar2.createUI(form, skin, getOwner(), null);

        new DividerRow(form, skin);
        this.animationStar3.UITitle = "3 Stars";
        this.animationStar3.createUI(form, skin, getOwner(), null);
    }

   
    @Override
    public boolean onLoadComponent(SceneActor child, BrushStage stage,
            boolean editor, ExplosionSaveable ES, _BrushItem brushItem, Savefile savefile) {
        super.onLoadComponent(child, stage, editor, ES, brushItem, savefile);

        // Puts the world's name and subtitle into the tagged episode-name text actor, formatted as
        // name - "subname", when that actor exists and a world is set.
        SceneActor episodeName = stage.getRoot().findActorByTag(RONDO.TAGS.LEVEL_LISTER_EPISODE_NAME.toString());
        if(episodeName!=null){
            Component_Text nameText = (Component_Text) episodeName.mExplosionSaveable.findComponent(Component_Text.class);
            if (StageManager.getWorld() != null) {
                nameText.setText(StageManager.getWorld().worldName + " - \"" + StageManager.getWorld().worldSubName + "\"", true);
            }
        }
        SceneActor episodePath = stage.getRoot().findActorByTag(RONDO.TAGS.LEVEL_LISTER_EPISODE_PATH.toString());
        
        // The font is loaded before the resource check below, so draw can run even when this
        // method later returns false.
        cache = GameApplication.instance.assets.loadFont(this.fontName);
        touch = new Vec2D();
        float xoffs = 0f;
        float yoffs = 0f;
        int col = 0;
        int row = 0;
        int page = 0;
        // Column width is the project's minimum world width split evenly across cols; with a width
        // of 720 and 4 columns each cell is 180 wide.
        float cellDistanceX = ProjectManager.currentProject.getBaseMinWorldWidth() / cols;

        // Reset before the layout loop, which raises it to the highest index with saved coins.
        last_with_stars_index = -1;

        boolean hasStarsSkeleteon = GameApplication.instance.resources.hasSkeletonData(threeStarsSkeletonName);
        boolean hasStarsAnimation0 = GameApplication.instance.resources.hasAnimation(threeStarsSkeletonName, animationStar0.animationName);
        boolean hasStarsAnimation1 = GameApplication.instance.resources.hasAnimation(threeStarsSkeletonName, animationStar1.animationName);
        boolean hasStarsAnimation2 = GameApplication.instance.resources.hasAnimation(threeStarsSkeletonName, animationStar2.animationName);
        boolean hasStarsAnimation3 = GameApplication.instance.resources.hasAnimation(threeStarsSkeletonName, animationStar3.animationName);

        boolean hasLockSkeleteon = GameApplication.instance.resources.hasSkeletonData(skeletonLocked);
        boolean hasLockedAnimation = GameApplication.instance.resources.hasAnimation(skeletonLocked, lockedAnimation.animationName);
        boolean hasUnlockAnimation = GameApplication.instance.resources.hasAnimation(skeletonLocked, unlockAnimation.animationName);

        // The load fails, with no container, buttons or listener created, unless the star
        // skeleton, all four star animations, the lock skeleton and both lock animations exist.
        if(!hasStarsAnimation0
                || !hasStarsAnimation1
                || !hasStarsAnimation2
                || !hasStarsAnimation3||!hasStarsSkeleteon||
                !(hasLockedAnimation)
                || (!hasLockSkeleteon)
                || !hasUnlockAnimation){
            return false;
        }
        // Falls back to the project's first world when no world is selected, so the layout below
        // has levels to read.
        if(StageManager.getWorld()==null){
            StageManager.setWorld(ProjectManager.currentProject.mWorlds.get(0));
        }
        ExplosionSaveable ES_CONTAINER = new ExplosionSaveable();
        ES_CONTAINER.name="level-list-virtual-holder";
        // The container is created as a virtual actor, unlike the button actors it holds.
        group = new CullingClippedActor(ES_CONTAINER, 0, 0);
        group.type = ActorType.VIRTUAL;
       // Places the container one step below the tagged episode-path actor in z-order when that
       // actor exists.
       if(episodePath!=null){ 
           ES_CONTAINER.zIndex = episodePath.getZIndex()-1;
           group.setZIndex(episodePath.getZIndex()-1);
       }
        stage.addActor(group);

        if (StageManager.getScenario() != null) {
            if (StageManager.getWorld() != null) {
                
                int index = -1;
                int itemsPerPage = cols * 6;
                // Each page holds cols times 6 cells. With 50 levels and 4 columns that is 24 per
                // page, so pageNums is 2 and pages 0, 1 and 2 are reachable.
                pageNums = StageManager.getWorld().levels.size() / itemsPerPage;
                System.out.println("pageNums=" + pageNums);
                // The extra 100 units separate pages, so a page's buttons stay apart from its
                // neighbours.
                pageWidth = ProjectManager.currentProject.getBaseMaxWorldWidth()+100;

                page = 0;
                ArrayList<DefinitionProjectLevel> worldLevels = new ArrayList<DefinitionProjectLevel>();
                // A synthetic leading entry is prepended; it receives index -1, which the touch
                // listener treats as the cutscene trigger, and it also occupies the first layout
                // cell.
                worldLevels.add(new DefinitionProjectLevel("-1", "nol"));
                worldLevels.addAll(StageManager.getWorld().levels);

                // In geometry_points mode the buttons go to the owner's geometry vertices. With 10
                // vertices, splineMax is 9, and entries with index -1 through 8 take all 10
                // points.
                if (renderType == RenderType.geometry_points) {
                   spline = ((ComponentGeometry)  getOwner().mExplosionSaveable.findComponent(ComponentGeometry.class)).getVertices();                            
                    splineMax = spline.length / 2 - 1;
                    splineIndex = 0;
                }

                for (DefinitionProjectLevel level : worldLevels) {
                    // The cast requires onRequestActor to return a RONDOActorButtonLevelListerBis;
                    // subclasses overriding it must keep that type.
                    RONDOActorButtonLevelListerBis newLevelActor = (RONDOActorButtonLevelListerBis) onRequestActor( level, stage );

                    // Each button starts with an empty component list, so the loadComponents call
                    // below runs on a list left empty here.
                    newLevelActor.mExplosionSaveable.mComponents = new ArrayList<>();
                    
                    if (renderType == RenderType.classic) {
                        // Cells are offset half a column to the left of the running x, relative to
                        // the owner's position; yoffs moves down as rows fill.
                        float levelX = getOwner().mExplosionSaveable.mComponentMain.transform.x + xoffs - cellDistanceX / 2;
                        float levelY = getOwner().mExplosionSaveable.mComponentMain.transform.y + yoffs;
                        newLevelActor.mExplosionSaveable.mComponentMain.transform.x = levelX;
                        newLevelActor.mExplosionSaveable.mComponentMain.transform.y = levelY;
                        String levelKey = RONDO.getKey(StageManager.getWorld(), newLevelActor.getLevel());
                        int coins = ProjectManager.currentProject.getLogic().getConfig().getNumber(levelKey);
                        // Because index only grows, this keeps the largest index of any level with
                        // coins. For example, coins on indices 0, 1 and 4 leave it at 4.
                        if (coins > 0 && index >= last_with_stars_index) {
                            last_with_stars_index = index;
                        }
                        newLevelActor.index = index;
                        
                        // Touch bounds are a touchwidth by touchheight box centred on the button;
                        // the stage touch listener tests taps against this box.
                        newLevelActor.setBoundsClippedLocal(new Rect(-touchwidth / 2, -touchheight / 2, touchwidth, touchheight), false);
                        newLevelActor.mExplosionSaveable.loadComponents(newLevelActor, stage, true, null, null);
                        newLevelActor.onLoadCompleteSceneFile(stage);
                      
                        this.getActorsArray().add(newLevelActor);
                        group.addActor(newLevelActor);
                        col++;

                        xoffs += cellDistanceX;
                        // After cols buttons, x returns to the current page's left edge and y
                        // steps down by 1.25 times touchheight.
                        if (col >= cols) {
                            col = 0;
                            row++;
                            xoffs = 0 + page * pageWidth;
                            yoffs -= touchheight * 1.25f;

                        }
                        // six rows per page, then continue on the next page
                        if (row >= 6) {
                            page++;
                            row = 0;
                            col = 0;
                            xoffs = 0 + page * pageWidth;
                            yoffs = 0;
                        }

                        // Index advances after assignment, so the synthetic entry is -1 and real
                        // levels are numbered 0, 1, 2 and so on.
                        index++;

                    }

                    // A level is placed only while index is below splineMax, so levels beyond the
                    // available vertices are not added in this mode.
                    if (renderType == RenderType.geometry_points
                            && index < splineMax) {
                        // Each vertex is taken relative to the owner's transform, and the pair
                        // index advances by two floats per button.
                        xoffs = getOwner().mExplosionSaveable.mComponentMain.transform.x+ spline[splineIndex] ;
                        yoffs =getOwner().mExplosionSaveable.mComponentMain.transform.y+ spline[splineIndex + 1] ;
                        splineIndex += 2;

                        newLevelActor.mExplosionSaveable.mComponentMain.transform.x = xoffs;
                        newLevelActor.mExplosionSaveable.mComponentMain.transform.y = yoffs;
                        
                        String levelKey = RONDO.getKey(StageManager.getWorld(), newLevelActor.getLevel());
                        int coins = ProjectManager.currentProject.getLogic().getConfig().getNumber(levelKey);
                        if (coins > 0 && index >= last_with_stars_index) {
                            last_with_stars_index = index;
                        }

                        newLevelActor.index = index;
                        newLevelActor.setBoundsClippedLocal(new Rect(-touchwidth / 2, -touchheight / 2, touchwidth, touchheight), false);
                        newLevelActor.mExplosionSaveable.loadComponents(newLevelActor, stage, true, null, null);
                        newLevelActor.onLoadCompleteSceneFile(stage);
                        this.getActorsArray().add(newLevelActor);
                        group.addActor(newLevelActor);
                        index++;
                    }
                }
                // init runs only after every button exists and last_with_stars_index holds its
                // final value.
                for (ComponentActor actor : this.getActorsArray()) {
                    RONDOActorButtonLevelListerBis newLevelActor = (RONDOActorButtonLevelListerBis) actor;
                    newLevelActor.init();
                }

            }
        }
        
        // One listener on the whole stage hit-tests every button itself rather than relying on the
        // buttons' own listeners.
        stage.addListener(new ActorInputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                for (ComponentActor component : getActorsArray()) {
                    RONDOActorButtonLevelListerBis actor = (RONDOActorButtonLevelListerBis) component;
                    if (touch != null && component.getBoundsClipped() != null) {
                        // Converts the stage point into button-local space by subtracting the
                        // button's position and the container's current x and y, so hits stay
                        // correct after paging.
                        touch.set(x - component.getX() - component.getParent().getX(), y - component.getY() - component.getParent().getY());

                        if (component.getBoundsClipped().containsPoint(touch)) {
                            if (getOwner().getStage().isEnabled()) {

                                // Locked buttons swallow the tap unless editor logging is enabled,
                                // which lets locked levels be opened while editing.
                                boolean locked = actor.isLocked(last_with_stars_index);

                                if (!ClippedApplication.editorLogEnabled&&locked) {
                                    return true;
                                }

                                // While global input is blocked, taps are consumed without any
                                // effect.
                                if (GameApplication.inputBlocked) {
                                    return true;
                                }

                                // the leading entry with a negative index starts the cutscene
                                if (actor.index < 0) {
                                    // The cutscene is only flagged here; act starts the scenario
                                    // on its next call.
                                    scheduleCutscene=true;
                                    return true;

                                   
                                }

                                    int ballsLeftBackup = RONDO.ballsLeft;

                                    // Sets the chosen level first, then queues the touch-down
                                    // actions on the tapped button, so those actions run with this
                                    // level selected.
                                    StageManager.setLevel(actor.getLevel());
                                    actionsOnTouchDown.addToActor(component);
                                
                            }
                        }
                    }
                }
                // Returns the superclass's result whether or not a button was hit.
                return super.touchDown(event, x, y, pointer, button);
            }


           
        }); // end adding listener
        
        
        return true;
    }
    
    public LevelActor onRequestActor( DefinitionProjectLevel level, BrushStage stage ){
        return new RONDOActorButtonLevelListerBis( this, level, stage );
    }

    void updateBounds(){
    }
    
    
    @Override
    public void onPostLoadActor(BrushStage stage, boolean loadEnabled, ExplosionSaveable ES, _BrushItem brushItem, Savefile savefile) {
        super.onPostLoadActor(stage, loadEnabled, ES, brushItem, savefile);
        // The navigation arrows are found by tag after the whole stage has loaded; either may be
        // missing, and each is wired only when found.
        navLeft = getOwner().getStage().getRoot().findActorByTag(RONDO.TAGS.LEVEL_LISTER_NAV_LEFT.toString());
        navRight = getOwner().getStage().getRoot().findActorByTag(RONDO.TAGS.LEVEL_LISTER_NAV_RIGHT.toString());
        // Restores the container to the page remembered in the static current_page; this relies on
        // onLoadComponent having created group and set pageWidth.
        group.setX(-pageWidth * current_page);
        
        if(navRight!=null){
        navRight.addListener(new ActorInputListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (!GameApplication.inputBlocked) {
                    
                    
                    // Advances only while a further page exists, so current_page never exceeds
                    // pageNums.
                    if (current_page + 1 <= pageNums) {
                        current_page++;
                        // Pulses the arrow to 1.1 scale and back over 0.1 s each, clearing older
                        // actions first so rapid taps do not stack pulses.
                        ActionSequence seq = new ActionSequence();

                        navRight.clearActions();
                        seq.addChildAction(new ClippedScaleToAction(0.1f, Interpolation.linear, 1.1f, 1.1f));
                        seq.addChildAction(new ClippedScaleToAction(0.1f, Interpolation.linear, 1.0f, 1.0f));
                        navRight.addAction(seq);

                        ActionSequence move = new ActionSequence();


                        // The container is made untouchable for the slide and made touchable again
                        // as the sequence's last step, so taps cannot land on buttons mid-move.
                        move.addChildAction(new ClippedTouchableAction(Touchable.disabled));
                        move.addChildAction(new ClippedScaleToAction(0.1f, Interpolation.linear, 1.1f, 1.1f));
                        move.addChildAction(new ClippedScaleToAction(0.1f, Interpolation.linear, 1.0f, 1.0f));
                        // The target x is one page width per page to the left. With pageWidth
                        // 1380, page 2 ends at x = -2760 after 0.3 s, easing out.
                        ClippedMoveToAction action = new ClippedMoveToAction(0.3f, -pageWidth * current_page, 0);
                        action.setInterpolation(Interpolation.circleOut);
                        move.addChildAction(action);

                        move.addChildAction(new ClippedTouchableAction(Touchable.enabled){
                            @Override
                            public boolean act(float delta) {
                                return super.act(delta); 
                            }
                        });
                        group.addAction(move);
                    }
                } else {
                    // Declining the event while input is blocked lets other listeners see it.
                    return false;
                }
                return true;
            }
        });
        }
        
        if(navLeft!=null){
        navLeft.addListener(new ActorInputListener(){

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    if (GameApplication.inputBlocked) {
                        return false;
                    }
                    // On page 0 the tap is consumed but nothing moves; otherwise the page index
                    // drops before the target is computed.
                    if (current_page != 0) {

                        ActionSequence seq = new ActionSequence();
                        navLeft.clearActions();
                        seq.addChildAction(new ClippedScaleToAction(0.1f, Interpolation.linear, 1.1f, 1.1f));
                        seq.addChildAction(new ClippedScaleToAction(0.1f, Interpolation.linear, 1.0f, 1.0f));
                        navLeft.addAction(seq);

                        current_page--;
                        ActionSequence move = new ActionSequence();
                        move.addChildAction(new ClippedTouchableAction(Touchable.disabled));
                        
                        ClippedMoveToAction action = new ClippedMoveToAction(0.3f, -pageWidth * current_page, 0);
                        // The backward slide eases in and, unlike the forward slide, does not
                        // pulse the container's scale.
                        action.setInterpolation(Interpolation.circleIn);
                        move.addChildAction(action);
                        
                        move.addChildAction(new ClippedTouchableAction(Touchable.enabled){
                            @Override
                            public boolean act(float delta) {
                                return super.act(delta); 
                            }
                        });
                        group.addAction(move);
                    }
                    
                return true;
            }
            
        });
        }
        
    }
    
    @Override
    public void releaseHandles() {
        super.releaseHandles();
        // Drops the font, scratch objects, navigation references and container; draw's null check
        // on cache and the listener's null check on touch keep later callbacks from using them.
        cache =null;
        touch =null;
        navLeft =null;
        group=null;
        layoutglyph=null;
        navRight=null;
    }
    
}
