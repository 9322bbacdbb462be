/*
 * Fills a stage's tagged text actors with score, time, world-progress and slot text, keeps some of
 * them refreshing each frame, and grants achievements and reports the level time when the stage's
 * content is applied. applyFromSaveFile is the entry point: after the base load it looks up actors
 * by tag or name, caches their Component_Text parts in fields, writes starting text, checks
 * achievement thresholds, reports the time to the loader, wires the restart and back touches, and
 * rewrites the bohater config keys. act then reads the shared static ROTATO values on two timers
 * and rewrites only the cached components that were found. Every persistent flag shown goes
 * through the project's logic config, where a value of 0 or less, or the default -1 when missing,
 * means an achievement was not yet granted.
 */
package gamelogic.rotato;

import axl.actors.ActorInputListener;
import axl.actors.InputEvent;
import axl.actors.MarkerActor;
import axl.actors.SceneActor;
import axl.components.Component_Text;
import app.core.ClippedApplication;
import app.core.GameApplication;
import app.core.ProjectManager;
import axl.editor.io.DefinitionProjectLevel;
import axl.editor.io.DefinitionProjectWorldItem;
import axl.editor.io.DefinitionScenarioStageOptions;
import axl.editor.io.Savefile;
import game.stages.BasicStage;
import game.stages.ScenarioStage;

import com.badlogic.gdx.graphics.Color;

/**
 * HUD stage showing scores, play times, world progress and skin states.
 */

public class ROTATOGameHudStage extends BasicStage {


    /**
     * Actors located by tag in applyFromSaveFile, and the Component_Text found on each; transient,
     * so Java serialization skips them. A field stays null when no actor carries its tag, and act
     * only rewrites text fields that are non-null.
     */
    transient SceneActor actor_need_star;
    transient Component_Text ccmpoint;
    transient Component_Text cmpoint;
    transient Component_Text cplaytime;
    transient Component_Text cpoint;
    transient Component_Text cspoint;
    transient Component_Text ctime;
    transient SceneActor current_point;
    transient SceneActor current_point_and_max;
    transient SceneActor current_point_max;
    transient SceneActor current_point_sum;
    transient Component_Text cworld1;
    transient Component_Text cworld2;
    transient Component_Text cworld3;
    transient Component_Text cworld4;
    transient Component_Text nspoint;
    transient SceneActor playtime;
    transient SceneActor time;
    transient SceneActor world1;
    transient SceneActor world2;
    transient SceneActor world3;
    transient SceneActor world4;
    /**
     * Extra seconds added to czasGry for the total time and the submitted score; reset to 0 on
     * each applyFromSaveFile, so a stage without a FAIL_TIME actor adds nothing.
     */
    transient int kara = 0;
    /**
     * Reusable builders for text that act rewrites several times a second; each is cleared with
     * setLength(0) before use, so only the current call's text remains. czasRozgrywki is filled
     * only by toTime2.
     */
    protected final com.badlogic.gdx.utils.StringBuilder liczbaPunktow = new com.badlogic.gdx.utils.StringBuilder();
    protected final com.badlogic.gdx.utils.StringBuilder liczbaPunktowMax = new com.badlogic.gdx.utils.StringBuilder();
    protected final com.badlogic.gdx.utils.StringBuilder czasRozgrywki = new com.badlogic.gdx.utils.StringBuilder();


    /**
     * Passes the save file and stage options to BasicStage unchanged; the actor lookups happen
     * later, in applyFromSaveFile.
     */
    public ROTATOGameHudStage( Savefile saveFile, DefinitionScenarioStageOptions scenarioStageOptions )
    {
        super( saveFile, scenarioStageOptions );
    }

    /**
     * Grants the four score-sum achievements. Each threshold is tested on its own, so one call can
     * grant several: with currentScoreSum 2500 and no flags set, IDs 6, 7 and 8 are granted and 9
     * is not. A config value of 0 or less (default -1) marks an entry not yet granted, and writing
     * 1 before addAchievement keeps later calls from granting it again.
     */
    public void achievementStar()
    {

        if ((ROTATO.currentScoreSum >= 500) && (ProjectManager.currentProject.getLogic().getConfig().getNumber("ROTATO.Ach_6", -1) <= 0))
        {
            ProjectManager.currentProject.getLogic().getConfig().setNumber("ROTATO.Ach_6", 1, false);
            ROTATO.addAchievement("ACHIEVEMENT_ID_6");
        }
        if ((ROTATO.currentScoreSum >= 1000) && (ProjectManager.currentProject.getLogic().getConfig().getNumber("ROTATO.Ach_7", -1) <= 0))
        {
            ProjectManager.currentProject.getLogic().getConfig().setNumber("ROTATO.Ach_7", 1, false);
            ROTATO.addAchievement("ACHIEVEMENT_ID_7");
        }
        if ((ROTATO.currentScoreSum >= 2000) && (ProjectManager.currentProject.getLogic().getConfig().getNumber("ROTATO.Ach_8", -1) <= 0))
        {
            ProjectManager.currentProject.getLogic().getConfig().setNumber("ROTATO.Ach_8", 1, false);
            ROTATO.addAchievement("ACHIEVEMENT_ID_8");
        }
        if ((ROTATO.currentScoreSum >= 5000) && (ProjectManager.currentProject.getLogic().getConfig().getNumber("ROTATO.Ach_9", -1) <= 0))
        {
            ProjectManager.currentProject.getLogic().getConfig().setNumber("ROTATO.Ach_9", 1, false);
            ROTATO.addAchievement("ACHIEVEMENT_ID_9");
        }
    }

    /**
     * Grants ACHIEVEMENT_ID_5 once all nine bohater fields are above 0. ROTATO.czytajBohater is
     * called before the fields are tested, the same call zmienBohater makes after saving the
     * config.
     */
    public void achievementsSkin()
    {
        ROTATO.czytajBohater();
        if ((ROTATO.bohater1 > 0) && (ROTATO.bohater2 > 0) && (ROTATO.bohater3 > 0) && (ROTATO.bohater4 > 0) && (ROTATO.bohater5 > 0) && (ROTATO.bohater6 > 0) && (ROTATO.bohater7 > 0) && (ROTATO.bohater8 > 0) && (ROTATO.bohater9 > 0))
        {
            // The flag key here is spelled ach_5 with a lowercase a, unlike Ach_6 to Ach_9 above;
            // the read and the write must use the same spelling.
            if (ProjectManager.currentProject.getLogic().getConfig().getNumber("ROTATO.ach_5", -1) <= 0)
            {
                ProjectManager.currentProject.getLogic().getConfig().setNumber("ROTATO.ach_5", 1, false);
                ROTATO.addAchievement("ACHIEVEMENT_ID_5");
            }
        }
    }

    /**
     * Runs the base stage update, then refreshes the cached score text on a 0.3-second timer and
     * the running time on a 0.01-second timer. Both timers add delta and are set back to 0 rather
     * than reduced, so time past the threshold is dropped; with frames of 0.016 s the score text
     * refreshes on every 19th frame (19 x 0.016 = 0.304) and the time on every frame.
     */
    @Override
    public void act( float delta )
    {
        super.act( delta );

        pointsRefreshTimer += delta;
        if (pointsRefreshTimer > 0.3f) {

            // Builds the current and max scores, each padded to at least two digits by a leading 0
            // and joined by one space: currentScore 7 and currentScoreMax 12 give "07 12". Values
            // of 100 or more are written in full.
            if (ccmpoint != null)
            {
                liczbaPunktow.setLength( 0 );
                if ( ROTATO.currentScore < 10 )
                {
                    liczbaPunktow.append( "0" );
                }
                liczbaPunktow.append(ROTATO.currentScore);
                liczbaPunktow.append(" ");
                if ( ROTATO.currentScoreMax < 10 )
                {
                    liczbaPunktow.append( "0" );
                }
                liczbaPunktow.append(ROTATO.currentScoreMax);
                ccmpoint.setText(liczbaPunktow.toString(), true);
            }
            // Pads currentScoreSum to five digits with a zero prefix picked by range: 7 gives
            // "00007", 345 gives "00345", 1234 gives "01234". From 10000 up no prefix is added, so
            // 12345 shows as is and larger sums grow wider; for sums from 0 up this is the same
            // text as the %05d used when the text is first set.
            if (cspoint != null)
            {
                liczbaPunktowMax.setLength(0);
                if (ROTATO.currentScoreSum < 10)
                    liczbaPunktowMax.append("0000");
                if (ROTATO.currentScoreSum >= 10 && ROTATO.currentScoreSum < 100)
                    liczbaPunktowMax.append("000");
                if (ROTATO.currentScoreSum >= 100 && ROTATO.currentScoreSum < 1000)
                    liczbaPunktowMax.append("00");
                if (ROTATO.currentScoreSum >= 1000 && ROTATO.currentScoreSum < 10000)
                    liczbaPunktowMax.append("0");
                liczbaPunktowMax.append(ROTATO.currentScoreSum);

                cspoint.setText(liczbaPunktowMax.toString(), true);
            }
            if (nspoint != null) {

                // needStar padded to three digits, so 7 becomes "007".
                nspoint.setText(String.format("%03d", ROTATO.needStar), true);
            }

            pointsRefreshTimer = 0f;
        }

        // The clock is rebuilt through toTime2, which fills the reused czasRozgrywki builder
        // rather than calling String.format as toTime does.
        timeRefreshTimer +=delta;
        if (timeRefreshTimer > 0.01f) {

            if (ctime != null) {

                ctime.setText(toTime2(ROTATO.czasGry), false);
            }
            timeRefreshTimer = 0f;
        }
    }

    /**
     * Field initializers run before the constructor body, so both timers are 0 when act first runs
     * even though they are declared after it.
     */
    private float timeRefreshTimer = 0f;
    private float pointsRefreshTimer = 0f;


    /**
     * Base load runs first and every actor lookup below follows it. The steps then run in this
     * order: starting texts, achievement checks, level-time report, restart and back listeners,
     * world counts, bohater slots, and the Ach_4 check, which must stay after the world counts
     * because it reads them.
     */
    @Override
    public void applyFromSaveFile( Savefile saveFile )
    {
        super.applyFromSaveFile( saveFile );

        // Each block looks up one tag and, only if an actor has it, caches that actor's
        // Component_Text and writes a starting value; the component itself is not null-checked, so
        // a tagged actor must carry a Component_Text.
        current_point_and_max = getRoot().findActorByTag( ROTATO.TAGS.CURRENT_POINT_POINT_MAX.toString() );
        if (current_point_and_max != null) {
            ccmpoint = (Component_Text)current_point_and_max.mExplosionSaveable.findComponent( Component_Text.class );
            // Starting text pads each score with %02d and joins them with two spaces: 7 and 12
            // give "07  12".
            ccmpoint.setText(String.format("%02d", ROTATO.currentScore) + "  " + String.format("%02d", ROTATO.currentScoreMax), true);
        }

        current_point = getRoot().findActorByTag( ROTATO.TAGS.CURRENT_POINT.toString() );
        if (current_point != null) {
            cpoint = (Component_Text)current_point.mExplosionSaveable.findComponent( Component_Text.class );
            cpoint.setText(String.format("%02d", ROTATO.currentScore), true);
        }

        current_point_max = getRoot().findActorByTag( ROTATO.TAGS.CURRENT_POINT_MAX.toString() );
        if (current_point_max != null) {
            cmpoint = (Component_Text)current_point_max.mExplosionSaveable.findComponent( Component_Text.class );
            cmpoint.setText(String.format("%02d", ROTATO.currentScoreMax), true);
        }

        current_point_sum = getRoot().findActorByTag( ROTATO.TAGS.CURRENT_POINT_SUM.toString() );
        if (current_point_sum != null) {
            // currentScoreSum is reloaded from config only when this tag exists, falling back to
            // the value already in memory; achievementStar below uses whatever value
            // currentScoreSum holds at that point.
            ROTATO.currentScoreSum = ProjectManager.currentProject.getLogic().getConfig().getLong("ROTATO.currentScoreSum", ROTATO.currentScoreSum);
            cspoint = (Component_Text)current_point_sum.mExplosionSaveable.findComponent( Component_Text.class );
            cspoint.setText(String.format("%05d", ROTATO.currentScoreSum), true);
        }

         actor_need_star = getRoot().findActorByTag( ROTATO.TAGS.NEED_POINT.toString() );
        if (actor_need_star != null) {
            nspoint = (Component_Text) actor_need_star.mExplosionSaveable.findComponent( Component_Text.class );
            nspoint.setText(String.format("%03d", ROTATO.needStar), true);
        }

        time = getRoot().findActorByTag( ROTATO.TAGS.TIME.toString() );
        if (time != null) {
            ctime = (Component_Text)time.mExplosionSaveable.findComponent( Component_Text.class );
            // toTime with false derives the milliseconds arithmetically. TIME and PLAY_TIME both
            // start from czasGry, and TIME is later rewritten by act through toTime2.
            ctime.setText(toTime( ROTATO.czasGry, false ), true);
        }

        playtime = getRoot().findActorByTag( ROTATO.TAGS.PLAY_TIME.toString() );
        if (playtime != null) {
            cplaytime = (Component_Text)playtime.mExplosionSaveable.findComponent( Component_Text.class );
            cplaytime.setText(toTime( ROTATO.czasGry, false ), true);
        }
        kara=0;
        // kara grows with the gap between max and current score: currentScoreMax 20 and
        // currentScore 17 give (20 - 17) * 10 = 30, shown as "30s".
        SceneActor fail_time = getRoot().findActorByTag( ROTATO.TAGS.FAIL_TIME.toString() );
        if (fail_time != null) {

            // 10 seconds penalty for every missed point
            kara = (ROTATO.currentScoreMax - ROTATO.currentScore) * 10;
            Component_Text cfailtime = (Component_Text) fail_time.mExplosionSaveable.findComponent(Component_Text.class);
            cfailtime.setText(kara+"s", true);
        }

        SceneActor total_time = getRoot().findActorByTag( ROTATO.TAGS.TOTAL_TIME.toString() );
        if (total_time != null) {

            Component_Text ctotaltime = (Component_Text)total_time.mExplosionSaveable.findComponent( Component_Text.class );
            // Total time is czasGry plus kara in seconds: 95.5 + 30 gives 125.5, which toTime
            // shows as "02:05:500".
            ctotaltime.setText(toTime( ROTATO.czasGry + kara, false ), true);
        }

        SceneActor best_time = getRoot().findActorByTag( ROTATO.TAGS.BEST_TIME.toString() );
        if (best_time != null) {

            Component_Text cbesttime = (Component_Text)best_time.mExplosionSaveable.findComponent( Component_Text.class );
            cbesttime.setText(toTime( ROTATO.bestTime, false ), true);
        }

        // Achievement checks run after CURRENT_POINT_SUM may have reloaded currentScoreSum, so the
        // score thresholds see the stored sum when that actor exists.
        achievementStar();
        achievementsSkin();

        String id_poziomu;

        // Maps currentLevel 1 to 15 to its own leaderboard ID string; any other value, including 0
        // and 16, falls back to the level 1 ID.
        switch (ROTATO.currentLevel) {
            case 1:
                id_poziomu = "LEADERBOARD_ID_LEVEL_1";
                break;
            case 2:
                id_poziomu = "LEADERBOARD_ID_LEVEL_2";
                break;
            case 3:
                id_poziomu = "LEADERBOARD_ID_LEVEL_3";
                break;
            case 4:
                id_poziomu = "LEADERBOARD_ID_LEVEL_4";
                break;
            case 5:
                id_poziomu = "LEADERBOARD_ID_LEVEL_5";
                break;
            case 6:
                id_poziomu = "LEADERBOARD_ID_LEVEL_6";
                break;
            case 7:
                id_poziomu = "LEADERBOARD_ID_LEVEL_7";
                break;
            case 8:
                id_poziomu = "LEADERBOARD_ID_LEVEL_8";
                break;
            case 9:
                id_poziomu = "LEADERBOARD_ID_LEVEL_9";
                break;
            case 10:
                id_poziomu = "LEADERBOARD_ID_LEVEL_10";
                break;
            case 11:
                id_poziomu = "LEADERBOARD_ID_LEVEL_11";
                break;
            case 12:
                id_poziomu = "LEADERBOARD_ID_LEVEL_12";
                break;
            case 13:
                id_poziomu = "LEADERBOARD_ID_LEVEL_13";
                break;
            case 14:
                id_poziomu = "LEADERBOARD_ID_LEVEL_14";
                break;
            case 15:
                id_poziomu = "LEADERBOARD_ID_LEVEL_15";
                break;
            default:
                id_poziomu = "LEADERBOARD_ID_LEVEL_1";
        }

        // The submitted time is (czasGry + kara) in milliseconds, truncated by the long cast:
        // 125.5 s gives 125500. It is reported to the loader on every call of this method.
        long czasWMilis = (long)((ROTATO.czasGry + kara)*1000f);
        ClippedApplication.instance.getScreen().getLoader().onLevelEnd(id_poziomu, czasWMilis);

        // The 120000 ms threshold compares the same total with kara included, so 125500 grants
        // ACHIEVEMENT_ID_3 once, while exactly 120000 does not.
        if (czasWMilis > 120000 &&
        ProjectManager.currentProject.getLogic().getConfig().getNumber("ROTATO.ach_3", -1) <= 0) {
            ProjectManager.currentProject.getLogic().getConfig().setNumber("ROTATO.ach_3", 1, false);
            ROTATO.addAchievement("ACHIEVEMENT_ID_3");
        }

        // These listeners find actors by name, not tag. Each handler returns false while this
        // stage is disabled, leaving the touch unhandled; otherwise ActorInputListener.touchDown
        // runs first, and the handler acts only when that returned false and then reports the
        // touch as handled.
        SceneActor restart = getRoot().findActorByName("restart");
        if (restart != null) {
            restart.addListener(new ActorInputListener() {
                @Override
                public boolean touchDown( InputEvent event, float x, float y, int pointer, int button )
                {
                    if (!ROTATOGameHudStage.this.isEnabled())
                        return false;

                    boolean done = super.touchDown(event, x, y, pointer, button);
                    if (!done) {
                        // Only the shared ROTATO.pauseActive flag is set here; no stage is
                        // re-enabled, unlike in the back handler.
                        ROTATO.pauseActive = true;
                        done = true;
                    }
                    return done;
                }
            });
        }

        SceneActor back_button = getRoot().findActorByName("backbutton");
        if (back_button != null) {
            back_button.addListener(new ActorInputListener() {
                @Override
                public boolean touchDown( InputEvent event, float x, float y, int pointer, int button )
                {

                    if (!ROTATOGameHudStage.this.isEnabled())
                        return false;

                    boolean done = super.touchDown(event, x, y, pointer, button);
                    if (!done) {
                        // Clearing pauseActive goes together with calling setEnabledAct(true) on
                        // every stage in stageManager.stages, including stages whose act was never
                        // disabled.
                        ROTATO.pauseActive = false;
                        for ( ScenarioStage stage : GameApplication.instance.stageManager.stages ) {
                            stage.setEnabledAct( true );
                        }
                        done = true;
                    }
                    return done;
                }
            });
        }

        // count completed and total levels of each world
        int i = 0;
        // i is the 1-based position of the world in mWorlds; j counts levels whose config value
        // under ROTATO.getKey is above 0 (a missing key reads as 0), and k counts all levels. A
        // world with 12 levels, 5 of them stored above 0, yields j 5 and k 12.
        for ( DefinitionProjectWorldItem world : ProjectManager.currentProject.mWorlds ) {
            i++;
            int j = 0;
            int k = 0;
            for( DefinitionProjectLevel level : world.levels ) {
                String levelKey = ROTATO.getKey(world, level);
                if( ProjectManager.currentProject.getLogic().getConfig().getNumber( levelKey, 0) > 0 )
                    j++;
                k++;
            }

           // Only the first four worlds are stored; later ones are counted but their totals are
           // discarded, and with fewer than four worlds the static values for the missing
           // positions keep their earlier contents.
           if (i == 1) {ROTATO.worldLevel1 = j; ROTATO.worldLevelMax1 = k;}
            if (i == 2) {ROTATO.worldLevel2 = j; ROTATO.worldLevelMax2 = k;}
            if (i == 3) {ROTATO.worldLevel3 = j; ROTATO.worldLevelMax3 = k;}
            if (i == 4) {ROTATO.worldLevel4 = j; ROTATO.worldLevelMax4 = k;}
        }

        world1 = getRoot().findActorByTag( ROTATO.TAGS.WORLD_1.toString() );
        if (world1 != null) {
            cworld1 = (Component_Text) world1.mExplosionSaveable.findComponent(Component_Text.class);
            // Progress text pads both counts to two digits, so 5 of 12 gives "05/12".
            cworld1.setText(String.format("%02d", ROTATO.worldLevel1) + "/" + String.format("%02d", ROTATO.worldLevelMax1), true);
        }
        world2 = getRoot().findActorByTag( ROTATO.TAGS.WORLD_2.toString() );
        if (world2 != null) {
            cworld2 = (Component_Text) world2.mExplosionSaveable.findComponent(Component_Text.class);
            cworld2.setText(String.format("%02d", ROTATO.worldLevel2) + "/" + String.format("%02d", ROTATO.worldLevelMax2), true);
        }
        world3 = getRoot().findActorByTag( ROTATO.TAGS.WORLD_3.toString() );
        if (world3 != null) {
            cworld3 = (Component_Text) world3.mExplosionSaveable.findComponent(Component_Text.class);
            cworld3.setText(String.format("%02d", ROTATO.worldLevel3) + "/" + String.format("%02d", ROTATO.worldLevelMax3), true);
        }

        world4 = getRoot().findActorByTag( ROTATO.TAGS.WORLD_4.toString() );
        if (world4 != null) {
            cworld4 = (Component_Text) world4.mExplosionSaveable.findComponent(Component_Text.class);
            cworld4.setText(String.format("%02d", ROTATO.worldLevel4) + "/" + String.format("%02d", ROTATO.worldLevelMax4), true);
        }

        // Runs after achievementsSkin, so that check sees the bohater values read before
        // zmienBohater rewrites the config.
        changeBohater();

        // The world 1 counts tested here were just written by the loop above, so this check must
        // stay after it.
        if((ROTATO.worldLevel1 == ROTATO.worldLevelMax1) &&
                ProjectManager.currentProject.getLogic().getConfig().getNumber("ROTATO.Ach_4", -1) <= 0)
        {
            ProjectManager.currentProject.getLogic().getConfig().setNumber("ROTATO.Ach_4", 1, false);
            ROTATO.addAchievement("ACHIEVEMENT_ID_4");
        }

    }

    /**
     * Calls zmienBohater first so the config is rewritten, saved and read back before any label is
     * chosen, then labels the nine slots named bohater1 to bohater9. Each found actor is cast to
     * MarkerActor, so an actor of another type under one of those names makes the cast throw; a
     * slot whose actor or Component_Text is missing is skipped.
     */
    void changeBohater() {

        zmienBohater();

        MarkerActor bohater1= (MarkerActor) getRoot().findActorByName("bohater1");
        if (bohater1 != null) {

            Component_Text cbohater1 = (Component_Text) bohater1.mExplosionSaveable.findComponent(Component_Text.class);
            if (cbohater1 != null) {

                // The colour is reset to white before the test, so a slot that was yellow does not
                // stay yellow once it leaves the selected state. 0 shows BUY, 1 shows CHOOSE, and
                // any other value, such as the 2 written by zmienBohater, shows SELECTED in
                // yellow.
                cbohater1.color_initial = new Color(1f, 1f, 1f, 1f);
                if (ROTATO.bohater1 == 0)
                    cbohater1.setText("BUY", true);
                else if (ROTATO.bohater1 == 1)
                    cbohater1.setText("CHOOSE", true);
                else {
                    cbohater1.color_initial = new Color(1f, 1f, 0f, 1f);
                    cbohater1.setText("SELECTED", true);
                }
            }
        }

        // Same rule as bohater1, applied to bohater2; the nine blocks differ only in the field and
        // the actor name, so a change to the labels or colours must be made in all nine.
        MarkerActor bohater2= (MarkerActor) getRoot().findActorByName("bohater2");
        if (bohater2 != null) {

            Component_Text cbohater2 = (Component_Text) bohater2.mExplosionSaveable.findComponent(Component_Text.class);
            if (cbohater2 != null) {

                cbohater2.color_initial = new Color(1f, 1f, 1f, 1f);
                if (ROTATO.bohater2 == 0)
                    cbohater2.setText("BUY", true);
                else if (ROTATO.bohater2 == 1)
                    cbohater2.setText("CHOOSE", true);
                else {
                    cbohater2.color_initial = new Color(1f, 1f, 0f, 1f);
                    cbohater2.setText("SELECTED", true);
                }
            }
        }

        MarkerActor bohater3= (MarkerActor) getRoot().findActorByName("bohater3");
        if (bohater3 != null) {

            Component_Text cbohater3 = (Component_Text) bohater3.mExplosionSaveable.findComponent(Component_Text.class);
            if (cbohater3 != null) {

                cbohater3.color_initial = new Color(1f, 1f, 1f, 1f);
                if (ROTATO.bohater3 == 0)
                    cbohater3.setText("BUY", true);
                else if (ROTATO.bohater3 == 1)
                    cbohater3.setText("CHOOSE", true);
                else {
                    cbohater3.color_initial = new Color(1f, 1f, 0f, 1f);
                    cbohater3.setText("SELECTED", true);
                }
            }
        }

        MarkerActor bohater4= (MarkerActor) getRoot().findActorByName("bohater4");
        if (bohater4 != null) {

            Component_Text cbohater4 = (Component_Text) bohater4.mExplosionSaveable.findComponent(Component_Text.class);
            if (cbohater4 != null) {

                cbohater4.color_initial = new Color(1f, 1f, 1f, 1f);
                if (ROTATO.bohater4 == 0)
                    cbohater4.setText("BUY", true);
                else if (ROTATO.bohater4 == 1)
                    cbohater4.setText("CHOOSE", true);
                else {
                    cbohater4.color_initial = new Color(1f, 1f, 0f, 1f);
                    cbohater4.setText("SELECTED", true);
                }
            }
        }

        MarkerActor bohater5= (MarkerActor) getRoot().findActorByName("bohater5");
        if (bohater5 != null) {

            Component_Text cbohater5 = (Component_Text) bohater5.mExplosionSaveable.findComponent(Component_Text.class);
            if (cbohater5 != null) {

                cbohater5.color_initial = new Color(1f, 1f, 1f, 1f);
                if (ROTATO.bohater5 == 0)
                    cbohater5.setText("BUY", true);
                else if (ROTATO.bohater5 == 1)
                    cbohater5.setText("CHOOSE", true);
                else {
                    cbohater5.color_initial = new Color(1f, 1f, 0f, 1f);
                    cbohater5.setText("SELECTED", true);
                }
            }
        }

        MarkerActor bohater6= (MarkerActor) getRoot().findActorByName("bohater6");
        if (bohater6 != null) {

            Component_Text cbohater6 = (Component_Text) bohater6.mExplosionSaveable.findComponent(Component_Text.class);
            if (cbohater6 != null) {

                cbohater6.color_initial = new Color(1f, 1f, 1f, 1f);
                if (ROTATO.bohater6 == 0)
                    cbohater6.setText("BUY", true);
                else if (ROTATO.bohater6 == 1)
                    cbohater6.setText("CHOOSE", true);
                else {
                    cbohater6.color_initial = new Color(1f, 1f, 0f, 1f);
                    cbohater6.setText("SELECTED", true);
                }
            }
        }

        MarkerActor bohater7= (MarkerActor) getRoot().findActorByName("bohater7");
        if (bohater7 != null) {

            Component_Text cbohater7 = (Component_Text) bohater7.mExplosionSaveable.findComponent(Component_Text.class);
            if (cbohater7 != null) {

                cbohater7.color_initial = new Color(1f, 1f, 1f, 1f);
                if (ROTATO.bohater7 == 0)
                    cbohater7.setText("BUY", true);
                else if (ROTATO.bohater7 == 1)
                    cbohater7.setText("CHOOSE", true);
                else {
                    cbohater7.color_initial = new Color(1f, 1f, 0f, 1f);
                    cbohater7.setText("SELECTED", true);
                }
            }
        }

        MarkerActor bohater8= (MarkerActor) getRoot().findActorByName("bohater8");
        if (bohater8 != null) {

            Component_Text cbohater8 = (Component_Text) bohater8.mExplosionSaveable.findComponent(Component_Text.class);
            if (cbohater8 != null) {

                cbohater8.color_initial = new Color(1f, 1f, 1f, 1f);
                if (ROTATO.bohater8 == 0)
                    cbohater8.setText("BUY", true);
                else if (ROTATO.bohater8 == 1)
                    cbohater8.setText("CHOOSE", true);
                else {
                    cbohater8.color_initial = new Color(1f, 1f, 0f, 1f);
                    cbohater8.setText("SELECTED", true);
                }
            }
        }

        MarkerActor bohater9= (MarkerActor) getRoot().findActorByName("bohater9");
        if (bohater9 != null) {

            Component_Text cbohater9 = (Component_Text) bohater9.mExplosionSaveable.findComponent(Component_Text.class);
            if (cbohater9 != null) {

                cbohater9.color_initial = new Color(1f, 1f, 1f, 1f);
                if (ROTATO.bohater9 == 0)
                    cbohater9.setText("BUY", true);
                else if (ROTATO.bohater9 == 1)
                    cbohater9.setText("CHOOSE", true);
                else {
                    cbohater9.color_initial = new Color(1f, 1f, 0f, 1f);
                    cbohater9.setText("SELECTED", true);
                }
            }
        }
    }


    /**
     * Formats seconds as MM:SS:mmm. The cast is applied before %, so minutes are whole minutes
     * modulo 60 and seconds whole seconds modulo 60: 3700.25 gives minutes 61 % 60 = 1, seconds 40
     * and, with false, "01:40:250". With true the digits after the point in Float.toString are
     * used instead: 75.5f prints as "75.5", giving "01:15:500".
     */
    public String toTime(float gameTime, boolean miliSeconds) {

        String mili = "000";
        long miliSecondani =0l;
        if (!miliSeconds)
            miliSecondani = (long)((gameTime % 1.0f) * 1000f);
        else {
            // take the fractional digits from the float's text form
            String zlota = Float.toString(gameTime);
            int i = zlota.indexOf(".");
            i++;
            // i is one past the point; when indexOf finds no point i becomes 0 and mili stays
            // "000". One or two fraction digits are padded on the right to three, while longer
            // fraction texts are appended in full.
            if (i > 1) {
                mili = zlota.substring(i);
                if (mili.length() == 1)
                    mili = mili + "00";
                if (mili.length() == 2)
                    mili = mili + "0";
            }
        }
        long seconds = (long) gameTime % 60;
        long minutes = ((long) gameTime / 60) % 60;

        if (!miliSeconds)
            return String.format("%02d:%02d:%03d", minutes, seconds, miliSecondani);
        else {
            String wynik = String.format("%02d:%02d:", minutes, seconds);
            return wynik + mili;
        }
    }


    /**
     * Same MM:SS:mmm layout as toTime with false, built in the reused czasRozgrywki builder
     * without String.format; act calls it for the clock up to every frame. 125.5 gives minutes 2,
     * seconds 5, milliseconds 500 and "02:05:500". The returned String is immutable, so the next
     * call's rewrite of the builder does not change it.
     */
    public String toTime2(float gameTime) {

        long miliSecondani = (long) ((gameTime % 1.0f) * 1000f);
        long seconds = (long) gameTime % 60;
        long minutes = ((long) gameTime / 60) % 60;

        this.czasRozgrywki.setLength(0);

        // A zero value gets one extra 0 before its own digit, and 1 to 9 get a leading 0, so both
        // end up two digits wide; 10 and above are appended unchanged.
        if (minutes == 0) this.czasRozgrywki.append("0");
        if (minutes < 10 && minutes > 0) this.czasRozgrywki.append(("0"));

        czasRozgrywki.append(minutes).append(":");

        if (seconds == 0) this.czasRozgrywki.append("0");
        if (seconds < 10 && seconds > 0) this.czasRozgrywki.append(("0"));

        czasRozgrywki.append(seconds).append(":");

        // Milliseconds are padded to three digits: 0 becomes "00" plus "0", 7 becomes "007", 45
        // becomes "045", and 100 or more are unchanged.
        if (miliSecondani == 0) this.czasRozgrywki.append("00");
        if (miliSecondani < 10 && miliSecondani > 0) this.czasRozgrywki.append(("00"));
        if (miliSecondani < 100 && miliSecondani >= 10) this.czasRozgrywki.append(("0"));
        czasRozgrywki.append(miliSecondani);

        return czasRozgrywki.toString();
    }

    /**
     * Stores the choice in ROTATO.skin. For skin n from 1 to 9 the key for slot n is set to 2
     * whatever its field holds, and every other key whose bohater field is above 0 is set to 1, so
     * a previously selected slot drops back to 1; keys of slots at 0 are not written. Example:
     * skin 3 with bohater1 2, bohater2 0 and bohater5 1 writes key 3 as 2, keys 1 and 5 as 1, and
     * leaves key 2. For a skin outside 1 to 9 nothing is written, but the save and czytajBohater
     * still run.
     */
    void zmienBohater(){

        if (ROTATO.skin == 1) {

            // The conditions read the bohater fields as they were before this call; only the
            // config keys change until czytajBohater runs at the end.
            ProjectManager.currentProject.getLogic().getConfig().setNumber(ROTATO.key_bohater1, 2, false);
            if (ROTATO.bohater2 > 0)
                ProjectManager.currentProject.getLogic().getConfig().setNumber(ROTATO.key_bohater2, 1, false);
            if (ROTATO.bohater3 > 0)
                ProjectManager.currentProject.getLogic().getConfig().setNumber(ROTATO.key_bohater3, 1, false);
            if (ROTATO.bohater4 > 0)
                ProjectManager.currentProject.getLogic().getConfig().setNumber(ROTATO.key_bohater4, 1, false);
            if (ROTATO.bohater5 > 0)
                ProjectManager.currentProject.getLogic().getConfig().setNumber(ROTATO.key_bohater5, 1, false);
            if (ROTATO.bohater6 > 0)
                ProjectManager.currentProject.getLogic().getConfig().setNumber(ROTATO.key_bohater6, 1, false);
            if (ROTATO.bohater7 > 0)
                ProjectManager.currentProject.getLogic().getConfig().setNumber(ROTATO.key_bohater7, 1, false);
            if (ROTATO.bohater8 > 0)
                ProjectManager.currentProject.getLogic().getConfig().setNumber(ROTATO.key_bohater8, 1, false);
            if (ROTATO.bohater9 > 0)
                ProjectManager.currentProject.getLogic().getConfig().setNumber(ROTATO.key_bohater9, 1, false);
        }

        // Each later block applies the same rule with its own slot set to 2; skin holds one value,
        // so at most one block runs.
        if (ROTATO.skin == 2) {

            ProjectManager.currentProject.getLogic().getConfig().setNumber(ROTATO.key_bohater2, 2, false);
            if (ROTATO.bohater1 > 0)
            ProjectManager.currentProject.getLogic().getConfig().setNumber(ROTATO.key_bohater1, 1, false);
            if (ROTATO.bohater3 > 0)
                ProjectManager.currentProject.getLogic().getConfig().setNumber(ROTATO.key_bohater3, 1, false);
            if (ROTATO.bohater4 > 0)
                ProjectManager.currentProject.getLogic().getConfig().setNumber(ROTATO.key_bohater4, 1, false);
            if (ROTATO.bohater5 > 0)
                ProjectManager.currentProject.getLogic().getConfig().setNumber(ROTATO.key_bohater5, 1, false);
            if (ROTATO.bohater6 > 0)
                ProjectManager.currentProject.getLogic().getConfig().setNumber(ROTATO.key_bohater6, 1, false);
            if (ROTATO.bohater7 > 0)
                ProjectManager.currentProject.getLogic().getConfig().setNumber(ROTATO.key_bohater7, 1, false);
            if (ROTATO.bohater8 > 0)
                ProjectManager.currentProject.getLogic().getConfig().setNumber(ROTATO.key_bohater8, 1, false);
            if (ROTATO.bohater9 > 0)
                ProjectManager.currentProject.getLogic().getConfig().setNumber(ROTATO.key_bohater9, 1, false);
        }

        if (ROTATO.skin == 3) {

            ProjectManager.currentProject.getLogic().getConfig().setNumber(ROTATO.key_bohater3, 2, false);
            if (ROTATO.bohater2 > 0)
                ProjectManager.currentProject.getLogic().getConfig().setNumber(ROTATO.key_bohater2, 1, false);
            if (ROTATO.bohater1 > 0)
                ProjectManager.currentProject.getLogic().getConfig().setNumber(ROTATO.key_bohater1, 1, false);
            if (ROTATO.bohater4 > 0)
                ProjectManager.currentProject.getLogic().getConfig().setNumber(ROTATO.key_bohater4, 1, false);
            if (ROTATO.bohater5 > 0)
                ProjectManager.currentProject.getLogic().getConfig().setNumber(ROTATO.key_bohater5, 1, false);
            if (ROTATO.bohater6 > 0)
                ProjectManager.currentProject.getLogic().getConfig().setNumber(ROTATO.key_bohater6, 1, false);
            if (ROTATO.bohater7 > 0)
                ProjectManager.currentProject.getLogic().getConfig().setNumber(ROTATO.key_bohater7, 1, false);
            if (ROTATO.bohater8 > 0)
                ProjectManager.currentProject.getLogic().getConfig().setNumber(ROTATO.key_bohater8, 1, false);
            if (ROTATO.bohater9 > 0)
                ProjectManager.currentProject.getLogic().getConfig().setNumber(ROTATO.key_bohater9, 1, false);
        }

        if (ROTATO.skin == 4) {

            ProjectManager.currentProject.getLogic().getConfig().setNumber(ROTATO.key_bohater4, 2, false);
            if (ROTATO.bohater2 > 0)
                ProjectManager.currentProject.getLogic().getConfig().setNumber(ROTATO.key_bohater2, 1, false);
            if (ROTATO.bohater3 > 0)
                ProjectManager.currentProject.getLogic().getConfig().setNumber(ROTATO.key_bohater3, 1, false);
            if (ROTATO.bohater1 > 0)
                ProjectManager.currentProject.getLogic().getConfig().setNumber(ROTATO.key_bohater1, 1, false);
            if (ROTATO.bohater5 > 0)
                ProjectManager.currentProject.getLogic().getConfig().setNumber(ROTATO.key_bohater5, 1, false);
            if (ROTATO.bohater6 > 0)
                ProjectManager.currentProject.getLogic().getConfig().setNumber(ROTATO.key_bohater6, 1, false);
            if (ROTATO.bohater7 > 0)
                ProjectManager.currentProject.getLogic().getConfig().setNumber(ROTATO.key_bohater7, 1, false);
            if (ROTATO.bohater8 > 0)
                ProjectManager.currentProject.getLogic().getConfig().setNumber(ROTATO.key_bohater8, 1, false);
            if (ROTATO.bohater9 > 0)
                ProjectManager.currentProject.getLogic().getConfig().setNumber(ROTATO.key_bohater9, 1, false);
         }

        if (ROTATO.skin == 5) {

            ProjectManager.currentProject.getLogic().getConfig().setNumber(ROTATO.key_bohater5, 2, false);
            if (ROTATO.bohater2 > 0)
                ProjectManager.currentProject.getLogic().getConfig().setNumber(ROTATO.key_bohater2, 1, false);
            if (ROTATO.bohater3 > 0)
                ProjectManager.currentProject.getLogic().getConfig().setNumber(ROTATO.key_bohater3, 1, false);
            if (ROTATO.bohater4 > 0)
                ProjectManager.currentProject.getLogic().getConfig().setNumber(ROTATO.key_bohater4, 1, false);
            if (ROTATO.bohater1 > 0)
                ProjectManager.currentProject.getLogic().getConfig().setNumber(ROTATO.key_bohater1, 1, false);
            if (ROTATO.bohater6 > 0)
                ProjectManager.currentProject.getLogic().getConfig().setNumber(ROTATO.key_bohater6, 1, false);
            if (ROTATO.bohater7 > 0)
                ProjectManager.currentProject.getLogic().getConfig().setNumber(ROTATO.key_bohater7, 1, false);
            if (ROTATO.bohater8 > 0)
                ProjectManager.currentProject.getLogic().getConfig().setNumber(ROTATO.key_bohater8, 1, false);
            if (ROTATO.bohater9 > 0)
                ProjectManager.currentProject.getLogic().getConfig().setNumber(ROTATO.key_bohater9, 1, false);
        }

        if (ROTATO.skin == 6) {

            ProjectManager.currentProject.getLogic().getConfig().setNumber(ROTATO.key_bohater6, 2, false);
            if (ROTATO.bohater2 > 0)
                ProjectManager.currentProject.getLogic().getConfig().setNumber(ROTATO.key_bohater2, 1, false);
            if (ROTATO.bohater3 > 0)
                ProjectManager.currentProject.getLogic().getConfig().setNumber(ROTATO.key_bohater3, 1, false);
            if (ROTATO.bohater4 > 0)
                ProjectManager.currentProject.getLogic().getConfig().setNumber(ROTATO.key_bohater4, 1, false);
            if (ROTATO.bohater5 > 0)
                ProjectManager.currentProject.getLogic().getConfig().setNumber(ROTATO.key_bohater5, 1, false);
            if (ROTATO.bohater1 > 0)
                ProjectManager.currentProject.getLogic().getConfig().setNumber(ROTATO.key_bohater1, 1, false);
            if (ROTATO.bohater7 > 0)
                ProjectManager.currentProject.getLogic().getConfig().setNumber(ROTATO.key_bohater7, 1, false);
            if (ROTATO.bohater8 > 0)
                ProjectManager.currentProject.getLogic().getConfig().setNumber(ROTATO.key_bohater8, 1, false);
            if (ROTATO.bohater9 > 0)
                ProjectManager.currentProject.getLogic().getConfig().setNumber(ROTATO.key_bohater9, 1, false);
        }

        if (ROTATO.skin == 7) {

            ProjectManager.currentProject.getLogic().getConfig().setNumber(ROTATO.key_bohater7, 2, false);
            if (ROTATO.bohater2 > 0)
                ProjectManager.currentProject.getLogic().getConfig().setNumber(ROTATO.key_bohater2, 1, false);
            if (ROTATO.bohater3 > 0)
                ProjectManager.currentProject.getLogic().getConfig().setNumber(ROTATO.key_bohater3, 1, false);
            if (ROTATO.bohater4 > 0)
                ProjectManager.currentProject.getLogic().getConfig().setNumber(ROTATO.key_bohater4, 1, false);
            if (ROTATO.bohater5 > 0)
                ProjectManager.currentProject.getLogic().getConfig().setNumber(ROTATO.key_bohater5, 1, false);
            if (ROTATO.bohater6 > 0)
                ProjectManager.currentProject.getLogic().getConfig().setNumber(ROTATO.key_bohater6, 1, false);
            if (ROTATO.bohater1 > 0)
                ProjectManager.currentProject.getLogic().getConfig().setNumber(ROTATO.key_bohater1, 1, false);
            if (ROTATO.bohater8 > 0)
                ProjectManager.currentProject.getLogic().getConfig().setNumber(ROTATO.key_bohater8, 1, false);
            if (ROTATO.bohater9 > 0)
                ProjectManager.currentProject.getLogic().getConfig().setNumber(ROTATO.key_bohater9, 1, false);
        }

        if (ROTATO.skin == 8) {

            ProjectManager.currentProject.getLogic().getConfig().setNumber(ROTATO.key_bohater8, 2, false);
            if (ROTATO.bohater2 > 0)
                ProjectManager.currentProject.getLogic().getConfig().setNumber(ROTATO.key_bohater2, 1, false);
            if (ROTATO.bohater3 > 0)
                ProjectManager.currentProject.getLogic().getConfig().setNumber(ROTATO.key_bohater3, 1, false);
            if (ROTATO.bohater4 > 0)
                ProjectManager.currentProject.getLogic().getConfig().setNumber(ROTATO.key_bohater4, 1, false);
            if (ROTATO.bohater5 > 0)
                ProjectManager.currentProject.getLogic().getConfig().setNumber(ROTATO.key_bohater5, 1, false);
            if (ROTATO.bohater6 > 0)
                ProjectManager.currentProject.getLogic().getConfig().setNumber(ROTATO.key_bohater6, 1, false);
            if (ROTATO.bohater7 > 0)
                ProjectManager.currentProject.getLogic().getConfig().setNumber(ROTATO.key_bohater7, 1, false);
            if (ROTATO.bohater1 > 0)
                ProjectManager.currentProject.getLogic().getConfig().setNumber(ROTATO.key_bohater1, 1, false);
            if (ROTATO.bohater9 > 0)
                ProjectManager.currentProject.getLogic().getConfig().setNumber(ROTATO.key_bohater9, 1, false);
        }

        if (ROTATO.skin == 9) {

            ProjectManager.currentProject.getLogic().getConfig().setNumber(ROTATO.key_bohater9, 2, false);
            if (ROTATO.bohater2 > 0)
                ProjectManager.currentProject.getLogic().getConfig().setNumber(ROTATO.key_bohater2, 1, false);
            if (ROTATO.bohater3 > 0)
                ProjectManager.currentProject.getLogic().getConfig().setNumber(ROTATO.key_bohater3, 1, false);
            if (ROTATO.bohater4 > 0)
                ProjectManager.currentProject.getLogic().getConfig().setNumber(ROTATO.key_bohater4, 1, false);
            if (ROTATO.bohater5 > 0)
                ProjectManager.currentProject.getLogic().getConfig().setNumber(ROTATO.key_bohater5, 1, false);
            if (ROTATO.bohater6 > 0)
                ProjectManager.currentProject.getLogic().getConfig().setNumber(ROTATO.key_bohater6, 1, false);
            if (ROTATO.bohater7 > 0)
                ProjectManager.currentProject.getLogic().getConfig().setNumber(ROTATO.key_bohater7, 1, false);
            if (ROTATO.bohater8 > 0)
                ProjectManager.currentProject.getLogic().getConfig().setNumber(ROTATO.key_bohater8, 1, false);
            if (ROTATO.bohater1 > 0)
                ProjectManager.currentProject.getLogic().getConfig().setNumber(ROTATO.key_bohater1, 1, false);
         }
        // save() runs once after all writes, then czytajBohater runs, so changeBohater labels the
        // slots from the values it loads.
        ProjectManager.currentProject.getLogic().getConfig().save();
        ROTATO.czytajBohater();
    }
}
