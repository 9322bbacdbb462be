/*
 * Game-specific layer over the ZaltaRo base. It registers this game's stage classes, serializer
 * indices, custom actions, particles and components with the engine, and it builds actors for
 * scenes from their tags or names. It also handles in-app purchases, scoring and music. Progress
 * and purchases live in the current project's GameConfigBase under string keys: checkTransaction,
 * onFinishedLoadingAssets and the actor factories read and write that map and save it explicitly.
 * onFinishedLoadingAssets seeds keys that requestActor later unboxes directly, so it has to run
 * before those actors are built. act refreshes tank capacity about once a second through
 * updateBuildTime.
 */
package gamelogic.rondo;

import app.ads.api.NotificationAdapter.NotificationContent;
import axl.actors.ActorInputListener;
import axl.actors.ComponentActor;
import axl.actors.InputEvent;
import axl.actors.MarkerActor;
import axl.actors.SceneActor;
import axl.actors.actions.ActionSequence;
import axl.actors.actions.ClippedAction;
import axl.actors.actions.ClippedScaleToAction;
import axl.actors.actions.ClippedTouchableAction;
import axl.actors.generators.sensors.ContactSensor;
import axl.components.Component_Text;
import axl.components.GeneratorComponent;
import app.core.ClippedApplication;
import app.core.GameApplication;
import app.core.ProjectManager;
import app.core.SerializerRegistry;
import app.editor.ClippedFileType;
import axl.editor.io.AdUnit;
import axl.editor.io.DefinitionComponent;
import axl.editor.io.DefinitionProjectLevel;
import axl.editor.io.DefinitionProjectWorldItem;
import axl.editor.io.DefinitionScenario;
import axl.editor.io.DefinitionScenarioStageOptions;
import axl.editor.io.ExplosionSaveable;
import axl.editor.io.Savefile;
import axl.effects2.SoundManager;
import axl.enums.IAP_CONSTANTS;
import axl.enums.STAGESTATE;
import app.render.ClippedBatchStatus;
import axl.scenarios.ScenarioType;
import axl.spine.SpineAnimation;
import axl.spine.SpineEventListener;
import game.stages.BrushStage;
import game.stages.ScenarioStage;
import game.stages.StageManager;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.pay.Offer;
import com.badlogic.gdx.pay.OfferType;
import com.badlogic.gdx.pay.PurchaseManagerConfig;
import com.badlogic.gdx.pay.PurchaseSystem;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.OrderedMap;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.Event;

import zaltaro.GameConfigBase;
import zaltaro.ZaltaRo;

/**
 * Most state is held in static fields, so values such as Point, totalPoint, ballsLeft and
 * currentTANKCapacity are shared by every instance and read directly by other classes in the
 * package.
 */
public class RONDO extends ZaltaRo {
    /**
     * The base class is given the TAGS and EVENTS enum classes first, then the notification pool
     * is rebuilt and three reminders are scheduled.
     */
    public RONDO () {
        tagClass = TAGS.class;
        eventClass = EVENTS.class;

        // The list is static, so clearing it before refilling keeps a second construction from
        // doubling the eight entries.
        notifications.clear();
        notifications.add(new NotificationContent("Don't be a troll!", "Be ready to roll!"));
        notifications.add(new NotificationContent("Fun attack!", "The Jellies are back!"));
        notifications.add(new NotificationContent("Don't be silly!", "You've got Jelly!"));
        notifications.add(new NotificationContent("I have no clue!", "I need you!"));
        notifications.add(new NotificationContent("Yo!", "Jelly up and let's go!"));
        notifications.add(new NotificationContent("Hey, it's Ron!", "Let's help him!"));
        notifications.add(new NotificationContent("The Princess is still missing!", "Come on!"));
        notifications.add(new NotificationContent("Ready? Jelly... ", "Go!"));

        // Cancelling first means the three schedule calls below are the only pending reminders
        // this constructor leaves behind.
        ClippedApplication.instance.getScreen().getState().cancelAllNotifications();

        // MathUtils.random(int, int) includes both bounds, so the index runs from 0 to size - 1
        // (0..7 here). The three picks are independent and can land on the same message.
        NotificationContent n1 = notifications.get(MathUtils.random(0, notifications.size - 1));
        // Ids 1, 2 and 3 keep the three reminders apart, and each has a larger delay than the one
        // before. The body is passed before the title, matching the parameter order of
        // scheduleNotification.
        ClippedApplication.instance.getScreen().getState().scheduleNotification(1, 259200000L, n1.body, n1.title);

        NotificationContent n2 = notifications.get(MathUtils.random(0, notifications.size - 1));
        ClippedApplication.instance.getScreen().getState().scheduleNotification(2, 604800000L, n2.body, n2.title);

        NotificationContent n3 = notifications.get(MathUtils.random(0, notifications.size - 1));
        ClippedApplication.instance.getScreen().getState().scheduleNotification(3, 2592000000L, n3.body, n3.title);
    }

    /**
     * Pool of title/body pairs from which the constructor draws the scheduled reminders.
     */
    static final Array<NotificationContent> notifications = new Array<NotificationContent>();
    /**
     * Seconds accumulated by act. It is set back to zero once it passes 5.
     */
    private float timeNotificationHandler;


    public final static boolean tracenie_kulek = false;
    /**
     * Base number of lives. It is the default for ballsLeft when no saved value exists and the
     * starting point of currentTANKCapacity before purchased bonuses are added.
     */
    private static final int INITIAL_LIFES = 25;
    /**
     * Counts calls to updateBuildTime, which happen roughly once a second while act runs.
     */
    private static int updaterToFile = 0;
    /**
     * Recomputed by updateBuildTime: 25 by default, 30 with the storage purchase, 35 with the
     * larger storage purchase, and 40 with both.
     */
    public static int currentTANKCapacity = INITIAL_LIFES;


    public static int liczbaRonow = 0;

    public static void plusRondoBall(int cnt_fill, boolean setupTime) {

    }

    public static void lostRondoBall() {
    }


    /**
     * Base build time in seconds. getBuildtime halves it when the faster-regeneration purchase
     * flag is set.
     */
    public static final float BUILDTIME = 90.0F;

    /**
     * Returns 45 when the config flag under buyfasterregenerationString is true, otherwise 90. A
     * missing key counts as false.
     */
    public static float getBuildtime() {
        boolean fasterHatch = ProjectManager.currentProject.getLogic().getConfig().getBool(buyfasterregenerationString, false);
        if (fasterHatch) {
            return BUILDTIME / 2;
        }
        return BUILDTIME;
    }


    /**
     * Key in the config longMap that holds a System.currentTimeMillis() stamp. It is written only
     * when absent, so the first stamp is kept across later calls.
     */
    public static final String BUILDSLOTPREFIX = "buildSlot";

    /**
     * Star threshold for the second world; the HUD_POINTS_TO_UNLOCK label in requestActor shows
     * the same figure.
     */
    public static final int settings_world1requiredstars = 135;

    /**
     * Star threshold for the third world, shown by the HUD_POINTS_TO_UNLOCK2 label.
     */
    public static final int settings_world2requiredstars = 223;

    public static String LOCATION_gry_zabraknie_kulek = "gry_zabraknie_kulek";

    /**
     * Store-specific product ids for the episode unlocks. getPurchaseConfig writes the same
     * strings as literals, so a change has to be made in both places.
     */
    public static final String UnlockEpisode2ios = "com.axl.rondo.unlockepisode2";
    public static final String UnlockEpisode2gp = "com.axl.rondoadventure.android.gp.unlockepisode2";
    public static final String UnlockEpisode3ios = "com.axl.rondo.unlockepisode3";
    public static final String UnlockEpisode3gp = "com.axl.rondoadventure.android.gp.unlockepisode3";

    /**
     * Generic offer identifier for the episode 2 unlock, also used as the config boolMap key that
     * records the purchase.
     */
    public final static String UnlockEpisode2 = "buyunlockep2";

    public final static String UnlockEpisode3 = "buyunlockep3";

    public static long TIMELEFTTOSPAWN = 0;

    public static final int MAX_FINAL_CAPACITY = 100;

    /**
     * The remove-ads id comes from the IAP_CONSTANTS enum. It serves as the offer identifier, the
     * product id matched in checkTransaction and the boolMap key that hides ad-related actors.
     */
    static final String buyRemoveAds = IAP_CONSTANTS.removeads.toString();

    /**
     * Each product id string below also serves as its config key, so renaming one changes which
     * saved flag or counter is read.
     */
    static final String buymorestorageString = "buymorestorage";
    static final String buystorageString = "buystorage";

    static final String buyfasterregenerationString = "fasterhatch";

    static final String buyHints4String = "buyhints";

    static final String buyHints10String = "buymorehints";

    static final String buypasslevelsString = "passlevels";

    static final String buypassmorelevelsString = "passmorelevels";

    static final String buygreenronsString = "buygreenrons";
    /**
     * intMap key for the number of hints owned. It is an instance field, read by the anonymous
     * actors created in requestActor.
     */
    public final String cntHint = "cntHint";

    /**
     * intMap key for the number of level passes owned.
     */
    public final String cntPass = "cntPass";

    /**
     * Formats seconds as mm:ss, or as mm:ss: plus a three-digit fraction taken from the float's
     * decimal text when haveMS is true. For t = 75.5 with haveMS, the text "75.5" gives "5",
     * padded to "500", and the result is "01:15:500".
     */
    public static String toTime(float t, boolean haveMS) {
        String ms = "";

        // Negative times always give "00:00" without a fraction, even when haveMS is true.
        if (t < 0) return "00:00";

        if (haveMS) {
            String tString = Float.toString(t);
            int dotIndex = tString.indexOf(".");
            // indexOf returns -1 when there is no dot, which becomes 0 here, so the check below
            // skips the fraction. Otherwise the index now points just past the dot.
            dotIndex += 1;


            if (dotIndex > 1) {

                tString = tString.substring(dotIndex);
                // Pads the fraction to three characters: "5" becomes "500" and "25" becomes "250".
                // Longer fractions are kept as they are.
                if (tString.length() == 1) {
                    tString = tString + "00";
                }
                if (tString.length() == 2) {
                    tString = tString + "0";
                }

                ms = tString;

            }
        }

        // Whole seconds within the minute. The float is truncated toward zero before the modulo.
        long s = (long) (t) % 60;
        // Minutes wrap at 60 and hours are dropped, so 3700 seconds formats as "01:40".
        long m = (long) (t / 60) % 60;

        if (!haveMS) return String.format("%02d:%02d", m, s);

        return String.format("%02d:%02d:", m, s) + ms;
    }


    /**
     * Converts milliseconds to " mm:ss" with a leading space. For example, 125000 gives " 02:05".
     * Minutes wrap at 60.
     */
    public static String formatTimer(long elapsededTime) {
        long sekundy = (elapsededTime / 1000) % 60;
        long minuty = (elapsededTime / 60000) % 60;
        String elapsedTime = String.format(" %02d:%02d",
                minuty, sekundy);

        return elapsedTime;
    }

    /**
     * Seconds since the last updateBuildTime call. act resets it once it passes one second.
     */
    float buildTimer = 0;

    /**
     * Bonus points for boss levels in world index 0, 1 or 2; any other index returns 0. Each boss
     * reads its stored time from config, where 0 or a missing key adds nothing. A time below the
     * boss's first limit adds Point, and a time from that limit up to just under the second adds
     * Point plus Point times a factor. Any larger time adds nothing.
     */
    public static int czasBoss(int world) {
        int score = 0;
// The first world has six bosses with their own limits, read from keys boss1_time to boss6_time.
if (world==0) {
    int c1 = ProjectManager.currentProject.getLogic().getConfig().getNumber("RONDO.boss1_time", 0);
    int c2 = ProjectManager.currentProject.getLogic().getConfig().getNumber("RONDO.boss2_time", 0);
    int c3 = ProjectManager.currentProject.getLogic().getConfig().getNumber("RONDO.boss3_time", 0);
    int c4 = ProjectManager.currentProject.getLogic().getConfig().getNumber("RONDO.boss4_time", 0);
    int c5 = ProjectManager.currentProject.getLogic().getConfig().getNumber("RONDO.boss5_time", 0);
    int c6 = ProjectManager.currentProject.getLogic().getConfig().getNumber("RONDO.boss6_time", 0);



    int boss1 = 0;
    // Limits for boss 1: a time of 1 or 2 adds Point (5), a time of 3 to 5 adds 10, and 6 or more
    // adds 0.
    if (c1 > 0 && c1 < 6) {
        if (c1 < 3) {
            boss1 = RONDO.Point;
        } else {
            // With Point = 5 this gives -5, and the next line gives 5 - (-5) = 10, so the upper
            // band adds Point * (1 + factor).
            int punkty = (RONDO.Point * -1);
            punkty = Point - Math.round(punkty);
            boss1 = punkty;

        }
    }

    // Factor 4: a time of 1 to 7 adds 5, a time of 8 or 9 adds 5 + 20 = 25, and 10 or more adds 0.
    int boss2 = 0;
    if (c2 > 0 && c2 < 10) {
        if (c2 < 8) {
            boss2 = RONDO.Point;
        } else {
            int punkty = (RONDO.Point * -4);
            punkty = Point - Math.round(punkty);
            boss2 = punkty;

        }
    }

    int boss3 = 0;
    if (c3 > 0 && c3 < 12) {
        if (c3 < 10) {
            boss3 = RONDO.Point;
        } else {
            int punkty = (RONDO.Point * -5);
            punkty = Point - Math.round(punkty);
            boss3 = punkty;

        }
    }

    int boss4 = 0;
    if (c4 > 0 && c4 < 20) {
        if (c4 < 16) {
            boss4 = RONDO.Point;
        } else {
            int punkty = (RONDO.Point * -4);
            punkty = Point - Math.round(punkty);
            boss4 = punkty;

        }
    }

    int boss5 = 0;
    if (c5 > 0 && c5 < 20) {
        if (c5 < 16) {
            boss5 = RONDO.Point;
        } else {
            int punkty = (RONDO.Point * -4);
            punkty = Point - Math.round(punkty);
            boss5 = punkty;

        }
    }

    int boss6 = 0;
    if (c6 > 0 && c6 < 21) {
        if (c6 < 18) {
            boss6 = RONDO.Point;
        } else {
            int punkty = (RONDO.Point * -6);
            punkty = Point - Math.round(punkty);
            boss6 = punkty;

        }
    }


    // Sum of the six boss bonuses; the largest possible value with Point = 5 is 10 + 25 + 30 + 25
    // + 25 + 35 = 150.
    score = boss1 + boss2 + boss3 + boss4 + boss5 + boss6;

} else if (world==1) {
    int c1 = ProjectManager.currentProject.getLogic().getConfig().getNumber("RONDO.boss7_time", 0);
    int c2 = ProjectManager.currentProject.getLogic().getConfig().getNumber("RONDO.boss8_time", 0);
    int c3 = ProjectManager.currentProject.getLogic().getConfig().getNumber("RONDO.boss9_time", 0);
    int c4 = ProjectManager.currentProject.getLogic().getConfig().getNumber("RONDO.boss10_time", 0);


    int boss1 = 0;
    // Factor 8: a time of 1 to 31 adds 5, a time of 32 to 35 adds 5 + 40 = 45, and 36 or more adds
    // 0.
    if (c1 > 0 && c1 < 36) {
        if (c1 < 32) {
            boss1 = RONDO.Point;
        } else {
            int punkty = (RONDO.Point * -8);
            punkty = Point - Math.round(punkty);
            boss1 = punkty;

        }
    }

    int boss2 = 0;
    if (c2 > 0 && c2 < 16) {
        if (c2 < 13) {
            boss2 = RONDO.Point;
        } else {
            int punkty = (RONDO.Point * -4);
            punkty = Point - Math.round(punkty);
            boss2 = punkty;

        }
    }

    int boss3 = 0;
    if (c3 > 0 && c3 < 21) {
        if (c3 < 19) {
            boss3 = RONDO.Point;
        } else {
            int punkty = (RONDO.Point * -9);
            punkty = Point - Math.round(punkty);
            boss3 = punkty;

        }
    }

    int boss4 = 0;
    if (c4 > 0 && c4 < 36) {
        if (c4 < 32) {
            boss4 = RONDO.Point;
        } else {
            int punkty = (RONDO.Point * -8);
            punkty = Point - Math.round(punkty);
            boss4 = punkty;

        }
    }


    score = boss1 + boss2 + boss3 + boss4;
}
else if (world==2) {
    int c1 = ProjectManager.currentProject.getLogic().getConfig().getNumber("RONDO.boss11_time", 0);
    int c2 = ProjectManager.currentProject.getLogic().getConfig().getNumber("RONDO.boss12_time", 0);
    int c3 = ProjectManager.currentProject.getLogic().getConfig().getNumber("RONDO.boss13_time", 0);
    int c4 = ProjectManager.currentProject.getLogic().getConfig().getNumber("RONDO.boss14_time", 0);


    int boss1 = 0;
    if (c1 > 0 && c1 < 36) {
        if (c1 < 32) {
            boss1 = RONDO.Point;
        } else {
            int punkty = (RONDO.Point * -8);
            punkty = Point - Math.round(punkty);
            boss1 = punkty;

        }
    }

    int boss2 = 0;
    if (c2 > 0 && c2 < 16) {
        if (c2 < 13) {
            boss2 = RONDO.Point;
        } else {
            int punkty = (RONDO.Point * -4);
            punkty = Point - Math.round(punkty);
            boss2 = punkty;

        }
    }

    int boss3 = 0;
    if (c3 > 0 && c3 < 21) {
        if (c3 < 19) {
            boss3 = RONDO.Point;
        } else {
            int punkty = (RONDO.Point * -9);
            punkty = Point - Math.round(punkty);
            boss3 = punkty;

        }
    }

    int boss4 = 0;
    if (c4 > 0 && c4 < 36) {
        if (c4 < 32) {
            boss4 = RONDO.Point;
        } else {
            int punkty = (RONDO.Point * -8);
            punkty = Point - Math.round(punkty);
            boss4 = punkty;

        }
    }


    score = boss1 + boss2 + boss3 + boss4;
}

        return score;
    }

    /**
     * Rebuilds totalPoint from saved progress and hands it to the network layer. Each level's
     * stored result, looked up with getKey, is multiplied by Point, and each world adds its
     * czasBoss bonus by position. For example, a first world with two levels stored as 3 and 2 and
     * no boss times gives (3 + 2) * 5 = 25.
     */
    public static void getscoreleaderboards() {
        // Reset first, because the loop only adds to the static total.
        RONDO.totalPoint = 0;
        OrderedMap<String, OrderedMap<String, String>> stringMapOrderedMap = new OrderedMap<String, OrderedMap<String, String>>();



        int i = 0;
        // The counter i follows the world's position in mWorlds, which is the index czasBoss
        // expects. Worlds past the third add no boss bonus.
        for (DefinitionProjectWorldItem mWorld : ProjectManager.currentProject.mWorlds) {
            for (DefinitionProjectLevel level : mWorld.levels) {
                String key = getKey(mWorld, level);

                // Levels never saved count as 0.
                int lastResult = ProjectManager.currentProject.getLogic().getConfig().getNumber(key, 0);
                RONDO.totalPoint = RONDO.totalPoint + (lastResult * Point);

            }
            RONDO.totalPoint = RONDO.totalPoint + czasBoss(i);
            i++;
        }

        // The finished total is passed as the max-items value of the network layer.
        ClippedApplication.instance.getScreen().getNetwork().setMaxItems(RONDO.totalPoint);
    }

    /**
     * Recomputes currentTANKCapacity from the purchase flags and makes sure the build-slot
     * timestamp exists. It runs once from onFinishedLoadingAssets and about once a second from
     * act.
     */
    public static void updateBuildTime() {
        updaterToFile++;
        GameConfigBase config = ProjectManager.currentProject.getLogic().getConfig();

        RONDO.getBuildtime();

        // Reset to the base before adding bonuses, so calling this every second never stacks them.
        currentTANKCapacity = INITIAL_LIFES;


        // Writes the timestamp only on first use, so an existing stamp is never overwritten.
        if (!config.longMap.containsKey(BUILDSLOTPREFIX)) {
            config.longMap.put(BUILDSLOTPREFIX, System.currentTimeMillis());
        }

        // The two storage purchases stack: +5 and +10.
        if (config.getBool(RONDO.buystorageString, false)) {
            currentTANKCapacity += 5;
        }
        if (config.getBool(RONDO.buymorestorageString, false)) {
            currentTANKCapacity += 10;
        }


    }

    /**
     * Advances the base class, then runs updateBuildTime about once per second of accumulated
     * delta.
     */
    @Override
    public void act(float deltaTime) {
        super.act(deltaTime);
        buildTimer += deltaTime;
        // The timer goes back to 0 instead of subtracting one second, so any time above 1 is
        // dropped and calls drift slightly slower than once a second.
        if (buildTimer > 1f) {
            buildTimer = 0;
            updateBuildTime();
        }

            // This counter is reset once it passes 5 seconds and then grows by each delta.
            if (timeNotificationHandler > 5) {
                timeNotificationHandler = 0;

            }

            timeNotificationHandler += deltaTime;


    }

    @Override
    public void actStep(float delta, float step, BrushStage stage) {
    }

    /**
     * Applies the effect of a purchased product to the saved config and returns whether the
     * product counts as granted. Nothing happens, and false is returned, unless a purchase manager
     * exists or the project is in development mode, and productId must not be null. Each product
     * id is compared case-insensitively in its own if, so any one id triggers at most one matching
     * block.
     */
    @Override
    public boolean checkTransaction(String productId) {
        boolean ok = false;

        // Development mode lets purchases be applied without a store purchase manager.
        if (PurchaseSystem.hasManager() || ProjectManager.isDevelopmentMode()) {
            if (productId != null) {
                if (PurchaseSystem.hasManager()) {
                    PurchaseSystem.getInformation(productId);
                }

                GameConfigBase config = ProjectManager.currentProject.getLogic().getConfig();
                if (productId.equalsIgnoreCase(buyHints4String)) {

                    // Consumable counters are clamped to 0..99. For example, 97 hints plus 4 would
                    // be 101, which is stored as 99.
                    config.intMap.put(cntHint, MathUtils.clamp(config.getNumber(cntHint, 0) + 4, 0, 99));
                    ok = true;
                }

                if (productId.equalsIgnoreCase(buyHints10String)) {
                    ok = true;
                    config.intMap.put(cntHint, MathUtils.clamp(config.getNumber(cntHint, 0) + 10, 0, 99));
                }

                if (productId.equalsIgnoreCase(buypasslevelsString)) {
                    config.intMap.put(cntPass, MathUtils.clamp(config.getNumber(cntPass, 0) + 1, 0, 99));
                    ok = true;
                }

                if (productId.equalsIgnoreCase(buypassmorelevelsString)) {
                    config.intMap.put(cntPass, MathUtils.clamp(config.getNumber(cntPass, 0) + 5, 0, 99));
                    ok = true;
                }

                // This product grants 1000 through plusRondoBall with setupTime set to true,
                // rather than through a config counter.
                if (productId.equalsIgnoreCase(buygreenronsString)) {
                    plusRondoBall(1000, true);
                    ok = true;
                }

                // Entitlements are recorded as true flags that later checks read through getBool
                // or boolMap.
                if (productId.equalsIgnoreCase(buyRemoveAds)) {
                    config.boolMap.put(buyRemoveAds, true);
                    ok = true;
                }

                if (productId.equalsIgnoreCase(buystorageString)) {
                    config.boolMap.put(buystorageString, true);
                    ok = true;
                }

                if (productId.equalsIgnoreCase(buymorestorageString)) {
                    config.boolMap.put(buymorestorageString, true);
                    ok = true;
                }

                if (productId.equalsIgnoreCase(buyfasterregenerationString)) {
                    config.boolMap.put(buyfasterregenerationString, true);
                    ok = true;
                }

                // The episode unlocks set their flag but leave ok false, so they do not trigger
                // the remove-ads flag or the shop animation below.
                if (productId.equalsIgnoreCase(UnlockEpisode2)) {
                    config.boolMap.put(UnlockEpisode2, true);
                    ok = false;
                }

                if (productId.equalsIgnoreCase(UnlockEpisode3)) {
                    config.boolMap.put(UnlockEpisode3, true);
                    ok = false;
                }


                // Every product that set ok to true also turns on the remove-ads flag. A hint
                // purchase, for example, removes ads as well.
                if (ok) {
                    config.boolMap.put(buyRemoveAds, true);
                }

                // Saved whenever a non-null productId reaches this point, even if no product
                // matched.
                config.save();

                // The shop animation plays the animation whose name is the product id, scaled to
                // 0.3 and at double speed.
                if (ok) {
                    SpineAnimation a = ClippedApplication.instance.resources.obtainAnimation("artist2-sklep_animacje", "shop", true);
                    a.setPosition(0, 0);
                    a.timeScale = 2f;
                    a.rootBone.setScale(0.3f);
                    a.animationState.addListener(new SpineEventListener());
                    a.animationState.setAnimation(0, productId, false);
                }
            }
        }
        return ok;
    }

    /**
     * Event names given to the base class through eventClass in the constructor.
     */
    enum EVENTS {
        onCreateBall, onDestroyBall, undefined
    }

    /**
     * Maps stage index keys to this game's stage classes; indices not listed here keep whatever
     * the base class sets.
     */
    @Override
    protected void configureStageClasses(ObjectMap<Integer, Class<?>> stageClasses) {
        stageClasses.put(2, RONDOStageSimulation.class);
        stageClasses.put(3, RONDOStageLevelLister.class);
        stageClasses.put(5, RONDOStageHud0.class);
    }


    /**
     * Saves the config before the base class tears down, so progress changed since the last
     * explicit save is kept.
     */
    @Override
    public void dispose() {
        ProjectManager.currentProject.getLogic().getConfig().save();
        super.dispose();
    }

    /**
     * Extends the base class's event-to-token map. The three extra entries are added only on
     * Android; other platforms get the base map unchanged.
     */
    @Override
    public ObjectMap<String, String> getAdjustEvents() {
        ObjectMap<String, String> adjustEvents = super.getAdjustEvents();

        if (Gdx.app.getType() == Application.ApplicationType.Android) {
            adjustEvents.put("ad_click", "ADJUST_TOKEN_AD_CLICK");
            adjustEvents.put("iap_purchase", "ADJUST_TOKEN_IAP_PURCHASE");
            adjustEvents.put("social_facebook", "ADJUST_TOKEN_SOCIAL_FACEBOOK");
        }
        return adjustEvents;
    }

    /**
     * No game-specific ad units; the declaration is left to the base class.
     */
    @Override
    public void getDeclaredAdUnits(ObjectMap<String, AdUnit> idAdUnits) {
        super.getDeclaredAdUnits(idAdUnits);
    }

    /**
     * The fairy animation most recently started by the hint button. Each press replaces the
     * reference.
     */
    public SpineAnimation animWrozka;

    /**
     * Static play-time counters shared across the game.
     */
    public static float czasGry = 0;
    public static float czasPlanszy = 0;
    /**
     * Points per stored level result and per boss band in getscoreleaderboards and czasBoss.
     */
    public static int Point = 5;
    /**
     * Rebuilt from zero by each getscoreleaderboards call.
     */
    public static int totalPoint = 0;

    public static boolean pauseActive = false;

    /**
     * Actor tags. requestActor compares each constant's toString() with a saveable's actorTAG
     * without regard to case, so renaming a constant stops it matching tags stored in scene data.
     */
    public static enum TAGS {
        undefined,
        STAR,
        HUD_3STARS_MINIHOLDER,
        HUD_3STARS_BIG,
        GROUND_ROCK,
        NEXT_LEVEL_BUTTON, NEXT_LEVEL_BUTTON_BOSS,
        LEVEL_LISTER_NAV_LEFT, LEVEL_LISTER_NAV_RIGHT, TUTORIAL_SIMPLE, BANKA_BLUE, TUTORIAL_AUTO1, TUTORIAL_AUTO2, TUTORIAL_AUTO3, TUTORIAL_AUTO4, TUTORIAL_AUTO5, TUTORIAL_AUTO6, TUTORIAL_AUTO7, TUTORIAL_AUTO8, HUD_LIFES_LEFT, EXIT, TUTORIAL_GEOMETRY,
        BUTTON_CONSUME_TUTORIAL_AUTOCUT,
        BUTTON_CONSUME_TUTORIAL_HINT,
        RURKA_SPAWNER,
        TIMELEFT_TOSPAWN,
        WORLD_LISTER_NAV_LEFT,
        WORLD_LISTER_NAV_RIGHT,
        WORLD_LISTER_GROUP,
        LEVEL_LISTER_EPISODE_NAME,
        STAR_COUNT_EP0,
        STAR_COUNT_EP1,
        STAR_COUNT_EP2,
        WORLD0_SPINE,
        WORLD1_SPINE,
        WORLD2_SPINE,
        TOTAL_STARS,
        WORLD1_BUTTON,
        WORLD2_BUTTON,
        TIMELEFT_TOSPAWN2,
        RONSCOUNTER, ACTORHIDDEN_IFNOBALLS,
        RESTART_BUTTON_HUD_SUCCESS,
        HUD_SUCCESS_SPINE_HERO,
        HUD_LEVEL_NUMBER_DISPLAYER,
        HUD_POINTS_TO_UNLOCK,
        HUD_POINTS_TO_UNLOCK2,
        REMOVE_ADS, ACTOR_FACEBOOK_SHOWHIDE, SECRET_ITEM1, SECRET_ITEM2, SECRET_ITEM3,
        SECRET_ITEM4,
        SECRET_ITEM5,
        SECRET_ITEM6,
        SECRET_ITEM7,
        SECRET_ITEM8,
        SECRET_ITEM9,
        SECRET_ITEM10,
        SECRET_ITEM11,
        SECRET_ITEM12,
        SECRET_ITEM13,
        SECRET_ITEM14,
        SECRET_ITEM15,
        SECRET_ITEM16,
        SECRET_ITEM17,
        SECRET_ITEM18,
        SECRET_ITEM19,
        SECRET_ITEM20, AKTYWATOR, HUD_LIFES_LEFT2,
        SUCCESS1,
        SUCCESS2,
        SUCCESS3,
        SENSOR1,
        SENSOR2,
        SENSOR3,
        SENSOR_EXIT,
        BOSS_SPINE,
        LEVEL_LISTER_EPISODE_PATH,
        TIMER,
        BEST_TIME,
        HUD_STAR_BIG_TEXT,
        BOSS_STAR1,
        BOSS_STAR2,
        BOSS_STAR3,
        BOSS_STAR4,
        BOSS_STAR5,
        BOSS_STAR6,
        BOSS_STAR7,
        BOSS_STAR8,
        BOSS_STAR9,
        BOSS_STAR10,
        BOSS_STAR11,
        BOSS_STAR12,
        BOSS_STAR13,
        BOSS_STAR14,
        BOSS_STAR15,
        BOSS_STAR16,
        BOSS_STAR17,
        BOSS_STAR18,
        BOSS_STAR19,
        BOSS_STAR20,
        UNLOCKEPISODE2, UNLOCKEPISODE3, LEVEL_NAME_ON_SUCCESS, LEVEL_BOSS, HIDDEN_WHEN_ADS_PURCHASED
    }

    /**
     * Back on the main menu disposes every stage, ends the render batch and exits the app. Back
     * anywhere else loads the project's autostart scenario.
     */
    @Override
    public void onBackPressed(BrushStage parent) {
        if (StageManager.getScenario().tp == ScenarioType.MAINMENU) {
            ClippedApplication.instance.stageManager.disposeAllStages();
            GameApplication.started = true;
            ClippedBatchStatus.endBatch();
            Gdx.app.exit();
        } else {
            // The autostart index picks a scenario from the project's list; true is passed as the
            // second argument to loadScenario.
            StageManager.loadScenario(ProjectManager.getCurrentProject().mScenarios.list.get(ProjectManager.currentProject.getAutostartScenarioIndex()), true);
        }
    }

    public static String nazwaPlanszy = "";


    /**
     * Builds the store offers. Each of the eleven offers uses the same id for both stores except
     * the two episode unlocks. Six are entitlements (remove ads, both storage sizes, faster
     * regeneration, the two episodes) and five are consumables (two hint packs, two pass packs and
     * the green-ron pack). The generic identifier set on each offer is the id that
     * checkTransaction matches.
     */
    @Override
    public PurchaseManagerConfig getPurchaseConfig() {
        PurchaseManagerConfig config = new PurchaseManagerConfig();


        // One Offer variable is reused: each block assigns a new instance before configuring it,
        // so earlier offers already added are not changed.
        Offer beerOffer = new Offer();
        beerOffer.putIdentifierForStore("AppleiOS", IAP_CONSTANTS.removeads.toString());
        beerOffer.putIdentifierForStore("GooglePlay", IAP_CONSTANTS.removeads.toString());
        beerOffer.setIdentifier(IAP_CONSTANTS.removeads.toString());
        beerOffer.setType(OfferType.ENTITLEMENT);
        config.addOffer(beerOffer);


        beerOffer = new Offer();
        beerOffer.putIdentifierForStore("AppleiOS", buystorageString);
        beerOffer.putIdentifierForStore("GooglePlay", buystorageString);
        beerOffer.setIdentifier(buystorageString);
        beerOffer.setType(OfferType.ENTITLEMENT);
        config.addOffer(beerOffer);


        beerOffer = new Offer();
        beerOffer.putIdentifierForStore("AppleiOS", buymorestorageString);
        beerOffer.putIdentifierForStore("GooglePlay", buymorestorageString);
        beerOffer.setIdentifier(buymorestorageString);
        beerOffer.setType(OfferType.ENTITLEMENT);
        config.addOffer(beerOffer);


        beerOffer = new Offer();
        beerOffer.putIdentifierForStore("AppleiOS", buyHints4String);
        beerOffer.putIdentifierForStore("GooglePlay", buyHints4String);
        beerOffer.setIdentifier(buyHints4String);
        beerOffer.setType(OfferType.CONSUMABLE);
        config.addOffer(beerOffer);

        beerOffer = new Offer();
        beerOffer.putIdentifierForStore("AppleiOS", buyHints10String);
        beerOffer.putIdentifierForStore("GooglePlay", buyHints10String);
        beerOffer.setIdentifier(buyHints10String);
        beerOffer.setType(OfferType.CONSUMABLE);
        config.addOffer(beerOffer);


        beerOffer = new Offer();
        beerOffer.putIdentifierForStore("AppleiOS", buypassmorelevelsString);
        beerOffer.putIdentifierForStore("GooglePlay", buypassmorelevelsString);
        beerOffer.setIdentifier(buypassmorelevelsString);
        beerOffer.setType(OfferType.CONSUMABLE);
        config.addOffer(beerOffer);


        beerOffer = new Offer();
        beerOffer.putIdentifierForStore("AppleiOS", buypasslevelsString);
        beerOffer.putIdentifierForStore("GooglePlay", buypasslevelsString);
        beerOffer.setIdentifier(buypasslevelsString);
        beerOffer.setType(OfferType.CONSUMABLE);
        config.addOffer(beerOffer);


        beerOffer = new Offer();
        beerOffer.putIdentifierForStore("AppleiOS", buygreenronsString);
        beerOffer.putIdentifierForStore("GooglePlay", buygreenronsString);
        beerOffer.setIdentifier(buygreenronsString);
        beerOffer.setType(OfferType.CONSUMABLE);
        config.addOffer(beerOffer);


        beerOffer = new Offer();
        beerOffer.putIdentifierForStore("AppleiOS", buyfasterregenerationString);
        beerOffer.putIdentifierForStore("GooglePlay", buyfasterregenerationString);
        beerOffer.setIdentifier(buyfasterregenerationString);
        beerOffer.setType(OfferType.ENTITLEMENT);
        config.addOffer(beerOffer);


        // The episode offers use a different product id per store, while setIdentifier keeps the
        // generic key, which is also the config flag name.
        beerOffer = new Offer();
        beerOffer.putIdentifierForStore("AppleiOS", "com.axl.rondo.unlockepisode2");
        beerOffer.putIdentifierForStore("GooglePlay", "com.axl.rondoadventure.android.gp.unlockepisode2");
        beerOffer.setIdentifier(UnlockEpisode2);
        beerOffer.setType(OfferType.ENTITLEMENT);
        config.addOffer(beerOffer);


        beerOffer = new Offer();
        beerOffer.putIdentifierForStore("AppleiOS", "com.axl.rondo.unlockepisode3");
        beerOffer.putIdentifierForStore("GooglePlay", "com.axl.rondoadventure.android.gp.unlockepisode3");
        beerOffer.setIdentifier(UnlockEpisode3);
        beerOffer.setType(OfferType.ENTITLEMENT);
        config.addOffer(beerOffer);

        return config;
    }

    /**
     * Reports an owned product from the saved config flags that checkTransaction writes, without
     * asking the store. Unknown ids read as false.
     */
    public boolean isPurchasedCache(String productID) {
        return ProjectManager.currentProject.getLogic().getConfig().getBool(productID, false);
    }

    public static final String sceneNameWaitHUD = "rondo-wait-hud";


    static transient int contexLevelIndex = -1;

    /**
     * Builds the config key for one level's stored result as "worldlevel=" + world UUID + "." +
     * level UUID.
     */
    public static String getKey(DefinitionProjectWorldItem definitionProjectWorldItem, DefinitionProjectLevel definitionProjectLevel) {
        // If either argument is null, one fixed key is returned, so all such lookups share a
        // single entry.
        if (definitionProjectWorldItem == null || definitionProjectLevel == null)
            return "nullset_world_level";
        return "worldlevel=" + definitionProjectWorldItem.getUUID() + "." + definitionProjectLevel.getUUID();
    }

    /**
     * Loads lives, seeds default config entries and refreshes capacity once assets are ready, then
     * saves. Each default is written only when its key is missing, so values from an existing save
     * are left as they are.
     */
    @Override
    public void onFinishedLoadingAssets() {
        super.onFinishedLoadingAssets();


        // Lives left are read from the short key "ll", with INITIAL_LIFES (25) as the default.
        ballsLeft = ProjectManager.currentProject.getLogic().getConfig().getNumber(keyLifesLeft, INITIAL_LIFES);


        GameConfigBase config = ProjectManager.currentProject.getLogic().getConfig();

        // New players start with one hint and one pass.
        if (!config.intMap.containsKey(cntHint)) {
            config.intMap.put(cntHint, 1);
        }

        if (!config.intMap.containsKey(cntPass)) {
            config.intMap.put(cntPass, 1);
        }

        // These boolMap entries must exist because requestActor and the touch handlers read them
        // with boolMap.get and unbox the result directly; a missing key would give null there.
        if (!config.boolMap.containsKey(buymorestorageString)) {
            config.boolMap.put(buymorestorageString, false);
        }

        if (!config.boolMap.containsKey(buystorageString)) {
            config.boolMap.put(buystorageString, false);
        }

        if (!config.boolMap.containsKey(buyRemoveAds)) {
            config.boolMap.put(buyRemoveAds, false);
        }

        if (!config.boolMap.containsKey(UnlockEpisode2)) {
            config.boolMap.put(UnlockEpisode2, false);
        }

        if (!config.boolMap.containsKey(UnlockEpisode3)) {
            config.boolMap.put(UnlockEpisode3, false);
        }

        // Same first-use stamp as in updateBuildTime, written here so it exists before the first
        // refresh.
        if (!config.longMap.containsKey(BUILDSLOTPREFIX)) {
            config.longMap.put(BUILDSLOTPREFIX, System.currentTimeMillis());
        }

        // Computes currentTANKCapacity immediately, rather than waiting for the first one-second
        // tick in act.
        updateBuildTime();


        // Saves so the seeded defaults are written to storage even if nothing else changes.
        ProjectManager.currentProject.getLogic().getConfig().save();
    }

    /**
     * Lives left, loaded from config in onFinishedLoadingAssets.
     */
    public static int ballsLeft;

    /**
     * Config key holding the saved lives count.
     */
    static final public String keyLifesLeft = "ll";
    @Deprecated
    public final static String KEY_LAST_TIME_DEAD = "ld";
    @Deprecated
    public final static String KEY_FIRST_DEAD_TIME = "fd";


    /**
     * Picks music from the type of the scenario just loaded, passed as the second scenario
     * argument. The main menu loops one track at volume 0.3, gameplay loops one of five tracks at
     * 0.2, and the success scenario fades all sound out. Other types leave the current audio
     * alone.
     */
    @Override
    public void onLoadEndScenario(DefinitionScenario definitionScenario, DefinitionScenario definitionScenario1, Array<ScenarioStage> array) {
        super.onLoadEndScenario(definitionScenario, definitionScenario1, array);

        if (definitionScenario1.tp == ScenarioType.MAINMENU) {
            Music song = GameApplication.instance.assets.get(ProjectManager.getDataFile(ClippedFileType.mfx).child("poczatek.mp3").path(), Music.class);
            song.setLooping(true);
            SoundManager.playMusic(song, 0.3f);
        }

        if (definitionScenario1.tp == ScenarioType.GAMEPLAY0) {

            // Track files are named m_a.mp3 to m_e.mp3 in the music data folder.
            String[] melodie = new String[] {"a", "b", "c", "d", "e"};
            // Both bounds are inclusive, so the index covers all five entries from 0 to 4.
            int index = MathUtils.random(0, 4);

            Music song = GameApplication.instance.assets.get(ProjectManager.getDataFile(ClippedFileType.mfx).child("m_" + melodie[index] + ".mp3").path(), Music.class);
            song.setLooping(true);
            SoundManager.playMusic(song, 0.2f);
        }

        // Sound is faded out here rather than a new track started.
        if (definitionScenario1.tp == ScenarioType.GAMEPLAY0_SUCCESS) {
            SoundManager.fadeOutAll(0.1f, 0.2f);
        }

    }


    /**
     * No extra work after a stage finishes loading; the base class does it all.
     */
    @Override
    public void onLoadEndStage(ScenarioStage stage) {
        super.onLoadEndStage(stage);
    }

    /**
     * Registers the game classes with fixed serializer indices. Kryo needs the same class-to-id
     * mapping when reading data that it used when writing, so changing or reusing an index would
     * break loading of data saved earlier.
     */
    @Override
    public void onLoadProjectKryo(SerializerRegistry registry) {
        registry.registerAtIndex(Rondo_ComponentCamera.class, 9505);
        registry.registerAtIndex(RONDOComponentlevelLister3Stars.class, 9506);
        registry.registerAtIndex(RONDOComponentGeneratorStateSpine.class, 9507);
        registry.registerAtIndex(RONDOEventListener.class, 9508);
        registry.registerAtIndex(RONDOComponentShowHideMiniShop.class, 9509);
        registry.registerAtIndex(RONDOComponentPurchase.class, 9510);
        registry.registerAtIndex(RONDOComponentLevelLister3StarsBis.class, 9511);


        // The 8015–8023 block holds the nine custom action classes that
        // onRegisterClippedActions_custom also lists.
        registry.registerAtIndex(RONDOBallsLeftnScenarioSwitch.class, 8015);
        registry.registerAtIndex(RONDOActionRestorePurchases.class, 8016);
        registry.registerAtIndex(RONDOActionFillTankWithRons.class, 8017);
        registry.registerAtIndex(RONDOActionGivePass.class, 8018);
        registry.registerAtIndex(RONDOActionGiveHint.class, 8019);

        registry.registerAtIndex(RONDOActionSensorSuccess.class, 8020);
        registry.registerAtIndex(RONDOActionBossLevelUnlock.class, 8021);
        registry.registerAtIndex(RONDOActionBackToLevelLister.class, 8022);
        registry.registerAtIndex(RONDOActionAdsDisplayLimited.class, 8023);


    }

    /**
     * Adds the nine custom actions to the shared static list, after the base class's own
     * registrations.
     */
    @Override
    public void onRegisterClippedActions_custom() {
        super.onRegisterClippedActions_custom();
        ZaltaRo.registeredUserActions.add(RONDOBallsLeftnScenarioSwitch.class);
        ZaltaRo.registeredUserActions.add(RONDOActionRestorePurchases.class);
        ZaltaRo.registeredUserActions.add(RONDOActionFillTankWithRons.class);
        ZaltaRo.registeredUserActions.add(RONDOActionGivePass.class);
        ZaltaRo.registeredUserActions.add(RONDOActionGiveHint.class);
        ZaltaRo.registeredUserActions.add(RONDOActionSensorSuccess.class);
        ZaltaRo.registeredUserActions.add(RONDOActionBossLevelUnlock.class);
        ZaltaRo.registeredUserActions.add(RONDOActionBackToLevelLister.class);
        ZaltaRo.registeredUserActions.add(RONDOActionAdsDisplayLimited.class);
    }

    /**
     * Adds the eight game-specific particle classes to the shared particle registry after the base
     * entries.
     */
    @Override
    public void onRegisterUserAdvancedParticles_custom() {
        super.onRegisterUserAdvancedParticles_custom();

        registeredUserParticleClasses.add(DefaultRondo.class);
        registeredUserParticleClasses.add(BallExplodeOnContact.class);
        registeredUserParticleClasses.add(BlobBall.class);
        registeredUserParticleClasses.add(BuildingBall.class);
        registeredUserParticleClasses.add(CloneBall.class);
        registeredUserParticleClasses.add(TimedDetonator.class);
        registeredUserParticleClasses.add(FireworkBall.class);
        registeredUserParticleClasses.add(RondoForBoss.class);

    }

    /**
     * Registers the six component classes in the static ZaltaRo list; the array parameter is not
     * used. All six also have serializer indices in onLoadProjectKryo.
     */
    @Override
    public void onRegisterUserComponents(Array<Class<? extends DefinitionComponent>> array) {
        ZaltaRo.registeredUserComponents.add(Rondo_ComponentCamera.class);
        ZaltaRo.registeredUserComponents.add(RONDOComponentlevelLister3Stars.class);
        ZaltaRo.registeredUserComponents.add(RONDOComponentLevelLister3StarsBis.class);
        ZaltaRo.registeredUserComponents.add(RONDOComponentGeneratorStateSpine.class);
        ZaltaRo.registeredUserComponents.add(RONDOComponentShowHideMiniShop.class);
        ZaltaRo.registeredUserComponents.add(RONDOComponentPurchase.class);
    }

    /**
     * A rewarded ad passes its reward value to plusRondoBall with setupTime set to true; the ad id
     * is not used.
     */
    @Override
    public void onRewarded(String ad_id, int value) {
        RONDO.plusRondoBall(value, true);

    }

    /**
     * No game-specific handling when a generator's contact starts.
     */
    @Override
    public void onStartContactGenerator(GeneratorComponent gen, ContactSensor sensor, BrushStage brushStage, Contact contact, ContactSensor polled) {

    }

    /**
     * Builds a scene actor from its tag or name. Tags are compared with actorTAG, while the HINT
     * and WAND entries are matched on saveable.name. The first branch that returns wins, and
     * anything unmatched falls back to the base class.
     */
    @Override
    public ComponentActor requestActor(float x, float y, ExplosionSaveable saveable, BrushStage stage) {
        // Captured once and read by the anonymous actors below, including each time the ads-hidden
        // actor ticks.
        GameConfigBase configBase = ProjectManager.currentProject.getLogic().getConfig();
        // the label is set on the saveable's text component; the returned actor is chosen below
        if (saveable.actorTAG.equalsIgnoreCase(TAGS.HUD_POINTS_TO_UNLOCK.toString())) {
            MarkerActor actor = new MarkerActor(x, y, saveable, stage) {

            };

            Component_Text txt = (Component_Text) actor.mExplosionSaveable.findComponent(Component_Text.class);
            if (txt != null) {

                // Text matches settings_world1requiredstars; the second label below matches
                // settings_world2requiredstars.
                txt.setText("135 to unlock", true);
            }
        }

        if (saveable.actorTAG.equalsIgnoreCase(TAGS.HUD_POINTS_TO_UNLOCK2.toString())) {
            MarkerActor actor = new MarkerActor(x, y, saveable, stage) {

            };

            Component_Text txt = (Component_Text) actor.mExplosionSaveable.findComponent(Component_Text.class);
            if (txt != null) {

                txt.setText("223 to unlock", true);
            }
        }


        // Visibility follows the remove-ads flag: hidden once ads are removed, shown otherwise.
        // getBool defaults to true here, so a missing key also hides it.
        if (saveable.actorTAG.equalsIgnoreCase(TAGS.HIDDEN_WHEN_ADS_PURCHASED.toString())) {
            MarkerActor actor = new MarkerActor(x, y, saveable, stage) {
                float timer = 0;

                @Override
                public void act(float delta) {
                    super.act(delta);
                    timer += delta;

                    // The flag is checked at most once per second, so a purchase shows up on
                    // screen within about a second.
                    if (timer > 1) {
                        timer = 0;
                        if (configBase.getBool(RONDO.buyRemoveAds.toString(), true)) {

                            setVisible(false);
                        } else {
                            setVisible(true);
                        }
                    }
                }

                @Override
                public void actSensorable(float delta, BrushStage stage) {
                    super.actSensorable(delta, stage);

                }
            };


            // Sets visibility at creation so the actor starts in the correct state instead of
            // waiting for the first one-second check.
            actor.setVisible(!configBase.getBool(RONDO.buyRemoveAds.toString(), true));

            return actor;
        }

        // Once ads are removed, the button is placed at x = -10000, out of view, rather than being
        // left out of the scene. The flag is read by unboxing boolMap.get, which depends on
        // onFinishedLoadingAssets having seeded the key.
        if (saveable.actorTAG.equalsIgnoreCase(TAGS.REMOVE_ADS.toString())) {

            float offset = x;
            if (configBase.boolMap.get(buyRemoveAds)) {
                offset = -10000;
            }

            MarkerActor actor = new MarkerActor(offset, y, saveable, stage) {

            };

            return actor;
        }

        // Built as a plain marker actor with no extra behaviour.
        if (saveable.actorTAG.equalsIgnoreCase(TAGS.ACTORHIDDEN_IFNOBALLS.toString())) {


            MarkerActor actor = new MarkerActor(x, y, saveable, stage) {

            };

            return actor;
        }

        // When its physics body is destroyed, this actor plays a bubble-burst animation where the
        // body was.
        if (saveable.actorTAG.equalsIgnoreCase(TAGS.BANKA_BLUE.toString())) {

            MarkerActor actor = new MarkerActor(x, y, saveable, stage) {
                @Override
                public void onDestroyBody(BrushStage stage, boolean tmp) {


                    // The burst plays only when tmp is false; with tmp true the body is destroyed
                    // without the effect.
                    if (!tmp) {

                        SpineAnimation animation = GameApplication.instance.resources.obtainAnimationFor("artist2-pekniecie_banki", true, stage);

                        animation.skeleton.setBonesToSetupPose();
                        animation.skeleton.setSlotsToSetupPose();
                        animation.setScale(1.8f);
                        // The body position is in physics units and is scaled by BOX_TO_WORLD into
                        // stage coordinates before the animation is placed.
                        Vector2 p = getBody().getPosition();
                        p = p.scl(stage.BOX_TO_WORLD);
                        animation.animationState.setAnimation(0, "animation", false);
                        animation.setPosition(p.x, p.y);

                        AnimationState.AnimationStateListener analise = new SpineEventListener();

                        animation.animationState.addListener(analise);
                    }


                    // The base destroy runs after the animation is set up, whatever the value of
                    // tmp.
                    super.onDestroyBody(stage, tmp);
                }
            };

            return actor;
        }

        // The episode unlock buttons move off-screen in the same way once their flag is true. Both
        // depend on the seeded boolMap keys.
        if (saveable.actorTAG.equalsIgnoreCase(TAGS.UNLOCKEPISODE2.toString())) {

            float offset = x;
            if (configBase.boolMap.get(UnlockEpisode2)) {
                offset = -10000;
            }

            MarkerActor actor = new MarkerActor(offset, y, saveable, stage) {

            };

            return actor;
        }

        if (saveable.actorTAG.equalsIgnoreCase(TAGS.UNLOCKEPISODE3.toString())) {

            float offset = x;
            if (configBase.boolMap.get(UnlockEpisode3)) {
                offset = -10000;
            }

            MarkerActor actor = new MarkerActor(offset, y, saveable, stage) {

            };

            return actor;
        }


        // The names HINT and HINT1 to HINT8 map to hint actors with indices 0 to 8.
        if (saveable.name.equalsIgnoreCase("HINT")) {

            RONDOActorTutorialHint actor = new RONDOActorTutorialHint(x, y, saveable, stage, 0);


            return actor;
        }

        if (saveable.name.equalsIgnoreCase("HINT1")) {

            RONDOActorTutorialHint actor = new RONDOActorTutorialHint(x, y, saveable, stage, 1);


            return actor;
        }

        if (saveable.name.equalsIgnoreCase("HINT2")) {

            RONDOActorTutorialHint actor = new RONDOActorTutorialHint(x, y, saveable, stage, 2);


            return actor;
        }

        if (saveable.name.equalsIgnoreCase("HINT3")) {

            RONDOActorTutorialHint actor = new RONDOActorTutorialHint(x, y, saveable, stage, 3);


            return actor;
        }

        if (saveable.name.equalsIgnoreCase("HINT4")) {

            RONDOActorTutorialHint actor = new RONDOActorTutorialHint(x, y, saveable, stage, 4);


            return actor;
        }

        if (saveable.name.equalsIgnoreCase("HINT5")) {

            RONDOActorTutorialHint actor = new RONDOActorTutorialHint(x, y, saveable, stage, 5);


            return actor;
        }

        if (saveable.name.equalsIgnoreCase("HINT6")) {

            RONDOActorTutorialHint actor = new RONDOActorTutorialHint(x, y, saveable, stage, 6);


            return actor;
        }

        if (saveable.name.equalsIgnoreCase("HINT7")) {

            RONDOActorTutorialHint actor = new RONDOActorTutorialHint(x, y, saveable, stage, 7);


            return actor;
        }


        if (saveable.name.equalsIgnoreCase("HINT8")) {

            RONDOActorTutorialHint actor = new RONDOActorTutorialHint(x, y, saveable, stage, 8);


            return actor;
        }


        // The tutorial tags map to auto-tutorial indices 0, 1, 2, 4, 6, 8, 10 and 12, for
        // TUTORIAL_AUTO1 to TUTORIAL_AUTO8 in order.
        if (saveable.actorTAG.equalsIgnoreCase(TAGS.TUTORIAL_AUTO1.toString())) {

            RONDOActorTutorialAuto actor = new RONDOActorTutorialAuto(x, y, saveable, stage, 0);


            return actor;
        }

        if (saveable.actorTAG.equalsIgnoreCase(TAGS.TUTORIAL_AUTO2.toString())) {

            RONDOActorTutorialAuto actor = new RONDOActorTutorialAuto(x, y, saveable, stage, 1);


            return actor;
        }

        if (saveable.actorTAG.equalsIgnoreCase(TAGS.TUTORIAL_AUTO3.toString())) {

            RONDOActorTutorialAuto actor = new RONDOActorTutorialAuto(x, y, saveable, stage, 2);


            return actor;
        }
        if (saveable.actorTAG.equalsIgnoreCase(TAGS.TUTORIAL_AUTO4.toString())) {

            RONDOActorTutorialAuto actor = new RONDOActorTutorialAuto(x, y, saveable, stage, 4);


            return actor;
        }
        if (saveable.actorTAG.equalsIgnoreCase(TAGS.TUTORIAL_AUTO5.toString())) {

            RONDOActorTutorialAuto actor = new RONDOActorTutorialAuto(x, y, saveable, stage, 6);


            return actor;
        }
        if (saveable.actorTAG.equalsIgnoreCase(TAGS.TUTORIAL_AUTO6.toString())) {
            RONDOActorTutorialAuto actor = new RONDOActorTutorialAuto(x, y, saveable, stage, 8);
            return actor;
        }
        if (saveable.actorTAG.equalsIgnoreCase(TAGS.TUTORIAL_AUTO7.toString())) {
            RONDOActorTutorialAuto actor = new RONDOActorTutorialAuto(x, y, saveable, stage, 10);
            return actor;
        }
        if (saveable.actorTAG.equalsIgnoreCase(TAGS.TUTORIAL_AUTO8.toString())) {
            RONDOActorTutorialAuto actor = new RONDOActorTutorialAuto(x, y, saveable, stage, 12);
            return actor;
        }


        // The wand actor is found again by type when the fairy animation sends its wave event.
        if (saveable.name.equalsIgnoreCase("WAND")) {

            RONDOActorTutorialWand actor = new RONDOActorTutorialWand(x, y, saveable, stage);


            return actor;
        }


        // Pass button: an auto-tutorial actor whose label shows the saved pass count. A tap spends
        // one pass to run the tutorial, or opens the shop HUD when none are left.
        if (saveable.actorTAG.equalsIgnoreCase(TAGS.BUTTON_CONSUME_TUTORIAL_AUTOCUT.toString())) {

            RONDOActorTutorialAuto tutorialActor = new RONDOActorTutorialAuto(x, y, saveable, stage, 0) {
                // Starting above the 0.5 s refresh interval makes the label update on the first
                // act call.
                float timerRefreshTutorialAutoCut = 5;

                @Override
                public void act(float delta) {
                    super.act(delta);

                    timerRefreshTutorialAutoCut += delta;

                    // The label is refreshed twice a second, so a purchase or a use of a pass
                    // shows up quickly.
                    if (timerRefreshTutorialAutoCut > .5f) {
                        Component_Text txt = (Component_Text) mExplosionSaveable.findComponent(Component_Text.class);
                        if (txt != null) {
                            int cntHints = ProjectManager.currentProject.getLogic().getConfig().getNumber(cntPass, 0);

                            txt.setText(cntHints + "", true);
                        }
                        timerRefreshTutorialAutoCut = 0;
                    }
                }
            };


            // The tap is handled only when warnIfNotLoaded is false and the current scenario is
            // GAMEPLAY0. It returns true only then, so taps elsewhere are not consumed.
            tutorialActor.addListener(new ActorInputListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    boolean octConsumed = false;

                    if (!ClippedApplication.warnIfNotLoaded && StageManager.getScenario().tp.equals(ScenarioType.GAMEPLAY0)) {

                        tutorialActor.clearActions();
                        // Touch is turned off first so repeated taps cannot queue a second use
                        // while the 0.1 s grow-and-shrink plays, then turned back on at the end.
                        // clearActions above drops any sequence still running.
                        ActionSequence ag = new ActionSequence();
                        ag.addChildAction(new ClippedTouchableAction(Touchable.disabled));
                        ag.addChildAction(new ClippedScaleToAction(.1f, Interpolation.linear, 1.1f, 1.1f));
                        ag.addChildAction(new ClippedScaleToAction(.1f, Interpolation.linear, 1f, 1f));
                        // Runs once after the pulse and returns true as a finished action, so the
                        // sequence moves on to re-enable touch.
                        ag.addChildAction(new ClippedAction() {
                            @Override
                            public boolean act(float delta) {
                                int cntHints = ProjectManager.currentProject.getLogic().getConfig().getNumber(cntPass, 0);
                                // read value of passes
                                if (cntHints > 0) {
                                    // consume pass
                                    GameConfigBase config = ProjectManager.currentProject.getLogic().getConfig();
                                    // The count is decreased and saved immediately, before the
                                    // animation and tutorial start, so the pass is spent even if
                                    // the scene is left right away.
                                    cntHints = cntHints - 1;
                                    config.setNumber(cntPass, cntHints, false);
                                    ProjectManager.currentProject.getLogic().getConfig().save();
                                    SpineAnimation a = ClippedApplication.instance.resources.obtainAnimation("artist1-einstain_pass_level", "animation", true);
                                    a.setPosition(0, 0);
                                    a.timeScale = 1.5f;
                                    a.rootBone.setScale(1f);
                                    a.animationState.setAnimation(0, "animation", false);
                                    a.animationState.addListener(new SpineEventListener());
                                    tutorialActor.executeTutorial();

                                } else {
                                    // With no passes left, the shop HUD is loaded with acting
                                    // disabled.
                                    System.out.println("nomore passes");
                                    StageManager.loadStage("rondo-shop-hud", STAGESTATE.DISABLE_ACT);

                                }

                                return true;
                            }
                        });
                        ag.addChildAction(new ClippedTouchableAction(Touchable.enabled));

                        tutorialActor.addAction(ag);
                        octConsumed = true;
                    }

                    return octConsumed;
                }
            });
            return tutorialActor;
        }

        // Hint button: its label shows the saved hint count, and a tap starts the fairy animation
        // that drives the wand and hint tutorials. It uses the same touch gating and pulse
        // sequence as the pass button.
        if (saveable.actorTAG.equalsIgnoreCase(TAGS.BUTTON_CONSUME_TUTORIAL_HINT.toString())) {

            MarkerActor actor = new MarkerActor(x, y, saveable, stage) {
                // Starts above the 0.3 s interval so the first act call refreshes the label.
                float timerRefreshTutorialHint = 5;

                @Override
                public void act(float delta) {
                    super.act(delta);

                    timerRefreshTutorialHint += delta;

                    if (timerRefreshTutorialHint > .3f) {
                        Component_Text txt = (Component_Text) mExplosionSaveable.findComponent(Component_Text.class);
                        if (txt != null) {
                            int cntHints = ProjectManager.currentProject.getLogic().getConfig().getNumber(cntHint, 0);

                            txt.setText(cntHints + "", true);
                        }
                        timerRefreshTutorialHint = 0;
                    }
                }
            };


            // Same rules as the pass button: the tap is handled only in GAMEPLAY0 when
            // warnIfNotLoaded is false.
            actor.addListener(new ActorInputListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    boolean octConsumed = false;

                    if (!ClippedApplication.warnIfNotLoaded && StageManager.getScenario().tp.equals(ScenarioType.GAMEPLAY0)) {
                        actor.clearActions();
                        ActionSequence ag = new ActionSequence();
                        ag.addChildAction(new ClippedTouchableAction(Touchable.disabled));
                        ag.addChildAction(new ClippedScaleToAction(.1f, Interpolation.linear, 1.1f, 1.1f));
                        ag.addChildAction(new ClippedScaleToAction(.1f, Interpolation.linear, 1f, 1f));
                        ag.addChildAction(new ClippedAction() {
                            @Override
                            public boolean act(float delta) {
                                int cntHints = ProjectManager.currentProject.getLogic().getConfig().getNumber(cntHint, 0);
                                // read value of hints
                                // hints on this HUD are free and are not consumed
                                boolean ganmplay = actor.getStage().mInstanceLocalSaveFile.filename.contains("hint-gamelay2-hud");



                                // On the free-hint HUD the count is raised by one before the one
                                // is taken away, so the check always passes and the value is never
                                // saved. For example, 0 hints become 1, pass, and go back to 0
                                // unchanged.
                                if (ganmplay) {
                                    cntHints += 1;
                                }

                                if (cntHints > 0 || ganmplay) {
                                    // consume hint
                                    cntHints = cntHints - 1;

                                    // Only a hint on an ordinary HUD lowers the saved count; 2
                                    // hints, for example, are saved as 1.
                                    if (!ganmplay) {
                                        GameConfigBase config = ProjectManager.currentProject.getLogic().getConfig();
                                        config.setNumber(cntHint, cntHints, false);
                                        ProjectManager.currentProject.getLogic().getConfig().save();
                                    }

                                    // The fairy's "wylatywanie" animation starts at (-250, -570).
                                    // Its listener below fires the wand tutorials on an event and
                                    // the hint tutorials when the track ends.
                                    animWrozka = ClippedApplication.instance.resources.obtainAnimation("artist1-wrozka_latajaca_tutorial", "wylatywanie", true);
                                    animWrozka.setPosition(-250, -570);
                                    animWrozka.rootBone.setScale(1f);
                                    animWrozka.timeScale = 1.f;
                                    animWrozka.animationState.setAnimation(0, "wylatywanie", false);
                                    animWrozka.animationState.addListener(new SpineEventListener());


                                    AnimationState.AnimationStateListener listner = new AnimationState.AnimationStateAdapter() {
                                        @Override
                                        public void complete(AnimationState.TrackEntry entry) {

                                        }

                                        // When the fairy's track ends, every
                                        // RONDOActorTutorialHint in every loaded stage runs its
                                        // tutorial.
                                        @Override
                                        public void end(AnimationState.TrackEntry entry) {
                                            for (ScenarioStage stage1 : GameApplication.instance.stageManager.stages) {

                                                for (SceneActor actor : stage1.<SceneActor>getActorsCompat()) {
                                                    if (actor instanceof RONDOActorTutorialHint) {

                                                        RONDOActorTutorialHint hint = (RONDOActorTutorialHint) actor;
                                                        hint.executeTutorial();
                                                    }
                                                }
                                            }
                                        }

                                        @Override
                                        public void event(AnimationState.TrackEntry entry, Event event) {
                                            // Matches by checking whether the event's text
                                            // contains "start_machniecie", then runs every
                                            // RONDOActorTutorialWand across all stages.
                                            if (event.toString().indexOf("start_machniecie") >= 0) {

                                                for (ScenarioStage stage1 : GameApplication.instance.stageManager.stages) {

                                                    for (SceneActor actor : stage1.<SceneActor>getActorsCompat()) {
                                                        if (actor instanceof RONDOActorTutorialWand) {

                                                            RONDOActorTutorialWand hint = (RONDOActorTutorialWand) actor;
                                                            hint.executeTutorial();
                                                        }
                                                    }
                                                }
                                            }
                                        }

                                        @Override
                                        public void start(AnimationState.TrackEntry entry) {

                                        }
                                    };


                                    // Added as a second listener after the SpineEventListener
                                    // above, so both receive the animation's callbacks.
                                    animWrozka.animationState.addListener(listner);

                                } else {
                                    // With no hints left and not on the free-hint HUD, the shop
                                    // HUD is opened instead.
                                    System.out.println("nomore hints");
                                    StageManager.loadStage("rondo-shop-hud", STAGESTATE.DISABLE_ACT);
                                }

                                return true;
                            }
                        });
                        ag.addChildAction(new ClippedTouchableAction(Touchable.enabled));

                        actor.addAction(ag);
                        octConsumed = true;
                    }

                    return octConsumed;
                }
            });
            return actor;
        }

        // Tags and names not handled above are built by the base class.
        return super.requestActor(x, y, saveable, stage);
    }


    /**
     * Chooses the stage class for a save file. With no current scenario the base class decides. A
     * file whose name contains "hud" always gets the HUD stage, GAMEPLAY0 files get the simulation
     * stage, and every other scenario type goes to the base class.
     */
    @Override
    public ScenarioStage requestStageSimulation(Savefile savefile, DefinitionScenarioStageOptions options) {
        ScenarioStage stage = null;
        if (StageManager.getScenario() == null) {
            return super.requestStageSimulation(savefile, options);
        }

        // The name check runs before the scenario switch, so a HUD file loaded during gameplay
        // still gets the HUD stage.
        if (savefile.filename.contains("hud")) {
            return new RONDOStageHud0(savefile, options);
        }
        switch (StageManager.getScenario().tp) {
            case GAMEPLAY0:
                stage = new RONDOStageSimulation(savefile, options) {

                };
                break;

            default:
                stage = super.requestStageSimulation(savefile, options);
                break;
        }

        return stage;

    }


}
