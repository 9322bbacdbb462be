/*
 * Lays out one tappable tile per world of the current project and draws each world's name on its
 * tile. Tapping a tile starts the selected scenario in that world. setComponentIsDirty is the
 * rebuild step: it removes the previous tile actors and builds one per world, each a rectangle
 * geometry with a blended polygon using the world's material. The tiles are arranged in cols
 * columns around the owner's transform, and the stage touch listener is replaced. onLoadComponent
 * loads the font and runs the first rebuild, and most editor setters rebuild again. draw renders
 * the names with the distance-field shader over the tile positions.
 */
package axl.components;

import axl.actors.InputEvent;
import axl.actors.ActorInputListener;
import axl.actors.SceneActor;
import axl.actors.ComponentActor;
import app.core.GameApplication;
import app.core.ProjectManager;
import app.editor.ColorPickerWidget;
import app.editor.FontSelectBox;
import app.editor.DividerRow;
import app.editor.ScenarioSelectBox;
import app.editor.SliderField;
import app.editor.FormTable;
import axl.editor.brushes._BrushItem;
import axl.editor.io.DefinitionComponent;
import axl.editor.io.DefinitionProjectWorldItem;
import axl.editor.io.DefinitionPsh;
import axl.editor.io.DefinitionScenario;
import axl.editor.io.ExplosionSaveable;
import axl.editor.io.Savefile;
import app.editor.EditorState;
import app.render.ClippedBatchStatus;
import game.stages.StageManager;
import game.stages.BrushStage;
import app.utils.PolygonUtils;
import axl.effects2.ShaderCache;
import toxi.geom.Rect;
import toxi.geom.Vec2D;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Array;

public class ComponentWorldListerText extends TouchAreaComponent {
	/**
	 * Font loaded by name in onLoadComponent; while it is null, no text is drawn.
	 */
	transient public BitmapFont cache;
	/**
	 * Scenario looked up by this id when a tile is tapped and shown in the editor select box.
	 */
	public String scenarioUUID = "";
	/**
	 * Edge softness for the distance-field text, clamped to 0..1 in draw.
	 */
	public float smoothing = 0.5f;
	public float scaleX = 1.0f;
	public float scaleY = 1.0f;
	public Color color_initial = new Color(1, 1, 1, 1);
	public String fontName = EditorState.defaultFont;
	transient Vec2D touch = new Vec2D();
	public float fontOffsetX = 0.0f;
	public float fontOffsetY = 0.0f;
	transient GlyphLayout layout = new GlyphLayout();
	transient ActorInputListener inputListener;

	@Override
	public void act(float delta, ComponentActor actor, BrushStage world) {
		super.act(delta, actor, world);
	}

	@Override
	public Array<Class<? extends DefinitionComponent>> checkRequirements() {
		return null; //no dependency
	}

	@Override
	public void draw(float delta, ShapeRenderer shapes, Camera cam) {
		super.draw(delta, shapes, cam);
		if (cache != null) {
			cache.getData().setScale(scaleX, scaleY);
			SpriteBatch batch = ClippedBatchStatus.getSpriteBatch();
			batch.setShader(ShaderCache.distanceFieldShader);
			// Maps smoothing to a band around 0.5: smoothing 0.5 gives 0.25, so u_lower is 0.25
			// and u_upper 0.75; a value of 1.4 clamps to 1, giving 0..1.
			float smoothingAdjusted = MathUtils.clamp(smoothing, 0, 1) * 0.5f;
			ShaderCache.distanceFieldShader.setUniformf("u_lower", 0.5f - smoothingAdjusted);
			ShaderCache.distanceFieldShader.setUniformf("u_upper", smoothingAdjusted + 0.5f);
			cache.setColor(color_initial);

			// Each name is measured, then centred horizontally on its tile with the baseline half
			// a text height above the tile's y. For example, a width of 80 at x = 100 starts at 60
			// plus fontOffsetX.
			for (ComponentActor iterActor : actorsArray) {
				layout.setText(cache, ((WorldItemActor) iterActor).getWorldItem().worldName);
				float width = layout.width;
				float height = layout.height;
				cache.draw(batch, ((WorldItemActor) iterActor).getWorldItem().worldName, fontOffsetX+iterActor.getX() - width / 2, fontOffsetY+iterActor.getY() + height / 2);
			}
			// The batch shader is reset so later users of the shared batch draw with the default
			// shader.
			batch.setShader(null);

		}

	}

	@Override
	public void drawComponentDebug(BrushStage worldStage, ShapeRenderer shapes, Color overlayColor, float parentAlpha) {
		super.drawComponentDebug(worldStage, shapes, overlayColor, parentAlpha);

	}

	@Override
	public void onCreateComponentUI(final FormTable table, Skin skin, final SceneActor targetActor) {

		super.onCreateComponentUI(table, skin, targetActor);

		new DividerRow("Text settings", table, skin);

		new FontSelectBox(table, skin) {
			@Override
			public String getValue() {
				return fontName;
			}

			@Override
			public void setValue(String val) {
				super.setValue(val);
				fontName = val;
				setComponentIsDirty();
			}
		};

		new SliderField(table, skin, "fontOffsetX", -155f, 155, 0.1f) {

			@Override
			public float getValue() {
				return fontOffsetX;
			}

			@Override
			public void onSetValue(float val) {
				super.onSetValue(val);
				fontOffsetX = val;
				setComponentIsDirty();
			}
		};

		new SliderField(table, skin, "fontOffsetY", -155f, 155, 0.1f) {

			@Override
			public float getValue() {
				return fontOffsetY;
			}

			@Override
			public void onSetValue(float val) {
				super.onSetValue(val);
				fontOffsetY = val;
				setComponentIsDirty();
			}
		};
		new SliderField(table, skin, "Scale X", -1f, 5, 0.1f) {

			@Override
			public float getValue() {
				return scaleX;
			}

			@Override
			public void onSetValue(float val) {
				super.onSetValue(val);
				// A zero value is ignored so the font scale never becomes zero; negative values
				// down to -1 still pass through.
				if(val!=0)ComponentWorldListerText.this.scaleX = val;
				setComponentIsDirty();
			}
		};
		new SliderField(table, skin, "Scale Y", -1f, 5, 0.1f) {

			@Override
			public float getValue() {
				return scaleY;
			}

			@Override
			public void onSetValue(float val) {
				super.onSetValue(val);
				// Same zero guard as Scale X.
				if(val!=0)ComponentWorldListerText.this.scaleY = val;
				setComponentIsDirty();
			}
		};
		new SliderField(table, skin, "Smoothing", 0f, 1f, 0.01f) {
			@Override
			public float getValue() {
				return smoothing;
			}

			@Override
			public void onSetValue(float val) {
				super.onSetValue(val);
				smoothing = val;
				setComponentIsDirty();
			}
		};
		new ColorPickerWidget(12, 12, table, skin, "Color") {
			@Override
			public Color getValue() {
				return color_initial;
			}

			@Override
			public void onSetValue(final Color val) {
				// The color is copied into the existing instance and needs no rebuild, because
				// draw reads it every frame.
				color_initial.set(val);

			}
		};
		new DividerRow("Scenario Switcher", table, skin);

		new ScenarioSelectBox(table, skin) {

			@Override
			public DefinitionScenario getValue() {
				return ProjectManager.getCurrentProject().mScenarios.find(scenarioUUID);
			}

			@Override
			public void setValue(DefinitionScenario val) {

				super.setValue(val);
				// Only the id is stored; the scenario is resolved again by the getter and at tap
				// time.
				scenarioUUID = val.getUUID();
			}
		};
	}

	void updateBounds() {

	}

	@Override
	public void onDependencyChanged() {
		super.onDependencyChanged();

		updateBounds();
	}

	@Override
	public boolean onLoadComponent(SceneActor actor, BrushStage stage, boolean isEditorMode, ExplosionSaveable parentEffect, _BrushItem brush, Savefile savefile) {
		super.onLoadComponent(actor, stage, isEditorMode,
				parentEffect, brush, savefile);
		{
			// The font is loaded on every load, and the rebuild below creates the tiles and the
			// touch listener.
			cache = GameApplication.instance.assets.loadFont(fontName);

			setComponentIsDirty();

		}

		return true;
	}

	@Override
	public void releaseHandles() {
		// The listener can only be removed while the owner is still on a stage; the reference is
		// dropped either way.
		if (inputListener != null && getOwner() != null && getOwner().getStage() != null) {
			getOwner().getStage().removeListener(inputListener);
		}
		inputListener = null;
		super.releaseHandles();
		cache=null;
		touch=null;
		layout=null;
	}


	@Override
	public void setComponentIsDirty() {
		super.setComponentIsDirty();

		// Old tiles are removed from the stage first so repeated rebuilds don't stack duplicates.
		for (ComponentActor a : actorsArray) {
			a.remove();
		}
		actorsArray.clear();

		//create actors here

		if (cols == 0) cols = 1;
		// Horizontal span between the first and last column centres, with cols forced to at least
		// 1. For example, cols = 3, touchwidth = 100 and padX = 10 give 220, so the columns sit at
		// x - 110, x and x + 110.
		float width = (float) (cols - 1) * (touchwidth + padX);

		if (cols == 1) width = 0;
		int colIndex = 0;


		ProjectManager.getCurrentProject().mWorlds.size();
		// Integer division drops a partial last row from this span. For example, 7 worlds in 3
		// columns gives 2, so with touchheight 100 and padY 10 the height is 220 and rows start at
		// y + 110, then y, then y - 110.
		float height = (float) (ProjectManager.getCurrentProject().mWorlds.size() / cols) * (touchheight + padY);

		float indexX = 0;
		float indexY = 0;
		for (DefinitionProjectWorldItem iterWorld : ProjectManager.getCurrentProject().mWorlds) {
			float x = (getOwner().mExplosionSaveable.mComponentMain.transform.x + indexX - 0.5f * width);
			float y = (getOwner().mExplosionSaveable.mComponentMain.transform.y + indexY + 0.5f * height);

			// Each tile wraps a shallow copy of the world definition, which the tap handler later
			// passes to StageManager.
			WorldItemActor worldItemActor = new WorldItemActor(GameApplication.instance.initializer.copyShallow(iterWorld), getOwner().getStage());
			float[] e = PolygonUtils.rectangleVertices(touchwidth, touchheight);

			ComponentGeometry geometry = new ComponentGeometry(e);
			DefinitionPsh def = new DefinitionPsh("sampler.square.4", 1);

			ComponentRenderablePolygon polygon = new ComponentRenderablePolygon(def);
			polygon.mDefinitionRenderOptionsAttachment.setMaterialUUID(iterWorld.material.getMaterial());
			polygon.mDefinitionRenderOptionsAttachment.blendingEnabled = true;

			worldItemActor.mExplosionSaveable.mComponentMain.transform.x = x;
			worldItemActor.mExplosionSaveable.mComponentMain.transform.y = y;

			// Local bounds centred on the actor's origin, matching the rectangle geometry; the tap
			// handler tests against them.
			worldItemActor.setBoundsClippedLocal(new Rect(-1 * touchwidth / 2, -1 * touchheight / 2, touchwidth, touchheight), false);

			worldItemActor.mExplosionSaveable.addComponent(geometry);

			worldItemActor.mExplosionSaveable.addComponent(polygon);
			// Components are loaded right away so the tile renders as soon as it joins the stage.
			worldItemActor.mExplosionSaveable.loadComponents(worldItemActor, getOwner().getStage(), true, null, null);
			actorsArray.add(worldItemActor);
			getOwner().getStage().addActor(worldItemActor);

			// Moves one tile width plus padding to the right; after cols tiles it wraps back to
			// the left edge one row lower.
			indexX += touchwidth + padX;

			colIndex++;

			// next row once the current one is full
			if(colIndex>=cols){
				indexX=0;
				colIndex=0;
				indexY -= touchheight + padY;
			}


		}


		//add input listener
		if (inputListener != null) getOwner().getStage().removeListener(inputListener);
		// The touch point is converted into each tile's local space by subtracting the tile
		// position. The first tile whose bounds contain it sets the world and starts the scenario,
		// and returning true consumes the event.
		inputListener = new ActorInputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				for (ComponentActor iterActor : actorsArray) {
					// Tiles without clipped bounds cannot be hit and are skipped.
					if(iterActor.getBoundsClipped()==null)continue;
					touch.set(x - iterActor.getX(), y - iterActor.getY());
					if (iterActor.getBoundsClipped().containsPoint(touch)) {
						//found clicked
						DefinitionScenario s = ProjectManager.getCurrentProject().mScenarios.find(scenarioUUID);
						StageManager.setWorldAndLevel(((WorldItemActor) iterActor).getWorldItem(),null);
						StageManager.startScenario(((WorldItemActor) iterActor).getWorldItem(), null, ProjectManager.getCurrentProject().mScenarios.find(scenarioUUID), true);

						return true;
					}
				}
				// Touches that miss every tile fall through to the default handling.
				return super.touchDown(event, x, y, pointer, button);
			}
		};
		// A new stage listener is added on every rebuild, replacing the previous one.
		getOwner().getStage().addListener(inputListener);

	}
}
