/*
 * Game-specific logic for ROTATO, built on the ZaltaRo base class. It plugs custom stages, actors,
 * components and actions into the engine's registration hooks, and it keeps player progress in
 * public static fields, some of which are loaded from and saved to the project config. Skin choice
 * is stored in the config as a number from 1 to 9, and two helper methods convert between that
 * number and an animation name. checkTransaction turns purchase identifiers into stored star
 * credits or an ad-removal flag. onBackPressed controls leaving the main menu, which may show an
 * interstitial first. Most methods read ProjectManager.currentProject, so that project must
 * already be loaded.
 */
package gamelogic.rotato;

import axl.actors.ComponentActor;
import axl.actors.generators.sensors.ContactSensor;
import axl.components.GeneratorComponent;
import app.core.ClippedApplication;
import app.core.ProjectManager;
import app.core.GameApplication;
import app.core.SerializerRegistry;
import axl.editor.io.DefinitionComponent;
import axl.editor.io.DefinitionProjectLevel;
import axl.editor.io.DefinitionProjectWorldItem;
import axl.editor.io.DefinitionScenario;
import axl.editor.io.DefinitionScenarioStageOptions;
import axl.editor.io.ExplosionSaveable;
import axl.editor.io.Savefile;
import app.editor.EditorState;
import axl.enums.IAP_CONSTANTS;
import axl.spine.SpineAnimation;
import axl.spine.SpineEventListener;
import app.render.ClippedBatchStatus;
import axl.scenarios.ScenarioType;
import game.stages.ScenarioStage;
import game.stages.StageManager;
import game.stages.BrushStage;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.pay.PurchaseManagerConfig;
import com.badlogic.gdx.pay.PurchaseSystem;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;

import zaltaro.GameConfigBase;
import zaltaro.ZaltaRo;

public class ROTATO extends ZaltaRo {

        public static int currentScore = 0;
        public static int currentScoreMax = 0;
        /**
         * Running star total, kept as a long. checkTransaction adds purchased stars only to the
         * config entry "ROTATO.currentScoreSum" and does not update this field.
         */
        public static long currentScoreSum = 0;
        public static int worldLevel1 = 0;
        public static int worldLevelMax1 = 0;
        public static int worldLevel2 = 0;
        public static int worldLevelMax2 = 0;
        public static int worldLevel3 = 0;
        public static int worldLevelMax3 = 0;
        public static int worldLevel4 = 0;
        public static int worldLevelMax4 = 0;
        /**
         * Config key under which the chosen skin number (1 to 9) is stored. Both skin helpers and
         * czytajBohater read it with a default of 1.
         */
        public static String key_skin = "rotato_bohater_skin";
        public static int skin = 1;
        public static String key_bohater1 = "rotato_bohater1";
        public static String key_bohater2 = "rotato_bohater2";
        public static String key_bohater3 = "rotato_bohater3";
        public static String key_bohater4 = "rotato_bohater4";
        public static String key_bohater5 = "rotato_bohater5";
        public static String key_bohater6 = "rotato_bohater6";
        public static String key_bohater7 = "rotato_bohater7";
        public static String key_bohater8 = "rotato_bohater8";
        public static String key_bohater9 = "rotato_bohater9";
        /**
         * Loaded by czytajBohater from the matching key_bohater config entries, with a default of
         * 0 when an entry is absent.
         */
        public static int bohater1 = 0;
        public static int bohater2 = 0;
        public static int bohater3 = 0;
        public static int bohater4 = 0;
        public static int bohater5 = 0;
        public static int bohater6 = 0;
        public static int bohater7 = 0;
        public static int bohater8 = 0;
        public static int bohater9 = 0;


        public static float czasGry = 0;
        public static boolean pauseActive = false;
        public static int currentLevel = 0;
        public static long needStar = 0;
        public static boolean koniecPlanszy = false;


        public static float bestTime = 0f;



        /**
         * Set on the first back press in the main menu, so the next press exits the app instead of
         * showing another interstitial. Nothing in this class resets it.
         */
        private boolean interestialOnExitDisplayed = false;


        /**
         * Passes TAGS and EVENTS to the base class through its tagClass and eventClass fields, as
         * the enum types used for actor tags and events.
         */
        public ROTATO()
        {
                tagClass = TAGS.class;
                eventClass = EVENTS.class;
        }


        /**
         * Hands the id to the current screen loader's onLevelStart and then saves the project
         * config right away, so a change made before the call is kept.
         */
        public static void addAchievement(String id) {

                ClippedApplication.instance.getScreen().getLoader().onLevelStart(id);
                ProjectManager.currentProject.getLogic().getConfig().save();

        }
        /**
         * Copies the stored skin number and the nine bohater values from the project config into
         * the static fields. Absent keys give skin 1 and 0 for each bohater value. A project must
         * already be loaded when this is called.
         */
        public static void czytajBohater() {



                skin =  ProjectManager.currentProject.getLogic().getConfig().getNumber(ROTATO.key_skin, 1);
                bohater1 =  ProjectManager.currentProject.getLogic().getConfig().getNumber(ROTATO.key_bohater1, 0);
                bohater2
                        = ProjectManager.currentProject.getLogic().getConfig().getNumber(ROTATO.key_bohater2, 0);
                bohater3
                        = ProjectManager.currentProject.getLogic().getConfig().getNumber(ROTATO.key_bohater3, 0);
                bohater4
                        = ProjectManager.currentProject.getLogic().getConfig().getNumber(ROTATO.key_bohater4, 0);
                bohater5
                        = ProjectManager.currentProject.getLogic().getConfig().getNumber(ROTATO.key_bohater5, 0);
                bohater6
                        = ProjectManager.currentProject.getLogic().getConfig().getNumber(ROTATO.key_bohater6, 0);
                bohater7
                        = ProjectManager.currentProject.getLogic().getConfig().getNumber(ROTATO.key_bohater7, 0);
                bohater8
                        = ProjectManager.currentProject.getLogic().getConfig().getNumber(ROTATO.key_bohater8, 0);
                bohater9
                        = ProjectManager.currentProject.getLogic().getConfig().getNumber(ROTATO.key_bohater9, 0);


        }



        enum EVENTS
        {
                undefined
        }

        /**
         * requestActor compares saved actorTAG strings with these constant names without regard to
         * case. Renaming a constant changes which saved actors it matches.
         */
        public enum TAGS
        {
                undefined,
                PLAYER,
                INGAME_ACTOR_COINS_COLLECT_GEOMETRY,
                GAMEHUD_LABEL_TIME_PASSED,
                GAMEHUD_COLLECTED_COUNTER,
                GAMEHUD_ACTOR_MEDAL,
                LEVEL_LISTER_EPISODE_NAME,
                LEVEL_LISTER_EPISODE_PATH,
                EXIT,
                STAR,
                CURRENT_POINT,
                CURRENT_POINT_POINT_MAX,
                CURRENT_POINT_MAX,
                CURRENT_POINT_SUM,
                TIME,
                PLAY_TIME,
                FAIL_TIME,
                TOTAL_TIME,
                BEST_TIME,
                WORLD_1,
                WORLD_2,
                WORLD_3,
                WORLD_4,
                NEXT_BUTTON,
                NEED_POINT,

        }

        /**
         * Refreshes the static skin from the config and maps it to an animation name. For example,
         * a stored 3 gives "bialy_kwadrat". Any number outside 1 to 9 falls back to the same name
         * as skin 1.
         */
        static String getBohaterAnimacja()
        {
                skin = ProjectManager.currentProject.getLogic().getConfig().getNumber(ROTATO.key_skin, 1);

                switch (skin)
                {
                        case 1: return "geba_idle";

                        case 2: return "wariat_idle";
                        case 3: return "bialy_kwadrat";
                        case 4: return "zloty";
                        case 5: return "kwadrat-idle";
                        case 6: return "biale_kolko_idle";
                        case 7: return "kapsel_idle";
                        case 8: return "kulka-zielona";
                        case 9: return "zolty_pokemon";

                }

                return  "geba_idle";


        }
        /**
         * Reverse of getBohaterAnimacja: it maps an animation name back to its number 1 to 9,
         * stores it and saves the config. An unknown name is stored as 1. The static skin is
         * reloaded from the value stored before the write, not set to the new number.
         */
        static void setBohaterAnimacja(String skin)
        {

                ROTATO.skin = ProjectManager.currentProject.getLogic().getConfig().getNumber(key_skin, 1);

                int sk;

                switch (skin)
                {
                        case "geba_idle": sk = 1; break;

                        case "wariat_idle": sk = 2; break;
                        case "bialy_kwadrat": sk = 3; break;
                        case "zloty": sk = 4; break;
                        case "kwadrat-idle": sk = 5; break;
                        case "biale_kolko_idle": sk = 6; break;
                        case "kapsel_idle": sk = 7; break;
                        case "kulka-zielona": sk = 8; break;
                        case "zolty_pokemon": sk = 9; break;
                        default: sk = 1; break;

                }
                // The number is written with the third argument false, and the explicit save that
                // follows persists it.
                ProjectManager.currentProject.getLogic().getConfig().setNumber(ROTATO.key_skin, sk,false);
                ProjectManager.currentProject.getLogic().getConfig().save();


        }




                @Override
                protected void configureStageClasses(ObjectMap<Integer, Class<?>> stageClasses)
                {
                        // gameplay stage
                        stageClasses.put(2,ROTATOGameplayStage.class);
                        // hud stage
                        stageClasses.put(3, ROTATOGameHudStage.class);
                        // preload stage
                        stageClasses.put(4,ROTATOStageSimulationPreload.class);
                }


                /**
                 * Rewarded-ad callbacks are accepted and ignored, so no gold is granted here.
                 */
                @Override
                public void onRewarded(String unityAdsName, int gold) {

                }

                @Override
                public PurchaseManagerConfig getPurchaseConfig()
                {
                        return new ROTATO_IAP();
                }

                /**
                 * Applies the effect of a completed purchase and reports whether the identifier
                 * was recognised. Star packs add 40, 100, 300 or 700 to the stored star sum. For
                 * example, a stored sum of 25 becomes 125 after pack 2. The remove-ads purchase
                 * sets a persistent boolean. Identifiers are compared without regard to case.
                 */
                @Override
                public boolean checkTransaction(String ident)
                {
                        // Gives up with false when there is neither a purchase manager nor
                        // development mode, or when the identifier is null. This keeps the later
                        // equalsIgnoreCase calls from running on null.
                        final boolean isIAP_SYSTEM =  (PurchaseSystem.hasManager() ||   ProjectManager.isDevelopmentMode()) && ident!=null;
                        if (isIAP_SYSTEM==false) return false;
                        boolean purchaseDone = false;
                        if (PurchaseSystem.hasManager())
                        {
                                PurchaseSystem.getInformation(ident);
                        }
                        // Name of the animation to play for the recognised purchase. It stays
                        // empty when no branch matches, which also skips the animation.
                        String coj = "";
                        if (ident.equalsIgnoreCase(ROTATO_IAP.iap_stars_pack1))
                        {
                                // Reads the stored sum with a default of 0, so the first purchase
                                // on a fresh config stores exactly the pack size.
                                long star = ProjectManager.currentProject.getLogic().getConfig().getLong("ROTATO.currentScoreSum", 0) + 40;
                                ProjectManager.currentProject.getLogic().getConfig().setLong("ROTATO.currentScoreSum", star);


                                coj = "jedna";
                                purchaseDone = true;


                        }
                        else
                                purchaseDone = false;

                        if (ident.equalsIgnoreCase(ROTATO_IAP.iap_stars_pack2))
                        {
                                long star = ProjectManager.currentProject.getLogic().getConfig().getLong("ROTATO.currentScoreSum", 0) + 100;
                                ProjectManager.currentProject.getLogic().getConfig().setLong("ROTATO.currentScoreSum", star);

                                coj = "dwie";

                                purchaseDone = true;


                        }


                        if (ident.equalsIgnoreCase(ROTATO_IAP.iap_stars_pack3 ))
                        {
                                long star = ProjectManager.currentProject.getLogic().getConfig().getLong("ROTATO.currentScoreSum", 0) + 300;
                                ProjectManager.currentProject.getLogic().getConfig().setLong("ROTATO.currentScoreSum",star);


                                coj = "trzy";
                                purchaseDone = true;


                        }

                        if (ident.equalsIgnoreCase(ROTATO_IAP.iap_stars_pack4 ))
                        {
                                long star = ProjectManager.currentProject.getLogic().getConfig().getLong("ROTATO.currentScoreSum", 0) + 700;
                                ProjectManager.currentProject.getLogic().getConfig().setLong("ROTATO.currentScoreSum", star);


                                coj = "piec";
                                purchaseDone = true;


                        }

                        GameConfigBase config = ProjectManager.currentProject.getLogic().getConfig();
                        // Stored in boolMap under the same key that onBackPressed reads with
                        // getBool, so the main menu stops showing the exit interstitial once this
                        // is set.
                        if (ident.equalsIgnoreCase(IAP_CONSTANTS.removeads.toString() ))
                        {
                                config.boolMap.put(IAP_CONSTANTS.removeads.toString(),true);

                                addAchievement("YOUR_ACHIEVEMENT_ID");
                                coj = "no_ads";
                                purchaseDone = true;
                        }
                        // Saves once for every branch, star packs included, because the setLong
                        // calls above do not save by themselves.
                        config.save();



                        if (purchaseDone)
                        {
                                // Builds the shop animation at scale 0.6 and plays track 0 once,
                                // using the animation chosen by the matching branch.
                                if (coj.length()>0) {
                                        SpineAnimation anim = ClippedApplication.instance.resources.obtainAnimation("bondi-gwiazdki_sklep", "jedna", true);
                                        anim.setPosition(0, 0);
                                        anim.timeScale = 1f;
                                        anim.rootBone.setScale(0.6f);
                                        anim.animationState.addListener(new SpineEventListener());
                                        anim.animationState.setAnimation(0, coj, false);

                                }

                        }
                        return purchaseDone;
                }

                @Override
                public void onStartContactGenerator(GeneratorComponent generator, ContactSensor s1, BrushStage stage, Contact contact, ContactSensor s2)
                {

                }




                @Override
                public void onRegisterUserComponents(Array<Class<? extends DefinitionComponent>> list) {
                        // Adds the level lister to the inherited registeredUserComponents list.
                        registeredUserComponents.add(ROTATOComponentLevelLister.class);
                }

                @Override
                public void onRegisterClippedActions_custom()
                {
                        // The base class registers its own actions first, and the three game
                        // actions are appended after them.
                        super.onRegisterClippedActions_custom();
                        registeredUserActions.add(ROTATOActionSkin.class);
                        registeredUserActions.add(ROTATOActionNext.class);
                        registeredUserActions.add(ROTATOActionLeaderBoard.class);

                }

                /**
                 * Registers the game's serialisable classes at fixed indices so each class keeps
                 * the same id on every run. Changing or reusing an index would stop data written
                 * with the old numbering from mapping back to the right class.
                 */
                @Override
                public void onLoadProjectKryo(SerializerRegistry reg) {

                        reg.registerAtIndex(ROTATOActorPlayerDef.class, 9537);
                        reg.registerAtIndex(ROTATOComponentLevelLister.class, 9538);
                        reg.registerAtIndex(ROTATOActionSkin.class, 8011);
                        reg.registerAtIndex(ROTATOActionNext.class, 8012);
                        reg.registerAtIndex(ROTATOActionLeaderBoard.class, 8013);

                }

                /**
                 * Builds coin and player actors from saved actors whose actorTAG matches those
                 * TAGS names. Any other tag goes to the base implementation. actorTAG must not be
                 * null.
                 */
                @Override
                public ComponentActor requestActor(float worldX, float worldY, ExplosionSaveable saveable, BrushStage targetStage)
                {
                        if (saveable.actorTAG.equalsIgnoreCase(TAGS.INGAME_ACTOR_COINS_COLLECT_GEOMETRY.toString()))  return new ROTATOCoins(worldX, worldY, saveable, targetStage);
                        else if (saveable.actorTAG.equalsIgnoreCase(TAGS.PLAYER.toString())) return new ROTATOActorPlayer(worldX, worldY, saveable, targetStage);



                        return super.requestActor(worldX, worldY, saveable, targetStage);
                }

                /**
                 * In the main menu, the first back press shows an interstitial when settings exist
                 * and marks it as shown. The next press, or the first press when ads were removed
                 * by purchase, disposes all stages, ends the batch and exits. Outside the main
                 * menu it reloads the project's autostart scenario.
                 */
                @Override
                public void onBackPressed(BrushStage currentStage)
                {

                        if (StageManager.getScenario().tp == ScenarioType.MAINMENU)
                        {
                                final boolean purchased = ProjectManager.currentProject.getLogic().getConfig().getBool(IAP_CONSTANTS.removeads.toString(),false);

                                if (interestialOnExitDisplayed || purchased)
                                {

                                        // Stages are disposed and the batch is closed before
                                        // Gdx.app.exit so rendering resources are released while
                                        // the app is still running.
                                        ClippedApplication.instance.stageManager.disposeAllStages();
                                        GameApplication.started = true;
                                        ClippedBatchStatus.endBatch();
                                        Gdx.app.exit();

                                }
                                else
                                {
                                        if (GameApplication.instance.getScreen().getSettings() != null)
                                        {
                                                GameApplication.instance.getScreen().getSettings().showInterstitial((Object) "onExit",false);
                                        }
                                        // Marked even when settings are null and no interstitial
                                        // could be shown, so the second press still exits.
                                        interestialOnExitDisplayed = true;
                                }
                        }
                        else
                        {

                                DefinitionScenario found = ProjectManager.getCurrentProject().mScenarios.list.get(ProjectManager.currentProject.getAutostartScenarioIndex());
                                StageManager.loadScenario(found, true);
                        }

                }

                /**
                 * Uses the game's own gameplay stage only when options are given and their
                 * stageFilename equals EditorState.automaticFile's name, ignoring case. Null
                 * options or any other file fall through to the base implementation.
                 */
                @Override
                public ScenarioStage requestStageSimulation(Savefile savefile, DefinitionScenarioStageOptions requiredOptions) {
                        ScenarioStage stage = null;
                        if (requiredOptions != null)
                        {
                                if (requiredOptions.stageFilename.equalsIgnoreCase(EditorState.automaticFile.name())) stage = new ROTATOGameplayStage(savefile, requiredOptions);
                                else stage = super.requestStageSimulation(savefile,requiredOptions);
                        }
                        else stage = super.requestStageSimulation(savefile, requiredOptions);
                        return stage;
                }


                /**
                 * Builds a per-level storage key from the world and level UUIDs. For example,
                 * UUIDs "A" and "B" give "worldlevel=A.B". If either argument is null, every such
                 * call shares the single key "nullset_world_level".
                 */
                public static String getKey(DefinitionProjectWorldItem world, DefinitionProjectLevel lv)
                        {
                                if (world == null || lv == null) return "nullset_world_level";

                                return "worldlevel=" + world.getUUID() + "." + lv.getUUID();
                        }

                /**
                 * Sets currentLevel from the first "up-aN" pattern found in the name, for N from 1
                 * to 15. A name with no match leaves currentLevel unchanged. The name must not be
                 * null.
                 */
                public static void getLevel(String name) {


                        if (name.indexOf("up-a1")>= 0) currentLevel = 1;

                        if (name.indexOf("up-a2")>= 0)
                        {
                                currentLevel = 2;

                        }
                        if (name.indexOf("up-a3")>= 0)
                        {
                                currentLevel = 3;

                        }
                        if (name.indexOf("up-a4")>= 0)
                        {
                                currentLevel = 4;

                        }
                        if (name.indexOf("up-a5")>= 0)
                        {
                                currentLevel = 5;

                        }
                        if (name.indexOf("up-a6")>= 0)
                        {
                                currentLevel = 6;

                        }
                        if (name.indexOf("up-a7")>= 0)
                        {
                                currentLevel = 7;

                        }
                        if (name.indexOf("up-a8")>= 0)
                        {
                                currentLevel = 8;

                        }
                        if (name.indexOf("up-a9")>= 0)
                        {
                                currentLevel = 9;

                        }
                        // The two-digit checks come after the one-digit ones because "up-a1" is
                        // also found inside "up-a10" to "up-a15". For "up-a12", currentLevel is
                        // set to 1 first and then overwritten with 12.
                        if (name.indexOf("up-a10")>= 0)
                        {
                                currentLevel = 10;

                        }
                        if (name.indexOf("up-a11")>= 0)
                        {
                                currentLevel = 11;

                        }
                        if (name.indexOf("up-a12")>= 0)
                        {
                                currentLevel = 12;

                        }
                        if (name.indexOf("up-a13")>= 0)
                        {
                                currentLevel = 13;

                        }
                        if (name.indexOf("up-a14")>= 0)
                        {
                                currentLevel = 14;

                        }
                        if (name.indexOf("up-a15")>= 0)
                        {
                                currentLevel = 15;

                        }


                }


}
