/*
 * Brush that stamps a regular polygon approximating a circle. computeVertices builds the outline
 * from radius and sides, and the two sliders in buildUi rebuild it through initVertices.
 * createActor attaches the current outline as geometry to a newly requested project actor, while
 * the constructor flag only decides scalability and the toString label.
 */
package axl.editor.brushes;

import app.core.ProjectManager;
import app.editor.SliderField;
import app.utils.PolygonUtils;
import axl.actors.ComponentActor;
import axl.actors.SceneActor;
import axl.components.ComponentGeometry;
import axl.editor.io.ExplosionSaveable;
import game.stages.BrushStage;

import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public final class CircleBrush extends _BrushItem {
	transient float radius;
	transient int sides;
	

	/**
	 * b is passed on as scalable; initVertices must run after radius and sides are set, because
	 * computeVertices reads them.
	 */
	public CircleBrush(float radius, int sides,boolean b) {
		super(b);
		this.radius = radius;
		this.sides = sides;
		initVertices();
	}

	@Override
	public final SceneActor createActor(float x, float y,
			BrushStage editor, ExplosionSaveable exp, boolean loading) {
		ComponentActor actor = 
				ProjectManager.getCurrentProject().getLogic().requestActor(
						x,y,  exp, editor);

		// When loading, the saved components are kept and no geometry is added; the outline used
		// here includes any rotation or scaling applied to the brush.
		if (!loading) {
			ComponentGeometry geometry = new ComponentGeometry(getVertices());
			exp.addComponent(geometry);
		}

		return actor;
	}

	@Override
	public final void draw(float x, float y, ShapeRenderer shapes,
			BrushStage editor) {
		super.draw(x, y, shapes, editor);

	}

	@Override
	public final void buildUi(Table table, Skin skin) {
		super.buildUi(table, skin);
		new SliderField(table, skin, "Radius", 1, 256, 1) {
			@Override
			public float getValue() {
				return radius;
			}

			@Override
			public void onSetValue(float newValue) {
				super.onSetValue(newValue);
				// Rebuilding replaces both the current and the original outline, so a later reset
				// keeps the new radius.
				radius = newValue;
				initVertices();
			}
		};

		new SliderField(table, skin, "Sides", 4, 128, 1) {
			@Override
			public float getValue() {
				return sides;
			}

			@Override
			public void onSetValue(float newValue) {
				super.onSetValue(newValue);
				// The cast truncates the slider value, and the slider range keeps sides between 4
				// and 128.
				sides = (int) newValue;
				initVertices();
			}
		};

	}

	@Override
	public final float[] computeVertices() {
		return PolygonUtils.circleVertices(sides, new com.badlogic.gdx.math.Vector2(0, 0), radius);
	}

	@Override
	public final String toString() {
		// Example: a non-scalable brush with radius 32 and 16 sides reads "Player(Opt) r32.0,
		// s16".
		return this.scalable?"Actor + Circle geometry["+sides+"]":"Player(Opt) r"+radius+", s"+sides;
	}

}
