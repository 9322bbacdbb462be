/*
 * Game logic for this project's scenarios. It chooses the stage class for each loaded stage file
 * from the current scenario type and file name. It builds two custom marker actors that paint
 * titles, glows, star layers, wall holes and score texts onto an OuchStageSimulation. It also
 * keeps a static OuchConfig with the high score and mute setting. The config is read in the
 * constructor, used when assets finish loading and on each high score update, and written back and
 * cleared on dispose. The drawing code reads the public rank strings on every frame, so values
 * assigned to them show on the next draw.
 */
package gamelogic.ouch;

import axl.actors.ComponentActor;
import axl.actors.MarkerActor;
import axl.actors.SceneActor;
import axl.actors.generators.sensors.ContactSensor;
import axl.components.ComponentSpawn;
import axl.components.GeneratorComponent;
import app.core.GameApplication;
import app.core.ProjectManager;
import app.core.SerializerRegistry;
import app.editor.ClippedFileType;
import axl.editor.io.DefinitionComponent;
import axl.editor.io.DefinitionScenarioStageOptions;
import axl.editor.io.ExplosionSaveable;
import axl.editor.io.Savefile;
import app.render.ClippedBatchStatus;
import axl.scenarios.ScenarioType;
import game.stages.BrushStage;
import game.stages.ScenarioStage;
import game.stages.StageManager;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.pay.PurchaseManagerConfig;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Transform;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;

import axl.effects2.SoundManager;
import zaltaro.ZaltaRo;

public class LogicOuch extends ZaltaRo {

	/**
	 * Gates the global rank block in the karton-bg drawing; while false, the rank circle is
	 * hidden.
	 */
	public static boolean userProfileLoaded = false;

	public String highscoreText = "HIGH SCORE";
	public String highscoreTextVal = "0";
	/**
	 * Static, so the rank text can be set without a LogicOuch reference; it is drawn only while
	 * userProfileLoaded is true.
	 */
	public static String displayRank = "000";
	public static String displayRankTitle = "GLOBAL RANK";

	/**
	 * Shared by all instances; read when the logic is created and set to null on dispose.
	 */
	static OuchConfig cfg;

	@Override
	protected void configureStageClasses(ObjectMap<Integer, Class<?>> classes) {
	}
	
	@Override
	public PurchaseManagerConfig getPurchaseConfig () {
		PurchaseManagerConfig purchaseManagerConfig = new PurchaseManagerConfig();
	
		
		return purchaseManagerConfig;
	}

	@Override
	public void onRewarded (String item, int amount) {
	}
	
	@Override
	public void onBackPressed(BrushStage stage) {
		//main menu closes the app, any other scenario goes back to the first one
		if(StageManager.getScenario().tp == ScenarioType.MAINMENU){
				Gdx.app.exit();
		}
		else StageManager.loadScenario(ProjectManager.getCurrentProject().mScenarios.list.get(0), true);
	}
	
	public LogicOuch () {
		
		tagClass = TAGS.class;
		eventClass = EVENTS.class;
		// Each new instance rereads the config into the shared static, replacing the earlier one.
		cfg = OuchConfig.read();
	}
    
    @Override
    public void onLoadProjectKryo(SerializerRegistry registry){
    	// Kryo matches classes by registration id, so 9505 has to stay the same for data written
    	// with it to be read back.
    	registry.registerAtIndex(Ouch_ComponentStateActionButton.class,9505);
    }
    
    @Override
    public void onStartContactGenerator(GeneratorComponent generatorContact, ContactSensor thisSensor, BrushStage pSimulation,
			Contact contact, ContactSensor theirSensor) {
	}
    
    @Override
	public void onRegisterUserComponents(Array<Class<? extends DefinitionComponent>> array) {
		// Adds to the inherited registeredUserComponents list; the array parameter is left
		// unchanged here.
		registeredUserComponents.add(Ouch_ComponentStateActionButton.class);
	}

	@Override
	public void onFinishedLoadingAssets() {
		super.onFinishedLoadingAssets();
		// Relies on the asset manager having finished loading, which is why it follows super. The
		// path is the sfx data folder plus a file whose extension SoundManager picks for the
		// platform type.
		this.buttonHit = GameApplication.instance.assets.get(ProjectManager.getDataFile(ClippedFileType.sfx)
				.child("olthar.guzik." + SoundManager.getSoundExtension(Gdx.app.getType())).path(), Sound.class);

		// Passing the saved value itself can never raise it, so this only fills highscoreTextVal:
		// a saved 900 becomes the text 900.
		updateHighScore(LogicOuch.cfg.highScore, false);
	}

	@Override
	public void dispose() {
		// The null check makes a second dispose skip saving; mute is stored as 1 or 0 before the
		// config is written and dropped.
		if(cfg != null){
			cfg.audioMute = SoundManager.muted ? 1:0;
			OuchConfig.save(cfg);
			cfg = null;
		}
		super.dispose();
	}
	
	@Override
	public ScenarioStage requestStageSimulation(Savefile _file, DefinitionScenarioStageOptions stage) {
		if((Gdx.app.getType() == Application.ApplicationType.Android || Gdx.app.getType() == Application.ApplicationType.iOS)){
			if(GameApplication.instance.getScreen()!=null && StageManager.getScenario()!=null){
				if(StageManager.getScenario().tp.equals(ScenarioType.GAMEPLAY0)) {

				}
			}
		}

		// With no current scenario a plain BrushStage is returned before any scenario type is
		// read.
		if(StageManager.getScenario() == null)return new BrushStage(_file, stage);
		else if(StageManager.getScenario().tp.equals(ScenarioType.GAMEPLAY0_FAILURE)) {
			// Matched by substring, so any file name holding hud counts. In the failure scenario
			// HUD files get OuchStageSimulationHud, and other files go to the base choice.
			if(_file.filename.contains("hud")){
				return new OuchStageSimulationHud(_file, stage);
			}
			return super.requestStageSimulation(_file, stage);
		}
		else if(StageManager.getScenario().tp.equals(ScenarioType.GAMEPLAY0) 
				||StageManager.getScenario().tp.equals(ScenarioType.TRAILER0)
				||StageManager.getScenario().tp.equals(ScenarioType.TUTORIAL1)
				||StageManager.getScenario().tp.equals(ScenarioType.TEST0)
				||StageManager.getScenario().tp.equals(ScenarioType.MAINMENU)){
			
			// In these play and menu scenarios it is the reverse: HUD files use the base choice
			// and every other file becomes an OuchStageSimulation.
			if(_file.filename.contains("hud")){
				return super.requestStageSimulation(_file, stage);
			}
						
			return new OuchStageSimulation(_file, stage);
		}

		else return new BrushStage(_file, stage);
	}
    
    @Override
    public ComponentActor requestActor(float x, float y, ExplosionSaveable _ee, BrushStage pSimulation) {
    	// The name is compared without regard to case; this actor paints the title, the glows and
    	// the star layer on top of its own marker drawing.
    	if(_ee.name.equalsIgnoreCase("particle-spawner")){
    		return new MarkerActor(x,y, _ee, pSimulation){
    			@Override
    			public void draw(float delta, ShapeRenderer shapeRenderer) {
    				super.draw(delta, shapeRenderer);
    				// Any other stage type gets only the base marker drawing.
    				if(pSimulation instanceof OuchStageSimulation) {
    					
    					OuchStageSimulation sim = (OuchStageSimulation)pSimulation;
    					
    					// temp eases toward t at 0.5 per second and stops on it, then serves as
    					// the title alpha. With t at 0.4 and frames of 0.016 s, it rises by 0.008
    					// a frame and reaches 0.4 from 0 after 50 frames.
    					float t = 0.4f;
    					if(StageManager.getScenario().tp==ScenarioType.GAMEPLAY0){
    						t = 0.15f;
    					}
    					if(temp < t){
    						temp+=Gdx.graphics.getDeltaTime() * 0.50f; // simple lerp
    						if(temp>t) temp = t;
    					}else {
    						temp-=Gdx.graphics.getDeltaTime() * 0.50f; // simple lerp
    						if(temp<t) temp = t;
    					}
    					
    					SpriteBatch b = ClippedBatchStatus.getSpriteBatch();
    					
    					//---------------------TITLE
    					b.setColor(1f*OuchStageSimulation.brightness,1f*OuchStageSimulation.brightness,1f*OuchStageSimulation.brightness,temp);// ouch title shadow
    					float w = sim.beeTitleMaterial.getRegionWidth();
    					float h = sim.beeTitleMaterial.getRegionHeight();
    					// The tutorial draws the title at half size, 300 right of and 270 above
    					// kartonBg's position; other scenarios draw it at full size, 500 below.
    					if(StageManager.getScenario().tp.equals(ScenarioType.TUTORIAL1)){
    						b.draw(sim.beeTitleMaterial,-w/2f+300f + sim.kartonBg.getX(),-h/2f + sim.kartonBg.getY()+270,-w/2f,-h/2f,w,h,0.5f,0.5f,5f);
    					}else {
    						b.draw(sim.beeTitleMaterial,-w/2f + sim.kartonBg.getX(),-h/2f + sim.kartonBg.getY()-500,-w/2f,-h/2f,w,h,1f,1f,5f);
    					}
    					
    					//----------------------STARS EFFECT
    					b.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE);
    					// Under the additive blend set just above, each glow brightens what lies
    					// beneath it instead of covering it.
    					b.setColor(0.9f,1.0f,0.3f,0.2f);// star glow
    					for (SceneActor star : sim.starsLayer.getChildren()){
    						if(star.isVisible()){
    							float sx = star.getX() + sim.kartonBg.getX();
    							float sy = star.getY() + sim.kartonBg.getY() - sim.kartonBg.mExplosionSaveable.mComponentMain.transform.y;
    							b.draw(sim.glowMaterial, sx-75, sy-75, -75,-75,150,150, 1,1, 0);
    						}
    					}
    					//------------------------KARTON BACK's GLOW
    					b.setColor(0.1f,1.0f,0.9f,0.1f);// ouch back glow shadow
    					float sx = sim.kartonBg.getX();
						float sy = sim.kartonBg.getY() - sim.kartonBg.mExplosionSaveable.mComponentMain.transform.y;    					
    					b.draw(sim.glowMaterial, sx-75, sy+240, -110,-110,220,220, 1,1, 0);
    					
    					//-------------------------BEE GLOW
    					float glowSize = 200;
    					if(sim.beeActorBrzuch != null){
	    					// Once the game is over, the glow shrinks to 1 unit and keeps the
	    					// colour set for the back glow. Otherwise its red alpha follows
	    					// ANGRY_METER, so a meter of 1 gives alpha 0.5.
	    					if(sim.isGameOver){
	    						glowSize = 1f;
	    					}else {
	    						b.setColor(1f,0.1f,0.1f,0.5f * sim.ANGRY_METER);// red glow growing with anger
	    					}
	    					b.draw(sim.glowMaterial, sim.beeActorBrzuch.getX() - glowSize/2f, sim.beeActorBrzuch.getY() - glowSize/2f, -glowSize/2f,-glowSize/2f,glowSize,glowSize, 1,1, 0);
    					}
    					
    					// Sends the queued additive glow draws before the blend goes back to
    					// normal alpha and the colour is reset to white.
    					b.flush();
    					b.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
    					b.setColor(1f, 1f, 1f, 1f);
    					// The star layer is drawn twice, first with starmode_shadow on and then
    					// off, so the shadow pass lies beneath the normal one.
    					sim.starmode_shadow = true;
    					sim.starsLayer.draw(delta, shapeRenderer);
    					sim.starmode_shadow = false;
    					sim.starsLayer.draw(delta, shapeRenderer);
    					
    					
    				}
    			}
    			
				@Override
    			public void act(float delta) {
    				super.act(delta);
    				if(pSimulation instanceof OuchStageSimulation) {
    					((OuchStageSimulation)pSimulation).starsLayer.act(delta);
    				}
    			}
    		};
    	}else if(_ee.name.equalsIgnoreCase("karton-bg")){
    		return new MarkerActor(x,y, _ee, pSimulation){

    			@Override
    			public void act(float delta) {
    				super.act(delta);
    			}

    			//WALL SCORE RENDER
				@Override
    			public void draw(float delta, ShapeRenderer shapeRenderer) {
    				super.draw(delta, shapeRenderer);
    				if(pSimulation instanceof OuchStageSimulation){

    					OuchStageSimulation sim = (OuchStageSimulation) pSimulation;
						
    					ClippedBatchStatus.getSpriteBatch();

						//hole in the walls
						for(HoleInTheWall hole : sim.holes){
							 GameApplication.instance.spriteBatch.setColor(1f*OuchStageSimulation.brightness,1f*OuchStageSimulation.brightness,1f*OuchStageSimulation.brightness,1f);
							 hole.draw(GameApplication.instance.spriteBatch, sim);
						}

						sim.starsLayer.getChildren().get(0);
						float _X = 50;
						float _Y = 120;
						float _ROT= 0.1f;
						// Each text is drawn twice: a dark blue pass, then a pale pink pass with
						// its own offset arguments, so the second lies over the first.
						sim.drawScores( sim.localStarsAsText, _X,_Y,_ROT,0.23137255f,0.33333334f,0.54509807f,1,-1f,2f,0.50f,false);
						sim.drawScores( sim.localStarsAsText, _X,_Y,_ROT,0.81960785f, 0.74117649f, 0.74117649f, 1,0,0,0.50f,false);

							// The generated score appears only while it is positive.
							if(sim.generatedScore>0){
								sim.drawScores( sim.generatedScoreText, -246,190,0.1f,0.23137255f,0.33333334f,0.54509807f,1.0f,-1f,2f,1f,false);
								sim.drawScores( sim.generatedScoreText, -246,190,0.1f, 0.81960785f, 0.74117649f, 0.74117649f, 1.0f,0,0,1f,false);
							}

						{
							
							sim.drawScores( sim.realScoreText, 35,100,0.2f,0.23137255f,0.33333334f,0.54509807f,1.0f,-6.5f,6.5f,1.8f,false);
							sim.drawScores( sim.realScoreText, 35,100,0.1f, 0.81960785f, 0.74117649f, 0.74117649f, 1.0f,-6f,3f,1.8f,false);
						}
						sim.drawScores( highscoreText, 35, 123-12-11,0.1f,0.23137255f,0.33333334f,0.54509807f,1.0f,-2f,-120f+12f,0.600f,false);
						sim.drawScores( highscoreText, 35, 123-12-11,0.1f, 0.81960785f, 0.74117649f, 0.74117649f, 1.0f,0,-122f+12,0.600f,false);
						//-----------------------------------------------
						sim.drawScores( highscoreTextVal, 35, 123-12-11,0.3f,0.23137255f,0.33333334f,0.54509807f,1.0f,0f,-150f+12,0.90f,false);
						sim.drawScores( highscoreTextVal, 35, 123-12-11,0.1f, 0.81960785f, 0.74117649f, 0.74117649f, 1.0f,0,-152f+12,0.90f,false);
						
						
							// GLOBAL RANK
							if(userProfileLoaded){
								float rankVal = 0;
								
								// Without a rank circle the rank number is drawn at x 0; with one
								// it sits 200 units left of the circle, so a circle at x 320 gives
								// 120.
								if(sim.rankCircle != null){
									sim.rankCircle.setVisible(true);
									 rankVal = -200 + sim.rankCircle.getX();
								}
								sim.drawScores( displayRankTitle,  -260, -320,1f,0.23137255f,0.33333334f,0.54509807f,1.0f,10,25,0.5f,false);
								sim.drawScores( displayRankTitle,  -260,  -320,0.1f, 0.81960785f, 0.74117649f, 0.74117649f, 1.0f,10,25,0.5f,false);
								sim.drawScores( displayRank,  rankVal,  -320,1f,0.23137255f,0.33333334f,0.54509807f,1f,0f,0,1.30f,true);
								sim.drawScores( displayRank, rankVal, -320,0.1f, 0.81960785f, 0.74117649f, 0.74117649f, 1.0f,0,0,1.30f,true);
							}else if(sim.rankCircle != null){
								sim.rankCircle.setVisible(false);
							}

    				}
    			}
    		};
    	}
    	return super.requestActor(x, y, _ee, pSimulation);
    }

	@Override
	public Body spawnAdvancedParticle(ComponentSpawn cs, ComponentActor actor, BrushStage stage, float posX, float posY) {
		Body b = super.spawnAdvancedParticle(cs, actor, stage, posX, posY);
		
		Transform transform = b.getTransform();
		// Moves each spawned body by a whole-number offset from -150 to 150 world units on each
		// axis, scaled by WORLD_TO_BOX into physics units, and resets its angle to 0.
		b.setTransform(transform.getPosition().add(MathUtils.random(-150,150)*stage.WORLD_TO_BOX, MathUtils.random(-150,150)*stage.WORLD_TO_BOX),0);
		return b;
	}

	
	enum EVENTS { undefinedEvent }

	/**
	 * A score above the saved high score becomes the new one (saved at once) and, from a finished
	 * game, goes to the score backend; the HIGH SCORE text shows the saved value.
	 */
	public void updateHighScore(long val, boolean addToBackend) {
		// With a saved 900, a val of 1200 stores 1200 and, when addToBackend is set, sends 1200. A
		// val of 800 changes nothing and the text stays 900. The long is cast to int when stored.
		if (val > cfg.highScore) {
			cfg.setHighScore((int) val);
			if (addToBackend) GameApplication.instance.getScreen().getNetwork().setMaxItems((int) val);
		}
		highscoreTextVal = String.valueOf(cfg.highScore);
	}

	
	public Sound buttonHit;

	public enum TAGS { undefinedTag;}


	float temp = 0f;
	
}
