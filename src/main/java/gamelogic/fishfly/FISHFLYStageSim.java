/*
 * Stage built when a save holds a player actor. After the base stage applies the save file, it
 * looks up the ship and jump players by tag so draw can check them. The act, actStep and draw
 * overrides pass through to BrushStage, with no extra work in the shown branches.
 */
package gamelogic.fishfly;

import app.core.GameApplication;
import axl.editor.io.DefinitionScenarioStageOptions;
import axl.editor.io.Savefile;
import app.render.RenderBundle;
import app.render.ClippedBatch;
import game.stages.BrushStage;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.utils.viewport.Viewport;

public class  FISHFLYStageSim extends BrushStage {


 transient  FISHFLYActor player;
    transient  FISHFLYActorJump playerJump;


    public FISHFLYStageSim(final Savefile s, final DefinitionScenarioStageOptions opt) {
        super(s, opt);
    }

    public FISHFLYStageSim(Savefile savefile, Viewport viewport, GameApplication mainApp, ClippedBatch terrainRender, ShapeRenderer editorRenderer, DefinitionScenarioStageOptions opt) {
        super(savefile, viewport, mainApp, terrainRender, editorRenderer, opt);
    }

    @Override
    public void act(final float delta, final SpriteBatch spriteBatch, final ClippedBatch terrainRender, final ShapeRenderer editorRenderer, final BitmapFont font, final RenderBundle renderBundle) {
        super.act(delta, spriteBatch, terrainRender, editorRenderer, font, renderBundle);

    }
    @Override
    public void actStep(float delta, float step) {
        super.actStep(delta, step);




    }

    @Override
    public void applyFromSaveFile(final Savefile stageSaveFile) {
       super.applyFromSaveFile(stageSaveFile);

        // The lookup results are cast directly: a missing tag leaves the field null, while an
        // actor with that tag but another class would throw ClassCastException here.
        player = (FISHFLYActor) getRoot().findActorByTag(FISHFLY.TAGS.PLAYER_SHIP.toString());
        playerJump = (FISHFLYActorJump) getRoot().findActorByTag(FISHFLY.TAGS.PLAYER_JUMP.toString());





    }

    @Override
    public void draw(final SpriteBatch spriteBatch, final PolygonSpriteBatch polyBatch) {

          super.draw(spriteBatch, polyBatch);

        // The ship is checked first, then the jump player, each only when it has a physics body.
        if(player!=null&&player.getBody()!=null){

        }else if(playerJump!=null&&playerJump.getBody()!=null){


        }


    }





}
