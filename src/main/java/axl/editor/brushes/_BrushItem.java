package axl.editor.brushes;

import app.core.GameApplication;
import app.render.ClippedBatchStatus;
import app.utils.HudRenderer;
import app.utils.PolygonUtils;
import axl.actors.SceneActor;
import axl.editor.io.ExplosionSaveable;
import game.stages.BrushStage;

import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer.ShapeType;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

/**
 * Base of all editor brushes; vertices are the working outline, originalVertices the copy that
 * reset restores.
 */
abstract public class _BrushItem implements VerticesSource {
enum BrushMode {
	polygon, path;
}

	public BrushMode mode=BrushMode.polygon;

	
	
	public transient float scale;
	transient float rotation =0;
	private float[] vertices;
	private float[] originalVertices;
	public final boolean scalable;
	/** A single-shot brush stamps once per stroke: fast drags are not bridged between stamps. */
	public boolean isSingleShot;
	
	public _BrushItem(boolean scalable) {
		this.scalable=scalable;
	}
	

	public abstract SceneActor createActor(float x, float y, BrushStage editor, ExplosionSaveable exp,
			boolean loadin);

	public final void rotate(float deg) {
		if (vertices != null) {
			float[] pt;
			
			for (int a = 0; a < vertices.length; a += 2) {
				// Rotation is absolute: only the difference to the stored angle is applied, so
				// rotate(30) twice turns the outline once.
				pt=PolygonUtils.rotatePoint(vertices[a], vertices[a + 1], deg - rotation);
				vertices[a]=pt[0];
				vertices[a+1]=pt[1];
			}
			rotation = deg;
		}
	}

	public final void scale(float x, float y) {
		if(!scalable){
			return;
		}
		if (vertices != null ) {
			for (int a = 0; a < vertices.length; a += 2) {
				// x and y are relative factors, so 0.5 grows each coordinate by half: 10 becomes
				// 15.
				vertices[a] = vertices[a] + vertices[a] * x;
				vertices[a + 1] = vertices[a + 1] + vertices[a + 1] * y;
			}
			// Only the horizontal factor feeds scale, which stays 0 unless set elsewhere, since 0
			// plus 0 times x is 0.
			scale+=scale*x;
		}
	}

	/** The largest distance of an outline point from the brush origin (a circle's radius). */
	public float getSize() {
		float size = 0;
		if (vertices != null) {
			for (int a = 0; a < vertices.length; a += 2) {
				size = Math.max(size, Vector2.len(vertices[a], vertices[a + 1]));
			}
		}
		return size;
	}

	/** Scales the outline so that {@link #getSize()} becomes size; like scale, only when scalable. */
	public void setSize(float size) {
		float current = getSize();
		if (current > 0) {
			scale(size / current - 1, size / current - 1);
		}
	}

	public void draw(float x, float y, ShapeRenderer shapes, BrushStage editor) {
		// An outline needs at least one x,y pair, because the closing line reads the first and
		// last pair.
		if (vertices != null && vertices.length > 0) {
			shapes.begin(ShapeType.Filled);
			shapes.setColor(1, 1, 1, 0.4f);

			// draw a circle on each point
			for (int a = 0; a < vertices.length; a += 2) {
				shapes.circle(vertices[a] + x, vertices[a + 1] + y, 3);
			}

			shapes.end();

			// draw lines connecting all points
			shapes.begin(ShapeType.Line);
			shapes.setColor(0, 1, 0, 0.4f);
			for (int a = 2; a < vertices.length; a += 2) {
				shapes.line(vertices[a - 2] + x, vertices[a - 1] + y,
						vertices[a] + x, vertices[a + 1] + y);
			}
			float lastStartX = vertices[0];
			float lastStartY = vertices[1];
			float lastEndX = vertices[vertices.length - 2];
			float lastEndY = vertices[vertices.length - 1];

			// draw final line part between begin and end
			shapes.line(lastStartX + x, lastStartY + y, lastEndX + x, lastEndY
					+ y);
			shapes.setColor(0, 1, 0, 0.4f);

			shapes.end();
			// Shape drawing ends and the sprite batch begins, so the text below is drawn through it.
			ClippedBatchStatus.getSpriteBatch();
			
			float displayScale=1.3f;
			// draw index numbers
			HudRenderer.drawText(
					GameApplication.instance.spriteBatch,
					"0",
					vertices[0] * displayScale + x,
					vertices[1] * displayScale + y);

			// draw index numbers
			for (int a = 4; a < vertices.length; a += 2) {
				lastStartX = vertices[a - 2];
				lastStartY = vertices[a - 1];
				lastEndX = vertices[a];
				lastEndY = vertices[a + 1];

				HudRenderer.drawText(
						GameApplication.instance.spriteBatch,
						"" + (a / 2 - 1),
						lastStartX * displayScale + x,
						lastStartY * displayScale + y);
			}

			// With only one or two vertices the loop does not run, so "last" uses the end point
			// taken before the text.
			HudRenderer.drawText(GameApplication.instance.spriteBatch,
					"last", lastEndX * displayScale + x, lastEndY * displayScale + y);

		}
		

	}

	/**
	 * Resets the runtime rotation and vertices of the brush.
	 * */
	public void onEnter(BrushStage editor) {
		this.reset();
	}

	/**
	 * Just a hook for adding brush settings widgets to the given table.
	 * */
	public void buildUi(Table table,Skin skin){	}
	
	/**
	 * The clone keeps the reset copy apart from later rotate and scale edits; a null array throws
	 * here.
	 */
	public void setVertices(float[] vertices) {
		this.vertices = vertices;
		this.originalVertices = this.vertices.clone();
	}

	public void reset() {
		this.rotation = 0;
		if (originalVertices != null) {
			this.vertices = originalVertices.clone();
		}
	}

	public boolean canEnter(BrushStage editor) {
		return true;
	}
	
	/**
	 * Calls {@link #computeVertices()} 
	 * to be filled with custom implementation
	 * */
	public final void initVertices(){
		// computeVertices is called twice so the working and original arrays never share storage.
		originalVertices = computeVertices();
		vertices=computeVertices();
	}

	public final float getRotation() {
		return rotation;
	}


	public final float[] getVertices() {
		return vertices;
	}

}
