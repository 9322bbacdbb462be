/*
 * A panel pinned to the top right that draws its children and then runs a filled ShapeRenderer
 * pass with the application's shared renderer, closing the clipped batch before the pass and
 * reopening it after. act keeps a timer that cycles once per second.
 */
package app.editor;

import app.core.GameApplication;
import app.render.ClippedBatchStatus;
import app.render.ClippedBatchStatus.BatchType;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer.ShapeType;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public final class ActOverlay extends Table {
		private float elapsed = 0;
		public final float interval = 1f;
	
		private Label label;

		public ActOverlay(Skin skin) {
			super(skin);

			add("Act");
			add(label);
			this.top().right();
			this.pack();		    
		}


		@Override
		public final void act(float delta) {
			super.act(delta);
			// elapsed returns to 0 once it reaches interval, and the excess is dropped; e.g. 0.98
			// + 0.03 = 1.01 resets to 0, not to 0.01.
			elapsed += delta;
			if (elapsed >= interval) {
				elapsed = 0;
			}
		}

		@Override
		final public void draw(Batch batch, float alpha) {		
			super.draw(batch, alpha);
			// The active batch is ended before the ShapeRenderer begins, because both drive GL
			// state. Its type is kept so the same batch can be reopened at the end.
			BatchType batchType = ClippedBatchStatus.endBatch();
			ShapeRenderer shapeRenderer = GameApplication.instance.shapeRenderer;
			shapeRenderer.begin(ShapeType.Filled);
			Color c = new Color();
			// Copy of the renderer's incoming color, restored before end so the shared renderer
			// leaves this method with the color it had.
			c.set(shapeRenderer.getColor());
			shapeRenderer.setColor(0,0,0.1f,0.4f);
			getStage().getWidth();
			getStage().getHeight();

			shapeRenderer.setColor(1,1,1,1);
			shapeRenderer.setColor(c);
			shapeRenderer.flush();
			shapeRenderer.end();
			ClippedBatchStatus.activateBatch(batchType);
		}
		
		
	

	}
