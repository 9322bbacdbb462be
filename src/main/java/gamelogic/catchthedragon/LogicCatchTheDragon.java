/*
 * Game logic for the catch-the-dragon project: it hands its tag and event enums to ZaltaRo, maps
 * stage key 2 to DragonStageGameplay, registers DragonDefinition for serialization and handles the
 * back button. Its only state of its own is whether the exit interstitial has been shown; this is
 * kept per instance and is never reset here. The contact, component and reward callbacks are
 * empty, and checkTransaction answers false.
 */
package gamelogic.catchthedragon;

import axl.components.GeneratorComponent;
import axl.actors.generators.sensors.ContactSensor;
import app.core.ClippedApplication;
import app.core.GameApplication;
import app.core.ProjectManager;
import app.core.SerializerRegistry;
import axl.editor.io.DefinitionComponent;
import axl.enums.IAP_CONSTANTS;
import app.render.ClippedBatchStatus;
import axl.scenarios.ScenarioType;
import game.stages.BrushStage;
import game.stages.StageManager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.pay.PurchaseManagerConfig;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;

import zaltaro.ZaltaRo;

public class LogicCatchTheDragon extends ZaltaRo
{
    /**
     * Stages find actors by these constant names, so the lookups in DragonStageGameplay depend on
     * these names matching the actors' tags.
     */
    public enum TAGS { undefined, DRAGON, ROCK, HUD_ROCK, HUD_PULL_LEFT, HUD_PULL_RIGHT, 
        DRAGON_HOLDER, DRAGON_FIRE, FOOT, CAVE, TOWER, MINIONEK, PATH_FLY }
    enum EVENTS { undefined }

    // custom ---
    private boolean interestialOnExitDisplayed = false;

    public LogicCatchTheDragon()
    {
        super();
        this.tagClass = TAGS.class;
        this.eventClass = EVENTS.class;
    }

    @Override public void dispose()
    {
        super.dispose();
    }    

    @Override protected void configureStageClasses(ObjectMap<Integer, Class<?>> classes)
    {
        classes.put(2, DragonStageGameplay.class);
    }

    @Override public PurchaseManagerConfig getPurchaseConfig()
    {
        // A fresh, unconfigured purchase config is returned on each call.
        return new PurchaseManagerConfig();
    }

    /**
     * In the main menu, the first back press shows an exit interstitial, unless ads were removed
     * (no ads adapter shows none); a second press, or the first when ads are off, exits the
     * app. Outside the main menu, back reloads the autostart scenario.
     */
    @Override public void onBackPressed(BrushStage stage)
    {
        if (StageManager.getScenario().tp == ScenarioType.MAINMENU)
        {
            // Reads the removeads flag from the logic's config and treats a missing key as false,
            // so ads stay on by default.
            boolean removeAds = ProjectManager.currentProject.getLogic().getConfig().getBool(IAP_CONSTANTS.removeads.toString(), false);
            if (!interestialOnExitDisplayed && !removeAds)
            {
                // Logs the settings object to standard output on every such press.
                System.out.println("Clipped.handle.getResolver().getAdsAdapter()="+GameApplication.instance.getScreen().getSettings());
                if (GameApplication.instance.getScreen().getSettings() != null)
                {
                    GameApplication.instance.getScreen().getSettings().showInterstitial((Object) "onExit", true);
                }
                // Set with or without an adapter, so the next press exits.
                interestialOnExitDisplayed = true;
            }
            else
            {
                // On the exit path, the stages are disposed and the batch is ended before the
                // application is asked to exit.
                ClippedApplication.instance.stageManager.disposeAllStages();
                GameApplication.started = true;
                ClippedBatchStatus.endBatch();
                Gdx.app.exit();
            }
        }
        else StageManager.loadScenario(ProjectManager.getCurrentProject().mScenarios.list.get(ProjectManager.currentProject.getAutostartScenarioIndex()), true);
    }

    @Override public void onLoadProjectKryo(SerializerRegistry serializerRegistry)
    {
        // Index 9530 is also used in CARTOON_A, for CARTOONDefinition; here it is given to
        // DragonDefinition.
        serializerRegistry.registerAtIndex(DragonDefinition.class, 9530);
    }

    @Override public void onStartContactGenerator(GeneratorComponent generator, ContactSensor componentGenerator,
            BrushStage stage, Contact contact, ContactSensor sensorGenerator2)
    {

    }

    @Override public void onRegisterUserComponents(Array<Class<? extends DefinitionComponent>> componentDefinitions)
    {

    }

    @Override public void onRewarded(String key, int amount)
    {

    }

    @Override public boolean checkTransaction(String sku)
    {
        return false;
    }
}
