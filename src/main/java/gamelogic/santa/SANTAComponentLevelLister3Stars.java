/*
 * Builds a level-select grid: when loaded, it creates one LevelActor and one star animation for
 * each level of the current world, laid out in rows. Each draw call first refreshes every level's
 * star count from the project config, then draws this component's polygons tinted by lock state,
 * then the star animations, and finally the level IDs as distance-field text on top. A stage
 * listener turns a touch inside a level's bounds into a scenario start for that level. The actors
 * and the spines array are filled in the same loop, so index q in the animation pass matches the
 * actor at the same index.
 */
package gamelogic.santa;

import axl.actors.ActorInputListener;
import axl.actors.ComponentActor;
import axl.actors.InputEvent;
import axl.actors.LevelActor;
import axl.actors.SceneActor;
import axl.components.ComponentRenderablePolygon;
import axl.components.TouchAreaComponent;
import app.core.GameApplication;
import app.core.ClippedApplication;
import app.core.ProjectManager;
import app.editor.ColorPickerWidget;
import app.editor.DividerRow;
import app.editor.EditorState;
import app.editor.FontSelectBox;
import app.editor.FormTable;
import app.editor.ScenarioSelectBox;
import app.editor.SliderField;
import axl.editor.brushes._BrushItem;
import axl.editor.io.DefinitionComponent;
import axl.editor.io.DefinitionProjectLevel;
import axl.editor.io.DefinitionProjectWorldItem;
import axl.editor.io.DefinitionScenario;
import axl.editor.io.ExplosionSaveable;
import axl.editor.io.Savefile;
import axl.effects2.ShaderCache;
import app.render.ClippedBatch;
import app.render.ClippedBatchStatus;
import axl.spine.SpineAnimation;
import game.stages.BrushStage;
import game.stages.StageManager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Array;

import java.util.ArrayList;

import toxi.geom.Rect;
import toxi.geom.Vec2D;

public class SANTAComponentLevelLister3Stars extends TouchAreaComponent {

    @Override
    public void act(float delta, ComponentActor me, BrushStage parent) {
	super.act(delta, me, parent);

    }

    void updateBounds() {

    }

    @Override
    public Array<Class<? extends DefinitionComponent>> checkRequirements() {
	return null;
    }

    @Override
    public void draw(float mDelta, ShapeRenderer renderer, Camera camera) {
	super.draw(mDelta, renderer, camera);
	if (cache != null) {

	    ClippedBatch b = ClippedBatchStatus.getPolygonSpriteBatchOld();
	    // Index of the last level seen so far with at least one star; it grows as the loop
	    // advances, so a level is checked against the starred levels before it. With stars on
	    // levels 0 and 1 only, levels 0, 1 and 2 pass 1, 2 and 2 to isLocked.
	    int mLastStars = -1;
	    int i = 0;
	    // PROCESS NORMAL QUADS
	    for (ComponentActor ma : getActorsArray()) {
		LevelActor level = (LevelActor) ma;
		String key = SANTA.getKey(StageManager.getWorld(), level.getLevel());
		// Star count is recomputed every frame from the coin number stored under this world/level
		// key, so the grid reflects progress without reloading.
		level.stars = SANTAStageSimulationGameplayHud0.starsFromCoins(ProjectManager.currentProject.getLogic().getConfig().getNumber(key));
		if (level.stars > 0) {
		    mLastStars = i;
		}
		for (DefinitionComponent comp : getOwner().mExplosionSaveable.mComponents) {
		    if (comp instanceof ComponentRenderablePolygon) {

			// The tint is set on the shared polygon batch before each polygon draw: dim and half
			// transparent when the level counts as locked, white otherwise.
			if (level.isLocked(mLastStars + 1)) {
			    b.setColor(0.3f, 0.3f, 0.3f, 0.5f);
			} else {
			    b.setColor(1f, 1f, 1f, 1f);
			}
			comp.draw(ma.getX(), ma.getY(), 0f, 0f, ma.getScaleX(), ma.getScaleY(), mDelta, renderer, camera);

		    }
		}
		i++;
	    }

	    // The polygon batch is ended before the skeleton and font passes, which draw through their
	    // own renderers.
	    ClippedBatchStatus.endBatch();

	    int q = 0;
	    for (SpineAnimation s : spines) {
		s.setScaledXY(0.09f, 0.09f);
		LevelActor level = (LevelActor) getActorsArray().get(q);
		String key = SANTA.getKey(StageManager.getWorld(), level.getLevel());
		ProjectManager.currentProject.getLogic().getConfig().getNumber(key);
		// The looping animation is chosen from the star count; counts outside 0 to 3 leave the
		// current animation unchanged.
		if (level.stars == 3) {
		    s.animationState.setAnimation(0, "3 gwiazdki", true);
		}
		if (level.stars == 2) {
		    s.animationState.setAnimation(0, "2 gwiazdki", true);
		}
		if (level.stars == 1) {
		    s.animationState.setAnimation(0, "1 gwiazdka", true);
		}
		if (level.stars == 0) {
		    s.animationState.setAnimation(0, "wduszone", true);
		}

		s.update(Gdx.graphics.getDeltaTime());
		s.drawClipped(GameApplication.instance.skeletonRenderer);
		q++;
	    }
	    // PROCESS TEXT AND DRAW THEM ON TOP
	    cache.getData().setScale(scaleX, scaleY);

	    SpriteBatch fontbatch = ClippedBatchStatus.getSpriteBatch();
	    fontbatch.setShader(ShaderCache.distanceFieldShader);
	    // Smoothing is clamped to 0..1 and halved, giving a band around the 0.5 distance-field
	    // threshold; the default 0.5 gives 0.25, so u_lower is 0.25 and u_upper is 0.75.
	    float smoothing = 0.5f * MathUtils.clamp(SANTAComponentLevelLister3Stars.this.smoothing, 0, 1);
	    ShaderCache.distanceFieldShader.setUniformf("u_lower", 0.5f - smoothing);
	    ShaderCache.distanceFieldShader.setUniformf("u_upper", 0.5f + smoothing);
	    cache.setColor(color_initial);

	    for (ComponentActor ma : getActorsArray()) {
		LevelActor level = (LevelActor) ma;

		GlyphLayout layout = new GlyphLayout();
		layout.setText(cache, level.getLevel().levelID);

		float glyphWidth = layout.width;
		float glyphHeight = layout.height;
		// Text is centred horizontally on the actor and raised by half its height, then moved by
		// padX and padY.
		cache.draw(fontbatch, layout, level.getX() - glyphWidth / 2f + padX, level.getY() + padY + glyphHeight / 2f);

	    }
	    // The shader is cleared so later users of the shared font batch draw without the
	    // distance-field shader.
	    fontbatch.setShader(null);

	}
    }

    /**
     * Editor-tunable text settings, bound to the widgets built in onCreateComponentUI and read in
     * draw and onLoadComponent.
     */
    float smoothing = 0.5f;
    float scaleX = 1f;
    float scaleY = 1f;
    Color color_initial = new Color(1, 1, 1, 1);
    String fontName = EditorState.defaultFont;

    @Override
    public void onCreateComponentUI(FormTable mainForm, Skin skin, SceneActor me) {
	super.onCreateComponentUI(mainForm, skin, me);

	new DividerRow("Text settings", mainForm, skin);
	new FontSelectBox(mainForm, skin) {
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

	new SliderField(mainForm, skin, "Scale X", -1, 5f, 0.1f) {
	    @Override
	    public float getValue() {
		return scaleX;
	    }

	    @Override
	    public void onSetValue(float value) {
		super.onSetValue(value);
		// A zero scale is ignored so the font is never scaled to nothing; negative values down to
		// -1 are still accepted.
		if (value != 0) {
		    scaleX = value;
		}
	    }

	};
	new SliderField(mainForm, skin, "Scale Y", -1, 5f, 0.1f) {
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

	new SliderField(mainForm, skin, "Smoothing", 0, 1f, 0.01f) {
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

	new ColorPickerWidget(12, 12, mainForm, skin, "Color") {

	    @Override
	    public Color getValue() {
		return color_initial;
	    }

	    @Override
	    public void onSetValue(Color value) {
		SANTAComponentLevelLister3Stars.this.color_initial.set(value);
	    }
	};
	new DividerRow("Scenario Switcher", mainForm, skin);
	new ScenarioSelectBox(mainForm, skin) {
	    @Override
	    public DefinitionScenario getValue() {
		return ProjectManager.getCurrentProject().mScenarios.find(scenarioUUID);
	    }

	    @Override
	    public void setValue(DefinitionScenario value) {
		super.setValue(value);
		// Only the UUID is stored; getValue and the touch handler look the scenario up again from
		// the current project each time.
		scenarioUUID = value.getUUID();
	    }
	};
    }

    @Override
    public void onDependencyChanged() {
	super.onDependencyChanged();
	updateBounds();
    }

    /**
     * Runtime-only handles, created in onLoadComponent and cleared in releaseHandles; transient
     * keeps them out of serialization.
     */
    transient BitmapFont cache;
    transient Array<SpineAnimation> spines;
    transient Vec2D touch;

    @Override
    public boolean onLoadComponent(SceneActor host, BrushStage parent, boolean isEditor, ExplosionSaveable me, _BrushItem brush, Savefile ff) {
	super.onLoadComponent(host, parent, isEditor, me, brush, ff);
	cache = GameApplication.instance.assets.loadFont(fontName);
	spines = new Array<SpineAnimation>();
	touch = new Vec2D();

	// Column spacing across 800 units; with cols of 4 each column is 200 apart, and the grid
	// starts half a spacing left of the component's own position.
	float offsetX = 800 / cols;

	int col = 0;
	float col_x = 0;
	// Without a scenario or world no level actors are created, but the touch listener below is
	// still registered.
	if (StageManager.getScenario() == null || StageManager.getWorld() == null) {
	} else {
	    if (spines == null) {
		spines = new Array<SpineAnimation>();
	    }

	    int i = 0;
	    float col_y = 0;
	    for (DefinitionProjectLevel level : StageManager.getWorld().levels) {

		float x = getOwner().mExplosionSaveable.mComponentMain.transform.x + col_x - offsetX / 2f;
		float y = getOwner().mExplosionSaveable.mComponentMain.transform.y + col_y;
		// Each actor gets a copy of the level definition and an empty component list, so only its
		// position and touch bounds come from this component.
		LevelActor la = onRequestActor(GameApplication.instance.initializer.copy(level), parent);
		la.mExplosionSaveable.mComponents = new ArrayList<DefinitionComponent>();
		la.mExplosionSaveable.mComponentMain.transform.x = x;
		la.mExplosionSaveable.mComponentMain.transform.y = y;
		SpineAnimation animation = GameApplication.instance.resources.obtainAnimationFor("bondi-gwiazdki_male", false, parent);
		// The star animation sits 20 units below the level position.
		animation.setPosition(x, y - 20);
		spines.add(animation);
		la.index = i;
		// Touch bounds are a touchwidth by touchheight rectangle centred on the actor, in local
		// coordinates.
		la.setBoundsClippedLocal(new Rect(-touchwidth / 2f, -touchheight / 2f, touchwidth, touchheight), false);
		la.mExplosionSaveable.loadComponents(la, parent, true, null, null);
		la.onLoadCompleteSceneFile(parent);

		getActorsArray().add(la);
		parent.addActor(la);

		col_x += offsetX;
		col++;
		// After cols levels the row wraps: with cols of 4, the fifth level returns to column 0 and
		// moves down 180 units.
		if (col >= cols) {
		    col_x = 0;
		    col = 0;
		    col_y -= 180;
		}

		i++;
	    }
	}

	parent.addListener(new ActorInputListener() {
	    @Override
	    public boolean mouseMoved(InputEvent event, float x, float y) {
		return super.mouseMoved(event, x, y);
	    }

	    @Override
	    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
		if (!GameApplication.warnIfNotLoaded) {
		    for (ComponentActor a : getActorsArray()) {
			LevelActor level = (LevelActor) a;
			// The first actor whose isLocked(-1) is true consumes the touch and ends the scan, so
			// actors after it are not hit-tested.
			if (level.isLocked(-1)) {
			    return true;
			}

			if (touch == null || a.getBoundsClipped() == null) {
			    continue;
			}
			// Stage coordinates are made local to the actor, matching the local bounds set at load
			// time.
			touch.set(x - a.getX(), y - a.getY());
			if (a.getBoundsClipped().containsPoint(touch)) {
			    DefinitionProjectWorldItem world = StageManager.getWorld();
			    DefinitionScenario scenario = ProjectManager.getCurrentProject().mScenarios.find(scenarioUUID);
			    // With no scenario found for the stored UUID the touch is left unhandled and
			    // nothing starts.
			    if (scenario == null) {
				return false;
			    }
			    StageManager.startScenario(world, ((LevelActor) a).getLevel(), scenario, true);

			    return true;
			}
		    }
		    return super.touchDown(event, x, y, pointer, button);
		}
		return false;
	    }
	});

	return true;
    }

    /**
     * Factory hook for the level actors; a subclass can override it to supply a different
     * LevelActor.
     */
    public LevelActor onRequestActor(DefinitionProjectLevel level, BrushStage parent) {
	return new LevelActor(level, parent);
    }

    @Override
    public void releaseHandles() {
	super.releaseHandles();
	cache = null;
	touch = null;
	// Each star animation is handed back to the shared resources before the array is dropped.
	for (SpineAnimation s : spines) {
	    GameApplication.instance.resources.releaseAnimation(s);
	}
	spines = null;
    }

    /**
     * Scenario started when a level is touched; set through the Scenario Switcher select box.
     */
    String scenarioUUID = "";
}
