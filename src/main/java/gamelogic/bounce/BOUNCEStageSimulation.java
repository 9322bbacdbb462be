/*
 * Runs a bounce level. On load it finds the red ball and exit actors by tag and counts the coin
 * markers to set the score maximum. In each fixed physics step it casts eight rays around the
 * ball, sets the ball's movement state from which rays hit, and applies jump, left, right or stop
 * from key flags. It then clamps the velocity to the definition's limits and adds a downward
 * impulse. Every frame act unlocks the exit once the ball's points equal the coin count, and
 * keyDown and keyUp set or clear the key flags on the player of the project's playingScene.
 */
package gamelogic.bounce;

import axl.actors.MarkerActor;
import axl.actors.SceneActor;
import axl.components.ComponentSpine;
import app.core.ClippedApplication;
import app.core.GameApplication;
import app.core.ProjectManager;
import axl.editor.io.DefinitionScenarioStageOptions;
import axl.editor.io.Savefile;
import axl.effects2.SoundManager;
import app.render.ClippedBatch;
import app.render.RenderBundle;
import game.stages.BrushStage;
import game.stages.StageEditor;
import game.stages.StageManager;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.Viewport;

public class BOUNCEStageSimulation extends BrushStage{

    @Override
    public void applyFromSaveFile(Savefile file) {
        super.applyFromSaveFile(file);
        
        if(StageManager.getLevel() !=null){
            BOUNCE.getLevel(StageManager.getLevel().levelID);
        }
        
        // Any marker whose upper-cased tag contains the MONETA string counts as a coin, even as
        // part of a longer tag; three such markers give maxPoint 3.
        maxPoint = 0;
        // These casts fail if an actor carrying the tag has another type.
        player = (ActorRedBall) getRoot().findActorByTag(BOUNCE.TAGS.RED_BALL.toString());
        exit = (MarkerActor) getRoot().findActorByTag(BOUNCE.TAGS.EXIT.toString()); 
        for(SceneActor a : getRoot().getAllDescendants()){
            if(       a instanceof MarkerActor 
                    && a.getTAG().toUpperCase().indexOf(BOUNCE.TAGS.MONETA.toString())>=0){maxPoint++;}
        }
        
        BOUNCE.currentScoreMax = maxPoint;
    }

    @Override
    public void act(float delta, SpriteBatch spriteBatch, ClippedBatch clippedBatch, ShapeRenderer renderer, BitmapFont font ,RenderBundle renderBundle) {
        super.act(delta, spriteBatch, clippedBatch, renderer, font ,renderBundle);
        
        // If the count on load found no coins, it is repeated every frame. A level with no coins
        // therefore recounts every frame, and its exit never unlocks, because the check below
        // needs maxPoint above 0.
        if(maxPoint==0){
            for(SceneActor a : getRoot().getAllDescendants()){
                if(       a instanceof MarkerActor 
                        && a.getTAG().toUpperCase().indexOf(BOUNCE.TAGS.MONETA.toString())>=0){maxPoint++;}
            }
            BOUNCE.currentScoreMax = maxPoint;
        }
        
        if(player!=null){
            // Checking that the exit body is still inactive makes the unlock, animation and sound
            // happen once, because the body is activated here.
            if (     exit!=null  && maxPoint>0
                    && player.punkty == maxPoint  && !exit.getBody().isActive()
                    ){
                exit.getBody().setActive(true);
                ((ComponentSpine) exit.mExplosionSaveable.findComponent(ComponentSpine.class)).anim.animationState.setAnimation(0, "unlock", true);
                SoundManager.playByName("f20d371b-7379-4bfe-8834-bb00e26cbd62", 
                        1.0f, 1,0);
            }
        }
    }
    
    transient MarkerActor exit;
    
    transient ActorRedBall player;
    // cooldown between jumps
    private transient float thleft;
    
    /**
     * Number of coin markers in the level, and the point total the ball must reach before the exit
     * unlocks.
     */
    transient int maxPoint = 0;
    @Override
    public void actStep(float delta, float fixedTimeStep) {

        
        if(player==null){return;}
        // A pause turns the body off. The checks below then start a time interval in this same
        // step, and every later part of this method is skipped while the body stays off.
        if(player.pauseActive && player.getBody().isActive()){
            player.getBody().setActive(false);
        }
        
        // Closes an open interval once the body is active again and adds its length to
        // minusTimeSum; deactivated at 12.0 and reactivated at 15.5, the sum grows by 3.5.
        if(player.minusTime && player.getBody().isActive()){
            player.minusTime = false;
            player.minusTimeStop = this.sceneTimeElapsed;
            player.minusTimeSum += (player.minusTimeStop - player.minusTimeStart);
            player.minusTimeStart = 0;
            player.minusTimeStop = 0;
        }
        // Opens an interval when the body has turned inactive. Since the block above closes
        // intervals and this one opens them, one step makes at most one change.
        if(!player.minusTime && !player.getBody().isActive()){
            player.minusTime = true;
            player.minusTimeStart = this.sceneTimeElapsed;
        }
        
        if(player.getBody().isActive()){
            // licznik counts only the steps in which the ball is active.
            player.licznik++;
            
        Vector2 dirz = player.getBody().getLinearVelocity();

            Vector2 r = new Vector2();
            player.pos.set(player.getBody().getTransform().getPosition());

            // A new array each step holds the eight ray end points, which draw reads for the debug
            // lines.
            player.dst = new Array<Vector2>();
            // rays around the ball, clockwise starting from straight down
            for (int i = 0; i < player.sizecall; i++) {
                player.callback.get(i).reset();
                r.set(player.getBody().getTransform().getPosition());
                if (i == 0) {
                    // Rays along the axes reach promien0 from the centre. The diagonal rays move
                    // promien1 on both axes, so they are promien1 times the square root of 2 long.
                    // Both radii are scaled by WORLD_TO_BOX into physics units.
                    r.add(0, -player.promien0 * WORLD_TO_BOX);
                }
                if (i == 1) {
                    r.add(-player.promien1 * WORLD_TO_BOX, -player.promien1 * WORLD_TO_BOX);
                } 
                if (i == 2) {
                    r.add(-player.promien0 * WORLD_TO_BOX, 0);
                }
                if (i == 3) {
                    r.add(-player.promien1 * WORLD_TO_BOX, player.promien1 * WORLD_TO_BOX);
                }
                if (i == 4) {
                    r.add(0,  player.promien0 * WORLD_TO_BOX);
                }
                if (i == 5) {
                    r.add(player.promien1 * WORLD_TO_BOX, player.promien1 * WORLD_TO_BOX);
                }
                if (i == 6) {
                    r.add(player.promien0 * WORLD_TO_BOX, 0);
                }
                if (i == 7) {
                    r.add(player.promien1 * WORLD_TO_BOX, -player.promien1 * WORLD_TO_BOX);
                }
                player.dst.add(r.cpy());

                    // Each ray has its own callback, reset just above, so the found flags checked
                    // below belong to this step's casts.
                    box2dworld.world.rayCast(player.callback.get(i), player.pos, r);
            }
            

            // Rays 2 and 3 mean a wall on the left and rays 5 and 6 a wall on the right. Ground
            // and the lower diagonals are handled next, so several changeState calls can run in
            // one step in this order. The upward ray 4 sets no state on its own.
            if(player.callback.get(2).found || player.callback.get(3).found){
                player.changeState(PlayerMovementState.touching_wall_left);
            }
            if(player.callback.get(5).found ||  player.callback.get(6).found){
                player.changeState(PlayerMovementState.touching_wall_right);
            }
            if(player.callback.get(0).found){
                player.changeState(PlayerMovementState.touching_ground);
            }
            if(player.callback.get(1).found ){
                player.changeState(PlayerMovementState.touching_wall_grounleft);
            }
            if(player.callback.get(7).found){
                player.changeState(PlayerMovementState.touching_wall_grounright);
            }
            
            
            // Only when no ray, including the upward one, hits anything is the state taken from
            // vertical velocity: rising if it is positive, otherwise falling, which includes zero.
            if(!player.callback.get(0).found
                    && ! player.callback.get(1).found
                      &&
                      !player.callback.get(2).found
                    && !player.callback.get(3).found
                    && !player.callback.get(4).found
                     &&  !player.callback.get(5).found
                     && !player.callback.get(6).found
                     &&
                     !player.callback.get(7).found){
        
                if(dirz.y>0){
                    player.changeState(PlayerMovementState.going_up);
                }else{
                     player.changeState(PlayerMovementState.falling_down);
                }              
            }

            // Holding UP jumps again each time the cooldown runs out. With a fixed step of 1/60,
            // the 0.1 cooldown lasts about six steps.
            if (player.touchingUp && thleft<=0) {
                player.doJump(); 
                thleft = 0.1f;
            }                

            // Right wins when both arrows are held. doStop runs only when no arrow is held and UP
            // is not held either.
            if (player.touchingRight) {
                player.doRight();
            } else if (player.touchingLeft) {
                player.doLeft();
            } else if(!player.touchingUp){
                player.doStop();
            }   
            
            // Clamping after the move calls means no key input can push the speed past the
            // definition's limits.
            float x = MathUtils.clamp(player.getBody().getLinearVelocity().x, -player.requiredDefinition.speedLR, player.requiredDefinition.speedLR);
            float y = MathUtils.clamp(player.getBody().getLinearVelocity().y, -player.requiredDefinition.speedUp, player.requiredDefinition.speedUp);
            player.getBody().setLinearVelocity(x, y);
        
        
            // The impulse always points down, whichever way the ball is moving vertically.
            if (player.getBody().getLinearVelocity().y != 0) {
                player.getBody().applyLinearImpulse(0, -player.requiredDefinition.speedUpStop/100f,
                        player.getBody().getPosition().x, player.getBody().getPosition().y, true);
            }
            thleft-=fixedTimeStep;
            // The base step runs only while the ball's body is active.
            super.actStep(delta, fixedTimeStep); 
        }

    }
    
    @Override
    public void draw(SpriteBatch spriteBatch, PolygonSpriteBatch polygonSpriteBatch) {
        super.draw(spriteBatch, polygonSpriteBatch);
        
        if(player!=null && player.getBody()!=null&& player!=null){
            if(ClippedApplication.debugDraw){
                Vector2 orgt = new Vector2(player.pos);
                orgt.scl(BOX_TO_WORLD);
                // The editor's selection overlays are drawn only when this stage is the editor's
                // current scene stage.
                if(this.getEditor().getSceneStage()==this){
                    StageEditor editor = this.getEditor();
                    getSpriteBatch();
                    editor.drawSelectionOverlays(spriteBatch,mShapeRenderer);
                }

                mShapeRenderer.begin(ShapeRenderer.ShapeType.Line);
                mShapeRenderer.setColor(0f, 1f, 0f,1f);

                for (int i = 0; i < player.sizecall; i++) {    
                    // The guard keeps the loop inside the end points that were stored, in case dst
                    // holds fewer than sizecall of them.
                    if(i<player.dst.size){
                        Vector2 dst = new Vector2(player.dst.get(i));
                        dst.scl(BOX_TO_WORLD);
                        mShapeRenderer.line(orgt.x, orgt.y, dst.x, dst.y); 
                    }

                }
                mShapeRenderer.setColor(1f, 0f, 0f,1f);
                // promien0 is in world units, the same length as the ray offsets before
                // WORLD_TO_BOX scaling, so the circle meets the axis ray ends.
                mShapeRenderer.circle(orgt.x, orgt.y, player.promien0);
                mShapeRenderer.end();
            }
        }
        

    }


    @Override
    public boolean keyDown(int keycode) {
        boolean processed = super.keyDown(keycode);
        if(processed){return processed;}
        // The flags are set on the player of the project's playingScene, not on this stage's
        // player field.
        BOUNCE bounceCommons = ((BOUNCE)ProjectManager.currentProject.getLogic());
        if(bounceCommons.playingScene!=null){
            if (keycode == Input.Keys.UP) {
                bounceCommons.playingScene.player.touchingUp = true;
            }

             if (keycode == Input.Keys.RIGHT) {
                  bounceCommons.playingScene.player.touchingRight = true;  
                  processed = true;
              }
              else  if (keycode == Input.Keys.LEFT) {
                  bounceCommons.playingScene.player.touchingLeft = true; 
                  processed = true;
              }     
              else {
                  processed = true;
              }   
        }else{
            processed = false;
        }
    
        return processed;
    }

    @Override
    public boolean keyUp(int keycode) {
        // Releasing a key clears its flag, and the result always comes from the base keyUp,
        // whether or not a scene is playing.
        BOUNCE bounceCommons = ((BOUNCE)ProjectManager.currentProject.getLogic());
        if(bounceCommons.playingScene!=null){
            if (keycode == Input.Keys.UP) {
                bounceCommons.playingScene.player.touchingUp = false;
            }
            if (keycode == Input.Keys.LEFT) {
                bounceCommons.playingScene.player.touchingLeft = false; 
            }
            if (keycode == Input.Keys.RIGHT) {
                bounceCommons.playingScene.player.touchingRight = false;  
            }
        }
        return super.keyUp(keycode);
    }      
    
    /**
     * Both constructors pass their arguments straight to BrushStage. player, exit and maxPoint are
     * set later in applyFromSaveFile.
     */
    public BOUNCEStageSimulation(Savefile file, DefinitionScenarioStageOptions stageDef) {
        super(file,stageDef);
    }   
    
    public BOUNCEStageSimulation(Savefile file, Viewport viewport, GameApplication parent,
        ClippedBatch clippedBatch, ShapeRenderer mShapeRenderer,DefinitionScenarioStageOptions opt ) {
        super(file, viewport, parent, clippedBatch, mShapeRenderer,opt);
    }

   
    
}
