/*
 * Runs one play session of a tap-to-jump game. A player actor is pushed upward by a jump impulse
 * and pulled down by gravity, while enemies, bosses, coins and special-mode pickups are built from
 * prefabs and cross the screen. act() is the per-frame driver: it advances timers, integrates the
 * jump, calls the spawners, tests short line segments around the player against segments on each
 * enemy to decide between a stomp and a hit, and steps the anger meter and fire levels. Session
 * state lives in instance fields and in statics of this class and COWCATCH; applyFromSaveFile
 * resets it, and config numbers carry lives, rainbow charges, coins and kill counts between
 * sessions. deadPlayer writes the results to config and switches scenario after a short delay.
 */
package gamelogic.cowcatch;

import axl.actors.ActorInputListener;
import axl.actors.ComponentActor;
import axl.actors.EventSignalInt;
import axl.actors.InputEvent;
import axl.actors.MarkerActor;
import axl.actors.SceneActor;
import axl.actors.actions.ActionScenarioSwitch;
import axl.actors.actions.ActionSequence;
import axl.actors.actions.ClippedDelayAction;
import axl.actors.actions.ClippedFireEventAction;
import axl.actors.actions.ClippedMoveByAction;
import axl.actors.actions.ClippedMoveToAction;
import axl.actors.actions.ClippedRemoveActorOwner;
import axl.actors.actions.RepeatAction;
import axl.actors.actions.RunnableAction;
import axl.components.ComponentSpine;
import axl.components.Component_Text;
import app.core.ClippedApplication;
import app.core.GameApplication;
import app.core.ProjectManager;
import axl.editor.io.DefinitionComponent;
import axl.editor.io.DefinitionScenario;
import axl.editor.io.DefinitionScenarioStageOptions;
import axl.editor.io.ExplosionSaveable;
import axl.editor.io.Savefile;
import axl.enums.Interpolations;
import app.render.ClippedBatch;
import app.render.ClippedBatchStatus;
import app.render.RenderBundle;
import axl.effects2.SoundManager;
import axl.spine.SpineAnimation;
import axl.spine.SpineEventListener;
import game.stages.BrushStage;
import game.stages.StageEditor;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.SnapshotArray;
import com.badlogic.gdx.utils.StringBuilder;
import com.badlogic.gdx.utils.viewport.Viewport;

public class COWCATCHStagePlay extends BrushStage{

    // Prefaby
    private static final String BONDI_WYBUCH_CUKIERKI_PAR = "bondi-wybuch_cukierki.par";
    /**
     * Key of the prefab savefile that zabijWrogow reads the rainbow explosion from; enemyPrefab,
     * below, is the savefile holding enemies, bosses, coins, hearts and special-mode pickups.
     */
    private static final String teczaPrefab = "uni-techno-prefab";
    private static final String enemyPrefab = "uni-enemy-prefab";
    /**
     * Explosion identifiers looked up in the enemyPrefab savefile by spawnEnemy; which of them can
     * appear depends on how many bosses have been defeated (ubiciBossi).
     */
    private static final String prefabEnemy0 = "c2779964-4b65-419d-ac42-23a1c938302b.4";
    private static final String prefabEnemy1 = "c2779964-4b65-419d-ac42-23a1c938302b.1";
    private static final String prefabEnemy2 = "c2779964-4b65-419d-ac42-23a1c938302b.2";
    private static final String prefabEnemy3 = "c2779964-4b65-419d-ac42-23a1c938302b.15";
    private static final String prefabEnemy4 = "c2779964-4b65-419d-ac42-23a1c938302b.17";
    private static final String prefabEnemy5 = "c2779964-4b65-419d-ac42-23a1c938302b.16";
    /**
     * Boss explosion identifiers, chosen in spawnBoss by bossNumber 1 to 9.
     */
    private static final String prefabBoss1 = "c2779964-4b65-419d-ac42-23a1c938302b.3";
    private static final String prefabBoss2 = "c2779964-4b65-419d-ac42-23a1c938302b.5";
    private static final String prefabBoss3 = "c2779964-4b65-419d-ac42-23a1c938302b.7";
    private static final String prefabBoss4 = "c2779964-4b65-419d-ac42-23a1c938302b.8";
    private static final String prefabBoss5 = "c2779964-4b65-419d-ac42-23a1c938302b.10";
    private static final String prefabBoss6 = "c2779964-4b65-419d-ac42-23a1c938302b.9";
    private static final String prefabBoss7 = "c2779964-4b65-419d-ac42-23a1c938302b.11";
    private static final String prefabBoss8 = "c2779964-4b65-419d-ac42-23a1c938302b.13";
    private static final String prefabBoss9 = "c2779964-4b65-419d-ac42-23a1c938302b.12";
    /**
     * Heart actor spawned by unicorn_hit and coin actor spawned by pokazMonetke.
     */
    private static final String prefabHart = "c2779964-4b65-419d-ac42-23a1c938302b.14";
    private static final String prefabCoin = "c2779964-4b65-419d-ac42-23a1c938302b.6";
    /**
     * The Jude-mode explosion is used twice: as the pickup for special mode 2 in spawnSpecialMode
     * and as the coin actor that spawnCoin emits while that mode runs.
     */
    private static final String prefabJudeMode = "c2779964-4b65-419d-ac42-23a1c938302b.22";
    private static final String prefabDiscoMode = "c2779964-4b65-419d-ac42-23a1c938302b.21";
    private static final String prefabRainbow = "528a6de1-b0ad-4c1c-b3f1-da9da81999c8.1";

    /**
     * Sound identifiers passed to SoundManager.playByName.
     */
    private static final String soundJump = "fc899652-b13d-4e35-9d7d-8ee2b9642ea3";
    private static final String soundCoin = "684ee993-df01-4c52-bac7-85e4c56db944";
    private static final String soundRainbow = "a6650ab4-33ba-4357-a546-cc237cd5e59a";
    private static final String soundHart = "4663c219-6ed7-478f-ad10-e8b334959a72";
    private static final String soundUnicornDead = "f5dcd125-57a0-4536-9077-04a2671f91b9";
    private static final String soundFuryMode = "174c6941-688b-4ea8-b06b-130063661b58";
    private static final String soundBossHit = "27e6be4e-11a9-4e4e-bcbb-54f0657bddf5";

    /**
     * Config keys for values read at session start (lives, rainbow charges, upgrades, first-play
     * flag) and for results written back.
     */
    private static final String key_life = "cowcatch_life";
    private static final String key_life_local = "cowcatch_life_local";
    private static final String key_maxpoint = "cowcatch_maxpoint";
    private static final String key_rainbow = "cowcatch_rainbow";
    private static final String key_power = "cowcatch_power";
    private static final String key_firstplay = "cowcatch_firstplay";
    private static final String key_doublecoins = "cowcatch_doublecoins";

    /**
     * Config keys for per-type kill counters; applyFromSaveFile loads them into COWCATCH statics
     * and deadPlayer writes the statics back.
     */
    private static final String keyenemy0 = "cowcatch_dead_enemy0";
    private static final String keyenemy1 = "cowcatch_dead_enemy1";
    private static final String keyenemy2 = "cowcatch_dead_enemy2";
    private static final String keyenemy3 = "cowcatch_dead_enemy3";
    private static final String keyenemy4 = "cowcatch_dead_enemy4";
    private static final String keyenemy5 = "cowcatch_dead_enemy5";
    private static final String keyboss1 = "cowcatch_dead_boss1";
    private static final String keyboss2 = "cowcatch_dead_boss2";
    private static final String keyboss3 = "cowcatch_dead_boss3";
    private static final String keyboss4 = "cowcatch_dead_boss4";
    private static final String keyboss5 = "cowcatch_dead_boss5";
    private static final String keyboss6 = "cowcatch_dead_boss6";
    private static final String keyboss7 = "cowcatch_dead_boss7";
    private static final String keyboss8 = "cowcatch_dead_boss8";
    private static final String keyboss9 = "cowcatch_dead_boss9";
    private static final String keyangelstar = "cowcatch_angle_star";
    private static final String keycoins = "cowcatch_coins";
    private static final String keypoint = "cowcatch_point";
    private static final String keylocalcoins = "cowcatch_localcoin";

    // spine
    private static final String ANIMATION_NAME_IDLE = "idle";
    /**
     * Animation names set on the player, boss and label spines.
     */
    private static final String ANIMATION_NAME_DOSTAJE = "dostaje";
    private static final String ANIMATION_NAME_SKOK = "skok";
    private static final String ANIMATION_NAME_TRAFIONY = "trafiony";
    private static final String ANIMATION_NAME_ZABIJANIE_WROGA = "zabijanie_wroga";
    private static final String ANIMATION_NAME_NAPISY = "bondi-napisy_wyskakujace";
    private static final String ANIMATION_NAME_PASEK_ZLOSC = "pasek_zlosc";

    /**
     * The boss health bar is a separate spine obtained under ANIMATION_NAME_PASEKHP that plays
     * ANIMATION_NAME_PASEK.
     */
    private static final String ANIMATION_NAME_PASEK = "pasek"; // Pasek
    private static final String ANIMATION_NAME_PASEKHP = "bondi-pasek_hp"; // Spine boss
    /**
     * Particle effect spawned at the player's feet on each jump.
     */
    private static final String efektKurz = "bondi-kurz.par";

    /**
     * Player states; dead is terminal because setUnicornState refuses any change once it is set.
     */
    enum unicornState {
        start, idle, jump, hit, dead
    }

    /**
     * Seconds until the collected star returns; trafienieGwiazdy sets it to 30 and act counts it
     * down only while angelTrafiona is true.
     */
    private static float czasGwiazdy = 0f;
    /**
     * Loaded from config each session; a value of exactly 1 makes each coin pickup add 2 to
     * localCoin instead of 1.
     */
    public static int upgradedoublecoins = 0;

    /**
     * At most one boss exists at a time; null tells spawnBoss it may create the next one.
     */
    COWCATCHEnemyBoss1 ActorEnemyBoss;
    /**
     * Current special-mode pickup, kept after pickup or death until a new one replaces it or it
     * leaves the far edge.
     */
    COWCATCHSpecialMode1 ActorSpecialMode;

    // dźwięki
    private MarkerActor ActorSpecialMusic;

    /**
     * Player actor and its attachments; act repositions the attachments from the player's position
     * every frame.
     */
    private MarkerActor unicorn, ActorAngelStar, unicornRog, unicornWlosy, unicornOzdobnik, bossTlo;
    private MarkerActor scoreactor, coinsactor, bestscoreactor, coinsactorLot;
    private boolean angelTrafiona;
    /**
     * angryMeter divided by MAX_ANGRYMETER, so always 0..1; drives the fire levels and the width
     * of the HUD anger bar.
     */
    private float thProcent;
    /**
     * Two fire overlays on the player: the first shows levels 1 to 3, the second only during fury
     * (level 4).
     */
    private MarkerActor ActorPlayerFire, ActorPlayerFire2;

    private MarkerActor buttonrainbow;
    private MarkerActor modeTimer;
    /**
     * Rainbow charges loaded from config, shown on the rainbow button and decremented and saved by
     * zabijWrogow.
     */
    private int tecze;
    /**
     * liczbaWrogow counts kills made during one jump or hit state and drives the combo labels;
     * upgradepower is the boss damage per stomp (config default 1); firstPlay at 0 or below means
     * the easy first session.
     */
    private int liczbaWrogow, upgradepower, firstPlay;
    /**
     * HUD text components resolved once in applyFromSaveFile and rewritten every 0.3 s by act.
     */
    private static Component_Text scoreactortext, coinsactortext, bestscoreactortext, buttonrainbowtext, textModeTimer = null;

    /**
     * Spine components of the player attachments, star, fire and background; rog and ozdobnik are
     * reapplied on every draw.
     */
    private static ComponentSpine spineRog = null;
    private static ComponentSpine spineWlosy = null;
    private static ComponentSpine spineOzdobnik = null;
    private static ComponentSpine spineBossTlo = null;
    private static ComponentSpine spineAngelStar = null;
    private static ComponentSpine spinePlayerFire = null;

    /**
     * Animation names for horn, hair and tail; horn and tail come from COWCATCH.getPlayerHorn and
     * getPlayerTail.
     */
    private static String rog = "";
    private static String wlosy = "";
    private static String ozdobnik = "";

    /**
     * localScore is this session's score and maxScore the stored best, both shown on the HUD.
     */
    public static int localScore = 0;
    public static int maxScore = 0;
    /**
     * After a hit, godmode blocks side damage until godtime passes constGodTime (0.1 s); godtime
     * only advances while the stage is enabled.
     */
    public static boolean godmode = false;
    public static float godtime = 0;
    private static float constGodTime = 0.1f;
    /**
     * Interpolations picked at random for some enemy crossings so that late-game enemies change
     * speed mid-path.
     */
    private Array<Interpolation> in;


    /**
     * Boss health bar; parked at y 5000, off the play area, whenever no boss is active.
     */
    SpineAnimation spinePasekBoss; // spine paska

    /**
     * Seconds played during a first session; at over 10 s firstPlay is set to 1 and saved, which
     * enables side damage and normal spawn rates.
     */
    float easyGame = 0;
    /**
     * Set by the rainbow button; act consumes it only while the player is alive and enemies are
     * not paused.
     */
    private boolean walnijTecza = false;
    public int localCoin = 0;
    /**
     * Shared output of getVelocityData; its y component is also the gravity act applies every
     * frame, so gravity is zero until the first jump and the near-ground re-tap zeroes it again
     * until jump() refills it.
     */
    Vector3 mTemp = new Vector3(0, 0, 0);

    /**
     * Jump apex height and total jump time; getVelocityData turns them into launch speed and
     * gravity.
     */
    float unicornJumpH = 300;
    float unicornJumpT = 0.47f;

    /**
     * Hit geometry around the player centre: Cx and Cy span the two side segments that take
     * damage, while Dx, Dy and Dh place four short vertical stomp probes and a centre probe;
     * enemyC is the half-length of an enemy's stomp segment and enemyD that of its damage segment.
     */
    float
    unicornCx = 35, // definicje calego unicorna
    unicornCy = 35, // definicje calego unicorna

    unicornDx = 38, // definicje srodka unicorna
    unicornDy = 35, // definicje srodka unicorna
    unicornDh = 25, // definicje srodka unicorna

    enemyC = 80, // definicje calego wroga
    enemyD = 72; // definicje srodka wroga
    /**
     * Vertical speed and per-frame speed change of the player, integrated in act.
     */
    float velY = 0;
    float accelY = 0;
    /**
     * HUD text is rebuilt only when this passes 0.3 s, not every frame.
     */
    float hudRefreshTimer = 0;
    /**
     * Seconds of grace during which jump() is accepted in the air; set to 0.6 after stomping an
     * enemy below the player.
     */
    public float allowAirJump = 0;

    /**
     * kierunek holds the direction of the enemy that dealt the last hit so deadPlayer can throw
     * the player away from it; scheduledToDie defers death to the end of act.
     */
    transient float kierunek;
    transient boolean scheduledToDie = false;
    transient unicornState modeUnicorn = unicornState.start;
    /**
     * Time left in the hit animation; once it drops below 0 while in hit state, act returns the
     * player to idle.
     */
    transient float czasIdle = 0.2f;
    /**
     * While positive, showEnemy stays false so spawners skip; set to 1.5 by a rainbow and 1 by a
     * boss defeat.
     */
    transient float pauzaWrog = 0;
    private float spawnerTimer = 0; // czas spawnu przciwnika1
    /**
     * Local time that drives the enemy speed ramp oE = clamp(t / 300, 0, 0.4); reset on each of
     * the first two boss kills.
     */
    float sceneTimeElapsedLoc = 0; // lokalny czas sceny
    /**
     * Recomputed on every spawner call, so the initial 3 s never applies directly.
     */
    private float spawnDelay = 3f; // startowe opoznienie spawnu
    /**
     * Accumulates only while no special time is active, so special modes postpone bosses.
     */
    private float spawnerTimerBoss = 0; // czas spawnu bossa
    private float spawnerTimerSpecialMode = 0; // czas spawnu SpecialMode
    /**
     * Number of the next boss to spawn, 1 to 9; spawnBoss reads it and then picks the following
     * one.
     */
    transient int bossNumber = 1;
    /**
     * True only in jump and hit states, so kills count toward a combo only while airborne or
     * recovering from a hit.
     */
    private boolean liczWrogow = false; // licznik skakaniaczy
    private boolean showEnemy = true;
    /**
     * Normal enemies and coins currently crossing; act drops those marked died after each
     * collision pass.
     */
    Array<COWCATCHEnemy1> enemies = new Array<COWCATCHEnemy1>();

    // BOSS
    float angryMeter = 0;
    /**
     * angryMeter rises by 1 per jump outside fury and decays by 1.1 per second within
     * 0..MAX_ANGRYMETER; bossTimer is a 0.2 s cooldown between boss hits.
     */
    public float bossTimer = 0;
    /**
     * hitBoss times the boss hurt animation; bossNotHit limits the boss to one hit per jump or
     * rainbow, and bossHitBool marks that the idle animation must be restored.
     */
    transient float hitBoss = 0.5f;
    transient boolean bossNotHit = true;
    transient boolean bossHitBool = false;

    // TESTOWY0-segment z segmentem
    Vector2 result = new Vector2();
    /**
     * Intersection outputs; draw marks the last stomp point (result) and the last side hits
     * (result1, result2) in the debug overlay.
     */
    Vector2 result1 = new Vector2();
    Vector2 result2 = new Vector2();

    /**
     * Y of the last normal enemy spawned.
     */
    private float LASTY = 0;
    /**
     * Ground height measured up from the bottom edge of the world.
     */
    float UNICORN_POZIOM = 500;
    /**
     * Bosses defeated this session; selects the enemy mix in spawnEnemy and the next boss tier in
     * spawnBoss.
     */
    int ubiciBossi = 0;
    /**
     * Incremented on each jump; double-shoot enemies store it in counter so a contact from below
     * counts once per jump.
     */
    transient int tap = 0;

    // achivievmenty
    transient boolean czas0 = false;
    /**
     * Flags so each play-time achievement (60, 180, 300 s) is requested once per session.
     */
    transient boolean czas1 = false;
    transient boolean czas2 = false;

    /**
     * Upper bound of angryMeter; thProcent is measured against it.
     */
    private float MAX_ANGRYMETER = 10f;

    /**
     * A reusable {@link StringBuilder} used to format the String output for the {@link #liczbaPunktow} counter.
     */
    protected final StringBuilder liczbaPunktow = new StringBuilder();

    /**
     * A reusable {@link StringBuilder} used to format the String output for the {@link #liczbaMonet} counter.
     */
    protected final StringBuilder liczbaMonet = new StringBuilder();
    /**
     * Reusable builder for the rainbow-charge text.
     */
    protected final StringBuilder liczbaTeczy = new StringBuilder();

    /**
     * A reusable {@link StringBuilder} used to format the String output for the {@link #maksPunkty} counter.
     */
    protected final StringBuilder maksPunkty = new StringBuilder();
    /**
     * Reusable builder for the special-mode countdown text.
     */
    protected final StringBuilder czasSpecjalny = new StringBuilder();

    /**
     * Grants achievement 6, 7 or 8 for scen 0, 1 or 2; the config flag defaults to -1, so the
     * achievement is requested only while the flag is still 0 or below and the flag is then set to
     * 1. Other scen values do nothing.
     */
    public void achievementsTime(int scen) {
        if (scen == 0) {
            if (ProjectManager.currentProject.getLogic().getConfig().getNumber("COWCATCH.ach_6", -1) <= 0) {
                ProjectManager.currentProject.getLogic().getConfig().setNumber("COWCATCH.ach_6", 1, false);
                COWCATCH.addAchievement("ACHIEVEMENT_ID_6");
            }
        }
        if (scen == 1) {
            if (ProjectManager.currentProject.getLogic().getConfig().getNumber("COWCATCH.ach_7", -1) <= 0) {
                ProjectManager.currentProject.getLogic().getConfig().setNumber("COWCATCH.ach_7", 1, false);
                COWCATCH.addAchievement("ACHIEVEMENT_ID_7");
            }
        }
        if (scen == 2) {
            if (ProjectManager.currentProject.getLogic().getConfig().getNumber("COWCATCH.ach_8", -1) <= 0) {
                ProjectManager.currentProject.getLogic().getConfig().setNumber("COWCATCH.ach_8", 1, false);
                COWCATCH.addAchievement("ACHIEVEMENT_ID_8");
            }
        }
    }

    /**
     * Maps the fire level to an animation name: 2 and 3 give the larger flames, and every other
     * value, including 0 and fury level 4, gives the smallest.
     */
    static String pokazPlomien() {
        String efekt = "";
        switch (COWCATCH.unicornFire) {
            case 1:
                efekt = "maly";
                break;
            case 2:
                efekt = "wiekszy";
                break;
            case 3:
                efekt = "najwiekszy";
                break;
            default:
                efekt = "maly";
                break;
        }
        return efekt;
    }

    /**
     * Solves for a jump that reaches jumpHeight after half of jumpTime: launch speed v0 = 2h / t
     * and gravity g = 2h / t², so h = v0·t − g·t²/2 at the apex. With T 0.47 and h 300, t = 0.235,
     * v0 ≈ 2553 and g ≈ 10865. Fills and returns the shared mTemp, so a later call overwrites the
     * result.
     */
    private Vector3 getVelocityData(float jumpTime, float jumpHeight) {
        float flightTime = jumpTime * 0.5f;
        mTemp.x = 2f * jumpHeight / flightTime;
        mTemp.y = 2f * jumpHeight / (flightTime * flightTime);
        mTemp.z = flightTime;

        return mTemp;
    }

    /**
     * Both constructors only pass through to BrushStage; session setup happens in
     * applyFromSaveFile.
     */
    public COWCATCHStagePlay(Savefile file, Viewport viewport, GameApplication application, ClippedBatch batch, ShapeRenderer shapeRenderer, final DefinitionScenarioStageOptions args) {
        super(file, viewport, application, batch, shapeRenderer, args);

    }

    public COWCATCHStagePlay(Savefile file, DefinitionScenarioStageOptions args) {
        super(file, args);
    }

    /**
     * Resolves tagged actors, primes the HUD and resets all session state. super runs first so the
     * scene actors exist before the tag lookups; act and draw later use unicorn without a null
     * check, so the player tag must resolve.
     */
    @Override
    public void applyFromSaveFile(Savefile file) {
        super.applyFromSaveFile(file);

        in = new Array<Interpolation>();
        in.add(Interpolation.circle);
        in.add(Interpolation.sine);
        in.add(Interpolation.fade);
        in.add(Interpolation.pow2);

        unicorn = (MarkerActor) getRoot().findActorByTag(COWCATCH.TAGS.player.toString());
        unicornRog = (MarkerActor) getRoot().findActorByTag(COWCATCH.TAGS.player_rog.toString());
        unicornWlosy = (MarkerActor) getRoot().findActorByTag(COWCATCH.TAGS.player_wlosy.toString());
        unicornOzdobnik = (MarkerActor) getRoot().findActorByTag(COWCATCH.TAGS.player_ozdobnik.toString());

        //CZAS
        modeTimer = (MarkerActor) getRoot().findActorByTag(COWCATCH.TAGS.mode_timer.toString());
        // The special-mode countdown stays hidden until act sees specialTime above 0; its text
        // starts at the truncated current value.
        if(modeTimer!= null) {
            modeTimer.setVisible(false);
            textModeTimer = (Component_Text) modeTimer.mExplosionSaveable.findComponent(Component_Text.class);
            int czas = (int) COWCATCH.specialTime;
            textModeTimer.setText(String.valueOf(czas), true);
        }

        // The disco background loops "bg3" until a boss is removed, when spawnBoss switches it to
        // "idle".
        bossTlo = (MarkerActor) getRoot().findActorByTag(COWCATCH.TAGS.tlo_disco.toString());
        if (bossTlo != null) {
            spineBossTlo = (ComponentSpine) bossTlo.mExplosionSaveable.findComponent(ComponentSpine.class);
            if (spineBossTlo != null) {
                spineBossTlo.anim.animationState.setAnimation(0, "bg3", true);
                spineBossTlo.a = true;
            }
        }

        ActorAngelStar = (MarkerActor) getRoot().findActorByTag(COWCATCH.TAGS.angel_star.toString());
        if (ActorAngelStar != null) {
            spineAngelStar = (ComponentSpine) ActorAngelStar.mExplosionSaveable.findComponent(ComponentSpine.class);
        }

        ActorPlayerFire = (MarkerActor) getRoot().findActorByTag(COWCATCH.TAGS.player_ogien.toString());
        if (ActorPlayerFire != null) {
            spinePlayerFire = (ComponentSpine) ActorPlayerFire.mExplosionSaveable.findComponent(ComponentSpine.class);
        }

        ActorPlayerFire2 = (MarkerActor) getRoot().findActorByTag(COWCATCH.TAGS.player_ogien2.toString());

        // Best score as stored; nothing here compares it with localScore.
        maxScore = ProjectManager.currentProject.getLogic().getConfig().getNumber(key_maxpoint);

        // Horn and tail spines are assumed present on their actors; hair is hidden until special
        // mode 1 is picked up.
        if (unicornRog != null) {
            rog = COWCATCH.getPlayerHorn();
            spineRog = (ComponentSpine) unicornRog.mExplosionSaveable.findComponent(ComponentSpine.class);
            spineRog.anim.animationState.setAnimation(0, rog, true);
        }
        if (unicornWlosy != null) {
            unicornWlosy.setVisible(false);
        }
        if (unicornOzdobnik != null) {
            ozdobnik = COWCATCH.getPlayerTail();
            spineOzdobnik = (ComponentSpine) unicornOzdobnik.mExplosionSaveable.findComponent(ComponentSpine.class);
            spineOzdobnik.anim.animationState.setAnimation(0, ozdobnik, true);
        }

        scoreactor = (MarkerActor) getRoot().findActorByTag(COWCATCH.TAGS.score_num.toString());
        coinsactor = (MarkerActor) getRoot().findActorByTag(COWCATCH.TAGS.coins_num.toString());
        bestscoreactor = (MarkerActor) getRoot().findActorByTag(COWCATCH.TAGS.score_num_best.toString());

        if (scoreactor != null) {
            scoreactortext = (Component_Text) scoreactor.mExplosionSaveable.findComponent(Component_Text.class);
            scoreactortext.setText(localScore + "", true);
        }
        if (coinsactor != null) {
            coinsactortext = (Component_Text) coinsactor.mExplosionSaveable.findComponent(Component_Text.class);
            coinsactortext.setText(localCoin + "", true);
        }
        if (bestscoreactor != null) {
            bestscoreactortext = (Component_Text) bestscoreactor.mExplosionSaveable.findComponent(Component_Text.class);
            bestscoreactortext.setText(maxScore + "", true);
        }
        // Looked up by actor name, not tag; pokazMonetke flies coins to this actor's position and
        // leaves them in place when it is missing.
        coinsactorLot = (MarkerActor) getRoot().findActorByName("MOneta");

        buttonrainbow = (MarkerActor) getRoot().findActorByTag(COWCATCH.TAGS.hud_button_rainbow.toString());
        if (buttonrainbow != null) {
            buttonrainbow.addListener(new ActorInputListener() {
                // Returns false while the stage is disabled and consumes the touch otherwise. A
                // rainbow is armed only when the base listener did not handle the touch and
                // charges remain; bossNotHit is re-armed so the rainbow's boss damage is not
                // blocked by an earlier stomp.
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    if (!COWCATCHStagePlay.this.isEnabled()) return false;
                    if (!super.touchDown(event, x, y, pointer, button)) {
                        if (tecze > 0) {
                            bossNotHit = true;
                            walnijTecza = true;
                        }
                        return true;
                    }
                    return true;
                }
            });
            buttonrainbowtext = (Component_Text) buttonrainbow.mExplosionSaveable.findComponent(Component_Text.class);
            buttonrainbowtext.setText(tecze + "", true);
        }

        // Session reset; several of these fields are static and survive from the previous session,
        // so they must be cleared here.
        localScore = 0;
        localCoin = 0;
        scheduledToDie = false;
        modeUnicorn = unicornState.start;
        showEnemy = true;
        kierunek = 0;
        bossNumber = 1;
        liczbaWrogow = 0;
        // Lives come from config and are stored in COWCATCH.player_hit, shared with other code.
        setPlayerHit(ProjectManager.currentProject.getLogic().getConfig().getNumber(key_life));
        tecze = ProjectManager.currentProject.getLogic().getConfig().getNumber(key_rainbow);
        upgradepower = ProjectManager.currentProject.getLogic().getConfig().getNumber(key_power, 1);
        angelTrafiona = false;

        // Clears the session counters kept on COWCATCH; unicornFire and doublePoint at 0 mean no
        // fire and no fury.
        COWCATCH.enemiesList.clear();
        COWCATCH.enemiesListCount.clear();
        COWCATCH.playTime = 0;
        COWCATCH.enemiesCount = 0;
        COWCATCH.unicornFire = 0;
        COWCATCH.doublePoint = 0;
        firstPlay = ProjectManager.currentProject.getLogic().getConfig().getNumber(key_firstplay);
        upgradedoublecoins = ProjectManager.currentProject.getLogic().getConfig().getNumber(key_doublecoins);

        COWCATCH.spacialMode = 0;
        godmode = false;
        godtime = 0;

        ActorSpecialMusic = (MarkerActor) getRoot().findActorByTag(COWCATCH.TAGS.special_music.toString());

        // A boss left in this field from an earlier session is sent 3000 units down over 3 s and
        // then removed.
        if (ActorEnemyBoss != null) {
            ActionSequence seq = new ActionSequence();
            ClippedMoveByAction mv = new ClippedMoveByAction(0, -3000, 3f);
            seq.addChildAction(mv);
            seq.addChildAction(new ClippedDelayAction(0.5f));
            seq.addChildAction(new ClippedRemoveActorOwner());
            ActorEnemyBoss.addAction(seq);
        }

        // Obtains the boss health bar and parks it off-screen in its setup pose until a boss
        // appears.
        spinePasekBoss = ClippedApplication.instance.resources.obtainAnimationFor(ANIMATION_NAME_PASEKHP, false, this);

        spinePasekBoss.animationState.setAnimation(0, ANIMATION_NAME_PASEK, false);
        spinePasekBoss.skeleton.setBonesToSetupPose();
        spinePasekBoss.skeleton.setSlotsToSetupPose();
        spinePasekBoss.setPosition(0, 5000);
        spinePasekBoss.update(0);

        // Kill counters default to 0 when the key is missing.
        COWCATCH.zabiciWrogowie0 = ProjectManager.currentProject.getLogic().getConfig().getNumber(keyenemy0, 0);
        COWCATCH.zabiciWrogowie1 = ProjectManager.currentProject.getLogic().getConfig().getNumber(keyenemy1, 0);
        COWCATCH.zabiciWrogowie2 = ProjectManager.currentProject.getLogic().getConfig().getNumber(keyenemy2, 0);
        COWCATCH.zabiciWrogowie3 = ProjectManager.currentProject.getLogic().getConfig().getNumber(keyenemy3, 0);
        COWCATCH.zabiciWrogowie4 = ProjectManager.currentProject.getLogic().getConfig().getNumber(keyenemy4, 0);
        COWCATCH.zabiciWrogowie5 = ProjectManager.currentProject.getLogic().getConfig().getNumber(keyenemy5, 0);

        COWCATCH.zabiciSzefowie1 = ProjectManager.currentProject.getLogic().getConfig().getNumber(keyboss1, 0);
        COWCATCH.zabiciSzefowie2 = ProjectManager.currentProject.getLogic().getConfig().getNumber(keyboss2, 0);
        COWCATCH.zabiciSzefowie3 = ProjectManager.currentProject.getLogic().getConfig().getNumber(keyboss3, 0);
        COWCATCH.zabiciSzefowie4 = ProjectManager.currentProject.getLogic().getConfig().getNumber(keyboss4, 0);
        COWCATCH.zabiciSzefowie5 = ProjectManager.currentProject.getLogic().getConfig().getNumber(keyboss5, 0);
        COWCATCH.zabiciSzefowie6 = ProjectManager.currentProject.getLogic().getConfig().getNumber(keyboss6, 0);
        COWCATCH.zabiciSzefowie7 = ProjectManager.currentProject.getLogic().getConfig().getNumber(keyboss7, 0);
        COWCATCH.zabiciSzefowie8 = ProjectManager.currentProject.getLogic().getConfig().getNumber(keyboss8, 0);
        COWCATCH.zabiciSzefowie9 = ProjectManager.currentProject.getLogic().getConfig().getNumber(keyboss9, 0);

        COWCATCH.zebraneGwiazdy = ProjectManager.currentProject.getLogic().getConfig().getNumber(keyangelstar, 0);

        // Clears the enemy list and vertical motion so the player starts at rest.
        if(enemies == null){
            enemies = new Array<COWCATCHEnemy1>();
        }
        accelY = 0;
        velY = 0;
        enemies.clear();
        ubiciBossi = 0;
    }

    /**
     * Per-frame game logic, run after the base stage update. Order matters: timers and HUD, jump
     * integration, attachment placement, spawning, rainbow use, special-mode pickup, stomp
     * collisions, boss and star contact, side damage, fire levels, achievements, and deferred
     * death last.
     */
    @Override
    public void act(float delta, SpriteBatch batch, ClippedBatch clippedBatch, ShapeRenderer shapeRenderer, BitmapFont font, RenderBundle renderBundle) {
        super.act(delta, batch, clippedBatch, shapeRenderer, font, renderBundle);
        // Nothing below runs unless the physics world is simulating, which freezes all game
        // timers.
        if (box2dworld.simulating != true) return;

        // Anger decays 1.1 per second, so a full meter of 10 empties in about 9.1 s without jumps.
        angryMeter -= 1.1f * delta;
        angryMeter = MathUtils.clamp(angryMeter, 0, MAX_ANGRYMETER);
        thProcent = (angryMeter / MAX_ANGRYMETER);

        // Air-jump grace, enemy pause and hit recovery count down every frame; only the first is
        // clamped at 0.
        allowAirJump -= delta;
        if (allowAirJump < 0) {
            allowAirJump = 0;
        }

        pauzaWrog -= delta;
        czasIdle -= delta;
        hudRefreshTimer += delta;

        // Text is rebuilt only after more than 0.3 s, reusing the builders to avoid new strings
        // each frame.
        if (hudRefreshTimer > 0.3f) {
            if (scoreactortext != null) {
                liczbaPunktow.setLength(0);
                liczbaPunktow.append(localScore);
                scoreactortext.setText(liczbaPunktow.toString(), true);
            }
            if (coinsactortext != null) {
                liczbaMonet.setLength(0);
                liczbaMonet.append(localCoin);
                coinsactortext.setText(liczbaMonet.toString(), true);
            }
            if (bestscoreactortext != null) {
                maksPunkty.setLength(0);
                maksPunkty.append(maxScore);
                bestscoreactortext.setText(maksPunkty.toString(), true);
            }
            if (buttonrainbowtext != null) {
                liczbaTeczy.setLength(0);
                liczbaTeczy.append(tecze);
                buttonrainbowtext.setText(liczbaTeczy.toString(), true);
            }

            // The countdown shows whole seconds, truncated: 4.7 s shows "4"; it is hidden once
            // specialTime reaches 0.
            if (modeTimer != null) {

                if (COWCATCH.specialTime > 0) {
                    modeTimer.setVisible(true);
                    if (textModeTimer != null) {
                        int czas = (int) COWCATCH.specialTime;
                        czasSpecjalny.setLength(0);
                        czasSpecjalny.append(czas);
                        textModeTimer.setText(czasSpecjalny.toString(), true);
                    }
                } else {
                    modeTimer.setVisible(false);
                }
            }

            hudRefreshTimer = 0;
        }

        // Game timers advance only while the stage is enabled. specialTime and doublePoint go
        // below zero freely, which is why every check on them uses "<= 0".
        if (isEnabled()) {
            sceneTimeElapsedLoc += delta;
            spawnerTimer += delta;
            if (COWCATCH.specialTime <= 0) {
                spawnerTimerBoss += delta;
            }
            spawnerTimerSpecialMode += delta;
            COWCATCH.specialTime -= delta;
            godtime += delta;
            COWCATCH.doublePoint -= delta;
        }

        // During the first session, after more than 10 s the flag is set and saved at once, ending
        // the easy spawn rates and the immunity to side damage.
        if (firstPlay <= 0) {
            easyGame += delta;
            if (easyGame > 10) {
                firstPlay = 1;
                ProjectManager.currentProject.getLogic().getConfig().setNumber(key_firstplay, 1, false);
                ProjectManager.currentProject.getLogic().getConfig().save();
            }
        }

        // Invulnerability ends once godtime exceeds 0.1 s after the last hit.
        if (godtime > constGodTime) {
            godmode = false;
        }

        // After a hit, the player returns to idle once the recovery time runs out.
        if (modeUnicorn == unicornState.hit && czasIdle < 0) {
            setUnicornState(unicornState.idle);
        }

        // While paused, enemies are hidden from the spawners; afterwards they return unless the
        // player is dead. A disabled stage always hides them.
        if (pauzaWrog > 0) {
            showEnemy = false;
        } else {
            pauzaWrog = 0;
            if (modeUnicorn != unicornState.dead) {
                showEnemy = true;
            }
        }

        if (!isEnabled()){
            showEnemy = false;
        }

        // Ground Y: half the base world height below centre plus UNICORN_POZIOM; with a base
        // height of 1000, the ground is at 0.
        float u_y = -ProjectManager.currentProject.getbaseMinWorldHeight() / 2 + UNICORN_POZIOM;

        // Gravity comes from the last jump's mTemp.y and is 1.3 times stronger while falling, so
        // descents are faster than ascents.
        accelY = -mTemp.y * delta;
        if (velY < 0) accelY *= 1.3f;

        velY += accelY;
        float u_y2 = velY * delta + unicorn.getY();
        // Below ground: snap to ground, stop, and return to idle unless a hit animation is
        // running.
        if (u_y2 < u_y) {
            u_y2 = u_y;
            velY = 0;
            if (modeUnicorn != unicornState.hit) {
                setUnicornState(unicornState.idle);
            }
        } else {
            // A fresh touch while falling within 50 units of the ground zeroes speed and gravity
            // and starts a new jump at once, so a tap just before landing is not lost.
            if (u_y2 < u_y + 50 && velY < 0 && Gdx.input.justTouched()) {
                velY = 0;
                mTemp.y = 0;
                if (modeUnicorn != unicornState.hit) {
                    setUnicornState(unicornState.idle);
                    jump();
                }
            }
        }
        // Once dead, the position is left to the fall action that deadPlayer added.
        if (modeUnicorn != unicornState.dead) {
            unicorn.setY(u_y2);
        }

        // Attachments follow the player at fixed offsets from its position.
        if (unicornRog != null) {
            unicornRog.setPosition(unicorn.getX() - 21, unicorn.getY() + 35);
        }
        if (unicornOzdobnik != null) {
            unicornOzdobnik.setPosition(unicorn.getX() + 17, unicorn.getY() + 5);
        }
        if (unicornWlosy != null) {
            unicornWlosy.setPosition(unicorn.getX() - 21, unicorn.getY() + 22);
        }

        if (ActorPlayerFire != null) {
            ActorPlayerFire.setPosition(unicorn.getX(), unicorn.getY());
        }
        if (ActorPlayerFire2 != null) {
            ActorPlayerFire2.setPosition(unicorn.getX(), unicorn.getY());
        }

        // Spawning by mode: modes 0 and 1 spawn enemies, mode 0 also handles bosses, mode 2 spawns
        // coins while its time lasts and enemies after it; spawnSpecialMode checks for itself that
        // no mode is active.
        if (isEnabled()) {

            if (COWCATCH.spacialMode < 2) {
                spawnEnemy();
            }

            if (COWCATCH.spacialMode == 0) {
                spawnBoss(delta);
            }
            if (COWCATCH.spacialMode == 2) {
                if (COWCATCH.specialTime > 0) {
                    spawnCoin();
                } else {
                    spawnEnemy();
                }
            }

            spawnSpecialMode();
        }
        // The armed rainbow waits until the player is alive, has charges and enemies are not
        // paused.
        if (modeUnicorn != unicornState.dead) {
            if (walnijTecza == true && tecze > 0 && pauzaWrog <= 0) {
                zabijWrogow();
            }
        }

        // Stomp probes, with the player at (0, 0): vertical segments at x −38 and +38 spanning y
        // 35..60 above and −35..−60 below, and a centre segment at x 0 from −60 to 60. The lower
        // probes touching an enemy means contact from above.
        float v3_1x = unicorn.getX() - unicornDx; // lewy bok
        float v3_1y = unicorn.getY() + unicornDy;
        float v3_1y2 = unicorn.getY() + unicornDy + unicornDh;

        float v3_2x = unicorn.getX() - unicornDx; // lewy bok
        float v3_2y = unicorn.getY() - unicornDy;
        float v3_2y2 = unicorn.getY() - unicornDy - unicornDh;

        float v3_3x = unicorn.getX() + unicornDx; // prawy bok
        float v3_3y = unicorn.getY() + unicornDy;
        float v3_3y2 = unicorn.getY() + unicornDy + unicornDh;

        float v3_4x = unicorn.getX() + unicornDx; // prawy bok
        float v3_4y = unicorn.getY() - unicornDy;
        float v3_4y2 = unicorn.getY() - unicornDy - unicornDh;


        float v3_5x = unicorn.getX(); // srodek
        float v3_5y = unicorn.getY() + unicornCy + unicornDh;
        float v3_5y2 = unicorn.getY() - unicornCy - unicornDh;

        float v_1x, v_1y, v_2x, v_2y;

        // A special-mode pickup is a horizontal segment 100 wide at the pickup's Y; touching it
        // with any probe stops the player's vertical motion and starts that mode.
        if (ActorSpecialMode != null && modeUnicorn != unicornState.dead && !ActorSpecialMode.died) {
            v_1x = ActorSpecialMode.getX() - 50;
            v_1y = ActorSpecialMode.getY();
            v_2x = ActorSpecialMode.getX() + 50;
            v_2y = ActorSpecialMode.getY();

            if (Intersector.intersectSegments(v3_1x, v3_1y, v3_1x, v3_1y2, v_1x, v_1y, v_2x, v_2y, result)
                    || Intersector.intersectSegments(v3_2x, v3_2y, v3_2x, v3_2y2, v_1x, v_1y, v_2x, v_2y, result)
                    || Intersector.intersectSegments(v3_3x, v3_3y, v3_3x, v3_3y2, v_1x, v_1y, v_2x, v_2y, result)
                    || Intersector.intersectSegments(v3_4x, v3_4y, v3_4x, v3_4y2, v_1x, v_1y, v_2x, v_2y, result)
                    || Intersector.intersectSegments(v3_5x, v3_5y, v3_5x, v3_5y2, v_1x, v_1y, v_2x, v_2y, result)) {

                velY = 0;
                // Mode 1 fires an event at a fixed target, starts 5 s of special time and shows
                // the hair attachment.
                if (ActorSpecialMode.tryb == 1) {
                    EventSignalInt evt = new EventSignalInt();
                    evt.signalValue = 0;
                    ClippedFireEventAction act = new ClippedFireEventAction(evt);
                    act.mode = 1;
                    act.taUUID = "1a2e8349-c351-4950-a630-ec250110c24e";
                    unicorn.addAction(act);
                    COWCATCH.specialTime = 5f;

                    if (unicornWlosy != null) {
                        unicornWlosy.setVisible(true);
                    }

                    // Music: all sounds fade, mode music starts after 0.2 s and stops 5 s later;
                    // clearActions cancels a sequence left from an earlier pickup. When muted
                    // nothing is scheduled.
                    if (!SoundManager.isMuted()) {
                        SoundManager.fadeOutAll(0.1f, 0.2f);
                        ActionSequence seq = new ActionSequence(
                                new ClippedDelayAction(0.2f),
                                new RunnableAction(new Runnable() {
                                    @Override
                                    public void run() {
                                        COWCATCH.soundDiscoMode.play();
                                    }
                                }),
                                new ClippedDelayAction(5f),
                                new RunnableAction(new Runnable() {
                                    @Override
                                    public void run() {
                                        COWCATCH.soundDiscoMode.stop();
                                    }
                                })
                        );

                        if (ActorSpecialMusic != null) {
                            ActorSpecialMusic.clearActions();
                            ActorSpecialMusic.addAction(seq);
                        }
                    }
                } else if (ActorSpecialMode.tryb == 2) {
                    EventSignalInt evt = new EventSignalInt();
                    evt.signalValue = 0;
                    ClippedFireEventAction act = new ClippedFireEventAction(evt);
                    act.mode = 1;
                    act.taUUID = "c7b6a97c-f4cc-43a9-aa86-07e774fe8f70";
                    unicorn.addAction(act);
                    COWCATCH.specialTime = 5f;

                    if (!SoundManager.isMuted()) {
                        SoundManager.fadeOutAll(0.1f, 0.2f);
                        ActionSequence seq = new ActionSequence(
                                new ClippedDelayAction(0.2f),
                                new RunnableAction(new Runnable() {
                                    @Override
                                    public void run() {
                                        COWCATCH.soundJudeMode.play();
                                    }
                                }),
                                new ClippedDelayAction(5f),
                                new RunnableAction(new Runnable() {
                                    @Override
                                    public void run() {
                                        COWCATCH.soundJudeMode.stop();
                                    }
                                })
                        );

                        if (ActorSpecialMusic != null) {
                            ActorSpecialMusic.clearActions();
                            ActorSpecialMusic.addAction(seq);
                        }
                    }
                }
                // The pickup is marked died; the reference is kept so the end of special time can
                // be detected below.
                ActorSpecialMode.die(this);
            }
        }

        // Mode music volume follows the mute state every frame, including music already playing.
        if (SoundManager.isMuted()) {
            COWCATCH.soundDiscoMode.setVolume(0);
            COWCATCH.soundJudeMode.setVolume(0);
        } else {
            COWCATCH.soundDiscoMode.setVolume(1);
            COWCATCH.soundJudeMode.setVolume(1);
        }

        // A pickup that reaches the far side without being taken ends the mode. Crossings move by
        // −w·dir, so dir −1 travels right and leaves past x 520, and dir 1 leaves past −520.
        if (ActorSpecialMode != null && !ActorSpecialMode.died) {
            if (ActorSpecialMode.dir == -1.0f && ActorSpecialMode.getX() > 520) {
                ActorSpecialMode = null;
                COWCATCH.spacialMode = 0;
                if (unicornWlosy != null) unicornWlosy.setVisible(false);
            } else if (ActorSpecialMode.dir == 1.0f && ActorSpecialMode.getX() < -520) {
                ActorSpecialMode = null;
                COWCATCH.spacialMode = 0;
                if (unicornWlosy != null) unicornWlosy.setVisible(false);
            }
        }

        // A taken pickup ends its mode when specialTime expires; the music fade applies only if a
        // mode was still set.
        if (ActorSpecialMode != null && ActorSpecialMode.died && COWCATCH.specialTime <= 0) {
            if (COWCATCH.spacialMode > 0) SoundManager.fadeOutAll(1f, 0.2f);
            COWCATCH.spacialMode = 0;
            if (unicornWlosy != null) unicornWlosy.setVisible(false);
        }

        // Stomp pass: each enemy is a horizontal segment at its Y, 160 wide (±enemyC), tested
        // against all five probes.
        for (COWCATCHEnemy1 g : enemies) { // pętla kolizji dla pojedyńczych wrogów

            if (g.scored || modeUnicorn == unicornState.dead) continue;
            v_1x = g.getX() - enemyC;
            v_1y = g.getY();
            v_2x = g.getX() + enemyC;
            v_2y = g.getY();
            // Enemies whose prefab name contains "enemy3" get an off-centre segment on the side
            // they travel toward; at x 100 with dir −1 it spans 90..190.
            if (g.mExplosionSaveable.name.toLowerCase().indexOf("enemy3") >= 0) {
                if (g.dir == -1.0f) {
                    v_1x = g.getX() - 10;
                    v_2x = g.getX() + enemyC + 10;
                } else {
                    v_1x = g.getX() - enemyC - 10;
                    v_2x = g.getX() + 10;
                }
            }
            if (Intersector.intersectSegments(v3_1x, v3_1y, v3_1x, v3_1y2, v_1x, v_1y, v_2x, v_2y, result)
                    || Intersector.intersectSegments(v3_2x, v3_2y, v3_2x, v3_2y2, v_1x, v_1y, v_2x, v_2y, result)
                    || Intersector.intersectSegments(v3_3x, v3_3y, v3_3x, v3_3y2, v_1x, v_1y, v_2x, v_2y, result)
                    || Intersector.intersectSegments(v3_4x, v3_4y, v3_4x, v3_4y2, v_1x, v_1y, v_2x, v_2y, result)
                    || Intersector.intersectSegments(v3_5x, v3_5y, v3_5x, v3_5y2, v_1x, v_1y, v_2x, v_2y, result)) {

                velY = 0;
                // Double-shoot enemies die at once when a lower probe touches them. Contact from
                // above or the centre counts at most once per jump: the first contact marks
                // enemyHit and pays a coin, and contact on a later jump kills.
                if (g.getTAG().toLowerCase().indexOf(COWCATCH.TAGS.enemy_doubleshoot.toString()) >= 0) {
                    if (Intersector.intersectSegments(v3_2x, v3_2y, v3_2x, v3_2y2, v_1x, v_1y, v_2x, v_2y, result)
                            || Intersector.intersectSegments(v3_4x, v3_4y, v3_4x, v3_4y2, v_1x, v_1y, v_2x, v_2y, result)) {
                        pokazMonetke(g);
                        g.counter = -1;
                        g.scored = true;
                        g.die(this);
                        // Kills add to the session count only outside fury.
                        if (COWCATCH.doublePoint <= 0) {
                            COWCATCH.enemiesCount++;
                        }
                        if (liczWrogow) {
                            liczbaWrogow++;
                        }
                    } else {

                        // counter holds the tap of the last counted contact; the direct kill above
                        // sets −1 so no tap value matches it.
                        if (g.counter != tap) {
                            g.counter = tap;

                            if (g.enemyHit) {

                                pokazMonetke(g);
                                g.scored = true;
                                g.die(this);
                                if (COWCATCH.doublePoint <= 0) {
                                    COWCATCH.enemiesCount++;
                                }
                                if (liczWrogow) {
                                    liczbaWrogow++;
                                }
                            }
                            if (!g.died){
                                g.enemyHit = true;
                                pokazMonetke(g);
                                if (upgradedoublecoins == 1) {
                                    localCoin += 2;
                                } else {
                                    localCoin += 1;
                                }
                            }
                        }
                    }
                } else {
                    // Every other enemy dies on any probe contact.
                    g.scored = true;
                    g.die(this);
                    if (COWCATCH.doublePoint <= 0) {
                        COWCATCH.enemiesCount++;
                    }
                    if (liczWrogow) {
                        liczbaWrogow++;
                    }
                }
                // Gold enemies also show a coin. Jude-mode coins pay 1 or 2 and undo their combo
                // increment, so collecting coins does not raise combo labels.
                if (g.getTAG().toLowerCase().indexOf(COWCATCH.TAGS.enemy_gold.toString()) >= 0) {
                    pokazMonetke(g);
                }
                if (g.getTAG().toLowerCase().indexOf(COWCATCH.TAGS.enemy_judemode1.toString()) >= 0) {
                    pokazMonetke(g);
                    if (upgradedoublecoins == 1) {
                        localCoin += 2;
                    } else {
                        localCoin += 1;
                    }
                    if (liczWrogow) {
                        liczbaWrogow--;
                    }
                }
                // A second combo kill shows a label, and pokazNapis resets the count.
                if (liczbaWrogow > 1) {
                    pokazNapis(g);
                }
                // Stomping an enemy below the player opens a 0.6 s air-jump window.
                if (g.getY() < unicorn.getY()) allowAirJump = 0.6f;
            }
        }

        // Boss contact uses a segment 160 wide near the boss's lower bound and only the four side
        // probes, not the centre probe; damage per contact is upgradepower.
        if (ActorEnemyBoss != null && modeUnicorn != unicornState.dead) {

            v_1x = ActorEnemyBoss.getX() - 80;
            v_1y = ActorEnemyBoss.getY() - ActorEnemyBoss.getBoundsClipped().y - ActorEnemyBoss.getBoundsClipped().height + 30;
            v_2x = ActorEnemyBoss.getX() + 80;
            v_2y = v_1y;

            if (Intersector.intersectSegments(v3_1x, v3_1y, v3_1x, v3_1y2, v_1x, v_1y, v_2x, v_2y, result)
                    || Intersector.intersectSegments(v3_2x, v3_2y, v3_2x, v3_2y2, v_1x, v_1y, v_2x, v_2y, result)
                    || Intersector.intersectSegments(v3_3x, v3_3y, v3_3x, v3_3y2, v_1x, v_1y, v_2x, v_2y, result)
                    || Intersector.intersectSegments(v3_4x, v3_4y, v3_4x, v3_4y2, v_1x, v_1y, v_2x, v_2y, result)) {
                velY = 0;
                bossHit(upgradepower);
            }
        }

        // The star can be collected once until pokazanieGwiazdy brings it back.
        if (ActorAngelStar != null && modeUnicorn != unicornState.dead && !angelTrafiona) {

            v_1x = ActorAngelStar.getX() - 80;
            v_1y = ActorAngelStar.getY();
            v_2x = ActorAngelStar.getX() + 80;
            v_2y = v_1y;

            if (Intersector.intersectSegments(v3_1x, v3_1y, v3_1x, v3_1y2, v_1x, v_1y, v_2x, v_2y, result)
                    || Intersector.intersectSegments(v3_2x, v3_2y, v3_2x, v3_2y2, v_1x, v_1y, v_2x, v_2y, result)
                    || Intersector.intersectSegments(v3_3x, v3_3y, v3_3x, v3_3y2, v_1x, v_1y, v_2x, v_2y, result)
                    || Intersector.intersectSegments(v3_4x, v3_4y, v3_4x, v3_4y2, v_1x, v_1y, v_2x, v_2y, result)) {
                velY = 0;
                trafienieGwiazdy();
            }
        }

        if (angelTrafiona) czasGwiazdy -= delta;
        if (czasGwiazdy < 0 && angelTrafiona) pokazanieGwiazdy();


        // Removed from the end backward so removing an index does not skip the next enemy.
        for (int k = enemies.size - 1; k >= 0; k--) {
            if (enemies.get(k).died) {
                enemies.removeIndex(k);
            }
        }

        // kolizje wrogów z bokami unicorna

        v_1x = unicorn.getX() - unicornCx;
        // Damage segments: vertical lines at x ±35 around the player, from 35 below to 35 above
        // its centre.
        v_1y = unicorn.getY() - unicornCy;
        v_2x = unicorn.getX() - unicornCx;
        v_2y = unicorn.getY() + unicornCy;
        float v_1x2 = unicorn.getX() + unicornCx;
        float v_1y2 = unicorn.getY() - unicornCy;
        float v_2x2 = unicorn.getX() + unicornCx;
        float v_2y2 = unicorn.getY() + unicornCy;

        // Side damage applies only after the first session, outside special modes and outside
        // invulnerability; actors whose prefab name contains "mode" never hurt.
        if (firstPlay > 0 && COWCATCH.spacialMode == 0 && !godmode) {
            for (COWCATCHEnemy1 g : enemies) {
                if (g.scored || g.mExplosionSaveable.name.toLowerCase().indexOf("mode") >= 0) continue;
                float en_1x = g.getX() - enemyD;
                // The damage segment sits 1 unit above the enemy's stomp segment.
                float en_y = g.getY() + 1;
                float en_2x = g.getX() + enemyD;

                if (g.mExplosionSaveable.name.toLowerCase().indexOf("enemy3") >= 0) {
                    if (g.dir == -1.0f) {
                        en_1x = g.getX();
                        en_2x = g.getX() + enemyD + 10;
                    } else {
                        en_1x = g.getX() - enemyD - 10;
                        en_2x = g.getX();
                    }
                }

                if (Intersector.intersectSegments(v_1x, v_1y, v_2x, v_2y, en_1x, en_y, en_2x, en_y, result1)
                        || Intersector.intersectSegments(v_1x2, v_1y2, v_2x2, v_2y2, en_1x, en_y, en_2x, en_y, result2)) {
                    // Only a non-fatal hit plays the enemy's fall; the enemy is marked scored so
                    // it cannot hit or be stomped again.
                    if (getPlayerHit() > 1) g.upadek();
                    g.scored = true;
                    unicorn_hit(g);
                }
            }
        }

        // Second pass drops enemies that died in the damage pass.
        for (int k = enemies.size - 1; k >= 0; k--) {
            if (enemies.get(k).died) {
                enemies.removeIndex(k);
            }
        }

        if (modeUnicorn == unicornState.dead) {
            if (ActorPlayerFire != null) ActorPlayerFire.setVisible(false);
            if (ActorPlayerFire2 != null) ActorPlayerFire2.setVisible(false);
            if (unicornWlosy != null) unicornWlosy.setVisible(false);
        }


        // Fire ladder: outside fury, the level rises past meter fractions 0.7, 0.8 and 0.9. From
        // level 0 at 0.95 all three steps run in one frame, and level 3 then starts fury below.
        if (thProcent > 0.7f && COWCATCH.unicornFire == 0 && COWCATCH.doublePoint <= 0) {
            COWCATCH.unicornFire++;
            ActorPlayerFire.setVisible(true);
            String efekt = pokazPlomien();
            spinePlayerFire.anim.animationState.setAnimation(0, efekt, true);

        }
        if (thProcent > 0.8f && COWCATCH.unicornFire == 1 && COWCATCH.doublePoint <= 0) {
            COWCATCH.unicornFire++;
            ActorPlayerFire.setVisible(true);
            String efekt = pokazPlomien();
            spinePlayerFire.anim.animationState.setAnimation(0, efekt, true);

        }
        if (thProcent > 0.9f && COWCATCH.unicornFire == 2 && COWCATCH.doublePoint <= 0) {
            COWCATCH.unicornFire++;
            ActorPlayerFire.setVisible(true);
            String efekt = pokazPlomien();
            spinePlayerFire.anim.animationState.setAnimation(0, efekt, true);
        }
        // Falling ladder: fury level 4 drops to 3 under 0.8 and hides the second flame; lower
        // levels step down under 0.7, 0.6 and 0.5, one step per check.
        if (thProcent < 0.8f && COWCATCH.unicornFire > 3) {
            COWCATCH.unicornFire--;
            ActorPlayerFire2.setVisible(false);
            String efekt = pokazPlomien();
            spinePlayerFire.anim.animationState.setAnimation(0, efekt, true);
        }
        if (thProcent < 0.7f && COWCATCH.unicornFire == 3) {
            COWCATCH.unicornFire--;
            String efekt = pokazPlomien();
            spinePlayerFire.anim.animationState.setAnimation(0, efekt, true);
        }
        if (thProcent < 0.6f && COWCATCH.unicornFire == 2) {
            COWCATCH.unicornFire--;
            String efekt = pokazPlomien();
            spinePlayerFire.anim.animationState.setAnimation(0, efekt, true);
        }
        if (thProcent < 0.5f && COWCATCH.unicornFire == 1) {
            COWCATCH.unicornFire--;
        }

        // Reaching level 3 outside fury starts fury: level 4, second flame, 10 s of doublePoint
        // and the fury sound.
        if (COWCATCH.unicornFire == 3 && COWCATCH.doublePoint <= 0) {
            COWCATCH.unicornFire++;
            ActorPlayerFire2.setVisible(true);
            COWCATCH.doublePoint = 10;
            SoundManager.playByName(soundFuryMode, 1, 1, 0);
        }

        // Once doublePoint runs out at level 3 or above, fire, fury and the meter fraction reset.
        if (COWCATCH.unicornFire >= 3 && COWCATCH.doublePoint <= 0) {
            if (ActorPlayerFire != null) ActorPlayerFire.setVisible(false);
            if (ActorPlayerFire2 != null) ActorPlayerFire2.setVisible(false);
            COWCATCH.unicornFire = 0;
            COWCATCH.doublePoint = 0;
            thProcent = 0;
        }

        // Level 0 also clears doublePoint, so fury ends early once the meter decays below half; a
        // meter at or below 0 clears it too.
        if (COWCATCH.unicornFire == 0) {
            if (ActorPlayerFire != null) ActorPlayerFire.setVisible(false);
            if (ActorPlayerFire2 != null) ActorPlayerFire2.setVisible(false);
            COWCATCH.unicornFire = 0;
            COWCATCH.doublePoint = 0;
        }

        if (thProcent <= 0) {
            COWCATCH.doublePoint = 0;
        }

        // Achievements use the base stage's scene time, which boss kills do not reset.
        if (sceneTimeElapsed > 60 && czas0 != true) {
            achievementsTime(0);
            czas0 = true;
        }

        if (sceneTimeElapsed > 180 && czas1 != true) {
            achievementsTime(1);
            czas1 = true;
        }

        if (sceneTimeElapsed > 300 && czas2 != true) {
            achievementsTime(2);
            czas2 = true;
        }

        // Death is applied at the end of the frame, and only while the editor log is off.
        if (!ClippedApplication.editorLogEnabled) {
            if (scheduledToDie) {
                deadPlayer();
                scheduledToDie = false;
            }
        }
    }// end of ACT

    /**
     * Applies damage to the active boss, at most once per jump or rainbow and at most every 0.2 s.
     * The bar receives the damage as a fraction of the boss's hit total, capped at 1: 1 damage on
     * a 20-hit boss gives 0.05. counter accumulates damage, and spawnBoss ends the fight once
     * counter reaches hit.
     */
    public void bossHit(int iloscDrasniecia) {


        if (bossTimer <= 0 && bossNotHit == true && ActorEnemyBoss != null) {

            bossNotHit = false;
            hitBoss = 0.5f;
            bossHitBool = true;
            bossTimer = 0.2f;
            SoundManager.playByName(soundBossHit, 1, 1, 0);
            obtainEffect(BONDI_WYBUCH_CUKIERKI_PAR, ActorEnemyBoss.getX(), ActorEnemyBoss.getY());
            ComponentSpine spine = (ComponentSpine) ActorEnemyBoss.mExplosionSaveable.findComponent(ComponentSpine.class);
            spine.anim.animationState.setAnimation(0, ANIMATION_NAME_DOSTAJE, false);
            spine.anim.animationState.addAnimation(0, ANIMATION_NAME_IDLE, true, 0.2f);

            float procent = (float) iloscDrasniecia / ActorEnemyBoss.hit;
            if (procent > 1) procent = 1;
            spinePasekBoss.update(procent);

            ActorEnemyBoss.counter = ActorEnemyBoss.counter + iloscDrasniecia;

        }

    }

    /**
     * Runs once: a second call after the state is dead does nothing. Throws the player
     * 500·kierunek sideways and one world width down over 2 s, adds session coins to the stored
     * total, stores this run's coins, score and kill counters, saves, and switches scenario 1.5 s
     * later. The dead state is set last and then blocks further state changes.
     */
    public void deadPlayer() {
        if (modeUnicorn != unicornState.dead) {
            SoundManager.playByName(soundUnicornDead, 1, 1, 0);
            ComponentSpine spine = (ComponentSpine) unicorn.mExplosionSaveable.findComponent(ComponentSpine.class);
            spine.anim.animationState.setAnimation(0, ANIMATION_NAME_TRAFIONY, true);
            ClippedMoveByAction mv_out = new ClippedMoveByAction(-500 * kierunek, -ProjectManager.currentProject.getBaseMaxWorldWidth(), 2f);
            mv_out.in = Interpolations.pow2In;
            ActionSequence seq = new ActionSequence();
            seq.addChildAction(mv_out);
            unicorn.addAction(seq);
            int liczbaPunktow = ProjectManager.currentProject.getLogic().getConfig().getNumber(keycoins);
            ProjectManager.currentProject.getLogic().getConfig().setNumber(keycoins, liczbaPunktow + localCoin, false);
            ProjectManager.currentProject.getLogic().getConfig().setNumber(keylocalcoins, localCoin, false);
            ProjectManager.currentProject.getLogic().getConfig().setNumber(keypoint, localScore, false);

            ProjectManager.currentProject.getLogic().getConfig().setNumber(keyenemy0, COWCATCH.zabiciWrogowie0, false);
            ProjectManager.currentProject.getLogic().getConfig().setNumber(keyenemy1, COWCATCH.zabiciWrogowie1, false);
            ProjectManager.currentProject.getLogic().getConfig().setNumber(keyenemy2, COWCATCH.zabiciWrogowie2, false);
            ProjectManager.currentProject.getLogic().getConfig().setNumber(keyenemy3, COWCATCH.zabiciWrogowie3, false);
            ProjectManager.currentProject.getLogic().getConfig().setNumber(keyenemy4, COWCATCH.zabiciWrogowie4, false);
            ProjectManager.currentProject.getLogic().getConfig().setNumber(keyenemy5, COWCATCH.zabiciWrogowie5, false);

            ProjectManager.currentProject.getLogic().getConfig().setNumber(keyboss1, COWCATCH.zabiciSzefowie1, false);
            ProjectManager.currentProject.getLogic().getConfig().setNumber(keyboss2, COWCATCH.zabiciSzefowie2, false);
            ProjectManager.currentProject.getLogic().getConfig().setNumber(keyboss3, COWCATCH.zabiciSzefowie3, false);
            ProjectManager.currentProject.getLogic().getConfig().setNumber(keyboss4, COWCATCH.zabiciSzefowie4, false);
            ProjectManager.currentProject.getLogic().getConfig().setNumber(keyboss5, COWCATCH.zabiciSzefowie5, false);
            ProjectManager.currentProject.getLogic().getConfig().setNumber(keyboss6, COWCATCH.zabiciSzefowie6, false);
            ProjectManager.currentProject.getLogic().getConfig().setNumber(keyboss7, COWCATCH.zabiciSzefowie7, false);
            ProjectManager.currentProject.getLogic().getConfig().setNumber(keyboss8, COWCATCH.zabiciSzefowie8, false);
            ProjectManager.currentProject.getLogic().getConfig().setNumber(keyboss9, COWCATCH.zabiciSzefowie9, false);


            ProjectManager.currentProject.getLogic().getConfig().save();

            showEnemy = false;
            ActionSequence seq1 = new ActionSequence();
            seq1.addChildAction(new ClippedDelayAction(1.5f));
            ActionScenarioSwitch swtch = new ActionScenarioSwitch();
            swtch.scenarioUUID = "ef84c3e4-37a1-49f6-a1a0-c8f148656bb1";
            swtch.useCurrentStateContext = true;
            seq1.addChildAction(swtch);
            unicorn.addAction(seq1);
            setUnicornState(unicornState.dead);
        }
    }

    /**
     * For the player actor only, the skeleton name is swapped to the chosen skin before the base
     * class builds the actor.
     */
    @Override
    public ComponentActor requestActor(float bodyX, float bodyY, ExplosionSaveable explosionSaveable) {
        if (explosionSaveable.actorTAG.toString().equalsIgnoreCase(COWCATCH.TAGS.player.toString())) {
            String scin = COWCATCH.getPlayerSkin();
            ComponentSpine spineComp = ((ComponentSpine) explosionSaveable.findComponent(ComponentSpine.class));
            spineComp.skeletonName = scin;
        }
        return super.requestActor(bodyX, bodyY, explosionSaveable);
    }

    /**
     * Lives are kept in COWCATCH.player_hit, not on this stage.
     */
    int getPlayerHit() {
        return COWCATCH.player_hit;
    }

    void setPlayerHit(int player_hit) {
        COWCATCH.player_hit = player_hit;
    }

    /**
     * Draws the stage; with the editor log on it overlays the collision geometry: green for stomp
     * probes and enemy stomp segments, red for side damage segments, circles at the last
     * intersections. Then draws the boss bar and the anger bar.
     */
    @Override
    public void draw(SpriteBatch spriteBatch, PolygonSpriteBatch polygonBatch) {

        super.draw(spriteBatch, polygonBatch);

        if (ClippedApplication.editorLogEnabled) {
            if (getEditor().getSceneStage() == this) {
                StageEditor editor = getEditor();
                getSpriteBatch();
                editor.drawSelectionOverlays(spriteBatch, mShapeRenderer);
            }

            SnapshotArray<SceneActor> actors = getRoot().getChildren();

            mShapeRenderer.begin(ShapeRenderer.ShapeType.Line);
            mShapeRenderer.setColor(0, 1, 0, 1);
            mShapeRenderer.line(unicorn.getX() - unicornDx, unicorn.getY() + unicornDy, unicorn.getX() - unicornDx, unicorn.getY() + unicornDy + unicornDh);
            mShapeRenderer.line(unicorn.getX() - unicornDx, unicorn.getY() - unicornDy, unicorn.getX() - unicornDx, unicorn.getY() - unicornDy - unicornDh);
            mShapeRenderer.line(unicorn.getX() + unicornDx, unicorn.getY() + unicornDy, unicorn.getX() + unicornDx, unicorn.getY() + unicornDy + unicornDh);
            mShapeRenderer.line(unicorn.getX() + unicornDx, unicorn.getY() - unicornDy, unicorn.getX() + unicornDx, unicorn.getY() - unicornDy - unicornDh);
            mShapeRenderer.line(unicorn.getX(), unicorn.getY() - unicornCy - unicornDh, unicorn.getX(), unicorn.getY() + unicornCy + unicornDh);

            if (ActorEnemyBoss != null) {
                mShapeRenderer.line(ActorEnemyBoss.getX() - 80, ActorEnemyBoss.getY() - ActorEnemyBoss.getBoundsClipped().y - ActorEnemyBoss.getBoundsClipped().height + 30, ActorEnemyBoss.getX() + 80, ActorEnemyBoss.getY() - ActorEnemyBoss.getBoundsClipped().y - ActorEnemyBoss.getBoundsClipped().height + 30);
            }

            if (ActorSpecialMode != null) {
                mShapeRenderer.line(ActorSpecialMode.getX() - 50, ActorSpecialMode.getY(), ActorSpecialMode.getX() + 50, ActorSpecialMode.getY());
            }

            if (ActorAngelStar != null) {
                mShapeRenderer.line(ActorAngelStar.getX() - 80, ActorAngelStar.getY(), ActorAngelStar.getX() + 80, ActorAngelStar.getY());
            }

            // Enemy stomp segments are rebuilt here with the same enemy3 offsets as act, so the
            // overlay matches the tests.
            for (SceneActor s : actors) {
                if (!(s instanceof COWCATCHEnemy1)) continue;
                COWCATCHEnemy1 en = (COWCATCHEnemy1) s;
                float enx1 = en.getX() - enemyC;
                float enx2 = en.getX() + enemyC;
                if (s.mExplosionSaveable.name.toLowerCase().indexOf("enemy3") >= 0) {
                    if (en.dir == -1.0f) {
                        enx1 = s.getX() - 10;
                        enx2 = s.getX() + enemyC + 10;
                    } else {
                        enx1 = s.getX() - enemyC - 10;
                        enx2 = s.getX() + 10;
                    }
                }
                mShapeRenderer.line(enx1, en.getY(), enx2, en.getY());
            }
            mShapeRenderer.circle(result.x, result.y, 10);

            mShapeRenderer.setColor(1, 0, 0, 1);
            mShapeRenderer.line(unicorn.getX() - unicornCx, unicorn.getY() - unicornCy, unicorn.getX() - unicornCx, unicorn.getY() + unicornCy);
            mShapeRenderer.line(unicorn.getX() + unicornCx, unicorn.getY() - unicornCy, unicorn.getX() + unicornCx, unicorn.getY() + unicornCy);

            // Enemy damage segments, 1 unit above the stomp segments as in act.
            for (SceneActor s : actors) {
                if (!(s instanceof COWCATCHEnemy1)) continue;
                COWCATCHEnemy1 en = (COWCATCHEnemy1) s;
                float enx1 = en.getX() - enemyD;
                float enx2 = en.getX() + enemyD;
                if (s.mExplosionSaveable.name.toLowerCase().indexOf("enemy3") >= 0) {
                    if (en.dir == -1.0f) {
                        enx1 = s.getX();
                        enx2 = s.getX() + enemyD + 10;
                    } else {
                        enx1 = s.getX() - enemyD - 10;
                        enx2 = s.getX();
                    }
                }
                mShapeRenderer.line(enx1, en.getY() + 1, enx2, en.getY() + 1);
            }

            mShapeRenderer.setColor(1, 0, 0, 1);
            mShapeRenderer.circle(result1.x, result1.y, 10);
            mShapeRenderer.circle(result2.x, result2.y, 15);

            mShapeRenderer.end();
        }

        ClippedBatchStatus.getPolygonSpriteBatchOld();
        spinePasekBoss.draw(polygonBatch, ClippedApplication.instance.skeletonRenderer);

        // Horn and tail animations are reapplied on every frame.
        if (spineRog != null) spineRog.anim.animationState.setAnimation(0, rog, true);
        if (spineOzdobnik != null) spineOzdobnik.anim.animationState.setAnimation(0, ozdobnik, true);

        // The sprite batch is ended before the shape renderer starts. The anger bar is 150 wide at
        // a full meter and 16 tall at (−380, 330); a fraction of 0.5 gives 75.
        ClippedBatchStatus.endBatch();
        mShapeRenderer.setProjectionMatrix(getCamera().combined);
        mShapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
        mShapeRenderer.setColor(1, 1, 0, 0.9f);
        mShapeRenderer.rect(-380, 330, 150 * thProcent, 16);
        mShapeRenderer.end();

    }

    /**
     * Accepted from idle, hit or start, or in the air while the air-jump window is open, and never
     * when dead or disabled. Refreshes launch speed and gravity in mTemp, advances tap for
     * double-shoot enemies, re-arms boss damage, resets the combo, plays the jump sound at a
     * random pitch of 0.95 to 1.1, and adds 1 anger outside fury.
     */
    public void jump() {
        if ((modeUnicorn == unicornState.idle || modeUnicorn == unicornState.hit || modeUnicorn == unicornState.start || allowAirJump > 0) && modeUnicorn != unicornState.dead) {
            if (isEnabled()) {
                tap++;
                allowAirJump = 0;
                Vector3 velocity_x_T = getVelocityData(unicornJumpT, unicornJumpH);
                velY = velocity_x_T.x;
                accelY = 0;

                bossNotHit = true;
                liczbaWrogow = 0;

                SoundManager.playByName(soundJump, 1, MathUtils.random(0.95f, 1.1f), 0);
                obtainEffect(efektKurz, unicorn.getX(), unicorn.getY());
                setUnicornState(unicornState.jump);

                if (COWCATCH.doublePoint <= 0) {
                    angryMeter += 1;
                }
            }
        }
    }

    /**
     * Both mode tracks are stopped only when the music host actor was found.
     */
    @Override
    public void onBeforeUnloadScenario(DefinitionScenario scenario) {
        super.onBeforeUnloadScenario(scenario);
        if (ActorSpecialMusic != null) {
            COWCATCH.soundDiscoMode.stop();
            COWCATCH.soundJudeMode.stop();
        }
    }

    /**
     * Plays the coin sound and spawns a coin at the enemy: a fresh explosion takes tag and name
     * from the prefab coin, the actor is added before copies of the prefab components are loaded
     * onto it, and it flies to the coin HUD in 0.8 s, then removes itself. It does not change
     * localCoin.
     */
    public void pokazMonetke(COWCATCHEnemy1 g) {

        SoundManager.playByName(soundCoin, 1, 1, 0);

        ExplosionSaveable mExplosionSaveable = new ExplosionSaveable(this);
        Savefile prefab = ProjectManager.currentProject.prefabs.get(enemyPrefab);
        ExplosionSaveable mExplosionSaveable2 = prefab.findExplosion(prefabCoin);

        if (mExplosionSaveable2 != null) {
            mExplosionSaveable.actorTAG = mExplosionSaveable2.actorTAG;
            mExplosionSaveable.name = mExplosionSaveable2.name;

            mExplosionSaveable.mComponentMain.transform.set(g.getX(), g.getY(), 0);
            MarkerActor mainActorAlt = new MarkerActor(g.getX(), g.getY(), mExplosionSaveable, this);

            addActor(mainActorAlt);

            for (DefinitionComponent def : mExplosionSaveable2.mComponents) {
                DefinitionComponent def2 = ClippedApplication.instance.initializer.copy(def);
                mExplosionSaveable.addComponent(def2);
            }

            mExplosionSaveable.loadComponents(mainActorAlt, this, true, null, prefab);

            if (coinsactorLot != null) {

                ClippedMoveToAction mt = new ClippedMoveToAction(0.8f, coinsactorLot.getX(), coinsactorLot.getY());
                ActionSequence seq1 = new ActionSequence();
                seq1.addChildAction(mt);
                seq1.addChildAction(new ClippedRemoveActorOwner());

                mainActorAlt.addAction(seq1);
            }
        }

    }

    /**
     * Spawns the rainbow actor at (900, 0), plays its sound, spends and saves one charge and
     * pauses enemies for 1.5 s. Then kills every unscored enemy within ±base width of the centre
     * and damages the boss if it is still alive and its Y is between −200 and the base height.
     * Nothing happens if the prefab lacks the rainbow.
     */
    private void zabijWrogow() {
        ExplosionSaveable mExplosionSaveable = new ExplosionSaveable(this);
        Savefile prefab = ProjectManager.currentProject.prefabs.get(teczaPrefab);
        ExplosionSaveable mExplosionSaveable2 = prefab.findExplosion(prefabRainbow);

        if (mExplosionSaveable2 != null) {
            mExplosionSaveable.name = mExplosionSaveable2.name;

            mExplosionSaveable.mComponentMain.transform.set(900, 0, 0);
            MarkerActor mainActorAlt = new MarkerActor(900, 0, mExplosionSaveable, this);

            addActor(mainActorAlt);

            for (DefinitionComponent def : mExplosionSaveable2.mComponents) {
                DefinitionComponent def2 = ClippedApplication.instance.initializer.copy(def);
                mExplosionSaveable.addComponent(def2);
            }

            mExplosionSaveable.loadComponents(mainActorAlt, this, true, null, prefab);

            SoundManager.playByName(soundRainbow, 1, 1, 0);
            walnijTecza = false;
            pauzaWrog = 1.5f;
            tecze--;
            ProjectManager.currentProject.getLogic().getConfig().setNumber(key_rainbow, tecze, false);
            ProjectManager.currentProject.getLogic().getConfig().save();

            for (SceneActor g : getActors()) {
                if (g instanceof COWCATCHEnemy1) {
                    COWCATCHEnemy1 enemy_ = (COWCATCHEnemy1) g;
                    if (enemy_.scored || enemy_.getX() <= -ProjectManager.currentProject.getBaseMinWorldWidth() || enemy_.getX() >= ProjectManager.currentProject.getBaseMinWorldWidth())
                        continue;
                    enemy_.scored = true;
                    enemy_.die(this);
                    if (liczWrogow) {
                        liczbaWrogow++;
                    }
                    if (enemy_.getTAG().toLowerCase().indexOf(COWCATCH.TAGS.enemy_gold.toString()) >= 0 || enemy_.getTAG().toLowerCase().indexOf(COWCATCH.TAGS.enemy_doubleshoot.toString()) >= 0) {
                        pokazMonetke(enemy_);
                    }
                    if (liczbaWrogow > 1) {
                        pokazNapis(enemy_);
                    }
                }
                if (g instanceof COWCATCHEnemyBoss1) {
                    COWCATCHEnemyBoss1 ActorEnemyBoss = (COWCATCHEnemyBoss1) g;
                    if (ActorEnemyBoss.hit <= ActorEnemyBoss.counter) continue;
                    if (ActorEnemyBoss.getY() < ProjectManager.currentProject.getbaseMinWorldHeight() && ActorEnemyBoss.getY() > -200) {
                        // Rainbow damage is one third of the boss's hit total, rounded down, above
                        // 20 and 15 otherwise: 40 gives 13, 20 gives 15.
                        bossHit(ActorEnemyBoss.hit > 20 ? ActorEnemyBoss.hit / 3 : 15);
                    }
                }
            }
        }

    }

    /**
     * Jumps only when no actor consumed the touch, and returns the base result either way.
     */
    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {

        boolean eventUsed = super.touchDown(screenX, screenY, pointer, button);
        if (!eventUsed) {

            jump();
        }

        return eventUsed;
    }

    /**
     * Collects the star: plays its collected animation, moves it 1000 up after 1 s, adds 20 score,
     * starts the 30 s return timer and counts it.
     */
    public void trafienieGwiazdy() {

        spineAngelStar.anim.animationState.setAnimation(0, "zebrana", false);
        ClippedMoveByAction mv_out1 = new ClippedMoveByAction(0, 1000, 0.8f);
        ClippedDelayAction del = new ClippedDelayAction(1);
        ActionSequence seq1 = new ActionSequence();
        seq1.addChildAction(del);
        seq1.addChildAction(mv_out1);
        ActorAngelStar.addAction(seq1);
        angelTrafiona = true;
        localScore += 20;
        czasGwiazdy = 30;
        COWCATCH.zebraneGwiazdy++;
    }

    /**
     * Takes a life and starts invulnerability. At 0 lives death is deferred to the end of act and
     * the enemy's direction is kept for the throw; otherwise the hit animation plays and a heart
     * flies to (−500, 100) in 0.8 s, then removes itself.
     */
    public void unicorn_hit(COWCATCHEnemy1 g) {
        godmode = true;
        godtime = 0;
        setPlayerHit(COWCATCH.player_hit - 1);
        if (COWCATCH.player_hit <= 0) {
            scheduledToDie = true;
            kierunek = g.dir;
        } else {
            setUnicornState(unicornState.hit);
            SoundManager.playByName(soundHart, 1, 1, 0);

            ExplosionSaveable mExplosionSaveable = new ExplosionSaveable(this);
            Savefile prefab = ProjectManager.currentProject.prefabs.get(enemyPrefab);
            ExplosionSaveable mExplosionSaveable2 = prefab.findExplosion(prefabHart);

            if (mExplosionSaveable2 != null) {
                mExplosionSaveable.actorTAG = mExplosionSaveable2.actorTAG;
                mExplosionSaveable.name = mExplosionSaveable2.name;

                mExplosionSaveable.mComponentMain.transform.set(unicorn.getX(), unicorn.getY(), 0);
                MarkerActor mainActorAlt = new MarkerActor(unicorn.getX(), unicorn.getY(), mExplosionSaveable, this);

                addActor(mainActorAlt);

                for (DefinitionComponent def : mExplosionSaveable2.mComponents) {
                    DefinitionComponent def2 = ClippedApplication.instance.initializer.copy(def);
                    mExplosionSaveable.addComponent(def2);
                }

                mExplosionSaveable.loadComponents(mainActorAlt, this, true, null, prefab);

                ClippedMoveToAction mt = new ClippedMoveToAction(0.8f, -500, 100);
                ActionSequence seq1 = new ActionSequence();
                seq1.addChildAction(mt);
                seq1.addChildAction(new ClippedRemoveActorOwner());
                mainActorAlt.addAction(seq1);
            }
        }
    }

    /**
     * Brings the star back down 1000 units with its idle animation and makes it collectable again.
     */
    public void pokazanieGwiazdy() {

        spineAngelStar.anim.animationState.setAnimation(0, ANIMATION_NAME_IDLE, true);
        ClippedMoveByAction mv_out1 = new ClippedMoveByAction(0, -1000, 0.8f);
        ActionSequence seq1 = new ActionSequence();
        seq1.addChildAction(mv_out1);
        ActorAngelStar.addAction(seq1);
        angelTrafiona = false;
    }

    /**
     * Shows a label at the enemy: one of seven animations picked at random, replaced by "rainbow"
     * when the combo count is above 2. Old listeners are cleared before the new one is added, the
     * label plays at half speed, and the combo count resets.
     */
    public void pokazNapis(COWCATCHEnemy1 g) {

        int i = MathUtils.random(0, 6);
        String nap = "chimichaga";
        switch (i) {
            case 0:
                nap = "chimichaga";
                break;
            case 1:
                nap = "death";
                break;
            case 2:
                nap = "exellent";
                break;
            case 3:
                nap = "googd";
                break;
            case 4:
                nap = "hell";
                break;
            case 5:
                nap = "juhuu";
                break;
            case 6:
                nap = "perfect";
                break;
        }

        if (liczbaWrogow > 2) {
            MathUtils.random(0, 1);
            nap = "rainbow";
        }
        SpineAnimation spineAnimation = ClippedApplication.instance.resources.obtainAnimationFor(ANIMATION_NAME_NAPISY, true, this);
        spineAnimation.animationState.clearListeners();
        spineAnimation.timeScale = 0.5f;
        spineAnimation.setPosition(g.getX(), g.getY());
        spineAnimation.animationState.setAnimation(0, nap, false);
        spineAnimation.animationState.addListener(new SpineEventListener());
        liczbaWrogow = 0;
    }

    /**
     * Boss lifecycle. While a boss exists the bar follows it, cooldowns decay and the idle
     * animation returns 0.5 s after a hit. Without a boss one spawns once its timer passes a
     * threshold re-rolled each frame between 15 and 20 s. A boss whose damage reaches its hit
     * total is defeated, and its reference is dropped once its Y falls below 2000.
     */
    void spawnBoss(float delta) {
        if (ActorEnemyBoss != null) {
            if (spinePasekBoss != null) {

                spinePasekBoss.setPosition(0, ActorEnemyBoss.getY() + 190);
                spinePasekBoss.update(0);

            }
            bossTimer -= delta;
            if (bossTimer < 0) bossTimer = 0;

            hitBoss -= delta;
            if (hitBoss < 0) {
                hitBoss = 0;
            }
            if (hitBoss <= 0 && bossHitBool) {
                ComponentSpine spine = (ComponentSpine) ActorEnemyBoss.mExplosionSaveable.findComponent(ComponentSpine.class);
                spine.anim.animationState.setTimeScale(1);
                spine.anim.animationState.setAnimation(0, ANIMATION_NAME_IDLE, true);
                bossHitBool = false;
            }
        }

        if (ActorEnemyBoss == null) {
            float spawnThreshold = MathUtils.random(15f, 20f);

            if (spawnerTimerBoss > spawnThreshold && showEnemy && COWCATCH.spacialMode == 0) {

                spawnerTimerBoss = 0;

                ExplosionSaveable mExplosionSaveable = new ExplosionSaveable(this);
                Savefile prefab = ProjectManager.currentProject.prefabs.get(enemyPrefab);
                ExplosionSaveable mExplosionSaveable2 = null;
                // A missing identifier for bossNumber leaves mExplosionSaveable2 null.
                if (bossNumber == 1) {
                    mExplosionSaveable2 = prefab.findExplosion(prefabBoss1);
                }
                if (bossNumber == 2) {
                    mExplosionSaveable2 = prefab.findExplosion(prefabBoss2);
                }
                if (bossNumber == 3) {
                    mExplosionSaveable2 = prefab.findExplosion(prefabBoss3);
                }
                if (bossNumber == 4) {
                    mExplosionSaveable2 = prefab.findExplosion(prefabBoss4);
                }
                if (bossNumber == 5) {
                    mExplosionSaveable2 = prefab.findExplosion(prefabBoss5);
                }
                if (bossNumber == 6) {
                    mExplosionSaveable2 = prefab.findExplosion(prefabBoss6);
                }
                if (bossNumber == 7) {
                    mExplosionSaveable2 = prefab.findExplosion(prefabBoss7);
                }
                if (bossNumber == 8) {
                    mExplosionSaveable2 = prefab.findExplosion(prefabBoss8);
                }
                if (bossNumber == 9) {
                    mExplosionSaveable2 = prefab.findExplosion(prefabBoss9);
                }
                mExplosionSaveable.actorTAG = mExplosionSaveable2.actorTAG;
                mExplosionSaveable.name = mExplosionSaveable2.name;
                // Bosses start at (0, 1500), above the play area.
                Vector2 om = new Vector2(0, 1500);
                mExplosionSaveable.mComponentMain.transform.set(om.x, om.y, 0);
                ActorEnemyBoss = new COWCATCHEnemyBoss1(0, 1500, mExplosionSaveable, this);
                // Per-boss health (hit), reward fields and point values, rising with bossNumber.
                if (bossNumber == 1) {
                    ActorEnemyBoss.hit = 20;
                    ActorEnemyBoss.gold = 10;
                    ActorEnemyBoss.point = 5;
                }
                if (bossNumber == 2) {
                    ActorEnemyBoss.hit = 40;
                    ActorEnemyBoss.gold = 25;
                    ActorEnemyBoss.point = 10;
                }
                if (bossNumber == 3) {
                    ActorEnemyBoss.hit = 100;
                    ActorEnemyBoss.gold = 50;
                    ActorEnemyBoss.point = 15;
                }
                if (bossNumber == 4) {
                    ActorEnemyBoss.hit = 500;
                    ActorEnemyBoss.gold = 125;
                    ActorEnemyBoss.point = 20;
                }
                if (bossNumber == 5) {
                    ActorEnemyBoss.hit = 800;
                    ActorEnemyBoss.gold = 200;
                    ActorEnemyBoss.point = 25;
                }
                if (bossNumber == 6) {
                    ActorEnemyBoss.hit = 1200;
                    ActorEnemyBoss.gold = 300;
                    ActorEnemyBoss.point = 30;
                }
                if (bossNumber == 7) {
                    ActorEnemyBoss.hit = 1500;
                    ActorEnemyBoss.gold = 500;
                    ActorEnemyBoss.point = 35;
                }
                if (bossNumber == 8) {
                    ActorEnemyBoss.hit = 2000;
                    ActorEnemyBoss.gold = 750;
                    ActorEnemyBoss.point = 40;
                }
                if (bossNumber == 9) {
                    ActorEnemyBoss.hit = 3000;
                    ActorEnemyBoss.gold = 1000;
                    ActorEnemyBoss.point = 100;
                }

                // Picks the next boss by defeats modulo 5: 0 gives 1–3, 1 or 2 give 4–6, 3 gives
                // 7–8, 4 gives 9. After three defeats the next boss is 7 or 8; the first boss is
                // always 1.
                if (ubiciBossi % 5 == 0) {
                    bossNumber = MathUtils.random(1, 3);
                } else if (ubiciBossi % 5 == 1 || ubiciBossi % 5 == 2) {
                    bossNumber = MathUtils.random(4, 6);
                } else if (ubiciBossi % 5 == 3) {
                    bossNumber = MathUtils.random(7, 8);
                } else bossNumber = 9;

                // The boss drops for 1 s to a Y between 160 and 240.
                int miejsce = MathUtils.random(-40, 40) + 200;
                ClippedMoveByAction mv_out = new ClippedMoveByAction(0, miejsce - 1500, 1f) {
                    // After the drop, the boss bobs forever: out by (odl, 30) and back, odl
                    // between 15 and 35, one second each way.
                    @Override
                    protected void end() {
                        super.end();
                        float odl = MathUtils.random(15, 35);
                        ActionSequence seq1 = new ActionSequence();
                        for (int i = 0; i <= 0; i++) {
                            ClippedMoveByAction mv_out = new ClippedMoveByAction(odl, 30, 1f);
                            seq1.addChildAction(mv_out);
                            ClippedMoveByAction mv_out1 = new ClippedMoveByAction(-odl, -30, 1f);
                            seq1.addChildAction(mv_out1);
                        }
                        RepeatAction repeat = new RepeatAction();
                        repeat.setForever();
                        repeat.setAction(seq1);
                        getActor().addAction(repeat);
                    }

                };

                ActorEnemyBoss.addAction(mv_out);

                spinePasekBoss.setScaleXY(0.3f, 0.3f);

                // Added to the stage before its component copies are loaded, as with every spawned
                // actor here.
                addActor(ActorEnemyBoss);

                for (DefinitionComponent def : mExplosionSaveable2.mComponents) {
                    DefinitionComponent def2 = ClippedApplication.instance.initializer.copy(def);
                    mExplosionSaveable.addComponent(def2);
                }
                mExplosionSaveable.loadComponents(ActorEnemyBoss, this, true, null, prefab);

            }
        }

        // Defeat: enemies pause for 1 s, every on-screen unscored enemy is killed as by a rainbow,
        // the bar is reset and parked, and the boss timer restarts. The first two defeats also
        // restart the local speed ramp. The died check keeps this from repeating while the boss
        // leaves.
        if (ActorEnemyBoss != null && ActorEnemyBoss.counter >= ActorEnemyBoss.hit) {
            pauzaWrog = 1;
            if (ActorEnemyBoss != null && !ActorEnemyBoss.died) {

                for (SceneActor g : getActors()) {
                    if (g instanceof COWCATCHEnemy1) {
                        COWCATCHEnemy1 enemy_ = (COWCATCHEnemy1) g;
                        if (enemy_.scored || enemy_.getX() <= -ProjectManager.currentProject.getBaseMinWorldWidth() || enemy_.getX() >= ProjectManager.currentProject.getBaseMinWorldWidth())
                            continue;
                        enemy_.scored = true;
                        enemy_.die(this);
                        if (liczWrogow) {
                            liczbaWrogow++;
                        }
                        if (enemy_.getTAG().toLowerCase().indexOf(COWCATCH.TAGS.enemy_gold.toString()) >= 0 || enemy_.getTAG().toLowerCase().indexOf(COWCATCH.TAGS.enemy_doubleshoot.toString()) >= 0) {
                            pokazMonetke(enemy_);
                        }
                        if (liczbaWrogow > 1) {
                            pokazNapis(enemy_);
                        }
                    }
                }

                ActorEnemyBoss.die(this);
                spinePasekBoss.animationState.setAnimation(0, ANIMATION_NAME_PASEK, false);
                spinePasekBoss.skeleton.setBonesToSetupPose();
                spinePasekBoss.skeleton.setSlotsToSetupPose();
                spinePasekBoss.setPosition(0, 5000);
                spinePasekBoss.update(0);
                spawnerTimerBoss = 0;
                ubiciBossi++;
                if (ubiciBossi < 3) {
                    sceneTimeElapsedLoc = 0;
                }
            }

        }
        // The dead boss is forgotten once its Y drops below 2000, which lets the next one spawn,
        // and the background returns to idle.
        if (ActorEnemyBoss != null && ActorEnemyBoss.died) {
            if (ActorEnemyBoss.getY() < 2000) {
                ActorEnemyBoss = null;

                if (spineBossTlo != null) spineBossTlo.anim.animationState.setAnimation(0, "idle", true);
            }
        }
    }

    /**
     * Spawns Jude-mode coins every 0.2 to 0.4 s while enemies are shown. Each is tagged
     * enemy_judemode1 so the stomp pass pays coins for it, starts at one edge and crosses to the
     * other.
     */
    void spawnCoin() {
        spawnDelay = MathUtils.random(0.2f, 0.4f);

        if (spawnerTimer > spawnDelay && showEnemy) {
            spawnerTimer = 0;
            ExplosionSaveable mExplosionSaveable = new ExplosionSaveable(this);
            Savefile prefab = ProjectManager.currentProject.prefabs.get(enemyPrefab);
            ExplosionSaveable mExplosionSaveable2 = prefab.findExplosion(prefabJudeMode);

            MathUtils.random(0, 100);

            if (mExplosionSaveable2 != null) {
                mExplosionSaveable.actorTAG = COWCATCH.TAGS.enemy_judemode1.toString();
                mExplosionSaveable.name = mExplosionSaveable2.name;
                float Y = unicorn.getY() + MathUtils.random(-50, 300);
                int dir1 = MathUtils.randomSign();
                // Start X is half of base width plus 100 on the chosen side: with a width of 1000
                // that is ±550, and the crossing of −w·dir, 1100, ends on the opposite edge.
                Vector2 om = new Vector2(dir1 * ((ProjectManager.currentProject.getBaseMaxWorldWidth() + 100) / 2), Y);
                mExplosionSaveable.mComponentMain.transform.set(om.x, om.y, 0);
                COWCATCHEnemy1 g = new COWCATCHEnemy1(-5000, 5000, mExplosionSaveable, this);
                g.dir = dir1;

                addActor(g);

                for (DefinitionComponent def : mExplosionSaveable2.mComponents) {
                    DefinitionComponent def2 = ClippedApplication.instance.initializer.copy(def);
                    mExplosionSaveable.addComponent(def2);
                }
                mExplosionSaveable.loadComponents(g, this, true, null, prefab);

                float w = ProjectManager.currentProject.getBaseMaxWorldWidth() + 100;

                // Duration is 2 to 4 s minus the speed ramp, never below 1 s: after 300 s of local
                // time it is 1.6 to 3.6 s.
                float oE = MathUtils.clamp(sceneTimeElapsedLoc / 300f, 0, 0.4f);
                float sp = MathUtils.random(2F, 4F) - oE;
                sp = MathUtils.clamp(sp, 1f, 100f);

                ClippedMoveByAction mv_out2 = new ClippedMoveByAction(-w * dir1, 0, sp);
                // random(5) yields 0..5, so one crossing in six gets a random interpolation once
                // scene time passes a threshold rolled between 60 and 300 s.
                if (MathUtils.random(5) == 1 && sceneTimeElapsed > MathUtils.random(60, 300)) {
                    mv_out2.setInterpolation(in.get(MathUtils.random(in.size - 1)));

                }
                ActionSequence seq1 = new ActionSequence();
                seq1.addChildAction(mv_out2);
                seq1.addChildAction(new ClippedRemoveActorOwner());
                g.addAction(seq1);
                enemies.add(g);
                g.setZIndex(unicorn.getZIndex());
            }
        }
    }

    /**
     * Spawns one normal enemy when its timer passes a delay rolled each call. The first session
     * uses 0.7 to 1 s and a Y band of 100 to 150 above the player. Otherwise the base 0.3 to 0.5 s
     * shrinks with lives: 5 lives gives 5/20 = 0.25, so 0.275 to about 0.458 s. A boss adds 0.2 s.
     */
    void spawnEnemy() {
        float minimum = 0.3f;
        float maksimum = 0.5f;
        float zakres = 0;

        if (firstPlay <= 0) {
            minimum = 0.7f;
            maksimum = 1f;
            zakres = 150;
        } else if (COWCATCH.player_hit > 1) {
            float hitNumber = COWCATCH.player_hit / 20f;
            maksimum -= maksimum * hitNumber / 3;
            minimum -= minimum * hitNumber / 3;
        }

        spawnDelay = MathUtils.random(minimum, maksimum);

        if (ActorEnemyBoss != null) {
            spawnDelay += 0.2f;
        }

        if (spawnerTimer > spawnDelay && showEnemy) {
            spawnerTimer = 0;
            ExplosionSaveable mExplosionSaveable = new ExplosionSaveable(this);
            Savefile prefab = ProjectManager.currentProject.prefabs.get(enemyPrefab);
            ExplosionSaveable mExplosionSaveable2 = null;

            // kiedy is 0..100 inclusive; the enemy mix widens as ubiciBossi grows: two types
            // before any boss kill, three after one, four after two, six after that.
            int kiedy = MathUtils.random(0, 100);

            if (ubiciBossi <= 0) {
                if (kiedy < 80) {
                    mExplosionSaveable2 = prefab.findExplosion(prefabEnemy1);
                } else {
                    mExplosionSaveable2 = prefab.findExplosion(prefabEnemy2);
                }
            } else if (ubiciBossi < 2) {
                if (kiedy < 45) {
                    mExplosionSaveable2 = prefab.findExplosion(prefabEnemy1);
                } else if (kiedy >= 45 && kiedy < 80) {
                    mExplosionSaveable2 = prefab.findExplosion(prefabEnemy0);
                } else {
                    mExplosionSaveable2 = prefab.findExplosion(prefabEnemy2);
                }
            } else if (ubiciBossi < 3) {
                if (kiedy < 30) {
                    mExplosionSaveable2 = prefab.findExplosion(prefabEnemy1);
                } else if (kiedy >= 30 && kiedy < 60) {
                    mExplosionSaveable2 = prefab.findExplosion(prefabEnemy0);
                } else if (kiedy >= 60 && kiedy < 80) {
                    mExplosionSaveable2 = prefab.findExplosion(prefabEnemy5);
                } else {
                    mExplosionSaveable2 = prefab.findExplosion(prefabEnemy2);
                }
            } else {
                if (kiedy < 20) {
                    mExplosionSaveable2 = prefab.findExplosion(prefabEnemy0);
                } else if (kiedy >= 20 && kiedy < 40) {
                    mExplosionSaveable2 = prefab.findExplosion(prefabEnemy1);
                } else if (kiedy >= 40 && kiedy < 60) {
                    mExplosionSaveable2 = prefab.findExplosion(prefabEnemy5);
                } else if (kiedy >= 60 && kiedy < 75) {
                    mExplosionSaveable2 = prefab.findExplosion(prefabEnemy4);
                } else if (kiedy >= 75 && kiedy < 90) {
                    mExplosionSaveable2 = prefab.findExplosion(prefabEnemy3);
                } else {
                    mExplosionSaveable2 = prefab.findExplosion(prefabEnemy2);
                }
            }
            if (mExplosionSaveable2 != null) {
                mExplosionSaveable.actorTAG = mExplosionSaveable2.actorTAG;
                mExplosionSaveable.name = mExplosionSaveable2.name;
                // The Y band is −50..300 above the player; the first session narrows it to
                // 100..150.
                float Y = unicorn.getY() + MathUtils.random(-50 + zakres, 300 - zakres);
                LASTY = Y;
                int dir1 = MathUtils.randomSign();
                Vector2 om = new Vector2(dir1 * ((ProjectManager.currentProject.getBaseMaxWorldWidth() + 100) / 2), Y);
                mExplosionSaveable.mComponentMain.transform.set(om.x, om.y, 0);
                COWCATCHEnemy1 g = new COWCATCHEnemy1(-5000, 5000, mExplosionSaveable, this);
                g.dir = dir1;
                addActor(g);
                for (DefinitionComponent def : mExplosionSaveable2.mComponents) {
                    DefinitionComponent def2 = ClippedApplication.instance.initializer.copy(def);
                    // Each spine's X scale is multiplied by the direction, so the enemy faces the
                    // way it travels.
                    if (def2 instanceof ComponentSpine) {
                        float scale = ((ComponentSpine) def2).sX;
                        ((ComponentSpine) def2).sX = dir1 * scale;
                    }
                    mExplosionSaveable.addComponent(def2);
                }

                mExplosionSaveable.loadComponents(g, this, true, null, prefab);
                float w = 100 + ProjectManager.currentProject.getBaseMaxWorldWidth();
                float oE = MathUtils.clamp(sceneTimeElapsedLoc / 300f, 0, 0.4f);
                // With more than one life, faza only moves the upper clamp of the duration, to
                // between 70 and 150 s; the 2 to 4 s roll minus the speed ramp stays within that.
                float faza = 1;
                if (COWCATCH.player_hit > 1) {
                    faza = MathUtils.random(0.7f, 1.5f);
                }
                float sp = MathUtils.random(2F, 4F) - oE;
                sp = MathUtils.clamp(sp, 1f, 100f * faza);
                ClippedMoveByAction mv_out2 = new ClippedMoveByAction(-w * dir1, 0, sp);
                if (MathUtils.random(5) == 1 && sceneTimeElapsed > MathUtils.random(60, 200)) {
                    mv_out2.setInterpolation(in.get(MathUtils.random(in.size - 1)));
                }
                ActionSequence seq1 = new ActionSequence();
                seq1.addChildAction(mv_out2);
                seq1.addChildAction(new ClippedRemoveActorOwner());
                g.addAction(seq1);

                enemies.add(g);
                g.setZIndex(unicorn.getZIndex());
            }
        }
    }// koniec spawnenemy

    /**
     * Spawns a special-mode pickup once its timer passes a threshold re-rolled each frame between
     * 15 and 25 s, and only with no boss, enemies shown and no mode running. random(1, 2) on ints
     * gives 1 or 2, which sets the mode at once and picks the disco or Jude pickup.
     */
    void spawnSpecialMode() {

        float spawnThreshold = MathUtils.random(15f, 25f);

        if (ActorEnemyBoss == null && showEnemy && COWCATCH.spacialMode == 0) {
            if (spawnerTimerSpecialMode > spawnThreshold) {
                spawnerTimerSpecialMode = 0;
                float rodzaj = MathUtils.random(1, 2);

                ExplosionSaveable mExplosionSaveable = new ExplosionSaveable(this);
                Savefile prefab = ProjectManager.currentProject.prefabs.get(enemyPrefab);
                ExplosionSaveable mExplosionSaveable2 = null;

                if (rodzaj == 1) {
                    COWCATCH.spacialMode = 1;
                    mExplosionSaveable2 = prefab.findExplosion(prefabDiscoMode);
                }
                if (rodzaj == 2) {
                    COWCATCH.spacialMode = 2;
                    mExplosionSaveable2 = prefab.findExplosion(prefabJudeMode);
                }
                int dir1 = MathUtils.randomSign();
                // Pickups appear 50 to 250 above the player at one edge and cross in 3 to 5 s
                // minus the speed ramp, at least 1 s.
                float Y = unicorn.getY() + MathUtils.random(50f, 250f);
                Vector2 om = new Vector2(dir1 * ((ProjectManager.currentProject.getBaseMaxWorldWidth() + 100) / 2f), Y);
                mExplosionSaveable.mComponentMain.transform.set(om.x, om.y, 0);
                ActorSpecialMode = new COWCATCHSpecialMode1(-5000, 5000, mExplosionSaveable, this);
                ActorSpecialMode.dir = dir1;
                ActorSpecialMode.tryb = rodzaj;
                addActor(ActorSpecialMode);

                for (DefinitionComponent def : mExplosionSaveable2.mComponents) {
                    DefinitionComponent def2 = ClippedApplication.instance.initializer.copy(def);
                    mExplosionSaveable.addComponent(def2);
                }

                mExplosionSaveable.loadComponents(ActorSpecialMode, this, true, null, prefab);

                float w = ProjectManager.currentProject.getBaseMaxWorldWidth() + 100;
                float oE = MathUtils.clamp(sceneTimeElapsedLoc / 300f, 0, 0.4f);
                float sp = MathUtils.random(3F, 5F) - oE;
                sp = MathUtils.clamp(sp, 1f, 100f);
                ClippedMoveByAction mv_out2 = new ClippedMoveByAction(-w * dir1, 0, sp);
                ActionSequence seq1 = new ActionSequence();
                seq1.addChildAction(mv_out2);
                seq1.addChildAction(new ClippedRemoveActorOwner());
                ActorSpecialMode.addAction(seq1);
                ActorSpecialMode.setZIndex(unicorn.getZIndex());
            }
        }
    }


    /**
     * Changes the player's state and animation; repeating the current state or leaving dead does
     * nothing. Every change resets the combo, and only jump and hit enable combo counting. Jump
     * and hit queue idle after their one-shot animation, and hit restarts the 0.2 s recovery that
     * act watches.
     */
    public void setUnicornState(unicornState mode) {
        if (modeUnicorn == mode || modeUnicorn == unicornState.dead) return;
        modeUnicorn = mode;
        liczWrogow = false;
        liczbaWrogow = 0;

        ComponentSpine spine = (ComponentSpine) unicorn.mExplosionSaveable.findComponent(ComponentSpine.class);
        spine.anim.animationState.getData().setDefaultMix(0.2f);
        switch (modeUnicorn) {
            case start:
                break;
            case idle:
                spine.anim.animationState.setAnimation(0, ANIMATION_NAME_IDLE, true);
                break;
            case jump:
                spine.anim.animationState.setAnimation(0, ANIMATION_NAME_SKOK, false);
                spine.anim.animationState.addAnimation(0, ANIMATION_NAME_IDLE, true, 0.2f);
                liczWrogow = true;
                break;
            case hit:
                spine.anim.animationState.setAnimation(0, ANIMATION_NAME_ZABIJANIE_WROGA, false);
                spine.anim.animationState.addAnimation(0, ANIMATION_NAME_IDLE, true, 0.2f);
                liczWrogow = true;
                czasIdle = 0.2f;
                break;
            case dead:
                spine.anim.animationState.setAnimation(0, ANIMATION_NAME_TRAFIONY, true);
                break;
        }
    }

}
