/*
 * Minimal game logic for this project, in which nearly every hook is left empty. The constructor
 * hands two placeholder enums to the base class. requestStageSimulation returns a BrushStage whose
 * camera is pinned in place after each act. setVelocity aims a velocity from a stored position
 * toward a point.
 */
package gamelogic.knights;

import axl.actors.SceneActor;
import axl.components.GeneratorComponent;
import app.core.GameApplication;
import app.core.SerializerRegistry;
import axl.editor.io.DefinitionComponent;
import axl.editor.io.DefinitionScenarioStageOptions;
import axl.editor.io.Savefile;
import app.render.ClippedBatch;
import app.render.RenderBundle;
import game.stages.BrushStage;
import game.stages.ScenarioStage;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.pay.PurchaseManagerConfig;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;

import axl.actors.generators.sensors.ContactSensor;
import zaltaro.ZaltaRo;

public class LogicKnights extends ZaltaRo {
	
	Vector2 target = new Vector2();
	Rectangle followRectangle = new Rectangle(0, 0,500, 500);


	
	@Override
	protected void configureStageClasses(ObjectMap<Integer, Class<?>> classes) {
	}
	
	@Override
	public PurchaseManagerConfig getPurchaseConfig () {
		// No products are added, so the config comes back empty.
		PurchaseManagerConfig purchaseManagerConfig = new PurchaseManagerConfig();
		
		
		return purchaseManagerConfig;
	}

	@Override
	public void onRewarded (String item, int amount) {
	}
	
	@Override
	public void onBackPressed(BrushStage stage) {
	}
	
	public LogicKnights () {
		
		// The tag and event enums declared below go to inherited fields; each holds a single
		// placeholder constant.
		tagClass = TAGS.class;
		eventClass = EVENTS.class;
	}

	@Override
	public void onLoadProjectKryo(SerializerRegistry registry) {
		
	}

	@Override
	public void onStartContactGenerator(GeneratorComponent generatorContact, ContactSensor thisSensor, BrushStage pSimulation,
			Contact contact, ContactSensor theirSensor) {
		
	}

	@Override
	public void onRegisterUserComponents(Array<Class<? extends DefinitionComponent>> array) {}
	
	enum EVENTS { undefinedEvent }
	
	public enum TAGS { undefinedTag;}

	@Override
	public ScenarioStage requestStageSimulation(Savefile _file, DefinitionScenarioStageOptions stage){

		ScenarioStage theStage = new BrushStage(_file, stage){
			@Override
			public void act(float delta, SpriteBatch batch, ClippedBatch batch_game, ShapeRenderer shapeRenderer,
					BitmapFont defaultFont, RenderBundle renderBundle) {
				super.act(delta, batch, batch_game, shapeRenderer, defaultFont, renderBundle);
				// After the base step, and only while warnIfNotLoaded is false, the camera is put
				// at (500, 500) and its matrices are recomputed each frame, overriding any camera
				// move made during super.act.
				if(!GameApplication.warnIfNotLoaded){
					((BrushStage)this).getCamera().position.set(500,500,0);
					((BrushStage)this).getCamera().update(true);
				}
				
			}

		};
		return theStage;
			
	}

	/**
	 * From (0,0) toward (3,4) the difference (3,4) normalizes to (0.6,0.8) and, with speed 1,
	 * stays there; a target equal to v2Position leaves a zero vector, since libGDX nor() leaves
	 * zero-length vectors unchanged.
	 */
	public void setVelocity(float x, float y) {
		v2Velocity.set(x-v2Position.x, y-v2Position.y);
		v2Velocity.nor();
		v2Velocity.x *= speed;
		v2Velocity.y *= speed;
	}
	public SceneActor pLayerDest = null;
	protected Vector2 v2Position = new Vector2();
	protected Vector2 v2Velocity = new Vector2();
	private float speed = 1;
	
}
