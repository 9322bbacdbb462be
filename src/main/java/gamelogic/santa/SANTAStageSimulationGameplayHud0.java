/*
 * Draws the HUD over the Santa level, reading the gameplay stage's static score and Santa
 * reference rather than keeping its own. Each frame it writes the score text and limits a spawner
 * to the coin count. On load it finds its components by tag, turns the score into a 0–3 star
 * rating, plays the matching skin animation and then saves the project config. Touches are
 * swallowed once Santa has stopped.
 */
package gamelogic.santa;

import axl.components.ComponentSpawn;
import axl.components.ComponentSpine;
import axl.components.Component_Text;
import app.core.GameApplication;
import app.core.ProjectManager;
import axl.editor.io.DefinitionScenarioStageOptions;
import axl.editor.io.Savefile;
import app.render.ClippedBatch;
import app.render.RenderBundle;
import game.stages.BasicStage;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.utils.viewport.Viewport;

public class SANTAStageSimulationGameplayHud0 extends BasicStage
{
    transient Component_Text mScoreText;
    transient ComponentSpawn spawner;
    transient ComponentSpine spine;

    public SANTAStageSimulationGameplayHud0(Savefile savefile, DefinitionScenarioStageOptions option ) {
        super(savefile, option);

    }

    public SANTAStageSimulationGameplayHud0(Savefile savefile, Viewport viewport, GameApplication game, ClippedBatch batch, ShapeRenderer shapeRenderer, DefinitionScenarioStageOptions option) {
        super(savefile, viewport, game, batch, shapeRenderer, option);
    }

    /**
     * Maps a coin score to stars: below 50 gives 0, 50–74 gives 1, 75–99 gives 2, and 100 or more
     * gives 3; e.g. 80 falls in the third range and returns 2. Negative scores give 0.
     */
    public static int starsFromCoins(int score)
    {
        int howMany = 0;

        if(score < 50)
        {
            howMany = 0;
            return howMany;
        }

        if(score >= 50 && score < 75)
        {
            howMany = 1;
            return howMany;
        }

        if(score >= 75 && score <= 99)
        {
            howMany = 2;
            return howMany;
        }

        if(score >= 100)
        {
            howMany = 3;
            return howMany;
        }

        return howMany;
    }



    @Override
    public void act(float delta, SpriteBatch realBatch, ClippedBatch clippedBatch, ShapeRenderer sr, BitmapFont font, RenderBundle renderBundle) {
        super.act(delta,  realBatch, clippedBatch,  sr, font, renderBundle);



        // The text always shows a denominator of 100, e.g. "37 / 100", whatever max_score holds.
        if(mScoreText != null)
            mScoreText.setText( SANTAStageSimulationGameplay0.current_score + " / 100", false);

        // The spawner may keep as many instances alive as coins have been collected, e.g. 12 coins
        // allow 12.
        int maxgenter = SANTAStageSimulationGameplay0.current_score;

        if(spawner!=null)
            spawner.config_max_alive = maxgenter;

    }

    @Override
    public void applyFromSaveFile(Savefile savefile) {
        super.applyFromSaveFile(savefile);

            // Each lookup has its own try, so a missing tag or component leaves only that field
            // null and the others still load.
            try
            {
                mScoreText = ((Component_Text) getRoot().findActorByTag(SANTA.TAGS.SANTA_HUD_SCORETEXT.toString()).mExplosionSaveable.findComponent(Component_Text.class));
            }
            catch(Exception e1)
            {
            }

            try
            {

                spawner = ((ComponentSpawn) getRoot().findActorByTag(SANTA.TAGS.SANTA_HUD_SPAWNER.toString()).mExplosionSaveable.findComponent(ComponentSpawn.class));
            }
            catch (Exception z1  )
            {

            }

            try
            {
                spine = ((ComponentSpine) getRoot().findActorByTag(SANTA.TAGS.SANTA_GAMEOVER_STARS.toString()).mExplosionSaveable.findComponent(ComponentSpine.class));

                {
                    // The array index equals the star count, 0 through 3.
                    final String whatSkins[] = {
                            "obrys",
                            "1 gwiazdka",
                            "2 gwiazdki",
                            "3 gwiazdki"};

                    // Reads current_score as it stands when this stage loads; the gameplay stage's
                    // applyFromSaveFile sets it to 0, so the rating depends on which stage loads
                    // first.
                    int stars = starsFromCoins(SANTAStageSimulationGameplay0.current_score);

                    String targetSkin = whatSkins[0];

                    if(stars == 0)
                        targetSkin = whatSkins[0];

                    if(stars == 1)
                        targetSkin = whatSkins[1];
                    if(stars == 2)
                        targetSkin = whatSkins[2];
                    if(stars == 3)
                        targetSkin = whatSkins[3];

                    if(ProjectManager.isDevelopmentMode())
                        System.out.println("HUD SCORE:" + SANTAStageSimulationGameplay0.current_score + ", stars:" + stars + ", target anim:" + targetSkin);

                    // Tracks are cleared so that the chosen animation plays alone on track 0, once
                    // and without looping.
                    spine.anim.animationState.clearTracks();
                    spine.anim.animationState.setAnimation(0,targetSkin,false);

                    // The config save sits inside the same try, so it is skipped if the spine
                    // lookup or the animation call throws.
                    ProjectManager.currentProject.getLogic().getConfig().save();
                }

            }
            catch (Exception  zee) {

            }
    }


    @Override
    public boolean touchDown( int i, int i1, int i2, int i3) {
        if(!isEnabled())
            return  false;


        // HUD actors still receive the touch through super before the stopped-state check reports
        // it as handled.
        boolean actorFound = super.touchDown( i,  i1,  i2,  i3);

        // Swallow input once Santa has stopped (dead, success or tutorial)
        if(SANTAStageSimulationGameplay0.mActorSanta!=null && (SANTAStageSimulationGameplay0.mActorSanta.mSantaState == SANTAMoveState.STOP_DEAD||  SANTAStageSimulationGameplay0.mActorSanta.mSantaState == SANTAMoveState.STOP_SUCCESS ||  SANTAStageSimulationGameplay0.mActorSanta.mSantaState == SANTAMoveState.STOP_TUTORIAL) )
            return true;

        return  actorFound;
    }
}
