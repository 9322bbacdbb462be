/*
 * Hosts the two player kinds, creating them from actor tags, feeding key input into the CARTOON_A
 * logic flags and driving touch movement. Each physics step runs the base stage step, then the
 * jump player's actStepCustom, which reads those flags. Outside a player build it draws the jump
 * player's rays and radius as a debug overlay. pos holds the last touch target in stage
 * coordinates, and CARTOONActorPlayer reads it to stop once the target is passed.
 */
package gamelogic.cartoon.v1;

import axl.actors.ComponentActor;
import app.core.ClippedApplication;
import app.core.GameApplication;
import app.core.ProjectManager;
import axl.editor.io.DefinitionScenarioStageOptions;
import axl.editor.io.ExplosionSaveable;
import axl.editor.io.Savefile;
import app.render.ClippedBatch;
import game.stages.BrushStage;
import game.stages.StageEditor;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Pools;
import com.badlogic.gdx.utils.viewport.Viewport;

public class CARTOONStageSim extends BrushStage {

    /**
     * Set by requestActor; the last actor created with a given tag replaces any earlier one.
     */
    public CARTOONActorPlayer player;
    public CARTOONActorPlayerJump player_jump;
    
    public Vector2 pos = new Vector2();

    public CARTOONStageSim(Savefile saveFile, DefinitionScenarioStageOptions sTageOptions) {
        super(saveFile, sTageOptions);
    }
    
    public CARTOONStageSim(Savefile saveFile, Viewport viewport, GameApplication screenGame, ClippedBatch spriteBatch,
            ShapeRenderer shapeRenderer, DefinitionScenarioStageOptions settings) {
        super(saveFile, viewport, screenGame, spriteBatch, shapeRenderer, settings);
    }

    @Override
    public void actStep(float delta, float step) {
        if (!isEnabled()) {
            return;
        }

        super.actStep(delta, step);
        // The jump step needs a body, so it is skipped until the actor's body exists.
        if(player_jump != null && player_jump.getBody() != null) player_jump.actStepCustom(delta, step);

    }

    @Override
    public void applyFromSaveFile(Savefile scene) {
        super.applyFromSaveFile(scene);
    }

    @Override
    public void draw(SpriteBatch spriteBatch, PolygonSpriteBatch polygonBatch) {
        super.draw(spriteBatch, polygonBatch);
      
      if(player_jump == null || player_jump.getBody() == null) return;
      
      
      
      if(player_jump != null && !ClippedApplication.instance.playerBuild ){ 
      Vector2 loc = new Vector2(player_jump.pos);
      loc.scl(BOX_TO_WORLD); //from box2d to world coordinates

      // The editor's selection overlays are drawn only when this stage is the one being edited.
      if(getEditor().getSceneStage() == this) {
    	  StageEditor editor = getEditor();
    	  getSpriteBatch();
    	  editor.drawSelectionOverlays(spriteBatch, mShapeRenderer);
      }
    		  
      mShapeRenderer.begin(ShapeRenderer.ShapeType.Line);
      mShapeRenderer.setColor(0, 1, 0, 1);
      for(int i = 0;i <player_jump.sizecall;i++) {
	    	// dst is empty until the first actStepCustom, so this bound keeps the loop from
	    	// reading missing endpoints.
	    	if(i < player_jump.dst.size) {
		    	Vector2 dest = new Vector2(player_jump.dst.get(i));
		    	dest.scl(BOX_TO_WORLD);
		    	mShapeRenderer.line(loc.x, loc.y, dest.x, dest.y);
	    	}
		} 
      
      mShapeRenderer.setColor(1, 0, 0, 1);
      // Rays are stored in Box2D units and scaled back above, while promien0 is already in world
      // units, so ray ends and circle meet on screen.
      mShapeRenderer.circle(loc.x, loc.y, player_jump.promien0);
      
      mShapeRenderer.end();
    
      }

      
      
    }


    @Override
    public boolean keyDown(int keyCode) {
        if (super.keyDown(keyCode)) {
            return true;
        }

        // Up and down share one flag: UP sets it and DOWN clears it. LEFT and RIGHT each set their
        // own flag, so both may be true, and the jump player then favours right.
        CARTOON_A logic = (CARTOON_A) ProjectManager.currentProject.getLogic();

        // if any of the cursor keys are pressed then set the corresponding movement
        // definitions to true. This is then read by the player.
        
        if (keyCode == Keys.UP) {
            logic.touchingUp = true;
        } else if (keyCode == Keys.DOWN) {
            logic.touchingUp = false;
        }

        if (keyCode == Keys.RIGHT) {
            logic.touchingRight = true;
        } else if (keyCode == Keys.LEFT) {
            logic.touchingLeft = true;
            
        }

        // Any key the base stage did not handle is reported as consumed.
        return true;
    }
    
    @Override
    public boolean keyUp(int keyCode) {
        CARTOON_A logic = (CARTOON_A) ProjectManager.currentProject.getLogic();
        // Flags are cleared before the base stage sees the release.
        if (keyCode == Keys.UP) {
            logic.touchingUp = false;
        }
        if (keyCode == Keys.LEFT) {
        	logic.touchingLeft = false;
        }
        if (keyCode == Keys.RIGHT) {
            logic.touchingRight = false;
        }
        return super.keyUp(keyCode);
    }
    
    @Override
   public ComponentActor requestActor(float x, float y, ExplosionSaveable saveable) {
       // Tags are compared ignoring case; any other tag falls through to the base stage.
       if (saveable.actorTAG.equalsIgnoreCase(CARTOON_A.TAGS.PLAYER.toString())) {
           player = new CARTOONActorPlayer(x, y, saveable, this);
           return player;
       } else if (saveable.actorTAG.equalsIgnoreCase(CARTOON_A.TAGS.PLAYER_JUMP.toString())) {
           player_jump = new CARTOONActorPlayerJump(x, y, saveable, this);
           return player_jump;
       }

       return super.requestActor(x, y, saveable);
   }
    
    @Override
    public boolean touchDown(int x, int y, int pointer, int button) {
        /**
         * Is scene paused? No movement for you, please
         */
        if (!isEnabled()) {
            return false;
        }

        if (super.touchDown(x, y, pointer, button)) {
            return true;
        }

        // in editor mode the player only moves while left control is held
        if (!ClippedApplication.instance.playerBuild && !Gdx.input.isKeyPressed(Keys.CONTROL_LEFT)) {
            return false;
        }

        // Only the touch-driven player moves here; the jump player does not react to touches.
        if (player == null) {
            return false;
        }

        // requiredDefinition is filled only once the scene load completes.
        float speedActor = player.requiredDefinition.speedActor;

        if (speedActor > 0) {
            Vector2 cache = Pools.obtain(Vector2.class);
            cache.set(x, y);
            // pos keeps the target so CARTOONActorPlayer.act can halt the body once it is passed.
            pos = screenToStageCoordinates(cache);
            Vector2 velocity = new Vector2(pos.x - player.getX(), pos.y - player.getY());
            // Direction to the touch, normalised, times speedActor: player at (0,0), touch at
            // (30,40) and speedActor 2 give velocity (1.2, 1.6).
            player.getBody().setLinearVelocity(velocity.nor().scl(speedActor));
            return true;
        }

        return false;

    }
    
}
