/*
 * Lays out one actor per level of the current world in a grid and draws each level's ID on it as
 * distance-field text. Touching a level starts it under a scenario chosen in the editor.
 * onLoadComponent must run before draw, because it loads the font, creates the glyph layout and
 * fills actorsArray, which draw and the touch listener both use. The editor UI edits the font,
 * scale, smoothing, colour and scenario UUID, which are read at draw and touch time.
 */
package axl.components;

import axl.actors.ActorInputListener;
import axl.actors.ComponentActor;
import axl.actors.InputEvent;
import axl.actors.LevelActor;
import axl.actors.SceneActor;
import app.core.GameApplication;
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
import app.render.ClippedBatchStatus;
import axl.effects2.ShaderCache;
import game.stages.BrushStage;
import game.stages.StageManager;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Array;
import toxi.geom.Rect;
import toxi.geom.Vec2D;

public class ComponentLevelLister extends TouchAreaComponent {

	/**
	 * Identifies the scenario that touched levels are started with. It is looked up in the current
	 * project on each touch.
	 */
	public String scenarioUUID = "";

	/**
	 * Editor range 0 to 1. draw halves it to get the width of the distance-field edge band.
	 */
	public float smoothing = 0.5f;

	public float scaleX = 1;

	public float scaleY = 1;

	public Color color_initial = new Color(1, 1, 1, 1);

	public transient BitmapFont cache;

	transient GlyphLayout lay;

	private transient BrushStage pSimulation;

	public String fontName = EditorState.defaultFont;

	transient Vec2D touch = new Vec2D();
	transient ActorInputListener inputListener;

	@Override
	public void act(float delta, ComponentActor actor, BrushStage brushStage) {

		super.act(delta, actor, brushStage);
	}

	@Override
	public Array<Class<? extends DefinitionComponent>> checkRequirements() {

		return null;
	}

	@Override
	public void draw(float delta, ShapeRenderer shapeRenderer, Camera camera) {

		super.draw(delta, shapeRenderer, camera);

		if (cache != null) {
			cache.getData().setScale(scaleX, scaleY);

			SpriteBatch fg = ClippedBatchStatus.getSpriteBatch();

			fg.setShader(ShaderCache.distanceFieldShader);

			// Example: the default 0.5 gives 0.25, so u_lower is 0.25 and u_upper is 0.75. A
			// smoothing of 0 gives a hard edge at 0.5.
			float smoothing = MathUtils.clamp(this.smoothing, 0, 1) * 0.5f;

			ShaderCache.distanceFieldShader.setUniformf("u_lower",
					(0.5f - smoothing));

			ShaderCache.distanceFieldShader
					.setUniformf("u_upper", (0.5f + smoothing));

			cache.setColor(color_initial);

			// Every actor in actorsArray is cast to LevelActor, which holds because
			// onLoadComponent adds only LevelActor instances.
			for (ComponentActor actor : actorsArray) {
				LevelActor la = (LevelActor) actor;

				lay.setText(cache, la.getLevel().levelID);

				float w = lay.width;
				float h = lay.height;

				// Centres the label horizontally on the actor and offsets it upward by half the
				// text height.
				cache.draw(fg, la.getLevel().levelID, la.getX() - w / 2,
						la.getY() + h / 2);
			}

			fg.setShader(null);
		}
	}

	@Override
	public void onCreateComponentUI(FormTable form, Skin vis,
			SceneActor parentActor) {
		super.onCreateComponentUI(form, vis, parentActor);

		// ---------- TEXT SETTINGS ------------//
		
		new DividerRow("Text settings", form, vis);

		new FontSelectBox(form, vis) {

			@Override
			public String getValue() {

				return fontName;
			}

			@Override
			public void setValue(String path) {
				super.setValue(path);

				fontName = path;
				setComponentIsDirty();
			}

		};

		new SliderField(form, vis, "Scale X", -1, 5, 0.1f) {

			@Override
			public float getValue() {

				return scaleX;
			}

			@Override
			public void onSetValue(float value) {
				super.onSetValue(value);

				// Zero is skipped, so a zero scale never reaches setScale in draw and the previous
				// value is kept. Negative values down to -1 are accepted.
				if (value != 0)
					scaleX = value;

				setComponentIsDirty();
			}

		};

		new SliderField(form, vis, "Scale Y", -1, 5, 0.1f) {

			@Override
			public float getValue() {

				return scaleY;
			}

			@Override
			public void onSetValue(float value) {
				super.onSetValue(value);

				if (value != 0)
					scaleY = value;

				setComponentIsDirty();
			}

		};

		new SliderField(form, vis, "Smoothing", 0, 1, 0.01f) {

			@Override
			public float getValue() {

				return smoothing;
			}

			@Override
			public void onSetValue(float value) {
				super.onSetValue(value);

				smoothing = value;

				setComponentIsDirty();
			}

		};

		new ColorPickerWidget(12, 12, form, vis, "Color") {

			@Override
			public Color getValue() {

				return color_initial;
			}

			@Override
			public void onSetValue(Color value) {

				color_initial.set(value);
				
			}

		};
		
		

		new DividerRow("Scenario Switcher", form, vis);

		new ScenarioSelectBox(form, vis) {

			@Override
			public DefinitionScenario getValue() {

				return ProjectManager.getCurrentProject().mScenarios
						.find(scenarioUUID);
			}

			@Override
			public void setValue(DefinitionScenario value) {

				super.setValue(value);

				// Only the UUID is stored. getValue resolves it against the current project's
				// scenarios each time.
				scenarioUUID = value.getUUID();
			}

		};

	}

	@Override
	public void onDependencyChanged() {

		super.onDependencyChanged();

		updateBounds();
	}

	@Override
	public boolean onLoadComponent(final SceneActor actor, BrushStage brushStage,
			boolean isReinterpret, ExplosionSaveable saveable,
			_BrushItem overlayItem, Savefile savefile) {
		super.onLoadComponent(actor, brushStage, isReinterpret, saveable,
				overlayItem, savefile);

		// The font is fetched from the asset manager by the selected font name, so that asset must
		// already be loaded.
		cache = GameApplication.instance.assets.get(fontName);

		lay = new GlyphLayout();

		// i and j are column and row offsets from the owner's transform. maxh is the vertical
		// spacing between rows.
		float i = 0, j = 0, maxh = 180;
		float x, y;
		// Column pitch spreads a row across 800 units. For example, with cols at 4, tw is 200.
		float tw = 800 / cols;

		int count = 0;

		// No actors are created unless both a scenario and a world are active. The input listener
		// is still installed.
		if (StageManager.getScenario() != null
				&& StageManager.getWorld() != null) {

			for (DefinitionProjectLevel item : StageManager.getWorld().levels) {

				// Shifted left by half a column. With the owner at x = 0 and tw = 200, the first
				// four levels land at x = -100, 100, 300 and 500.
				x = (getOwner().mExplosionSaveable.mComponentMain.transform.x + i)
						- tw / 2;
				y = getOwner().mExplosionSaveable.mComponentMain.transform.y + j;

				LevelActor la = onRequestActor(
						GameApplication.instance.initializer.copyShallow(item),
						brushStage);

				la.mExplosionSaveable.mComponentMain.transform.x = x;
				la.mExplosionSaveable.mComponentMain.transform.y = y;

				// The touch area is centred on the actor, touchwidth by touchheight.
				la.setBoundsClippedLocal(new Rect(-touchwidth / 2f,
						-touchheight / 2f, touchwidth, touchheight), false);

				la.mExplosionSaveable.loadComponents(la, brushStage, true, null,
						null);

				actorsArray.add(la);
				brushStage.addActor(la);

				// --------------------//

				i += tw;

				count++;

				// When a row fills up, the column offset resets and the next row starts 180 units
				// lower.
				if (count >= cols) {
					i = 0;
					count = 0;

					j -= maxh;
				}
			}
		}

		// Drops any listener from a previous load before adding the new one.
		if (inputListener != null) brushStage.removeListener(inputListener);
		brushStage.addListener(inputListener = new ActorInputListener() {

			@Override
			public boolean mouseMoved(InputEvent event, float x, float y) {
				return super.mouseMoved(event, x, y);
			}

			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {

				if (GameApplication.warnIfNotLoaded)
					return false;

				// Actors are tested in the order they were created. The first one whose bounds
				// contain the touch starts its level and consumes the event.
				for (ComponentActor oa : actorsArray) {

					if (oa.getBoundsClipped() != null) {
						touch.set(x - oa.getX(), y - oa.getY());

						if (oa.getBoundsClipped().containsPoint(touch)) {
							// Start the touched level

							DefinitionProjectWorldItem world = StageManager
									.getWorld();
							// If the UUID matches no scenario, find's result is passed to
							// startScenario as is.
							DefinitionScenario scenario = ProjectManager
									.getCurrentProject().mScenarios
									.find(scenarioUUID);

							LevelActor oe = (LevelActor) oa;

							StageManager.startScenario(world, oe.getLevel(),
									scenario, true);

							return true;
						}
					}
				}

				return super.touchDown(event, x, y, pointer, button);
			}
		});

		return true;
	}

	/**
	 * Creates the actor for one level. It is kept as a separate public method so a subclass can
	 * supply its own LevelActor.
	 */
	public LevelActor onRequestActor(DefinitionProjectLevel item,
			final BrushStage brushStage) {

		return new LevelActor(item, brushStage);
	}

	@Override
	public void releaseHandles() {
		// The listener is removed only if the owner is still on a stage, and the reference is
		// cleared either way.
		if (inputListener != null && getOwner() != null && getOwner().getStage() != null) {
			getOwner().getStage().removeListener(inputListener);
		}
		inputListener = null;

		super.releaseHandles();

		cache = null;
		lay = null;
		touch = null;
	}

	/**
	 * Called when a dependency of this component changes
	 */
	void updateBounds() {

	}
}
