/*
 * Drives a RONDO HUD stage that serves scenes of several scenario types (world selection,
 * gameplay, level success): most steps look an actor up by a RONDO tag and skip when the scene
 * lacks it. Static fields tie the parts together: collectCoin raises starsCollected and sets
 * dirty, act redraws the small star spine from that count, and onLoadEndScenario reads the count
 * on success to save the level record, send analytics and wire the next-level button.
 * applyFromSaveFile installs never-ending actions that keep counters and timers in step with
 * RONDO's static fields, and grades boss levels through planszeBonusowe. current_page_world is
 * static too, so the world-list page stays the same when the stage is rebuilt.
 */
package gamelogic.rondo;

import axl.actors.ActionLauncherInputListener;
import axl.actors.ActorInputListener;
import axl.actors.DelegatingActor;
import axl.actors.InputEvent;
import axl.actors.SceneActor;
import axl.actors.actions.ActionSequence;
import axl.actors.actions.ClippedAction;
import axl.actors.actions.ClippedMoveToAction;
import axl.actors.actions.ClippedPlaySoundAction;
import axl.actors.actions.ClippedScaleToAction;
import axl.actors.actions.ClippedTouchableAction;
import axl.components.ComponentSpawn;
import axl.components.ComponentSpine;
import axl.components.Component_Text;
import app.core.ClippedApplication;
import app.core.GameApplication;
import app.core.ProjectManager;
import app.core.SceneLoader;
import axl.editor.io.DefinitionProjectLevel;
import axl.editor.io.DefinitionProjectWorldItem;
import axl.editor.io.DefinitionScenario;
import axl.editor.io.DefinitionScenarioStageOptions;
import axl.editor.io.ExplosionSaveable;
import axl.editor.io.Savefile;
import axl.enums.ANALYTICS_EVENT_CONSTANTS;
import axl.enums.STAGESTATE;
import app.render.ClippedBatch;
import app.render.RenderBundle;
import axl.scenarios.ScenarioType;
import axl.effects2.SoundManager;
import game.stages.BasicStage;
import game.stages.StageManager;
import game.stages.BrushStage;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.OrderedMap;
import com.badlogic.gdx.utils.viewport.Viewport;

import zaltaro.GameConfigBase;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class RONDOStageHud0 extends BasicStage {
   /**
    * Page of the world list, kept across stage instances; navRight raises it to at most 3 and
    * navLeft lowers it to no less than 0. The next-level button also sets it when the last level
    * of a world is finished.
    */
   static int current_page_world = 0;
   /**
    * Holder of the world pages; applyFromSaveFile sets its x to minus the base world width times
    * current_page_world, and the nav buttons move it there.
    */
   private transient DelegatingActor group;
   /**
    * Kept in a field so act can hide it on page 0 every frame; it is only assigned when the scene
    * has the nav tag.
    */
   private SceneActor navLeft;
   /**
    * Set by collectCoin and cleared by act only after act has applied the star animation, so an
    * update waits until a spine is bound.
    */
   private static boolean dirty;
   /**
    * Small star spine bound in applyFromSaveFile from HUD_3STARS_MINIHOLDER; act redraws it
    * whenever dirty is set.
    */
   transient ComponentSpine spine;
   /**
    * Large star spine on the success screen, set only once, from the star count at the time the
    * scene is applied.
    */
   transient ComponentSpine spinebig;
   /**
    * Stars for the current level; collectCoin adds one per call, planszeBonusowe overwrites it
    * with a time grade on boss levels, and onLoadEndScenario caps it at 3 before saving.
    */
   public static int starsCollected =0;

   /**
    * Counts one collected coin as one star. Each of the first three coins plays its own sound; a
    * fourth or later coin plays nothing, but still raises the count and marks the HUD dirty.
    */
   public static void collectCoin() {
       // The pre-increment means the first call sees 1, so the first sound plays on the very first
       // coin.
       if (++RONDOStageHud0.starsCollected==1){
       SoundManager.playByName("ec8a42f1-97a8-4739-8519-fd386295af32", 1f,1f,1f);
       }
       if (RONDOStageHud0.starsCollected==2){
           SoundManager.playByName("904954eb-93bf-4d5d-ae65-23282321c1af", 1f,1f,1f);
       }
       if (RONDOStageHud0.starsCollected==3){
           SoundManager.playByName("590a7c8d-27eb-4d1d-bedf-3e54848e50f7", 1f,1f,1f);
       }
       // Tells act to swap the small star animation on the next frame, not at once, because this
       // static method has no HUD instance to hand.
       RONDOStageHud0.dirty=true;
   }

    /**
     * Maps coins to stars one to one; for example 2 coins give 2 stars.
     */
    public static int starsFromCoins(int in){
        return (in);
    }



    /**
     * Runs once per frame after the base stage has acted. It toggles the left nav arrow, redraws
     * the star spine when dirty, and checks each frame whether world 2 or world 3 has been
     * unlocked by purchase.
     */
    @Override
   public void act(float delta, SpriteBatch batch, ClippedBatch clippedBatch, ShapeRenderer shapeRenderer, BitmapFont font, RenderBundle renderBundle) {

       super.act(delta, batch, clippedBatch, shapeRenderer, font, renderBundle);

       // The left arrow is hidden on page 0 because navLeft cannot go below page 0; on any other
       // page it is shown again.
       if (navLeft!=null){
           if (current_page_world==0){
               navLeft.setVisible(false);
           }
       if (current_page_world!=0){
           navLeft.setVisible(true);
       }
       }

       // Only one track is used: it is cleared and then set to a single non-looping animation for
       // the count. Counts of 3 or more share the three-star animation, so an uncapped count of 4
       // during play still shows three stars.
       if (RONDOStageHud0.dirty) {
           if (this.spine != null) {
               if (this.spine.anim != null) {

                   this.spine.anim.animationState.clearTracks();
                   if (RONDOStageHud0.starsCollected == 0) {
                       this.spine.anim.animationState.setAnimation(0, "obrys", false);
                   }
                   if (RONDOStageHud0.starsCollected == 1) {
                       this.spine.anim.animationState.setAnimation(0, "1_gwiazdka", false);

                   }
                   if (RONDOStageHud0.starsCollected == 2) {
                       this.spine.anim.animationState.setAnimation(0, "2_gwiazdki", false);
                   }
                   if (RONDOStageHud0.starsCollected >= 3) {
                       this.spine.anim.animationState.setAnimation(0, "3_gwiazdki", false);

                   }

                   // Reached only when spine and anim exist, so if the HUD has no star spine yet,
                   // dirty stays set and the update is retried on later frames.
                   RONDOStageHud0.dirty = false;

               }
           }

       }


       // World 2 unlock by purchase. The flag is read every frame, but the work is guarded by the
       // HUD_POINTS_TO_UNLOCK label still being visible; hiding it first makes the block run only
       // once after the flag turns true.
       SceneActor world1button = getRoot().findActorByTag(RONDO.TAGS.WORLD1_SPINE.toString());

       if (world1button!=null){

          if (ProjectManager.currentProject.getLogic().getConfig().boolMap.get("buyunlockep2")){

              SceneActor a = this.getRoot().findActorByTag(RONDO.TAGS.HUD_POINTS_TO_UNLOCK.toString());

              if (a!=null){
                  if (a.isVisible()) {

                      a.setVisible(false);

                      {
                          // Plays "unlock" as a looping track, and update(0f) poses the skeleton
                          // right away so the locked frame does not show for one more frame.
                          ComponentSpine spine1 = (ComponentSpine) world1button.mExplosionSaveable.findComponent(ComponentSpine.class);

                          if (spine1 != null) {

                              spine1.anim.animationState.clearTracks();

                              spine1.animationName = "unlock";


                              spine1.anim.animationState.setAnimation(0, spine1.animationName, true);


                              spine1.anim.update(0f);

                              SceneActor worldbutton = this.getRoot().findActorByTag(RONDO.TAGS.WORLD1_BUTTON.toString());

                              if (worldbutton!=null){


                                  // Removes the earlier listener, such as the "need stars" popup
                                  // installed by onLoadEndScenario, before the new one is added,
                                  // so a tap triggers only the purchase path.
                                  worldbutton.clearListeners();



                                  worldbutton.addListener(new ActorInputListener() {
                                      @Override
                                      public boolean touchDown(InputEvent e, float x, float y, int pointer, int button) {
                                          // The base listener is asked first; only if it does not
                                          // handle the tap does this load the scenario found by
                                          // its id and mark the event as handled.
                                          boolean b = super.touchDown(e, x, y, pointer, button);

                                          if (!b) {

                                              DefinitionScenario sc = ProjectManager.getCurrentProject().mScenarios.find("69987077-bce3-4a8e-bc45-61bad064ec2e");

                                              StageManager.loadScenario(sc, GameApplication.instance.playerBuild);

                                              b = true;
                                          }
                                          return b;
                                      }
                                  });

                              }}

                      }
                  }
              }
          }


       }




       // Same once-only unlock sequence as above, for world 3, driven by the "buyunlockep3" flag
       // and the HUD_POINTS_TO_UNLOCK2 label.
       SceneActor world2button = getRoot().findActorByTag(RONDO.TAGS.WORLD2_SPINE.toString());

       if (world2button!=null){


           if (ProjectManager.currentProject.getLogic().getConfig().boolMap.get("buyunlockep3")){

               SceneActor a = this.getRoot().findActorByTag(RONDO.TAGS.HUD_POINTS_TO_UNLOCK2.toString());

               if (a!=null){
                   if (a.isVisible()) {

                       a.setVisible(false);

                       {
                           ComponentSpine spine1 = (ComponentSpine) world2button.mExplosionSaveable.findComponent(ComponentSpine.class);

                           if (spine1 != null) {

                               spine1.anim.animationState.clearTracks();

                               spine1.animationName = "unlock";


                               spine1.anim.animationState.setAnimation(0, spine1.animationName, true);


                               spine1.anim.update(0f);

                               SceneActor worldbutton = this.getRoot().findActorByTag(RONDO.TAGS.WORLD2_BUTTON.toString());

                               if (worldbutton!=null){


                                   worldbutton.clearListeners();



                                   worldbutton.addListener(new ActorInputListener() {
                                       @Override
                                       public boolean touchDown(InputEvent e, float x, float y, int pointer, int button) {
                                           boolean b = super.touchDown(e, x, y, pointer, button);

                                           if (!b) {



                                               // World 3 loads a different scenario id from world
                                               // 2; everything else matches the world 2 listener.
                                               DefinitionScenario sc = ProjectManager.getCurrentProject().mScenarios.find("3162baa6-032c-4082-99bc-f7143da6d1a6");

                                               StageManager.loadScenario(sc, GameApplication.instance.playerBuild);

                                               b = true;
                                           }
                                           return b;
                                       }
                                   });

                               }}

                       }
                   }
               }
           }


       }





    }

    /**
     * Called when a save file is applied to this stage. Every tagged widget present in the scene
     * gets its text or animation set, or gets an endless ClippedAction that polls RONDO state. All
     * of it runs inside one try, so an exception stops the remaining widgets, but the timer and
     * best-time texts after the catch are still written.
     */
    @Override
    public void applyFromSaveFile(Savefile savefile) {
        super.applyFromSaveFile(savefile);

        try {

           // Boss grading runs only for a level name containing "boss-", with positive play time
           // and pause active. planszeBonusowe overwrites starsCollected here, before the star
           // spines below read it.
           if (RONDO.nazwaPlanszy.indexOf("boss-")>=0 && RONDO.czasGry>0 && RONDO.pauseActive) {


               planszeBonusowe(RONDO.nazwaPlanszy);

           }


            { SceneActor a = getRoot().findActorByTag(RONDO.TAGS.LEVEL_NAME_ON_SUCCESS.toString());
                if (a != null) {



                        Component_Text text = (Component_Text) a.mExplosionSaveable.findComponent(Component_Text.class);

                        {
                            // On a success screen, shows the level as "World W  level L", both
                            // counted from 1; for example world index 0 and level index 4 give
                            // "World 1  level 5". If world or level is null, the text is left as
                            // it is.
                            if (StageManager.getScenario().tp == ScenarioType.GAMEPLAY0_SUCCESS) {

                                if (StageManager.getWorld() != null) {
                                    int idx = ProjectManager.currentProject.mWorlds.indexOf(StageManager.getWorld());

                                    if (StageManager.getLevel() != null) {

                                        int indx2 = StageManager.getWorld().levels.indexOf(StageManager.getLevel());

                                        {
                                            idx=idx+1;
                                            String name = "World " + idx + "  level " + (indx2 + 1);

                                            text.setText(name, true);
                                        }


                                    }

                                }

                            }}


                }}

            {
             // The balls counter is cleared first, so applying the scene again does not stack a
             // second updater on this actor.
             SceneActor a = getRoot().findActorByTag(RONDO.TAGS.RONSCOUNTER.toString());

             if (a != null) {

                 Component_Text tx = (Component_Text) a.mExplosionSaveable.findComponent(Component_Text.class);

                 if (tx!=null) {
                     a.clearActions();


                     a.addAction(new ClippedAction() {
                         // Starting at 5 seconds, above the 0.4 s threshold, makes the first frame
                         // write the text at once instead of after 0.4 s.
                         float tc = 5f;

                         @Override
                         public boolean act(float delta) {
                             tc = tc + delta;
                             if (tc > 0.4f) {
                                 tc = 0f;

                                 tx.setText( "" +RONDO.ballsLeft + " / "+ RONDO.currentTANKCapacity,true);
                             }

                             // Returning false means the action never completes, so it refreshes
                             // "ballsLeft / capacity" for as long as the actor lives.
                             return false;
                         }


                     });
                 }
             }
            }


            {
                SceneActor a = getRoot().findActorByTag(RONDO.TAGS.RURKA_SPAWNER.toString());

                if (a != null) {

                        ComponentSpawn spawnLifesLeft = (ComponentSpawn) a.mExplosionSaveable.findComponent(ComponentSpawn.class);
                        if (spawnLifesLeft!=null){
                            a.addAction(new ClippedAction() {


                                @Override
                                public boolean act(float delta) {

                                    // Every frame, the spawner's limit on live objects is set to
                                    // the current ball count, so a drop in ballsLeft shows up in
                                    // the next spawn check.
                                    spawnLifesLeft.config_max_alive= RONDO.ballsLeft;


                                    return false;
                                }


                            });
                        }

                }


            }



            {  SceneActor a = getRoot().findActorByTag(RONDO.TAGS.HUD_LIFES_LEFT.toString());

            if (a!=null){

                Component_Text t = (Component_Text) a.mExplosionSaveable.findComponent(Component_Text.class);

                if (t!=null){
                    // Writes " x N" every 0.3 s; upt starts at 5 so the first frame already shows
                    // the count.
                    a.addAction(new ClippedAction() {
                        float upt = 5f;
                        @Override
                        public boolean act(float delta) {

                            upt=    upt + delta;
                            if (upt>0.3f) {
                                upt = 0;



                                t.setText(  " x " + RONDO.ballsLeft, false);



                            }
                            return false;
                        }

                    });
                }



            }}

            {  SceneActor a = getRoot().findActorByTag(RONDO.TAGS.HUD_LIFES_LEFT2.toString());

                if (a!=null){

                    Component_Text t = (Component_Text) a.mExplosionSaveable.findComponent(Component_Text.class);

                    if (t!=null){
                            // Refreshes faster than HUD_LIFES_LEFT (every 0.1 s) and clamps the
                            // count to 0..1000, so ballsLeft of -2 is shown as " x 0" and 1500 as
                            // " x 1000".
                            a.addAction(new ClippedAction() {
                                float upt = 5f;

                                @Override
                                public boolean act(float delta) {

                                    upt = upt + delta;
                                    if (upt > 0.1f) {
                                        upt = 0;

                                          int  balls= RONDO.ballsLeft;


                                        t.setText(  " x "+ MathUtils.clamp(balls,0, 1000), false);

                                    }
                                    return false;
                                }

                            });
                        }



                }}

            {  SceneActor a = getRoot().findActorByTag(RONDO.TAGS.TIMELEFT_TOSPAWN2.toString());

                if (a!=null){
                    // The countdown is installed only if the tank is below capacity when the scene
                    // is applied; a full tank leaves the text untouched.
                    if ( RONDO.ballsLeft <RONDO.currentTANKCapacity) {
                        Component_Text t = (Component_Text) a.mExplosionSaveable.findComponent(Component_Text.class);

                        if (t != null) {

                            a.addAction(new ClippedAction() {
                                long rest = RONDO.TIMELEFTTOSPAWN;
                                float tr = 5f;

                                @Override
                                public boolean act(float delta) {

                                    tr = tr + delta;
                                    if (tr > 0.5f) {
                                        tr = 0f;

                                        // Runs only on the frame that crosses 0.5 s, so rest drops
                                        // by that frame's delta in milliseconds; for example a
                                        // delta of 0.016 removes 16 ms. The text shows
                                        // RONDO.TIMELEFTTOSPAWN formatted by RONDO.formatTimer,
                                        // not rest, while rest is still above zero.
                                        rest -= (1000f * delta);

                                        if (rest > 0) {
                                            String val = RONDO.formatTimer(RONDO.TIMELEFTTOSPAWN);

                                            t.setText(val, true);
                                        }

                                    }

                                    return false;
                                }


                            });

                        }
                    }}


            }




            {
                SceneActor a = getRoot().findActorByTag(RONDO.TAGS.TIMELEFT_TOSPAWN.toString());

                if (a!=null){
                    Component_Text t = (Component_Text) a.mExplosionSaveable.findComponent(Component_Text.class);

                    if (t!=null) {


                        a.addAction(new ClippedAction() {
                            long rest = RONDO.TIMELEFTTOSPAWN;
                            float tr = 5f;

                            @Override
                            public boolean act(float delta) {

                                tr = tr + delta;
                                if (tr > 0.5f) {
                                    tr = 0f;


                                }
                                return false;

                            }


                        });
                    }

                }

            }


            {

                // The boss continue button is wired only when contexLevelIndex is positive, which
                // the next-level button sets when a boss level follows the finished one.
                SceneActor a = getRoot().findActorByTag(RONDO.TAGS.NEXT_LEVEL_BUTTON_BOSS.toString());
                if (a != null) {
                    if (RONDO.contexLevelIndex>0) {


                        a.addListener(new ActorInputListener() {
                            @Override
                            public boolean touchDown( InputEvent e, float x, float y, int ptr, int button) {
                                super.touchDown(e, x, y, ptr, button);


                                // Starts level contexLevelIndex of the current world; with no
                                // current world it uses index 0 in mWorlds. The level index must
                                // be valid in that world's levels.
                                int levelIDtoStart=RONDO.contexLevelIndex;

                                int current_world_idx=0;

                                if (StageManager.getWorld() != null) {
                                    int worldIdx = ProjectManager.getCurrentProject().mWorlds.indexOf(StageManager.getWorld());





                                      current_world_idx=worldIdx;
                                }


                                DefinitionProjectWorldItem world = ProjectManager.getCurrentProject().mWorlds.get(current_world_idx);


                                DefinitionProjectLevel level = world.levels.get(levelIDtoStart);


                                StageManager.startScenario(StageManager.getWorld(),
                                        level,

                                        ProjectManager.currentProject.mScenarios.list.get(50),
                                        true);




                                // Returns false so the tap is not reported as consumed after the
                                // scenario has started.
                                return false;
                            }
                        });


                    }
                    }

                }




            {  SceneActor a = getRoot().findActorByTag(RONDO.TAGS.HUD_3STARS_MINIHOLDER.toString());

            // Binds this.spine for act's dirty redraw. It resets to the setup pose, starts the
            // outline animation and restores the component's stored scale.
            if (a!= null) {


                ComponentSpine spine = (ComponentSpine) a.mExplosionSaveable.findComponent(ComponentSpine.class);



                this.spine=spine;


                spine.anim.animationState.clearTracks();
                // Setting the setup pose after clearing tracks drops any pose left by an earlier
                // animation, so the outline starts from a clean skeleton.
                spine.anim.skeleton.setToSetupPose();




                this.spine.anim.animationState.setAnimation(0, "obrys", false);

                spine.anim.setScaleXY(spine.sX, spine.sY);






            }}


            {  SceneActor a = getRoot().findActorByTag(RONDO.TAGS.HUD_3STARS_BIG.toString());

                // The large spine is drawn once from the count at apply time; act does not redraw
                // it. At exactly three stars the perfect loop is queued after the three-star
                // animation with zero delay.
                if (a!= null){


                    spinebig = (ComponentSpine) a.mExplosionSaveable.findComponent(ComponentSpine.class);





                    spinebig.anim.skeleton.setToSetupPose();

                    spinebig.anim.animationState.clearTracks();


                    spinebig.anim.setScaleXY(spinebig.sX, spinebig.sY);

                    if (RONDOStageHud0.starsCollected==0){this.spinebig.anim.animationState.setAnimation(0, "obrys", false);}
                    if (RONDOStageHud0.starsCollected==1){this.spinebig.anim.animationState.setAnimation(0, "1_gwiazdka", false);}
                    if (RONDOStageHud0.starsCollected==2){this.spinebig.anim.animationState.setAnimation(0, "2_gwiazdki", false);

                    }
                    if (RONDOStageHud0.starsCollected==3){this.spinebig.anim.animationState.setAnimation(0, "3_gwiazdki", false);

                        this.spinebig.anim.animationState.addAnimation(0, "3_perfect_loop", true,   0f);
                    }




                }


            }


            {
                // Only counts of 1 and 2 set a hint text; 0 and 3 keep whatever text the scene
                // defines.
                SceneActor a = getRoot().findActorByTag(RONDO.TAGS.HUD_STAR_BIG_TEXT.toString());

                if (a!=null){
                    Component_Text t = (Component_Text) a.mExplosionSaveable.findComponent(Component_Text.class);


                        if (RONDOStageHud0.starsCollected==1){  t.setText("You can be faster!", true);
                        }
                        if (RONDOStageHud0.starsCollected==2){  t.setText("Do it faster!", true);
                        }

                }

            }





            {  SceneActor a = getRoot().findActorByTag(RONDO.TAGS.HUD_SUCCESS_SPINE_HERO.toString());

                // The hero plays a one-shot entrance and then loops when no star was earned; every
                // count from 1 to 3 plays the same looping "a1".
                if (a!= null){


                    ComponentSpine spine = (ComponentSpine) a.mExplosionSaveable.findComponent(ComponentSpine.class);





                    spine.anim.skeleton.setToSetupPose();

                    spine.anim.animationState.clearTracks();


                    spine.anim.setScaleXY(spine.sX, spine.sY);

                    if (RONDOStageHud0.starsCollected==0){spine.anim.animationState.setAnimation(0, "wychodzi_czorny", false);
                        spine.anim.animationState.addAnimation(0, "buja_sie_czorny", true,   0f);


                    }
                    if (RONDOStageHud0.starsCollected==1){spine.anim.animationState.setAnimation(0, "a1", true);

                    }
                    if (RONDOStageHud0.starsCollected==2){spine.anim.animationState.setAnimation(0, "a1", true);


                    }
                    if (RONDOStageHud0.starsCollected==3){spine.anim.animationState.setAnimation(0, "a1", true);

                    }

                }


            }


            // The world pager is set up only if the left arrow exists; the right arrow and the
            // group tag are then required as well.
            navLeft = getRoot().findActorByTag(RONDO.TAGS.WORLD_LISTER_NAV_LEFT.toString());
            if (navLeft != null) {
                final SceneActor navRight = getRoot().findActorByTag(RONDO.TAGS.WORLD_LISTER_NAV_RIGHT.toString());
                group = (DelegatingActor) getRoot().findActorByTag(RONDO.TAGS.WORLD_LISTER_GROUP.toString());
                // Restores the current page without animation; for example a base width of 1280 on
                // page 2 puts the group at x = -2560.
                group.setX(-ProjectManager.currentProject.getBaseMaxWorldWidth() * current_page_world);



                navRight.addListener(new ActorInputListener() {
                    @Override
                    public boolean touchDown(InputEvent e, float x, float y, int pointer, int button) {
                        boolean b = true;
                        // While warnIfNotLoaded is set, the tap is reported unhandled and the page
                        // does not change.
                        if (GameApplication.warnIfNotLoaded) {
                            b = false;
                        } else {
                            // Pages run from 0 to 3, so a tap on page 3 changes nothing but still
                            // returns true.
                            if ((current_page_world + 1) <= 3) {
                            current_page_world++;
                             {
                                ActionSequence seq = new ActionSequence();
                                // Clearing the arrow's actions first restarts the click sound and
                                // bounce if taps come quickly.
                                navRight.clearActions();
                                seq.addChildAction(new ClippedPlaySoundAction("20a8c868-c24a-484c-a976-d3557e0dc7fa"));
                                seq.addChildAction(new ClippedScaleToAction(0.1f, Interpolation.linear, 1.1f, 1.1f));
                                seq.addChildAction(new ClippedScaleToAction(0.1f, Interpolation.linear, 1.0f, 1.0f));

                                navRight.addAction(seq);
                            }
                                {
                                    ActionSequence seq = new ActionSequence();
                                    // The group is untouchable during the 0.3 s slide and
                                    // touchable again after it, so world buttons cannot be tapped
                                    // while they move.
                                    seq.addChildAction(new ClippedTouchableAction(Touchable.disabled));
                                    // The target x is read after the increment, so the move goes
                                    // to the new page, e.g. from -1280 to -2560 with width 1280.
                                    ClippedMoveToAction mv = new ClippedMoveToAction(0.3f, -ProjectManager.currentProject.getBaseMaxWorldWidth() * current_page_world, group.getY());
                                    {
                                        mv.setInterpolation(Interpolation.linear);
                                        seq.addChildAction(mv);
                                    }
                                    seq.addChildAction(new ClippedTouchableAction(Touchable.enabled) {
                                        @Override
                                        public boolean act(float delta) {
                                            return super.act(delta);
                                        }
                                    });
                                    group.addAction(seq);
                                }
                                b = true;
                            }
                        }

                        return b;
                    }
                });
                navLeft.addListener(new ActorInputListener() {
                    @Override
                    public boolean touchDown(InputEvent e, float x, float y, int pointer, int button) {
                        boolean b = true;
                        if (GameApplication.warnIfNotLoaded) {
                            b = false;
                        } else {
                            // Page 0 is the lower bound; a tap there does nothing but returns
                            // true.
                            if (current_page_world != 0) {
                             current_page_world--;
                             {
                                ActionSequence seq = new ActionSequence();
                                navLeft.clearActions();
                                seq.addChildAction(new ClippedPlaySoundAction("20a8c868-c24a-484c-a976-d3557e0dc7fa"));
                                seq.addChildAction(new ClippedScaleToAction(0.1f, Interpolation.linear, 1.1f, 1.1f));
                                seq.addChildAction(new ClippedScaleToAction(0.1f, Interpolation.linear, 1.0f, 1.0f));
                                navLeft.addAction(seq);
                             }
                                {
                                    // Same slide as navRight, with the touch lock around the move,
                                    // towards the decremented page.
                                    float x2 = -ProjectManager.currentProject.getBaseMaxWorldWidth() * current_page_world;
                                    ClippedMoveToAction mv = new ClippedMoveToAction(0.3f, x2, group.getY());
                                    ActionSequence seq = new ActionSequence();
                                    seq.addChildAction(new ClippedTouchableAction(Touchable.disabled));
                                    mv.setInterpolation(Interpolation.linear);
                                    seq.addChildAction(mv);
                                    seq.addChildAction(new ClippedTouchableAction(Touchable.enabled) {
                                        @Override
                                        public boolean act(float delta) {
                                            return super.act(delta);
                                        }
                                    });
                                    group.addAction(seq);
                                }
                                b = true;
                            }
                        }

                        return b;
                     }
                });
            }





        }catch (Exception e) {
            e.printStackTrace();
        }

        {


           // Runs outside the try, so the play time shows even if a widget above threw;
           // RONDO.toTime formats RONDO.czasGry.
           SceneActor a = getRoot().findActorByTag(RONDO.TAGS.TIMER.toString());

          if (a!=null){
              Component_Text text = (Component_Text) a.mExplosionSaveable.findComponent(Component_Text.class);

          text.setText(RONDO.toTime(RONDO.czasGry,false),false);
          }

        }

       {


           // Shows RONDO.czasPlanszy through the same formatter as the play timer.
           SceneActor a = getRoot().findActorByTag(RONDO.TAGS.BEST_TIME.toString());

           if (a!=null){
               Component_Text text = (Component_Text) a.mExplosionSaveable.findComponent(Component_Text.class);

               text.setText(RONDO.toTime(RONDO.czasPlanszy,false),false);
           }

       }


    }

    /**
     * Both constructors only pass their arguments to BasicStage; all HUD wiring happens later in
     * applyFromSaveFile and onLoadEndScenario.
     */
    public RONDOStageHud0(final Savefile s, final DefinitionScenarioStageOptions options) {
        super( s, options);
    }

    public RONDOStageHud0(final Savefile s, final Viewport viewport, final GameApplication game, final ClippedBatch clippedBatch, final ShapeRenderer shapeRenderer, final DefinitionScenarioStageOptions options) {
        super(s, viewport, game, clippedBatch, shapeRenderer, options);
    }
    /**
     * Not read or written anywhere in this class.
     */
    int numberOfWorldPage;
    public static int adsTries;

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        // A disabled stage passes no touches to its actors, so HUD buttons do nothing while it is
        // disabled.
        if (!isEnabled()) return false;
        return super.touchDown(screenX, screenY, pointer, button);
    }

    /**
     * Sums the saved boss stars for one world index: index 0 reads boss1..boss6, index 1 reads
     * boss7..boss10, index 2 reads boss11..boss14, and any other index returns 0. A missing key
     * counts as 0, so a world whose bosses were never played adds nothing.
     */
    public int gwiazdkiBoss(int idx){

        int gwiazdki=0;
        int boss1=0;
        int boss2=0;
        int boss3=0;
        int boss4=0;

        // For example, stored boss1=3, boss2=2 and the rest missing give 5 for world 0.
        if (idx==0) {

             boss1 = ProjectManager.currentProject.getLogic().getConfig().getNumber("RONDO.boss1_star", 0);
             boss2 = ProjectManager.currentProject.getLogic().getConfig().getNumber("RONDO.boss2_star", 0);
             boss3 = ProjectManager.currentProject.getLogic().getConfig().getNumber("RONDO.boss3_star", 0);
             boss4 = ProjectManager.currentProject.getLogic().getConfig().getNumber("RONDO.boss4_star", 0);
            int boss5 = ProjectManager.currentProject.getLogic().getConfig().getNumber("RONDO.boss5_star", 0);
            int boss6 = ProjectManager.currentProject.getLogic().getConfig().getNumber("RONDO.boss6_star", 0);


            gwiazdki = boss1 + boss2 + boss3 + boss4+boss5 + boss6;
            }

        if (idx==1) {

            boss1 = ProjectManager.currentProject.getLogic().getConfig().getNumber("RONDO.boss7_star", 0);
            boss2 = ProjectManager.currentProject.getLogic().getConfig().getNumber("RONDO.boss8_star", 0);
            boss3 = ProjectManager.currentProject.getLogic().getConfig().getNumber("RONDO.boss9_star", 0);
            boss4 = ProjectManager.currentProject.getLogic().getConfig().getNumber("RONDO.boss10_star", 0);


            gwiazdki = boss1 + boss2 + boss3 + boss4 ;
        }

        if (idx==2) {

            boss1 = ProjectManager.currentProject.getLogic().getConfig().getNumber("RONDO.boss11_star", 0);
            boss2 = ProjectManager.currentProject.getLogic().getConfig().getNumber("RONDO.boss12_star", 0);
            boss3 = ProjectManager.currentProject.getLogic().getConfig().getNumber("RONDO.boss13_star", 0);
            boss4 = ProjectManager.currentProject.getLogic().getConfig().getNumber("RONDO.boss14_star", 0);


            gwiazdki = boss1 + boss2 + boss3 + boss4 ;
        }



        // The sum is at most 18 for world 0 and 12 for worlds 1 and 2 when each boss record holds
        // at most 3, the highest grade planszeBonusowe gives.
        return gwiazdki;


    }



    /**
     * Runs after a scenario has finished loading. It caps starsCollected at 3, shows the level
     * label during gameplay, totals stars and locks or unlocks worlds on the world-select screen,
     * and on a success screen saves the record, counts success screens for the interstitial and
     * invite-hint prompts, and wires the restart and next buttons.
     */
    @Override
    public void onLoadEndScenario(DefinitionScenario scenario) {
        super.onLoadEndScenario(scenario);

       // The cap keeps four or more collected coins from being saved or reported as more than
       // three stars.
       if(starsCollected>3){
           starsCollected=3;
       }



        RONDO rondo = (RONDO) ProjectManager.currentProject.getLogic();


        {
            SceneActor a = getRoot().findActorByTag(RONDO.TAGS.HUD_LEVEL_NUMBER_DISPLAYER.toString());
            if (a != null) {
                Component_Text text = (Component_Text) a.mExplosionSaveable.findComponent(Component_Text.class);
                {
                    // During gameplay the label reads "Level W.L", both counted from 1; world
                    // index 1 and level index 2 give "Level 2.3".
                    if (scenario.tp == ScenarioType.GAMEPLAY0) {

                        if (StageManager.getWorld() != null) {
                            int idx = ProjectManager.currentProject.mWorlds.indexOf(StageManager.getWorld());

                            if (StageManager.getLevel() != null) {

                                int indx2 = StageManager.getWorld().levels.indexOf(StageManager.getLevel());


                                {
                                    idx = idx + 1;
                                    String name = "Level " + idx + "." + (indx2 + 1);

                                    text.setText(name, true);
                                }

                            }

                        }

                    }
                }


            }
        }


        if (StageManager.getScenario().tp.equals(ScenarioType.SELECT_WORLD)) {

            SceneActor starCount = this.getRoot().findActorByTag(RONDO.TAGS.STAR_COUNT_EP0.toString());
            SceneActor starCount1 = this.getRoot().findActorByTag(RONDO.TAGS.STAR_COUNT_EP1.toString());
            SceneActor starCount2 = this.getRoot().findActorByTag(RONDO.TAGS.STAR_COUNT_EP2.toString());

            SceneActor starCountTotal = this.getRoot().findActorByTag(RONDO.TAGS.TOTAL_STARS.toString());
            // Maps each world's UUID to its stars from levels and bosses; gwiazdkii collects the
            // same amounts over all worlds.
            OrderedMap<String, Integer> unlocked = new OrderedMap<>();
            // total stars over all worlds, including boss levels
            int gwiazdkii = 0;

            {

                int dl = 0;
                // index of the current world
                int dlall=0;


                // Worlds are walked in mWorlds order, and dlall follows that order, so
                // gwiazdkiBoss(0) goes with the first world. For example, level stars 40 plus boss
                // stars 10 store 50 for that world and add 50 to the total.
                for (DefinitionProjectWorldItem item : ProjectManager.currentProject.mWorlds) {

                     dl=0;
                    for (DefinitionProjectLevel level : item.levels) {
                        // Level stars are read under the key RONDO.getKey builds from world and
                        // level; levels never played count as 0.
                        String key = RONDO.getKey(item, level);

                      int s=  ProjectManager.currentProject.getLogic().getConfig().getNumber(key, 0);

                        gwiazdkii = gwiazdkii+s;
                        dl = dl+s;
                    }

                    gwiazdkii = gwiazdkii+gwiazdkiBoss(dlall);

                    dl=dl+gwiazdkiBoss(dlall);

                    unlocked.put(item.getUUID(), dl);

                    dlall++;

                }

                if (starCount != null) {

                    // Shown as "earned / maximum", the maximum being three per level plus 18 for
                    // boss stars; 30 levels and 50 earned give "50 / 108". These counters need at
                    // least three worlds in mWorlds when their tags are present.
                    int gw = unlocked.get(ProjectManager.currentProject.mWorlds.get(0).getUUID(),0);
                    {
                        Component_Text t = (Component_Text) starCount.mExplosionSaveable.findComponent(Component_Text.class);

                            t.setText(gw + " / " + (ProjectManager.currentProject.mWorlds.get(0).levels.size() * 3 +18), true);


                    }
                }

                if (starCount1 != null) {


                    int gw = unlocked.get(ProjectManager.currentProject.mWorlds.get(1).getUUID(),0);
                    {
                        Component_Text t = (Component_Text) starCount1.mExplosionSaveable.findComponent(Component_Text.class);

                            // Worlds 1 and 2 add 12 boss stars to the maximum instead of 18,
                            // matching the four boss keys gwiazdkiBoss reads for them.
                            t.setText(gw + " / " + (ProjectManager.currentProject.mWorlds.get(1).levels.size() * 3+12), true);
                    }
                }


                if (starCount2 != null) {

                    int gw = unlocked.get(ProjectManager.currentProject.mWorlds.get(2).getUUID(),0);
                    {
                        Component_Text t = (Component_Text) starCount2.mExplosionSaveable.findComponent(Component_Text.class);

                            t.setText(gw + " / " + (ProjectManager.currentProject.mWorlds.get(2).levels.size() * 3+12), true);
                    }

                }



                if (starCountTotal != null) {
                    {
                        Component_Text t = (Component_Text) starCountTotal.mExplosionSaveable.findComponent(Component_Text.class);
                            // The total includes boss stars from every world.
                            t.setText( String.valueOf(gwiazdkii), true);
                    }

                }
            }


            {

                SceneActor world1button = getRoot().findActorByTag(RONDO.TAGS.WORLD1_SPINE.toString());

                if (world1button!=null){


                    SceneActor worldbutton = this.getRoot().findActorByTag(RONDO.TAGS.WORLD1_BUTTON.toString());

                    // World 2 stays locked below 135 total stars, unless unlock-all or the editor
                    // log is enabled or the "buyunlockep2" purchase flag is set; for example 134
                    // stars without the flag keeps it locked.
                    if (gwiazdkii < 135 && !ClippedApplication.unlockAllEnabled && !ClippedApplication.editorLogEnabled   && !    ProjectManager.currentProject.getLogic().getConfig().boolMap.get("buyunlockep2")) {


                        // Replacing all listeners makes a tap on the locked button open the
                        // "rondo-need-stars" popup, and only when the base listener does not
                        // handle the tap.
                        worldbutton.clearListeners();



                        worldbutton.addListener(new ActorInputListener() {
                            @Override
                            public boolean touchDown(InputEvent e, float x, float y, int pointer, int button) {
                                boolean b = super.touchDown(e, x, y, pointer, button);

                                if (!b) {



                                    StageManager.loadStageWithState("rondo-need-stars", STAGESTATE.DISABLE_ACT);

                                    b = true;
                                }
                                return b;
                            }
                        });

                        {
                            ComponentSpine spine = (ComponentSpine) world1button.mExplosionSaveable.findComponent(ComponentSpine.class);

                            if (spine != null) {

                                spine.anim.animationState.clearTracks();

                                // Only the name is set after the tracks are cleared; no track is
                                // started here, unlike the purchase path in act, which also calls
                                // setAnimation.
                                spine.animationName = "lock";


                            }
                        }

                    } else {

                        {
                            // On unlock, the points-needed label is hidden. act's purchase check
                            // needs this label to be visible, so once it is hidden here that check
                            // does not run again.
                            SceneActor a = this.getRoot().findActorByTag(RONDO.TAGS.HUD_POINTS_TO_UNLOCK.toString());

                            if (a!= null) {
                               a.setVisible(false);
                           }

                        }

                        {
                            ComponentSpine spine = (ComponentSpine) world1button.mExplosionSaveable.findComponent(ComponentSpine.class);

                            if (spine != null) {

                                spine.anim.animationState.clearTracks();

                                spine.animationName = "unlock";


                            }

                        }
                    }



                }


            }



            {

                SceneActor world1button = getRoot().findActorByTag(RONDO.TAGS.WORLD2_SPINE.toString());

                if (world1button!=null){


                    SceneActor worldbutton = this.getRoot().findActorByTag(RONDO.TAGS.WORLD2_BUTTON.toString());

                    // World 3 uses the same gate at 223 total stars with the "buyunlockep3" flag,
                    // and its popup is "rondo-need-stars2".
                    if (gwiazdkii < 223 && !ClippedApplication.unlockAllEnabled && !ClippedApplication.editorLogEnabled   && !    ProjectManager.currentProject.getLogic().getConfig().boolMap.get("buyunlockep3") ) {


                        worldbutton.clearListeners();



                        worldbutton.addListener(new ActorInputListener() {
                            @Override
                            public boolean touchDown(InputEvent e, float x, float y, int pointer, int button) {
                                boolean b = super.touchDown(e, x, y, pointer, button);

                                if (!b) {


                                    StageManager.loadStageWithState("rondo-need-stars2", STAGESTATE.DISABLE_ACT);

                                    b = true;
                                }
                                return b;
                            }
                        });

                        {
                            ComponentSpine spine = (ComponentSpine) world1button.mExplosionSaveable.findComponent(ComponentSpine.class);

                            if (spine != null) {

                                spine.anim.animationState.clearTracks();

                                spine.animationName = "lock";


                            }
                        }

                    } else {

                        {
                            SceneActor a = this.getRoot().findActorByTag(RONDO.TAGS.HUD_POINTS_TO_UNLOCK2.toString());

                            if (a!= null) {
                                a.setVisible(false);
                            }

                        }

                        {
                            ComponentSpine spine = (ComponentSpine) world1button.mExplosionSaveable.findComponent(ComponentSpine.class);

                            if (spine != null) {

                                spine.anim.animationState.clearTracks();

                                spine.animationName = "unlock";


                            }

                        }
                    }



                }


            }


        }




        // Success screen: the level record is saved first, then analytics, prompt counters,
        // leaderboard refresh and button wiring follow.
        if (StageManager.getScenario().tp.equals(ScenarioType.GAMEPLAY0_SUCCESS)) {


            DefinitionProjectWorldItem worldItem = StageManager.getWorld();
            DefinitionProjectLevel level = StageManager.getLevel();
            String key = RONDO.getKey(worldItem, level);


                {
                    // The stored best is read without a default, and a count equal to it is also
                    // written back, so replaying for the same stars saves again. A lower count
                    // leaves the record as it is.
                    int number = ProjectManager.getCurrentProject().getLogic().getConfig().getNumber(key);
                    if (RONDOStageHud0.starsCollected >= number) {
                        {
                            // The set and save run before the level totals are next read on the
                            // world-select screen, so the new record shows there.
                            ProjectManager.getCurrentProject().getLogic().getConfig().setNumber(key, RONDOStageHud0.starsCollected, true);
                            GameConfigBase config = ProjectManager.getCurrentProject().getLogic().getConfig();
                            if (config != null) {
                                config.save();
                            }
                        }

                    }
                }

            {
                {
                    Map pars = new HashMap<>();
                    long ms =(long)0d;

                    // Play time in milliseconds comes from the stage named "unknown"; if that
                    // stage is not found the time is sent as 0.
                    BrushStage brushStage = ClippedApplication.instance.stageManager.findStage("unknown");
                    if (brushStage != null) {
                        ms=(long)(brushStage.sceneTimeElapsed*1000f);
                    }

                    // Parameters are filled only when both world and level are known; without them
                    // the event is still tracked, with an empty map.
                    if (worldItem != null && level != null) {

                        pars.put("collected_stars", "" + RONDOStageHud0.starsCollected);
                        pars.put(ANALYTICS_EVENT_CONSTANTS.LEVEL_FILENAME.toString(), level.fileSource.getFilename());
                        pars.put(ANALYTICS_EVENT_CONSTANTS.WORLD_NAME.toString(), worldItem.worldName);
                        pars.put(ANALYTICS_EVENT_CONSTANTS.LEVEL_NAME.toString(), level.levelID);
                        pars.put(ANALYTICS_EVENT_CONSTANTS.LEVEL_ID.toString(), "" + worldItem.levels.indexOf(level));
                        // A level counts as completed when at least one star was earned; 0 stars
                        // send "0".
                        pars.put("is_completed", RONDOStageHud0.starsCollected > 0 ? "1" : "0");
                        pars.put("time",   String.valueOf(ms));


                        String name = 
                                new FileHandle(worldItem.worldName + "." + level.fileSource.getFilename()).nameWithoutExtension();

                        String filet = 
                                new FileHandle(level.fileSource.getFilename()).nameWithoutExtension();

                    }

                    // Passes a separate list of two parameter names, the level file name and
                    // collected_stars, together with the map to trackEventData.
                    Array<String> list = new Array<>();

                    list.add(ANALYTICS_EVENT_CONSTANTS.LEVEL_FILENAME.toString());
                    list.add("collected_stars");


                   GameApplication.instance.getScreen().getRequest().trackEventData("level_summary", pars, list);

                    // Counts every success screen; the stored value is set without an immediate
                    // save, and the save further down writes it.
                    int collected3 = ProjectManager.currentProject.getLogic().getConfig().getNumber("tries3collected")+1;
                    ProjectManager.currentProject.getLogic().getConfig().setNumber("tries3collected",  collected3,false);
                    // An interstitial is requested only for three stars on a count of at least 5
                    // that is divisible by 4: counts 8 and 12 qualify, 4 is too low, and 5 through
                    // 7 are not multiples of 4.
                    if(starsCollected>=3 ){
                        if(collected3>=5){
                            if(collected3%4==0){
                               if( ClippedApplication.instance.getScreen().getSettings()!=null){
                                   ClippedApplication.instance.getScreen().getSettings().showInterstitial(0,false);
                               }
                            }
                        }
                    }


                }
            }




            // Today's date as yyyyMMdd, compared with lastSpecialDeal so the invite hint shows at
            // most once per calendar day.
            Date date = Calendar.getInstance().getTime();

            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");

            String strDate = dateFormat.format(date) ;

                int showSuccessScreen = ProjectManager.currentProject.getLogic().getConfig().getNumber("showSuccessScreen" );

                int cntHint =  ProjectManager.currentProject.getLogic().getConfig().getNumber("cntHint");

                String lastSpecialDeal = ProjectManager.currentProject.getLogic().getConfig().getString("lastSpecialDeal","");

                // Every sixth success screen (6, 12, …) is a candidate; a count of 0 is excluded
                // because 0 % 6 is also 0.
                if((showSuccessScreen%6)==0 && (showSuccessScreen>0)){

                    if(!lastSpecialDeal.equalsIgnoreCase(strDate)){
                        // On a new day the counter is reset to -1, which the +1 below stores as 0,
                        // even when cntHint is positive and no hint is shown. On the same day the
                        // counter keeps growing, e.g. 6 is stored as 7.
                        showSuccessScreen=-1;


                        if(cntHint<=0){
                            // The date is recorded only when the hint really loads, so a positive
                            // cntHint leaves lastSpecialDeal unchanged.
                            StageManager.loadStageWithState("rondo-invite-friends-hint", STAGESTATE.DISABLE_ACT);
                            ProjectManager.currentProject.getLogic().getConfig().setString("lastSpecialDeal",strDate);


                        }

                    }
                }

            ProjectManager.currentProject.getLogic().getConfig().setNumber("showSuccessScreen",  (showSuccessScreen+1),false);
            ProjectManager.currentProject.getLogic().getConfig().save();


            {SceneActor a = getRoot().findActorByTag(RONDO.TAGS.HUD_3STARS_BIG.toString());
            // The scenario test is already true inside this branch, so getscoreleaderboards runs
            // whether or not the big star actor exists.
            if (a != null || StageManager.getScenario().tp.equals(ScenarioType.GAMEPLAY0_SUCCESS))
                RONDO.getscoreleaderboards();}


            {
                SceneActor restartButtonHudSuccess = getRoot().findActorByTag(RONDO.TAGS.RESTART_BUTTON_HUD_SUCCESS.toString());
                if (restartButtonHudSuccess != null) {


                    restartButtonHudSuccess.addListener(new ActorInputListener() {
                        @Override
                        public boolean touchDown( InputEvent e, float x, float y, int ptr, int button) {
                            boolean b = true;

                            // With no balls left, restart opens the wait HUD instead of letting
                            // the base listener act, and returns true so the tap counts as
                            // handled.
                            if (RONDO.ballsLeft <= 0) {


                                restartButtonHudSuccess.clearActions();

                                StageManager.loadStageWithState("rondo-wait-hud", STAGESTATE.DISABLE_ACT);

                            } else {
                                b = super.touchDown(e, x, y, ptr, button);
                            }
                            return b;
                        }
                    });
                }
            }




            {
                SceneActor nextButton = getRoot().findActorByTag(RONDO.TAGS.NEXT_LEVEL_BUTTON.toString());

                // Every success scene must have a next-level button; a missing tag stops loading
                // with this exception.
                if (nextButton == null) {

                    throw new GdxRuntimeException("cant find actor nextbutton");

                }

                // The button is hidden and gets no listener when no star was earned, so the code
                // in the listener can rely on at least one star.
                if (RONDOStageHud0.starsCollected==0){
                    nextButton.setVisible(false);
                }else{
                    nextButton.setVisible(true);
                nextButton.addListener(new ActorInputListener() {
                    @Override
                    public boolean touchDown(InputEvent e, float x, float y, int ptr, int button) {
                        boolean b = true;
                        // The finished level's index in its world; idx1 is the next one, and a
                        // value at or beyond the level count means the world is finished.
                        int idx01 = worldItem.levels.indexOf(level);

                        int idx1=idx01;

                        idx1++;


                        int levelIDtoStart = idx1;
                        if (idx1 < worldItem.levels.size()) {



                            // Loads a level-list scene to find boss unlock actions:
                            // "rondo-levels2" by default, and the "b" or "c" variant when the
                            // world's UUID contains one of two fixed ids, the last match winning.
                            Savefile scbossprefetch = SceneLoader.loadScene("rondo-levels2", ClippedApplication.instance.playerBuild);

                            Savefile world2 = worldItem.getUUID().indexOf("af031de8-99cf-4cb0-8a1e-90b97ef98665") >= 0 ? SceneLoader.loadScene("rondo-levels2b", ClippedApplication.instance.playerBuild) : scbossprefetch;

                            Savefile world3 = worldItem.getUUID().indexOf("6b438f67-6ece-4e64-ba61-119d5050984b") >= 0 ? SceneLoader.loadScene("rondo-levels2c", ClippedApplication.instance.playerBuild) : world2;

                            Savefile active = world3;


                            {




                            {


                                Array<ExplosionSaveable> bosses = new Array<>();

                                // Looks at every registered action of every object in that scene;
                                // the first boss unlock whose levelID - 1 equals the finished
                                // index decides that a boss level comes next.
                                for (ExplosionSaveable xx : active.mExplosions) {


                                            ArrayList<ClippedAction> actions = xx.set.mRegisteredActions.getActions();
                                            for (ClippedAction act : actions) {

                                                 if (act instanceof RONDOActionBossLevelUnlock) {
                                                    RONDOActionBossLevelUnlock acc = (RONDOActionBossLevelUnlock) act;
                                                    bosses.add(xx);

                                                    // For example, finishing index 4 matches an unlock
                                                    // with levelID 5; contexLevelIndex then becomes 5,
                                                    // which the boss continue button in
                                                    // applyFromSaveFile starts.
                                                    if (idx01 == (acc.levelID - 1)) {

                                                        levelIDtoStart = idx01 + 1;

                                                        RONDO.contexLevelIndex = levelIDtoStart;


                                                        {

                                                            // run a copy of the boss unlock's touch-down actions on the next button
                                                            ActionLauncherInputListener l = (ActionLauncherInputListener) xx.set.mListeners.get(0);

                                                            {
                                                                // The object's first listener must be an
                                                                // ActionLauncherInputListener; a copy is made so its
                                                                // touch-down actions can run on the next button
                                                                // without changing the loaded scene.
                                                                ActionLauncherInputListener c = ClippedApplication.instance.initializer.copy(l);


                                                                {

                                                                    ArrayList<ClippedAction> ll = c.mTouchDownActionsGroup.getActions();
                                                                    for (ClippedAction b3 : ll) {

                                                                        nextButton.addAction(b3);


                                                                    }


                                                                }

                                                            }


                                                            // A zero-length act starts the copied actions on the
                                                            // same tap instead of waiting for the next frame.
                                                            nextButton.act(0f);


                                                        }
                                                        // Returning here skips the normal advance, so a boss
                                                        // level takes the place of the plain next level and
                                                        // no bonus ball is given.
                                                        return true;
                                                    }

                                                }
                                            }

                                }

                            }



                                // The button only exists with stars above 0, so this test always
                                // holds and one ball is added before the next level starts.
                                if(starsCollected>0){

                                    RONDO.plusRondoBall(1, false);

                                }


                                // The next plain level starts with the scenario found by this
                                // fixed id, in the same world.
                                DefinitionScenario sc = ProjectManager.getCurrentProject().mScenarios.find("063c1311-f452-4664-b4ff-e4b48e6a774c");
                                DefinitionProjectLevel level = worldItem.levels.get(idx1);


                                StageManager.startScenario(worldItem, level,
                                        sc,
                                        true);

                            }}else{
                            // last level of the world: go to the next world's page
                            int currentWorld = ProjectManager.getCurrentProject().mWorlds.indexOf(worldItem);
                            // After a world's last level, the world list opens on the next world's
                            // page; no check limits this index to the four pages navRight allows.
                            int nextWorldIdx = currentWorld + 1;

                           DefinitionScenario sc = ProjectManager.getCurrentProject().mScenarios.find("3f9c70b1-8cf3-4845-8979-9ac42fc63a8b");
                            RONDOStageHud0.current_page_world = nextWorldIdx;

                               StageManager.loadScenario(sc,
                                true);


                               // The base listener also gets the tap after the world list has
                               // loaded, and its result is returned.
                               b = super.touchDown(e, x, y, ptr, button);
                           }
                        return b;
                    }
                });
                }
            }





        }
    }



    // stars and best time for boss levels, graded by play time
    public void planszeBonusowe(String currentLevelFileName){


        // Every boss play starts at one star; faster times raise it. A level name that matches
        // none of the checks below saves nothing and leaves starsCollected at 1.
        int star=1;

        RONDOStageHud0.starsCollected=star;

        // Play time in whole milliseconds, e.g. 12.345 s becomes 12345; this is the value compared
        // with the stored best time.
        int timeLong= (int) (RONDO.czasGry*1000);


        // "boss-f11" to "boss-f14" are tested before "boss-f1", because indexOf("boss-f1") also
        // matches every one of those names and would file them under boss1.
        if (currentLevelFileName.indexOf("boss-f11")>=0) {

            // Three stars below 25 s, two from 25 s up to but not including 27 s, one otherwise;
            // 26.5 s gives 2.
            if (RONDO.czasGry<25){
                star=3;
            }else {
                if (RONDO.czasGry>=25 && RONDO.czasGry<27){
                    star=2;
                }

            }

            // With no stored value the default is the new grade, so the test below finds nothing
            // to raise and, for a first clear, no star record is written here.
            int s=ProjectManager.currentProject.getLogic().getConfig().getNumber("RONDO.boss11_star",star);

            // The stored stars only go up: a replay with fewer stars keeps the higher value.
            if (s<star){
                s=star;
                ProjectManager.currentProject.getLogic().getConfig().setNumber("RONDO.boss11_star",s,false);
            }

            // A missing time is stored as the current one by getNumber; a zero time, stored by
            // RONDO.czasBoss before any clear, counts as none.
            int timeLong2=ProjectManager.currentProject.getLogic().getConfig().getNumber("RONDO.boss11_time",timeLong);

            // A faster time, or a stored value of 0 or less, is replaced; a slower time keeps the
            // older best.
            if (timeLong<timeLong2 || timeLong2<=0){
                ProjectManager.currentProject.getLogic().getConfig().setNumber("RONDO.boss11_time",timeLong,false);
            }



        }
        else {

            // Each boss below follows the same pattern with its own thresholds and keys: 28 s and
            // 31 s for boss-f12 into boss12, 31 s and 34 s for boss-f13 and boss-f14.
            if (currentLevelFileName.indexOf("boss-f12")>=0) {
                if (RONDO.czasGry<28){
                    star=3;
                }else {
                    if (RONDO.czasGry>=28 && RONDO.czasGry<31){
                        star=2;
                    }
                }

                int s=ProjectManager.currentProject.getLogic().getConfig().getNumber("RONDO.boss12_star",star);

                if (s<star){
                    s=star;
                    ProjectManager.currentProject.getLogic().getConfig().setNumber("RONDO.boss12_star",s,false);
                }

                int timeLong2=ProjectManager.currentProject.getLogic().getConfig().getNumber("RONDO.boss12_time",timeLong);

                if (timeLong<timeLong2 || timeLong2<=0){
                    ProjectManager.currentProject.getLogic().getConfig().setNumber("RONDO.boss12_time",timeLong,false);
                }



            }
            else {

                if (currentLevelFileName.indexOf("boss-f13")>=0) {

                    if (RONDO.czasGry<31){
                        star=3;
                    }else {
                        if (RONDO.czasGry>=31 && RONDO.czasGry<34){
                            star=2;
                        }
                    }

                    int s=ProjectManager.currentProject.getLogic().getConfig().getNumber("RONDO.boss13_star",star);

                    if (s<star){
                        s=star;
                        ProjectManager.currentProject.getLogic().getConfig().setNumber("RONDO.boss13_star",s,false);
                    }

                    int timeLong2=ProjectManager.currentProject.getLogic().getConfig().getNumber("RONDO.boss13_time",timeLong);

                    if (timeLong<timeLong2 || timeLong2<=0){
                        ProjectManager.currentProject.getLogic().getConfig().setNumber("RONDO.boss13_time",timeLong,false);
                    }



                }
                else {

                    if (currentLevelFileName.indexOf("boss-f14")>=0) {

                        if (RONDO.czasGry<31){
                            star=3;
                        }else {
                            if (RONDO.czasGry>=31 && RONDO.czasGry<34){
                                star=2;
                            }
                        }

                        int s=ProjectManager.currentProject.getLogic().getConfig().getNumber("RONDO.boss14_star",star);

                        if (s<star){
                            s=star;
                            ProjectManager.currentProject.getLogic().getConfig().setNumber("RONDO.boss14_star",s,false);
                        }

                        int timeLong2=ProjectManager.currentProject.getLogic().getConfig().getNumber("RONDO.boss14_time",timeLong);

                        if (timeLong<timeLong2 || timeLong2<=0){
                            ProjectManager.currentProject.getLogic().getConfig().setNumber("RONDO.boss14_time",timeLong,false);
                        }



                    }


            else {

                // The first-world boss check also accepts "boss-tutek", and uses the shortest
                // limits: under 3 s gives three stars, 3 s up to 6 s gives two.
                if (currentLevelFileName.indexOf("boss-f1")>=0|| currentLevelFileName.indexOf("boss-tutek")>=0 ) {

                    if (RONDO.czasGry<3){
                        star=3;
                    }else {
                        if (RONDO.czasGry>=3 && RONDO.czasGry<6){
                            star=2;
                        }
                    }

                    int s=ProjectManager.currentProject.getLogic().getConfig().getNumber("RONDO.boss1_star",star);

                    if (s<star){
                        s=star;
                        ProjectManager.currentProject.getLogic().getConfig().setNumber("RONDO.boss1_star",s,false);
                    }

                    int timeLong2=ProjectManager.currentProject.getLogic().getConfig().getNumber("RONDO.boss1_time",timeLong);

                    if (timeLong<timeLong2 || timeLong2<=0){
                        ProjectManager.currentProject.getLogic().getConfig().setNumber("RONDO.boss1_time",timeLong,false);
                    }



                }
                else {


                    if (currentLevelFileName.indexOf("boss-f2")>=0) {

                        if (RONDO.czasGry<8){
                            star=3;
                        }else {
                            if (RONDO.czasGry>=8 && RONDO.czasGry<10){
                                star=2;
                            }
                        }

                        int s=ProjectManager.currentProject.getLogic().getConfig().getNumber("RONDO.boss2_star",star);

                        if (s<star){
                            s=star;
                            ProjectManager.currentProject.getLogic().getConfig().setNumber("RONDO.boss2_star",s,false);
                        }

                        int timeLong2=ProjectManager.currentProject.getLogic().getConfig().getNumber("RONDO.boss2_time",timeLong);

                        if (timeLong<timeLong2 || timeLong2<=0){
                            ProjectManager.currentProject.getLogic().getConfig().setNumber("RONDO.boss2_time",timeLong,false);
                        }



                    }
                    else {

                    if (currentLevelFileName.indexOf("boss-f3")>=0) {

                        if (RONDO.czasGry<10){
                            star=3;
                        }else {
                            if (RONDO.czasGry>=10 && RONDO.czasGry<12){
                                star=2;
                            }
                        }

                        int s=ProjectManager.currentProject.getLogic().getConfig().getNumber("RONDO.boss3_star",star);

                        if (s<star){
                            s=star;
                            ProjectManager.currentProject.getLogic().getConfig().setNumber("RONDO.boss3_star",s,false);
                        }

                        int timeLong2=ProjectManager.currentProject.getLogic().getConfig().getNumber("RONDO.boss3_time",timeLong);

                        if (timeLong<timeLong2 || timeLong2<=0){
                            ProjectManager.currentProject.getLogic().getConfig().setNumber("RONDO.boss3_time",timeLong,false);
                        }



                    }
                    else {

                    if (currentLevelFileName.indexOf("boss-f4")>=0) {

                        if (RONDO.czasGry<16){
                            star=3;
                        }else {
                            if (RONDO.czasGry>=16 && RONDO.czasGry<20){
                                star=2;
                            }
                        }

                        int s=ProjectManager.currentProject.getLogic().getConfig().getNumber("RONDO.boss4_star",star);

                        if (s<star){
                            s=star;
                            ProjectManager.currentProject.getLogic().getConfig().setNumber("RONDO.boss4_star",s,false);
                        }

                        int timeLong2=ProjectManager.currentProject.getLogic().getConfig().getNumber("RONDO.boss4_time",timeLong);

                        if (timeLong<timeLong2 || timeLong2<=0){
                            ProjectManager.currentProject.getLogic().getConfig().setNumber("RONDO.boss4_time",timeLong,false);
                        }



                    }else {

                        // "boss-f5a" is tested before "boss-f5" because the shorter name also
                        // matches it; f5a writes boss5 and plain f5 writes boss6, with different
                        // thresholds.
                        if (currentLevelFileName.indexOf("boss-f5a")>=0) {

                            if (RONDO.czasGry<16){
                                star=3;
                            }else {
                                if (RONDO.czasGry>=16 && RONDO.czasGry<20){
                                    star=2;
                                }
                            }

                            int s=ProjectManager.currentProject.getLogic().getConfig().getNumber("RONDO.boss5_star",star);

                            if (s<star){
                                s=star;
                                ProjectManager.currentProject.getLogic().getConfig().setNumber("RONDO.boss5_star",s,false);
                            }

                            int timeLong2=ProjectManager.currentProject.getLogic().getConfig().getNumber("RONDO.boss5_time",timeLong);

                            if (timeLong<timeLong2 || timeLong2<=0){
                                ProjectManager.currentProject.getLogic().getConfig().setNumber("RONDO.boss5_time",timeLong,false);
                            }



                        }
                       else{

                            //  f5

                            if (currentLevelFileName.indexOf("boss-f5")>=0) {

                                if (RONDO.czasGry<18){
                                    star=3;
                                }else {
                                    if (RONDO.czasGry>=18 && RONDO.czasGry<21){
                                        star=2;
                                    }
                                }

                                int s=ProjectManager.currentProject.getLogic().getConfig().getNumber("RONDO.boss6_star",star);

                                if (s<star){
                                    s=star;
                                    ProjectManager.currentProject.getLogic().getConfig().setNumber("RONDO.boss6_star",s,false);
                                }

                                int timeLong2=ProjectManager.currentProject.getLogic().getConfig().getNumber("RONDO.boss6_time",timeLong);

                                if (timeLong<timeLong2 || timeLong2<=0){
                                    ProjectManager.currentProject.getLogic().getConfig().setNumber("RONDO.boss6_time",timeLong,false);
                                }



                            }
                            else{

                                // From here the file name and key number differ by one: boss-f6b
                                // writes boss7, boss-f7 boss8, boss-f8 boss9 and boss-f9 boss10.
                                if (currentLevelFileName.indexOf("boss-f6b")>=0) {

                                    if (RONDO.czasGry<32){
                                        star=3;
                                    }else {
                                        if (RONDO.czasGry>=32 && RONDO.czasGry<36){
                                            star=2;
                                        }
                                    }

                                    int s=ProjectManager.currentProject.getLogic().getConfig().getNumber("RONDO.boss7_star",star);

                                    if (s<star){
                                        s=star;
                                        ProjectManager.currentProject.getLogic().getConfig().setNumber("RONDO.boss7_star",s,false);
                                    }

                                    int timeLong2=ProjectManager.currentProject.getLogic().getConfig().getNumber("RONDO.boss7_time",timeLong);

                                    if (timeLong<timeLong2 || timeLong2<=0){
                                        ProjectManager.currentProject.getLogic().getConfig().setNumber("RONDO.boss7_time",timeLong,false);
                                    }



                                }
                                else {

                                    // Three stars under 13 s and two from 13 s up to 16 s, e.g.
                                    // 14.2 s gives 2 in boss8.
                                    if (currentLevelFileName.indexOf("boss-f7")>=0) {

                                        if (RONDO.czasGry<13){
                                            star=3;
                                        }else {
                                            if (RONDO.czasGry>=13 && RONDO.czasGry<16){
                                                star=2;
                                            }
                                        }

                                        int s=ProjectManager.currentProject.getLogic().getConfig().getNumber("RONDO.boss8_star",star);

                                        if (s<star){
                                            s=star;
                                            ProjectManager.currentProject.getLogic().getConfig().setNumber("RONDO.boss8_star",s,false);
                                        }

                                        int timeLong2=ProjectManager.currentProject.getLogic().getConfig().getNumber("RONDO.boss8_time",timeLong);

                                        if (timeLong<timeLong2 || timeLong2<=0){
                                            ProjectManager.currentProject.getLogic().getConfig().setNumber("RONDO.boss8_time",timeLong,false);
                                        }



                                    }
                                    else {

                                        if (currentLevelFileName.indexOf("boss-f8")>=0) {

                                            if (RONDO.czasGry<19){
                                                star=3;
                                            }else {
                                                if (RONDO.czasGry>=19 && RONDO.czasGry<21){
                                                    star=2;
                                                }
                                            }

                                            int s=ProjectManager.currentProject.getLogic().getConfig().getNumber("RONDO.boss9_star",star);

                                            if (s<star){
                                                s=star;
                                                ProjectManager.currentProject.getLogic().getConfig().setNumber("RONDO.boss9_star",s,false);
                                            }

                                            int timeLong2=ProjectManager.currentProject.getLogic().getConfig().getNumber("RONDO.boss9_time",timeLong);

                                            if (timeLong<timeLong2 || timeLong2<=0){
                                                ProjectManager.currentProject.getLogic().getConfig().setNumber("RONDO.boss9_time",timeLong,false);
                                            }



                                        }
                                        else {

                                            if (currentLevelFileName.indexOf("boss-f9")>=0) {

                                                if (RONDO.czasGry<32){
                                                    star=3;
                                                }else {
                                                    if (RONDO.czasGry>=32 && RONDO.czasGry<36){
                                                        star=2;
                                                    }
                                                }

                                                int s=ProjectManager.currentProject.getLogic().getConfig().getNumber("RONDO.boss10_star",star);

                                                if (s<star){
                                                    s=star;
                                                    ProjectManager.currentProject.getLogic().getConfig().setNumber("RONDO.boss10_star",s,false);
                                                }

                                                int timeLong2=ProjectManager.currentProject.getLogic().getConfig().getNumber("RONDO.boss10_time",timeLong);

                                                if (timeLong<timeLong2 || timeLong2<=0){
                                                    ProjectManager.currentProject.getLogic().getConfig().setNumber("RONDO.boss10_time",timeLong,false);
                                                }



                                            }


                                        }



                                      }

                                  }

                              }




                       }



                    }}}}}}}}


        // Makes the time grade the shown star count; for example boss-f2 in 9 s ends with
        // starsCollected = 2, which the star spines then display.
        RONDOStageHud0.starsCollected=star;

        // One save writes every star and time set above with the immediate-save flag off.
        ProjectManager.currentProject.getLogic().getConfig().save();


    }







}
