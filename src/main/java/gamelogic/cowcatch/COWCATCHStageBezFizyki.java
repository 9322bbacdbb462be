/*
 * A stage that, after the base stage acts each frame, moves the actor tagged player upward at 1000
 * units per second of frame delta. applyFromSaveFile must run before act, because it locates that
 * actor and sets droga to h. touchDown consumes touches the base stage did not handle, and the
 * first such touch sets v0 and the jump flag.
 */
package gamelogic.cowcatch;

import axl.actors.MarkerActor;
import app.core.ClippedApplication;
import axl.editor.io.DefinitionScenario;
import axl.editor.io.DefinitionScenarioStageOptions;
import axl.editor.io.Savefile;
import app.render.ClippedBatch;
import app.render.RenderBundle;
import game.stages.BrushStage;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.utils.viewport.Viewport;

public class COWCATCHStageBezFizyki extends BrushStage {
	private MarkerActor unicorn;

	private float vY = 0.0f;

	public transient float t0 = 0.2f;
	public transient float t1 = 0.0f;
	public transient float t2 = 0.0f;
	public transient float h = 200.0f;
	public transient float droga = 0.0f;
	transient float v0 = 0.0f;
	private float aYup = -10.0f;
	private float aYdown = 50.0f;
	public transient float wsp = 0;
	private boolean jump = false;
	private boolean spadek = false;

	public COWCATCHStageBezFizyki(Savefile arg0,
			DefinitionScenarioStageOptions arg1) {
		super(arg0, arg1);
	}

	public COWCATCHStageBezFizyki(Savefile savefile, Viewport viewport, ClippedApplication manager, ClippedBatch clippedBatch,
			ShapeRenderer arg3, DefinitionScenarioStageOptions options) {
		super(savefile, viewport, manager, clippedBatch, arg3, options);
	}

	
	
	
	@Override
	public void act(float delta, SpriteBatch spriteBatch,
			ClippedBatch clippedBatch, ShapeRenderer shapeRenderer,
			BitmapFont font, RenderBundle renderBundle) {
		super.act(delta, spriteBatch, clippedBatch, shapeRenderer, font,
				renderBundle);

		
		// At 60 frames per second, delta is about 0.0167, giving roughly 16.7 units per frame.
		float dy = 1000*delta;
		unicorn.setY(unicorn.getY() + dy);

		 // Prints v0, wsp and aYup * t1 * t1 / 2 to standard output every frame.
		 System.out.println("DY "+v0+":"+wsp+":::"+aYup*t1*t1/2.0f);
		

	}

	@Override
	public void applyFromSaveFile(Savefile arg0) {
		super.applyFromSaveFile(arg0);

		unicorn = (MarkerActor) getRoot()
				.findActorByTag(COWCATCH.TAGS.player.toString());
		droga = h;

	}

	@Override
	public void onLoadEndScenario(DefinitionScenario arg0) {
		super.onLoadEndScenario(arg0);
	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		boolean result = super.touchDown(screenX, screenY, pointer, button);

		if (result == false) {
			
			if (!jump) {
				// With the defaults h = 200 and t0 = 0.2 this gives v0 = 1000; jump keeps later
				// touches from recomputing it.
				v0=h/t0;
				jump = true;
			}
			// a touch not handled by the stage is consumed here
			result = true;
		}
		return result;
	}

}
