/*
 * Selects the hero skin named by the owning actor and charges its price from the saved star total
 * when its config value is 0. The cost is read from the text of a HUD marker named after the
 * actor. If the player cannot afford it, the cantbuy action list runs and the shortfall is stored
 * in ROTATO.needStar. Once the skin is chosen, its number is saved to config, ROTATO reloads the
 * hero and the HUD refreshes it.
 */
package gamelogic.rotato;

import axl.actors.definition.MorphableActor;
import axl.actors.actions.ClippedAction;
import axl.actors.MarkerActor;
import axl.actors.SceneActor;
import axl.components.Component_Text;
import app.core.ProjectManager;
import axl.editor.io.DefinitionActionsList;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public class ROTATOActionSkin extends ClippedAction {

    /**
     * Actions run on the owning actor when the skin costs more than the star total; edited through
     * the "onCantBuy" UI added in createUI.
     */
    DefinitionActionsList cantbuy = new DefinitionActionsList();

    @Override
    public boolean act(float delta)
    {


        // Throws ClassCastException if the actor is not on a ROTATOGameHudStage.
        ROTATOGameHudStage stage_hud = (ROTATOGameHudStage) getActor().getStage();

        final String actorName =  getActor().mExplosionSaveable.name;
        final String SK = "rotato_" + actorName;
        int unlocked = 0;




        unlocked = ProjectManager.currentProject.getLogic().getConfig().getNumber(SK,0);
        // actor names look like "bohaterN"; the skin number follows the 7-character prefix
        int number_this_skin = Integer.parseInt(actorName.substring(7));

        // A stored value of 0 means the skin still has to be bought. A missing price marker or
        // text component ends the action without selecting anything.
        if (unlocked == 0)
        {
            final String _kasa = actorName + "_kasa";
            MarkerActor kasa = (MarkerActor) stage_hud.getRoot().findActorByName(_kasa);
            if (kasa!=null)
            {
               Component_Text text =  (Component_Text) kasa.mExplosionSaveable.findComponent(Component_Text.class);
               if (text != null)
               {

                   // parseInt throws if the marker text is not a plain integer.
                   int cost = Integer.parseInt(text.text.getCurrentValue());

                  if  (  ROTATO.currentScoreSum < cost)
                  {
                      cantbuy.addToActor(getActor());
                      // Example: with 12 stars and a cost of 20, needStar becomes 8.
                      ROTATO.needStar = cost - ROTATO.currentScoreSum;
                      return true;


                  }
                  else
                  {
                      ROTATO.currentScoreSum = ROTATO.currentScoreSum - cost;
                      ProjectManager.currentProject.getLogic().getConfig().setLong("ROTATO.currentScoreSum",ROTATO.currentScoreSum);

                  }
               }
               else return true;
            }
            else return true;
        }
        ProjectManager.currentProject.getLogic().getConfig().setNumber("rotato_bohater_skin",number_this_skin,false);
        ProjectManager.currentProject.getLogic().getConfig().save();

        ROTATO.czytajBohater();

        stage_hud.changeBohater();




        return true;
    }

    @Override
    public void createUI(Table tb, Skin sk, SceneActor sa, MorphableActor actor) {
        super.createUI(tb, sk, sa, actor);
        cantbuy.onCreateUI("onCantBuy",tb,sk,true);
    }
}
