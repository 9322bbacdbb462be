/*
 * Player body that caps its own speed and reacts to sensor contacts tagged STAR or EXIT.
 * onLoadCompleteSceneFile must run before draw, since draw reads speedActor from
 * requiredDefinition. Stars raise ROTATO.currentScore. The exit saves the level's best star count,
 * its star maximum, the running star total and the best penalised time, then sets
 * ROTATO.koniecPlanszy.
 */
package gamelogic.rotato;

import axl.actors.MarkerActor;
import axl.actors.generators.sensors.ContactSensor;
import app.core.ProjectManager;
import axl.editor.io.ExplosionSaveable;
import game.stages.StageManager;
import game.stages.BrushStage;

import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;

public class ROTATOActorPlayer extends MarkerActor {

    public transient ROTATOActorPlayerDef requiredDefinition;


    public ROTATOActorPlayer(float x, float y, ExplosionSaveable def, BrushStage stage)
    {
        super(x,y,def,stage);
    }

    @Override
    public void act(float delta) {
        super.act(delta);


    }

    @Override
    public void draw(float delta, ShapeRenderer shapeRenderer) {
        super.draw(delta, shapeRenderer);

        // Each velocity axis is clamped separately to plus or minus speedActor. With a limit of
        // 10, a velocity of (15, -3) becomes (10, -3).
        float clampvecx = MathUtils.clamp(getBody().getLinearVelocity().x, -requiredDefinition.speedActor, requiredDefinition.speedActor);
        float clampvecy = MathUtils.clamp(getBody().getLinearVelocity().y, -requiredDefinition.speedActor, requiredDefinition.speedActor);
        getBody().setLinearVelocity(clampvecx,clampvecy);

    }

    @Override
    public void onBeginContactSensorable(ContactSensor sensor, Contact contact, BrushStage targetStage, Fixture thisFixture)
    {
        super.onBeginContactSensorable(sensor, contact, targetStage, thisFixture);

        if (sensor instanceof MarkerActor)
        {
            final MarkerActor m = (MarkerActor) sensor;

            // Tags are compared to the enum constant names ignoring case, so "star" matches too.
            if (m.mExplosionSaveable.actorTAG.equalsIgnoreCase(ROTATO.TAGS.STAR.name()))
            {
                ROTATO.currentScore = ROTATO.currentScore + 1;
            }


            if (m.mExplosionSaveable.actorTAG.equalsIgnoreCase(ROTATO.TAGS.EXIT.name()))
            {

                if (StageManager.getScenario() != null && StageManager.getWorld()!=null)
                {
                    String kluc =   ROTATO.getKey(StageManager.getWorld(),StageManager.getLevel());

                    // The stored count is replaced only when the current score is equal or higher,
                    // so the saved value never drops below the best run.
                    int wl = ProjectManager.currentProject.getLogic().getConfig().getNumber(kluc,0);

                    if( wl <= ROTATO.currentScore) ProjectManager.currentProject.getLogic().getConfig().setNumber(kluc,ROTATO.currentScore,false);

                    ProjectManager.currentProject.getLogic().getConfig().setNumber(kluc + "_Max",ROTATO.currentScoreMax,false);

                    // The total is re-read from config, with the in-memory value as default,
                    // before this run's stars are added and written back.
                    long ss = ProjectManager.currentProject.getLogic().getConfig().getLong("ROTATO.currentScoreSum",ROTATO.currentScoreSum);

                    ROTATO.currentScoreSum =   ss + ROTATO.currentScore;




                    ProjectManager.currentProject.getLogic().getConfig().setLong("ROTATO.currentScoreSum",ROTATO.currentScoreSum);

                    ROTATO.bestTime = (float) (ProjectManager.currentProject.getLogic().getConfig().getLong(kluc + "_bt",0)) / 1000.0f;
                    // each missed star adds a 10 second penalty
                    float czas = ROTATO.czasGry + (ROTATO.currentScoreMax - ROTATO.currentScore) * 10;


                    // Times are stored in milliseconds, and 0 means no record yet. Example: 42.5 s
                    // played with 1 of 3 stars gives 62.5 s, saved as 62500 if it beats the
                    // record.
                    if (czas < ROTATO.bestTime  ||  ROTATO.bestTime == 0)
                    {
                        ProjectManager.currentProject.getLogic().getConfig().setLong(kluc + "_bt",(long) (czas * 1000.0f));
                        ROTATO.bestTime = czas;
                    }


                     // All config changes above are persisted in one save before the level is
                     // flagged as finished.
                     ProjectManager.currentProject.getLogic().getConfig().save();


                    ROTATO.koniecPlanszy  = true;
                }
            }
        }

    }

    @Override
    public void onLoadCompleteSceneFile(BrushStage targetStage)
    {
        super.onLoadCompleteSceneFile(targetStage);

        requiredDefinition = mExplosionSaveable.initializeProperty("ReqDef",ROTATOActorPlayerDef.class);
    }

}
